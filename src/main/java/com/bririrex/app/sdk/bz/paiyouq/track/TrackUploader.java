/*
 * Uploads zipped camera track files in the background and holds the social-feature DAO objects. On
 * message 131841 it starts one upload pass on a background thread, guarded by the uploading flag,
 * but only when the network is up. uploadPendingFiles walks each subfolder of the track directory
 * and classifies every zip with classifyZipFile. For each accepted zip it builds a remote path
 * from type, device and date, waits on an UploadResult, then updates the stored track's resource
 * path and deletes the zip. init and hasNewMessages fetch common messages and mark each one as not
 * new.
 */
package com.bririrex.app.sdk.bz.paiyouq.track;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.paiyouq.dao.CommonMsgNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqBaseNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqCollectNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqCommentNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqFollowNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqLikeNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqResfragNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqShareNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqTopicNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.PaiyouqUserNao;
import com.bririrex.app.sdk.bz.paiyouq.model.CommonMsg;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackUploader extends MessageService implements MsgArrivalListener {
    public PaiyouqResfragNao resfragNao;
    public PaiyouqUserNao userNao;
    public PaiyouqFollowNao followNao;
    public PaiyouqShareNao shareNao;
    public PaiyouqBaseNao baseNao;
    public PaiyouqTopicNao topicNao;
    public PaiyouqLikeNao likeNao;
    public PaiyouqCollectNao collectNao;
    public CommonMsgNao commonMsgNao;
    public PaiyouqCommentNao commentNao;

    /**
     * Volatile, so the quick check in msgArrival sees the value the upload thread writes; the real
     * claim is made under the lock.
     */
    private volatile boolean uploading = false;

    public TrackUploader(Context context, AccountService accountService) {
        super(context);
    }



    /**
     * Returns -1 for non-zip names or names not in the form time_duration@device. It returns 0 or
     * 1 when the device part matches the long id pattern (0 if DeviceInfo.isTargetVersion accepts
     * it). Otherwise it returns 2, after trying to rename the file to use the UUID looked up from
     * the parent folder's extension. restoreNativeTrack keeps any file that scores 0 or above.
     */
    public static int classifyZipFile(File file) {
        if (!file.getName().endsWith(".zip")) {
            return -1;
        }
        String hexname = file.getName().replace(".zip", "");
        String[] items = hexname.split("@");
        if (items == null || items.length != 2) {
            return -1;
        }
        String timstr = items[0];
        String devPath = items[1];
        Pattern pattern = Pattern.compile("([0-9]{14})_([0-9]{1,8})");
        Matcher matcher = pattern.matcher(timstr);
        if (matcher.matches()) {
            pattern = Pattern.compile("([0-9]{8})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})([0-9, a-z, A-Z]{8})");
            matcher = pattern.matcher(devPath);
            if (matcher.matches()) {
                if (DeviceInfo.isTargetVersion(devPath)) {
                    return 0;
                } else {
                    return 1;
                }
            }
            // When no UUID is found the file keeps its name but still scores 2.
            String typeKey = FileUtils.getFileExtension(file.getParentFile());
            String typeName = SdkManager.getInstance().deviceConnectManager.getUuidByTrimmedBssid(typeKey);
            if (typeName != null) {
                file.renameTo(new File(file.getParent(), items[0] + "@" + typeName + ".zip"));
            }
            return 2;
        }
        return -1;
    }

    private void uploadPendingFiles() {
        File folder = new File(StoragePaths.trackDir);
        File[] zipFiles = folder.listFiles();
        if (!folder.isDirectory() || zipFiles == null || zipFiles.length == 0) {
            return;
        }
        for (File file : zipFiles) {
            File[] files = file.listFiles();
            if (!file.isDirectory() || files == null || files.length == 0) {
                continue;
            }
            for (File subfile : files) {
                if (!subfile.isFile()) {
                    continue;
                }
                // Checked before each file, so a lost connection ends the whole pass and leaves
                // the remaining files for the next one.
                if (!SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice()) {
                    return;
                }
                int uploadType;
                int type = classifyZipFile(subfile);
                // Score 0 maps to upload type 5 and score 1 to type 7; any other score returns
                // from the pass, so later files are left untouched.
                if (type == 0) {
                    uploadType = 5;
                } else if (type == 1) {
                    uploadType = 7;
                } else {
                    return;
                }
                String typePath = UploadInfo.getTypePath(uploadType);
                // The first 8 digits of the time become year, month and day folders: a name
                // beginning 12345678 gives 1234/56/78.
                String timeName = subfile.getName().split("@")[0];
                MapUtils.parseCameraTimeStr(timeName.substring(0, 14), true);
                String devName = subfile.getName().split("@")[1].replace(".zip", "");
                String year = timeName.substring(0, 4);
                String month = timeName.substring(4, 6);
                String day = timeName.substring(6, 8);
                String remotePath = typePath + "/" + devName + "/" + year + "/" + month + "/" + day + "/" + timeName + ".zip";
                UploadResult uploadResult = new UploadResult();
                VLog.v("StorageService", "驾驶数据上传路径：" + remotePath);
                // Polls every 100 ms until isDone, which becomes true once finished is set or
                // uploadInfo is filled in.
                while (!uploadResult.isDone()) {
                    TimeUtils.sleep(100);
                }
                // 修正上传地址
                if (uploadResult.uploadInfo != null) {
                    // The stored track whose resource path is this local zip is pointed at the
                    // remote path before the zip is deleted.
                    MotionTrack motionTrack = TrackManager.init().trackDb.findByResourcePath(subfile.getAbsolutePath());
                    if (motionTrack != null) {
                        TrackManager.init().trackDb.setResourcePath(motionTrack.id, uploadResult.uploadInfo.remotePath);
                    }
                    subfile.delete();
                    if (motionTrack != null && motionTrack.isGpsTrack()) {
                        File gpsFile = new File(motionTrack.gpsDataPath);
                        if (gpsFile.exists()) {
                            gpsFile.getName();
                            new TrackUploadTask(this, motionTrack);
                            VLog.v("StorageService", "驾驶数据上传路径2：" + remotePath);
                        }
                    }
                }
            }
        }
    }

    class UploadResult {
        UploadInfo uploadInfo;
        boolean finished;

        boolean isDone() {
            return finished || uploadInfo != null;
        }
    }

    @Override
    public void onCreate() {
        resfragNao = new PaiyouqResfragNao();
        userNao = new PaiyouqUserNao();
        followNao = new PaiyouqFollowNao();
        shareNao = new PaiyouqShareNao();
        baseNao = new PaiyouqBaseNao();
        likeNao = new PaiyouqLikeNao();
        topicNao = new PaiyouqTopicNao();
        collectNao = new PaiyouqCollectNao();
        commentNao = new PaiyouqCommentNao();
        commonMsgNao = new CommonMsgNao();

        SdkManager.getInstance().deviceConnectManager.registerListener(131841, 1000, this);
    }

    @Override
    public void onStart2() {
    }


    @Override
    public void onDestroy() {

    }

    /**
     * 新消息初始化
     */
    synchronized public List<CommonMsg> init() {
        // Clears isNew on each fetched message and sends it back through the DAO; a null fetch
        // gives an empty list.
        List<CommonMsg> commonMsgs = commonMsgNao.fetchCommonMsgs();
        if (commonMsgs == null) {
            return new ArrayList<CommonMsg>();
        }
        for (CommonMsg c : commonMsgs) {
            c.isNew = false;
            commonMsgNao.sendCommonMsg(c);
        }
        return commonMsgs;
    }

    /**
     * Because it goes through init, checking also marks every fetched message as not new; it
     * returns true only when at least one message was fetched.
     */
    public boolean hasNewMessages() {
        List<CommonMsg> commonMsgs = init();
        if (commonMsgs == null || commonMsgs.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean msgArrival(int msgId, Object obj) {
        switch (msgId) {
        case 131841:
            // An unlocked check that avoids starting a thread while a pass is running; the thread
            // checks again under the lock.
            if (uploading) {
                return false;
            }
            if (!SdkManager.getInstance().phoneAbilityManager.netChecker.isNetworkConnected()) {
                return false;
            }
            new VRunnable("upload_camera_gps_sensor_2svr") {

                @Override
                public void vrun() {
                    // Checking and setting under the instance lock lets only one thread start a
                    // pass at a time.
                    synchronized (TrackUploader.this) {
                        if (uploading) {
                            return;
                        }
                        uploading = true;
                    }
                    try {
                        uploadPendingFiles();
                    } catch (Exception e) {
                        VLog.e("StorageService", e);
                    }
                    // Cleared even when the pass threw, since the exception is caught above.
                    uploading = false;
                }
            }.start();
            break;
        }
        return false;
    }

}

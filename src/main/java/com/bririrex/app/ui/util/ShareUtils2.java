/*
 * Builds and shows a share panel for images, videos or text. The panel lists the Android apps that
 * accept ACTION_SEND for the media's MIME type, plus an in-app square entry and, unless hidden,
 * the ShareSDK platforms. init must run first: it stores the context and click listener and fills
 * the app lists through queryShareApps, which orders them with sortAppsByPriority. shareMedia and
 * its duration variants lead to showShareInner, while shareMultiple builds its own panel; each
 * logo click ends in an explicit intent to one app's activity, after transcoding sport videos to
 * H.264 when needed. State shared across calls includes the remembered last apps, the pending
 * duration, the one-shot shareMode and one ShareClickListener.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.callback.DownloadCallback;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant.STATISTIC_COUNT_INFO;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分享工具类
 */
public class ShareUtils2 implements MsgArrivalListener {
    public static int TYPE_IMAGE=0;
    public static int TYPE_VIDEO=1;
    public static int TYPE_TEXT=2;
    /**
     * Used both as the query type and to decide which all-apps list queryShareApps fills; any
     * other value fills neither list.
     */
    public static String MIME_IMAGE="image/*";
    public static String MIME_VIDEO="video/*";
    /**
     * Priority given to the square entry, far above the bonuses sortAppsByPriority adds, which are
     * at most 1000 per pass.
     */
    public static int SQUARE_PRIORITY=999999;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ShareUtils2 instance;
    /**
     * Set by init and used for package queries, resources and starting share activities, so every
     * share method depends on init having run.
     */
    Context appContext;
    // 上次分享的应用application信息
    AppInfo lastImageApp;
    /**
     * Set on a logo click for any non-image type, and listed first in the next panel. AppInfo has
     * no equals, so the contains checks match only the very object held in the current lists.
     */
    AppInfo lastVideoApp;
    /**
     * Built in init, with its icon and label reloaded in msgArrival; it is never sorted into the
     * app lists.
     */
    private AppInfo squareApp;

    // 排除部分包名后可以选择的应用列表
    private List<AppInfo> imageApps = new ArrayList<AppInfo>();
    /**
     * Replaced by queryShareApps' result, which leaves out excludedPackages.
     */
    private List<AppInfo> videoApps = new ArrayList<AppInfo>();
    // 所有可以分享到的应用列表
    private List<AppInfo> allImageApps = new ArrayList<AppInfo>();
    /**
     * Appended to by every queryShareApps call for the matching MIME type, excluded packages
     * included, and re-sorted in place.
     */
    private List<AppInfo> allVideoApps = new ArrayList<AppInfo>();
    /**
     * Held while the app lists are built and while shareMultiple walks them, so neither sees the
     * other half-done.
     */
    private Object lock=new Object();
    /**
     * Filled in init from configuration; entries are compared with whole package names, ignoring
     * case.
     */
    private List<String> excludedPackages=new ArrayList<>();
    /**
     * Its names are hidden from the panel; init replaces null with an empty array.
     */
    private Platform[] platformList;
    /**
     * Rebuilt from allVideoApps each time showShareInner runs with shareMode 0.
     */
    private List<AppInfo> fallbackApps = new ArrayList<AppInfo>();
    /**
     * One instance serves every panel, and each panel builder overwrites its fields. The most
     * recently built panel therefore decides what the square entry shares.
     */
    public ShareClickListener clickListener;
    private Platform[] noPlatforms;
    /**
     * Kept so that the transcoding callbacks can update and dismiss the dialog; both transcoding
     * paths write this single field.
     */
    WaitingDialog progressDialog = null;
    /** 待分享视频的时长*/
    private long pendingDuration = -1;

    /**
     * A value of 0 makes the next showShareInner list only fallbackApps and omit the square entry,
     * then resets the field to 1. Any non-zero value lists the normal apps and allows the square
     * entry.
     */
    private int shareMode = 1;
    /**
     * Creates the instance once under the class lock and checks again inside the lock, so two
     * first callers do not both construct one. It does not call init.
     */
    public static ShareUtils2 getInstance() {
        if (instance == null) {
            synchronized (ShareUtils2.class) {
                if (instance == null) {
                    instance = new ShareUtils2();
                }
            }
        }
        return instance;
    }

    public ShareUtils2() {
    }

    /**
     * Asks PackageManager for activities that handle ACTION_SEND in the DEFAULT category for the
     * given MIME type, with no extra flags.
     */
    private List<ResolveInfo> queryShareActivities(Context context,String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(mime);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Builds one AppInfo per resolved activity, holding its package, activity class, loaded label
     * and icon. If the query returns null, it returns null before touching either all-apps list.
     */
    private List<AppInfo> queryShareApps(String mime) {
        synchronized (lock) {
            List<AppInfo> validAppList = new ArrayList<ShareUtils2.AppInfo>();
            PackageManager mPm = appContext.getPackageManager();
            List<ResolveInfo> resInfo = queryShareActivities(appContext, mime);
            if (resInfo == null) {
                return null;
            }
            AppInfo appInfo;
            for (ResolveInfo resolve : resInfo) {
                String packageName = resolve.activityInfo.packageName;
                appInfo = new AppInfo();
                appInfo.packageName = packageName;
                appInfo.activityName = resolve.activityInfo.name;
                appInfo.label = resolve.loadLabel(mPm).toString();
                appInfo.icon = resolve.loadIcon(mPm);
                // Every resolved app, excluded or not, goes to the all-apps list for its MIME
                // type.
                if(mime.equals(MIME_IMAGE))
                    allImageApps.add(appInfo);
                else if(mime.equals(MIME_VIDEO))
                    allVideoApps.add(appInfo);
                // An app is skipped only when its package equals an excluded name exactly
                // (ignoring case); a prefix match is not enough.
                boolean skip = false;
                for (String exPkg : excludedPackages) {
                    if (exPkg.equalsIgnoreCase(packageName)) {
                        skip = true;
                        break;
                    }
                }
                if (skip) {
                    continue;
                }
                validAppList.add(appInfo);
            }
            // The same AppInfo objects sit in both lists, so each sort adds its bonus again. A
            // com.tencent.mm app kept in validAppList ends at -1 + 900 + 900 = 1799, while an
            // excluded one stays at 899.
            if(mime.equals(MIME_IMAGE))
                sortAppsByPriority(allImageApps);
            else if(mime.equals(MIME_VIDEO))
                sortAppsByPriority(allVideoApps);
            sortAppsByPriority(validAppList);
            return validAppList;
        }
    }

    /**
     * Adds one custom logo for appInfo, and the click listener captures all the arguments. A null
     * appInfo adds nothing.
     */
    private void addAppShareLogo(final OnekeyShare oks, final AppInfo appInfo, final String content, final Uri fileUri, final int resType) {
        if (appInfo == null) {
            return;
        }
        oks.setCustomerLogo(ImgUtils.drawableToBitmap(appInfo.icon), appInfo.label, new OnClickListener() {
            @Override
            public void onClick(View v) {
                VLog.v("ShareUtils", "fileUri.getPath() = " + fileUri.getPath());
                // For videos, a before-share statistic is recorded by package prefix.
                // com.tencent.mm is tested before com.tencent.mobileqq, and any unmatched package
                // counts as other.
                if (resType == TYPE_VIDEO) {
                    StatisticCountInfo statisticCountInfo = null;
                    if (appInfo.packageName.startsWith("com.tencent.mm")) {
                        statisticCountInfo = new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_WECHAT_BEFORE);
                        SdkManager.getInstance().statisticService.record(statisticCountInfo);
                    } else if (appInfo.packageName.startsWith("com.tencent.mobileqq")) {
                        statisticCountInfo = new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_QQ_BEFORE);
                        SdkManager.getInstance().statisticService.record(statisticCountInfo);
                    } else if (appInfo.packageName.startsWith("com.sina.weibo")) {
                        statisticCountInfo = new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_WEIBO_BEFORE);
                        SdkManager.getInstance().statisticService.record(statisticCountInfo);
                    } else {
                        statisticCountInfo = new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_OTHER_BEFORE);
                        SdkManager.getInstance().statisticService.record(statisticCountInfo);
                    }
                }
                // Sport files, detected by file name, are shared as an H.264 copy whose path
                // VideoProcessor derives from the source path.
                if (resType == TYPE_VIDEO && SportUtils.isSportFile(FileUtils.getFileName(fileUri.getPath()))) {
                    final String h264Path = VideoProcessor.buildH264Name(fileUri.getPath(), false);
                    // When the copy is missing, the video is transcoded and shared from the
                    // callbacks below; otherwise the existing copy is shared at once.
                    if (!new File(h264Path).exists()) {
                        VideoProcessor.getInstance(appContext).transcodingVideo(fileUri.getPath(), h264Path, new DownloadCallback() {
                            @Override
                            public void onSuccess(String targetFile, String localMd5, String serverMd5) {

                            }

                            @Override
                            public void onStart(String targetFile) {
                                // The dialog work is posted to the main handler, so it runs on the
                                // main thread whatever thread the transcoder calls back on. The
                                // dialog belongs to the current activity.
                                VApplication.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VLog.v("ShareUtils", "onStart");
                                        progressDialog = WaitingDialog.show(VApplication.getInstance().currentActivity,
                                                String.format(VApplication.getInstance().currentActivity.getString(R.string.share_video_compressing), ""));
                                        progressDialog.setTimeout(600);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(String targetFile, int rangStart, long cur, long max, Object extra) {
                            }

                            @Override
                            public void onError(String targetFile, final int progress, Object extra) {
                                VApplication.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VLog.v("ShareUtils", "onProgressChanged progress = " + progress);
                                        if (progressDialog != null) {
                                            // The percentage is capped, so a reported 130 displays
                                            // as 100%.
                                            progressDialog.setMessage(String.format(VApplication.getInstance().currentActivity.getString(R.string.share_video_compressing), (progress > 100 ? 100 : progress) + "%"));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPause(String targetFile) {

                            }

                            @Override
                            public boolean isCancelled() {
                                return false;
                            }

                            @Override
                            public void onCancel(final String targetFile) {
                                VLog.v("ShareUtils", "onError targetFile = " + targetFile);
                                VApplication.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is dismissed, and the original, untranscoded
                                        // URI is shared.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        shareToApp(appInfo, resType, fileUri, content);
                                    }
                                });
                            }

                            @Override
                            public void onFinish(final String targetFile) {
                                VLog.v("ShareUtils", "onFinish targetFile = " + targetFile);
                                VApplication.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        // The transcoded file is turned into a file URL and shared
                                        // to the same app.
                                        Uri h264FileUri = Uri.parse(VVideo.toFileUrl(h264Path));
                                        shareToApp(appInfo, resType, h264FileUri, content);
                                    }
                                });
                            }
                        });
                    } else {
                        Uri h264FileUri = Uri.parse(VVideo.toFileUrl(h264Path));
                        shareToThirdPlatform(appInfo, resType, h264FileUri, content);
                    }
                } else {
                    shareToApp(appInfo, resType, fileUri, content);
                }
                // The last app is remembered at click time, before any transcoding ends, so it
                // leads the next panel even if the share has not started yet.
                if (resType == TYPE_IMAGE) {
                    lastImageApp = appInfo;
                } else {
                    lastVideoApp = appInfo;
                }
                // These counters are bumped by package prefix for every resource type, images
                // included, under the video counter names.
                if (appInfo.packageName.startsWith("com.tencent.mm")) {
                    SdkManager.getInstance().functionCountService.countFunction("weixinVideo");
                } else if (appInfo.packageName.startsWith("com.sina.weibo")) {
                    SdkManager.getInstance().functionCountService.countFunction("weiboVideo");
                }
            }
        });
    }

    /**
     * 针对各种第三方应用,以添加Logo的形式触发分享(分享多张图片)
     * @param oks 分享对象
     * @param appInfo 应用相关信息，包括应用的包名，相应的Activity，应用的图标，应用的名称
     * */
    private void addAppShareLogoMulti(final OnekeyShare oks, final AppInfo appInfo, final String content, final ArrayList<Uri> fileUri, final int resType) {
        if (appInfo == null) {
            return;
        }
        oks.setCustomerLogo(ImgUtils.drawableToBitmap(appInfo.icon), appInfo.label, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no transcoding or before-share statistic here: the whole URI list goes
                // to the app in one SEND_MULTIPLE intent. The last app is remembered and counted
                // as in addAppShareLogo.
                launchMultiShare(appInfo,resType,fileUri,content);
                if (resType == TYPE_IMAGE) {
                    lastImageApp = appInfo;
                } else {
                    lastVideoApp = appInfo;
                }
                if (appInfo.packageName.startsWith("com.tencent.mm")) {
                    SdkManager.getInstance().functionCountService.countFunction("weixinVideo");
                } else if (appInfo.packageName.startsWith("com.sina.weibo")) {
                    SdkManager.getInstance().functionCountService.countFunction("weiboVideo");
                }
            }
        });
    }

    /**
     * 针对各种第三方应用,真正触发分享的地方(多张图片)
     * @param appInfo 第三方应用相关信息，包括应用的包名，相应的Activity，应用的图标，应用的名称
     * @param resType 资源类型 {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * @param fileUriList 图片资源列表
     * @param content 待分享的信息
     * */
    @SuppressLint("DefaultLocale")
    private void launchMultiShare(AppInfo appInfo, int resType, ArrayList<Uri> fileUriList, String content){
        // Targets the chosen activity directly, so no chooser appears. For an unknown resType,
        // neither a type nor any extras are set.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(appInfo.packageName, appInfo.activityName));
        if (resType == TYPE_IMAGE) {
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList);
        } else if(resType==TYPE_VIDEO) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList);
        }else if(resType==TYPE_TEXT){
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        // NEW_TASK is needed because appContext is not necessarily an Activity. setFlags replaces
        // any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    // 应用列表根据应用软件优先级排序
    private void sortAppsByPriority(List<AppInfo> appInfoList) {
        // Only the first matching prefix applies, because of the continue statements:
        // com.tencent.mm gets 900 rather than 600, and com.tencent.mobileqq falls through to 600.
        // From the default of -1, those become 899 and 599; unlisted apps stay at -1.
        // Collections.sort then orders by descending priority, and because the sort is stable,
        // ties keep PackageManager's order.
        for (AppInfo ai : appInfoList) {
            if (ai.packageName.startsWith("com.youku")) {
                ai.priority += 1000;
                continue;
            }
            if (ai.packageName.startsWith("com.tencent.mm")) {
                ai.priority += 900;
                continue;
            }
            if (ai.packageName.startsWith("com.sina.weibo")) {
                ai.priority += 800;
                continue;
            }
            if (ai.packageName.startsWith("com.qzone")) {
                ai.priority += 700;
                continue;
            }
            if (ai.packageName.startsWith("com.tencent")) {
                ai.priority += 600;
                continue;
            }
            if (ai.packageName.startsWith("com.alibaba")) {
                ai.priority += 500;
                continue;
            }
            if (ai.packageName.startsWith("im.yixin")) {
                ai.priority += 400;
                continue;
            }
        }
        Collections.sort(appInfoList);
    }
    
	/**
	 * pastSec is the number of seconds since the stored last-share time, which defaults to 0 and
	 * so always passes if nothing is stored. For example, a share 10 seconds ago with an interval
	 * of 30 gives 10 < 30; the user sees a toast with the remaining (30 - 10) * 1000 = 20000 ms
	 * formatted as a duration, and the method returns false without calling the callback.
	 * Otherwise LoginGuard decides both the result and the callback.
	 */
	public static boolean checkShareInterval(Activity activity, LoginGuard.LoginCallback callback) {
		// 短时间内不允许分享
		long pastSec = (System.currentTimeMillis() - (Long)PreferenceHelper.getValue("onroad_share_last_time_taglong", 0l)) / 1000;
		long shareTimeSpan = SdkManager.getInstance().configMgr.getShareInterval();
		if (pastSec < shareTimeSpan) {
			ToastUtils.showShort(String.format(VApplication.getAppContext().getString(R.string.onroad_msg_share_timespan_hint), TimeUtils.formatDurationTime((shareTimeSpan - pastSec)*1000)));
			return false;
		}
		
		return LoginGuard.checkLogin(activity, callback);
	}
    
    /**
     * Builds a OnekeyShare panel for one file and shows it once the network is available. Entries
     * appear in this order: the square entry, then the last-used app, then the other apps.
     */
    private void showShareInner(final Context context,boolean silent, final String content, final Uri fileUri, final int resType){
    	VLog.v("ShareUtils", "showShareInner" + " GlobalConfig.isSupportShareDdpaiSquare() = " + SdkConfig.isShareSquareSupported() + ", flag = " + shareMode);
        final OnekeyShare oks = new OnekeyShare();
        // The shared listener is pointed at this panel with a one-item URI list; the square entry
        // appears only when shareMode is non-zero and the square is supported.
        if(shareMode!=0 && SdkConfig.isShareSquareSupported()){
            clickListener.imageUris = new ArrayList<>();
            clickListener.imageUris.add(fileUri);
            clickListener.shareKit = oks;
            clickListener.resType = resType;
            oks.setCustomerLogo(ImgUtils.drawableToBitmap(squareApp.icon), squareApp.label, clickListener);
        }
        // For videos, or when share-all is configured, every ShareSDK platform is hidden, leaving
        // only the custom logos. Images without that setting keep the platforms.
        if (resType==TYPE_VIDEO||SdkConfig.isShareAllApps()) {
	        if (platformList != null) {
	            for (int i = 0; i < platformList.length; i++) {
	                oks.addHiddenPlatform(platformList[i].getName());
	            }
	        }
        }
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // 添加要分享的内容
        oks.setText(content);
		// Both paths come from the URI's encoded path, so percent escapes are kept as they are.
		oks.setImagePath(fileUri.getEncodedPath());
		oks.setFilePath(fileUri.getEncodedPath());
        // Successful platform shares are counted by platform name, under video or image counter
        // names according to resType.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                VLog.i("ShareUtils", "分享错误" + platform.getName());
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                VLog.i("ShareUtils", "分享成功" + platform.getName());
                VLog.i("ShareUtils", "分享的资源" + res.toString());
                if (resType == TYPE_VIDEO) {
                    if (platform.getName().equals("Wechat") || platform.getName().equals("WechatMoments")) {
                        SdkManager.getInstance().functionCountService.countFunction("weixinVideo");
                    } else if (platform.getName().equals("SinaWeibo")) {
                        SdkManager.getInstance().functionCountService.countFunction("weiboVideo");
                    }
                } else {
                    if (platform.getName().equals("Wechat") || platform.getName().equals("WechatMoments")) {
                        SdkManager.getInstance().functionCountService.countFunction("weixinImg");
                    } else if (platform.getName().equals("SinaWeibo")) {
                        SdkManager.getInstance().functionCountService.countFunction("weiboImg");
                    }
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                VLog.i("ShareUtils", "分享取消" + platform.getName());
            }
        });
        oks.setSilent(silent);
        // The last-used app is added first so that it leads the panel. For images it is accepted
        // from the all-apps list only when share-all is on, and otherwise from the filtered list;
        // for other types it is checked against allVideoApps.
        if (resType == TYPE_IMAGE) {
            if((SdkConfig.isShareAllApps()&&allImageApps.contains(lastImageApp))||imageApps.contains(lastImageApp)) {
                addAppShareLogo(oks, lastImageApp, content, fileUri, resType);
            }
        } else {
            if (allVideoApps.contains(lastVideoApp)) {
                addAppShareLogo(oks, lastVideoApp, content, fileUri, resType);
            }
        }
        // Fallback mode lists every video-capable app except three exact package names, even for
        // images. shareMode then returns to 1, so the mode lasts for one panel only.
        if(shareMode==0){
        	 // 存在则调用第三方应用分享
            Iterator<AppInfo> videoAppIterator = allVideoApps.iterator();
            fallbackApps.clear();
            while (videoAppIterator.hasNext()) {
            	AppInfo appInfo = videoAppIterator.next();
            	if(!appInfo.packageName.equals("com.tencent.mm") && !appInfo.packageName.equals("com.sina.weibo") && !appInfo.packageName.equals("com.tencent.mobileqq")){
            		fallbackApps.add(appInfo);
            	}
			}
            for (AppInfo appInfo : fallbackApps) {
            	addAppShareLogo(oks, appInfo, content, fileUri, resType);
			}
            
            shareMode=1;
        }else{
            // The nested choice picks allImageApps for images with share-all on, imageApps for
            // other images, and allVideoApps for any other type. Apps with the last app's activity
            // name are skipped because they were already added above.
            for (AppInfo appInfo : resType==TYPE_IMAGE?SdkConfig.isShareAllApps()?allImageApps:imageApps:allVideoApps) {
                if (resType == TYPE_IMAGE && lastImageApp != null && appInfo.activityName.equals(lastImageApp.activityName)) {
                    continue;
                }
                if (resType == TYPE_VIDEO && lastVideoApp != null && appInfo.activityName.equals(lastVideoApp.activityName)) {
                    continue;
                }
                // When configured, this package is left out of video panels only.
                if (SdkConfig.isInstagramExcluded() && resType == TYPE_VIDEO && "com.instagram.android".equalsIgnoreCase(appInfo.packageName)) {
                    continue;
                }
                addAppShareLogo(oks, appInfo, content, fileUri, resType);
            }
        }
        // 网络可用时显示分享面板
		DeviceNetUtils.setConnectListener(new ConnectCallback() {

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onConnectResult(boolean prevFlag, boolean isOnLine) {
                // Online, onPreConn shows the panel right away. Offline, it shows a waiting
                // dialog; this callback later dismisses that dialog and either shows the panel or
                // toasts a connection failure.
                WaitingDialog.dismissCurrent();
                if (isOnLine) {
                    oks.show(appContext);
                } else {
                    ToastUtils.showShortRes(R.string.comm_msg_net_connected_fail);
                }
            }

            @Override
            public void onException(int ex) {
            }

            @Override
            public boolean onPreConn(boolean prevFlag, boolean isOnLine) {
                if (!isOnLine) {
                    String msg = context.getString(R.string.comm_con_wait_internet_switch);
                    WaitingDialog.show(context, msg).setTimeout(25);
                    return isOnLine;
                }
                oks.show(appContext);
                return isOnLine;
            }
        });
    }

    /**
     * 设置视频时长后开启分享
     * @param context 上下文环境
     * @param silent 快捷分享
     * @param content 待分享的文本内容
     * @param fileUri 资源的位置
     * @param duration 资源的时长
     * @param resType 资源的类型  {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * */
	private void setDurationAndShare(Context context,boolean silent, String content, Uri fileUri, long duration, int resType) {
		// The duration goes to the shared listener as a one-element array, which launchShare
		// passes to the crop screen; it is stored only when the square is supported.
		if(SdkConfig.isShareSquareSupported()){
	        clickListener.durations = new long[] {duration};
		}
        
        showShareInner(context, silent, content, fileUri, resType);
    }
    
    /**
     * 切换到具体的第三方应用根据{@code resType}的类型分享不同的内容
     * @param appInfo 第三方应用相关信息，包括应用的包名，相应的Activity，应用的图标，应用的名称
     * @param resType 资源类型 {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * @param fileUri 现在分享的资源文件
     * @param content 待分享的信息
     * */
    @SuppressLint("DefaultLocale")
    final void shareToThirdPlatform(AppInfo appInfo, int resType, Uri fileUri, String content) {
        VLog.v("ShareUtils", "shareThirdPlatform" + " appInfo = " + appInfo +
                        ", resType = " + resType +
                        ", fileUri = " + fileUri +
                        ", content = " + content);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(appInfo.packageName, appInfo.activityName));
        if (resType == TYPE_IMAGE) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        } else if(resType==TYPE_VIDEO) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }else if(resType==TYPE_TEXT){
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Must run before any share call, because it sets appContext and clickListener, which the
     * panel builders use directly.
     */
    public void init(Context appContext) {
        this.appContext = appContext;
        this.clickListener = new ShareClickListener(appContext);
        new VTask<Object, Integer>(){

            @Override
            protected Integer doBackground(Object param) {
                // The exclusions are added before the queries so that the filtered lists omit
                // them.
                if(SdkConfig.isWechatExcluded()){
                    excludedPackages.add("com.tencent.mm");
                }
                if(SdkConfig.isWeiboExcluded()){
                    excludedPackages.add("com.sina.weibo");
                }
                imageApps = queryShareApps(MIME_IMAGE);
                videoApps = queryShareApps(MIME_VIDEO);
                noPlatforms =new Platform[0];
                // On an exception, the platform list is fetched once more; a second failure is not
                // caught here. A null result becomes an empty array, so the loops over
                // platformList never meet null.
                try {
                    platformList = ShareSDK.getPlatformList();
                }catch (Exception e){
                    VLog.e("ShareUtils", e);
                    platformList = ShareSDK.getPlatformList();
                }
                if(platformList == null){
                    platformList = new Platform[0];
                }
                return null;
            }

            @Override
            protected void doPost(Integer result) {
            }
        };
        // The square entry's icon, label and top priority are set on the calling thread.
        squareApp=new AppInfo();
        squareApp.icon=appContext.getResources().getDrawable(R.drawable.share_square_logo);
        squareApp.label=appContext.getString(R.string.upload_icon_name_square);
        squareApp.priority = SQUARE_PRIORITY;
        // Registers for the same action code that msgArrival handles, so the square text can be
        // reloaded later.
        LanguageManager.init().registerListener(65537, this);
    }

    /**
     * 分享多媒体资源
     * @param context 上下文环境
     * @param silent 快捷分享
     * @param content 分享的文本内容
     * @param fileUri 分享的多媒体资源的位置
     * @param resType 分享的多媒体资源的类型 {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * */
    public void shareMedia(final Context context, boolean silent, String content, final Uri fileUri,final int resType) {
        // Videos may offer a choice between the original and a smaller thumbnail video; other
        // types get their text tagged and go straight to showShareInner.
        if (resType == TYPE_VIDEO) { // 视频
            final String thumbVideoPath = VVideo.getThumbVideoPath(fileUri.toString()); // 查看是否已存在缩略视频
            // The quality dialog appears only when a thumbnail video already exists.
            if (thumbVideoPath != null) {
                DialogInterface.OnClickListener dialogItemClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 shares the original and item 1 the thumbnail. pendingDuration is
                        // read at the moment of the click and then reset to -1; if the dialog
                        // closes without a choice, the value stays set for the next share.
                        switch (which) {
                            case 0: // 原始视频
                                setDurationAndShare(context,silent,content, fileUri, pendingDuration,resType);
                                pendingDuration = -1;
                                break;
                            case 1: // 普清
                                setDurationAndShare(context,silent,content, Uri.parse(VVideo.toFileUrl(thumbVideoPath)), pendingDuration, TYPE_VIDEO);
                                pendingDuration = -1;
                                break;
                        }
                    }
                };
                long originSize = new File(fileUri.toString().replace("file://", "")).length();
                long thumbSize = new File(thumbVideoPath).length();
                String[] items = { String.format(context.getString(R.string.share_video_fhd), FileUtils.showFileSize(originSize)),
                        String.format(context.getString(R.string.share_video_nd), FileUtils.showFileSize(thumbSize)) };
                AlertDialog.Builder quality = new AlertDialog.Builder(context);
                quality.setItems(items, dialogItemClick);
                quality.show();
            } else {
                setDurationAndShare(context, silent, content, fileUri, pendingDuration, resType);
                pendingDuration = -1;
            }

        } else {
            // When appType is DDPai, two tag strings are put before the content, so "abc" becomes
            // the two tags followed by "abc"; otherwise the content is unchanged. No duration is
            // used on this path.
            String appName = SdkConfig.appType == SdkConfig.AppType.DDPai ? " #Lumacam#" : "";
            String appName1 = SdkConfig.appType == SdkConfig.AppType.DDPai? " [来自@Lumacam] " : "";
            String shareContent = appName + appName1;
            shareContent += content;
            showShareInner(context, silent, shareContent, fileUri, resType);
        }
    }

    /**
     * 分享指定时长的多媒体,若{@code resType}是视频才用到时长,否则不用
     * @param context 上下文环境
     * @param silent 快捷分享
     * @param content 待分享的文本内容
     * @param fileUri 分享的多媒体资源的位置
     * @param duration 分享的多媒体资源的时长,仅对视频有效
     * @param resType 分享的多媒体资源的类型 {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * */
    public void shareWithDuration(Context context, boolean silent, String content, Uri fileUri, long duration, int resType) {
        // The stored duration is consumed and reset by shareMedia's video path.
        this.pendingDuration = duration;
        shareMedia(context, silent, content, fileUri, resType);
    }

    /**
     * 分享指定时长的多媒体,若{@code resType}是视频才用到时长,否则不用
     * @param context 上下文环境
     * @param silent 快捷分享
     * @param content 待分享的文本内容
     * @param fileUri 分享的多媒体资源的位置
     * @param duration 分享的多媒体资源的时长,仅对视频有效
     * @param resType 分享的多媒体资源的类型 {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * @param flag 用于覆盖原先的分享跳转UI逻辑
     * */
    public void shareWithDurationAndFlag(Context context, boolean silent, String content, Uri fileUri, long duration, int resType, int flag) {
        // A flag of 0 selects the fallback app list for the next panel; a non-zero flag stays in
        // effect, allowing the square entry.
        this.pendingDuration = duration;
        this.shareMode = flag;
        shareMedia(context, silent, content, fileUri, resType);
    }

    /**
     * 分享多媒体列表
     * @param context 上下文环境
     * @param silent 快捷分享
     * @param content 待分享的文本内容
     * @param fileUriList 分享的多媒体资源的位置列表
     * @param resType 分享的多媒体资源的类型 {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * */
    public void shareMultiple(final Context context, boolean silent, String content, final ArrayList<Uri> fileUriList, final int resType) {
        // Like showShareInner, but for a list of URIs. The square entry receives the whole list,
        // platforms are always hidden, and the all-apps lists are used regardless of exclusions.
        // No text or file path is set on the panel itself.
        final OnekeyShare oks = new OnekeyShare();
        if(SdkConfig.isShareSquareSupported()){
            clickListener.imageUris = fileUriList;
            clickListener.shareKit = oks;
            clickListener.resType = resType;
            oks.setCustomerLogo(ImgUtils.drawableToBitmap(squareApp.icon), squareApp.label, clickListener);
        }
        if (platformList != null) {
        	for (int i = 0; i < platformList.length; i++) {
        		oks.addHiddenPlatform(platformList[i].getName());
			}
		}
        oks.setSilent(silent);

        // The lock is held while the lists are read, so a concurrent queryShareApps cannot change
        // them mid-iteration.
        synchronized (lock) {
            if(resType==TYPE_IMAGE){
                if(allImageApps.contains(lastImageApp)) {
                    addAppShareLogoMulti(oks,lastImageApp,content,fileUriList,resType);
                }
            }else{
                if(allVideoApps.contains(lastVideoApp)) {
                    addAppShareLogoMulti(oks,lastVideoApp,content,fileUriList,resType);
                }
            }
            for (AppInfo appInfo : resType==TYPE_IMAGE?allImageApps:allVideoApps) {
                if(resType==TYPE_IMAGE&&lastImageApp!=null&&appInfo.activityName.equals(lastImageApp.activityName)){
                    continue;
                }
                if(resType==TYPE_VIDEO&&lastVideoApp!=null&&appInfo.activityName.equals(lastVideoApp.activityName)){
                    continue;
                }
                // Here the package is skipped for images as well as videos.
                if (SdkConfig.isInstagramExcluded() && (resType == TYPE_VIDEO || resType == TYPE_IMAGE) && "com.instagram.android".equalsIgnoreCase(appInfo.packageName)) {
                continue;
            }
                addAppShareLogoMulti(oks,appInfo,content,fileUriList,resType);
            }
        }

        // 网络可用时显示分享面板
		DeviceNetUtils.setConnectListener(new ConnectCallback() {

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onConnectResult(boolean prevFlag, boolean isOnLine) {
                WaitingDialog.dismissCurrent();
                if (isOnLine) {
                    oks.show(appContext);
                } else {
                    ToastUtils.showShortRes(R.string.comm_msg_net_connected_fail);
                }
            }

            @Override
            public void onException(int ex) {
            }

            @Override
            public boolean onPreConn(boolean prevFlag, boolean isOnLine) {
                if (!isOnLine) {
                    String msg = context.getString(R.string.comm_con_wait_internet_switch);
                    WaitingDialog.show(context, msg).setTimeout(25);
                    return isOnLine;
                }
                oks.show(appContext);
                return isOnLine;
            }
        });
    }

    /**
     * 分享到第三方应用
     * @param appInfo 分享到的第三方应用相关信息，包括应用的包名，相应的Activity，应用的图标，应用的名称
     * @param resType 分享的资源类型 {@link #TYPE_IMAGE}或者{@link #TYPE_VIDEO}
     * @param fileUri 分享的资源的位置
     * @param content 分享的文本内容
     * */
    public void shareToApp(AppInfo appInfo, int resType, Uri fileUri, String content) {
        // 直接调用第三方应用分享
        shareToThirdPlatform(appInfo, resType, fileUri, content);
    }

    /**
     * The app counts as installed only if its exact package name appears in allVideoApps;
     * otherwise a toast is shown and nothing is shared. Sport detection uses filePath, while the
     * non-sport and cancel paths share fileUri.
     */
    public void shareToAppIfInstalled(AppInfo appInfo, int resType, final Uri fileUri, String filePath, final String content) {
        boolean bInstalled=false;
        for (AppInfo appInfoInner : allVideoApps) {
            if(appInfoInner.packageName.equals(appInfo.packageName)) {
                bInstalled = true;
                break;
            }
        }
        if (!bInstalled) {
            ToastUtils.showShortRes(R.string.share_no_client);
            return;
        }
        if (SportUtils.isSportFile(FileUtils.getFileName(filePath))) {
            final String h264Path = VideoProcessor.buildH264Name(filePath, false);
            if (!new File(h264Path).exists()) {
                VideoProcessor.getInstance(appContext).transcodingVideo(filePath, h264Path, new DownloadCallback() {
                    @Override
                    public void onSuccess(String targetFile, String localMd5, String serverMd5) {

                    }

                    @Override
                    public void onStart(String targetFile) {
                        VApplication.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                VLog.v("ShareUtils", "onStart");
                                progressDialog = WaitingDialog.show(VApplication.getInstance().currentActivity,
                                        String.format(VApplication.getInstance().currentActivity.getString(R.string.share_video_compressing), ""));
                                // The dialog is created on the main thread and stored in the
                                // shared progressDialog field, where the later callbacks find it.
                                progressDialog.setTimeout(600);
                            }
                        });
                    }

                    @Override
                    public void onProgress(String targetFile, int rangStart, long cur, long max, Object extra) {
                    }

                    @Override
                    public void onError(String targetFile, final int progress, Object extra) {
                        VApplication.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                VLog.v("ShareUtils", "onProgressChanged progress = " + progress);
                                if (progressDialog != null) {
                                    progressDialog.setMessage(String.format(VApplication.getInstance().currentActivity.getString(R.string.share_video_compressing), (progress > 100 ? 100 : progress) + "%"));
                                }
                            }
                        });
                    }

                    @Override
                    public void onPause(String targetFile) {
                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }

                    @Override
                    public void onCancel(final String targetFile) {
                        VLog.v("ShareUtils", "onError targetFile = " + targetFile);
                        VApplication.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // After cancellation, the original URI is shared without
                                // transcoding.
                                shareToThirdPlatform(appInfo, resType, fileUri, content);
                            }
                        });
                    }

                    @Override
                    public void onFinish(final String targetFile) {
                        VLog.v("ShareUtils", "onFinish targetFile = " + targetFile);
                        VApplication.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Uri h264FileUri = Uri.parse(VVideo.toFileUrl(h264Path));
                                shareToThirdPlatform(appInfo, resType, h264FileUri, content);
                            }
                        });
                    }
                });
            } else {
                Uri h264FileUri = Uri.parse(VVideo.toFileUrl(h264Path));
                shareToThirdPlatform(appInfo, resType, h264FileUri, content);
            }
        } else {
            shareToThirdPlatform(appInfo, resType, fileUri, content);
        }
    }

    /**
     * Uses the same installed check as shareToAppIfInstalled and shows the same toast when the app
     * is missing.
     */
    public boolean isAppInstalled(AppInfo appInfo){
        boolean bInstalled=false;
        for (AppInfo appInfoInner : allVideoApps) {
            if(appInfoInner.packageName.equals(appInfo.packageName)) {
                bInstalled = true;
                break;
            }
        }
        if (!bInstalled) {
            ToastUtils.showShortRes(R.string.share_no_client);
        }
        return bInstalled;
    }

    /**
     * Has no equals or hashCode override, so list contains checks and comparisons with the last
     * apps rely on object identity.
     */
    public static class AppInfo implements Comparable{
        public String packageName;             //应用包名
        public String activityName;             //应用Activity名
        public String label;             //应用图片标签
        public Drawable icon;  
        /**
         * The default of -1 is raised only by sortAppsByPriority or set directly, as for the
         * square entry.
         */
        public int priority = -1;
        
        /**
         * Orders higher priority first: 899 against 599 returns -1, so the first app sorts ahead
         * of the second.
         */
        public int comparePriority(AppInfo o) {
        	if(priority>o.priority){
        		return -1;
        	}else if(priority<o.priority){
        		return 1;
        	}
        	return 0;
		}
        
		@Override
		public int compareTo(Object o) {
			// Any argument that is not an AppInfo throws ClassCastException.
			AppInfo wrapper = (AppInfo) o;  
			return this.comparePriority(wrapper);  
		}

		@Override
		public String toString() {
			return "AppInfo [appPkgName=" + packageName
					+ ", appLauncherClassName=" + activityName
					+ ", appShowName=" + label
					+ ", appShowIcon=" + icon + "]";
		}
    }

    @Override
    public boolean msgArrival(int action, Object obj) {
        // Reloads the square entry's icon and label from resources for the code registered in
        // init; it returns false either way.
        if(action== 65537) {
            if (squareApp != null) {
                squareApp.icon = appContext.getResources().getDrawable(R.drawable.share_square_logo);
                squareApp.label = appContext.getString(R.string.upload_icon_name_square);
            }
            return false;
        }
        return false;
    }

    /**
     * The panel builders fill its fields before showing a panel; clicking the square entry then
     * checks the share interval and login before launching.
     */
    public static class ShareClickListener implements OnClickListener {
        public  OnekeyShare shareKit;
        public  ArrayList<Uri> imageUris;
        public long[] durations;
        public int resType;
        public Context context;

        public ShareClickListener(Context context){this.context=context;}

        public void launchShare(View v){
            // The list is capped at 9 items: with 12 URIs, a toast is shown and the first 9 are
            // kept. They are copied into a new list because subList is a view of the old list.
            if(imageUris.size()>9){
                ToastUtils.showShort(MessageFormat.format(context.getString(R.string.svr_sync_max_img), 9));
                List<Uri> shortList = imageUris.subList(0,9);//截取前9个元素
                imageUris = new ArrayList<>();
                imageUris.addAll(shortList);
            }
            String[] paths=new String[imageUris.size()];
            for(int i=0;i<imageUris.size();i++){
                paths[i]=imageUris.get(i).getPath();
            }
            // Only TYPE_VIDEO opens the crop screen, which receives the paths, the durations array
            // and the video-share flag; for images, the paths are built but nothing is started.
            if(resType!=TYPE_IMAGE&&resType==TYPE_VIDEO){
                StatisticService statisticService = SdkManager.getInstance().statisticService;
                StatisticCountInfo statisticCountInfo = new StatisticCountInfo(STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_ONROAD_BEFORE);
                statisticService.record(statisticCountInfo);
                Intent intent = new Intent(context, ShareVideoCropActivity.class);
                intent.putExtra("all_res_list",paths);
                intent.putExtra("all_duration_list",durations);
                intent.putExtra("extra_video_share",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void onClick(final View v) {
            // launchShare runs whenever LoginGuard invokes the callback, whatever loginSuccess
            // holds. If the interval check fails, the callback is never invoked.
            checkShareInterval(VApplication.getInstance().currentActivity, new LoginGuard.LoginCallback() {
                @Override
                public void onLoginResult(boolean loginSuccess) {
                    launchShare(v);
                }
            });
        }
    }
}

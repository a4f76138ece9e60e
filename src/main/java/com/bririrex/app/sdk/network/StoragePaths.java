/*
 * Works out and holds where the app keeps media, tracks, logs and caches on disk. All paths are
 * static strings. They start under the data directory, and updatePathsForPackage moves them to the
 * largest writable storage volume, then reads a config file and moves an older folder tree into
 * place. Per-camera helpers build subfolders by putting a device identifier in place of "other" in
 * three name patterns, and the listing methods scan folders whose names match those patterns.
 * updatePathsForPackage should run before init, because init builds folders and .nomedia markers
 * from whichever static paths are current when it runs. init then checks free space through
 * StorageInfo and clears the cache when space is short.
 */
package com.bririrex.app.sdk.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.cache.StorageInfo;
import com.bririrex.app.sdk.bz.usermgr.ApiEnvironment;
import com.bririrex.app.sdk.config2.ServerUrl;
import com.bririrex.app.sdk.misc.SingleFileCache;
import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Statistical;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * 存储目录管理
 */
public class StoragePaths extends BaseStorage{
	/* 默认应用程序存储空间 */
	public static   String             dataRoot           = Environment.getDataDirectory().getAbsolutePath();
	/**
	 * appDir holds the image, video and track trees. The fields below are worked out once, when
	 * the class loads. updatePathsForPackage reassigns them from the new roots, so a new derived
	 * path must also be reassigned there, or it stays under the data directory.
	 */
	public static   String             appDir             = dataRoot + "/ddpai/";
	public static   String             imageDir           = appDir + "image/";
	public static   String             videoDir           = appDir + "video/";
	public static   String             trackDir           = appDir + "track/";
	/**
	 * Because sportDir is nested under trackDir, it moves with appDir rather than with
	 * externalAppDir.
	 */
	public static   String             sportDir           = trackDir + "sport/";
	/* 应用程序数据目录：/Android/data/com.bririrex.vcameraclient下 */
	public static   String             externalAppDir     = dataRoot
	        + "/Android/data/com.bririrex.vcameraclient/";
	/**
	 * Every folder in this group hangs off externalAppDir. updatePathsForPackage recomputes each
	 * of them after it changes that root.
	 */
	public static   String             coverDir           = externalAppDir + "cover/";
	public static   String             ownerDir           = externalAppDir + "owner/";
	public static   String             logDir             = externalAppDir + "log/";
	public static   String             musicDir           = externalAppDir + "music/";
	public static   String             waterDefaultDir   = externalAppDir + "waterdefault/";
	public static   String             videoDefaultDir   = externalAppDir + "videodefault/";
	public static   String             pbDir             = externalAppDir + "pb/";
	public static   String             externalTrackDir   = externalAppDir + "track/";
	/**
	 * This field is private, so code outside the class gets per-camera thumbnail folders from
	 * getThumbDirForCamera or getThumbDirForExt.
	 */
	private static String              thumbDir           = externalAppDir + "thumb/";
	public static   String             tmpDir             = externalAppDir + "tmp/";
	public static   String             statisticsDir      = externalAppDir + "statistics/";
	// 摄影机日志目录
	public static   String             camerasLogDir      = tmpDir + "cameras_log/";
	// 设备日志目录
	public static   String             equipLogDir        = tmpDir + "equip_log/";
	
	// 按设备区分的子目录名称模式
	public static   String             imageOtherPattern  = "image.ddpai.other/";
	/**
	 * In each pattern, the word "other" is the slot for a device identifier. The text up to and
	 * including the last dot is the prefix that the listing methods match. For example, creating
	 * folders for "cam1" swaps "other" for "cam1", so the pattern ends in "cam1/" instead of
	 * "other/".
	 */
	public static   String             videoOtherPattern  = "video.ddpai.other/";
	public static   String             trackOtherPattern  = "track.ddpai.other/";
	
    /** 缓存文件存储目录 **/
    public  static  String             cacheDir           = tmpDir + "cache/";

    /**
     * This and the temporary folders below live under tmpDir. A clearCache call removes only
     * cacheDir, not these siblings.
     */
    public  static  String             compressDir        = tmpDir + "compress/";
    /** 轨迹相关临时目录 **/
    public  static  String             trackTmpDir        = tmpDir + "track/";
    public  static  String             carBrandDir        = tmpDir + "carbrand/";
    /** 相关资源文件临时目录 **/
    public  static  String             resourceDir        = tmpDir + "resource/";
    public  static    String             templateDir        = tmpDir + "template/";
    /* 运动相关 */
    public static    String             sportTmpDir        = tmpDir + "sport/";
    /** 视频缓存目录 **/
    public static String               videoCacheDir      = cacheDir + "video";

    /**
     * 自定义图片默认存储目录
     */
    public static String getImageDefaultDir() {
        // The "other" slot is left in place, so this is the shared fallback folder that
        // createDirectories creates through createDirsForCamera("other").
        return imageDir + imageOtherPattern;
    }

    /**
     * 自定义图片默认存储路径
     */
    public static String buildPhotoPath(long time, boolean thumb){
        // The name is "A_" followed by a 14-digit timestamp (year to second) in the device's
        // default time zone. Two calls in the same second with the same thumb flag therefore
        // return the same path.
        return getImageDefaultDir() + "A_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) +
                (thumb?"_thumb.jpg":".jpg");
    }

    /**
     * 构建摄像机默认存储目录
     */
    public static String buildCameraTypedDir(DeviceInfo cameraInfo, int fileType) {
        // A null camera maps to the "other" folder. Otherwise the bssid goes through
        // FileUtils.forceTrimFileName before it fills the pattern slot.
        String desFileName = cameraInfo == null ? "other"
                : FileUtils.forceTrimFileName(cameraInfo.bssid);
        return buildTypedDir(desFileName, fileType);
    }

    /**
     * 根据类型获取文件存储目录
     */
    public static String buildTypedDir(String devicebssid, int fileType) {
        // typeDir stays null for any fileType outside 0–3, so callers must handle a null return.
        String typeDir = null;
        if (devicebssid == null) {
            devicebssid = "other";
        }
        // 构建新的存储目录
        if (fileType == 0) {// 图片默认存储目录
            // For example, devicebssid "cam1" with fileType 0 gives imageDir followed by the image
            // pattern ending in "cam1/". fileType 3 gives the same video folder as fileType 1 plus
            // "cache/", which is the folder createDirsForCamera creates and marks with .nomedia.
            typeDir = imageDir + imageOtherPattern.replace("other", devicebssid);
        } else if (fileType == 1) {// 视频默认存储目录
            typeDir = videoDir + videoOtherPattern.replace("other", devicebssid);
        } else if (fileType == 2){// 轨迹默认存储目录
            typeDir = trackDir + trackOtherPattern.replace("other", devicebssid);
        } else if(fileType == 3){// 视频缓存目录
            typeDir = videoDir + videoOtherPattern.replace("other", devicebssid) + "cache/";
        }
        return typeDir;
    }

	/**
	 * 列出缩略图目录下的文件，按是否为瞬间轨迹筛选
	 */
	public static List<File> listMotionTrackFiles(boolean isOpenMotion) {
        // 瞬间轨迹和精彩视频的目录是同一个
        List<File> allTrackFiles = new ArrayList<File>();
        // thumbDir holds one subfolder per camera. Only files directly inside those subfolders are
        // examined, not anything deeper.
        File dir = new File(thumbDir);
        File[] subDirs = dir.listFiles();
        if (subDirs != null && subDirs.length != 0) {
            for (File subDir : subDirs) {
                // The match is case-sensitive, so only loose top-level files ending exactly in
                // "_thumb.JPG" are deleted. This deletion is a side effect of every listing call.
                if (subDir.isFile() && subDir.getName().endsWith("_thumb.JPG")) {
                    // 清除原有特定格式的数据
                    subDir.delete();
                    continue;
                }
                // listFiles returns null for any other top-level regular file, so such files are
                // skipped rather than listed.
                File[] files = subDir.listFiles();
                if (files == null || files.length == 0)
                    continue;
                for (File f : files) {
                    if (!f.isFile() || f.getName().contains(".nomedia"))
                        continue;
                    // With isOpenMotion true, only names starting "MotionTrack_" are kept. With
                    // false, every other regular file is kept. Names containing ".nomedia" were
                    // already skipped.
                    if (isOpenMotion == f.getName().startsWith("MotionTrack_")) {
                        allTrackFiles.add(f);
                    }
                }
            }
        }
        return allTrackFiles;
    }

	/**
	 * 构建缩略图目录
	 */
	public static String getThumbDirForCamera(DeviceInfo cameraInfo, int fileType) {
		String desDir = null;
		// Only fileType 0 yields a folder. Every other type returns null.
		if (fileType == 0) {
			// 构建新的存储目录
			if (cameraInfo != null) {
				desDir = thumbDir + FileUtils.forceTrimFileName(cameraInfo.bssid) + "/";
			} else {
				desDir = thumbDir + "other/";
			}
		}
		return desDir;
	}

	/**
	 * 获取缓存文件目录
	 */
	public static String getCacheDirOf(String fileDir) {
	    // The input is cut at its last slash. "/a/video.p.cam1/clip.mp4" becomes
	    // "/a/video.p.cam1/cache/", and a trailing-slash folder "/a/dir/" becomes "/a/dir/cache/".
	    // Input with no slash makes substring(0, -1) throw StringIndexOutOfBoundsException, and
	    // null throws NullPointerException.
	    return fileDir.substring(0, fileDir.lastIndexOf("/")) + "/cache/";
	}

	/**
	 * 构建缩略图目录
	 */
	public static String getThumbDirForExt(String ext) {
		String desDir = null;
		// 构建新的存储目录
		if (ext != null) {
			// The device folder is the second-to-last segment. For "/x/video.p.cam1/f.mp4", split
			// gives four segments, segs[2] is "video.p.cam1", and the result is thumbDir +
			// "cam1/".
			String[] segs = ext.split("/");
			if (segs.length > 2) {
				String bssidName = segs[segs.length - 2];
				if (bssidName.contains(".")) {
					desDir = thumbDir + bssidName.substring(bssidName.lastIndexOf(".") + 1) + "/";
				}
			}

		}
		// The fallback to "other/" covers a null input, two or fewer segments, and a parent folder
		// name with no dot.
		if (desDir == null) {
			desDir = thumbDir + "other/";
		}
		return desDir;
	}

	/**
	 * 获取特定模式的文件夹名称
	 */
	public static String getVideoOtherDirFor(String bssidName) {
	    // The prefix is the image pattern up to and including its last dot. The length check
	    // compares against the whole pattern, so the device part must be longer than "other/" (at
	    // least seven characters). Shorter names and non-matching names return null.
	    String ntemPrix = imageOtherPattern.substring(0, imageOtherPattern.lastIndexOf(".") + 1);
	    if (bssidName.startsWith(ntemPrix) && (bssidName.length() > imageOtherPattern.length())) {
	    	// Since bssidName begins with the prefix, the pattern's last-dot index plus one equals
	    	// the prefix length. The rest of the name then fills the "other" slot of the video
	    	// pattern.
	    	return videoOtherPattern.replace("other", bssidName.substring(imageOtherPattern.lastIndexOf(".") + 1));
	    }
		return null;
	}
	
	/**
	 * The set collects the part after the last dot of every matching device folder name, under
	 * both videoDir and imageDir. A device with folders in both trees appears once.
	 */
	public static HashSet<String> getAllFileExtensions(){
		HashSet<String> exttypes=new HashSet<>();
		File cache_dir = new File(videoDir);
	    File[] files = cache_dir.listFiles();
        if (files != null) {
            String ntemPrix = videoOtherPattern.substring(0, videoOtherPattern.lastIndexOf(".") + 1);
            for (File subDir : files) {
                String bssidName = subDir.getName();
                // The strict length check skips a folder named exactly the prefix. If the device
                // part itself has a dot, only the text after that dot is kept: "video.p.a.b"
                // yields "b".
                if (bssidName.length() > ntemPrix.length() && bssidName.startsWith(ntemPrix)) {
                	exttypes.add(bssidName.substring(bssidName.lastIndexOf(".") + 1));
                }
            }
        }
        cache_dir = new File(imageDir);
        files = cache_dir.listFiles();
        if (files != null) {
            String ntemPrix = imageOtherPattern.substring(0, imageOtherPattern.lastIndexOf(".") + 1);
            for (File subDir : files) {
                String bssidName = subDir.getName();
                if (bssidName.length() > ntemPrix.length() && bssidName.startsWith(ntemPrix)) {
                	exttypes.add(bssidName.substring(bssidName.lastIndexOf(".") + 1));
                }
            }
        }
		return exttypes;
	}
	/**
	 * 获取所有摄像机缓存名称
	 */
	public static List<String> listCameraCacheNames() {
        // Returns bare file names, not paths, from the cache/ folder of every matching video
        // folder, leaving out ".nomedia". A name present for two cameras appears twice.
        List<String> allCameraNames = new ArrayList<String>();
        File dir = new File(videoDir);
        File[] subDirs = dir.listFiles();
        if (subDirs != null) {
            String ntemPrix = videoOtherPattern.substring(0, videoOtherPattern.lastIndexOf(".") + 1);
            for (File subDir : subDirs) {
                String bssidName = subDir.getName();
                if (bssidName.length() <= ntemPrix.length() || !bssidName.startsWith(ntemPrix))
                    continue;
                // list returns null when a camera has no cache/ folder, and the null check below
                // skips that camera.
                String[] caches = new File(subDir.getAbsolutePath() + "/cache/").list(new FilenameFilter(){
                    public boolean accept(File dir, String filename) {
                        if (!filename.equals(".nomedia")) {
                            return true;
                        }
                        return false;
                    }
                });
                if (caches == null)
                    continue;
                for (String name : caches) {
                    allCameraNames.add(name);
                }
            }
        }
        return allCameraNames;
    }

	/**
	 * 视频文件显示
	 */
	public static List<File> listVideoFiles() {
	    // Gathers the regular files directly inside each matching video folder. The cache/
	    // subfolder is a directory, so isFile leaves it and its contents out.
	    List<File> allFiles = new ArrayList<File>();
	    File videoFolder = new File(videoDir);
	    File[] files = videoFolder.listFiles();
        if (files != null) {
            String ntemPrix = videoOtherPattern.substring(0, videoOtherPattern.lastIndexOf(".") + 1);
            for (File subFolder : files) {
                String bssidName = subFolder.getName();
                if (bssidName.length() > ntemPrix.length() && bssidName.startsWith(ntemPrix)) {
                    File[] subFiles = subFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (!filename.equals(".nomedia") && !filename.equals(".nomedia")) {
                                return true;
                            }
                            return false;
                        }
                    });
                    if (subFiles == null)
                        continue;
                    for (File f : subFiles) {
                        if (f.isFile()) {
                            allFiles.add(f);
                        }
                    }
                }
            }
        }
        return allFiles;
    }

    /**
     * 图片文件显示
     */
    public static List<File> listImageFiles() {
        // Mirrors listVideoFiles for the image tree: regular files one level inside each matching
        // image folder, with .nomedia excluded.
        List<File> allFiles = new ArrayList<File>();
        File imgFolder = new File(imageDir);
        File[] files = imgFolder.listFiles();
        if (files != null) {
            String ntemPrix = imageOtherPattern.substring(0, imageOtherPattern.lastIndexOf(".") + 1);
            for (File subFolder : files) {
                String bssidName = subFolder.getName();
                if (bssidName.length() > ntemPrix.length() && bssidName.startsWith(ntemPrix)) {
                    File[] subFiles = subFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (!filename.equals(".nomedia") && !filename.equals(".nomedia")) {
                                return true;
                            }
                            return false;
                        }
                    });
                    if (subFiles == null)
                        continue;
                    for (File f : subFiles) {
                        if (f.isFile()) {
                            allFiles.add(f);
                        }
                    }
                }
            }
        }
        return allFiles;
    }

	/**
     * 获取SD卡根路径
     */
	public static String getStorageRoot() {
		// This default is returned when the volume scan fails in any way, including a missing
		// context or a reflective call error, because the catch below keeps it.
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// 无SD卡时使用data目录
		if (!CommonUtil.sdCardIsAvailable()) {
		    return Environment.getDataDirectory().getAbsolutePath();
		}

		// 从所有挂载卷中选择容量最大且可写的路径
		try {
		    // getVolumePaths is a hidden StorageManager method, so it is looked up and invoked by
		    // reflection.
		    StorageManager mStorageManager = (StorageManager) SdkManager.getInstance().context.getSystemService(
		            Context.STORAGE_SERVICE);
		    Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
		    getVolumePathsMethod.setAccessible(true);
		    String[] paths = (String[]) getVolumePathsMethod.invoke(mStorageManager);
		    long maxCapacity = 0;
		    String sdCardPath = null;
		    for (String tmpPath : paths) {
		        StatFs stat = new StatFs(tmpPath);
		        long blockSize = stat.getBlockSize();
		        long totalBlocks = stat.getBlockCount();
		        // Block size and count are widened to long before they are multiplied, so
		        // 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int overflow.
		        long capacity = totalBlocks * blockSize;
		        // Because the comparison is <=, the later of two equal-capacity writable volumes
		        // wins. Volumes that are not writable are never chosen.
		        if (maxCapacity <= capacity && FileUtils.isWriteable(tmpPath)) {
		            maxCapacity = capacity;
		            sdCardPath = tmpPath;
		        }
		    }
		    if (sdCardPath != null) {
		        root = sdCardPath;
		    }
		} catch (Exception e) {
		}

		return root;
	}

	/**
	 * host supplies deviceStore.appStorageSize and sendMessage to the cache-state methods below.
	 */
	private PhoneAbilityManager host;
    private Context             context;
    /**
     * mCacheManager is null until init runs. isExpired, isCacheDirty and refreshCacheState throw
     * NullPointerException if called before init.
     */
    private StorageInfo         mCacheManager;
    public   String             pendingPath = null;
    public   String             lastPath    = null;

	/**
	 * The constructor only stores its arguments. Folders are created by init, and paths are
	 * rebased by updatePathsForPackage.
	 */
	public StoragePaths(PhoneAbilityManager host, Context context) {
		this.host = host;
		this.context = context;
	}

	/**
	 * 根据设备创建存储文件夹
	 */
	public static void createDirsForCameraInfo(DeviceInfo cameraInfo) {
	    // This applies the same null-to-"other" mapping and bssid trimming as buildCameraTypedDir,
	    // so the folders created here match the paths that method returns.
	    String desFileName = cameraInfo == null ? "other"
                : FileUtils.forceTrimFileName(cameraInfo.bssid);
	    createDirsForCamera(desFileName);
	}
	
    /**
     * Creates the image, video, track, video-cache and thumbnail folders for one device, and puts
     * a .nomedia file in the cache and thumbnail folders. A null bssid does nothing. The bssid is
     * used as given, without trimming. One try block covers every step, so the first exception
     * silently skips the remaining steps.
     */
    public static void createDirsForCamera(String bssid) {
        if (bssid == null) {
            return;
        }
        // 构建存储目录
        try {
            FileUtils.createIfNoExists(imageDir + imageOtherPattern.replace("other", bssid));

            String videoFullPatch = videoDir + videoOtherPattern.replace("other", bssid);
            FileUtils.createIfNoExists(videoFullPatch);

            FileUtils.createIfNoExists(trackDir + trackOtherPattern.replace("other", bssid));

            String cacheDir = videoDir + videoOtherPattern.replace("other", bssid) + "cache/";
            FileUtils.createIfNoExists(cacheDir);
            // A .nomedia entry that exists as a directory is deleted and recreated as an empty
            // file. An existing file is left alone.
            File nomedia = new File(cacheDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(cacheDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(cacheDir, ".nomedia");
                nomedia.createNewFile();
            }
            // 缩略图文件夹
            FileUtils.createIfNoExists(thumbDir + bssid + "/");
            File thumbMediaFile = new File(thumbDir + bssid + "/.nomedia");
            if (!thumbMediaFile.exists()) {
                thumbMediaFile = new File(thumbDir + bssid + "/", ".nomedia");
            } else if (thumbMediaFile.isDirectory()) {
                thumbMediaFile.delete();
                thumbMediaFile = new File(thumbDir + bssid + "/", ".nomedia");
            } else {
                // An existing .nomedia file in the thumbnail folder ends the method here. This is
                // the last step, so nothing else is skipped.
                return;
            }
            thumbMediaFile.createNewFile();
        } catch (Exception ex) {
        }
    }
    
    public static String saveDefaultShareIcon(DeviceInfo cameraInfo) {
        // Every call writes the same fixed file name in imageDir, replacing the earlier copy. The
        // path is returned whether or not the write worked.
        String localFile = imageDir + "default_share_camear_icon.jpg";
        VLog.v("StoreMrg", "before localFile:"+localFile);

        InputStream is = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        try {
            is = SdkManager.getInstance().context.getAssets().open("default_share_camear_icon.png");
            bufferedInputStream = new BufferedInputStream(is);
            // The output stream is opened before decoding, so an existing icon file is truncated
            // from this point on.
            fos = new FileOutputStream(localFile);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
        } catch (FileNotFoundException e) {
            VLog.e("StoreMrg", e);
        } catch (IOException e) {
            VLog.e("StoreMrg", e);
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (fos != null) {
            // The asset is re-encoded as JPEG at quality 50 out of 100, and the result flag is
            // only logged.
            boolean flag = bitmap.compress(format, 50, fos);
            VLog.d("", "localFile:"+localFile+" flag:"+flag);
        }
        IoUtils.closeSilently(fos);
        IoUtils.closeSilently(bufferedInputStream);
        IoUtils.closeSilently(is);

        return localFile;
    }
    
    /**
     * Each marker follows one rule: create an empty .nomedia file if it is missing, or replace a
     * directory of that name with a file. All markers share one try block, so an IOException stops
     * the ones after it. This method expects the folders to exist, which createDirectories makes
     * sure of by calling it after creating them.
     */
    private void createNoMediaFiles(){
        try {
            File nomedia = new File(thumbDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(thumbDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(thumbDir, ".nomedia");
                nomedia.createNewFile();
            }

            nomedia = new File(pbDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(pbDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(pbDir, ".nomedia");
                nomedia.createNewFile();
            }

            nomedia = new File(coverDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(coverDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(coverDir, ".nomedia");
                nomedia.createNewFile();
            }

            nomedia = new File(ownerDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(ownerDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(ownerDir, ".nomedia");
                nomedia.createNewFile();
            }

            nomedia = new File(externalTrackDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(externalTrackDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(externalTrackDir, ".nomedia");
                nomedia.createNewFile();
            }
            nomedia = new File(musicDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(musicDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(musicDir, ".nomedia");
                nomedia.createNewFile();
            }
            nomedia = new File(waterDefaultDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(waterDefaultDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(waterDefaultDir, ".nomedia");
                nomedia.createNewFile();
            }
            nomedia = new File(videoDefaultDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(videoDefaultDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(videoDefaultDir, ".nomedia");
                nomedia.createNewFile();
            }
            nomedia = new File(templateDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(templateDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(templateDir, ".nomedia");
                nomedia.createNewFile();
            }

            nomedia = new File(sportDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(sportDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(sportDir, ".nomedia");
                nomedia.createNewFile();
            }

          // sportDir and sportTmpDir sit under different roots (trackDir and tmpDir), so each gets
          // its own marker.
          nomedia = new File(sportTmpDir + ".nomedia");
          if (!nomedia.exists()) {
              nomedia = new File(sportTmpDir, ".nomedia");
              nomedia.createNewFile();
          } else if (nomedia.isDirectory()) {
              nomedia.delete();
              nomedia = new File(sportTmpDir, ".nomedia");
              nomedia.createNewFile();
          }
            nomedia = new File(compressDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(compressDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(compressDir, ".nomedia");
                nomedia.createNewFile();
            }
            nomedia = new File(carBrandDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(carBrandDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(carBrandDir, ".nomedia");
                nomedia.createNewFile();
            }
            nomedia = new File(resourceDir + ".nomedia");
            if (!nomedia.exists()) {
                nomedia = new File(resourceDir, ".nomedia");
                nomedia.createNewFile();
            } else if (nomedia.isDirectory()) {
                nomedia.delete();
                nomedia = new File(resourceDir, ".nomedia");
                nomedia.createNewFile();
            }
        } catch (Exception ex) {
            VLog.e("StoreMrg", ex);
        }
    }
    /**
     *  创建文件夹
     */
    private void createDirectories() {
        // Parents are created before children. The default camera folders, the .nomedia markers
        // and the video cache come last because they rely on these folders.
        FileUtils.createIfNoExists(appDir);
        FileUtils.createIfNoExists(imageDir);
        FileUtils.createIfNoExists(videoDir);
        FileUtils.createIfNoExists(trackDir);
        // statisticsDir is created, and passed to Statistical, only in debug mode.
        if (SdkConfig.debugMode) {
            Statistical.udateStoragePath(statisticsDir);
            FileUtils.createIfNoExists(statisticsDir);
        }
        // VLog receives the log path before logDir is created a few lines further on.
        VLog.udateStoragePath(logDir);
        // sd卡存储应用程序数据
        FileUtils.createIfNoExists(externalAppDir);
        FileUtils.createIfNoExists(coverDir);
        FileUtils.createIfNoExists(ownerDir);
        FileUtils.createIfNoExists(logDir);
        FileUtils.createIfNoExists(musicDir);
        FileUtils.createIfNoExists(waterDefaultDir);
        FileUtils.createIfNoExists(videoDefaultDir);
        FileUtils.createIfNoExists(templateDir);
        FileUtils.createIfNoExists(pbDir);
        FileUtils.createIfNoExists(tmpDir);

        FileUtils.createIfNoExists(thumbDir);
        FileUtils.createIfNoExists(externalTrackDir);

        /* 创建运动相关 */
        FileUtils.createIfNoExists(sportDir);
        FileUtils.createIfNoExists(sportTmpDir);
        /* 创建一些临时目录 */
        // cache
        FileUtils.createIfNoExists(cacheDir);
        // compress
        FileUtils.createIfNoExists(compressDir);
        // track
        FileUtils.createIfNoExists(trackTmpDir);
        FileUtils.createIfNoExists(carBrandDir);
        FileUtils.createIfNoExists(resourceDir);

        // 默认目录
        createDirsForCamera("other");

        // no media文件
        createNoMediaFiles();

        // 视频缓存
        prepareVideoCache();
    }

    /**
     * Reads appDir + "config.info" as Java properties. It must run after appDir has its final
     * value, which is why updatePathsForPackage calls it after rebasing.
     */
    private static void loadConfigFile() {
    	  String defaultUpdatePre=SdkConfig.serverUpdatePre;
    	  String updatePre=null;
          String api=null,api_s=null,mic_api=null,micApis=null,apiShare=null,apiShopping=null;
          boolean isAbroad=false,is4gInnerTest=false;
          FileInputStream fis = null;
          try {
              File dir = new File(appDir+"config.info");
              // Returning here still runs the finally block, so ServerUrl and ApiEnvironment
              // are always called; with no config.info they receive null prefixes and false flags.
              if(!dir.exists()||!dir.isFile()) return;
              fis=new FileInputStream(dir);
              Properties prop = new Properties();
              // Properties.load from an InputStream decodes the file as ISO-8859-1.
              prop.load(fis);
              updatePre=prop.getProperty("server_update_pre");
              api=prop.getProperty("server_api_pre_http");
              api_s=prop.getProperty("server_api_pre_https");
              mic_api=prop.getProperty("server_mic_api_pre_http");
              micApis=prop.getProperty("server_mic_api_pre_https");
              apiShare =prop.getProperty("server_api_share_http");
              apiShopping = prop.getProperty("server_api_shopping_http");
              // Adding "" turns a missing property into "null", which compares false. Only the
              // exact lowercase string "true" turns a flag on.
              isAbroad= "true".equals("" + prop.getProperty("server_api_pre_abroad"));
              boolean isTest= "true".equals("" + prop.getProperty("server_api_test"));
              is4gInnerTest= "true".equals("" +prop.getProperty("server_api_4g_innertest"));
              String orderId= prop.getProperty("server_api_orderId");
              String payMoney= prop.getProperty("server_api_payMoney");
              
          } catch (Exception e) {
              VLog.e("GlobalConfig.initLocalConfigFile", e);
          }
          finally {
        	 IoUtils.closeSilently(fis);
              // If loading throws partway, the values read before the error are still passed to
              // ServerUrl and ApiEnvironment, and the rest stay null or false.
              ServerUrl.setServerUrl(updatePre);
              ApiEnvironment.setApiPrefix(api, api_s, mic_api, micApis, apiShare, apiShopping, isAbroad, is4gInnerTest);
          }
    }

    /**
     * Returns the negation of hasEnoughSpace, as isCacheDirty does; refreshCacheState reports
     * hasEnoughSpace itself.
     */
    public boolean isExpired(long storageThreshold){
    	// The threshold is passed straight to StorageInfo.hasEnoughSpace, so true means space is
    	// short.
    	return !mCacheManager.hasEnoughSpace(storageThreshold);
    }

    /**
     * 初始化存储目录
     */
	public void init() {
		// Uses the static paths current now; if updatePathsForPackage has not run, the
		// data-directory defaults apply. The cache is cleared when hasEnoughSpace returns false,
		// and host.deviceStore must be set.
		createDirectories();
		// Each init call replaces the StorageInfo instance with a new one.
		mCacheManager = new StorageInfo();
		if (!mCacheManager.hasEnoughSpace(host.deviceStore.appStorageSize))
			// 缓存不足则首先删除缓存
			clearCache();
	}

    /**
     * 根据当前应用包名更新存储目录
     */
    public void updatePathsForPackage() {
		// The folder names come from the last segment of the package name. For "com.example.cam",
		// propertyPostfixDir is "/cam", oldAppDir is "/vcamera.cam", and routePostfixDir is
		// "/Android/data/com.example.cam". One particular last segment is mapped to fixed folder
		// names instead.
		String SDCARD_PATH = getStorageRoot();

		String packageName = context.getPackageName();
		String routePostfixDir = "/Android/data/" + packageName;
		String propertyPostfixDir = "/" + packageName.substring(packageName.lastIndexOf(".")).substring(1);
		String oldAppDir = "/vcamera" + packageName.substring(packageName.lastIndexOf("."));
		if (packageName.substring(packageName.lastIndexOf(".")).equals(".vcameraclient")) {
            propertyPostfixDir = "/ddpai";
            oldAppDir = "/vcamera.ddpai";
		}
		// String.replace rewrites the literal middle segment only on the first call. After that
		// the segment is gone, so calling this method again leaves the patterns as they are.
		imageOtherPattern = imageOtherPattern.replace("ddpai", propertyPostfixDir.substring(1));
		videoOtherPattern = videoOtherPattern.replace("ddpai", propertyPostfixDir.substring(1));
		trackOtherPattern = trackOtherPattern.replace("ddpai", propertyPostfixDir.substring(1));
		appDir = SDCARD_PATH + propertyPostfixDir + "/";
		externalAppDir = SDCARD_PATH + routePostfixDir + "/";
		boolean valid = FileUtils.createIfNoExists(externalAppDir);
		// Each ternary runs its check only if every earlier step succeeded. valid is true only
		// when both roots exist and are writable.
		valid &= valid ? FileUtils.isWriteable(externalAppDir) : false;
		valid &= valid ? FileUtils.createIfNoExists(appDir) : false;
		valid &= valid ? FileUtils.isWriteable(appDir) : false;
		if (valid) {
		    // dataRoot becomes the chosen volume only on success. Otherwise it keeps its previous
		    // value, which on the first call is the data directory. The migration check further
		    // down uses it.
		    dataRoot = SDCARD_PATH;
		} else {
		    // 外部存储不可用时使用data目录
		    appDir = dataRoot + propertyPostfixDir + "/";
		    externalAppDir = dataRoot + routePostfixDir + "/";
		    FileUtils.createIfNoExists(appDir);
		    FileUtils.createIfNoExists(externalAppDir);
		}

		// 一些基本的目录信息
		imageDir = appDir + "image/";
		videoDir = appDir + "video/";
		trackDir = appDir + "track/";
		coverDir = externalAppDir + "cover/";
		ownerDir = externalAppDir + "owner/";
		logDir = externalAppDir + "log/";
		musicDir = externalAppDir + "music/";
		waterDefaultDir = externalAppDir + "waterdefault/";
		videoDefaultDir = externalAppDir + "videodefault/";
		pbDir = externalAppDir + "pb/";
		tmpDir = externalAppDir + "tmp/";
		// 摄影机日志目录
		camerasLogDir = tmpDir + "cameras_log/";
        // 设备日志目录
		equipLogDir = tmpDir + "equip_log/";
		thumbDir = externalAppDir + "thumb/";
		externalTrackDir = externalAppDir + "track/";
		statisticsDir = externalAppDir + "statistics/";

        /** 缓存文件存储目录 **/
        cacheDir = tmpDir + "cache/";
        compressDir = tmpDir + "compress/";
        /** 轨迹相关临时目录 **/
        trackTmpDir = tmpDir + "track/";
        carBrandDir = tmpDir + "carbrand/";
        /** 相关资源文件临时目录 **/
        resourceDir = tmpDir + "resource/";
        templateDir = tmpDir + "template/";


		/* 运动相关 */
		sportDir = trackDir + "sport/";
		sportTmpDir = tmpDir + "sport/";
		// Runs after appDir is final, so config.info is read from the rebased folder.
		loadConfigFile();
        // 更新需要更新路径的类
		SingleFileCache.initDir();

        // 根据旧的存储空间的目录来更新到当前的应用存储目录中
        File oldFolder = new File(dataRoot + oldAppDir);
        // isDirectory already implies exists, so the second check never changes the outcome.
        if (oldFolder.isDirectory() && oldFolder.exists()) {
            File newFolder = new File(appDir);
            File[] newFiles = newFolder.listFiles();
            // listFiles returns null when appDir is not a readable directory. Together with the
            // exists check, both null and zero entries count as empty.
            if (newFolder.exists() && (newFiles == null || newFiles.length == 0)) {
                // 先删除原有空的存储目录
                FileUtils.DeleteFolder(appDir, null);
                FileUtils.DeleteFolder(externalAppDir + "routeThumb/", null);
                // 更新一些目录信息
                File nfFolder = new File(externalAppDir + "route/");
                nfFolder.renameTo(new File(externalTrackDir));
                // 直接修改旧的存储空间名称
                oldFolder.renameTo(newFolder);
                // 创建一些新的目录结构
                FileUtils.createIfNoExists(imageDir);
                FileUtils.createIfNoExists(videoDir);
                FileUtils.createIfNoExists(trackDir);

                // 根据原来的命名规则来更新
                File oldImgDir = new File(appDir + "img.ddpai/");
                // The old image folder becomes the default "other" image folder under the current
                // pattern.
                oldImgDir.renameTo(new File(imageDir + imageOtherPattern));

                // 视频文件路径
                File oldVideoDir = new File(appDir + "video.ddpai/");
                oldVideoDir.renameTo(new File(videoDir + videoOtherPattern));

                // 轨迹相关
                File oldRouteDir = new File(appDir + "route.ddpai/");
                File[] oldRouteFiles = oldRouteDir.listFiles();
                if (oldRouteFiles != null) {
                    for (File subFile : oldRouteFiles) {
                        // Each old device subfolder name fills the "other" slot. For example,
                        // route-folder entry "cam1" moves to trackDir plus the track pattern
                        // ending in "cam1/".
                        String reName = trackOtherPattern.replace("other", subFile.getName());
                        // This local tmpDir hides the static field of the same name inside the
                        // loop.
                        File tmpDir = new File(trackDir + reName);
                        subFile.renameTo(tmpDir);
                    }

                    FileUtils.DeleteFolder(appDir + "route.ddpai/", null);
                }
            }
        }
	}

	public boolean isCacheDirty(){
		// This is the same test as isExpired, using the host's stored storage size as the
		// threshold.
		return !mCacheManager.hasEnoughSpace(host.deviceStore.appStorageSize);
	}

	public long getCacheSize() {
	    // The size covers everything under cacheDir, including the video cache folder.
	    return FileUtils.getFileSize(new File(cacheDir));
	}

	/**
	 * Deleting cacheDir also removes cache/video/, which prepareVideoCache handed to the player.
	 * cacheDir and the video cache folder are recreated here.
	 */
	public void clearCache() {
		FileUtils.DeleteFolder(cacheDir, null);
		File cacheFile = new File(cacheDir);
		cacheFile.mkdirs();
		// The video cache folder is recreated at the current videoCacheDir. Before
		// prepareVideoCache has run, that is the initial value without a trailing slash.
		FileUtils.createIfNoExists(videoCacheDir);
		// SingleFileCache.initDir runs again after the deletion, just as updatePathsForPackage
		// runs it after changing paths.
		SingleFileCache.initDir();
	}

	public boolean refreshCacheState(){
		// The value is true when there is enough space. The same value is posted to host and then
		// returned.
		boolean dirty = !isExpired(host.deviceStore.appStorageSize);
		host.sendMessage(131331, Boolean.valueOf(dirty), false);
		return dirty;
	}

    /* ==================管理视频缓存========================== */
    /**
     * 准备视频缓存
     */
    public  void prepareVideoCache() {
        // Rebuilt from the current cacheDir, so the video cache follows a rebased tmpDir. Each
        // call wipes any cached video before recreating the folder. Then the player's data path
        // and cache path are both set to this one folder.
        videoCacheDir = cacheDir + "video/";
        // 删除之前的缓存文件夹
        FileUtils.DeleteFolder(videoCacheDir, null);
        // 重新创建文件夹
        FileUtils.createIfNoExists(videoCacheDir);
        // 设置底层缓存路径
        PlayerConfig.setDataPath(videoCacheDir);
        PlayerConfig.setCachePath(videoCacheDir);
    }

}

/*
 * Holds one update package record with paired full and incremental variants: URLs, local paths,
 * versions, block ids, sizes, checksums, per-language descriptions and download state. Records are
 * ordered by updateType alone. resetDownload clears the chosen variant's block progress, deletes
 * its local file and marks it not downloaded. isDownloadComplete compares each done flag with the
 * file on disk. It resets any variant whose flag is unset or whose file is gone, so flags and disk
 * agree after the call.
 */
package com.bririrex.app.sdk.bz.update.model;

import java.io.File;

/**
 * 更新信息
 */
public class UpdateInfo implements Comparable{
    /** 记录id */
    public int id;
    /** 设备型号 */
    public String model;
    /** 下载链接 */
    public String downloadUrl;
    /** 增量下载链接 */
    public String downPartLoadUrl;
    /** 文件本地路径 */
    public String localFilePath = "";
    /** 增量文件本地路径 */
    public String localPartFilePath = "";
    /** 文件名 */
    public String fileName;
    /** 增量文件名 */
    public String filePartName;
    /** 版本号 */
    public String version = "";
    /** 增量包版本号 */
    public String partVersion = "";
    /** 文件下载的id */
    public String blockId;
    /** 增量文件下载的id */
    public String blockPartId;
    /** 文件已经下载的大小 */
    public String blockDownSize;
    /** 增量文件已经下载的大小 */
    public String blockPartDownSize;
    /** 文件md5码 */
    public String md5Code = "";
    /** 增量md5码 */
    public String md5PartCode = "";
    /** 是否下载完成 */
    public boolean isDownload;
    /** 增量文件是否下载完成 */
    public boolean isPartDownload;
    /** 文件大小 */
    public long fileSize = 0;
    /** 增量文件大小 */
    public long partFileSize = 0;

    /** 版本描述信息大小 */
    public long descSize = 0;
    /** 增量版本描述信息大小 */
    public long descPartSize = 0;

    /** 版次时间 */
    public long bigUpdateTime = 0;
    /** 版本时间 */
    public long smallUpdateTime = 0;
    /** 更新类型 */
    public int updateType = -1;
    /** 版本描述信息 */
    public String des;
    /** 版本描述信息  英-en */
    public String desEn;
    /** 版本描述信息  法-fr */
    public String desFr;
    /** 版本描述信息  中-cn*/
    public String desCn;
    /** 版本描述信息  中-cnt*/
    public String desCnt;
    /** 版本描述信息  意-it */
    public String desIt;
    /** 版本描述信息  葡-pt */
    public String desPt;
    /** 版本描述信息  西-es*/
    public String desEs;
    /** 版本描述信息  俄-ru*/
    public String desRu;
    /** 版本描述信息  德-de*/
    public String desDe;
    /** 已下载大小*/
    public long curDownloadSize;
    /** 增量版本已下载大小*/
    public long curPartDownloadSize;
    /**全量包 下载异常码 */
    public int downErrcode = 0;
    /**增量包 下载异常码*/
    public int partDownErrcode = 0;
    /**全量包 下载状态*/
    public int downLoadStatus = 4;
    /**增量包 下载状态*/
    public int partDownLoadStatus = 4;
    /**App是否需要更新 */
    public boolean isNeedUpdate = false;
    /** 支持的最小设备版本*/
    public String modelVersion = "";
    /** 提示类型 */
    public int suggest;

    /**
     * Casts the argument to UpdateInfo, so comparing with another type throws ClassCastException;
     * version and times play no part in the order.
     */
    @Override
    public int compareTo(Object o) {
        UpdateInfo ui = (UpdateInfo)o;
        return compareUpdateType(ui);
    }

    /** 比较升级包类型 */
    public int compareUpdateType(UpdateInfo ui) {
        // Returns exactly 1, -1 or 0; for example, types 2 vs 1 give 1 and 1 vs 1 give 0.
        if (updateType > ui.updateType) {
            return 1;
        }
        return updateType < ui.updateType ? -1 : 0;
    }

    /**
     * 重置下载信息
     * @param type 1:全量包, 2:增量包, 其他:全部
     */
    public void resetDownload(int type) {
        // Type 3 and every other value clear both variants, so resetDownload(0) wipes the full and
        // incremental downloads alike.
        switch (type) {
            case 1:
                clearFullDownload();
                break;
            case 2:
                clearPartDownload();
                break;
            case 3:
            default:
                clearFullDownload();
                clearPartDownload();
                break;
        }
    }

    /**
     * Empties the full package's block id and downloaded size, deletes the file at localFilePath
     * if it exists, and zeroes progress. A null localFilePath makes new File throw
     * NullPointerException.
     */
    private void clearFullDownload() {
        blockId = "";
        blockDownSize = "";
        File file = new File(localFilePath);
        if (file.exists()) {
            file.delete();
        }
        isDownload = false;
        curDownloadSize = 0;
    }

    /**
     * Same reset for the incremental package, except that a null localPartFilePath is tolerated:
     * no File is built and deletion is skipped.
     */
    private void clearPartDownload() {
        blockPartId = "";
        blockPartDownSize = "";
        File partFile = null;
        if (localPartFilePath != null) {
            partFile = new File(localPartFilePath);
        }
        if (partFile != null && partFile.exists()) {
            partFile.delete();
        }
        isPartDownload = false;
        curPartDownloadSize = 0;
    }

    /**
     * 是否下载完成,会校验文件存在性,如果下载信息与实际文件不一致会同时更新下载信息
     * @param type 1:全量包, 2:增量包, 3:全部
     */
    public boolean isDownloadComplete(int type) {
        File file;
        switch (type) {
            case 1:
                // Complete only when the flag is set and the file still exists. An unset flag or a
                // missing file clears the full download state, and the method returns false.
                if (isDownload) {
                    file = new File(localFilePath);
                    if (file.exists()) {//检测本地文件是否存在
                        return true;
                    }
                }
                clearFullDownload();
                break;
            // Same check for the incremental package, using isPartDownload and localPartFilePath.
            case 2:
                if (isPartDownload) {
                    file = new File(localPartFilePath);
                    if (file.exists()) {
                        return true;
                    }
                }
                clearPartDownload();
                break;
            case 3:
                // True only when both variants are flagged and both files are present on disk.
                if (isDownload) {
                    file = new File(localFilePath);
                    if (file.exists()) {
                        if (isPartDownload) {
                            file = new File(localPartFilePath);
                            if (file.exists()) {
                                return true;
                            }
                        }
                    }
                }
                // 只重置未完成的包
                isDownloadComplete(1);
                // The results of these calls are ignored; each one resets only the variant that
                // fails its own check. For example, a present full file with isPartDownload false
                // resets just the incremental state, and case 3 still returns false.
                isDownloadComplete(2);
                break;
            // Unknown types change nothing and report the download as not complete.
            default:
                break;
        }
        return false;
    }

    @Override
    public String toString() {
        // Lists every field for logging; string fields are wrapped in quotes, so a null string
        // prints as 'null'.
        return "UpdateInfo{" +
                "id=" + id +
                ", model='" + model + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downPartLoadUrl='" + downPartLoadUrl + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", localPartFilePath='" + localPartFilePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePartName='" + filePartName + '\'' +
                ", version='" + version + '\'' +
                ", partVersion='" + partVersion + '\'' +
                ", blockId='" + blockId + '\'' +
                ", blockPartId='" + blockPartId + '\'' +
                ", blockDownSize='" + blockDownSize + '\'' +
                ", blockPartDownSize='" + blockPartDownSize + '\'' +
                ", md5Code='" + md5Code + '\'' +
                ", md5PartCode='" + md5PartCode + '\'' +
                ", isDownload=" + isDownload +
                ", isPartDownload=" + isPartDownload +
                ", fileSize=" + fileSize +
                ", partFileSize=" + partFileSize +
                ", descSize=" + descSize +
                ", descPartSize=" + descPartSize +
                ", bigUpdateTime=" + bigUpdateTime +
                ", smallUpdateTime=" + smallUpdateTime +
                ", updateType=" + updateType +
                ", des='" + des + '\'' +
                ", desEn='" + desEn + '\'' +
                ", desFr='" + desFr + '\'' +
                ", desCn='" + desCn + '\'' +
                ", desCnt='" + desCnt + '\'' +
                ", desIt='" + desIt + '\'' +
                ", desPt='" + desPt + '\'' +
                ", desEs='" + desEs + '\'' +
                ", desRu='" + desRu + '\'' +
                ", desDe='" + desDe + '\'' +
                ", curDownloadSize=" + curDownloadSize +
                ", curPartDownloadSize=" + curPartDownloadSize +
                ", downErrcode=" + downErrcode +
                ", partDownErrcode=" + partDownErrcode +
                ", downLoadStatus=" + downLoadStatus +
                ", partDownLoadStatus=" + partDownLoadStatus +
                ", isNeedUpdate=" + isNeedUpdate +
                ", modelVersion='" + modelVersion + '\'' +
                ", suggest=" + suggest +
                '}';
    }
}

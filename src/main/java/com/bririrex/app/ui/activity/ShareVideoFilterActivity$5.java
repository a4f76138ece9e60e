/*
 * Loads the watermark templates in the background and then shows them in the activity's watermark
 * strip. loadWatermarks fills the activity's shared watermarkModels list. It reads from the
 * watermark manager's list, falls back to a cached copy, and finally falls back to a single
 * default model. Its Boolean result is what doPost casts and hands to applyWatermarks.
 * applyWatermarks binds the model list to the list view.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkRes;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.CacheHolder;

import java.util.Collections;
import java.util.Objects;

class ShareVideoFilterActivity$5 extends VTask
{
    /**
     * Owning activity; this task reads its watermarkManager and appends to its watermarkModels and
     * watermarkList.
     */
    final ShareVideoFilterActivity activity;

    ShareVideoFilterActivity$5(ShareVideoFilterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doBackground(Object param)
    {
        return loadWatermarks((Objects) param);
    }

    @Override
    protected void doPost(Object result)
    {
        applyWatermarks((Boolean) result);
    }
    
    protected Boolean loadWatermarks(Objects params) {
        boolean loaded = true;
        // First fallback: an empty or missing manager list is replaced by the list cached under
        // "obj_watermark_list", the key onDestroy saves to.
        if(this.activity.watermarkManager.watermarkList == null || this.activity.watermarkManager.watermarkList.size() <= 0) {
            VLog.v("ShareVideoFilterActivity", "watermarkResList == null,  network fail");
            this.activity.watermarkManager.watermarkList = CacheHolder.thumbCache.getObjectList("obj_watermark_list", WatermarkRes.class);
        }
        // Re-checked because the cache can also return null or an empty list; then only the
        // default model (when readable) is added and the result is false.
        if(this.activity.watermarkManager.watermarkList == null || this.activity.watermarkManager.watermarkList.isEmpty()) {
            VLog.v("ShareVideoFilterActivity", "watermarkResList == null,  local fail");
            WatermarkModel defaultModel = this.activity.loadDefaultWatermark();
            if(defaultModel != null) {
                this.activity.watermarkModels.add(defaultModel);
            }

            // false tells the caller that only the default watermark, if any, was loaded.
            loaded = false;
        }
        else {
            VLog.v("ShareVideoFilterActivity", "watermarkResList size=" + this.activity.watermarkManager.watermarkList.size());
            // Sorted by WatermarkRes's natural order, so models are appended to watermarkModels in
            // that order.
            Collections.sort(this.activity.watermarkManager.watermarkList);
            java.util.Iterator iterator = this.activity.watermarkManager.watermarkList.iterator();
            while(iterator.hasNext()) {
                WatermarkRes res = (WatermarkRes)iterator.next();
                // Entries with status 0 are skipped.
                if(res.status != 0) {
                    WatermarkModel model = this.activity.watermarkManager.readWatermarkModel(res.path, false);
                    if(model != null) {
                        if(model.isTemplateValid()) {
                            this.activity.watermarkModels.add(model);
                        }
                        else {
                            // An invalid template is not shown this time: its local folder is
                            // deleted and a fresh download is requested by the same path.
                            FileUtils.DeleteFolder(model.localUrl, null);
                            SdkManager.getInstance().watermarkMgr.downloadWatermark(res.path);
                        }
                    }
                }
            }
        }

        return Boolean.valueOf(loaded);
    }

    protected void applyWatermarks(Boolean loaded)
    {
        // Built whether or not loading succeeded, so a default-only list still appears.
        this.activity.watermarkAdapter = new ShareVideoFilterActivity.WatermarkAdapter(this.activity, this.activity.watermarkModels);
        this.activity.watermarkList.setAdapter(this.activity.watermarkAdapter);
    }
    
}

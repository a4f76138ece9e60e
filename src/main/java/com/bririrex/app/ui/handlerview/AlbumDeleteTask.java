package com.bririrex.app.ui.handlerview;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.utils.bean.VTask;

import java.text.MessageFormat;
import java.util.HashSet;

/**
 * Deletes the files selected in an AlbumListDisplay in the background, with a progress dialog,
 * then takes them out of the shown list.
 */
class AlbumDeleteTask extends VTask {
   final AlbumListDisplay display;
   HashSet<VBaseFile> selectedItems;
   
   AlbumDeleteTask(AlbumListDisplay display) {
      this.display = display;
   }
   
   protected Void deleteFiles(Void unused) {
      this.display.mediaCacheManager.deleteItemsWithProgress(this.selectedItems, new ResultCallback() {
         @Override
         public Object onResult(Object o) {
            int count = ((Integer)o).intValue();
            // Percent of selected files deleted so far. For example, 3 of 8 gives 37.5, which is
            // truncated to 37.
            int percent = (int)((count * 1.0F / (float)selectedItems.size()) * 100F);
            display.updateProgress(percent, count, selectedItems.size());
            return null;
         }
      });
      return null;
   }
   
   /**
    * The adapter is invalidated before the list changes and notified after.
    */
   protected void refreshAfterDelete(Void unused) {
      this.display.dayListAdapter.notifyDataSetInvalidated();
      for (VBaseFile file : this.selectedItems) {
         this.display.fileList.remove(file);
      }
      this.display.dayListAdapter.notifyDataSetChanged();
      // The progress dialog is closed before onDeleteFinished runs.
      this.display.hideProgress(true, this.display.getText(R.string.dialog_delete_finish_des));
      this.display.onDeleteFinished();
   }
   
   @Override
   protected Object doBackground(Object o) {
      return this.deleteFiles((Void)o);
   }
   
   @Override
   protected void doPost(Object o) {
      this.refreshAfterDelete((Void)o);
   }
   
   @Override
   protected void doPre() {
      this.display.showProgress(MessageFormat.format(this.display.getText(R.string.dialog_operate_file_des), this.display.getText(R.string.dialog_operate_file_delete)));
      // The background delete works on its own copy of selectedFiles, so later checkbox changes do
      // not alter which files it deletes. The set also drops duplicates.
      this.selectedItems = new HashSet<VBaseFile>();
      this.selectedItems.addAll(this.display.selectedFiles);
   }
}

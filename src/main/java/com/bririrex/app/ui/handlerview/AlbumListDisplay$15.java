package com.bririrex.app.ui.handlerview;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.utils.bean.VTask;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;

class AlbumListDisplay$15 extends VTask {
   final AlbumListDisplay display;
   HashSet<VBaseFile> selectedItems;
   
   AlbumListDisplay$15(AlbumListDisplay display) {
      this.display = display;
   }
   
   protected Void deleteFiles(Void unused) {
      this.display.mediaMgr.deleteFiles(this.selectedItems, new AlbumListDisplay$15$1(this));
      return null;
   }
   
   /**
    * The adapter is invalidated before the lists change and notified after. Groups whose list is
    * missing or empty are left as they are.
    */
   protected void refreshAfterDelete(Void unused) {
      this.display.adapter.notifyDataSetInvalidated();
      for (VBaseFile file : this.display.checkedItems) {
         this.display.fileList.remove(file);
         List<VBaseFile> list = this.display.groupedFiles.get(file.groupKey);
         if (list != null && !list.isEmpty()) {
            for (VBaseFile item : list) {
               if (item.equals(file)) {
                  list.remove(item);
               }
            }
            this.display.groupedFiles.put(file.groupKey, list);
         }
         List<VBaseFile> allList = this.display.allGroupedFiles.get(file.groupKey);
         if (allList != null && !allList.isEmpty()) {
            for (VBaseFile item : allList) {
               if (item.equals(file)) {
                  allList.remove(item);
               }
            }
            this.display.allGroupedFiles.put(file.groupKey, allList);
         }
      }
      this.display.adapter.notifyDataSetChanged();
      AlbumListDisplay owner = this.display;
      // The progress dialog is closed before onDeleteFinished runs.
      owner.hideProgress(true, owner.getText(R.string.dialog_delete_finish_des));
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
      AlbumListDisplay owner = this.display;
      owner.showProgress(MessageFormat.format(owner.getText(R.string.dialog_operate_file_des), this.display.getText(R.string.dialog_operate_file_delete)));
      // The background delete works on its own copy of checkedItems, so later checkbox changes do
      // not alter which files it deletes. The set also drops duplicates.
      this.selectedItems = new HashSet<VBaseFile>();
      this.selectedItems.addAll(this.display.checkedItems);
   }
}

package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.callback.ResultCallback;

class AlbumListDisplay$15$1 implements ResultCallback {
   final AlbumListDisplay$15 task;
   
   AlbumListDisplay$15$1(AlbumListDisplay$15 task) {
      this.task = task;
   }
   
   @Override
   public Object onResult(Object o) {
      int count = ((Integer)o).intValue();
      float f = (float)count;
      // Percent of selected files deleted so far. For example, 3 of 8 gives 37.5, which is
      // truncated to 37.
      int percent = (int)((f * 1.0F / (float)this.task.selectedItems.size()) * 100F);
      AlbumListDisplay$15 owner = this.task;
      owner.display.updateProgress(percent, count, owner.selectedItems.size());
      return null;
   }
}

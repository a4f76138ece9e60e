/*
 * Holds a list of dialogs behind a lazily created singleton guarded by double-checked locking;
 * getDialog returns the first entry cast to VariousDialog, or null when the list is empty.
 */
package com.ym.ecpark.obd.dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogsQueue {

  private List dialogList = new ArrayList<>();
  private static DialogsQueue instance;

  private DialogsQueue() {
    //Empty
  }

  public static DialogsQueue getInstance() {
    if (instance == null) {
      synchronized (DialogsQueue.class) {
        if (instance == null) {
          instance = new DialogsQueue();
        }
      }
    }
    return instance;
  }

  public VariousDialog getDialog() {
    if (dialogList.size() > 0) {
      return (VariousDialog) dialogList.get(0);
    }
    return null;
  }

}

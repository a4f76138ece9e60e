/*
 * Listener contract for a transfer: it receives the file name, total and progress counts, text
 * messages and errors, and it answers whether the transfer should be cancelled.
 */
package com.bririrex.app.sdk.callback;

import com.bririrex.app.sdk.transport.exception.DownloadError;

public abstract interface TransferCallback {
  public abstract boolean isCancelled();

  public abstract void onError(DownloadError error);

  public abstract void onFileName(String fileName);

  public abstract void onMessage(String message);

  public abstract void onProgress(long progress);

  public abstract void onTotal(long total);
}

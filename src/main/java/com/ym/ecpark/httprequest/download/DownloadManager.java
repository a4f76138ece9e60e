/*
 * Downloads a URL to a temporary file with resume support, renames it to a final name, and reports
 * DownloadInfo progress to an observer on the Android main thread. download builds an Rx chain
 * that runs on the io scheduler: createDownInfo fetches the total length, getRealFileName picks
 * the target name and starting progress, and DownloadSubscribe sends the ranged request and writes
 * the file. The downCalls map is keyed by URL and locked by synchronizing on itself; it holds each
 * running Call so cancel can stop it and a repeat download of the same URL is skipped.
 */
package com.ym.ecpark.httprequest.download;

import com.albetor.sdk.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.OkHttp3Instrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ym.ecpark.httprequest.utils.IOUtil;
import com.ym.ecpark.obd.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
@NBSInstrumented
public class DownloadManager {

  /**
   * Created lazily; getInstance loops on compareAndSet, so racing threads all get the one instance
   * that won and the losing object is dropped.
   */
  private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();
  private OkHttpClient mClient;

  private HashMap<String, Call> downCalls;//用来存放各个下载的请求

  public static DownloadManager getInstance() {//获取单例
    for (; ; ) {
      DownloadManager instance = INSTANCE.get();
      if (instance != null) {
        return instance;
      }
      instance = new DownloadManager();
      if (INSTANCE.compareAndSet(null, instance)) {
        return instance;
      }
    }
  }

  private DownloadManager() {
    downCalls = new HashMap<>();
    // 创建OkHttpClient对象
    mClient = NBSOkHttp3Instrumentation.builderInit().build();
  }

  /**
   * 开始下载
   */
  public void download(String url, final String fileName, String tempName, DownLoadObserver observer) {
    Observable.just(url)
        .filter(s -> {
          synchronized (downCalls) {
            return !downCalls.containsKey(s);
          }
        })
        .flatMap((Function<String, ObservableSource<DownloadInfo>>) s -> Observable.just(createDownInfo(s, fileName)))
        .map(new Function<DownloadInfo, DownloadInfo>() {
          @Override
          public DownloadInfo apply(DownloadInfo o) throws Exception {
            return getRealFileName(o);
          }
        })
        .flatMap((Function<DownloadInfo, ObservableSource<DownloadInfo>>) downloadInfo -> Observable.create(new DownloadSubscribe(downloadInfo, tempName)))
        .subscribeOn(Schedulers.io())              //在子线程中执行Http请求
        .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理下载进度
        .subscribe(observer);
  }


  /**
   * 取消下载
   * @param url
   */
  public void cancel(String url) {
    synchronized (downCalls) {
      Call call = downCalls.get(url);
      if (call != null) {
        call.cancel();//取消
      }
      downCalls.remove(url);
    }
  }


  @Instrumented
  private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

    private DownloadInfo downloadInfo;
    private String temName;

    public DownloadSubscribe(DownloadInfo downloadInfo, String temName) {
      this.downloadInfo = downloadInfo;
      this.temName = temName;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
      String url = downloadInfo.getUrl();
      long downloadLength = downloadInfo.getProgress();//已经下载好的长度
      long contentLength = downloadInfo.getTotal();//文件的总长度
      //初始进度信息
      e.onNext(downloadInfo);

      // For example, progress 1000 and total 5000 give bytes=1000-5000, while an unknown total of
      // -1 gives the open range bytes=1000-.
      Request request = new Request.Builder()
          //确定下载的范围,添加此头,则服务器就可以跳过已经下载好的部分
          .addHeader("RANGE", "bytes=" + downloadLength + "-" + (contentLength > 0 ? String.valueOf(contentLength) : ""))
          .url(url)
          .build();
      Call call = !(mClient instanceof OkHttpClient) ? mClient.newCall(request) : OkHttp3Instrumentation.newCall(mClient, request);
      // The filter in download checked the map without holding the lock up to this point, so the
      // check is repeated here; if another subscription registered the URL in the meantime, this
      // one completes without downloading.
      synchronized (downCalls) {
        if (downCalls.containsKey(url)) {
          e.onComplete();
          return;
        }
        downCalls.put(url, call);//把这个请求添加到downCalls里,方便取消
      }

      File file = new File(temName);
      InputStream is = null;
      FileOutputStream fos = null;
      try {
        final Response response = call.execute();
        if (!response.isSuccessful()) {
          response.close();
          throw new IOException("Unexpected response code " + response.code());
        }
        // A 206 reply carries only the requested range; any other reply carries the whole body.
        boolean append = response.code() == 206;
        // A full 200 body overwrites the temp file from the start, so the counted progress
        // restarts at zero.
        if (!append) {
          downloadLength = 0;
        }
        is = response.body().byteStream();
        fos = new FileOutputStream(file, append);
        byte[] buffer = new byte[1024 * 8 + 2];//缓冲数组
        int len;
        // Each chunk read updates progress and emits the same DownloadInfo object again; a cancel
        // makes execute or this read throw IOException, which ends the stream with an error.
        while ((len = is.read(buffer)) != -1) {
          fos.write(buffer, 0, len);
          downloadLength += len;
          downloadInfo.setProgress(downloadLength);
          e.onNext(downloadInfo);
        }
        fos.flush();
      } finally {
        //下载完成
        synchronized (downCalls) {
          // The entry is removed only if it is still this call, so a later download of the same
          // URL, registered after a cancel, keeps its entry.
          if (downCalls.get(url) == call) {
            downCalls.remove(url);
          }
        }
        //关闭IO流
        IOUtil.closeAll(is, fos);
      }
      //重命名
      if (file.renameTo(new File(downloadInfo.getFileName()))){
        // onComplete is sent only if the temp file is renamed to the final name. If the rename
        // fails, the stream ends with an error.
        e.onComplete();//完成
      } else {
        throw new IOException("Could not rename " + file + " to " + downloadInfo.getFileName());
      }
    }
  }

  //重命名
  private DownloadInfo getRealFileName(final DownloadInfo downloadInfo) {
    // Looks in the app files directory for the chosen name; when the total is known, a file at
    // least that long counts as finished, so numbered names are tried until one is shorter or
    // missing. For example, a.apk with total 5000 and a complete a.apk yields a(1).apk with
    // progress 0.
    String fileName = downloadInfo.getFileName();
    long downloadLength = 0, contentLength = downloadInfo.getTotal();
    File file = new File(AppContext.getInstance().getFilesDir(), fileName);
    if (file.exists()) {
      //找到了文件,代表已经下载过,则获取其长度
      downloadLength = file.length();
    }
    //之前下载过,需要重新来一个文件
    int i = 1;
    // 总长度未知时不查找新文件名
    while (contentLength > 0 && downloadLength >= contentLength) {
      //生成新的文件名
      int dotIndex = fileName.lastIndexOf(".");
      // Each candidate is built from the original name, not from the previous candidate: a.apk
      // gives a(1).apk, then a(2).apk; readme gives readme(1); a.tar.gz gives a.tar(1).gz.
      String fileNameOther;
      if (dotIndex == -1) {
        fileNameOther = fileName + "(" + i + ")";
      } else {
        fileNameOther = fileName.substring(0, dotIndex)
            + "(" + i + ")" + fileName.substring(dotIndex);
      }
      File newFile = new File(AppContext.getInstance().getFilesDir(), fileNameOther);
      downloadLength = newFile.length();
      downloadInfo.setFileName(fileNameOther);
      i++;
    }
    //设置已下载的长度
    downloadInfo.setProgress(downloadLength);
    return downloadInfo;
  }

  private DownloadInfo createDownInfo(String url, String fileName) {
    DownloadInfo downloadInfo = new DownloadInfo(url);
    long contentLength = getContentLength(url);//获得文件大小
    downloadInfo.setTotal(contentLength);
    downloadInfo.setFileName(fileName);
    return downloadInfo;
  }

  /**
   * Issues a GET only to read the body length, then closes the response; a failed request, a
   * non-success code, an unknown length (-1 from OkHttp) or a zero length all give -1.
   */
  private long getContentLength(String downloadUrl) {
    Request request = new Request.Builder()
        .url(downloadUrl)
        .build();
    try {
      OkHttpClient mOkHttpClient = this.mClient;
      Response response = (!(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(mOkHttpClient, request)).execute();
      if (response != null && response.isSuccessful()) {
        long contentLength = response.body().contentLength();
        response.close();
        return contentLength == 0 ? -1 : contentLength;
      } else if (response != null) {
        response.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return -1;
  }

}

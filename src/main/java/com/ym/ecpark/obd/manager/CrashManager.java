/*
 * Sets up the Bugly crash reporter (CrashReport) and passes it data, through a lazily created
 * singleton bound to the application context. The init method must run first; it reads the current
 * process name from /proc so that only the process named after the package uploads reports.
 * setUserId and uploadThrowable pass data straight to CrashReport, and they skip empty ids and
 * null throwables.
 */
package com.ym.ecpark.obd.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.AppContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CrashManager {
   private static CrashManager sInstance;
   private Context mContext;

   private CrashManager(Context context) {
      // getInstance passes AppContext.getInstance(), so this fails if the application context is
      // not yet available.
      if (context == null) {
         throw new IllegalArgumentException("context can not be null");
      }
      this.mContext = context;
   }

   public static CrashManager getInstance() {
      if (sInstance == null) {
         // Double-checked locking means only one instance is created even if several threads call
         // this at the same time.
         synchronized (CrashManager.class) {
            if (sInstance == null) {
               sInstance = new CrashManager(AppContext.getInstance());
            }
         }
      }
      return sInstance;
   }

   public void init() {
      initBugly();
   }

   private void initBugly() {
      if (mContext == null) {
         return;
      }

      String packageName = mContext.getPackageName();
      String processName = getProcessName(android.os.Process.myPid());
      CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
      // Reports upload from the main process, whose name equals the package name; a secondary
      // process named with the package name plus a suffix such as ":remote" does not upload. When
      // the name can't be read (null), uploading is allowed.
      strategy.setUploadProcess(processName == null || processName.equals(packageName));
      CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false, strategy);
      CrashReport.setUserSceneTag(mContext, 4192);
      CrashReport.putUserData(mContext, "versionCode", "9.99.99");
   }

   /**
    * 获取当前进程名
    */
   private String getProcessName(int pid) {
      BufferedReader reader = null;
      try {
         // /proc/<pid>/cmdline holds the process name ended by NUL bytes; readLine keeps those
         // bytes, and trim removes them because they are below the space character.
         reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
         String processName = reader.readLine();
         if (!TextUtils.isEmpty(processName)) {
            processName = processName.trim();
         }
         // An empty line is returned unchanged, and an empty file gives null.
         return processName;
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      } finally {
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (IOException exception) {
            exception.printStackTrace();
         }
      }
      // Any read failure returns null, which initBugly treats as permission to upload.
      return null;
   }

   public void setUserId(String id) {
      // Empty ids are not sent, so an earlier id set in CrashReport stays in place.
      if (StringUtil.isEmpty(id)) {
         return;
      }
      CrashReport.setUserId(id);
   }

   public void uploadThrowable(Throwable throwable) {
      if (throwable == null) {
         return;
      }
      CrashReport.postCatchedException(throwable);
   }
}

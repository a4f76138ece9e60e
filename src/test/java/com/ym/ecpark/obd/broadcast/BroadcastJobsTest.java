package com.ym.ecpark.obd.broadcast;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;
import com.ym.ecpark.obd.activity.sets.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

import stubs.backend.BackendStandin;

/** The app's update download, from the About screen to the install the finished download starts. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void finishedUpdateDownloadStartsTheInstall() throws Exception {
        UserSteps.signIn();
        Signature ours = new Signature("0a0b0c");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        BackendStandin.answer("upgrade", "{\"apkVersion\":{\"os\":\"android\",\"versionnostr\":\"9.9.0\",\"isCompulsionStatus\":0,"
                + "\"updateMode\":1,\"upgradeUrl\":\"http://127.0.0.1:1/czh.apk\",\"remarks\":\"新版本\"}}");
        AboutActivity about = open(AboutActivity.class);
        assertEquals("9.99.99", UserSteps.text(about, R.id.activity_sets_about_version)); // the installed version
        click(about, R.id.sets_about_chack_updata_rlayout);
        waitFor(() -> about.findViewById(R.id.tvDialogVersionBtnConfirm) != null);
        click(about, R.id.tvDialogVersionBtnConfirm); // the update is downloaded by DownloadManager

        // DownloadManager finishes the apk (signed like the installed app) and broadcasts DOWNLOAD_COMPLETE
        long id = CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads)).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{ours};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        waitFor(() -> CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id") == -1L);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ym.ecpark.obd.fileProvider", install.getData().getAuthority());
    }
}

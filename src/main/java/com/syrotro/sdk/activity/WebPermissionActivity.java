/*
 * Requests runtime permissions one at a time from a list of permission names passed in the
 * launching Intent, then finishes. onCreate reads the list. request asks for its first entry under
 * code 0x101. onRequestPermissionsResult drops that entry once it is granted and then asks for the
 * next one or finishes. A denial leads either to a rationale dialog or straight to finish. The
 * needRequest list is the only state these steps share.
 */
package com.syrotro.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * webview 需要权限的时候，申请权限
 */
public class WebPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private String TAG = WebPermissionActivity.class.getSimpleName();

    /**
     * Intent extra key. The caller puts an ArrayList of permission names under it, and onCreate
     * reads it with getStringArrayListExtra.
     */
    public final static String NEED_REQUEST = "needRequest";

    private List<String> needRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The empty list is replaced at once by the extra, so needRequest is null when the extra
        // is absent; the check below treats null and empty alike and finishes.
        needRequest = new ArrayList<>();
        needRequest = intent.getStringArrayListExtra(NEED_REQUEST);
        Log.e(TAG, "needRequest = " + needRequest);

        if (needRequest != null && needRequest.size() > 0) {
            request();
        } else {
            noneRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for 0x101 are handled, the code that request() uses.
        if (requestCode == 0x101) {
                // Checks the current grant state of the head of the list rather than grantResults;
                // the head is removed only if it also equals the first answered permission,
                // otherwise the same permission is requested again.
                if (ContextCompat.checkSelfPermission(WebPermissionActivity.this, needRequest.get(0)) == PackageManager.PERMISSION_GRANTED) {
                    if (needRequest.get(0).equals(permissions[0])) {
                        needRequest.remove(needRequest.get(0));
                    }
                    if (needRequest.size() == 0) {
                        noneRequest();
                    } else {
                        request();
                    }
                } else {
                    // True when the platform wants a rationale shown; the dialog's positive button
                    // re-requests the same head, while its negative button or cancelling the
                    // dialog finishes the activity.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, needRequest.get(0))) {
                        new AlertDialog.Builder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                noneRequest();
                            }
                        }).setMessage("该应用需要赋予相关的权限，不开启将无法正常工作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                request();
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Toast.makeText(WebPermissionActivity.this, "权限未开启，部分功能可能会运行奔溃", Toast.LENGTH_LONG).show();
                                noneRequest();
                            }
                        }).create().show();
                    } else {
                        // No rationale is wanted, for example after the user chose not to be asked
                        // again, so the activity finishes and shows a toast.
                        noneRequest();
                        Toast.makeText(WebPermissionActivity.this, "权限未开启，部分功能可能会运行奔溃", Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    /**
     * Requests only the head of the list per round; needRequest must be non-empty here, since
     * get(0) is read three times.
     */
    private void request() {
        Log.e(TAG, "剩余未申请的权限 = " + needRequest.toString());
        Log.e(TAG, "当前申请的权限 = " + needRequest.get(0));
        ActivityCompat.requestPermissions(WebPermissionActivity.this,
                new String[]{needRequest.get(0)},
                0x101);
    }

    private void noneRequest() {
        finish();
    }
}

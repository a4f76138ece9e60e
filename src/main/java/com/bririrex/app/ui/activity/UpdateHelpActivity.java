package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cam.ami_app.R;

/**
 * 升级各步骤的帮助(extra_help_index: 0 下载, 1 连接记录仪, 2 上传, 3 等待重启)
 */
public class UpdateHelpActivity extends AbsActionbarActivity {

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] helps = getResources().getStringArray(R.array.update_help_texts);
        int index = getIntent().getIntExtra("extra_help_index", 0);
        TextView helpText = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        helpText.setPadding(padding, padding, padding, padding);
        helpText.setText(index >= 0 && index < helps.length ? helps[index] : "");
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(helpText);
        setContentView(scrollView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.about_update_info);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the screen reached after a filtered image is saved. The path from the save_img_url extra
 * can be shared as an image through ShareUtils2, or the back-to-album button closes the screen.
 * Network-state notifications from the base class are ignored.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.ui.util.ShareUtils2;

/**
 * 图片滤镜完成页面
 */
public class ImgFilterDoneActivity extends InternetNeedActivity implements View.OnClickListener {
    private TextView shareButton;
    private TextView backAlbumButton;
    private String imageUrl;

    private void bindClickListeners() {
        shareButton.setOnClickListener(this);
        backAlbumButton.setOnClickListener(this);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onNetworkAvailable(boolean isNetworkOk) {

    }

    @Override
    public void onClick(View v) {
        // The stored path is turned into a file URL and parsed into a Uri before sharing. imageUrl
        // is null if the starting intent carried no save_img_url extra.
        if (v.getId() == R.id.btn_share)
            ShareUtils2.getInstance().shareMedia(this, false, "",
                    Uri.parse(VImage.toFileUrl(imageUrl)), ShareUtils2.TYPE_IMAGE);
        else if (v.getId() == R.id.btn_back_album)
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_filter_done_layout);

        getSupportActionBar().setTitle(R.string.comm_btn_subtitles);
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("save_img_url");
        shareButton = (TextView) findViewById(R.id.btn_share);
        backAlbumButton = (TextView) findViewById(R.id.btn_back_album);
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and the item is still passed on to the superclass handler
        // afterwards.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Plays one video: the address comes from the VIDEO_URL intent extra, or a fixed sample address
 * when that extra is absent or empty, and a VideoView with a MediaController streams it. A
 * progress bar stays visible from setup until the player is prepared or reports an error. When
 * playback completes it starts again, so the clip loops until the back button finishes the
 * activity. Pausing the activity pauses playback, and destroying it stops playback.
 */
package com.ym.ecpark.obd.zmx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ym.ecpark.obd.R;

public class MainActivity extends AppCompatActivity {
    private VideoView videoView;
    private Button btnBack;
    private ProgressBar progressBar;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 获取传递的视频URL
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("VIDEO_URL");

        // 如果未传递，使用默认视频
        if (videoUrl == null || videoUrl.isEmpty()) {
            // Null and the empty string both reach this branch, so Uri.parse below always gets a
            // non-empty string.
            videoUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4";
        }

        // 初始化视图
        videoView = findViewById(R.id.videoView);
        btnBack = findViewById(R.id.btnBack);
        progressBar = findViewById(R.id.progressBar);

        // 返回按钮点击事件
        btnBack.setOnClickListener(v -> finish());

        // 设置视频控制器
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        // 显示加载动画
        progressBar.setVisibility(View.VISIBLE);

        // 设置视频源
        videoView.setVideoURI(Uri.parse(videoUrl));

        // 视频准备完成监听
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(View.GONE);
            // The spinner is hidden and playback started in the same callback, so the loading
            // indicator stays up exactly until the stream is prepared.
            videoView.start();
        });

        // 视频播放出错处理
        videoView.setOnErrorListener((mp, what, extra) -> {
            Log.e("VideoViewError", "播放出错: what=" + what + ", extra=" + extra);
            Toast.makeText(MainActivity.this,
                    "播放出错，请检查网络或视频格式", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            // Returning true also keeps the completion listener from being called for this error,
            // so the loop below does not restart a failed source.
            return true; // 表示错误已处理
        });

        // 视频播放完成监听
        videoView.setOnCompletionListener(mp -> {
            videoView.start(); // 简单重新播放
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isPlaying check means an activity paused while still buffering, or after an error,
        // leaves the player alone.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}

package com.ym.ecpark.obd.zmx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.obd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player2.widget.IjkVideoView;

/** A recorder video from the Wi-Fi album plays in the ZMX player. */
@RunWith(RobolectricTestRunner.class)
public class ZMXPlayerActivityTest {

    @Test
    public void albumVideoPlays() throws Exception {
        File video = File.createTempFile("VD_2020-06-15_173809", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean = new ZMXWifiAlbumResponse.ZMXWifiAlbumBean();
        bean.url = video.getPath();
        bean.name = video.getName();
        List<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> album = new ArrayList<>();
        album.add(bean);

        // as the album's item click starts it
        Intent intent = ZMXPlayerActivity.newIntent(RuntimeEnvironment.getApplication(), bean.url, bean.name, album, null);
        ZMXPlayerActivity player = Robolectric.buildActivity(ZMXPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        IjkVideoView view = player.findViewById(R.id.ijk_video_view);
        assertTrue(view.isPlaying());
    }
}

package com.ym.ecpark.obd.zmx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.obd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.backend.BackendStandin;

/** The recorder's video album, read from the device over its Wi-Fi; a tap plays the video. */
@RunWith(RobolectricTestRunner.class)
public class ZMXWifiAlbumActivityTest {

    @BeforeClass
    public static void startDevice() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void albumListsTheDeviceVideosAndPlaysOne() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("videoList", "[{\"url\":\"http://127.0.0.1/VD_1.mp4\",\"name\":\"VD_1.mp4\",\"createTime\":1592213889000},"
                + "{\"url\":\"http://127.0.0.1/VD_2.mp4\",\"name\":\"VD_2.mp4\",\"createTime\":1592213889000}]");

        ZMXWifiAlbumActivity album = Robolectric.buildActivity(ZMXWifiAlbumActivity.class).setup().get();
        RecyclerView list = album.findViewById(R.id.rvActWifiAlbumList);
        // without Wi-Fi the list is asked for after 3.6 s, then the answer comes back
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // one date header, then the two videos
        assertEquals(3, list.getAdapter().getItemCount());

        list.scrollToPosition(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZMXPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/VD_2.mp4", next.getStringExtra("videoPath"));
    }
}

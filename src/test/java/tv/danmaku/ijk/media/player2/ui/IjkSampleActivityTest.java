package tv.danmaku.ijk.media.player2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import tv.danmaku.ijk.media.player2.R;
import tv.danmaku.ijk.media.player2.widget.IjkVideoView;

/** The sample player screen opens a local video file and plays it; an empty path closes it. */
@RunWith(RobolectricTestRunner.class)
public class IjkSampleActivityTest {

    @Test
    public void opensAndPlaysLocalFileThenPausesWithTheScreen() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = IjkSampleActivity.newIntent(RuntimeEnvironment.getApplication(), video.getPath(), "clip", null);
        ActivityController<IjkSampleActivity> controller = Robolectric.buildActivity(IjkSampleActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        IjkVideoView videoView = controller.get().findViewById(R.id.ijk_video_view);
        assertTrue(videoView.isPlaying());
        assertEquals(5000, videoView.getDuration());
        View pauseButton = controller.get().findViewById(R.id.media_pause_ibt);
        assertEquals(View.GONE, pauseButton.getVisibility());

        controller.pause();
        assertFalse(videoView.isPlaying());
        assertEquals(View.VISIBLE, pauseButton.getVisibility());
        pauseButton.performClick();
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void emptyPathShowsToastAndCloses() {
        Intent intent = IjkSampleActivity.newIntent(RuntimeEnvironment.getApplication(), "", "clip", null);
        IjkSampleActivity activity = Robolectric.buildActivity(IjkSampleActivity.class, intent).setup().get();
        assertEquals("The playUrl is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

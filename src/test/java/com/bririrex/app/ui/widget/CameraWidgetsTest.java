package com.bririrex.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.InfoEditDialog;
import com.cam.ami_app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Rules of the camera SDK's own widgets that the playback and dialog paths rest on. */
@RunWith(RobolectricTestRunner.class)
public class CameraWidgetsTest {

    private static PlaybackFileInfo segment(long start, long end) {
        PlaybackFileInfo info = new PlaybackFileInfo();
        info.startTime = start;
        info.endTime = end;
        return info;
    }

    @Test
    public void playbackTimelineJoinsSegmentsAndEndsAtLive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeSeekbar bar = new TimeSeekbar(activity);
        bar.setDataSource(Arrays.asList(segment(1000, 1100), segment(2000, 2050)));
        // 150 recorded seconds at one second per step, plus the live step
        assertEquals(151, bar.getMax());
        assertEquals(2020, bar.getTimeByProgress(120));
        assertEquals(120, bar.getProgressByTime(2020));
        // a time in the gap between recordings has no exact step; the nearest is the next segment's start
        assertEquals(-1, bar.getProgressByTime(1500));
        assertEquals(100, bar.getNearestProgress(1500));
        // later than every recording is live
        bar.setProgressByDate(5000);
        assertEquals(bar.getMax(), bar.getProgress());
    }

    @Test
    public void dialogShownWithTimeoutClosesItselfAndIsFoundByTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialog dialog = new BaseDialog(activity, "general_single_button_dlg");
        dialog.setViewType(BaseDialog.ViewType.ONE_BUTTON_VIEW);
        dialog.setMessage("message");
        dialog.showWithTimeout(3);
        assertTrue(dialog.isShowing());
        assertSame(dialog, BaseDialog.findByTag("general_single_button_dlg"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());

        dialog.show();
        BaseDialog.dismissAll();
        assertFalse(dialog.isShowing());
        assertNull(BaseDialog.findByTag("general_single_button_dlg"));
    }

    @Test
    public void editDialogsCancelButtonClosesItWithoutConfirming() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] confirmed = {false};
        InfoEditDialog dialog = new InfoEditDialog(activity, "note", 600, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void onConfirmed() {
                confirmed[0] = true;
            }
        };
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(confirmed[0]);
    }
}

package com.garnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The app's confirm dialogs (YmDialogBuilder over com.garnotro) show over the screen, answer their buttons and queue. */
@RunWith(RobolectricTestRunner.class)
public class ComponentDialogTest {

    private static View findByText(ComponentDialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialogView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void confirmDialogShowsAndConfirmCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        // Built as ZMXPlayerActivity builds its cancel-download question.
        ComponentDialog dialog = YmDialogBuilder.builder(activity).setTitle(null)
                .setEdgeMargin(175)
                .setContent("停止下载？")
                .setOkText("确定")
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog d, View view) {
                        d.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog d, View view) {
                        confirmed[0] = true;
                        d.disMiss();
                    }
                }).create();
        dialog.show();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, dialog.getDialogView().getParent());
        assertTrue(findByText(dialog, "停止下载？").isShown());

        findByText(dialog, "确定").performClick();
        assertTrue(confirmed[0]);
        assertFalse(DialogManager.getInstance().isDialogShowingOrWaiting(dialog));
        // The view leaves the screen after the fade-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(dialog.getDialogView().getParent());
    }

    @Test
    public void secondDialogWaitsUntilTheFirstCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentDialog first = YmDialogBuilder.builder(activity).setContent("一").create();
        ComponentDialog second = YmDialogBuilder.builder(activity).setContent("二").create();
        first.show();
        second.show();
        assertNull(second.getDialogView().getParent());

        first.disMiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(first.getDialogView().getParent());
        assertEquals(activity.getWindow().getDecorView(), second.getDialogView().getParent());
    }

    @Test
    public void aDialogOpenedAgainWhileItFadesOutStaysOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentDialog dialog = YmDialogBuilder.builder(activity).setContent("停止下载？").create();
        dialog.show();
        dialog.disMiss();
        // opened again before the fade-out has ended
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(activity.getWindow().getDecorView(), dialog.getDialogView().getParent());
        assertTrue(DialogManager.getInstance().isDialogShowingOrWaiting(dialog));
    }
}

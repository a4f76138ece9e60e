package com.ym.ecpark.obd.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandin;

/** What a user does in the job tests: sign in, open a screen as its caller does, tap, type, wait for the backend. */
public final class UserSteps {

    private UserSteps() {
    }

    /** Starts the backend stand-in, signs user 10001 in through the app's login path and forgets the requests so far. */
    public static void signIn() throws Exception {
        BackendStandin.start();
        LoginResponse user = new Gson().fromJson("{\"account\":\"13800000000\",\"userId\":\"10001\",\"token\":\"t1\","
                + "\"status\":\"1\"}", LoginResponse.class);
        OneKeyLoginController.getInstance().onLoginSuccess(RuntimeEnvironment.getApplication(), "", user, false);
        idle();
        BackendStandin.reset();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent of the screen last started, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the last shown view that reads the text (a dialog lies over the screen). */
    public static void clickText(Activity activity, String text) {
        List<View> found = withText(activity, text);
        found.get(found.size() - 1).performClick();
        idle();
    }

    /** Taps the row of a list that shows the text. */
    public static void clickRow(Activity activity, String text) {
        View row = withText(activity, text).get(0);
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AbsListView && !row.hasOnClickListeners()) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        idle();
    }

    /** Types into the last shown text field (the field of a dialog lying over the screen). */
    public static void typeInDialog(Activity activity, String text) {
        ArrayList<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        EditText field = null;
        for (View v : all) {
            if (v instanceof EditText && v.isShown()) {
                field = (EditText) v;
            }
        }
        field.setText(text);
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Picks a day in the date picker dialog on screen and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static boolean shows(Activity activity, String text) {
        return !withText(activity, text).isEmpty();
    }

    private static List<View> withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        return found;
    }

    /** The last request the backend received on that path, or null. */
    public static Properties request(String path) {
        try {
            Properties last = null;
            for (Properties r : BackendStandin.requests()) {
                if (path.equals(r.getProperty("path"))) {
                    last = r;
                }
            }
            return last;
        } catch (Exception e) {
            return null;
        }
    }

    /** The decoded form field "parameters" of the last request on that path. */
    public static String sent(String path) {
        waitFor(() -> request(path) != null);
        Properties r = request(path);
        return r == null ? null : r.getProperty("field.parameters");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper (its clock too: animations, delays) and the HTTP threads run until done (at most 5 s). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle();
    }
}

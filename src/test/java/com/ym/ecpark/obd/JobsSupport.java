package com.ym.ecpark.obd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandin;

/** Shared steps of the job tests: the backend stand-in, a signed-in user, waiting, finding views by text. */
public final class JobsSupport {

    private JobsSupport() {
    }

    /**
     * Starts the backend stand-in once and forgets earlier answers and requests; the app's
     * EasySql database opens anew in this test's application.
     */
    public static void backend() throws Exception {
        BackendStandin.start();
        BackendStandin.reset();
        ReflectionHelpers.setStaticField(EasySql.class, "sDefault", null);
    }

    /** Stores a signed-in user as a successful login does. */
    public static void signIn() {
        LoginResponse user = new Gson().fromJson("{\"account\":\"13800000000\",\"userId\":\"10001\",\"token\":\"t1\","
                + "\"status\":\"1\"}", LoginResponse.class);
        OneKeyLoginController.getInstance().onLoginSuccess(RuntimeEnvironment.getApplication(), "", user, false);
    }

    /** Idles the main looper while worker threads and HTTP calls run, up to 5 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper, worker threads and local HTTP calls run for about a second. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Taps a view as a user does, then lets the main looper run (ButterKnife drops a second tap in one frame). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The first request the stand-in got for a path (without the leading slash), or null. */
    public static Properties request(String path) {
        try {
            return BackendStandin.requests().stream().filter(r -> path.equals(r.getProperty("path"))).findFirst()
                    .orElse(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Waits for a request to a path and returns its decoded parameters field. */
    public static String sent(String path) {
        waitFor(() -> request(path) != null);
        Properties r = request(path);
        return r == null ? null : r.getProperty("field.parameters", "");
    }

    /** Waits for a request to a path whose decoded parameters contain a text (an earlier one may not). */
    public static boolean sentWith(String path, String text) {
        BooleanSupplier found = () -> {
            try {
                return BackendStandin.requests().stream().anyMatch(r -> path.equals(r.getProperty("path"))
                        && r.getProperty("field.parameters", "").contains(text));
            } catch (Exception e) {
                return false;
            }
        };
        waitFor(found);
        return found.getAsBoolean();
    }

    /** The next activity the app started (or null), by class name; an implicit intent is resolved as Android does. */
    public static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        if (next.getComponent() != null) {
            return next.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        return info == null ? "unresolved " + next : info.activityInfo.name;
    }

    /** The first shown TextView whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView/ListView) that holds a view, as a user taps it. */
    public static View row(View inRow) {
        View view = inRow;
        while (view.getParent() instanceof View && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first view of a type in a view tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits (up to 5 s) until a text shows on the activity's screen and returns its view. */
    public static TextView shown(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = findText(activity, text)) != null);
        TextView now = findText(activity, text);
        return now != null ? now : found[0];
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }
}

package com.ym.ecpark.obd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendStandin;

/**
 * Starts the app as Android would (README, "Start the app"): the backend stand-in comes up on 127.0.0.1, AppContext
 * is created from the manifest, the launcher activity opens, and each screen the app opens next is followed until it
 * settles. Prints the screen reached and its visible texts; with -Drobolectric.graphicsMode=NATIVE also saves a PNG.
 * -Dstart.login=&lt;phone&gt; first stores a logged-in user through the app's own login path.
 * Not a test of its own: its name keeps it out of a plain "mvn test".
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in folder: " + BackendStandin.start());
        // the person starting the app allows what it asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            LoginResponse user = new Gson().fromJson("{\"account\":\"" + login + "\",\"userId\":\"10001\",\"token\":\"t-"
                    + login + "\",\"status\":\"1\"}", LoginResponse.class);
            OneKeyLoginController.getInstance().onLoginSuccess(RuntimeEnvironment.getApplication(), "", user, false);
        }
        Activity screen = follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + png);
        }
    }

    /** Opens the intent's activity, then every activity that the one on screen starts, until none follows. */
    static Activity follow(Intent intent) throws ClassNotFoundException {
        Activity current = null;
        for (int i = 0; i < 10 && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
            current = controller.get();
            System.out.println("Opened: " + cls.getName());
            settle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ViewPager guide = current.findViewById(R.id.vpBootPager);
            if (intent == null && guide != null && guide.isShown()) {
                // the first launch shows the guide: the person starting the app swipes to its last page and taps start
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                settle();
                guide.getChildAt(guide.getChildCount() - 1).findViewById(R.id.btnStart).performClick();
                settle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            while (intent != null && intent.getComponent() == null) {
                ComponentName resolved = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
                if (resolved != null) {
                    intent.setComponent(resolved);
                } else {
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
        return current;
    }

    /** Runs the app's main thread for 5 s of clock; an error in a task is printed and the run goes on. */
    private static void settle() {
        long end = android.os.SystemClock.uptimeMillis() + 5000;
        while (android.os.SystemClock.uptimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - android.os.SystemClock.uptimeMillis()));
            } catch (RuntimeException e) {
                System.out.println("App error: " + e);
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

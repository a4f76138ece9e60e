package com.ym.ecpark.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.timer.interfaces.Action;
import com.ym.ecpark.commons.timer.interfaces.Consumer;
import com.ym.ecpark.model.DoubleModel;
import com.ym.ecpark.obd.interf.DownloadHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Input checks, formatting, the download helper and the countdown timer that the account, fuel, update and splash screens use. */
@RunWith(RobolectricTestRunner.class)
public class CommonsRulesTest {

    @Test
    public void phoneAndPlateChecksAcceptOnlyWellFormedInput() {
        assertTrue(StringUtil.isPhoneNumber("13800000000"));
        assertFalse(StringUtil.isPhoneNumber("1380000000"));
        assertFalse(StringUtil.isPhoneNumber("23800000000"));
        assertTrue(StringUtil.isVehicleNo("粤B12345"));
        assertTrue(StringUtil.isVehicleNo("粤BD12345"));
        assertFalse(StringUtil.isVehicleNo("粤B1234"));
        assertEquals("1234 5678 9", StringUtil.replace4("123456789"));
    }

    @Test
    public void fuelAmountsRoundToTwoDecimalsAndCountdownsDropSecondsPastAnHour() {
        DoubleModel amount = DoubleUtil.formatValue("12.345");
        assertEquals(12.35, amount.dValue, 0);
        assertEquals("12.35", amount.sValue);
        assertEquals("", DoubleUtil.formatValue("abc").sValue);
        assertEquals("05:30", DateUtils.formatSeconds(330, true));
        assertEquals("01:05", DateUtils.formatSeconds(3930, true));
        assertEquals("01:05:30", DateUtils.formatSeconds(3930, false));
    }

    @Test
    public void fractionsFormatAlsoWhereTheLocaleWritesADecimalComma() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("3.14", NumberUtils.formatDouble(3.14159, 2));
            assertEquals("12.5", NumberUtils.formatFloat(12.5f));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDownloadCutShortByAKilledAppIsFetchedAgainInFull() throws Exception {
        BackendStandin.start();
        Files.write(new File(BackendStandin.dir(), "files/app.apk").toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        String url = System.getProperty(BackendStandin.SERVER) + "app.apk";
        // the app was killed after 4 of the 10 bytes: the part and the expected length stayed behind
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.apk");
        Files.write(apk.toPath(), "0123".getBytes(StandardCharsets.UTF_8));
        CommSharePreferenceUtil.getInstance().putLong("" + url.hashCode(), 10);

        final CountDownLatch done = new CountDownLatch(1);
        FileChecker.getInstance().download(url, apk.getPath(), new DownloadHandler<String>() {
            public void onFailure() { done.countDown(); }
            public void onSuccess(String result) { done.countDown(); }
            public void onProgress(int progressValue) { }
            public boolean isDestroy() { return false; }
            public int saveToAlbum() { return 0; }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("0123456789", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void countdownEmitsEachSecondDownToZeroThenCompletes() {
        final List<Long> ticks = new ArrayList<>();
        final boolean[] done = new boolean[1];
        HandlerTaskTimer.getInstance().newBuilder().period(1, TimeUnit.SECONDS).takeWhile(3).countDown()
                .accept(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        ticks.add(value);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        done[0] = true;
                    }
                }).start();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(3, ticks.size());
        assertFalse(done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("[3, 2, 1, 0]", ticks.toString());
        assertTrue(done[0]);
    }
}

package com.ym.ecpark.obd.activity.poster;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share poster shows the poster page of the share answer; refreshing loads it again. */
@RunWith(RobolectricTestRunner.class)
public class PosterJobsTest {

    @Test
    public void posterLoadsTheSharePage() throws Exception {
        YmShareResponse share = new YmShareResponse();
        share.posterUrl = "http://127.0.0.1/poster.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("share_data", share);
        bundle.putSerializable("share_type", "1");
        bundle.putFloat("share_img_scale", share.imgScale);
        PosterActivity poster = open(PosterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class).putExtras(bundle));
        WebView page = (WebView) poster.mWebPoster.getView();
        assertEquals("http://127.0.0.1/poster.html", shadowOf(page).getLastLoadedUrl());

        click(poster, R.id.ivNavigationRightSecond);
        assertEquals(View.VISIBLE, poster.findViewById(R.id.layoutPosterLoading).getVisibility());
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}

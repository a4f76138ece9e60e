package com.ym.ecpark.obd.activity.main.city;

import static com.ym.ecpark.obd.JobsSupport.click;
import static com.ym.ecpark.obd.JobsSupport.findText;
import static com.ym.ecpark.obd.JobsSupport.sent;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** Choosing the home screen's city, from the list or by search. */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
        BackendStandin.answer("main/allcity", "{\"allCities\":[{\"provinceName\":\"广东省\",\"listCity\":["
                + "{\"provinceOfCity\":\"广东省\",\"cityCode\":\"440300\",\"cityName\":\"深圳市\",\"firstLetter\":\"s\",\"simpleLetter\":\"SZ\"},"
                + "{\"provinceOfCity\":\"广东省\",\"cityCode\":\"440100\",\"cityName\":\"广州市\",\"firstLetter\":\"g\",\"simpleLetter\":\"GZ\"}]}]}");
        BackendStandin.answer("main/hotcity", "{\"allHotCities\":[{\"cityName\":\"北京市\",\"cityCode\":\"110100\"}]}");
    }

    private static SelectCityActivity openFromHome() {
        // as the home screen's city button opens it
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, new Intent()
                .putExtra("locCityName", "深圳市").putExtra("userSetCityName", "深圳市")).setup().get();
        waitFor(() -> findText(select, "广州市") != null);
        return select;
    }

    @Test
    public void choosingACityFromTheList() {
        SelectCityActivity select = openFromHome();
        click(findText(select, "广州市"));
        assertTrue(sent("main/setCity").contains("广州市"));
        waitFor(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("广州市", shadowOf(select).getResultIntent().getStringExtra("userSetCityName"));
    }

    @Test
    public void theListShowsWhenTheHotCitiesAreRefused() throws Exception {
        BackendStandin.answer("main/hotcity", "{\"code\":\"10001\",\"msg\":\"busy\"}");
        SelectCityActivity select = openFromHome();
        assertNotNull(findText(select, "广州市"));
    }

    @Test
    public void searchingACityByItsInitials() {
        SelectCityActivity select = openFromHome();
        click(select, R.id.act_select_city_tv_search_city);
        Intent next = shadowOf(select).getNextStartedActivity();
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.act_search_city_et)).setText("gz");
        waitFor(() -> findText(search, "广州市") != null);
        click(JobsSupport.row(findText(search, "广州市")));
        assertEquals("440100", shadowOf(search).getResultIntent().getStringExtra("cityCode"));
    }
}

package com.ym.ecpark.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;

import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.MineAdResponse;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.UploadResponse;
import com.ym.ecpark.httprequest.utils.HttpUploader;
import com.ym.ecpark.httprequest.utils.Tea;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Properties;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.backend.BackendStandin;

/** Requests go through YmApiRequest (Retrofit, its interceptor and Tea) to the backend stand-in and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class YmApiRequestTest {
    private static final Callback<UploadResponse> IGNORED = new Callback<UploadResponse>() {
        @Override
        public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
        }

        @Override
        public void onFailure(Call<UploadResponse> call, Throwable t) {
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Before
    public void clearBackend() {
        BackendStandin.reset();
    }

    @Test
    public void checkPasswordSendsEncodedParametersAndReadsTheAnswer() throws Exception {
        BackendStandin.answer("password/check-password", "{\"status\":1,\"isMutual\":0}");

        String params = new YmRequestParameters(new String[]{"password"}, "secret").toString();
        Response<StatusResponse> response = YmApiRequest.getInstance().create(ApiLogin.class)
                .checkPassword(params, InterfaceParameters.TRANS_PARAM_V, "13800000000").execute();

        StatusResponse body = response.body();
        assertTrue(body.isSuccess());
        assertEquals(1, body.getStatus());
        List<Properties> requests = BackendStandin.requests();
        assertEquals(1, requests.size());
        Properties sent = requests.get(0);
        assertEquals("password/check-password", sent.getProperty("path"));
        assertEquals(InterfaceParameters.TRANS_PARAM_V, sent.getProperty("field.v"));
        assertEquals("13800000000", sent.getProperty("header.mark-mobile"));
        JSONObject parameters = new JSONObject(sent.getProperty("field.parameters"));
        assertEquals("secret", parameters.getString("password"));
        assertEquals(InterfaceParameters.PLATFORM_VALUE, parameters.getString(InterfaceParameters.PLATFORM_MARK));
        // On the wire the field is Tea text, not the JSON itself.
        assertFalse(sent.getProperty("body").contains("secret"));
    }

    @Test
    public void failureCodeAndMessageReachTheResponse() throws Exception {
        BackendStandin.answer("password/check-password", "{\"code\":\"20001\",\"msg\":\"密码错误\"}");

        StatusResponse body = YmApiRequest.getInstance().create(ApiLogin.class)
                .checkPassword(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V, null)
                .execute().body();

        assertFalse(body.isSuccess());
        assertEquals("20001", body.getCode());
        assertEquals("密码错误", body.getMsg());
    }

    @Test
    public void teaRoundTripsAndRejectsWhatItDidNotEncode() {
        String json = "{\"name\":\"车主\",\"v\":\"9.2\"}";
        String encoded = Tea.encryptByBase64Tea(json);
        assertEquals(json, Tea.decryptByBase64Tea(encoded));
        assertFalse(encoded.contains("车主") || encoded.contains("\n"));
        // Padding always adds bytes: 8 plain bytes take two blocks, i.e. 16 bytes, 24 Base64 characters.
        assertEquals(24, Tea.encryptByBase64Tea("12345678").length());
        assertEquals("", Tea.decryptByBase64Tea(Tea.encryptByBase64Tea("")));
        assertNull(Tea.decryptByBase64Tea("bm90IHRlYQ=="));
        assertNull(Tea.decryptByBase64Tea("{\"code\":\"00000\"}"));
        assertNull(Tea.encryptByBase64Tea(null));
    }

    @Test
    public void mineAdsAreReadFromTheListInTheData() throws Exception {
        BackendStandin.answer("yame-apps/getMyPop", "{\"msgData\":[{\"imgUrl\":\"http://img/ad1.png\",\"adId\":\"ad1\"}]}");

        MineAdResponse ads = YmApiRequest.getInstance().create(ApiMain.class)
                .getMineAds(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).execute().body();

        assertTrue(ads.isSuccess());
        assertEquals(1, ads.getBanners().size());
        assertEquals("ad1", ads.getBanners().get(0).adId);
    }

    @Test
    public void uploadGoesToTheWholePathThatTheTokenAddressGives() throws Exception {
        BackendStandin.answer("config/request-token", "{\"token\":\"" + InterfaceParameters.TRANS_HTTP_URL + "file/upload?ssotoken=T1\"}");

        HttpUploader.getInstance(InterfaceParameters.TRANS_HTTP_URL + "file/upload?ssotoken={[ssotoken]}")
                .upload(File.createTempFile("head", ".jpg"), IGNORED);

        waitFor(() -> request("file/upload") != null);
        assertTrue(request("file/upload").getProperty("body").contains("T1"));
    }

    @Test
    public void uploadGoesToAnAddressWithoutTokenPlaceholder() throws Exception {
        HttpUploader.getInstance(InterfaceParameters.TRANS_HTTP_URL + "head/upload").upload(File.createTempFile("head", ".jpg"), IGNORED);

        waitFor(() -> request("head/upload") != null);
        assertEquals("POST", request("head/upload").getProperty("method"));
    }
}

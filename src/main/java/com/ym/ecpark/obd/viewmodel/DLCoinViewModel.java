/*
 * Fetches driving-coin data and goods lists and posts each result to its own LiveData. get starts
 * three independent requests: the coin balance, one page of custom goods and the first page of
 * popular goods. getCoinDetail loads the coin detail list page by page. The coin balance comes
 * back as a JSON string inside a generic response and is parsed here.
 */
package com.ym.ecpark.obd.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLReceiveResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DLCoinViewModel extends ViewModel {

    public MutableLiveData<DLReceiveResponse> dlReceiveResponse = new MutableLiveData<>();
    public MutableLiveData<Integer> coins = new MutableLiveData<>();
    public MutableLiveData<List<ConversionRecommendResponse.Recommend>> popularList = new MutableLiveData<>();
    public MutableLiveData<List<ConversionRecommendResponse.Recommend>> customList = new MutableLiveData<>();

    private ApiDLife mApi;

    /**
     * customPlayload is used as the page number for the custom goods request.
     */
    public void get(int customPlayload) {
        getMyCoins();
        getCustomGoods(customPlayload);
        getPopGoods();
    }

    private void getMyCoins() {
        YmRequestParameters parameters = new YmRequestParameters();
        getApi().getDlCoins(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // optInt yields 0 when the field is missing or not numeric, so a missing
                    // balance shows as 0 instead of failing.
                    int coin = jsonObject.optInt("drivingCoins");
                    coins.setValue(coin);
                } catch (JSONException e) {
                    // Malformed JSON leaves onSuccess as the original JSONException; the throw
                    // keyword only satisfies the compiler, since sneakyThrow never returns.
                    throw sneakyThrow(e);
                }
            }
        });
    }

    public void getCustomGoods(int customPlayload) {
        // Both goods lists call getDlPopGoods and differ only in their parameters: type 3 with a
        // caller-chosen page here, type 1000 with page 1 below; each asks for 10 items.
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"type", "page", "pageSize"}, "3", String.valueOf(customPlayload), "10");
        getApi().getDlPopGoods(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<ConversionRecommendResponse>() {
            @Override
            protected void onSuccess(ConversionRecommendResponse data) {
                customList.setValue(data.getConversionGoodsList());
            }
        });
    }

    private void getPopGoods() {
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"type", "page", "pageSize"}, "1000", "1", "10");
        getApi().getDlPopGoods(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<ConversionRecommendResponse>() {
            @Override
            protected void onSuccess(ConversionRecommendResponse data) {
                popularList.setValue(data.getConversionGoodsList());
            }
        });
    }

    public void getCoinDetail(int page) {
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"page", "pageSize"}, String.valueOf(page), "10");
        getApi().getDlReceiveList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLReceiveResponse>() {
            @Override
            protected void onSuccess(DLReceiveResponse data) {
                // Stamps the requested page on the response so observers know which page the data
                // belongs to.
                data.page = page;
                dlReceiveResponse.setValue(data);
            }
        });
    }

    private ApiDLife getApi() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiDLife.class);
        }
        return mApi;
    }

    // 将受检异常原样抛出,不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static class DLCoinViewModelModelFactory implements ViewModelProvider.Factory {

        @Override
        public ViewModel create(Class modelClass) {
            // Accepts DLCoinViewModel or any supertype of it, such as ViewModel; any other class
            // is rejected.
            if (!modelClass.isAssignableFrom(DLCoinViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return new DLCoinViewModel();
        }
    }
}

/*
 * Fetches one page of a ranking list from the ApiDLife service and publishes it through LiveData.
 * A caller invokes get with a page and a type. The request is queued asynchronously, and on
 * success the response, tagged with its page number, is posted to rankResponse. The API proxy is
 * created on first use and reused, and the nested factory builds instances for ViewModelProvider.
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
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRankResponse;

public class DLRankViewModel extends ViewModel {

    /**
     * Receives each successful response; setValue replaces the previous page rather than appending
     * to it.
     */
    public MutableLiveData<DLRankResponse> rankResponse = new MutableLiveData<>();

    public void get(final int page, int type) {
        getApi().getDlRank(new YmRequestParameters(new String[] {
                "type", "page", "pageSize"
        }, type + "", page + "", "10").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLRankResponse>() {
            @Override
            protected void onSuccess(DLRankResponse dlRankResponse) {
                // Stamps the requested page on the response, so observers can tell that a reply to
                // get(2, type) holds page 2.
                dlRankResponse.page = page;
                DLRankViewModel.this.rankResponse.setValue(dlRankResponse);
            }
        });
    }

    private ApiDLife mApi;
    private ApiDLife getApi() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiDLife.class);
        }
        return mApi;
    }

    public static class DLRankViewModelFactory implements ViewModelProvider.Factory {
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also matches supertypes, so a request for ViewModel itself yields a
            // DLRankViewModel; any unrelated class throws.
            if (modelClass.isAssignableFrom(DLRankViewModel.class)) {
                return (T) new DLRankViewModel();
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}

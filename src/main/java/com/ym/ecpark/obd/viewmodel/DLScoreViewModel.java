/*
 * Loads the user's score summary and its detail list in one request to ApiDLife and splits the
 * reply across two LiveData fields. get sends an empty parameter set. On success, scoreInfo and
 * scoreIndexList are set one after the other from the same response, so observers of both see data
 * from a single call. The API proxy is built on first use and kept, and the nested factory
 * supplies instances to ViewModelProvider.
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
import com.ym.ecpark.httprequest.httpresponse.dlife.DLGraphData;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLScoreIndexResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLScoreInfo;

import java.util.List;

public class DLScoreViewModel extends ViewModel {
    public MutableLiveData<DLScoreInfo> scoreInfo = new MutableLiveData<>();
    public MutableLiveData<List<DLGraphData>> scoreIndexList = new MutableLiveData<>();

    public void get() {
        getApi().getMyScore(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLScoreIndexResponse>() {
            @Override
            protected void onSuccess(DLScoreIndexResponse dlScoreIndexResponse) {
                DLScoreViewModel.this.scoreInfo.setValue(dlScoreIndexResponse.scoreInfo);
                // modelDetail is published as it arrives, so a null list reaches observers as
                // null.
                DLScoreViewModel.this.scoreIndexList.setValue(dlScoreIndexResponse.modelDetail);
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

    public static class DLScoreViewModelFactory implements ViewModelProvider.Factory {
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also matches supertypes, so a request for ViewModel itself yields a
            // DLScoreViewModel; any other class throws.
            if (modelClass.isAssignableFrom(DLScoreViewModel.class)) {
                return (T) new DLScoreViewModel();
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}

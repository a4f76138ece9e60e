/*
 * Reads and updates three integer setting flags through ApiDLife. get fetches the current settings
 * and publishes the whole response to setting. update sends the three values and, when the reply's
 * status is 0, shows its message as a toast; it does not refresh setting afterwards. Both calls
 * run asynchronously through the shared API proxy, which is created lazily, and the nested factory
 * creates instances for ViewModelProvider.
 */
package com.ym.ecpark.obd.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.httpresponse.CustomResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLSettingResponse;

public class DLSettingViewModel extends ViewModel {
    public MutableLiveData<DLSettingResponse> setting = new MutableLiveData<>();

    public void get() {
        getApi().getSetting(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLSettingResponse>() {
            @Override
            protected void onSuccess(DLSettingResponse dlSettingResponse) {
                DLSettingViewModel.this.setting.setValue(dlSettingResponse);
            }
        });
    }

    /**
     * The argument order differs from the request key order, so each value is matched to its key
     * by name below; swapping two arguments at a call site would save the wrong flags without any
     * error.
     */
    public void update(int personalDataShow, int coinNotice, int drivingScoreShow) {
        getApi().settingUpdate(new YmRequestParameters(new String[] {
                "coinNotice", "personalDataShow", "drivingScoreShow"
        }, coinNotice + "", personalDataShow + "", drivingScoreShow + "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CustomResponse>() {
            @Override
            protected void onSuccess(CustomResponse customResponse) {
                // Any other status produces no toast and no other feedback here.
                if (customResponse.status == 0) {
                    ToastUtil.toastShow(customResponse.getMsg());
                }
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

    public static class DLSettingViewModelFactory implements ViewModelProvider.Factory {
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (modelClass.isAssignableFrom(DLSettingViewModel.class)) {
                return (T) new DLSettingViewModel();
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}

/*
 * Loads a conversion-goods detail, submits an exchange for it and records a receiver mobile
 * against the resulting log. Each outcome is published through a public LiveData field that a
 * screen observes. get fills responseMutableLiveData. doExchange shows a loading dialog and, on
 * success, posts the parsed conversionLogId as the first element of a Pair into
 * exchangeResultLiveData. uploadPhone takes such a log id and posts true or false into
 * statusLiveData. Each method only enqueues its request and returns at once, so results arrive
 * later through the callbacks, and the nested factory lets ViewModelProvider build instances.
 */
package com.ym.ecpark.obd.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionGoodsDetailResponse;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.json.JSONObject;

public class DLExchangeViewModel extends ViewModel {
    /**
     * Written only from the success callback of get; nothing in this class clears it.
     */
    public MutableLiveData<ConversionGoodsDetailResponse> responseMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
    /**
     * Raw Pair of (conversionLogId string, true); only the success path writes it, so the second
     * element is never false in this class.
     */
    public MutableLiveData<Pair> exchangeResultLiveData = new MutableLiveData<>();

    public void get(String conversionId) {
        YmApiRequest.getInstance().create(ApiMember.class).getConversionGoodsDetail(new YmRequestParameters(new String[]{"conversionId"}, conversionId).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<ConversionGoodsDetailResponse>() {
            @Override
            protected void onSuccess(ConversionGoodsDetailResponse conversionGoodsDetailResponse) {
                DLExchangeViewModel.this.responseMutableLiveData.setValue(conversionGoodsDetailResponse);
            }
        });
    }

    /**
     * The first argument is the mobile number and the second is the log id. The key order is the
     * reverse: conversionLogId comes first, then receiverMobile. append is "0" and area and
     * address are sent empty. statusLiveData gets true on success and false on failure.
     */
    public void uploadPhone(String mobile, String conversionLogId) {
        ApiMember apiMember = YmApiRequest.getInstance().create(ApiMember.class);
        YmRequestParameters ymRequestParameters = new YmRequestParameters(new String[]{"conversionLogId", "receiverMobile", "append", "area", "address"}, conversionLogId, mobile, "0", "", "");
        apiMember.addAddress(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                DLExchangeViewModel.this.statusLiveData.setValue(Boolean.valueOf(true));
            }

            @Override
            protected void onFailure(String code, String msg) {
                DLExchangeViewModel.this.statusLiveData.setValue(Boolean.valueOf(false));
            }
        });
    }

    /**
     * A null or empty account falls back to the mobile number stored in shared preferences under
     * "mobile_number", so by default the exchange goes to that stored number.
     */
    public void doExchange(final Activity activity, String conversionId, String account) {
        String exchangeAccount;
        if (TextUtils.isEmpty(account)) {
            exchangeAccount = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        } else {
            exchangeAccount = account;
        }
        // Shown before the request is enqueued; in this method the only dismissal is in the
        // callback's onBefore.
        SweetAlertDialogs.getInstance().dialogShow(activity);
        String parameters = new YmRequestParameters(new String[]{"conversionId", "exchangeAccount"}, conversionId, exchangeAccount).toString();
        YmApiRequest.getInstance().create(ApiDLife.class).exchange(parameters, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                try {
                    // getData is parsed as a JSON object; optString gives an empty string when
                    // conversionLogId is absent, while an unparseable body throws and is rethrown
                    // unchecked by sneakyThrow.
                    DLExchangeViewModel.this.exchangeResultLiveData.setValue(new Pair(new JSONObject(baseResponse.getData()).optString("conversionLogId"), true));
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            protected void onBefore() {
                SweetAlertDialogs.getInstance().dialogCancel(activity);
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public static class DLExchangeViewModelFactory implements ViewModelProvider.Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            // isAssignableFrom accepts DLExchangeViewModel or any supertype of it, such as
            // ViewModel itself, and returns a new instance; every other class gets the exception
            // below.
            if (cls.isAssignableFrom(DLExchangeViewModel.class)) {
                return (T) new DLExchangeViewModel();
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}

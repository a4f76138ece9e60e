/*
 * Backs the driving-coin screens for the signed-in user and for another user. Each public method
 * enqueues requests, mostly through a lazily created ApiDLife proxy, and writes parsed results
 * into public MutableLiveData fields that the screen observes. refreshMain starts seven
 * independent requests and getOther starts three for a given user id, so their results can arrive
 * in any order. Collecting and stealing bubbles make the tapped view unclickable while pending and
 * answer through a CallBack rather than LiveData. Collecting adds to the coin total kept in
 * dlCoins, which getOtherInfo also overwrites.
 */
package com.ym.ecpark.obd.viewmodel;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CustomResponse;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLAdsResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLBubble;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfo;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedal;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedalResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLOtherInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLOtherPkResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRatioResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLScoreResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTask;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTaskResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTrends;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.TempBean;
import com.ym.ecpark.obd.event.ConversionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DLMainViewModel extends ViewModel {
    public MutableLiveData<List<DLAdsResponse.Ads>> adsList = new MutableLiveData<>();
    public MutableLiveData<Integer> challengeState = new MutableLiveData<>();
    /**
     * 0 after unFollow, 1 after a one-way follow, 2 when the follow response reports the relation
     * as mutual.
     */
    public MutableLiveData<Integer> concernedValue = new MutableLiveData<>();
    public MutableLiveData<List<DLBubble>> dlBubbleList = new MutableLiveData<>();
    /**
     * Pair of (flag, coin total); every write in this class uses false for the flag, and bubbleGet
     * reads the second element as the running total to add newly collected coins to.
     */
    public MutableLiveData<Pair<Boolean, Integer>> dlCoins = new MutableLiveData<>();
    public MutableLiveData<DLInfo> dlInfo = new MutableLiveData<>();
    public MutableLiveData<Integer> dlMyScore = new MutableLiveData<>();
    public MutableLiveData<List<DLTask>> dlTaskList = new MutableLiveData<>();
    public MutableLiveData<List<DLTrends>> dlTrendsList = new MutableLiveData<>();
    public MutableLiveData<Integer> dlTrendsUnRead = new MutableLiveData<>();
    public MutableLiveData<Integer> donateState = new MutableLiveData<>();
    public MutableLiveData<RecommFriendResponse> friendResponse = new MutableLiveData<>();
    /**
     * Created on first use by getApi and reused for every later ApiDLife call of this instance.
     */
    private ApiDLife mApi;
    /**
     * Raw list; getMedal posts the filtered DLMedal list here, or null when the response list is
     * null.
     */
    public MutableLiveData<List> medalList = new MutableLiveData<>();
    public MutableLiveData<DLOtherInfoResponse> otherInfo = new MutableLiveData<>();
    public MutableLiveData<DLOtherPkResponse> pkInfo = new MutableLiveData<>();
    public MutableLiveData<List> ratioList = new MutableLiveData<>();
    public MutableLiveData<DLScoreResponse> scoreResponse = new MutableLiveData<>();
    public MutableLiveData<Integer> stealLabel = new MutableLiveData<>();

    /**
     * All seven requests start at once with no ordering between them, each updating its own
     * LiveData on success; trends are always reloaded from page 1 here.
     */
    public void refreshMain() {
        getDLInfo();
        getTrendsUnRead();
        getTrendsList(1);
        getAds();
        getTasks();
        getStealStatus();
        getFriends();
    }

    private void getStealStatus() {
        getApi().getStealStatus(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CustomResponse>() {
            @Override
            protected void onSuccess(CustomResponse customResponse) {
                // The status value is posted unchanged; its meaning is left to the observer.
                DLMainViewModel.this.stealLabel.setValue(Integer.valueOf(customResponse.status));
            }
        });
    }

    public void dlScore() {
        getApi().getDlScore(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLScoreResponse>() {
            @Override
            protected void onSuccess(DLScoreResponse dLScoreResponse) {
                DLMainViewModel.this.scoreResponse.setValue(dLScoreResponse);
            }
        });
    }

    public void updateAllTrendsUnRead() {
        // Sends no freshNewsIds, unlike updateTrendsUnRead(String), and ignores the response.
        getApi().updateTrendsUnRead(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
            }
        });
    }

    public void updateTrendsUnRead(String str) {
        // Null or empty ids skip the request entirely.
        if (!TextUtils.isEmpty(str)) {
            getApi().updateTrendsUnRead(new YmRequestParameters(new String[]{"freshNewsIds"}, str).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse baseResponse) {
                }
            });
        }
    }

    private void getTrendsUnRead() {
        getApi().getTrendsUnRead(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                try {
                    // A missing count becomes 0 through optInt; unparseable data throws and is
                    // rethrown unchecked.
                    DLMainViewModel.this.dlTrendsUnRead.setValue(Integer.valueOf(new JSONObject(baseResponse.getData()).optInt("count")));
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    private void getDLInfo() {
        getApi().getDlInfo(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLInfoResponse>() {
            @Override
            protected void onSuccess(DLInfoResponse dLInfoResponse) {
                // Both values come from one response and are posted in this order, info first.
                DLMainViewModel.this.dlInfo.setValue(dLInfoResponse.info);
                DLMainViewModel.this.dlBubbleList.setValue(dLInfoResponse.bubbleList);
            }
        });
    }

    private void getTasks() {
        getApi().getTasks(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLTaskResponse>() {
            @Override
            protected void onSuccess(DLTaskResponse dLTaskResponse) {
                DLMainViewModel.this.dlTaskList.setValue(dLTaskResponse.list);
            }
        });
    }

    public void getTrendsList(int i) {
        // The page number is sent as a string with a fixed page size of 10, e.g. page 2 becomes
        // pageNo "2", pageSize "10"; the posted list replaces the previous value rather than
        // appending to it.
        getApi().getTrends(new YmRequestParameters(new String[]{"pageNo", "pageSize"}, i + "", "10").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLTrendsResponse>() {
            @Override
            protected void onSuccess(DLTrendsResponse dLTrendsResponse) {
                DLMainViewModel.this.dlTrendsList.setValue(dLTrendsResponse.list);
            }
        });
    }

    private void getFriends() {
        // Asks for 10 recommendations with searchType "0".
        getApi().getRecommendFriends(new YmRequestParameters(new String[]{"pageSize", "searchType"}, "10", "0").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<RecommFriendResponse>() {
            @Override
            protected void onSuccess(RecommFriendResponse recommFriendResponse) {
                DLMainViewModel.this.friendResponse.setValue(recommFriendResponse);
            }
        });
    }

    private void getAds() {
        getApi().getAds(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLAdsResponse>() {
            @Override
            protected void onSuccess(DLAdsResponse dLAdsResponse) {
                DLMainViewModel.this.adsList.setValue(dLAdsResponse.list);
            }
        });
    }

    public void bubbleGet(final View view, final DLBubble bubble, final CallBack callBack) {
        if (view != null) {
            // The view stays unclickable until the callback's onBefore restores it, so further
            // taps on it do not register while this request is pending.
            view.setClickable(false);
        }
        // Bubble id, value and update time are all sent as strings taken straight from the bubble.
        getApi().bubbleGet(new YmRequestParameters(new String[]{"bubbleId", "bubbleValue", "updateTime"}, bubble.bubbleId, String.valueOf(bubble.bubbleValue), String.valueOf(bubble.updateTime)).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CustomResponse>() {
            @Override
            protected void onSuccess(CustomResponse customResponse) {
                int oldTotal;
                // Status 1 means coins were collected: the new total is the previous dlCoins
                // total, or 0 if none was posted yet, plus coinNum; e.g. a total of 12 with
                // coinNum 3 posts 15.
                if (customResponse.status == 1) {
                    if (DLMainViewModel.this.dlCoins.getValue() != null) {
                        oldTotal = DLMainViewModel.this.dlCoins.getValue().second.intValue();
                    } else {
                        oldTotal = 0;
                    }
                    int newTotal = oldTotal + customResponse.coinNum;
                    DLMainViewModel.this.dlCoins.setValue(new Pair(false, Integer.valueOf(newTotal)));
                    TempBean tempBean = new TempBean(newTotal, customResponse.coinNum, true, view);
                    // Bubble type 5 is marked through bool2 on the result bean, leaving the
                    // reaction to the callback.
                    if (bubble.bubbleType == 5) {
                        tempBean.bool2 = true;
                    }
                    if (callBack != null) {
                        callBack.callBack(tempBean);
                    }
                } else if (customResponse.status == 2) {
                    // Status 2 shows the server message or a fixed fallback text, then reports a
                    // zero total with the success flag false; dlCoins is left unchanged.
                    ToastUtil.toastShow(!TextUtils.isEmpty(customResponse.getMsg()) ? customResponse.getMsg() : "驾驶币已过期");
                    if (callBack != null) {
                        callBack.callBack(new TempBean(0, customResponse.coinNum, false, view));
                    }
                } else {
                    // Any other status only shows a toast and does not call the callback.
                    ToastUtil.toastShow(!TextUtils.isEmpty(customResponse.getMsg()) ? customResponse.getMsg() : ResourceHelper.getInstance().getString(R.string.dl_coin_get_failed));
                }
            }

            @Override
            protected void onBefore() {
                if (view != null) {
                    view.setClickable(true);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // The callback receives null on request failure, which callers must tell apart
                // from TempBean results.
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        });
    }

    public void getRatioList() {
        getApi().getRatio(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLRatioResponse>() {
            @Override
            protected void onSuccess(DLRatioResponse dLRatioResponse) {
                DLMainViewModel.this.ratioList.setValue(dLRatioResponse.list);
            }
        });
    }

    public void getOther(String str) {
        getOtherInfo(str);
        getPk(str);
        getMedal(str);
    }

    private void getMedal(String str) {
        getApi().getMedalList(new YmRequestParameters(new String[]{"othersUserId"}, str).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLMedalResponse>() {
            @Override
            protected void onSuccess(DLMedalResponse dLMedalResponse) {
                // convertMedals filters the list before it is posted.
                DLMainViewModel.this.medalList.setValue(DLMainViewModel.this.convertMedals(dLMedalResponse.list));
            }
        });
    }

    /**
     * Keeps only medals whose userMedalLevel is above 0, e.g. levels [0, 2, 1] keep the last two;
     * a null input gives null, not an empty list.
     */
    private List convertMedals(List<DLMedal> list) {
        if (list == null) {
            return null;
        }
        List arrayList = new ArrayList();
        for (DLMedal dLMedal : list) {
            if (dLMedal.userMedalLevel > 0) {
                arrayList.add(dLMedal);
            }
        }
        return arrayList;
    }

    public void getOtherInfo(String str) {
        getApi().getDlOtherInfo(new YmRequestParameters(new String[]{"othersUserId"}, str).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLOtherInfoResponse>() {
            @Override
            protected void onSuccess(DLOtherInfoResponse dLOtherInfoResponse) {
                DLMainViewModel.this.otherInfo.setValue(dLOtherInfoResponse);
                // dlCoins is overwritten with the other user's drivingCoins, so a later bubbleGet
                // adds to that figure.
                DLMainViewModel.this.dlCoins.setValue(new Pair(false, Integer.valueOf(dLOtherInfoResponse.drivingCoins)));
            }
        });
    }

    private void getPk(String str) {
        // This request uses the key otherUserId, while getMedal and getOtherInfo send
        // othersUserId.
        getApi().getOtherPKInfo(new YmRequestParameters(new String[]{"otherUserId"}, str).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLOtherPkResponse>() {
            @Override
            protected void onSuccess(DLOtherPkResponse dLOtherPkResponse) {
                DLMainViewModel.this.pkInfo.setValue(dLOtherPkResponse);
            }
        });
    }

    public void follow(String str, final CallBack callBack) {
        if (!TextUtils.isEmpty(str)) {
            // Keys come from ApiFriendSystem.PARAMS_FOLLOW, with the user id and "10" as values in
            // that order.
            YmApiRequest.getInstance().create(ApiFriendSystem.class).follow(new YmRequestParameters(ApiFriendSystem.PARAMS_FOLLOW, str, "10").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<StatusResponse>() {
                @Override
                protected void onSuccess(StatusResponse statusResponse) {
                    int i;
                    ToastUtil.toastShow(R.string.friend_system_follow_succeed);
                    MutableLiveData concerned = DLMainViewModel.this.concernedValue;
                    // A mutual follow maps to 2 and a one-way follow to 1, alongside the 0 written
                    // by unFollow.
                    if (statusResponse.getIsMutual() == 1) {
                        i = 2;
                    } else {
                        i = 1;
                    }
                    concerned.setValue(Integer.valueOf(i));
                    if (callBack != null) {
                        // The callback is called only on success, always with true.
                        callBack.callBack(true);
                    }
                }
            });
        }
    }

    public void unFollow(String str) {
        if (!TextUtils.isEmpty(str)) {
            YmApiRequest.getInstance().create(ApiFriendSystem.class).unFollow(new YmRequestParameters(ApiFriendSystem.PARAMS_UNFOLLOW, str).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<StatusResponse>() {
                @Override
                protected void onSuccess(StatusResponse statusResponse) {
                    DLMainViewModel.this.concernedValue.setValue(0);
                }
            });
        }
    }

    public void doChallenge(String str) {
        if (!TextUtils.isEmpty(str)) {
            YmApiRequest.getInstance().create(ApiDrivePk.class).challenge(new YmRequestParameters(new String[]{"opponentId"}, str).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CustomResponse>() {
                @Override
                protected void onSuccess(CustomResponse customResponse) {
                    DLMainViewModel.this.challengeState.setValue(Integer.valueOf(customResponse.challenge));
                }
            });
        }
    }

    public void steal(String str, final View view, DLBubble bubble, final CallBack callBack) {
        // Random amount of 1 or 2: nextInt(2) yields 0 or 1, plus 1; the same value is sent as
        // stealValue and later written into the response's coinNum.
        final int nextInt = new Random().nextInt(2) + 1;
        if (view != null) {
            view.setClickable(false);
        }
        getApi().bubbleSteal(new YmRequestParameters(new String[]{"otherUserId", "bubbleId", "stealValue"}, str, bubble.bubbleId, String.valueOf(nextInt)).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CustomResponse>() {
            @Override
            protected void onSuccess(CustomResponse customResponse) {
                // Overwriting coinNum makes the callback report the amount this client requested
                // rather than a value from the server.
                customResponse.coinNum = nextInt;
                // Status 0 and 2 show a toast first; statuses 0, 1 and 2 all pass (view, response)
                // to the callback, while any other status does nothing.
                if (customResponse.status == 0) {
                    ToastUtil.toastShow(!TextUtils.isEmpty(customResponse.getMsg()) ? customResponse.getMsg() : ResourceHelper.getInstance().getString(R.string.dl_coin_steal_failed));
                    if (callBack != null) {
                        callBack.callBack(new Pair(view, customResponse));
                    }
                } else if (customResponse.status == 1) {
                    if (callBack != null) {
                        callBack.callBack(new Pair(view, customResponse));
                    }
                } else if (customResponse.status == 2) {
                    ToastUtil.toastShow(!TextUtils.isEmpty(customResponse.getMsg()) ? customResponse.getMsg() : "给他留一点吧");
                    if (callBack != null) {
                        callBack.callBack(new Pair(view, customResponse));
                    }
                }
            }

            @Override
            protected void onBefore() {
                if (view != null) {
                    view.setClickable(true);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                // As in bubbleGet, the callback receives null when the request fails.
                super.onFailure(code, msg);
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        });
    }

    public void donate(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The gift is always a fixed 5 coins.
            getApi().bubbleGive(new YmRequestParameters(new String[]{"otherUserId", "giveValue"}, str, String.valueOf(5)).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CustomResponse>() {
                @Override
                protected void onSuccess(CustomResponse customResponse) {
                    // Success here is status 200, unlike the small statuses of the bubble calls;
                    // on success a ConversionEvent costing 5 is posted on the default EventBus
                    // before donateState becomes 1, and any other status posts 0.
                    if (customResponse.status == 200) {
                        ConversionEvent conversionEvent = new ConversionEvent("conversion_driving_donate_event");
                        conversionEvent.setCostValue(5);
                        EventBus.getDefault().post(conversionEvent);
                        ToastUtil.toastShow(!TextUtils.isEmpty(customResponse.getMsg()) ? customResponse.getMsg() : ResourceHelper.getInstance().getString(R.string.dl_coin_donate_success));
                        DLMainViewModel.this.donateState.setValue(1);
                        return;
                    }
                    DLMainViewModel.this.donateState.setValue(0);
                    ToastUtil.toastShow(!TextUtils.isEmpty(customResponse.getMsg()) ? customResponse.getMsg() : ResourceHelper.getInstance().getString(R.string.dl_coin_donate_failed));
                }
            });
        }
    }

    private ApiDLife getApi() {
        // The proxy is created once and the same instance is returned afterward.
        if (this.mApi == null) {
            this.mApi = YmApiRequest.getInstance().create(ApiDLife.class);
        }
        return this.mApi;
    }

    public static class DLMainViewModelFactory implements ViewModelProvider.Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            // Same rule as the exchange factory: DLMainViewModel or any supertype gets a new
            // instance, any other class throws.
            if (cls.isAssignableFrom(DLMainViewModel.class)) {
                return (T) new DLMainViewModel();
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}

/*
 * Loads medal and record data for a user and publishes the results through LiveData for the UI to
 * observe. get issues the medal and record requests together. The record result is always
 * normalized to three entries of types 1, 2 and 3, with placeholders when the server sends none or
 * the call fails. For the user's own page it also tells the server to clear the new mark on
 * records, and separate methods fetch a medal's detail and clear a medal's new mark.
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
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedalDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedalResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRecord;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRecordResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DLAchievementViewModel extends ViewModel {

    /**
     * Each LiveData gets a value only from a request callback, so it stays empty until the first
     * response arrives.
     */
    public MutableLiveData<DLMedalResponse> medalResponse = new MutableLiveData<>();
    public MutableLiveData<List<DLRecord>> recordList = new MutableLiveData<>();
    public MutableLiveData<DLMedalDetailResponse> medalDetail = new MutableLiveData<>();

    private ApiDLife mApi;

    /**
     * The two requests run independently, and their results may arrive in either order.
     */
    public void get(String otherId, boolean self) {
        getMedalList(otherId);
        getRecordList(otherId, self);
    }

    private void getMedalList(String otherId) {
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"othersUserId"}, otherId);
        getApi().getMedalList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLMedalResponse>() {
            @Override
            protected void onSuccess(DLMedalResponse data) {
                medalResponse.setValue(data);
            }
        });
    }

    private void getRecordList(String otherId, boolean isSelf) {
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"othersUserId"}, otherId);
        getApi().getRecordList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLRecordResponse>() {
            @Override
            protected void onSuccess(DLRecordResponse data) {
                if (data.list == null || data.list.isEmpty()) {
                    // Placeholders replace the empty list on the response too, so updateRecordTag
                    // below checks them rather than the empty list.
                    data.list = getDefaultRecordList();
                    recordList.setValue(data.list);
                } else {
                    recordList.setValue(sortRecordList(data.list));
                }

                // In the non-empty case this passes the server's unsorted list, including any
                // records with types outside 1 to 3.
                if (isSelf) {
                    updateRecordTag(data.list);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                recordList.setValue(getDefaultRecordList());
            }
        });
    }

    /**
     * Places records by type into slots 0 to 2. With two records of the same type the later one
     * wins, types outside 1 to 3 are dropped, and empty slots get a placeholder. Example: types
     * [3, 1] give [record 1, placeholder 2, record 3]. The returned list is fixed-size.
     */
    private List sortRecordList(List<DLRecord> list) {
        DLRecord[] sortList = new DLRecord[3];
        for (DLRecord record : list) {
            if (record.type == 1) {
                sortList[0] = record;
            } else if (record.type == 2) {
                sortList[1] = record;
            } else if (record.type == 3) {
                sortList[2] = record;
            }
        }
        if (sortList[0] == null) {
            sortList[0] = new DLRecord(1);
        }
        if (sortList[1] == null) {
            sortList[1] = new DLRecord(2);
        }
        if (sortList[2] == null) {
            sortList[2] = new DLRecord(3);
        }
        return Arrays.asList(sortList);
    }

    private List getDefaultRecordList() {
        List list = new ArrayList(3);
        list.add(new DLRecord(1));
        list.add(new DLRecord(2));
        list.add(new DLRecord(3));
        return list;
    }

    public void getMedalDetail(String medalId, String otherId, int isNew) {
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"medalId", "othersUserId"}, medalId, otherId);
        getApi().getMedalDetail(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<DLMedalDetailResponse>() {
            @Override
            protected void onSuccess(DLMedalDetailResponse data) {
                // A 1 passed in overrides the server's flag; any other value leaves the server's
                // value untouched.
                if (isNew == 1) {
                    data.isNew = isNew;
                }
                medalDetail.setValue(data);
            }
        });
    }

    public void updateMedalTag(int medalId) {
        // Non-positive ids are skipped without a request; the reply is ignored.
        if (medalId <= 0) {
            return;
        }

        YmRequestParameters parameters = new YmRequestParameters(new String[]{"medalId"}, medalId + "");
        getApi().updateMedalNew(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
            }
        });
    }

    /**
     * 记录中有新标记时更新标记状态
     */
    private void updateRecordTag(List<DLRecord> list) {
        // The update request carries no parameters and is sent only when at least one record has
        // isNew equal to 1.
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean hasNew = false;
        for (DLRecord record : list) {
            if (record.isNew == 1) {
                hasNew = true;
                break;
            }
        }
        if (!hasNew) {
            return;
        }

        YmRequestParameters parameters = new YmRequestParameters();
        getApi().updateRecordNew(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
            }
        });
    }

    /**
     * Created on first use and reused for every later request.
     */
    private ApiDLife getApi() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiDLife.class);
        }
        return mApi;
    }

    public static class DLAchievementViewModelFactory implements ViewModelProvider.Factory {

        @Override
        public ViewModel create(Class modelClass) {
            // The check passes when the requested class is DLAchievementViewModel or one of its
            // supertypes, such as ViewModel.
            if (!modelClass.isAssignableFrom(DLAchievementViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return new DLAchievementViewModel();
        }
    }
}

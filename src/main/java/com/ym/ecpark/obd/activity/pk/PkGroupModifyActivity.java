/*
 * Lets a group owner rename a group. init reads the current name, group id and owner id from the
 * launching bundle, prefills the edit field, and adds a save button. The save button validates the
 * text before calling editGroup. editGroup sends the new name and, on success, posts a
 * PkMemberEvent carrying it over EventBus and closes the screen.
 */
package com.ym.ecpark.obd.activity.pk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.PkMemberEvent;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群主修改群组名称
 */
public class PkGroupModifyActivity extends CommonActivity {

    @BindView(R.id.etModifyGroupName)
    EditText etModifyGroupName;
    /**
     * Current name, group id and owner id taken from the bundle. mGroupName is also used to detect
     * an unchanged name.
     */
    private String mGroupName;
    private String mGroupId;
    private String mOwnerId;

    /**
     * Reports a fixed page model and target id for page statistics.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://driver_pk_group_name");
        statPageInfo.setTargetId("101020012007");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_group_modify;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // getBundle must return a bundle. A missing key yields null here.
        mGroupName = getBundle().getString("group_name");
        mGroupId = getBundle().getString("group_id");
        mOwnerId = getBundle().getString("owner_id");

        setNavBarRightTextBtn(ResourceHelper.getInstance().getString(R.string.comm_save_btn),
                new NavigationBarBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        String groupName = etModifyGroupName.getText().toString();
                        // Empty text shows a toast and sends no request.
                        if (TextUtils.isEmpty(groupName)){
                            ToastUtil.toastShow("群名不能为空");
                            return;
                        }
                        // length counts UTF-16 chars, whatever the script. An 8-char name passes
                        // and a 9-char name is rejected, Latin letters included.
                        if (groupName.length() > 8){
                            ToastUtil.toastShow("群战名称最多输入8个汉字");
                            return;
                        }
                        // Saving the unchanged name reports success and closes without a network
                        // call; for example, an initial "Team" saved as "Team" never reaches
                        // editGroup.
                        if (groupName.equals(mGroupName)){
                            ToastUtil.toastShow("修改成功");
                            finish();
                            return;
                        }
                        // Passes an empty icon and tag 1 along with the id, the new name and the
                        // owner id.
                        editGroup(mGroupId,"",groupName,1,mOwnerId);
                    }
                });
        // The field is only prefilled when there is a name. The cursor then moves to the end of
        // the text.
        if (!TextUtils.isEmpty(mGroupName)){
            etModifyGroupName.setText(mGroupName);
            etModifyGroupName.setSelection(mGroupName.length());
        }
    }

    /**
     * groupName is final because the callback puts it into the event after the request finishes.
     */
    private void editGroup(String groupId,String groupIcon,final String groupName,int tag ,String ownerId){
        ApiDrivePk api = YmApiRequest.getInstance().create(ApiDrivePk.class);
        SweetAlertDialogs.getInstance().dialogShow(this);
        // Parameter order: the edit-group constant, then group id, icon, name, tag as a string,
        // and owner id.
        YmRequestParameters requestParameters = new YmRequestParameters(ApiDrivePk.PARAM_EDIT_GROUP,groupId,groupIcon,groupName,String.valueOf(tag),ownerId);
        api.editGroup(requestParameters.toString(),InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The dialog closes first on every response.
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        // Unlike the list screen, a null body here is reported as a network error.
                        if (response.body() != null){
                            if (((BaseResponse)response.body()).isSuccess()){
                                ToastUtil.toastShow("修改成功");
                                //设置群名称
                                PkMemberEvent groupEvent = new PkMemberEvent("group_name_modify");
                                groupEvent.setName(groupName);
                                EventBus.getDefault().post(groupEvent);
                                finish();
                            }else {
                                ToastUtil.toastShow(((BaseResponse)response.body()).getMsg());
                            }
                        }else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // On transport failure the screen stays open, so the user can try saving
                        // again.
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

}

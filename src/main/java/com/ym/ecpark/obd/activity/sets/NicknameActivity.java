/*
 * Edits the user's nickname. The field starts with the nickname stored in user preferences, and a
 * text watcher caps the entry at 24 UTF-8 bytes. The save button trims the text and sends the
 * phone number and nickname to the server through ApiUserInfo. Only a successful reply writes the
 * new nickname back to preferences, returns RESULT_OK and closes the screen.
 */
package com.ym.ecpark.obd.activity.sets;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiUserInfo;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改昵称.
 */
public class NicknameActivity extends CommonActivity {
    /**
     * Navigation-bar text view that init turns into the visible save button.
     */
    @BindView(R.id.tvNavigationRightBtn)
    TextView mSaveBtn;
    @BindView(R.id.sets_nickname_et)
    EditText mNicknameEt;
    /**
     * Holds the nickname loaded in init. The save click then replaces it with the trimmed input
     * before setNickname reads it, so the value sent and the value stored after success are the
     * same.
     */
    private String nickname;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_nickname;
    }

    @Override
    protected void init() {
        mSaveBtn.setText(getResources().getString(R.string.comm_save_btn));
        mSaveBtn.setOnClickListener(saveClickListener);
        mSaveBtn.setVisibility(View.VISIBLE);
        nickname = UserSharePreferenceUtil.getInstance().getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            mNicknameEt.setText(nickname);
            // 光标移动到末尾
            mNicknameEt.setSelection(nickname.length());
        }
        mNicknameEt.addTextChangedListener(new TextWatcher() {
            // temp is the text object seen in beforeTextChanged, and afterTextChanged measures it.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                selectionStart = mNicknameEt.getSelectionStart();
                selectionEnd = mNicknameEt.getSelectionEnd();
                int x = 0;
                try {
                    // The limit is counted in UTF-8 bytes, not characters: eight 3-byte Chinese
                    // characters make 24 bytes and pass, a ninth makes 27 and is cut, while plain
                    // ASCII allows 24 letters.
                    x = temp.toString().getBytes("utf-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (x > 24) {
                    ToastUtil.toastShow("昵称不能多于16个字符");
                    // Removes from one character before the selection start to the selection end,
                    // which drops the character just typed. The text is then set back and the
                    // cursor moved to the end.
                    s.delete(selectionStart - 1, selectionEnd);
                    mNicknameEt.setText(s);
                    mNicknameEt.setSelection(s.length());
                }
            }
        });
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Editable editable = mNicknameEt.getText();
            // Input that is blank after trimming never reaches the server, so a null or
            // whitespace-only nickname cannot be saved.
            if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                ToastUtil.toastShow("请输入昵称");
                return;
            }
            nickname = editable.toString().trim();
            setNickname();
        }
    };

    private void setNickname() {
        ApiUserInfo apiUserInfo = YmApiRequest.getInstance().create(ApiUserInfo.class);
        // The column names phone and nickname are listed in the same order as the values phoneNum
        // and nickname passed after them.
        String[] columns = {"phone", "nickname"};
        String phoneNum = UserSharePreferenceUtil.getInstance().getUserName();
        YmRequestParameters ymRequestParameters = new YmRequestParameters(this, columns, phoneNum, nickname);
        apiUserInfo.setNickname(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse responseBean = (BaseResponse) response.body();
                // A reply with no body ends the callback without a toast, so the screen stays
                // open.
                if (responseBean == null) {
                    return;
                }
                if (responseBean.isSuccess()) {
                    // The local copy changes only after the server reports success, so preferences
                    // never hold a nickname the server refused.
                    UserSharePreferenceUtil.getInstance().setNickname(nickname);
                    setResult(RESULT_OK);
                    finish();
                } else if (StringUtil.isNotEmpty(responseBean.getMsg())) {
                    ToastUtil.toastShow(responseBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

}

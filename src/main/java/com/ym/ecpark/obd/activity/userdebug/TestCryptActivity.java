package com.ym.ecpark.obd.activity.userdebug;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.httprequest.utils.Tea;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

/**
 * Debug screen that runs the input text through Tea's Base64 encrypt or decrypt and lets the last
 * result be copied.
 */
public class TestCryptActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.etSourceText) TextView etSourceText;
    @BindView(R.id.tvResult) TextView tvResult;

    private String strResult;

    @Override
    protected int getLayout() {
        return R.layout.activity_test_crypt;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {

    }

    /**
     * Dispatches by view id for all three buttons; any other id is ignored.
     */
    @OnClick({R.id.btnEncrypt, R.id.btnDecrypt, R.id.btnCopy})

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEncrypt) {
            encrypt();
        } else if (id == R.id.btnDecrypt) {
            decrypt();
        } else if (id == R.id.btnCopy) {
            copy();
        }
    }

    private void encrypt() {
        String source = etSourceText.getText().toString();
        // Empty input is rejected before reaching Tea, and strResult is left unchanged.
        if (TextUtils.isEmpty(source)) {
            ToastUtil.toastShow("请输入源数据");
            return;
        }

        String result = Tea.encryptByBase64Tea(source);
        // Stored before the check, so a failed run clears what copy() would use, while tvResult
        // still shows the previous text.
        strResult = result;
        if (TextUtils.isEmpty(result)) {
            ToastUtil.toastShow("编码失败");
            return;
        }
        tvResult.setText(strResult);
    }

    private void decrypt() {
        String source = etSourceText.getText().toString();
        if (TextUtils.isEmpty(source)) {
            ToastUtil.toastShow("请输入源数据");
            return;
        }

        String result = Tea.decryptByBase64Tea(source);
        strResult = result;
        if (TextUtils.isEmpty(result)) {
            ToastUtil.toastShow("解码失败");
            return;
        }
        tvResult.setText(strResult);
    }

    private void copy() {
        // Refuses when the last encrypt or decrypt failed or none has run yet.
        if (TextUtils.isEmpty(strResult)) {
            ToastUtil.toastShow("编解码结果为空");
            return;
        }

        AndroidUtils.copy(this, strResult);
        ToastUtil.toastShow("复制成功");
    }
}

/*
 * Runs the one-key login screen: the caller packs a phone-info object and two agreement URLs into
 * the intent, and init reads them to show the number, a carrier line and a sentence with three
 * tappable agreement links. The agreement checkbox drives isAgreeProtocol, which gates the one-key
 * button. The other buttons hand off to other login pages through OneKeyLoginController and close
 * this screen. Clicks from ButterKnife bindings and from the nav bar listener set in init all end
 * in the same onClick, which dispatches on view id.
 */
package com.ym.ecpark.obd.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

public class LoginAuthActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tvActLoginAuthProtocol)
    TextView tvActLoginAuthProtocol;
    @BindView(R.id.tvActLoginAuthMobile)
    TextView tvActLoginAuthMobile;
    @BindView(R.id.tvActLoginAuthServer)
    TextView tvActLoginAuthServer;

    @BindView(R.id.cbActLoginAuthProtocol)
    CheckBox mCbActLoginAuthProtocol;
    @BindView(R.id.btnActLoginAuthOneKey)
    Button mBtnActLoginAuthOneKey;

    private String serverProtocol;
    private String serverProtocolUrl;

    /**
     * Kept in step with the checkbox by the listener set in init, including when a tap on the
     * agreement text toggles the box; it starts false, so the one-key button is refused until the
     * user agrees.
     */
    private boolean isAgreeProtocol = false;//是否同意一键登录协议

    /**
     * The optional bundle is merged after the fixed extras, so any "data", "protocolUrl1" or
     * "protocolUrl2" key inside it replaces the value put above.
     */
    public static void start(Context context, OneKeyLoginController.OnePhoneInfo onePhoneInfo, Bundle bundle,
                             String protocolUrl1, String protocolUrl2) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.putExtra("data", onePhoneInfo);
        intent.putExtra("protocolUrl1", protocolUrl1);
        intent.putExtra("protocolUrl2", protocolUrl2);
        if(bundle!= null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        getNavBarLine().setVisibility(View.GONE);
        getNavBarTitleTv().setText(null);
        getNavBarRightBtnTv().setText(R.string.login_right_text2);
        getNavBarRightBtnTv().setVisibility(View.VISIBLE);
        // The activity itself is the listener, so this tap reaches onClick and is matched by id
        // like the bound views.
        getNavBarRightBtnTv().setOnClickListener(this);

        mCbActLoginAuthProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> isAgreeProtocol = isChecked);

        // A missing or wrong-typed "data" extra, or any failure while building the texts, is
        // printed and swallowed, leaving the views unfilled while the screen still opens and the
        // dialog below is still shown.
        try {
            //1.获取运营商
            OneKeyLoginController.OnePhoneInfo onePhoneInfo = (OneKeyLoginController.OnePhoneInfo) getIntent().getSerializableExtra("data");
            String telecom = onePhoneInfo.telecom;
            String newPhone = onePhoneInfo.number;
            serverProtocol = onePhoneInfo.protocolName;
            serverProtocolUrl = onePhoneInfo.protocolUrl;
            //2.渲染UI
            String protocolUrl1 = getIntent().getStringExtra("protocolUrl1");
            String protocolUrl2 = getIntent().getStringExtra("protocolUrl2");

            setupUI(telecom,newPhone);
            setupProtocol(serverProtocol,serverProtocolUrl,protocolUrl1,protocolUrl2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 对话框
        AlertDialogs.showExitDialog(LoginAuthActivity.this, getIntent());
    }

    /**
     * A null or empty carrier code yields an empty name, so the server line then shows only the
     * fixed suffix.
     */
    private void setupUI(String phoneType,String phone) {
        String serverType = getServerStr(phoneType);
        serverType += "提供认证服务";
        tvActLoginAuthServer.setText(serverType);
        tvActLoginAuthMobile.setText(phone);
    }

    /**
     * The three names are joined after a fixed 8-character lead-in, and each becomes a link by
     * finding its text in the joined string; with a 6-character carrier agreement name the first
     * span covers 8 to 14, the separator sits at 14 and the user agreement starts at 15.
     */
    private void setupProtocol(String thirdProtocol,String thirdProtocolUrl
            ,String protocolUrl1,String protocolUrl2) {
        String protocolOne = getString(R.string.login_czh_user_protocol);//用户协议
        String protocolTwo = getString(R.string.login_private_statement);//隐私政策协议

        SpannableStringBuilder sp = new SpannableStringBuilder();
        //登录代表您已同意{}、{}及{}
        sp.append("登录代表您已同意");
        sp.append(thirdProtocol);
        sp.append("、");
        sp.append(protocolOne);
        sp.append("及");
        sp.append(protocolTwo);
        String service = sp.toString();

        // indexOf returns the first match, so a name that also occurs earlier in the sentence gets
        // its span there; an empty name gives index 0 and a zero-length span.
        int serviceIndex1 = service.indexOf(thirdProtocol);
        int serviceIndex2 = service.indexOf(protocolOne);
        int serviceIndex3 = service.indexOf(protocolTwo);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                navigate(thirdProtocolUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }, serviceIndex1, serviceIndex1 + thirdProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                navigate(protocolUrl1);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }, serviceIndex2, serviceIndex2 + protocolOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                navigate(protocolUrl2);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }, serviceIndex3, serviceIndex3 + protocolTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvActLoginAuthProtocol.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvActLoginAuthProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    @OnClick({R.id.btnActLoginAuthOneKey, R.id.btnActLoginAuthOther, R.id.tvActLoginAuthProtocol})
    public void onClick(View v) {
        if (v.getId() == R.id.btnActLoginAuthOneKey) {//一键登录
            if(!isAgreeProtocol){//是否同意协议
                ToastUtil.toastShow(R.string.please_accept_protocol);
                return;
            }
            // The callback finishes the screen whatever value auth passes to it.
            OneKeyLoginController.getInstance().auth(success -> LoginAuthActivity.this.finish());
        } else if (v.getId() == R.id.btnActLoginAuthOther) {//其它账号登录
            OneKeyLoginController.getInstance().openLoginPage();
            finish();
        } else if(v.getId() == R.id.tvNavigationRightBtn){
            OneKeyLoginController.getInstance().openLoginPWdPage();
            finish();
        } else if(v.getId() == R.id.tvActLoginAuthProtocol){
            // Toggling fires the checkbox listener, which then updates isAgreeProtocol.
            mCbActLoginAuthProtocol.setChecked(!mCbActLoginAuthProtocol.isChecked());
        }
    }

    /**
     * Maps the three known carrier codes to display names; any other non-empty code is returned
     * unchanged, so "XYZ" shows as "XYZ" followed by the suffix.
     */
    private String getServerStr(String phoneType) {
        if (TextUtils.isEmpty(phoneType)) return "";
        String serverType = phoneType;
        if (serverType.equals("CTCC")) {
            serverType = "中国电信";
        } else if (serverType.equals("CMCC")) {
            serverType = "中国移动";
        } else if (serverType.equals("CUCC")) {
            serverType = "中国联通";
        }
        return serverType;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login_auth;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}

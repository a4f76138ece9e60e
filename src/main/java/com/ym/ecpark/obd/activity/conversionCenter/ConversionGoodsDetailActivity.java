/*
 * Shows one redeemable goods item and carries out its redemption. init takes the item, or only its
 * id, from the intent, then fetches the user's point and coin balances and the item detail in
 * parallel; both responses update shared fields and re-run enableConvertButton, which gates the
 * button on stock and on the balance of the item's currency. The convert button opens a confirm
 * dialog, then convert posts the redemption and stores conversionLogId. checkConvert then picks a
 * success dialog, a phone confirmation that ends in uploadPhone, or the helper's address flow by
 * goods type. sendEvent deducts the cost locally and broadcasts the new balance over EventBus.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionGoodsDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.ConversionEvent;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述:兑换详情界面
 */
public class ConversionGoodsDetailActivity extends CommonActivity implements View.OnClickListener, ConversionHandler {
    @BindView(R.id.ivActConversionGoods)
    ImageView ivActConversionGoods;
    @BindView(R.id.tvActConversionGoodsName)
    TextView tvActConversionGoodsName;
    @BindView(R.id.tvActConversionGoodsDes)
    TextView tvActConversionGoodsDes;
    @BindView(R.id.tvActConversionGoodsCost)
    TextView tvActConversionGoodsCost;
    @BindView(R.id.tvActConversionGoodsCostValue)
    TextView tvActConversionGoodsCostValue;
    @BindView(R.id.btnActConversionGoodsConvert)
    Button btnActConversionGoodsConvert;
    @BindView(R.id.tvActConversionGoodsConvertDescription)
    TextView tvActConversionGoodsConvertDescription;
    /**
     * Stub handed to the helper through getInflatedViewStub, so the helper can inflate its address
     * UI inside this page.
     */
    @BindView(R.id.vsActConversionGoodsAddressAdd)
    ViewStub vsActConversionGoodsAddressAdd;

    /**
     * Item on display; it comes from the intent or is created by requestDetail, and stays null
     * until one of those happens, so every reader checks for null.
     */
    private ConversionRecommendResponse.Recommend recommendItem;
    /**
     * Balances that start from the intent extras, are replaced by requestNum and are decremented
     * locally by sendEvent after a successful redemption.
     */
    private int oilCoin;
    private int oilPoint;
    /**
     * Widest pixel size allowed for images inside the HTML description; NetworkImageGetter scales
     * anything wider down to it.
     */
    private int imgMaxWidth;
    private ConversionDialogHelper helper;
    private ApiMember mApiMember;
    /**
     * Id used by requestDetail; taken from the passed item, or from the "data" extra when no item
     * was passed.
     */
    private String conversionId;
    /**
     * Kept so that both uploadPhone callbacks can dismiss the phone input dialog; it is null until
     * showInputPhoneDialog runs.
     */
    private ComponentDialog mInputDialog;
    /**
     * Assigned when the input dialog's view is inflated, and read by onClick when that dialog's
     * confirm button is pressed.
     */
    private EditText etDialogInputPhone;
    /**
     * Filled from the redemption response in convert, then sent with uploadPhone and passed to
     * helper.getAddressList; it is null before any successful redemption.
     */
    private String conversionLogId;
    /**
     * Tab of the list this page was opened from; addStatEvent maps it to a stat event id, and
     * anything other than 0 to 2 counts as the recommendation area.
     */
    private int mTabType;

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://exchange_detail");
        statPageInfo.setTargetId("200030005");
        return statPageInfo;
    }

    /**
     * Satisfies ConversionHandler by exposing this activity as the context for dialogs.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_conversion_goods_detail;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * The order matters: initData must set conversionId before requestDetail sends it. Both
     * requests run asynchronously, so either response can arrive first, and each one re-checks the
     * button. If 50dp converts to 150px on a 1080px screen, imgMaxWidth is 930.
     */
    @Override
    protected void init() {
        helper = new ConversionDialogHelper();
        helper.attach(this);
        recommendItem = (ConversionRecommendResponse.Recommend) getIntent().getSerializableExtra("extra_data");
        oilPoint = getIntent().getIntExtra("oil_point", 0);
        oilCoin = getIntent().getIntExtra("oil_coin", 0);
        mTabType = getIntent().getIntExtra("convert_list_tab_type", 0);
        mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        imgMaxWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 50.0F);
        initData();
        requestNum();
        requestDetail();
    }

    /**
     * On success the intent balances are replaced with server values and the button is
     * re-evaluated. Only onSuccess is handled here, so on failure the intent values stay in place.
     */
    private void requestNum() {
        YmApiRequest.getInstance().create(ApiMain.class)
                .getUserProperty(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<UserPropertyResponse>() {
                    @Override
                    protected void onSuccess(UserPropertyResponse response) {
                        oilCoin = NumberUtils.parseInt(response.getOilCoin());
                        oilPoint = NumberUtils.parseInt(response.getCredit1());
                        enableConvertButton();
                    }
                });
    }

    @Override
    public ViewStub getInflatedViewStub() {
        return vsActConversionGoodsAddressAdd;
    }

    /**
     * The helper is released before the activity's own teardown runs.
     */
    @Override
    protected void onDestroy() {
        helper.onDestroy();
        super.onDestroy();
    }

    /**
     * Nothing on this page reacts to the address view being shown or hidden.
     */
    @Override
    public void onAddressShowing(boolean isShow) {
    }

    /**
     * Without a passed item, only the id is known; the fields and button stay unset until
     * requestDetail's response arrives. The image is sized only in this branch: if 30dp is 90px on
     * a 1080px screen, the width is 990 and the height is 990*5/8 = 618 after integer division.
     */
    private void initData() {
        if (recommendItem == null) {
            conversionId = getIntent().getStringExtra("data");
        } else {
            conversionId = recommendItem.getConversionId();
            ViewGroup.LayoutParams params = ivActConversionGoods.getLayoutParams();
            int minLen = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 30.0F);
            params.width = minLen;
            params.height = minLen * 5 / 8;
            ivActConversionGoods.setLayoutParams(params);
            setGoodsData();
        }
    }

    /**
     * A type of 1 selects the point label, point icon and point color; any other type gets the
     * coin styling. The button is re-evaluated last because the item's value or stock may have
     * just changed.
     */
    private void setGoodsData() {
        GlideImageLoader.create(ivActConversionGoods).loadRoundImage(recommendItem.getImg(),
                0, 2, 0);
        tvActConversionGoodsName.setText(recommendItem.getGoodsName());
        tvActConversionGoodsDes.setText(recommendItem.getConversionSum());
        tvActConversionGoodsCost.setText(getString(recommendItem.getType() == 1 ? R.string.convert_use_oil :
                R.string.convert_use_oil_coin));
        tvActConversionGoodsCostValue.setText(String.valueOf(recommendItem.getValue()));
        tvActConversionGoodsCostValue.setCompoundDrawablesWithIntrinsicBounds(recommendItem.getType() == 1 ? R.drawable.ic_oil_point_small
                : R.drawable.ic_oil_coin_small, 0, 0, 0);
        int tipColor = ContextCompat.getColor(mContext, recommendItem.getType() == 1 ? R.color.color_F9AD00 : R.color.color_F5514F);
        tvActConversionGoodsCostValue.setTextColor(tipColor);
        tvActConversionGoodsCost.setTextColor(tipColor);
        enableConvertButton();
    }

    /**
     * Runs even when an item was passed, so the server data replaces the intent data. The raw
     * Callback means the body is cast by hand, and a null body is ignored silently.
     */
    private void requestDetail() {
        mApiMember.getConversionGoodsDetail(new YmRequestParameters(
                new String[]{"conversionId"}, conversionId)
                .toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null) {
                    ConversionGoodsDetailResponse goodsDetailResponse = (ConversionGoodsDetailResponse) response.body();
                    if (goodsDetailResponse.isSuccess() && !TextUtils.isEmpty(goodsDetailResponse.explanation)) {
                        // Html calls the getter for each img tag and gets back a placeholder that
                        // is filled once Glide finishes loading.
                        NetworkImageGetter imgGetter = new NetworkImageGetter(tvActConversionGoodsConvertDescription);
                        Spanned spanned = Html.fromHtml(goodsDetailResponse.explanation, imgGetter, null);
                        // The cast is checked because the links can only be rewritten on a mutable
                        // builder; any other Spanned is shown as it is, with default link
                        // handling.
                        if (spanned instanceof SpannableStringBuilder) {
                            SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
                            final int end = builder.length();
                            // Each URLSpan is swapped for a ClickableSpan over the same range, so
                            // a tap goes to navigate(url) instead of URLSpan's default view
                            // intent. The URL is read from the captured old span.
                            final URLSpan[] escape = builder.getSpans(0, end, URLSpan.class);
                            for (final URLSpan span : escape) {
                                final int spanStart = builder.getSpanStart(span);
                                final int spanEnd = builder.getSpanEnd(span);
                                // The old span is removed first; otherwise both spans would handle
                                // the same tap.
                                builder.removeSpan(span);
                                final ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        final String url = span.getURL();
                                        navigate(url);
                                    }
                                };
                                builder.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            tvActConversionGoodsConvertDescription.setText(builder);
                            // Without LinkMovementMethod the TextView does not pass taps to the
                            // ClickableSpans.
                            tvActConversionGoodsConvertDescription.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            tvActConversionGoodsConvertDescription.setText(spanned);
                        }
                    }
                    if (!goodsDetailResponse.isSuccess()) return;
                    // When the page was opened with only an id, the item is created here so that
                    // the button, dialogs and sendEvent have something to read.
                    if (recommendItem == null) {
                        recommendItem = new ConversionRecommendResponse.Recommend();
                    }
                    // These fields are copied only when isSuccess is true, like the description
                    // above.
                    recommendItem.setGoodsName(goodsDetailResponse.goodsName);
                    recommendItem.setValue(goodsDetailResponse.value);
                    recommendItem.setType(goodsDetailResponse.type);
                    recommendItem.setConversionSum(goodsDetailResponse.conversionSum);
                    recommendItem.setRemainStock(goodsDetailResponse.remainStock);
                    recommendItem.setGoodsType(goodsDetailResponse.goodsType);
                    recommendItem.setImg(goodsDetailResponse.img);
                    recommendItem.setConversionId(conversionId);
                    // The show value is built only when it is missing, so a label carried by the
                    // intent item is kept. For example, a value of 100 with type 1 gives "100"
                    // followed by the point unit.
                    if (TextUtils.isEmpty(recommendItem.getShowValue())) {
                        recommendItem.setShowValue(goodsDetailResponse.value + (goodsDetailResponse.type == 1 ? "油点" : "油币"));
                    }
                    // Re-renders every field and re-checks the button against the updated value,
                    // type and stock.
                    setGoodsData();
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Also receives the input dialog's confirm button, which showInputPhoneDialog registers with
     * this listener.
     */
    @OnClick({R.id.btnActConversionGoodsConvert, R.id.ivNavigationLeftFirst})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActConversionGoodsConvert:
                // Does nothing while the item is still null, which can happen before the detail
                // response arrives.
                if (recommendItem != null) {
                    showConvertDialog(recommendItem.getShowValue(), recommendItem.getConversionId());
                    addStatEvent(recommendItem.getShowValue(), recommendItem.getConversionId(), recommendItem.getGoodsName());
                }
                break;
            // An empty or invalid number shows a toast and returns, leaving the dialog open so the
            // user can correct it.
            case R.id.tvDialogPhoneConfirm:
                final String phone = etDialogInputPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.toastShow(R.string.convert_input_phone_hint);
                    return;
                }

                if (!StringUtil.isPhoneNumber(phone)) {
                    ToastUtil.toastShow(R.string.convert_address_phone_err_tip);
                    return;
                }

                uploadPhone(phone);
                break;
            case R.id.ivNavigationLeftFirst:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Tabs 0, 1 and 2 each send showValue with their own event id and tab label. Any other tab
     * value sends the goods name in place of showValue.
     */
    private void addStatEvent(String showValue, String conversionId, String goodsName) {
        if (mTabType == 0) {
            YmStatWrapper.addClickEvent("czh://exchange_center", "300030009",
                    showValue, "全部", conversionId);
        } else if (mTabType == 1) {
            YmStatWrapper.addClickEvent("czh://exchange_center", "300030010",
                    showValue, "油点兑换", conversionId);
        } else if (mTabType == 2) {
            YmStatWrapper.addClickEvent("czh://exchange_center", "300030011",
                    showValue, "油币兑换", conversionId);
        } else {
            YmStatWrapper.addClickEvent("czh://exchange_center", "300030004",
                    goodsName, "热门推荐", conversionId);
        }
    }

    /**
     * Submits the phone as the receiver number for the redemption in conversionLogId, with append
     * "0" and empty area and address. The input dialog is dismissed in every outcome, and a failed
     * or unsuccessful response shows the network error toast.
     */
    private void uploadPhone(String phone) {
        mApiMember.addAddress(new YmRequestParameters(new String[]{"conversionLogId",
                "receiverMobile", "append", "area", "address"},
                conversionLogId, phone, "0", "", "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
                            ToastUtil.toastShow(R.string.convert_phone_sumbit);
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                        if (mInputDialog != null) {
                            mInputDialog.disMiss();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        ToastUtil.toastNetWorkError();
                        if (mInputDialog != null) {
                            mInputDialog.disMiss();
                        }
                    }
                });
    }

    /**
     * Stock is checked first, so an empty stock disables the button whatever the balance.
     * Otherwise the balance matching the type is compared with the cost: for a type 2 item costing
     * 500 with oilCoin at 300, the button shows the not-enough-coins text and is disabled.
     */
    private void enableConvertButton() {
        if (recommendItem == null) return;
        if (recommendItem.getRemainStock() <= 0) {
            btnActConversionGoodsConvert.setText(getString(R.string.convert_cancel_with_none));
            btnActConversionGoodsConvert.setEnabled(false);
        } else if (recommendItem.getType() == 1) {
            if (oilPoint < recommendItem.getValue()) {
                btnActConversionGoodsConvert.setText(getString(R.string.convert_cancel_with_oilpoint));
                btnActConversionGoodsConvert.setEnabled(false);
            } else {
                btnActConversionGoodsConvert.setText(getString(R.string.gift_exchange_now));
                btnActConversionGoodsConvert.setEnabled(true);
            }
        } else {
            if (oilCoin < recommendItem.getValue()) {
                btnActConversionGoodsConvert.setText(getString(R.string.convert_cancel_with_oilcoin));
                btnActConversionGoodsConvert.setEnabled(false);
            } else {
                btnActConversionGoodsConvert.setText(getString(R.string.gift_exchange_now));
                btnActConversionGoodsConvert.setEnabled(true);
            }
        }
    }

    /**
     * This takes the goods type, not the currency type. A type of 1 only shows success. A type of
     * 4 shows the SMS dialog with the stored mobile number. Any other type opens the helper's
     * address flow, which relies on conversionLogId already being set by convert.
     */
    private void checkConvert(int type) {
        if (type == 1) {
            helper.showSuccessDialog(getString(R.string.convert_success_tip1));
        } else {
            if (type == 4) {
                String phone = CommSharePreferenceUtil.getInstance().getString("mobile_number");
                showVirtualGoodsDialog(phone);
            } else {
                helper.getAddressList(conversionLogId);
            }
        }
    }


    /**
     * Confirm uploads the stored number as it is. Cancel closes this dialog and opens the input
     * dialog so the user can enter a different number.
     */
    private void showVirtualGoodsDialog(String phone) {
        YmDialogBuilder.builder(this)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(getString(R.string.gift_exchange_success_short))
                .setContent(getString(R.string.convert_send_sms_tip, phone))
                .setOkText(getString(R.string.convert_confirm_phone))
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setCancelText(getString(R.string.convert_change_phone))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        showInputPhoneDialog();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        uploadPhone(phone);
                    }
                })
                .create().show();
    }

    /**
     * The dialog's root is widened to the full screen width. Its confirm button is routed through
     * this activity's onClick, which validates the number and then calls uploadPhone.
     */
    private void showInputPhoneDialog() {
        mInputDialog = new YmDialogBuilder(this)
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        final View view = View.inflate(ConversionGoodsDetailActivity.this, R.layout.dialog_phone_number_input, null);
                        final View llDialogParent = view.findViewById(R.id.llDialogParent);
                        final ViewGroup.LayoutParams layoutParams = llDialogParent.getLayoutParams();
                        layoutParams.width = DisplayUtils.getScreenWidth(ConversionGoodsDetailActivity.this.getApplicationContext());
                        llDialogParent.setLayoutParams(layoutParams);
                        etDialogInputPhone = view.findViewById(R.id.etDialogInputPhone);
                        view.findViewById(R.id.tvDialogPhoneConfirm).setOnClickListener(ConversionGoodsDetailActivity.this);
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                })
                .create();
        mInputDialog.show();
    }

    /**
     * convert is started before the dialog is dismissed, and the conversionId captured here is the
     * one sent.
     */
    private void showConvertDialog(String content, final String conversionId) {
        YmDialogBuilder.builder(this)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(getString(R.string.gift_exchange_now))
                .setTitleSize(18.0F)
                .setContent(getString(R.string.convert_dialog_title, content))
                .setOkText(getString(R.string.convert_confirm))
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setCancelText(getString(R.string.convert_cancel))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        convert(conversionId);
                        componentDialog.disMiss();
                    }
                })
                .create().show();
    }

    /**
     * The SweetAlertDialogs dialog is shown for the length of the request and cancelled in both
     * callbacks. On success, conversionLogId is read from the JSON in data, and optString gives an
     * empty string when the key is missing. If the data cannot be parsed, only a stack trace is
     * printed and no dialog or event follows. On failure, the server message is shown if there is
     * one, and the generic network text otherwise.
     */
    private void convert(String conversionId) {
        SweetAlertDialogs.getInstance().dialogShow(this);
        final String reqParam = new YmRequestParameters(this,
                ApiMember.GET_CONVERSION_RECEIVE_PARAMS,
                conversionId).toString();
        mApiMember.getConversionReceive(reqParam, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(ConversionGoodsDetailActivity.this);
                if (response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
                    try {
                        final JSONObject json = new JSONObject(((BaseResponse) response.body()).getData());
                        conversionLogId = json.optString("conversionLogId");
                        checkConvert(recommendItem.getGoodsType());
                        sendEvent();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String errorText = getString(R.string.toast_network_request_error);
                    if (response.body() != null && !TextUtils.isEmpty(((BaseResponse) response.body()).getMsg())) {
                        errorText = ((BaseResponse) response.body()).getMsg();
                    }
                    ToastUtil.toastShow(errorText);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(ConversionGoodsDetailActivity.this);
            }
        });
    }

    /**
     * The balance is deducted locally instead of being fetched again: with oilPoint at 1200 and a
     * cost of 500, it becomes 700. Stock drops by one, so a stock of 1 becomes 0 and the button is
     * disabled. The posted balance is clamped at 0 so a negative local balance is never sent.
     */
    private void sendEvent() {
        if (recommendItem == null) return;
        int value = recommendItem.getValue();
        int remainNum;
        if (recommendItem.getType() == 1) {
            oilPoint -= value;
            remainNum = oilPoint;
        } else {
            oilCoin -= value;
            remainNum = oilCoin;
        }
        recommendItem.setRemainStock(recommendItem.getRemainStock() - 1);
        enableConvertButton();
        final ConversionEvent event = new ConversionEvent("conversion_event");
        event.setOilType(recommendItem.getType());
        event.setCostValue(remainNum < 0 ? 0 : remainNum);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns an empty LevelListDrawable right away, because Html needs a drawable at once. When
     * Glide delivers the bitmap, it is added at level 1 and the drawable is given its final size.
     * The text is then re-set so the layout uses the new bounds. For a 2000x1000 image with
     * imgMaxWidth at 930, the target is 930x465; narrower images keep their own size.
     */
    private final class NetworkImageGetter implements Html.ImageGetter {

        private final TextView tv;

        NetworkImageGetter(TextView tv) {
            this.tv = tv;
        }

        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable result = new LevelListDrawable();
            Glide.with(ConversionGoodsDetailActivity.this)
                    .asBitmap()
                    .load(source)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            final int width = resource.getWidth();
                            final int height = resource.getHeight();
                            int targetWidth;
                            int targetHeight;
                            // scale down images wider than the allowed width, keeping the aspect ratio
                            if (width > imgMaxWidth) {
                                targetWidth = imgMaxWidth;
                                targetHeight = (targetWidth * resource.getHeight()) / resource.getWidth();
                            } else {
                                targetWidth = width;
                                targetHeight = height;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            result.addLevel(1, 1, drawable);
                            // The bounds are set before the level changes, so the selected bitmap
                            // takes on the target size that the span measures.
                            result.setBounds(0, 0, targetWidth, targetHeight);
                            result.setLevel(1);
                            // re-set the text so the TextView picks up the loaded image
                            CharSequence t = tv.getText();
                            tv.setText(t);
                        }
                    });

            return result;
        }
    }

}

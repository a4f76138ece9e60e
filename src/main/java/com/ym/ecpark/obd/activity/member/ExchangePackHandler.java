/*
 * Runs the dialog flow for claiming rewards. A prize dialog lists packs, and collecting one scans
 * its gifts to choose a confirmation path. Types 3, 7 and 8 get a single confirm dialog with a
 * styled description. Types 9 and above first ask for text input and then show a summary to
 * confirm. Confirmed paths end in exchangeGift, which posts the exchange with the stored recordId.
 * Cancel, prize-dialog dismiss, an empty pack, request success and request failure each notify the
 * OnLogicalBusinessListener.
 */
package com.ym.ecpark.obd.activity.member;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.TextTitleComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.garnotro.component.core.DialogGroupComponent;
import com.garnotro.component.core.DialogLinearComponent;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.member.ExchangeListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;

public class ExchangePackHandler {
    /**
     * Used to build every dialog and to read resources, so it must be a live activity while
     * dialogs are shown.
     */
    public Activity mActivity;
    /**
     * 回执
     */
    private OnLogicalBusinessListener mOnLogicalBusinessListener;

    /**
     * 奖励记录的索引值
     */
    private String recordId;


    /**
     * Instantiates a new exchange pack handler.
     *
     * @param activity the mActivity
     */
    public ExchangePackHandler(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns this so the setters can be chained after the constructor.
     */
    public ExchangePackHandler setOnLogicalBusinessListener(OnLogicalBusinessListener listener) {
        this.mOnLogicalBusinessListener = listener;
        return this;
    }

    public ExchangePackHandler setRecordId(String recordId) {
        this.recordId = recordId;
        return this;
    }

    /**
     * 礼包领取入口
     */
    public void handler(List<ExchangePack> exchangePacks, boolean isSuccess, OnLogicalBusinessListener mOnLogicalBusinessListener) {
        // The parameter has the same name as the field, so this. is needed to store it; without it
        // the field would keep its old value.
        this.mOnLogicalBusinessListener = mOnLogicalBusinessListener;
        showGiftPackDialog(exchangePacks, isSuccess);
    }

    /**
     * 显示礼包领取弹窗
     */
    private void showGiftPackDialog(List<ExchangePack> exchangePacks, boolean isSuccess) {

        YmDialogBuilder builder = new YmDialogBuilder(mActivity);
        // Disabling outside touch and the back key means the user can only leave the prize dialog
        // through the component's own callbacks.
        builder.setPriority(135);
        builder.setDialogComponent(new PrizeCollectionDialog(mActivity, isSuccess, exchangePacks, new PrizeCollectionDialog.OnDialogChangeListener() {

            @Override
            public void onDismiss() {
                if (mOnLogicalBusinessListener != null) {
                    mOnLogicalBusinessListener.OnLogicalBusinessDone();
                }
            }

            @Override
            public void onCollect(ExchangePack pack) {
                // exchangePacks is the list captured from showGiftPackDialog; when it is null, the
                // flow just reports completion instead of exchanging.
                if (exchangePacks == null) {//避免出问题
                    if (mOnLogicalBusinessListener != null) {
                        mOnLogicalBusinessListener.OnLogicalBusinessDone();
                    }
                    return;
                }
                exchangeDetailPackage(pack);
            }

        }));
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        builder.setOverrideDispatchKeyEvent(true);
        builder.setDialogBackgroundColor(mActivity.getResources().getColor(R.color.transparent));

        builder.create().show();


    }

    /**
     * 礼包信息为列表，需要区分
     *
     * @param pack      礼包
     */
    private void exchangeDetailPackage(ExchangePack pack) {
        // Scans gifts in order, and the first gift of type 3, 7, 8 or 9 and above decides the
        // dialog and stops the loop. For example, with types [1, 9, 3], type 1 is skipped, 9 opens
        // the input dialog using that gift's title, content and name, and the 3 is never reached.
        // All calls pass pack.id, not the gift's id, and pass true, which maps to exchangeType 2.
        if (pack.exchangesGiftList != null && !pack.exchangesGiftList.isEmpty()) {
            for (ExchangePack.Packinfo packinfo : pack.exchangesGiftList) {
                int type = packinfo.type;
                if (type == 3 || type == 7 || type == 8) {
                    handlerCouponAndGiftPackTypeExchange(pack.id, type, packinfo.name, true);
                    return;
                } else if (type >= 9) {
                    handlerVirtualCurrencyType(pack.id, type, packinfo.rwTitle, packinfo.rwContent, packinfo.name, true);
                    return;
                }
            }
            //没有需要确认的奖励类型时直接兑换
            exchangeGift(pack.id, -1, 2, "");
            return;
        }
        // A null or empty gift list skips the exchange and only reports completion.
        if (mOnLogicalBusinessListener != null) {
            mOnLogicalBusinessListener.OnLogicalBusinessDone();
        }
    }

    /**
     * 奖励记录领取
     *
     * @param type 类型
     */
    public void handlerRewardRecordExchange(String id, int type, String title, String content, String name) {
        // Passes false, so a confirmed exchange is sent with exchangeType 1. Only types 3 and 7
        // open a confirm dialog here; type 8 and any other type below 9 fall through with no
        // dialog and no listener call.
        if (type == 3 || type == 7) {
            handlerCouponAndGiftPackTypeExchange(id, type, name, false);
            return;
        } else if (type >= 9) {
            //虚拟物品
            handlerVirtualCurrencyType(id, type, title, content, name, false);
        }
    }

    /**
     * 兑换虚拟货币的类型
     */
    public void handlerVirtualCurrencyType(final String id, final int type, String title, String content, final String name, final boolean isExchange) {
        // Builds one dialog from three stacked parts: a title, the prompt plus input field, and
        // the cancel and confirm buttons.
        DialogGroupComponent groupComponent = new DialogLinearComponent(mActivity, 1);

        TextTitleComponent titleComponent = new TextTitleComponent(mActivity, title);
        titleComponent.setTitleTextColor(Color.parseColor("#383C41"));
        groupComponent.addChildComponent(titleComponent);

        final InputMessageDialogComponent inputMessageDialogComponent = new InputMessageDialogComponent(mActivity, content);
        groupComponent.addChildComponent(inputMessageDialogComponent);


        final ButtonComponent messageDialogComponent = new ButtonComponent(mActivity, 3,
                new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();

                        if (mOnLogicalBusinessListener != null) {
                            mOnLogicalBusinessListener.OnLogicalBusinessDone();
                        }
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {

                        // The text is checked again here even though the button starts disabled; a
                        // string of only spaces is not empty and passes.
                        final String inputMsg = inputMessageDialogComponent.getEditTextContent();
                        if (TextUtils.isEmpty(inputMsg)) {
                            ToastUtil.toastShow("填写内容不能为空");
                            return;
                        }
                        // The input dialog closes before the summary dialog opens, so the two are
                        // never shown together.
                        dialog.disMiss();


                        // Summary that repeats the entered text and the prize name, separated by a
                        // blank line, for the user to confirm.
                        SpannableStringBuilder productDescription = new SpannableUtils()
                                .append("您填写的信息为:")
                                .setForegroundColor(Color.parseColor("#676F78"))
                                .setFontSize(16, true)

                                .append(inputMsg)
                                .setForegroundColor(Color.parseColor("#383C41"))
                                .setFontSize(16, true)
                                .appendLine()
                                .appendLine()

                                .append("兑换奖品:")
                                .setForegroundColor(Color.parseColor("#676F78"))
                                .setFontSize(16, true)

                                .append(name)
                                .setForegroundColor(Color.parseColor("#383C41"))
                                .setFontSize(16, true)
                                .create();


                        YmDialogBuilder builder = new YmDialogBuilder(mActivity);
                        builder.setTitle(mActivity.getResources().getString(R.string.task_center_exchange_gift_confirm_dialog_title))
                                .setContent(productDescription)
                                .setContentGravity(Gravity.LEFT)
                                .setOutSideTouchDismiss(false)
                                .setCanBackKeyDismiss(false)
                                .setOverrideDispatchKeyEvent(true)
                                .setOkText(mActivity.getResources().getString(R.string.comm_alert_btn))
                                .setOkColor(mActivity.getResources().getColor(R.color.main_color_blue))
                                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                    @Override
                                    public void onCancelClick(ComponentDialog dialog, View view) {
                                        dialog.disMiss();

                                        if (mOnLogicalBusinessListener != null) {
                                            mOnLogicalBusinessListener.OnLogicalBusinessDone();
                                        }
                                    }

                                    @Override
                                    public void onConfirmClick(ComponentDialog dialog, View view) {
                                        dialog.disMiss();

                                        // Sends the entered text as the exchange message;
                                        // isExchange true gives exchangeType 2 and false gives 1.
                                        exchangeGift(id, type, isExchange ? 2 : 1, inputMsg);
                                    }
                                })
                                .create().show();
                    }
                },
                mActivity.getResources().getString(R.string.cancel),
                mActivity.getResources().getString(R.string.comm_alert_confirm_btn));
        // Keeps the confirm button's enabled state and color in step with whether the input field
        // is empty.
        inputMessageDialogComponent.setOnTextChangeListener(new InputMessageDialogComponent.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean empty) {
                if (empty) {
                    messageDialogComponent.setOkBtnEnable(false);
                    messageDialogComponent.setOkBtnColor(Color.parseColor("#E2E2E2"));
                } else {
                    messageDialogComponent.setOkBtnEnable(true);
                    messageDialogComponent.setOkBtnColor(mActivity.getResources().getColor(R.color.main_color_blue));

                }
            }
        });
        // No text-change event fires before the user types, so the button is disabled here to
        // match the empty field.
        messageDialogComponent.setOkBtnEnable(false);
        messageDialogComponent.setOkBtnColor(Color.parseColor("#E2E2E2"));


        groupComponent.addChildComponent(messageDialogComponent);

        YmDialogBuilder builder = YmDialogBuilder.builder(mActivity)
                .setDialogComponent(groupComponent)
                .setOutSideTouchDismiss(false)
                .setCanBackKeyDismiss(false)
                .setOverrideDispatchKeyEvent(true);
        builder.create().show();

    }


    /**
     * 礼包，优惠券兑换
     *
     * @param type 兑换礼包包含子类型
     */
    public void handlerCouponAndGiftPackTypeExchange(final String id, final int type, String name, final boolean isExchange) {

        // Only types 3, 7 and 8 have a title and message; any other type returns without a dialog
        // and without notifying the listener.
        if (type != 3 && type != 7 && type != 8) {
            return;
        }
        String title = "";
        CharSequence message = "";

        // Each case picks a title resource and builds a message that starts with the prize name at
        // 16sp, then a blank line, then a 13sp note on where the item can be found afterwards.
        switch (type) {
            case 3://优惠券
                title = mActivity.getResources().getString(R.string.task_center_sign_exchange_coupon);
                message = new SpannableUtils()
                        .append("兑换奖品:")
                        .setForegroundColor(Color.parseColor("#676F78"))
                        .setFontSize(16, true)

                        .append(name)
                        .setForegroundColor(Color.parseColor("#383C41"))
                        .setFontSize(16, true)

                        .appendLine()
                        .appendLine()

                        .append("确认兑换，优惠券将发送到您的驾途通APP账户中，可在【")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .setFontSize(13, true)
                        .append("我的")
                        .setForegroundColor(Color.parseColor("#0B58EE"))
                        .setFontSize(13, true)
                        .append("】-【")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .setFontSize(13, true)
                        .append("优惠券")
                        .setForegroundColor(Color.parseColor("#0B58EE"))
                        .setFontSize(13, true)
                        .append("】查看")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .setFontSize(13, true)
                        .create();
                break;
            case 7://礼包
                title = mActivity.getResources().getString(R.string.task_center_sign_exchange_gift_package);
                message = new SpannableUtils()
                        .append("兑换奖品:")
                        .setForegroundColor(Color.parseColor("#676F78"))
                        .setFontSize(16, true)

                        .append(name)
                        .setForegroundColor(Color.parseColor("#383C41"))
                        .setFontSize(16, true)

                        .appendLine()
                        .appendLine()

                        .append("确认兑换，奖品将直接发放到您的驾途通APP账户中")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .setFontSize(13, true)
                        .create();
                break;
            case 8://商城
                title = mActivity.getResources().getString(R.string.task_center_sign_exchange_mall_good);
                message = new SpannableUtils()
                        .append("兑换奖品:")
                        .setForegroundColor(Color.parseColor("#676F78"))
                        .setFontSize(16, true)

                        .append(name)
                        .setForegroundColor(Color.parseColor("#383C41"))
                        .setFontSize(16, true)

                        .appendLine()
                        .appendLine()

                        .append("确认兑换，可在【")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .setFontSize(13, true)
                        .append("我的")
                        .setForegroundColor(Color.parseColor("#0B58EE"))
                        .setFontSize(13, true)
                        .append("】-【")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .setFontSize(13, true)
                        .append("商城订单")
                        .setForegroundColor(Color.parseColor("#0B58EE"))
                        .setFontSize(13, true)
                        .append("】查询发货情况")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .setFontSize(13, true)
                        .create();
                break;

        }


        // Title and message come from the switch above; the dialog keeps the builder's default
        // outside-touch and back-key settings.
        YmDialogBuilder builder = new YmDialogBuilder(mActivity);
        builder.setTitle(title)
                .setContent(message)
                .setContentGravity(Gravity.LEFT)
                .setOkText(mActivity.getResources().getString(R.string.comm_alert_confirm_btn))
                .setOkColor(mActivity.getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();

                        if (mOnLogicalBusinessListener != null) {
                            mOnLogicalBusinessListener.OnLogicalBusinessDone();
                        }
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        // Unlike the input path, no message text is sent.
                        exchangeGift(id, type, isExchange ? 2 : 1, "");
                    }
                })
                .create().show();
    }


    /**
     * 礼包兑换
     *
     * @param exchangeType 1：奖励记录领取  2：兑换
     */
    private void exchangeGift(final String id, final int giftType, int exchangeType, String message) {

        // A new ApiMember is created for each call. Parameters go in the order id, message,
        // exchangeType and recordId, and no context is passed.
        YmApiRequest.getInstance().create(ApiMember.class)
                .exchangeGift(new YmRequestParameters(null, ApiMember.PARAMS_EXCHANGE_GIFT, id, message, String.valueOf(exchangeType), recordId).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<ExchangeListResponse>() {
                    @Override
                    protected void onSuccess(ExchangeListResponse response) {

                        // Shows the server's message whether or not anything else happens.
                        ToastUtil.toastShow(response.getMsg());
                        //商城兑换
                        if (giftType == 8) {
                            List<ExchangeListResponse.RewardInfo> rewardList = response.rewardList;
                            if (rewardList != null && !rewardList.isEmpty()) {
                                for (ExchangeListResponse.RewardInfo info : response.rewardList) {
                                    if (!TextUtils.isEmpty(info.jumpUrl)) {
                                        //跳转商城
                                        DeepEngine.getInstance().navigate(AppManager.getInstance().currentActivity(), info.jumpUrl);
                                    }
                                }
                            }
                        }

                        // Completion is reported after any navigation has been started.
                        if (mOnLogicalBusinessListener != null) {
                            mOnLogicalBusinessListener.OnLogicalBusinessDone();
                        }

                    }


                    @Override
                    protected void onFailure(String code, String msg) {
                        // The base handling runs first, then the listener is told the flow ended.
                        super.onFailure(code, msg);
                        //兑换礼包异常
                        if (mOnLogicalBusinessListener != null) {
                            mOnLogicalBusinessListener.OnLogicalBusinessDone();
                        }
                    }
                });
    }


    /**
     * 后续操作完成回执
     */
    public interface OnLogicalBusinessListener {

        /**
         * Logical business done.
         */
        void OnLogicalBusinessDone();

    }

    /**
     * Dialog part that shows a prompt above an EditText and reports whenever the field switches
     * between empty and non-empty.
     */
    private static class InputMessageDialogComponent extends DialogBaseComponent {
        private EditText mEditText;
        private TextView mContentView;
        private OnTextChangeListener mOnTextChangeListener;

        public InputMessageDialogComponent(Context context, String content) {
            super(context);
            // mContentView is only assigned in initView, so this line depends on the base
            // constructor having already called initView. The fields have no initializers, so
            // values set during super(context) are not reset afterwards.
            mContentView.setText(content);

        }

        public void setOnTextChangeListener(OnTextChangeListener listener) {
            this.mOnTextChangeListener = listener;
        }

        @Override
        public View initView(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            mEditText = new EditText(context);
            mContentView = new TextView(context);
            mContentView.setTextColor(Color.parseColor("#666666"));
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted to pixels: 25 above, 40 on each side and 15
            // below the prompt; 40 on each side and 30 below the field.
            textParams.topMargin = DisplayUtils.dip2px(context, 25f);
            textParams.leftMargin = DisplayUtils.dip2px(context, 40f);
            textParams.rightMargin = DisplayUtils.dip2px(context, 40f);
            textParams.bottomMargin = DisplayUtils.dip2px(context, 15f);
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            editParams.leftMargin = DisplayUtils.dip2px(context, 40f);
            editParams.rightMargin = DisplayUtils.dip2px(context, 40f);
            editParams.bottomMargin = DisplayUtils.dip2px(context, 30f);
            mEditText.setTextColor(getContext().getResources().getColor(R.color.main_color_blue));
            mEditText.setBackgroundResource(R.drawable.bg_common_edit_text);
            linearLayout.addView(mContentView, textParams);
            linearLayout.addView(mEditText, editParams);

            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Reads the field's whole current text rather than the changed range, and
                    // reports on every edit, not just when emptiness changes.
                    if (StringUtil.isEmpty(mEditText.getText().toString())) {
                        if (mOnTextChangeListener != null) {
                            mOnTextChangeListener.onTextChange(true);
                        }
                    } else {
                        if (mOnTextChangeListener != null) {
                            mOnTextChangeListener.onTextChange(false);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            return linearLayout;
        }

        /**
         * Returns the raw text with no trimming.
         */
        public String getEditTextContent() {
            return mEditText.getText().toString();
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            // Fills the parent's width and wraps its height inside the dialog's frame.
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        public interface OnTextChangeListener {
            void onTextChange(boolean isEmpty);
        }
    }

}

/*
 * Runs a two-step lookup for a ticket number entered by the user, then opens the order screen for
 * the ticket that is found. Text watchers and the date picker call enableCommitButton, which gates
 * the confirm button by the rule for the current searchType. queryInfo sends either the number
 * alone (searchType 1) or the number plus date, amount and photo (searchType 2), and a server
 * resultType of 2 switches the screen into that second mode. The photo comes from a bottom sheet,
 * is loaded back in onActivityResult and uploaded, and the upload result goes into the photo
 * field, which the second query reads. When the order screen, started with request code 888,
 * returns RESULT_OK, this screen finishes.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garnotro.component.core.DialogBaseComponent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.NumSpaceTextWatcher;
import com.ym.ecpark.commons.TextWatcherAdapter;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.request.UploadDirectlyRequest;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.dialog.PhotoSelectBottomSheet;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Date;

public class IllegalOrderPayActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.tbActIllegalOrderPayTitle)
    Toolbar tbActIllegalOrderPayTitle;
    @BindView(R.id.llActIllegalOrderContent)
    LinearLayout llActIllegalOrderContent;
    @BindView(R.id.clActIllegalPaySupplement)
    View clActIllegalPaySupplement;
    @BindView(R.id.ablActIllegalOrderPayTop)
    AppBarLayout ablActIllegalOrderPayTop;
    @BindView(R.id.ivNavigationLeftFirst)
    ImageView ivBack;
    @BindView(R.id.tvNavigationTitle)
    TextView tvTitle;
    @BindView(R.id.etActIllegalPayInput)
    EditText etActIllegalPayInput;
    @BindView(R.id.etActIllegalPayPublishMoneyContent)
    EditText etActIllegalPayPublishMoneyContent;
    @BindView(R.id.tvActIllegalPayPublishMoney)
    TextView tvActIllegalPayPublishMoney;
    @BindView(R.id.tvActIllegalPayPublishDate)
    TextView tvActIllegalPayPublishDate;
    @BindView(R.id.ibtActIllegalPayDeleteInput)
    ImageButton ibtActIllegalPayDeleteInput;
    @BindView(R.id.btnActIllegalPayConfirm)
    Button btnActIllegalPayConfirm;
    @BindView(R.id.llActIllegalOrderScrollContent)
    LinearLayout llActIllegalOrderScrollContent;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.tvActIllegalPayPublishDateContent)
    TextView tvActIllegalPayPublishDateContent;
    @BindView(R.id.ivActIllegalPayPublishUploadPic)
    ImageView ivActIllegalPayPublishUploadPic;
    @BindView(R.id.ibtActIllegalPayPublishUploadPicDelete)
    View ibtActIllegalPayPublishUploadPicDelete;
    /**
     * Set in init to the negative pixel size of 49dp; the offset listener uses it as the content's
     * starting top margin and scales it toward zero as the bar collapses.
     */
    private int MARGIN_TOP_FIRST;
    /**
     * 1 means the plain lookup by number, 2 means supplement mode entered after a resultType 2
     * reply; it selects both the button rule and the request keys, and resetAllState puts it back
     * to 1.
     */
    private int searchType = 1;
    private OptionPickerUtil optionPickerUtil;
    /**
     * Publish date picked in the date picker; null until a date is chosen, and supplement mode
     * needs it before the button enables.
     */
    private Date mDate;
    /**
     * Value returned by the photo upload; null when no photo is set or it was removed, and empty
     * after a failed upload; sent as the last value of the supplement query.
     */
    private String photo;
    /**
     * Created on first use in showPicPop and reused afterwards so that onActivityResult can hand
     * results back to the same instance.
     */
    private PhotoSelectBottomSheet mPhotoSelectBottomSheet;

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_order_pay;
    }

    @Override
    protected void init() {
        // The value is negative, for example about -147 px on a screen with density 3.
        MARGIN_TOP_FIRST = -DisplayUtils.dip2px(this, 49);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        int height1 = StatusBarUtil.getStatusBarHeight(this);
        int height2 = DisplayUtils.dip2px(this, 20);
        // The toolbar's top padding is the status bar height capped at 20dp; for example, with a
        // 72 px status bar and 20dp = 60 px, the padding is 60.
        int paddingTop = Math.min(height1, height2);
        tbActIllegalOrderPayTitle.setPadding(0, paddingTop, 0, 0);

        // The background has a separate disabled color, so the enabled state set by
        // enableCommitButton is visible on the button.
        Drawable drawable1 = new DrawableBuilder(this)
                .shape(1)
                .radius(2)
                .disEnableColor(R.color.comm_edit_board)
                .selectColor(R.color.store_evaluate_type_bg2)
                .solid(R.color.color_blue_0b58ee)
                .build();
        btnActIllegalPayConfirm.setBackground(drawable1);
        SpannableStringBuilder builder = new SpannableStringBuilder(tvActIllegalPayPublishMoney.getText());
        // Colors only the first character of each label; setSpan over 0..1 needs the label text to
        // be at least one character long.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bind_device_confirm)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(tvActIllegalPayPublishDate.getText());
        builder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bind_device_confirm)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvActIllegalPayPublishMoney.setText(builder);
        tvActIllegalPayPublishDate.setText(builder1);
        // Runs once after the first layout, when the heights are known, and then removes itself.
        collapsingToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height1 = ablActIllegalOrderPayTop.getHeight();
                int height2 = llActIllegalOrderScrollContent.getHeight();
                // If the app bar plus the scroll content is taller than the screen, the offset
                // listener is attached. Otherwise the scroll flags are set to ENTER_ALWAYS alone,
                // which keeps the header from collapsing over content that already fits.
                int result = height1 + height2;
                if (result > DisplayUtils.getScreenHeight(getApplicationContext())) {
                    //内容为超出屏幕高度
                    ablActIllegalOrderPayTop.addOnOffsetChangedListener(offsetChangedListener);
                } else {
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                    //防止滚动
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                    collapsingToolbarLayout.setLayoutParams(params);
                }
                //移除监听
                collapsingToolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // queryInfo strips every space from this field before sending, so spaces added while
        // typing never reach the request.
        NumSpaceTextWatcher watcher = new NumSpaceTextWatcher(etActIllegalPayInput, 4);
        TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                enableCommitButton();
                if (editable.length() > 0) {
                    ibtActIllegalPayDeleteInput.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the field re-enables it, undoing the lock that supplement mode
                    // applies to the ticket field.
                    etActIllegalPayInput.setEnabled(true);
                    ibtActIllegalPayDeleteInput.setVisibility(View.GONE);

                }
            }
        };
        // The adapter is registered on the formatting watcher rather than on the field, so it runs
        // through that watcher.
        watcher.addTextChangedListener(textWatcherAdapter);
        etActIllegalPayInput.addTextChangedListener(watcher);

        etActIllegalPayPublishMoneyContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                enableCommitButton();
            }
        });

        // An optional "infoNo" extra prefills the field through StringUtil.replace4; setText fires
        // the watchers, so the button state and the delete icon update at once.
        String infoNo = getIntent().getStringExtra("infoNo");
        if (!TextUtils.isEmpty(infoNo)) {
            etActIllegalPayInput.setText(StringUtil.replace4(infoNo));
        }

    }

    /**
     * Tracks how far the app bar has collapsed to recolor the title and back icon and to move the
     * content's top margin.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int halfScrollRange = appBarLayout.getTotalScrollRange() / 2;
            // Example: with a total range of 300 and an offset of -150, the collapse reaches half
            // the range and the dark color applies; at -149 the icons stay white.
            if (Math.abs(verticalOffset) >= halfScrollRange) {
                int color = ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark);
                tvTitle.setTextColor(color);
                ivBack.setColorFilter(color);
            } else {
                tvTitle.setTextColor(Color.WHITE);
                ivBack.setColorFilter(Color.WHITE);
            }
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) llActIllegalOrderContent.getLayoutParams();
            // Example with MARGIN_TOP_FIRST = -147, range 300 and offset -150: 150 * -147 / 300
            // truncates to -73, so the margin is -147 + 73 = -74. When fully collapsed (offset
            // -300) the margin is 0.
            int marginTop = MARGIN_TOP_FIRST - (Math.abs(verticalOffset) * MARGIN_TOP_FIRST / appBarLayout.getTotalScrollRange());
            // The layout params are reassigned only when the margin changes, which avoids a layout
            // pass on every offset callback.
            if (layoutParams.topMargin != marginTop) {
                layoutParams.topMargin = marginTop;
                llActIllegalOrderContent.setLayoutParams(layoutParams);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismisses the photo sheet, detaches the offset listener (harmless if it was never added)
        // and recycles the shared upload instance before the base teardown.
        popDismiss();
        if (offsetChangedListener != null) {
            ablActIllegalOrderPayTop.removeOnOffsetChangedListener(offsetChangedListener);
            offsetChangedListener = null;
        }
        UploadDirectlyRequest.getInstance().recycle();
        super.onDestroy();
    }


    @Override
    @OnClick({R.id.ibtActIllegalPayDeleteInput, R.id.btnActIllegalPayConfirm,
            R.id.ivNavigationLeftFirst, R.id.tvActIllegalPayPublishDateContent,
            R.id.ibtActIllegalPayQuestion, R.id.ibtActIllegalPayQuestion2,
            R.id.ibtActIllegalPayQuestion3, R.id.ivActIllegalPayPublishUploadPic,
            R.id.ibtActIllegalPayPublishUploadPicDelete, R.id.tvNavigationRightBtn
    })
    public void onClick(View view) {
        // The three help icons share one sample-image dialog. The photo delete button restores the
        // placeholder and clears photo, so the next supplement query carries no picture.
        switch (view.getId()) {
            case R.id.ibtActIllegalPayDeleteInput:
                resetAllState();
                break;
            case R.id.btnActIllegalPayConfirm:
                queryInfo();
                break;
            case R.id.ivNavigationLeftFirst:
                finish();
                break;
            case R.id.tvActIllegalPayPublishDateContent:
                showDatePicker(view);
                break;
            case R.id.ibtActIllegalPayQuestion:
            case R.id.ibtActIllegalPayQuestion2:
            case R.id.ibtActIllegalPayQuestion3:
                showQuestionPic();
                break;
            case R.id.ivActIllegalPayPublishUploadPic:
                showPicPop(view);
                break;
            case R.id.ibtActIllegalPayPublishUploadPicDelete:
                ibtActIllegalPayPublishUploadPicDelete.setVisibility(View.GONE);
                ivActIllegalPayPublishUploadPic.setImageResource(R.drawable.ic_violation_image_upload);
                photo = null;
                break;
            case R.id.tvNavigationRightBtn:
                launch(IllegalOrderListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * searchType is reset first because setText("") fires the watcher, which calls
     * enableCommitButton; the mode-1 rule must already apply by then. The empty text also
     * re-enables the ticket field.
     */
    private void resetAllState() {
        searchType = 1;
        etActIllegalPayInput.setText("");
        ibtActIllegalPayDeleteInput.setVisibility(View.GONE);
        clActIllegalPaySupplement.setVisibility(View.GONE);
        etActIllegalPayPublishMoneyContent.setText(null);
        tvActIllegalPayPublishDateContent.setText(null);
        ivActIllegalPayPublishUploadPic.setImageResource(R.drawable.ic_violation_image_upload);
        ibtActIllegalPayPublishUploadPicDelete.setVisibility(View.GONE);
        mDate = null;
        photo = null;
    }

    /**
     * Shows the sample ticket image centered on a transparent dialog background, wrapped to the
     * image size.
     */
    private void showQuestionPic() {
        YmDialogBuilder ymDialogBuilder = new YmDialogBuilder(this);
        DialogBaseComponent dialogComponent = new DialogBaseComponent(this) {

            @Override
            public View initView(Context context) {
                //居中显示示例图片的布局
                LinearLayout mContainerLL = new LinearLayout(context);

                mContainerLL.setGravity(Gravity.CENTER);
                ImageView itemImageView = new ImageView(context);
                itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                itemImageView.setImageResource(R.drawable.img_tickets_formwork);
                mContainerLL.addView(itemImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return mContainerLL;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                LinearLayout.LayoutParams mContainerLLLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mContainerLLLayoutParams.gravity = Gravity.CENTER;
                return mContainerLLLayoutParams;
            }

        };
        ymDialogBuilder.setDialogComponent(dialogComponent).setDialogBackgroundColor(Color.TRANSPARENT).create().show();
    }

    /**
     * Shows a progress dialog, then sends the space-free ticket number. The handler's onBefore
     * cancels that dialog, and isDestroy reports whether this activity has been destroyed.
     */
    private void queryInfo() {
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.illegal_order_querying), this);
        String ticketNo = etActIllegalPayInput.getText() == null ? "" : etActIllegalPayInput.getText().toString();
        String newTicketNo = ticketNo.replace(" ", "");
        CallbackHandler handler = new CallbackHandler<IllegalOrderResponse>() {
            @Override
            protected void onSuccess(IllegalOrderResponse data) {
                // For 3 or 4 an error toast is shown and the mode stays unchanged. For 2 the
                // screen enters supplement mode: the button is disabled until the date and amount
                // are filled in, the supplement section appears and the ticket field is locked.
                // For 1 or any other value the order screen opens with the response and the
                // number.
                switch (data.resultType) {
                    case 3:
                    case 4:
                        ToastUtil.toastShow(data.resultType == 3 ? R.string.illegal_order_pay_err1 : R.string.illegal_order_pay_err2);
                        break;
                    //需要补充信息
                    case 2:
                        searchType = 2;
                        btnActIllegalPayConfirm.setEnabled(false);
                        clActIllegalPaySupplement.setVisibility(View.VISIBLE);
                        etActIllegalPayInput.setEnabled(false);
                        break;
                    case 1:
                    default:
                        //跳转
                        btnActIllegalPayConfirm.setEnabled(true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        bundle.putString("infoNo", newTicketNo);
                        // Request code 888 is matched in onActivityResult so that a RESULT_OK from
                        // the order screen closes this one.
                        launch(IllegalOrderActivity.class, bundle, 888);
                        break;
                }

            }

            @Override
            protected void onBefore() {
                SweetAlertDialogs.getInstance().dialogCancel(IllegalOrderPayActivity.this);
            }

            @Override
            protected boolean isDestroy() {
                return IllegalOrderPayActivity.this.isDestroyed();
            }

        };
        // Each values array lines up position by position with its keys array. Mode 1 sends the
        // number and "1". Mode 2 adds the date (empty when none is set), the trimmed amount and
        // the photo, which may be null.
        if (searchType == 1) {
            ApiIllegalRemind apiIllegalRemind = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
            String[] keys = ApiIllegalRemind.SIMPLE_TICKET;
            String[] values = {newTicketNo, searchType + ""};
            apiIllegalRemind.getTicketInfo(new YmRequestParameters(keys, values).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(handler);
        } else if (searchType == 2) {
            String date = mDate == null ? "" : DateUtils.getDateTimeFromMilli(mDate);
            String money = etActIllegalPayPublishMoneyContent.getText().toString().trim();
            ApiIllegalRemind apiIllegalRemind = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
            String[] keys = ApiIllegalRemind.COMPLETE_TICKET;
            String[] values = {newTicketNo, searchType + "", date, money, photo};
            apiIllegalRemind.getTicketInfo(new YmRequestParameters(keys, values).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(handler);
        }
    }

    /**
     * The picker opens at the previously chosen date, or at the current time if there is none.
     * Choosing a date stores it, shows it as year-month-day text, closes the picker and re-checks
     * the button.
     */
    private void showDatePicker(View view) {
        if (optionPickerUtil == null) {
            optionPickerUtil = new OptionPickerUtil();
        }
        Date initDate = mDate;
        if (initDate == null) {
            initDate = new Date(System.currentTimeMillis());
        }
        optionPickerUtil.showTimePickerView(true, this, view, initDate, getString(R.string.simple_pick_date),
                (date, v) -> {
                    mDate = date;
                    tvActIllegalPayPublishDateContent.setText(DateUtils.formatTime(date.getTime(), "yyyy年MM月dd日"));
                    optionPickerUtil.dismissDialog();
                    enableCommitButton();
                });
    }

    private void enableCommitButton() {
        boolean enable;
        if (searchType == 1) {
            // Only the ends are trimmed, so spaces inside the number count toward the 18-character
            // minimum; 16 digits in four groups of 4 with 3 spaces make 19 characters and pass.
            enable = !TextUtils.isEmpty(etActIllegalPayInput.getText().toString().trim()) && etActIllegalPayInput.getText().toString().trim().length() >= 18;
        } else {
            // Supplement mode needs a date, a non-blank amount and a non-blank number; the photo
            // is not required.
            enable = mDate != null && !TextUtils.isEmpty(etActIllegalPayPublishMoneyContent.getText().toString().trim()) && !TextUtils.isEmpty(etActIllegalPayInput.getText().toString().trim());
        }
        btnActIllegalPayConfirm.setEnabled(enable);
    }

    private void showPicPop(View anchor) {
        if (mPhotoSelectBottomSheet == null) {
            mPhotoSelectBottomSheet = new PhotoSelectBottomSheet(this, true);
        }
        mPhotoSelectBottomSheet.show();
    }

    //关闭选图片弹框
    private void popDismiss() {
        if (mPhotoSelectBottomSheet != null) {
            mPhotoSelectBottomSheet.dismiss();
        }
    }

    /**
     * The photo sheet turns the result into a pair whose second element is the picked image
     * reference; if it is non-empty, the delete button appears and Glide loads the image as a
     * bitmap at 602x850.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoSelectBottomSheet != null) {
            mPhotoSelectBottomSheet.onActivityResult(requestCode, resultCode, data, pair -> {
                if (pair != null && !TextUtils.isEmpty(pair.second)) {
                    ibtActIllegalPayPublishUploadPicDelete.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(pair.second)
                            .apply(new RequestOptions().override(602, 850))
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // On failure the placeholder is put back. Returning false in
                                    // both callbacks leaves Glide's normal handling of the target
                                    // in place.
                                    ivActIllegalPayPublishUploadPic.setImageResource(R.drawable.ic_violation_image_upload);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    ivActIllegalPayPublishUploadPic.setImageBitmap(resource);
                                    // The upload starts only once the bitmap has loaded, so photo
                                    // stays at its previous value until the upload callback runs.
                                    uploadPhoto(resource);
                                    return false;
                                }
                            }).into(ivActIllegalPayPublishUploadPic);
                }
            });
        }
        // Finishes when the order screen opened from queryInfo reports success.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Uploads at quality 100 under the biz type "ticket_picture". The lambda parameter shadows the
     * field, so this.photo receives the result, and an empty result shows a retry toast.
     */
    private void uploadPhoto(Bitmap bitmap) {
        UploadDirectlyRequest.UploadInfo info = new UploadDirectlyRequest.UploadInfo();
        info.bizType = "ticket_picture";
        info.compressQuality = 100;
        UploadDirectlyRequest.getInstance().upload(bitmap, info, photo -> {
            this.photo = photo;
            if (TextUtils.isEmpty(this.photo)) {
                ToastUtil.toastShow("上传失败，请重新上传！");
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Identifies this page for statistics with a fixed model path and target id.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://illegal_order_pay");
        statPageInfo.setTargetId("200180001");
        return statPageInfo;
    }

    @Override
    protected boolean hasActionBar() {
        // No action bar is requested, since the layout provides its own Toolbar and navigation
        // views.
        return false;
    }
}

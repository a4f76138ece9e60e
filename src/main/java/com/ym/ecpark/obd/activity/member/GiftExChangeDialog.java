/*
 * Builds the redeem-code dialog card and moves it between two states: code entry, and after
 * setGiftPackage, a success view showing the package name. A one-time layout pass centers the card
 * vertically on the screen. Every later layout pass checks the visible window height to detect the
 * soft keyboard, then scrolls the card into view or back to the top. The owner passes confirm and
 * close listeners, toggles the confirm button with setButtonClick while a request runs, and calls
 * onDismiss to remove the layout listener.
 */
package com.ym.ecpark.obd.activity.member;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.GiftPackageResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

public class GiftExChangeDialog extends DialogBaseComponent {
    private RelativeLayout rvDialogGiftParent;
    private LinearLayout llDialogGiftParent;
    private ScrollView svDialogGiftRoot;
    private TextView tvDialogGiftTitle, tvDialogGiftCode, tvDialogGiftWarnTip, tvDialogGiftConfirm;
    private EditText etDialogGiftCode;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Becomes true after the first layout pass has centered the card, so centering happens once.
     */
    private boolean hasSet;

    public GiftExChangeDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener closeListener) {
        super(context);
        if (tvDialogGiftConfirm != null) {
            tvDialogGiftConfirm.setOnClickListener(confirmListener);
        }
        // Touches that reach the full-screen parent call the close listener; returning false lets
        // them continue.
        llDialogGiftParent.setOnTouchListener((v, event) -> {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
            return false;
        });
        // The card consumes every touch, so touches on it never reach the parent's listener and
        // never close the dialog.
        rvDialogGiftParent.setOnTouchListener((v, event) -> true);
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!hasSet) {
                    // Example: a 1920 px screen and a 600 px card give 960 - 300 = 660 px of top
                    // margin. The cast requires the card's parent to be a LinearLayout.
                    int rvHalfHeight = rvDialogGiftParent.getHeight() / 2;
                    int screenHalfHeight = DisplayUtils.getScreenHeight(AppContext.getInstance()) / 2;
                    int topMargin = screenHalfHeight - rvHalfHeight;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvDialogGiftParent.getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    rvDialogGiftParent.setLayoutParams(layoutParams);
                    hasSet = true;
                }
                // Runs on every layout pass, including those caused by the keyboard opening or
                // closing.
                possiblyResizeChildOfContent();
            }
        };
        llDialogGiftParent.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public View initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_gift_exchange, null);
        rvDialogGiftParent = contentView.findViewById(R.id.rvDialogGiftParent);
        llDialogGiftParent = contentView.findViewById(R.id.llDialogGiftParent);
        svDialogGiftRoot = contentView.findViewById(R.id.svDialogGiftRoot);
        tvDialogGiftTitle = contentView.findViewById(R.id.tvDialogGiftTitle);
        etDialogGiftCode = contentView.findViewById(R.id.etDialogGiftCode);
        tvDialogGiftCode = contentView.findViewById(R.id.tvDialogGiftCode);
        tvDialogGiftWarnTip = contentView.findViewById(R.id.tvDialogGiftWarnTip);
        tvDialogGiftConfirm = contentView.findViewById(R.id.tvDialogGiftConfirm);
        return contentView;
    }

    public void onDismiss() {
        try {
            if (llDialogGiftParent != null && onGlobalLayoutListener != null) {
                llDialogGiftParent.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                // Nulling the listener makes later calls do nothing.
                onGlobalLayoutListener =  null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at 0, so the first check always runs.
     */
    private int usableHeightPrevious;

    private void possiblyResizeChildOfContent() {
        try {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                // 高度差超过根视图高度的1/4时视为键盘弹出
                int rootHeight = llDialogGiftParent.getRootView().getHeight();
                int heightDifference = rootHeight - usableHeightNow;
                // Example: a root of 1920 with 1100 usable gives a difference of 820, more than
                // 480, so the keyboard counts as shown. A usable height of 1850 gives 70, so it
                // counts as hidden.
                boolean isShow = heightDifference > (rootHeight / 4);
                if (isShow) {
                    // Scrolls by half the card height minus 120 dp, and only while the current
                    // scroll is at most half the card height, which limits how far repeated
                    // keyboard changes push the card.
                    if (svDialogGiftRoot != null && svDialogGiftRoot.getScrollY() <= rvDialogGiftParent.getHeight() / 2) {
                        svDialogGiftRoot.scrollBy(0, rvDialogGiftParent.getHeight() / 2 - DisplayUtils.dip2px(getContext(), 120));
                    }
                } else {
                    if (svDialogGiftRoot != null) {
                        svDialogGiftRoot.scrollTo(0, 0);
                    }
                }
                // Remembered so that layout passes without a height change do nothing.
                usableHeightPrevious = usableHeightNow;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int computeUsableHeight() {
        //计算视图可视高度
        Rect r = new Rect();
        llDialogGiftParent.getWindowVisibleDisplayFrame(r);
        // The visible frame shrinks when the keyboard covers part of the window, which is what
        // possiblyResizeChildOfContent detects.
        return (r.bottom - r.top);
    }

    public String getEditCode() {
        // Falls back to "" when the field or its text is missing. The text is returned untrimmed.
        return etDialogGiftCode != null && etDialogGiftCode.getText() != null ? etDialogGiftCode.getText().toString() : "";
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The component fills its container in both directions, so the parent area that closes on
        // touch surrounds the card.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void setGiftPackage(GiftPackageResponse giftPackageResponse) {
        tvDialogGiftTitle.setText(R.string.gift_exchange_success);
        tvDialogGiftConfirm.setText(R.string.gift_exchange_check);
        tvDialogGiftCode.setText(giftPackageResponse.giftPackageName);
        tvDialogGiftWarnTip.setText(AppContext.getInstance().getString(R.string.gift_exchange_date, giftPackageResponse.createTime));
        tvDialogGiftCode.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the field's space, so the card keeps its size when switching to the
        // success view.
        etDialogGiftCode.setVisibility(View.INVISIBLE);
    }

    public void setButtonClick(boolean canClick) {
        if (tvDialogGiftConfirm != null) {
            // Turning clickable off stops taps from reaching the confirm listener while a request
            // is pending.
            tvDialogGiftConfirm.setClickable(canClick);
        }
    }
}

/*
 * Shows a user's coupons in a paged list and lets them transfer part of a coupon to another phone
 * number. Rows come from the fragment bundle, while scroll position and load-more requests go to a
 * CouponFragment.CouponLoadMoreListener, which adds more rows or calls loadFail. Tapping a row's
 * transfer button opens an input dialog. commit checks the phone and amount, asks the server
 * whether the phone is registered, then opens a confirmation dialog, and present sends the
 * transfer. showCouponDialog and commit fill fields (couponId, couponCount, phone, amount) that
 * present and notifyItem read later, so the steps must run in that order.
 */
package com.ym.ecpark.obd.fragment.coupon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.CouponResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.CouponProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;
import com.ym.ecpark.obd.widget.CouponLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponListFragment extends BaseCustomListFragment<CouponResponse.Coupon> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Width of the confirmation dialog: screen width minus 60dp. It stays 0 if no activity was
     * attached during init.
     */
    private int dialogWidth;
    private CouponFragment.CouponLoadMoreListener mListener;
    private ComponentDialog componentDialog;
    private ComponentDialog componentDialog2;
    private TextView tvDialogConfirm;
    private EditText etDialogPhone;
    private EditText etDialogAmount;
    /**
     * amount, phone, couponName and couponId hold the current transfer. Each new dialog or commit
     * overwrites them, and present sends whatever they hold at that moment.
     */
    private String amount;
    private String phone;
    private String couponName;
    private String couponId;
    private String mTypeId;
    private List mData;
    /**
     * Time of the last confirm tap that passed the field check. commit uses it to ignore taps less
     * than 600 ms apart.
     */
    private long currentCountTime;
    private int couponCount;
    /**
     * Adapter position of the coupon being transferred; -1 means none, and notifyItem then does
     * nothing.
     */
    private int selectedPos = -1;
    private CouponProvider couponProvider;

    @Override
    protected void init() {
        super.init();

        if (getActivity() != null) {
            dialogWidth = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dip2px(getActivity(), 60);
        }

        // On each scroll-state change, tells the listener whether the first child's top is at or
        // below the list top. An empty list counts as top 0 and reports true; a first child at top
        // -12 reports false.
        getList().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstItemTop = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstItemTop = recyclerView.getChildAt(0).getTop();
                }
                if (mListener != null) {
                    mListener.isRefresh(firstItemTop >= 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // couponProvider is created in providers(), so this relies on providers() having run
        // before initAdapter.
        getAdapter().setLoadMoreView(new CouponLoadMoreView());
        couponProvider.setOnItemChildClickListener(this);
    }

    @Override
    protected List getData() {
        // Also stores typeId, which providers() passes to CouponProvider. If providers() ran
        // before this, the provider would get null.
        mData = (List) mBundle.getSerializable("set_data_tag");
        mTypeId = mBundle.getString("typeId");
        return mData == null ? new ArrayList() : mData;
    }

    public void setListener(CouponFragment.CouponLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean hasLoadMore() {
        // Always true; loadMore itself only forwards the request to the listener.
        return true;
    }

    /**
     * Called by the parent when a page it fetched on the listener's behalf fails, so the adapter
     * can show its retry state.
     */
    public void loadFail() {
        getAdapter().loadMoreFail();
    }

    @Override
    protected List providers() {
        couponProvider = new CouponProvider(mTypeId);
        List list = new ArrayList();
        list.add(couponProvider);
        return list;
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.empty_coupon_item;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void loadMore() {
        if (mListener != null) {
            mListener.loadMore();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the transfer button reacts. The position is stored so notifyItem can find the row
        // after the transfer.
        if (view.getId() == R.id.tvItemCouponUseBtn2) {
            CouponResponse.Coupon coupon = (CouponResponse.Coupon) adapter.getItem(position);
            if (coupon != null) {
                selectedPos = position;
                showCouponDialog(coupon, position);
            }
        }
    }

    private void showCouponDialog(final CouponResponse.Coupon coupon, final int position) {
        if (getActivity() == null) {
            return;
        }
        // Cached here because commit checks the amount against couponCount and present sends
        // couponId.
        couponCount = coupon.getCouponCount();
        couponName = coupon.getCouponName();
        couponId = coupon.getUserCouponId();

        YmDialogBuilder builder = new YmDialogBuilder(getActivity());
        componentDialog = builder
                .setDialogBackgroundColor(Color.TRANSPARENT)
                .setComponentDialogListener(new ComponentDialogListener() {
                    @Override
                    public void onDialogShow() {
                        //do nothing
                    }

                    @Override
                    public void onDialogDismiss() {
                        if (getActivity() != null) {
                            // Hides any keyboard left open by the phone and amount fields when the
                            // dialog closes.
                            SystemUtil.closeKeyboard(getActivity());
                        }
                    }
                })
                .setDialogComponent(new DialogBaseComponent(getActivity()) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(context, R.layout.dialog_coupon_present, null);
                        TextView tvDialogName = (TextView) view.findViewById(R.id.tvDialogName);
                        tvDialogName.setText(CouponListFragment.this.getString(R.string.member_coupon_whole_name, coupon.getCouponName()));
                        etDialogPhone = (EditText) view.findViewById(R.id.etDialogPhone);
                        etDialogAmount = (EditText) view.findViewById(R.id.etDialogAmount);

                        view.findViewById(R.id.tvDialogCancel).setOnClickListener(CouponListFragment.this);
                        tvDialogConfirm = (TextView) view.findViewById(R.id.tvDialogConfirm);
                        tvDialogConfirm.setOnClickListener(CouponListFragment.this);
                        // The row position rides on the confirm button's tag. commit passes it to
                        // the second dialog, and from there it reaches notifyItem.
                        tvDialogConfirm.setTag(position);

                        View llContent = view.findViewById(R.id.llDialogContent);
                        ViewGroup.LayoutParams lp = llContent.getLayoutParams();
                        // The content is the screen width minus 45dp on each side (90dp in total).
                        lp.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 45 * 2);

                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                })
                .create();
        componentDialog.show();
    }

    @Override
    public void onClick(View v) {
        Object tag;
        switch (v.getId()) {
            case R.id.tvDialogCancel:
                if (componentDialog != null) {
                    componentDialog.disMiss();
                }
                break;
            case R.id.tvDialogConfirm:
                tag = v.getTag();
                // Confirm only starts validation; commit may stop early with a toast and leave the
                // dialog open.
                commit(tag);
                break;
            case R.id.tvDialogCouponCancel:
                if (componentDialog2 != null) {
                    componentDialog2.disMiss();
                }
                break;
            case R.id.tvDialogCouponConfirm:
                // The confirmation dialog closes before the request is sent, so a failed transfer
                // gives no visible response here.
                if (componentDialog2 != null) {
                    componentDialog2.disMiss();
                }
                tag = v.getTag();
                present(tag);
                break;
            default:
                break;

        }
    }

    private void commit(final Object tag) {
        if (etDialogAmount == null || etDialogPhone == null) {
            return;
        }
        // The timestamp is updated even when validation then fails, so two taps within 600 ms run
        // at most one check.
        if (System.currentTimeMillis() - currentCountTime < 600) {
            return;
        }
        phone = etDialogPhone.getText().toString();
        currentCountTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShow(R.string.member_coupon_phone_input_err3);
            return;
        }
        // Checks run in a fixed order and stop at the first failure. For example, "1380013" has 7
        // characters and gets err2 without reaching the isPhoneNumber check.
        if (phone.length() < 11) {
            ToastUtil.toastShow(R.string.member_coupon_phone_input_err2);
            return;
        }

        if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.toastShow(R.string.member_coupon_phone_input_err);
            return;
        }

        // Refuses a transfer to the phone number stored under "mobile_number".
        if (phone.equals(CommSharePreferenceUtil.getInstance().getString("mobile_number"))) {
            ToastUtil.toastShow(R.string.member_coupon_phone_input_err4);
            return;
        }

        amount = etDialogAmount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.toastShow(R.string.member_coupon_amount_input_err3);
            return;
        }
        // For example, amount "0" gets err2; amount "6" with couponCount 5 fails the next check
        // with err.
        if (NumberUtils.parseInt(amount) <= 0) {
            ToastUtil.toastShow(R.string.member_coupon_amount_input_err2);
            return;
        }

        if (NumberUtils.parseInt(amount) > couponCount) {
            ToastUtil.toastShow(R.string.member_coupon_amount_input_err);
            return;
        }
        // Blocks further confirm taps while the registration check is in flight.
        tvDialogConfirm.setClickable(false);
        YmApiRequest.getInstance().create(ApiLogin.class).isRegisterPhone(new YmRequestParameters(new String[]{"mobile"}, phone).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected boolean isDestroy() {
                return getActivity() != null && getActivity().isDestroyed();
            }

            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    // The server's data is a JSON string. Only an explicit true for
                    // isRegisterMobile lets the transfer continue; a missing key reads as false.
                    if (!jsonObject.optBoolean("isRegisterMobile")) {
                        ToastUtil.toastShow(R.string.member_coupon_phone_input_err5);
                        return;
                    }

                    showSecondConfirmDialog(tag, phone, amount);
                } catch (Throwable throwable) {
                    // A JSON parse error is rethrown unchecked from the callback rather than
                    // ignored.
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            protected void onFailure(String msgCode, String msg) {
                // A failed registration check does not block the transfer; the confirmation dialog
                // opens anyway.
                showSecondConfirmDialog(tag, phone, amount);
            }

            @Override
            protected void onBefore() {
                tvDialogConfirm.setClickable(true);
            }

            // rethrows checked exceptions unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    private void showSecondConfirmDialog(final Object tag, final String phone, final String amount) {
        // Closes the input dialog first, so only the confirmation dialog stays on screen.
        if (componentDialog != null) {
            componentDialog.disMiss();
        }

        if (getActivity() == null) return;
        YmDialogBuilder builder = new YmDialogBuilder(getActivity());
        componentDialog2 = builder.setDialogComponent(new DialogBaseComponent(getActivity()) {
            @Override
            public View initView(Context context) {
                View view = View.inflate(context, R.layout.dialog_coupon_present_confirm, null);
                TextView tvDialogCouponName = (TextView) view.findViewById(R.id.tvDialogCouponName);
                TextView tvDialogCouponAmount = (TextView) view.findViewById(R.id.tvDialogCouponAmount);
                TextView tvDialogCouponPhone = (TextView) view.findViewById(R.id.tvDialogCouponPhone);
                view.findViewById(R.id.tvDialogCouponCancel).setOnClickListener(CouponListFragment.this);
                TextView tvDialogCouponConfirm = (TextView) view.findViewById(R.id.tvDialogCouponConfirm);
                tvDialogCouponConfirm.setOnClickListener(CouponListFragment.this);
                // Passes the same row position on to the final confirm button, where present
                // forwards it to notifyItem.
                tvDialogCouponConfirm.setTag(tag);
                tvDialogCouponPhone.setText(phone);
                tvDialogCouponAmount.setText(amount);
                tvDialogCouponName.setText(CouponListFragment.this.getString(R.string.member_coupon_yours, couponName));

                return view;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }).create();
        componentDialog2.show();
    }

    private void present(final Object tag) {
        // Sends couponId, amount and phone as they are now, filled by showCouponDialog and commit.
        YmApiRequest.getInstance().create(ApiMember.class).transCoupon(new YmRequestParameters(new String[]{"userCouponId", "count", "mobile"}, couponId, amount, phone).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                    ToastUtil.toastShow(baseResponse.getMsg());
                }
                // The row is updated locally only after success, with no reload from the server.
                notifyItem(tag);
            }
        });
    }

    private void notifyItem(Object tag) {
        // A tag that is not an Integer keeps the earlier selectedPos.
        if (tag instanceof Integer) {
            int position = (int) tag;
            selectedPos = position;
        }
        if (getAdapter() != null && selectedPos != -1 && selectedPos < getAdapter().getItemCount()) {
            CouponResponse.Coupon coupon = (CouponResponse.Coupon) getAdapter().getItem(selectedPos);
            if (coupon != null) {
                // The remaining count is the old count minus the amount sent. For example, 5 - 2 =
                // 3 updates the row in place; 5 - 5 = 0 removes it.
                int count = coupon.getCouponCount() - NumberUtils.parseInt(amount);
                coupon.setCount(String.valueOf(count));
                coupon.setCouponCount(count);
                coupon.setIsAllowTransfer(count > 0 ? 1 : 0);
                if (count <= 0) {
                    getAdapter().getData().remove(selectedPos);
                    getAdapter().notifyDataSetChanged();
                } else {
                    // Adapter positions include header views, so the header count is added to the
                    // data index.
                    getAdapter().notifyItemChanged(getAdapter().getHeaderLayoutCount() + selectedPos, coupon);
                }
            }
        }
    }

    @Override
    public int itemType(CouponResponse.Coupon needTransfer) {
        // The one CouponProvider serves every row, so every item uses type 0.
        return 0;
    }
}

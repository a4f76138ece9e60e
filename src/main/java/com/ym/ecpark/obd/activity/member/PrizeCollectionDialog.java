/*
 * Shows a dialog of gift packs in a three-column grid, either as a read-only preview with a single
 * dismiss button or as a pick-one list with cancel and confirm buttons. The constructor chooses
 * the mode, builds GiftPackageAdapter over the given list and attaches the click handlers. The
 * adapter keeps the id of the picked pack and redraws the check marks when that id changes.
 * Confirm passes the picked pack to OnDialogChangeListener.onCollect, while close, cancel and the
 * dismiss button call onDismiss, and each of these closes the dialog first.
 */
package com.ym.ecpark.obd.activity.member;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.GridSpacingItemDecoration;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

import java.util.List;

/**
 * 签到
 */
public class PrizeCollectionDialog extends DialogBaseComponent {

    private OnDialogChangeListener mOnDialogChangeListener;

    private ImageView mClose;
    private TextView mTips, mTitle;
    private RoundTextView mCancelBtn, mConfirmBtn, mIknowBtn;
    private RecyclerView mRcyList;

    private GiftPackageAdapter mGiftPackageAdapter;
    // 不允许领取,只能预览
    private boolean isNotAllowCollection = true;

    List mData;

    public interface OnDialogChangeListener {
        void onCollect(ExchangePack exchangePack);
        void onDismiss();
    }

    /**
     * The view fields set in initView must already be filled when super(context) returns, because
     * setNotAllowCollection and the grid setup below use them at once.
     */
    public PrizeCollectionDialog(Context context,boolean isNotAllowCollection,List mDatas,OnDialogChangeListener mOnDialogChangeListener) {
        super(context);
        setNotAllowCollection(isNotAllowCollection);
        mData = mDatas;
        this.mOnDialogChangeListener = mOnDialogChangeListener;
        // 设置布局样式
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRcyList.setLayoutManager(manager);
        mRcyList.addItemDecoration(new GridSpacingItemDecoration(3,15,true));
        // Selection mode is the reverse of the preview flag: when isNotAllowCollection is false,
        // the adapter shows check marks and getSelectList can return a pack.
        mGiftPackageAdapter = new GiftPackageAdapter(mData, !isNotAllowCollection);
        mGiftPackageAdapter.setSmallTextSize(true);
        mRcyList.setAdapter(mGiftPackageAdapter);
        mClose.setOnClickListener(mCloseListener);
        mIknowBtn.setOnClickListener(mCloseListener);
        mCancelBtn.setOnClickListener(mCloseListener);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null pick, as in preview mode or when no pack matches the stored id, leaves
                // the dialog open and calls neither listener method.
                if (mGiftPackageAdapter.getSelectList() == null) {
                    return;
                }
                getAttachComponentDialog().disMiss();
                if (PrizeCollectionDialog.this.mOnDialogChangeListener != null) {
                    PrizeCollectionDialog.this.mOnDialogChangeListener.onCollect(mGiftPackageAdapter.getSelectList());
                }
            }
        });
    }

    /**
     * Shared by the close icon, the cancel button and the dismiss button, so all three end with
     * onDismiss rather than onCollect.
     */
    View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getAttachComponentDialog().disMiss();
            if (mOnDialogChangeListener!=null) {
                mOnDialogChangeListener.onDismiss();
            }
        }
    };

    /**
     * Only the preview branch sets the title and tips text; the other branch changes button
     * visibility alone.
     */
    public void setNotAllowCollection(boolean isNotAllowCollection){
        this.isNotAllowCollection = isNotAllowCollection;
        if (isNotAllowCollection){
            mCancelBtn.setVisibility(View.GONE);
            mConfirmBtn.setVisibility(View.GONE);
            mIknowBtn.setVisibility(View.VISIBLE);
            mTitle.setText(getContext().getResources().getString(R.string.task_center_gift_pack_dialog_preview_title));
            mTips.setText(getContext().getResources().getString(R.string.task_center_gift_pack_dialog_preview_content));
        }else {
            mCancelBtn.setVisibility(View.VISIBLE);
            mConfirmBtn.setVisibility(View.VISIBLE);
            mIknowBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sign_prize_collection_dialog, null);
        mCancelBtn = view.findViewById(R.id.rtvCancel);
        mConfirmBtn = view.findViewById(R.id.rtvconfirm);
        mIknowBtn = view.findViewById(R.id.rtviknow);
        mRcyList = view.findViewById(R.id.rcyList);
        mClose = view.findViewById(R.id.ivClose);
        mTips = view.findViewById(R.id.tips);
        mTitle = view.findViewById(R.id.title);
        return view;
    }

    public static class GiftPackageAdapter extends BaseQuickAdapter<ExchangePack, BaseViewHolder> {

        /**
         * Id of the picked pack; it starts as the first item's id, so a non-empty list opens with
         * its first pack checked.
         */
        private String mCurrentSelectId;
        private boolean isSelectMode;
        private boolean isSmallTextSize = false;

        public GiftPackageAdapter(List<ExchangePack> data, boolean isSelectMode) {
            super(R.layout.layout_act_sign_prize_list_item, data);
            this.isSelectMode = isSelectMode;
            if (data != null && !data.isEmpty()) {
                mCurrentSelectId = data.get(0).id;
            }
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A pack with a missing or empty id keeps the previous pick, but the list is
                    // still redrawn.
                    ExchangePack exchangePack = getData().get(position);
                    if (exchangePack != null && !TextUtils.isEmpty(exchangePack.id)) {
                        mCurrentSelectId = exchangePack.id;
                    }
                    // The whole list is redrawn because both the old pick and the new pick change
                    // their check icons.
                    notifyDataSetChanged();
                }
            });
        }

        public void setSmallTextSize(boolean smallTextSize) {
            this.isSmallTextSize = smallTextSize;
        }

        /**
         * Returns the first item whose id equals the stored id, for example the second pack after
         * the user taps it; it returns null in preview mode, when no id is stored, or when the
         * data no longer holds that id.
         */
        public ExchangePack getSelectList() {
            if (!isSelectMode) {
                return null;
            }
            List<ExchangePack> data = getData();
            for (ExchangePack exchangePack : data) {
                if (mCurrentSelectId != null && mCurrentSelectId.equals(exchangePack.id)) {
                    return exchangePack;
                }
            }
            return null;
        }

        @Override
        protected void convert(BaseViewHolder helper, ExchangePack item) {
            ImageView ivGifImg = helper.getView(R.id.ivGifImg);
            helper.setGone(R.id.tvDesc, true);
            helper.setText(R.id.tvDesc, item.name);
            GlideImageLoader.create(ivGifImg).loadRoundImage(item.img, R.drawable.icon_sign_gift_pack_default, 10);
            TextView tvDesc = helper.getView(R.id.tvDesc);
            // Small mode sets the name to 10sp and fixes its height at 30dp converted to pixels;
            // otherwise the name is set to 13sp.
            if (isSmallTextSize) {
                tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                tvDesc.getLayoutParams().height = DisplayUtils.dip2px(mContext, 30f);
            } else {
                tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            }
            if (isSelectMode) {
                //领取模式
                helper.setGone(R.id.ivSelect, true);
                // Matching by id instead of by position keeps the check on the same pack even if
                // the list order changes.
                if (mCurrentSelectId != null && mCurrentSelectId.equals(item.id)) {
                    helper.setImageResource(R.id.ivSelect, R.drawable.icon_friend_sys_check);
                } else {
                    helper.setImageResource(R.id.ivSelect, R.drawable.icon_friend_sys_uncheck);
                }
            } else {
                //预览模式
                helper.setGone(R.id.ivSelect, false);
            }
        }
    }
}

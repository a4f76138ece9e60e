/*
 * Shows a dialog that lists recommended users in a grid of at most nine cards and sends one batch
 * follow request for the users still ticked. The constructor copies the supplied users into the
 * adapter, then wires the check listener and both buttons. Every card starts ticked, and the
 * adapter records only the user ids that are unticked. Each tap on a card toggles its id and
 * reports whether every shown card is now unticked, which turns the follow button on or off. When
 * the follow button is pressed, the dialog closes and the adapter turns its tick state into the
 * JSON array sent to the batch follow API.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.GridSpacingItemDecoration;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields are used inside the constructor right after super(context), so initView must
 * already have filled them by then.
 */
public class OneKeyFollowDialog extends DialogBaseComponent {

    private TextView mBtnSkip;
    private RecyclerView mRcyFollowList;
    private RoundTextView mBtnOneKeyFollow;

    private FollowItemAdapter mFollowItemAdapter;

    /**
     * This is the dialog's own copy of the users, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List mDatas;

    public OneKeyFollowDialog(Context context, List datas) {
        super(context);
        mDatas = new ArrayList();
        // A null list makes addAll throw before any view is set up.
        mDatas.addAll(datas);
        // Three columns, together with the nine-item cap in getItemCount, give at most three rows.
        mRcyFollowList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Without an item animator, each notifyItemChanged on a tap swaps the tick icon at once,
        // with no change animation.
        mRcyFollowList.setItemAnimator(null);
        mRcyFollowList.addItemDecoration(new GridSpacingItemDecoration(3, 13, 30, false));
        mFollowItemAdapter = new FollowItemAdapter(mDatas);
        // The button is enabled only while at least one shown card is ticked, and it turns grey
        // and disabled once all are unticked.
        mFollowItemAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public void onItemCheck(boolean isAllUnCheck) {
                if (!isAllUnCheck) {
                    mBtnOneKeyFollow.setBackgroundColor(Color.parseColor("#0B58EE"));
                    mBtnOneKeyFollow.setEnabled(true);
                } else {
                    mBtnOneKeyFollow.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    mBtnOneKeyFollow.setEnabled(false);
                }
            }
        });
        mRcyFollowList.setAdapter(mFollowItemAdapter);
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachComponentDialog().disMiss();
            }
        });
        mBtnOneKeyFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, but the adapter still holds its tick state, so the
                // follow list below is read after dismissal and still matches what the user chose.
                getAttachComponentDialog().disMiss();
                String followList = mFollowItemAdapter.getFollowListJSONString();
                // The JSON array string is passed as the single value of the batch-follow
                // parameter.
                YmRequestParameters parameters = new YmRequestParameters(null, ApiFriendSystem.PARAMS_BATCH_FOLLOW, new String[]{followList});
                YmApiRequest.getInstance().create(ApiFriendSystem.class)
                        .batchFollow(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                        .enqueue(new CallbackHandler<StatusResponse>() {
                            @Override
                            protected void onSuccess(StatusResponse body) {

                            }
                        });
            }
        });
    }

    @Override
    public View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_key_follow, null);
        mBtnSkip = view.findViewById(R.id.btnSkip);
        mRcyFollowList = view.findViewById(R.id.rcyFollowList);
        mBtnOneKeyFollow = view.findViewById(R.id.btnOneKeyFollow);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Binds CarUserInfo cards and keeps the tick state per user id rather than per position.
     */
    private class FollowItemAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {

        private OnItemCheckListener mOnItemCheckListener;
        /**
         * Holds the ids of unticked users, so an empty list means every card is ticked. Cards that
         * share a userId tick and untick together.
         */
        private List mUnCheckList = new ArrayList();

        public FollowItemAdapter(List data) {
            super(R.layout.item_friend_sys_one_key_follow_dialog, data);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap adds the item's id to the unticked list, or removes it if already
                    // there, then redraws only that card.
                    if (mData.get(position) != null) {
                        if (mUnCheckList.contains(mData.get(position).userId)) {
                            mUnCheckList.remove(mData.get(position).userId);
                        } else {
                            mUnCheckList.add(mData.get(position).userId);
                        }
                        notifyItemChanged(position);
                        if (mOnItemCheckListener != null) {
                            // For example, with 12 users only 9 are shown, so unticking all 9
                            // makes the size 9, equal to getItemCount(), and the listener gets
                            // true.
                            mOnItemCheckListener.onItemCheck(mUnCheckList.size() == getItemCount());
                        }
                    }
                }
            });
        }

        public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
            mOnItemCheckListener = onItemCheckListener;
        }

        /**
         * Walks only the shown items (at most nine) and adds a followId/source object for each one
         * that is not unticked. For example, with users A, B and C and B unticked, the result
         * holds objects for A and C. If anything throws, it returns an empty string instead of a
         * partial array.
         */
        public String getFollowListJSONString() {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < getItemCount(); i++) {
                    CarUserInfo info = mData.get(i);
                    if (!mUnCheckList.contains(info.userId)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("followId", info.userId);
                        jsonObject.put("source", info.recommendSource);
                        jsonArray.put(jsonObject);
                    }
                }

                return jsonArray.toString();
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public int getItemCount() {
            // Caps the grid at nine cards, so users beyond the ninth are neither shown nor sent in
            // the follow list.
            if (mData.size() > 9) {
                return 9;
            }
            return super.getItemCount();
        }

        @Override
        protected void convert(BaseViewHolder helper, CarUserInfo item) {
            // The placeholder shows while the avatar loads and stays if loading fails, and the
            // image is decoded in full ARGB_8888 quality.
            GlideImageLoader.create((ImageView) helper.getView(R.id.ivAvatar))
                    .load(item.avatar, new RequestOptions()
                            .error(R.drawable.ic_avatar_placeholder)
                            .placeholder(R.drawable.ic_avatar_placeholder)
                            .format(DecodeFormat.PREFER_ARGB_8888));

            // The icon comes from the unticked list, so rebinding after notifyItemChanged shows
            // the toggled state.
            if (mUnCheckList.contains(item.userId)) {
                helper.setImageResource(R.id.ivIsCheck, R.drawable.icon_friend_sys_uncheck);
            } else {
                helper.setImageResource(R.id.ivIsCheck, R.drawable.icon_friend_sys_check);
            }
            helper.setText(R.id.tvNickName, item.nickName);
        }
    }

    /**
     * isAllUnCheck is true when every shown card is unticked.
     */
    private interface OnItemCheckListener {
        void onItemCheck(boolean isAllUnCheck);
    }
}

/*
 * Builds the popup card shown for one member of a shared drive and wires its buttons to a
 * caller-supplied listener. The constructor inflates the layout once and caches its child views,
 * getView hands that root to the caller, and initData fills it from a MemberInfoView. initData
 * takes one of two branches: a full member card with captain label, ignition status, distance,
 * update time and navigation, chat and follow buttons, or a compact unfollow panel whose tap
 * reports onUnFollow. Button taps are forwarded to OnItemClickListener with the location, member
 * and user id that were passed to initData.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;

public class InviteDrivePopView {

    private Context mContext;
    private View markerPopView;
    private TextView isCaptainTv;
    private TextView nickNameTv;
    private TextView statusTv;
    private TextView distanceTv;
    private TextView lastUpdateTimeTv;
    private LinearLayout navigationLl;
    private ImageView navigationTv;
    private LinearLayout chatLl;
    private ImageView chatTv;
    private LinearLayout followLl;
    private ImageView followImg;
    private LinearLayout memberPopLl;
    private RelativeLayout unFollowPopRl;

    public InviteDrivePopView(Context context) {
        this.mContext = context;
        // With no context given, the current activity from AppManager is used, so inflation and
        // the resource lookups in initData still have a context.
        if (mContext == null) {
            mContext = AppManager.getInstance().currentActivity();
        }
        // Inflated without a parent, so the root carries no parent layout params and whoever shows
        // getView() decides how it is placed.
        markerPopView = LayoutInflater.from(mContext).inflate(R.layout.invited_drive_pop, null);
        isCaptainTv = (TextView) markerPopView.findViewById(R.id.marker_driving_detail_tv_is_captain);
        nickNameTv = (TextView) markerPopView.findViewById(R.id.marker_driving_detail_tv_name);
        statusTv = (TextView) markerPopView.findViewById(R.id.marker_driving_detail_tv_status);
        distanceTv = (TextView) markerPopView.findViewById(R.id.marker_driving_detail_tv_distance);
        lastUpdateTimeTv = (TextView) markerPopView.findViewById(R.id.marker_driving_detail_tv_last_update_time);
        navigationLl = (LinearLayout) markerPopView.findViewById(R.id.marker_driving_detail_ll_navigation);
        navigationTv = (ImageView) markerPopView.findViewById(R.id.marker_driving_detail_img_navigation);
        chatLl = (LinearLayout) markerPopView.findViewById(R.id.marker_driving_detail_ll_chat);
        chatTv = (ImageView) markerPopView.findViewById(R.id.marker_driving_detail_img_chat);
        followLl = (LinearLayout) markerPopView.findViewById(R.id.marker_driving_detail_ll_follow);
        followImg = (ImageView) markerPopView.findViewById(R.id.marker_driving_detail_img_follow);
        memberPopLl = markerPopView.findViewById(R.id.marker_driving_ll_detail);
        unFollowPopRl = markerPopView.findViewById(R.id.marker_driving_rl_un_follow);
    }

    public View getView() {
        return markerPopView;
    }


    /**
     * On the card branch the member's userId, role and driveStatus must be non-null, because
     * equals and the string switch throw NullPointerException on null. location, memberInfoView
     * and onItemClickListener are captured by the click handlers, so a later tap uses the values
     * from this call.
     */
    public void initData(DriveHomeResponse.MemberInfoView memberInfoView, LatLng location, boolean isHaveGps, boolean isUnFollow, OnItemClickListener onItemClickListener) {
        final String userId = memberInfoView.getUserId();
        memberInfoView.getNickName();
        if (!isUnFollow) {
            // Role "1" marks the captain; any other role hides the label and frees its space
            // (GONE, not INVISIBLE).
            if (memberInfoView.getRole().equals("1")) {
                isCaptainTv.setVisibility(View.VISIBLE);
            } else {
                isCaptainTv.setVisibility(View.GONE);
            }

            //显示昵称
            nickNameTv.setText(memberInfoView.getNickName());

            //显示点火状态
            String status = memberInfoView.getDriveStatus();
            // Each known code sets both text and color; an unknown code falls to default and
            // leaves whatever status text and color the view already had.
            switch (status) {
                case "0":
                    statusTv.setText("已熄火");
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.invited_drive_member_status_grey));
                    break;
                case "1":
                    statusTv.setText("行驶中");
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.invited_drive_member_status_blue));
                    break;
                case "2":
                    statusTv.setText("已拔出");
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.invited_drive_member_status_red));
                    break;
                case "3":
                    statusTv.setText("无信号");
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.invited_drive_member_status_orange));
                    break;
                default:
                    break;
            }

            //当前用户自己时，导航和聊天按钮显示为不可用
            if (userId.equals(UserSharePreferenceUtil.getInstance().getUserId())) {
                navigationTv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.map_pop_icon_navigation_disabled));
                chatTv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.map_pop_icon_communication_disabled));
            } else {
                navigationTv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.map_pop_icon_navigation));
                chatTv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.map_pop_icon_communication));
            }
            // Without GPS the follow icon is greyed, and the follow handler below also ignores
            // taps in that case.
            if (!isHaveGps) {
                followImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.map_pop_icon_follow_disabled));

            } else {
                followImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.map_pop_icon_follow));
            }
            //显示距离
            distanceTv.setText(memberInfoView.getDistance());
            //显示最后一次上传位置的时间
            lastUpdateTimeTv.setText("最新更新：" + memberInfoView.getLastUpdateTime());
            //初始化监听
            if (onItemClickListener != null) {
                // Handlers are registered only when a listener is given; with a null listener taps
                // on the card's buttons do nothing.
                navigationLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onNavigation(location);
                    }
                });
                chatLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onChat(memberInfoView);
                    }
                });
                followLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked again at tap time, so a member without GPS is never passed to
                        // onFollow even though the button still receives clicks.
                        if (isHaveGps) {
                            onItemClickListener.onFollow(memberInfoView, location, userId);
                        }
                    }
                });
            }
        } else {
            // Unfollow mode swaps the detail block for the unfollow panel; here a null listener is
            // tolerated by checking it at tap time instead of before registering.
            memberPopLl.setVisibility(View.GONE);
            unFollowPopRl.setVisibility(View.VISIBLE);
            unFollowPopRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUnFollow();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the card's buttons; each receives the values that were passed to initData when
     * its handler was set.
     */
    public interface OnItemClickListener {
        void onNavigation(LatLng latLng);

        void onChat(DriveHomeResponse.MemberInfoView memberInfoView);

        void onFollow(DriveHomeResponse.MemberInfoView memberInfoView, LatLng latLng, String userId);

        void onUnFollow();
    }
}

/*
 * Builds a map marker image for a drive member off screen. initMarkView inflates the marker and
 * fills in the name, captain tag and drive status. createMarkView then shows either the selected
 * frame with the details hidden, or the unselected frame with the details visible, each with a
 * circular avatar. getBitmapFromView renders the view, and the bitmap is wrapped as a
 * BitmapDescriptor and handed to AvatarLoadCallback with the member's user id. With an avatar URL
 * the callback fires from Glide's listener after loading or failing; without one it fires before
 * createMarkView returns.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;
import com.ym.ecpark.obd.R;

public abstract class InviteDriveBaiduMapMark {

    /**
     * choice picks which avatar frame is shown; each path yields at most one callback, and none if
     * callback is null or rendering returns null.
     */
    public static void createMarkView(Context context, DriveHomeResponse.MemberInfoView memberInfo, boolean choice, AvatarLoadCallback callback) {

        View markView = initMarkView(context, memberInfo);
        LinearLayout contentLayout = (LinearLayout) markView.findViewById(R.id.marker_driving_ll_comm_info);
        if (choice) {
            contentLayout.setVisibility(View.GONE);
            RelativeLayout selectedPic = (RelativeLayout) markView.findViewById(R.id.marker_driving_img_selected);
            selectedPic.setVisibility(View.VISIBLE);
            final ImageView selectedHeader = markView.findViewById(R.id.marker_driving_img_head_selected);

            // An empty avatar skips loading and uses the placeholder immediately.
            if (StringUtil.isNotEmpty(memberInfo.getAvatar())) {
                GlideImageLoader.create(selectedHeader).loadCircleImage(memberInfo.getAvatar(), 0, new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Glide passes an Object; this casts it to Drawable and delegates to the
                        // overload below, which does the work.
                        return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // On load failure the placeholder is drawn in place of the avatar, so a
                        // marker is still produced.
                        Drawable resource = context.getResources().getDrawable(R.drawable.map_pop_placeholder);
                        selectedHeader.setImageDrawable(resource);
                        // The snapshot is taken only after the image is set, so it shows the
                        // avatar or placeholder.
                        Bitmap bitmap = getBitmapFromView(markView);
                        if (callback != null && bitmap != null) {
                            callback.update(memberInfo.getUserId(), BaiduMapHelper.getInstance().fromBitmap(bitmap));
                            // The snapshot bitmap is recycled once it has been passed to
                            // fromBitmap.
                            bitmap.recycle();
                        }
                        // Returning false lets Glide continue its normal handling of the target as
                        // well.
                        return false;
                    }

                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        selectedHeader.setImageDrawable(resource);
                        Bitmap bitmap = getBitmapFromView(markView);
                        if (callback != null && bitmap != null) {
                            callback.update(memberInfo.getUserId(), BaiduMapHelper.getInstance().fromBitmap(bitmap));
                            bitmap.recycle();
                        }
                        return false;
                    }
                });
            } else {
                Drawable resource = context.getResources().getDrawable(R.drawable.map_pop_placeholder);
                selectedHeader.setImageDrawable(resource);
                Bitmap bitmap = getBitmapFromView(markView);
                if (callback != null && bitmap != null) {
                    callback.update(memberInfo.getUserId(), BaiduMapHelper.getInstance().fromBitmap(bitmap));
                }
            }
        } else {
            // Unselected markers keep the name and status block visible.
            contentLayout.setVisibility(View.VISIBLE);
            RelativeLayout noSelectPic = (RelativeLayout) markView.findViewById(R.id.marker_driving_img_noSelect);
            noSelectPic.setVisibility(View.VISIBLE);

            final ImageView noSelectHeader = markView.findViewById(R.id.marker_driving_img_head_noSelect);
            if (StringUtil.isNotEmpty(memberInfo.getAvatar())) {
                GlideImageLoader.create(noSelectHeader).loadCircleImage(memberInfo.getAvatar(), 0, new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        Drawable resource = context.getResources().getDrawable(R.drawable.map_pop_placeholder);
                        noSelectHeader.setImageDrawable(resource);
                        Bitmap bitmap = getBitmapFromView(markView);
                        if (callback != null && bitmap != null) {
                            callback.update(memberInfo.getUserId(), BaiduMapHelper.getInstance().fromBitmap(bitmap));
                            bitmap.recycle();
                        }
                        return false;
                    }

                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        noSelectHeader.setImageDrawable(resource);
                        Bitmap bitmap = getBitmapFromView(markView);
                        if (callback != null && bitmap != null) {
                            callback.update(memberInfo.getUserId(), BaiduMapHelper.getInstance().fromBitmap(bitmap));
                            bitmap.recycle();
                        }
                        return false;
                    }
                });
            } else {
                Drawable resource = context.getResources().getDrawable(R.drawable.map_pop_placeholder);
                noSelectHeader.setImageDrawable(resource);
                Bitmap bitmap = getBitmapFromView(markView);
                if (callback != null && bitmap != null) {
                    callback.update(memberInfo.getUserId(), BaiduMapHelper.getInstance().fromBitmap(bitmap));
                }
            }
        }
    }

    private static View initMarkView(Context context, DriveHomeResponse.MemberInfoView memberInfo) {
        //标点view初始化
        View markView = LayoutInflater.from(context).inflate(R.layout.baidu_marker_driving, null);
        TextView tvName = (TextView) markView.findViewById(R.id.marker_driving_tv_name);
        TextView tvStatus = (TextView) markView.findViewById(R.id.marker_driving_tv_status);
        //设置昵称
        tvName.setText(memberInfo.getNickName());
        //判断队长
        if (memberInfo.getRole().equals("1")) {
            View tvLeader = markView.findViewById(R.id.marker_driving_tv_is_captain);
            tvLeader.setVisibility(View.VISIBLE);
        }
        //判断驾驶状态
        switch (memberInfo.getDriveStatus()) {
            case "0":
                tvStatus.setText("已熄火");
                tvStatus.setBackgroundColor(context.getResources().getColor(R.color.invited_drive_member_status_grey));
                break;
            case "1":
                tvStatus.setText("行驶中");
                tvStatus.setBackgroundColor(context.getResources().getColor(R.color.invited_drive_member_status_blue));
                break;
            case "2":
                tvStatus.setText("已拔出");
                tvStatus.setBackgroundColor(context.getResources().getColor(R.color.invited_drive_member_status_red));
                break;
            case "3":
                tvStatus.setText("无信号");
                tvStatus.setBackgroundColor(context.getResources().getColor(R.color.invited_drive_member_status_orange));
                break;
            // Any other status leaves the status text and background as inflated.
            default:
                break;
        }
        return markView;
    }

    private static Bitmap getBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the detached view take its natural size, which
        // layout then applies from origin 0, 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache(true);
        if (bitmap != null) {
            try {
                // The result of createBitmap is returned instead of the drawing cache itself; any
                // Throwable during creation falls through to null.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap);
                return newBitmap;
            } catch (Throwable throwable) {
            }
        }
        // Null when the drawing cache was unavailable or creation failed; createMarkView then
        // skips the callback.
        return null;
    }

   public interface AvatarLoadCallback {
        /**
         * Receives the rendered marker together with the member's user id, so the caller can match
         * it to that member.
         */
        void update(String userId, BitmapDescriptor bitmapDescriptor);
    }
}

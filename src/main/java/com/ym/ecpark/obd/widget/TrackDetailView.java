/*
 * Builds a detail panel for one driving event on a track. The constructor inflates a layout and
 * caches its four text views. initData fills those views from an event type code, a limit value,
 * an actual speed and an address. getView hands the inflated view to the caller for placement.
 * initData must follow construction, and it can be called again to refill the same view.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;

public class TrackDetailView {

    private Context mContext;

    private View mView;
    /**
     * Title, limit line, speed line and address line; assigned once in the constructor and
     * rewritten by each initData call.
     */
    private TextView mTitleTv, mContentTv1, mContentTv2, mAddress;

    /**
     * A null context falls back to AppManager's current activity. mContext must end up non-null,
     * because inflate here and getString in initData both depend on it.
     */
    public TrackDetailView(Context context) {
        if (context == null) {
            context = AppManager.getInstance().currentActivity();
        }
        this.mContext = context;
        // Inflated with no parent, so the caller decides where the returned view is attached.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_track_detail, null);
        mTitleTv = mView.findViewById(R.id.tvViewTrackDetailTitle);
        mContentTv1 = mView.findViewById(R.id.tvViewTrackDetailContent1);
        mContentTv2 = mView.findViewById(R.id.tvViewTrackDetailContent2);
        mAddress = mView.findViewById(R.id.tvViewTrackDetailAddress);
    }


    /**
     * Types 1, 2, 3 and 5 each choose a title and put a label in front of both speed strings. Any
     * other type leaves the title empty and shows the two speed strings without labels.
     */
    public void initData(int eventType, String limitSpeed, String realSpeed, String address) {

        String title = "";
        String limitText = limitSpeed;
        String speedText = realSpeed;

        switch (eventType) {
            case 1:
                title = mContext.getResources().getString(R.string.rapid_acceleration);
                limitText = "每秒加速：" + limitSpeed;
                speedText = "加后速度：" + realSpeed;
                break;
            case 2:
                title = mContext.getResources().getString(R.string.rapid_deceleration);
                limitText = "每秒减速：" + limitSpeed;
                speedText = "减后速度：" + realSpeed;
                break;
            case 3:
                title = mContext.getResources().getString(R.string.sharp_turn);
                // A sharp turn carries no limit value, so this empty text makes the block below
                // hide the first content line.
                limitText = "";
                speedText = "转弯速度：" + realSpeed;
                break;
            case 5:
                title = mContext.getResources().getString(R.string.speeding);
                limitText = "道路限速：" + limitSpeed;
                speedText = "当时速度：" + realSpeed;
                break;

        }
        mTitleTv.setText(title);
        // For example, type 3 gives an empty limit text, so mContentTv1 goes GONE and the speed
        // line moves up. VISIBLE is set again for other types because the same view may be
        // refilled.
        if (TextUtils.isEmpty(limitText)) {
            mContentTv1.setVisibility(View.GONE);
        } else {
            mContentTv1.setVisibility(View.VISIBLE);
            mContentTv1.setText(limitText);
        }
        mContentTv2.setText(speedText);
        mAddress.setText("事件地址：" + address);
    }

    public View getView() {
        return mView;
    }
}

/*
 * Draws a bar of four vehicle-check buttons (body, power, chassis, appliance) and sets each
 * button's top icon to gray, red or blue according to a status string. Callers either pass one
 * system key to setStatus or pass four statuses in fixed order to setButtonStyle. getDrawable maps
 * the key and status to a drawable, and the icon change is posted to the button's message queue.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ym.ecpark.obd.R;

import java.util.List;

public class CheckCarBar extends FrameLayout {
    private Button mCarBody;
    private Button mPower;
    private Button mChassis;
    private Button mAppliance;

    public CheckCarBar(Context context) {
        super(context);
        init(context);
    }

    public CheckCarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckCarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // Inflated with a null parent, so the XML root's layout attributes are dropped and addView
        // gives it FrameLayout's default match-parent size.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_checkcar_bar, null);
        mCarBody = inflate.findViewById(R.id.detect_checkcar_bar_carbody);
        mPower = inflate.findViewById(R.id.detect_checkcar_bar_power);
        mChassis = inflate.findViewById(R.id.detect_checkcar_bar_chassis);
        mAppliance = inflate.findViewById(R.id.detect_checkcar_bar_appliance);
        addView(inflate);
    }

    public void setClickEnable() {
        mCarBody.setOnClickListener(clickListener);
        mPower.setOnClickListener(clickListener);
        mChassis.setOnClickListener(clickListener);
        mAppliance.setOnClickListener(clickListener);
    }

    /**
     * Needs a list of at least four entries in the order body, power, chassis, appliance: index 0
     * drives mCarBody and index 3 drives mAppliance, and any further entries are ignored.
     */
    public void setButtonStyle(List<String> statuses) {
        setStatus("body", statuses.get(0));
        setStatus("power", statuses.get(1));
        setStatus("chassis", statuses.get(2));
        setStatus("appliance", statuses.get(3));
    }

    public interface OnItemClickListener {

    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Item clicks are not dispatched to onItemClickListener.
        }
    };
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * system must be one of the four keys "body", "power", "chassis" or "appliance", which select
     * both the button and its icon set.
     */
    public void setStatus(String system, final String status) {
        Button button = null;
        switch (system) {
            case "body":
                button = mCarBody;
                break;
            case "power":
                button = mPower;
                break;
            case "chassis":
                button = mChassis;
                break;
            case "appliance":
                button = mAppliance;
                break;

        }
        // The drawable is resolved on the calling thread, while the icon swap is posted so it runs
        // on the UI thread through the button's message queue.
        final Drawable drawable = getDrawable(system, status);
        final Button finalButton = button;
        button.post(new Runnable() {
            @Override
            public void run() {
                // Only the top compound drawable is set. Passing null for the other sides clears
                // any left, right or bottom icon, and a null result from getDrawable clears the
                // top icon as well.
                finalButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        });
    }

    /**
     * Maps a system key and status to an icon: the literal string "null" gives the gray icon, "0"
     * the red one and "1" the blue one. Any other status, or an unknown system, returns null; for
     * example ("chassis", "0") yields the red chassis icon.
     */
    private Drawable getDrawable(String system, String status) {
        //车身
        Drawable bodyDrawable = null;
        if ("body".equals(system)) {
            switch (status) {
                case "null":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_car_gray);
                    break;
                case "0"://故障、不在线 0、不在线 1、正常
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_car_red);
                    break;
                case "1":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_car_blue);
                    break;
                default:
                    break;
            }
        }
        // Each block checks its own key, so at most one block assigns the drawable, and the name
        // bodyDrawable is reused for every system.
        if ("power".equals(system)) {//动力
            switch (status) {
                case "null":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_load_gray);
                    break;
                case "0":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_load_red);
                    break;
                case "1":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_load_blue);
                    break;
                default:
                    break;
            }

        }
        if ("chassis".equals(system)) {//底盘
            switch (status) {
                case "null":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_chassis_gray);
                    break;
                case "0":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_chassis_red);
                    break;
                case "1":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_chassis_blue);
                    break;
                default:
                    break;
            }

        }
        if ("appliance".equals(system)) {//电器
            switch (status) {
                case "null":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_device_gray);
                    break;
                case "0":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_device_red);
                    break;
                case "1":
                    bodyDrawable = getResources().getDrawable(R.drawable.icon_vehicle_examination_device_blue);
                    break;
                default:
                    break;
            }

        }
        return bodyDrawable;
    }
}

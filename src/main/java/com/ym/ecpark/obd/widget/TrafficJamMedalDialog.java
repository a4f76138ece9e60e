/*
 * Shows a medal earned in traffic jams. initView inflates the layout and caches its views. setData
 * needs those views: it sets the medal name, picks an icon from a level code and attaches
 * caller-supplied listeners to the share button and the close icon. Closing the dialog is left
 * entirely to those listeners.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

public class TrafficJamMedalDialog extends DialogBaseComponent {
    private ImageView ivDialogMedalClose;
    private Button btnDialogShare;
    private TextView tvDialogMedalName;
    private ImageView ivDialogMedalIcon;

    public TrafficJamMedalDialog(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_jam_medal, null);
        ivDialogMedalClose = view.findViewById(R.id.ivDialogMedalClose);
        btnDialogShare = view.findViewById(R.id.btnDialogShare);
        tvDialogMedalName = view.findViewById(R.id.tvDialogMedalName);
        ivDialogMedalIcon = view.findViewById(R.id.ivDialogMedalIcon);
        return view;
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()));
    }

    /**
     * medalIcon is a level code, not a drawable id; the switch below turns it into one.
     */
    public void setData(String medalName, int medalIcon, View.OnClickListener onClickListener, View.OnClickListener closeListener) {
        btnDialogShare.setOnClickListener(onClickListener);
        ivDialogMedalClose.setOnClickListener(closeListener);
        tvDialogMedalName.setText(medalName);
        int id = 0;
        // Codes 2, 3 and 4 get their own drawable. Every other value gets the default icon,
        // including 0, 1, 5 and negatives.
        switch (medalIcon) {
            case 2://先驱
                id = R.drawable.img_jam_vanguard;
                break;
            case 3:
                id = R.drawable.img_jam_killer;
                break;
            case 4://大师
                id = R.drawable.img_jam_master;
                break;
            default://新人
                id = R.drawable.img_jam_new;
                break;
        }
        ivDialogMedalIcon.setImageResource(id);
    }
}

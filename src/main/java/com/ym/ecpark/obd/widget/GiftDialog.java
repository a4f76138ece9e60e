/*
 * Shows a full-screen gift image whose picture depends on the response's type. Tapping it follows
 * the response's deep link and closes the dialog. The constructor stores the response, picks the
 * background with setData and then attaches the click listener. It relies on imageView having
 * already been assigned by initView during the superclass construction, so that ordering must
 * hold. Type 4 also records a click statistic before navigating.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.httprequest.httpresponse.NewGiftResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

public class GiftDialog extends DialogBaseComponent{
    private ImageView imageView;
    private NewGiftResponse mData;
    public GiftDialog(Context context, NewGiftResponse data) {
        super(context);
        this.mData=data;
        // data must be non-null here because getType() is called on it directly; a type outside 1
        // to 4 matches no case in setData and leaves the image without a background.
        setData(imageView,data.getType());
        imageView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mData!=null){
                if(mData.getType()==4){
                    YmStatWrapper.addPushClickEvent("czh://main","101041028003","马上享福利");
                }
                DeepEngine.getInstance().navigate(getContext(),mData.getDeepLinkUrl());
                // Dismissal comes after navigate, so the dialog closes only once the deep link has
                // been dispatched.
                DialogManager.getInstance().disMiss(getAttachComponentDialog());
            }
        }
    };

    @Override
    public View initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_gift,null);
        imageView=view.findViewById(R.id.ivDialogGift);
        return view;
    }

    private void setData(ImageView imageView,int type){
        switch (type){
            //绿手
            case 1:
                imageView.setBackgroundResource(R.drawable.greenhand_gift);
                break;
            //激活
            case 2:
                imageView.setBackgroundResource(R.drawable.activate_gift);
                break;
            //老用户
            case 3:
                imageView.setBackgroundResource(R.drawable.old_user_gift);
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.yuxi_gift_dia);
                break;
        }
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // MATCH_PARENT in both directions makes the gift image fill the dialog host.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

}

/*
 * Pages a list of prebuilt views for a first-launch pager. It registers itself as its own bind
 * listener, so SupperPagerAdapter calls onBindViewHolder and onDestroy to add and remove page
 * views. Every page updates its dot indicator. The last page also shows a start button that
 * forwards clicks to the listener set through setFirstBootListener.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ym.ecpark.commons.IPagerBindViewListener;
import com.ym.ecpark.commons.SupperPagerAdapter;
import com.ym.ecpark.commons.view.shadowlayout.ShadowLayout;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SplashPotIndicatorView;

import java.util.List;

public class FirstBootAdapter extends SupperPagerAdapter<View> implements IPagerBindViewListener<View> {
    private View.OnClickListener mListener;
    private List mData;
    public FirstBootAdapter(List data){
        mData = data;
        setOnBindViewListener(this);
    }
    @Override
    public boolean isFromObject(View view, View other) {
        return view == other;
    }

    @Override
    public void onBindViewHolder(ViewGroup container, int position, View v) {
        // Only the last page shows the start button; the early return when AppContext has no
        // instance also skips the indicator update and addView for that page.
        if(position == getCount() - 1) {
            if (AppContext.getInstance() == null) {
                return;
            }
            ShadowLayout view =(ShadowLayout)v.findViewById(R.id.btnStart);
            view.setVisibility(View.VISIBLE);    
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setFirstBootListener may be called
                    // after binding; with none set the click does nothing.
                    if(mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        }
        SplashPotIndicatorView indicatorView = (SplashPotIndicatorView) v
                .findViewById(R.id.spv);
        // The indicator takes a one-based index, e.g. position 0 of 3 pages shows dot 1 of 3.
        indicatorView.setCurrentIndex(getCount(),position + 1);
        container.addView(v);
    }

    @Override
    public void onDestroy(ViewGroup container, int position, View view) {
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position, View item) {
        return null;
    }
    
    public void setFirstBootListener(View.OnClickListener listener){
    	this.mListener = listener;
    }
}

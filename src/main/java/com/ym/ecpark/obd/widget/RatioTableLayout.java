/*
 * Shows up to five level and ratio pairs in a fixed table. The constructor inflates
 * include_ratio_table into this frame and caches its ten TextViews by id, so that layout must
 * define every one of those ids. setup then copies the item at list index i into table row i + 1.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.httprequest.httpresponse.dlife.DLRatioResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class RatioTableLayout extends FrameLayout {

    /**
     * Level column of the table, top row first; tvLevel1 receives the item at index 0.
     */
    private TextView tvLevel1;
    private TextView tvLevel2;
    private TextView tvLevel3;
    private TextView tvLevel4;
    private TextView tvLevel5;

    /**
     * Ratio column, paired row by row with the level views above.
     */
    private TextView tvRatio1;
    private TextView tvRatio2;
    private TextView tvRatio3;
    private TextView tvRatio4;
    private TextView tvRatio5;

    public RatioTableLayout(@NonNull Context context) {
        this(context, null);
    }

    public RatioTableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.include_ratio_table, this);

        tvLevel1 = findViewById(R.id.tvLevel1);
        tvLevel2 = findViewById(R.id.tvLevel2);
        tvLevel3 = findViewById(R.id.tvLevel3);
        tvLevel4 = findViewById(R.id.tvLevel4);
        tvLevel5 = findViewById(R.id.tvLevel5);

        tvRatio1 = findViewById(R.id.tvRatio1);
        tvRatio2 = findViewById(R.id.tvRatio2);
        tvRatio3 = findViewById(R.id.tvRatio3);
        tvRatio4 = findViewById(R.id.tvRatio4);
        tvRatio5 = findViewById(R.id.tvRatio5);
    }

    /**
     * Items past the fifth are skipped, and with fewer than five items the remaining rows keep
     * whatever text they already had; a null list fails at size().
     */
    public void setup(List<DLRatioResponse.RatioItem> list) {
        for (int i = 0; i < list.size(); i++) {

            DLRatioResponse.RatioItem ratioItem = list.get(i);

            if (i == 0) {
                tvLevel1.setText(ratioItem.level);
                tvRatio1.setText(ratioItem.ratio);
            } else if (i == 1) {
                tvLevel2.setText(ratioItem.level);
                tvRatio2.setText(ratioItem.ratio);
            } else if (i == 2) {
                tvLevel3.setText(ratioItem.level);
                tvRatio3.setText(ratioItem.ratio);
            } else if (i == 3) {
                tvLevel4.setText(ratioItem.level);
                tvRatio4.setText(ratioItem.ratio);
            } else if (i == 4) {
                tvLevel5.setText(ratioItem.level);
                tvRatio5.setText(ratioItem.ratio);
            }

        }
    }

}

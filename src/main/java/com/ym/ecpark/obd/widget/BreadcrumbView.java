package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 面包屑路径：依次显示各级名称，以 " > " 分隔（空的级别不显示）
 */
public class BreadcrumbView extends AppCompatTextView {

    public BreadcrumbView(Context context) {
        super(context);
    }

    public BreadcrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(String[] path) {
        StringBuilder sb = new StringBuilder();
        if (path != null) {
            for (String name : path) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(" > ");
                }
                sb.append(name);
            }
        }
        setText(sb.toString());
    }
}

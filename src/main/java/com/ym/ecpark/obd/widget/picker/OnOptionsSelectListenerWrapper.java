package com.ym.ecpark.obd.widget.picker;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * 四列选择器的确认回调（三列的回调保留以兼容 OnOptionsSelectListener）
 */
public abstract class OnOptionsSelectListenerWrapper implements OnOptionsSelectListener {

    public abstract void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
}

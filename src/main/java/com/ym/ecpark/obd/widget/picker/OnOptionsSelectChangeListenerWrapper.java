package com.ym.ecpark.obd.widget.picker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;

/**
 * 四列选择器任一列滚动时的回调（三列的回调保留以兼容 OnOptionsSelectChangeListener）
 */
public abstract class OnOptionsSelectChangeListenerWrapper implements OnOptionsSelectChangeListener {

    public abstract void onOptionsSelectChanged(int options1, int options2, int options3, int options4);
}

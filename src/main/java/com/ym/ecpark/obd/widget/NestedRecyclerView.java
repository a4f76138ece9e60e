/*
 * A RecyclerView that decides on each move whether its parent may intercept the touch. It claims
 * the gesture on down and keeps the parent out while the list scrolls. It lets the parent
 * intercept a downward drag once the list is at its top with content still below, and it releases
 * control on up or cancel.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {

	public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NestedRecyclerView(Context context) {
		this(context, null);
	}

	public NestedRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Y of the previous event, compared with each move to tell the drag direction.
	 */
	private float mLastY = 0;

	/**
	 父View 是否拦截事件的条件：由子View 来控制，子View若需要事件传递入自己的onTouchEvent 全权处理，则不允许父view拦截；
	 子View 若不需要任何事件传递，则调用super（会直接回传给父View，因为父view未拦截），则允许父view拦截；
	 子view若拒绝此次通知，返回false。由于无人想消耗事件，父view会将下一次的同一个事件序列通知会子View。
	 */
	private boolean isTopToBottom = false;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				// Claims the gesture from the start so the parent cannot take the first moves.
				getParent().requestDisallowInterceptTouchEvent(true);//拦截parent的事件
			break;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				isIntercept(y);
				if(isTopToBottom) {
					if (y >= mLastY) {// 向下触顶滑动
						// For a downward move, the parent may intercept only when the list cannot
						// scroll up any further, that is, when it is at its top.
						getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1));
					} else {// 继续让父类自动滑动
						getParent().requestDisallowInterceptTouchEvent(false);// 放行事件，让其自接受，不继续往复
						return false;
					}
				}else {
					// All other moves keep the parent out.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return super.onTouchEvent(ev);
	}
	private void isIntercept(float y){
		//1、第一步 是否是从上到下
		isTopToBottom = false;
		//2、第二步 能否向下继续滚动，能则拦截应往父类滚动的move事件、不能则交与父类自行处理；
		boolean isCan = canScrollVertically(1);
		// True only when there are laid-out children, content below, and a finger moving down.
		if(getLayoutManager().getChildCount()>0&&isCan){
			if(y>mLastY)
				isTopToBottom = true;
		}
	}
}

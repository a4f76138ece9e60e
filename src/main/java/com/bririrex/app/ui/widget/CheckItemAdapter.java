/*
 * A list adapter that shows one text row per string, an optional icon per row, and a check image
 * marking the single row at selectedIndex. The text-only constructor inflates the row layout once,
 * measures the text with it, and appends spaces to every string so that narrow entries are widened
 * toward the widest one. This writes into the caller's array in place. getView reuses rows through
 * a ViewHolder kept in the view tag. setSelectedIndex moves the check mark by asking the list to
 * redraw.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.ami_app.R;

public class CheckItemAdapter extends BaseAdapter {
	private String[] items;
	private Context context;
	private int selectedIndex;
	private int layoutRes;
	private Drawable[] icons;
	
	/**
	* @param context
	* @param items
	* @param layoutRes 布局文件必须包含dev_choice_cb、dev_line_text、dev_image_icon三个控件，其中图片控件不使用时需要在布局中设置visibility=gone
	* @param selectedIndex
	*/
	public CheckItemAdapter(Context context, String[] items, int layoutRes, int selectedIndex) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
		this.selectedIndex = selectedIndex;
		
		// The row is inflated only to borrow a TextView with the row's text styling for measuring,
		// and it is never attached to a parent.
		View view = View.inflate(context, layoutRes, null);
		TextView t = view.findViewById(R.id.dev_line_text);
		padItems(items, t);
	}
	
	/**
	* @param context
	* @param items
	* @param icons 布局文件必须包含dev_choice_cb、dev_line_text、dev_image_icon三个控件，其中图片控件不使用时需要在布局中设置visibility=gone
	* @param layoutRes
	* @param selectedIndex
	*/
	public CheckItemAdapter(Context context, String[] items, Drawable[] icons, int layoutRes, int selectedIndex) {
		// Unlike the text-only constructor, this one does not pad the item strings.
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.icons = icons;
	}


	// pads each item with spaces so all items reach the width of the widest one
	private void padItems(String[] items, TextView t) {
		if (items == null || t == null) {
			return;
		}
		
		// The measured width of one space is the unit for padding. UNSPECIFIED specs make the view
		// report the natural width of its text.
		t.setText(" ");
		t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int sw = t.getMeasuredWidth();
		
		int maxleng = 0;
		for (String s : items) {
			t.setText(s);
			t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			if (maxleng <= t.getMeasuredWidth()) {
				maxleng = t.getMeasuredWidth();
			}
		}
		
		for (int i = 0; i < items.length; i++) {
			t.setText(items[i]);
			t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Integer division truncates. For example, with the widest item at 120 px, this item
			// at 90 px and a space at 10 px, pad is 3, and the leading space in the buffer makes 4
			// appended spaces. Every item, including the widest, gets at least one trailing space.
			int pad = (maxleng - t.getMeasuredWidth()) / sw;
			StringBuffer sb = new StringBuffer(" ");
			for (int j = 0; j < pad; j++) {
				sb.append(" ");
			}
			items[i] += sb.toString();
		}
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, layoutRes, null);
			holder = new ViewHolder();
			
			holder.checkBox = (ImageView) convertView.findViewById(R.id.dev_choice_cb);
			holder.textView = (TextView) convertView.findViewById(R.id.dev_line_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.dev_image_icon);
			holder.checked = (position == selectedIndex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(items[position]);
		
		// An icon is shown only when one exists for this position and the layout has the icon
		// view. Otherwise the view is hidden, because a reused row may still show an earlier row's
		// icon.
		if (icons != null && icons.length > position && icons[position] != null && holder.iconView != null) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageDrawable(icons[position]);
		} else if (holder.iconView != null) {
			holder.iconView.setVisibility(View.GONE);
		}
		
		// The check image is set on every bind, not only on inflate, since reused rows keep the
		// previous row's image.
		if (position == selectedIndex) {
			holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_img_checkbox_full));
			holder.checked = true;
		} else {
			holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_img_checkbox_empty_gray));
			holder.checked = false;
		}

		return convertView;
	}

	/**
	 * Holds the child views looked up at inflate time, so findViewById runs once per inflated row
	 * rather than on every bind.
	 */
	static class ViewHolder {
		ImageView checkBox;
		TextView textView;
		boolean checked = false;
		ImageView iconView;
	}
}

/*
 * Lists violations from the arguments with an IllegalRemindDelegate that receives this fragment.
 * On initView, violations with canProcess == 1 are recorded in selectedItems, keyed by their index
 * in the list. This happens before the base initView runs. setAllSelected then sets isSelect on
 * exactly those entries and redraws the list. The map is built only from whatever violations
 * parseArguments has stored by the time initView runs.
 */
package com.ym.ecpark.obd.fragment.illegalRemind;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolationListItem;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.obd.adapter.delegate.IllegalRemindDelegate;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IllegalRemindListFragment extends BaseCustomListFragment<ViolationListItem> {
	private List<ViolationListItem> violations;
	/**可处理的违章*/
	public Map<Integer, ViolationListItem> selectedItems;

	@Override
	protected void initView() {
		// A new map on each initView means a repeated call rebuilds it from the current list
		// instead of keeping stale keys.
		this.selectedItems = new HashMap<>();
		// Collected before super.initView() so the map is filled by the time the base view setup
		// runs.
		collectProcessable(violations);
		super.initView();
	}

	/**
	 * 收集可处理的违章及其位置
	 */
	private void collectProcessable(List<ViolationListItem> violations) {
		if (violations != null && violations.size() > 0) {
			for (int i = 0; i < violations.size(); i++) {
				ViolationListItem violation = violations.get(i);
				if (violation.canProcess == 1) {
					// For canProcess values [1, 0, 1] the map holds keys 0 and 2, the rows' list
					// positions.
					selectedItems.put(i, violation);
				}
			}
		}
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		// Reads the arguments field set by the super call, so that call must come first.
		this.violations = (List<ViolationListItem>) arguments.getSerializable("set_data_tag");
	}

	@Override
	protected List<ViolationListItem> getInitialData() {
		// Writes the fallback back into violations so the field is non-null after this call.
		return this.violations = this.violations != null ? this.violations : new ArrayList<ViolationListItem>();
	}

	@Override
	protected List<ItemDelegate> createItemDelegates() {
		List<ItemDelegate> delegates = new ArrayList<>();
		delegates.add(new IllegalRemindDelegate(this));
		return delegates;
	}

	@Override
	public int getItemType(ViolationListItem data) {
		return 0;
	}

	@Override
	protected int getEmptyLayoutId() {
		return R.layout.view_illegal_remind_empty;
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Rows not in selectedItems keep their isSelect. The returned map is the fragment's own field.
	 */
	public Map<Integer, ViolationListItem> setAllSelected(boolean isSelect) {
		Iterator iterator = selectedItems.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ViolationListItem illegalRemind = (ViolationListItem) entry.getValue();
			illegalRemind.isSelect = isSelect ? 1 : 0;
		}
		// Full refresh so every row redraws its selection state.
		getListAdapter().notifyDataSetChanged();
		return selectedItems;
	}
}

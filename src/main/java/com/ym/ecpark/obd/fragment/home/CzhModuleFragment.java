/*
 * Shows Module items in a vertical list with a single CzhModuleDelegate. The first items come from
 * the serializable list under "set_data_tag", read in parseArguments and returned by
 * getInitialData. updateModules can replace the shown items later. loadData does nothing, so the
 * arguments and updateModules are the only sources of content.
 */
package com.ym.ecpark.obd.fragment.home;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhModuleResponse.Module;
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.obd.adapter.delegate.CzhModuleDelegate;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

public class CzhModuleFragment extends BaseCustomListFragment<Module> {
	private List<Module> modules;

	@Override
	protected List<Module> getInitialData() {
		// Without a parsed list, the fragment starts empty rather than null.
		return modules != null ? modules : new ArrayList<Module>();
	}

	@Override
	protected void initView() {
		super.initView();
		// Removes the over-scroll glow at the list edges.
		getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		// A bundle without the key yields null here, which getInitialData then turns into an empty
		// list.
		modules = (List<Module>) bundle.getSerializable("set_data_tag");
	}

	@Override
	protected List<ItemDelegate> createItemDelegates() {
		List<ItemDelegate> delegates = new ArrayList<>();
		delegates.add(new CzhModuleDelegate());
		return delegates;
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	public void updateModules(List<Module> modules) {
		// Replaces the adapter's data only; the modules field keeps the list from the arguments.
		getListAdapter().setNewData(modules);
	}

	@Override
	public int getItemType(Module data) {
		// Every item has type 0, so the single delegate renders all of them.
		return 0;
	}

	@Override
	protected int getEmptyLayoutId() {
		return 0;
	}

	@Override
	protected void loadData() {

	}
}

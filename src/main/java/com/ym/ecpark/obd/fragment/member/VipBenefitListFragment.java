/*
 * Shows benefit models in a four-column grid from the serializable list under "set_data_tag". The
 * "index" and "rank" values read in parseArguments are passed to the VipBenefitDelegate. They
 * reach it only if parseArguments runs before createItemDelegates. loadData does nothing, so the
 * arguments are the only source of items.
 */
package com.ym.ecpark.obd.fragment.member;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.member.VipBenefitResponse;
import com.ym.ecpark.obd.adapter.delegate.VipBenefitDelegate;
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;
import com.ym.ecpark.obd.widget.CustomGridLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class VipBenefitListFragment extends BaseCustomListFragment<VipBenefitResponse.VipBenefitListModel> {

	private int tabIndex;
	private int rank;

	@Override
	protected List<VipBenefitResponse.VipBenefitListModel> getInitialData() {
		// The list is read from the arguments twice, and a missing list becomes an empty one.
		List<VipBenefitResponse.VipBenefitListModel> data = (List<VipBenefitResponse.VipBenefitListModel>)
				arguments.getSerializable("set_data_tag");
		return data == null ? new ArrayList<VipBenefitResponse.VipBenefitListModel>()
				: (List<VipBenefitResponse.VipBenefitListModel>) arguments.getSerializable("set_data_tag");
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		// Bundle.getInt returns 0 for a missing key, so absent values become tab 0 and rank 0.
		this.tabIndex = arguments.getInt("index");
		this.rank = arguments.getInt("rank");
	}

	@Override
	protected List<ItemDelegate> createItemDelegates() {
		List<ItemDelegate> delegates = new ArrayList<>();
		delegates.add(new VipBenefitDelegate(tabIndex, rank));
		return delegates;
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		// A span count of 4 puts four benefits in each row.
		return new CustomGridLayoutManage(getContext(),4);
	}

	@Override
	public int getItemType(VipBenefitResponse.VipBenefitListModel data) {
		// All items share type 0 and the one delegate.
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

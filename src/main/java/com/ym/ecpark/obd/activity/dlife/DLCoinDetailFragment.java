/*
 * Shows a paged list of coin receive records in a recycler fragment, fed by a view model's live
 * data. initData creates the view model, observes its response, requests page mPage and logs a
 * page event. Each response reaches updateAdapter, which replaces the list on page 1 or appends on
 * later pages and decides whether more can load. onLoadMoreRequested moves mPage forward and
 * requests the next page, whose response returns through the same observer.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLReceiveResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.dlife.DLCoinItemAdapter;
import com.ym.ecpark.obd.fragment.base.BaseRecyclerFragment;
import com.ym.ecpark.obd.viewmodel.DLCoinViewModel;
import com.ym.ecpark.obd.widget.EmptyView;

import java.util.List;

public class DLCoinDetailFragment extends BaseRecyclerFragment<DLReceiveResponse.DlReceiveItem> {

  private EmptyView emptyView;
  private DLCoinViewModel viewModel ;

  @Override
  protected BaseQuickAdapter getAdapter() {
    return new DLCoinItemAdapter();
  }

  @Override
  protected void initView() {
    // Pull-to-refresh is turned off, so this list grows only through load-more paging.
    swipeRefreshLayout.setEnabled(false);
    swipeRefreshLayout.setBackgroundColor(Color.WHITE);
    // The empty view starts hidden, and updateAdapter decides whether it appears.
    mAdapter.setEmptyView(getEmptyView());
  }

  /**
   * Adds a footer tip with 20dp of extra top padding. updateAdapter calls it whenever a page
   * returns fewer than 10 items.
   */
  private void enableFooter(){
      View view = View.inflate(mContext , R.layout.layout_footer_tips, null);
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DisplayUtils.dip2px(mContext , 20), view.getPaddingRight(), view.getPaddingBottom());
      ((TextView)view.findViewById(R.id.tvFooterTips)).setText("仅展示最近半年数据");
      mAdapter.setFooterView(view);
  }

  private View getEmptyView(){
    emptyView = new EmptyView(mContext);
    emptyView.setEmptyImage(R.drawable.img_default_empty2);
    emptyView.setEmptyText(getString(R.string.comm_alert_no_data));
    // These padding values are raw pixels, not dp-converted like the footer padding.
    emptyView.setPadding(0, 60, 0, 30);
    emptyView.setVisibility(View.GONE);
    return emptyView;
  }

  @Override
  protected void initData() {
    viewModel = new ViewModelProvider(this, new DLCoinViewModel.DLCoinViewModelModelFactory()).get(DLCoinViewModel.class);
    viewModel.dlReceiveResponse.observe(this , this::updateAdapter);
    viewModel.getCoinDetail(mPage);
    YmStatWrapper.addPageEvent(getStatPageInfo().getCurModel(), getStatPageInfo().getTargetId());
  }

  private void updateAdapter(DLReceiveResponse dlReceiveResponse) {
    // The page number comes from the response, so the server's page overrides the local counter.
    mPage =dlReceiveResponse.page;
    List<DLReceiveResponse.DlReceiveItem> list = dlReceiveResponse.list;
    // On page 1 the list is replaced, and a null or empty list shows the empty view.
    if (mPage == 1) {
      if (emptyView != null){
        emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
      }
      mAdapter.setNewData(list);
    } else {
      // On a later page a null list leaves the current data untouched. An empty non-null list
      // hides the empty view and adds nothing.
      if (list != null) {
        if (emptyView != null){
          emptyView.setVisibility(View.GONE);
        }
        mAdapter.addData(list);
      }
    }
    mAdapter.loadMoreComplete();
    // 10 is used as the page-size threshold. A page of 10 keeps load-more enabled, while a page of
    // 7 disables it and adds the footer.
    mAdapter.setEnableLoadMore(list != null && list.size() >= 10);
    if (null == list || list.size() < 10 ){
      enableFooter();
    }
  }

  @Override
  public void onLoadMoreRequested() {
    // Pre-increment makes the request use the next page, so mPage 1 requests page 2.
    viewModel.getCoinDetail(++mPage);
  }

  @Override
  public String getTitle() {
    return "获取明细";
  }

  /**
   * Builds the page identifiers passed to the page event logged in initData.
   */
  private StatPageInfo getStatPageInfo() {
    StatPageInfo statPageInfo = new StatPageInfo();
    statPageInfo.setCurModel("czh://drive_life_detail");
    statPageInfo.setTargetId("101020023012");
    return statPageInfo;
  }
}

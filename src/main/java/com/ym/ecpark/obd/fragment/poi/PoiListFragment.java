/*
 * Lists map POIs passed in through the bundle and keeps a single selection among them. The first
 * row bound after each data load is selected automatically, and tapping a row moves the check mark
 * to it. The chosen PoiInfo and the ImageView showing its check live in shared fields that
 * subclasses also use. Rows are matched by uid, and each selection is reported through the
 * Callback, which also receives requests for more rows.
 */
package com.ym.ecpark.obd.fragment.poi;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseListFragment;

import java.util.List;

public class PoiListFragment extends BaseListFragment<PoiInfo> {
    protected Callback callback;
    /**
     * Set back to true by initListData, so the next bind of row 0 becomes the default selection.
     */
    protected boolean isFirst = true;
    protected PoiInfo info;
    protected ImageView checkImage;

    public PoiListFragment() {
    }

    public List getData() {
        return this.mBundle.getParcelableArrayList("set_data_tag");
    }

    public void convert(BaseViewHolder helper, final PoiInfo item) {
        // Check visibility is recomputed by uid on every bind, because recycled holders may still
        // show an old check mark.
        helper.setText(R.id.item_poi_name, item.name).setText(R.id.item_poi_address, item.address).setVisible(R.id.item_poi_check, this.info != null && this.info.uid.equals(item.uid));
        final ImageView curCheckImage = (ImageView)helper.getView(R.id.item_poi_check);
        // Auto-selects only once per load, then clears the flag, so scrolling back to row 0 does
        // not override a choice the user made.
        if(this.isFirst && helper.getAdapterPosition() == 0) {
            this.info = item;
            this.checkImage = curCheckImage;
            this.checkImage.setVisibility(View.VISIBLE);
            this.isFirst = false;
            if(null != this.callback) {
                this.callback.selectItem(this.info);
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(PoiListFragment.this.info == null) {
                    PoiListFragment.this.info = item;
                    PoiListFragment.this.checkImage = curCheckImage;
                    PoiListFragment.this.checkImage.setVisibility(View.VISIBLE);
                } else if(!PoiListFragment.this.info.uid.equals(item.uid)) {
                    PoiListFragment.this.checkImage.setVisibility(View.GONE);
                    PoiListFragment.this.checkImage = curCheckImage;
                    PoiListFragment.this.info = item;
                    PoiListFragment.this.checkImage.setVisibility(View.VISIBLE);
                }
                // A full rebind corrects check marks on recycled rows that checkImage no longer
                // points to.
                PoiListFragment.this.listAdapter.notifyDataSetChanged();

                if(null != PoiListFragment.this.callback) {
                    PoiListFragment.this.callback.selectItem(PoiListFragment.this.info);
                }

            }
        });
    }

    /**
     * Always reports more rows, and leaves it to the callback to decide what loadMore fetches.
     */
    protected boolean hasLoadMore() {
        return true;
    }

    public void loadMore() {
        if(null != this.callback) {
            this.callback.loadMore();
        }

    }

    /**
     * Re-arms auto-selection so a new result set preselects its own first row.
     */
    public void initListData(List data) {
        this.isFirst = true;
        super.initListData(data);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this.getActivity());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.view_poi_list_empty;
    }

    public int getItemLayout() {
        return R.layout.item_poi;
    }

    public interface Callback {
        void selectItem(PoiInfo poiInfo);

        void loadMore();
    }
}

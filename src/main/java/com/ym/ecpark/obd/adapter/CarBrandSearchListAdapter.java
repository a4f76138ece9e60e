/*
 * Shows car search results as a list and highlights every case-insensitive occurrence of the
 * current search key in each row's name. The caller passes a key and a result list to updateData,
 * which trims the key and swaps the rows; convert then draws each row. A row whose item asks to
 * show its type gets a catalog header labelled by type (2, 3 or 4). The type also decides from
 * which character of the name highlighting begins. Taps on a row's container reach this adapter as
 * item-child clicks and are passed on, with the row's position and item, to the listener set from
 * outside.
 */
package com.ym.ecpark.obd.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.model.CarSearchItem;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

public class CarBrandSearchListAdapter extends BaseQuickAdapter<CarSearchItem, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Trimmed key used by every later highlight; it is replaced only by the constructor and
     * updateData.
     */
    private String mSearchString;
    private OnCarBrandItemClickListener onCarBrandItemClickListener;

    public CarBrandSearchListAdapter(String searchKey) {
        super(R.layout.carbrand_search_list_item, null);
        // The key is trimmed here, so it must not be null.
        mSearchString = searchKey.trim();
        setOnItemChildClickListener(this);
    }

    /**
     * Replaces the search key and all rows together, so rows rebound afterwards are highlighted
     * against the new key.
     */
    public void updateData(String searchKey, List<CarSearchItem> searchItemList) {
        mSearchString = searchKey.trim();
        // A null result list becomes an empty list, so the adapter shows no rows rather than
        // failing.
        searchItemList = searchItemList == null ? new ArrayList<>() : searchItemList;
        replaceData(searchItemList);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSearchItem item) {
        // A row that starts a type group shows the catalog header with its label and hides the
        // divider line; other rows do the opposite.
        if (item.isShowType()) {
            helper.setGone(R.id.carbrand_list_item_catalog, true);
            helper.setText(R.id.carbrand_list_item_catalog, getTypeString(item.getType()));
            helper.setGone(R.id.vCarBrandInfoActLine, false);
        } else {
            helper.setGone(R.id.carbrand_list_item_catalog, false);
            helper.setGone(R.id.vCarBrandInfoActLine, true);
        }
        helper.setText(R.id.carbrand_list_item_title, getHighLightSearchStirng(item.getType(), item.getName()));
        // Registers the row container for child clicks; the constructor routed those clicks to
        // onItemChildClick.
        helper.addOnClickListener(R.id.rtlCarSearchContainer);
    }

    /**
     * Maps the item type to a header label; any type other than 2, 3 or 4 gives null.
     */
    private String getTypeString(int type) {
        switch (type) {
            case 2: {
                return mContext.getResources().getString(R.string.car_brand_search_brand);
            }
            case 3: {
                return mContext.getResources().getString(R.string.car_brand_search_sub_brand);
            }
            case 4: {
                return mContext.getResources().getString(R.string.car_brand_search_sercies);
            }
        }

        return null;
    }

    /**
     * Picks where highlighting starts from the item type and returns plain text whenever nothing
     * is marked.
     */
    private CharSequence getHighLightSearchStirng(int type, String str) {

        // With an empty key or an empty name there is nothing to match, so the name is returned
        // unchanged.
        if (TextUtils.isEmpty(mSearchString) || TextUtils.isEmpty(str)) {
            return str;
        }

        switch (type) {
            case 2: {
                try {
                    // Type 2 is highlighted from the first character, but only when the key occurs
                    // somewhere in the name.
                    int index = str.toLowerCase().indexOf(mSearchString.toLowerCase());
                    if (index != -1) {
                        return createSpannableStringBuilder(str, 0, str.length() - 1);
                    } else {
                        return str;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case 3: {
                try {
                    // Type 3 starts searching at the first hyphen, so matches before it stay
                    // plain; for "Audi-A4-A4L" and key "a4" the search starts at 4 and marks index
                    // 5 and index 8.
                    int endPosition = str.indexOf("-");
                    // With no hyphen the search starts at 0 and covers the whole name.
                    endPosition = endPosition != -1 ? endPosition : 0;
                    return createSpannableStringBuilder(str, endPosition, str.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case 4: {
                try {
                    // Type 4 starts at the last hyphen; for "Audi-A4-A4L" and key "a4" that is 7,
                    // so only the match at index 8 is coloured.
                    int startPosition = str.lastIndexOf("-");
                    startPosition = startPosition != -1 ? startPosition : 0;
                    return createSpannableStringBuilder(str, startPosition, str.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Any other type returns the name without spans.
            default: {
                return str;
            }
        }

        return str;
    }

    /**
     * Builds a copy of the source and colours each match of the key that starts between
     * startPosition and lastPositon inclusive.
     */
    private SpannableStringBuilder createSpannableStringBuilder(String soure, int startPosition, int lastPositon) {
        SpannableStringBuilder builder = new SpannableStringBuilder(soure);
        try {
            // Both strings are lowercased, so "A4" and "a4" match alike.
            int index = soure.toLowerCase().indexOf(mSearchString.toLowerCase(), startPosition);
            while (index != -1 && index <= lastPositon) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
                // Each span covers the key's length from the match start, with the primary colour.
                builder.setSpan(redSpan, index, index + mSearchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The next search starts one character after the last match, so overlapping
                // matches are also coloured; for "aaa" and key "aa" spans start at 0 and 1.
                index = soure.toLowerCase().indexOf(mSearchString.toLowerCase(), index + 1);
            }
        } catch (Exception e) {
        }
        return builder;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // With no listener set the tap is ignored.
        if (onCarBrandItemClickListener != null) {
            onCarBrandItemClickListener.onClick(position, (CarSearchItem) adapter.getData().get(position));
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id.
        return position;
    }

    public void setOnCarBrandItemClickListener(OnCarBrandItemClickListener onCarBrandItemClickListener) {
        this.onCarBrandItemClickListener = onCarBrandItemClickListener;
    }

    /**
     * Callback that gets the tapped row's position and its search item.
     */
    public interface OnCarBrandItemClickListener {
        void onClick(int position, CarSearchItem item);
    }
}

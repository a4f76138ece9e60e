/*
 * Lets the user filter a member list passed in through the bundle by nickname, tick members and
 * hand the result back with an event. init loads the list, an optional title and button label,
 * then a text watcher re-filters on every edit and stores the search text the adapter uses for
 * highlighting. Row taps set the mSelected flag on member objects shared by the full and filtered
 * lists, so selections survive filtering, and each tap refreshes the action button's count. The
 * action button posts the full list in a FollowEvent and closes the screen.
 */
package com.ym.ecpark.obd.activity.pk;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.FollowEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PkFollowSearchActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.etActPkFollowSearch)
    EditText etActPkFollowSearch;
    @BindView(R.id.tvActPkFollowSearchAction)
    TextView tvActPkFollowSearchAction;
    @BindView(R.id.act_lv)
    RecyclerView mContactView;

    private LinearLayoutManager mLinearLayoutManager;
    private FollowAdapter mListAdapter;
    private String mCurrentSearchText;
    /**
     * Full member list from the bundle; filtered lists hold the same objects, so selection flags
     * set on them land here too.
     */
    private List mList = new ArrayList<>();
    /**
     * Latest filter result.
     */
    private List mSearchList = new ArrayList<>();
    /**
     * Default action button label; the bundle may replace it.
     */
    private String mBottomText = "发起邀请";

    @Override
    protected void init() {
        // The screen needs the member list; without it the activity closes at once and nothing
        // else is set up.
        List<CarUserInfo> list = getBundle().getParcelableArrayList("member_list");
        if (list == null) {
            finish();
            return;
        }
        mList.addAll(list);
        String title = getBundle().getString("title");
        if (!TextUtils.isEmpty(title)) {
            setNavTitle(title);
        }

        String bottomText = getBundle().getString("bottom_text");
        if (!TextUtils.isEmpty(bottomText)) {
            mBottomText = bottomText;
        }

        mLinearLayoutManager = new LinearLayoutManager(this);
        mContactView.setLayoutManager(mLinearLayoutManager);
        mListAdapter = new FollowAdapter(mList);

        // Shown when a search matches nobody; inflated without a parent because the adapter
        // attaches it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_default, null);
        ((TextView) emptyView.findViewById(R.id.tvEmptyText)).setText(getResources().getString(R.string.search_no_match));
        ((ImageView) emptyView.findViewById(R.id.ivEmptyImage)).setImageDrawable(getResources().getDrawable(R.drawable.img_sousuo));
        mListAdapter.setEmptyView(emptyView);

        mContactView.setAdapter(mListAdapter);

        // Only afterTextChanged is used. It reads the whole field, so pasting and deleting are
        // handled the same as typing. mCurrentSearchText must be set before startSearch because
        // convert reads it while the rows rebind.
        etActPkFollowSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = etActPkFollowSearch.getText().toString();
                mCurrentSearchText = searchText;
                startSearch(searchText);
            }
        });

        // Sets the button state for selections already present in the incoming list.
        updateSelectedSizeTextView();
    }

    /**
     * Filters mList by nickname substring, and an empty query restores the full list. Matching
     * uses String.contains, so it is case-sensitive, and members with no nickname never match; for
     * example "an" keeps "Dan" but not "Anna".
     */
    private void startSearch(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            mListAdapter.setNewData(mList);
            mListAdapter.notifyDataSetChanged();
            return;
        }
        List list = new ArrayList<>();
        if (mList != null && !mList.isEmpty()) {
            List tempList = new ArrayList<>();
            tempList.addAll(mList);
            Iterator iterator = tempList.iterator();
            while (iterator.hasNext()) {
                CarUserInfo info = (CarUserInfo) iterator.next();
                String name = info.nickName;
                if (!TextUtils.isEmpty(name)) {
                    if (name.contains(searchText)) {
                        list.add(info);
                    }
                }
            }
        }

        mSearchList = list;
        mListAdapter.setNewData(list);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    @OnClick({R.id.tvActPkFollowSearchAction})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActPkFollowSearchAction:
                //发起邀请
                startAction();
                break;
        }
    }

    /**
     * Does nothing when no member is selected; the button is disabled then as well. Otherwise it
     * posts the whole mList, not just the selected members, so the selection travels in each
     * item's flags, and finish follows the post.
     */
    private void startAction() {
        int selectedSize = getSelectedSize();
        if (selectedSize < 1) {
            return;
        }

        FollowEvent followEvent = new FollowEvent("follow_user_info_event");
        followEvent.setUserInfoList(mList);
        EventBus.getDefault().post(followEvent);
        finish();
    }

    /**
     * Selected means both selectable and ticked, so a ticked item whose mSelectEnable is false is
     * not counted.
     */
    private List getSelectedList() {
        List list = new ArrayList<>();
        List tempList = new ArrayList<>();
        if (mList != null && !mList.isEmpty()) {
            tempList.addAll(mList);
        }
        Iterator iterator = tempList.iterator();
        while (iterator.hasNext()) {
            CarUserInfo next = (CarUserInfo) iterator.next();
            if (next.mSelectEnable && next.mSelected) {
                list.add(next);
            }
        }
        return list;
    }

    private int getSelectedSize() {
        int size = 0;
        List list = getSelectedList();
        if (list != null) {
            size = list.size();
        }
        return size;
    }

    /**
     * With 3 selected the button reads "发起邀请(3)" and is enabled; with none it shows the bare label
     * and is disabled, which blocks startAction from the UI.
     */
    private void updateSelectedSizeTextView() {
        int selectedSize = getSelectedSize();
        if (0 == selectedSize) {
            tvActPkFollowSearchAction.setEnabled(false);
            tvActPkFollowSearchAction.setText(mBottomText);
        } else {
            tvActPkFollowSearchAction.setEnabled(true);
            tvActPkFollowSearchAction.setText(mBottomText + "(" + selectedSize + ")");
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://driver_pk_follow_search");
        info.setTargetId("101020012014");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_follow_search;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    private class FollowAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {
        public FollowAdapter(List<CarUserInfo> data) {
            super(R.layout.item_pk_member_edit, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CarUserInfo item) {
            if (item == null) {
                return;
            }

            ImageView ivItemAvatar = helper.getView(R.id.ivItemAvatar);
            GlideImageLoader.create(ivItemAvatar).loadCircleImage(
                    item.avatar, R.drawable.ic_avatar_placeholder);
            ivItemAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = item.userId;
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }

                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });

            helper.setText(R.id.tvItemNickname, getHighLightSearchString(item.nickName));
            final CheckBox cbItemChoose = helper.getView(R.id.cbItemChoose);
            cbItemChoose.setChecked(item.mSelected);
            View llItemParent = helper.getView(R.id.llItemParent);
            // Rows that are not selectable get a disabled checkbox and no row listener; the
            // listener is cleared explicitly because the view may be recycled from a selectable
            // row.
            if (item.mSelectEnable) {
                cbItemChoose.setEnabled(true);
                llItemParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row, not the checkbox, takes the tap; the new checked state is
                        // copied into the item and the button count recalculated.
                        cbItemChoose.setChecked(!cbItemChoose.isChecked());
                        item.mSelected = cbItemChoose.isChecked();
                        updateSelectedSizeTextView();
                    }
                });
            } else {
                cbItemChoose.setEnabled(false);
                llItemParent.setOnClickListener(null);
            }

            // 仅在每个首字母分组的第一项显示字母
            int position = helper.getAdapterPosition();
            String initial = item.initial;
            if (TextUtils.isEmpty(initial)) {
                initial = "#";
            }
            boolean gone = position == getPositionForSection(initial.toUpperCase().charAt(0));
            if (gone) {
                helper.setGone(R.id.tvItemLetter, true);
                helper.setText(R.id.tvItemLetter, initial);
            } else {
                helper.setGone(R.id.tvItemLetter, false);
            }
        }

        /**
         * Linear scan over the adapter's current data, so headers follow the filtered list.
         * Returns the first index whose upper-cased initial (or "#") equals the given character
         * code, or -1 if none.
         */
        public int getPositionForSection(int sectionIndex) {
            List<CarUserInfo> data = getData();
            for (int i = 0; i < data.size(); i++) {
                String sortLetter = data.get(i).initial;
                if (TextUtils.isEmpty(sortLetter)) {
                    sortLetter = "#";
                }
                char firstChar = sortLetter.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the name with every case-insensitive match of the current search coloured, or
         * the plain name when there is no query, no name or no match. Any exception falls back to
         * the plain name.
         */
        private CharSequence getHighLightSearchString(String originalText) {
            try {
                CharSequence s = originalText;
                if (TextUtils.isEmpty(mCurrentSearchText) || TextUtils.isEmpty(originalText)) {
                    return s;
                }
                int start = originalText.toLowerCase().indexOf(mCurrentSearchText.toLowerCase());
                if (start != -1) {
                    // Passes the last valid index as end, so matches anywhere in the name are
                    // coloured.
                    return createSpannableStringBuilder(originalText, 0, originalText.length() - 1);
                }
                return s;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return originalText;
        }

        /**
         * Colours each occurrence that starts between start and end. The next search begins one
         * past the last hit, so overlapping matches are all coloured: "aa" in "aaa" gets spans 0–2
         * and 1–3.
         */
        private SpannableStringBuilder createSpannableStringBuilder(String originalText, int start, int end) {
            SpannableStringBuilder s = new SpannableStringBuilder(originalText);
            try {
                int index = originalText.toLowerCase().indexOf(mCurrentSearchText.toLowerCase(), start);
                while (index != -1 && index <= end) {
                    s.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)),
                            index,
                            index + mCurrentSearchText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    index = originalText.toLowerCase().indexOf(mCurrentSearchText.toLowerCase(), index + 1);
                }
            } catch (Exception ex) {
                //do nothing
            }
            return s;
        }
    }
}

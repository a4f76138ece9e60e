/*
 * Shows a list of car users for choosing PK members, with an alphabet side bar, a name search box
 * and a check box on each row. The list starts from the "member_list" bundle extra. When that
 * extra is absent, it starts from 30 generated entries sorted by CarUserInfoComparator. It is then
 * merged with the followed friends that getFollowListAll returns, which is requested in init and
 * again in every onResume. mList holds every entry; a search hands the adapter a filtered list,
 * and clearing the search hands mList back. The side bar, the scroll listener and the row letter
 * headers all key off each entry's initial.
 */
package com.ym.ecpark.obd.activity.pk;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.CarUserInfoComparator;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FollowListAllResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PK好友编辑
 */
public class PkMemberEditActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.act_lv) RecyclerView mContactView;
    @BindView(R.id.act_tv_dialog) TextView mCenterTipView;
    @BindView(R.id.act_sidebar) SideBar mSideBar;
    @BindView(R.id.etActPkMemberSearch) EditText etActPkMemberSearch;

    private MemberAdapter mListAdapter;
    /**
     * Full member list: the source that every search filters and the list that server results are
     * merged into and re-sorted.
     */
    private List mList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private ApiFriendSystem mApiFriendSystem;
    /**
     * Latest search box text. Set before each search so that rows rebound afterwards highlight the
     * new text.
     */
    private String mCurrentSearchText;
    /**
     * Entries added by the previous successful response, kept so the next response can take them
     * out of mList before adding its own.
     */
    private List<CarUserInfo> mFollowFriends = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_member_edit;
    }

    @Override
    protected void init() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mContactView.setLayoutManager(mLinearLayoutManager);
        // The extra may be missing; the fallback entries are sorted here because the extra's list
        // is used in the order it arrives.
        ArrayList<CarUserInfo> list = getBundle().getParcelableArrayList("member_list");
        if (list != null) {
            mList.addAll(list);
        } else {
            mList.addAll(createTestInfo());
            Collections.sort(mList, new CarUserInfoComparator());
        }
        // Must run after mList is filled, since the side bar letters are built from the initials
        // present in it.
        setSideBarData(mList);
        mListAdapter = new MemberAdapter(mList);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_default, null);
        ((TextView) emptyView.findViewById(R.id.tvEmptyText)).setText(getResources().getString(R.string.search_no_match));
        ((ImageView) emptyView.findViewById(R.id.ivEmptyImage)).setImageDrawable(getResources().getDrawable(R.drawable.img_owner_empty));
        mListAdapter.setEmptyView(emptyView);
        mContactView.setAdapter(mListAdapter);

        // Keeps the side bar's highlighted letter in step with the top visible row. Positions are
        // looked up in the adapter's current data, so the empty check prevents a get() on an empty list.
        mContactView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mListAdapter.getData().isEmpty()) {
                    return;
                }
                // The side bar follows the first row that is at least partly visible, using that
                // row's initial, e.g. "K".
                int firstCompletelyVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();//第一行
                CarUserInfo carUserInfo = mListAdapter.getData().get(firstCompletelyVisibleItemPosition);
                if (carUserInfo != null && !TextUtils.isEmpty(carUserInfo.initial)) {
                    mSideBar.setChoose(carUserInfo.initial);
                }

            }
        });


        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                mCenterTipView.setText(s);
                mSideBar.setTextView(mCenterTipView);
                if (mListAdapter == null) return;
                int position = mListAdapter.getPositionForSection(Character.toUpperCase(s.charAt(0)));
                if (position != -1) {
                    mContactView.scrollToPosition(position);
                }
            }
        });
        etActPkMemberSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search text is stored before filtering because convert reads
                // mCurrentSearchText while the new data is bound.
                String search = etActPkMemberSearch.getText().toString();
                mCurrentSearchText = search;
                startSearch(search);
            }
        });
        // The API object must exist before requestData runs, because requestData calls it straight
        // away.
        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * An empty query puts mList back into the adapter. Any other query keeps entries whose
     * nickName contains it, matching case-sensitively: "A1" matches "A1" and "A12" but not "a1".
     * Entries with no nickname never match. No matches leaves the adapter empty, which shows the
     * "no match" empty view.
     */
    private void startSearch(String search) {
        if (TextUtils.isEmpty(search)) {
            mListAdapter.setNewData(mList);
            mListAdapter.notifyDataSetChanged();
        } else {
            List<CarUserInfo> searchList = new ArrayList<>();
            if (mList != null && !mList.isEmpty()) {
                List<CarUserInfo> tempList = new ArrayList<>();
                tempList.addAll(mList);

                for (CarUserInfo c : tempList) {
                    String name = c.nickName;
                    if (!TextUtils.isEmpty(name) && name.contains(search)) {
                        searchList.add(c);
                    }
                }

            }
            mListAdapter.setNewData(searchList);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks one of the 26 uppercase letters at random, each equally likely.
     */
    public String testRandom1() {
        char c[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        return String.valueOf(c[new Random().nextInt(c.length)]);
    }

    /**
     * Each generated entry gets a random letter as its initial, its loop index appended to that
     * letter as its nickname (e.g. "K5"), and an empty avatar.
     */
    private List createTestInfo() {
        List resultList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            CarUserInfo carUserInfo = new CarUserInfo();
            carUserInfo.avatar = "";
            carUserInfo.initial = testRandom1();
            carUserInfo.nickName = carUserInfo.initial + i;
            resultList.add(carUserInfo);
        }
        return resultList;
    }

    private class PinyinComparator implements Comparator<CarUserInfo> {
        @Override
        public int compare(CarUserInfo o1, CarUserInfo o2) {
            String py1 = o1.initial;
            String py2 = o2.initial;
            // 判断是否为空""
            if (isEmpty(py1) || isEmpty(py2)) return 0;
            // 判断是否为特殊符号
            if (py1.equals("@") || py2.equals("#")) {
                return -1;
            } else if (py1.equals("#") || py2.equals("@")) {
                return 1;
            } else {
                return py1.compareTo(py2);
            }
        }

        private boolean isEmpty(String str) {
            return str == null || "".equals(str.trim());
        }
    }

    private class MemberAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {
        public MemberAdapter(List<CarUserInfo> data) {
            super(R.layout.item_pk_member_edit, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarUserInfo item) {
            if (item == null) return;
            // The placeholder shows while the avatar loads, and also when loading fails.
            GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemAvatar)).
                    load(item.avatar, new RequestOptions()
                            .error(R.drawable.ic_avatar_placeholder)
                            .placeholder(R.drawable.ic_avatar_placeholder)
                            .format(DecodeFormat.PREFER_ARGB_8888));
            helper.setText(R.id.tvItemNickname, getHighLightSearchString(item.nickName));
            CheckBox cbItemChoose = helper.getView(R.id.cbItemChoose);
            cbItemChoose.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        cbItemChoose.setChecked(!cbItemChoose.isChecked());
                    }
                    return true;
                }
            });
            // The letter header is shown only on the first row of its initial group. setGone with
            // true makes the view visible. An item with a null or empty initial gets no header.
            int selection = TextUtils.isEmpty(item.initial) ? -1 : getPositionForSection(Character.toUpperCase(item.initial.charAt(0)));
            int position = helper.getAdapterPosition();
            if (position == selection) {
                helper.setGone(R.id.tvItemLetter, true);
                helper.setText(R.id.tvItemLetter, item.initial);
            } else {
                helper.setGone(R.id.tvItemLetter, false);
            }
        }

        /**
         * Scans the adapter's current data in order and returns the index of the first row whose
         * initial starts with the given upper-case letter, or -1 if there is none. Rows with an
         * empty initial are skipped. The scan is linear and runs for every bound row.
         */
        public int getPositionForSection(int section) {
            List<CarUserInfo> data = getData();
            for (int i = 0; i < data.size(); i++) {
                String sortStr = data.get(i).initial;
                if (TextUtils.isEmpty(sortStr)) continue;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }
        /**
         * Returns the name unchanged when there is no search text, when the name is empty, or when
         * the name does not contain the search text. Unlike the case-sensitive filter, this
         * containment check ignores case.
         */
        private CharSequence getHighLightSearchString(String name) {
            CharSequence subCharSequence = name;
            if (TextUtils.isEmpty(mCurrentSearchText) || TextUtils.isEmpty(name))
                return subCharSequence;
            try {
                int startIndex = name.toLowerCase().indexOf(mCurrentSearchText.toLowerCase());
                if (startIndex != -1) {
                    // The bounds passed cover the whole name, so every occurrence may be coloured,
                    // not only the first one found above.
                    subCharSequence = createSpannableStringBuilder(name, 0, name.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return subCharSequence;
        }
        private SpannableStringBuilder createSpannableStringBuilder(String subCharSequence, int start, int end) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(subCharSequence);
            try {
                // Matching ignores case, and each search resumes one character after the last
                // match, so overlapping matches are each coloured. For example, name "aaa" with
                // search "aa" gets spans over 0–2 and 1–3. If an exception is thrown, the spans
                // added so far are kept.
                int startIndex = subCharSequence.toLowerCase().indexOf(mCurrentSearchText.toLowerCase(), start);
                while (startIndex != -1 && startIndex <= end) {
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)),
                            startIndex, startIndex + mCurrentSearchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startIndex = subCharSequence.toLowerCase().indexOf(mCurrentSearchText.toLowerCase(), startIndex + 1);
                }
            } catch (Exception e) {
            }
            return ssb;
        }
    }


    @Override
    @OnClick(R.id.tvActPkMemberSearchAction)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActPkMemberSearchAction:
                startAction();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the non-empty initials, removes duplicates with a HashSet and sorts them in String
     * order, e.g. [B, A, B, #] becomes ["#", "A", "B"]. A null or empty list returns early,
     * leaving the side bar's letters unchanged.
     */
    private void setSideBarData(List<CarUserInfo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        List<String> initials = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (StringUtil.isNotEmpty(data.get(i).initial)) {
                initials.add(data.get(i).initial);
            }
        }
        HashSet hs = new HashSet(initials);
        initials.clear();
        initials.addAll(hs);
        Collections.sort(initials);
        String[] pinyin = initials.toArray(new String[initials.size()]);
        mSideBar.setPinyin(pinyin);
    }

    private void requestData() {
        // The progress dialog is closed on both success and failure. A response with no body, or
        // one that is not successful, changes nothing.
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters mYmRequestParameters = new YmRequestParameters();
        mApiFriendSystem.getFollowListAll(mYmRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<FollowListAllResponse>() {
                    @Override
                    public void onResponse(Call<FollowListAllResponse> call, Response<FollowListAllResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                handleData(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowListAllResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    }
                });
    }

    /**
     * Results replace the previous response's entries in mList and the whole list is re-sorted. The side bar is rebuilt so
     * its letters include the new initials. An empty or null result leaves everything as it was.
     */
    private void handleData(FollowListAllResponse followListAllResponse) {
        List<CarUserInfo> followFriends = followListAllResponse.followFriends;
        if (followFriends != null && !followFriends.isEmpty()) {
            // On the first response mFollowFriends is empty, so nothing is removed. Later
            // responses remove the entries equal to the previous batch, so refreshing on resume
            // does not pile up duplicates.
            mList.removeAll(mFollowFriends);
            mFollowFriends = followFriends;
            mList.addAll(followListAllResponse.followFriends);
            Collections.sort(mList, new CarUserInfoComparator());
            setSideBarData(mList);
            // Redraws whichever list the adapter holds now, so an active search filter is not
            // re-applied to the new entries.
            mListAdapter.notifyDataSetChanged();
        }

    }


    private void startAction() {

    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}

package com.ym.ecpark.obd.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.CustomQuickAdapter;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A paged list screen on BaseListFragment (CommonListAdapter over the BaseQuickAdapter stand-in): rows bound, next pages asked for at the end, row clicks. */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /** Set up as PoiListFragment is: one row layout, a linear list, load-more on. */
    public static class NameListFragment extends BaseListFragment<String> {
        int pagesAsked;
        final List<String> clicked = new ArrayList<>();

        @Override
        public List getData() {
            return new ArrayList<>(Arrays.asList("A", "B"));
        }

        @Override
        public int getItemLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }

        @Override
        public void loadMore() {
            pagesAsked++;
        }

        @Override
        protected boolean hasLoadMore() {
            return true;
        }

        @Override
        protected int getEmptyViewLayout() {
            return 0;
        }

        @Override
        protected RecyclerView.LayoutManager getLayoutManager() {
            return new LinearLayoutManager(getActivity());
        }

        @Override
        protected void itemClick(View view, int position) {
            clicked.add((String) getAdapter().getItem(position));
        }
    }

    private static void settle(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void rowsBindPagesLoadAtTheEndAndClicksReachTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NameListFragment fragment = new NameListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.mList;
        settle(list);

        // Two rows and the load-more footer; binding the footer asked for the next page.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("A", rowText(list, 0));
        assertEquals("B", rowText(list, 1));
        assertEquals(1, fragment.pagesAsked);

        // The page arrives: appended, and the footer (still in view) asks again.
        fragment.upDateList(Collections.singletonList("C"));
        settle(list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("C", rowText(list, 2));
        assertEquals(2, fragment.pagesAsked);

        // An empty page ends paging: the footer shows its end view and asks no more.
        fragment.upDateList(Collections.emptyList());
        settle(list);
        View footer = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.view_list_end).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.view_list_loading).getVisibility());
        assertEquals(2, fragment.pagesAsked);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Collections.singletonList("B"), fragment.clicked);
        assertNull(fragment.getAdapter().getItem(3));
    }

    /** A row type of CustomQuickAdapter (BaseCustomListFragment's lists) whose first line is a clickable child. */
    static class NameProvider extends BaseItemProvider {
        final List<Object> childClicked = new ArrayList<>();

        @Override
        protected int viewType() {
            return 0;
        }

        @Override
        public int layout() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void convert(BaseViewHolder helper, Object data, int position) {
            helper.setText(android.R.id.text1, (String) data).addOnClickListener(android.R.id.text1);
        }

        @Override
        public void onChildClick(View view, Object data, int position) {
            childClicked.add(data);
        }
    }

    @Test
    public void aChildClickHandsOverItsOwnRowsItem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NameProvider provider = new NameProvider();
        CustomQuickAdapter<String, BaseViewHolder> adapter = new CustomQuickAdapter<>(activity,
                new ArrayList<>(Arrays.asList("A", "B")), Collections.singletonList(provider));
        adapter.setOnItemTypeListener(item -> 0);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        settle(list);

        // both rows are bound, "B" last; the first row's child is tapped
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1).performClick();
        assertEquals(Collections.singletonList("A"), provider.childClicked);
    }
}

/*
 * Hosts a BaseRecyclerFragment chosen at runtime. start() puts a fully qualified class name in the
 * "fragmentName" extra. init() builds that class by reflection with its no-argument constructor,
 * shows the fragment's title in the nav bar and places the fragment in R.id.container.
 */
package com.ym.ecpark.obd.activity.base;

import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseRecyclerFragment;

public class CustomListActivity extends CommonActivity {

    public static void start(Context context, String className) {
        Intent intent = new Intent(context, CustomListActivity.class);
        intent.putExtra("fragmentName", className);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_custom_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        BaseRecyclerFragment fragment = createFragment(getIntent().getStringExtra("fragmentName"));
        if (fragment != null) {
            getNavBarTitleTv().setText(fragment.getTitle());
            // commitAllowingStateLoss commits even if the activity state has already been saved,
            // instead of throwing.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Returns null when the class is not found, has no accessible no-argument constructor, or is
     * not a BaseRecyclerFragment; init then leaves the container empty and the title unchanged.
     */
    private BaseRecyclerFragment createFragment(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Object o = cls.newInstance();
            if (o instanceof BaseRecyclerFragment) {
                return ((BaseRecyclerFragment) o);
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}

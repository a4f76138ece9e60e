package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.fragment.AlbumFragment2New;
import com.bririrex.app.ui.fragment.JACMainFragment;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;

/**
 * 记录仪首页: 设备标签(JACMainFragment)与相册标签(AlbumFragment2New)
 */
public class MainActivity extends AbsActionbarActivity {
    private static final int TAB_DEVICE = 0;
    private static final int TAB_ALBUM = 1;

    private final AbsTabFragment[] tabs = new AbsTabFragment[2];
    private final TextView[] tabButtons = new TextView[2];
    private int currentTab = -1;
    private UpdateCheckHandler updateCheckHandler;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.tabcontent);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout tabBar = new LinearLayout(this);
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        tabs[TAB_DEVICE] = (AbsTabFragment) getSupportFragmentManager().findFragmentByTag("tab" + TAB_DEVICE);
        if (tabs[TAB_DEVICE] == null) {
            tabs[TAB_DEVICE] = new JACMainFragment();
        }
        tabs[TAB_ALBUM] = (AbsTabFragment) getSupportFragmentManager().findFragmentByTag("tab" + TAB_ALBUM);
        if (tabs[TAB_ALBUM] == null) {
            tabs[TAB_ALBUM] = new AlbumFragment2New();
        }
        String[] titles = {getString(R.string.main_fragment_device), getString(R.string.main_fragment_album)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (!tabs[i].isAdded()) {
                transaction.add(container.getId(), tabs[i], "tab" + i);
            }
            transaction.hide(tabs[i]);
            final int index = i;
            tabButtons[i] = new TextView(this);
            tabButtons[i].setText(titles[i]);
            tabButtons[i].setGravity(Gravity.CENTER);
            tabButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(tabButtons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        transaction.commitNow();
        handleIntent(getIntent());
        if (currentTab < 0) {
            selectTab(TAB_DEVICE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** jac_is_show_album=1 打开相册标签; is_need_check_update 检查固件/应用更新 */
    private void handleIntent(Intent intent) {
        if (intent.getIntExtra("jac_is_show_album", 0) == 1) {
            selectTab(TAB_ALBUM);
        }
        if (intent.getBooleanExtra("is_need_check_update", false) && updateCheckHandler == null) {
            updateCheckHandler = new UpdateCheckHandler(this, null);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            tabButtons[i].setSelected(i == index);
        }
        transaction.commitNow();
        currentTab = index;
        updateTabActionBar();
    }

    private void updateTabActionBar() {
        if (currentTab >= 0 && getSupportActionBar() != null) {
            tabs[currentTab].applyActionBar(getSupportActionBar());
        }
    }

    /**
     * android.R.id.checkbox: 打开设备的实时画面; 16908801: 标签的动作栏内容变了
     */
    @Override
    public void onMsg(int what, Object arg2) {
        if (what == android.R.id.checkbox && arg2 instanceof DeviceInfo) {
            DeviceInfo device = (DeviceInfo) arg2;
            Intent intent = new Intent(this, LivePlayerActivity.class);
            intent.putExtra("extra_uuid", device.devUuid);
            intent.putExtra("extra_bssid", device.bssid);
            startActivity(intent);
        } else if (what == 16908801) {
            updateTabActionBar();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentTab >= 0 && tabs[currentTab].onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}

/*
 * Lets the user draw and save a lock pattern. The pattern view reports each finished drawing
 * through its listener, which keeps the latest cell list. The complete button checks that list; if
 * it has at least four cells, it stores the list, turns the lock flag on in shared preferences,
 * and closes both VerifyPasswordActivity and this screen. The redraw button clears the drawing on
 * the view.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.LockPatternView;

import java.util.List;

public class SetLockActivity extends CommonActivity {

    private LockPatternView mLockPattern;

    /**
     * Raw list of cells from the most recently detected pattern; null until the first drawing is
     * finished.
     */
    private List mPattern;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sets_lock_repaint_tv:
                    mLockPattern.clearPattern();
                    break;
                case R.id.sets_lock_complete_tv:
                    // If nothing has been drawn yet, or the drawing is empty, the user is asked to
                    // draw.
                    if (mPattern == null || mPattern.size() == 0) {
                        ToastUtil.toastShow(getResources().getString(R.string.sets_lock_repaint_tips));
                        return;
                    }
                    // Patterns of one to three cells are rejected; four cells is the shortest
                    // accepted.
                    if (mPattern.size() < 4) {
                        ToastUtil.toastShow(getResources().getString(R.string.login_lock_too_short));
                        return;
                    }
                    // The pattern is stored before the lock flag is turned on.
                    CommSharePreferenceUtil.getInstance().setLockPattern(mPattern);
                    CommSharePreferenceUtil.getInstance().setLock(true);

                    //关闭VerifyPasswordActivity界面
                    AppManager.getInstance().finishActivity(VerifyPasswordActivity.class);
                    // VerifyPasswordActivity is closed before this activity finishes, so the user
                    // returns to the screen beneath both of them.
                    finish();
                    break;
            }
        }
    };

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        // Only finished patterns matter here; start, clear and per-cell events are ignored.
        @Override
        public void onPatternStart() {

        }

        @Override
        public void onPatternCleared() {

        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // Replaced on every detection, so the complete button always uses the last drawing.
            mPattern = pattern;
        }
    };

    @Override
    protected void init() {
        mLockPattern = (LockPatternView) findViewById(R.id.sets_lock_pattern);
        // Listeners are registered only here, so mPattern can change only after init.
        mLockPattern.setOnPatternListener(patternListener);
        findViewById(R.id.sets_lock_repaint_tv).setOnClickListener(clickListener);
        findViewById(R.id.sets_lock_complete_tv).setOnClickListener(clickListener);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_lock;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}

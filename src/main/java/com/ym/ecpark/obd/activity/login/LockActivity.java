/*
 * A full-screen pattern lock that unlocks when the drawn pattern equals the one stored in
 * CommSharePreferenceUtil. A pattern of four or more cells is compared, and refreshPattern then
 * either reports success or shows the wrong-pattern state and clears it after one second. On
 * success it sets RESULT_OK and the status flag, resets the background time, finishes and posts a
 * LockEvent. Links let the user change account or open VerifyPasswordActivity. When started with
 * code 10, the screen instead offers links that leave with result 34 or 17.
 */
package com.ym.ecpark.obd.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.sets.VerifyPasswordActivity;
import com.ym.ecpark.obd.event.LockEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.status.manager.StatusManager;
import com.ym.ecpark.obd.widget.LockPatternView;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;

public class LockActivity extends Activity {

    /**
     * 锁屏图案控件
     */
    private LockPatternView lockPatternView;

    /**
     * 是否确认成功
     */
    private boolean isConfirm = false;

    /**
     * 保存原始密码
     */
    private List mPwdPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_lock);
        lockPatternView = (LockPatternView) findViewById(R.id.login_lock_pattern);
        TextView modifyTextView = (TextView) findViewById(R.id.login_lock_change_user_tv);
        TextView manageTextView = (TextView) findViewById(R.id.login_lock_manager_tv);
        TextView cancelTextView = (TextView) findViewById(R.id.login_lock_cancel);
        TextView changeCommCheckTextView = (TextView) findViewById(R.id.login_lock_change_comm_check);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            int code = bundle.getInt("code", 0);
            // Code 10 swaps the change-user and manage links for the cancel and switch-check
            // links. Any other code, or no extras at all, keeps the default set.
            if (code == 10) {
                modifyTextView.setVisibility(View.GONE);
                manageTextView.setVisibility(View.GONE);
                cancelTextView.setVisibility(View.VISIBLE);
                changeCommCheckTextView.setVisibility(View.VISIBLE);
            }
        }

        lockPatternView.setOnPatternListener(patternListener);

        modifyTextView.setOnClickListener(clickListener);
        manageTextView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
        changeCommCheckTextView.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the lock setting is off when the screen resumes, it closes without setting a result.
        if (!CommSharePreferenceUtil.getInstance().isLock()) {
            finish();
        }
    }

    /**
     * 刷新图案
     */
    private void refreshPattern() {
        if (isConfirm) {
            // Input is disabled first, so no further pattern can be drawn while the screen closes.
            lockPatternView.disableInput();
            setResult(RESULT_OK);
            StatusManager.getInstance().setLockSuccess(true);
            AppContext.getInstance().setInvalidBackgroundTime();
            AppManager.getInstance().finishActivity(this);
            LockEvent mLockEvent = new LockEvent("lock_event");
            mLockEvent.setUnlockResult(1);
            // Subscribers on the default EventBus receive "lock_event" with an unlock result of 1.
            EventBus.getDefault().post(mLockEvent);
        } else {
            ToastUtil.toastShow(getResources().getString(R.string.login_lock_password_error));
            StatusManager.getInstance().setLockSuccess(false);
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // The wrong pattern stays visible for 1000 ms before it is erased and drawing is
            // re-enabled.
            lockPatternView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();
                }

            }, 1000);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_lock_change_user_tv:
                    AlertDialogs.alertChangeUser(LockActivity.this);
                    break;
                case R.id.login_lock_manager_tv:
                    Intent intent = new Intent(LockActivity.this, VerifyPasswordActivity.class);
                    // Opens password verification on top of the lock, with need_clear_pattern set
                    // to true; the lock stays open underneath.
                    intent.putExtra("need_clear_pattern", true);
                    startActivity(intent);
                    break;
                case R.id.login_lock_cancel:
                    // Results 34 and 17 let the caller tell cancel and switch-check apart from
                    // RESULT_OK.
                    setResult(34);
                    AppManager.getInstance().finishActivity(LockActivity.this);
                    break;
                case R.id.login_lock_change_comm_check:
                    setResult(17);
                    AppManager.getInstance().finishActivity(LockActivity.this);
                    break;
            }
        }
    };

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {

        }

        @Override
        public void onPatternCleared() {

        }

        @Override
        public void onPatternCellAdded(List pattern) {

        }

        @Override
        public void onPatternDetected(List pattern) {
            // Short patterns return early, without changing isConfirm or the wrong-pattern
            // display.
            if (pattern.size() < 4) {
                // 少于4个点，提示图案过短
                ToastUtil.toastShow(getResources().getString(R.string.login_lock_too_short));
                return;
            }

            mPwdPattern = CommSharePreferenceUtil.getInstance().getLockPattern();

            // List.equals compares element by element, so the cells must match in the same order
            // and number.
            if (mPwdPattern.equals(pattern)) {
                isConfirm = true;
            } else {
                isConfirm = false;
            }

            refreshPattern();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears AppContext's lock-showing flag on destruction, whichever path finished the
        // screen.
        AppContext.getInstance().setLockShowing(false);
    }

    /**
     * 0 means the next back press warns, and 1 means it goes to the home screen. The thread
     * started in addExitCount sets it back to 0.
     */
    private int exitPressCount = 0;

    /**
     * 按两次退出
     */
    private void addExitCount() {
        // Each warning press starts a new thread that sleeps 3000 ms and then resets the counter.
        FutureTask<String> future = new FutureTask<String>(new Callable<String>() {

            @Override
            public String call() throws Exception {
                Thread.sleep(3000L);
                exitPressCount = 0;
                return null;
            }
        });
        Thread thread = new Thread(future);
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press warns and starts the window; the second sends the user to the home
        // screen instead of finishing. Back is consumed, so it never closes the lock; other keys go
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            if (exitPressCount == 0) {
                exitPressCount++;
                ToastUtil.toastShow(getApplication().getString(R.string.comm_quit));
                // 开始计时
                addExitCount();
            } else if (exitPressCount == 1) {
                // 回到HOME
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

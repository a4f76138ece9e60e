/*
 * Keeps one process-wide stack of Activity objects that callers fill and empty with addActivity
 * and removeActivity, treating the last element as the top. Lookup, test and finish methods walk
 * this stack, mostly from the top down, and compare entries by class or by class name. The stack
 * is static and is created by the first addActivity, so before that call activityCounts returns 0
 * and most other methods either find nothing or catch the error. The launch helpers start screens
 * by class, or by a deep-link URL sent from the top activity.
 */
package com.ym.ecpark.obd.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.router.web.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppManager {
    /**
     * Raw Stack of Activity objects shared by every caller; entries are only added in addActivity.
     */
    private static Stack activityStack; // 定义activity栈对象
    private static AppManager instance; // 定义管理类的实例
    private MainActivity mMainActivity;

    private AppManager() {
    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    // 加入栈
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        // The MainActivity reference is kept while that activity is in the stack and cleared when
        // it is removed.
        if (activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
        }
        activityStack.add(activity);
    }

    // 出栈
    public void removeActivity(Activity activity) {
        // Removing before any add, or from an empty stack, does nothing.
        if (activityStack != null && !activityStack.isEmpty()) {
            if (activity instanceof MainActivity) {
                mMainActivity = null;
            }
            activityStack.remove(activity);
        }
    }

    // 获取栈顶元素
    public Activity currentActivity() {
        try {
            Activity activity = null;
            // If the stack was never created, the NullPointerException is caught and null is
            // returned.
            if (activityStack.size() > 0)
                activity = (Activity) activityStack.lastElement();
            return activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据类的名字,获取Activity
     *
     * @param cls class
     * @return Activity
     */
    public Object getActivityByName(Class cls) {
        int number = activityCounts();
        // Searches from the top, so the most recently added activity with that class name wins.
        for (int i = number - 1; i >= 0; i--) {
            Activity activity = (Activity) activityStack.get(i);
            if (activity.getClass().getName().equals(cls.getName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 获得指定的Activity
     *
     * @param count 数量
     * @return Activity
     */
    public Activity getActivity(int count) {
        // count is an offset down from the top: with three activities, 0 gives the top (index 2)
        // and 1 gives index 1, while a count of 3 or more gives null.
        int number = activityCounts() - count - 1;
        if (number >= 0) {
            return (Activity) activityStack.get(number);
        }
        return null;
    }

    /**
     * 结束Activity
     */
    public void finishActivity() {
        try {
            // On an empty or uncreated stack, lastElement throws, and the exception is caught so
            // nothing is finished.
            finishActivity((Activity) activityStack.lastElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param activity activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            try {
                // Removed from the stack before finish, so later lookups no longer see this
                // activity.
                activityStack.remove(activity); // 从栈中移除此Activity
                activity.finish(); // 结束Activity
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束到sourceClass，就不继续finish了
     *
     * @param sourceClass
     */
    public boolean finishTillActivity(Class sourceClass) {
        // Finishes activities from the top down until it reaches sourceClass; it returns false
        // only when the class is null or not in the stack.
        if ((sourceClass != null) && (isHasActivity(sourceClass))) {
            int number = activityCounts();
            for (int i = number - 1; i >= 0; i--) {
                Activity activity = (Activity) activityStack.get(i);
                // Only an exact class match stops the loop; a subclass is finished like any other
                // activity.
                if (activity.getClass() == sourceClass) {
                    return true;
                } else {
                    // finish does not remove the activity from the stack; it stays there until
                    // removeActivity is called for it.
                    activity.finish();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 除了className以外 都要结束
     *
     * @param className
     */
    public void finishAllActivityExceptOne(Class className) {
        int number = activityCounts();
        // Walking downward keeps the lower indices valid while finishActivity removes entries:
        // with [A, B, C] and B kept, C is removed at index 2, B is kept at 1, and A is removed at
        // 0.
        for (int i = number - 1; i >= 0; i--) {
            Activity activity = (Activity) activityStack.get(i);
            if (!activity.getClass().getName().equals(className.getName())) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束指定类名的Activity
     *
     * @param cls
     */
    public void finishActivity(Class cls) {
        try {
            // Matches are collected first because finishActivity removes from the stack, and
            // removing while iterating over it would throw ConcurrentModificationException.
            List<Activity> arrayList = new ArrayList();
            for (Activity next : (Stack<Activity>) activityStack) {
                if (next.getClass().equals(cls)) {
                    arrayList.add(next);
                }
            }
            if (!arrayList.isEmpty()) {
                for (Activity activity : arrayList) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        try {
            // Finishes every entry from the bottom up, then empties the stack in one step rather
            // than removing each entry.
            for (int i = 0; i < activityStack.size(); i++) {
                if (null != activityStack.get(i)) {
                    ((Activity) activityStack.get(i)).finish();
                }
            }
            activityStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前Activity的数量
     *
     * @return activity数量
     */
    public int activityCounts() {
        if (activityStack == null) {
            return 0;
        }
        return activityStack.size();
    }

    /**
     * 应用程序完全退出(包括关闭后台进程)
     */
    public void exit() {
        try {
            finishAllActivity();
            // Ends the process right after the finish requests, so pending lifecycle callbacks may
            // not run.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Activity是否在当前栈顶
     *
     * @param activity
     * @return
     */
    public boolean isCurrent(Activity activity) {
        if (activity != null) {
            Activity currentActivity = currentActivity();
            // Compares by reference, so another instance of the same class is not counted as
            // current.
            if (currentActivity != null && activity == currentActivity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断Activity是否在当前栈顶
     *
     * @param cls 被判断的Activity
     * @return 是否是栈顶的activity
     */
    public boolean isCurrent(Class cls) {
        if (currentActivity() == null) {
            return false;
        }
        if (currentActivity().getClass().equals(cls)) {
            return true;
        }
        return false;
    }

    /**
     * 判断Activity是否存在于堆栈中
     *
     * @param cls cls
     * @return 是否存在
     */
    public boolean isHasActivity(Class cls) {
        if (activityStack != null && activityStack.size() != 0) {
            try {
                for (int i = 0; i < activityStack.size(); i++) {
                    if (null != activityStack.get(i)) {
                        if (cls.equals(((Activity) activityStack.get(i)).getClass())) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * activity 跳转
     *
     * @param context
     * @param cls
     */
    public void launchActivity(Context context, Class cls) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // FLAG_ACTIVITY_NEW_TASK lets this overload start a screen from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * activity 跳转
     *
     * @param context
     * @param cls
     * @param bundle
     */
    public void launchActivity(Context context, Class cls, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Unlike the two-argument overload, this one adds no FLAG_ACTIVITY_NEW_TASK.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public void launchActivity(String url) {
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(uri);
            // Builds an implicit intent matched by action, default category and data URI; a null
            // top activity, a bad URL or no matching handler all end in the caught exception.
            intent.setAction("cn.ecparck.depplinking");
            currentActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkWebExit(){
        // Finishes every WebActivity instance in the stack, if there is any.
        if(isHasActivity(WebActivity.class)){
            finishActivity(WebActivity.class);
        }
    }



}

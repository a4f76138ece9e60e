/*
 * Keeps, per Activity, the component dialogs drawn over its window and those waiting their turn,
 * and attaches or detaches their views on the window's decor view. show puts a dialog on screen at
 * once when none is showing or when it forces itself, and otherwise queues it. disMiss drops it
 * from the bookkeeping, plays its dismiss animation, removes the view and then promotes the next
 * waiting dialog. registerActivityLifecycle must be called before show or disMiss, and both must
 * run on the main thread.
 */
package com.garnotro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;

/**
 * dialog 独立管理类
 */
public class DialogManager {
    private boolean hasRegisterActivityLifecycle = false;
    /**
     * Raw map from Activity to its DialogQueueWrapper; an entry exists only while that Activity
     * has a showing or waiting dialog and has not been destroyed.
     */
    private HashMap mDialogQueue = new HashMap();

    public void registerActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Empties both collections and drops the entry so the map no longer refers to the
                // destroyed Activity; dialog views are not removed here and no listener is called.
                DialogQueueWrapper mWrapper = (DialogQueueWrapper) mDialogQueue.get(activity);
                if (mWrapper != null) {
                    mWrapper.mCurrentShowDialogs.clear();
                    mWrapper.mWaitingQueue.clear();
                    mDialogQueue.remove(activity);
                }

            }
        });
        hasRegisterActivityLifecycle = true;
    }

    /**
     * Holder is initialised on the first call, so the single instance is created lazily and, by
     * JVM class initialisation, only once across threads.
     */
    public static DialogManager getInstance() {
        return Holder.instance;
    }

    private abstract static class Holder {
        public static final DialogManager instance = new DialogManager();
    }

    public void show(ComponentDialog mComponentDialog) {
        // A null dialog, or one already showing or waiting, is ignored before checkEnvironment
        // runs, so a repeated show never throws.
        if (mComponentDialog == null || isDialogShowingOrWaiting(mComponentDialog)) {
            return;
        }
        checkEnvironment();
        DialogQueueWrapper mDialogQueueWrapper = (DialogQueueWrapper) mDialogQueue
                .get(mComponentDialog.getAttchActivity());
        if (mDialogQueueWrapper == null) {
            mDialogQueueWrapper = new DialogQueueWrapper();
            mDialogQueue.put(mComponentDialog.getAttchActivity(), mDialogQueueWrapper);
        }
        // A non-forced dialog waits while another is on screen; the PriorityQueue uses natural
        // ordering, so waiting dialogs come out in compareTo order rather than arrival order.
        // Otherwise the dialog goes to the head of the showing list, so a forced dialog stacks on
        // top and is what getCurrentDialog returns while it is the newest.
        if (!mDialogQueueWrapper.mCurrentShowDialogs.isEmpty()
                && !mComponentDialog.isForceShowDialog()) {
            mDialogQueueWrapper.mWaitingQueue.offer(mComponentDialog);
        } else {
            mDialogQueueWrapper.mCurrentShowDialogs.addFirst(mComponentDialog);
            showDialogIner(mComponentDialog);
        }
    }

    public void disMiss(final ComponentDialog dismissDialog) {
        if (dismissDialog == null) {
            return;
        }
        checkEnvironment();
        if (!isDialogShowingOrWaiting(dismissDialog)) {
            return;
        }
        // Must be read before removeComponentDialog, which may drop the entry; the lookup cannot
        // be null here because isDialogShowingOrWaiting just found the dialog.
        boolean wasShowing = ((DialogQueueWrapper) mDialogQueue.get(dismissDialog.getAttchActivity()))
                .mCurrentShowDialogs.contains(dismissDialog);
        removeComponentDialog(dismissDialog);
        // A dialog that was only waiting never had its view added, so nothing is animated or
        // removed.
        if (!wasShowing) {
            return;
        }
        if (dismissDialog.getDialogAnimation() != null) {
            dismissDialog.getDialogAnimation().onDismissAnimation(dismissDialog);
            // The view stays attached during the dismiss animation and is removed after its
            // duration, e.g. 150 ms for AlphaDialogAnimation.
            dismissDialog.getDialogView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogQueueWrapper mWrapper = (DialogQueueWrapper) mDialogQueue
                            .get(dismissDialog.getAttchActivity());
                    // If the dialog was shown again during the delay, it is back in the showing
                    // list with its view still attached, so removing it now would take a visible
                    // dialog off screen.
                    if (mWrapper != null && mWrapper.mCurrentShowDialogs.contains(dismissDialog)) {
                        return;
                    }
                    dismissDialogIner(dismissDialog);
                }
            }, dismissDialog.getDialogAnimation().getDimissAnimationDuration());
        } else {
            dismissDialogIner(dismissDialog);
        }
    }

    private void showDialogIner(ComponentDialog dialog) {
        ViewGroup decorView = (ViewGroup) dialog.getAttchActivity().getWindow().getDecorView();
        // 将dialog view add到ViewTree的根视图上
        if (decorView != null) {
            // Skips addView when the view is still attached from a pending dismiss, since adding a
            // view that already has a parent throws IllegalStateException.
            if (dialog.getDialogView().getParent() != decorView) {
                decorView.addView(dialog.getDialogView());
            }
            ComponentDialogListener mComponentDialogListener = dialog.getComponentDialogListener();
            if (mComponentDialogListener != null) {
                mComponentDialogListener.onDialogShow();
            }
        }

        // 强制获取焦点,捕获event时间， 防止穿透
        decorView.requestChildFocus(dialog.getDialogView(), decorView.getFocusedChild());
        dialog.getDialogView().requestFocus();

        // 执行dialog的显示动画
        if (dialog.getDialogAnimation() != null) {
            dialog.getDialogAnimation().onShowAnimation(dialog);
        }
    }

    private void dismissDialogIner(ComponentDialog dialog) {
        Activity mActivity = dialog.getAttchActivity();
        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();

        // 将dialog view从ViewTree的根视图上移除掉
        if (decorView != null) {
            decorView.removeView(dialog.getDialogView());
            ComponentDialogListener mComponentDialogListener = dialog.getComponentDialogListener();
            if (mComponentDialogListener != null) {
                mComponentDialogListener.onDialogDismiss();
            }
        }

        // Promotes one waiting dialog only when nothing is left on screen, so a forced dialog
        // still showing keeps the queue waiting; the entry is absent when removeComponentDialog
        // found both collections empty.
        if (mDialogQueue.get(mActivity) != null
                && ((DialogQueueWrapper) mDialogQueue.get(mActivity)).mCurrentShowDialogs.isEmpty()
                && !((DialogQueueWrapper) mDialogQueue.get(mActivity)).mWaitingQueue.isEmpty()) {
            ComponentDialog mWaitShow = (ComponentDialog) ((DialogQueueWrapper) mDialogQueue
                    .get(mActivity)).mWaitingQueue.poll();
            if (mWaitShow != null) {
                ((DialogQueueWrapper) mDialogQueue.get(mActivity)).mCurrentShowDialogs
                        .add(mWaitShow);
                showDialogIner(mWaitShow);

                // 获得焦点，防止透event给后面的component
                if (decorView != null) {
                    decorView.requestChildFocus(mWaitShow.getDialogView(),
                            decorView.getFocusedChild());
                    mWaitShow.getDialogView().requestFocus();
                }
            }
        }

    }

    /**
     * Lookup uses contains, so the dialog's equals decides; a dialog with no attached Activity
     * counts as neither showing nor waiting.
     */
    public boolean isDialogShowingOrWaiting(ComponentDialog componentDialog) {
        if (componentDialog == null || componentDialog.getAttchActivity() == null) {
            return false;
        }

        DialogQueueWrapper mDialogQueueWrapper = (DialogQueueWrapper) mDialogQueue
                .get(componentDialog.getAttchActivity());
        if (mDialogQueueWrapper != null
                && (mDialogQueueWrapper.mCurrentShowDialogs.contains(componentDialog)
                || mDialogQueueWrapper.mWaitingQueue.contains(componentDialog))) {
            return true;
        }
        return false;
    }

    /**
     * The dialog most recently put on screen for the Activity, or null.
     */
    public ComponentDialog getCurrentDialog(Activity activity) {
        // Also null after the Activity is destroyed, because the destroy callback removes its
        // entry.
        DialogQueueWrapper mDialogQueueWrapper = (DialogQueueWrapper) mDialogQueue.get(activity);
        if (mDialogQueueWrapper == null || mDialogQueueWrapper.mCurrentShowDialogs.isEmpty()) {
            return null;
        }
        return (ComponentDialog) mDialogQueueWrapper.mCurrentShowDialogs.getFirst();
    }

    /**
     * Removes from both collections because callers need not know which one holds the dialog, and
     * drops the entry once both are empty so no empty wrapper keeps the Activity referenced.
     */
    private void removeComponentDialog(ComponentDialog mComponentDialog) {
        if (mComponentDialog == null || mComponentDialog.getAttchActivity() == null) {
            return;
        }

        DialogQueueWrapper mDialogQueueWrapper = (DialogQueueWrapper) mDialogQueue
                .get(mComponentDialog.getAttchActivity());
        if (mDialogQueueWrapper != null) {
            mDialogQueueWrapper.mCurrentShowDialogs.remove(mComponentDialog);
            mDialogQueueWrapper.mWaitingQueue.remove(mComponentDialog);
            if (mDialogQueueWrapper.mCurrentShowDialogs.isEmpty()
                    && mDialogQueueWrapper.mWaitingQueue.isEmpty()) {
                mDialogQueue.remove(mComponentDialog.getAttchActivity());
            }
        }
    }

    private void checkEnvironment() {
        // Views are added and removed on the caller's thread, so anything but the main looper is
        // rejected.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("you must show dialog in Main thread!!");
        }

        if (!hasRegisterActivityLifecycle) {
            throw new RuntimeException("you must registerActivityLifecycle!!");
        }
    }

    /**
     * mCurrentShowDialogs holds the dialogs on screen, most recently shown first; mWaitingQueue
     * holds those queued behind them.
     */
    private static class DialogQueueWrapper {
        public LinkedList mCurrentShowDialogs = new LinkedList();
        public PriorityQueue mWaitingQueue = new PriorityQueue();

    }
}

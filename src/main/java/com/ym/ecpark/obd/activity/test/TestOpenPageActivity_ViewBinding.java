/*
 * Connects a TestOpenPageActivity to the views of its inflated layout. It fills the activity's
 * four text-input fields, its page button field and its text view field. It sends each click on
 * fourteen buttons to the activity's single onClick method through a debouncing listener. The
 * constructor looks up every view by id and stores each button view in a field of its own. This
 * lets unbind later remove the listeners. unbind may run only once per instance: it clears the
 * activity's fields and detaches every listener, and a second call throws.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * Holds the activity only between construction and unbind; a null target afterwards marks the
 * bindings as cleared.
 */
public class TestOpenPageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind, so its state alone tells whether unbind
     * has already run.
     */
    private TestOpenPageActivity target;

    /**
     * Each button view is kept here only so unbind can remove its listener. The activity itself
     * holds just one of these buttons in a field.
     */
    private View btnTestTurnToPageView;
    private View btnTestTurnToAllActView;
    private View btnTestTurnToMaintainView;
    private View btnTestTurnToWebMallView;
    private View btnTestTurnToWebMapView;
    private View btnTestTurnToTitleView;
    private View btnTestTurnToVoltageView;
    private View btnTestTurnToMorePopView;
    private View btnTestTurnToTyeView;
    private View btnTestTurnToThirdView;
    private View btnTestTurnImmerseView;
    private View btnTestTurnImmerse1View;
    private View btnTestTurnImmerse2View;
    private View btnTestTurnImmerse3View;

    /**
     * Must run on the UI thread. Each required lookup throws if the id is absent from the layout
     * or has the wrong type. The quoted description names the field or method in that error
     * message.
     */
    @UiThread
    public TestOpenPageActivity_ViewBinding(final TestOpenPageActivity target, View source) {
        this.target = target;
        target.etTestTime = Utils.findRequiredViewAsType(source, R.id.etTestTime, "field 'etTestTime'", EditText.class);
        target.etTestIndex = Utils.findRequiredViewAsType(source, R.id.etTestIndex, "field 'etTestIndex'", EditText.class);
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.etTestOpenPageName, "field 'mNameEt'", EditText.class);
        target.mActivityNameEt = Utils.findRequiredViewAsType(source, R.id.etTestOpenPageActivity, "field 'mActivityNameEt'", EditText.class);
        View view;
        // The page button is both an activity field and a click source. It is found once as a
        // plain View, then cast for the field, and the same object receives the listener.
        view = Utils.findRequiredView(source, R.id.btnTestTurnToPage, "field 'mTurnToPageBtn' and method 'onClick'");
        target.mTurnToPageBtn = Utils.castView(view, R.id.btnTestTurnToPage, "field 'mTurnToPageBtn'", Button.class);
        btnTestTurnToPageView = view;
        // The debouncing listener ignores a second tap that arrives before the first is handled. A
        // quick double tap on any button therefore calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every button goes to the same onClick, so the activity must tell them apart by
                // the id of the View passed in.
                target.onClick(v);
            }
        });
        // This view only fills a field and gets no listener. Its place between the button bindings
        // does not matter, because each lookup is independent.
        target.tvTestUrl = Utils.findRequiredViewAsType(source, R.id.tvTestUrl, "field 'tvTestUrl'", TextView.class);
        // From here on each button is bound only for clicks. The activity gets no field for it, so
        // these local view fields are the only references kept.
        view = Utils.findRequiredView(source, R.id.btnTestTurnToAllAct, "method 'onClick'");
        btnTestTurnToAllActView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToMaintain, "method 'onClick'");
        btnTestTurnToMaintainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToWebMall, "method 'onClick'");
        btnTestTurnToWebMallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToWebMap, "method 'onClick'");
        btnTestTurnToWebMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToTitle, "method 'onClick'");
        btnTestTurnToTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToVoltage, "method 'onClick'");
        btnTestTurnToVoltageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToMorePop, "method 'onClick'");
        btnTestTurnToMorePopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToTye, "method 'onClick'");
        btnTestTurnToTyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnToThird, "method 'onClick'");
        btnTestTurnToThirdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four buttons from here on follow the same pattern. Adding a button means adding a
        // view field, a lookup and listener here, and a matching clear-and-null pair in unbind.
        view = Utils.findRequiredView(source, R.id.btnTestTurnImmerse, "method 'onClick'");
        btnTestTurnImmerseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnImmerse1, "method 'onClick'");
        btnTestTurnImmerse1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnImmerse2, "method 'onClick'");
        btnTestTurnImmerse2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestTurnImmerse3, "method 'onClick'");
        btnTestTurnImmerse3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases everything the constructor set up. It must be called once, after the activity no
     * longer needs its views.
     */
    @Override
    public void unbind() {
        TestOpenPageActivity target = this.target;
        // A second unbind reaches this check with a null target and throws instead of silently
        // repeating the work.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        // The target is cleared before any other step, so a failure part-way through still counts
        // as unbound.
        this.target = null;

        // These six fields are the only activity fields the constructor filled, so all six are
        // nulled here.
        target.etTestTime = null;
        target.etTestIndex = null;
        target.mNameEt = null;
        target.mActivityNameEt = null;
        target.mTurnToPageBtn = null;
        target.tvTestUrl = null;

        // Each listener captured the activity directly. Removing it is the only way to stop a
        // later click reaching an activity that has been unbound.
        btnTestTurnToPageView.setOnClickListener(null);
        btnTestTurnToPageView = null;
        btnTestTurnToAllActView.setOnClickListener(null);
        btnTestTurnToAllActView = null;
        btnTestTurnToMaintainView.setOnClickListener(null);
        btnTestTurnToMaintainView = null;
        btnTestTurnToWebMallView.setOnClickListener(null);
        btnTestTurnToWebMallView = null;
        btnTestTurnToWebMapView.setOnClickListener(null);
        btnTestTurnToWebMapView = null;
        btnTestTurnToTitleView.setOnClickListener(null);
        btnTestTurnToTitleView = null;
        btnTestTurnToVoltageView.setOnClickListener(null);
        btnTestTurnToVoltageView = null;
        btnTestTurnToMorePopView.setOnClickListener(null);
        btnTestTurnToMorePopView = null;
        btnTestTurnToTyeView.setOnClickListener(null);
        btnTestTurnToTyeView = null;
        btnTestTurnToThirdView.setOnClickListener(null);
        btnTestTurnToThirdView = null;
        btnTestTurnImmerseView.setOnClickListener(null);
        btnTestTurnImmerseView = null;
        btnTestTurnImmerse1View.setOnClickListener(null);
        btnTestTurnImmerse1View = null;
        btnTestTurnImmerse2View.setOnClickListener(null);
        btnTestTurnImmerse2View = null;
        btnTestTurnImmerse3View.setOnClickListener(null);
        btnTestTurnImmerse3View = null;
    }
}

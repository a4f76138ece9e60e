/*
 * Base for container components whose view holds the views of child components. The child list is
 * what tag search and dialog attachment walk.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class DialogGroupComponent extends DialogBaseComponent {

    private ArrayList mChildComponents;

    public DialogGroupComponent(Context context) {
        super(context);
        // Created after super() returns, so initView cannot add children.
        mChildComponents = new ArrayList<Object>();
    }

    /**
     * Null components, components without a view, and groups whose own view is not a ViewGroup are
     * skipped silently, so the list and the view tree stay in step.
     */
    public void addChildComponent(DialogBaseComponent component) {
        if (component == null) {
            return;
        }
        if (component.getView()==null) {
            return;
        }
        if (getView() instanceof ViewGroup) {
            mChildComponents.add(component);
            ((ViewGroup)getView()).addView(component.getView(),component.getLayoutParams());
        }
    }

    public ArrayList getChildComponents() {
        return mChildComponents;
    }

}

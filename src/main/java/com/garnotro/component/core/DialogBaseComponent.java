/*
 * Base for every piece of dialog content. It keeps the context, the view built by initView, a
 * lookup tag, and the ComponentDialog the component was attached to.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class DialogBaseComponent{

    private Context context;
    private View view;
    private String tag;
    /**
     * 附着的根ComponentDialog
     */
    private ComponentDialog attachComponentDialog;
    public DialogBaseComponent(Context context) {
        this.context = context;
        // initView runs inside this constructor, before subclass constructors and field
        // initializers. Subclass fields assigned in initView keep their value only if they are
        // declared without an initializer.
        view = initView(context);
    }

    public View getView() {
        return view;
    }

    public abstract android.view.View initView(Context context);

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 设置该组件附着的目标ComponentDialog
     */
    void attachComponentDialog(ComponentDialog targetComponentDialog) {
        attachComponentDialog = targetComponentDialog;
    }

    /**
     * 获取该组件附着的Dialog
     */
    public ComponentDialog getAttachComponentDialog() {
        return attachComponentDialog;
    }

    public  abstract ViewGroup.LayoutParams getLayoutParams();
}

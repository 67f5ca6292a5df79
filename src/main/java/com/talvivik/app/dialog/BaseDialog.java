/*
 * Shared dialog setup done entirely in the constructor, through overridable hooks for layout,
 * gravity, window params and animation. Because the superclass constructor calls these hooks, an
 * override runs before the subclass's own fields are assigned and must not depend on them.
 */
package com.talvivik.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: the constructor sets the content view from getLayoutId(), so a
 * subclass can look its views up right after super(context), and applies the gravity, layout
 * params and animation (0: none) to the window.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or the window has
        // already been set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        window.setGravity(getGravity());
        window.setAttributes(getLayoutParams());
        if (getAnimResId() != 0) {
            window.setWindowAnimations(getAnimResId());
        }
    }

    protected abstract int getLayoutId();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * By default this returns the window's own attributes, so setAttributes re-applies them
     * unchanged; overrides can adjust size or position here.
     */
    protected WindowManager.LayoutParams getLayoutParams() {
        return getWindow().getAttributes();
    }

    protected int getAnimResId() {
        return 0;
    }
}

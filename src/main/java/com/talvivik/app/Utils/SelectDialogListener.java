/*
 * Two-method callback to which SelectDialog forwards its two buttons.
 */
package com.talvivik.app.Utils;

/**
 * Callbacks of SelectDialog's two buttons.
 */
public interface SelectDialogListener {
    void leftClick();

    void rightClick();
}

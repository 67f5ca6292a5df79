/*
 * Confirm/cancel dialog built on TextHintDialog; setTitle and setListener return this so calls can
 * be chained after construction.
 */
package com.talvivik.app.dialog;

import android.content.Context;

import com.talvivik.app.Utils.SelectDialogListener;

/**
 * A question with 确认 (left) and 取消 (right).
 */
public class SelectDialog extends TextHintDialog {

    public SelectDialog(Context context) {
        super(context);
        setLeftBtnText("确认");
        setRightBtnText("取消");
    }

    public SelectDialog setTitle(String title) {
        setTitleText(title);
        return this;
    }

    /**
     * Maps the base dialog's button callbacks onto the listener: the left button (确认) calls
     * leftClick and the right one (取消) calls rightClick.
     */
    public SelectDialog setListener(SelectDialogListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void leftBtnClick() {
                listener.leftClick();
            }

            @Override
            public void rightBtnClick() {
                listener.rightClick();
            }
        });
        return this;
    }
}

/*
 * Fixed-text notice: the message comes from a string resource, and there is no title and only the
 * right button.
 */
package com.talvivik.app.dialog;

import android.content.Context;

import com.talvivik.app.R;

/**
 * The borrowing notice (借款须知), closed by 我知道了.
 */
public class JieKuanXuZhiDialog extends TextHintDialog {

    public JieKuanXuZhiDialog(Context context) {
        super(context);
        hideLeftBtnAndTitle();
        setContentText(context.getString(R.string.jiekuan_xuzhi));
        setRightBtnText("我知道了");
    }
}

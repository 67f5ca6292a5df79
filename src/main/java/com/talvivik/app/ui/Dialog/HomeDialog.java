/*
 * Single-button home notice with its text from a string resource. The right button calls the
 * caller's ClickListener.
 */
package com.talvivik.app.ui.Dialog;

import android.content.Context;

import com.talvivik.app.R;
import com.talvivik.app.dialog.TextHintDialog;

/**
 * A short notice of the home screen with a confirm button.
 */
public class HomeDialog extends TextHintDialog {

    public HomeDialog(Context context) {
        super(context);
        hideLeftBtnAndTitle();
        setContentText(context.getString(R.string.home_notice));
        setRightBtnText("立即查看");
    }

    /**
     * Wraps clickListener so that only the right button reaches it; calling this again replaces
     * the earlier wrapper.
     */
    public void setClickListener(ClickListener clickListener) {
        setOnClickListener(new OnClickListener() {
            // Empty because hideLeftBtnAndTitle has removed the left button.
            @Override
            public void leftBtnClick() {
            }

            @Override
            public void rightBtnClick() {
                clickListener.click();
            }
        });
    }

    public interface ClickListener {
        void click();
    }
}

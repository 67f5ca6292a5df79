/*
 * First-launch consent dialog whose title and text come from string resources. setClickListener
 * funnels both buttons into one callback that is told which one was tapped by an integer code.
 */
package com.talvivik.app.ui.Dialog;

import android.content.Context;

import com.talvivik.app.R;
import com.talvivik.app.dialog.TextHintDialog;

/**
 * The user agreement and privacy notice of the first launch: 不同意 calls click(1), 同意 click(2).
 */
public class XieYiDialog extends TextHintDialog {

    public XieYiDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.xieyi_title));
        setContentText(context.getString(R.string.xieyi_content));
        setLeftBtnText("不同意");
        setRightBtnText("同意");
    }

    public void setClickListener(ClickListener clickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void leftBtnClick() {
                clickListener.click(1);
            }

            @Override
            public void rightBtnClick() {
                clickListener.click(2);
            }
        });
    }

    public interface ClickListener {
        /**
         * posi is 1 for decline and 2 for accept; callers branch on these numbers, so changing
         * them here changes every caller's behaviour.
         */
        void click(int posi);
    }
}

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
        LeftBtnVisible();
        setContentText(context.getString(R.string.home_notice));
        setRightBtnText("立即查看");
    }

    public void setClickTiclketl(ClickTiclket clickTiclket) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void leftBtnClick() {
            }

            @Override
            public void rightBtnClick() {
                clickTiclket.click();
            }
        });
    }

    public interface ClickTiclket {
        void click();
    }
}

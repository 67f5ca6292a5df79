/*
 * A screen with no logic of its own; it only gives BaseActivity its layout.
 */
package com.talvivik.app.ui;

import com.talvivik.app.R;
import com.talvivik.app.ui.base.BaseActivity;

public class MessageActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.message_activity;
    }

}

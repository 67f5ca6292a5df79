/*
 * Static screen: BaseActivity inflates the layout and the inherited empty initView adds nothing.
 */
package com.talvivik.app.ui.login;

import com.talvivik.app.R;
import com.talvivik.app.ui.base.BaseActivity;

/**
 * The privacy policy; its title and text are in the layout.
 */
public class YiSiZhengCeActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_yisizhengce;
    }
}

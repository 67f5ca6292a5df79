/*
 * Shows a fixed page: setLayout() returns its layout id through BaseActivity's hook, and the class
 * adds no other behaviour.
 */
package com.talvivik.app.ui.main.mainB;

import com.talvivik.app.R;
import com.talvivik.app.ui.base.BaseActivity;

/**
 * The disclaimer; its title and text are in the layout.
 */
public class MianZheShenMingActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_mianzheshenming;
    }
}

/*
 * Base screen that sets the content view from setLayout() and then calls initView(). It also gives
 * subclasses helpers for toasts and for starting screens by class, optionally with a Bundle of
 * extras.
 */
package com.talvivik.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen: sets the layout from setLayout(), then calls initView().
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView, so subclasses can call findViewById there.
        setContentView(setLayout());
        initView();
    }

    protected abstract int setLayout();

    /**
     * Empty default; the screens here override it and call super.initView() first.
     */
    public void initView() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // putExtras copies the bundle's entries into the intent, which the target reads with
        // getIntent().
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * No screen shows a loading indicator, so there is nothing to hide.
     */
    public void hideBaseLoading() {
    }
}

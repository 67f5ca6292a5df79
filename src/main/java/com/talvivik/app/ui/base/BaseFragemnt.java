/*
 * Base tab fragment that inflates setLayout() and hands the new view to initView(View), with the
 * same toast and start helpers as BaseActivity.
 */
package com.talvivik.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab fragments: inflates setLayout(), then calls initView(View).
 */
public abstract class BaseFragemnt extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(setLayout(), container, false);
        // Runs inside onCreateView, before getView() returns anything, so initView must look views
        // up through the view it is given.
        initView(view);
        return view;
    }

    protected abstract int setLayout();

    public void initView(View view) {
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(getActivity(), cls).putExtras(bundle));
    }
}

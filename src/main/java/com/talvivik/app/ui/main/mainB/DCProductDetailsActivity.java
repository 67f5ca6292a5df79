/*
 * ProductDetailsActivity for the home-list products: it names the id extra, titles the screen from
 * the name extra and replaces the apply action. Apply posts HttpPost.addRecord for the product; on
 * code 0 it opens the url from the response in WebViewActivity under the product's name, and on
 * code 33 it goes to login.
 */
package com.talvivik.app.ui.main.mainB;

import android.os.Bundle;
import android.widget.TextView;

import com.talvivik.app.R;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.ui.WebViewActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.product.ProductDetailsActivity;
import com.talvivik.app.url.HttpPost;

/**
 * The details of a product of the home lists (extras "id", "name"): apply records the click and
 * opens the product's url.
 */
public class DCProductDetailsActivity extends ProductDetailsActivity {

    @Override
    protected String idKey() {
        // HomeListActivity stores the product id under this same key, so the two must match.
        return "id";
    }

    @Override
    public void initView() {
        // Runs after super.initView(), so the name extra is the last title written.
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
    }

    @Override
    protected void apply() {
        HttpPost.addRecord(product.getProductId(), new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> success) {
                // The url to open comes from this response, not from the product list.
                if (success.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", product.getName());
                    bundle.putString("url", success.getData().getUrl());
                    // This screen stays open, so Back from the web page returns to the details.
                    startActivity(WebViewActivity.class, bundle);
                } else if (success.getCode() == 33) {
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    showToast(success.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
            }
        });
    }
}

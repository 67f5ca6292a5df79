/*
 * Loads one product from the backend by the int id found under the extra named by idKey(), fills
 * four text views from it, and lets the Apply button send that product. product stays null until a
 * details answer with code 0 arrives, so Apply does nothing before then. After a code-0 send it
 * passes the incoming "type" extra and the product to ProductSuccessActivity and closes itself.
 * Code 33 leads to LoginActivity instead, and any other outcome only shows a toast.
 */
package com.talvivik.app.ui.product;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvivik.app.R;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.url.HttpPost;

import java.util.Collections;

/**
 * One product's details, loaded by the id in the extra idKey(). Apply submits that one product and
 * opens the success screen with the "type" it was given.
 */
public class ProductDetailsActivity extends BaseActivity {
    /**
     * Set only by a code-0 details answer and read by apply(); protected so subclasses can use the
     * loaded product.
     */
    protected ProductListBean.ProductListDTO product;

    @Override
    protected int setLayout() {
        return R.layout.activity_product_details;
    }

    /**
     * Protected so a subclass can read the product id from a different extra key while reusing the
     * rest of the screen.
     */
    protected String idKey() {
        return "productId";
    }

    @Override
    public void initView() {
        super.initView();
        // The null check makes taps before the details arrive, or after a failed load, do nothing.
        findViewById(R.id.tv_details_apply).setOnClickListener(v -> {
            if (product != null) {
                apply();
            }
        });
        // A missing extra gives id 0, which is still sent to productDetails; the answer then
        // decides what is shown.
        HttpPost.productDetails(getIntent().getIntExtra(idKey(), 0), new HttpPost.Get<BaseBean<ProductListBean.ProductListDTO>>() {
            @Override
            public void success(BaseBean<ProductListBean.ProductListDTO> success) {
                // Any non-zero code leaves product null and shows the server's own message
                // instead.
                if (success.getCode() == 0) {
                    product = success.getData();
                    ((TextView) findViewById(R.id.tv_details_name)).setText(product.getName());
                    ((TextView) findViewById(R.id.tv_details_money)).setText("最高额度：￥" + product.getMoneyMax());
                    ((TextView) findViewById(R.id.tv_details_lilv)).setText("日利率：" + product.getRateMin() + "%");
                    ((TextView) findViewById(R.id.tv_details_qixian)).setText("期限：" + product.getDayMin() + "-" + product.getDayMax() + "天");
                } else {
                    showToast(success.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                showToast("加载失败，请重试");
            }
        });
    }

    protected void apply() {
        // The id is sent as a string because sendProduct takes a productIds string rather than an
        // int.
        HttpPost.sendProduct(String.valueOf(product.getProductId()), new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> success) {
                if (success.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    // A missing "type" extra defaults to 2 here.
                    bundle.putInt("type", getIntent().getIntExtra("type", 2));
                    // The product is sent as a one-element JSON array, not as a single object.
                    bundle.putString("json", new Gson().toJson(Collections.singletonList(product)));
                    startActivity(ProductSuccessActivity.class, bundle);
                    finish();
                } else if (success.getCode() == 33) {
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    showToast("推送失败，请重试");
                }
            }

            @Override
            public void error(Throwable e) {
                showToast("推送失败，请重试");
            }
        });
    }
}

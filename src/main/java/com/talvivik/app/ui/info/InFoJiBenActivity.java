/*
 * Collects name and city, checks them locally, then posts them through HttpPost.basicInfo and
 * routes by the response code. Success passes the matched products on as JSON and closes this
 * form, and code 33 sends the user to log in. Other codes show the server's message, and a network
 * failure shows a retry toast.
 */
package com.talvivik.app.ui.info;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvivik.app.R;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.product.ProductListActivity;
import com.talvivik.app.url.HttpPost;

/**
 * The basic-info form (name and city). The products that the server matches go to
 * ProductListActivity as the "json" extra.
 */
public class InFoJiBenActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_info;
    }

    @Override
    public void initView() {
        super.initView();
        // The extra is optional; without it the layout's default title stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        EditText et_name = findViewById(R.id.et_info_name);
        EditText et_city = findViewById(R.id.et_info_city);
        findViewById(R.id.tv_info_submit).setOnClickListener(v -> {
            // Trimmed, so input made only of spaces counts as empty.
            String name = et_name.getText().toString().trim();
            String city = et_city.getText().toString().trim();
            // The name is checked before the city, so only the first missing field is reported.
            if (name.isEmpty()) {
                showToast("请输入您的姓名");
            } else if (city.isEmpty()) {
                showToast("请输入您所在的城市");
            } else {
                HttpPost.basicInfo(name, city, new HttpPost.Get<BaseBean<ProductListBean>>() {
                    @Override
                    public void success(BaseBean<ProductListBean> success) {
                        if (success.getCode() == 0) {
                            Bundle bundle = new Bundle();
                            // The DTOs are neither Parcelable nor Serializable, so the list goes
                            // through the Bundle as a Gson JSON string under "json".
                            bundle.putString("json", new Gson().toJson(success.getData().getProductList()));
                            startActivity(ProductListActivity.class, bundle);
                            // finish() takes the form off the back stack, so Back from the product
                            // list does not return here.
                            finish();
                        } else if (success.getCode() == 33) {
                            startActivity(LoginActivity.class);
                            finish();
                        } else {
                            showToast(success.getMsg());
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        showToast("提交失败，请重试");
                    }
                });
            }
        });
    }
}

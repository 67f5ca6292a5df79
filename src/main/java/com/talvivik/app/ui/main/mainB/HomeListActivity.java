/*
 * Fetches product list type 0 and shows it in a RecyclerView through CommonAdapter. Each row shows
 * name, amount, term, daily rate, applicant count and logo, and a tap opens
 * DCProductDetailsActivity with the product's id and name. The adapter starts empty and is filled
 * when HttpPost.getProductList answers. HomeActivity reuses this screen unchanged.
 */
package com.talvivik.app.ui.main.mainB;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvivik.app.R;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.ui.adapter.CommonAdapter;
import com.talvivik.app.ui.adapter.ViewHolder;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.url.HttpPost;

/**
 * The products of list type 0 under the "title" extra; a tap opens the product's details.
 */
public class HomeListActivity extends BaseActivity {
    /**
     * Kept as a field so the network callback can refill the list it shows.
     */
    private CommonAdapter<ProductListBean.ProductListDTO> listadapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_product_home;
    }

    @Override
    public void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        // The extra is optional; without it the layout's default title stays, which is how
        // HomeActivity is shown.
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listadapter = new CommonAdapter<ProductListBean.ProductListDTO>(R.layout.item_remen_b_home) {
            @Override
            public void convert(ViewHolder holder, ProductListBean.ProductListDTO dataBean, int position) {
                holder.setText(R.id.tv_item_remen_home_name, dataBean.getName());
                // The institution label is always hidden in this list.
                holder.setVisible(R.id.tv_item_remen_home_jigou, View.GONE);
                // e.g. moneyMax 5000 shows as ￥5000.
                holder.setText(R.id.tv_item_remen_home_money, "￥" + dataBean.getMoneyMax());
                // e.g. dayMin 7 and dayMax 30 show as 7-30天.
                holder.setText(R.id.tv_item_remen_home_qixian, dataBean.getDayMin() + "-" + dataBean.getDayMax() + "天");
                holder.setText(R.id.tv_item_remen_home_lilvtype, "日利率 ");
                // The rate text is shown as sent, with % added, e.g. "0.05" becomes 0.05%.
                holder.setText(R.id.tv_item_remen_home_lilv, dataBean.getRateMin() + "%");
                holder.setText(R.id.tv_item_remen_home_renshu, dataBean.getLoanNum() + "人已成功申请");
                // Glide loads the logo from imgUrl and ties the request to this activity's
                // lifecycle.
                Glide.with(HomeListActivity.this).load(dataBean.getImgUrl()).into((ImageView) holder.getView(R.id.iv_item_remen_home_logo));
                // The listener is set again on every bind, so a recycled row opens the product it
                // now shows.
                holder.itemView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", dataBean.getProductId());
                    bundle.putString("name", dataBean.getName());
                    startActivity(DCProductDetailsActivity.class, bundle);
                });
            }
        });
        HttpPost.getProductList(0, new HttpPost.Get<BaseBean<ProductListBean>>() {
            @Override
            public void success(BaseBean<ProductListBean> success) {
                // A null list is handled like a failed code: only the server's message is shown
                // and the current rows stay.
                if (success.getCode() == 0 && success.getData().getProductList() != null) {
                    // clear then addAll replaces all rows; notifyDataSetChanged is needed because
                    // the adapter's own mutators do not notify.
                    listadapter.clear().addAll(success.getData().getProductList()).notifyDataSetChanged();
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

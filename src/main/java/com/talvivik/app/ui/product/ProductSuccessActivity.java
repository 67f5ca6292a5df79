/*
 * Result screen reached after products are sent. It reads "type" and "json" from the extras. Type
 * 2 shows a selected icon; any other type opens CheckProductDialog with the products parsed from
 * the JSON. Independently, getdc loads a product list from the server and shows at most two
 * entries. Tapping one first records the choice with the server and then opens the returned URL
 * with ACTION_VIEW. The submit button returns to MainActivity on a fresh task.
 */
package com.talvivik.app.ui.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivik.app.R;
import com.talvivik.app.Utils.MyListView;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.dialog.CheckProductDialog;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.main.MainActivity;
import com.talvivik.app.url.HttpPost;

import java.util.List;

public class ProductSuccessActivity extends BaseActivity {
    /**
     * Set from the extras: ProductListActivity sends 1, which leads to the dialog branch; 2 shows
     * the selected icon instead.
     */
    private int type;
    private String json;
    private TextView tv_ss;
    private ImageView iv_type;
    private TextView tv_type, tv_tis, tv_submit;
    private MyListView lv_dc;
    private CheckProductDialog checkProductDialog;

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        json = bundle.getString("json");
        iv_type = findViewById(R.id.iv_productsuccess_icon);
        tv_type = findViewById(R.id.tv_productsuccess_type);
        tv_tis = findViewById(R.id.tv_productsuccess_tisi);
        tv_submit = findViewById(R.id.tv_productsuccess_submit);
        tv_ss = findViewById(R.id.tv_productsuccess_ts);
        lv_dc = findViewById(R.id.lv_productsuccess_dc);
        // Started before the JSON is parsed; its result arrives in a callback and fills the list
        // separately from the dialog logic below.
        getdc();


        List<ProductListBean.ProductListDTO> list = new Gson().fromJson(bundle.getString("json"), new TypeToken<List<ProductListBean.ProductListDTO>>() {
        }.getType());

        // For any type but 2, the JSON must decode to a product list, because the dialog is given
        // that list.
        if (type == 2) {
            iv_type.setImageResource(R.mipmap.ps_ic_selected);
        } else {
            checkProductDialog = new CheckProductDialog(this);
            checkProductDialog.setDetailsBean(list);
            checkProductDialog.show();
        }

        // NEW_TASK with CLEAR_TASK removes this screen and everything beneath it, so MainActivity
        // becomes the only screen in the stack.
        tv_submit.setOnClickListener(view -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    /**
     * Requests the product list with argument 0. Errors are ignored, leaving the list empty. A
     * non-zero code sends the user to LoginActivity, and an empty or null list shows nothing.
     */
    private void getdc() {
        HttpPost.getProductList(0, new HttpPost.Get<BaseBean<ProductListBean>>() {

            @Override
            public void error(Throwable e) {

            }

            @Override
            public void success(BaseBean<ProductListBean> success) {
                if (success.getCode() == 0) {
                    if (success.getData().getProductList() != null && success.getData().getProductList().size() != 0) {
                        // Caps the list at two rows: a five-item response shows only items 0 and
                        // 1, while a one-item response shows that single item.
                        DaiChaoAdapter daiChaoAdapter = new DaiChaoAdapter(success.getData().getProductList().size() > 2 ? success.getData().getProductList().subList(0, 2) : success.getData().getProductList());
                        lv_dc.setAdapter(daiChaoAdapter);
                        lv_dc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i indexes the full response list, which matches the
                                // shown rows because the subList starts at index 0.
                                HttpPost.addRecord(success.getData().getProductList().get(i).getProductId(), new HttpPost.Get<BaseBean<LoginBean>>() {

                                    @Override
                                    public void error(Throwable e) {

                                    }

                                    @Override
                                    public void success(BaseBean<LoginBean> success) {
                                        if (success.getCode() == 0) {
                                            // The URL comes from the addRecord response, so the
                                            // page opens only after the server has recorded the
                                            // choice with code 0. NEW_TASK lets whatever app
                                            // handles the link open it in its own task.
                                            Uri uri = Uri.parse(success.getData().getUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // Any non-zero code from the product list request is treated as needing login.
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_productsuccess;
    }

    /**
     * Read-only binder for the recommended products; unlike the list screen, it has no check state
     * or row listeners.
     */
    class DaiChaoAdapter extends BaseAdapter {
        List<ProductListBean.ProductListDTO> list;

        public DaiChaoAdapter(List<ProductListBean.ProductListDTO> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(ProductSuccessActivity.this).inflate(R.layout.item_remen_b_home, viewGroup, false);
                viewHolder.tv_name = view.findViewById(R.id.tv_item_remen_home_name);
                viewHolder.tv_money = view.findViewById(R.id.tv_item_remen_home_money);
                viewHolder.tv_qixian = view.findViewById(R.id.tv_item_remen_home_qixian);
                viewHolder.tv_lilvtype = view.findViewById(R.id.tv_item_remen_home_lilvtype);
                viewHolder.tv_lilv = view.findViewById(R.id.tv_item_remen_home_lilv);
                viewHolder.tv_renshu = view.findViewById(R.id.tv_item_remen_home_renshu);
                viewHolder.iv_icon = view.findViewById(R.id.iv_item_remen_home_logo);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            ProductListBean.ProductListDTO productlistDTO = list.get(i);
            viewHolder.tv_name.setText(productlistDTO.getName());
            viewHolder.tv_money.setText(String.valueOf(productlistDTO.getMoneyMax()));

            // Each end of the term range is converted on its own: over 30 days becomes months by
            // dividing by 30. For example, dayMin 7 and dayMax 90 show as "7天-3月".
            String start;
            if (productlistDTO.getDayMin() > 30) {
                start = (productlistDTO.getDayMin() / 30) + "月";
            } else {
                start = productlistDTO.getDayMin() + "天";
            }
            String end;
            if (productlistDTO.getDayMax() > 30) {
                end = (productlistDTO.getDayMax() / 30) + "月";
            } else {
                end = productlistDTO.getDayMax() + "天";
            }

            viewHolder.tv_qixian.setText(start + "-" + end);

            // The label is fixed, so the rate beside it is always presented as a daily rate.
            viewHolder.tv_lilvtype.setText("日利率 ");

            viewHolder.tv_lilv.setText(productlistDTO.getRateMin() + "%");
            // The image URL is passed to Glide with no empty check, unlike in the list screen.
            Glide.with(ProductSuccessActivity.this).load(productlistDTO.getImgUrl())
                    .into(viewHolder.iv_icon);
            viewHolder.tv_renshu.setText(productlistDTO.getLoanNum() + "人申请");
            return view;
        }

        class ViewHolder {
            TextView tv_name, tv_money, tv_qixian, tv_lilvtype, tv_lilv, tv_renshu;
            ImageView iv_icon;
        }
    }

}

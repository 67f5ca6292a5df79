/*
 * Shows the products passed in as a JSON list, lets the user tick some or all of them, and sends
 * the ticked product ids to the server. The activity and its adapter share one list, and each
 * item's type flag (1 = ticked, 0 = not) is the only record of what is selected. The whole-list
 * toggle, the per-row check icon and setcheck all update that flag and then restyle the "select
 * all" icon and the submit button. A successful send opens ProductSuccessActivity with the ticked
 * items as JSON and closes this screen; tapping a row opens its details instead.
 */
package com.talvivik.app.ui.product;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivik.app.R;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.dialog.JieKuanXuZhiDialog;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.url.HttpPost;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity {
    private String json;
    private ListView lv_product;
    private JieKuanXuZhiDialog jieKuanXuZhiDialog;
    private ProductAdapter productAdapter;
    /**
     * Parsed from the "json" extra and handed to ProductAdapter by reference, so a setType call
     * made here or in the adapter is seen by both.
     */
    private List<ProductListBean.ProductListDTO> list;
    private TextView tv_submit;
    private ImageView iv_quanxuan;

    private LinearLayout ll_quanx;
    /**
     * Select-all state: 1 only while every item is ticked, 0 otherwise; the header toggle reads it
     * to decide whether to tick or untick everything.
     */
    private int type;

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getIntent().getExtras();

        // The dialog is shown straight away each time the screen is built, before the list is
        // filled.
        jieKuanXuZhiDialog = new JieKuanXuZhiDialog(this);
        jieKuanXuZhiDialog.show();

        lv_product = findViewById(R.id.lv_productlist);
        tv_submit = findViewById(R.id.tv_productlist_submit);
        iv_quanxuan = findViewById(R.id.iv_productlist_quxuan);
        ll_quanx = findViewById(R.id.ll_productlist_quxuan);


        tv_submit.setEnabled(false);
        // The extras must hold a "json" string that is a JSON array of product items; that array
        // becomes the list the screen edits in place.
        list = new Gson().fromJson(bundle.getString("json"), new TypeToken<List<ProductListBean.ProductListDTO>>() {
        }.getType());
        productAdapter = new ProductAdapter(list);
        lv_product.setAdapter(productAdapter);


        // With type 0 and a non-empty list, one tap ticks every item and enables submit. Any other
        // state, including an empty list, clears every tick and disables submit. The adapter is
        // then refreshed so each row's check icon follows the flags.
        ll_quanx.setOnClickListener(view -> {
            if (type == 0 && !list.isEmpty()) {
                type = 1;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setType(1);
                }
                iv_quanxuan.setBackgroundResource(R.mipmap.oppo_check_ready);
                tv_submit.setEnabled(true);
                tv_submit.setBackgroundResource(R.drawable.kssqlanbg);
                tv_submit.setTextColor(getResources().getColor(R.color.white));
            } else {
                type = 0;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setType(0);
                }
                iv_quanxuan.setBackgroundResource(R.mipmap.oppo_check);
                tv_submit.setEnabled(false);
                tv_submit.setBackgroundResource(R.drawable.kssqhuibg);
                tv_submit.setTextColor(getResources().getColor(R.color.grey));
            }
            productAdapter.notifyDataSetChanged();
        });

        // Gathers the ticked items in list order, e.g. ids 12 and 40 give "12,40," plus a two-item
        // checklist for the next screen.
        tv_submit.setOnClickListener(view -> {
            String idsStr = "";
            List<ProductListBean.ProductListDTO> checklist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == 1) {
                    idsStr += list.get(i).getProductId() + ",";
                    checklist.add(list.get(i));
                }
            }

            // The substring drops the trailing comma, so the server gets "12,40".
            HttpPost.sendProduct(idsStr.substring(0, idsStr.length() - 1), new HttpPost.Get<BaseBean<LoginBean>>() {

                @Override
                public void error(Throwable e) {
                    showToast("推送失败，请重试");
                    hideBaseLoading();
                }

                @Override
                public void success(BaseBean<LoginBean> success) {
                    // Only code 0 counts as success; any other code shows the same retry toast as
                    // a network error and leaves the user on this screen.
                    if (success.getCode() == 0) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("type", 1);
                        bundle2.putString("json", new Gson().toJson(checklist));
                        // Type 1 makes ProductSuccessActivity show its product dialog with the
                        // ticked items.
                        startActivity(ProductSuccessActivity.class, bundle2);
                        finish();
                    } else {
                        showToast("推送失败，请重试");
                        hideBaseLoading();
                    }
                }
            });
        });


        // Row position i maps straight to list index i; ProductDetailsActivity gets type 2 and
        // that row's product id.
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("productId", list.get(i).getProductId());
                startActivity(ProductDetailsActivity.class, bundle);
            }
        });

    }

    /**
     * Re-derives the header and submit state from the flags after a single row changes. None
     * ticked gives the empty icon and a disabled grey button; all ticked sets type 1 and the
     * filled icon; a partial selection keeps type 0 and the empty icon but still enables submit.
     * For example, 2 of 3 ticked leaves "select all" off while the user can still send those two.
     */
    private void setcheck() {

        int checkedCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 1) {
                checkedCount++;
            }
        }

        if (checkedCount == 0) {
            type = 0;
            iv_quanxuan.setBackgroundResource(R.mipmap.oppo_check);
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.kssqhuibg);
            tv_submit.setTextColor(getResources().getColor(R.color.grey));
        } else if (checkedCount == list.size()) {
            type = 1;
            iv_quanxuan.setBackgroundResource(R.mipmap.oppo_check_ready);
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.kssqlanbg);
            tv_submit.setTextColor(getResources().getColor(R.color.white));
        } else {
            type = 0;
            iv_quanxuan.setBackgroundResource(R.mipmap.oppo_check);
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.kssqlanbg);
            tv_submit.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_productlist;
    }


    /**
     * Binds the activity's own list to rows; it holds no selection state of its own.
     */
    class ProductAdapter extends BaseAdapter {


        private List<ProductListBean.ProductListDTO> list;

        class ViewHolder {
            TextView tv_name, tv_qx, tv_lilv, tv_ed;
            ImageView iv_icon, iv_check, iv_tj;
            LinearLayout ll_bg;
            TextView tv_xieyi;
        }

        public ProductAdapter(List<ProductListBean.ProductListDTO> list) {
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

        /**
         * Views are recycled through the ViewHolder tag, so every visual property and listener is
         * set again on each call; otherwise a reused row would keep the last row's look and
         * actions.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(ProductListActivity.this).inflate(R.layout.adapter_productlist, viewGroup, false);
                viewHolder.tv_name = view.findViewById(R.id.tv_productlist_adapte_name);
                viewHolder.tv_lilv = view.findViewById(R.id.tv_productlist_adapte_lilv);
                viewHolder.tv_ed = view.findViewById(R.id.tv_productlist_adapte_ed);
                viewHolder.tv_qx = view.findViewById(R.id.tv_productlist_adapte_qixian);
                viewHolder.iv_icon = view.findViewById(R.id.iv_productlist_adapter_icon);
                viewHolder.iv_check = view.findViewById(R.id.iv_productlist_adapte_check);
                viewHolder.iv_tj = view.findViewById(R.id.iv_productlist_adapter_rem);
                viewHolder.tv_xieyi = view.findViewById(R.id.tv_productlist_adapte_xieyi);
                viewHolder.ll_bg = view.findViewById(R.id.ll_productlist_adapter_bg);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Only the first row shows the recommendation badge.
            if (i == 0) {
                viewHolder.iv_tj.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_tj.setVisibility(View.GONE);
            }

            // Row backgrounds cycle through three images by position, e.g. rows 0, 3 and 6 use
            // jgbg1 and row 4 uses jgbg2.
            if (i % 3 == 0) {
                viewHolder.ll_bg.setBackgroundResource(R.mipmap.jgbg1);
            } else if (i % 3 == 1) {
                viewHolder.ll_bg.setBackgroundResource(R.mipmap.jgbg2);
            } else if (i % 3 == 2) {
                viewHolder.ll_bg.setBackgroundResource(R.mipmap.jgbg3);
            }

            ProductListBean.ProductListDTO selectListDTO = list.get(i);

            viewHolder.tv_name.setText(selectListDTO.getName());

            // A maximum above 10000 is shown divided by 10000 with a 万 suffix, e.g. 50000 shows as
            // 5万. A value of exactly 10000 is not above the limit, so it shows as 10000元.
            viewHolder.tv_ed.setText(selectListDTO.getMoneyMax() > 10000 ? (selectListDTO.getMoneyMax() / 10000) + "万" : selectListDTO.getMoneyMax() + "元");
            viewHolder.tv_lilv.setText(selectListDTO.getRateMin() + "%");
            // Terms over 30 days are shown as months by dividing by 30, e.g. 90 shows as 3个月;
            // exactly 30 stays as 30天.
            viewHolder.tv_qx.setText(selectListDTO.getDayMax() > 30 ? (selectListDTO.getDayMax() / 30) + "个月" : selectListDTO.getDayMax() + "天");
            // The clear in the else branch stops a recycled row from showing the previous
            // product's logo when this item has no image URL.
            if (selectListDTO.getImgUrl() != null && !selectListDTO.getImgUrl().isEmpty()) {
                Glide.with(ProductListActivity.this).load(selectListDTO.getImgUrl()).into(viewHolder.iv_icon);
            } else {
                Glide.with(ProductListActivity.this).clear(viewHolder.iv_icon);
            }

            if (selectListDTO.getType() == 1) {
                viewHolder.iv_check.setImageResource(R.mipmap.oppo_check_ready);
            } else {
                viewHolder.iv_check.setImageResource(R.mipmap.oppo_check);
            }

            // The agreement link opens JiGouXieYiActivity only when this product has agreement
            // entries, passing them as JSON; otherwise the tap does nothing.
            viewHolder.tv_xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectListDTO.getXieyiDataList() != null && selectListDTO.getXieyiDataList().size() != 0) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("json", new Gson().toJson(selectListDTO.getXieyiDataList()));
                        Log.e("jigous", new Gson().toJson(selectListDTO.getXieyiDataList()));
                        startActivity(JiGouXieYiActivity.class, bundle2);
                    }
                }
            });

            // Toggles this row's flag. Ticking also enables submit at once, while unticking leaves
            // it to setcheck to decide whether anything is still ticked.
            viewHolder.iv_check.setOnClickListener(view1 -> {
                if (selectListDTO.getType() == 1) {
                    list.get(i).setType(0);
                } else {
                    list.get(i).setType(1);
                    tv_submit.setEnabled(true);
                    tv_submit.setBackgroundResource(R.drawable.kssqlanbg);
                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                }

                // The refresh redraws the check icon, and setcheck then brings the "select all"
                // icon, type and submit button in line with the new count.
                notifyDataSetChanged();
                setcheck();
            });

            return view;
        }
    }
}

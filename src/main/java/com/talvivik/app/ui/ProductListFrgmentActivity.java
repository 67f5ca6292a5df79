/*
 * A product list screen. initView reads the launch extras, sets the title when one is given,
 * builds the RecyclerView adapter and fills it with three fixed entries. Each row shows the name,
 * amount, icon, rate and term. A tap posts a SubmitEvent on the default EventBus carrying that
 * product's id, url and name. Without launch extras nothing is set up and the list stays empty.
 */
package com.talvivik.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvivik.app.R;
import com.talvivik.app.Utils.UniversalItemDecoration;
import com.talvivik.app.bean.ProductEntity;
import com.talvivik.app.event.SubmitEvent;
import com.talvivik.app.ui.adapter.CommonAdapter;
import com.talvivik.app.ui.adapter.ViewHolder;
import com.talvivik.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductListFrgmentActivity extends BaseActivity {

    private int type;

    private int id;

    private String image;

    private int listType;

    private int bannerId = 0;

    private String url;

    RecyclerView recyclerView;

    TextView titleTv;

    private int page = 1;

    private CommonAdapter<ProductEntity> listadapter;

    List<ProductEntity> dbList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_product_home;
    }

    @Override
    public void initView() {
        super.initView();
        titleTv = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_list);
        Bundle bundle = getIntent().getExtras();
        // Missing keys read as 0 or null from the bundle, so a launch without a title keeps the
        // layout's default title text.
        if (bundle != null) {
            type = bundle.getInt("type");
            id = bundle.getInt("id");
            image = bundle.getString("img");
            listType = bundle.getInt("listType");
            bannerId = bundle.getInt("bannerId");
            url = bundle.getString("url");
            String title = bundle.getString("title");
            if (title != null && !title.isEmpty()) {
                titleTv.setText(title);
            }
            // This must run before the clear() call below, because it creates listadapter.
            listAdapter();

            // The three entries differ only in name, url and icon; all share productId 3, so their
            // SubmitEvents differ by url and name only.
            List<ProductEntity> list = new ArrayList<>();
            ProductEntity aentry = new ProductEntity("金盛源");
                aentry.moneyMax = 9000;
                aentry.rateType = 1;
                aentry.rateMin = "9.4%-24";
                aentry.success = 97;
                aentry.loanNum = "3485985";
                aentry.dayMax = 360;
                aentry.productId = 3;
                aentry.adver = "利息低";
              aentry.url = "http://www.products.example/12loanpage/gold/";
                // imgUrl holds a drawable resource id as a decimal string; convert parses it back
                // with Integer.valueOf, so this field must be a numeric string or binding the row
                // throws NumberFormatException.
                aentry.imgUrl = String.valueOf(R.mipmap.jinsy1);
                list.add(aentry);

            ProductEntity bentry = new ProductEntity("龙商小贷");
                bentry.moneyMax = 9000;
                bentry.rateType = 1;
                bentry.rateMin = "9.4%-24";
                bentry.success = 97;
                bentry.loanNum = "3485985";
                bentry.dayMax = 360;
                bentry.productId = 3;
                bentry.adver = "利息低";
                bentry.url = "http://www.products.example/12loanpage/360/";
                bentry.imgUrl = String.valueOf(R.mipmap.lognsxd);
                list.add(bentry);

            ProductEntity centry = new ProductEntity("小康云贷");
                centry.moneyMax = 9000;
                centry.rateType = 1;
                centry.rateMin = "9.4%-24";
                centry.success = 97;
                centry.loanNum = "3485985";
                centry.dayMax = 360;
                centry.productId = 3;
                centry.adver = "利息低";
                centry.url = "http://www.products.example/12loanpage/rain/";
                centry.imgUrl = String.valueOf(R.mipmap.xiaokyd);
                list.add(centry);

            // clear and addAll return the adapter, so the chain replaces any rows with the three
            // entries and then redraws.
            listadapter.clear().addAll(list).notifyDataSetChanged();
        }
    }

    public void setListAdapter(CommonAdapter<ProductEntity> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item 0 gets no decoration (null); each later item gets a white decoration with bottom 1,
        // the same whether or not it is the last item.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int index) {
                if (index == 0) return null;
                ColorDecoration decoration = new ColorDecoration();
                if(index == adapter.getItemCount()-1){
                    // 底部item距离上面item的高度
                    decoration.bottom = 1;
                    decoration.decorationColor = getResources().getColor(R.color.white);

                }  else {
                    decoration.bottom = 1;
                    decoration.decorationColor = getResources().getColor(R.color.white);

                }
                return decoration;
            }
        });
        recyclerView.setAdapter(adapter);
        // listAdapter already assigns this same object to listadapter before passing it in, so on
        // that path this line leaves the field unchanged.
        listadapter = adapter;
    }

    public void listAdapter() {
        setListAdapter(listadapter = new CommonAdapter<ProductEntity>(R.layout.item_list_centerlist) {
            @Override
            public void convert(ViewHolder holder, final ProductEntity dataBean, int position) {
                holder.setText(R.id.tv_centerlistitemlistadapter_name, dataBean.name);
                holder.setText(R.id.tv_centerlistitemlistadapter_money,String.valueOf(dataBean.moneyMax) );
                Glide.with(ProductListFrgmentActivity.this).load(Integer.valueOf(dataBean.imgUrl)).into((ImageView) holder.getView(R.id.iv_centerlistitemlistadapter_icon));

                // Terms over 30 days are shown in whole months by integer division: dayMax 360
                // gives 12月, 45 gives 1月 (the extra 15 days are dropped), and 30 stays 30天.
                int max = dataBean.dayMax > 30 ? dataBean.dayMax / 30 : dataBean.dayMax;
                String day = dataBean.dayMax > 30 ? "月" : "天";
                String term = max + day;

                // rateType 1 shows rateMin as an annual rate with the text unchanged, e.g.
                // 年化利率：9.4%-24; any other type labels it a monthly reference rate and appends %.
                String rate = dataBean.rateType == 1 ? "年化利率：" + dataBean.rateMin : "参考月利率：" + dataBean.rateMin + "%";
                holder.setText(R.id.tv_centerlistitemlistadapter_lilv, rate);
                holder.setText(R.id.tv_centerlistitemlistadapter_qixian, "借款期限：" + term);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures dataBean, so each tap posts the entry this row was
                        // last bound with.
                        EventBus.getDefault().post(new SubmitEvent(dataBean.productId,dataBean.url,dataBean.name));
                    }
                });
            }
        });
    }

    private void loadData() {
    }

}

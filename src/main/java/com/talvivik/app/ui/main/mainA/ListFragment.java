/*
 * Shows the same three hard-coded products as a plain RecyclerView list, without a header.
 * initView calls listAdapter, which builds the row adapter and hands it to setListAdapter for
 * installation. It then fills the adapter and gives the pull-to-refresh control a listener that
 * only stops the spinner. Row taps post a SubmitEvent, but this fragment never registers with
 * EventBus, so the event reaches only subscribers registered elsewhere, such as HomeFragment while
 * it is registered.
 */
package com.talvivik.app.ui.main.mainA;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.talvivik.app.R;
import com.talvivik.app.Utils.UniversalItemDecoration;
import com.talvivik.app.bean.ProductEntity;
import com.talvivik.app.event.SubmitEvent;
import com.talvivik.app.ui.adapter.CommonAdapter;
import com.talvivik.app.ui.adapter.ViewHolder;
import com.talvivik.app.ui.base.BaseFragemnt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListFragment extends BaseFragemnt {
    private RecyclerView rcl_list;
    private SwipeRefreshLayout sw_ref;
    /**
     * Assigned by listAdapter and then again by setListAdapter with the same object; it must be
     * set before initView fills it.
     */
    private CommonAdapter<ProductEntity> listadapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Looked up before listAdapter runs, because setListAdapter configures rcl_list.
        rcl_list = view.findViewById(R.id.rcl_center_fragment_list);
        sw_ref = view.findViewById(R.id.swf_center);
        // This must run before clear() below, because it assigns listadapter.
        listAdapter();
        // Same three products as the home tab, differing only in name, landing url and icon;
        // imgUrl again stores a resource id as text, which convert parses with Integer.valueOf.
        List<ProductEntity> remenbean = new ArrayList<>();
        ProductEntity itemrebmenbean = new ProductEntity("青松借款");
        itemrebmenbean.moneyMax = 9000;
        itemrebmenbean.rateType = 1;
        itemrebmenbean.rateMin = "9.4%-24";
        itemrebmenbean.success = 97;
        itemrebmenbean.loanNum = "3485985";
        itemrebmenbean.dayMax = 360;
        itemrebmenbean.productId = 3;
        itemrebmenbean.adver = "利息低";
        itemrebmenbean.url = "http://www.lender-portal.example/12loanpage/gold/";
        itemrebmenbean.imgUrl = String.valueOf(R.mipmap.jinsy1);
        remenbean.add(itemrebmenbean);
        ProductEntity itemrebmenbean1 = new ProductEntity("星河速借");
        itemrebmenbean1.moneyMax = 9000;
        itemrebmenbean1.rateType = 1;
        itemrebmenbean1.rateMin = "9.4%-24";
        itemrebmenbean1.success = 97;
        itemrebmenbean1.loanNum = "3485985";
        itemrebmenbean1.dayMax = 360;
        itemrebmenbean1.productId = 3;
        itemrebmenbean1.adver = "利息低";
        itemrebmenbean1.url = "http://www.lender-portal.example/12loanpage/360/";
        itemrebmenbean1.imgUrl = String.valueOf(R.mipmap.lognsxd);
        remenbean.add(itemrebmenbean1);
        ProductEntity itemrebmenbean2 = new ProductEntity("远山易借");
        itemrebmenbean2.moneyMax = 9000;
        itemrebmenbean2.rateType = 1;
        itemrebmenbean2.rateMin = "9.4%-24";
        itemrebmenbean2.success = 97;
        itemrebmenbean2.loanNum = "3485985";
        itemrebmenbean2.dayMax = 360;
        itemrebmenbean2.productId = 3;
        itemrebmenbean2.adver = "利息低";
        itemrebmenbean2.url = "http://www.lender-portal.example/12loanpage/rain/";
        itemrebmenbean2.imgUrl = String.valueOf(R.mipmap.xiaokyd);
        remenbean.add(itemrebmenbean2);

        // clear and addAll return the adapter, so the whole list is replaced and then redrawn
        // once.
        listadapter.clear()
                .addAll(remenbean)
                .notifyDataSetChanged();
        sw_ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No data is reloaded, so the refresh indicator is turned off immediately.
                if (sw_ref.isRefreshing()) {
                    sw_ref.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the row adapter on the shared item_remen_home layout and installs it; rcl_list must
     * already be found.
     */
    public void listAdapter() {
        listadapter = new CommonAdapter<ProductEntity>(R.layout.item_remen_home) {
            @Override
            public void convert(ViewHolder holder, final ProductEntity dataBean, int position) {
                holder.setText(R.id.tv_item_remen_home_name, dataBean.name);
                holder.setText(R.id.tv_item_remen_home_money, "￥" + dataBean.moneyMax);
                String day;
                // Terms over 30 days become whole months by integer division: 360 shows 12个月 and
                // 45 shows 1个月. A term of 30 or fewer days stays in days.
                if (dataBean.dayMax > 30) {
                    day = dataBean.dayMax / 30 + "个月";
                } else {
                    day = dataBean.dayMax + "天";
                }
                holder.setText(R.id.tv_item_remen_home_lilv, dataBean.rateType == 1 ? dataBean.rateMin + "" : dataBean.rateMin + "%");
                // The term label here is 最长期限, where the home tab uses 期限：.
                holder.setText(R.id.tv_item_remen_home_qixian, "最长期限" + day);
                Glide.with(getActivity())
                        .load(Integer.valueOf(dataBean.imgUrl))
                        .into((ImageView) holder.getView(R.id.iv_item_remen_home_icon));

                // Posts the product's id, url and name; because this fragment holds no EventBus
                // registration, the event is handled only by another registered subscriber.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault()
                                .post(new SubmitEvent(
                                        dataBean.productId,
                                        dataBean.url,
                                        dataBean.name));
                    }
                });
            }
        };
        setListAdapter(listadapter);
    }

    public void setListAdapter(CommonAdapter<ProductEntity> adapter) {
        rcl_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each call adds another decoration and RecyclerView sums their offsets, so this should
        // run once per RecyclerView.
        rcl_list.addItemDecoration(
                new UniversalItemDecoration() {
                    @Override
                    public Decoration getItemOffsets(int position) {
                        ColorDecoration decoration = new ColorDecoration();
                        // Every row except the last gets a bottom gap of 30 in the trasion color;
                        // the last row gets a new ColorDecoration with no values set here.
                        if (position != adapter.getItemCount() - 1) {
                            decoration.bottom = 30;
                            decoration.decorationColor = getResources().getColor(R.color.trasion);
                        }
                        return decoration;
                    }
                }
        );
        rcl_list.setAdapter(adapter);
        // Keeps the field pointing at the installed adapter when this method is called with an
        // adapter other than the one listAdapter built.
        listadapter = adapter;
    }

}

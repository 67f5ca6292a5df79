/*
 * Builds the home tab: a RecyclerView whose adapter carries an inflated header of shortcut areas,
 * followed by three products built in code rather than loaded. initView inflates the header and
 * wires its clicks. It then calls remenAdapter, which creates the adapter, attaches the header and
 * passes it to setReMenAdapter to install; only after that can the product list be filled. Taps on
 * product rows and on the header's ll_chanp area post a SubmitEvent on EventBus. submitEvent,
 * registered for the fragment's lifetime, turns each such event into a WebViewActivity launch with
 * the event's title and url.
 */
package com.talvivik.app.ui.main.mainA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.talvivik.app.R;
import com.talvivik.app.Utils.UniversalItemDecoration;
import com.talvivik.app.bean.HomeMainEntity;
import com.talvivik.app.bean.ProductEntity;
import com.talvivik.app.event.SubmitEvent;
import com.talvivik.app.ui.MessageActivity;
import com.talvivik.app.ui.ProductListFrgmentActivity;
import com.talvivik.app.ui.WebViewActivity;
import com.talvivik.app.ui.adapter.CommonAdapter;
import com.talvivik.app.ui.adapter.ViewHolder;
import com.talvivik.app.ui.base.BaseFragemnt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragemnt {
    /**
     * Inflated in initView and attached to the adapter by remenAdapter, so it must exist before
     * that call.
     */
    private View headerView;
    private LinearLayout ll_chanp, ll_top, ll_center;
    RelativeLayout rl_ljlq;
    private ImageView iv_wode, iv_banz;
    private RecyclerView rcl_remen;
    private SwipeRefreshLayout sw_ref;
    /**
     * The adapter rcl_remen currently shows; assigned in remenAdapter and again in
     * setReMenAdapter, which keeps it pointing at the installed one.
     */
    private CommonAdapter<ProductEntity> remenadapter;
    //优选的适配器
    private CommonAdapter<HomeMainEntity.MenuEntity> youxuanadapter;
    //今日推荐的对象
    public List<ProductEntity> jrtjList;

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Pairs with the unregister in onDestroy; EventBus rejects registering the same object
        // twice, so this must not run again before onDestroy.
        EventBus.getDefault().register(this);

        rcl_remen = view.findViewById(R.id.rcl_home_fragment_remen);
        sw_ref = view.findViewById(R.id.swf_home);
        /**
         * 顶部布局
         */
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.homeheardview, null);
        // Header views are looked up on headerView, not on the fragment's view, because the header
        // is a separate layout added through the adapter.
        ll_chanp = headerView.findViewById(R.id.ll_homeheard_type);
        ll_top = headerView.findViewById(R.id.ll_homeheard_center);
        ll_center = headerView.findViewById(R.id.ll_homeheard_centertype);
        rl_ljlq = headerView.findViewById(R.id.rl_homeheard_ljlq);
        iv_wode = headerView.findViewById(R.id.iv_homeheard_lljl);
        iv_banz = headerView.findViewById(R.id.iv_homeheard_bz);
        // Help button: opens WebViewActivity on a fixed help page, titled 帮助中心 (help center).
        iv_banz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keys "url" and "title" are the same ones submitEvent passes to
                // WebViewActivity.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://help.lender-portal.example/html/question.html?app=3");
                bundle.putString("title", "帮助中心");
                startActivity(WebViewActivity.class, bundle);
            }
        });
        iv_wode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageActivity.class);
            }
        });
        // ll_top, rl_ljlq and ll_center each open ProductListFrgmentActivity with identical
        // extras: type, id, listType and bannerId set to 0, img and url empty, and the title
        // 每日下款推荐.
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("title", "每日下款推荐");
                bundle.putInt("id", 0);
                // An empty String stands in for dbList; String is Serializable, so putSerializable
                // accepts it.
                bundle.putSerializable("dbList", "");
                bundle.putInt("listType", 0);
                bundle.putString("img", "");
                bundle.putString("url", "");
                bundle.putInt("bannerId", 0);
                startActivity(ProductListFrgmentActivity.class, bundle);
            }
        });
        // Same extras as ll_top's handler; to keep the three areas alike, change all three
        // together.
        rl_ljlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("title", "每日下款推荐");
                bundle.putInt("id", 0);
                bundle.putSerializable("dbList", "");
                bundle.putInt("listType", 0);
                bundle.putString("img", "");
                bundle.putString("url", "");
                bundle.putInt("bannerId", 0);
                startActivity(ProductListFrgmentActivity.class, bundle);
            }
        });
        ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("title", "每日下款推荐");
                bundle.putInt("id", 0);
                bundle.putSerializable("dbList", "");
                bundle.putInt("listType", 0);
                bundle.putString("img", "");
                bundle.putString("url", "");
                bundle.putInt("bannerId", 0);
                startActivity(ProductListFrgmentActivity.class, bundle);
            }
        });
        // This must run before clear() below, because it assigns remenadapter, and after the
        // header is inflated, because it attaches that header.
        remenAdapter();
        // All three products share amount, rate, term, success, count, tag and productId 3; they
        // differ only in name, landing url and icon.
        List<ProductEntity> remenbean = new ArrayList<>();
        ProductEntity itemrebmenbean = new ProductEntity("青松借款");
        itemrebmenbean.moneyMax = 9000;
        itemrebmenbean.rateType = 1;
        itemrebmenbean.rateMin = "9.4%-24";
        itemrebmenbean.success = 97;
        itemrebmenbean.loanNum = "3485985";
        // 360 days is shown by convert as 360 / 30 = 12个月.
        itemrebmenbean.dayMax = 360;
        itemrebmenbean.productId = 3;
        itemrebmenbean.adver = "利息低";
        itemrebmenbean.url = "http://www.lender-portal.example/12loanpage/gold/";
        // imgUrl holds a drawable resource id as decimal text; convert parses it back with
        // Integer.valueOf, so a non-numeric value would throw NumberFormatException when the row
        // binds.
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

        // clear and addAll return the adapter, which allows the chain; the rows are replaced as a
        // whole and then redrawn once.
        remenadapter.clear()
                .addAll(remenbean)
                .notifyDataSetChanged();
        // jrtjList refers to the same list object passed to addAll, not a separate copy made here.
        jrtjList = remenbean;
        // ll_chanp posts the event for the first product; jrtjList.get(0) throws if the list is
        // empty, so it must be filled before this can be tapped.
        ll_chanp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault()
                        .post(
                                new SubmitEvent(jrtjList.get(0).productId,
                                        jrtjList.get(0).url,
                                        jrtjList.get(0).name));

            }
        });
        sw_ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded on a pull, so the spinner is stopped as soon as it starts.
                if (sw_ref.isRefreshing()) {
                    sw_ref.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Gives rcl_remen a vertical LinearLayoutManager and a spacing decoration, then installs the
     * adapter.
     */
    public void setReMenAdapter(CommonAdapter<ProductEntity> adapter) {
        rcl_remen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // RecyclerView appends each decoration and sums their offsets, so calling this method
        // twice would double every gap.
        rcl_remen.addItemDecoration(
                new UniversalItemDecoration() {
                    @Override
                    public Decoration getItemOffsets(int position) {
                        ColorDecoration decoration = new ColorDecoration();
                        // Both branches set the same values, so every row, the last included, gets
                        // a bottom gap of 30 in the trasion color.
                        if (position == adapter.getItemCount() - 1) {
                            decoration.bottom = 30;
                            decoration.decorationColor = getResources().getColor(R.color.trasion);
                        } else {
                            decoration.bottom = 30;
                            decoration.decorationColor = getResources().getColor(R.color.trasion);
                        }
                        return decoration;
                    }
                }
        );
        rcl_remen.setAdapter(adapter);
        // The field is set to the adapter actually installed, so later clear()/addAll calls reach
        // the visible list.
        remenadapter = adapter;

    }

    /**
     * Creates the row adapter, adds the header and installs it through setReMenAdapter; it reads
     * headerView and rcl_remen, so both must already be set.
     */
    public void remenAdapter() {
        remenadapter = new CommonAdapter<ProductEntity>(R.layout.item_remen_home) {
            @Override
            public void convert(ViewHolder holder, final ProductEntity dataBean, int position) {
                holder.setText(R.id.tv_item_remen_home_name, dataBean.name);
                holder.setText(R.id.tv_item_remen_home_money, "￥" + dataBean.moneyMax);
                String day;
                // Terms over 30 days are shown in whole months by integer division: 360 gives 12个月
                // and 45 gives 1个月. A term of 30 or less stays in days, so 30 gives 30天.
                if (dataBean.dayMax > 30) {
                    day = dataBean.dayMax / 30 + "个月";
                } else {
                    day = dataBean.dayMax + "天";
                }
                // With rateType 1, rateMin is shown verbatim (for example 9.4%-24); any other type
                // appends a percent sign.
                holder.setText(R.id.tv_item_remen_home_lilv, dataBean.rateType == 1 ? dataBean.rateMin + "" : dataBean.rateMin + "%");
                holder.setText(R.id.tv_item_remen_home_qixian, "期限：" + day);
                // Glide is tied to the host activity, so the image request follows that activity's
                // lifecycle.
                Glide.with(getActivity())
                        .load(Integer.valueOf(dataBean.imgUrl))
                        .into((ImageView) holder.getView(R.id.iv_item_remen_home_icon));

                // The click posts a SubmitEvent instead of starting the screen directly;
                // submitEvent, registered above, opens it.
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
        // The header is added before the adapter is installed, so it is present from the first
        // layout.
        remenadapter.addHeaderView(headerView);
        setReMenAdapter(remenadapter);
    }


    //收到产品提交事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitEvent(SubmitEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so startActivity can be called
        // here whichever thread posted it.
        Bundle bundle = new Bundle();
        bundle.putString("title", event.title);
        bundle.putString("url", event.url);
        startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView, so the fragment stops receiving SubmitEvents
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

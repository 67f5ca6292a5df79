/*
 * Builds a home screen as one RecyclerView: its header holds a rotating image banner, four
 * category tiles, two fixed product tiles, a featured card and a scrolling text, and its footer
 * holds a disclaimer with a tappable link. The channels field, set to "HW" in initView, chooses
 * the data path. "HW" fills a two-item local list. Any other value asks getab for the ab flag,
 * which selects initBanners with initBannersclick and the dialog, or getAproduct. Product taps
 * post a SubmitEvent that this same fragment receives in submitEvent and routes to an info, web or
 * detail screen. jrtjList is the shared product order that listproduct and userclicklistproduct
 * rotate before redrawing the adapter.
 */
package com.talvivik.app.ui.main.mainB;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.talvivik.app.R;
import com.talvivik.app.Utils.UniversalItemDecoration;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.event.SubmitEvent;
import com.talvivik.app.ui.Dialog.HomeDialog;
import com.talvivik.app.ui.WebViewActivity;
import com.talvivik.app.ui.adapter.CommonAdapter;
import com.talvivik.app.ui.adapter.ViewHolder;
import com.talvivik.app.ui.base.BaseFragemnt;
import com.talvivik.app.ui.info.InFoJiBenActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.url.HttpPost;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeVipFragment extends BaseFragemnt {
    TextView ll_remen;
    SwipeRefreshLayout sw_ref;
    private RelativeLayout rl_deyzyh, rl_hbhdkj;
    private TextView rl_banner;
    private LinearLayout ll_dezq, ll_xjdz, ll_cdll, ll_gtgl;
    private TextView tv_money;
    private TextView tv_name, tv_bannermoney;
    private TextView tv_lilv;
    private TextView tv_qixian;
    /**
     * Current product order. Index 0 feeds the banner amount and the banner click target. The load
     * and reorder methods replace the whole list rather than editing it in place.
     */
    private List<ProductListBean.ProductListDTO> jrtjList;
    ImageView iv_banner;
    private ImageView iv_icon;
    private LinearLayout ll_type;
    private View headerView, footerView;
    private Banner banner_jingao;
    private HomeDialog homeDialog;
    private TextView tv_paomd;
    RecyclerView rcl_remen;
    private CommonAdapter<ProductListBean.ProductListDTO> remenadapter;
    /**
     * Picks the local or server data path. It is assigned only in initView and is read by
     * onRefresh, the startup branch and submitEvent.
     */
    private String channels;
    /**
     * Taken from the last getAproduct or initBanners() response. In submitEvent, 0 means record a
     * visit and open the returned URL, and any other value opens the detail screen. It stays 0
     * until a response arrives.
     */
    private int listSkipType;
    /**
     * Starts at 1, so the four category tiles show a toast until a getab response stores 0. Only
     * the server branch assigns it.
     */
    private int ab = 1;//0需要弹窗
    /**
     * Backs the two fixed tiles: index 0 drives rl_deyzyh and index 1 drives rl_hbhdkj.
     * userclicklistproduct reorders it together with jrtjList.
     */
    private List<ProductListBean.ProductListDTO> userclickcenterlist;


    /**
     * Wires the header and footer, the banner, every click handler and the refresh listener, then
     * loads data. remenAdapter must run before the HW branch, because that branch calls
     * remenadapter.clear() and would hit a null adapter otherwise.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Registers before any handler can post, because submitEvent in this fragment is the
        // receiver for every product tap posted here.
        EventBus.getDefault().register(this);
        rcl_remen = rootView.findViewById(R.id.rcl_home_fragment_remen);
        sw_ref = rootView.findViewById(R.id.swf_home);
        // With this value, onRefresh only stops the spinner, and startup takes the local two-item
        // branch instead of calling getab.
        channels = "HW";
        homeDialog = new HomeDialog(getActivity());
        homeDialog.setClickListener(new HomeDialog.ClickListener() {
            @Override
            public void click() {
                startActivity(HomeActivity.class);
            }
        });
        // Both views are inflated without a parent; remenAdapter later attaches them to the
        // adapter as header and footer.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.homeheardviewb, null);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_item_list_fooder, null);
        TextView tv_mianze_home = footerView.findViewById(R.id.tv_home_item_list_fooder_mianze);
        // Without LinkMovementMethod, the ClickableSpan set below would not receive taps.
        tv_mianze_home.setMovementMethod(LinkMovementMethod.getInstance());
        // The span covers the last six characters of the footer text. The text must therefore be
        // at least six characters long, or the negative start index makes setSpan throw. For
        // example, a 20-character text gets a span over 14 to 20.
        String str = tv_mianze_home.getText().toString();
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           startActivity(MianZheShenMingActivity.class);
                       }

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           super.updateDrawState(ds);
                           // Draws only the linked part in a fixed blue with no underline. The
                           // rest of the footer text keeps the TextView's own style.
                           ds.setColor(Color.parseColor("#165DFF"));
                           ds.setUnderlineText(false);
                       }
                   }, str.length() - 6, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_mianze_home.setText(ss);
        ll_type = headerView.findViewById(R.id.ll_home_heard_type);
        tv_name = headerView.findViewById(R.id.tv_homeheard_jrtj_name);
        tv_money = headerView.findViewById(R.id.tv_homeheard_jrtj_money);
        tv_lilv = headerView.findViewById(R.id.tv_homeheard_jrtj_lilv);
        tv_qixian = headerView.findViewById(R.id.tv_homeheard_jrtj_qixian);
        iv_icon = headerView.findViewById(R.id.iv_homeheard_jrtj_icon);
        ll_remen = headerView.findViewById(R.id.tv_homeheard_jrtj_remen);
        ll_dezq = headerView.findViewById(R.id.ll_home_fragment_dezq);
        ll_xjdz = headerView.findViewById(R.id.ll_home_fragment_xjdz);
        ll_cdll = headerView.findViewById(R.id.ll_home_fragment_cdll);
        ll_gtgl = headerView.findViewById(R.id.ll_home_fragment_gtgl);
        rl_deyzyh = headerView.findViewById(R.id.rl_home_fragment_deyzyh);
        rl_hbhdkj = headerView.findViewById(R.id.rl_home_fragment_hbyhdkj);
        rl_banner = headerView.findViewById(R.id.rl_home_fragment_banner);
        tv_bannermoney = headerView.findViewById(R.id.tv_home_fragment_banner_money);
        banner_jingao = headerView.findViewById(R.id.banner_homeheardb_jinggao);
        tv_paomd = headerView.findViewById(R.id.tv_homeheardb_paomd);
        // The same focus request is repeated in onHiddenChanged, so this view gets focus again
        // after the fragment is hidden and then shown.
        tv_paomd.requestFocus();


        // The banner shows two local drawables, so its click positions are 0 or 1 in this order.
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.banner1);
        data.add(R.mipmap.banner2);
        banner_jingao.setAdapter(new ImageAdapter(data))
                .setOrientation(Banner.HORIZONTAL)//设置水平轮播方向（左右）
                .setLoopTime(3000)//设置轮播时间
                .setScrollTime(1000)//设置翻页时间
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorSelectedColor(getActivity().getResources().getColor(R.color.color_ffffff))//设置指示器选中颜色
        ;
        // All three callbacks are empty, so page changes have no effect here.
        banner_jingao.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner_jingao.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                Bundle bundle = new Bundle();
                bundle.putInt("type", position);
                // The clicked position goes to BannerDetailsActivity as "type". Its meaning
                // depends on the drawable order above.
                startActivity(BannerDetailsActivity.class, bundle);

            }
        });

        //大额专区
        ll_dezq.setOnClickListener(v -> {
            // Each of the four category tiles is blocked with the same toast unless ab is 0. Only
            // a getab response with code 0 can set that value.
            if (ab != 0) {
                showToast("暂无推荐产品");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "大额专区");
            startActivity(HomeListActivity.class, bundle);

        });
        //现金到账
        ll_xjdz.setOnClickListener(v -> {
            if (ab != 0) {
                showToast("暂无推荐产品");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "现金到账");
            startActivity(HomeListActivity.class, bundle);
        });
        ll_cdll.setOnClickListener(v -> {
            if (ab != 0) {
                showToast("暂无推荐产品");
                return;
            }
            // Unlike the other three tiles, this one opens HomeActivity and passes no title
            // bundle.
            startActivity(HomeActivity.class);
        });
        //高通过率
        ll_gtgl.setOnClickListener(v -> {
            if (ab != 0) {
                showToast("暂无推荐产品");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "高通过率");
            startActivity(HomeListActivity.class, bundle);
        });
        rl_deyzyh.setOnClickListener(v -> {
            // userclickcenterlist is only assigned a non-empty list, so a non-null list always has
            // index 0.
            if (userclickcenterlist == null) {
                showToast("暂无推荐产品");
            } else {
                // Posts the first fixed product for submitEvent to route, then moves every entry
                // with that id to the end of jrtjList and userclickcenterlist.
                EventBus.getDefault().post(new SubmitEvent(userclickcenterlist.get(0).getProductId(), userclickcenterlist.get(0).getImgUrl(), userclickcenterlist.get(0).getName()));
                userclicklistproduct(userclickcenterlist.get(0).getProductId());
            }
        });
        rl_hbhdkj.setOnClickListener(v -> {
            if (userclickcenterlist == null) {
                showToast("暂无推荐产品");
            } else if (userclickcenterlist.size() > 1) {
                EventBus.getDefault().post(new SubmitEvent(userclickcenterlist.get(1).getProductId(), userclickcenterlist.get(1).getImgUrl(), userclickcenterlist.get(1).getName()));
                userclicklistproduct(userclickcenterlist.get(1).getProductId());
            } else {
                showToast("暂无推荐产品");
            }
        });
        remenAdapter();
        sw_ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // In HW mode a pull only clears the spinner. Otherwise it reloads through the path
                // ab selected: initBanners for 0, and getAproduct for any other value, including
                // the initial 1.
                if (channels.equals("HW")) {
                    if (sw_ref.isRefreshing()) sw_ref.setRefreshing(false);
                } else {
                    if (ab == 0) {
                        initBanners();
                    } else {
                        getAproduct();
                    }
                }
            }
        });
        if (channels.equals("HW")) {
            // Two local products with the same amount, rate and term. The row adapter shows 180
            // days as 6月 and 360 days as 12月, since each is over 30 and is divided by 30.
            jrtjList = new ArrayList<>();
            ProductListBean.ProductListDTO bean = new ProductListBean.ProductListDTO();
            bean.setName("鸿企信");
            bean.setMoneyMax(200000);
            bean.setRateMin("0.03");
            bean.setDayMin(180);
            bean.setDayMax(360);
            jrtjList.add(bean);
            ProductListBean.ProductListDTO bean1 = new ProductListBean.ProductListDTO();
            bean1.setName("湘车帮");
            bean1.setMoneyMax(200000);
            bean1.setRateMin("0.03");
            bean1.setDayMin(180);
            bean1.setDayMax(360);
            jrtjList.add(bean1);
            remenadapter.clear().addAll(jrtjList).notifyDataSetChanged();
            // In HW mode the large banner opens the info screen with a fixed title instead of a
            // loaded product.
            rl_banner.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("title", "优佳钱");
                startActivity(InFoJiBenActivity.class, bundle);
            });

        } else {
            // On code 0 it stores ab. A value of 0 loads the list and the fixed-tile products,
            // then shows the dialog; any other value loads through getAproduct. Other codes and
            // errors leave ab at 1.
            HttpPost.getab(new HttpPost.Get<BaseBean<LoginBean>>() {
                @Override
                public void success(BaseBean<LoginBean> success) {
                    if (success.getCode() == 0) {
                        ab = success.getData().getAb();
                        if (success.getData().getAb() == 0) {
                            initBanners();
                            initBannersclick();
                            homeDialog.show();
                        } else {
                            getAproduct();
                        }
                    }
                }

                @Override
                public void error(Throwable e) {

                }
            });
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so the scrolling text asks for focus either way.
        tv_paomd.requestFocus();
    }


    /**
     * Requests the product list with argument 1. Both success and error stop the spinner first. On
     * code 0, listSkipType is stored even when the list is empty, but an empty or null list keeps
     * the current rows and banner. Any other code opens LoginActivity.
     */
    private void getAproduct() {
        Log.e("tagggg", "11111111111111111111111111111111111111");
        HttpPost.getProductList(1, new HttpPost.Get<BaseBean<ProductListBean>>() {
            @Override
            public void error(Throwable e) {
                if (sw_ref.isRefreshing()) sw_ref.setRefreshing(false);
            }

            @Override
            public void success(BaseBean<ProductListBean> success) {
                if (sw_ref.isRefreshing()) sw_ref.setRefreshing(false);
                if (success.getCode() == 0) {
                    listSkipType = success.getData().getListSkipType();
                    if (success.getData().getProductList() == null || success.getData().getProductList().size() == 0) {
                        return;
                    }
                    jrtjList = success.getData().getProductList();

                    remenadapter.clear().addAll(success.getData().getProductList()).notifyDataSetChanged();
                    // The banner amount shows the first product's maximum as a plain number with
                    // no currency sign.
                    tv_bannermoney.setText(success.getData().getProductList().get(0).getMoneyMax() + "");
                    rl_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // jrtjList is read when the banner is tapped, not when it was loaded,
                            // so after a reorder the tap targets whatever is then at index 0. The
                            // title is captured before listproduct(0) reorders the list below.
                            String title = jrtjList.get(0).getName();
                            // bannerSkipType comes from the response captured with this listener.
                            // A value of 0 records a visit through addRecord and opens the
                            // returned URL; any other value opens the detail screen by id and
                            // name.
                            if (success.getData().getBannerSkipType() == 0) {
                                HttpPost.addRecord(jrtjList.get(0).getProductId(), new HttpPost.Get<BaseBean<LoginBean>>() {
                                    @Override
                                    public void success(BaseBean<LoginBean> success) {

                                        if (success.getCode() == 0) {
                                            // URLs with this fixed prefix leave the app through an
                                            // ACTION_VIEW intent. Every other URL opens in
                                            // WebViewActivity, titled with the tapped product's
                                            // name.
                                            if (success.getData().getUrl().startsWith("https://work.weixin.qq.com")) {
                                                Uri uri = Uri.parse(success.getData().getUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("title", title);
                                                bundle.putString("url", success.getData().getUrl());
                                                startActivity(WebViewActivity.class, bundle);

                                            }
                                        } else if (success.getCode() == 33) {
                                            startActivity(LoginActivity.class);
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    public void error(Throwable e) {

                                    }
                                });
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", jrtjList.get(0).getProductId());
                                bundle.putString("name", jrtjList.get(0).getName());
                                startActivity(DCProductDetailsActivity.class, bundle);
                            }

                            // Runs right after the request or the detail screen starts, without
                            // waiting for addRecord. It moves the tapped first product to the end
                            // and updates the banner amount to the new first product.
                            listproduct(0);
                        }
                    });
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Fills the featured card with the item at the next index and lists the others in rotated
     * order. The card's own click calls it again with the current index, so each tap advances
     * once: 1, then 2. A further tap makes the index 3 and returns without changing anything.
     */
    private void initBanners(int num) {
        // The index is raised before the request, so a call with 0 shows the item at index 1.
        int finalNum = num + 1;
        HttpPost.getProductList(0, new HttpPost.Get<BaseBean<ProductListBean>>() {
            @Override
            public void error(Throwable e) {
                if (sw_ref.isRefreshing()) sw_ref.setRefreshing(false);
            }

            @Override
            public void success(BaseBean<ProductListBean> success) {
                if (sw_ref.isRefreshing()) sw_ref.setRefreshing(false);
                if (success.getCode() == 0) {
                    if (success.getData().getProductList() == null || success.getData().getProductList().size() == 0) {
                        return;
                    }
                    // Only index 1 or 2 can be featured; larger values return before any view
                    // changes.
                    if (finalNum > 2) {
                        return;
                    }
                    // The list must have more than finalNum items. For example, index 2 needs at
                    // least three items, which also guarantees at least two in rest below.
                    if (success.getData().getProductList().size() <= finalNum) {
                        return;
                    }
                    jrtjList = success.getData().getProductList();
                    String dayMin;
                    String dayMax;
                    // Terms over 30 days are shown in whole months by integer division, so 45 days
                    // becomes 1月. Exactly 30 days stays 30天.
                    if (jrtjList.get(finalNum).getDayMin() > 30) {
                        dayMin = jrtjList.get(finalNum).getDayMin() / 30 + "月";
                    } else {
                        dayMin = jrtjList.get(finalNum).getDayMin() + "天";
                    }
                    if (jrtjList.get(finalNum).getDayMax() > 30) {
                        dayMax = jrtjList.get(finalNum).getDayMax() / 30 + "月";
                    } else {
                        dayMax = jrtjList.get(finalNum).getDayMax() + "天";
                    }
                    tv_name.setText(jrtjList.get(finalNum).getName());
                    Glide.with(getActivity()).load(jrtjList.get(finalNum).getImgUrl()).into(iv_icon);
                    tv_lilv.setText("日利率：" + jrtjList.get(finalNum).getRateMin() + "%");
                    tv_money.setText("￥" + jrtjList.get(finalNum).getMoneyMax());
                    tv_qixian.setText("期限" + dayMin + "-" + dayMax);
                    ll_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click captures this finalNum, so each tap features the product
                            // that follows the one currently shown.
                            EventBus.getDefault().post(new SubmitEvent(jrtjList.get(finalNum).getProductId(), jrtjList.get(finalNum).getImgUrl(), jrtjList.get(finalNum).getName()));
                            initBanners(finalNum);

                        }
                    });
                    // rest holds every product except the featured one, in list order.
                    List<ProductListBean.ProductListDTO> rest = new ArrayList<>();
                    for (int i = 0; i < jrtjList.size(); i++) {
                        if (i != finalNum)
                            rest.add(jrtjList.get(i));
                    }
                    List<ProductListBean.ProductListDTO> data = new ArrayList<>();
                    // For index 1, the first item of rest moves to the end. For index 2, the first
                    // two do. For example, [A,B,C,D] featuring B gives rest [A,C,D] and rows
                    // [C,D,A]; featuring C gives rest [A,B,D] and rows [D,A,B].
                    if (finalNum == 1) {
                        for (int i = 1; i < rest.size(); i++) {
                            data.add(rest.get(i));
                        }
                        data.add(rest.get(0));
                    } else {
                        for (int i = 2; i < rest.size(); i++) {
                            data.add(rest.get(i));
                        }
                        data.add(rest.get(0));
                        data.add(rest.get(1));

                    }

                    // The rows show the rotated copy, while jrtjList keeps the server order that
                    // the featured card indexes into.
                    remenadapter.clear().addAll(data).notifyDataSetChanged();
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Same flow as getAproduct but passes 0 to getProductList. A reload replaces the rows and
     * rebinds the banner click with the new response's bannerSkipType.
     */
    private void initBanners() {
        HttpPost.getProductList(0, new HttpPost.Get<BaseBean<ProductListBean>>() {
            @Override
            public void error(Throwable e) {
                if (sw_ref.isRefreshing()) sw_ref.setRefreshing(false);
            }

            @Override
            public void success(BaseBean<ProductListBean> success) {
                if (sw_ref.isRefreshing()) sw_ref.setRefreshing(false);
                if (success.getCode() == 0) {
                    listSkipType = success.getData().getListSkipType();
                    if (success.getData().getProductList() == null || success.getData().getProductList().size() == 0) {
                        return;
                    }
                    jrtjList = success.getData().getProductList();

                    remenadapter.clear().addAll(success.getData().getProductList()).notifyDataSetChanged();
                    tv_bannermoney.setText(success.getData().getProductList().get(0).getMoneyMax() + "");
                    rl_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As in getAproduct, the name is read at tap time from the then-first
                            // product and captured before listproduct(0) reorders the list.
                            String title = jrtjList.get(0).getName();
                            if (success.getData().getBannerSkipType() == 0) {
                                HttpPost.addRecord(jrtjList.get(0).getProductId(), new HttpPost.Get<BaseBean<LoginBean>>() {
                                    @Override
                                    public void success(BaseBean<LoginBean> success) {

                                        if (success.getCode() == 0) {
                                            if (success.getData().getUrl().startsWith("https://work.weixin.qq.com")) {
                                                Uri uri = Uri.parse(success.getData().getUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("title", title);
                                                bundle.putString("url", success.getData().getUrl());
                                                startActivity(WebViewActivity.class, bundle);

                                            }
                                        } else if (success.getCode() == 33) {
                                            startActivity(LoginActivity.class);
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    public void error(Throwable e) {

                                    }
                                });
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", jrtjList.get(0).getProductId());
                                bundle.putString("name", jrtjList.get(0).getName());
                                startActivity(DCProductDetailsActivity.class, bundle);
                            }

                            listproduct(0);
                        }
                    });
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Loads the products for the two fixed slots. An empty or missing list leaves
     * userclickcenterlist unchanged, so a null field keeps meaning nothing was loaded.
     */
    private void initBannersclick() {
        HttpPost.productListUserClick(new HttpPost.Get<BaseBean<ProductListBean>>() {
            @Override
            public void success(BaseBean<ProductListBean> success) {
                if (success.getCode() == 0) {
                    if (success.getData().getProductList() == null || success.getData().getProductList().size() == 0) {
                        return;
                    }
                    // Any non-zero code opens LoginActivity. An error keeps the previous list, so
                    // the tiles keep working with stale products.
                    userclickcenterlist = success.getData().getProductList();
                } else {
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }


    /**
     * Attaches a vertical layout, a gap decoration and the adapter, then stores the adapter in
     * remenadapter, which later loads clear and refill.
     */
    public void setReMenAdapter(CommonAdapter<ProductListBean.ProductListDTO> adapter) {

        rcl_remen.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcl_remen.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Position 0 gets no bottom gap and every other position gets 20. Both cases use
                // the same color resource.
                if (position == 0) {
                    decoration.bottom = 0;
                    decoration.decorationColor = getResources().getColor(R.color.trasion);
                } else {
                    decoration.bottom = 20;
                    decoration.decorationColor = getResources().getColor(R.color.trasion);
                }
                return decoration;
            }
        });
        rcl_remen.setAdapter(adapter);
        remenadapter = adapter;
    }

    /**
     * Builds the row adapter, adds the header and footer, and then attaches it. Each row shows
     * name, amount, term range, daily rate, logo and applicant count, and a tap posts that row's
     * SubmitEvent.
     */
    public void remenAdapter() {
        remenadapter = new CommonAdapter<ProductListBean.ProductListDTO>(R.layout.item_remen_b_home) {
            @Override
            public void convert(ViewHolder holder, ProductListBean.ProductListDTO dataBean, int position) {
                holder.setText(R.id.tv_item_remen_home_name, dataBean.getName());

                // getName() must not be null here, because equals is called on it. Only the two
                // hard-coded names get a visible institution label; any other name hides it.
                if (dataBean.getName().equals("湘车帮")) {
                    holder.setText(R.id.tv_item_remen_home_jigou, "Example Lender A");//推荐机构
                    holder.setVisible(R.id.tv_item_remen_home_jigou, View.VISIBLE);
                } else if (dataBean.getName().equals("鸿企信")) {
                    holder.setText(R.id.tv_item_remen_home_jigou, "Example Lender B");//推荐机构
                    holder.setVisible(R.id.tv_item_remen_home_jigou, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_item_remen_home_jigou, View.GONE);
                }
                holder.setText(R.id.tv_item_remen_home_money, "￥" + dataBean.getMoneyMax());
                String dayMin;
                String dayMax;
                // Same day-to-month rule as the featured card: over 30 days shows whole months,
                // otherwise days.
                if (dataBean.getDayMin() > 30) {
                    dayMin = dataBean.getDayMin() / 30 + "月";
                } else {
                    dayMin = dataBean.getDayMin() + "天";
                }
                if (dataBean.getDayMax() > 30) {
                    dayMax = dataBean.getDayMax() / 30 + "月";
                } else {
                    dayMax = dataBean.getDayMax() + "天";
                }
                holder.setText(R.id.tv_item_remen_home_qixian, dayMin + "-" + dayMax);

                holder.setText(R.id.tv_item_remen_home_lilvtype, "日利率 ");
                holder.setText(R.id.tv_item_remen_home_lilv, dataBean.getRateMin() + "%");
                Glide.with(getActivity()).load(dataBean.getImgUrl()).into((ImageView) holder.getView(R.id.iv_item_remen_home_logo));
                holder.setText(R.id.tv_item_remen_home_renshu, dataBean.getLoanNum() + "人已成功申请");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new SubmitEvent(dataBean.getProductId(), dataBean.getImgUrl(), dataBean.getName()));
                        // Passes the adapter position to listproduct, which moves the jrtjList
                        // item at that index to the end and redraws.
                        listproduct(position);
                    }
                });
            }
        };
        // The header and footer are added before setReMenAdapter attaches the adapter to the
        // RecyclerView.
        remenadapter.addHeaderView(headerView);
        remenadapter.addFooterView(footerView);
        setReMenAdapter(remenadapter);

    }


    /**
     * Receives on the main thread every SubmitEvent, including those this fragment posts. In HW
     * mode it opens the info screen titled with the event name. Otherwise, a listSkipType of 0
     * records a visit and opens the returned URL, and any other value opens the detail screen with
     * id and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitEvent(SubmitEvent event) {
        if (channels.equals("HW")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", event.title);
            startActivity(InFoJiBenActivity.class, bundle);
        } else {

            if (listSkipType == 0) {
                HttpPost.addRecord(event.id, new HttpPost.Get<BaseBean<LoginBean>>() {
                    @Override
                    public void success(BaseBean<LoginBean> success) {

                        if (success.getCode() == 0) {
                            // Same URL split as the banner: the fixed prefix opens externally, and
                            // anything else loads in WebViewActivity.
                            if (success.getData().getUrl().startsWith("https://work.weixin.qq.com")) {
                                Uri uri = Uri.parse(success.getData().getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", event.title);
                                bundle.putString("url", success.getData().getUrl());
                                startActivity(WebViewActivity.class, bundle);

                            }
                        } else if (success.getCode() == 33) {
                            startActivity(LoginActivity.class);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void error(Throwable e) {

                    }
                });
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("id", event.id);
                bundle.putString("name", event.title);
                startActivity(DCProductDetailsActivity.class, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Moves the item at position to the end and keeps the others in order, then replaces jrtjList
     * and redraws. For example, [A,B,C] with 0 becomes [B,C,A], and the banner amount shows B's
     * maximum. position must be within 0 to size minus 1, or get throws.
     */
    private void listproduct(int position) {
        List<ProductListBean.ProductListDTO> data = new ArrayList<>();
        for (int i = 0; i < jrtjList.size(); i++) {
            if (i != position) {
                data.add(jrtjList.get(i));
            }
        }
        data.add(jrtjList.get(position));
        jrtjList = data;
        tv_bannermoney.setText(jrtjList.get(0).getMoneyMax() + "");
        remenadapter.clear().addAll(data).notifyDataSetChanged();
    }

    /**
     * This is a stable move. Every entry whose product id equals id goes to the end of both
     * jrtjList and userclickcenterlist, and the rest keep their order. Duplicates all move
     * together. An unknown id leaves both lists unchanged. Both lists must be non-null.
     */
    private void userclicklistproduct(int id) {
        List<ProductListBean.ProductListDTO> data = new ArrayList<>();

        for (int i = 0; i < jrtjList.size(); i++) {
            if (jrtjList.get(i).getProductId() != id) {
                data.add(jrtjList.get(i));
            }
        }

        for (int i = 0; i < jrtjList.size(); i++) {
            if (jrtjList.get(i).getProductId() == id) {
                data.add(jrtjList.get(i));
            }
        }
        jrtjList = data;
        List<ProductListBean.ProductListDTO> clickList = new ArrayList<>();
        for (int i = 0; i < userclickcenterlist.size(); i++) {
            if (userclickcenterlist.get(i).getProductId() != id) {
                clickList.add(userclickcenterlist.get(i));
            }
        }

        for (int i = 0; i < userclickcenterlist.size(); i++) {
            if (userclickcenterlist.get(i).getProductId() == id) {
                clickList.add(userclickcenterlist.get(i));
            }
        }

        userclickcenterlist = clickList;
        // Rows are redrawn from the reordered jrtjList. Unlike listproduct, the banner amount text
        // is left as it was.
        remenadapter.clear().addAll(data).notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        //开始轮播
        super.onStart();
        // Paired with stop in onStop, so the 3000 ms rotation runs only while the fragment is
        // started.
        banner_jingao.start();
    }

    @Override
    public void onStop() {
        //结束轮播
        super.onStop();
        banner_jingao.stop();

    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_viphome;
    }

    /**
     * Binds drawable resource ids from the list to the image in banner_item.
     */
    public class ImageAdapter extends BannerAdapter<Integer, ImageAdapter.BannerViewHolder> {
        //构造方法，传入数据
        public ImageAdapter(List<Integer> data) {
            super(data);
        }

        @Override
        public ImageAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindView(ImageAdapter.BannerViewHolder holder, Integer data, int position, int size) {
            // The id is applied as the view's background, not its image source.
            holder.iv_icon.setBackgroundResource(data);
        }

        /**
         * Keeps its own itemView field, which holds the same view passed to the
         * RecyclerView.ViewHolder constructor.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_icon;
            View itemView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv_icon = itemView.findViewById(R.id.iv_banneritem);
            }
        }
    }


}

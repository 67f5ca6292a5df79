/*
 * No tab exists until HttpPost.getab answers, because the answer decides which home fragment to
 * use. addTabs then creates all three fragments in one transaction, and showTab switches which one
 * is visible. TABS and fragments are aligned by index, so TABS[i] is the button for fragments[i].
 */
package com.talvivik.app.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvivik.app.R;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.main.mainA.HomeFragment;
import com.talvivik.app.ui.main.mainA.ListFragment;
import com.talvivik.app.ui.main.mainA.MyFragment;
import com.talvivik.app.ui.main.mainB.HomeVipFragment;
import com.talvivik.app.url.HttpPost;

/**
 * The main screen: three tabs 首页 / 列表 / 我的. The home tab is HomeVipFragment when the server's
 * ab is 0, HomeFragment otherwise. The fragments are added once and then shown or hidden, so the
 * home tab's EventBus subscriber stays registered for the list tab's taps.
 */
public class MainActivity extends BaseActivity {
    private static final int[] TABS = {R.id.tv_main_home, R.id.tv_main_list, R.id.tv_main_my};
    /**
     * Filled only by addTabs, so showTab must not run before it; the tab click listeners are also
     * set there, which ensures this.
     */
    private final Fragment[] fragments = new Fragment[3];

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        super.initView();
        HttpPost.getab(new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> loginBean) {
                // 33 means the user must log in again, so the main screen is left entirely.
                if (loginBean.getCode() == 33) {
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    // Only a successful response with ab 0 picks HomeVipFragment; any other code
                    // or ab value falls back to HomeFragment.
                    addTabs(loginBean.getCode() == 0 && loginBean.getData().getAb() == 0 ? new HomeVipFragment() : new HomeFragment());
                }
            }

            @Override
            public void error(Throwable e) {
                // A network failure still builds the tabs, with the plain home fragment.
                addTabs(new HomeFragment());
            }
        });
    }

    private void addTabs(Fragment home) {
        fragments[0] = home;
        fragments[1] = new ListFragment();
        fragments[2] = new MyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // A copy of i, because the lambda needs an effectively final variable.
            int tab = i;
            findViewById(TABS[i]).setOnClickListener(v -> showTab(tab));
            transaction.add(R.id.fl_main, fragments[i]);
        }
        // Commits at once and does not throw if the activity's state was already saved; the
        // fragments must be added before showTab shows or hides them.
        transaction.commitNowAllowingStateLoss();
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // The selected state drives each tab's look, so exactly one tab shows as selected.
            findViewById(TABS[i]).setSelected(i == index);
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // Applied synchronously, so the visible fragment changes before the click handler returns.
        transaction.commitNow();
    }
}

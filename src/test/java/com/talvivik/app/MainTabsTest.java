/*
 * Drives MainActivity with the getab answer chosen per test: ab 1 puts HomeFragment first, ab 0
 * HomeVipFragment, and code 33 sends the user to login. The tests check tab switching through
 * hidden and visible state, the product rows and header entries of the home and list tabs, the
 * product list screen started on its own, and the profile tab's rows and its two confirmation
 * dialogs. Every check that a tap opened a screen reads the started intent through next().
 */
package com.talvivik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivik.app.Utils.SettingUtil;
import com.talvivik.app.ui.FeedbackActivity;
import com.talvivik.app.ui.MessageActivity;
import com.talvivik.app.ui.ProductListFrgmentActivity;
import com.talvivik.app.ui.WebViewActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.login.YiSiZhengCeActivity;
import com.talvivik.app.ui.login.ZhuCeXieYiActivity;
import com.talvivik.app.ui.main.MainActivity;
import com.talvivik.app.ui.main.mainA.HomeFragment;
import com.talvivik.app.ui.main.mainB.HomeVipFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen and its tabs: home (mainA), list and profile; the home list screen. */
public class MainTabsTest extends ScreenTestSupport {

    /**
     * getab is answered before launch because MainActivity asks for it while starting; the method
     * returns once all three tab fragments exist.
     */
    private MainActivity main(int ab) {
        answer("getab", 0, "{\"ab\":" + ab + "}");
        MainActivity main = launch(MainActivity.class, null);
        await(() -> main.getSupportFragmentManager().getFragments().size() == 3);
        return main;
    }

    @Test
    public void homeTabFollowsAbAndTabsSwitch() {
        MainActivity main = main(1);
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0) instanceof HomeFragment);
        assertTrue(tabs.get(0).isVisible());
        // Tabs are hidden and shown rather than replaced, so all three fragments stay in the
        // manager throughout.
        assertTrue(tabs.get(1).isHidden());
        main.findViewById(R.id.tv_main_list).performClick();
        assertTrue(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isVisible());
        main.findViewById(R.id.tv_main_my).performClick();
        assertTrue(tabs.get(1).isHidden());
        assertTrue(tabs.get(2).isVisible());
        // The selected state of the tab button follows the visible tab.
        assertTrue(main.findViewById(R.id.tv_main_my).isSelected());

        // A second launch with ab 0 swaps the first tab for HomeVipFragment.
        assertTrue(main(0).getSupportFragmentManager().getFragments().get(0) instanceof HomeVipFragment);

        // Code 33 with null data makes MainActivity open LoginActivity and finish.
        answer("getab", 33, "null");
        MainActivity loggedOut = launch(MainActivity.class, null);
        next(LoginActivity.class);
        assertTrue(loggedOut.isFinishing());
    }

    @Test
    public void homeTabShowsProductsAndOpensItsEntries() {
        MainActivity main = main(1);
        RecyclerView list = main.findViewById(R.id.rcl_home_fragment_remen);
        // Four items, with product rows at positions 1 to 3.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("青松借款", text(first, R.id.tv_item_remen_home_name));
        assertEquals("￥9000", text(first, R.id.tv_item_remen_home_money));
        assertEquals("期限：12个月", text(first, R.id.tv_item_remen_home_qixian));
        assertEquals("远山易借", text(row(list, 3), R.id.tv_item_remen_home_name));
        // A product tap on this tab opens the product's page in WebViewActivity with title and url
        // extras, not a details screen.
        row(list, 2).performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("星河速借", web.getStringExtra("title"));
        assertEquals("http://www.lender-portal.example/12loanpage/360/", web.getStringExtra("url"));

        main.findViewById(R.id.iv_homeheard_bz).performClick();
        assertEquals("帮助中心", next(WebViewActivity.class).getStringExtra("title"));
        main.findViewById(R.id.iv_homeheard_lljl).performClick();
        next(MessageActivity.class);
        // All three header entries open the same list screen titled 每日下款推荐.
        for (int id : new int[]{R.id.ll_homeheard_center, R.id.rl_homeheard_ljlq, R.id.ll_homeheard_centertype}) {
            main.findViewById(id).performClick();
            assertEquals("每日下款推荐", next(ProductListFrgmentActivity.class).getStringExtra("title"));
        }
    }

    @Test
    public void listTabTapOpensTheProductPageThroughTheHomeTab() {
        MainActivity main = main(1);
        main.findViewById(R.id.tv_main_list).performClick();
        RecyclerView list = main.findViewById(R.id.rcl_center_fragment_list);
        // Three items with products from position 0; the third, 远山易借, shows its term differently
        // from the home tab and its tap opens its page in WebViewActivity.
        assertEquals(3, list.getAdapter().getItemCount());
        View third = row(list, 2);
        assertEquals("最长期限12个月", text(third, R.id.tv_item_remen_home_qixian));
        third.performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("远山易借", web.getStringExtra("title"));
        assertEquals("http://www.lender-portal.example/12loanpage/rain/", web.getStringExtra("url"));
    }

    @Test
    public void productListScreenShowsItsTitleAndThreeRows() {
        // Started on its own with title and type 0 extras; no MainActivity is involved.
        ProductListFrgmentActivity screen = launch(ProductListFrgmentActivity.class, extras("title", "每日下款推荐", "type", 0));
        assertEquals("每日下款推荐", text(screen.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = screen.findViewById(R.id.recycler_list);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("金盛源", text(first, R.id.tv_centerlistitemlistadapter_name));
        // The expected texts are exact, including the rate range written as 9.4%-24.
        assertEquals("年化利率：9.4%-24", text(first, R.id.tv_centerlistitemlistadapter_lilv));
        assertEquals("借款期限：12月", text(first, R.id.tv_centerlistitemlistadapter_qixian));
    }

    @Test
    public void profileTabShowsThePhoneOpensItsRowsAndLogsOut() {
        // Stored before launch so the profile tab finds the phone and token when it is built.
        SettingUtil.putString("KEY_PHON", "13800000000");
        SettingUtil.putString("KEY_TOKEN", "tok");
        MainActivity main = main(1);
        main.findViewById(R.id.tv_main_my).performClick();
        assertEquals("13800000000", text(main.getWindow().getDecorView(), R.id.tv_my_name));
        int[] rows = {R.id.tv_my_tous, R.id.tv_my_lljl, R.id.tv_my_zxkf, R.id.tv_my_zcxy};
        Class<?>[] screens = {FeedbackActivity.class, MessageActivity.class, YiSiZhengCeActivity.class, ZhuCeXieYiActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            next(screens[i]);
        }

        // In the account-deregister dialog the right button only closes it: the activity stays and
        // the token is kept.
        main.findViewById(R.id.tv_my_zxzh).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认注销账号？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        dialog.findViewById(R.id.tv_rightBtn).performClick();
        assertFalse(main.isFinishing());
        assertEquals("tok", SettingUtil.getString("KEY_TOKEN"));

        main.findViewById(R.id.iv_my_setting).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        // In the logout dialog the left button confirms: LoginActivity starts, MainActivity
        // finishes, and both stored values become empty strings.
        dialog.findViewById(R.id.tv_leftBtn).performClick();
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SettingUtil.getString("KEY_TOKEN"));
        assertEquals("", SettingUtil.getString("KEY_PHON"));
    }
}

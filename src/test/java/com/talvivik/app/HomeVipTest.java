/*
 * Checks the variant-B home tab, reached by answering getab with ab 0 so that MainActivity puts
 * HomeVipFragment first. One test reads the built-in product rows and opens each entry, banner and
 * footer link; the other replaces the fragment's product lists by reflection and checks how
 * opening products reorders the list. home() sets up both and fills main and list, which names()
 * then reads.
 */
package com.talvivik.app;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.ui.info.InFoJiBenActivity;
import com.talvivik.app.ui.main.MainActivity;
import com.talvivik.app.ui.main.mainB.BannerDetailsActivity;
import com.talvivik.app.ui.main.mainB.HomeVipFragment;
import com.talvivik.app.ui.main.mainB.MianZheShenMingActivity;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home tab of variant B (HomeVipFragment) and its reordering rules. */
public class HomeVipTest extends ScreenTestSupport {
    private MainActivity main;
    private RecyclerView list;

    /**
     * The getab answer must be queued before launch; the wait for three fragments ensures the tab
     * list is complete before fragment 0 is cast.
     */
    private HomeVipFragment home() {
        answer("getab", 0, "{\"ab\":0}");
        main = launch(MainActivity.class, null);
        await(() -> main.getSupportFragmentManager().getFragments().size() == 3);
        list = main.findViewById(R.id.rcl_home_fragment_remen);
        return (HomeVipFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Skips the first and last adapter positions, which are not product rows (the last is the
     * footer holding the disclaimer), and joins the product names with spaces.
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            names.append(text(row(list, i), R.id.tv_item_remen_home_name)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void showsBuiltInProductsAndOpensItsEntries() {
        home();
        // Four items: two products between the non-product first and last positions.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("鸿企信", text(first, R.id.tv_item_remen_home_name));
        assertEquals("Example Lender B", text(first, R.id.tv_item_remen_home_jigou));
        assertEquals("￥200000", text(first, R.id.tv_item_remen_home_money));
        assertEquals("6月-12月", text(first, R.id.tv_item_remen_home_qixian));
        assertEquals("0.03%", text(first, R.id.tv_item_remen_home_lilv));
        assertEquals("Example Lender A", text(row(list, 2), R.id.tv_item_remen_home_jigou));

        // Each of these entries shows a toast when nothing fits; resetting first keeps an earlier
        // toast from passing the check.
        for (int id : new int[]{R.id.ll_home_fragment_dezq, R.id.ll_home_fragment_xjdz, R.id.ll_home_fragment_cdll,
                R.id.ll_home_fragment_gtgl, R.id.rl_home_fragment_deyzyh, R.id.rl_home_fragment_hbyhdkj}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("暂无推荐产品", ShadowToast.getTextOfLatestToast());
        }

        // Opening the first product also moves it behind the others, so 鸿企信 now follows 湘车帮.
        first.performClick();
        assertEquals("鸿企信", next(InFoJiBenActivity.class).getStringExtra("title"));
        assertEquals("湘车帮 鸿企信", names());

        main.findViewById(R.id.rl_home_fragment_banner).performClick();
        assertEquals("优佳钱", next(InFoJiBenActivity.class).getStringExtra("title"));

        Banner banner = main.findViewById(R.id.banner_homeheardb_jinggao);
        // Row 2 of the banner's inner RecyclerView is the one expected to carry type 1 to
        // BannerDetailsActivity.
        row((RecyclerView) banner.getViewPager2().getChildAt(0), 2).performClick();
        assertEquals(1, next(BannerDetailsActivity.class).getIntExtra("type", -1));

        TextView footer = row(list, 3).findViewById(R.id.tv_home_item_list_fooder_mianze);
        Spanned text = (Spanned) footer.getText();
        // The footer text is a Spanned with a clickable part; the test checks that part covers
        // exactly 《免责声明》 and that clicking it opens the disclaimer.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《免责声明》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(footer);
        next(MianZheShenMingActivity.class);
    }

    /**
     * Writes a JSON product list straight into a private field of the target, bypassing the
     * backend; getDeclaredField looks only at the target's own class, not its superclasses.
     */
    private static void set(Object target, String field, String json) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, new Gson().fromJson(json, new TypeToken<List<ProductListBean.ProductListDTO>>() {
        }.getType()));
    }

    @Test
    public void tappedAndClickedProductsMoveToTheEndInOrder() throws Exception {
        HomeVipFragment home = home();
        set(home, "jrtjList", "[" + product(1, "A", 1, 30) + "," + product(2, "B", 1, 30) + "," + product(3, "C", 1, 30) + "]");
        row(list, 2).performClick();
        assertEquals("A C B", names());

        set(home, "jrtjList", "[" + product(1, "A", 1, 30) + "," + product(2, "B", 1, 30) + ","
                + product(3, "C", 1, 30) + "," + product(2, "B2", 1, 30) + "]");
        set(home, "userclickcenterlist", "[" + product(2, "B", 1, 30) + "," + product(3, "C", 1, 30) + "]");
        // The entry opens B, and both rows with id 2 move to the end keeping their order: A B C B2
        // becomes A C B B2.
        main.findViewById(R.id.rl_home_fragment_deyzyh).performClick();
        assertEquals("B", next(InFoJiBenActivity.class).getStringExtra("title"));
        assertEquals("A C B B2", names());
        // The same entry now opens C, the next entry of userclickcenterlist, and C moves behind
        // B2.
        main.findViewById(R.id.rl_home_fragment_deyzyh).performClick();
        assertEquals("C", next(InFoJiBenActivity.class).getStringExtra("title"));
        assertEquals("A B B2 C", names());
        // Another entry also opens C; C is already last, so the order stays A B B2 C.
        main.findViewById(R.id.rl_home_fragment_hbyhdkj).performClick();
        assertEquals("C", next(InFoJiBenActivity.class).getStringExtra("title"));
        assertEquals("A B B2 C", names());
    }
}

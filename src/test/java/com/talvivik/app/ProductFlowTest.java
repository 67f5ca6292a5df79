/*
 * Drives the product flow end to end under Robolectric: the basic-info form, the product list, the
 * success screen and both detail screens, each checked against a server answer scripted with
 * answer(). Each test sets the answer before the click that sends the request, then reads the
 * request back with request() and the started screen with next(). Server requests and started
 * intents are each consumed in order, so the order of these calls has to follow the order in which
 * the app sends and starts them.
 */
package com.talvivik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvivik.app.ui.WebViewActivity;
import com.talvivik.app.ui.info.InFoJiBenActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.main.MainActivity;
import com.talvivik.app.ui.main.mainB.DCProductDetailsActivity;
import com.talvivik.app.ui.product.JiGouXieYiActivity;
import com.talvivik.app.ui.product.ProductDetailsActivity;
import com.talvivik.app.ui.product.ProductListActivity;
import com.talvivik.app.ui.product.ProductSuccessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the basic-info form through product selection and details to the success screen. */
public class ProductFlowTest extends ScreenTestSupport {
    /**
     * Three products as a JSON array, in the same shape as product() builds, passed straight in as
     * the list and success screens' "json" extra; their ids are 3, 7 and 9.
     */
    private static final String PRODUCTS = "[" + product(3, "安信分期", 50000, 360) + ","
            + product(7, "好借钱包", 10000, 30) + "," + product(9, "众惠贷", 8000, 31) + "]";

    @Test
    public void basicInfoNeedsNameAndCityAndOpensTheMatchedProducts() throws Exception {
        // The "title" extra is expected to end up as the screen's title text.
        InFoJiBenActivity info = launch(InFoJiBenActivity.class, extras("title", "鸿企信"));
        assertEquals("鸿企信", text(info.getWindow().getDecorView(), R.id.tv_title));
        // Submitting with both fields empty only reports the missing name, so the name check comes
        // before the city check.
        info.findViewById(R.id.tv_info_submit).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_info_name)).setText("张三");
        info.findViewById(R.id.tv_info_submit).performClick();
        assertEquals("请输入您所在的城市", ShadowToast.getTextOfLatestToast());

        // The answer is set before the valid submit because the click sends basicInfo, and the
        // returned productList is what the list screen receives as its "json" extra.
        answer("basicInfo", 0, productList(product(3, "安信分期", 50000, 360)));
        ((EditText) info.findViewById(R.id.et_info_city)).setText("杭州");
        info.findViewById(R.id.tv_info_submit).performClick();
        Intent products = next(ProductListActivity.class);
        assertTrue(products.getStringExtra("json").contains("\"name\":\"安信分期\""));
        // Once the list screen is opened the form finishes itself, so it does not stay on the back
        // stack.
        assertTrue(info.isFinishing());
        String request = request();
        assertTrue(request, request.startsWith("basicInfo ") && request.contains("\"city\":\"杭州\"") && request.contains("\"name\":\"张三\""));
    }

    /**
     * Drawable resource id as recorded by Robolectric, so backgrounds and icons can be compared
     * with R.drawable and R.mipmap ids.
     */
    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void productSelectionTicksSubmitsAndOpensDetailsAndAgreements() throws Exception {
        ProductListActivity screen = launch(ProductListActivity.class, extras("json", PRODUCTS));
        // The list screen shows a notice dialog as soon as it opens; it closes when its right
        // button is clicked.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(text(notice.getWindow().getDecorView(), R.id.tv_contet).startsWith("借款须知"));
        notice.findViewById(R.id.tv_rightBtn).performClick();
        assertFalse(notice.isShowing());

        ListView list = screen.findViewById(R.id.lv_productlist);
        View submit = screen.findViewById(R.id.tv_productlist_submit);
        View selectAll = screen.findViewById(R.id.iv_productlist_quxuan);
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        // The amount and term texts are worked from moneyMax and dayMax: 50000 reads as 5万 and
        // 10000 as 10000元; a dayMax of 360 reads as 12个月, 30 as 30天 and 31 as 1个月.
        assertEquals("5万", text(rows[0], R.id.tv_productlist_adapte_ed));
        assertEquals("12个月", text(rows[0], R.id.tv_productlist_adapte_qixian));
        assertEquals("10000元", text(rows[1], R.id.tv_productlist_adapte_ed));
        assertEquals("30天", text(rows[1], R.id.tv_productlist_adapte_qixian));
        assertEquals("1个月", text(rows[2], R.id.tv_productlist_adapte_qixian));
        // Submit stays disabled until at least one row is ticked.
        assertFalse(submit.isEnabled());

        // One tick enables submit and gives it the kssqlanbg background, while select-all keeps
        // oppo_check because not every row is ticked.
        rows[0].findViewById(R.id.iv_productlist_adapte_check).performClick();
        assertTrue(submit.isEnabled());
        assertEquals(R.drawable.kssqlanbg, resId(submit.getBackground()));
        assertEquals(R.mipmap.oppo_check, resId(selectAll.getBackground()));
        rows[1].findViewById(R.id.iv_productlist_adapte_check).performClick();
        rows[2].findViewById(R.id.iv_productlist_adapte_check).performClick();
        assertEquals(R.mipmap.oppo_check_ready, resId(selectAll.getBackground()));
        // The select-all row works as a toggle: with every row ticked, the first click clears them
        // all and greys submit out with kssqhuibg, and the second click ticks them all again.
        screen.findViewById(R.id.ll_productlist_quxuan).performClick();
        assertFalse(submit.isEnabled());
        assertEquals(R.drawable.kssqhuibg, resId(submit.getBackground()));
        screen.findViewById(R.id.ll_productlist_quxuan).performClick();
        assertTrue(submit.isEnabled());
        ImageView check = list.getAdapter().getView(2, null, list).findViewById(R.id.iv_productlist_adapte_check);
        assertEquals(R.mipmap.oppo_check_ready, resId(check.getDrawable()));
        // Unticking row 2 takes select-all back to oppo_check and leaves submit enabled, because 3
        // and 7 are still ticked.
        rows[2].findViewById(R.id.iv_productlist_adapte_check).performClick();
        assertEquals(R.mipmap.oppo_check, resId(selectAll.getBackground()));
        assertTrue(submit.isEnabled());

        // With code 1 the app shows the failure toast and starts nothing. The body lists only the
        // ticked ids, in list order and joined by commas: "3,7".
        answer("SendProduct", 1, "null");
        submit.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("推送失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("SendProduct {\"productIds\":\"3,7\"}", request());
        // With code 0 the success screen gets type 1 and a json holding only the ticked products,
        // and the list screen finishes.
        answer("SendProduct", 0, "null");
        submit.performClick();
        Intent success = next(ProductSuccessActivity.class);
        assertEquals(1, success.getIntExtra("type", 0));
        assertTrue(success.getStringExtra("json").contains("好借钱包"));
        assertFalse(success.getStringExtra("json").contains("众惠贷"));
        assertTrue(screen.isFinishing());

        // Tapping a row opens its details with type 2 and the row's productId, 7 here. The call
        // still works after the list screen has started finishing.
        list.performItemClick(rows[1], 1, 1);
        Intent details = next(ProductDetailsActivity.class);
        assertEquals(2, details.getIntExtra("type", 0));
        assertEquals(7, details.getIntExtra("productId", 0));
        // The agreement link on row 0 passes product 3's agreement list, which product() names
        // after the id, as "json".
        rows[0].findViewById(R.id.tv_productlist_adapte_xieyi).performClick();
        assertTrue(next(JiGouXieYiActivity.class).getStringExtra("json").contains("借款协议3"));

        // Select-all on an empty list selects nothing, so submit stays disabled.
        ProductListActivity empty = launch(ProductListActivity.class, extras("json", "[]"));
        empty.findViewById(R.id.ll_productlist_quxuan).performClick();
        assertFalse(empty.findViewById(R.id.tv_productlist_submit).isEnabled());
    }

    @Test
    public void successScreenShowsTheSubmittedAndRecommendedProductsAndReturnsToMain() throws Exception {
        // All three products come back, but the recommended list is expected to hold only the
        // first two.
        answer("getProductList", 0, productList(product(3, "安信分期", 50000, 360),
                product(7, "好借钱包", 10000, 30), product(9, "众惠贷", 8000, 31)));
        answer("addRecord", 0, "{\"url\":\"https://loans.example/7\"}");
        ProductSuccessActivity success = launch(ProductSuccessActivity.class, extras("type", 1, "json", PRODUCTS));
        // Type 1 opens with a dialog listing the submitted product names from the "json" extra,
        // one per line and in order.
        assertEquals("您已提交以下产品：\n安信分期\n好借钱包\n众惠贷",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_contet));
        assertEquals("getProductList {\"type\":0}", request());
        ListView recommended = success.findViewById(R.id.lv_productsuccess_dc);
        await(() -> recommended.getAdapter() != null);
        assertEquals(2, recommended.getAdapter().getCount());
        assertEquals("安信分期", text(recommended.getAdapter().getView(0, null, recommended), R.id.tv_item_remen_home_name));
        View second = recommended.getAdapter().getView(1, null, recommended);
        assertEquals("好借钱包", text(second, R.id.tv_item_remen_home_name));
        // Tapping a recommendation first sends addRecord with that product's id. The url from the
        // answer is then opened with ACTION_VIEW, not inside the app.
        recommended.performItemClick(second, 1, 1);
        Intent web = next();
        assertEquals("addRecord {\"productId\":7}", request());
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://loans.example/7", web.getDataString());

        success.findViewById(R.id.tv_productsuccess_submit).performClick();
        Intent main = next(MainActivity.class);
        // The return button starts the main screen with NEW_TASK and CLEAR_TASK, so the earlier
        // screens are cleared from the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());

        // Clears the dialog kept from the first launch, so the null check below proves that a type
        // 2 launch shows no dialog of its own.
        ShadowDialog.reset();
        // A getProductList answer with code 1 sends the user to the login screen.
        answer("getProductList", 1, "null");
        success = launch(ProductSuccessActivity.class, extras("type", 2, "json", PRODUCTS));
        assertEquals(null, ShadowDialog.getLatestDialog());
        next(LoginActivity.class);
        ImageView icon = success.findViewById(R.id.iv_productsuccess_icon);
        assertEquals(R.mipmap.ps_ic_selected, resId(icon.getDrawable()));
    }

    @Test
    public void detailsApplySubmitsOrOpensTheProductPage() throws Exception {
        answer("productDetails", 0, product(9, "众惠贷", 8000, 31));
        ProductDetailsActivity details = launch(ProductDetailsActivity.class, extras("type", 2, "productId", 9));
        assertEquals("productDetails {\"productId\":9}", request());
        await(() -> text(details.getWindow().getDecorView(), R.id.tv_details_name).equals("众惠贷"));
        // The money text is built from moneyMax with a ￥ prefix, so 8000 shows as ￥8000 after the
        // label.
        assertEquals("最高额度：￥8000", text(details.getWindow().getDecorView(), R.id.tv_details_money));
        answer("SendProduct", 0, "null");
        // Apply on the details screen submits just this product's id and opens the success screen
        // with the type it was given (2). The details screen then finishes.
        details.findViewById(R.id.tv_details_apply).performClick();
        Intent success = next(ProductSuccessActivity.class);
        assertEquals("SendProduct {\"productIds\":\"9\"}", request());
        assertEquals(2, success.getIntExtra("type", 0));
        assertTrue(success.getStringExtra("json").contains("众惠贷"));
        assertTrue(details.isFinishing());

        answer("addRecord", 0, "{\"url\":\"https://loans.example/9\"}");
        // Here the "id" and "name" extras are used, with the name becoming the title. Apply sends
        // addRecord and opens the returned url in WebViewActivity, passing the product name as the
        // title.
        DCProductDetailsActivity dc = launch(DCProductDetailsActivity.class, extras("id", 9, "name", "众惠贷"));
        assertEquals("众惠贷", text(dc.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("productDetails {\"productId\":9}", request());
        await(() -> text(dc.getWindow().getDecorView(), R.id.tv_details_name).equals("众惠贷"));
        dc.findViewById(R.id.tv_details_apply).performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("addRecord {\"productId\":9}", request());
        assertEquals("https://loans.example/9", web.getStringExtra("url"));
        assertEquals("众惠贷", web.getStringExtra("title"));
    }
}

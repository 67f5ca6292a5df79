/*
 * Covers screens that need little setup and the HTTP client's failure handling. Each check starts
 * a screen through ScreenTestSupport, reads views by id or by child position, and reads the intent
 * a tap started with next(). Backend answers are queued with answer() or answerRaw() before the
 * action that sends the request, and request() reads what the server received.
 */
package com.talvivik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.dialog.TextHintDialog;
import com.talvivik.app.ui.FeedbackActivity;
import com.talvivik.app.ui.MessageActivity;
import com.talvivik.app.ui.WebViewActivity;
import com.talvivik.app.ui.login.YiSiZhengCeActivity;
import com.talvivik.app.ui.login.ZhuCeXieYiActivity;
import com.talvivik.app.ui.main.mainB.BannerDetailsActivity;
import com.talvivik.app.ui.main.mainB.DCProductDetailsActivity;
import com.talvivik.app.ui.main.mainB.HomeActivity;
import com.talvivik.app.ui.main.mainB.HomeListActivity;
import com.talvivik.app.ui.main.mainB.MianZheShenMingActivity;
import com.talvivik.app.ui.product.JiGouXieYiActivity;
import com.talvivik.app.url.HttpPost;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Feedback, the single pages, TextHintDialog and HttpPost's error path. */
public class PagesTest extends ScreenTestSupport {

    @Test
    public void feedbackChecksEachFieldInOrderAndPostsTrimmedValues() throws Exception {
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        int[] fields = {R.id.et_feedback_name, R.id.et_feedback_phione, R.id.et_feedback_chanpin, R.id.edt_feedback_content};
        String[] toasts = {"请输入您的姓名", "请输入您的手机号", "请输入您投诉的产品名称", "请输入投诉内容"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) feedback.findViewById(fields[i])).setText("  ");
            feedback.findViewById(R.id.txt_feedback_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) feedback.findViewById(fields[i])).setText(" v" + i + " ");
        }
        // Queued only now, because none of the failed rounds sent a request.
        answer("complaint", 0, "null");
        feedback.findViewById(R.id.txt_feedback_submit).performClick();
        // Sent values are trimmed: " v0 " goes out as "v0".
        String request = request();
        for (String sent : new String[]{"\"name\":\"v0\"", "\"phone\":\"v1\"", "\"product\":\"v2\"", "\"content\":\"v3\""}) {
            assertTrue(request, request.contains(sent));
        }
        // The screen finishes only when the answer arrives on the main thread, so the test waits
        // for it.
        await(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
    }

    /**
     * Reads the child-th view of the layout's root, which must be a TextView; these pages are
     * checked by position.
     */
    private static String pageText(Activity page, int child) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(child)).getText().toString();
    }

    @Test
    public void singlePagesShowWhatTheyAreGiven() {
        JiGouXieYiActivity xieyi = launch(JiGouXieYiActivity.class, extras("json",
                "[{\"name\":\"借款协议\",\"url\":\"https://a.example/1\"},{\"name\":\"征信授权书\",\"url\":\"https://a.example/2\"}]"));
        ListView list = xieyi.findViewById(R.id.lv_xieyi);
        assertEquals("征信授权书", list.getAdapter().getItem(1));
        // Position 1 reaches the screen's own item listener and picks the second agreement.
        list.performItemClick(null, 1, 1);
        Intent agreement = next(WebViewActivity.class);
        assertEquals("https://a.example/2", agreement.getStringExtra("url"));

        // The started intent's extras are reused to start WebViewActivity, which shows the title
        // and loads the url.
        WebViewActivity web = launch(WebViewActivity.class, agreement.getExtras());
        assertEquals("征信授权书", text(web.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("https://a.example/2", shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        assertEquals(web.getString(R.string.yisi_text), pageText(launch(YiSiZhengCeActivity.class, null), 1));
        assertEquals(web.getString(R.string.zhuce_title), pageText(launch(ZhuCeXieYiActivity.class, null), 0));
        assertEquals(web.getString(R.string.mianze_text), pageText(launch(MianZheShenMingActivity.class, null), 1));
        assertEquals("暂无消息", pageText(launch(MessageActivity.class, null), 1));

        BannerDetailsActivity banner = launch(BannerDetailsActivity.class, extras("type", 1));
        // Type 1 shows banner2 as the background, identified by the resource it was created from.
        assertEquals(R.mipmap.banner2, shadowOf(banner.findViewById(R.id.iv_banner_details).getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeListShowsListTypeZeroAndOpensDetails() throws Exception {
        answer("getProductList", 0, productList(product(3, "安信分期", 50000, 360), product(7, "好借钱包", 8000, 30)));
        HomeListActivity home = launch(HomeListActivity.class, extras("title", "大额专区"));
        assertEquals("大额专区", text(home.getWindow().getDecorView(), R.id.tv_title));
        // request() gives path and JSON body; HomeListActivity asks for type 0 although no type
        // extra was given.
        assertEquals("getProductList {\"type\":0}", request());
        RecyclerView list = home.findViewById(R.id.recycler_list);
        // The answer is delivered later on the main looper, so the test waits for the two items.
        await(() -> list.getAdapter().getItemCount() == 2);
        View second = row(list, 1);
        assertEquals("好借钱包", text(second, R.id.tv_item_remen_home_name));
        second.performClick();
        Intent details = next(DCProductDetailsActivity.class);
        // The details intent carries the row's product id and name, 7 and 好借钱包 for the second row.
        assertEquals(7, details.getIntExtra("id", 0));
        assertEquals("好借钱包", details.getStringExtra("name"));

        // Started with no extras, HomeActivity still shows its fixed title.
        assertEquals("推荐产品", text(launch(HomeActivity.class, null).getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void textHintDialogButtonsCloseItAndCallTheirOwnCallback() {
        // Any started activity serves as the dialog's context.
        Activity activity = launch(MessageActivity.class, null);
        List<String> clicks = new ArrayList<>();
        TextHintDialog dialog = new TextHintDialog(activity).setTitleText("标题").setContentText("内容")
                .setLeftBtnText("左").setRightBtnText("右").setOnClickListener(new TextHintDialog.OnClickListener() {
                    @Override
                    public void leftBtnClick() {
                        clicks.add("left");
                    }

                    @Override
                    public void rightBtnClick() {
                        clicks.add("right");
                    }
                });
        dialog.show();
        View window = dialog.getWindow().getDecorView();
        assertEquals("标题内容左右", text(window, R.id.tv_title) + text(window, R.id.tv_contet)
                + text(window, R.id.tv_leftBtn) + text(window, R.id.tv_rightBtn));
        // Each button dismisses the dialog and calls only its own callback.
        window.findViewById(R.id.tv_leftBtn).performClick();
        assertFalse(dialog.isShowing());
        // Shown again so the right button is tested on a showing dialog; clicks then records left
        // before right.
        dialog.show();
        window.findViewById(R.id.tv_rightBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[left, right]", clicks.toString());
        // Both views are set to GONE, so they take no space, not just INVISIBLE.
        dialog.hideLeftBtnAndTitle();
        assertEquals(View.GONE, window.findViewById(R.id.tv_leftBtn).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.tv_title).getVisibility());
    }

    /**
     * Sends one getab call and waits until either callback has recorded which branch ran.
     */
    private String outcome() {
        List<String> outcome = new ArrayList<>();
        HttpPost.getab(new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> bean) {
                outcome.add("success " + bean.getCode());
            }

            @Override
            public void error(Throwable e) {
                outcome.add("error");
            }
        });
        await(() -> !outcome.isEmpty());
        return outcome.toString();
    }

    @Test
    public void unreachableOrUnreadableAnswersGoToError() {
        answer("getab", 0, "{\"ab\":1}");
        assertEquals("[success 0]", outcome());
        // A 200 whose body is not JSON fails to parse and reaches error().
        answerRaw("getab", new MockResponse().setBody("<html>not json"));
        assertEquals("[error]", outcome());
        // A 500 goes to error() even though its body would parse.
        answerRaw("getab", new MockResponse().setResponseCode(500).setBody("{\"code\":0}"));
        assertEquals("[error]", outcome());
        // No server is expected at port 1, so the request fails before any answer arrives;
        // BASE_URL stays changed for code run later in the same JVM.
        HttpPost.BASE_URL = "http://localhost:1/";
        assertEquals("[error]", outcome());
    }
}

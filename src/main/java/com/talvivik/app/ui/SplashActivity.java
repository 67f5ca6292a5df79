/*
 * A launch screen that decides where the user goes. On first launch (KEY_FIRST unset) it shows an
 * agreement dialog; refusing finishes the splash, and accepting records KEY_FIRST and continues as
 * a later launch would. With no stored KEY_TOKEN it opens login; otherwise it chains up to three
 * requests, getab, then getstatus, then getcity, each either ending the splash on a target screen
 * or calling the next one. Code 33 at any step goes to login, and a request error goes to the main
 * screen.
 */
package com.talvivik.app.ui;

import android.content.Context;

import com.talvivik.app.R;
import com.talvivik.app.Utils.SettingUtil;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.ui.Dialog.XieYiDialog;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.ui.info.InFoJiBenActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.main.MainActivity;
import com.talvivik.app.url.HttpPost;

public class SplashActivity extends BaseActivity {
    private XieYiDialog xieYiDialog;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        super.initView();
        xieYiDialog = new XieYiDialog(this);
        xieYiDialog.setClickListener(new XieYiDialog.ClickListener() {
            @Override
            public void click(int posi) {
                // 1 不同意，其他为同意
                if (posi == 1){
                    finish();
                }else {
                    if (!SettingUtil.getString("KEY_TOKEN").isEmpty()){
                        getab();
                    }else {
                        startActivity(LoginActivity.class);
                        finish();
                    }
                    // Written only on agreement and after navigation has begun, so a refusal
                    // leaves KEY_FIRST unset and the dialog appears again on the next launch.
                    SettingUtil.putString("KEY_FIRST","KEY_FIRST");
                }
            }
        });
        // Any non-empty KEY_FIRST counts as already agreed, not just the value written in the
        // dialog callback.
        if (SettingUtil.getString("KEY_FIRST")!=null && !SettingUtil.getString("KEY_FIRST").isEmpty()){
            if (!SettingUtil.getString("KEY_TOKEN").isEmpty()){
                getab();
            }else {
                startActivity(LoginActivity.class);
                finish();
            }
        }else {
            xieYiDialog.show();
        }
    }

    // ab 为 1 去首页，否则查询用户状态
    private void getab(){
        // Code 33 sends the user to login; a network error opens the home screen. Other codes do
        // nothing, so the splash screen stays open.
        HttpPost.getab(new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> loginBean) {
                if (loginBean.getCode() == 0){
                    if (loginBean.getData().getAb() == 1){
                        startActivity(MainActivity.class);
                        finish();
                    }else {
                        getstatus();
                    }
                }else if (loginBean.getCode() == 33){
                    startActivity(LoginActivity.class);
                    finish();
                }
            }
            @Override
            public void error(Throwable e) {
                startActivity(MainActivity.class);
                finish();
            }
        });
    }
    private void getcity(){
        HttpPost.checkCurrentCityForIns(""  , new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> loginBean) {
                if (loginBean.getCode() == 0){
                    // A true city check sends the user to InFoJiBenActivity and false to
                    // MainActivity; codes other than 0 and 33 leave the splash open, as in getab.
                    if (loginBean.getData().isCheckCurrentCityRes()){
                        startActivity(InFoJiBenActivity.class);
                        finish();
                    }else {
                        startActivity(MainActivity.class);
                        finish();
                    }
                }else if (loginBean.getCode() == 33){
                    startActivity(LoginActivity.class);
                    finish();
                }
            }
            @Override
            public void error(Throwable e) {
                startActivity(MainActivity.class);
                finish();
            }
        });
    }
    private void getstatus() {
        HttpPost.getUserStatus(new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> loginBean) {
                if (loginBean.getCode() == 0){
                    // Status 2 goes home directly; every other status runs the city check next, so
                    // getcity is reached only through getab and then getstatus.
                    if (loginBean.getData().getStatus() != 2){
                        getcity();
                    }else {
                        startActivity(MainActivity.class);
                        finish();
                    }
                }else if (loginBean.getCode() == 33){
                    startActivity(LoginActivity.class);
                    finish();
                }
            }
            @Override
            public void error(Throwable e) {
                startActivity(MainActivity.class);
                finish();
            }
        });
    }
    /**
     * Converts pixels to dp by dividing by the density and adding 0.5 before truncating, which
     * rounds positive values half up: with density 2.0, 3 px gives 1.5 + 0.5 = 2.0, so 2 dp.
     */
    private int px2dip(Context pContext, int pxValue) {
        final float scale = pContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Converts dp to pixels, rounding positive values half up: density 3.0 and 1.5 dp give 4.5 +
     * 0.5 = 5 px; if reading the display metrics throws, the dp value is returned unscaled.
     */
    private int dp2Pix(Context mContext, float mDp) {
        try {
            float density = mContext.getResources().getDisplayMetrics().density;
            return (int) (density * mDp + 0.5f);
        } catch (Exception ex) {
            return (int) mDp;
        }
    }
}

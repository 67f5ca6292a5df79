/*
 * Static picture page whose image is chosen by an int extra.
 */
package com.talvivik.app.ui.main.mainB;

import com.talvivik.app.R;
import com.talvivik.app.ui.base.BaseActivity;

/**
 * Shows the picture of the banner page given as the "type" extra.
 */
public class BannerDetailsActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_banner_details;
    }

    @Override
    public void initView() {
        super.initView();
        // type 0, or a missing extra, which reads as 0, shows banner1; any other value shows
        // banner2.
        findViewById(R.id.iv_banner_details).setBackgroundResource(
                getIntent().getIntExtra("type", 0) == 0 ? R.mipmap.banner1 : R.mipmap.banner2);
    }
}

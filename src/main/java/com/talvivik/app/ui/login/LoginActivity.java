/*
 * Phone-only login. A non-empty number is sent through HttpPost.login, and on code 0 the token and
 * phone are saved to SettingUtil, which keeps them across launches, before MainActivity starts.
 * Any other code shows the server's message, and a network failure shows a retry toast.
 */
package com.talvivik.app.ui.login;

import android.widget.EditText;

import com.talvivik.app.R;
import com.talvivik.app.Utils.SettingUtil;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.ui.main.MainActivity;
import com.talvivik.app.url.HttpPost;

/**
 * Login by phone: stores the returned token under KEY_TOKEN and the phone under KEY_PHON, then
 * opens the main screen.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        EditText et_phone = findViewById(R.id.et_login_phone);
        findViewById(R.id.tv_login_submit).setOnClickListener(v -> {
            // Trimmed, so input made only of spaces counts as empty and never reaches the server.
            String phone = et_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                showToast("请输入您的手机号");
                return;
            }
            HttpPost.login(phone, new HttpPost.Get<BaseBean<LoginBean>>() {
                @Override
                public void success(BaseBean<LoginBean> loginBean) {
                    // Every non-zero code, 33 included, only shows the server's message here.
                    if (loginBean.getCode() == 0) {
                        // Both values are saved before the next screen starts, and apply() updates
                        // memory at once, so any read that follows finds them.
                        SettingUtil.putString("KEY_TOKEN", loginBean.getData().getToken());
                        SettingUtil.putString("KEY_PHON", phone);
                        startActivity(MainActivity.class);
                        // finish() takes login off the back stack, so Back from the main screen
                        // does not return to it.
                        finish();
                    } else {
                        showToast(loginBean.getMsg());
                    }
                }

                @Override
                public void error(Throwable e) {
                    showToast("网络异常，请重试");
                }
            });
        });
    }
}

/*
 * Profile tab: shows the stored phone value and routes taps to the feedback, message and two
 * document screens, plus two confirmation dialogs. Both dialogs run the same left-button action:
 * wipe SettingUtil storage, open LoginActivity and finish the host activity. Their right buttons
 * do nothing here.
 */
package com.talvivik.app.ui.main.mainA;

import android.view.View;
import android.widget.TextView;

import com.talvivik.app.R;
import com.talvivik.app.Utils.SelectDialogListener;
import com.talvivik.app.Utils.SettingUtil;
import com.talvivik.app.dialog.SelectDialog;
import com.talvivik.app.ui.FeedbackActivity;
import com.talvivik.app.ui.MessageActivity;
import com.talvivik.app.ui.base.BaseFragemnt;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.login.YiSiZhengCeActivity;
import com.talvivik.app.ui.login.ZhuCeXieYiActivity;

public class MyFragment extends BaseFragemnt implements View.OnClickListener {
    TextView tv_name;

    @Override
    protected int setLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_name=view.findViewById(R.id.tv_my_name);
        // Reads the value saved under KEY_PHON once, when the view is set up, so a later change
        // shows only after the view is rebuilt.
        tv_name.setText(SettingUtil.getString("KEY_PHON"));
view
        .findViewById(R.id.tv_my_tous)
        .setOnClickListener(v -> startActivity(FeedbackActivity.class));
view
        .findViewById(R.id.tv_my_lljl)
        .setOnClickListener(v -> startActivity(MessageActivity.class));
        view.findViewById(R.id.tv_my_zxkf)
                .setOnClickListener(v -> startActivity(YiSiZhengCeActivity.class));
        view.findViewById(R.id.tv_my_zcxy)
                .setOnClickListener(v -> startActivity(ZhuCeXieYiActivity.class));
        // Settings icon opens a logout confirmation (确认退出登录？, "confirm logout?").
        view.findViewById(R.id.iv_my_setting)
                .setOnClickListener(v -> new SelectDialog(getActivity())
                        .setTitle("确认退出登录？")
                        .setListener(new SelectDialogListener() {
                            @Override
                            public void leftClick() {
                                // Settings are cleared before LoginActivity starts, so the login
                                // screen sees no saved values. Finishing the host activity
                                // afterwards keeps Back from returning to this tab.
                                SettingUtil.clear();
                                startActivity(LoginActivity.class);

                                getActivity().finish();


                            }

                            @Override
                            public void rightClick() {

                            }
                        })
                .show());
        // Account cancellation confirmation (确认注销账号？); its left action matches the logout
        // dialog's: clear settings, open login, finish.
        view.findViewById(R.id.tv_my_zxzh)
                .setOnClickListener(v -> new SelectDialog(getActivity())
                        .setTitle("确认注销账号？")
                        .setListener(new SelectDialogListener() {
                            @Override
                            public void leftClick() {
                                SettingUtil.clear();
                                startActivity(LoginActivity.class);

                                getActivity().finish();
                            }

                            @Override
                            public void rightClick() {

                            }
                        })
                        .show());

    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * A feedback form screen whose submit button checks name, phone, product and content in that order
 * and sends them with HttpPost.complaint once all four are filled. The first empty field stops the
 * check with its own toast, and the activity finishes after the request either succeeds or fails.
 */
package com.talvivik.app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvivik.app.R;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.ui.base.BaseActivity;
import com.talvivik.app.url.HttpPost;

public class FeedbackActivity extends BaseActivity {

    private EditText et_Name;
    private EditText et_Phone;
    private EditText et_Chanpin;
    private EditText edt_feedback_content;

    @Override
    public void initView() {
        super.initView();
        et_Name = findViewById(R.id.et_feedback_name);
        et_Phone = findViewById(R.id.et_feedback_phione);
        et_Chanpin = findViewById(R.id.et_feedback_chanpin);
        edt_feedback_content = findViewById(R.id.edt_feedback_content);
        findViewById(R.id.txt_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before the emptiness test, so input of only spaces counts as
                // empty; for example, a blank name shows the name toast even when every other
                // field is filled.
                if (et_Name != null && !TextUtils.isEmpty(et_Name.getText().toString().trim())) {

                    if (et_Phone != null && !TextUtils.isEmpty(et_Phone.getText().toString().trim())) {

                        if (et_Chanpin != null && !TextUtils.isEmpty(et_Chanpin.getText().toString().trim())) {

                            if (edt_feedback_content != null && !TextUtils.isEmpty(edt_feedback_content.getText().toString().trim())) {
                                // The same trimmed strings that passed the checks are sent, so no
                                // leading or trailing whitespace reaches the request.
                                HttpPost.complaint(et_Name.getText().toString().trim(),
                                        et_Phone.getText().toString().trim(),
                                        et_Chanpin.getText().toString().trim(),
                                        edt_feedback_content.getText().toString().trim(),
                                        new HttpPost.Get<BaseBean<LoginBean>>() {
                                            // Success and error both call finish, so the screen
                                            // closes on any outcome and the response body is not
                                            // inspected.
                                            @Override
                                            public void success(BaseBean<LoginBean> loginBean) {
                                                finish();
                                            }

                                            @Override
                                            public void error(Throwable e) {
                                                finish();
                                            }
                                        });
                            } else {
                                showToast("请输入投诉内容");
                            }
                        } else {
                            showToast("请输入您投诉的产品名称");
                        }
                    } else {
                        showToast("请输入您的手机号");
                    }
                } else {
                    showToast("请输入您的姓名");
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }
}

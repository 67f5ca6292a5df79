/*
 * A centered, full-width hint dialog with a title, content text and two buttons, built on
 * BaseDialog, which takes its layout, gravity, window params and animation id from the overrides
 * here. The constructor looks up the four views and routes both button clicks to this class's
 * onClick. Callers configure it through chained setters that write straight into the views and
 * return this, then register an OnClickListener. Any button click first dismisses the dialog, then
 * reports which button was pressed.
 */
package com.talvivik.app.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvivik.app.R;

//点击按钮后自动销毁对话框
public class TextHintDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle;//标题
    private TextView tvContent;//内容
    private TextView tvLeftBtn;//左边按钮
    private TextView tvRightBtn;//右边按钮
    /**
     * Optional; when it is null, a button click still dismisses the dialog but reports nothing.
     */
    private OnClickListener onClickListener;//点击事件监听

    public TextHintDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Runs right after super(context), so the layout from getLayoutId must already be set on the
     * dialog by then; a lookup that returned null would make the setOnClickListener calls below
     * throw.
     */
    private void init() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_contet);
        tvLeftBtn = findViewById(R.id.tv_leftBtn);
        tvRightBtn = findViewById(R.id.tv_rightBtn);

        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        tvLeftBtn.setOnClickListener(this);
        tvRightBtn.setOnClickListener(this);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams() {
        // Edits the window's current attributes object in place, so other attributes already set
        // on the window are kept; only the width is stretched to the screen, and the height
        // follows the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hind_dialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimResId() {
        return 0;
    }

    /**
     * 设置标题文本
     *
     * @param titleText
     * @return
     */
    public TextHintDialog setTitleText(String titleText) {
        tvTitle.setText(titleText);
        return this;
    }

    /**
     * 设置标题文本颜色
     *
     * @param titleTextColor
     * @return
     */
    public TextHintDialog setTitleTextColor(int titleTextColor) {
        tvTitle.setTextColor(titleTextColor);
        return this;
    }

    /**
     * 设置标题文本字体大小
     *
     * @param titleSize
     * @return
     */
    public TextHintDialog setTitleTextSize(float titleSize) {
        // TextView.setTextSize(float) reads the value as sp, so 16 gives 16sp, which scales with
        // the user's font setting.
        tvTitle.setTextSize(titleSize);
        return this;
    }

    /**
     * 设置内容文本
     *
     * @param contentText
     * @return
     */
    public TextHintDialog setContentText(String contentText) {
        // contentText must not be null, since toString() is called on it before it reaches the
        // view.
        tvContent.setText(contentText.toString());
        return this;
    }

    /**
     * Overload for styled text; the SpannableString is passed to the view as it is, so its spans
     * are kept.
     */
    public TextHintDialog setContentText(SpannableString contentText) {
        tvContent.setText(contentText);
        return this;
    }


    /**
     * 设置内容文本颜色
     *
     * @param contentTextColor
     * @return
     */
    public TextHintDialog setContentTextColor(int contentTextColor) {
        tvContent.setTextColor(contentTextColor);
        return this;
    }

    /**
     * 设置内容字体大小
     *
     * @param contentTextSize
     * @return
     */
    public TextHintDialog setContentTextSize(float contentTextSize) {
        tvContent.setTextSize(contentTextSize);
        return this;
    }

    /**
     * 设置左边按钮文本
     *
     * @param leftBtnText
     * @return
     */
    public TextHintDialog setLeftBtnText(String leftBtnText) {
        tvLeftBtn.setText(leftBtnText);
        return this;
    }

    /**
     * GONE removes both views from the layout, so the dialog collapses to the content plus the
     * right button, and only rightBtnClick can then fire.
     */
    public TextHintDialog hideLeftBtnAndTitle() {
        tvLeftBtn.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置左边按钮文字颜色
     *
     * @param leftBtnTextColor
     * @return
     */
    public TextHintDialog setLeftBtnTextColor(int leftBtnTextColor) {
        tvLeftBtn.setTextColor(leftBtnTextColor);
        return this;
    }

    /**
     * 设置左边按钮文字字体大小
     *
     * @param leftBtnTextSize
     * @return
     */
    public TextHintDialog setLeftBtnTextSize(float leftBtnTextSize) {
        tvLeftBtn.setTextSize(leftBtnTextSize);
        return this;
    }


    /**
     * 设置右边按钮文本
     *
     * @param rightBtnText
     * @return
     */
    public TextHintDialog setRightBtnText(String rightBtnText) {
        tvRightBtn.setText(rightBtnText);
        return this;
    }

    /**
     * 设置右边按钮文字颜色
     *
     * @param rightBtnTextColor
     * @return
     */
    public TextHintDialog setRightBtnTextColor(int rightBtnTextColor) {
        tvRightBtn.setTextColor(rightBtnTextColor);
        return this;
    }

    /**
     * 设置右边按钮文字字体大小
     *
     * @param rightBtnTextSize
     * @return
     */
    public TextHintDialog setRightBtnTextSize(float rightBtnTextSize) {
        tvRightBtn.setTextSize(rightBtnTextSize);
        return this;
    }


    /**
     * 设置按钮点击事件监听
     *
     * @param onClickListener
     * @return
     */
    public TextHintDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
    @Override
    public void onClick(View view) {
        // Dismissing comes before the callback, so the dialog closes even with no listener set and
        // is already closing when leftBtnClick or rightBtnClick runs.
        dismiss();
        if (view.getId() == R.id.tv_leftBtn) {
            if (onClickListener != null) onClickListener.leftBtnClick();
        } else if (view.getId() == R.id.tv_rightBtn) {
            if (onClickListener != null) onClickListener.rightBtnClick();
        }
    }

    /**
     * 点击监听接口
     */
    public interface OnClickListener {
        void leftBtnClick();//左边按钮点击

        void rightBtnClick();//右边按钮点击
    }

}

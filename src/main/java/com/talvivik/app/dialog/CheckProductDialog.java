/*
 * Info dialog that lists product names, with only the right button shown.
 */
package com.talvivik.app.dialog;

import android.content.Context;

import com.talvivik.app.bean.ProductListBean;

import java.util.List;

/**
 * Lists the names of the products that were submitted; one button closes it.
 */
public class CheckProductDialog extends TextHintDialog {

    public CheckProductDialog(Context context) {
        super(context);
        hideLeftBtnAndTitle();
        setRightBtnText("我知道了");
    }

    public void setDetailsBean(List<ProductListBean.ProductListDTO> list) {
        // The heading comes first, then one name per line, e.g. products A and B give
        // "您已提交以下产品：\nA\nB"; an empty list leaves only the heading.
        StringBuilder names = new StringBuilder("您已提交以下产品：");
        for (ProductListBean.ProductListDTO product : list) {
            names.append('\n').append(product.getName());
        }
        setContentText(names.toString());
    }
}

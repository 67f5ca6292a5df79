/*
 * Turns the JSON array of agreements in the "json" extra into a plain text list of their names,
 * and on a tap opens WebViewActivity with that agreement's name as "title" and its url as "url".
 * The parsed list and the names list are kept in the same order, so a row's position indexes
 * straight back into the parsed list.
 */
package com.talvivik.app.ui.product;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivik.app.R;
import com.talvivik.app.bean.ProductListBean;
import com.talvivik.app.ui.WebViewActivity;
import com.talvivik.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a product's agreements (the "json" extra) by name; a tap opens the agreement's url.
 */
public class JiGouXieYiActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_jigouxieyi;
    }

    @Override
    public void initView() {
        super.initView();
        // The extra must hold a JSON array of objects with name and url fields; TypeToken keeps
        // the element type, which Gson cannot otherwise see at run time.
        List<ProductListBean.XieyiDataListDTO> list = new Gson().fromJson(getIntent().getStringExtra("json"),
                new TypeToken<List<ProductListBean.XieyiDataListDTO>>() {
                }.getType());
        // Built in list order, so row i of the ListView always shows list.get(i).
        List<String> names = new ArrayList<>();
        for (ProductListBean.XieyiDataListDTO xieyi : list) {
            names.add(xieyi.getName());
        }
        ListView lv_xieyi = findViewById(R.id.lv_xieyi);
        lv_xieyi.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // i is the clicked row's position, used directly as an index into list; this depends on
        // names and list never being reordered apart from each other.
        lv_xieyi.setOnItemClickListener((adapterView, view, i, l) -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", list.get(i).getName());
            bundle.putString("url", list.get(i).getUrl());
            startActivity(WebViewActivity.class, bundle);
        });
    }
}

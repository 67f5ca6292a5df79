/*
 * RecyclerView adapter that adds at most one header before its data rows and at most one footer
 * after them. Row kinds are told apart by view type, with 0 for data and non-zero for header or
 * footer. Data positions are shifted by the header count everywhere, so convert always gets a data
 * index.
 */
package com.talvivik.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one item layout, with an optional header view at adapter position 0
 * and an optional footer view after the items. convert() gets the item's index in the data, the
 * header left out.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Non-zero types for the extra rows; data rows use type 0, which the binding and creation code
     * test against.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();
    /**
     * A single view each, not a layout, so each is wrapped in exactly one ViewHolder and can
     * appear only once.
     */
    private View headerView;
    private View footerView;

    public CommonAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * Neither clear nor addAll notifies RecyclerView; both return this so a refresh can chain
     * clear().addAll(list).notifyDataSetChanged().
     */
    public CommonAdapter<T> clear() {
        data.clear();
        return this;
    }

    public CommonAdapter<T> addAll(List<T> list) {
        data.addAll(list);
        return this;
    }

    /**
     * Adding a header changes getItemCount by one, so set it before the adapter is attached or
     * call a notify method afterwards.
     */
    public void addHeaderView(View view) {
        headerView = fullWidth(view);
    }

    public void addFooterView(View view) {
        footerView = fullWidth(view);
    }

    private static View fullWidth(View view) {
        // RecyclerView children need RecyclerView.LayoutParams; MATCH_PARENT width lets the header
        // or footer span the whole list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 3 items, position 0 is the header, positions 1 to 3 are data rows 0 to
        // 2, and position 4 is the footer if one is set.
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return position - headerCount() < data.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer reuse the stored view instead of inflating a new one.
        if (viewType != 0) {
            return new ViewHolder(viewType == TYPE_HEADER ? headerView : footerView);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer are never bound; whoever created those views fills them in.
        if (getItemViewType(position) == 0) {
            // Subtracts the header so convert gets the data index, e.g. position 1 with a header
            // gives index 0.
            int index = position - headerCount();
            convert(holder, data.get(index), index);
        }
    }

    @Override
    public int getItemCount() {
        // Counts 1 for each extra view that is set, e.g. a header, 3 items and no footer give 4.
        return headerCount() + data.size() + (footerView == null ? 0 : 1);
    }
}

/*
 * Shows a list of strings, one product_details_row per entry, and leaves each row's display to
 * ProductDetailListViewHolder.bind. The list is kept by reference, so changes made by the caller
 * appear only after the adapter is notified.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.viewholder.ProductDetailListViewHolder;

import java.util.List;

public class ProductDetailListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> list;

    public ProductDetailListRecyclerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_details_row, parent, false);
        return new ProductDetailListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductDetailListViewHolder productDetailListViewHolder = (ProductDetailListViewHolder) holder;
        // Each row gets just its own string; the holder receives no position or context.
        productDetailListViewHolder.bind(list.get(position));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}

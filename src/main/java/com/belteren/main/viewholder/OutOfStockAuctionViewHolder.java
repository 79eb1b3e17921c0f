/*
 * Holds an out-of-stock auction item view; no child views are looked up or bound.
 */
package com.belteren.main.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OutOfStockAuctionViewHolder extends RecyclerView.ViewHolder {

    public OutOfStockAuctionViewHolder(View itemView) {
        super(itemView);
    }


}

/*
 * Holds a won-auction item view without looking up or binding any children.
 */
package com.belteren.main.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WinAuctionViewHolder extends RecyclerView.ViewHolder {

    public WinAuctionViewHolder(View itemView) {
        super(itemView);
    }
}

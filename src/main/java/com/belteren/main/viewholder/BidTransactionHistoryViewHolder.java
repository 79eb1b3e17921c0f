/*
 * Wraps one bid transaction history row view; it looks up no child views and binds no data.
 */
package com.belteren.main.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BidTransactionHistoryViewHolder extends RecyclerView.ViewHolder {

    public BidTransactionHistoryViewHolder(View itemView) {
        super(itemView);
    }

}

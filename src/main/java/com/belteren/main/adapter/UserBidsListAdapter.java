/*
 * Shows a user's bids, one user_bid_row per BidByUserData. Each row is filled by
 * BidByUserViewHolder.bind with the adapter's context. No click handling is attached here.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.BidByUserData;
import com.belteren.main.viewholder.BidByUserViewHolder;

import java.util.List;

public class UserBidsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BidByUserData> bidByUserDataList;
    private Context context;

    /**
     * Takes the list before the context, the reverse of the other adapters' constructors. The list
     * is kept by reference and its size drives getItemCount.
     */
    public UserBidsListAdapter(List<BidByUserData> bidByUserDataList, Context context) {
        this.bidByUserDataList = bidByUserDataList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_bid_row, parent, false);
        return new BidByUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BidByUserData data = bidByUserDataList.get(position);
        BidByUserViewHolder userViewHolder = (BidByUserViewHolder) holder;
        // Each holder gets the adapter's context and the entry at this position; the position
        // itself is not passed on.
        userViewHolder.bind(context, data);
    }

    @Override
    public int getItemCount() {
        return bidByUserDataList.size();
    }
}

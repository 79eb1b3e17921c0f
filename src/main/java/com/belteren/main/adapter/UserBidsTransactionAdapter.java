/*
 * Shows a flat list of Transactions in a RecyclerView, where an entry with a non-empty date is
 * drawn as a date header and any other entry as a transaction row. getItemViewType picks the kind
 * for each position; onCreateViewHolder inflates the matching layout and holder; onBindViewHolder
 * casts the holder back to that kind and binds either the date alone or the whole entry. Headers
 * are entries of the same list, so positions map one-to-one onto transactionsList.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.Transactions;
import com.belteren.main.viewholder.UserBidsTransactionViewHolder;
import com.belteren.main.viewholder.UserBidsTransactionHeaderViewHolder;

import java.util.List;

public class UserBidsTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * View type codes returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder, so the three must agree.
     */
    private static final int HEADER = 0;
    private static final int ROW = 1;
    List<Transactions> transactionsList;
    public UserBidsTransactionAdapter(Context context,List<Transactions> transactionsList){
        this.context=context;
        this.transactionsList=transactionsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns HEADER or ROW, so one branch below always replaces this
        // null.
        RecyclerView.ViewHolder viewHolder = null;
        // Replaces the constructor's context with the parent's; onBindViewHolder later passes this
        // one to row holders.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case HEADER:
                View viewHeader = inflater.inflate(R.layout.layout_header, parent, false);
                viewHolder = new UserBidsTransactionHeaderViewHolder(viewHeader);
                break;
            case ROW:
                View viewRow = inflater.inflate(R.layout.bid_transaction_history_row, parent, false);
                viewHolder = new UserBidsTransactionViewHolder(viewRow);
                break;
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes the list directly because headers are not inserted rows but entries
        // that carry a date.
        Transactions current = transactionsList.get(position);
        switch (getItemViewType(position)) {
            case HEADER:
                final UserBidsTransactionHeaderViewHolder headerViewHolder = (UserBidsTransactionHeaderViewHolder) holder;
                headerViewHolder.bind(current.getDate());
                break;
            case ROW:
                final UserBidsTransactionViewHolder itemViewHolder = (UserBidsTransactionViewHolder) holder;
               itemViewHolder.bind(context,current);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike, so an entry whose getDate() is null or empty
        // becomes a ROW.
        if (!TextUtils.isEmpty(transactionsList.get(position).getDate())) {
            return HEADER;
        } else
            return ROW;
    }
}

/*
 * Lists bid packs in your_bids_row rows and passes each buy tap on to OnBidsPackItemListener with
 * the pack and its position. Every row is bound with the same bidDes text and Meta object, which
 * are given once to the constructor. After a purchase the caller can call onUpdateUI to drop the
 * pack from the list, and because the buy handler uses getAdapterPosition, later taps report the
 * rows' new positions.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.GetBidsData;
import com.belteren.main.entity.Meta;
import com.belteren.main.viewholder.GetBidPackViewHolder;

import java.util.List;

public class BidsPackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetBidsData> getBidsDataList;
    private Context context;
    private String isShowBidDesc = "";
    private String bidDes = "";
    private Meta metas;
    private OnBidsPackItemListener onBidsPackItemListener;

    public BidsPackListAdapter(FragmentActivity activity, List<GetBidsData> getBidsDataList, OnBidsPackItemListener onBidsPackItemListener, String bidDes, Meta metas) {
        this.context = activity;
        this.getBidsDataList = getBidsDataList;
        this.bidDes = bidDes;
        this.metas = metas;
        this.onBidsPackItemListener = onBidsPackItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.your_bids_row
                , parent, false);
        return new GetBidPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GetBidsData getBidsData = getBidsDataList.get(position);
        GetBidPackViewHolder getBidPackViewHolder = (GetBidPackViewHolder) holder;
        // GetBidPackViewHolder.bind gets the context, the pack and the shared bidDes and metas;
        // what it shows from them is decided there.
        getBidPackViewHolder.bind(context, getBidsData, bidDes, metas);

        getBidPackViewHolder.getBtnBuy().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable briefly to avoid double purchases
                getBidPackViewHolder.getBtnBuy().setEnabled(false);
                // The re-enable runs on the button's own message queue after 1000 ms, whether or
                // not the purchase has finished.
                getBidPackViewHolder.getBtnBuy().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBidPackViewHolder.getBtnBuy().setEnabled(true);
                    }
                }, 1000);
                // The button is disabled before the purchase is reported, so one tap yields one
                // onBuy call per window. The position is the row's current one, which moves up
                // when a pack above it is removed.
                onBidsPackItemListener.onBuy(getBidsData, getBidPackViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getBidsDataList.size();
    }

    /**
     * Removes the pack from the list object passed to the constructor, so the caller's list
     * shrinks too, then notifies only that row. For example, removing position 1 of three packs
     * moves the former position 2 to 1, and its next tap reports 1.
     */
    public void onUpdateUI(int pos){
        getBidsDataList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Callback for a buy tap, carrying the tapped pack and its current position.
     */
    public interface OnBidsPackItemListener {
        void onBuy(GetBidsData getBidsData, int pos);
    }
}

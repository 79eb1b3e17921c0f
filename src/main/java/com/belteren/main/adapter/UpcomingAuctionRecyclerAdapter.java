/*
 * Shows upcoming auctions, one NotifyMeViewHolder per OngoingAuctionData. Taps on the card, buy,
 * notify-me and limited-bidder controls are forwarded to onItemClickListeners, with the row's data
 * and the position it was bound at. The ArrayList is kept by reference, and its size drives
 * getItemCount.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.viewholder.NotifyMeViewHolder;

import java.util.ArrayList;

public class UpcomingAuctionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<OngoingAuctionData> auctionResponse;
    private Context context;
    onItemClickListeners onItemClickListeners;
    private static final int NOTIFY_ME = 0;
    private static final int NOTIFIED = 1;

    public UpcomingAuctionRecyclerAdapter(Context context, ArrayList<OngoingAuctionData> auctionResponse, onItemClickListeners onItemClickListeners) {
        this.context = context;
        this.auctionResponse = auctionResponse;
        this.onItemClickListeners = onItemClickListeners;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwrites the context given to the constructor with the RecyclerView's own context.
        // Later binds pass this one to the holder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_me_layout, parent, false);
        return new NotifyMeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final OngoingAuctionData upcomingResponse = auctionResponse.get(position);
        NotifyMeViewHolder notifyMeViewHolder = (NotifyMeViewHolder) holder;
        // The holder fills the row. The handlers below are then replaced on each bind, so they
        // capture this bind's auction and position.
        notifyMeViewHolder.onBind(context, upcomingResponse);

        notifyMeViewHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListeners.onCardClick(upcomingResponse, position);
            }
        });

        notifyMeViewHolder.getBtnBuy().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the price sent to buyItem is the seller product's price value as a String.
                // The live auctions adapter sends the user's MRP value instead.
                onItemClickListeners.buyItem(upcomingResponse.getSellerProduct().get_id(), upcomingResponse.getSellerProduct().getPrice().getValue() + "",
                        upcomingResponse.getSellerProduct().getPrice().getCurrency(), upcomingResponse.get_id(), position,
                        upcomingResponse.getProduct().getProductType(), upcomingResponse.getProduct().getName(), upcomingResponse);
            }
        });

        notifyMeViewHolder.getBtnNotifyMe().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the auction's startsAt string exactly as it is stored on the data.
                onItemClickListeners.notifyMe(upcomingResponse.get_id(), position, upcomingResponse.getProduct().getName(),
                        upcomingResponse.getProduct().getProductType(), upcomingResponse.getStartsAt());

            }
        });

        notifyMeViewHolder.getBtnLimitedBidder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListeners.onLimitedAuctionClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return auctionResponse.size();
    }

    /**
     * Callbacks the host implements for taps on an upcoming auction row.
     */
    public interface onItemClickListeners {
        void onCardClick(OngoingAuctionData data, int position);

        void buyItem(String productId,
                     String price, String currency,
                     String auctionId, int pos, String productType, String productName, OngoingAuctionData data);

        void notifyMe(String auctionId, int pos, String name, String productType, String startsAt);

        void onLimitedAuctionClick();
    }

}

/*
 * Binds a closed, out-of-stock auction into a row with the same product, final bid, timer badge,
 * winner line and images as the closed auction row, but with no purchase pricing, no per-bid
 * discount line and no local database check. The limited-auction icon depends only on the auction
 * type. getBtnBuy and getRoot_layout hand those views to the caller, and getResetTime formats the
 * timer figure.
 */
package com.belteren.main.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.OngoingAuctionData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ClosedOutOfStockViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout rlayout;
    private AppCompatImageView productImage;
    private ProgressBar progress;
    private RelativeLayout root_layout;
    private AppCompatImageView brandImage;
    private TextView productTitle;
    private TextView productPrice;
    private TextView tvBidTitle;
    private AppCompatButton btnBuy;
    private LinearLayout layTimerLogo;
    private TextView tvTimertext;
    private TextView tvTimertextTop;
    private AppCompatImageButton ivLimitedBidder;

    public ClosedOutOfStockViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        rlayout = view.findViewById(R.id.rlayout);
        productImage = view.findViewById(R.id.productImage);
        progress = view.findViewById(R.id.progress);
        brandImage = view.findViewById(R.id.brandImage);
        productTitle = view.findViewById(R.id.productTitle);
        productPrice = view.findViewById(R.id.productPrice);
        tvBidTitle = view.findViewById(R.id.tvBidTitle);
        btnBuy = view.findViewById(R.id.btnBuy);

        root_layout = view.findViewById(R.id.root_layout);
        layTimerLogo = view.findViewById(R.id.layTimerLogo);
        tvTimertext = view.findViewById(R.id.tvTimertext);
        tvTimertextTop = view.findViewById(R.id.tvTimertextTop);
        ivLimitedBidder = view.findViewById(R.id.ivLimitedBidder);
    }

    public AppCompatButton getBtnBuy() {
        return btnBuy;
    }

    public RelativeLayout getRoot_layout() {
        return root_layout;
    }

    public void onBind(Context context, OngoingAuctionData ongoingAuctionData) {
        productTitle.setText(ongoingAuctionData.getProduct().getName());
        // The price shown is the final bid value with the currency string in front, not the
        // product's list price.
        productPrice.setText(context.getString(R.string.Rs) + ongoingAuctionData.getBids().getBidValue());

        // Both branches make the badge visible and the threshold only picks the unit, so 45 reads
        // 45 SEC TIMER and 180 reads 3 MIN TIMER.
        if (ongoingAuctionData.getResetTime() >= 60) {
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " MIN TIMER");

        } else {
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " SEC TIMER");
        }

        // A null auction type is treated as a normal auction and hides the limited-bidder icon.
        if (ongoingAuctionData.getAuctionType() != null && ongoingAuctionData.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
            ivLimitedBidder.setVisibility(View.VISIBLE);

        } else {
            ivLimitedBidder.setVisibility(View.GONE);
        }
        // Winner must be non-null. A null username leaves the earlier title in place, while a
        // username that is blank after trimming is replaced by the full name.
        if (ongoingAuctionData.getWinner().getUsername() != null) {
            if (!TextUtils.isEmpty(ongoingAuctionData.getWinner().getUsername().trim())) {
                tvBidTitle.setText("Auction won by " + ongoingAuctionData.getWinner().getUsername());
            } else {
                tvBidTitle.setText("Auction won by " + ongoingAuctionData.getWinner().getFullname());
            }
        }


        // Only the first brand image is used, so the brand's image list must not be empty.
        Glide.with(context).load(ongoingAuctionData.getBrand().getImages().get(0)).fitCenter().into(brandImage);


        // The progress bar is hidden whether the product image loads or fails; returning false
        // leaves Glide to update the target as usual.
        Glide.with(context)
                .load(ongoingAuctionData.getProduct().getDisplayImage())

                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(productImage);


    }

    /**
     * Seconds below 60 are returned unchanged; from 60 up the value is divided by 60 and
     * truncated, so 90 becomes 1 and 150 becomes 2.
     */
    public String getResetTime(int resetTime) {
        if (resetTime < 60) {
            return String.valueOf(resetTime);
        }
        return String.valueOf(resetTime / 60);

    }

}

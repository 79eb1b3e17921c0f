/*
 * Binds one won-auction row: title, winning bid, either a checkout countdown or a buy-at-price
 * label, cart state from the local database, and brand and product images through Glide. onBind
 * runs for each row, and the root layout and checkout button are exposed so the caller can act on
 * them.
 */
package com.belteren.main.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.utils.DBManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Row for an auction this user won. Checkout is offered for 73 hours after the auction's last
 * update, as CloseAuctionsRecyclerAdapter counts them; an item already in the cart shows the
 * added-to-cart button instead.
 */
public class ClosedWinAuctionViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout root_layout;
    private AppCompatImageView productImage;
    private AppCompatImageView brandImage;
    private ProgressBar progress;
    private TextView productTitle;
    private TextView productPrice;
    private TextView tvBidTitle;
    private TextView tvCheckoutTime;
    private AppCompatButton btnProceedToCheckout;
    private AppCompatButton btnAddedCart;
    /**
     * DBManager and CommonUtils are made once per holder and reused across every bind as the row
     * is recycled.
     */
    private DBManager mydb;
    private CommonUtils utils;

    public ClosedWinAuctionViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        mydb = new DBManager(itemView.getContext());
        utils = new CommonUtils();
    }

    private void initView(View view) {
        root_layout = view.findViewById(R.id.root_layout);
        productImage = view.findViewById(R.id.productImage);
        brandImage = view.findViewById(R.id.brandImage);
        progress = view.findViewById(R.id.progress);
        productTitle = view.findViewById(R.id.productTitle);
        productPrice = view.findViewById(R.id.productPrice);
        tvBidTitle = view.findViewById(R.id.tvBidTitle);
        tvCheckoutTime = view.findViewById(R.id.tvCheckoutTime);
        btnProceedToCheckout = view.findViewById(R.id.btnProceedToCheckout);
        btnAddedCart = view.findViewById(R.id.btnAddedCart);
    }

    public RelativeLayout getRoot_layout() {
        return root_layout;
    }

    public AppCompatButton getBtnProceedToCheckout() {
        return btnProceedToCheckout;
    }

    /**
     * Both buttons and the countdown get their visibility set on every path, so a recycled holder
     * carries no state over from an earlier row.
     */
    public void onBind(Context context, OngoingAuctionData data, String userId) {
        productTitle.setText(data.getProduct().getName());
        // The winning bid
        productPrice.setText(context.getString(R.string.Rs) + data.getBids().getBidValue());
        tvBidTitle.setText("You won this auction");

        // Minutes left of the 73-hour window, at minute precision like the adapter's count
        long minutesLeft = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            // The converted updatedAt must match this pattern; if it doesn't, ParseException
            // leaves minutesLeft at 0 and the row shows the buy label.
            Date updated = sdf.parse(utils.parseDateToddMMMyyyy(utils.getUTCDateToISTDate(data.getUpdatedAt())));
            Calendar deadline = Calendar.getInstance();
            deadline.setTime(updated);
            // Example: an update at 10:00 AM gives a deadline three days later at 11:00 AM.
            deadline.add(Calendar.HOUR, 73);
            // Now is formatted and re-parsed so its seconds and milliseconds are cut off the same
            // way as the update time's.
            Date now = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            // Example: 90 minutes left gives minutesLeft 90 and "Checkout within 1h 30m"; past the
            // deadline it is zero or negative.
            minutesLeft = (deadline.getTimeInMillis() - now.getTime()) / (1000 * 60);
        } catch (ParseException e) {
            Log.e("ClosedWinAuction", e.getMessage());
        }

        // Zero counts as expired, the same as a failed parse.
        if (minutesLeft > 0) {
            tvCheckoutTime.setVisibility(View.VISIBLE);
            tvCheckoutTime.setText("Checkout within " + (minutesLeft / 60) + "h " + (minutesLeft % 60) + "m");
            btnProceedToCheckout.setText("Proceed to checkout");
        } else {
            tvCheckoutTime.setVisibility(View.GONE);
            // Past the window, the button offers the seller's price formatted by getFormatedAmount
            // instead of checkout.
            btnProceedToCheckout.setText("Buy for " + context.getString(R.string.Rs) + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue()));
        }

        mydb.open();
        // doesTableExist is checked first, so hasObject runs only when the table is there; a found
        // auction id swaps in the added-to-cart button.
        if (mydb.doesTableExist() && mydb.hasObject(data.get_id())) {
            btnProceedToCheckout.setVisibility(View.GONE);
            btnAddedCart.setVisibility(View.VISIBLE);
        } else {
            btnAddedCart.setVisibility(View.GONE);
            btnProceedToCheckout.setVisibility(View.VISIBLE);
        }

        // The brand needs at least one image; only the first is loaded.
        Glide.with(context).load(data.getBrand().getImages().get(0)).fitCenter().into(brandImage);

        // The spinner hides on success or failure; returning false from both lets Glide still set
        // the image or apply its own failure handling.
        Glide.with(context)
                .load(data.getProduct().getDisplayImage())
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
}

/*
 * Binds a closed auction into a row: the product title and final bid, a Buy button whose price
 * depends on whether the bid discount was availed, a timer badge, the winner line, a
 * struck-through price with an extra discount per bid, and the brand and product images. Which
 * buttons show also depends on the auction type, an app-wide first-time flag from BelterenApp, and
 * whether this auction's id is stored in a local DBManager table that the holder opens during the
 * bind. Getters hand the limited-bidder, Buy and root views to the caller.
 */
package com.belteren.main.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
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

import com.belteren.main.BelterenApp;
import com.belteren.main.R;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.utils.DBManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ClosedAuctionsViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout rlayout;
    private AppCompatImageView productImage;
    private ProgressBar progress;
    private RelativeLayout root_layout;
    private AppCompatImageView brandImage;
    private TextView productTitle;
    private TextView productPrice;
    private TextView tvBidTitle;
    private AppCompatButton btnBuyNow;
    private AppCompatButton btnLimitedBidder, btnAddedCart;
    private TextView as;
    private LinearLayout layTimerLogo;
    private TextView tvTimertext;
    private TextView tvTimertextTop;
    private DBManager mydb;
    private CommonUtils utils;
    private AppCompatImageButton ivLimitedBidder;

    public ClosedAuctionsViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        // The database helper is built from the item view's context, so the holder can look up
        // stored ids without being passed a Context.
        mydb = new DBManager(itemView.getContext());
        utils = new CommonUtils();
    }

    private void initView(View view) {
        rlayout = view.findViewById(R.id.rlayout);
        productImage = view.findViewById(R.id.productImage);
        progress = view.findViewById(R.id.progress);
        brandImage = view.findViewById(R.id.brandImage);
        productTitle = view.findViewById(R.id.productTitle);
        productPrice = view.findViewById(R.id.productPrice);
        tvBidTitle = view.findViewById(R.id.tvBidTitle);
        btnBuyNow = view.findViewById(R.id.btnBuyNow);
        as = view.findViewById(R.id.as);
        root_layout = view.findViewById(R.id.root_layout);
        btnAddedCart = view.findViewById(R.id.btnAddedCart);
        layTimerLogo = view.findViewById(R.id.layTimerLogo);
        tvTimertext = view.findViewById(R.id.tvTimertext);
        btnLimitedBidder = view.findViewById(R.id.btnLimitedBidder);
        tvTimertextTop = view.findViewById(R.id.tvTimertextTop);
        ivLimitedBidder = view.findViewById(R.id.ivLimitedBidder);
    }

    public AppCompatButton getBtnLimitedBidder() {
        return btnLimitedBidder;
    }

    public RelativeLayout getRoot_layout() {
        return root_layout;
    }

    public AppCompatButton getBtnBuyNow() {
        return btnBuyNow;
    }

    public void onBind(Context context, OngoingAuctionData ongoingAuctionData, String userId) {
        productTitle.setText(ongoingAuctionData.getProduct().getName());
        productPrice.setText(context.getString(R.string.Rs) + ongoingAuctionData.getBids().getBidValue());

        if (ongoingAuctionData.isBidDiscountAvailed()) {
            // When the discount was availed, the button shows the seller product's price,
            // otherwise the user's MRP; both are cut to an int before formatting, and the
            // non-breaking spaces keep the price and the percentage from breaking across lines.
            btnBuyNow.setText(Html.fromHtml("Buy for " + context.getString(R.string.Rs) + utils.getFormatedAmount(ongoingAuctionData.getSellerProduct().getPrice().getValue().intValue()) + "\u00A0" + " \u00A0" + "<font color='#929ECD'>" + ongoingAuctionData.getDiscount() + "% OFF" + "</font"));

        } else {
            btnBuyNow.setText(Html.fromHtml("Buy for " + context.getString(R.string.Rs) + utils.getFormatedAmount(ongoingAuctionData.getUsersMRP().getValue().intValue()) + "\u00A0" + " \u00A0" + "<font color='#929ECD'>" + ongoingAuctionData.getDiscount() + "% OFF" + "</font"));

        }

        // A null auction type counts as not limited. For a limited auction the badge icon always
        // shows, and while the first-time flag is set, the limited-bidder button takes the Buy
        // button's place without the database being checked.
        if (ongoingAuctionData.getAuctionType() != null && ongoingAuctionData.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
            ivLimitedBidder.setVisibility(View.VISIBLE);
            if (BelterenApp.getInstance().isFirstTimeLB()) {
                btnLimitedBidder.setVisibility(View.VISIBLE);
                btnBuyNow.setVisibility(View.GONE);
            } else {
                btnLimitedBidder.setVisibility(View.GONE);
                mydb.open();
                // Button visibility changes only when the table exists; if this auction's id is
                // stored, the added-to-cart button replaces the Buy button.
                if (mydb.doesTableExist()) {
                    if (mydb.hasObject(ongoingAuctionData.get_id())) {
                        btnBuyNow.setVisibility(View.GONE);
                        btnAddedCart.setVisibility(View.VISIBLE);
                    } else {
                        btnAddedCart.setVisibility(View.GONE);
                        btnBuyNow.setVisibility(View.VISIBLE);

                    }
                }

            }
        } else {
            // Auctions that are not limited hide both limited-bidder views and then follow the
            // same stored-id rule as above.
            btnLimitedBidder.setVisibility(View.GONE);
            ivLimitedBidder.setVisibility(View.GONE);
            mydb.open();
            if (mydb.doesTableExist()) {
                if (mydb.hasObject(ongoingAuctionData.get_id())) {
                    btnBuyNow.setVisibility(View.GONE);
                    btnAddedCart.setVisibility(View.VISIBLE);
                } else {
                    btnAddedCart.setVisibility(View.GONE);
                    btnBuyNow.setVisibility(View.VISIBLE);

                }
            }

        }


        // The unit follows the same 60-second threshold that getResetTime uses: 45 gives 45 SEC
        // TIMER, and 150 gives 2 MIN TIMER because the minutes are truncated.
        if (ongoingAuctionData.getResetTime() >= 60) {
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " MIN TIMER");

        } else {
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " SEC TIMER");
        }


        // Winner must be non-null. A null username leaves the title as it was, and a username that
        // is blank after trimming falls back to the full name.
        if (ongoingAuctionData.getWinner().getUsername() != null) {
            if (!TextUtils.isEmpty(ongoingAuctionData.getWinner().getUsername().trim())) {
                tvBidTitle.setText("Auction won by " + ongoingAuctionData.getWinner().getUsername());
            } else {
                tvBidTitle.setText("Auction won by " + ongoingAuctionData.getWinner().getFullname());
            }
        }


        // The struck-through price line is hidden when no bids were placed or when the bid
        // discount was availed.
        if (ongoingAuctionData.getBidCount() == 0) {


            as.setVisibility(View.GONE);
        } else {
            if (ongoingAuctionData.isBidDiscountAvailed()) {

                as.setVisibility(View.GONE);
            } else {
                as.setVisibility(View.VISIBLE);
                String price = ongoingAuctionData.getSellerProduct().getPrice().getValue() + "";
                // Each placed bid is worth 2 off the price
                int additionalOff = ongoingAuctionData.getBidCount() * 2;
                // With 5 bids the line reads the struck seller price, then Additional, the
                // currency and 10 off, and then for placing 5 bids.
                as.setText(Html.fromHtml("<strike> " + context.getString(R.string.Rs) + price + " </strike>" + "\u00A0" + " Additional " + "<font color='#247A50'>" + context.getString(R.string.Rs) + additionalOff + " off" + " </font><font color='#000000'>for placing " + ongoingAuctionData.getBidCount() + " bids" + "</font>"));
            }
        }


        // Expects at least one brand image and loads only the first; an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        Glide.with(context).load(ongoingAuctionData.getBrand().getImages().get(0)).fitCenter().into(brandImage);


        // The listener hides the progress bar both when the image loads and when it fails;
        // returning false lets Glide still handle the target as usual.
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
     * Returns the reset time as text, in seconds below 60 and in whole minutes from 60 up, using
     * integer division: 59 gives 59, 60 gives 1 and 119 gives 1.
     */
    public String getResetTime(int resetTime) {
        if (resetTime < 60) {
            return String.valueOf(resetTime);
        }
        return String.valueOf(resetTime / 60);

    }

}

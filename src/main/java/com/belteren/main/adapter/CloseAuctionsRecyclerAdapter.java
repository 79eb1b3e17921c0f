/*
 * Shows closed auctions in one of three row layouts, chosen for each item by getItemViewType: out
 * of stock, won by the user whose id is given, or plain closed. onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder binds the matching holder and wires its buttons to
 * onItemClickListener, mostly to onProceedToCheckout with a row type string and an hours value.
 * For a won auction, the checkout tap first works out how many whole hours remain before a
 * deadline 73 hours after the auction's update time. The context used by every bind is taken from
 * the parent in onCreateViewHolder, so binds rely on a create having run first.
 */
package com.belteren.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.viewholder.ClosedAuctionsViewHolder;
import com.belteren.main.viewholder.ClosedOutOfStockViewHolder;
import com.belteren.main.viewholder.ClosedWinAuctionViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CloseAuctionsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FragmentActivity activity;
    ArrayList<OngoingAuctionData> auctionResponse;
    /**
     * Set from the parent view in onCreateViewHolder, not in the constructor; it stays null until
     * the first row is created.
     */
    private Context context;
    private onItemClickListener clickListener;
    /**
     * Date helpers used only by the win checkout tap to convert and reformat the update time.
     */
    private CommonUtils utils;
    /**
     * The view types getItemViewType returns and onCreateViewHolder and onBindViewHolder switch on.
     */
    private static final int CLOSED = 0;
    private static final int WIN = 1;
    private static final int OUT_OF_STOCK = 2;
    private List<String> stringList;
    private String userId = "";
    /**
     * Written by each win checkout tap and passed on right after. If parsing fails, the value left
     * by the previous tap, or 0, is sent instead.
     */
    private int hours = 0;

    public CloseAuctionsRecyclerAdapter(FragmentActivity activity, ArrayList<OngoingAuctionData> auctionResponse, String userId, onItemClickListener clickListener) {
        this.activity = activity;
        this.auctionResponse = auctionResponse;
        this.userId = userId;
        this.clickListener = clickListener;
        utils = new CommonUtils();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Taking the context here means onBindViewHolder, which runs only after a holder exists,
        // always sees it set.
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = null;

        // Any other viewType would leave viewHolder null. getItemViewType only returns these three.
        switch (viewType) {
            case CLOSED:
                v = layoutInflater.inflate(R.layout.product_close_card, parent, false);
                viewHolder = new ClosedAuctionsViewHolder(v);
                break;
            case WIN:
                v = layoutInflater.inflate(R.layout.win_auction_layout, parent, false);
                viewHolder = new ClosedWinAuctionViewHolder(v);
                break;
            case OUT_OF_STOCK:
                v = layoutInflater.inflate(R.layout.out_of_stock_auctions_layout, parent, false);
                viewHolder = new ClosedOutOfStockViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is read by position, and its type comes from the holder, which getItemViewType
        // set for that same position.
        OngoingAuctionData data = auctionResponse.get(position);

        switch (holder.getItemViewType()) {
            case CLOSED:
                ClosedAuctionsViewHolder closedAuctionsViewHolder = (ClosedAuctionsViewHolder) holder;
                closedAuctionsViewHolder.onBind(context, data, userId);
                closedAuctionsViewHolder.getRoot_layout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCardClick(data, false);
                    }
                });

                closedAuctionsViewHolder.getBtnBuyNow().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a bid discount the seller product's price is sent, otherwise the
                        // user's MRP. The currency comes from the seller product either way, and
                        // hours is 0 for a closed row.
                        if (data.isBidDiscountAvailed())
                            clickListener.onProceedToCheckout(data.get_id(), data.getSellerProduct().get_id(), String.valueOf(data.getSellerProduct().getPrice().getValue()), data.getSellerProduct().getPrice().getCurrency(), position, data.isBidDiscountAvailed(), "closed", 0);
                        else
                            clickListener.onProceedToCheckout(data.get_id(), data.getSellerProduct().get_id(), String.valueOf(data.getUsersMRP().getValue()), data.getSellerProduct().getPrice().getCurrency(), position, data.isBidDiscountAvailed(), "closed", 0);
                    }
                });

                closedAuctionsViewHolder.getBtnLimitedBidder().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onLimitedAuctionClick();
                    }
                });
                break;
            case WIN:
                ClosedWinAuctionViewHolder closedWinAuctionViewHolder = (ClosedWinAuctionViewHolder) holder;
                closedWinAuctionViewHolder.onBind(context, data, userId);
                closedWinAuctionViewHolder.getRoot_layout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCardClick(data, true);
                    }
                });

                closedWinAuctionViewHolder.getBtnProceedToCheckout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {
                            // CommonUtils converts the update time from UTC to IST and reformats
                            // it. sdf can only parse the result if it starts in the dd-MMM-yyyy
                            // h:mm a form, and any ParseException skips the hour count.
                            String parseISTDate = utils.getUTCDateToISTDate(data.getUpdatedAt());
                            String dateToString = utils.parseDateToddMMMyyyy(parseISTDate);
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
                            Date currentIstDate = sdf.parse(dateToString);
                            // The checkout deadline falls 73 hours after the update time.
                            Date winnerDate = addHoursToJavaUtilDate(currentIstDate, 73);
                            String dateString = dateToString(winnerDate);
                            // The current time goes through the same format and back, which drops
                            // seconds and milliseconds so both dates are compared at minute
                            // precision.
                            Date current = sdf.parse(sdf.format(cal.getTime()));
                            long mills = winnerDate.getTime() - current.getTime();
                            // Example: 80 hours left gives mills 288,000,000, Days 3 and Hours 8,
                            // and 80 hours are passed on.
                            int Days = (int) (mills / (1000 * 60 * 60 * 24));
                            // Integer division truncates toward zero, so a passed deadline gives a
                            // negative count: 5 hours late gives Days 0, Hours -5 and hours -5.
                            int Hours = (int) ((mills - (1000L * 60 * 60 * 24 * Days)) / (1000 * 60 * 60));
                            hours = Days * 24 + Hours;
                            Log.d("Time Left", hours + "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Checkout is reported first, then navigateToCart, with rowType win and
                        // the hours just worked out.
                        clickListener.onProceedToCheckout(data.get_id(), data.getSellerProduct().get_id(), String.valueOf(data.getSellerProduct().getPrice().getValue()), data.getSellerProduct().getPrice().getCurrency(), position, data.isBidDiscountAvailed(), "win", hours);
                        clickListener.navigateToCart(data);
                    }
                });
                break;
            case OUT_OF_STOCK:
                ClosedOutOfStockViewHolder outOfStockViewHolder = (ClosedOutOfStockViewHolder) holder;
                outOfStockViewHolder.onBind(context, data);
                outOfStockViewHolder.getRoot_layout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCardClick(data, false);
                    }
                });

                outOfStockViewHolder.getBtnBuy().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An out-of-stock row always sends the user's MRP, whatever
                        // isBidDiscountAvailed says, and hours 0.
                        clickListener.onProceedToCheckout(data.get_id(), data.getSellerProduct().get_id(), String.valueOf(data.getUsersMRP().getValue()), data.getSellerProduct().getPrice().getCurrency(), position, data.isBidDiscountAvailed(), "OutOfStock", 0);
                    }
                });
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Starts at 0, the same value as CLOSED, and each branch overwrites it.
        int viewType = 0;

        // The checks run in order, so an auction with inventory 0 shows as out of stock even when
        // the user holds the bid. Otherwise a bid whose user id equals userId, ignoring case,
        // makes the row a win.
        if (auctionResponse.get(position).getInventory().equalsIgnoreCase("0")) {
            viewType = OUT_OF_STOCK;
        } else if (auctionResponse.get(position).getBids().getUserId().equalsIgnoreCase(userId)) {
            viewType = WIN;
        } else {
            viewType = CLOSED;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return auctionResponse.size();
    }

    public interface onItemClickListener {
        void onCardClick(OngoingAuctionData data, boolean isWinner);

        void onProceedToCheckout(String auctionId, String sellerProductId, String price, String currency, int position, boolean isBidDiscountAvailed, String rowType, int hours);

        void navigateToCart(OngoingAuctionData data);

        void onLimitedAuctionClick();

    }

    /**
     * Rebinds one row, so its holder's onBind runs again with the item's current data.
     */
    public void addedToCart(int position) {
        notifyItemChanged(position);
    }

    /**
     * Calendar.add rolls across days and months, so 10:00 AM plus 73 hours gives 11:00 AM three
     * days later.
     */
    public Date addHoursToJavaUtilDate(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, hours);
        return calendar.getTime();
    }

    /**
     * Formats with the same pattern as sdf in the checkout tap and also prints the result to
     * standard output.
     */
    private String dateToString(Date date) {
        String dateformat = "dd-MMM-yyyy h:mm a";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat);

        String formattedDate = simpleDateFormat.format(date);
        System.out.println("Current Date Time : " + formattedDate);

        return formattedDate;
    }
}

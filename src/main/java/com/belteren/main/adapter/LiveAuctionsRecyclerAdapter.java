/*
 * Shows live auctions in a RecyclerView, one PlacebidViewHolder per entry, and forwards each
 * button tap on a row to the OnitemClickListener along with that row's data and position. The list
 * passed to the constructor is kept by reference and changed in place. updateBid applies bid and
 * close messages that arrive as JSON strings, and removeItem drops a finished auction; both then
 * notify the RecyclerView. stopTimer stores a connection flag that each later bind passes to the
 * holder. showAnimation and showReverseAnim swap a row's bid controls after a 150 ms animation,
 * and they need a Context that is an Activity.
 */
package com.belteren.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.viewholder.PlacebidViewHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveAuctionsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OngoingAuctionData> auctionList;
    private Context context;
    /**
     * Compared, ignoring case, with the bidder id in updateBid. Only a match updates this row's
     * MRP, discount and realized/unrealized counts.
     */
    private String user_Id;

    private float oldBidByMe = 0;
    private float oldBidByOther = 0;

    /**
     * Callbacks the host implements. Each receives the tapped row's auction data and, where
     * present, the adapter position it was bound at.
     */
    public interface OnitemClickListener {

        void onCardClick(OngoingAuctionData data, int position);

        void onAutoBidClicked(int maxAutoBid, String auctionId, int realized, int unrealized, OngoingAuctionData data);

        void onSubmitBid(String auctionId, int position, OngoingAuctionData data);

        void buyItem(String productId,
                     String price, String currency,
                     String auctionId, int position, String productType, String productName, OngoingAuctionData data);

        void onLimitedBidClicked(OngoingAuctionData data);

         void onBidComplete(String auctionId,int position);

        void onLimitedBidBlock();
    }

    private OnitemClickListener onitemClickListener;


    /**
     * Starts false and is changed only by stopTimer. Each bind hands it to the holder's onNewBind.
     */
    private boolean isConnected = false;

    public LiveAuctionsRecyclerAdapter(Context context, OnitemClickListener onitemClickListener, List<OngoingAuctionData> auctionList, String user_id) {
        this.context = context;
        this.auctionList = auctionList;
        this.onitemClickListener = onitemClickListener;
        this.user_Id = user_id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_card, parent, false);
        // Each holder gets the same listener the adapter forwards taps to.
        return new PlacebidViewHolder(view, onitemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PlacebidViewHolder baseViewHolder = (PlacebidViewHolder) holder;
        final OngoingAuctionData data = auctionList.get(position);
        // The holder fills the row from the data and the connection flag. The click handlers below
        // are then replaced on every bind, so they capture this bind's data and position.
        baseViewHolder.onNewBind(context, data, position, isConnected);

        baseViewHolder.getCardlayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onitemClickListener.onCardClick(data, position);
            }
        });

        // The animated and the plain auto-bid buttons send the same onAutoBidClicked call, with
        // the auction's max auto bids and its realized and unrealized counts.
        baseViewHolder.getBtnAutoBidderAnimate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClickListener.onAutoBidClicked(data.getMaxAutoBids(), data.get_id(), data.getBidTypes().getRealized(),
                        data.getBidTypes().getUnrealized(), data);
            }
        });
        baseViewHolder.getBtnAutoBid().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClickListener.onAutoBidClicked(data.getMaxAutoBids(), data.get_id(), data.getBidTypes().getRealized(),
                        data.getBidTypes().getUnrealized(), data);
            }
        });

        // Both confirm buttons, plain and auto, submit through onSubmitBid with the auction id and
        // this row's position.
        baseViewHolder.getBtnConfirmBid().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String auction_id = data.get_id();
                onitemClickListener.onSubmitBid(auction_id, position, data);
            }
        });

        baseViewHolder.getBtnConfirmBidAuto().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String auction_id = data.get_id();
                onitemClickListener.onSubmitBid(auction_id, position, data);
            }
        });

        baseViewHolder.getBtnBuy().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price handed to buyItem is the user's MRP value turned into a String, not
                // the seller product's price.
                onitemClickListener.buyItem(data.getSellerProduct().get_id(), data.getUsersMRP().getValue() + "", data.getSellerProduct().getPrice().getCurrency(),
                        data.get_id(), position, data.getProduct().getProductType(), data.getProduct().getName(), data);
            }
        });

        baseViewHolder.getBtnLimitedBidder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClickListener.onLimitedBidClicked(data);
            }
        });

        baseViewHolder.getBtnNoNewBidder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClickListener.onLimitedBidBlock();
            }
        });
    }

    @Override
    public int getItemCount() {
        return auctionList.size();
    }


    /**
     * Rebinds only that row, so its holder can show the changed state.
     */
    public void addedToCart(int position) {
        notifyItemChanged(position);
    }

    /**
     * Parses a live bid message. A null message is ignored. Any JSONException is logged and
     * applies nothing more from the message.
     */
    public void updateBid(String data) {
        if (data != null) {

            try {
                Log.e("===SERVER===", data);
                JSONObject jsonObject = new JSONObject(data);
                // The "type" object carries the status and id that decide between the close path
                // and the bid path.
                JSONObject bidsObject = jsonObject.getJSONObject("type");
                String status = bidsObject.getString("status");
                String closedId = bidsObject.getString("_id");

                // A "closed" status removes the auction whose id matches "_id", ignoring case, and
                // then refreshes the whole list.
                if (status.equalsIgnoreCase("closed")) {
                    try {
                        if (!auctionList.isEmpty()) {
                            if (closedId != null) {
                                for (int x = 0; x < auctionList.size(); x++) {
                                    if (auctionList.get(x).get_id().equalsIgnoreCase(closedId)) {
                                        auctionList.remove(x);
                                        notifyItemRemoved(x);
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        Log.e("ERROR", e.getMessage());
                    }
                    notifyDataSetChanged();
                } else {
                    // Every key read here and for the winner, MRP, price, discount and resetTime
                    // is required. All of them are read before the loop, so a message missing any
                    // of them throws and leaves the list untouched.
                    String bidValue = bidsObject.getString("bidValue");
                    String userID = bidsObject.getString("userId");
                    String auctionId = bidsObject.getString("auctionId");
                    String createdAt = bidsObject.getString("createdAt");
                    String updatedAt = bidsObject.getString("updatedAt");

                    JSONObject winnerDataObject = jsonObject.getJSONObject("winner");
                    String unique_userName = winnerDataObject.getString("username");
                    JSONObject fullNameobj = winnerDataObject.getJSONObject("fullname");
                    String firstNameStr = fullNameobj.getString("firstName");
                    String lastNameStr = fullNameobj.getString("lastName");

                    JSONObject usersMrpOBJ = jsonObject.getJSONObject("usersMRP");
                    int usersMrpValue = usersMrpOBJ.getInt("value");

                    JSONObject productOBJ = jsonObject.getJSONObject("sellerProductprice");
                    int PriceValue = productOBJ.getInt("value");

                    String discountStr = jsonObject.getString("discount");

                    int resetTime = jsonObject.getInt("resetTime");

                    // Entries match when auctionId equals their id, ignoring case. A matching
                    // entry whose bids object is null gets no updates.
                    for (int x = 0; x < auctionList.size(); x++) {
                        if (auctionId.equalsIgnoreCase(auctionList.get(x).get_id())) {
                            if (auctionList.get(x).getBids() != null) {

                                auctionList.get(x).getBids().setBidValue(bidValue);
                                auctionList.get(x).getBids().setUserId(userID);
                                auctionList.get(x).getBids().setUpdatedAt(updatedAt);
                                auctionList.get(x).getBids().setCreatedAt(createdAt);
                                auctionList.get(x).setResetTime(resetTime);
                                auctionList.get(x).setIsxmppCall(true);

                                // The limit flag changes only when the message carries
                                // "hasLimitReached"; otherwise the row keeps its earlier value.
                                if (jsonObject.has("hasLimitReached")) {
                                    boolean hasLimitReached = jsonObject.getBoolean("hasLimitReached");
                                    auctionList.get(x).setLimitReached(hasLimitReached);
                                }

                                // A non-empty username is stored on the winner. Otherwise the full
                                // name is built as first + " " + last, so "Ann" and "Lee" give
                                // "Ann Lee".
                                if (unique_userName != null) {
                                    if (!TextUtils.isEmpty(unique_userName)) {
                                        auctionList.get(x).getWinner().setUsername(unique_userName);
                                    } else {
                                        auctionList.get(x).getWinner().setFullname(firstNameStr + " " + lastNameStr);
                                    }
                                }

                                if (user_Id.equalsIgnoreCase(userID)) {
                                    auctionList.get(x).getUsersMRP().setValue(usersMrpValue);
                                    auctionList.get(x).setDiscount(discountStr);

                                    // Realized and unrealized counts are taken only for this
                                    // user's own "winning" bid that carries "unrealized". When
                                    // "unrealized" is present, "realized" must be present too.
                                    if (status.equalsIgnoreCase("winning")) {
                                        if (bidsObject.has("unrealized")) {
                                            int unrealizedValue = bidsObject.getInt("unrealized");
                                            int realizedValue = bidsObject.getInt("realized");
                                            auctionList.get(x).getBidTypes().setRealized(realizedValue);
                                            auctionList.get(x).getBidTypes().setUnrealized(unrealizedValue);
                                        }
                                    }
                                }

                            }
                        }
                        // This sits inside the loop, so the full refresh runs once per list entry,
                        // matched or not.
                        notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("ERROR IN XMPP", e.getMessage());
            }

        }
    }


    /**
     * pos must be a valid index. The get below runs outside the try, so a bad pos throws to the
     * caller.
     */
    public void removeItem(String unqId, int pos) {
        auctionList.get(pos).setBidFinsih(true);

        if (auctionList.get(pos).isBidFinsih()) {
            try {
                if (!auctionList.isEmpty()) {
                    if (unqId != null) {

                        // Removes each entry whose id equals unqId, ignoring case, and notifies
                        // the RecyclerView of each removal.
                        for (int x = 0; x < auctionList.size(); x++) {
                            if (auctionList.get(x).get_id().equalsIgnoreCase(unqId)) {
                                auctionList.remove(x);
                                notifyItemRemoved(x);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
            }
        }
    }

    private int getCategoryPos(String id) {
        return auctionList.indexOf(id);
    }


    /**
     * Returns a new Date shifted by the given minutes and leaves the input Date unchanged.
     * Calendar carries the overflow, so 10:55 plus 10 gives 11:05, and negative minutes move back.
     */
    public Date addMinutesToJavaUtilDate(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    public void showAnimation(Context context, LinearLayout btn_place_bid, AppCompatButton btnOpenBidPlace, AppCompatButton confirmBid
            , AppCompatImageButton imgClose, LinearLayout btn_shopping, AppCompatButton btnAddtoCart) {
        // Stretches the place-bid view horizontally from 1x to 1.5x while the height stays the
        // same. The pivot is 1.5 times the view's own width on x and its middle on y.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.5f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);     // animation duration in milliseconds

        btn_place_bid.startAnimation(anim);
        // The 150 ms delay matches the animation length, so the views are swapped once it ends.
        // The cast needs an Activity context, and new Handler() needs a thread with a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the swap only the confirm and close controls are visible;
                        // open-bid, place-bid, shopping and add-to-cart are hidden.
                        btnOpenBidPlace.setVisibility(View.GONE);
                        btn_place_bid.setVisibility(View.GONE);
                        confirmBid.setVisibility(View.VISIBLE);
                        imgClose.setVisibility(View.VISIBLE);
                        btn_shopping.setVisibility(View.GONE);
                        btnAddtoCart.setVisibility(View.GONE);
                    }
                });
            }
        }, 150);


    }

    public void showReverseAnim(Context context, LinearLayout btn_place_bid, AppCompatButton btnOpenBidPlace, AppCompatButton confirmBid
            , AppCompatImageButton imgClose, LinearLayout btn_shopping, AppCompatButton btnAddtoCart) {
        // The start and end scales are both 1, so this animation changes no size and only spans
        // the 150 ms before the swap.
        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);     // animation duration in milliseconds

        confirmBid.startAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores place-bid and shopping, and hides confirm, close and open-bid.
                        // Add-to-cart keeps whatever visibility it had.
                        confirmBid.setVisibility(View.GONE);
                        btn_place_bid.setVisibility(View.VISIBLE);
                        imgClose.setVisibility(View.GONE);
                        btn_shopping.setVisibility(View.VISIBLE);
                        btnOpenBidPlace.setVisibility(View.GONE);
                    }
                });
            }
        }, 150);


    }

    /**
     * Stores the connection state and rebinds every row, so each holder gets the new flag through
     * onNewBind.
     */
    public void stopTimer(boolean connection) {
        isConnected = connection;
        notifyDataSetChanged();
    }
}

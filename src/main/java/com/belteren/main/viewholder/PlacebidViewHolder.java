/*
 * Binds one live-auction card in a RecyclerView list and drives its bid controls, count-downs and
 * small animations. onNewBind picks one of three states from the bound OngoingAuctionData: this
 * user leads, another user leads, or no bid yet. It sets the buttons for that state and starts a
 * CountDownTimer that ends a reset period after the last bid. Two timer fields are shared by
 * several methods: timer counts down the "Winning in" label while this user leads, and timer1
 * counts down the place-bid button otherwise; each start, and each rebind, cancels the one it
 * replaces. Taps reach onClick, which swaps the visible buttons after short animations, some
 * finished in Handler-posted steps that cast the context to Activity; helpers at the end convert
 * times, densities and percentages.
 */
package com.belteren.main.viewholder;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.BelterenApp;
import com.belteren.main.R;
import com.belteren.main.adapter.LiveAuctionsRecyclerAdapter;
import com.belteren.main.adapter.ToolbarTipCompleteEvent;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.SharedPreference;
import com.belteren.main.views.BidPlaceButtonView;
import com.belteren.main.views.ButtonAutoBid;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tooltip.OnDismissListener;
import com.tooltip.Tooltip;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The list reuses one holder for many auctions as it scrolls, so every state field below belongs
 * to whichever auction was bound last.
 */
public class PlacebidViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView productTitle;
    private TextView productPrice;
    private TextView tvBidTitle;
    private AppCompatImageView productImage;
    private AppCompatImageView brandImage;
    private AppCompatImageButton btnClose;
    private AppCompatButton btnConfirmBid;
    /**
     * Compound button: its inner button (getBtnPlaceBid) gets the count-down backgrounds,
     * getTvCountTimer holds the time text, getProgressBar is the connecting spinner and
     * getBtnTitle the label; setEnabled and setBackgroundResource called on btnPlaceBid itself act
     * on the outer view.
     */
    private BidPlaceButtonView btnPlaceBid;
    private ProgressBar progressBar;
    private RelativeLayout root_layout;
    private LinearLayout btnBuy;
    private TextView tvBuyPrice;
    private TextView tvDiscountPrice;
    private AppCompatButton btnBidPlaced;
    private AppCompatButton btnAddedCart;
    private LinearLayout layTimerLogo;
    private TextView tvCountTimer;
    /**
     * tvTimertextTop carries the reset-period label such as "30 SEC TIMER", written by every
     * branch of onNewBind.
     */
    private TextView tvTimertext,tvTimertextTop;
    private ImageButton btnAutoBidClose;
    /**
     * Auto-bid panel, opened by showConfirmAutoBidAnim and closed by animClose together with
     * btnAutoBidClose.
     */
    private LinearLayout layAutoBid;
    private AppCompatButton btnConfirmBidAuto;
    private LinearLayout layConfirmBid;
    /**
     * btnAutoBidderAnimate is the view animateAutoBidder slides left and animClose moves back;
     * btnAutoBid below is the "N bids left" badge.
     */
    private ButtonAutoBid btnAutoBidderAnimate;
    private ButtonAutoBid btnAutoBid;
    /**
     * Drives the "Winning in" label from showTimer; cancelled by onNewBind and by each new
     * showTimer call.
     */
    private CountDownTimer timer;
    /**
     * Drives the count-down text inside btnPlaceBid; showTimer1, showTimerLB and showTimerLB1 all
     * store their timer here and cancel the previous one, so starting any of them stops whichever
     * was running.
     */
    private CountDownTimer timer1;
    private Context mContext;
    private ObjectAnimator objectAnimator;
    private float fsellingPrice = 0;
    private float fproductPrice = 0;
    private CommonUtils utils;
    /**
     * Plays the price-drop tune; playSound swaps in a fresh player when a play is still running.
     */
    private  MediaPlayer mediaPlayer;
    /**
     * Both are read once in the constructor; user_Id is compared with the leading bid's user id to
     * decide whether this user leads.
     */
    private String access_token = "",user_Id="";
    private SharedPreference preference;
    private TextView tvTestAuction;
    private float oldBidByMe = 0;
    private float oldBidByOther = 0;
    /**
     * Auction bound last by onNewBind. onClick, animClose, showReverseAnim and the isAutoBidder
     * checks in the onFinish handlers read this field, so they act on the current auction even
     * inside a timer built for an earlier bind.
     */
    private OngoingAuctionData ongoingAuctionData;
    private boolean isMyBidFinished ,isOutBidFinished =false;
    /**
     * Last price shown to this user. It is seeded from the data only while it is 0; on an
     * xmpp-driven bind it is reloaded from the "oldUserMRP" preference, and an empty stored value
     * resets it to 0, meaning no earlier price.
     */
    private int oldUserMRP= 0;
    private Tooltip mTooltip;
    /**
     * Loaded once per holder from the app's assets and handed to every tooltip this holder shows.
     */
    Typeface font ;
    private int soundID = 0;
    private String buyForPrice = "";
    private TextView tvPlace;
    private AppCompatImageButton ivLimitedBidder;
    private AppCompatButton btnLimitedBidder;
    private AppCompatButton btnNoNewBidder;
    private DBManager mydb;
    /**
     * Tooltip copy written as HTML; callers pass it through Html.fromHtml(...).toString(), which
     * keeps the words and the line break from the br tag but drops the size, colour and bold
     * markup.
     */
    private static String text = "<font size='14'color=\"#FFFFFF\"><b> Place a bid </b></font>"
            + "<br>"
            + "<font size='10' color=\"#929ECD\"> Each bid raises the auction price by </font>"
            +"<font size='10' color=\"#FFFFFF\">10 paise </font>"
            + "<font size='10' color=\"#929ECD\">and resets the timer </font>";


    /**
     * Views are looked up first, because the listener registrations below need btnPlaceBid,
     * btnClose and btnAutoBidClose to be set. Only those three views get this holder as their
     * click listener. The token and user id are read once here, so a later change in preferences
     * reaches only holders created afterwards.
     */
    public PlacebidViewHolder(View itemView, final LiveAuctionsRecyclerAdapter.OnitemClickListener listener) {
        super(itemView);
        mContext = itemView.getContext();
        initView(itemView);
        // One player per holder, created up front so playSound always has a player to start or
        // replace.
        mediaPlayer = MediaPlayer.create(itemView.getContext(),R.raw.price_drop_tune);
        btnPlaceBid.setOnClickListener(PlacebidViewHolder.this);
        btnClose.setOnClickListener(PlacebidViewHolder.this);
        btnAutoBidClose.setOnClickListener(PlacebidViewHolder.this);
        utils=new CommonUtils();
        preference=new SharedPreference();
        access_token = preference.getValue(itemView.getContext(),"access_token");
        user_Id = preference.getValue(itemView.getContext(),"user_id");
        font = Typeface.createFromAsset(itemView.getContext().getAssets(), "dmsans_regular.ttf");
        // On gaining focus, for example through keyboard or D-pad navigation, the card fires its
        // own performClick, so focus runs the same click listener a tap would.
        root_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    v.performClick();
                }
            }
        });

    }

    /**
     * Every id must exist in the item layout; findViewById returns null for a missing one, and the
     * first later call on that field throws.
     */
    private void initView(View view) {
        productImage = view.findViewById(R.id.productImage);
        brandImage = view.findViewById(R.id.brandImage);
        productTitle = view.findViewById(R.id.productTitle);
        productPrice = view.findViewById(R.id.productPrice);
        tvBidTitle = view.findViewById(R.id.tvBidTitle);
        btnClose = view.findViewById(R.id.btn_Close);
        btnConfirmBid = view.findViewById(R.id.btn_Confirm_bid);
        progressBar = view.findViewById(R.id.progress);
        btnBuy = view.findViewById(R.id.btnBuy);
        btnPlaceBid= view.findViewById(R.id.btnPlaceBid);
        root_layout= view.findViewById(R.id.root_layout);
        tvBuyPrice= view.findViewById(R.id.tvBuyPrice);
        tvDiscountPrice= view.findViewById(R.id.tvDiscountPrice);
        btnBidPlaced = view.findViewById(R.id.btnBidPlaced);
        btnAddedCart = view.findViewById(R.id.btnAddedCart);
        layTimerLogo= view.findViewById(R.id.layTimerLogo);
        tvTimertext= view.findViewById(R.id.tvTimertext);
        // Field and id names cross here: btnAutoBidClose is R.id.btnClose, while btnClose is
        // R.id.btn_Close; onClick switches on the ids, so keep both in step when renaming either.
        btnAutoBidClose= view.findViewById(R.id.btnClose);
        layAutoBid= view.findViewById(R.id.layAutoBid);
        btnConfirmBidAuto= view.findViewById(R.id.btnConfirmBidAuto);
        layConfirmBid= view.findViewById(R.id.layConfirmBid);
        btnAutoBidderAnimate= view.findViewById(R.id.btnAutoBidderAnimate);
        btnAutoBid= view.findViewById(R.id.btnAutoBid);
        tvPlace= view.findViewById(R.id.tvPlace);
        tvTestAuction= view.findViewById(R.id.tvTestAuction);
        tvTimertextTop= view.findViewById(R.id.tvTimertextTop);
        ivLimitedBidder=view.findViewById(R.id.ivLimitedBidder);
        btnLimitedBidder =view.findViewById(R.id.btnLimitedBidder);
        btnNoNewBidder =view.findViewById(R.id.btnNoNewBidder);
    }

    public AppCompatButton getBtnLimitedBidder() {
        return btnLimitedBidder;
    }

    public AppCompatButton getBtnNoNewBidder() {
        return btnNoNewBidder;
    }

    public LinearLayout getBtnBuy() {
        return btnBuy;
    }

    public CountDownTimer getTimer() {
        return timer;
    }

    /**
     * Replaces the stored timer without cancelling the old one; onNewBind cancels whatever is
     * stored here on the next bind.
     */
    public void setTimer(CountDownTimer timer) {
        this.timer = timer;
    }

    public AppCompatButton getBtnBidPlaced() {
        return btnBidPlaced;
    }

    /**
     * Returns root_layout, the card whose background blink and noblink change.
     */
    public RelativeLayout getCardlayout() {
        return root_layout;
    }

    public AppCompatButton getBtnConfirmBid() {
        return btnConfirmBid;
    }

    public AppCompatImageButton getBtnClose(){
        return btnClose;
    }

    public BidPlaceButtonView getBtnPlaceBid() {
        return btnPlaceBid;
    }

    public TextView getTvBuyPrice(){
        return tvBuyPrice;
    }

    public AppCompatButton getBtnAddedCart() {
        return btnAddedCart;
    }

    public ImageButton getBtnAutoBidClose() {
        return btnAutoBidClose;
    }

    public LinearLayout getLayAutoBid() {
        return layAutoBid;
    }

    public AppCompatButton getBtnConfirmBidAuto() {
        return btnConfirmBidAuto;
    }

    public LinearLayout getLayConfirmBid() {
        return layConfirmBid;
    }

    public ButtonAutoBid getBtnAutoBidderAnimate() {
        return btnAutoBidderAnimate;
    }

    public ButtonAutoBid getBtnAutoBid() {
        return btnAutoBid;
    }

    /**
     * Rebuilds the card from one auction. The latest bid picks the state: a user id equal to the
     * stored one means this user leads and showTimer runs; another user id means someone else
     * leads and showTimerLB or the no-new-bidder view follows; a bid without a user id is the
     * zero-bid state with no timer. isConnected only changes what the timers and the zero-bid
     * spinner show; each timer keeps the value it was built with, so a connection change needs a
     * new bind.
     */
    public void onNewBind(final Context context, final OngoingAuctionData ongoingAuctionData, final int pos, boolean
            isConnected) {

        // Stored before anything else so that onClick and the timer callbacks of this bind see
        // this auction rather than the previous one.
        this.ongoingAuctionData = ongoingAuctionData;

        // A recycled holder stops the count-downs of the auction it showed before; the branches
        // below start the one this auction needs.
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.timer1 != null) {
            this.timer1.cancel();
        }

        // getBids() must be non-null in every branch: the zero-bid branch below still reads
        // getBids().getBidValue() for the price, so zero bids here means a bids object without a
        // user id.
        if(ongoingAuctionData.getBids()!=null &&  ongoingAuctionData.getBids().getUserId()!=null) {
            if(pos==0){
                // Tooltip on the first card only, and only while the app's register flag is set;
                // after showing it the holder calls setRegister. Dismissing it posts a
                // ToolbarTipCompleteEvent on the default EventBus.
                if(BelterenApp.getInstance().isRegister()){
                    new Tooltip.Builder(btnPlaceBid, R.style.Tooltip2)
                            .setCancelable(true)
                            .setDismissOnClick(false)
                            .setCornerRadius(20f)
                            .setTypeface(font)
                            .setText(Html.fromHtml(text).toString())

                            .setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    EventBus.getDefault().post(new ToolbarTipCompleteEvent("Completed"));
                                }
                            })
                            .show();
                    BelterenApp.getInstance().setRegister();
                }
            }

            // getResetTime gives the number in the unit the label names: 45 gives "45 SEC TIMER",
            // and 150 gives "2 MIN TIMER" because minutes are truncated.
            if(ongoingAuctionData.getResetTime()>=60){

                tvTimertextTop.setVisibility(View.VISIBLE);
                tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " MIN TIMER");
            }else {

                tvTimertextTop.setVisibility(View.VISIBLE);
                tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " SEC TIMER");
            }

            // Case-insensitive match of the leading bid's user id against the id read from
            // preferences at construction.
            if(ongoingAuctionData.getBids().getUserId().equalsIgnoreCase(user_Id)){ //BID BY ME

                // Auto-bid badge shows the remaining count while unrealized bids are above zero: 3
                // or fewer use btn_red with white text, so 3 gives "3 bids left" in red, and 4
                // gives it on btn_yellow with black text.
                if(ongoingAuctionData.isAutoBidder()) { //AUTO BIDDER
                    btnAutoBid.setVisibility(View.VISIBLE);
                    // btnBuy is hidden here, but the buy-now block further down runs afterwards
                    // and sets btnBuy again, so that block decides its final visibility.
                    if(ongoingAuctionData.getBidTypes().getUnrealized()>0){ //AUTO BIDS LEFT
                        if(ongoingAuctionData.getBidTypes().getUnrealized()<=3) {
                            btnBuy.setVisibility(View.GONE);
                            btnAutoBid.setVisibility(View.VISIBLE);
                            btnAutoBid.getBtnTitle().setText(ongoingAuctionData.getBidTypes().getUnrealized()+" bids left");
                            btnAutoBid.setBackgroundResource(R.drawable.btn_red);
                            btnAutoBid.getBtnTitle().setTextColor(context.getResources().getColor(R.color.white));
                        }else{
                            btnBuy.setVisibility(View.GONE);
                            btnAutoBid.setVisibility(View.VISIBLE);
                            btnAutoBid.getBtnTitle().setText(ongoingAuctionData.getBidTypes().getUnrealized()+" bids left");
                            btnAutoBid.setBackgroundResource(R.drawable.btn_yellow);
                            btnAutoBid.getBtnTitle().setTextColor(context.getResources().getColor(R.color.black));
                        }

                    }else { //NO AUTO BIDS LEFT
                        btnAutoBid.setVisibility(View.GONE);
                    }
                }else { //NOT AUTO BIDDER
                    btnAutoBid.setVisibility(View.GONE);
                }
                if(ongoingAuctionData.getResetTime()>=60){

                    tvTimertextTop.setVisibility(View.VISIBLE);
                    tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " MIN TIMER");
                }else {

                    tvTimertextTop.setVisibility(View.VISIBLE);
                    tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " SEC TIMER");
                }
                // Leader layout: INVISIBLE keeps the place-bid button's space in the row while
                // btnBidPlaced carries the "Winning in" count-down, and any confirm or auto-bid
                // panel left open from an earlier tap is closed.
                btnPlaceBid.setVisibility(View.INVISIBLE);
                btnClose.setVisibility(View.GONE);
                btnConfirmBid.setVisibility(View.GONE);
                btnBidPlaced.setVisibility(View.VISIBLE);
                layAutoBid.setVisibility(View.GONE);
                btnAutoBidClose.setVisibility(View.GONE);

                try {
                    // A non-empty status swaps btnBuy for btnAddedCart. Only "addedToCart" and
                    // "alreadyBought", in any case, set the label; another value shows the cart
                    // button with whatever label it had from an earlier bind.
                    if (ongoingAuctionData.getBuyNowStatus() != null && !ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("") ){
                        btnBuy.setVisibility(View.GONE);
                        btnAddedCart.setVisibility(View.VISIBLE);
                        if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("addedToCart")){
                            btnAddedCart.setText("Added to cart");
                        }else if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("alreadyBought")){

                            btnAddedCart.setText("Already bought");
                        }
                    }else {
                        btnBuy.setVisibility(View.VISIBLE);
                        btnAddedCart.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    // Any exception in the status checks is caught here, and the two buttons keep
                    // the state reached before it.
                    Log.e("Message",e.getMessage());
                }


                // The match on "LimitedAuction" ignores case, and a null auction type counts as
                // not limited.
                if(ongoingAuctionData.getAuctionType()!=null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                        ("LimitedAuction")) {
                    ivLimitedBidder.setVisibility(View.VISIBLE);
                }else {
                    ivLimitedBidder.setVisibility(View.GONE);
                }


                try {
                    // A username that is null or only spaces falls back to the full name; a null
                    // winner throws inside the try, so the title keeps the text of the previous
                    // bind.
                    if(ongoingAuctionData.getWinner().getUsername()!=null && !ongoingAuctionData.getWinner().getUsername().trim().equalsIgnoreCase("")) {
                        tvBidTitle.setText("Bid by " + ongoingAuctionData.getWinner().getUsername());
                    }else {
                        tvBidTitle.setText("Bid by " + ongoingAuctionData.getWinner().getFullname());
                    }
                }catch (Exception e){
                    Log.e("Message",e.getMessage());
                }

                // CommonUtils converts the bid's creation time and reformats it to the "yyyy-MM-dd
                // HH:mm:ss" text that showTimer parses; the count-down ends getResetTime() seconds
                // after that bid.
                String resetDate = utils.getUTCDateToISTDate(ongoingAuctionData.getBids().getCreatedAt());
                showTimer(context, utils.parseDateToyyyyMMdd(resetDate), ongoingAuctionData.get_id(), pos,
                        ongoingAuctionData.getResetTime(), isConnected);

                // Current auction price from the latest bid, prefixed with the R.string.Rs text.
                productPrice.setText(context.getString(R.string.Rs)
                        +ongoingAuctionData.getBids().getBidValue());
                productTitle.setText(ongoingAuctionData.getProduct().getName());

                // Seeds the remembered price on the first bind of this holder, or while the
                // remembered value is still 0.
                if(oldUserMRP== 0) {
                    oldUserMRP = ongoingAuctionData.getUsersMRP().getValue();
                }

                // On an xmpp-driven update the remembered price comes from preferences, so the
                // comparison survives holder recycling. A stored price at or below the new one
                // only updates the text; a drop, or no stored price, animates. Example: stored 500
                // and new 450 animates; stored 450 and new 450 or 480 does not.
                if(ongoingAuctionData.isIsxmppCall()){


                    String oldUserMRPObj = preference.getValue(context, "oldUserMRP");
                    if (oldUserMRPObj!=null && !oldUserMRPObj.trim().equalsIgnoreCase("")) {

                        oldUserMRP = Integer.parseInt(oldUserMRPObj);
                    }else{

                        oldUserMRP = 0;
                    }

                    // Only the animated branch saves the new price, so a rise is not stored:
                    // stored 450, then 480 (no save), then 470 compares 450 with 470 and still
                    // does not animate.
                    if (oldUserMRP != 0 && oldUserMRP <= ongoingAuctionData.getUsersMRP().getValue()){
                        tvBuyPrice.setText("Buy for " + context.getString(R.string.Rs) +
                                utils.getFormatedAmount(ongoingAuctionData.getUsersMRP().getValue()));

                        Log.d("==third=",String.valueOf(ongoingAuctionData.getUsersMRP().getValue()));
                    }else{
                        // Price dropped (or no stored price): slide the old price out, then slide the new one in
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The save happens inside the delayed step, so a second update
                                // arriving within 200 ms still compares against the older stored
                                // price.
                                preference.save(context, "oldUserMRP", String.valueOf(ongoingAuctionData.getUsersMRP().getValue()));

                                // Timeline: at 200 ms the old price slides 100 px down over 300 ms
                                // and the tune plays; at 400 ms the text changes and slides in
                                // from 100 px above over 200 ms, so the swap happens partway
                                // through the slide-out.
                                ObjectAnimator slideOut = ObjectAnimator.ofFloat(tvBuyPrice, "translationY", 0, 100);
                                slideOut.setDuration(300);
                                slideOut.start();

                                playSound(context);
                                Log.d("==First=",String.valueOf(ongoingAuctionData.getUsersMRP().getValue()));

                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // This path writes the rupee sign as a literal character,
                                        // while the other price paths take the prefix from
                                        // R.string.Rs.
                                        tvBuyPrice.setText("Buy for \u20b9" +
                                                utils.getFormatedAmount(ongoingAuctionData.getUsersMRP().getValue()));

                                        ObjectAnimator slideIn = ObjectAnimator.ofFloat(tvBuyPrice, "translationY", -100, 0);
                                        slideIn.setDuration(200);
                                        slideIn.start();

                                        Log.d("==Second=",String.valueOf(ongoingAuctionData.getUsersMRP().getValue()));
                                    }
                                }, 200);
                            }
                        }, 200);
                    }
                }else {
                    tvBuyPrice.setText("Buy for " + context.getString(R.string.Rs) +
                            utils.getFormatedAmount(ongoingAuctionData.getUsersMRP().getValue()));

                    Log.d("==forth=",String.valueOf(ongoingAuctionData.getUsersMRP().getValue()));
                }

                // The spinner stays until Glide reports success or failure for the product image;
                // both listeners return false so Glide still puts the result or error into
                // productImage itself.
                progressBar.setVisibility(View.VISIBLE);
                tvDiscountPrice.setText(ongoingAuctionData.getDiscount()+"% OFF");

                // Takes the first brand image; the brand, its image list and a first entry must be
                // present.
                Glide.with(context).load(ongoingAuctionData.getBrand().getImages().get(0)).fitCenter().into(brandImage);

                Glide.with(context).load(ongoingAuctionData.getProduct().getDisplayImage()).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable>
                                    target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                        }).into(productImage);
            }else {
                //BID BY OTHER
                if(ongoingAuctionData.isAutoBidder()){
                    // Same badge rules as the leader branch: 1 to 3 bids left use btn_red, more
                    // use btn_yellow, and none hides the badge, though here another user holds the
                    // lead.
                    if(ongoingAuctionData.getBidTypes().getUnrealized()>0){ //AUTO BIDS LEFT
                        if(ongoingAuctionData.getBidTypes().getUnrealized()<=3) {
                            btnBuy.setVisibility(View.GONE);
                            btnAutoBid.setVisibility(View.VISIBLE);
                            btnAutoBid.getBtnTitle().setText(ongoingAuctionData.getBidTypes().getUnrealized()+" bids left");
                            btnAutoBid.setBackgroundResource(R.drawable.btn_red);
                            btnAutoBid.getBtnTitle().setTextColor(context.getResources().getColor(R.color.white));
                        }else{
                            btnBuy.setVisibility(View.GONE);
                            btnAutoBid.setVisibility(View.VISIBLE);
                            btnAutoBid.getBtnTitle().setText(ongoingAuctionData.getBidTypes().getUnrealized()+" bids left");
                            btnAutoBid.getBtnTitle().setTextColor(context.getResources().getColor(R.color.black));
                            btnAutoBid.setBackgroundResource(R.drawable.btn_yellow);
                        }

                    }else { //NO AUTO BIDS LEFT
                        btnAutoBid.setVisibility(View.GONE);
                    }
                }else { //NOT AUTO BIDDER
                    btnAutoBid.setVisibility(View.GONE);
                }
                if(ongoingAuctionData.getAuctionType()!=null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                        ("LimitedAuction")) {
                    ivLimitedBidder.setVisibility(View.VISIBLE);
                }else {
                    ivLimitedBidder.setVisibility(View.GONE);
                }

                if(ongoingAuctionData.getResetTime()>=60){
                    tvTimertextTop.setVisibility(View.VISIBLE);
                    tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " MIN TIMER");
                }else {
                    tvTimertextTop.setVisibility(View.VISIBLE);
                    tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " SEC TIMER");
                }


                // Outbid layout: place-bid visible with its count-down text, while the winning
                // label, the panels and the first-run limited-bidder prompt hide; the
                // limited-auction block below may show the prompt again.
                btnPlaceBid.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.GONE);
                btnConfirmBid.setVisibility(View.GONE);
                btnBidPlaced.setVisibility(View.GONE);
                layAutoBid.setVisibility(View.GONE);
                btnAutoBidClose.setVisibility(View.GONE);
                btnLimitedBidder.setVisibility(View.GONE);

                btnPlaceBid.getTvCountTimer().setVisibility(View.VISIBLE);

                try {
                    if (ongoingAuctionData.getBuyNowStatus() != null && !ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("") ){
                        btnBuy.setVisibility(View.GONE);
                        btnAddedCart.setVisibility(View.VISIBLE);
                        if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("addedToCart")){
                            btnAddedCart.setText("Added to cart");
                        }else if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("alreadyBought")){

                            btnAddedCart.setText("Already bought");
                        }
                    }else {
                        btnBuy.setVisibility(View.VISIBLE);
                        btnAddedCart.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    Log.e("Message",e.getMessage());
                }

                // Both prices are read as ints before the limit check, so getUsersMRP and the
                // seller product's price must be non-null in this branch.
                int usersMrp = ongoingAuctionData.getUsersMRP().getValue();
                int sellPrice = ongoingAuctionData.getSellerProduct().getPrice().getValue();


                // With the auction's bidder limit reached, decides whether this user still counts
                // as inside it. Auto bidder: equal prices (usersMrp 100, sellPrice 100) with 2
                // unrealized bids, or any realized bid, is inside; 100 and 100 with no unrealized
                // bids, or 120 over 100 with none, is outside; 90 under 100 with none is inside. A
                // non-auto bidder is outside only when the two prices are equal.
                if(ongoingAuctionData.getLimitReached()){

                    if(ongoingAuctionData.isAutoBidder()) {

                        if((usersMrp==sellPrice && ongoingAuctionData.getBidTypes().getUnrealized() > 0) || ongoingAuctionData.getBidTypes().getRealized() > 0){
                            ongoingAuctionData.setUserInLA(true);
                        }
                        else if (usersMrp == sellPrice || (usersMrp > sellPrice && ongoingAuctionData.getBidTypes().getUnrealized() <= 0)){
                            ongoingAuctionData.setUserInLA(false);
                        }
                        else {
                            ongoingAuctionData.setUserInLA(true);
                        }
                    }else {
                        if(usersMrp == sellPrice){
                            ongoingAuctionData.setUserInLA(false);
                        }

                        else {
                            ongoingAuctionData.setUserInLA(true);
                        }
                    }
                }else {
                    // Without a reached limit the flag is written back as false, and isUserInLA
                    // keeps whatever value the data already held.
                    ongoingAuctionData.setLimitReached(false);
                }

                // A limited auction that excludes this user shows the no-new-bidder view and
                // starts no count-down; timer1 was already cancelled at the top of this method.
                // Every other case reaches showTimerLB.
                if(ongoingAuctionData.getAuctionType()!=null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                        ("LimitedAuction")) {


                    // The first-run prompt follows the app flag; the else branch below hides it
                    // again while the user can still bid, so it stays up only next to the
                    // no-new-bidder view.
                    if(BelterenApp.getInstance().isFirstTimeLB()){
                        btnLimitedBidder.setVisibility(View.VISIBLE);
                    }else {
                        btnLimitedBidder.setVisibility(View.GONE);
                    }
                    if(!ongoingAuctionData.isUserInLA() && ongoingAuctionData.getLimitReached()){
                       showNoNewBidderView();
                    }else {
                        btnLimitedBidder.setVisibility(View.GONE);
                        btnNoNewBidder.setVisibility(View.GONE);
                        btnPlaceBid.setVisibility(View.VISIBLE);
                        btnPlaceBid.getTvCountTimer().setVisibility(View.VISIBLE);
                        String resetDate = utils.getUTCDateToISTDate(ongoingAuctionData.getBids()
                                .getCreatedAt());
                        showTimerLB(context, utils.parseDateToyyyyMMdd(resetDate), ongoingAuctionData.get_id(), pos,
                                ongoingAuctionData.getResetTime(),ongoingAuctionData, isConnected);
                    }
                }else {
                    btnLimitedBidder.setVisibility(View.GONE);
                    btnNoNewBidder.setVisibility(View.GONE);
                    String resetDate = utils.getUTCDateToISTDate(ongoingAuctionData.getBids().getCreatedAt());
                    showTimerLB(context, utils.parseDateToyyyyMMdd(resetDate), ongoingAuctionData.get_id(), pos,
                            ongoingAuctionData.getResetTime(),ongoingAuctionData, isConnected);
                }


                try {
                    // Same username and full-name fallback as in the leader branch.
                    if(ongoingAuctionData.getWinner().getUsername()!=null && !ongoingAuctionData.getWinner().getUsername
                            ().trim().equalsIgnoreCase("")) {
                        String userName = ongoingAuctionData.getWinner().getUsername();
                        tvBidTitle.setText("Bid by " + userName);
                    }else {
                        String userName = ongoingAuctionData.getWinner().getFullname();
                        tvBidTitle.setText("Bid by " + userName);
                    }
                }catch (Exception e){
                    Log.e("Message",e.getMessage());
                }

                productPrice.setText(context.getString(R.string.Rs)
                        +ongoingAuctionData.getBids().getBidValue());
                productTitle.setText(ongoingAuctionData.getProduct().getName());
                // Outbid cards set the user price directly, without the slide animation the leader
                // branch can run.
                tvBuyPrice.setText("Buy for " + context.getString(R.string.Rs) +
                        utils.getFormatedAmount(ongoingAuctionData.getUsersMRP().getValue()));
                progressBar.setVisibility(View.VISIBLE);
                 fsellingPrice = ongoingAuctionData.getSellerProduct().getPrice().getValue();
                 fproductPrice = ongoingAuctionData.getProduct().getPrice().getValue();
                tvDiscountPrice.setText(ongoingAuctionData.getDiscount()+"% OFF");
                Glide.with(context).load(ongoingAuctionData.getBrand().getImages().get(0)).fitCenter().into(brandImage);

                Glide.with(context).load(ongoingAuctionData.getProduct().getDisplayImage()).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable>
                                    target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                        }).into(productImage);
            }

        }else{
            //FROM HERE ZERO CNT
            if(pos==0){
                // Same first-card tooltip as in the bid branch, so card 0 shows it whichever state
                // it is in.
                if(BelterenApp.getInstance().isRegister()){
                    new Tooltip.Builder(btnPlaceBid, R.style.Tooltip2)
                            .setCancelable(true)
                            .setDismissOnClick(false)
                            .setCornerRadius(20f)
                            .setTypeface(font)
                            .setText(Html.fromHtml(text).toString())

                            .setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    EventBus.getDefault().post(new ToolbarTipCompleteEvent("Completed"));
                                }
                            })
                            .show();
                    BelterenApp.getInstance().setRegister();
                }
            }

            // Zero-bid state: the timer text is hidden, and the place-bid spinner shows while
            // offline. Bidding is open, even on a holder whose last count-down had ended.
            btnPlaceBid.setVisibility(View.VISIBLE);
            btnPlaceBid.setEnabled(true);
            btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
            btnClose.setVisibility(View.GONE);
            btnConfirmBid.setVisibility(View.GONE);
            btnBidPlaced.setVisibility(View.GONE);
            btnAutoBid.setVisibility(View.GONE);
            btnAutoBidderAnimate.setVisibility(View.GONE);
            btnAddedCart.setVisibility(View.GONE);
            layAutoBid.setVisibility(View.GONE);
            btnAutoBidClose.setVisibility(View.GONE);
            btnPlaceBid.getTvCountTimer().setVisibility(View.GONE);
            btnNoNewBidder.setVisibility(View.GONE);
            // No timer runs in this state, so the spinner on the place-bid button is the only sign
            // of the connection state here.
            if(isConnected){
                btnPlaceBid.getProgressBar().setVisibility(View.GONE);
            }else {
                btnPlaceBid.getProgressBar().setVisibility(View.VISIBLE);
            }

            if(ongoingAuctionData.getResetTime()>=60){
                tvTimertextTop.setVisibility(View.VISIBLE);
                tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " MIN TIMER");
            }else {
                tvTimertextTop.setVisibility(View.VISIBLE);
                tvTimertextTop.setText(getResetTime(ongoingAuctionData.getResetTime()) + " SEC TIMER");
            }

            try {
                if (ongoingAuctionData.getBuyNowStatus() != null && !ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("") ){
                    btnBuy.setVisibility(View.GONE);
                    btnAddedCart.setVisibility(View.VISIBLE);
                    if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("addedToCart")){
                        btnAddedCart.setText("Added to cart");
                    }else if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("alreadyBought")){

                        btnAddedCart.setText("Already bought");
                    }
                }else {
                    btnBuy.setVisibility(View.VISIBLE);
                    btnAddedCart.setVisibility(View.GONE);
                }
            }catch (Exception e){

                Log.e("Message",e.getMessage());
            }

            tvBidTitle.setVisibility(View.VISIBLE);
            tvBidTitle.setText("Be the first to bid!");
            productPrice.setText(context.getString(R.string.Rs)
                    +ongoingAuctionData.getBids().getBidValue());
            productTitle.setText(ongoingAuctionData.getProduct().getName());
            // With no bid yet the buy price comes from the seller product price, not from the user
            // price the bid branches show.
            tvBuyPrice.setText("Buy for "+context.getString(R.string.Rs)+
                    utils.getFormatedAmount(ongoingAuctionData.getSellerProduct().getPrice().getValue()));
            progressBar.setVisibility(View.VISIBLE);
            fsellingPrice = ongoingAuctionData.getSellerProduct().getPrice().getValue();
            fproductPrice = ongoingAuctionData.getProduct().getPrice().getValue();
           tvDiscountPrice.setText(ongoingAuctionData.getDiscount()+"% OFF");


            if(ongoingAuctionData.getAuctionType()!=null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                    ("LimitedAuction")) {
                // Limited auctions show the marker and, while the app's first-time flag is set,
                // the limited-bidder prompt.
                ivLimitedBidder.setVisibility(View.VISIBLE);

                if(BelterenApp.getInstance().isFirstTimeLB()){
                    btnLimitedBidder.setVisibility(View.VISIBLE);
                }else {
                    btnLimitedBidder.setVisibility(View.GONE);
                }
            }else {
                ivLimitedBidder.setVisibility(View.GONE);
            }

            Glide.with(context).load(ongoingAuctionData.getBrand().getImages().get(0)).fitCenter().into(brandImage);

            Glide.with(context).load(ongoingAuctionData.getProduct().getDisplayImage()).
                    listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable>
                        target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

            }).into(productImage);
        }
    }

    public void onBind(final Context context, final OngoingAuctionData ongoingAuctionData,
                       String messge) {
       // Flashes the card through blink without rebinding any data or touching the timers.
       blink();

    }

    /**
     * "Winning in mm:ss" count-down on btnBidPlaced while this user leads. resetSeconds is the
     * reset period.
     */
    public void showTimer(Context context, String resetTime, String ids, int pos, int resetSeconds, final boolean isConnected) {

        // Remaining time is bid time plus resetSeconds minus now. Both go through the same pattern
        // in the device's default time zone, and reformatting now drops its milliseconds. Example:
        // bid at 10:00:00, resetSeconds 30, now 10:00:12 gives 18000 ms. A parse failure leaves
        // time at 0.
        long time = 0;

        try {
            Calendar c = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(resetTime);

            Date newDate = addSecondsToJavaUtilDate(d, resetSeconds);
            Date sDate = sdf.parse(sdf.format(c.getTime()));

            time = newDate.getTime() - sDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();

        }

        if (this.timer != null) {
            this.timer.cancel();
        }

        // A zero or negative span, from a parse failure or a reset period already over, makes
        // CountDownTimer call onFinish at once instead of ticking.
        this.timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // isConnected is fixed when this timer is made; an offline timer shows
                // "Connecting..." on every tick until a rebind starts a new one.
                if(isConnected){

                    btnPlaceBid.getProgressBar().setVisibility(View.GONE);

                    // Minutes within the current hour: 3,725,000 ms is 62 minutes less 60, so 2,
                    // with 5 seconds, shown as " 02:05"; whole hours do not appear in the label.
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes
                            (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)); // remaining minutes

                    long seconds = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                    @SuppressLint("DefaultLocale") String format = " %02d:%02d";
                    String timeLeft = String.format(format, minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                    btnLimitedBidder.setVisibility(View.GONE);
                    btnNoNewBidder.setVisibility(View.GONE);

                    // The text switches to #B00020 only in the last 30 seconds: minutes 0 and
                    // seconds under 30, such as " 00:29"; " 00:30" or any minute left shows
                    // #247A50.
                    if (minutes > 0) {

                        btnBidPlaced.setText("Winning in " + timeLeft);
                        btnBidPlaced.setTextColor(Color.parseColor("#247A50"));

                    } else {
                        btnBidPlaced.setText("Winning in " + timeLeft);
                        if (seconds < 30)
                            btnBidPlaced.setTextColor(Color.parseColor("#B00020"));
                        else
                            btnBidPlaced.setTextColor(Color.parseColor("#247A50"));
                    }
                    btnBidPlaced.setText("Winning in " + timeLeft);

                    isMyBidFinished = false;
                    Log.d("BID FINISH", "isMyBidFinished false");


                }else {

                    btnBidPlaced.setText("Connecting...");
                    btnPlaceBid.getProgressBar().setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                // This reads the field ongoingAuctionData, the auction bound last; a rebind cancels
                // this timer first.
                if(isConnected){
                    // At the end the label stays at "Winning in 00:00" in #B00020, and btnBuy is
                    // shown again when the bound auction is an auto bidder.
                    btnPlaceBid.getProgressBar().setVisibility(View.GONE);
                    if(ongoingAuctionData.isAutoBidder())
                        btnBuy.setVisibility(View.VISIBLE);
                    btnBidPlaced.setTextColor(Color.parseColor("#B00020"));
                    btnBidPlaced.setText("Winning in 00:00");

                }else {
                    btnBidPlaced.setText("Connecting...");
                    btnPlaceBid.getProgressBar().setVisibility(View.VISIBLE);
                }
            }
        };
        this.timer.start();
    }

    /**
     * Count-down on the place-bid button for the outbid state, with the same span rule as
     * showTimer but no offline view. Each tick also re-applies the limited-auction rules from the
     * captured data object, so a change to its isUserInLA or getLimitReached shows within a
     * second.
     */
    public void showTimer1(Context context, String resetTime, String ids, int pos, int resetSeconds, final OngoingAuctionData ongoingAuctionData) {

        long time = 0;

        try {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date d = sdf.parse(resetTime);
            Date newDate = addSecondsToJavaUtilDate(d, resetSeconds);
            Date sDate = sdf.parse(sdf.format(c.getTime()));
            time = newDate.getTime() - sDate.getTime();



        } catch (ParseException e) {
            e.printStackTrace();

        }

        if (this.timer1 != null) {
            this.timer1.cancel();
        }

        this.timer1 = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes
                        (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)); // remaining minutes

                long seconds = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                @SuppressLint("DefaultLocale") String format = " %02d:%02d";
                String timeLeft = String.format(format, minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);


                // Re-enabled on every tick, so a button an earlier finish disabled becomes
                // tappable while time remains; the limited-auction block below can disable it
                // again in the same tick.
                btnPlaceBid.setEnabled(true);

                if (minutes > 0) {
                    btnPlaceBid.getTvCountTimer().setText(timeLeft);
                    btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                } else {
                    btnPlaceBid.getTvCountTimer().setText(timeLeft);

                    if (seconds < 30){
                        btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                    }

                    else{
                        btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                    }
                }
                btnPlaceBid.getTvCountTimer().setText(timeLeft);
                isOutBidFinished = false;
                Log.d("BID FINISH", "isOutBidFinished false");

                // Inside the limit, or limit not reached: "Bid now" with the timer. Limit reached
                // with the user outside: disabled, "No new bidders" on btn_brown, timer text
                // hidden. These set the outer button's background, while the count-down colour
                // above sets the inner button's.
                if(ongoingAuctionData.getAuctionType()!=null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                        ("LimitedAuction")) {
                    ivLimitedBidder.setVisibility(View.VISIBLE);
                    if(ongoingAuctionData.isUserInLA()){
                        btnPlaceBid.setEnabled(true);
                        btnNoNewBidder.setVisibility(View.GONE);
                        btnPlaceBid.setBackgroundResource(R.drawable.primary_button);
                        btnPlaceBid.getBtnTitle().setText("Bid now");
                        btnPlaceBid.getTvCountTimer().setVisibility(View.VISIBLE);
                    }else if(ongoingAuctionData.getLimitReached()){
                        btnPlaceBid.setEnabled(false);
                        btnNoNewBidder.setVisibility(View.VISIBLE);
                        btnPlaceBid.setBackgroundResource(R.drawable.btn_brown);
                        btnPlaceBid.getBtnTitle().setText("No new bidders");
                        btnPlaceBid.getTvCountTimer().setVisibility(View.GONE);
                    }
                    else {
                        btnPlaceBid.setEnabled(true);
                        btnNoNewBidder.setVisibility(View.GONE);
                        btnPlaceBid.setBackgroundResource(R.drawable.primary_button);
                        btnPlaceBid.getBtnTitle().setText("Bid now");
                        btnPlaceBid.getTvCountTimer().setVisibility(View.VISIBLE);
                    }
                }else {
                    ivLimitedBidder.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFinish() {
                // Reads the bound field, not the ongoingAuctionData parameter this timer captured;
                // a rebind, after which the two differ, cancels this timer.
                if(PlacebidViewHolder.this.ongoingAuctionData.isAutoBidder())
                    btnBuy.setVisibility(View.VISIBLE);
                // Finishing leaves "00:00" on the btn_red inner button and disables bidding until
                // a rebind starts a new timer.
                btnPlaceBid.getTvCountTimer().setText("00:00");
                btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                btnPlaceBid.setEnabled(false);
            }
        };
        this.timer1.start();
    }

    /**
     * Adds the given seconds; negative values move back. Calendar carries the overflow:
     * 10:59:50 plus 30 gives 11:00:20.
     */
    public Date addSecondsToJavaUtilDate(Date date, int seconds) {
        // Calendar.setTime copies the instant, so the Date passed in is left unchanged and a new
        // Date is returned.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, seconds);
        return calendar.getTime();
    }

    /**
     * Variant of showTimerLB with no connection flag that re-checks the limited-auction rules on
     * every tick. While the app's first-time flag is set, a tick only shows the limited-bidder
     * prompt and leaves the count-down text and button state as they are. Otherwise a bidder
     * outside a reached limit loses the button, and everyone else gets the count-down with the
     * last-30-seconds colour.
     */
    public void showTimerLB1(Context context, String resetTime, String ids, int pos, int resetSeconds,
                            final OngoingAuctionData ongoingAuctionData) {

        long time = 0;

        // Catches any exception, not only ParseException; time then stays 0 and onFinish runs as
        // soon as the timer starts.
        try {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(resetTime);
            Date newDate = addSecondsToJavaUtilDate(d, resetSeconds);
            Date sDate = sdf.parse(sdf.format(c.getTime()));
            time = newDate.getTime() - sDate.getTime();

        }catch (Exception e) {

            Log.e("PlaceBid Timer",e.getMessage());
        }
        if (this.timer1 != null) {
            this.timer1.cancel();
        }

        this.timer1 = new CountDownTimer(time, 1000) {
            @Override

            public void onTick(long millisUntilFinished) {

                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes
                        (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)); // remaining minutes

                long seconds = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                @SuppressLint("DefaultLocale") String format = " %02d:%02d";
                String timeLeft = String.format(format, minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                if(ongoingAuctionData.getAuctionType()!=null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                        ("LimitedAuction")) {
                   if(BelterenApp.getInstance().isFirstTimeLB()){
                       btnLimitedBidder.setVisibility(View.VISIBLE);
                   }else {
                       btnLimitedBidder.setVisibility(View.GONE);

                       // Auto bidders go through showNoNewBidderView, which hides the timer text
                       // only when the view was GONE; non-auto bidders below hide it on every
                       // tick.
                       if(ongoingAuctionData.isAutoBidder()){
                           if(!ongoingAuctionData.isUserInLA() && ongoingAuctionData.getLimitReached()){
                               showNoNewBidderView();
                           }else {
                               btnNoNewBidder.setVisibility(View.GONE);
                               btnPlaceBid.setEnabled(true);

                               if (minutes > 0) {
                                   btnPlaceBid.getTvCountTimer().setText(timeLeft);
                                   btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                               } else {
                                   btnPlaceBid.getTvCountTimer().setText(timeLeft);

                                   if (seconds < 30) {
                                       btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                                   } else {
                                       btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                                   }
                               }
                               btnPlaceBid.getTvCountTimer().setText(timeLeft);

                               isOutBidFinished = false;
                           }
                       }else {
                           if(!ongoingAuctionData.isUserInLA() && ongoingAuctionData.getLimitReached()){
                               btnPlaceBid.setEnabled(false);
                               btnNoNewBidder.setVisibility(View.VISIBLE);
                               btnPlaceBid.getTvCountTimer().setVisibility(View.GONE);
                           }else {
                               btnNoNewBidder.setVisibility(View.GONE);
                               btnPlaceBid.setEnabled(true);

                               if (minutes > 0) {
                                   btnPlaceBid.getTvCountTimer().setText(timeLeft);
                                   btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                               } else {
                                   btnPlaceBid.getTvCountTimer().setText(timeLeft);

                                   if (seconds < 30) {
                                       btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                                   } else {
                                       btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                                   }
                               }
                               btnPlaceBid.getTvCountTimer().setText(timeLeft);

                               isOutBidFinished = false;
                           }

                       }
                    }

                }else {
                    btnNoNewBidder.setVisibility(View.GONE);
                    btnLimitedBidder.setVisibility(View.GONE);
                    btnPlaceBid.setEnabled(true);

                    if (minutes > 0) {
                        btnPlaceBid.getTvCountTimer().setText(timeLeft);
                        btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                    } else {
                        btnPlaceBid.getTvCountTimer().setText(timeLeft);

                        if (seconds < 30) {
                            btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                        } else {
                            btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                        }
                    }
                    btnPlaceBid.getTvCountTimer().setText(timeLeft);
                    isOutBidFinished = false;
                }
            }

            @Override
            public void onFinish() {
                // The captured auction picks the outcome, while the btnBuy check reads the bound
                // auction. A user outside a reached limit gets the no-new-bidder view in place of
                // the timer; every other case ends at "00:00" on btn_red with bidding disabled.
                if (ongoingAuctionData.getAuctionType() != null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                        ("LimitedAuction")) {
                    if (ongoingAuctionData.isUserInLA() && ongoingAuctionData.getLimitReached()) {

                        if (PlacebidViewHolder.this.ongoingAuctionData.isAutoBidder())
                            btnBuy.setVisibility(View.VISIBLE);

                        btnPlaceBid.getTvCountTimer().setText("00:00");
                        btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                        btnPlaceBid.setEnabled(false);
                    } else if(!ongoingAuctionData.isUserInLA() && ongoingAuctionData.getLimitReached()) {
                        btnPlaceBid.setEnabled(false);
                        btnNoNewBidder.setVisibility(View.VISIBLE);
                        btnPlaceBid.getTvCountTimer().setVisibility(View.GONE);
                    }else {
                        if(PlacebidViewHolder.this.ongoingAuctionData.isAutoBidder())
                            btnBuy.setVisibility(View.VISIBLE);
                        btnPlaceBid.getTvCountTimer().setText("00:00");
                        btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                        btnPlaceBid.setEnabled(false);
                    }
                }else {
                    if (PlacebidViewHolder.this.ongoingAuctionData.isAutoBidder())
                        btnBuy.setVisibility(View.VISIBLE);
                    btnPlaceBid.getTvCountTimer().setText("00:00");
                    btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                    btnPlaceBid.setEnabled(false);
                }
            }
        };
        this.timer1.start();
    }

    /**
     * Closes the single-bid confirmation: after 150 ms the confirm and close buttons hide,
     * place-bid returns, and btnBuy or btnAddedCart is chosen by the buy-now status as in
     * onNewBind. The context must be an Activity, since it is cast, and the Handler is made on the
     * calling thread, which needs a Looper.
     */
    public void showReverseAnim(final Context context) {

        ScaleAnimation anim = new ScaleAnimation(
                1.0f, 1f, // Start and end values for the X axis scaling
                1.0f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setDuration(150);
        btnConfirmBid.startAnimation(anim);

        // The posted step reads the bound auction when it runs, so a rebind within the 150 ms
        // decides which buy-now button appears.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (ongoingAuctionData.getBuyNowStatus() != null && !ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("") ){
                                btnConfirmBid.setVisibility(View.GONE);
                                btnPlaceBid.setVisibility(View.VISIBLE);
                                btnClose.setVisibility(View.GONE);
                                btnBuy.setVisibility(View.GONE);
                                btnBidPlaced.setVisibility(View.GONE);
                                btnAddedCart.setVisibility(View.VISIBLE);
                                if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("addedToCart")){
                                    btnAddedCart.setText("Added to cart");
                                }else if(ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("alreadyBought")){

                                    btnAddedCart.setText("Already bought");
                                }
                            }else {
                                btnConfirmBid.setVisibility(View.GONE);
                                btnPlaceBid.setVisibility(View.VISIBLE);
                                btnClose.setVisibility(View.GONE);
                                btnBuy.setVisibility(View.VISIBLE);
                                btnBidPlaced.setVisibility(View.GONE);
                                btnAddedCart.setVisibility(View.GONE);
                            }
                        }catch (Exception e){

                            Log.e("Message",e.getMessage());
                        }
                    }
                });

            }
        }, 150);
    }

    /**
     * Stretches btnBidPlaced to 1.5 times its width from its left edge over 700 ms, then shows
     * confirm, buy and bid-placed together while place-bid stays INVISIBLE. onClick reaches it
     * only when this holder is also the click listener of btnBidPlaced.
     */
    public void showBtnConfirmBidAnimation(final Context context) {

        ScaleAnimation anim = new ScaleAnimation(
                1.0f, 1.5f, // Start and end values for the X axis scaling
                1.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setDuration(700);
        btnBidPlaced.startAnimation(anim);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnConfirmBid.setVisibility(View.VISIBLE);
                        btnPlaceBid.setVisibility(View.INVISIBLE);
                        btnClose.setVisibility(View.GONE);
                        btnBuy.setVisibility(View.VISIBLE);
                        btnBidPlaced.setVisibility(View.VISIBLE);
                    }
                });

            }
        }, 700);
    }

    /**
     * First tap on place-bid for a non-auto bidder: btnPlaceBid stretches for 150 ms, then the
     * place-bid, bid-placed, buy and cart views hide and confirm plus close show. The X pivot at
     * 1.5 times the width lies right of the view, so the stretch grows toward the left.
     */
    public void showAnimation(final Context context) {

        ScaleAnimation anim = new ScaleAnimation(
                1.0f, 1.5f, // Start and end values for the X axis scaling
                1.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 1.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setDuration(150);
        btnPlaceBid.startAnimation(anim);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnBidPlaced.setVisibility(View.GONE);
                        btnPlaceBid.setVisibility(View.GONE);
                        btnConfirmBid.setVisibility(View.VISIBLE);
                        btnClose.setVisibility(View.VISIBLE);
                        btnBuy.setVisibility(View.GONE);
                        btnAddedCart.setVisibility(View.GONE);
                    }
                });

            }
        }, 150);
    }

    /**
     * Auto-bid path when no unrealized bids remain or bid types are null. The panel opens at once
     * through showConfirmAutoBidAnim; after 150 ms the badge shows and btnAutoBidderAnimate,
     * place-bid, buy, cart, confirm and bid-placed views are hidden.
     */
    public void showAutoBidAnimation(final Context context) {

        ScaleAnimation anim = new ScaleAnimation(
                1.0f, 1.5f, // Start and end values for the X axis scaling
                1.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 1.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setDuration(150);
        btnPlaceBid.startAnimation(anim);

        showConfirmAutoBidAnim();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        btnAutoBid.setVisibility(View.VISIBLE);
                        btnAutoBidderAnimate.setVisibility(View.GONE);
                        btnAddedCart.setVisibility(View.GONE);
                        btnBuy.setVisibility(View.GONE);
                        btnPlaceBid.setVisibility(View.INVISIBLE);
                        btnBidPlaced.setVisibility(View.GONE);
                        btnConfirmBid.setVisibility(View.GONE);

                    }
                });

            }
        }, 150);
    }

    /**
     * Routes taps by view id. Place-bid picks a path from the bound auction: an auto bidder with
     * unrealized bids left goes straight to the auto-bid confirm panel; an auto bidder with none
     * left, or with null bid types, goes through showAutoBidAnimation; anyone else gets the
     * single-bid confirm through showAnimation.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Reached only where this holder is set as btnBidPlaced's click listener; the
            // constructor registers it on btnPlaceBid, btnClose and btnAutoBidClose.
            case R.id.btnBidPlaced:
                showBtnConfirmBidAnimation(v.getContext());
                break;
            // R.id.btn_Close is the field btnClose, the cancel button of the single-bid confirm.
            case R.id.btn_Close:
                showReverseAnim(v.getContext());
                break;
            case R.id.btnPlaceBid:

                if (ongoingAuctionData.isAutoBidder()) {
                    if(ongoingAuctionData.getBidTypes()!= null) {
                        if (ongoingAuctionData.getBidTypes().getUnrealized() > 0) {
                            // layConfirmBid is hidden here as well, because showConfirmAutoBidAnim
                            // does not change it.
                            showConfirmAutoBidAnim();

                            btnPlaceBid.setVisibility(View.INVISIBLE);
                            layConfirmBid.setVisibility(View.INVISIBLE);
                        } else {
                            showAutoBidAnimation(v.getContext());
                        }
                    }else {
                        showAutoBidAnimation(v.getContext());
                    }
                }else {
                    showAnimation(v.getContext());
                }

                break;
            // R.id.btnClose is the field btnAutoBidClose; animClose restores the buttons for the
            // bound auction.
            case R.id.btnClose:

                animClose(btnAutoBidderAnimate);

                break;
        }
    }

    /**
     * Null bid types count as no bids left. Only "addedToCart" keeps the cart button; any other
     * non-null status shows btnBuy. With bids left, a null status leaves buy and cart as they are
     * and the badge stays. With none left, the badge is hidden.
     */
    private void animClose(View view) {
        if(ongoingAuctionData.getBidTypes()!=null && ongoingAuctionData.getBidTypes().getUnrealized()>0){
            btnPlaceBid.setVisibility(View.VISIBLE);
            layAutoBid.setVisibility(View.GONE);
            layConfirmBid.setVisibility(View.GONE);
            btnAutoBidClose.setVisibility(View.GONE);
            if(ongoingAuctionData.getBuyNowStatus()!=null) {
                if (ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("addedToCart")) {
                    btnAddedCart.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.GONE);
                } else {
                    btnBuy.setVisibility(View.VISIBLE);
                    btnAddedCart.setVisibility(View.GONE);
                }
            }
            btnAutoBid.setVisibility(View.VISIBLE);
            // The animator starts at 0, so it first puts the passed view back at its resting X
            // position, undoing the leftward offset animateAutoBidder gives btnAutoBidderAnimate,
            // then moves it 1 px right over 300 ms.
            final float offset = 1;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, offset);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }else {
            btnPlaceBid.setVisibility(View.VISIBLE);
            layAutoBid.setVisibility(View.GONE);
            layConfirmBid.setVisibility(View.GONE);
            btnAutoBidClose.setVisibility(View.GONE);
            if(ongoingAuctionData.getBuyNowStatus()!=null) {
                if (ongoingAuctionData.getBuyNowStatus().equalsIgnoreCase("addedToCart")) {
                    btnAddedCart.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.GONE);
                } else {
                    btnBuy.setVisibility(View.VISIBLE);
                    btnAddedCart.setVisibility(View.GONE);
                }
            }else {
                btnBuy.setVisibility(View.VISIBLE);
                btnAddedCart.setVisibility(View.GONE);
            }
            btnAutoBid.setVisibility(View.GONE);
        }
    }

    /**
     * Slides btnAutoBidderAnimate left by half of layConfirmBid's width less 60 px over 300 ms,
     * then opens the auto-bid panel. Example: a 400 px wide layConfirmBid gives 140 px left;
     * before layout the width is 0, so the offset is -60 and the view moves 60 px right.
     */
    public void animateAutoBidder(){
        final int width = layConfirmBid.getWidth()/2;

        final float offset =  width - 60;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(btnAutoBidderAnimate, View.TRANSLATION_X,0, -offset);
        objectAnimator.setDuration(300);
        objectAnimator.start();

        showConfirmAutoBidAnim();
    }

    /**
     * Opens the auto-bid panel: place-bid goes INVISIBLE so its space stays, the panel and its
     * close button show, and btnConfirmBidAuto slides 50 dp left over 300 ms, 100 px at density 2.
     * dpToPx uses the system display density.
     */
    public void showConfirmAutoBidAnim(){
        int margin = dpToPx(50);
        btnPlaceBid.setVisibility(View.INVISIBLE);
        btnAutoBidClose.setVisibility(View.VISIBLE);
        layAutoBid.setVisibility(View.VISIBLE);

        final float offset2 =  margin;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(btnConfirmBidAuto, View.TRANSLATION_X,0, -offset2);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Sets the gradient background now and the white one 500 ms later, so the card flashes once;
     * the Handler posts to the calling thread's Looper.
     */
    public void blink() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                root_layout.setBackgroundResource(R.drawable.bid_bg_white);
            }
        }, 500);

        root_layout.setBackgroundResource(R.drawable.bid_bg_gradiant);
    }

    /**
     * Sets white at once and again after 500 ms, so it ends a flash that blink started without
     * waiting for blink's own reset.
     */
    public void noblink() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                root_layout.setBackgroundResource(R.drawable.bid_bg_white);
            }
        }, 500);
        root_layout.setBackgroundResource(R.drawable.bid_bg_white);
    }

    /**
     * After 500 ms plays bottom_up on the view, marks it INVISIBLE and plays the tune; the parent
     * still draws a child whose animation is running, so the slide shows before the view
     * disappears.
     */
    public void animateToUp(final TextView tvTitle, final Context mContext, final String text) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Animation slideUp = AnimationUtils.loadAnimation(mContext, R.anim.bottom_up);
                tvTitle.startAnimation(slideUp);
                tvTitle.setVisibility(View.INVISIBLE);
                playSound(mContext);
            }
        }, 500);
    }
    /**
     * Sets the new text first, then makes the view visible and plays bottom_from, so the text
     * rises in already changed; it runs at once, with no delay.
     */
    public void animateFromDown(final TextView tvTitle, final Context mContext, final String text) {

                tvTitle.setText(text);
                Animation slideUp = AnimationUtils.loadAnimation(mContext, R.anim.bottom_from);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.startAnimation(slideUp);

    }
    /**
     * Removes every literal occurrence, not a pattern: removeWords("3 bids left", " left") gives
     * "3 bids". A null str or removeWords throws NullPointerException.
     */
    public static String removeWords(String str, String removeWords)
    {
        // removing words from string
        return str.replace(removeWords, "");
    }

    /**
     * A tune still playing is stopped, released and replaced by a new player, so an overlapping
     * call restarts the sound from the start; a player that finished or never played just starts,
     * and a finished one replays from the beginning. Errors are printed and the sound is skipped.
     */
    public void playSound(Context context) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, R.raw.price_drop_tune);
            }
            mediaPlayer.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * From 60 upward returns whole minutes, truncated: 59 gives "59", 60 and 119 give "1", 120
     * gives "2". Callers add " SEC TIMER" below 60 and " MIN TIMER" from 60 on, the same
     * threshold.
     */
    public String getResetTime(int seconds) {
        if (seconds < 60) {

            return String.valueOf(seconds);
        } else {

            return String.valueOf(seconds/60);
        }


    }

    /**
     * Formats epoch milliseconds in UTC with the given pattern: 3600000 with "HH:mm" gives
     * "01:00". A null timeStamp throws on unboxing, and an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String getDateTimeFromTimeStamp(Long timeStamp, String formateDate) {
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat(formateDate);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date netDate = (new Date(timeStamp));
        Log.d("TimeStamp ==",dateFormat.format(netDate));
        return dateFormat.format(netDate);
    }

    /**
     * Now in UTC as "yyyy-MM-dd HH:mm:ss"; the timers above format now in the device's default
     * zone, so the two strings match only when that zone is UTC.
     */
    public static String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }

    /**
     * Multiplies by the system display density and truncates: 50 dp at 2.75 gives 137 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Divides and truncates: 137 px at 2.75 gives 49 dp, so a round trip through dpToPx can lose
     * one.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Disables bidding on each call. The no-new-bidder view shows, and the count-down text hides,
     * only when that view was GONE, so repeated calls from each tick change nothing further; an
     * INVISIBLE view stays INVISIBLE.
     */
    public void showNoNewBidderView() {
        btnPlaceBid.setEnabled(false);

        if (btnNoNewBidder.getVisibility() == View.GONE) {
            btnNoNewBidder.setVisibility(View.VISIBLE);
            btnPlaceBid.getTvCountTimer().setVisibility(View.GONE);
        }
    }

    /**
     * Count-down on the place-bid button for the outbid state, started from onNewBind. Ticks only
     * draw the time and the last-30-seconds colour; the limited-auction rules are applied at bind
     * time and again in onFinish. isConnected is captured, so an offline timer keeps
     * "Connecting..." and the spinner until the next bind.
     */
    public void showTimerLB(Context context, String resetTime, String ids, int pos, int resetSeconds, final
    OngoingAuctionData ongoingAuctionData, final boolean isConnected) {

        long time = 0;

        try {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date d = sdf.parse(resetTime);
            Date newDate = addSecondsToJavaUtilDate(d, resetSeconds);
            Date sDate = sdf.parse(sdf.format(c.getTime()));
            time = newDate.getTime() - sDate.getTime();

        } catch (Exception e) {
            Log.e("PlaceBid Timer",e.getMessage());
        }
        if (this.timer1 != null) {
            this.timer1.cancel();
        }

        this.timer1 = new CountDownTimer(time, 1000) {
            @Override

            public void onTick(long millisUntilFinished) {

                if (isConnected) {

                    btnPlaceBid.getProgressBar().setVisibility(View.GONE);

                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes
                            (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)); // remaining minutes

                    long seconds = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                    @SuppressLint("DefaultLocale") String format = " %02d:%02d";
                    String timeLeft = String.format(format, minutes, TimeUnit.MILLISECONDS.toSeconds
                            (millisUntilFinished) % 60);


                    // Enabling on every tick reopens a button that an earlier finish or the
                    // no-new-bidder view disabled.
                    btnPlaceBid.setEnabled(true);

                    if (minutes > 0) {
                        btnPlaceBid.getTvCountTimer().setText(timeLeft);
                        btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                    } else {
                        btnPlaceBid.getTvCountTimer().setText(timeLeft);

                        // Minutes 0 and seconds under 30 switch the inner button to btn_red, as at
                        // " 00:29"; a tick at " 01:10" puts primary_button back.
                        if (seconds < 30) {
                            btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                        } else {
                            btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.primary_button);
                        }
                    }
                    btnPlaceBid.getTvCountTimer().setText(timeLeft);

                    isOutBidFinished = false;
                } else {

                    btnPlaceBid.getTvCountTimer().setText("Connecting...");
                    btnPlaceBid.getProgressBar().setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                // Offline, finishing shows "Connecting..." with the spinner and does not disable
                // the button.
                if (isConnected) {
                    btnPlaceBid.getProgressBar().setVisibility(View.GONE);

                    if (ongoingAuctionData.getAuctionType() != null && ongoingAuctionData.getAuctionType().equalsIgnoreCase
                            ("LimitedAuction")) {
                        // Same outcomes as showTimerLB1: outside a reached limit the no-new-bidder
                        // view replaces the timer, and every other limited or unlimited case ends
                        // at "00:00" on btn_red with bidding disabled.
                        if (ongoingAuctionData.isUserInLA() && ongoingAuctionData.getLimitReached()) {

                            if (PlacebidViewHolder.this.ongoingAuctionData.isAutoBidder())
                                btnBuy.setVisibility(View.VISIBLE);

                            btnPlaceBid.getTvCountTimer().setText("00:00");
                            btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                            btnPlaceBid.setEnabled(false);
                        } else if(!ongoingAuctionData.isUserInLA() && ongoingAuctionData.getLimitReached()) {
                            btnPlaceBid.setEnabled(false);
                            btnNoNewBidder.setVisibility(View.VISIBLE);
                            btnPlaceBid.getTvCountTimer().setVisibility(View.GONE);
                        }else {
                            if(PlacebidViewHolder.this.ongoingAuctionData.isAutoBidder())
                                btnBuy.setVisibility(View.VISIBLE);
                            btnPlaceBid.getTvCountTimer().setText("00:00");
                            btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                            btnPlaceBid.setEnabled(false);
                        }
                    }else {
                        if (PlacebidViewHolder.this.ongoingAuctionData.isAutoBidder())
                            btnBuy.setVisibility(View.VISIBLE);
                        btnPlaceBid.getTvCountTimer().setText("00:00");
                        btnPlaceBid.getBtnPlaceBid().setBackgroundResource(R.drawable.btn_red);
                        btnPlaceBid.setEnabled(false);
                    }

                } else {
                    btnPlaceBid.getTvCountTimer().setText("Connecting...");
                    btnPlaceBid.getProgressBar().setVisibility(View.VISIBLE);
                }
            }
        };
        this.timer1.start();
    }


    /**
     * Shows the limited-bidder prompt only while the app's first-time flag is set, the same rule
     * onNewBind uses for limited auctions; the auction type is not checked here.
     */
    public void showFirstTimeView() {
        if (BelterenApp.getInstance().isFirstTimeLB()) {
            btnLimitedBidder.setVisibility(View.VISIBLE);
        } else {
            btnLimitedBidder.setVisibility(View.GONE);
        }
    }

    /**
     * Share of originalPrice that discountAmount is, truncated: 200 and 50 give 25, 300 and 100
     * give 33. An originalPrice of 0 gives Integer.MAX_VALUE for a positive amount and 0 for a
     * zero amount, from the float-to-int cast.
     */
    public int calculateDiscountPercentage(float originalPrice, float discountAmount){
        return (int) ((discountAmount/originalPrice)*100);
    }

    /**
     * Reads the current Unix time from a public web page off the main thread; the result is epoch
     * milliseconds, or null on any failure, including no network.
     */
    public class getDateTime extends AsyncTask<Void, Void, Long> {
        Document elements;


        @Override
        protected Long doInBackground(Void... params) {

            try {
                // Opens the page stream and parses it as UTF-8, passing the page address as base
                // URI for relative links.
                Document doc = Jsoup.parse(new URL("https://time.is/Unix_time_now").openStream(), "UTF-8", "https://time.is/Unix_time_now");

                // The loop first selects the time_section divs again, since Elements.select also
                // matches the elements themselves, then the clock0_bg divs inside them; text()
                // joins every match with spaces.
                String[] tags = {"div[id=time_section]", "div[id=clock0_bg]"};
                Elements elements = null;
                elements = doc.select(tags[0]);

                for (int i = 0; i < 2; i++) {
                    elements = elements.select(tags[i]);
                }



                Log.d("HELLO ==",elements.text()+"000");
                // Appending "000" multiplies the seconds text by 1000, so "12345" becomes
                // 12345000. An empty match, or several matches joined with spaces, makes parseLong
                // throw, and the catch returns null.
                return  Long.parseLong(elements.text()+"000");

            } catch (Exception e) {
                return null;
            }
        }
    }
}

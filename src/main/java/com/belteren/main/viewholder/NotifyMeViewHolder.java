/*
 * Binds one upcoming-auction card in a RecyclerView list. onBind reads the local DBManager tables
 * to pick between the buy and added-to-cart buttons and between notify-me and notified, labels the
 * reset timer, shows the limited-auction badge, fills title, discount and price, loads brand and
 * product images with Glide, and finally starts a countdown to the auction start. The timer field
 * is shared by both countdown methods and outlives a single bind, so each new countdown cancels
 * the previous one before writing into tvCoundownTime. A few getters hand views out so other code
 * can attach click handling.
 */
package com.belteren.main.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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
import java.util.concurrent.TimeUnit;

public class NotifyMeViewHolder extends RecyclerView.ViewHolder {

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm a";

    private RelativeLayout rootLayout,rlayout;
    private TextView productTitle, tvAucStartsIn, tvCoundownTime, tvTimertextTop,
            tvTimertext, tvBuyPrice, tvDiscountPrice;
    private AppCompatImageView brandImage, productImage;
    private AppCompatButton btnBidPlaced, btnNotifyMe, btnNotified,btnAddedCart,btnLimitedBidder;
    private AppCompatImageButton ivLimitedBidder;
    private ProgressBar progress;
    /**
     * Countdown currently writing into tvCoundownTime; kept on the holder so a later bind of this
     * recycled view can cancel it instead of leaving two timers updating the same text.
     */
    CountDownTimer timer;
    private LinearLayout btnBuy, layTimerLogo;
    private float sellingPrice = 0, productPrice = 0;
    private CommonUtils utils;
    /**
     * Replaced with a fresh instance and opened again on every onBind.
     */
    private DBManager mydb;

    public NotifyMeViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        utils = new CommonUtils();
    }

    /**
     * Looks up every child view once per holder, so binds never repeat findViewById.
     */
    private void initView(View view) {

        rootLayout = view.findViewById(R.id.root_layout);
        rlayout = view.findViewById(R.id.rlayout);
        productImage = view.findViewById(R.id.productImage);
        progress = view.findViewById(R.id.progress);
        brandImage = view.findViewById(R.id.brandImage);
        productTitle = view.findViewById(R.id.productTitle);
        tvAucStartsIn = view.findViewById(R.id.tvAucStartsIn);
        tvCoundownTime = view.findViewById(R.id.tvCoundownTime);
        btnBuy = view.findViewById(R.id.btnBuy);
        tvBuyPrice = view.findViewById(R.id.tvBuyPrice);
        tvDiscountPrice = view.findViewById(R.id.tvDiscountPrice);
        btnBidPlaced = view.findViewById(R.id.btnBidPlaced);
        btnNotifyMe = view.findViewById(R.id.btnNotifyMe);
        btnNotified = view.findViewById(R.id.btnNotified);
        btnAddedCart = view.findViewById(R.id.btnAddedCart);

        layTimerLogo = view.findViewById(R.id.layTimerLogo);
        tvTimertext = view.findViewById(R.id.tvTimertext);
        tvTimertextTop = view.findViewById(R.id.tvTimertextTop);

        ivLimitedBidder =  view.findViewById(R.id.ivLimitedBidder);
        btnLimitedBidder =  view.findViewById(R.id.btnLimitedBidder);
    }

    public AppCompatButton getBtnLimitedBidder() {
        return btnLimitedBidder;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public LinearLayout getBtnBuy() {
        return btnBuy;
    }

    public AppCompatButton getBtnNotifyMe() {
        return btnNotifyMe;
    }

    public void onBind(Context context, OngoingAuctionData data) {

        // A new DBManager is built from the context passed to this bind.
        mydb = new DBManager(context);
        mydb.open();

        // If the table is missing, neither button's visibility is touched, so a recycled holder
        // keeps whatever the previous item left; otherwise hasObject on the auction id decides
        // which of the two buttons shows.
        if (mydb.doesTableExist()) {
            if (!mydb.hasObject(data.get_id())) {
                btnBuy.setVisibility(View.VISIBLE);
                btnAddedCart.setVisibility(View.GONE);
            } else {
                btnBuy.setVisibility(View.GONE);
                btnAddedCart.setVisibility(View.VISIBLE);
            }
        }

        mydb.open();

        // Same pattern for the notify table: a stored id shows btnNotified instead of btnNotifyMe,
        // and a missing table leaves both as they were.
        if (mydb.doesNotifyTableExist()) {
            if (!mydb.hasNotifyObject(data.get_id())) {
                btnNotified.setVisibility(View.GONE);
                btnNotifyMe.setVisibility(View.VISIBLE);
            } else {
                btnNotified.setVisibility(View.VISIBLE);
                btnNotifyMe.setVisibility(View.GONE);
            }
        }

        // Values of 60 or more are shown in whole minutes, so 90 becomes "1 MIN TIMER" while 45
        // stays "45 SEC TIMER"; both branches make the label visible.
        if(data.getResetTime()>=60){
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(data.getResetTime())+ " MIN TIMER");
        }else{
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(data.getResetTime()) + " SEC TIMER");

        }

        // The type is null-checked before comparing. Only limited auctions show the badge;
        // btnLimitedBidder appears just while BelterenApp reports the first-time flag, and for
        // other auction types its visibility is left as it was.
        if(data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")){
            ivLimitedBidder.setVisibility(View.VISIBLE);
            if (BelterenApp.getInstance().isFirstTimeLB()){
                btnLimitedBidder.setVisibility(View.VISIBLE);
            }else{
                btnLimitedBidder.setVisibility(View.GONE);
            }
        }else{
            ivLimitedBidder.setVisibility(View.GONE);
        }

        productTitle.setText(data.getProduct().getName());

        // getDiscount is shown as given, e.g. 20 gives "20% OFF".
        tvDiscountPrice.setText(data.getDiscount() + "% OFF");

        // CommonUtils formats the seller price before the currency string resource is put in front
        // of it.
        String buyPrice = utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue());

        tvBuyPrice.setText("Buy for " + context.getString(R.string.Rs) + buyPrice);

        // get(0) needs the brand to have at least one image; an empty list throws.
        Glide.with(context)
                .load(data.getBrand().getImages().get(0))
                .fitCenter()
                .into(brandImage);

        // The listener hides the spinner on both success and failure; returning false lets Glide
        // still deliver the loaded image or its error result into productImage.
        Glide.with(context)
                .load(data.getProduct().getDisplayImage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(productImage);

        // startsAt is in UTC; showTimer expects the local start time in "dd-MMM-yyyy h:mm a" form.
        showTimer(utils.parseDateToddMMMyyyy(utils.getUTCDateToISTDate(data.getStartsAt())));
    }

    /**
     * Counts down for diff, the milliseconds from the parsed date to now, so a date in the past
     * gives a positive duration; any older timer is cancelled first.
     */
    private void startTimer(String date) {
        if (date != null) {
            // The quoted T and Z are literals, so the string is read in the device's default time
            // zone.
            String myFormate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormate);
            String inputString1 = date;

            Date d = new Date();
            long milis = d.getTime();
            String date2 = sdf.format(d);

            Date d1 = null;
            try {
                d1 = sdf.parse(inputString1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long diff = milis - d1.getTime();

            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(diff, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Each unit is reduced by the next larger one: 3,723,000 ms gives 3 s, 2 min
                    // and 1 h, with days taken separately from TimeUnit.
                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                    String time = String.format("%02dh %02dh %02dm %02ds"
                            , (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
                            , hours
                            ,minutes
                            , seconds);

                    tvCoundownTime.setText(time);
                }

                public void onFinish() {
                }
            };
            timer.start();
        }
    }


    // Counts down to the given "dd-MMM-yyyy h:mm a" time and shows the remaining time
    public void showTimer(String startsAt) {
        // Null or empty input does nothing, leaving any running timer and the current text in
        // place.
        if (!TextUtils.isEmpty(startsAt)) {
            long remain = 0;
            try {
                Calendar calendar = Calendar.getInstance();
                System.out.println("Current time => " + calendar.getTime());
                SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
                // Formatting now with the minute-only pattern and parsing it back drops the
                // seconds, so both ends are whole minutes: at 10:15:40 with a start of 10:20,
                // remain is 5 minutes, 300000 ms.
                Date timeNow = df2.parse(df2.format(calendar.getTime()));
                long endTime = df2.parse(startsAt).getTime();
                long startTime = timeNow.getTime();
                remain = endTime - startTime;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Stops the countdown of the item this holder showed before; otherwise both would keep
            // writing into the same TextView.
            if (this.timer != null) {
                this.timer.cancel();
            }

            // A zero or negative remain, from a parse failure or a start already past, makes
            // CountDownTimer call onFinish at start, which clears the text.
            this.timer = new CountDownTimer(remain, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // DD is whole days; HH, MM and SS are what is left of hours, minutes and
                    // seconds, so 90,061,000 ms gives 1, 1, 1 and 1.
                    int DD = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    int HH = (int) (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(DD));
                    int MM = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                    int SS = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                    String time = String.format("%02dd %02dh %02dm",
                            DD,
                            HH,
                            MM);

                    String timeMin = String.format("%02dh %02dm",
                             HH,
                            MM);

                    String timeSec = String.format("%02dm %02ds",
                             MM,
                            SS);

                    // Over a day shows days, hours and minutes; under a day but over an hour,
                    // hours and minutes; under an hour, minutes and seconds such as "00m 05s",
                    // which both remaining branches produce.
                    if (DD > 0) {
                        tvCoundownTime.setText(time);
                    } else if ((DD == 0) && (HH > 0)) {
                        tvCoundownTime.setText(timeMin);
                    } else if ((DD == 0) && (HH == 0) && (MM > 0)) {
                        tvCoundownTime.setText(timeSec);
                    } else {
                        tvCoundownTime.setText(timeSec);
                    }
                }

                // Empties the countdown text once no time is left.
                public void onFinish() {
                    tvCoundownTime.setText("");
                }
            }.start();
        }
    }

    /**
     * Returns the value unchanged below 60, otherwise whole minutes by integer division, so 150
     * gives "2" and the leftover 30 is dropped; the caller appends the unit.
     */
    public String getResetTime(int time){
        String mRemainTime;
        if(time<60){
            mRemainTime = String.valueOf(time);
        }else{
            mRemainTime= String.valueOf(time/60);
        }
        return mRemainTime;
    }

    /**
     * Returns sellingPrice as a truncated percentage of productPrice: 400 of 500 gives 80. A
     * productPrice of 0 yields an infinite or NaN float, which the int cast turns into an int
     * bound or 0.
     */
    public int calculateDiscountPercentage(float productPrice, float sellingPrice) {

        float percentage = (sellingPrice / productPrice) * 100;

        return (int) percentage;
    }
}

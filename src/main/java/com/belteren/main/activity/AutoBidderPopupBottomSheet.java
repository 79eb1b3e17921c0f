/*
 * A bottom sheet that starts, tops up or stops an auto bidder for one auction. Its arguments
 * supply the bid balance, the bid limit, the auction id and how many auto bids remain.
 * onCreateView binds the views and adds a text watcher that enables the submit button only for a
 * valid count, plus the click handlers. Submit and confirm-stop both call placeAutoBid, which
 * sends an asynchronous Retrofit request and passes a message to sendResult. sendResult forwards
 * it to the target fragment or the host activity and dismisses the sheet. Stopping takes two taps:
 * showAnimConfirm reveals the confirm button, and cancel hides it again.
 */
package com.belteren.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.entity.AutoBidRequest;
import com.belteren.main.entity.AutoBidderResponse;
import com.belteren.main.fragment.LiveFragment;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.utils.APIClient;
import com.belteren.main.utils.SharedPreference;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoBidderPopupBottomSheet extends RoundedBottomSheetDialogFragment {
    /**
     * Simple class name, usable as the fragment tag when the sheet is shown.
     */
    public static final String TAG = AutoBidderPopupBottomSheet.class.getSimpleName();
    private AppCompatImageButton btnCancel;
    private Button btnStopAutoBidder;
    /**
     * Identifies the auction in every AutoBidRequest built by placeAutoBid.
     */
    private String auctionId = "";
    private TextView tvHeader, info;
    private TextView tvDescription;
    /**
     * Read from SharedPreference in onCreateView and sent with each auto-bid call.
     */
    private String accessToken = "";
    /**
     * Kept as text and parsed by the text watcher to cap the entered count, for example "50"
     * rejects 51 or more.
     */
    private String bidBalance = "";
    private TextInputLayout textInputBidCount;
    private EditText editBidCount;
    private AppCompatButton btnStartStopBidder;
    private CoordinatorLayout coordinateLayout;
    private TextView tvAvailableBids;
    private LinearLayout layStopAutoBid;
    private AppCompatButton btnCinfirmStopAutobid;
    private TextView tvHintHeader;

    private String userId = "";
    private String uniqueId = "";
    private String productName = "";
    private String productCategory = "";
    /**
     * Upper bound on auto bids for the auction; with unrealized bids it bounds their sum with the
     * new entry.
     */
    private int maxBidLimit = 0;
    /**
     * unrealized is the number of auto bids still left at creation; a value above zero switches
     * the sheet into update mode. sumOfUnrealizedAndValue is recomputed on every edit.
     */
    private int realized = 0, unrealized = 0, sumOfUnrealizedAndValue = 0;
    private APIInterface apiInterface;
    private SharedPreference sharedPreference;
    private ConnectionDetector connectionDetector;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Timestamps from SystemClock.elapsedRealtime, one per button, so the submit and confirm-stop
     * debounces are independent.
     */
    private long mLastClickTime = 0;
    private long mLastClickTimestop = 0;

    /**
     * Packs the five values under the keys that onCreate and onCreateView read back; product name
     * and category are not set here, so they stay null unless another caller adds them.
     */
    public static AutoBidderPopupBottomSheet newInstance(String bidBalance, int maxBidLimit, String auctionId, int realized, int unrealized) {

        Bundle args = new Bundle();

        AutoBidderPopupBottomSheet fragment = new AutoBidderPopupBottomSheet();
        fragment.setArguments(args);

        args.putString("bid_balance", bidBalance);
        args.putInt("max_bid", maxBidLimit);
        args.putString("auctionId", auctionId);
        args.putInt("realized", realized);
        args.putInt("unrealized", unrealized);

        return fragment;
    }

    /**
     * Creates the sheet with no arguments, so every field keeps its default: empty strings, zero
     * limit and zero unrealized.
     */
    public static AutoBidderPopupBottomSheet getInstance() {
        return new AutoBidderPopupBottomSheet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the theme to the dialog that the bottom sheet creates; it must run before the
        // dialog exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogThemeNoFloating);
        if (getArguments() != null) {
            bidBalance = getArguments().getString("bid_balance");
            auctionId = getArguments().getString("auctionId");
            maxBidLimit = getArguments().getInt("max_bid");
            realized = getArguments().getInt("realized");
            unrealized = getArguments().getInt("unrealized");
            // getString returns null for absent keys, so these two stay null when newInstance
            // built the bundle.
            productName = getArguments().getString("Product_name");
            productCategory = getArguments().getString("Product_category");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // When the dialog appears, the sheet is forced fully expanded so the input and buttons are
        // not hidden in a collapsed state.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);


            }
        });

        // Adjust-resize on both the dialog and the activity window lets the layout shrink above
        // the keyboard instead of being covered by it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.autobidder_bottomsheet, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        initView(view);

        // Arguments are read again here, so the limit can come from a "bidLimit" key when one is
        // present.
        if (getArguments() != null) {
            bidBalance = getArguments().getString("bid_balance");
            auctionId = getArguments().getString("auctionId");
            // newInstance stores the limit under "max_bid"
            maxBidLimit = getArguments().getInt("bidLimit", getArguments().getInt("max_bid"));
            realized = getArguments().getInt("realized");
            unrealized = getArguments().getInt("unrealized");
            productName = getArguments().getString("Product_name");
            productCategory = getArguments().getString("Product_category");
        }

        // The device identifier is only used as a parameter on the analytics events.
        uniqueId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Focus plus a forced keyboard toggle opens the keyboard on the count field as soon as the
        // sheet appears.
        editBidCount.requestFocus();
        showKeyboard(getActivity());

        sharedPreference = new SharedPreference();
        accessToken = sharedPreference.getValue(getActivity(), "access_token");
        userId = sharedPreference.getValue(getActivity(), "user_id");
        connectionDetector = new ConnectionDetector(getActivity());
        // Default hint for a new auto bidder, for example "2 to 20 bids" when the limit is 20.
        editBidCount.setHint("2 to " + maxBidLimit + " bids");

        // In update mode the header, button text and hint describe adding to existing bids, and
        // the stop controls are shown.
        if (unrealized > 0) {
            tvDescription.setText(unrealized + " bids left");
            tvHintHeader.setText("Add more bids");
            btnStartStopBidder.setText("Update auto bids");
            // Room left under the limit, for example 20 − 5 = 15; if it is below 2 the hint keeps
            // the "2 to N bids" text set above.
            int hintRemains = maxBidLimit - unrealized;
            if (hintRemains >= 2) {
                editBidCount.setHint(String.valueOf(hintRemains));
            }
            layStopAutoBid.setVisibility(View.VISIBLE);
        } else {
            layStopAutoBid.setVisibility(View.GONE);
            btnStartStopBidder.setText("Start auto bidder");
        }

        // Re-evaluates the submit button on every edit, so the button is enabled only while the
        // text is a valid count.
        editBidCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error shown on the input layout as soon as the user types.
                textInputBidCount.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty or blank field always leaves the button disabled (the final else).
                if (s.toString().trim().length() > 0) {

                    int bidCount = Integer.parseInt(s.toString().trim());
                    // The count may never exceed the available balance, whatever the mode.
                    if (bidCount <= Integer.parseInt(bidBalance)) {
                        // The check depends on whether an auto bidder is already running.
                        if (unrealized == 0) {

                            // New auto bidder: with limit 20, entering 1 or 21 disables the button
                            // and 2 to 20 enables it.
                            if (bidCount >= 2 && bidCount <= maxBidLimit) {
                                btnStartStopBidder.setBackgroundResource(R.drawable.primary_button);
                                btnStartStopBidder.setEnabled(true);
                            } else {
                                btnStartStopBidder.setBackgroundResource(R.drawable.btn_blue_inactive);
                                btnStartStopBidder.setEnabled(false);
                            }
                        } else {
                            // Existing auto bids plus the new amount must stay within the limit
                            sumOfUnrealizedAndValue = unrealized + bidCount;
                            // Update mode: with limit 20 and 5 unrealized, entering 15 gives 20
                            // and enables the button, while 16 gives 21 and disables it.
                            if (bidCount >= 2 && sumOfUnrealizedAndValue <= maxBidLimit) {
                                btnStartStopBidder.setBackgroundResource(R.drawable.primary_button);
                                btnStartStopBidder.setEnabled(true);
                            } else {
                                btnStartStopBidder.setBackgroundResource(R.drawable.btn_blue_inactive);
                                btnStartStopBidder.setEnabled(false);

                            }

                        }
                    } else {
                        btnStartStopBidder.setBackgroundResource(R.drawable.btn_blue_inactive);
                        btnStartStopBidder.setEnabled(false);
                    }
                } else {
                    btnStartStopBidder.setBackgroundResource(R.drawable.btn_blue_inactive);
                    btnStartStopBidder.setEnabled(false);
                }
            }
        });

        // Submits the typed count as an "add" request, whether it starts a new auto bidder or tops
        // one up.
        btnStartStopBidder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {

                    return;

                }

                mLastClickTime = SystemClock.elapsedRealtime();
                // Blank text sends nothing; otherwise the trimmed text is parsed again at click
                // time.
                if (!editBidCount.getText().toString().trim().equalsIgnoreCase("")) {
                    placeAutoBid(Integer.parseInt(editBidCount.getText().toString().trim()), "add");
                }

            }
        });

        // The first tap on stop only reveals the confirmation; nothing is sent yet.
        btnStopAutoBidder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnimConfirm();
            }
        });
        // Confirming sends a "stop" request with a value of 0.
        btnCinfirmStopAutobid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-second debounce as submit, using its own timestamp.
                if (SystemClock.elapsedRealtime() - mLastClickTimestop < 1000) {

                    return;

                }

                mLastClickTimestop = SystemClock.elapsedRealtime();
                try {
                    // Hides the keyboard before the request; exceptions from this or from
                    // placeAutoBid are swallowed.
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    placeAutoBid(0, "stop");
                } catch (Exception e) {
                }

            }
        });
        // Reverses showAnimConfirm, restoring the stop button and info text and hiding confirm and
        // cancel.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnStopAutoBidder.setVisibility(View.VISIBLE);
                info.setVisibility(View.VISIBLE);
                btnCinfirmStopAutobid.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            }
        });

        // Shows the raw balance string, for example "50 available".
        tvAvailableBids.setText(bidBalance + " available");
        // requestFocus returns true when focus was taken, and in that case the keyboard is toggled
        // once more.
        if (editBidCount.requestFocus()) {
            InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        return view;
    }

    /**
     * Looks up every view the handlers use; it must run before any of them touch a field, which
     * onCreateView ensures by calling it first.
     */
    private void initView(View view) {

        tvHeader = view.findViewById(R.id.tvHeader);
        tvDescription = view.findViewById(R.id.tvDescription);
        textInputBidCount = view.findViewById(R.id.text_inputOtp);
        editBidCount = view.findViewById(R.id.edit_otp);
        btnStartStopBidder = view.findViewById(R.id.btnStartStopBidder);
        tvAvailableBids = view.findViewById(R.id.tvAvailableBids);
        btnStopAutoBidder = view.findViewById(R.id.btnStopAutoBidder);
        layStopAutoBid = view.findViewById(R.id.layStopAutoBid);
        // Focus is requested here before the remaining lookups and again in onCreateView.
        editBidCount.requestFocus();
        btnCinfirmStopAutobid = view.findViewById(R.id.btnCinfirmStopAutobid);
        btnCancel = view.findViewById(R.id.btnCancel);
        info = view.findViewById(R.id.info);
        coordinateLayout = view.findViewById(R.id.coordinateLayout);
        tvHintHeader = view.findViewById(R.id.tvHintHeader);
    }

    /**
     * Sends one auto-bid request and handles the reply on a Retrofit callback; "add" and "stop"
     * are the only actions the callers pass.
     */
    public void placeAutoBid(int value, String action) {
        AutoBidRequest autoBidRequest = new AutoBidRequest(action, value, auctionId);
        // A new service proxy is built from APIClient's Retrofit client on each call.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<AutoBidderResponse> call = apiInterface.placeAutoBid(accessToken, autoBidRequest);
        // enqueue returns at once, so the sheet stays open until a callback calls sendResult and
        // dismisses it.
        call.enqueue(new Callback<AutoBidderResponse>() {
            @Override
            public void onResponse(Call<AutoBidderResponse> call, Response<AutoBidderResponse> response) {
                // A 2xx reply reports an outcome only for "add" or "stop"; the analytics event
                // name records which one happened.
                if (response.isSuccessful()) {
                    Log.e("", response.message());
                    try {
                        // Keeps the keyboard hidden on the activity window once the sheet closes.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        if (action.equalsIgnoreCase("add")) {
                            // unrealized is the value read at creation, so this branch tells a
                            // first start apart from a top-up.
                            if (unrealized == 0) {

                                final Bundle params = new Bundle();
                                params.putString("User_id", userId);
                                params.putString("Android_id", uniqueId);
                                // The timestamp is the default string form of the current Date.
                                params.putString("Timestamp", String.valueOf(Calendar.getInstance().getTime()));
                                params.putString("Number_of_bids_entered_in_auto_bidder", String.valueOf(value));
                                params.putString("Bid_balance", String.valueOf(bidBalance));
                                params.putString("Regular_bid_placed_in_auction", "");
                                params.putString("Product_name", productName);
                                params.putString("Product_category", productCategory);

                                mFirebaseAnalytics.logEvent("Start_auto_bidder_tapped", params);

                                // The count passed back is the field's current text, not the value
                                // argument.
                                sendResult("Auto bidder started", editBidCount.getText().toString().trim());

                            } else {


                                final Bundle params = new Bundle();
                                params.putString("User_id", userId);
                                params.putString("Android_id", uniqueId);
                                params.putString("Timestamp", String.valueOf(Calendar.getInstance().getTime()));
                                // Top-ups log the count under a different parameter name than a
                                // first start.
                                params.putString("Number_ofbidsenteredin_update_autobidder", String.valueOf(value));
                                params.putString("Bid_balance", String.valueOf(bidBalance));
                                params.putString("Regular_bid_placed_in_auction", "");
                                params.putString("Product_name", productName);
                                params.putString("Product_category", productCategory);

                                mFirebaseAnalytics.logEvent("Update_auto_bidder_tapped", params);


                                // Same path as the start case, with an "updated" message.
                                sendResult("Auto bidder updated", editBidCount.getText().toString().trim());
                            }
                        }
                        // A stop logs its own event and passes back an empty count.
                        if (action.equalsIgnoreCase("stop")) {


                            final Bundle params = new Bundle();
                            params.putString("User_id", userId);
                            params.putString("Android_id", uniqueId);
                            params.putString("Timestamp", String.valueOf(Calendar.getInstance().getTime()));
                            // The stop event reuses the update parameter name, carrying the 0 sent
                            // for a stop.
                            params.putString("Number_ofbidsenteredin_update_autobidder", String.valueOf(value));
                            params.putString("Bid_balance", String.valueOf(bidBalance));
                            params.putString("Regular_bid_placed_in_auction", "");
                            params.putString("Product_name", productName);
                            params.putString("Product_category", productCategory);

                            mFirebaseAnalytics.logEvent("Confirm_stop_autobid_tapped", params);

                            // An empty count tells the receiver that no bids remain queued.
                            sendResult("Auto bidder stopped", "");
                        }
                    } catch (Exception e) {
                        Log.e("PopupBottom", e.getMessage());
                    }
                } else {
                    // On a non-2xx reply, the server's JSON "message" field is shown; if the body
                    // cannot be parsed, nothing is sent and the sheet stays open.
                    Log.e("", response.message());
                    try {
                        // errorBody().string() reads the body once, and the JSON is built from
                        // that text.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String msg = jObjError.getString("message");
                        sendResult(msg, "");
                    } catch (Exception e) {
                        Log.e("", e.getMessage());
                    }
                }
            }


            @Override
            public void onFailure(Call<AutoBidderResponse> call, Throwable t) {

                // Network or conversion failures end here; any exception in this handling is
                // swallowed.
                try {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Checks connectivity to choose a plain no-internet message over the
                    // throwable's text.
                    if (!connectionDetector.isConnectingToInternet())
                        sendResult("No internet connection!", "");
                    else {

                        // Falls back to toString when the throwable has no message, so the
                        // receiver always gets non-null text.
                        sendResult(t.getMessage() != null ? t.getMessage() : t.toString(), "");

                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Forces the soft keyboard on through the given context's input method service; callers must
     * pass a live context.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Plays a short horizontal stretch on the stop button, then swaps in the confirm and cancel
     * buttons once it ends.
     */
    public void showAnimConfirm() {
        // Scales X from 1.0 to 1.5 with Y fixed, pivoting on the button's left edge, so it widens
        // to the right.
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.5f);
        anim.setDuration(150);
        btnStopAutoBidder.startAnimation(anim);
        // The 150 ms delay matches the animation duration, so the swap happens as the stretch
        // finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Skips the swap if the fragment has been detached during the delay.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Swap the stop button for the confirm/cancel pair
                            btnStopAutoBidder.setVisibility(View.GONE);
                            info.setVisibility(View.GONE);
                            btnCinfirmStopAutobid.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);

                        }
                    });
            }
        }, 150);


    }

    /**
     * Hands the outcome to whoever opened the sheet and closes it.
     */
    private void sendResult(String msg, String bidCount) {
        // Without a target fragment, the host activity must be an OngoingAuctionDetailActivity,
        // and it receives both the message and the count.
        if (getTargetFragment() == null) {
            ((OngoingAuctionDetailActivity) getActivity()).setResultFromFragment(msg, bidCount);
            dismiss();
        } else {
            // A target fragment receives only the message, wrapped by LiveFragment.newIntent,
            // through its onActivityResult with RESULT_OK.
            Intent intent = LiveFragment.newIntent(msg);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        }
    }


}

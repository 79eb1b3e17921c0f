/*
 * A bottom sheet showing the details of one Assitant passed in its arguments: title, website name,
 * rupee-prefixed price, product image, a brand logo chosen by website, and any offers as a list.
 * When the dialog shows, it forces the sheet fully open and makes the window resize for the
 * keyboard. The report button opens ReportBottomSheetFragment with this sheet as its target.
 */
package com.belteren.main.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.belteren.main.R;
import com.belteren.main.entity.Assitant;
import com.bumptech.glide.Glide;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductViewBottomSheetFragment extends RoundedBottomSheetDialogFragment {

    private static String TAG = ProductViewBottomSheetFragment.class.getSimpleName();
    private ListView listView;
    private ImageView productImage, ivBrandImage;
    private TextView tvPoductTitle, tvBrandName, tvPoductPrice, btnReportIssue, tvOffersTitle;
    private AppCompatImageButton btnMore;
    private LinearLayout layOffers;
    private View line;
    /**
     * stringList holds the offers copied from the offers array so the ArrayAdapter gets its own
     * List.
     */
    List<String> stringList;
    private String[] offers;
    /**
     * The default is replaced by the parcelable from the arguments when there are any.
     * getParcelable returns null if the "data" key is absent, which the null check in onCreateView
     * covers.
     */
    private Assitant assitant = new Assitant();

    /**
     * Stores the item under "data", the key onCreateView reads back.
     */
    public static ProductViewBottomSheetFragment newInstance(Assitant assitant) {

        Bundle args = new Bundle();
        args.putParcelable("data", assitant);
        ProductViewBottomSheetFragment fragment = new ProductViewBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives a sheet with no arguments, so onCreateView keeps the default new Assitant() instead of
     * reading "data".
     */
    public static ProductViewBottomSheetFragment getInstance() {
        return new ProductViewBottomSheetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_view_bottom_sheet, container, false);
        // Runs once the dialog is on screen, when design_bottom_sheet exists. Setting
        // STATE_EXPANDED opens the sheet at full height instead of its collapsed peek height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        initView(view);
        if (getArguments() != null) {
            assitant = getArguments().getParcelable("data");
        }
        if (assitant != null) {
            try {
                tvPoductTitle.setText(assitant.getProductTitle());
                tvBrandName.setText(assitant.getWebsite());
                // The price is shown after a rupee sign as given, so a price of 499 reads "₹499".
                tvPoductPrice.setText("₹" + assitant.getProductPrice());
                Glide.with(getActivity()).load(assitant.getProductImage()).placeholder(R.drawable.no_image).fitCenter().into(productImage);
                // Website names are matched ignoring case. A name that matches none of the six
                // leaves ivBrandImage as the layout defines it. Only the snapdeal logo is
                // circle-cropped.
                if (assitant.getWebsite().equalsIgnoreCase("belteren")) {
                    Glide.with(getActivity()).load(R.drawable.ic_splash_logo).fitCenter().into(ivBrandImage);
                } else if (assitant.getWebsite().equalsIgnoreCase("flipkart")) {
                    Glide.with(getActivity()).load(R.drawable.flipkart).fitCenter().into(ivBrandImage);
                } else if (assitant.getWebsite().equalsIgnoreCase("amazon")) {
                    Glide.with(getActivity()).load(R.drawable.amazon).fitCenter().into(ivBrandImage);
                } else if (assitant.getWebsite().equalsIgnoreCase("snapdeal")) {
                    Glide.with(getActivity()).load(R.drawable.snapdeal).fitCenter().circleCrop().into(ivBrandImage);
                } else if (assitant.getWebsite().equalsIgnoreCase("tatacliq")) {
                    Glide.with(getActivity()).load(R.drawable.tatacliq).fitCenter().into(ivBrandImage);
                } else if (assitant.getWebsite().equalsIgnoreCase("paytmmall")) {
                    Glide.with(getActivity()).load(R.drawable.paytm).fitCenter().into(ivBrandImage);
                }

                // A null or empty offers array hides the whole offers block. With, say, three
                // offers and website "amazon", the heading reads "3 more discounts on amazon".
                offers = assitant.getProductOffers();
                if (offers != null && offers.length > 0) {
                    layOffers.setVisibility(View.VISIBLE);
                    stringList = new ArrayList<String>(Arrays.asList(offers));

                    tvOffersTitle.setText(stringList.size() + " more discounts on " + assitant.getWebsite());
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_offers, stringList);
                    listView.setAdapter(arrayAdapter);
                } else {
                    layOffers.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.d("Price adapter", e.getMessage());
            }

            // Passes a Bundle with an empty "data" string and sets this sheet as the target
            // fragment with request code 1, so the report sheet can refer back to it. It is shown
            // through the same fragment manager as this sheet.
            btnReportIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", "");
                    ReportBottomSheetFragment reportBottomSheetFragment = ReportBottomSheetFragment.getInstance();
                    reportBottomSheetFragment.setArguments(bundle);
                    reportBottomSheetFragment.setTargetFragment(ProductViewBottomSheetFragment.this, TARGET_FRAGMENT_REQUEST_CODE);
                    reportBottomSheetFragment.show(getFragmentManager(), TAG);

                }
            });
        }
        return view;
    }

    private static int TARGET_FRAGMENT_REQUEST_CODE = 1;

    private void initView(View view) {
        productImage = view.findViewById(R.id.productImage);
        tvPoductTitle = view.findViewById(R.id.tvPoductTitle);
        btnMore = view.findViewById(R.id.btnMore);
        tvPoductPrice = view.findViewById(R.id.tvPoductPrice);
        ivBrandImage = view.findViewById(R.id.ivBrandImage);
        tvBrandName = view.findViewById(R.id.tvBrandName);
        btnReportIssue = view.findViewById(R.id.btnReportIssue);
        line = view.findViewById(R.id.line);
        tvOffersTitle = view.findViewById(R.id.tvOffersTitle);
        listView = view.findViewById(R.id.listView);
        layOffers = view.findViewById(R.id.layOffers);

    }
}

/*
 * Bottom sheet offering two help links. Each button dismisses the sheet and then opens its link
 * through an ACTION_VIEW chooser. Both links are set in onCreateView, so the buttons only work
 * after the view is created.
 */
package com.belteren.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belteren.main.R;
import com.belteren.main.utils.SharedPreference;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;

public class HelpBottomSheetDialougeFragment extends RoundedBottomSheetDialogFragment {
    private TextView tvHeader;
    private Button btnWhereismyorder, btnOtherIssues;
    private SharedPreference sharedPreference;
    /**
     * Assigned each time onCreateView runs, before the click listeners that read them are
     * attached.
     */
    private String whatsapp_link = "", myOrderLink = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.help_bottom_sheet_layout, container, false);
        sharedPreference = new SharedPreference();
        whatsapp_link = "https://wa.me/10000000000";
        myOrderLink = "https://wa.me/10000000000";
        initView(v);
        btnOtherIssues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the chooser starts, so it is gone when the user comes
                // back.
                dismiss();
                joinWhatsaph();
            }
        });

        btnWhereismyorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Uri uri = Uri.parse(myOrderLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // createChooser with an empty title lets the user pick which app handles the link.
                startActivity(Intent.createChooser(intent, ""));
            }
        });
        return v;
    }

    private void initView(View v) {
        tvHeader = v.findViewById(R.id.tvHeader);
        btnWhereismyorder = v.findViewById(R.id.btnWhereismyorder);
        btnOtherIssues = v.findViewById(R.id.btnOtherIssues);
    }

    /**
     * Public and reusable, but it reads whatsapp_link, which gets its value only in onCreateView.
     */
    public void joinWhatsaph() {
        Uri uri = Uri.parse(whatsapp_link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(Intent.createChooser(intent, ""));
    }

}

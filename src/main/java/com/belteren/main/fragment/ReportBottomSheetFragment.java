/*
 * A bottom sheet for choosing a reason to report a product. It offers three reason buttons that
 * behave as a single choice, plus a free-text field. The fragment itself is the click listener for
 * all three buttons. Each click restyles all three, so the chosen one shows report_btn_selected
 * with the primary color and the others go back to secondary_button with black text. The choice
 * lives only in the button styling. A text watcher clears the field's error as soon as it holds
 * non-blank text.
 */
package com.belteren.main.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.belteren.main.R;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ReportBottomSheetFragment  extends RoundedBottomSheetDialogFragment implements View.OnClickListener {
    private TextView tvHeader;
    private Button BtnWrongproductisshown,btnProductspecsdonotmatch,btnProductisoutofstock;
    private TextInputLayout textInputOther;
    private TextInputEditText editOther;
    private AppCompatButton btnDone;

    /**
     * The instance has no arguments of its own, and callers attach theirs with setArguments before
     * showing it.
     */
    public static ReportBottomSheetFragment getInstance(){
        return new ReportBottomSheetFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_bottomsheet_layout, container, false);
        initView(view);
        // All three reason buttons go through one onClick, which tells them apart by view id.
        BtnWrongproductisshown.setOnClickListener(this);
        btnProductspecsdonotmatch.setOnClickListener(this);
        btnProductisoutofstock.setOnClickListener(this);
        editOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The text is trimmed before the length check, so input such as "   " leaves any
            // existing error in place, while "x" clears it.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                if (text.length() > 0) {
                    editOther.setError(null);
                }

            }
        });

        return view;
    }

    private void initView(View view) {
        tvHeader = view.findViewById(R.id.tvHeader);
        BtnWrongproductisshown=view.findViewById(R.id.BtnWrongproductisshown);
        btnProductspecsdonotmatch=view.findViewById(R.id.btnProductspecsdonotmatch);
        btnProductisoutofstock=view.findViewById(R.id.btnProductisoutofstock);
        textInputOther=view.findViewById(R.id.text_inputOther);
        editOther=view.findViewById(R.id.edit_other);
        btnDone=view.findViewById(R.id.btnDone);
    }

    /**
     * Each case sets the background and text color of all three buttons, so whatever was chosen
     * before is always reset and exactly one looks selected. Tapping the selected button again
     * keeps it selected, because there is no way to deselect. Clicks from other views fall through
     * to default and change nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.BtnWrongproductisshown:
                BtnWrongproductisshown.setBackgroundResource(R.drawable.report_btn_selected);
                btnProductspecsdonotmatch.setBackgroundResource(R.drawable.secondary_button);
                btnProductisoutofstock.setBackgroundResource(R.drawable.secondary_button);
                BtnWrongproductisshown.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnProductspecsdonotmatch.setTextColor(getResources().getColor(R.color.black));
                btnProductisoutofstock.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.btnProductspecsdonotmatch:
                BtnWrongproductisshown.setBackgroundResource(R.drawable.secondary_button);
                btnProductspecsdonotmatch.setBackgroundResource(R.drawable.report_btn_selected);
                btnProductisoutofstock.setBackgroundResource(R.drawable.secondary_button);
                BtnWrongproductisshown.setTextColor(getResources().getColor(R.color.black));
                btnProductspecsdonotmatch.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnProductisoutofstock.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.btnProductisoutofstock:
                BtnWrongproductisshown.setBackgroundResource(R.drawable.secondary_button);
                btnProductspecsdonotmatch.setBackgroundResource(R.drawable.secondary_button);
                btnProductisoutofstock.setBackgroundResource(R.drawable.report_btn_selected);
                BtnWrongproductisshown.setTextColor(getResources().getColor(R.color.black));
                btnProductspecsdonotmatch.setTextColor(getResources().getColor(R.color.black));
                btnProductisoutofstock.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            default:
                break;

        }
    }
}

// Stands in for RoundedBottomSheet (com.github.Deishelon:RoundedBottomSheet, not on Maven Central): a material bottom sheet with rounded top corners.
package com.deishelon.roundedbottomsheet;

import com.belteren.main.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class RoundedBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /** The theme given to setStyle, else the rounded sheet's own. */
    @Override
    public int getTheme() {
        int theme = super.getTheme();
        return theme != 0 ? theme : R.style.roundedbottomsheet_dialog_theme;
    }
}

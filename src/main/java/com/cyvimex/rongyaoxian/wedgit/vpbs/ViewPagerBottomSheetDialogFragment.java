package com.cyvimex.rongyaoxian.wedgit.vpbs;

import com.cyvimex.rongyaoxian.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets that hold a ViewPager: material's bottom-sheet dialog fragment,
 * whose window holds the sheet as R.id.design_bottom_sheet.
 */
public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The default material sheet style repaints the sheet with its own shape at its first layout,
     * covering any background a subclass sets in onStart; this theme's sheet style keeps it.
     */
    @Override
    public int getTheme() {
        // A subclass that overrides getTheme loses this style and gets the repainting described
        // above.
        return R.style.ViewPagerBottomSheetDialog;
    }
}

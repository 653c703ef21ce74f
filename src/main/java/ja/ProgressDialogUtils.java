package ja;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Progress dialogs for the app's screens.
 */
public class ProgressDialogUtils {

    /**
     * A progress dialog on that activity's window; a touch outside it does not close it.
     */
    public static ProgressDialog create(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        // Back still cancels it; only the touch outside is turned off.
        dialog.setCanceledOnTouchOutside(false);
        // Not shown yet; the caller calls show().
        return dialog;
    }
}

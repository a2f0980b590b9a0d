/*
 * Wraps a themed AlertDialog with a fixed confirmation title and message. The Yes and No buttons
 * are attached to the built dialog through setButton, so their listeners are set before show().
 */
package pk.com.renratec.panelconfigure.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import pk.com.renratec.panelconfigure.R;

public class ConfirmDialog {
    private AlertDialog dialog;

    public ConfirmDialog(Context context) {

        // The ContextThemeWrapper applies AppTheme on top of whatever context the caller passes.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme));
        builder.setTitle("Confirmation");
        builder.setMessage("Are you sure you want to send these settings?");

        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", listener);
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", listener);
    }
}

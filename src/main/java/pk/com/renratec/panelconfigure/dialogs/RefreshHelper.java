/*
 * Runs a dialog whose seek bar edits the stored Maghrib minute in JamaatPreferences. show() loads
 * the saved value into the bar before displaying it. The done button writes the bar's value back,
 * notifies OnConfirmListener and dismisses the dialog, and done is the only way to close it.
 */
package pk.com.renratec.panelconfigure.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.warkiz.widget.IndicatorSeekBar;

import pk.com.renratec.panelconfigure.R;
import pk.com.renratec.panelconfigure.prefs.JamaatPreferences;

public class RefreshHelper {


    private IndicatorSeekBar seekBar;
    private Dialog dialog;
    private OnConfirmListener listener;


    public interface OnConfirmListener {
        void onClick();
    }


    public RefreshHelper(Context context) {

        dialog = new Dialog(context);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        dialog.setContentView(R.layout.dialog_maghrib_offset);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        Button done = dialog.findViewById(R.id.btn_done);
        seekBar = dialog.findViewById(R.id.sb_maghrib);

        done.setOnClickListener(this::onDoneClicked);

    }

    private void onDoneClicked(View view) {
        int minute = seekBar.getProgress();
        // Saved before the listener runs, so a listener that reads JamaatPreferences sees the new
        // minute.
        JamaatPreferences.getInstance(dialog.getContext().getApplicationContext()).setMaghribMinute(minute);
        // A listener must be set before done is pressed, because it is called without a check.
        listener.onClick();
        dismiss();
    }


    public void show() {
        // The stored minute is read as a string and parsed, so it must be numeric text; "05" sets
        // progress 5.
        int currentValue = Integer.parseInt(
                JamaatPreferences.getInstance(dialog.getContext()
                        .getApplicationContext())
                        .getMaghribMinute());
        seekBar.setProgress(currentValue);
        dialog.show();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    public void dismiss() {
        dialog.dismiss();
    }
}

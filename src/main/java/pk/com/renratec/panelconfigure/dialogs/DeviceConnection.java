/*
 * Shows a modal progress dialog while a connection is attempted and calls OnTimeoutListener if the
 * dialog is not hidden within 15 seconds. showProgress starts the timer and shows the dialog.
 * hideProgress dismisses it and cancels the timer, and showAgain redisplays it without restarting
 * the timer.
 */
package pk.com.renratec.panelconfigure.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;

import pk.com.renratec.panelconfigure.R;

public class DeviceConnection {

    private Dialog dialog;
    private CountDownTimer timer;
    private OnTimeoutListener listener;


    public interface OnTimeoutListener {
        void onTimeOut();
    }

    public DeviceConnection(Context context) {
        dialog = new Dialog(context);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        dialog.setContentView(R.layout.dialog_progress);

        // Neither outside touches nor the back key close it. Only hideProgress dismisses it; the
        // timeout just notifies the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        createTimer();
    }

    private void createTimer() {
        // Runs 15000 ms with a 1000 ms tick that does nothing; only onFinish has an effect.
        timer = new CountDownTimer(15000, 1000) {
            @Override
            public void onFinish() {
                Log.d("ProgressDialog", "onFinish().... Timeout");

                // A listener must be set before showProgress, because it is called here without a
                // check.
                DeviceConnection.this.listener.onTimeOut();

            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };

    }


    public void showProgress() {
        timer.start();
        dialog.show();
    }

    public void setListener(OnTimeoutListener listener) {
        this.listener = listener;
    }

    public void showAgain() {
        dialog.show();
    }

    public void hideProgress() {
        dialog.dismiss();
        timer.cancel();
    }

}

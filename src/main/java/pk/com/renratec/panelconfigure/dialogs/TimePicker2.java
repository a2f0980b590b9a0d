/*
 * Collects an hour, minute and second in a dialog, with or without an am/pm spinner, and returns
 * them through TimePickerListener. Each show method splits a colon-separated time into the fields,
 * sets ampmHidden and the spinner's visibility, then shows the dialog. The flag left by the last
 * show decides whether OK calls onTimeSet or onTimeSetWithAmPm. Cancel closes the dialog without
 * calling the listener, and neither outside touches nor the back key dismiss it.
 */
package pk.com.renratec.panelconfigure.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pk.com.renratec.panelconfigure.R;
import pk.com.renratec.panelconfigure.filters.NumberRangeFilter;

public class TimePicker2 {
    private Dialog dialog;
    private EditText hourInput, minuteInput, secondInput;
    private TextView ampmHeading;
    private Spinner ampmSpinner;
    /**
     * True after showWithoutAmPm and false after showWithAmPm; onOkClicked reads it to choose the
     * callback.
     */
    private boolean ampmHidden = false;


    public interface TimePickerListener {
        void onTimeSet(int hour, int minute, int second);
        void onTimeSetWithAmPm(int hour, int minute, int second, int ampm);
    }

    private TimePickerListener listener;

    public TimePicker2(Context context) {
        dialog = new Dialog(context);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        dialog.setContentView(R.layout.dialog_time_picker2);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        hourInput  = dialog.findViewById(R.id.etxt_hh);
        minuteInput = dialog.findViewById(R.id.etxt_mm);
        secondInput = dialog.findViewById(R.id.etxt_ss);
        ampmHeading = dialog.findViewById(R.id.txt_heading_ampm);
        ampmSpinner = dialog.findViewById(R.id.spinner_ampm);


        Button cancel = dialog.findViewById(R.id.btn_timepicker_cancel);
        Button ok = dialog.findViewById(R.id.btn_ok_time_picker);



        // Each field gets a NumberRangeFilter bounded by "0" and "23" for hours, and by "0" and
        // "59" for minutes and seconds.
        hourInput.setFilters(new InputFilter[]{new NumberRangeFilter("0", "23")});
        minuteInput.setFilters(new InputFilter[]{new NumberRangeFilter("0", "59")});
        secondInput.setFilters(new InputFilter[]{new NumberRangeFilter("0", "59")});


        ok.setOnClickListener((view) -> {

            onOkClicked(view);

        });

        cancel.setOnClickListener((view) -> {
            onCancelClicked(view);
        });
    }

    private void hideAmPm() {
        ampmSpinner.setVisibility(View.GONE);
        ampmHeading.setVisibility(View.GONE);
    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
    }

    private void showAmPm() {
        ampmSpinner.setVisibility(View.VISIBLE);
        ampmHeading.setVisibility(View.VISIBLE);
    }

    private void onOkClicked(View view) {
        // Fields are checked in the order hour, minute, second. The first empty one shows a toast,
        // and the dialog stays open.
        if (TextUtils.isEmpty(hourInput.getText())) {
            Toast.makeText(dialog.getContext(), "Hour cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(minuteInput.getText())) {
            Toast.makeText(dialog.getContext(), "Minute cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(secondInput.getText())) {
            Toast.makeText(dialog.getContext(), "Seconds cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        int hour = Integer.parseInt(hourInput.getText().toString());
        int minute = Integer.parseInt(minuteInput.getText().toString());
        int second = Integer.parseInt(secondInput.getText().toString());
        // The spinner position is read in both modes but passed on only when am/pm is shown.
        // Position 1 stands for "am", as in showWithAmPm and buildTimePacket.
        int ampm = ampmSpinner.getSelectedItemPosition();


        // A listener must be set before OK is pressed, because it is called without a check.
        if (ampmHidden)
            listener.onTimeSet(hour, minute, second);
        else
            listener.onTimeSetWithAmPm(hour, minute, second, ampm);
        dialog.dismiss();
    }


    /**
     * Expects "HH:MM:SS" followed by am/pm. For "07:45:30 PM" the third field "30 PM" is trimmed
     * and cut to "30", and with no "am" the spinner gets position 0.
     */
    public void showWithAmPm(String time) {
        ampmHidden = false;
        // The same dialog may have had the spinner hidden by showWithoutAmPm, so visibility is
        // restored here.
        showAmPm();
        String [] parts = time.split(":");
        String hour = parts[0];
        String minute = parts[1];
        String seconds = parts[2].trim().substring(0,2);
        // Lowercased, so both "AM" and "am" select position 1.
        int ampm = (time.toLowerCase().contains("am") ? 1 : 0);

        Log.d("TimePickerDialog", "Seconds = " + seconds);
        secondInput.setText(seconds);
        minuteInput.setText(minute);
        hourInput.setText(hour);
        ampmSpinner.setSelection(ampm);

        dialog.show();

    }

    public void setListener(TimePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a bare "HH:MM:SS"; the third field becomes the seconds text unchanged.
     */
    public void showWithoutAmPm(String time) {
        ampmHidden = true;
        String [] parts = time.split(":");
        String hour = parts[0];
        String minute = parts[1];
        String seconds = parts[2];

        hideAmPm();

        secondInput.setText(seconds);
        minuteInput.setText(minute);
        hourInput.setText(hour);

        dialog.show();

    }
}

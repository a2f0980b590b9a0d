package pk.com.renratec.panelconfigure;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.c.a.b;
import com.c.a.g;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pk.com.renratec.panelconfigure.dialogs.ConfirmDialog;
import pk.com.renratec.panelconfigure.dialogs.DeviceConnection;
import pk.com.renratec.panelconfigure.filters.NumberRangeFilter;
import pk.com.renratec.panelconfigure.prefs.HijriPreferences;

/**
 * Activity to provide the views to the user about the Hijri settings.
 *
 * It shows a EditText for the day of Hijri, EditText for
 * the year, and a Spinner to select a month.
 *
 * It has a TextView to show the gregorian date, which can be
 * changed with a date picker.
 */
public class HijriSetActivity extends AppCompatActivity implements b.a {

    /**
     * Shows and hides the progress indicator around sending.
     */
    public DeviceConnection deviceConnection;

    /**
     * Custom confirm dialog box appeared before action
     * is performed.
     */
    private ConfirmDialog confirmDialog;

    // TextView for the Gregorian date
    private TextView gregorianDateText;

    /**
     * EditText for the day of the Hijri,
     * to get input from user
     */
    private EditText dayEdit;

    /**
     * EditText for the input of the year of
     * the Hijri, to get from user
     */
    private EditText yearEdit;

    /**
     * TextView to show the Status of connection
     * to the user
     */
    private TextView statusText;

    /**
     * Spinner to select the month of the Hijri
     * Shows the Hijri Months of Hijri calendar
     */
    private Spinner monthSpinner;

    /**
     * Button to launch the Date picker to select the
     * gregorian date.
     */
    private Button changeButton;

    /**
     * Date picker shown on the change button which helps user
     * to select the gregorian date.
     */
    private b datePicker;

    private void onChangeClick(View view) {
        datePicker.show();
    }

    /**
     * Confirmation dialog Yes clicked
     */
    private void onConfirmSend(DialogInterface dialog, int which) {
        Log.d("HijriSetActivity", "Yes invoked");

        // An empty day or year only shows a toast; the dialog closes and nothing is sent.
        if(TextUtils.isEmpty(dayEdit.getText()))
            Toast.makeText(getApplicationContext(), "Day cannot be empty",
                    Toast.LENGTH_SHORT).show();
        else if(TextUtils.isEmpty(yearEdit.getText()))
            Toast.makeText(getApplicationContext(), "Year cannot be empty",
                    Toast.LENGTH_SHORT).show();
        else {
            deviceConnection.showProgress();

            //If no connection established
            if (MainActivity2.connectThread == null
                    || MainActivity2.packetSender == null
                    || !MainActivity2.connectThread.isConnected()) {
                deviceConnection.hideProgress();
                Toast.makeText(getApplicationContext(), "Connect to device first",
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The text shown in gregorianDateText is sent as the Gregorian date, so it must
                // stay in dd-MM-yyyy form.
                MainActivity2.packetSender.write
                        (SettingsBuilder.getInstance()
                                .buildDatePacket(buildHijriDate(),
                                        gregorianDateText.getText().toString()));
                deviceConnection.hideProgress();
                Toast.makeText(getApplicationContext(), "Settings Sent",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Confirmation dialog Cancel button clicked
    private static void onCancel(DialogInterface dialog, int which) {
        Log.d("HijriSetActivity", "No invoked");
    }


    private void setupToolbar() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Set Hijri");
        }
    }

    /**
     * Initialize the date picker with maximum date
     * and minimum date. Set the style of the date picker.
     */
    private void initDatePicker() {
        // The picker opens on today's date and limits choices to between 1 January 2000 and 1
        // January 2090. Months are zero-based, so 0 is January.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Calendar.getInstance().getTime());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        datePicker = new g()
                .a((Context) this)
                .a((b.a) this)
                .a(R.style.NumberPickerStyle)
                .b(true)
                .a(true)
                .a(year, month, day)
                .c(2090, Calendar.JANUARY, 1)
                .b(2000, Calendar.JANUARY, 1)
                .a();
    }

    /**
     * Fill default values to day and year edit texts,
     * and select month as the current month of the
     * hijri.
     */
    private void fillDefaultValues() {
        int year, month, day;
        // The day, month and year are read from the Umm al-Qura calendar object using the
        // Calendar field constants.
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        dayEdit.setText(String.valueOf(day));

        yearEdit.setText(String.valueOf(year));

        // The month value is used directly as the spinner position, so the spinner entries must
        // start at that calendar's first month.
        monthSpinner.setSelection(month);
    }


    /**
     * Bind the views from xml to the variables
     * to use in the activity.
     */
    private void bindViews(){
        gregorianDateText = findViewById(R.id.txt_greg_date);
        dayEdit = findViewById(R.id.etxt_hijri_dayOfMonth);
        yearEdit = findViewById(R.id.etxt_hijri_year);
        statusText = findViewById(R.id.txt_status_hijri);
        monthSpinner = findViewById(R.id.sp_hijri_month);
        changeButton = findViewById(R.id.btn_hijri_change);

        // NumberRangeFilter limits typed input to the ranges 1 to 30 for the day and 1 to 2000 for
        // the year.
        dayEdit.setFilters(new InputFilter[]{new NumberRangeFilter("1", "30")});
        yearEdit.setFilters(new InputFilter[]{new NumberRangeFilter("1", "2000")});

        changeButton.setOnClickListener((view)-> onChangeClick(view));
    }

    private void updateStatus() {
        if (MainActivity2.connectThread == null || !MainActivity2.connectThread.isConnected())
            statusText.setText("Disconnected");
        else
            statusText.setText("Connected");
    }

    /**
     * Saves the entered Hijri day, year and month.
     */
    private void saveHijriPrefs() {
        // A box left empty keeps the value saved before.
        if (!TextUtils.isEmpty(dayEdit.getText()))
            HijriPreferences.getInstance(getApplicationContext()).setHijriDay(
                    Integer.parseInt(dayEdit.getText().toString()));

        if (!TextUtils.isEmpty(yearEdit.getText()))
            HijriPreferences.getInstance(getApplicationContext()).setHijriYear(
                    Integer.parseInt(yearEdit.getText().toString()));

        HijriPreferences.getInstance(getApplicationContext()).setHijriMonth(
                monthSpinner.getSelectedItemPosition());
    }

    private void loadHijriPrefs(){
        int day, month, year;
        day = HijriPreferences.getInstance(getApplicationContext()).
                getHijriDay();

        month =  HijriPreferences.getInstance(getApplicationContext()).
                getHijriMonth();

        year = HijriPreferences.getInstance(getApplicationContext()).
                getHijriYear();

        // Saved values replace the defaults only when all three are valid: day and year above zero
        // and month zero or more.
        if(day > 0 && year > 0 && month >=0) {
            dayEdit.setText(String.valueOf(day));
            yearEdit.setText(String.valueOf(year));
            monthSpinner.setSelection(month);
        }
    }

    private void initDialogs() {
        deviceConnection = new DeviceConnection(this);
        // Confirmation dialog for sending the settings.
        confirmDialog = new ConfirmDialog(this);
        //Adding the Button actions
        confirmDialog
                .setPositiveButtonListener((dialog, which) -> onConfirmSend
                        (dialog, which));
        confirmDialog.setNegativeButtonListener((dialog, which) -> onCancel
                (dialog, which));
    }

    /**
     * Formats the gregorian date using SimpleDateFormat
     * with the US locale.
     *
     * @param date Date object representing the value of date.
     * @return String containing the date value in specific format.
     */
    public String formatDate(Date date){
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return format.format(date);
    }


    /**
     * Sets the date picked in the date picker to
     * {@link #gregorianDateText}.
     */
    @Override
    public void a(com.c.a.a dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // monthOfYear is zero-based, as Calendar.set expects.
        c.set(year, monthOfYear, dayOfMonth);
        gregorianDateText.setText(formatDate(c.getTime()));
        Log.d("HijriSetActivity", "day: " + dayOfMonth +
        "....Month: " + monthOfYear +
        ".....Year: " + year);
    }


    // Builds the Hijri date as dd-MM-yyyy, padding single digits with a zero
    public String buildHijriDate(){
        // The spinner position is zero-based, so one is added to get the month number. Day 5 of
        // the third month in year 1445 gives "05-03-1445".
        int hMonth = monthSpinner.getSelectedItemPosition() + 1;
        String day = dayEdit.getText().toString().trim();
        String month = String.valueOf(hMonth);
        String year = yearEdit.getText().toString().trim();

        if(day.length() == 1) day = "0" + day;
        if(month.length() == 1) month = "0" + month;
        // The year is padded only when it has one digit, so year 45 stays "45".
        if(year.length() == 1) year = "0" + year;

        return day + "-" + month +"-" + year;
    }


    public String todayString(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return sdf.format(Calendar.getInstance().getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hijri_set);

        setupToolbar();
        bindViews();
        initDialogs();
        // Defaults come from the current Hijri date; loadHijriPrefs in onStart then replaces them
        // if valid values were saved.
        fillDefaultValues();
        initDatePicker();
        gregorianDateText.setText(todayString());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jamaat_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_send_settings) {
            // Only connectThread is checked before the dialog opens; onConfirmSend checks the full
            // connection state again.
            if (MainActivity2.connectThread != null)
                confirmDialog.show();
            else {
                Toast.makeText(getApplicationContext(), "Connect to device first",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        } else if (id == R.id.action_exit) {
            finishAffinity();
            System.exit(0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateStatus();
        loadHijriPrefs();
    }

    @Override
    protected void onStop() {
        // Saved before super.onStop so the entered values are read back by loadHijriPrefs on the
        // next start.
        saveHijriPrefs();
        super.onStop();
    }
}

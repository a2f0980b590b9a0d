/*
 * Lets the user choose a date, weekday and time and send them to a connected device as a settings
 * packet. A live TextClock shows the time until the time picker returns a value. Then the clock is
 * hidden and a TextView holds the picked time, and that visibility decides where both send paths
 * and the picker read the time from. The weekday is never read from the screen: each date change
 * turns it into a device day code stored in TimePreferences, and the send paths read it back from
 * there. Sending uses the connection thread and packet sender held statically by MainActivity2,
 * and the activity closes when they are missing or disconnected.
 */
package pk.com.renratec.panelconfigure;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.c.a.b;
import com.c.a.g;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pk.com.renratec.panelconfigure.dialogs.ConfirmDialog;
import pk.com.renratec.panelconfigure.dialogs.DeviceConnection;
import pk.com.renratec.panelconfigure.dialogs.TimePicker2;
import pk.com.renratec.panelconfigure.prefs.TimePreferences;

/**
 * Passes itself as a b.a in createDatePicker; its a(...) override below receives a year, a
 * zero-based month and a day.
 */
public class TimeSetActivity extends AppCompatActivity implements b.a {

    private TextView dateText;
    private TextClock clockText;
    /**
     * Built once in createDatePicker and shown on each click of the date change button.
     */
    private b datePicker;

    public String formatDate(Date date) {
        // Day and month are zero-padded to two digits and the year has four, joined by dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return simpleDateFormat.format(date);
    }

    /**
     * EEEE with Locale.US spells out the full English weekday name, such as Monday.
     */
    public String formatWeekDay(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.US);
        return simpleDateFormat.format(date);
    }

    public String currentDate() {
        // Locale.US keeps the digits ASCII, as in formatDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Uses the 12-hour pattern in the default locale, so the text matches the clock when the
     * 24-hour switch is off.
     */
    public String currentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a");
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    @Override
    public void a(com.c.a.a picker,
                  int year, int month, int day) {
        // getInstance starts at now, and set replaces only year, month and day, so the time of day
        // stays current and DAY_OF_WEEK is recomputed for the picked date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Stored because the send paths take the weekday from TimePreferences, not from
        // weekDayText.
        String weekDayCode = toDeviceDayCode(weekDay);
        TimePreferences.getInstance(getApplicationContext()).setWeekDay(weekDayCode);
        Date date = calendar.getTime();
        dateText.setText(formatDate(date));
        weekDayText.setText(formatWeekDay(date));

        Log.d("TimeSetActivity", "day: " + day + "....Month: " + month + ".....Year: " + year);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_set);
        setActionBarTitle();

        dateText = findViewById(R.id.txt_date);
        clockText = findViewById(R.id.txt_clock);
        statusText = findViewById(R.id.txt_status_time);
        changeTimeButton = findViewById(R.id.btn_timeset_time_change);
        timeText = findViewById(R.id.txt_time);
        weekDayText = findViewById(R.id.txt_timeset_week_day);
        format24Switch = findViewById(R.id.sw_24_hour);
        Button changeButton = findViewById(R.id.btn_timeset_change);

        // Order matters: setupTimePicker creates connection and the dialogs, and refreshDateTime
        // writes into the views bound above.
        setupTimePicker();
        createDatePicker();
        refreshDateTime();

        changeButton.setOnClickListener(this::onDateChangeClicked);
        changeTimeButton.setOnClickListener(this::onTimeChangeClicked);
        format24Switch.setOnCheckedChangeListener(this::onFormatChanged);
    }

    /**
     * Stores today's day code as well as showing it, so a send with no date picked still carries a
     * weekday that matches the shown date.
     */
    private void refreshDateTime() {
        dateText.setText(currentDate());
        Calendar calendar = Calendar.getInstance();
        TimePreferences timePreferences = TimePreferences.getInstance(getApplicationContext());
        timePreferences.setWeekDay(toDeviceDayCode(calendar.get(Calendar.DAY_OF_WEEK)));
        timeText.setText(currentTime());
        weekDayText.setText(formatWeekDay(calendar.getTime()));
    }

    /**
     * Seeds the picker with today's year, zero-based month and day, plus two fixed January-first
     * dates in the years 2090 and 2000.
     */
    private void createDatePicker() {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(Calendar.getInstance().getTime());
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentCal.get(Calendar.MONTH);
        int currentYear = currentCal.get(Calendar.YEAR);

        datePicker = new g()
                .a((Context) this)
                .a((b.a) this)
                .a(R.style.NumberPickerStyle)
                .b(true)
                .a(true)
                .a(currentYear, currentMonth, currentDay)
                .c(2090, Calendar.JANUARY, 1)
                .b(2000, Calendar.JANUARY, 1)
                .a();
    }

    /**
     * @param dayCode {@link Calendar#DAY_OF_WEEK} value
     * @return device day code
     */

    private String toDeviceDayCode(int dayCode) {
        // Friday maps to "1" and the codes rise through the week, so Calendar.SUNDAY (1) gives "3"
        // and SATURDAY (7) gives "2".
        switch (dayCode) {
            case Calendar.SUNDAY:
                return "3";
            case Calendar.MONDAY:
                return "4";
            case Calendar.TUESDAY:
                return "5";
            case Calendar.WEDNESDAY:
                return "6";
            case Calendar.THURSDAY:
                return "7";
            case Calendar.FRIDAY:
                return "1";
            case Calendar.SATURDAY:
                return "2";
            default:
                // Both callers pass a Calendar DAY_OF_WEEK value, which is 1 to 7, so "0" comes
                // only from other input.
                return "0";
        }
    }

    private TimePicker2 timePicker;
    /**
     * Created in setupTimePicker; both send paths hide its progress whether or not anything is
     * sent.
     */
    public DeviceConnection connection;
    private ConfirmDialog confirmDialog;
    private TextView timeText;
    private TextView weekDayText;
    private Switch format24Switch;
    private Button changeTimeButton;
    private TextView statusText;

    /**
     * Always builds with buildTimePacket, whatever the 24-hour switch says, unlike the menu send
     * path.
     */
    private void onConfirmClicked(DialogInterface dialog, int which) {
        // The null checks come before isConnected is called, so a missing thread or sender falls
        // through to the else branch instead of throwing.
        if (MainActivity2.connectThread != null && MainActivity2.packetSender != null && MainActivity2.connectThread.isConnected()) {
            byte[] settings;
            String timeString = timeText.getText().toString();
            if (clockText.getVisibility() == View.VISIBLE) {
                timeString = clockText.getText().toString();
            }
            settings = SettingsBuilder.getInstance().buildTimePacket(
                    dateText.getText().toString(),
                    TimePreferences.getInstance(getApplicationContext()).getWeekDay(),
                    timeString
            );
            MainActivity2.packetSender.write(settings);
            connection.hideProgress();
            Toast.makeText(getApplicationContext(), "Settings Sent", Toast.LENGTH_SHORT).show();
        } else {
            connection.hideProgress();
            Toast.makeText(getApplicationContext(), "Connect to device first", Toast.LENGTH_SHORT).show();
            // Nothing is sent; the screen closes so the user can connect first.
            finish();
        }
    }

    /**
     * Static because it uses no activity state; a negative answer only logs.
     */
    private static void onCancelClicked(DialogInterface dialog, int which) {
        Log.d("TimeSetActivity", "No invoked");
    }

    private void onDateChangeClicked(View v) {
        // Relies on createDatePicker having run, which onCreate does before it wires this click.
        datePicker.show();
    }

    /**
     * Seeds the picker with the time now on screen, read from whichever view is visible, and picks
     * the AM/PM or 24-hour form from the switch.
     */
    private void onTimeChangeClicked(View v) {
        // The switch on this screen, not the system setting, sets the clock's pattern.
        if (clockText.getVisibility() == View.VISIBLE) {
            if (format24Switch.isChecked()) {
                timePicker.showWithoutAmPm(clockText.getText().toString());
            } else {
                timePicker.showWithAmPm(clockText.getText().toString());
            }
        } else {
            if (format24Switch.isChecked()) {
                timePicker.showWithoutAmPm(timeText.getText().toString());
            } else {
                timePicker.showWithAmPm(timeText.getText().toString());
            }
        }
    }

    /**
     * Both patterns get the same value because TextClock uses one or the other depending on the
     * system 24-hour setting, so setting only one would not override it.
     */
    private void onFormatChanged(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            clockText.setFormat12Hour("HH:mm:ss");
            clockText.setFormat24Hour("HH:mm:ss");
        } else {
            clockText.setFormat12Hour("hh:mm:ss a");
            clockText.setFormat24Hour("hh:mm:ss a");
        }
    }

    /**
     * Also creates connection and confirmDialog, so it must run before any send or confirm path
     * touches them.
     */
    private void setupTimePicker() {
        connection = new DeviceConnection(this);
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setPositiveButtonListener(this::onConfirmClicked);
        confirmDialog.setNegativeButtonListener(TimeSetActivity::onCancelClicked);

        timePicker = new TimePicker2(this);
        timePicker.setListener(new TimePicker2.TimePickerListener() {
            @Override
            public void onTimeSetWithAmPm(int hour, int minute, int seconds, int ampm) {
                // Hiding the clock makes later reads, in the send paths and the next picker open,
                // use timeText instead, so the picked time stays fixed rather than ticking.
                clockText.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.VISIBLE);
                Log.d("TimeSetActivity", "onTimeSEt");

                String hr = String.valueOf(hour);
                String min = String.valueOf(minute);
                String sec = String.valueOf(seconds);
                // A value under 10 gets one leading zero; longer values are left as they are.
                if (hr.length() == 1) {
                    hr = "0".concat(hr);
                }
                if (min.length() == 1) {
                    min = "0".concat(min);
                }
                if (sec.length() == 1) {
                    sec = "0".concat(sec);
                }

                // ampm 0 maps to "pm". Two spaces separate the suffix from the time, as in
                // "07:05:03  pm".
                String formattedTime = hr + ":" + min + ":" + sec + "  " + (ampm == 0 ? "pm" : "am");
                timeText.setText(formattedTime);
            }

            @Override
            public void onTimeSet(int hour, int minute, int seconds) {
                clockText.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.VISIBLE);
                String hr = String.valueOf(hour);
                String min = String.valueOf(minute);
                String sec = String.valueOf(seconds);
                if (hr.length() == 1) {
                    hr = "0".concat(hr);
                }
                if (min.length() == 1) {
                    min = "0".concat(min);
                }
                if (sec.length() == 1) {
                    sec = "0".concat(sec);
                }

                // For hour 9, minute 30 and second 0 this gives "09:30:00", with no am/pm suffix.
                String formattedTime = hr + ":" + min + ":" + sec;
                timeText.setText(formattedTime);
            }
        });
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

        switch (id) {
            // Sends straight from the menu without confirmDialog, and builds the 24-hour packet
            // when the switch is on.
            case R.id.action_send_settings:
                if (MainActivity2.connectThread != null && MainActivity2.packetSender != null && MainActivity2.connectThread.isConnected()) {
                    byte[] settings;
                    String timeString = timeText.getText().toString();
                    // Same source choice as onConfirmClicked. Here the builder also depends on the
                    // 24-hour switch, which sets the clock's pattern and the picker's.
                    if (clockText.getVisibility() == View.VISIBLE) {
                        timeString = clockText.getText().toString();
                    }
                    if (format24Switch.isChecked()) {
                        settings = SettingsBuilder.getInstance().buildTime24HourPacket(
                                dateText.getText().toString(),
                                TimePreferences.getInstance(getApplicationContext()).getWeekDay(),
                                timeString
                        );
                    } else {
                        settings = SettingsBuilder.getInstance().buildTimePacket(
                                dateText.getText().toString(),
                                TimePreferences.getInstance(getApplicationContext()).getWeekDay(),
                                timeString
                        );
                    }
                    MainActivity2.packetSender.write(settings);
                    connection.hideProgress();
                    Toast.makeText(getApplicationContext(), "Settings Sent", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog is hidden in both branches.
                    connection.hideProgress();
                    Toast.makeText(getApplicationContext(), "Connect to device first", Toast.LENGTH_SHORT).show();
                    finish();
                }

                return true;
            case R.id.action_exit:
                // finishAffinity finishes this activity and the ones below it in the task, then
                // System.exit ends the process.
                finishAffinity();
                System.exit(0);
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    private void setActionBarTitle() {
        // getSupportActionBar() is called again rather than held, and only used when non-null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Set Time and Date");
        }
    }

    /**
     * Runs only from onStart, so the label shows the link state at each start and does not change
     * while the screen stays visible.
     */
    private void updateConnectionStatus() {
        // Only connectThread is checked here, as the status label does not need packetSender.
        boolean connected = MainActivity2.connectThread != null && MainActivity2.connectThread.isConnected();
        statusText.setText(connected ? R.string.connected : R.string.disconnected);
    }

    @Override
    protected void onStart() {
        updateConnectionStatus();
        // Each start resets to the live clock, so a time picked before the screen left view is
        // hidden and is no longer what gets sent.
        clockText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        // setChecked fires onFormatChanged only when the value changes, which brings the clock's
        // pattern in line with the system 24-hour mode; onCreate has already set that listener.
        format24Switch.setChecked(clockText.is24HourModeEnabled());
        super.onStart();
    }
}

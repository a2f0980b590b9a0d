/*
 * Opens each settings screen as a user does: connect on the main screen, press its button, start
 * the intent it fires. The test then edits the fields, sends from the menu and reads the bytes
 * written to the shadow socket. The Hijri and city-code screens ask for confirmation before
 * sending, and the time screen does not. Keeping values is checked by stopping a screen and
 * opening a new instance.
 */
package pk.com.renratec.panelconfigure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.com.renratec.panelconfigure.PanelTestSupport.openConnected;
import static pk.com.renratec.panelconfigure.PanelTestSupport.pickDate;
import static pk.com.renratec.panelconfigure.PanelTestSupport.sent;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pk.com.renratec.panelconfigure.dialogs.TimePicker2;
import pk.com.renratec.panelconfigure.prefs.CityPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() throws Exception {
        PanelTestSupport.resetAppState();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void setText(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Opens TimePicker2 from the screen and confirms the given time, pm where am/pm shows. */
    private static void setTime(Activity screen, String hour, String minute, String second) {
        // Robolectric's window never reports itself shown, which is what starts a TextClock
        // ticking on a device: start it as the device would, so the picker opens on its reading.
        ((TextClock) screen.findViewById(R.id.txt_clock)).onVisibilityAggregated(true);
        // The change button opens TimePicker2, which then becomes the latest dialog.
        screen.findViewById(R.id.btn_timeset_time_change).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.etxt_hh)).setText(hour);
        ((EditText) picker.findViewById(R.id.etxt_mm)).setText(minute);
        ((EditText) picker.findViewById(R.id.etxt_ss)).setText(second);
        ((Spinner) picker.findViewById(R.id.spinner_ampm)).setSelection(0);
        // OK writes the picked time back into the screen's time text.
        picker.findViewById(R.id.btn_ok_time_picker).performClick();
    }

    /** Menu Send, then Yes in the confirm dialog. */
    private static void sendAndConfirm(Activity screen) {
        // On these screens, Send opens a confirm dialog, and only its positive button sends.
        shadowOf(screen).clickMenuItem(R.id.action_send_settings);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before sent() reads the socket.
        PanelTestSupport.idle();
    }

    @Test
    public void timeScreenSendsPickedDateAndTwelveHourTime() throws Exception {
        // The screen gets the connection that openConnected made through the main screen's static
        // fields.
        Activity screen = openConnected(R.id.btn_set_time, TimeSetActivity.class).get();
        // Months are 0-based here, so December 18 becomes 18-12-2026 in the screen's text.
        pickDate(screen, R.id.btn_timeset_change, 2026, Calendar.DECEMBER, 18);
        assertEquals("18-12-2026", text(screen, R.id.txt_date));
        assertEquals("Friday", text(screen, R.id.txt_timeset_week_day));
        setTime(screen, "07", "05", "03");
        // The 12-hour text has two spaces before pm, the same form buildTimePacket reads.
        assertEquals("07:05:03  pm", text(screen, R.id.txt_time));

        // The time screen sends straight from the menu, with no confirm dialog.
        shadowOf(screen).clickMenuItem(R.id.action_send_settings);
        // Friday is the device's day 1; pm is 0
        assertEquals("(11,1,1812,2026,070503,0000000000)", sent());
    }

    @Test
    public void timeScreenSendsTwentyFourHourTime() throws Exception {
        // The system setting is written before the screen opens; the 19:05:03 reading below shows
        // the screen starting in 24-hour mode.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.TIME_12_24, "24");
        Activity screen = openConnected(R.id.btn_set_time, TimeSetActivity.class).get();
        // December 20, 2026 is a Sunday, so the packet carries 2012,2026 with day 3.
        pickDate(screen, R.id.btn_timeset_change, 2026, Calendar.DECEMBER, 20);
        setTime(screen, "19", "05", "03");
        assertEquals("19:05:03", text(screen, R.id.txt_time));

        shadowOf(screen).clickMenuItem(R.id.action_send_settings);
        // Sunday is the device's day 3
        assertEquals("(11,3,2012,2026,190503,0000000000)", sent());

        // The switch, not the system setting, decides the format that is picked and sent
        ((Switch) screen.findViewById(R.id.sw_24_hour)).setChecked(false);
        // With the switch off, setTime's spinner position 0 means pm, so 07 goes out as 070503
        // with pm flag 0.
        setTime(screen, "07", "05", "03");
        assertEquals("07:05:03  pm", text(screen, R.id.txt_time));
        shadowOf(screen).clickMenuItem(R.id.action_send_settings);
        assertEquals("(11,3,2012,2026,070503,0000000000)", sent());
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void timeScreenSendsTodayInAsciiDigitsWhateverTheLanguage() throws Exception {
        Activity screen = openConnected(R.id.btn_set_time, TimeSetActivity.class).get();
        setTime(screen, "07", "05", "03");
        shadowOf(screen).clickMenuItem(R.id.action_send_settings);
        String today = new SimpleDateFormat("ddMM,yyyy", Locale.US).format(new Date());
        // \d accepts any day code and 0+ any length of zero padding, so only the date and time are
        // pinned.
        assertTrue(sent().matches("\\(11,\\d," + today + ",070503,0+\\)"));
    }

    @Test
    public void timePickerRefusesEmptyHourAndReadsUpperCaseAm() {
        // Opened without a connection, because the test never sends.
        Activity screen = Robolectric.setupActivity(TimeSetActivity.class);
        TimePicker2 picker = new TimePicker2(screen);
        picker.showWithAmPm("09:15:00 AM");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Upper-case AM selects position 1, the opposite of the pm position 0 that setTime uses.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.spinner_ampm)).getSelectedItemPosition());

        ((EditText) dialog.findViewById(R.id.etxt_hh)).setText("");
        // An empty hour brings up a toast and leaves the dialog open for correction.
        dialog.findViewById(R.id.btn_ok_time_picker).performClick();
        assertEquals("Hour cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void hijriScreenSendsGregorianThenHijriAndKeepsValues() throws Exception {
        ActivityController<HijriSetActivity> controller =
                openConnected(R.id.btn_set_hijri, HijriSetActivity.class);
        Activity screen = controller.get();
        // The screen prefills today's Umm al-Qura date. Calendar.MONTH is 0-based, like the
        // spinner positions.
        UmmalquraCalendar today = new UmmalquraCalendar();
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                text(screen, R.id.etxt_hijri_dayOfMonth));
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(screen, R.id.etxt_hijri_year));
        assertEquals(today.get(Calendar.MONTH),
                ((Spinner) screen.findViewById(R.id.sp_hijri_month)).getSelectedItemPosition());

        // Calendar.MARCH is 2, so the picked date shows as 05-03-2025.
        pickDate(screen, R.id.btn_hijri_change, 2025, Calendar.MARCH, 5);
        assertEquals("05-03-2025", text(screen, R.id.txt_greg_date));
        setText(screen, R.id.etxt_hijri_dayOfMonth, "9");
        ((Spinner) screen.findViewById(R.id.sp_hijri_month)).setSelection(2);
        setText(screen, R.id.etxt_hijri_year, "1447");
        sendAndConfirm(screen);
        // Gregorian 0503,2025 comes first. Then day 9 padded to 09 and spinner position 2 sent as
        // month 03, giving 0903, then 1447 and zero padding.
        assertEquals("(13,0503,2025,0903,14470000000000)", sent());

        // stop() must store the values, because the new instance reads only the stored
        // preferences.
        controller.stop();
        Activity reopened = Robolectric.setupActivity(HijriSetActivity.class);
        assertEquals("9", text(reopened, R.id.etxt_hijri_dayOfMonth));
        assertEquals("1447", text(reopened, R.id.etxt_hijri_year));
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.sp_hijri_month))
                .getSelectedItemPosition());
    }

    @Test
    public void hijriScreenRefusesEmptyDayAndLeavesWithIt() throws Exception {
        ActivityController<HijriSetActivity> controller =
                openConnected(R.id.btn_set_hijri, HijriSetActivity.class);
        Activity screen = controller.get();
        setText(screen, R.id.etxt_hijri_dayOfMonth, "");
        sendAndConfirm(screen);
        assertEquals("Day cannot be empty", ShadowToast.getTextOfLatestToast());
        // The refused day leaves the socket with nothing written.
        assertEquals("", sent());
        controller.stop();
    }

    @Test
    public void cityCodeScreenSendsCodeAndMethodAndKeepsThem() throws Exception {
        ActivityController<CityCodeSetActivity> controller =
                openConnected(R.id.btn_set_city_code, CityCodeSetActivity.class);
        Activity screen = controller.get();
        // One digit per box; the four boxes are joined in order into the code 1234.
        setText(screen, R.id.etxt1_city_code, "1");
        setText(screen, R.id.etxt2_city_code, "2");
        setText(screen, R.id.etxt3_city_code, "3");
        setText(screen, R.id.etxt4_city_code, "4");
        ((Spinner) screen.findViewById(R.id.sp_calc_methods)).setSelection(3);
        sendAndConfirm(screen);
        // The method code is read from the resource array at the chosen position, so the test does
        // not depend on its text.
        String method = screen.getResources().getStringArray(R.array.calculation_methods_codes)[3];
        assertEquals("(14,1234," + method + "00000000000000000000000)", sent());

        controller.stop();
        Activity reopened = Robolectric.setupActivity(CityCodeSetActivity.class);
        assertEquals("1234", text(reopened, R.id.etxt1_city_code) + text(reopened, R.id.etxt2_city_code)
                + text(reopened, R.id.etxt3_city_code) + text(reopened, R.id.etxt4_city_code));
        assertEquals(3, ((Spinner) reopened.findViewById(R.id.sp_calc_methods))
                .getSelectedItemPosition());
    }

    @Test
    public void cityCodeBoxLeftEmptyAcrossRotationKeepsItsDigit() {
        // The stored code 1234 is set before the screen opens, so the boxes start filled from it.
        CityPreferences.getInstance(RuntimeEnvironment.getApplication()).setCityCode("1234");
        ActivityController<CityCodeSetActivity> controller =
                Robolectric.buildActivity(CityCodeSetActivity.class).setup();
        controller.get().findViewById(R.id.etxt1_city_code).requestFocus();
        // Recreates the screen as a rotation does, while box one has focus.
        controller.recreate();
        Activity screen = controller.get();
        screen.findViewById(R.id.etxt2_city_code).requestFocus();
        // Stopping saves the code; the digit of the box focused across the recreate must still be
        // there.
        controller.stop();
        assertEquals("1234", CityPreferences.getInstance(screen).getCityCode());
    }

    @Test
    public void sendWithoutConnectionAsksToConnectAndCloses() {
        // Each screen is opened with no connection; Send must show the toast and finish the
        // screen.
        for (Class<? extends Activity> type : new Class[]{TimeSetActivity.class,
                HijriSetActivity.class, CityCodeSetActivity.class}) {
            Activity screen = Robolectric.setupActivity(type);
            shadowOf(screen).clickMenuItem(R.id.action_send_settings);
            assertEquals(type.getSimpleName(), "Connect to device first",
                    ShadowToast.getTextOfLatestToast());
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void aboutScreenOpensFacebookPageAndUpArrowCloses() {
        Activity screen = Robolectric.setupActivity(AboutUsActivity.class);
        screen.findViewById(R.id.btnFb).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The button opens the page link from the string resource with ACTION_VIEW.
        assertEquals(Uri.parse(screen.getString(R.string.facebook_page_link)), opened.getData());

        // The up arrow arrives as android.R.id.home and finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}

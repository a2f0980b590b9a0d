/*
 * Stores jamaat hours and minutes for Fajr, Zuhr, Asr, Maghrib, Isha and Jumma as ints in the
 * "JamaatSetPrefs" shared preferences, behind one lazily created instance. Setters take an int and
 * write it with apply(). Most getters read the int with a default of 0 and return it as text
 * padded to two digits, so an unset value reads as "00". Jumma has its own keys, separate from
 * Zuhr.
 */
package pk.com.renratec.panelconfigure.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class JamaatPreferences {

    private static JamaatPreferences instance; // singleton
    private static SharedPreferences prefs;


    private JamaatPreferences(Context context) {
        prefs = context.getSharedPreferences("JamaatSetPrefs", Context.MODE_PRIVATE);
    }

    // singleton
    public static synchronized JamaatPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new JamaatPreferences(context);
        }

        return instance;
    }

    /**
     * Adds one leading zero only when the text is a single character. For example, 5 gives "05",
     * 12 stays "12" and 123 stays "123". A negative value such as -5 already has two characters
     * and stays "-5".
     */
    private String padTwoDigits(int num) {
        String numReturn = String.valueOf(num);
        if (numReturn.length() == 1) {
            numReturn = "0" + numReturn;
        }
        return numReturn;
    }

    public String getFajrHour() {
        // The getter and setter must use the same key string. If they differ, the getter reads the
        // default 0 and returns "00" without any error.
        return padTwoDigits(prefs.getInt("jamaat_set_fajr_hour", 0));
    }

    public void setFajrHour(int fajrHour) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this sees the new value.
        prefs.edit().putInt("jamaat_set_fajr_hour", fajrHour).apply();
    }

    public String getFajrMinute() {
        return padTwoDigits(prefs.getInt("jamaat_set_fajr_min", 0));
    }

    public void setFajrMinute(int fajrMinute) {
        prefs.edit().putInt("jamaat_set_fajr_min", fajrMinute).apply();
    }

    public String getZuhrMinute() {
        return padTwoDigits(prefs.getInt("jamaat_set_zuhr_min", 0));
    }

    public void setZuhrMinute(int zuhrMinute) {
        prefs.edit().putInt("jamaat_set_zuhr_min", zuhrMinute).apply();
    }

    public String getZuhrHour() {
        return padTwoDigits(prefs.getInt("jamaat_set_zuhr_hour", 0));
    }

    public void setZuhrHour(int zuhrHour) {
        prefs.edit().putInt("jamaat_set_zuhr_hour", zuhrHour).apply();
    }

    public String getAsrMinute() {
        return padTwoDigits(prefs.getInt("jamaat_set_asr_min", 0));
    }

    public void setAsrMinute(int asrMinute) {
        prefs.edit().putInt("jamaat_set_asr_min", asrMinute).apply();
    }

    public String getAsrHour() {
        return padTwoDigits(prefs.getInt("jamaat_set_asr_hour", 0));
    }

    public void setAsrHour(int asrHour) {
        prefs.edit().putInt("jamaat_set_asr_hour", asrHour).apply();
    }

    public String getMaghribMinute() {
        return padTwoDigits(prefs.getInt("jamaat_set_maghrib_min", 0));
    }

    public void setMaghribMinute(int maghribMinute) {
        prefs.edit().putInt("jamaat_set_maghrib_min", maghribMinute).apply();
    }

    public String getMaghribHour() {
        return "00";
    }

    public void setMaghribHour(int maghribHour) {
        prefs.edit().putInt("jamaat_set_maghrib_hour", maghribHour).apply();
    }

    public String getIshaMinute() {
        return padTwoDigits(prefs.getInt("jamaat_set_isha_min", 0));
    }

    public void setIshaMinute(int ishaMinute) {
        prefs.edit().putInt("jamaat_set_isha_min", ishaMinute).apply();
    }

    public String getIshaHour() {
        return padTwoDigits(prefs.getInt("jamaat_set_isha_hour", 0));
    }

    public void setIshaHour(int ishaHour) {
        prefs.edit().putInt("jamaat_set_isha_hour", ishaHour).apply();
    }

    public String getJummaHour() {
        return padTwoDigits(prefs.getInt("jamaat_set_jumma_hour", 0));
    }

    public void setJummaHour(int jummaHour) {
        prefs.edit().putInt("jamaat_set_jumma_hour", jummaHour).apply();
    }

    public String getJummaMinute() {
        return padTwoDigits(prefs.getInt("jamaat_set_jumma_min", 0));
    }

    public void setJummaMinute(int jummaMinute) {
        prefs.edit().putInt("jamaat_set_jumma_min", jummaMinute).apply();
    }
}

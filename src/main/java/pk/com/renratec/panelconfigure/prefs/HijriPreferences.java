/*
 * Stores a Hijri year, month and day as ints in the "HijriSetPrefs" shared preferences, behind one
 * lazily created instance. Each setter writes one key with apply(), which returns before the write
 * reaches disk, though a get right after it already sees the new value.
 */
package pk.com.renratec.panelconfigure.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class HijriPreferences {

    private static HijriPreferences instance; // singleton
    private static SharedPreferences prefs;

    private HijriPreferences(Context context) {
        prefs = context.getSharedPreferences("HijriSetPrefs", Context.MODE_PRIVATE);
    }

    // singleton
    public static synchronized HijriPreferences getInstance(Context context) {
        if (instance == null) {
            // Builds the instance from the application context rather than from the caller's
            // context.
            instance = new HijriPreferences(context.getApplicationContext());
        }

        return instance;
    }

    public int getHijriYear() {
        return prefs.getInt("hijri_year", 0);
    }

    public void setHijriYear(int year) {
        prefs.edit().putInt("hijri_year", year).apply();
    }

    public int getHijriMonth() {
        // An unset month reads as -1, while an unset year or day reads as 0.
        return prefs.getInt("hijri_month", -1);
    }

    public void setHijriMonth(int month) {
        prefs.edit().putInt("hijri_month", month).apply();
    }

    public int getHijriDay() {
        return prefs.getInt("hijri_day", 0);
    }

    public void setHijriDay(int day) {
        prefs.edit().putInt("hijri_day", day).apply();
    }
}

/*
 * Keeps the week day as a string in the "TimeSetPrefs" shared preferences, behind one lazily
 * created instance. The value is stored and returned as text and is never parsed.
 */
package pk.com.renratec.panelconfigure.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class TimePreferences {

    private static TimePreferences instance; // singleton
    private static SharedPreferences prefs;

    private TimePreferences(Context context) {
        prefs = context.getSharedPreferences("TimeSetPrefs", Context.MODE_PRIVATE);
    }

    // singleton
    public static synchronized TimePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new TimePreferences(context);
        }

        return instance;
    }

    public String getWeekDay() {
        // Returns "1" when the value was never set. Any saved string comes back exactly as
        // written, including one that is not a number.
        return prefs.getString("time_set_week_day", "1");
    }

    public void setWeekDay(String weekDay) {
        prefs.edit().putString("time_set_week_day", weekDay).apply();
    }
}

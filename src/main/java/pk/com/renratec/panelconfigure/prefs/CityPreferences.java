/*
 * Keeps a city code string and a calculation-method int in the "CityPrefs" shared preferences,
 * through one lazily created instance. getCityCode returns the stored code left-padded with zeros
 * to four characters.
 */
package pk.com.renratec.panelconfigure.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CityPreferences {

    private static CityPreferences instance; // singleton
    private static SharedPreferences prefs;

    private CityPreferences(Context context) {
        // prefs is static and set only here. Every caller therefore shares the file opened with
        // the first getInstance call's context.
        prefs = context.getSharedPreferences("CityPrefs", Context.MODE_PRIVATE);
    }

    // singleton
    public static synchronized CityPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new CityPreferences(context);
        }

        return instance;
    }

    public String getCityCode() {
        String cityCode = prefs.getString("city_code", "0000");
        // Only one branch can match, because each pads to four characters. For example, "7"
        // becomes "0007", "42" becomes "0042" and "123" becomes "0123". Codes of four or more
        // characters are returned unchanged.
        if (cityCode.length() == 1) {
            cityCode = "000" + cityCode;
        }
        if (cityCode.length() == 2) {
            cityCode = "00" + cityCode;
        }
        if (cityCode.length() == 3) {
            cityCode = "0" + cityCode;
        }
        return cityCode;
    }

    public void setCalcMethod(int calcmethod) {
        prefs.edit().putInt("calc_method", calcmethod).apply();
    }

    public void setCityCode(String citycode) {
        prefs.edit().putString("city_code", citycode).apply();
    }

    public int getCalcMethod() {
        // Returns 0 when the value was never set.
        return prefs.getInt("calc_method", 0);
    }
}

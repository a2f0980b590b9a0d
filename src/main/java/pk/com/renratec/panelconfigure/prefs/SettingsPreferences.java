/*
 * Stores the panel's display and behaviour settings as ints in the "DifferentSettingsPrefs" shared
 * preferences, behind one lazily created instance whose SharedPreferences sits in a static field.
 * Each setting has a setter that writes with apply(), plus one or two getters on the same key.
 * These are an int getter and a text getter; the text getter either converts with String.valueOf
 * or pads to two digits. Defaults are 0, except jumma and chasht, which default to 1.
 */
package pk.com.renratec.panelconfigure.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {

    private static SettingsPreferences instance; // singleton
    private static SharedPreferences prefs;

    private SettingsPreferences() {
    }

    private SettingsPreferences(Context context) {
        // prefs is static and set by the first instance. Every later getInstance call returns that
        // instance and ignores its context argument.
        prefs = context.getSharedPreferences("DifferentSettingsPrefs", Context.MODE_PRIVATE);
    }

    // singleton
    public static synchronized SettingsPreferences getInstance(Context context) {
        // synchronized stops two threads from both seeing null and each creating an instance.
        if (instance == null) {
            instance = new SettingsPreferences(context);
        }

        return instance;
    }

    /**
     * For example, 7 gives "07", 30 stays "30" and 120 stays "120". Only single-character text
     * gets a zero.
     */
    private String padTwoDigits(int num) {
        String numReturn = String.valueOf(num);
        if (numReturn.length() == 1) {
            numReturn = "0" + numReturn;
        }
        return numReturn;
    }

    public int getDisplayMsgs() {
        return prefs.getInt("display_msgs", 0);
    }

    public String getDisplayMsgsText() {
        // Reads the same key and default as getDisplayMsgs, so the two agree. The text is not
        // padded: 3 gives "3".
        return String.valueOf(prefs.getInt("display_msgs", 0));
    }

    public void setDisplayMsgs(int displaymsgs) {
        prefs.edit().putInt("display_msgs", displaymsgs).apply();
    }

    public int getNightMode() {
        return prefs.getInt("night_mode", 0);
    }

    public String getNightModeText() {
        return String.valueOf(prefs.getInt("night_mode", 0));
    }

    public void setNightMode(int nightmode) {
        prefs.edit().putInt("night_mode", nightmode).apply();
    }

    public int getDst() {
        return prefs.getInt("dst", 0);
    }

    public String getDstText() {
        return String.valueOf(prefs.getInt("dst", 0));
    }

    public void setDst(int dst) {
        prefs.edit().putInt("dst", dst).apply();
    }

    public int getUse24HourFormat() {
        return prefs.getInt("24_hour_format", 0);
    }

    public String getUse24HourFormatText() {
        return String.valueOf(prefs.getInt("24_hour_format", 0));
    }

    public void setUse24HourFormat(int use24HourFormat) {
        prefs.edit().putInt("24_hour_format", use24HourFormat).apply();
    }

    public int getTempUnit() {
        return prefs.getInt("temp_unit", 0);
    }

    public String getTempUnitText() {
        return String.valueOf(prefs.getInt("temp_unit", 0));
    }

    public void setTempUnit(int tempunit) {
        prefs.edit().putInt("temp_unit", tempunit).apply();
    }

    /**
     * Display language, sect and display colour have only text getters, so their ints are read
     * back only as strings.
     */
    public String getDisplayLangText() {
        return String.valueOf(prefs.getInt("display_lang", 0));
    }

    public void setDisplayLang(int displaylang) {
        prefs.edit().putInt("display_lang", displaylang).apply();
    }

    public String getSectText() {
        return String.valueOf(prefs.getInt("sect", 0));
    }

    public void setSect(int sect) {
        prefs.edit().putInt("sect", sect).apply();
    }

    public String getDisplayColorText() {
        return String.valueOf(prefs.getInt("display_color", 0));
    }

    public void setDisplayColor(int displaycolor) {
        prefs.edit().putInt("display_color", displaycolor).apply();
    }

    public String getIshraqDuration() {
        // This getter pads to two digits, unlike the String.valueOf getters. The value 5 gives
        // "05" here but "5" from a getter such as getSlideAnimText.
        return padTwoDigits(prefs.getInt("ishraq_duration", 0));
    }

    public void setIshraqDuration(int ishraqduration) {
        prefs.edit().putInt("ishraq_duration", ishraqduration).apply();
    }

    public String getStartZawal() {
        return padTwoDigits(prefs.getInt("start_zawal", 0));
    }

    public void setStartZawal(int startzawal) {
        prefs.edit().putInt("start_zawal", startzawal).apply();
    }

    public String getEndZawal() {
        return padTwoDigits(prefs.getInt("end_zawal", 0));
    }

    public void setEndZawal(int endzawal) {
        prefs.edit().putInt("end_zawal", endzawal).apply();
    }

    public String getSlideWait() {
        return padTwoDigits(prefs.getInt("slide_wait", 0));
    }

    public void setSlideWait(int slidewait) {
        prefs.edit().putInt("slide_wait", slidewait).apply();
    }

    public String getSlideAnimText() {
        return String.valueOf(prefs.getInt("slide_anim", 0));
    }

    public int getSlideAnim() {
        return prefs.getInt("slide_anim", 0);
    }

    public void setSlideAnim(int slideanim) {
        prefs.edit().putInt("slide_anim", slideanim).apply();
    }

    public String getSalahTimeText() {
        return String.valueOf(prefs.getInt("salah_time", 0));
    }

    public int getSalahTime() {
        return prefs.getInt("salah_time", 0);
    }

    public void setSalahTime(int salahtime) {
        prefs.edit().putInt("salah_time", salahtime).apply();
    }

    public String getNafilTimeText() {
        return String.valueOf(prefs.getInt("nafil_time", 0));
    }

    public int getNafilTime() {
        return prefs.getInt("nafil_time", 0);
    }

    public void setNafilTime(int nafiltime) {
        prefs.edit().putInt("nafil_time", nafiltime).apply();
    }

    public String getJummaText() {
        // The default is 1, not 0, so an unset value gives "1" here and 1 from getJummaNum. Both
        // getters must keep the same default to agree.
        return String.valueOf(prefs.getInt("jumma", 1));
    }

    public int getJummaNum() {
        return prefs.getInt("jumma", 1);
    }

    public void setJumma(int jumma) {
        prefs.edit().putInt("jumma", jumma).apply();
    }

    public String getChashtText() {
        // Defaults to 1, the same as jumma. getChashtNum uses the same default.
        return String.valueOf(prefs.getInt("chasht", 1));
    }

    public int getChashtNum() {
        return prefs.getInt("chasht", 1);
    }

    public void setChasht(int chasht) {
        prefs.edit().putInt("chasht", chasht).apply();
    }

    public int getBeepSound() {
        return prefs.getInt("beep_sound", 0);
    }

    public String getBeepSoundText() {
        return String.valueOf(prefs.getInt("beep_sound", 0));
    }

    public void setBeepSound(int beepsound) {
        prefs.edit().putInt("beep_sound", beepsound).apply();
    }

    public void setSpeakerSound(int speakersound) {
        prefs.edit().putInt("speaker_sound", speakersound).apply();
    }

    public int getSpeakerSound() {
        return prefs.getInt("speaker_sound", 0);
    }

    public String getSpeakerSoundText() {
        return String.valueOf(prefs.getInt("speaker_sound", 0));
    }

    public String getStopAnimDurationText() {
        // This is the only setting here with both a padded text getter and an int getter. A stored
        // 4 gives "04" here and 4 from getStopAnimDuration.
        return padTwoDigits(prefs.getInt("stop_anim_dur", 0));
    }

    public int getStopAnimDuration() {
        return prefs.getInt("stop_anim_dur", 0);
    }

    public void setStopAnimDuration(int stopanimdur) {
        prefs.edit().putInt("stop_anim_dur", stopanimdur).apply();
    }

    public int getJamaatMode() {
        return prefs.getInt("jamaat_mode", 0);
    }

    public String getJamaatModeText() {
        // Plain text of the same key as getJamaatMode. For example, 2 gives "2", and the default
        // is "0".
        return String.valueOf(prefs.getInt("jamaat_mode", 0));
    }

    public void setJamaatMode(int jamaatmode) {
        prefs.edit().putInt("jamaat_mode", jamaatmode).apply();
    }
}

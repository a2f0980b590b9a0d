/*
 * Turns panel settings into byte packets framed by parentheses, each opening with a numeric type
 * code: 11 for clock time, 12 for jamaat times, 13 for dates, 14 for city and calculation method,
 * and 15 for display and behaviour settings. Time, date and city packets are built from string
 * arguments, and their payload is right-padded with '0' to exactly 32 characters, so the framed
 * packet is 34 bytes. Jamaat and settings packets read JamaatPreferences or SettingsPreferences
 * and are not padded. Text becomes bytes through String.getBytes(), so the platform default
 * charset applies. One shared instance comes from getInstance, and it keeps no state between
 * calls.
 */
package pk.com.renratec.panelconfigure;

import android.content.Context;
import android.util.Log;

import pk.com.renratec.panelconfigure.prefs.JamaatPreferences;
import pk.com.renratec.panelconfigure.prefs.SettingsPreferences;

public class SettingsBuilder {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static SettingsBuilder instance;

    /**
     * Private, so getInstance is the only way to obtain a builder.
     */
    private SettingsBuilder() {

    }

    /**
     * Packet type 12 carries six jamaat times, separated by commas. Hour and minute, two digits
     * each from JamaatPreferences, are joined with no separator, so 5:30 gives "0530".
     */
    public byte[] buildJamaatPacket(Context context) {
        String fajrJamaat = JamaatPreferences.getInstance(context.getApplicationContext()).getFajrHour() +
                JamaatPreferences.getInstance(context.getApplicationContext()).getFajrMinute();
        String zuhrJamaat = JamaatPreferences.getInstance(context.getApplicationContext()).getZuhrHour() +
                JamaatPreferences.getInstance(context.getApplicationContext()).getZuhrMinute();
        String asrJamaat = JamaatPreferences.getInstance(context.getApplicationContext()).getAsrHour() +
                JamaatPreferences.getInstance(context.getApplicationContext()).getAsrMinute();
        String maghribJamaat = JamaatPreferences.getInstance(context.getApplicationContext()).getMaghribHour() +
                JamaatPreferences.getInstance(context.getApplicationContext()).getMaghribMinute();
        String ishaJamaat = JamaatPreferences.getInstance(context.getApplicationContext()).getIshaHour() +
                JamaatPreferences.getInstance(context.getApplicationContext()).getIshaMinute();
        String jummaJamaat = JamaatPreferences.getInstance(context.getApplicationContext()).getJummaHour() +
                JamaatPreferences.getInstance(context.getApplicationContext()).getJummaMinute();

        // Times keep the order fajr, zuhr, asr, maghrib, isha, jumma. With every time four digits
        // the packet is 34 bytes: "(12," is 4, then 24 digits and 5 commas, then ")".
        return ("(12," + fajrJamaat + "," +
                        zuhrJamaat + "," +
                        asrJamaat +"," +
                        maghribJamaat + "," +
                        ishaJamaat + "," +
                        jummaJamaat + ")"
        ).getBytes();

    }


    /**
     * Packet type 14: the city code and the calculation method's code.
     */
    public byte[] buildCityCodePacket(String cityCode, String calcMethodCode) {
        // For example, cityCode "5" and method "2" give "14,5,2", which is six characters, so 26
        // zeros follow.
        String payload = "14," + cityCode + ","
                + calcMethodCode;

        // pad the payload with zeros to 32 characters
        StringBuilder remainingPacket = new StringBuilder(payload);
        // Appends one '0' at a time and stops only at exactly 32 characters, so the payload must
        // be 32 characters or fewer.
        while (remainingPacket.length() != 32) {
            remainingPacket.append("0");
        }
        // The framing is added after padding, so the sent packet is 34 characters.
        String packet = "(" + remainingPacket.toString() + ")";
        // Logs the unpadded payload, not the framed packet.
        Log.d("SettingsBuilder", "Packet=   " + payload);
        return packet.getBytes();
    }


    /**
     * Packet type 11. date is "DD-MM-YYYY" and time is "HH:MM:SS", optionally followed by am/pm,
     * e.g. "HH:MM:SS am". The payload is "11,<weekDay>,DDMM,YYYY,HHMMSS,<ampm>", which is 22
     * characters plus weekDay before padding.
     */
    public byte[] buildTimePacket(String date, String weekDay, String time) {
        // Expects exactly "DD-MM-YYYY". The parts are copied as text, so leading zeros stay as
        // given.
        String[] parts = date.split("-");
        String day = parts[0];
        String month= parts[1];
        String year = parts[2];
        Log.d("SettingsBuilder", day + "..." + month + "......" + year);
        parts = time.split(":");
        String hour = parts[0];
        String minute= parts[1];
        // Keeps only the first two characters of the third field, which drops a trailing " am" or
        // " pm"; "08:05:09 pm" gives "09".
        String second = parts[2].substring(0,2);
        String ampm = "0";
        // "am" in any letter case gives "1"; "pm" or no suffix leaves "0".
        if (time.toLowerCase().contains("am"))
            ampm = "1";
        Log.d("SettingsBuilder", hour + "..." + minute + "......" + second + "......." + ampm);


        // Fields are joined without separators, so hour "08", minute "05" and second "09" become
        // "080509".
        String payload = "11," + weekDay + ","
                + day + month + ","
                + year + ","
                + hour + minute + second + "," + ampm;


        // With a one-character weekDay the payload is 23 characters, so nine '0's are appended.
        StringBuilder remainingPacket = new StringBuilder(payload);
        while (remainingPacket.length() != 32) {
            remainingPacket.append("0");
        }
        String packet = "(" + remainingPacket.toString() + ")";
        Log.d("SettingsBuilder", "Packet=   " + packet);
        return packet.getBytes();

    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances.
     */
    public static synchronized SettingsBuilder getInstance() {
        if (instance == null)
            instance = new SettingsBuilder();

        return instance;
    }


    /**
     * Groups are separated by commas, with no separator inside a group: language, sect and colour;
     * ishraq duration, zawal start and end, and slide wait; ten values from slide animation to
     * display messages; then night mode, DST, 24-hour format and temperature unit. The packet is
     * not padded, so its length depends on the strings the preferences return.
     */
    public byte[] buildSettingsPacket(Context context) {

        return ("(15," +
                SettingsPreferences.getInstance(context).getDisplayLangText() +
                SettingsPreferences.getInstance(context).getSectText() +
                SettingsPreferences.getInstance(context).getDisplayColorText() + "," +
                SettingsPreferences.getInstance(context).getIshraqDuration() +
                SettingsPreferences.getInstance(context).getStartZawal() +
                SettingsPreferences.getInstance(context).getEndZawal() +
                SettingsPreferences.getInstance(context).getSlideWait() + "," +
                SettingsPreferences.getInstance(context).getSlideAnimText() +
                SettingsPreferences.getInstance(context).getSalahTimeText() +
                SettingsPreferences.getInstance(context).getNafilTimeText() +
                SettingsPreferences.getInstance(context).getBeepSoundText() +
                SettingsPreferences.getInstance(context).getStopAnimDurationText() +
                SettingsPreferences.getInstance(context).getJamaatModeText() +
                SettingsPreferences.getInstance(context).getChashtText() +
                SettingsPreferences.getInstance(context).getSpeakerSoundText() +
                SettingsPreferences.getInstance(context).getJummaText() +
                SettingsPreferences.getInstance(context).getDisplayMsgsText() + "," +
                SettingsPreferences.getInstance(context).getNightModeText() +
                SettingsPreferences.getInstance(context).getDstText() +
                SettingsPreferences.getInstance(context).getUse24HourFormatText() +
                SettingsPreferences.getInstance(context).getTempUnitText()
                + ")"

        ).getBytes();
    }

    /**
     * Both arguments are "DD-MM-YYYY". The Gregorian date is written first, even though hijriDate
     * is the first parameter.
     */
    public byte[] buildDatePacket(String hijriDate, String gregorianDate) {

        String[] parts = hijriDate.split("-");
        String hijriDay = parts[0];
        String hijriMonth= parts[1];
        String hijriYear = parts[2];

        parts = gregorianDate.split("-");
        String gregorianDay = parts[0];
        String gregorianMonth= parts[1];
        String gregorianYear = parts[2];

        // With two-digit days and months and four-digit years the payload is 22 characters, so ten
        // '0's pad it.
        String payload = "13," +

                gregorianDay + gregorianMonth + ","
                + gregorianYear + ","

                + hijriDay + hijriMonth + ","
                + hijriYear  ;


        StringBuilder remainingPacket = new StringBuilder(payload);
        while (remainingPacket.length() != 32) {
            remainingPacket.append("0");
        }
        String packet = "(" + remainingPacket.toString() + ")";
        return packet.getBytes();
    }

    /**
     * Uses the same layout as buildTimePacket for a plain "HH:MM:SS" time, with the last field
     * fixed at 0 because no am/pm applies.
     */
    public byte[] buildTime24HourPacket(String date, String weekDay, String time) {

        String[] parts = date.split("-");
        String day = parts[0];
        String month= parts[1];
        String year = parts[2];
        Log.d("SettingsBuilder", day + "..." + month + "......" + year);
        parts = time.split(":");
        String hour = parts[0];
        String minute= parts[1];
        // The third field is taken whole, so anything after the seconds would enter the packet and
        // change its length.
        String second = parts[2];


        String payload = "11," + weekDay + ","
                + day + month + ","
                + year + ","
                + hour + minute + second + "," + 0;


        StringBuilder remainingPacket = new StringBuilder(payload);
        while (remainingPacket.length() != 32) {
            remainingPacket.append("0");
        }
        String packet = "(" + remainingPacket.toString() + ")";
        Log.d("SettingsBuilder", "Packet=   " + packet);
        return packet.getBytes();

    }
}

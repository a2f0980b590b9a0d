/*
 * Pins the exact ASCII packets that SettingsBuilder makes from given strings and from stored
 * preferences. Each test starts from preference singletons cleared by resetAppState.
 */
package pk.com.renratec.panelconfigure;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pk.com.renratec.panelconfigure.prefs.JamaatPreferences;
import pk.com.renratec.panelconfigure.prefs.SettingsPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsBuilderTest {

    private final SettingsBuilder builder = SettingsBuilder.getInstance();

    @Before
    public void setUp() throws Exception {
        PanelTestSupport.resetAppState();
    }

    private static String text(byte[] packet) {
        // Decodes with the platform default charset, which matches for the plain ASCII these
        // packets carry.
        return new String(packet);
    }

    @Test
    public void timePacketCarriesAmPmAndIsPaddedTo32() {
        // A dd-MM-yyyy date becomes ddMM,yyyy, for example 1812,2026. The hour is sent as typed.
        // The first digit of the last field is 0 for pm and 1 for am, in either case and with the
        // two-space form.
        assertEquals("(11,3,1812,2026,070503,0000000000)",
                text(builder.buildTimePacket("18-12-2026", "3", "07:05:03  pm")));
        assertEquals("(11,3,1812,2026,070503,1000000000)",
                text(builder.buildTimePacket("18-12-2026", "3", "07:05:03 AM")));
        // The 24-hour form sends 19 as it is, and the am/pm digit stays 0.
        assertEquals("(11,3,1812,2026,190503,0000000000)",
                text(builder.buildTime24HourPacket("18-12-2026", "3", "19:05:03")));
    }

    @Test
    public void datePacketPutsGregorianBeforeHijri() {
        // Gregorian 1812,2026 comes first. The Hijri date follows as ddMM 2806, then year 1448
        // padded with zeros.
        assertEquals("(13,1812,2026,2806,14480000000000)",
                text(builder.buildDatePacket("28-06-1448", "18-12-2026")));
    }

    @Test
    public void cityCodePacketIsPaddedTo32InsideParentheses() {
        String packet = text(builder.buildCityCodePacket("1234", "3"));
        assertEquals("(14,1234,300000000000000000000000)", packet);
        // 34 characters means exactly 32 between the parentheses: 14, 1234 and the method code 3,
        // with zeros filling the rest.
        assertEquals(34, packet.length());
    }

    @Test
    public void infoAndSettingsPacketsFollowStoredPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        JamaatPreferences jamaat = JamaatPreferences.getInstance(context);
        jamaat.setFajrHour(5);
        jamaat.setFajrMinute(30);
        jamaat.setMaghribHour(7);
        jamaat.setMaghribMinute(4);
        jamaat.setJummaHour(13);
        // The fifth field carries only the Maghrib minute, 4 as 0004; hour 7 does not appear.
        // Jumma hour 13 gives 1300.
        assertEquals("(12,0530,0000,0000,0004,0000,1300)", text(builder.buildJamaatPacket(context)));

        SettingsPreferences settings = SettingsPreferences.getInstance(context);
        settings.setDisplayLang(2);
        settings.setIshraqDuration(15);
        settings.setStartZawal(5);
        settings.setStopAnimDuration(7);
        settings.setChasht(0);
        settings.setJumma(0);
        settings.setTempUnit(1);
        // Display language 2 leads the first field, and Ishraq 15 and Zawal 5 open the second as
        // 1505. In the third field, 7 takes the sixth digit. Setting Chasht and Jumma to 0 clears
        // the two 1 digits that the default packet 00000001010 carries. Unit 1 ends the last
        // field.
        assertEquals("(15,200,15050000,00000700000,0001)",
                text(builder.buildSettingsPacket(context)));
    }
}

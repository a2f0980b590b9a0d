/*
 * Checks, with Robolectric supplying the android.text classes on the JVM, that a 1-to-30
 * NumberRangeFilter keeps an edit whose resulting text stays in range (null, per InputFilter) and
 * blocks one that leaves it (returns "").
 */
package pk.com.renratec.panelconfigure.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberRangeFilterTest {

    private final NumberRangeFilter dayFilter = new NumberRangeFilter("1", "30");

    @Test
    public void keepsEditsInsideRangeAndRefusesOthers() {
        // "1" + typed "5" = 15: kept
        assertNull(dayFilter.filter("5", 0, 1, new SpannedString("1"), 1, 1));
        // "3" + typed "5" = 35: refused
        assertEquals("", dayFilter.filter("5", 0, 1, new SpannedString("3"), 1, 1));
        // a lone "0" is below the minimum
        assertEquals("", dayFilter.filter("0", 0, 1, new SpannedString(""), 0, 0));
    }

    @Test
    public void letsTheFieldBeEmptied() {
        // Deleting the only character "5" leaves the field empty, which is kept although it is not
        // in range.
        assertNull(dayFilter.filter("", 0, 0, new SpannedString("5"), 0, 1));
    }
}

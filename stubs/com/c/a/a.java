/*
 * Stand-in for the picker view of an obfuscated spinner date-picker library that no registry
 * serves. Written from this app's callers; the platform's DatePicker, in spinner mode, does the
 * work.
 */
package com.c.a;

import android.content.Context;
import android.widget.DatePicker;

public class a extends DatePicker {

    a(Context context) {
        // Widget.DatePicker sets no datePickerMode, so the picker takes its default, spinner mode.
        super(context, null, 0, android.R.style.Widget_DatePicker);
        setCalendarViewShown(false);
    }
}

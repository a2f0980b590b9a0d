/*
 * Stand-in for the builder of an obfuscated spinner date-picker library that no registry serves.
 * Written from this app's callers; months are 0-based, as in java.util.Calendar.
 */
package com.c.a;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.Calendar;

public class g {

    private Context context;
    private b.a callback;
    private int style;
    private boolean showDaySpinner = true;
    private boolean showTitle = true;
    private int[] defaultDate;
    private int[] maxDate;
    private int[] minDate;

    public g a(Context context) {
        this.context = context;
        return this;
    }

    public g a(b.a callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Theme of the dialog and its picker.
     */
    public g a(int style) {
        this.style = style;
        return this;
    }

    public g a(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    public g b(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /**
     * The date the picker opens on.
     */
    public g a(int year, int monthOfYear, int dayOfMonth) {
        defaultDate = new int[]{year, monthOfYear, dayOfMonth};
        return this;
    }

    public g c(int year, int monthOfYear, int dayOfMonth) {
        maxDate = new int[]{year, monthOfYear, dayOfMonth};
        return this;
    }

    public g b(int year, int monthOfYear, int dayOfMonth) {
        minDate = new int[]{year, monthOfYear, dayOfMonth};
        return this;
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date[0], date[1], date[2]);
        return calendar.getTimeInMillis();
    }

    public b a() {
        com.c.a.a picker = new com.c.a.a(
                style == 0 ? context : new ContextThemeWrapper(context, style));
        if (minDate != null)
            picker.setMinDate(millis(minDate));
        if (maxDate != null)
            picker.setMaxDate(millis(maxDate));
        if (defaultDate != null)
            picker.updateDate(defaultDate[0], defaultDate[1], defaultDate[2]);
        if (!showDaySpinner) {
            View day = picker.findViewById(
                    Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null)
                day.setVisibility(View.GONE);
        }
        return new b(picker, callback, showTitle);
    }
}

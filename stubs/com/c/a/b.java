/*
 * Stand-in for the dialog of an obfuscated spinner date-picker library that no registry serves.
 * Written from this app's callers: a plain AlertDialog holding the picker view; OK hands the
 * picked date (month 0-based) to the b.a callback.
 */
package com.c.a;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class b {

    /**
     * Receives the date picked when OK is pressed; monthOfYear is 0-based.
     */
    public interface a {
        void a(com.c.a.a picker, int year, int monthOfYear, int dayOfMonth);
    }

    private final AlertDialog dialog;

    b(com.c.a.a picker, b.a callback, boolean showTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(picker.getContext())
                .setView(picker)
                .setPositiveButton("OK", (DialogInterface d, int which) -> callback.a(picker,
                        picker.getYear(), picker.getMonth(), picker.getDayOfMonth()))
                .setNegativeButton("Cancel", null);
        if (showTitle)
            builder.setTitle("Select date");
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }
}

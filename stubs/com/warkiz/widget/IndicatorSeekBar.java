/*
 * Stand-in for the IndicatorSeekBar widget library, which no registry serves: a plain platform
 * SeekBar, which holds the progress that this app reads and sets.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

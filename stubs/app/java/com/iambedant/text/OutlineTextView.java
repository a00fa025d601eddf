/*
 * Stand-in for the OutlineTextView library (replaces com.iambedant.text.OutlineTextView), written
 * from the app's calls: the app makes only TextView calls on it (text, colour, typeface), so it
 * is a plain text view.
 */
package com.iambedant.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlineTextView extends AppCompatTextView {
    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Tests whether text at a candidate size fits the available space for an auto-resizing text view,
 * returning -1 when it fits and 1 when it does not. The method sets the view's paint to that size,
 * measures the text into the view's targetRect, and then checks that rectangle against the space.
 * The paint size and targetRect are left as they were for the last size tested.
 */
package app.sticker;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lorronex.widget.AutoResizeTextView;

public final class TextSizer implements AutoResizeTextView.SizeTester {
    public final AutoResizeTextView textView;

    public TextSizer(AutoResizeTextView textView) {
        this.textView = textView;
    }

    @Override
    @TargetApi(16)
    public int measure(int size, RectF availableSPace) {
        TextPaint textPaint = this.textView.textPaint;
        textPaint.setTextSize((float) size);
        String text = this.textView.getText().toString();
        // A single line is measured without wrapping: its height is one line's font spacing and
        // its width is the full text width.
        if (this.textView.getMaxLines() == 1) {
            this.textView.targetRect.bottom = (float) this.textView.textPaint.getFontSpacing();
            this.textView.targetRect.right = this.textView.textPaint.measureText(text);
        } else {
            AutoResizeTextView autoResizeTextView = this.textView;
            StaticLayout staticLayout = new StaticLayout(text, autoResizeTextView.textPaint, autoResizeTextView.viewWidth, Layout.Alignment.ALIGN_NORMAL, this.textView.lineSpacingMultiplier, this.textView.lineSpacingAdd, true);
            // A max line count of -1 means no limit; with a limit of 2, text that wraps into 3
            // lines fails at once.
            if (this.textView.getMaxLines() != -1) {
                if (staticLayout.getLineCount() > this.textView.getMaxLines()) {
                    return 1;
                }
            }
            this.textView.targetRect.bottom = (float) staticLayout.getHeight();
            // Width of the widest line
            int maxWidth = -1;
            int lineCount = staticLayout.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                if (maxWidth < ((int) staticLayout.getLineWidth(i))) {
                    maxWidth = (int) staticLayout.getLineWidth(i);
                }
            }
            this.textView.targetRect.right = (float) maxWidth;
        }
        // The box is moved to the origin, so it fits only if the space covers everything from
        // (0,0) to the measured width and height.
        this.textView.targetRect.offsetTo(0.0f, 0.0f);
        if (availableSPace.contains(this.textView.targetRect)) {
            return -1;
        }
        // Whatever the space does not contain is too large, also when shorter but wider.
        return 1;
    }
}

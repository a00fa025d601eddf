/*
 * Shrinks the text to the largest whole pixel size that sizeTester reports as fitting the view's
 * content area. The search runs between minTextSize and originalTextSize, the size last requested
 * through setTextSize. Layout-affecting setters store their value in a mirror field, then call
 * refitText or adjustTextSize, which measures the padded bounds and binary-searches. The result is
 * applied through super.setTextSize in pixels, so the requested bound survives each fit. When
 * cacheSizes is set, fits are cached per text length in textLengthSizes, and size, text-size and
 * typeface changes clear that cache.
 */
package com.lorronex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.sticker.TextSizer;


public final class AutoResizeTextView extends AppCompatTextView {

    public static final Companion Companion = new Companion();
    /**
     * Consulted only when cacheSizes is true. SparseIntArray returns 0 for a missing key, so 0
     * doubles as "not cached".
     */
    public SparseIntArray textLengthSizes;
    /**
     * This is false while the superclass constructor runs, because this constructor's assignments
     * happen after super returns. Overrides reached from that constructor check it, so
     * adjustTextSize and setTypeface do not touch textPaint or rects that are still null.
     */
    public boolean initialized;
    /**
     * Upper bound of the search in pixels: the size set through setTextSize, or the inherited size
     * read in the constructor.
     */
    public float originalTextSize;
    public float minTextSize;
    public Typeface typeface;
    public RectF availableRect;
    public TextPaint textPaint;
    public float lineSpacingMultiplier;
    public float lineSpacingAdd;
    public int viewWidth;
    public int maxLines;
    public boolean cacheSizes;
    public int lineSpacingLevel;
    public int letterSpacing;
    public String fontName;
    public int textColor;
    public int textGravityIndex;
    public final RectF targetRect;
    public final TextSizer sizeTester;

    public AutoResizeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        fontName = "";
        textColor = Color.BLACK;
        textGravityIndex = 1;
        targetRect = new RectF();
        lineSpacingMultiplier = 1.0F;
        minTextSize = 20.0F;
        sizeTester = new TextSizer(this);
        TextPaint localTextPaint = new TextPaint(getPaint());
        textPaint = localTextPaint;
        // typeface may already be set here if setTypeface ran during the superclass constructor,
        // because that override stores the field before checking initialized.
        if (typeface != null) {
            localTextPaint.setTypeface(typeface);
        }
        originalTextSize = getTextSize();
        availableRect = new RectF();
        textLengthSizes = new SparseIntArray();

        // Still 0 unless a line setter ran during superclass construction; 0 becomes -1, the
        // no-limit value.
        if (maxLines == 0) {
            maxLines = -1;
        }

        initialized = true;
    }

    public final void adjustTextSize() {
        if (!initialized) {
            return;
        }
        // Both bounds are truncated to whole pixels, and the sizes tried run from start to end -
        // 1, so originalTextSize itself is never tested. If end - 1 < start the loop is skipped
        // and size stays at start.
        int start = (int)minTextSize;
        // The content area excludes compound padding, which includes compound drawables. Width is
        // clamped to 0 but height is not.
        int height = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        viewWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (viewWidth < 0) {
            viewWidth = 0;
        }

        availableRect.right = (float)viewWidth;
        availableRect.bottom = (float)height;
        int end = (int)originalTextSize;
        SizeTester textSizer = sizeTester;
        RectF availableSpace = availableRect;
        int size;
        // Binary search for the largest text size that still fits the available space.
        if (!cacheSizes) {
            int low = start;
            int high = end - 1;
            size = start;
            while (low <= high) {
                // + binds tighter than >>>, so this computes (low + high) >>> 1, an unsigned
                // halving that still yields the midpoint if the int sum overflows.
                int mid = low + high >>> 1;
                int compare = textSizer.measure(mid, availableSpace);
                // Example with start 20, end 30, and sizes up to 24 fitting: mid 24 fits (low 25),
                // mid 27 is too big (high 26), mid 25 is too big (high 24, size 24), and the loop
                // ends at 24. If even start is too big, size ends at start - 1, and a result of
                // exactly 0 stops the search at once.
                if (compare < 0) {
                    size = low;
                    low = mid + 1;
                } else if (compare <= 0) {
                    size = mid;
                    break;
                } else {
                    high = mid - 1;
                    size = high;
                }
            }
        } else {
            String text = getText().toString();
            int length = 0;
            if (text != null) {
                length = text.length();
            }
            // The key is the text length only, so two different texts of equal length share one
            // size until the cache is cleared.
            size = textLengthSizes.get(length);
            if (size == 0) {
                int low = start;
                int high = end - 1;
                size = start;
                while (low <= high) {
                    int mid = low + high >>> 1;
                    int compare = textSizer.measure(mid, availableSpace);
                    if (compare < 0) {
                        size = low;
                        low = mid + 1;
                    } else if (compare <= 0) {
                        size = mid;
                        break;
                    } else {
                        high = mid - 1;
                        size = high;
                    }
                }
                // A stored 0 would read as uncached, so that length would be searched again on the
                // next fit.
                textLengthSizes.put(length, size);
            }
        }

        // Calls the superclass directly in pixels, because this class's setTextSize overrides
        // would reset originalTextSize, clear the cache and call back into adjustTextSize.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)size);
    }

    public final void refitText() {
        String text = getText().toString();
        adjustTextSize();
    }

    public final String getFontName() {
        return fontName;
    }

    public final int getLatterSpacing() {
        return letterSpacing;
    }

    public final int getLineSpacing() {
        return lineSpacingLevel;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public final int getTextGravityIndex() {
        return textGravityIndex;
    }

    public final int getmTextColor() {
        return textColor;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The cache is cleared first because every fitted size depends on the view's dimensions.
        // Refitting happens only when width or height actually changed.
        textLengthSizes.clear();
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
            refitText();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    public final void setFontName(String name) {
        fontName = name;
    }

    /**
     * Stores the level and applies level / 20 ems, so level 4 gives 0.2 em; the text size is not
     * refitted here.
     */
    public final void setLatterSpacing(int level) {
        letterSpacing = level;
        setLetterSpacing((float)level / 20);
        invalidate();
    }

    @Override
    public void setLineSpacing(float add, float multiplier) {
        super.setLineSpacing(add, multiplier);
        lineSpacingMultiplier = multiplier;
        lineSpacingAdd = add;
        refitText();
    }

    /**
     * Maps a level to a multiplier, with add fixed at 0. Levels 0 to 10 give 1.0 to 2.0 in 0.1
     * steps, -1 gives 0.9, -3 to -10 give 0.8 down to 0.1, and any other value, -2 included, gives
     * 1.0. Each case goes through the float overload, so the text is refitted.
     */
    public final void setLineSpacing(int level) {
        lineSpacingLevel = level;
        switch (String.valueOf(level)) {
            case "0":
                setLineSpacing(0.0F, 1.0F);
                break;
            case "1":
                setLineSpacing(0.0F, 1.1F);
                break;
            case "2":
                setLineSpacing(0.0F, 1.2F);
                break;
            case "3":
                setLineSpacing(0.0F, 1.3F);
                break;
            case "4":
                setLineSpacing(0.0F, 1.4F);
                break;
            case "5":
                setLineSpacing(0.0F, 1.5F);
                break;
            case "6":
                setLineSpacing(0.0F, 1.6F);
                break;
            case "7":
                setLineSpacing(0.0F, 1.7F);
                break;
            case "8":
                setLineSpacing(0.0F, 1.8F);
                break;
            case "9":
                setLineSpacing(0.0F, 1.9F);
                break;
            case "10":
                setLineSpacing(0.0F, 2.0F);
                break;
            case "-1":
                setLineSpacing(0.0F, 0.9F);
                break;
            case "-3":
                setLineSpacing(0.0F, 0.8F);
                break;
            case "-4":
                setLineSpacing(0.0F, 0.7F);
                break;
            case "-5":
                setLineSpacing(0.0F, 0.6F);
                break;
            case "-6":
                setLineSpacing(0.0F, 0.5F);
                break;
            case "-7":
                setLineSpacing(0.0F, 0.4F);
                break;
            case "-8":
                setLineSpacing(0.0F, 0.3F);
                break;
            case "-9":
                setLineSpacing(0.0F, 0.2F);
                break;
            case "-10":
                setLineSpacing(0.0F, 0.1F);
                break;
            default:
                setLineSpacing(0.0F, 1.0F);
                break;
        }
        invalidate();
    }

    @Override
    public void setLines(int lines) {
        // setLines, setMaxLines and setSingleLine copy the limit into maxLines before refitting,
        // so getMaxLines reports it.
        super.setLines(lines);
        maxLines = lines;
        refitText();
    }

    @Override
    public void setMaxLines(int lines) {
        super.setMaxLines(lines);
        maxLines = lines;
        refitText();
    }

    public final void setMinTextSize(float size) {
        minTextSize = size;
        refitText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refitText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }
        refitText();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType bufferType) {
        super.setText(text, bufferType);
        getText().toString();
        adjustTextSize();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColor = color;
    }

    public final void setTextGravityIndex(int index) {
        textGravityIndex = index;
        // Index 0 aligns to the start and 2 to the end, both vertically centred, while 1 centres
        // both ways. Any other value is stored but leaves gravity unchanged.
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            } else {
                setGravity(Gravity.CENTER);
            }
        } else {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void setTextSize(float size) {
        // Takes the value as pixels with no unit conversion, unlike the two-argument overload. The
        // cache is cleared because every cached fit used the old bound.
        originalTextSize = size;
        textLengthSizes.clear();
        getText().toString();
        adjustTextSize();

    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources localResource;

        if (context == null) {
          localResource = Resources.getSystem();
        } else {
            localResource = context.getResources();
        }

        // The size is converted to pixels first; for example, 20 sp on a display with scaled
        // density 2 becomes a 40 px upper bound.
        originalTextSize = TypedValue.applyDimension(unit, size, localResource.getDisplayMetrics());

        textLengthSizes.clear();
        getText().toString();
        adjustTextSize();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        // Stored even before initialization so that the constructor can copy it into textPaint.
        this.typeface = typeface;

        if (initialized) {

            textPaint.setTypeface(typeface);


            textLengthSizes.clear();
            refitText();
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Interface for classes trying to test text widths against a target view.
     */
    public interface SizeTester {

        /**
         * Method to measure the size of the text
         * in the currently set font face and the supplied text size.
         *
         * @return -1 if the text fits in the view, 0 if it matches perfectly,
         * or 1 if it is too large.
         */
        int measure(int mid, RectF rectF);
    }
}

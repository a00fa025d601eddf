/*
 * Exposes the public left, top, right and bottom fields of RectF through setters, a form that
 * reflection-based property animators can call by name; @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.lorronex.croppy.util.model;

import android.graphics.RectF;

import androidx.annotation.Keep;

@Keep
public final class AnimatableRectF extends RectF {
    public final void setBottom(float value) {
        this.bottom = value;
    }

    public final void setLeft(float value) {
        this.left = value;
    }

    public final void setRight(float value) {
        this.right = value;
    }

    public final void setTop(float value) {
        this.top = value;
    }
}

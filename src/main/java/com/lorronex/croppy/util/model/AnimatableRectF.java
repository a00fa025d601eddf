package com.lorronex.croppy.util.model;

import android.graphics.RectF;

import androidx.annotation.Keep;

@Keep
public final class AnimatableRectF extends RectF {
    public final void setBottom(float f) {
        this.bottom = f;
    }

    public final void setLeft(float f) {
        this.left = f;
    }

    public final void setRight(float f) {
        this.right = f;
    }

    public final void setTop(float f) {
        this.top = f;
    }
}

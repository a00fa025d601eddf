/*
 * Holds a crop view's theme, aspect ratio and nullable SizeInputData, with field-by-field
 * equality, a matching hash and a readable toString.
 */
package ui.viewstate;

import app.helper.AppHelper;

import com.lorronex.croppy.main.CroppyTheme;
import com.lorronex.croppy.util.AspectRatio;

import java.util.Objects;

import ui.sizeinput.SizeInputData;

public final class CropViewState {

    public final CroppyTheme theme;
    public final AspectRatio aspectRatio;
    public final SizeInputData sizeInputData;

    public CropViewState(CroppyTheme croppyTheme, AspectRatio aspectRatio, SizeInputData sizeInputData) {
        this.theme = croppyTheme;
        this.aspectRatio = aspectRatio;
        this.sizeInputData = sizeInputData;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CropViewState)) return false;

        CropViewState m = (CropViewState) other;

        if (!Objects.equals(this.theme, m.theme)) return false;
        // aspectRatio is compared by reference, so two distinct AspectRatio objects with equal
        // content count as different.
        if (this.aspectRatio != m.aspectRatio) return false;
        // Objects.equals accepts null on either side, and two null sizeInputData values count as
        // equal.
        if (!Objects.equals(this.sizeInputData, m.sizeInputData)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;

        // The theme contributes only its color field; theme and aspectRatio must be non-null here,
        // while a null sizeInputData adds 0.
        result = 31 * result + this.theme.color;
        result = 31 * result + this.aspectRatio.hashCode();
        result = 31 * result + (this.sizeInputData == null ? 0 : this.sizeInputData.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = AppHelper.newStringBuilderFrom("CropFragmentViewState(");
        builder.append("croppyTheme=").append(this.theme);
        builder.append(", aspectRatio=").append(this.aspectRatio);
        builder.append(", sizeInputData=").append(this.sizeInputData);
        builder.append(')');
        return builder.toString();
    }


}

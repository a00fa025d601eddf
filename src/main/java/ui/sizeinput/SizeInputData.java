/*
 * Holds a SizeInputViewType plus width and height, with equals and hashCode computed over all
 * three fields.
 */
package ui.sizeinput;

import app.helper.AppHelper;

import com.lorronex.croppy.inputview.SizeInputViewType;

public final class SizeInputData {

    public final SizeInputViewType type;
    /**
     * width and height are mutable, so changing them while the object sits in a hash-based
     * collection breaks lookups.
     */
    public float width;
    public float height;

    public SizeInputData(SizeInputViewType type, float width, float height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SizeInputData)) return false;

        SizeInputData m = (SizeInputData) other;

        if (type != m.type) return false;
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches
        // floatToIntBits in hashCode.
        if (Float.compare(this.width, m.width) != 0) return false;
        if (Float.compare(this.height, m.height) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;

        // type must be non-null here.
        result = 31 * result + type.hashCode();
        result = 31 * result + Float.floatToIntBits(this.width);
        result = 31 * result + Float.floatToIntBits(this.height);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = AppHelper.newStringBuilderFrom("SizeInputData(");
        builder.append("type=").append(type);
        builder.append(", widthValue=").append(this.width);
        builder.append(", heightValue=").append(this.height);
        builder.append(')');
        return builder.toString();
    }

}

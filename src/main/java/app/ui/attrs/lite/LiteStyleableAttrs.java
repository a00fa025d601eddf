/*
 * Holds one two-element int array, set when the class loads.
 */
package app.ui.attrs.lite;

public final class LiteStyleableAttrs {

	public static final int[] liteAttrIds;

	static {
		liteAttrIds = new int[] { 2130969315, 2130969316 };
	}
}

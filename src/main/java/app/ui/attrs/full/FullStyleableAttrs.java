/*
 * Holds one public int array, filled once by the static initializer when the class first loads.
 */
package app.ui.attrs.full;

public final class FullStyleableAttrs {

	public static final int[] fullAttrIds;

	static {
		fullAttrIds = new int[] {
				16843037, 2130969390, 2130969391, 2130969392,
				2130969393, 2130969394, 2130969395, 2130969396,
				2130969397, 2130969398, 2130969399, 2130969400,
				2130969401
		};
	}
}

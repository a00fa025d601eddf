/*
 * Holds three public int arrays, each filled once by the static initializer when the class first
 * loads; final fixes only each array reference, so callers can still write the elements.
 */
package app.ui.attrs.all;

public final class AllStyleableAttrs {

	public static final int[] cardAttrIds;
	public static final int[] gridAttrIds;
	public static final int[] sliderAttrIds;

	static {
		cardAttrIds = new int[] {
				2130968771, 2130968772, 2130968773, 2130968774
		};
		gridAttrIds = new int[] {
				2130968637, 2130969327, 2130969373, 2130969467,
				2130969598, 2130969681
		};
		sliderAttrIds = new int[] {
				2130969201, 2130969202, 2130969203, 2130969204,
				2130969205, 2130969206, 2130969207, 2130969208,
				2130969209, 2130969210
		};
	}
}

package app.core;

import android.app.Activity;

import com.lorronex.model.FilterItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FilterItemsFactory {

    /**
     * Builds the filter list in display order. The first entry, "none", is the only one created as
     * selected.
     */
    public static final ArrayList<FilterItem> buildFilterList(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ArrayList<FilterItem> filters = new ArrayList<>();
        String noneLabel = activity.getString(2131886223);
        Intrinsics.checkNotNullExpressionValue(noneLabel, "activity.getString(R.string.label_none)");
        // In this call the second argument marks the selected item and the third is 0 or 1. The
        // int before the final null is a Kotlin default-argument mask. 61 leaves the preview and
        // thumbnail resources at their defaults. 39 and 35 differ by whether the third argument
        // takes its default.
        filters.add(new FilterItem(0, true, 0, 0, 0, null, noneLabel, 61, null));
        filters.add(new FilterItem(0, false, 0, 2131230871, 2131231164, null, "FA1", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230872, 2131231165, null, "FA2", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230873, 2131231166, null, "FA3", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230874, 2131231167, null, "FA4", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230875, 2131231168, null, "FA5", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230876, 2131231169, null, "FA6", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230877, 2131231170, null, "FA7", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230878, 2131231171, null, "FA8", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230879, 2131231172, null, "FB1", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230880, 2131231173, null, "FB2", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230881, 2131231174, null, "FB3", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230882, 2131231175, null, "FB4", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230883, 2131231176, null, "FB5", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230884, 2131231177, null, "FB6", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230885, 2131231178, null, "FB7", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230886, 2131231179, null, "FB8", 39, null));
        // The FC entries and BW1 and BW2 pass 1 as the third argument, with mask 35. The others
        // pass 0, with mask 39.
        filters.add(new FilterItem(0, false, 1, 2131230887, 2131231180, null, "FC1", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230888, 2131231181, null, "FC2", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230889, 2131231182, null, "FC3", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230890, 2131231183, null, "FC4", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230891, 2131231184, null, "FC5", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230892, 2131231185, null, "FC6", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230893, 2131231186, null, "FC7", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230894, 2131231187, null, "FC8", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230825, 2131231160, null, "BW1", 35, null));
        filters.add(new FilterItem(0, false, 1, 2131230826, 2131231161, null, "BW2", 35, null));
        filters.add(new FilterItem(0, false, 0, 2131230827, 2131231162, null, "BW3", 39, null));
        filters.add(new FilterItem(0, false, 0, 2131230828, 2131231163, null, "BW4", 39, null));
        return filters;
    }
}

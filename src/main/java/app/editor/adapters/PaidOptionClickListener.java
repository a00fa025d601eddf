/*
 * Handles a tap on a FilterAdapter row. It reports the position to the adapter's listener, then
 * makes that row the only selected item. A paid item is selected only when isStoredFlagD or
 * isStoredFlagC is true on the MyApplication instance. There is no debounce and no check that the
 * holder is still bound.
 */
package app.editor.adapters;

import android.view.View;

import com.lorronex.base.MyApplication;

import kotlin.jvm.internal.Intrinsics;

public final class PaidOptionClickListener implements View.OnClickListener {
    public final int position;
    public final FilterAdapter adapter;

    public PaidOptionClickListener(int position, FilterAdapter filterAdapter) {
        this.position = position;
        this.adapter = filterAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.position;
        FilterAdapter filterAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(filterAdapter, "this$0");
        // Only -1 is rejected here. A position past the end of items makes the get below throw;
        // the catch prints it and the selection stays as it was.
        if (position != -1) {
            FilterAdapter.FilterSelectListener filterSelectListener = filterAdapter.listener;
            // A null listener throws a NullPointerException before any selection change.
            Intrinsics.checkNotNull(filterSelectListener);
            filterSelectListener.onFilterSelected(position);
            try {
                if (filterAdapter.items.get(position).isPaid() == 1) {
                    if (MyApplication.getInstance().isStoredFlagD() || MyApplication.getInstance().isStoredFlagC()) {
                        // Every selected flag is cleared first, so once the tapped one is set at
                        // most one item is selected; notifyDataSetChanged then rebinds all rows.
                        int size = filterAdapter.items.size();
                        int index = 0;
                        while (index < size) {
                            if (filterAdapter.items.get(index).isSelected()) {
                                filterAdapter.items.get(index).setSelected(false);
                            }
                            index++;
                        }
                        if (position != -1) {
                            if (position != -1 && position < filterAdapter.items.size()) {
                                filterAdapter.items.get(position).setSelected(true);
                            }
                            filterAdapter.notifyDataSetChanged();
                        } else {
                            filterAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    int size2 = filterAdapter.items.size();
                    int index2 = 0;
                    while (index2 < size2) {
                        if (filterAdapter.items.get(index2).isSelected()) {
                            filterAdapter.items.get(index2).setSelected(false);
                        }
                        index2++;
                    }
                    if (position != -1) {
                        if (position != -1 && position < filterAdapter.items.size()) {
                            filterAdapter.items.get(position).setSelected(true);
                        }
                        filterAdapter.notifyDataSetChanged();
                    } else {
                        filterAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

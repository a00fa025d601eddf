/*
 * Handles a tap on a MirrorAdapter row with a short debounce. An accepted tap always reports the
 * position and the adapter's mode to the adapter's listener. The row then becomes the single
 * selected item, unless it is marked paid and both isStoredFlagD and isStoredFlagC are false on
 * the MyApplication instance. The debounce time is MediaUtils.lastActionTime, which
 * UserFileAdapter also reads and writes, so a tap in either place can block the other.
 */
package app.editor.adapters;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MediaUtils;

import com.lorronex.base.MyApplication;

import kotlin.jvm.internal.Intrinsics;

public final class PaidItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final MirrorAdapter adapter;

    public PaidItemClickListener(RecyclerView.ViewHolder viewHolder, int position, MirrorAdapter mirrorAdapter) {
        this.holder = viewHolder;
        this.position = position;
        this.adapter = mirrorAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        int position = this.position;
        MirrorAdapter mirrorAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        Intrinsics.checkNotNullParameter(mirrorAdapter, "this$0");
        // Only accepted taps refresh the timestamp. A tap at 1000 ms is accepted and stored. One
        // at 1150 ms is 150 ms later and is dropped without updating it. One at 1210 ms is 210 ms
        // after the stored 1000 and is accepted.
        boolean allowed = true;
        // ignore clicks that follow the previous one within 200 ms
        if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 200) {
            MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
        } else {
            allowed = false;
        }
        // Besides the debounce, the holder must still be bound and the captured position must lie
        // inside the current item list, which keeps the later get calls in range.
        if (allowed && ((MirrorAdapter.ItemViewHolder) viewHolder).getAdapterPosition() != -1 && position != -1 && position < mirrorAdapter.items.size()) {
            MirrorAdapter.OnItemSelectedListener onItemSelectedListener = mirrorAdapter.listener;
            if (onItemSelectedListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            } else {
                // The listener is told first, even about a paid item that will not become
                // selected.
                onItemSelectedListener.onItemSelected(position, mirrorAdapter.mode);
                try {
                    if (mirrorAdapter.items.get(position).isPaid() == 1) {
                        // For a paid item the selection moves only when one of these flags is
                        // true; otherwise the list is left as it is and not rebound.
                        if (MyApplication.getInstance().isStoredFlagD() || MyApplication.getInstance().isStoredFlagC()) {
                            int size = mirrorAdapter.items.size();
                            int index = 0;
                            // Clearing every selected flag before setting the tapped one leaves at
                            // most one item selected.
                            while (index < size) {
                                if (mirrorAdapter.items.get(index).isSelected()) {
                                    mirrorAdapter.items.get(index).setSelected(false);
                                }
                                index++;
                            }
                            if (position != -1) {
                                if (position != -1 && position < mirrorAdapter.items.size()) {
                                    mirrorAdapter.items.get(position).setSelected(true);
                                }
                                mirrorAdapter.notifyDataSetChanged();
                            } else {
                                mirrorAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        int size2 = mirrorAdapter.items.size();
                        int index2 = 0;
                        while (index2 < size2) {
                            if (mirrorAdapter.items.get(index2).isSelected()) {
                                mirrorAdapter.items.get(index2).setSelected(false);
                            }
                            index2++;
                        }
                        if (position != -1) {
                            if (position != -1 && position < mirrorAdapter.items.size()) {
                                mirrorAdapter.items.get(position).setSelected(true);
                            }
                            mirrorAdapter.notifyDataSetChanged();
                        } else {
                            mirrorAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the item or application calls are only printed; the listener
                    // has already been called by then.
                    e.printStackTrace();
                }
            }
        }
    }
}

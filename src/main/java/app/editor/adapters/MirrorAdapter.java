/*
 * Shows MirrorItem thumbnails in a RecyclerView, one layout_mirror row per item. A selection
 * marker and an ads badge are set per row from the item's selected and paid state and the
 * application's stored flag D. Each bind looks up child views by id and attaches a new
 * PaidItemClickListener carrying the holder, position and this adapter.
 */
package app.editor.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorronex.R;
import com.lorronex.base.MyApplication;
import com.lorronex.model.MirrorItem;

import java.util.ArrayList;

import kotlin.text.Regex;

public final class MirrorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list, without copying it, so
     * counts and binds read that list directly.
     */
    public ArrayList<MirrorItem> items = new ArrayList<>();

    public int mode;
    public OnItemSelectedListener listener;

    /**
     * context must be an Activity, because it is cast to one to read the display metrics; s is
     * kept as mode.
     */
    public MirrorAdapter(Context context, ArrayList<MirrorItem> mainToolList, int s) {
        items = mainToolList;
        this.mode = s;
        // The values derived from the activity below are computed but not kept
        String packageName = context.getPackageName();
        new Regex("\\.").replace(packageName, "_").toLowerCase();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hashes get the same id.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_mirror, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // onCreateViewHolder only ever creates ItemViewHolder, so every row passes this check.
        if (holder instanceof ItemViewHolder) {
            MirrorItem item = items.get(position);
            ((RoundedImageView) holder.itemView.findViewById(R.id.img_mirror)).setImageResource(item.getThumbDrawable());
            // A selected paid item (isPaid() == 1) shows the marker only when flag D is set. A
            // selected free item always shows it, and an unselected item never does.
            if (item.isSelected()) {
                if (item.isPaid() == 1) {

                    if (MyApplication.getInstance().isStoredFlagD()) {
                        ((AppCompatImageView) holder.itemView.findViewById(R.id.img_sel_mirror)).setVisibility(View.VISIBLE);
                    } else {
                        ((AppCompatImageView) holder.itemView.findViewById(R.id.img_sel_mirror)).setVisibility(View.GONE);
                    }
                } else {
                    ((AppCompatImageView) holder.itemView.findViewById(R.id.img_sel_mirror)).setVisibility(View.VISIBLE);
                }
            } else {
                ((AppCompatImageView) holder.itemView.findViewById(R.id.img_sel_mirror)).setVisibility(View.GONE);
            }

            // For paid items the badge is the reverse of flag D: visible only while flag D is
            // false. It is always hidden for free items. For example, a selected paid item with
            // flag D false gets marker GONE and badge VISIBLE.
            if (item.isPaid() == 1) {

                if (MyApplication.getInstance().isStoredFlagD()) {
                    ((AppCompatImageView) holder.itemView.findViewById(R.id.img_ads)).setVisibility(View.GONE);
                } else {
                    ((AppCompatImageView) holder.itemView.findViewById(R.id.img_ads)).setVisibility(View.VISIBLE);
                }
            } else {
                ((AppCompatImageView) holder.itemView.findViewById(R.id.img_ads)).setVisibility(View.GONE);
            }

            // The listener captures the position as it was at bind time.
            holder.itemView.setOnClickListener(new PaidItemClickListener(holder, position, this));
        }
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int assetFrame, int k);
    }
}

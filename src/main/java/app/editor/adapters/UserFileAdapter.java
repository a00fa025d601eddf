/*
 * Shows user files as images in a RecyclerView, sizing each card to the file's aspect ratio and
 * marking rows whose positions are flagged in selectedItems. Each bound row loads its image with
 * Glide and shows the rlSelect overlay only when its position is selected. Taps go to
 * ItemClickListener, ItemLongClickListener and TouchScaleListener.INSTANCE. A tap on the overlay
 * itself goes to onItemLongClickListener after a 600 ms debounce shared through
 * MediaUtils.lastActionTime. getSelectedCount and getSelectedPositions read the same
 * SparseBooleanArray that binding consults.
 */
package app.editor.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.core.MediaUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorronex.R;
import com.lorronex.model.UserDataModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class UserFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Held by reference; binding reads it directly, so changes appear only after a notify call.
     */
    public List<UserDataModel> files;
    public AdapterView.OnItemClickListener onItemClickListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;
    /**
     * Maps row positions to selected flags; a position that was never stored reads as false.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public UserFileAdapter(Context context, ArrayList<UserDataModel> fileList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileList, "fileList");
        this.context = context;
        this.files = fileList;
        Intrinsics.checkNotNullParameter(context, "parentActivity");
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "parentActivity.packageName");
        // the derived name is computed but not kept
        String lowerCase = new Regex("\\.").replace(packageName, "_").toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.files.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        try {
            if (viewHolder instanceof FileViewHolder) {
                List<UserDataModel> list = this.files;
                Intrinsics.checkNotNull(list);
                UserDataModel userDataModel = list.get(position);
                // Height over width in double arithmetic: a 1080 × 1920 image gives 1920 / 1080 ≈
                // 1.78. Because the dividend is a double, a zero width gives Infinity or NaN
                // instead of an exception.
                double imgHeight = ((double) userDataModel.getImgHeight()) / userDataModel.getImgWidth();
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) viewHolder.itemView.findViewById(R.id.llImageParent));
                // "H, 1:r" derives the card height from its width as width × r, so the card keeps
                // the image's proportions. A 300 px wide card for the 1080 × 1920 image becomes
                // about 533 px tall.
                constraintSet.setDimensionRatio(((CardView) viewHolder.itemView.findViewById(R.id.cardVideo)).getId(), "H, 1:" + imgHeight);
                constraintSet.applyTo((ConstraintLayout) viewHolder.itemView.findViewById(R.id.llImageParent));
                // The image is requested at a 500 × 500 target size through override, whatever
                // size the card ends up.
                Glide.with(this.context).load(userDataModel.getImgPath()).apply(new RequestOptions().override(500, 500)).into((AppCompatImageView) viewHolder.itemView.findViewById(R.id.imgFile));
                // The activated state follows the row's selected flag.
                viewHolder.itemView.setActivated(this.selectedItems.get(position, false));
                ((RelativeLayout) viewHolder.itemView.findViewById(R.id.rlSelect)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only accepted taps refresh the shared timestamp. After an accepted tap
                        // at 5000 ms, one at 5400 ms is dropped and one at 5650 ms is accepted.
                        boolean allowed;
                        // ignore clicks that follow the previous one within 600 ms
                        if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                            MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                            allowed = true;
                        } else {
                            allowed = false;
                        }
                        if (allowed) {
                            AdapterView.OnItemLongClickListener onItemLongClickListener = UserFileAdapter.this.onItemLongClickListener;
                            // Without a long-click listener the tap is still accepted and uses up
                            // the debounce window, but does nothing else.
                            if (onItemLongClickListener != null) {
                                Intrinsics.checkNotNull(onItemLongClickListener);
                                // The overlay tap reports the bound position with a null
                                // AdapterView and id -1, in the same form as a long click.
                                onItemLongClickListener.onItemLongClick((AdapterView<?>) null, view, position, -1);
                            }
                        }
                    }
                });
                // The per-position test below replaces this visibility, so the overlay ends up
                // visible exactly when this row is selected.
                if (this.selectedItems.size() == 0) {
                    ((RelativeLayout) ((FileViewHolder) viewHolder).itemView.findViewById(R.id.rlSelect)).setVisibility(View.GONE);
                } else {
                    ((RelativeLayout) ((FileViewHolder) viewHolder).itemView.findViewById(R.id.rlSelect)).setVisibility(View.VISIBLE);
                }
                if (this.selectedItems.get(position, false)) {
                    ((RelativeLayout) viewHolder.itemView.findViewById(R.id.rlSelect)).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) viewHolder.itemView.findViewById(R.id.rlSelect)).setVisibility(View.GONE);
                }
                // Click handlers are rebuilt on every bind so they carry the position just bound.
                viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
                viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
                viewHolder.itemView.setOnTouchListener(TouchScaleListener.INSTANCE);
            }
        } catch (Exception e) {
            // A failure while binding is printed and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.raw_select_multi, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new FileViewHolder(inflate);
    }

    /**
     * Counts stored entries, which equals the selected rows as long as only true values are
     * stored.
     */
    public final int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Returns the stored positions in ascending order, since SparseBooleanArray keeps its keys
     * sorted. The list is newly built, so changing it leaves the selection alone.
     */
    public final List<Integer> getSelectedPositions() {
        ArrayList<Integer> list = new ArrayList<>(this.selectedItems.size());
        int size = this.selectedItems.size();
        for (int index = 0; index < size; index++) {
            list.add(Integer.valueOf(this.selectedItems.keyAt(index)));
        }
        return list;
    }

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        public FileViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(UserFileAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}

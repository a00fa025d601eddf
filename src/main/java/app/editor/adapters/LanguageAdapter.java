/*
 * Lists languages in a RecyclerView, colors each item whose checked flag is set, and attaches a
 * LanguageItemClickListener to every row. The checked flags live in the LanguageItem objects
 * themselves, so the click listener changes them and a rebind shows the new text color and icon.
 * Each row also carries a Native_ads container that is shown only at position 2. Both branches
 * give its native_banner child the same dimension ratio.
 */
package app.editor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.model.LanguageItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A public, replaceable field; each use goes through Intrinsics.checkNotNull, which throws a
     * NullPointerException when it is null.
     */
    public Activity activity;
    /**
     * LanguageItemClickListener calls this after updating the checked flags, so it has to be set
     * before the first tap.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public ArrayList<LanguageItem> languages = new ArrayList<>();

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public LanguageViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(LanguageAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    public LanguageAdapter(Activity activity, ArrayList<LanguageItem> stringsList) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(stringsList, "stringsList");
        this.activity = activity;
        this.languages = stringsList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.languages.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Any failure while binding, such as a null activity or a missing view, is printed and
        // leaves the row partly bound rather than crashing the list.
        try {
            LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
            ((AppCompatTextView) languageViewHolder.itemView.findViewById(R.id.sirName)).setText(this.languages.get(position).getLanguageName());
            // Checked rows get colorPrimary text and a visible icon tinted the same color.
            // Unchecked rows get colorPrimaryBlack text and an INVISIBLE icon, which still takes
            // up its space.
            if (this.languages.get(position).isChecked()) {
                Intrinsics.checkNotNull(this.activity);
                ((AppCompatTextView) languageViewHolder.itemView.findViewById(R.id.sirName)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
                ((AppCompatImageView) languageViewHolder.itemView.findViewById(R.id.imageView)).setVisibility(View.VISIBLE);
                Intrinsics.checkNotNull(this.activity);
                ((AppCompatImageView) languageViewHolder.itemView.findViewById(R.id.imageView)).setColorFilter(ContextCompat.getColor(this.activity, R.color.colorPrimary));
            } else {
                Intrinsics.checkNotNull(this.activity);
                ((AppCompatTextView) languageViewHolder.itemView.findViewById(R.id.sirName)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimaryBlack));
                ((AppCompatImageView) languageViewHolder.itemView.findViewById(R.id.imageView)).setVisibility(View.INVISIBLE);
            }
            // Only the row at position 2 shows the Native_ads container; other rows hide it.
            if (position == 2) {
                ((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.Native_ads)).setVisibility(View.VISIBLE);
                // clone and applyTo act on the children of Native_ads, so the ratio reaches
                // native_banner only as a direct child of it. With "H, 1:0.1777777777777778" the
                // height follows from the width, so a 900 px wide banner gets a height of about
                // 160 px.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.Native_ads));
                constraintSet.setDimensionRatio(((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.native_banner)).getId(), "H, 1:0.1777777777777778");
                constraintSet.applyTo((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.Native_ads));
            } else {
                ((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.Native_ads)).setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.Native_ads));
                constraintSet.setDimensionRatio(((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.native_banner)).getId(), "H, 1:0.1777777777777778");
                constraintSet.applyTo((ConstraintLayout) languageViewHolder.itemView.findViewById(R.id.Native_ads));
            }
            // A new listener is made on every bind so it carries the position just bound.
            languageViewHolder.itemView.setOnClickListener(new LanguageItemClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Activity activity = this.activity;
        Intrinsics.checkNotNull(activity);
        // The same layout is inflated whatever the view type.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.raw_row, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new LanguageViewHolder(inflate);
    }
}

package app.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.model.DataByCategory;

import java.util.ArrayList;

import i.i.b.g_2;

/**
 * Lists downloadable stickers of one category as thumbnails.
 */
public final class StickerAdapter extends RecyclerView.e_2 {

    public StickerClickListener clickListener;
    public final Context context;
    public final ArrayList<DataByCategory.Datum> stickerList;

    public static final class StickerHolder extends RecyclerView.a0 {

        public final AppCompatImageView thumbnail;
        public final ProgressBar progressBar;

        public StickerHolder(View view) {
            super(view);
            g_2.e(view, "view");
            AppCompatImageView coloringView = (AppCompatImageView) view.findViewById(2131362157);
            this.thumbnail = coloringView;

            RelativeLayout coloringBackground = (RelativeLayout) view.findViewById(2131362482);
            ProgressBar pgBar = (ProgressBar) view.findViewById(2131362449);
            this.progressBar = pgBar;
        }
    }

    public interface StickerClickListener {
        void onStickerClick(int i, StickerHolder stickerHolder);
    }

    public StickerAdapter(Context context2, ArrayList<DataByCategory.Datum> stickerList2) {
        g_2.e(context2, "context");
        g_2.e(stickerList2, "stickerList");
        this.context = context2;
        this.stickerList = stickerList2;
    }

    @Override
    public RecyclerView.a0 j(ViewGroup viewGroup, int i) {
        g_2.e(viewGroup, "parent");
        View view = LayoutInflater.from(this.context).inflate(2131558492, viewGroup, false);
        g_2.d(view, "from(context)\n          \u2026bcategory, parent, false)");
        return new StickerHolder(view);
    }

    @Override
    public void h(RecyclerView.a0 viewHolder, int i) {
        StickerHolder stickerHolder = (StickerHolder) viewHolder;
        g_2.e(stickerHolder, "holder");
        // Items missing a folder path or file name get no image load, so a recycled holder may
        // keep the previous thumbnail.
        if (!(this.stickerList.get(i).getMainImage() == null || this.stickerList.get(i).getMainImage().getFolderPath() == null || this.stickerList.get(i).getMainImage().getName() == null)) {
            ((e.b.a.f_2) ((e.b.a.f_2) e.b.a.b.d(this.context)
                    .k(this.stickerList.get(i).getMainImage().getFolderPath() + "320px/" + this.stickerList.get(i).getMainImage().getName())
                    .I(e.b.a.b.d(this.context)
                    .k(this.stickerList.get(i).getMainImage().getFolderPath() + "128px/" + this.stickerList.get(i).getMainImage().getName()))
                    .l(2131230814)).d(e.b.a.k.n.i_2.b)).C(stickerHolder.thumbnail);
        }

        // The click listener captures the bind position i, which becomes stale if items move
        // without a rebind.
        stickerHolder.b.setOnClickListener(new ThumbItemClickListener(stickerHolder, this, i));
    }

    @Override
    public int c() {
        return this.stickerList.size();
    }

    /**
     * Only fills an empty list; when stickers are already present the added list is ignored.
     */
    public final void appendStickers(ArrayList<DataByCategory.Datum> arrayList) {
        g_2.e(arrayList, "addedList");
        if (this.stickerList.size() <= 0) {
            this.stickerList.clear();
            this.stickerList.addAll(arrayList);
            // Notifies the adapter that the data set changed so the new items are shown.
            a_4.b();
        }
    }
}

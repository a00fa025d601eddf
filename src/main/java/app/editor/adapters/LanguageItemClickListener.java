/*
 * Handles a tap on a language row. It marks as checked every language whose code equals the tapped
 * one, unchecks the rest and rebinds the list. It then forwards the tap to the adapter's
 * itemClickListener.
 */
package app.editor.adapters;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageItemClickListener implements View.OnClickListener {
    public final LanguageAdapter adapter;
    public final int position;

    public LanguageItemClickListener(LanguageAdapter languageAdapter, int position) {
        this.adapter = languageAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LanguageAdapter languageAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(languageAdapter, "this$0");
        String languageCode = languageAdapter.languages.get(position).getLanguageCode();
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        try {
            int size = languageAdapter.languages.size();
            for (int index = 0; index < size; index++) {
                // Matching is by code, not index, so two items sharing a code both end up checked.
                // Intrinsics.areEqual compares null codes without throwing.
                languageAdapter.languages.get(index).setChecked(Intrinsics.areEqual(languageAdapter.languages.get(index).getLanguageCode(), languageCode));
            }
            languageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if updating the flags failed. A missing itemClickListener throws here after
        // the flags have already changed. The AdapterView argument is null and the id is -1.
        AdapterView.OnItemClickListener onItemClickListener = languageAdapter.itemClickListener;
        Intrinsics.checkNotNull(onItemClickListener);
        onItemClickListener.onItemClick((AdapterView<?>) null, view, position, -1);
    }
}

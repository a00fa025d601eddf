/*
 * Reacts to single and double taps on snap views in the edit screen, using each view's tag as the
 * selected snap key stored on the activity. While the bottom ratio layout is visible, neither tap
 * does anything more, though a single tap still records the tag. A single tap applies the snap
 * selection with a fixed middle-frame ratio. A double tap copies the matching snap's text into the
 * text field and opens the text editor.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;

import app.core.DoubleClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class EditOptionClickListener extends DoubleClickListener {
    public final EditActivity activity;

    public EditOptionClickListener(EditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        EditActivity editActivity = activity;
        Intrinsics.checkNotNull(view);
        Object tag = view.getTag();
        // The tag is stored before the visibility checks, so the selection changes even when the
        // tap is otherwise ignored. A view without a tag throws a NullPointerException here.
        editActivity.selectedSnapTag = tag.toString();
        View ratioLayout = (ConstraintLayout) activity.findCachedView
                (R.id.bottomRatioLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(ratioLayout, "bottomRatioLayout_Editscreen");
        if (ratioLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        View snapLayerOneLayout = (ConstraintLayout) activity.findCachedView
                (R.id.snapLayerOneLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(snapLayerOneLayout, "snapLayerOneLayout_Editscreen");
        if (snapLayerOneLayout.getVisibility() != View.VISIBLE) {
            editActivity = activity;
            // Both conditions must hold, the layer-one layout hidden and hasNetwork true;
            // otherwise the tap only records the tag.
            if (editActivity.hasNetwork) {
                editActivity.setMiddleFrameRatio(0.1555555555555556);
                editActivity.applySnapSelection(editActivity.selectedSnapTag);
            }
        }
    }

    @Override
    public void onDoubleClick(View view) {
        View ratioLayout = (ConstraintLayout) activity.findCachedView
                (R.id.bottomRatioLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(ratioLayout, "bottomRatioLayout_Editscreen");
        if (ratioLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        AppCompatTextView outlineTextView = activity.outlineTextView;
        Intrinsics.checkNotNull(outlineTextView);
        // A double tap goes on only when the outline text view returns text, and that text is the
        // fallback when no snap tag matches.
        if (outlineTextView.getText() != null) {
            EditActivity editActivity = activity;
            Intrinsics.checkNotNull(view);
            editActivity.selectedSnapTag = view.getTag().toString();
            AppCompatTextView currentTextView = activity.outlineTextView;
            Intrinsics.checkNotNull(currentTextView);
            CharSequence text = currentTextView.getText();
            // Use the text of the snap whose tag matches the selected one, if any
            int size = activity.snapViews.size();
            // snapViews and textViews are read as parallel lists, so a match at index 2 takes the
            // text of textViews element 2, and the first match wins.
            for (int i = 0; i < size; i++) {
                if (Intrinsics.areEqual(activity.snapViews.get(i).getTag().toString(), activity.selectedSnapTag)) {
                    text = activity.textViews.get(i).getText();
                    break;
                }
            }
            editActivity = activity;
            // The flag marks the edit as one on existing text and is set before the editor is
            // shown.
            editActivity.isEditingExistingText = true;
            ((AppCompatEditText) editActivity.findCachedView
                    (R.id.edtText)).setText(text);
            activity.showTextEditor();
        }
    }
}

/*
 * Handles taps on the mirror edit screen's snap views by overriding DoubleClickListener's
 * onSingleClick and onDoubleClick. Both paths store the tapped view's tag in selectedSnapTag and
 * stop while the bottom ratio layout is visible. A single tap stores the tag before that check, a
 * double tap only after it. A double tap copies the matching layer's text into edtText and sets up
 * the activity's listeners again. A single tap, when the layer-one snap layout is hidden and a
 * text gesture is active, reapplies the layout-two ratio and selects the snap layer.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

import app.core.DoubleClickListener;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class MirrorRatioClickListener extends DoubleClickListener {
    public final MirrorEditActivity activity;

    public MirrorRatioClickListener(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick(View v) {
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.findCachedView(R.id.bottomRatioLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "bottomRatioLayout_Editscreen");
        if (constraintLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // outlineTextView must be non-null here, or checkNotNull throws.
        Intrinsics.checkNotNull(activity.outlineTextView);
        if (activity.outlineTextView.getText() != null) {
            MirrorEditActivity mirrorEditActivity = activity;
            Intrinsics.checkNotNull(v);
            String selectedSnapTag = v.getTag().toString();
            Objects.requireNonNull(mirrorEditActivity);
            Intrinsics.checkNotNullParameter(selectedSnapTag, "<set-?>");
            mirrorEditActivity.selectedSnapTag = selectedSnapTag;
            Intrinsics.checkNotNull(activity.outlineTextView);
            // The outline view's text is the fallback used when no layer-one view carries the
            // selected tag.
            CharSequence currentText = activity.outlineTextView.getText();
            // layerOneViews and textViews are parallel lists, and the first layer-one view whose
            // tag matches picks the text view at the same index. Example: tags [a, b, c] with b
            // selected copy textViews[1]'s text.
            for (int i = 0, size = activity.layerOneViews.size(); i < size; i++) {
                View view = activity.layerOneViews.get(i);
                String invisibleSnapTag = view.getTag().toString();
                if (Intrinsics.areEqual(invisibleSnapTag, activity.selectedSnapTag)) {
                    currentText = activity.textViews.get(i).getText();
                    break;
                }
            }
            MirrorEditActivity mirrorEditActivity2 = activity;
            // The flag is set before setText, so any code that reads replacesLayerText while
            // edtText changes sees it as true.
            mirrorEditActivity2.replacesLayerText = true;
            ((AppCompatEditText) mirrorEditActivity2.findCachedView(R.id.edtText)).setText(currentText);
            activity.setupListeners();
        }
    }

    @Override
    public void onSingleClick(View v) {
        MirrorEditActivity mirrorEditActivity = activity;
        Intrinsics.checkNotNull(v);
        // The tag is stored even if the tap is then ignored, so a later action sees the most
        // recently tapped view.
        String selectedSnapTag = v.getTag().toString();
        Objects.requireNonNull(mirrorEditActivity);
        Intrinsics.checkNotNullParameter(selectedSnapTag, "<set-?>");
        mirrorEditActivity.selectedSnapTag = selectedSnapTag;
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.findCachedView(R.id.bottomRatioLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "bottomRatioLayout_Editscreen");
        if (constraintLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        ConstraintLayout constraintLayout3 = (ConstraintLayout) activity.findCachedView(R.id.snapLayerOneLayout_Editscreen);
        Intrinsics.checkNotNullExpressionValue(constraintLayout3, "snapLayerOneLayout_Editscreen");
        // Nothing changes unless the layer-one snap layout is hidden and isTextGestureActive is
        // set; selectSnapLayer receives the tag stored a few lines above.
        if (constraintLayout3.getVisibility() != View.VISIBLE) {
            MirrorEditActivity mirrorEditActivity2 = activity;
            if (mirrorEditActivity2.isTextGestureActive) {
                mirrorEditActivity2.applyRatioToLayoutTwo(0.1555555555555556);
                MirrorEditActivity mirrorEditActivity3 = activity;
                mirrorEditActivity3.selectSnapLayer(mirrorEditActivity3.selectedSnapTag);
            }
        }
    }
}

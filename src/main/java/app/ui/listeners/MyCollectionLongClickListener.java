/*
 * Toggles selection of the long-pressed item on the collection screen by passing its position to
 * the activity.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.lorronex.activity.MyCollectionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MyCollectionLongClickListener implements AdapterView.OnItemLongClickListener {
	public final MyCollectionActivity activity;

	public MyCollectionLongClickListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		MyCollectionActivity collectionActivity = activity;
		Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
		collectionActivity.toggleSelection(position);
		// Returning false reports the long press to the AdapterView as not consumed by this
		// listener.
		return false;
	}
}

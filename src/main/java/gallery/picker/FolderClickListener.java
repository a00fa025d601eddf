/*
 * Turns a tap on a folder row into navigation. It reads the folder at the tapped position from the
 * fragment's folders list and passes its bucket id, name and path to a new ImageGridFragment
 * through the host MediaActivity.
 */
package gallery.picker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorronex.gallerymodule.MediaActivity;

// Opens the image grid of the clicked folder
public final class FolderClickListener implements AdapterView.OnItemClickListener {
    public final FolderFragment outer;

    public FolderClickListener(FolderFragment folderFragment) {
        this.outer = folderFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        FolderFragment fragment = this.outer;
        Bundle bundle = new Bundle();
        // These keys must match the ones ImageGridFragment reads in onViewCreated; position
        // indexes the same list the adapter displays.
        bundle.putLong("bucketId", fragment.folders.get(position).getId());
        bundle.putString("folderName", fragment.folders.get(position).getName());
        bundle.putString("folderPath", fragment.folders.get(position).getPath());
        ((MediaActivity) fragment.getHostActivity()).showFragment(new ImageGridFragment(), bundle, true);
    }
}

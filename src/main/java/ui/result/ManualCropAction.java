/*
 * run() casts the stored request to CropRequest.Manual and passes its destinationUri to
 * croppedFile.i(); any other request subtype makes the cast throw ClassCastException.
 */
package ui.result;

import com.lorronex.croppy.main.CropRequest;

public final class ManualCropAction  implements g.a.a.d.a {
    public final CropViewModel viewModel;
    public final CropRequest cropRequest;

    public ManualCropAction(CropViewModel viewModel, CropRequest cropRequest) {
        this.viewModel = viewModel;
        this.cropRequest = cropRequest;
    }

    @Override
    public final void run() {
        viewModel.croppedFile.i(((CropRequest.Manual) cropRequest).destinationUri);
    }


}

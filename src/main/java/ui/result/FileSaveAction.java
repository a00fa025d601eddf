/*
 * run() hands the destination file fixed at construction to the view model's croppedFile through
 * i().
 */
package ui.result;

import java.io.File;

public final class FileSaveAction  implements g.a.a.d.a {

    public final CropViewModel viewModel;
    public final File destinationFile;

    public FileSaveAction(CropViewModel viewModel, File destinationFile) {
        this.viewModel = viewModel;
        this.destinationFile = destinationFile;
    }

    @Override
    public final void run() {
        viewModel.croppedFile.i(destinationFile);
    }
}

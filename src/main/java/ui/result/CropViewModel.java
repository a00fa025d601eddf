/*
 * Keeps the Application, a disposables object that a() disposes unless its o flag is already set,
 * and croppedFile, which FileSaveAction and ManualCropAction fill through i().
 */
package ui.result;

import android.app.Application;

import d.p.q;

import java.io.File;

public final class CropViewModel extends d.p.a {
    public final Application app;
    public final g.a.a.c.a disposables;

    public final q<File> croppedFile;


    public CropViewModel(Application app) {
        super(app);
        this.app = app;
        this.disposables = new g.a.a.c.a();
        this.croppedFile = new q<File>();
    }


    @Override
    public void a() {
        if (! this.disposables.o) {
            this.disposables.dispose();
        }
    }



}

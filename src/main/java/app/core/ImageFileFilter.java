package app.core;

import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts only files ending in .jpg, .jpeg or .png.
 */
public final class ImageFileFilter implements FileFilter {

    public static final ImageFileFilter INSTANCE = new ImageFileFilter();

    @Override
    public final boolean accept(File file) {
        String path = file.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "pathname.path");
        // The trailing arguments select the default of the ignoreCase flag, which in Kotlin's
        // endsWith is false. So ".JPG" is rejected.
        boolean isJpg = BitmapExtensionsKt.endsWithDefault(path, ".jpg", false, 2);
        boolean accepted = true;
        if (!isJpg) {
            path = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "pathname.path");
            if (!BitmapExtensionsKt.endsWithDefault(path, ".jpeg", false, 2)) {
                path = file.getPath();
                Intrinsics.checkNotNullExpressionValue(path, "pathname.path");
                if (!BitmapExtensionsKt.endsWithDefault(path, ".png", false, 2)) {
                    // Directories and files without an extension are also rejected.
                    accepted = false;
                }
            }
        }

        return accepted;
    }
}

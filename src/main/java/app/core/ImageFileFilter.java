/*
 * Accepts files whose path ends in .jpg, .jpeg or .png, checking the three suffixes in that order
 * and judging by the name alone.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImageFileFilter implements FileFilter {

    public static final ImageFileFilter INSTANCE = new ImageFileFilter();

    @Override
    public final boolean accept(File file) {
        String path = file.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "pathname.path");
        // ignoreCase is false, so ".JPG" is rejected.
        boolean isJpg = StringsKt.endsWith(path, ".jpg", false);
        boolean accepted = true;
        if (!isJpg) {
            path = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "pathname.path");
            if (!StringsKt.endsWith(path, ".jpeg", false)) {
                path = file.getPath();
                Intrinsics.checkNotNullExpressionValue(path, "pathname.path");
                if (!StringsKt.endsWith(path, ".png", false)) {
                    // This is reached only when all three checks fail, as for photo.webp. A
                    // directory named x.png would still pass, because neither existence nor file
                    // type is checked.
                    accepted = false;
                }
            }
        }

        return accepted;
    }
}

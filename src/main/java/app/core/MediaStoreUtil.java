/*
 * Finds or creates a MediaStore content Uri for an image file by looking up its absolute path
 * first. A new row is inserted only when no match exists but the file does.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreUtil {

    public static final Uri getImageUri(Context context, File imageFile) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageFile, "imageFile");
        String absolutePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ",
                new String[]{absolutePath}, null);
        // A null cursor from the resolver fails here, before any branch runs.
        Intrinsics.checkNotNull(cursor);
        Intrinsics.checkNotNullExpressionValue(cursor, "context.getContentResolv\u2026lePath), null\n        )!!");
        Uri uri;
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            // A row with id 42 yields the images content Uri with /42 appended.
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Intrinsics.stringPlus("", id));
        } else if (imageFile.exists()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            // This may still return null if the resolver refuses the insert.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            cursor.close();
            // The file is neither indexed nor on disk, so the caller gets null.
            uri = null;
        }

        return uri;
    }
}

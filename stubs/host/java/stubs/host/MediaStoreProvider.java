/*
 * Host stand-in: the device's media provider (MediaStore, authority "media") for the images table.
 * Robolectric has no MediaStore provider; tests register this one
 * (Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY)), then put image
 * files on the host's external storage and their rows in through the ContentResolver, as the app does.
 * Like the device's provider, an insert fills the columns derived from _data (display name, bucket id
 * and name of the parent folder, size, date added, MIME type from the extension) when not given; an
 * insert without _data (an app saving on API 30+) places the row's file under external storage from
 * RELATIVE_PATH and DISPLAY_NAME (the extension from the MIME type when the name has none). openFile
 * opens a row's file; a query, update or delete on an item uri acts on that row. A thumbnails query
 * answers no thumbnails, as a device that made none (Glide then decodes the file).
 * It also plays the device's media scanner: a scan request (the ACTION_MEDIA_SCANNER_SCAN_FILE
 * broadcast, or MediaScannerConnection.scanFile through the MediaScanner shadow) adds or refreshes
 * the images row of a picture file, and drops the row of a file that is gone.
 * A delete request (MediaStore.createDeleteRequest) is kept in deleteRequests and answered with the
 * pending intent of the system's confirmation, which the host (the test) answers.
 */
package stubs.host;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    /** The uris of each delete request the app made, in order. */
    public static final List<Uri> deleteRequests = new ArrayList<>();

    /** The provider the host set up last: the one the media scanner scans into. */
    static MediaStoreProvider current;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        current = this;
        IntentFilter scanRequests = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanRequests.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(intent.getData().getPath());
            }
        }, scanRequests, Context.RECEIVER_EXPORTED);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                + " _display_name TEXT, relative_path TEXT, bucket_display_name TEXT, bucket_id INTEGER, _size INTEGER,"
                + " date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) return new MatrixCursor(projection);
        if (isItem(uri)) return db.query("images", projection, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (isItem(uri) && c.moveToFirst()) path = c.getString(0);
        }
        if (path == null) throw new FileNotFoundException(String.valueOf(uri));
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        if (data == null) {
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            String mime = row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            if (name == null) return null;
            if (!name.contains(".") && mime != null && mime.startsWith("image/")) name += "." + mime.substring(6).replace("jpeg", "jpg");
            String folder = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
            File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
            file.getParentFile().mkdirs();
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        } else {
            File file = new File(data);
            File parent = file.getParentFile();
            putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            putIfAbsent(row, "bucket_display_name", parent.getName());
            if (!row.containsKey("bucket_id")) row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            if (!row.containsKey(MediaStore.MediaColumns.SIZE)) row.put(MediaStore.MediaColumns.SIZE, file.length());
            String name = file.getName().toLowerCase(Locale.ROOT);
            putIfAbsent(row, MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".png") ? "image/png"
                    : name.endsWith(".gif") ? "image/gif" : "image/jpeg");
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        long id = db.insert("images", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** Scans one file as the device's scanner does; answers its row's uri, null for a file that is gone or no picture. */
    Uri scan(String path) {
        File file = new File(path);
        String[] data = {file.getAbsolutePath()};
        if (!file.isFile()) {
            db.delete("images", "_data=?", data);
            return null;
        }
        if (!file.getName().toLowerCase(Locale.ROOT).matches(".+\\.(png|gif|jpe?g)")) return null;
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        if (db.update("images", row, "_data=?", data) == 0) {
            row.put(MediaStore.MediaColumns.DATA, data[0]);
            return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        try (Cursor c = db.query("images", new String[]{"_id"}, "_data=?", data, null, null, null)) {
            c.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    private static void putIfAbsent(ContentValues row, String key, String value) {
        if (!row.containsKey(key)) row.put(key, value);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isItem(uri)) return db.update("images", values, "_id=?", new String[]{uri.getLastPathSegment()});
        return db.update("images", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isItem(uri)) return db.delete("images", "_id=?", new String[]{uri.getLastPathSegment()});
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) return super.call(method, arg, extras);
        ClipData uris = extras.getParcelable("clip_data");
        for (int i = 0; i < uris.getItemCount(); i++) deleteRequests.add(uris.getItemAt(i).getUri());
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("android.provider.action.REQUEST_DELETE"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

/*
 * Hosts an image picker. onCreate reads the multiple-mode flag and maxSize from the launching
 * intent, shows FolderFragment in the container with those values, and wires the done and camera
 * buttons. For a camera shot, launchCamera creates a temp JPEG file, stores its path in the
 * preference store and starts the system camera with a FileProvider URI. onActivityResult then
 * reloads that path, turns the bitmap upright from its EXIF orientation, saves it and returns the
 * saved path to the caller. onRequestPermissionsResult either launches the camera once permissions
 * are granted or shows one of two explanation dialogs.
 */
package com.lorronex.gallerymodule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorronex.gallerymodule.model.ImageItem;

import app.core.MediaUtils;
import app.core.StoragePermissionManager;
import app.gallery.listener.CameraClickListener;
import app.gallery.listener.CancelClickListener;
import app.gallery.listener.DismissClickListener;
import app.gallery.listener.FinishClickListener;
import app.gallery.listener.PermissionClickListener;
import app.gallery.listener.SettingsClickListener;
import gallery.picker.FolderFragment;
import app.ui.BaseActivity;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaActivity extends BaseActivity {

    /**
     * Caches views found by findCachedView, keyed by view id; only successful lookups are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Counted against maxSize in the tvSelected label; indexOfItem searches it by id.
     */
    public final ArrayList<ImageItem> items = new ArrayList<>();

    /**
     * Selection limit from the "maxSize" extra, default 1; the counter label is filled in only
     * when it is above 1.
     */
    public int maxSize = 1;

    /**
     * Read from the "isMultipleMode" extra and forwarded to FolderFragment in its arguments.
     */
    public boolean multipleMode;

    /**
     * Content URI of the capture file while the camera runs; replaced by a file URI of the stored
     * path once the result arrives.
     */
    public Uri photoUri;

    public File photoFile;

    /**
     * Holds the temp capture path first, then the path returned by saveJpegToPictures after
     * processing.
     */
    public String photoPath;

    /**
     * Each entry is checked one by one in onRequestPermissionsResult, and the whole list is handed
     * to cameraPermissionManager.
     */
    public final List<String> requiredPermissions = CollectionsKt.listOf(new String[]{
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"});

    public StoragePermissionManager cameraPermissionManager;

    /**
     * Passed to the permission manager in onCreate; onRequestPermissionsResult acts only on this
     * code.
     */
    public int permissionRequestCode = 501;

    /**
     * Tags the camera intent so onActivityResult can pick out the capture result.
     */
    public int captureRequestCode = 1090;

    /**
     * Scratch flag for onRequestPermissionsResult; every branch that sets it clears it again
     * before returning, so it is false at the start of each call.
     */
    public boolean permissionDenied;

    /**
     * Misses are not cached, so an id absent from the layout is searched again on every call and
     * yields null.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        Integer valueOf = Integer.valueOf(id);
        View view = map.get(valueOf);
        if (view == null) {
            View findView = getDelegate().findViewById(id);
            if (findView == null) {
                return null;
            }
            this.viewCache.put(valueOf, findView);
            return findView;
        }
        return view;
    }

    /**
     * Stores the path and name under CURRENT_PIC_PATH and CURRENT_PIC_NAME; onActivityResult reads
     * the path back from the store, not from photoPath. Throws IOException if the file can't be
     * created.
     */
    public final File createImageFile() throws IOException {
        // The capture goes into the temp folder that clearTempFolder empties before each capture.
        File externalFilesDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/.NoCropTemp");
        externalFilesDir.mkdirs();
        // createTempFile makes a name that did not exist in the folder, so two calls with the same
        // timestamp still get distinct files.
        File tempFile = File.createTempFile("NoCrop" + System.currentTimeMillis(), ".jpg", externalFilesDir);
        this.photoPath = tempFile.getAbsolutePath();
        String path = this.photoPath;
        getPrefStore().putString("CURRENT_PIC_PATH", path);
        String name = tempFile.getName();
        getPrefStore().putString("CURRENT_PIC_NAME", name);
        return tempFile;
    }

    /**
     * With addToBackStack the fragment is added over the current one and Back removes it;
     * otherwise it replaces whatever is in R.id.container. Any exception, such as committing after
     * the state has been saved, is only printed, so the fragment may not appear.
     */
    public final void showFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        try {
            fragment.setArguments(bundle);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            if (addToBackStack) {
                transaction.add(R.id.container, fragment);
                transaction.addToBackStack("New Content");
            } else {
                transaction.replace(R.id.container, fragment);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void launchCamera() {
        // Clearing before createImageFile, not after, keeps the new capture file out of the
        // cleanup.
        MediaUtils.MediaHelper.clearTempFolder(this);
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            this.photoFile = createImageFile();
            if (this.photoFile != null) {
                // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the camera app
                // open the content URI.
                intent.addFlags(1);
                String authority = getPackageName() + ".provider";
                File file = this.photoFile;
                // getUriForFile throws IllegalArgumentException when the authority is not a
                // declared FileProvider or the file lies outside its configured paths; the catch
                // below then leaves the camera unlaunched.
                this.photoUri = FileProvider.getUriForFile(this, authority, file);
            }
            if (this.photoUri != null) {
                // "output" is MediaStore.EXTRA_OUTPUT: the camera writes the full-size image to
                // this URI rather than returning a thumbnail in the result data.
                intent.putExtra("output", this.photoUri);
                startActivityForResult(intent, this.captureRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new bitmap; a 90 or 270 degree turn swaps the dimensions, so 4000x3000 becomes
     * 3000x4000. The filter flag smooths the resampled pixels, and source is not recycled.
     */
    public final Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Linear scan comparing ids that returns the first match or -1; for items with ids 7, 3, 9 and
     * an argument with id 9 it returns 2.
     */
    public final int indexOfItem(ImageItem imageItem) {
        int size = this.items.size();
        int index = 0;
        while (index < size) {
            int next = index + 1;
            if (this.items.get(index).getId() == imageItem.getId()) {
                return index;
            }
            index = next;
        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture enters this branch and returns without setting a result, because the
        // inner check also requires RESULT_OK.
        if (requestCode != this.captureRequestCode || resultCode != RESULT_OK) {
            if (requestCode == requestCode && resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                String string = extras.getString("path");
                // Hands the "path" extra from that result back to this activity's caller and
                // closes the picker.
                Intent intent = new Intent();
                intent.putExtra("path", string);
                getActivity().setResult(RESULT_OK, intent);
                getActivity().finish();
                return;
            }
            return;
        }
        try {
            // Read from the key written by createImageFile, since photoUri held a content URI
            // rather than a file path.
            String savedPath = this.getPrefStore().getString("CURRENT_PIC_PATH");
            this.photoUri = Uri.fromFile(new File(savedPath));
            if (this.photoUri != null) {
                // Loads the full image the camera wrote; a null bitmap leaves the activity open
                // with no result set.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), this.photoUri);
                if (bitmap != null) {
                    ExifInterface exifInterface = new ExifInterface(this.getPrefStore().getString("CURRENT_PIC_PATH"));
                    // Only the three pure rotations are corrected; flipped, normal and undefined
                    // orientations leave the bitmap unchanged. A photo tagged
                    // ORIENTATION_ROTATE_90 and stored as 4000x3000 is saved upright as 3000x4000.
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                        if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                bitmap = rotateBitmap(bitmap, 270.0f);
                            }
                        } else {
                            bitmap = rotateBitmap(bitmap, 90.0f);
                        }
                    } else {
                        bitmap = rotateBitmap(bitmap, 180.0f);
                    }
                    Context applicationContext = getApplicationContext();
                    // Saved under a fresh NoCrop-prefixed name, not the temp file name; the
                    // returned path is also kept in MediaUtils.lastMessage and sent back as
                    // "mCurrentPhotoPath".
                    this.photoPath = MediaUtils.MediaHelper.saveJpegToPictures(applicationContext, bitmap, "NoCrop" + System.currentTimeMillis());
                    MediaUtils.lastMessage = this.photoPath;
                    Intent intent = new Intent();
                    intent.putExtra("mCurrentPhotoPath", this.photoPath);
                    getActivity().setResult(RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivity(this);
        setContentView(R.layout.activity_gallery);
        // Stays empty for single selection; with maxSize 5 and no items yet the label reads "
        // (0/5)".
        String str = "";
        try {
            // Any failure in this block, such as an intent without extras making getExtras return
            // null, is only printed and skips the remaining setup, including the button listeners.
            setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
            getSupportActionBar().setTitle("");
            getSupportActionBar().setSubtitle("");
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            this.multipleMode = extras.getBoolean("isMultipleMode", false);
            this.maxSize = getIntent().getExtras().getInt("maxSize", 1);
            getIntent().getExtras().getInt("requestCode", 0);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMultipleMode", this.multipleMode);
            bundle.putInt("maxSize", this.maxSize);
            // Shown without the back stack, so FolderFragment is the root content of the
            // container.
            showFragment(new FolderFragment(), bundle, false);
            AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedView(R.id.tvSelected);
            if (this.maxSize > 1) {
                str = " (" + this.items.size() + "/" + this.maxSize + ")";
            }
            appCompatTextView.setText(str);
            findCachedView(R.id.doneButton).setOnClickListener(new FinishClickListener(this));
            this.cameraPermissionManager = new StoragePermissionManager(this, this.requiredPermissions, this.permissionRequestCode);
            findCachedView(R.id.btnCamera).setOnClickListener(new CameraClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the picker; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, which Android delivers when the request is interrupted,
        // returns before any index is read.
        int length = permissions.length;
        boolean noPermissions = true;
        if (length != 0) {
            noPermissions = false;
        }
        if (noPermissions && length == 0) {
            return;
        }
        try {
            String str = permissions[0];
            if (requestCode == this.permissionRequestCode) {
                if (!this.cameraPermissionManager.hasPermissions()) {
                    // Looks for any required permission still denied; if all turn out granted
                    // although hasPermissions was false, the method returns with no dialog.
                    for (String permission : this.requiredPermissions) {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                            permissionDenied = true;
                            break;
                        }
                    }
                    if (permissionDenied) {
                        permissionDenied = false;
                        // shouldShowRequestPermissionRationale is true when a permission was
                        // denied without the user choosing not to be asked again, so the request
                        // can still be repeated.
                        for (String permission : this.requiredPermissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                permissionDenied = true;
                                break;
                            }
                        }
                        if (permissionDenied) {
                            permissionDenied = false;
                            // Positive button uses PermissionClickListener, for the case where a
                            // rationale can be shown and the permission requested again.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(getString(R.string.permission_required_explain_title));
                            builder.setMessage(getString(R.string.permission_required_ask_again_explain));
                            builder.setPositiveButton(getString(R.string.ok), new PermissionClickListener(this));
                            builder.setNegativeButton(getString(R.string.cancel), CancelClickListener.INSTANCE);
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            // getButton returns null until the dialog is shown, so the colors are
                            // set after show().
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.secondary_editor));
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.error_red));
                            return;
                        }
                        // No permission can show a rationale, as after the user chose not to be
                        // asked again, so this dialog's positive button uses SettingsClickListener
                        // instead.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_required_explain_title));
                        builder.setMessage(getString(R.string.permission_required_explain));
                        builder.setPositiveButton(getString(R.string.ok), new SettingsClickListener(this));
                        builder.setNegativeButton(getString(R.string.cancel), DismissClickListener.INSTANCE);
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.secondary_editor));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.error_red));
                        return;
                    }
                    return;
                }
                // hasPermissions was true here; the camera starts only if CAMERA is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the images found in Pictures/No Crop on external storage as a two-column thumbnail grid,
 * lets the user select them and deletes the selected files. Selection state lives in companion
 * fields: the activity writes it and the adapter reads it. loadImages builds the file list, a flag
 * array of the same size, and a fresh adapter. Deletion goes through deleteSelectedImages. Below
 * API 30 it deletes files directly and rescans them. On API 30 and up it asks the system through
 * MediaStore.createDeleteRequest and rebuilds the list when request 124 returns.
 */
package com.lorronex.activity

import android.Manifest
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.lorronex.R
import com.lorronex.listeners.NavigationClickListener
import com.lorronex.listeners.ThumbnailClickListener
import com.lorronex.listeners.ThumbnailLongClickListener
import app.core.ImageFileComparator
import app.core.ImageFileFilter
import app.core.MediaUtils
import app.core.StoragePermissionManager

import java.io.File
import java.util.Arrays

class MyCreationActivity : AppCompatActivity(),
    View.OnClickListener {

    /**
     * Shared selection state, held per class rather than per activity instance, so a new instance
     * sees whatever the last one left. loadImages and the close button reset it.
     */
    companion object {
        var selectionMode = false
        var selectedCount = 0
        var selectAllActive = false
        lateinit var toolbar: Toolbar
        lateinit var selectionOptions: RelativeLayout
        lateinit var selectCounter: TextView
        /**
         * One flag per position in imageFiles. onBindViewHolder indexes it by adapter position, so
         * it must be replaced whenever the list is reloaded.
         */
        private lateinit var selectedFlags: BooleanArray

        fun getSelectedFlags(): BooleanArray {
            return selectedFlags
        }
    }

    private lateinit var layoutManager: GridLayoutManager

    /**
     * Request code that onActivityResult answers by opening the delete confirmation dialog.
     */
    private val manageStorageRequestCode: Int = 109
    /**
     * Request code handed to StoragePermissionManager and matched again in
     * onRequestPermissionsResult.
     */
    private var permissionRequestCode: Int = 502

    private lateinit var manageStoragePermissions: StoragePermissionManager
    private val storagePermissions = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private lateinit var myCreationAdapter: MyCreationAdapter
    /**
     * The adapter is given this same list object, so changes made here are what the adapter sees
     * after a notify call.
     */
    private val imageFiles = mutableListOf<File>()

    /**
     * Callback passed to MediaScannerConnection.scanFile; scan results are ignored.
     */
    object ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
        }
    }


    /**
     * Turns the selected flags into file indexes and looks up each file's MediaStore row. Below
     * API 30 it deletes each file at once; on API 30 and up it asks the system to delete the rows.
     * It ends by restoring the toolbar and reloading the list.
     */
    fun deleteSelectedImages() {
        val selectedFlags = getSelectedFlags()
        // Keeps the positions whose flag is true, in ascending order; for example flags [true,
        // false, true] give [0, 2].
        val selectedIndexes = selectedFlags.mapIndexed { index, flag -> index.takeIf { flag } }.filterNotNull().toList()

        var paths = mutableListOf<String>()

        val files: List<File> = imageFiles

        val contentUris: MutableList<Uri?> = ArrayList()
        // Walking the indexes from last to first means each removeAt happens above every index
        // still to be handled, so those indexes keep pointing at the right files. With [0, 2],
        // index 2 is removed first and then 0.
        for (position in selectedIndexes.size - 1 downTo 0) {
            val index = selectedIndexes[position]
            val fileName: String = files[index].name
            val projection = arrayOf(MediaStore.Images.Media._ID)
            val cursor: Cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                // By the file's path, that is its folder and exact name
                MediaStore.Images.Media.DATA + " = ?", arrayOf(files[index].absolutePath),
                null
            )!!
            var contentUri: Uri? = null
            cursor.moveToFirst()
            // When no row matches, null is still added below, so contentUris and paths stay the same
            // length and in the same order.
            if (cursor.count > 0) {
                // Reads the _ID column of the first matching row; the cursor was moved to it
                // above.
                val id: Long = cursor.getLong(cursor.getColumnIndex(projection[0]))
                cursor.close()
                // Builds the row's content URI by appending the id to the images collection; for
                // example id 42 gives the collection URI followed by "/42".
                contentUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id)
            } else {
                cursor.close()
            }

            contentUris.add(contentUri)
            paths.add(files[index].path)

            var deleted: Boolean = false

            //Below API 30 the files are deleted directly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val file = File(files[index].path)
                // The result here is overwritten below; the final value depends only on whether
                // the path is still there afterwards.
                deleted = file.delete()


                if (File(files[index].path).exists()) {
                    // If the plain delete left the file in place, deletion is retried through the
                    // resolved canonical path, then through Context.deleteFile with the bare name.
                    // Context.deleteFile works on the app's private files directory.
                    File(files[index].path).canonicalFile.delete()
                    if (File(files[index].path).exists()) {
                        deleted = deleteFile(File(files[index].path).name)
                    }else {
                        deleted = true
                    }
                }else {
                    deleted = true
                }
                if(deleted) {
                    // Only removed from the list when the file is gone, so a file that survives
                    // keeps its slot and its position.
                    imageFiles.removeAt(index)
                    myCreationAdapter.notifyItemRangeRemoved(index, 1)
                }

            }

        }


        //Api lvl 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Delete files from MediaStore
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                // The system shows its own confirmation for these URIs. Files stay on disk until
                // the user accepts. The outcome comes back to onActivityResult under 124. Files
                // with no media row are left out, and with no row at all there is nothing to ask.
                if (contentUris.any { it != null }) {
                    // Rows that were not found are filtered out, so the request covers only files
                    // that MediaStore knows.
                    val deleteRequest = MediaStore.createDeleteRequest(contentResolver, contentUris.filterNotNull())
                    startIntentSenderForResult(deleteRequest.intentSender, 124, null, 0, 0, 0, null)
                }
            }
            //Api lvl 29
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                try {
                    for (rowUri in contentUris) {
                        contentResolver.delete(
                            rowUri!!, null,
                            null
                        )
                    }
                } catch (securityException: RecoverableSecurityException) {
                    val userAction: RemoteAction = securityException.userAction
                    val pendingIntent: PendingIntent = userAction.actionIntent
                    startIntentSenderForResult(pendingIntent.intentSender, 124, null, 0, 0, 0, null)
                }
            }
            //Below API 29
            else {
                for (rowUri in contentUris) {
                    contentResolver.delete(rowUri!!, null, null)
                }
            }
        }

        //Below API 30: rescan the deleted paths and refresh the list
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

            // Every selected path is rescanned, including ones that failed to delete, so
            // MediaStore reflects what is left on disk.
            MediaScannerConnection.scanFile(this, paths.toTypedArray(), null, ScanCompletedListener)


            // Each binding captures its position in its click listeners, so the remaining items
            // are rebound after removals shift them.
            myCreationAdapter.notifyItemRangeChanged(0, imageFiles.size)
            try {
                if (imageFiles.size > 0) {
                    findViewById<RecyclerView>(R.id.rvMyCreation).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNoSaved).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvNoSaved).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rvMyCreation).visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Leaves selection mode visually. On API 30 and up this runs right after the system
        // request is launched, while the files still exist; the reload for result 124 then shows
        // the outcome.
        findViewById<Toolbar>(R.id.toolBarMyCreation).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.viewSelectionOptions).visibility = View.GONE

        // Rebuilds the list, flags and adapter and clears selectionMode, selectAllActive and
        // selectedCount.
        loadImages()
    }

    /**
     * Negative-button listener that dismisses the dialog, where CancelClickListener cancels it
     * instead.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Confirmation dialog for deletion, used below API 30 and after request 109. The plural
     * message is chosen when more than one item is selected. Accepting closes the dialog before
     * deleting.
     */
    fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this, R.style.darkPopUpMenu)

        builder.setTitle(getString(R.string.delete_image_title))

        if (selectedCount > 1)
            builder.setMessage(getString(R.string.delete_image_msg2))
        else
            builder.setMessage(getString(R.string.delete_image_msg))

        builder.setPositiveButton(getString(R.string.delete_image_positive_text), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                deleteSelectedImages()
            }
        })
        builder.setNegativeButton(getString(R.string.dialog_negative_btn_text), MyCreationActivity.DismissClickListener)

        val dialog = builder.create()
        dialog.show()
    }

    //Load image from Pictures/No Crop Directory
    fun loadImages() {

        // Cleared first so a reload never appends to the previous contents.
        imageFiles.clear()
        val result = mutableListOf<File>()
        val dir =
            File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/No Crop")
        if (dir.exists()) {
            // listFiles gives null when dir is not a readable directory, which lists nothing.
            val files = dir.listFiles(ImageFileFilter.INSTANCE) ?: emptyArray()
            // List order, and with it every position and selection index, follows
            // ImageFileComparator.
            Arrays.sort(files, ImageFileComparator)
            result.addAll(files.toList())
        }
        imageFiles.addAll(result)
        // Fresh all-false flags matching the new list length, so no earlier selection carries over
        // to shifted positions.
        selectedFlags = BooleanArray(imageFiles.size)

        // Two items per row; onBindViewHolder relies on this when it treats positions 0 and 1 as
        // the top row.
        layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvMyCreation).layoutManager = layoutManager

        selectionMode = false
        selectAllActive = false
        selectedCount = 0

        // A new adapter on every load drops any bindings and listeners made from the old list. The
        // application context is used for inflation and image loading.
        myCreationAdapter = MyCreationAdapter(applicationContext, imageFiles)
        findViewById<RecyclerView>(R.id.rvMyCreation).adapter = myCreationAdapter

        myCreationAdapter.setOnItemClickListener(object :
            MyCreationAdapter.OnItemClickListener {

            override fun onItemClick(
                position: Int,
                holder: MyCreationAdapter.ThumbnailHolder
            ) {

                // While selectionMode is on, a tap does not open the viewer. Otherwise the file's
                // absolute path goes to the viewer under "img_path".
                if (!selectionMode) {
                    startActivity(
                        Intent(this@MyCreationActivity, MyCreationImageActivity::class.java)
                            .putExtra(
                                "img_path",
                                imageFiles[position].absolutePath
                            )
                    )
                }
            }

        })

        // Either the grid or the empty-state text is shown, never both.
        if (imageFiles.size > 0) {
            findViewById<RecyclerView>(R.id.rvMyCreation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoSaved).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvNoSaved).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvMyCreation).visibility = View.GONE
        }
    }

    /**
     * Grid adapter over the shared file list. It draws a selection overlay from the companion
     * flags and attaches the thumbnail click and long-click listeners.
     */
    class MyCreationAdapter(private val context: Context, private val files: List<File>) : RecyclerView.Adapter<MyCreationAdapter.ThumbnailHolder>() {

        var itemListener: OnItemClickListener? = null

        fun setOnItemClickListener(listener: OnItemClickListener) {
            itemListener = listener
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int, holder: ThumbnailHolder)
        }

        override fun getItemCount() = files.size

        override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
            // Requires the flag array to be at least as long as the list. loadImages and the close
            // button keep them the same size.
            if (getSelectedFlags()[position])
                holder.selectedOverlay.visibility = View.VISIBLE
            else
                holder.selectedOverlay.visibility = View.GONE

            // Items at positions 0 and 1 form the first grid row and get a top gap of 5 dp
            // converted to pixels and rounded. At density 2.0 that is 5 * 2 + 0.5 = 10.5,
            // truncated to 10 px.
            if(position == 0 || position == 1) {
                holder.contentLayout.setPadding(
                    0,
                    (5 * context.resources.displayMetrics.density + 0.5).toInt(),
                    0,
                    0
                );
            } else {
                // A recycled holder may come from the first row: its padding is taken off.
                holder.contentLayout.setPadding(0, 0, 0, 0)
            }

            // Each thumbnail is requested at 500 by 500 pixels rather than the file's full size.
            Glide.with(context)
                .load(files[position])
                .apply(RequestOptions().override(500, 500))
                .into(holder.imageView)

            // Listeners are rebuilt on every bind because they hold the position bound at that
            // time.
            holder.itemView.setOnClickListener(ThumbnailClickListener(this, holder, position))
            holder.itemView.setOnLongClickListener(ThumbnailLongClickListener(this, position, holder))

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.sub_item_my_creation, parent, false)
            return ThumbnailHolder(view)
        }

        /**
         * Looks up its child views once when the row is inflated, so binding does not search the
         * view tree.
         */
        class ThumbnailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.ivImage)
            val selectedOverlay: RelativeLayout = itemView.findViewById(R.id.rlSelectedOverlay)
            val contentLayout: LinearLayout = itemView.findViewById(R.id.llContentLayout)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return from request 109 goes straight to the delete confirmation.
        if (requestCode == manageStorageRequestCode)
            showDeleteDialog()
        else if (requestCode == 124) {

            // Same listing and sort as loadImages, but it keeps the current adapter and flag array
            // and only notifies it of the change.
            imageFiles.clear()
            val result = mutableListOf<File>()
            val dir =
                File(Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_PICTURES + "/No Crop")
            if (dir.exists()) {
                val files = dir.listFiles(ImageFileFilter.INSTANCE) ?: emptyArray()
                Arrays.sort(files, ImageFileComparator)
                result.addAll(files.toList())
            }
            imageFiles.addAll(result)
            myCreationAdapter.notifyDataSetChanged()

            if (imageFiles.size > 0) {
                findViewById<RecyclerView>(R.id.rvMyCreation).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNoSaved).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvNoSaved).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvMyCreation).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Leaves selection mode: all flags false, counters reset, and a new adapter so every
            // thumbnail is drawn again without its overlay.
            R.id.ivClose -> {

                selectedFlags = BooleanArray(imageFiles.size)
                selectionMode = false
                selectAllActive = false
                selectedCount = 0
                myCreationAdapter = MyCreationAdapter(applicationContext, imageFiles)
                findViewById<RecyclerView>(R.id.rvMyCreation).adapter = myCreationAdapter
                myCreationAdapter.setOnItemClickListener(object :
                    MyCreationAdapter.OnItemClickListener {

                    override fun onItemClick(
                        position: Int,
                        holder: MyCreationAdapter.ThumbnailHolder
                    ) {

                        if (!selectionMode) {
                            startActivity(
                                Intent(this@MyCreationActivity, MyCreationImageActivity::class.java)
                                    .putExtra(
                                        "img_path",
                                        imageFiles[position].absolutePath
                                    )
                            )
                        }
                    }

                })

                findViewById<Toolbar>(R.id.toolBarMyCreation).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.viewSelectionOptions).visibility = View.GONE
            }
            R.id.ivDelete -> {
                try {
                    // Ignore clicks that follow the previous one within a second
                    var clickAllowed = false
                    // Only one click per second gets through. The timestamp is kept in MediaUtils,
                    // so it is shared with other users of that field; for example, a last click at
                    // 5000 ms and a new one at 5600 ms is ignored.
                    if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 1000) {
                        MediaUtils.lastClickTime = SystemClock.elapsedRealtime()
                        clickAllowed = true
                    }
                    if (clickAllowed) {
                        // On API 30 and up the system shows its own confirmation, so the app
                        // dialog is used only on older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            deleteSelectedImages()
                        } else {
                            showDeleteDialog()
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Toggles between selecting every item and selecting none. Turning it off also leaves
            // selection mode and restores the toolbar.
            R.id.ivSelectAll -> {
                if (selectAllActive) {
                    selectAllActive = false
                    selectedCount = 0
                    selectionMode = false
                    findViewById<RelativeLayout>(R.id.viewSelectionOptions).visibility = View.GONE
                    findViewById<Toolbar>(R.id.toolBarMyCreation).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSelectCounter).text = selectedCount.toString()
                } else {
                    selectAllActive = true
                    selectedCount = imageFiles.size
                    selectionMode = true
                    findViewById<TextView>(R.id.tvSelectCounter).text = selectedCount.toString()
                }

                // Every flag is set to the new selectAllActive value, then all items are rebound
                // so their overlays match.
                val selectedFlags = getSelectedFlags()
                for (i in selectedFlags.indices)
                    selectedFlags[i] = selectAllActive
                myCreationAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_creation)
        window.setStatusBarColor(
            ContextCompat.getColor(
                this,
                R.color.status_bar_color_darkcyan
            )
        )

        // These views are stored in companion fields, which can be reached without a reference to
        // this activity.
        toolbar = findViewById(R.id.toolBarMyCreation)
        selectionOptions = findViewById(R.id.viewSelectionOptions)
        selectCounter = findViewById(R.id.tvSelectCounter)
        val ivSelectAll = findViewById<ImageView>(R.id.ivSelectAll)
        val ivDelete = findViewById<ImageView>(R.id.ivDelete)


        // Checks and requests the two external storage permissions under request code 502.
        manageStoragePermissions = StoragePermissionManager(this, storagePermissions, permissionRequestCode)


        // Images are loaded now only if both permissions are already granted. Otherwise loading
        // waits for onRequestPermissionsResult.
        if (manageStoragePermissions.hasPermissions()) {
            loadImages()
        } else {
            manageStoragePermissions.requestPermissions()
        }

        toolbar.setNavigationOnClickListener(NavigationClickListener(this))

        // All three selection-bar buttons go to this activity's onClick, which tells them apart by
        // view id.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSelectAll).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Loads the images only if the permissions are now held. If the user refused, nothing is
        // loaded.
        if (requestCode == permissionRequestCode) {
            if (manageStoragePermissions.hasPermissions()) {
                loadImages()
            }
        }
    }
}

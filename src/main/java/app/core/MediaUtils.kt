/*
 * Collects static helpers for an image app's media work: throttling repeated taps, fetching images
 * over HTTP into app storage, scaling and EXIF-rotating images from disk, turning content URIs
 * into file paths, saving bitmaps to the shared Pictures area, and building the Retrofit API
 * client. Saved files are registered with the media store, by a scanner broadcast or a MediaStore
 * insert, so galleries see them. clearTempFolder removes the same hidden .NoCropTemp folder that
 * saveJpegToPictures writes into. Both throttle checks read and write the one lastActionTime
 * field, so they share a single window. Many methods catch and log exceptions and return "" or
 * null instead of throwing.
 */
package app.core

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.lorronex.R
import com.lorronex.croppy.util.extensions.calculateInSampleSize

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import kotlin.math.roundToInt

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object MediaUtils {

    @JvmField
    var storeUrl = "http://bit.ly/nocropinsta"
    @JvmField
    var lastMessage = ""


    object MediaHelper {

        /**
         * Returns false when less than 600 ms have passed since the last accepted action.
         * Otherwise it stamps the current time into lastActionTime and returns true. A rejected
         * call leaves the stamp alone, and the stamp is shared with passesThrottle1000. Example:
         * after a pass at 10 000 ms, a call at 10 400 gets false and one at 10 700 gets true.
         */
        @JvmStatic
        fun passesThrottle600(): Boolean {
            if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime < 600) return false
            MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
            return true
        }

        /**
         * Same check with a 1000 ms window over the same lastActionTime, so a call 800 ms after a
         * pass of passesThrottle600 still fails here.
         */
        @JvmStatic
        fun passesThrottle1000(): Boolean {
            if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime < 1000) return false
            MediaUtils.lastActionTime = SystemClock.elapsedRealtime()
            return true
        }

        /**
         * Deletes the hidden .NoCropTemp folder under Pictures, the folder saveJpegToPictures
         * writes to. It then broadcasts scans of the folder path so the media store drops entries
         * for the removed files.
         */
        @JvmStatic
        fun clearTempFolder(context: Context) {
            val noCropTempDir = File(
                Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/.NoCropTemp"
            )
            if (noCropTempDir.exists()) {
                deleteRecursively(context, noCropTempDir)
                scanMediaFile(context, noCropTempDir.path)
            }
            // This scan is sent whether or not the folder existed, so an existing folder gets its
            // path scanned twice.
            scanMediaFile(context, noCropTempDir.path)
        }

        /**
         * Deletes children depth first, because File.delete() fails on a directory that still has
         * entries. Each child path is scanned after it is gone, so its gallery row is refreshed.
         * The top path is deleted last and is not scanned here. A failed delete goes unnoticed
         * because the Boolean result is never read.
         */
        @JvmStatic
        fun deleteRecursively(context: Context, fileOrDirectory: File) {
            if (fileOrDirectory.isDirectory) {
                // listFiles() returns null when the directory cannot be read; there is nothing to
                // delete inside it then.
                for (child in fileOrDirectory.listFiles() ?: arrayOf()) {
                    deleteRecursively(context, child)
                    scanMediaFile(context, child.path)
                }
            }
            fileOrDirectory.delete()
        }

        /**
         * Downloads url into <external storage>/Android/data/<package>/images/<filename>, creating
         * the folder first. The result is either the saved path or a text describing the failure,
         * so callers must tell the two apart. A 404 gives "Server returned HTTP 404 Not Found"; a
         * malformed or null url gives the exception's toString().
         */
        @JvmStatic
        fun downloadImage(applicationContext: Context, url: String?, filename: String): String {
            val cacheDir =
                Environment.getExternalStorageDirectory().toString() + "/Android/data/" + applicationContext.packageName + "/images"
            val cacheFile = File(cacheDir)
            if (!cacheFile.exists()) {
                cacheFile.mkdirs()
            }
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            var conn: HttpURLConnection? = null
            try {
                val cacheUrl = URL(url)
                val openConnection = cacheUrl.openConnection()
                // Firebase Performance wraps the connection so the request is measured. The cast
                // needs an http or https url; any other scheme makes the ClassCastException land
                // in the catch below.
                conn = FirebasePerfUrlConnection.instrument(openConnection) as HttpURLConnection
                conn.connect()

                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + conn.responseCode + " " + conn.responseMessage
                }
                conn.contentLength
                inputStream = conn.inputStream
                outputStream = FileOutputStream(File("$cacheDir/$filename"))
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // Copies in 4096-byte chunks until read() returns -1 at end of stream; an existing
                // file with the same name is overwritten.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                return "$cacheDir/$filename"
            } catch (e: Exception) {
                e.printStackTrace()
                return e.toString()
            } finally {
                // The finally block also runs on the early returns, so the streams and the
                // connection are released after success, after a non-200 status and after
                // exceptions.
                try {
                    outputStream?.close()
                    inputStream?.close()
                } catch (ignored: IOException) {
                }
                conn?.disconnect()
            }
        }


        @JvmStatic
        fun scanMediaFile(context: Context, path: String?) {

            // Asks the media scanner to index one path again; after a delete, the scan lets the
            // media store remove that path's entry.
            val scanintent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            scanintent.data = Uri.fromFile(File(path))
            context.sendBroadcast(scanintent)

        }



        /**
         * Decodes the file at picturePath and scales it to fit within 1080 wide by 1920 tall,
         * keeping its aspect ratio; smaller images keep their size. It turns the image upright
         * from its EXIF orientation and returns the bitmap as it reads back after JPEG encoding at
         * quality 85. Returns null when decoding runs out of memory.
         */
        @JvmStatic
        fun loadScaledJpeg(picturePath: String?): Bitmap? {

            // Get the dimensions of the bitmap
            val bmOptions = BitmapFactory.Options()
            // Bounds-only pass: this decodeFile fills outWidth and outHeight without allocating
            // pixels and yields no bitmap.
            bmOptions.inJustDecodeBounds = true
            var bitmap = BitmapFactory.decodeFile(picturePath, bmOptions)
            // photoW receives the image's height and photoH its width, so aspectRatio is width
            // over height. It is compared with 0.5625, which is 1080/1920.
            val photoW = bmOptions.outHeight
            val photoH = bmOptions.outWidth
            val aspectRatio = photoH.toFloat() / photoW

            // heightRatio holds the target width, widthRatio the target height
            var widthRatio: Float
            var heightRatio: Float

            // Example: a 1000 by 4000 (width by height) photo gives aspectRatio 0.25, so the
            // target is 480 wide (1920/4000*1000) by 1920 tall. A 4000 by 3000 photo gives 1.33,
            // so the target is 1080 wide by 810 tall (1080/4000*3000). An exact 9:16 image gets
            // 1080 by 1920.
            if (photoW > 1920 || photoH > 1080) {
                if (aspectRatio < 0.5625f) {
                    heightRatio = (1920.0f / photoW * photoH).roundToInt().toFloat()
                    widthRatio = 1920.0f
                } else if (aspectRatio > 0.5625f) {
                    widthRatio = (1080.0f / photoH * photoW).roundToInt().toFloat()
                    heightRatio = 1080.0f
                } else {
                    heightRatio = 1080.0f
                    widthRatio = 1920.0f
                }
            } else {
                heightRatio = photoH.toFloat()
                widthRatio = photoW.toFloat()
            }

            // Determine how much to scale down the image
            val scaleFactor =
                calculateInSampleSize(bmOptions, heightRatio.toInt(), widthRatio.toInt())
            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false
            // The decoder subsamples by the value that calculateInSampleSize returns for the
            // target width and height. After this decode, outWidth and outHeight hold the decoded
            // bitmap's size rather than the file's.
            bmOptions.inSampleSize = scaleFactor
            bmOptions.inDither = false
            bmOptions.inPurgeable = true //Tell to gc that whether it needs free memory, the Bitmap can be cleared
            bmOptions.inInputShareable = true //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            bmOptions.inTempStorage = ByteArray(16 * 1024)
            try {
                // On OutOfMemoryError there is no bitmap to scale, so the result is null.
                bitmap = BitmapFactory.decodeFile(picturePath, bmOptions)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                return null
            }
            var scaledBitmap: Bitmap? = null
            try {
                scaledBitmap = Bitmap.createBitmap(heightRatio.toInt(), widthRatio.toInt(), Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            // Scale factors run from the decoded size to the target size and are applied around
            // the target's centre. Drawing the bitmap centred on that same point makes it fill the
            // target. Example: a 500 by 2000 decode drawn into 480 by 1920 scales by 0.96 on both
            // axes.
            val ratioX: Float = heightRatio / bmOptions.outWidth
            val ratioY: Float = widthRatio / bmOptions.outHeight
            val middleX: Float = heightRatio / 2.0f
            val middleY: Float = widthRatio / 2.0f

            val scaleMatrix = Matrix()
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

            val canvas = Canvas(scaledBitmap!!)
            canvas.matrix = scaleMatrix
            canvas.drawBitmap(
                bitmap,
                middleX - bitmap.width / 2,
                middleY - bitmap.height / 2,
                Paint(Paint.FILTER_BITMAP_FLAG)
            )
            try {
                // A missing tag reads as 0; that value and the flip or transpose values leave the
                // matrix as identity, giving an unrotated copy. A 90 or 270 rotation swaps the
                // result's width and height. An IOException keeps the unrotated bitmap.
                val exif = ExifInterface(picturePath!!)
                val orientation: Int = exif.getAttributeInt("Orientation", 0)

                val matrix = Matrix()
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val baos = ByteArrayOutputStream()
            // Encodes to JPEG at quality 85 and decodes again, so the returned bitmap carries JPEG
            // compression and is a new object, separate from scaledBitmap.
            scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 85, baos)
            val b = baos.toByteArray()
            return BitmapFactory.decodeByteArray(b, 0, b.size)
        }

        /**
         * Same sizing, drawing and EXIF rotation steps as loadScaledJpeg; only the final round
         * trip encodes PNG.
         */
        @JvmStatic
        fun loadScaledPng(picturePath: String?): Bitmap? {
            // Get the dimensions of the bitmap
            val bmOptions = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            var bitmap = BitmapFactory.decodeFile(picturePath, bmOptions)
            val photoW = bmOptions.outHeight
            val photoH = bmOptions.outWidth
            val aspectRatio = photoH.toFloat() / photoW

            // heightRatio holds the target width, widthRatio the target height
            val heightRatio: Float
            val widthRatio: Float

            if (photoW > 1920 || photoH > 1080) {
                if (aspectRatio < 0.5625f) {
                    heightRatio = (1920.0f / photoW * photoH).roundToInt().toFloat()
                    widthRatio = 1920.0f
                } else if (aspectRatio > 0.5625f) {
                    widthRatio = (1080.0f / photoH * photoW).roundToInt().toFloat()
                    heightRatio = 1080.0f
                } else {
                    heightRatio = 1080.0f
                    widthRatio = 1920.0f
                }
            } else {
                heightRatio = photoH.toFloat()
                widthRatio = photoW.toFloat()
            }

            // Determine how much to scale down the image
            val scaleFactor =
                calculateInSampleSize(bmOptions, heightRatio.toInt(), widthRatio.toInt())
            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false
            bmOptions.inSampleSize = scaleFactor
            bmOptions.inDither = false
            bmOptions.inPurgeable = true //Tell to gc that whether it needs free memory, the Bitmap can be cleared
            bmOptions.inInputShareable = true //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            bmOptions.inTempStorage = ByteArray(16 * 1024)
            try {
                bitmap = BitmapFactory.decodeFile(picturePath, bmOptions)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                return null
            }
            var scaledBitmap: Bitmap? = null
            try {
                scaledBitmap =
                    Bitmap.createBitmap(heightRatio.toInt(), widthRatio.toInt(), Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            val ratioX: Float = heightRatio / bmOptions.outWidth
            val ratioY: Float = widthRatio / bmOptions.outHeight
            val middleX: Float = heightRatio / 2.0f
            val middleY: Float = widthRatio / 2.0f

            val scaleMatrix = Matrix()
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

            val canvas = Canvas(scaledBitmap!!)
            canvas.matrix = scaleMatrix
            canvas.drawBitmap(
                bitmap,
                middleX - bitmap.width / 2,
                middleY - bitmap.height / 2,
                Paint(Paint.FILTER_BITMAP_FLAG)
            )
            try {
                val exif = ExifInterface(picturePath!!)
                val orientation: Int = exif.getAttributeInt("Orientation", 0)

                val matrix = Matrix()
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 85 is ignored and the round trip keeps the
            // pixels as drawn.
            scaledBitmap!!.compress(Bitmap.CompressFormat.PNG, 85, baos)
            val b = baos.toByteArray()
            return BitmapFactory.decodeByteArray(b, 0, b.size)
        }


        /**
         * Resolves a content or file Uri to a filesystem path, or to null. Document URIs are
         * mapped by provider first: external storage ids become a path directly, download ids
         * become a downloads content row, and media ids become a MediaStore table plus an _id
         * selection. The resulting content Uri is then queried for its _data column.
         */
        @SuppressLint("NewApi")
        @JvmStatic
        fun getPathFromUri(context: Context, uri: Uri): String? {
            var uri = uri
            // DocumentProvider
            var selection: String? = null
            var selectionArgs: Array<String>? = null
            if (DocumentsContract.isDocumentUri(context.applicationContext, uri)) {
                if ("com.android.externalstorage.documents" == uri.authority) {
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()

                    // docId has the form volume:path. The primary volume is the external storage;
                    // any other volume (an SD card) is mounted under /storage by its id.
                    if (!"primary".equals(split[0], ignoreCase = true)) return "/storage/" + split[0] + "/" + split[1]
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // Newer providers may give an id that is no row number: "raw:" and the file's
                    // path, which is the answer, or another form, which has no row here (null).
                    if (id.startsWith("raw:")) return id.substring(4)
                    uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        id.toLongOrNull() ?: return null
                    )
                } else if ("com.android.providers.media.documents" == uri.authority) {
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()
                    when (split[0]) {
                        "image" -> uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    // Example: docId "image:42" queries the external Images table with _id=? and
                    // the argument "42". For a type other than the three listed, uri stays the
                    // document Uri but the selection still applies.
                    selectionArgs = arrayOf(split[1])
                    selection = "_id=?"
                }
            }
            if ("content".equals(uri.scheme, ignoreCase = true)) {

                // Return the remote address
                if ("com.google.android.apps.photos.content" == uri.authority) return uri.lastPathSegment
                // Only the _data column is requested; it holds the file path, and the first row's
                // value is the answer.
                val projection = arrayOf(MediaStore.Images.Media.DATA)

                try {
                    // query() returning null throws here, and the exception is caught and logged,
                    // giving null. The cursor is closed on every path.
                    val cursor: Cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)!!
                    cursor.use {
                        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        if (cursor.moveToFirst()) return cursor.getString(column_index)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                // A file: Uri carries the path itself.
                return uri.path
            }
            return null
        }

        /**
         * Builds a Retrofit client for ApiService with Gson conversion. The base URL is whatever
         * AppConstants.serverUrl returns for the string passed, and Retrofit requires it to end
         * with a slash. Each call builds a new Retrofit instance.
         */
        @JvmStatic
        fun createWebApi(): ApiService {
            val retrofitBuilder = Retrofit.Builder()

            retrofitBuilder.baseUrl(AppConstants.serverUrl("https://apps-backend.example/api/applications/"))
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
            // Answers reach the callbacks on the main thread (Retrofit's default only on Dalvik).
            val mainThread = android.os.Handler(android.os.Looper.getMainLooper())
            retrofitBuilder.callbackExecutor { mainThread.post(it) }

            return retrofitBuilder.build().create(ApiService::class.java)
        }

        /**
         * True only when an active network exists and reports connected. Any exception, such as a
         * SecurityException when the network state permission is missing, gives false.
         */
        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            return try {
                val connectivityManager: ConnectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo()!!.isConnected()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Opens this app's store page through the market: scheme and falls back to the web store
         * address when no app handles that scheme. measurement is appended straight after the
         * package name in both addresses, so any parameter it adds must bring its own "&".
         */
        @JvmStatic
        fun openStoreListing(context: Context, measurement: String) {
            val uri: Uri = Uri.parse("market://details?id=" + context.packageName + measurement)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // These flags start the store in its own task and document, outside this app's back
            // stack; NO_HISTORY drops it once the user leaves.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            )
            try {
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName + measurement)
                    )
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }

        /**
         * Writes the bitmap as a full-quality JPEG named name.jpg into the hidden .NoCropTemp
         * folder that clearTempFolder removes, overwriting any file of that name. It then inserts
         * a MediaStore row pointing at that path. Returns the absolute path, or "" if writing or
         * inserting throws.
         */
        @JvmStatic
        fun saveJpegToPictures(context: Context, bitmap: Bitmap, name: String): String {
            val noCropTempDir = File(
                Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/.NoCropTemp"
            )
            if (!noCropTempDir.exists()) noCropTempDir.mkdirs()
            val file = File(noCropTempDir, "$name.jpg")
            return try {
                val fOut = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.flush()
                fOut.close()
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // The Uri returned by insert is discarded; only the file path is returned.
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Saves the bitmap as a full-quality PNG under Pictures/No Crop and returns its path, or
         * "" on any exception. Above Android Q (API 30 and up) it uses a MediaStore insert with
         * RELATIVE_PATH and reads the path back through getPathFromUri. On Q and below it writes a
         * File directly and registers it by its _data path.
         */
        @JvmStatic
        fun savePngToGallery(context: Context, bitmap: Bitmap, name: String): String {
            val relativeLocation = Environment.DIRECTORY_PICTURES + "/" + "No Crop/"
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                try {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation)
                    val uri = context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                    // insert and openOutputStream can each give null; either !! then throws into
                    // the catch, which returns "".
                    val fos = context.contentResolver.openOutputStream(uri!!)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos!!.flush()
                    fos.close()
                    // getPathFromUri queries _data for the new row; a null answer throws here and
                    // also ends in "".
                    return getPathFromUri(context, uri)!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ""
                }
            } else {
                try {
                    val noCropDir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + "No Crop")
                    // These permission changes only affect a folder that already exists.
                    // setWritable(true, false) grants write access to every user, not only the
                    // owner.
                    noCropDir.setReadable(true)
                    noCropDir.setExecutable(true)
                    noCropDir.setWritable(true, false)
                    if (!noCropDir.exists()) {
                        noCropDir.mkdirs()
                        noCropDir.mkdir()
                    }
                    // Here the file is named name.png; in the API 30+ branch, name is used as the
                    // display name with no extension added.
                    val file = File(noCropDir, "$name.png")
                    val fOut = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.flush()
                    fOut.close()
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                    return file.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ""
                }
            }
        }

        /**
         * Shows an update prompt with Update and Exit buttons. Their clicks go to
         * UpdateDialogListener and ExitDialogListener, both built with cancelable and the
         * activity. Any exception while building or showing the dialog is logged, and no dialog
         * appears.
         */
        @JvmStatic
        fun showUpdateDialog(activity: AppCompatActivity, cancelable: Boolean) {
            try {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                builder.setTitle(activity.getString(R.string.update_title))
                builder.setMessage(activity.getString(R.string.msg_update_title))
                builder.setCancelable(cancelable)
                builder.setPositiveButton(activity.getString(R.string.label_update).uppercase(Locale.getDefault()), UpdateDialogListener(cancelable, activity))
                builder.setNegativeButton(activity.getString(R.string.label_exit).uppercase(Locale.getDefault()), ExitDialogListener(cancelable, activity))
                val alert: AlertDialog = builder.create()
                // This overrides the builder's setCancelable, so back presses and outside taps
                // never close the dialog; cancelable only reaches the listeners.
                alert.setCancelable(false)
                alert.show()
                // getButton returns the buttons only after show(), so the colours are applied
                // here.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.md_red_900))
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.dialog_negative))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Time of the last accepted action in elapsedRealtime milliseconds, written only by the two
     * throttle checks; the starting value 0 lets the first check pass.
     */
    @JvmField
    var lastActionTime: Long = 0
    @JvmField
    var orientationChecked = false
    @JvmField
    var lastClickTime: Long = 0
    @JvmField
    var mLastClickTime: Long = 0
    @JvmField
    var languageChanged = false
}

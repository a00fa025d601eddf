/*
 * Models a listing result as an immutable tree of data classes: a top-level Content holds a count,
 * a status flag, two Long timestamps and a list of Data items, each of which nests a MainImage
 * whose Files carries three size variants. Every class in the tree implements Serializable, so the
 * whole object graph can be written with Java serialization.
 */
package com.lorronex.model

import java.io.Serializable

data class Content(
    val count: Int,
    val data: List<Data>,
    val date: Long,
    val server_time: Long,
    val status: Boolean
) : Serializable {
    /**
     * Holds one item's counters (today, 7-day, 30-day and all-time for views, likes, dislikes and
     * downloads) plus metadata; the names starting with a digit need backticks because Kotlin
     * identifiers cannot begin with a digit.
     */
    data class Data(
        val `30days_dislikes`: Int,
        val `30days_downloads`: Int,
        val `30days_likes`: Int,
        val `30days_views`: Int,
        val `7days_dislikes`: Int,
        val `7days_downloads`: Int,
        val `7days_likes`: Int,
        val `7days_views`: Int,
        val alldays_dislikes: Int,
        val alldays_downloads: Int,
        val alldays_likes: Int,
        val alldays_views: Int,
        val category_id: Int,
        val colorgradients: Any,
        val created_at: String,
        val deleted_at: Any,
        val dislikes: Int,
        val dislikes_date: String,
        val downloads: Int,
        val downloads_date: String,
        val featured: Int,
        val featured_at: Any,
        val font_type_zip: Any,
        val id: Int,
        val likes: Int,
        val likes_date: String,
        val lock: Int,
        val main_image: MainImage,
        val name: String,
        val paid: Int,
        val scheduled: Int,
        val scheduled_on: Any,
        val sort: Int,
        val status: Int,
        val today_dislikes: Int,
        val today_downloads: Int,
        val today_likes: Int,
        val today_views: Int,
        val updated_at: String,
        val user_id: Int,
        val user_type: String,
        val views: Int,
        val views_date: String
    ) : Serializable {
        /**
         * Groups the image's name, mimetype and folder_path with its per-size file details.
         */
        data class MainImage(
            val files: Files,
            val folder_path: String,
            val mimetype: String,
            val name: String
        ) : Serializable {
            /**
             * Px, Px320 and Original have identical fields but are distinct types. A value of one
             * cannot be assigned where another is expected.
             */
            data class Files(
                val `128px`: Px,
                val `320px`: Px320,
                val original: Original
            ) : Serializable {
                /**
                 * Serves only as the type of the 128px entry.
                 */
                data class Px(
                    val height: Int,
                    val size: Int,
                    val width: Int
                ) : Serializable

                /**
                 * Serves only as the type of the 320px entry.
                 */
                data class Px320(
                    val height: Int,
                    val size: Int,
                    val width: Int
                ) : Serializable

                /**
                 * Serves only as the type of the original entry.
                 */
                data class Original(
                    val height: Int,
                    val size: Int,
                    val width: Int
                ) : Serializable
            }
        }
    }
}

/*
 * Immutable data classes describing an ads listing: a count, status flag and server time wrap a
 * list of ad entries, and each entry carries an image record whose size variants nest three levels
 * deep. They hold values only, with no behavior beyond the equals, hashCode, copy and toString
 * that Kotlin generates for data classes.
 */
package com.lorronex.model

/* Ads Response */
data class Ads(
    val count: Int,
    val data: List<Data>,
    val server_time: Long,
    val status: Boolean
) {
    /**
     * One ad entry; several fields are typed non-null Any, so callers must check or cast the
     * runtime type before using them.
     */
    data class Data(
        val ads_type: String,
        val created_at: String,
        val deleted_at: Any,
        val discription: String,
        val featured: Int,
        val featured_at: Any,
        val icon_banner_image: IconBannerImage,
        val id: Int,
        val left: Any,
        val link: Any,
        val mail: Any,
        val name: String,
        val pacakge: String,
        val right: Any,
        val sort: Int,
        val status: Int,
        val title: String,
        val updated_at: String
    ) {
        /**
         * Image metadata for an ad, with the per-size variants grouped under files.
         */
        data class IconBannerImage(
            val files: Files,
            val folder_path: String,
            val mimetype: String,
            val name: String
        ) {
            /**
             * Backticked property names allow identifiers that start with digits; both percentage
             * variants share the Pc type.
             */
            data class Files(
                val `128px`: Px,
                val `25pc`: Pc,
                val `50pc`: Pc,
                val original: Original
            ) {
                /**
                 * Px, Pc and Original declare identical fields but remain distinct types, so a
                 * value of one cannot be assigned where another is expected.
                 */
                data class Px(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )

                data class Pc(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )

                data class Original(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )
            }
        }
    }
}

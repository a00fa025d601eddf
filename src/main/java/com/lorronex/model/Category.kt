/*
 * Serializable data classes mirror a category response holding a count, server time, status flag
 * and a list of entries, each entry carrying preview-image metadata in three sizes plus lists of
 * content items and nested entries.
 */
package com.lorronex.model

import com.lorronex.model.DataByCategory
import java.io.Serializable

/**
 * Java serialization walks every field, so the Any-typed deleted_at and featured_at must hold
 * serializable values or writing fails.
 */
data class Category(
    var count: Double,
    var `data`: List<Data>,
    var server_time: Double,
    var status: Boolean
):Serializable {
    /**
     * contentList may be null, but it starts as an empty list when the caller omits it.
     */
    data class Data(
        var category_id: Int,
        var created_at: String,
        var deleted_at: Any,
        var featured: Int,
        var featured_at: Any,
        var id: Int,
        var lock: Int,
        var name: String,
        var paid: Int,
        var preview_image: PreviewImage,
        var sort: Int,
        var status: Int,
        var updated_at: String,
        var contentList : ArrayList<DataByCategory.Datum>? = ArrayList<DataByCategory.Datum>()) : Serializable {

        /**
         * Because this is declared in the body, equals, hashCode, toString and copy ignore it, and
         * a copy starts with an empty list.
         */
        var subCategoriesList= ArrayList<Data>()

        data class PreviewImage(
            var files: Files,
            var folder_path: String,
            var mimetype: String,
            var name: String
        ):Serializable {
            // Px, Pxx and Original share the same fields but are separate types, so they cannot be
            // swapped for one another.
            data class Files(
                var `128px`: Px,
                var `320px`: Pxx,
                var original: Original
            ):Serializable {
                data class Px(
                    var height: Int,
                    var size: Int,
                    var width: Int
                ):Serializable

                data class Pxx(
                    var height: Int,
                    var size: Int,
                    var width: Int
                ):Serializable

                data class Original(
                    var height: Int,
                    var size: Int,
                    var width: Int
                ):Serializable
            }
        }
    }
}

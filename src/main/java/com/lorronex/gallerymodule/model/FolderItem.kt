/*
 * Serializable, mutable record of one folder's name, path, preview image, and item and selected
 * counts; increaseCount adds one to count.
 */
package com.lorronex.gallerymodule.model

import java.io.Serializable

data class FolderItem(
    var id: Long = -1,
    var name: String = "",
    var path: String = "",
    var previewImage: String = "",
    var count: Int = 0,
    var selectedCount: Int = 0
) : Serializable {

    fun increaseCount() {
        count++
    }
}

/*
 * Serializable, mutable record of one image's id, bucketId, name and path; both ids default to -1.
 */
package com.lorronex.gallerymodule.model

import java.io.Serializable

data class ImageItem(
    var id: Long = -1,
    var bucketId: Long = -1,
    var name: String = "",
    var path: String = ""
) : Serializable

/*
 * Serializable mirror entry whose hand-written equals and hashCode cover all four properties,
 * including the mutable selection flag.
 */
package com.lorronex.model

import java.io.Serializable

data class MirrorItem(
        var isSelected:Boolean = false,
        var isPaid:Int = 0,
        var thumbDrawable:Int = -1,
        var mirrorName:String = "") : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MirrorItem) return false

        if (isSelected != other.isSelected) return false
        if (isPaid != other.isPaid) return false
        if (thumbDrawable != other.thumbDrawable) return false
        if (mirrorName != other.mirrorName) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts at 1 or 0 from isSelected, then folds in each later field as 31 * result
        // + field, wrapping on Int overflow.
        var result = if (isSelected) 1 else 0
        result = 31 * result + isPaid
        result = 31 * result + thumbDrawable
        result = 31 * result + mirrorName.hashCode()
        return result
    }
}

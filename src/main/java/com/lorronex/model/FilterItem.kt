/*
 * Holds one filter entry's display and selection state, plus an optional LutStage, and can be
 * serialized. Its hand-written equals and hashCode cover all seven properties, so the selection
 * flag, paid flag and resource ids all count toward equality.
 */
package com.lorronex.model

import app.renderscript.filter.LutStage
import java.io.Serializable

data class FilterItem(
        var viewType      : Int = 0,
        var isSelected    : Boolean = false,
        var isPaid        : Int     = 0,
        var drawable      : Int = -1,
        var thumbDrawable : Int = -1,
        var filter        : LutStage? = null,
        var filterName    : String = "") : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterItem) return false

        // Fields are compared in declaration order and the first mismatch returns false, so
        // isSelected alone makes two otherwise identical items unequal.
        if (viewType != other.viewType) return false
        if (isSelected != other.isSelected) return false
        if (isPaid != other.isPaid) return false
        if (drawable != other.drawable) return false
        if (thumbDrawable != other.thumbDrawable) return false
        if (filter != other.filter) return false
        if (filterName != other.filterName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + isPaid
        result = 31 * result + drawable
        result = 31 * result + thumbDrawable
        // A null filter contributes 0, which keeps items without a LutStage hashing consistently
        // with equals.
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + filterName.hashCode()
        return result
    }
}

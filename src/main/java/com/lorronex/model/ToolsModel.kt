/*
 * Serializable tool entry with selected and unselected image ids, a nullable label and a selection
 * flag; equality and hashing cover all four.
 */
package com.lorronex.model

import java.io.Serializable

data class ToolsModel(
        var toolImageSelected: Int = 0,
        var toolImageUnSelected: Int = 0,
        var toolLabel: String? = null,
        var toolIsSelected: Boolean = false) : Serializable {

    /**
     * toolLabel may be null; two null labels compare equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolsModel) return false

        if (toolImageSelected != other.toolImageSelected) return false
        if (toolImageUnSelected != other.toolImageUnSelected) return false
        if (toolLabel != other.toolLabel) return false
        if (toolIsSelected != other.toolIsSelected) return false

        return true
    }

    override fun hashCode(): Int {
        // With the defaults (0, 0, null, false) every step is 31 * 0 + 0, so the hash is 0; a null
        // label adds 0, which keeps the hash consistent with equals.
        var result = toolImageSelected
        result = 31 * result + toolImageUnSelected
        result = 31 * result + (toolLabel?.hashCode() ?: 0)
        result = 31 * result + (if (toolIsSelected) 1 else 0)
        return result
    }
}

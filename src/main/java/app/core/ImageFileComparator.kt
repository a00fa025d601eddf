package app.core

import java.io.File

/**
 * Orders files newest first by their last-modified time.
 */
object ImageFileComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int {
        return second.lastModified().compareTo(first.lastModified())
    }
}

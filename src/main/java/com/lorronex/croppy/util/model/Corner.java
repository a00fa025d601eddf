/*
 * Names the four rectangle corners, with NONE meaning no corner.
 */
package com.lorronex.croppy.util.model;

public enum Corner {
    NONE,
    TOP_RIGHT,
    TOP_LEFT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}

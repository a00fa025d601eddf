/*
 * Names the four rectangle edges, with NONE meaning no edge.
 */
package com.lorronex.croppy.util.model;

public enum Edge {
    NONE,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}

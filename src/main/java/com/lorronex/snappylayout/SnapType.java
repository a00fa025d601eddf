/*
 * Snap modes that can be assigned to ScrollSnapHelper's snapType field before a smooth scroll.
 */
package com.lorronex.snappylayout;

public enum SnapType {
    START,
    END,
    CENTER,
    VISIBLE;
}

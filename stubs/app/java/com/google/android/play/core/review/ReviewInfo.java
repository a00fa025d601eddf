/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.review.ReviewInfo).
 * The token of a review flow; it carries nothing.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}

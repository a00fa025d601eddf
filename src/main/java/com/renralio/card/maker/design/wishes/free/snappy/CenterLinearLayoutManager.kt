/*
 * A LinearLayoutManager that pads its RecyclerView so the first and last items can scroll to the
 * center. Whenever the first or last adapter item is measured, half the space left beside that
 * child is written into the matching start/end (horizontal) or top/bottom (vertical) padding of
 * the view kept by onAttachedToWindow. onLayoutChildren measures item 0 once while nothing is laid
 * out, so the leading padding is set before the parent class lays out the children.
 */
package com.renralio.card.maker.design.wishes.free.snappy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CenterLinearLayoutManager : LinearLayoutManager {

    lateinit var recyclerView: RecyclerView

    /**
     * This is the only constructor, taking layout attributes, so the manager is built from the XML
     * constructor arguments.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )


    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        // The position is read before the super call and compared against itemCount - 1, so a one-item
        // list gets both paddings.
        var adapterPosition = (child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        super.measureChildWithMargins(child, widthUsed, heightUsed)
        // Pad the list at the first and last item so that item can sit in the center
        if (adapterPosition == 0 || adapterPosition == itemCount - 1) {
            // Orientations other than HORIZONTAL or VERTICAL give an offset of 0 and match neither
            // branch below, so no padding changes.
            val r = orientation
            val paddingOffset: Int = when (r) {
                HORIZONTAL -> {
                    // For example, a width of 1080 and a child 400 wide give (1080 - 400) / 2 =
                    // 340; a child 1200 wide would give -60, clamped to 0.
                    val offset = (width - child.measuredWidth) / 2
                    if (offset < 0) 0 else offset
                }
                VERTICAL -> {
                    val offset = (height - child.measuredHeight) / 2
                    if (offset < 0) 0 else offset
                }
                else -> 0
            }

            if (r == HORIZONTAL) {

                // Without reverseLayout, the first item pads the start and the last item pads the end;
                // with it the two sides swap.
                if (!reverseLayout) {
                    if (adapterPosition == 0) {
                        // Each call rereads the current values of the other three sides, so only
                        // one side changes; start and end follow the layout direction, so in
                        // right-to-left layouts start is the right edge.
                        recyclerView.setPaddingRelative(
                            paddingOffset,
                            recyclerView.paddingTop,
                            recyclerView.paddingEnd,
                            recyclerView.paddingBottom
                        )
                    }

                    if (adapterPosition == itemCount - 1) {
                        recyclerView.setPaddingRelative(
                            recyclerView.paddingStart,
                            recyclerView.paddingTop,
                            paddingOffset,
                            recyclerView.paddingBottom
                        )
                    }
                } else {
                    // With reverseLayout, item 0 is placed at the end side, so its padding goes to
                    // the end.
                    if (adapterPosition == 0) {
                        recyclerView.setPaddingRelative(
                            recyclerView.paddingStart,
                            recyclerView.paddingTop,
                            paddingOffset,
                            recyclerView.paddingBottom
                        )
                    }
                    if (adapterPosition == itemCount - 1) {
                        recyclerView.setPaddingRelative(
                            paddingOffset,
                            recyclerView.paddingTop,
                            recyclerView.paddingEnd,
                            recyclerView.paddingBottom
                        )
                    }
                }
            } else if (r == VERTICAL) {
                // The vertical branches do the same with top and bottom.
                if (!reverseLayout) {
                    if (adapterPosition == 0) {
                        recyclerView.setPaddingRelative(
                            recyclerView.paddingStart,
                            paddingOffset,
                            recyclerView.paddingEnd,
                            recyclerView.paddingBottom
                        )
                    }

                    if (adapterPosition == itemCount - 1) {
                        recyclerView.setPaddingRelative(
                            recyclerView.paddingStart,
                            recyclerView.paddingTop,
                            recyclerView.paddingEnd,
                            paddingOffset
                        )
                    }
                } else {
                    // When reversed, item 0 sits at the bottom, so its padding goes to the bottom.
                    if (adapterPosition == 0) {
                        recyclerView.setPaddingRelative(
                            recyclerView.paddingStart,
                            recyclerView.paddingTop,
                            recyclerView.paddingEnd,
                            paddingOffset
                        )
                    }

                    if (adapterPosition == itemCount - 1) {
                        recyclerView.setPaddingRelative(
                            recyclerView.paddingStart,
                            paddingOffset,
                            recyclerView.paddingEnd,
                            recyclerView.paddingBottom
                        )
                    }
                }
            }
        }
    }

    /**
     * Keeps the attached view so the measure step can change its padding; that step throws if it runs
     * before this has been called.
     */
    override fun onAttachedToWindow(view: RecyclerView) {
        recyclerView = view
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Runs only when no child is attached and the adapter has items. Item 0 is fetched and
        // measured just to set the padding, then recycled at once so it is not left as a detached
        // child.
        if (childCount == 0 && state.itemCount > 0) {
            val view = recycler.getViewForPosition(0)
            measureChildWithMargins(view, 0, 0)
            recycler.recycleView(view)
        }
        // The parent lays out the children with the padding already set.
        super.onLayoutChildren(recycler, state)
    }

}

/*
 * Fills PlacesAdapter.IconViewHolder's five view fields from the row view when built, and clears
 * them all in unbind. Three lookups go through ButterKnife's optional finder, which leaves the
 * field null when the id is missing. The other two use findViewById, which also yields null for a
 * missing id. The holder's later !! calls then throw for any missing view.
 */
package com.allator.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.allator.R

// ButterKnife looks this class up by name
class `PlacesAdapter$IconViewHolder_ViewBinding`(target: PlacesAdapter.IconViewHolder, view: View) : Unbinder {
    /**
     * Set from construction until unbind nulls it.
     */
    private var target: PlacesAdapter.IconViewHolder?


    override fun unbind() {
        // A second unbind throws, since the first one cleared target.
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.imageViewPlace = null
        target.textViewPlace = null
        target.imageViewStar = null
        target.layoutStar = null
        target.rootLayout = null
    }

    init {
        this.target = target
        target.imageViewPlace = Utils.findOptionalViewAsType(
            view, R.id.imageViewPlace, "field 'imageViewPlace'",
            ImageView::class.java
        )
        target.textViewPlace = Utils.findOptionalViewAsType(
            view, R.id.textViewPlace, "field 'textViewPlace'",
            TextView::class.java
        )
        target.imageViewStar = Utils.findOptionalViewAsType(
            view, R.id.imageViewStar, "field 'imageViewStar'",
            ImageView::class.java
        )
        target.layoutStar = view.findViewById(R.id.layoutStar)
        target.rootLayout = view.findViewById(R.id.rootLayout)
    }
}

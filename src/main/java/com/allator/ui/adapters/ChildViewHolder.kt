/*
 * Bare holder for a child row; ChildrenAdapter reaches its views by binding itemView, so it keeps
 * no fields.
 */
package com.allator.ui.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ChildViewHolder(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
}

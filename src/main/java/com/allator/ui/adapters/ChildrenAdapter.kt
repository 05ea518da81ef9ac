/*
 * Shows a list of children with undoable removal, and passes row taps with the child and its
 * current position to click. A removal parks the child and its index in tmpRemoved and tmpPos.
 * restoreTemp puts it back at that index and removeTemp drops it, so one of the two should follow
 * each removal before the next. Rows show the name, a formatted birth date and a gender label.
 */
package com.allator.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allator.R
import com.allator.beans.Child
import com.allator.databinding.ItemChildBinding
import com.allator.parseDate

import java.util.Calendar

class ChildrenAdapter(
    val children: ArrayList<Child>,
    private val click: (child: Child, position: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds at most one pending removal; a second removeAndPutToTemp overwrites the first, which
     * can then no longer be restored.
     */
    private var tmpRemoved: Child? = null
    private var tmpPos = -1

    fun addChild(child: Child) {
        children.add(child)
        notifyItemInserted(children.size - 1)
    }

    /**
     * Replaces in place, so the row keeps its slot and is redrawn rather than moved.
     */
    fun changeChild(child: Child, position: Int) {
        children.removeAt(position)
        children.add(position, child)
        notifyItemChanged(position)
    }

    fun removeAndPutToTemp(child: Child) {
        // The index is taken before removal so that notifyItemRemoved and a later restore use the
        // slot the child held.
        tmpPos = children.indexOf(child)
        tmpRemoved = child
        children.remove(child)
        notifyItemRemoved(tmpPos)
    }

    fun restoreTemp() {
        // Only valid after removeAndPutToTemp and before removeTemp, which nulls tmpRemoved and
        // makes the !! throw; tmpPos must still be within the list size.
        children.add(tmpPos, tmpRemoved!!)
        notifyItemInserted(tmpPos)
    }

    fun removeTemp() {
        tmpPos = -1
        tmpRemoved = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ChildViewHolder(
            ItemChildBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        )
        // The position is read at click time, so it matches the current list and not the one at
        // creation. A row being removed or not yet laid out has no position and ignores the tap.
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) click(children[position], position)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binder = ItemChildBinding.bind(holder.itemView)
        val item = children[holder.adapterPosition]
        binder.tvName.text = item.fullname
        // A birth date that does not parse shows as empty text.
        binder.tvBirthDate.text = formatDate(item.birthdate) ?: ""
        // Any gender_id other than 1 shows the girl string.
        binder.tvGender.text = holder.itemView.context.getString(
            if (item.gender_id == 1) R.string.male else R.string.girl
        )
    }

    private fun formatDate(date: String): String? {
        val dateObject = date.parseDate()

        return if (dateObject != null) {
            // the same calendar feeds day, month name and year
            val calendar = Calendar.getInstance().apply {
                time = dateObject
            }
            // Uses the default locale, e.g. 5 March 2020 gives "5 March 2020" in English; %te has
            // no leading zero.
            String.format("%te %tB %tY", calendar, calendar, calendar)
        }
        else
            null
    }

    override fun getItemCount(): Int = children.size
}

/*
 * Lists places as rows with a logo, a title and, for a signed-in user, a favourite star. Each
 * holder reports taps through the shared ResultReceiver: a row tap sends the position with a null
 * Bundle, and a star tap sends it with an empty Bundle, so the receiver tells the two apart by the
 * bundle. ButterKnife binds the views once per holder, and setupViews refills them for each place.
 */
package com.allator.ui.adapters

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.allator.R
import com.allator.beans.Place
import com.allator.beans.UserInfo

class PlacesAdapter(protected var receiver: ResultReceiver) :
        RecyclerView.Adapter<PlacesAdapter.IconViewHolder>() {
    var places = ArrayList<Place>()

    /**
     * Rebinds every row, which also refreshes the positions captured by the click listeners.
     */
    fun setNewPlaces(newPlaces: List<Place>) {
        places.clear()
        places.addAll(newPlaces)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_place, parent, false)
        return IconViewHolder(view, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(places[position], position)
    }

    override fun getItemCount(): Int {
        return places.size
    }

    class IconViewHolder(itemView: View?, var receiver: ResultReceiver) : RecyclerView.ViewHolder(itemView!!) {
        @BindView(R.id.imageViewPlace)
        @JvmField
        var imageViewPlace: ImageView? = null

        @BindView(R.id.textViewPlace)
        @JvmField
        var textViewPlace: TextView? = null

        @BindView(R.id.rootLayout)
        @JvmField
        var rootLayout: View? = null

        @BindView(R.id.layoutStar)
        @JvmField
        var layoutStar: View? = null

        @BindView(R.id.imageViewStar)
        @JvmField
        var imageViewStar: ImageView? = null

        fun setupViews(place: Place, pos: Int) {
            Glide.with(itemView).load(place.logo).into(imageViewPlace!!)
            textViewPlace!!.text = place.title
            // pos is fixed at bind time, so it stays correct only while rows are rebound after
            // each change to places.
            rootLayout!!.setOnClickListener { receiver.send(pos, null) }

            // A positive USER_ID counts as signed in; 0 or less hides the star.
            if (UserInfo.USER_ID > 0) {
                // favorite 0 loads the empty star and any other value the filled one.
                Glide.with(itemView).load(if (place.favorite ==0) R.drawable.star_empty else R.drawable.star_filled).into(imageViewStar!!)
                // A holder bound while no one was signed in had the star hidden.
                layoutStar!!.visibility = View.VISIBLE

                layoutStar!!.setOnClickListener { v: View? -> receiver.send(pos, Bundle()) }
            } else {
                // INVISIBLE rather than GONE keeps the star's space in the row, and a view that is
                // not visible takes no taps.
                layoutStar!!.visibility = View.INVISIBLE
            }
        }

        init {
            // Must run at construction so the fields exist before the first setupViews, whose !!
            // calls would throw otherwise.
            ButterKnife.bind(this, this.itemView)
        }
    }
}

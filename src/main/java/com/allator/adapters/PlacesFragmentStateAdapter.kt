/*
 * Feeds a ViewPager2 one PlaceListFragment page per place category, built from that category's id
 * and the search text held at the time. setCategories replaces the whole list and refreshes every
 * page. setQuery notifies nothing, so only pages created later get the new text.
 */
package com.allator.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.allator.beans.PlaceCategory
import com.allator.ui.fragments.PlaceListFragment

class PlacesFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var categories = arrayListOf<PlaceCategory>()
    private var query: String = ""

    fun setCategories(newCategories: List<PlaceCategory>) {
        categories.clear()
        categories.addAll(newCategories)
        notifyDataSetChanged()
    }

    fun setQuery(newQuery: String) {
        query = newQuery
    }

    fun getCategoryName(position: Int): String = categories[position].title

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment =
        PlaceListFragment.newInstance(categories[position].id, query)
}

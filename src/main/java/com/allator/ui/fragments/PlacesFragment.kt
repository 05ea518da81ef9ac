/*
 * Shows places grouped into category tabs of a ViewPager2 and filters them by the text typed in a
 * search box. onResume gets a ViewModelPlaces, observes its place and category LiveData and asks
 * it to load both. Every data update or text change runs updateCategoriesAndPlaces, which rebuilds
 * the tab list from the categories that hold a matching place and reruns the search in the visible
 * page. That method casts viewPager.adapter, so onViewCreated must have set the adapter before any
 * data or text arrives. Views are bound by ButterKnife in onCreateView and unbound in
 * onDestroyView.
 */
package com.allator.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.allator.R
import com.allator.adapters.PlacesFragmentStateAdapter
import com.allator.beans.Place
import com.allator.beans.PlaceCategory
import com.allator.beans.UserInfo
import com.allator.repository.dao.DaoUtils
import com.allator.ui.components.SearchComponent
import com.allator.viemodels.ViewModelPlaces
import java.util.Locale
import java.util.StringTokenizer

class PlacesFragment : BottomNavFragment() {

    /**
     * Current search text, replaced on every keystroke; empty means every place matches.
     */
    var query: String = ""

    private var searchComponent: SearchComponent? = null

    @BindView(R.id.lSearch)
    lateinit var layoutSearch: View

    @BindView(R.id.llFavHelp)
    lateinit var llFavHelp: LinearLayout

    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager2

    @BindView(R.id.tvNoData)
    lateinit var tvNoData: TextView

    @BindView(R.id.layoutChips)
    lateinit var chipGroup: ChipGroup

    /**
     * Both lists are cleared and refilled by the LiveData observers, so they always hold the
     * latest full set rather than a filtered one.
     */
    private val placesList = ArrayList<Place>()
    private val allCategories = ArrayList<PlaceCategory>()

    private var viewModelPlaces: ViewModelPlaces? = null

    private var unbinder: Unbinder? = null
    private var favMap: Map<Int, Boolean>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_places, container, false)
        unbinder = ButterKnife.bind(this, root)
        favMap = HashMap()

        // The favourites help row is made visible only when an auth key is present.
        if (UserInfo.AUTH_KEY != null)
            llFavHelp.visibility = View.VISIBLE
        searchComponent = object : SearchComponent(context, layoutSearch) {
            override fun afterTextChange(s: Editable) {
                // Each keystroke stores the text and refilters at once.
                query = s.toString()
                updateCategoriesAndPlaces()
            }

            override fun doSearch(query: String) {
            }
        }.apply { init() }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager.adapter = PlacesFragmentStateAdapter(this)

        // The mediator asks the adapter for each tab's title by position.
        val tabLayoutMediator = TabLayoutMediator(
            tabLayout, viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text =
                (viewPager.adapter as PlacesFragmentStateAdapter?)!!.getCategoryName(
                    position
                )
        }
        tabLayoutMediator.attach()
    }

    override fun onResume() {
        super.onResume()

        viewModelPlaces =
            ViewModelProvider(this).get(ViewModelPlaces::class.java)
        // Either observer may fire first; until both lists are filled, the category filter finds
        // nothing and the no-data text is shown.
        viewModelPlaces!!.placesLife.observe(
            viewLifecycleOwner,
            { list: List<Place>? ->
                if (list != null) {
                    placesList.clear()
                    placesList.addAll(list)
                    updateCategoriesAndPlaces()
                }
            }
        )
        viewModelPlaces!!.loadPlaces(0)

        viewModelPlaces!!.catsLife.observe(
            viewLifecycleOwner,
            { list: List<PlaceCategory>? ->
                allCategories.clear()
                allCategories.addAll(list!!)
                updateCategoriesAndPlaces()
            }
        )
        viewModelPlaces!!.loadCats()
    }

    private fun updateCategoriesAndPlaces()
    {
        (viewPager.adapter as PlacesFragmentStateAdapter).setQuery(query)

        val adapter = viewPager.adapter as PlacesFragmentStateAdapter
        val categories = ArrayList<PlaceCategory>()
        val list = getCategoriesWithPlaces(query, allCategories)
        // With an empty query and places in categories 3 and 5, the list holds those two
        // categories, so the adapter gets three entries with "All" first.
        if (list != null && list.isNotEmpty()) {
            tvNoData.visibility = View.GONE
            tabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE

            categories.add(PlaceCategory(getString(R.string.all)))
            categories.addAll(list)
        } else {
            tvNoData.visibility = View.VISIBLE
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
        }
        // On no match or a null result the adapter still gets an empty list, clearing old tabs.
        adapter.setCategories(categories)

        // ViewPager2 tags its page fragments as "f" + position
        val f = childFragmentManager.findFragmentByTag("f" + viewPager.currentItem) as PlaceListFragment?
        f?.let { it.search(query) }
    }

    /**
     * Returns null after showing a message when the places status is missing or not done, and also
     * when any exception is thrown; otherwise returns the given categories that contain a matching
     * place, sorted by title.
     */
    private fun getCategoriesWithPlaces(query: String, categories: List<PlaceCategory>): List<PlaceCategory>? {
        val catIds = HashSet<Int>()
        try {
            val status = DaoUtils.readStatus()
            if (status == null || !status.isPlacesUpdatedDone) {
                parentActivity!!.showMessage(getString(R.string.attention), getString(R.string.places_not_loaded))
                return null
            }
            // One fixed locale is used for the query, tags and titles, so all sides lowercase
            // alike.
            val locale = Locale("ru")
            val qSearch = query.lowercase(locale)
            for (m in placesList) {
                // With no query every place counts, so every category holding a place is kept.
                if (query.isEmpty()) {
                    catIds.addAll(m.cats)
                    continue
                }
                if (m.tags != null) {
                    // Tags are one comma-separated string. A place matches if any single tag,
                    // lowercased, contains the lowercased query.
                    val strtok = StringTokenizer(m.tags, ",")
                    while (strtok.hasMoreTokens()) {
                        val next = strtok.nextToken()
                        // Tokens keep their spaces: with tags "Park, Museum" and query "mus", the
                        // token " Museum" lowercases to " museum", contains "mus", and the place's
                        // categories are added.
                        if (next.lowercase(locale).contains(qSearch))
                            catIds.addAll(m.cats)
                    }
                }
                // A title match adds the categories as well; a place that matches twice only
                // re-adds ids to the set.
                if (m.title.lowercase(locale).contains(qSearch))
                    catIds.addAll(m.cats)
            }
            // формируем список категорий, которые содержат хоть одно место и отсортируем по алфавиту
            return categories.filter{ c -> c.id in catIds}.sortedBy { x -> x.title }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ButterKnife bindings made in onCreateView when the view goes away.
        unbinder!!.unbind()
    }

    fun onCats() {
        // Looks up the controller through the activity's nav host, not this fragment, and opens
        // the categories screen.
        val navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        navController.navigate(R.id.catsFragment)
    }
}

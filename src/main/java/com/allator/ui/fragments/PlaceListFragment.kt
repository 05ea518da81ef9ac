/*
 * Shows the places of one category as a list, filtered by a search query, and keeps each place's
 * favorite flag in line with the user's favorites. A row click opens the details screen. A heart
 * toggle sends the place id to StartLoaders and shows progress. On each resume the fragment
 * observes the places and favorites LiveData of ViewModelPlaces, then asks it to load the
 * category. New places are copied into fullPlaceList and filtered by search. Results of favorite
 * requests arrive as events in onEvent, which updates the row, saves it and hides the progress.
 */
package com.allator.ui.fragments

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.allator.R
import com.allator.Utils
import com.allator.beans.Place
import com.allator.events.BaseEvent
import com.allator.events.EventEnum
import com.allator.repository.dao.DaoUtils
import com.allator.repository.http.StartLoaders
import com.allator.ui.adapters.PlacesAdapter
import com.allator.viemodels.ViewModelPlaces
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.StringTokenizer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaceListFragment : BaseFragment() {
    /**
     * Maps place id to its like flag, merged from every favorites delivery; entries are
     * overwritten but never removed, and the map is recreated in each onCreateView.
     */
    private var favMap: MutableMap<Int, Boolean>? = null
    private lateinit var navController: NavController
    private lateinit var placesAdapter: PlacesAdapter

    @BindView(R.id.rvPlaces)
    lateinit var rvPlaces: RecyclerView
    private var unbinder: Unbinder? = null
    private var viewModelPlaces: ViewModelPlaces? = null
    private var categoryId = -1
    private var query = ""
    /**
     * The unfiltered places of the category; search filters from it and the favorites observer
     * writes favorite flags into these same Place objects.
     */
    private val fullPlaceList = ArrayList<Place>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_place_list, container, false)
        unbinder = ButterKnife.bind(this, view)
        favMap = HashMap()
        placesAdapter = PlacesAdapter(object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // In both branches resultCode is an index into placesAdapter.places, the currently
                // shown and possibly filtered list, not fullPlaceList.
                if (resultData == null) { // click on place
                    Utils.storeInt(context, "pPosition", resultCode)
                    val bundle = Bundle()
                    bundle.putParcelable("place", placesAdapter.places[resultCode])
                    navController.navigate(R.id.placeDetailsFragment, bundle)
                } else { // set new favorite
                    // This progress is hidden only in onEvent, so it stays visible until some
                    // event arrives.
                    parentActivity.showProgress()
                    val place = placesAdapter.places[resultCode]
                    val isLike = place.favorite
                    val id = place.id
                    // A favorite value of 0 means not liked, so the place is added; any other
                    // value sends a dislike instead.
                    if (isLike == 0) {
                        StartLoaders.addUserFavorite(id, resultCode)
                    } else StartLoaders.addUserDisliked(id, resultCode)
                }
            }
        })
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvPlaces.layoutManager = layoutManager
        rvPlaces.adapter = placesAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        // The !! throws if the fragment was built without the arguments that newInstance sets.
        categoryId = arguments?.getInt(CATEGORY_ID)!!
        query = arguments?.getString(QUERY)!!
    }

    override fun onResume() {
        super.onResume()
        // The parent's current query replaces the one from the arguments; the cast throws if the
        // parent is not a PlacesFragment.
        query = (parentFragment as PlacesFragment).query

        // viewModel for places in category
        viewModelPlaces = ViewModelProvider(this).get(ViewModelPlaces::class.java)
        // Each delivery replaces fullPlaceList and reapplies the current query before user
        // favorites are requested.
        viewModelPlaces!!.getPlacesLife().observe(viewLifecycleOwner, { places ->
            if (places != null) {
                fullPlaceList.clear()
                fullPlaceList.addAll(places)
                search(query)
                // Load user favorites
                StartLoaders.loadUserFavorites()
            }
        })

        // viewModel for the user's favorite places. It hands each value to every observer, so the
        // one of an earlier resume is dropped first.
        viewModelPlaces!!.getFavLife().removeObservers(viewLifecycleOwner)
        viewModelPlaces!!.getFavLife().observe(viewLifecycleOwner, { fav ->
            for (fi in fav) favMap!![fi.id] = fi.isLike
            for (place in fullPlaceList) {
                val isLike = favMap!![place.id]
                // Places missing from favMap or mapped to false get 0; for example, with favMap
                // {5: true}, place 5 gets 1 and place 7 gets 0.
                place.favorite = if (isLike != null && isLike) 1 else 0
                placesAdapter.notifyDataSetChanged()
            }
        })
        // Loading starts after both observers are registered, so the result reaches them.
        viewModelPlaces!!.loadPlaces(categoryId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
    }

    /**
     * Filters only once DaoUtils reports the places update as done; otherwise it shows a message
     * and leaves the list unchanged. Any exception is printed and swallowed.
     */
    fun search(query: String) {
        try {
            val status = DaoUtils.readStatus()
            if (status != null && status.isPlacesUpdatedDone) {
                if (query.isEmpty()) {
                    placesAdapter.setNewPlaces(fullPlaceList)
                    return
                }
                val filteredPlaces = ArrayList<Place>()
                // The query, tags and title are lowercased with the same Russian locale.
                val lowerCaseQuery = query.lowercase( Locale("ru"))
                for (place in fullPlaceList) {
                    var matched = false
                    // At first, find by tags. If tags were specified as well.
                    if (place.tags != null) {
                        // Tags are split on commas and matched by substring, so tags "Museum,Park"
                        // and query "par" match the second token.
                        val tokens = StringTokenizer(place.tags, ",")
                        while (tokens.hasMoreTokens()) {
                            val s = tokens.nextToken()
                            if (s.lowercase(Locale("ru")).contains(lowerCaseQuery)) {
                                filteredPlaces.add(place)
                                matched = true
                                break
                            }
                        }
                    }
                    val lowerCaseTitle =  place.title.lowercase( Locale("ru"))
                    // The matched flag keeps a place from being added twice when both a tag and
                    // the title match.
                    if (!matched && lowerCaseTitle.contains(lowerCaseQuery)) filteredPlaces.add(place)
                }
                placesAdapter.setNewPlaces(filteredPlaces)
            } else {
                parentActivity.showMessage(
                    getString(R.string.attention),
                    getString(R.string.places_not_loaded)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Because the subscription is sticky, the last sticky event posted before registration is also
     * delivered when the subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onEvent(event: BaseEvent) {
        when (event.type) {
            EventEnum.ADD_FAV -> {
                // The position read from the event bundle indexes the adapter's current list.
                val position = event.bundle.getInt("pos")
                placesAdapter.places[position].favorite = 1
                DaoUtils.updatePlace(placesAdapter.places[position])
                placesAdapter.notifyItemChanged(position)
            }
            EventEnum.REM_FAV -> {
                val pos = event.bundle.getInt("pos")
                placesAdapter.places[pos].favorite = 0
                DaoUtils.updatePlace(placesAdapter.places[pos])
                placesAdapter.notifyItemChanged(pos)
            }
            // loadFavs feeds the favorites observer registered in onResume, which refreshes the
            // flags in fullPlaceList.
            EventEnum.LOAD_ACCEPTED -> viewModelPlaces!!.loadFavs()
            else -> {}
        }
        // Runs for every event type, including those the when ignores.
        parentActivity.hideProgress()
    }

    companion object {
        private const val CATEGORY_ID = "categoryId"
        private const val QUERY = "query"

        /**
         * This is the way to create the fragment, since onViewCreated requires both arguments.
         */
        fun newInstance(categoryId: Int, query: String): PlaceListFragment {
            val args = Bundle()
            args.putInt(CATEGORY_ID, categoryId)
            args.putString(QUERY, query)
            val fragment = PlaceListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

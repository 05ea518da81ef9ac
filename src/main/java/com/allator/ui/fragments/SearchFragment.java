/*
 * Searches the local place store as the user types and lists the matches in a RecyclerView, where
 * tapping a match opens that place's details page. onCreateView binds the views, overrides
 * SearchComponent so that its search and text-change callbacks both go into search, and gives the
 * adapter placeList plus a ResultReceiver for taps. search refills placeList in place and then
 * notifies the adapter, so the adapter keeps working on the same list object it was built with.
 * Views are unbound in onDestroyView.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.beans.Place;
import com.allator.beans.Status;
import com.allator.repository.dao.DaoUtils;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.adapters.SearchAdapter;
import com.allator.ui.components.SearchComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Фрагмент поиска мест. Следит за изменениями в строке поиска: при пустой строке очищает
 * список результатов, при длине строки больше двух символов производит поиск в базе данных.
 * Результатом поиска является список мест, по нажатию на которое открывается страница места.
 * */
public class SearchFragment extends BaseFragment {


    /**
     * Адаптер списка результатов поиска
     * */
    private SearchAdapter adapter;

    /**
     * View-компоненты на странице
     * */
    @BindView(R.id.layoutSearch)
    View layoutSearch;
    @BindView(R.id.listViewFavorites)
    ViewGroup listViewFavorites;
    @BindView(R.id.recyclerViewResults)
    RecyclerView recyclerViewResults;
    @BindView(R.id.scrollViewResults)
    ScrollView scrollViewResults;
    @BindView(R.id.editTextSearch)
    EditText editTextSearch;

    /**
     * Массив результатов поиска
     * */
    private List<Place> placeList;

    /**
     * Привязка View-компонентов
     * */
    private Unbinder unbinder;

    /**
     * Компонент навигации между фрагментами
     * */
    private NavController navController;

    @Override
    public void onDestroyView() {
        // Releases the bindings made in onCreateView; a second unbind throws, so this must pair
        // with a single bind.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, v);
        parentActivity = (BaseActivity) getLifecycleActivity();
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        // Created before the component and the adapter, because both callbacks and the adapter use
        // this one list object.
        placeList = new ArrayList<>();
        //наследуемся от SearchComponent
        SearchComponent component = new SearchComponent(getContext(), layoutSearch){
            @Override
            public void doSearch(String str) {
                search(str);
            }

            @Override
            public void afterTextChange(Editable s) {
                // Empty text clears the results. One or two characters leave the previous results
                // unchanged, and three or more run a search: "ab" does nothing, while "abc" calls
                // search("abc").
                if (s.length() == 0){
                    placeList.clear();
                    adapter.notifyDataSetChanged();
                } else if (s.length() > 2)
                    search(s.toString());
            }
        };
        component.init();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewResults.setLayoutManager(linearLayoutManager);
        // resultCode is read as a position in placeList, so it must lie between 0 and size-1 of
        // the list as it stands when the tap arrives.
        adapter = new SearchAdapter(placeList, "", new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.hideKeyboardFrom(getContext(), editTextSearch);
                Place place = placeList.get(resultCode);
                NavController navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
                Bundle bundle = new Bundle();
                bundle.putParcelable("place", place);
                navController.navigate(R.id.placeDetailsFragment, bundle);
            }
        });
        recyclerViewResults.setAdapter(adapter);
        return v;
    }

    @OnClick(R.id.imageViewBack)
    public void back(){
        navController.popBackStack();
    }


    /**
     * Метод поиска списка мест, содержащие переданную строку
     * @param s строка поиска
     * */
    private void search(String s){
        try {
            Status status = DaoUtils.readStatus();
            // The search runs only once the stored status reports that places have been updated;
            // with no status or an unfinished update, the user gets a message and the list is left
            // as it is.
            if (status != null && status.isPlacesUpdatedDone()) {
                parentActivity.showProgress();
                // The query is lowercased with the Russian locale before it reaches
                // DaoUtils.search, so "ПАРК" is looked up as "парк".
                List<Place> foundPlaces = DaoUtils.search(s.toLowerCase(new Locale("ru")));
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.SEARCH);
                // Clearing and then adding keeps the same list instance that the adapter was
                // given, instead of replacing it.
                placeList.clear();
                placeList.addAll(foundPlaces);
                adapter.notifyDataSetChanged();
                parentActivity.hideProgress();
            } else
                parentActivity.showMessage(getString(R.string.attention), getString(R.string.places_not_loaded));
        }catch (Exception e){
            // Any exception from the status read or the search is printed here and not rethrown.
            e.printStackTrace();
        }
    }
}

/*
 * Shows a vertical list of menu entries and sends each tap to a destination through the navigation
 * controller. onCreateView builds the list from string resources, with four fixed entries and a
 * parking entry added when the stored service data flags it. onViewCreated wraps the list in
 * SimpleStringAdapter. The adapter reports a tap through a ResultReceiver on the inherited
 * mHandler, and the result code is the position in the list. The entry is then matched by its
 * text. onResume loads the title and logo images with Glide each time the fragment resumes.
 */
package com.allator.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.ServiceData;
import com.allator.beans.UserInfo;
import com.allator.repository.dao.DaoUtils;
import com.allator.ui.adapters.SimpleStringAdapter;
import com.allator.ui.components.GlideApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuFragment extends BottomNavFragment {
    private static final String TAG = "com.allator.ui.fragments.MenuFragment";

    @BindView(R.id.recyclerViewMenu)
    RecyclerView recyclerView;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;

    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;

    private Unbinder unbinder;
    private List<String> menuList;
    private SimpleStringAdapter adapter;
    private int placeId = -1;

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // The copy into ArrayList matters because Arrays.asList is fixed-size, and the parking
        // entry may be appended below.
        menuList = new ArrayList<>(Arrays.asList(
                getString(R.string.about_tz),
                getString(R.string.offers),
                getString(R.string.entertainments),
                getString(R.string.personal_cabinet))
        );
        imageViewLogo.setVisibility(View.GONE);
        ServiceData sd = DaoUtils.readServiceData();
        // Comparing through Integer.valueOf(1).equals treats a null parking flag as disabled and
        // avoids an unboxing NullPointerException.
        if (sd != null && Integer.valueOf(1).equals(sd.getParkingEnabled())) {
            menuList.add(getString(R.string.parking));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver runs its callback on the handler's thread, so navigation happens there and
        // not on the adapter's calling thread.
        adapter = new SimpleStringAdapter(menuList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // resultCode is the position of the tapped menu entry
                String entry = menuList.get(resultCode);
                // Matching by the displayed string instead of by position keeps routing correct
                // when the optional parking entry changes the list length.
                if (entry.equals(getString(R.string.about_tz))) {
                    navController.navigate(R.id.aboutFragment);
                } else if (entry.equals(getString(R.string.parking))) {
                    // If no parking number is saved, the user goes to the parking entry screen.
                    // Otherwise the current-parking screen opens.
                    if (Utils.loadString(getContext(), "parkingNumber") == null) {
                        navController.navigate(R.id.parkingFragment);
                    } else {
                        navController.navigate(R.id.parkingCurrentFragment);
                    }
                } else if (entry.equals(getString(R.string.nav))) {
                    Bundle bundle = new Bundle();
                    // The map destination receives the floor as an argument, fixed here at 1.
                    bundle.putInt("floor", 1);
                    navController.navigate(R.id.mapFragment, bundle);
                } else if (entry.equals(getString(R.string.offers))){
                    navController.navigate(R.id.offersFragment);
                } else if (entry.equals(getString(R.string.cinema))) {
                    navController.navigate(R.id.cinemaFragment);
                } else if (entry.equals(getString(R.string.entertainments))) {
                    navController.navigate(R.id.restaurantsFragment);
                } else if (entry.equals(getString(R.string.gift_card))) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://giftcards.example/buy"));
                    startActivity(browserIntent);
                } else if (entry.equals(getString(R.string.profile)) || entry.equals(getString(R.string.personal_cabinet))) {
                    // A null AUTH_KEY is taken as not signed in. That case uses the activity's nav
                    // host controller to open the unauthorized screen.
                    if (UserInfo.AUTH_KEY == null) {
                        Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment)
                                .navigate(R.id.unauthorizedFragment);
                    } else
                        navController.navigate(R.id.profileFragment);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlideApp.with(this).load(R.drawable.menu_title).into(imageViewTitle);
        GlideApp.with(this).load(R.drawable.logo).into(imageViewLogo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}

/*
 * Keeps an empty place list created in onCreate and closes the activity when the back handler
 * fires.
 */
package com.allator.ui.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.allator.beans.Place;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private List<Place> placeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        placeList = new ArrayList<>();

    }


    @Override
    public void back(View v) {
        finish();
    }

}

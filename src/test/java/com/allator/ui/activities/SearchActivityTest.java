/*
 * Starts SearchActivity under Robolectric from an explicit intent and checks that it is live after
 * setup and finishing once its back handler runs.
 */
package com.allator.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SearchActivity opens from its intent and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void opensFromItsIntentAndBackClosesIt() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchActivity.class);
        // setup() takes the activity through create, start and resume, so isFinishing is checked
        // on a fully started activity.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        activity.back(null);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Base activity that stays registered on the default EventBus only between onStart and onStop, and
 * turns error events into dialogs on the main thread. Subclasses assign swipeRefreshLayout so that
 * showProgress and hideProgress drive its spinner. Both error handlers stop the spinner first,
 * then open a captioned dialog through the private showDialog path. The started flag is only
 * stored here, and only setStarted changes it.
 */
package com.allator.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.allator.R;
import com.allator.events.BaseEvent;
import com.allator.events.NetworkErrorEvent;
import com.allator.ui.dialogs.AppmallDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Common base of the activities: EventBus registration while started, the progress spinner of the
 * swipe-refresh layout and the message dialogs. It shows the network errors that no screen handles.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getName();
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Bound to the main looper, so runnables posted to it from any thread run on the UI thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    protected SwipeRefreshLayout swipeRefreshLayout;
    private boolean started;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the two calls paired, since EventBus
        // throws on a second register of the same subscriber. Non-sticky events posted while the
        // activity is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * MAIN delivery runs this on the UI thread whatever thread posted the event, so it may touch
     * views. Only RESPONSE_ERROR is acted on here, and every other type falls through unhandled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case RESPONSE_ERROR:
                hideProgress();
                showError(getString(R.string.request_to_developer), true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(NetworkErrorEvent event) {
        hideProgress();
        // A network error without its own message falls back to the generic network_error text.
        showError(event.getMessage() != null ? event.getMessage() : getString(R.string.network_error), true);
    }

    public void showProgress() {
        // Without a swipe layout the call does nothing, so screens that have none can still call
        // it safely.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
    }

    public void hideProgress() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * An error (isError) is captioned as such, anything else as a notice.
     */
    public void showError(String message, boolean isError) {
        showDialog(getString(isError ? R.string.error : R.string.attention), message, null);
    }

    public void showError(String message, View.OnClickListener okListener) {
        showDialog(getString(R.string.error), message, okListener);
    }

    public void showMessage(String caption, String message) {
        showDialog(caption, message, null);
    }

    public void showMessage(String message, View.OnClickListener okListener) {
        showDialog(getString(R.string.attention), message, okListener);
    }

    private void showDialog(String caption, String description, View.OnClickListener okListener) {
        // Committing a DialogFragment after the state is saved throws IllegalStateException, so in
        // that case the message is dropped and nothing is shown.
        if (getSupportFragmentManager().isStateSaved()) return;
        Bundle args = new Bundle();
        args.putString("caption", caption);
        args.putString("description", description);
        args.putString("okTitle", getString(R.string.ok));
        AppmallDialog dialog = new AppmallDialog();
        dialog.setArguments(args);
        dialog.setOkListener(okListener);
        // Every dialog uses the tag "dialog", so a second call while one is open adds another
        // fragment with the same tag.
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void back(View v) {
        onBackPressed();
    }
}

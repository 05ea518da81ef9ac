package com.allator.viemodels;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData that hands each new value to an observer only once. A value set while no
 * observer is active is kept and delivered to the next observer, then dropped, so a new observer
 * (for example after a configuration change) does not receive it again. postValue ends in
 * setValue on the main thread, so it is covered too. With several observers only the first one
 * notified gets the value.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private static String TAG = SingleLiveEvent.class.getName();

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        pending.set(true);
        super.setValue(value);
    }
}

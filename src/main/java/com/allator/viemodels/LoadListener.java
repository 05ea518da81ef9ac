/*
 * Base for callbacks that receive a loaded value through loaded and report failures by posting the
 * message to a shared exception LiveData.
 */
package com.allator.viemodels;

import androidx.lifecycle.MutableLiveData;

import com.allator.beans.Status;

import java.util.List;

public abstract class LoadListener<T> {
    List<Status.TAG> checkResult;
    MutableLiveData<String> exceptionLife;
    public LoadListener(MutableLiveData<String> exceptionLife){
        this.exceptionLife = exceptionLife;
    }
    public abstract void loaded(T object);
    public void error(String e){
        exceptionLife.postValue(e);
    }
}

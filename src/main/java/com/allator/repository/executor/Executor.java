package com.allator.repository.executor;

import com.allator.repository.interactor.AbstractInteractor;

/**
 * Runs interactors off the calling thread.
 */
public interface Executor {

    void execute(AbstractInteractor interactor);
}

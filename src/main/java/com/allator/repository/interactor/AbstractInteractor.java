package com.allator.repository.interactor;

import com.allator.repository.executor.Executor;

/**
 * One unit of background work. Subclasses put the work in run(); execute() hands the interactor
 * to its executor, which calls run() on a background thread.
 */
public abstract class AbstractInteractor {

    protected final Executor executor;

    public AbstractInteractor(Executor executor) {
        this.executor = executor;
    }

    public abstract void run();

    public void execute() {
        executor.execute(this);
    }
}

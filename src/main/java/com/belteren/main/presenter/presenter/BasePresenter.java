package com.belteren.main.presenter.presenter;

/**
 * Base contract for the presenters
 *
 */
public interface BasePresenter {

    /**
     * Lifecycle hook; every presenter in this package leaves it empty.
     */
    void start();

    /**
     * Counterpart to start(), and equally empty in these presenters.
     */
    void stop();
}

/*
 * Declares callbacks for starting, stopping and cancelling a progress action, plus cancel and
 * showProgress.
 */
package com.zentaria.widgets.interfaces;

public interface ICsStatusProgressActionHandler {
    void onStart();
    void onStop();
    void onCancel();
    void cancel();
    void showProgress();
}

/*
 * Declares showing or hiding plots and closing a plot window by tag.
 */
package com.zentaria.model.util;

public interface IPlotWindowHandlerContributor {
    void showPlots(boolean show);

    void closeWindow(String tag);
}

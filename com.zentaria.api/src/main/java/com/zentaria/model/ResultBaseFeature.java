/*
 * Shared base for result features, offering refresh, a warning flag, a command runner, and a
 * nested ResultProblemFeature list with lookup by tag.
 */
package com.zentaria.model;

public interface ResultBaseFeature extends PropFeature
{
    void refresh();

    boolean hasWarning();

    ResultProblemFeatureList problem();

    void runCommand(String string);

    ResultProblemFeature problem(String tag);
}

/*
 * Configuration string accessors, with a setter overload that takes a ReducedModelCandidate.
 */
package com.zentaria.model.util;

public interface IReducedModelCandidate {
    String getConfiguration();

    void setConfiguration(String configuration);

    void setConfiguration(ReducedModelCandidate candidate);
}

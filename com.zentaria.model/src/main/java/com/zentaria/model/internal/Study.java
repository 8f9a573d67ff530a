/*
 * Declares a study that holds a list of study features, its solver sequences and batch jobs, and
 * two flags read by isGenPlots and isGenConv. run and runNoGen are separate entry points, and the
 * auto-sequence methods take a tag.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public interface Study extends ModelEntity, StudyContainer {
    com.zentaria.model.internal.StudyFeatureList getFeature();
    void setFeature(com.zentaria.model.internal.StudyFeatureList newFeature);
    EList<SolverSequence> getSolvers();
    EList<BatchFeature> getJobs();
    boolean isGenPlots();
    void setGenPlots(boolean newGenplots);
    boolean isGenConv();
    void setGenConv(boolean newGenconv);
    com.zentaria.model.internal.StudyFeatureList feature();
    com.zentaria.model.internal.StudyFeature feature(java.lang.String tag);
    void createReset(com.zentaria.model.internal.Study init, boolean oldReset);
    void run();
    void runNoGen();
    void createAutoSequences(String tag);
    String mainTag();
    void showAutoSequences(String tag);
}

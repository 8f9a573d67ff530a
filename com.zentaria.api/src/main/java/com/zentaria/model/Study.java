/*
 * Defines a study: its feature list, creation and display of auto sequences, run methods, boolean
 * plot and storage settings kept as is/set pairs, and queries about the last computation.
 */
package com.zentaria.model;

/**
 * Study
 */
public interface Study extends ModelEntity, StudyContainer {
    public StudyFeatureList feature();
    public StudyFeature feature(String str);
    public StudyFeature create(String featureType, String atLabel);

    public void createAutoSequences(String solnumber);
    public void showAutoSequences(String solnumber);
    public void run();
    public void run(boolean showProgress);
    /**
     * runNoGen has a no-argument form and a form that takes a String named showProgress, whereas
     * run takes a boolean under that name.
     */
    public void runNoGen();
    public void runNoGen(String showProgress);
    public boolean isGenPlots();
    public void setGenPlots(boolean genPlots);
    public boolean isStoreCompleteHistory();
    public void setStoreCompleteHistory(boolean storeCompleteHistory);
    public boolean isStoreSolution();
    public void setStoreSolution(boolean storeSolution);
    public boolean isGenIntermediatePlots();
    public void setGenIntermediatePlots(boolean genIntermediatePlots);
    public boolean isPlotUndefVals();
    public void setPlotUndefVals(boolean plotUndefVals);
    public boolean isGenConv();
    public void setGenConv(boolean genConv);
    public String[] getSolverSequences(String tag);
    /**
     * getLastComputationDate and getLastComputationTime return long, and the String overload of
     * getLastComputationTime returns a String.
     */
    public long  getLastComputationDate();
    public long  getLastComputationTime();
    public String  getLastComputationTime(String str);
    public String  getLastComputationVersion();
    public void  continueRun();

}

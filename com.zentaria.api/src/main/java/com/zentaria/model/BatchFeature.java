package com.zentaria.model;

/**
 * Nests its own feature and problem lists. run has three overloads: no argument, a study tag, or a
 * boolean. study() reads the study tag and study(String) sets it. Unlike most setters in this
 * package, it returns void, so it cannot be chained.
 */
public interface BatchFeature extends PropFeature
{
    /**
     * Attach
     * */
    void attach(String tag);

    /**
     * continueRun
     * */
    void continueRun();

    /**
     * create BatchFeature
     * */
    BatchFeature create(String tag, String type);

    /**
     * detach
     * */
    void detach();

    /**
     * feature list
     * */
    BatchFeatureList feature();

    /**
     * get BatchFeature
     * */
    BatchFeature feature(String tag);

    /**
     * getErrorMessage
     * */
    String getErrorMessage();

    /**
     * getInformationMessage
     * */
    String getInformationMessage();

    /**
     * getInitialValue
     * */
    void getInitialValue();

    /**
     * getWarningMessage
     * */
    String getWarningMessage();

    /**
     * hasError
     * */
    boolean hasError();

    /**
     * hasInformation
     * */
    boolean hasInformation();

    /**
     * hasProblems
     * */
    boolean hasProblems();

    /**
     * hasProblemsOrInformation
     * */
    boolean hasProblemsOrInformation();

    /**
     * hasWarning
     * */
    boolean hasWarning();

    /**
     * is attached
     * */
    boolean isAttached();

    /**
     * problem list
     * */
    ProblemList problem();

    /**
     * problem
     * */
    ProblemFeature problem(String tag);

    /**
     * run
     * */
    void run();

    /**
     * run on study
     * */
    void run(String study);

    /**
     * run
     * */
    void run(boolean run);

    /**
     * study
     * */
    String study();

    /**
     * set study
     * */
    void study(String study);
}

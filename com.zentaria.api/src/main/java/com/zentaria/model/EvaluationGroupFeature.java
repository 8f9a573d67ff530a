package com.zentaria.model;

/**
 * copyToTable takes a table tag. The child nodes are EvaluationFeature, not
 * EvaluationGroupFeature.
 */
public interface EvaluationGroupFeature extends TableBaseFeature
{
    /**
     * 
     * Copy the evaluation values to a table.
     * @param table the table
     */
    void copyToTable(String table);

    /**
     * create
     * */
    EvaluationFeature create(String feature, String tag);

    /**
     * feature list
     * */
    EvaluationFeatureList feature();

    /**
     * get
     * */
    EvaluationFeature feature(String tag);
    
    /**
     * Run.
     */
    
    void run();
    
}

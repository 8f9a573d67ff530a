/*
 * Defines a study feature that nests its own features, problems, multigrid levels and selections,
 * and reads or sets the mesh, discretization and solve-for choice for each tag.
 */
package com.zentaria.model;

/**
 * StudyFeature
 */
public interface StudyFeature extends PropFeature, StudyContainer {

    public StudyFeatureList feature();
    public StudyFeature feature(String str);

    public ProblemList problem();
    public ProblemFeature problem(String str);

    public LocalSelection selection(String str);


    /**
     * The one-argument mesh and discretization forms return a String, while the two-argument forms
     * return the StudyFeature, which lets setter calls be chained.
     */
    public String mesh(String str);
    public StudyFeature mesh(String str, String a);

    public String discretization(String str);
    public StudyFeature discretization(String str, String a);

    public boolean solveFor(String str);
    public boolean setSolveFor(String str, boolean solveFor);


    public MultigridLevelList  mglevel();
    public MultigridLevel  mglevel(String str);

    public void refresh();
    public void discardData();
    
    public StudyFeature createNewUQStudy(String str);
    public StudyFeature createNewOPTStudy();

    public String type();

    /**
     * Both activate overloads are deprecated; setSolveFor takes the same String and boolean pair.
     */
    @Deprecated
    public boolean activate(String str);
    @Deprecated
    public StudyFeature activate(String str, boolean b);

    public void exportData(String str);
    public void importData(String str);
    public void importData();

    public boolean loadFile(String str);
    public boolean saveFile(String str);
    
    
    
    
}

/*
 * Declares a named parameter group that is loaded from and saved to files and owns a list of
 * parameter cases. setFromCase takes a case tag and, optionally, an array of names; a flag
 * controls whether the group is shown in parameter selection.
 */
package com.zentaria.model;

public interface ModelParamGroup extends ExpressionBase, ModelEntity {

    /**
     * Later overloads add a char, two strings and booleans; ModelParamGroupCase names the same
     * shapes includeDescr, decimalSign, separator and readDescr.
     */
    void loadFile(String s);

    void loadFile(String s, char c);

    void loadFile(String s, String s1, String s2);

    void loadFile(String s, char c, boolean b);

    void loadFile(String s, String s1, String s2, boolean b);

    void saveFile(String s);

    void saveFile(String s, char c);

    void saveFile(String s, char s1, boolean b);

    void saveFile(String s, String s1, String s2, boolean b, boolean b1);

    void saveFile(String s, String s1, String s2, boolean b, boolean b1, boolean b2);

    ModelParamGroupCaseList paramCase();

    ModelParamGroupCase paramCase(String tag);

    ModelParamGroup move(String tag);

    ModelParamGroup move(String[] tags);

    /**
     * create returns a ModelParamGroupCase, not a group, so new cases are made from here.
     */
    ModelParamGroupCase create(String name);

    void setShowInParamSel(boolean showInParamSel);

    boolean showInParamSel();

    void setFromCase(String tag);

    void setFromCase(String[] names, String tag);


}

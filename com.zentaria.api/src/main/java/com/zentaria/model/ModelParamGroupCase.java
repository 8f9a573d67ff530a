/*
 * Declares one parameter case whose entries are set by name with a string or a double and read
 * back by get. Entries can be reset all at once or by a name array, and the case can be loaded
 * from or saved to a file.
 */
package com.zentaria.model;

public interface ModelParamGroupCase extends ModelEntity {

    String get(String tags);

    /**
     * The String overload names its second argument description, while the double overload takes a
     * numeric value; both return the case for chaining.
     */
    ModelParamGroupCase set(String name, String description);

    void loadFile(String filename);

    void loadFile(String filename, char includeDescr);

    void loadFile(String filename, String decimalSign, String separator);

    void loadFile(String filename, char includeNames, boolean readDescr);

    void loadFile(String filename, String decimalSign, String separator, boolean readDescr);

    void saveFile(String filename);

    void saveFile(String filename, char includeDescr);

    void saveFile(String filename, char includeNames, boolean writeDescr);

    /**
     * The longest saveFile overloads take the decimal sign and separator as strings plus flags for
     * names and descriptions, and then noDataExpr.
     */
    void saveFile(String filename, String decimalSign, String separator, boolean writeNames, boolean writeDescr);

    void saveFile(String filename, String decimalSign, String separator, boolean writeNames, boolean writeDescr, boolean noDataExpr);

    void reset();

    void reset(String[] name);

    ModelParamGroupCase set(String name, double value);
}

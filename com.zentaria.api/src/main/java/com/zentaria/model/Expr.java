package com.zentaria.model;

/**
 * In the shorter loadFile and saveFile overloads the separators are chars; in the longest ones
 * they are strings, so choose the overload that matches the separator type. move takes a single
 * name or an array. selection narrows to XDLocalSelection.
 */
public interface Expr extends ExpressionEntity
{
    /**
     * load from file
     * */
    void loadFile(String fileName);

    /**
     * load from file
     * */
    void loadFile(String fileName, char decimalSeparator);

    /**
     * load from file
     * */
    void loadFile(String fileName, String columnSeparator, String decimalSeparator);

    /**
     * load from file
     * */
    void loadFile(String fileName, char decimalSeparator, boolean header);

    /**
     * load from file
     * */
    void loadFile(String fileName, String columnSeparator, String decimalSeparator, boolean header);

    /**
     * move expression
     * */
    Expr move(String src, String dest);

    /**
     * move expression
     * */
    Expr move(String[] src, String dest);

    /**
     * save into file
     * */
    void saveFile(String fileName);

    /**
     * save into file
     * */
    void saveFile(String fileName, char separator);

    /**
     * save into file
     * */
    void saveFile(String fileName, char separator, boolean escQuotes);

    /**
     * save into file
     * */
    void saveFile(String fileName, String columnSeparator, String decimalSeparator, boolean saveTitle,
            boolean quotedTitles);

    /**
     * save into file
     * */
    void saveFile(String fileName, String columnSeparator, String decimalSeparator, boolean saveTitle,
            boolean quotedTitles, boolean formatted);

    /**
     * selection
     * */
    @Override
    XDLocalSelection selection();

}

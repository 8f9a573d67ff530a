package com.zentaria.model;

/**
 * field and pos reach nested ElemFeature nodes by name and by int position respectively. set
 * accepts coord as a string, an array or a 2D array. Watch the argument order: getModifier takes
 * just the index, while setModifier takes the value first and the index second.
 */
public interface ElemFeature extends SelectionEntity
{
    /**
     * get sub field
     * */
    ElemFeatureList field();

    /**
     * get sub field
     * */
    ElemFeature field(String field);

    /**
     * get element modifier
     * */
    boolean getModifier(int i);

    /**
     * is expression
     * */
    boolean isExpression();

    /**
     * is expression
     * */
    ElemFeature isExpression(boolean arg);

    /**
     * get sub field
     * */
    ElemFeatureList pos();

    /**
     * get sub field
     * */
    ElemFeature pos(int pos);

    /**
     * selection
     * */
    @Override
    XDLocalSelection selection();

    /**
     * set field
     * */
    ElemFeature set(String vars, String coord);

    /**
     * set field
     * */
    ElemFeature set(String vars, String[] coord);

    /**
     * set field
     * */
    ElemFeature set(String vars, String[][] coord);

    /**
     * set modifier
     * */
    ElemFeature setModifier(boolean arg, int i);

    /**
     * get value
     * */
    String value();

    /**
     * set value
     * */
    ElemFeature value(String arg);
}

package com.zentaria.model;

/**
 * field and intRule each have a getter, a whole-array setter and an indexed setter. All setters
 * return Coeff, so calls can be chained.
 */
public interface Coeff extends ModelEntity
{
    /**
     * create feature
     * */
    CoeffFeature create(String tag);

    /**
     * feature list
     * */
    CoeffFeatureList feature();

    /**
     * get feature
     * */
    CoeffFeature feature(String tag);

    /**
     * field
     * */
    String[] field();

    /**
     * set field
     * */
    Coeff field(String[] field);

    /**
     * set field
     * */
    Coeff field(int index, String field);

    /**
     * integration rule
     * */
    String[] intRule();

    /**
     * set integration Rule
     * */
    Coeff intRule(String[] intrule);

    /**
     * set integration Rule by doing insert
     * */
    Coeff intRule(int index, String intrule);

    /**
     * The lowercase intrule methods are deprecated; use the intRule forms above.
     */
    @Deprecated
    String[] intrule();

    @Deprecated
    Coeff intrule(String[] intrule);

    @Deprecated
    Coeff intrule(int index, String intrule);
}

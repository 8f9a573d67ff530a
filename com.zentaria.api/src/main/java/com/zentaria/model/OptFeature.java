/*
 * Extends PropFeature with string getters and void setters for scale, constr, lbound, ubound and
 * comp. Because the setters return void, these writes cannot be chained. Field access remains only
 * as a deprecated getter and setter pair.
 */
package com.zentaria.model;

public interface OptFeature extends PropFeature
{
    String scale();

    String constr();

    String lbound();

    String ubound();

    @Deprecated
    void field(String field);

    @Deprecated
    String field();

    String comp();

    void comp(String script);

    void scale(String scale);

    void constr(String constrName);

    void lbound(String lbound);

    void ubound(String range);
}

/*
 * Property feature with four String settings (constr, lbound, ubound and field), each with a void
 * setter and a getter.
 */
package com.zentaria.model;

public interface OptFeature extends PropFeature {

	void constr(String arg0);

	void lbound(String arg0);

	void ubound(String arg0);

	void field(String arg0);

	String constr();

	String lbound();

	String ubound();

	String field();
}

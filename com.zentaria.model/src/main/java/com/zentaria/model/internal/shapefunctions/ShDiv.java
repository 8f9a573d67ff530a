/*
 * Declares the contract that ShDivImpl implements, with five String or String[] properties and two
 * int properties. In that implementation compnames and fieldname clear each other when set. Field
 * names come either from compnames or from fieldname joined to each in-plane frame coordinate.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

/**
 * Every property has get, set, unset and isSet; isSet separates explicit values from unset ones.
 */
public interface ShDiv extends ShapeFeature {

	String getBasename();

	void setBasename(String basename);

	void unsetBasename();

	boolean isSetBasename();

	String[] getCompnames();

	void setCompnames(String[] compnames);

	void unsetCompnames();

	boolean isSetCompnames();

	String getDofbasename();

	void setDofbasename(String dofbasename);

	void unsetDofbasename();

	boolean isSetDofbasename();

	String getDivname();

	void setDivname(String divname);

	void unsetDivname();

	boolean isSetDivname();

	String getFieldname();

	void setFieldname(String fieldname);

	void unsetFieldname();

	boolean isSetFieldname();

	/**
	 * Order and sorder take a primitive int, so null cannot be passed and unsetting is the only
	 * way to clear them.
	 */
	int getOrder();

	void setOrder(int order);

	void unsetOrder();

	boolean isSetOrder();

	int getSorder();

	void setSorder(int sorder);

	void unsetSorder();

	boolean isSetSorder();

}

package com.zentaria.model.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <p>Is the tag set noremove, norename or nodeactivate?
 *
 */
public enum ModelEntityFlags implements Enumerator {
    /**
     * Each constant carries an int value, a name and a literal. The int must equal the matching
     * *_VALUE constant below, or get(int) and getValue() will disagree.
     */
    NOREMOVE(0, "noremove", "noremove"),
    NORENAME(1, "norename", "norename"),
    NODEACTIVATE(2, "nodeactivate", "nodeactivate"),
    ;

    /**
     * These constants exist so get(int) can switch on them. Keep each one equal to the first
     * constructor argument of its flag.
     */
    public static final int NOREMOVE_VALUE = 0;
    public static final int NORENAME_VALUE = 1;
    public static final int NODEACTIVATE_VALUE = 2;

    /**
     * This array drives both string lookups and VALUES, so its order is the order callers see. A
     * new flag must be added here as well as to the enum.
     */
    private static final ModelEntityFlags[] allFlags = {
	NOREMOVE, NORENAME, NODEACTIVATE,
    };

    /**
     * <p>All <em>ModelEntityFlags</em> in a List.
     */
    public static final List<ModelEntityFlags> VALUES =
	Collections.unmodifiableList(Arrays.asList(allFlags));

    /**
     * <p>Returns ModelEntityFlags by its literal.
     *
     * @param name the ModelEntityFlags literal
     * @return the matching ModelEntityFlags or
     * <em>null</em> if no match was found.
     */
    public static ModelEntityFlags get(String name) {
	// This is a linear scan that compares the literal (via toString). A null or unknown name
	// matches nothing, so the method returns null rather than throwing.
	for (int i = 0; i < allFlags.length; ++i) {
	    ModelEntityFlags result = allFlags[i];
	    if (result.toString().equals(name)) {
		return result;
	    } // end if
	} // end for
	return null;
    } // get

    /**
     * <p>Returns ModelEntityFlags by a specific name.
     *
     * @param name the ModelEntityFlags name
     * @return the matching ModelEntityFlags or
     * <em>null</em> if no match was found.
     */
    public static ModelEntityFlags getByName(String name) {
	// This matches on the name, not the literal. Today both strings are identical, so it finds the
	// same flag as get(String), but that stops being true if they ever differ.
	for (int i = 0; i < allFlags.length; ++i) {
	    ModelEntityFlags flag = allFlags[i];
	    if (flag.getName().equals(name)) {
		return flag;
	    } // end if
	} // end for
	return null;
    } // getByName

    /**
     * <p>Returns ModelEntityFlags by an int value.
     *
     * @param value the ModelEntityFlags value.
     * @return the matching ModelEntityFlags or
     * <em>null</em> if no match was found.
     */
    public static ModelEntityFlags get(int value) {
	// Any value outside 0 to 2, including negatives, falls through to return null.
	switch (value) {
	case NOREMOVE_VALUE: return NOREMOVE;
	case NORENAME_VALUE: return NORENAME;
	case NODEACTIVATE_VALUE: return NODEACTIVATE;
	} // end switch
	return null;
    } // get

    private final int value;
    private final String name;
    private final String literal;

    ModelEntityFlags(int aValue, String aName, String aLiteral) {
	this.value = aValue;
	this.name = aName;
	this.literal = aLiteral;
    } // ModelEntityFlags

    public int getValue() {
	return this.value;
    } // getValue

    public String getName() {
	return this.name;
    } // getName

    public String getLiteral() {
	return this.literal;
    } // getLiteral

    /**
     * <p>Returns the literal value of the enumerator.
     *
     * @return the literal value of the enumerator
     */
    @Override
    public String toString() {
	// The literal is the string that get(String) matches against. Changing toString changes what
	// that lookup accepts.
	return this.literal;
    } // toString

} // enum ModelEntityFlags

/*
 * Model entity with a type, a name, frames, search settings, and source and destination
 * selections. Its setters return the Pair so calls chain, and swap takes no arguments and also
 * returns the Pair.
 */
package com.zentaria.model;

public interface Pair extends ModelEntity, SelectionContainer {

	Pair type(String arg0);

	String type();

	Pair pairName(String arg0);

	String pairName();

	Pair srcFrame(String arg0);

	String srcFrame();

	Pair dstFrame(String arg0);

	String dstFrame();

	Pair searchMethod(String arg0);

	String searchMethod();

	Pair manualDist(boolean arg0);

	boolean manualDist();

	Pair searchDist(String arg0);

	String searchDist();

	Pair swap();

	LocalSelection source();

	LocalSelection destination();

	/**
	 * opName, mphOpName and gapName each take a boolean and return a String.
	 */
	String opName(boolean arg0);

	String mphOpName(boolean arg0);

	String gapName(boolean arg0);

	/**
	 * hasAutoSelection is a query only, while manualSelection has both a chaining setter and a
	 * getter.
	 */
	boolean hasAutoSelection();

	Pair manualSelection(boolean arg0);

	boolean manualSelection();
}

package com.zentaria.nativeutil.properties;

/**
 * A check of a matrix whose headers are coordinates and names; subclasses describe them.
 */
public class CombinedIndexDomain extends PropValidator {

	protected final int coordCount;
	protected final int nameCount;

	public CombinedIndexDomain(int coordCount, int nameCount) {
		this.coordCount = coordCount;
		this.nameCount = nameCount;
	}
}

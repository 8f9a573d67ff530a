/*
 * Declares one method that attaches a solution, passed as a long value.
 */
package com.zentaria.model.dbimodel;

public interface ISolutionOwner {

	public void attachSolution(long sol);
}

/*
 * A solver sequence list that adds nothing to its inherited external implementation.
 */
package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalSolverSequenceList;

public class SimpleSolverSequenceList extends ExternalSolverSequenceList
{
}

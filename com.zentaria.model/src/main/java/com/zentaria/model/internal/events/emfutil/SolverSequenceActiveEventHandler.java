/*
 * When a solver sequence is active, clears the NODEACTIVATE and NOREMOVE flags on every other
 * sequence of its study and deactivates each of them.
 */
package com.zentaria.model.internal.events.emfutil;

import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.SolverSequence;

public class SolverSequenceActiveEventHandler {

	/**
	 * Re-entry guard: a handleActive call made while the loop runs, such as from inside
	 * active(false), returns at once, and the finally block resets the flag even if a call throws.
	 */
	private static boolean handling = false;
	
	public static void handleActive(SolverSequence solsn) {
		if ((!solsn.isActiveFlag()) || (solsn.getStudy() == null) || handling) return;
		
		try {
			handling = true;
			for (SolverSequence solsn2 : solsn.getStudy().getSolvers()) {
				if (solsn2.equals(solsn)) continue;
				solsn2.getEntityFlags().remove(ModelEntityFlags.NODEACTIVATE.getLiteral());
				solsn2.getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
				solsn2.active(false);
			}
		} finally {
			handling = false;
		}
	}
}

package com.zentaria.core.probe;

/**
 * The probes' view of the tables they write to.
 */
public final class ProbeOperation {

	private ProbeOperation() {
	}

	/**
	 * The kinds of table that probes use; the probe tag of such a table begins with the kind: a
	 * batch sweep clears a "probe..." table before each of its points and gives an "excluded..."
	 * one no rows. The table that a probe makes is tagged with the probe's tag, then with the solver
	 * sequence whose rows it holds, so that a sweep's rows accumulate in it.
	 */
	public enum tableType {
		PROBE("probe"), EXCLUDED("excluded");

		private final String prefix;

		tableType(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public String toString() {
			return prefix;
		}
	}
}

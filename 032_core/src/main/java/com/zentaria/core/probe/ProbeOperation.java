package com.zentaria.core.probe;

/**
 * The probes' view of the tables they write to.
 */
public final class ProbeOperation {

	private ProbeOperation() {
	}

	/**
	 * The kinds of table that probes use; the probe tag of such a table begins with the kind,
	 * e.g. "probe/..." for a table that probes fill, "excluded/..." for one they do not.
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

package com.zentaria.util.classes;

import java.util.logging.Logger;

/**
 * Receives the output lines of a managed process; this one logs them.
 */
public class ProcessListener {

	private static final Logger LOG = Logger.getLogger("com.zentaria.process");

	public ProcessListener() {
	}

	public void output(String line) {
		LOG.info(line);
	}
}

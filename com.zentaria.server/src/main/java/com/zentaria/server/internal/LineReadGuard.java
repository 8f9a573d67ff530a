package com.zentaria.server.internal;

/**
 * Hides a secret line while {@link LineReader} reads it from the console: until {@link #finish}, it writes
 * the prompt again over what is typed.
 */
class LineReadGuard implements Runnable {

	private final String prompt;
	private volatile boolean running = true;

	LineReadGuard(String prompt) {
		this.prompt = prompt;
	}

	public void run() {
		while (running) {
			System.out.print("\r" + prompt + " \r" + prompt);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void finish() {
		running = false;
	}
}

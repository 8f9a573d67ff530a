package com.zentaria.util.interfaces;

/** The session a client talks to: runs work on its dispatch thread. */
public interface SessionInfo {

	void invokeLater(Runnable r);
}

package com.zentaria.nativemph.xmesh;

/**
 * Asked by a solution whether and where it may write recovery data.
 */
public interface RecoveryCallbacks {

	boolean isOwner(Object handle);

	String getRecoveryDir();

	boolean isRecoveryAllowed();
}

/*
 * Declares a persisted object that reports whether it is encrypted and stores an int encryption
 * key.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

public interface EncryptAttributes extends CDOObject {
	boolean isEncrypted();

	void setEncryptionKey(int i);

	int getEncryptionKey();
}

/*
 * Declares a read-only encryption flag and an integer key for implementing types.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.PureInterface
public interface EncryptAttributes {

  public boolean isEncrypted();

  public int getEncryptionKey();
}

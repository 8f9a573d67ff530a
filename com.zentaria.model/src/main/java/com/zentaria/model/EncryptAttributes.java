package com.zentaria.model;

/** 
 * Marks an entity with encryptable attributes.  
 */
public interface EncryptAttributes  {
}

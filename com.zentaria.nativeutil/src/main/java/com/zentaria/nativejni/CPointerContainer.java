/*
 * Marks the owner, other than an FlNativeObject, that a CPointer records.
 */
package com.zentaria.nativejni;

public interface CPointerContainer {
}

package com.zentaria.nativemph.binary;

/**
 * Marks a native resource whose stored data is replaced, not kept, when it is bound again.
 */
public interface ReplaceableBinaryResource {
}

/*
 * Savepoint mesh sequence that reports its binary path.
 */
package com.zentaria.model.savepoint.interfaces;

public interface ISpMeshSequence extends IMeshSequence {

    String spGetBinaryPath();
}

/*
 * Declares paired accessors for a save-point directory string, a recovery directory string and a
 * save-point key, plus a tag and a local-model flag.
 */
package com.zentaria.model.util;

public interface IRecoverySavePointHolder {
    void setSavePointDirGen(String dirGen);

    String getSavePointDirGen();

    void setRecoveryDirGen(String dirGen);

    String getRecoveryDirGen();

    String tag();

    boolean isExplicitlyLocalModel();

    void setSavePointKey(String key);

    String getSavePointKey();
}

package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

import java.util.List;

/**
 * Design feature deals with data stored in binary format.
 * 
 */
public interface DesignEntity
        extends PropFeature {

    List<byte[]> getClassByteCode();

    void setClassByteCode(List<byte[]> bytes);

    List<String> getClassNames();

    void setClassNames(List<String> bytes);

    /**
     * Flags the entity as modified without changing any data.
     */
    void touch();

    /**
     * Removes a single property, named by its key.
     */
    public void clearProperty(String key);
}

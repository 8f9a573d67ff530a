/*
 * Contract for a builder feature that stores compiled class data next to its properties. It holds
 * a list of class byte arrays with a parallel list of class names, a single byte array,
 * string-keyed attributes, a file list, and validity, error and status flags, all layered on
 * PropFeature.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IApplicationOperation;

import java.util.List;

public interface AppBuilderFeature
        extends PropFeature {

    List<byte[]> getClassByteCode();

    void setClassByteCode(List<byte[]> bytes);

    List<String> getClassNames();

    void setClassNames(List<String> bytes);

    void touch();

    @Override
    void setValid(boolean valid);

    boolean hasError();

    void setErrorStatus(boolean valid);

    @Override
    IApplicationOperation getOperation();

    /**
     * Return the status of this feature.
     */
    FEATURE_STATUS getStatus();

    void setStatus(FEATURE_STATUS status);

    byte[] getByteCode();

    void setByteCode(byte[] arr);

    /**
     * getAttribute takes only the key, so the transform flag given here does not form part of the
     * lookup.
     */
    void setAttribute(String key, Object value, boolean transform);

    Object getAttribute(String key);

    FileResourceList<? extends FileResource> getFileList();

    boolean isLocalized();
}

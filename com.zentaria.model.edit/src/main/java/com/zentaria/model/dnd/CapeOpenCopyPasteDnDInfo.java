/*
 * Inherits the function-feature rules but never offers Duplicate or Copy, so only the inherited
 * paste and move behaviour remains.
 */
package com.zentaria.model.dnd;

import org.eclipse.emf.common.notify.AdapterFactory;

public class CapeOpenCopyPasteDnDInfo extends FunctionFeatureCopyPasteDnDInfo {

    public CapeOpenCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public boolean addDuplicateMenuItem(Object object) {
        return false;
    }

    @Override
    public boolean addCopyMenuItem(Object object) {
        return false;
    }
}

/*
 * Wraps a database-model IPlotAndImageExport with no base class. It gives permission-checked
 * access to the entity image and takes its equality, hash code and text from the delegate.
 */
package com.zentaria.model.impl;

import com.zentaria.model.IPlotAndImageExport;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link IPlotAndImageExport}
 */
public class IPlotAndImageExportImpl implements IPlotAndImageExport {
    private com.zentaria.model.dbimodel.IPlotAndImageExport internal;
    protected IPlotAndImageExportImpl(com.zentaria.model.dbimodel.IPlotAndImageExport internal) {
        this.internal = internal;
    }

    @Override
    public ModelEntityImage image() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<ModelEntityImage>() {
                @Override public ModelEntityImage run() {
                    // The delegate's image is passed through returnObject and cast to
                    // ModelEntityImage; the permission check has already run outside the
                    // privileged block.
                    return (ModelEntityImage)ExternalUtil.returnObject(internal.image(), false);
                }
            }
        );
    }

    @Override
    public boolean equals(Object obj) {
        // Checks and casts to this class, so another IPlotAndImageExport implementation gives
        // false.
        if (obj instanceof IPlotAndImageExportImpl) {
            return internal.equals(((IPlotAndImageExportImpl)obj).internal);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: both use only the delegate, so wrappers that are equal report the same
        // hash.
        return internal.hashCode();
    }

    @Override
    public String toString() {
        // Called directly, with no permission check or doPrivileged, unlike image().
        return internal.toString();
    }
}

/*
 * Wraps a dbimodel selection feature for client code, adding a visibility setter and getter to the
 * selection wrapper it extends. Both show methods first call CsPermission.checkPermission with
 * MODEL_ACCESS, then make the internal call inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomObjectSelectionFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomObjectSelectionFeatureImpl extends GeomObjectSelectionImpl implements GeomObjectSelectionFeature {

    private com.zentaria.model.dbimodel.GeomObjectSelectionFeature internal;

    protected GeomObjectSelectionFeatureImpl(com.zentaria.model.dbimodel.GeomObjectSelectionFeature internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Setter form: passes visible to internal.show and returns this wrapper when the internal call
     * returns its own receiver, so show(true) can be chained; any other returned object goes
     * through ExternalUtil.returnObject.
     */
    public GeomObjectSelectionFeature show(final boolean visible) {
        final boolean visibleCopy = visible;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectSelectionFeature result = (GeomObjectSelectionFeature) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectSelectionFeature run() {
                    return invoke();
                }

                public GeomObjectSelectionFeature invoke() {
                    com.zentaria.model.dbimodel.GeomObjectSelectionFeature o = internal.show(visibleCopy);
                    return (o == internal ? GeomObjectSelectionFeatureImpl.this
                        : (GeomObjectSelectionFeature) ExternalUtil.returnObject(o, false));
                }

            });

        return result;
    }

    public boolean show() {
        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        // Getter form: the internal boolean is boxed to Boolean inside the action and unboxed
        // after doPrivileged returns, so the unboxing cannot meet a null.
        final boolean result = ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {

            @Override
            public Boolean run() {
                return invoke();
            }

            public Boolean invoke() {
                boolean o = internal.show();
                return o;
            }

        })).booleanValue();

        return result;
    }

}

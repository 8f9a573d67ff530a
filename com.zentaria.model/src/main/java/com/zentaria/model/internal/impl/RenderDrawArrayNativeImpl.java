/*
 * An EMF list entity whose items are RenderDrawNative objects, held in a map keyed by string and
 * typed by the RenderDrawNative class that getListType reports. Its getOwnModel returns a fixed
 * name instead of an owning feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.RenderDrawArrayNative;
import com.zentaria.model.internal.RenderDrawNative;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the native array of rendered view objects..
 *
 *
 */
public class RenderDrawArrayNativeImpl extends GenericModelEntityListImpl<RenderDrawNative> implements RenderDrawArrayNative {

    protected RenderDrawArrayNativeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.RENDER_DRAW_ARRAY_NATIVE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EMap<String, RenderDrawNative> getObjects() {
        // The cast is unchecked; the map is assumed to hold only string keys and RenderDrawNative
        // values.
        return (EMap<String, RenderDrawNative>)eGet(ModelPackage.Literals.RENDER_DRAW_ARRAY_NATIVE__OBJECTS, true);
    }

    @Override
    public EClass getListType() {
        return ModelPackage.eINSTANCE.getRenderDrawNative();
    }
    
    protected String getOwnModel() {
        return "RenderDrawArrayNative";
    }

}

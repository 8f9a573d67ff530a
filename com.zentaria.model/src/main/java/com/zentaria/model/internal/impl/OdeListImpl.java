/*
 * Holds named Ode entities in an EMF map and passes reset copying down to each one. createReset
 * runs the common list reset, then for every Ode not derived from another it finds or creates the
 * same-tagged Ode in the target list and lets that Ode copy itself onto it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.internal.OdeList;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class OdeListImpl extends GenericModelEntityListImpl<Ode> implements OdeList {
    @Override
	protected String getOwnModel() {
        return "OdeList"; //$NON-NLS-1$
    }

    protected OdeListImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.ODE_LIST;
    }

    @Override
	public EMap<String, Ode> getObjects() {
        return (EMap<String, Ode>)eGet(ModelPackage.Literals.ODE_LIST__OBJECTS, true);
    }

    public void createReset(OdeList newElList, boolean reset) {
       createResetCommon(newElList, reset);
        // reset all child features
        for (Ode feature : this) {
            // Derived entries are skipped, so only Ode entities without a derivedFrom source are
            // carried across.
            if (feature.getDerivedFrom() != null)
                continue;

            Ode newFeature = null;
            // An existing same-tag entry is reused; create runs only when none exists or get
            // returned null.
            if (newElList.hasTag(feature.tag()))
                newFeature = newElList.get(feature.tag());
            if (newFeature == null)
                newFeature = newElList.create(feature.tag());
            feature.createReset(newFeature, reset);
        }
    }

    @Override
    public EClass getListType() {
        return ModelPackage.eINSTANCE.getOde();
    }
}

/*
 * Keeps the CoeffFeature entries of a Coeff, keyed by tag, and carries them over to another list
 * in createReset. After the common reset, each feature not derived from another is matched by tag
 * in the target list, which is created there if missing, and then resets it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.CoeffFeature;
import com.zentaria.model.internal.CoeffFeatureList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class CoeffFeatureListImpl extends GenericModelEntityListImpl<CoeffFeature> implements CoeffFeatureList
{
    protected CoeffFeatureListImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.COEFF_FEATURE_LIST;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EMap<String, CoeffFeature> getObjects()
    {
        return (EMap<String, CoeffFeature>)eGet(ModelPackage.Literals.COEFF_FEATURE_LIST__OBJECTS, true);
    }

    public void createReset(CoeffFeatureList allNewEnt, boolean allchange)
    {
        createResetCommon(allNewEnt, allchange);

        // Derived features are skipped, so only features without a source update the target list.
        for (CoeffFeature feature : this)
        {
            // only consider features which are not created from another feature
            if (feature.getDerivedFrom() != null)
                continue;
            CoeffFeature fNew = allNewEnt.hasTag(feature.tag()) ?
                allNewEnt.get(feature.tag()) : null;
            // A missing target feature is created and then passed to
            // createReset.
            if (fNew == null)
                fNew = allNewEnt.create(feature.tag());
            // allchange is passed through unchanged, so each feature decides what to copy.
            feature.createReset(fNew, allchange);
        }
    }

    @Override
    public EClass getListType()
    {
        // Entries of this list are typed as CoeffFeature in the EMF package.
        return ModelPackage.eINSTANCE.getCoeffFeature();
    }

    @Override
    protected String getOwnModel() {
        return "CoeffFeatureList";
    }
}

/*
 * Defines the feature set of the piezoelectric multiphysics mode. It adds one PiezoelectricPhysics
 * feature and gives a domain type ID only to full-dimension domains. Its quantity filter hides the
 * electric potential. modifyFeatures edits the feature list in place, dropping every feature named
 * PhysicsDB.Res.w and appending a PeriodicConstraint.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.defs.QuantityFilter;
import com.zentaria.mems.piezoelectric.PeriodicConstraint;
import com.zentaria.mems.piezoelectric.PiezoelectricPhysics;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.physics.util.PiezoDB;
import com.zentaria.solid.features.sme.StructuralQuantityFilter;

import java.util.List;

public class PiezoPhysicsDefinition extends MultiphysicsFeatures {
    @Override
    protected void addFeatures(@SuppressWarnings("rawtypes") List fm_list, MultiphysicsMode mmode) {
        fm_list.add( new PiezoelectricPhysics(mmode));
    }

    @Override
    protected String[] getDomainTypeIds(MultiphysicsMode mmode, DomainType domType, int selection) {
        DomainClassifier domTypes = mmode.getDomainClassifier();

        // Only a selection equal to the top space dimension that classifies as DOMAIN gets the z
        // ID; boundaries and lower entities fall through to null, meaning the type does not apply.
        if (selection == mmode.getSDimMax() &&
            domTypes.isOfType(domType, DomainType.DOMAIN, selection)) {
            return new String[] { PiezoDB.Res.z.name() };
        }

        return null;
    }

    @Override
    protected QuantityFilter createQuantityFilter(ApplMode applMode) {
        return new StructuralQuantityFilter(applMode){
            public boolean accepts(IPhysicalQuantity phyQ) {
                // This override replaces the parent's test outright: any quantity is accepted
                // unless it carries the electric potential ID.
                if (phyQ.hasSameID(PhysicalQuantityID.ELECTRICPOTENTIAL)) {
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    protected void modifyFeatures(@SuppressWarnings("rawtypes") List collection, MultiphysicsMode mmode) {

        for (int i = 0; i<collection.size(); i++)
        {
            if (((ApplFeature)collection.get(i)).getName().equals(PhysicsDB.Res.w.name()))
            {
                collection.remove(i);
                // Stepping i back after a removal stops the element that slid into slot i from
                // being skipped, so adjacent matches are all removed.
                i--;
            }
        }

        // The constraint is appended once after the loop, however many features were removed, none
        // included.
        collection.add(new PeriodicConstraint(mmode));
    }
}

/*
 * Builds the list of features the shell mode offers, installs the displacement hook for the mode,
 * and picks default features for new domains and boundaries. Features are collected into a Vector
 * in a fixed order and returned as an array. The dimension-2 symmetry features are added only when
 * the mode has three space dimensions. Defaults are au on shell-dimension domains when that
 * dimension is also the mode's largest, and aM on exterior boundaries one dimension below. Every
 * other case returns null.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.hook.ApplModeHook;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.sme.modes.shell.features.LoadFeature;
import com.zentaria.sme.modes.shell.features.ShellDisplacement;
import com.zentaria.sme.modes.shell.features.ShellDisplacementAlt;
import com.zentaria.sme.modes.shell.features.ShellDisplacementFeature;
import com.zentaria.sme.modes.shell.features.ShellDisplacementFeature2;
import com.zentaria.sme.modes.shell.features.ShellDisplacementHook;
import com.zentaria.sme.modes.shell.features.ShellDomainFeature;
import com.zentaria.sme.modes.shell.features.ShellFeature;
import com.zentaria.sme.modes.shell.features.ShellFeatureBase;
import com.zentaria.sme.modes.shell.features.ShellFeatureSelection;
import com.zentaria.sme.modes.shell.features.ShellLayer;
import com.zentaria.sme.modes.shell.features.ShellLoadFeature;
import com.zentaria.sme.modes.shell.features.ShellSymmetry;
import com.zentaria.sme.modes.shell.physics.ShellPhysicsInterface;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;

import java.util.Vector;

public class ShellModeDefinition extends FeatureFactory {

    protected ApplFeature[] createFeatures(ApplMode applMode) {
        // The insertion order here is the order of the returned array.
        Vector features = new Vector();
        features.add(new ShellPhysicsInterface(applMode));
        features.add(new ShellFeatureSelection(applMode));
        features.add(new ShellFeature(applMode));
        features.add(new ShellDisplacement(applMode, SolidDB.Res.az, PhysicalQuantityID.DISPLACEMENT, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT));
        features.add(new ShellDisplacementAlt(applMode, SolidDB.Res.cl, new IPhysicalQuantity[]{PhysicalQuantityID.DISPLACEMENT}));
        features.add(new ShellDisplacementAlt(applMode, SolidDB.Res.bQ, new IPhysicalQuantity[]{PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT}));
        // Indices 0, 1 and 2 give three separate ShellDisplacementFeature2 instances.
        features.add(new ShellDisplacementFeature2(applMode, 0));
        features.add(new ShellDisplacementFeature2(applMode, 1));
        features.add(new ShellDisplacementFeature2(applMode, 2));
        features.add(new ShellFeatureBase(applMode, 1));
        features.add(new ShellFeatureBase(applMode, 2));
        features.add(new ShellDisplacementFeature(applMode, 1));
        features.add(new ShellDisplacementFeature(applMode, 2));
        // Dimension-2 symmetry exists only in 3D models. Each dimension gets a pair of symmetry
        // features, built with false and with true.
        if(applMode.getNSDims() == 3) {
            features.add(new ShellSymmetry(applMode, false, 2));
            features.add(new ShellSymmetry(applMode, true, 2));
        }

        features.add(new ShellSymmetry(applMode, false, 1));
        features.add(new ShellSymmetry(applMode, true, 1));
        features.add(new ShellLoadFeature(applMode, LoadFeature.L_TYPE.BODY));
        features.add(new ShellLoadFeature(applMode, LoadFeature.L_TYPE.FACE));
        features.add(new ShellLoadFeature(applMode, LoadFeature.L_TYPE.EDGE));
        features.add(new ShellLoadFeature(applMode, LoadFeature.L_TYPE.POINT));

        int index;
        // Adds ShellLayer for indices 0, 1 and 2. The next loop reuses index and adds
        // ShellDomainFeature for 1 and 2 only.
        for(index = 0; index < 3; ++index) {
            features.add(new ShellLayer(applMode, index));
        }

        for(index = 1; index < 3; ++index) {
            features.add(new ShellDomainFeature(applMode, index));
        }

        // In a 3D model the array holds 26 features, in any other model 24.
        return (ApplFeature[])features.toArray(new ApplFeature[0]);
    }

    protected ApplModeHook createHook(ApplMode applMode) {
        // Each call returns a new hook bound to the given mode.
        return new ShellDisplacementHook(applMode);
    }

    // Default features on the shell's own dimension and on the dimension below it
    protected String[] getDefaultFeatures(ApplMode applMode, DomainType type, int dim) {
        DomainClassifier classifier = applMode.getDomainClassifier();
        // Example: if shellDim() is 2 and the mode's largest dimension is 2, a domain of dimension
        // 2 gets au and an exterior boundary of dimension 1 gets aM. If the largest dimension were
        // 3, dimension-2 domains would get nothing.
        if(dim == SolidModeUtil.shellDim() && dim == applMode.getSDimMax() && classifier.matches(type, DomainType.DOMAIN, dim)) {
            return new String[]{SolidDB.Res.au.name()};
        } else if(dim == SolidModeUtil.shellDim() - 1 && classifier.matches(type, DomainType.EXTERIOR_BOUNDARY, dim)) {
            return new String[]{SolidDB.Res.aM.name()};
        } else {
            return null;
        }
    }
}

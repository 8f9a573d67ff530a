/*
 * Registers this module's built-in interfaces with the application framework. Every AcdcApplModeID
 * constant is registered, and createBuiltIn maps each one to a new instance of a mode class. The
 * provider also adds the ElectricInductionCurrents identifier to physics and study link lists. Its
 * description is built from the AC/DC licence tag, and its package prefix is fixed.
 */
package com.zentaria.acdc.util;

import com.zentaria.acdc.magnetics.ConductiveMediaMode;
import com.zentaria.acdc.magnetics.ElectroQuasistaticsMode;
import com.zentaria.acdc.magnetics.InductionCurrentsApplMode;
import com.zentaria.acdc.magnetics.InductionCurrentsMode;
import com.zentaria.acdc.magnetics.InductionHeatingMultiphysics;
import com.zentaria.acdc.magnetics.MagneticFieldsApplMode;
import com.zentaria.acdc.magnetics.NoCurrentsApplMode;
import com.zentaria.applapi.AbstractApplModeCreatorProvider;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.List;

public class AcdcApplModeCreator
extends AbstractApplModeCreatorProvider
{
    protected ApplModeID[] registerBuiltInApplModeIDs() {
        return AcdcApplModeID.values();
    }

    /**
     * The cast means that any other ApplModeID implementation throws ClassCastException here. Each
     * call builds a fresh object. The final null is reached only by an ID with no case, and each
     * of the seven current constants has one.
     */
    protected IApplMode createBuiltIn(ApplModeID acdcModeID) {
        AcdcApplModeID acdcID = (AcdcApplModeID)acdcModeID;
        switch (acdcID) {
            case Electrostatics: {
                return new MagneticFieldsApplMode();
            }
            case ElectroQuasistatics: {
                return new ElectroQuasistaticsMode();
            }
            case ConductiveMedia: {
                return new ConductiveMediaMode();
            }
            case InductionCurrents: {
                return new InductionCurrentsMode();
            }
            case ConductiveMediaShell: {
                return new InductionCurrentsApplMode();
            }
            case MagnetostaticsNoCurrents: {
                return new NoCurrentsApplMode();
            }
            case ElectricInductionCurrents: {
                return new InductionHeatingMultiphysics();
            }
        }
        return null;
    }

    /**
     * The method is empty, so this provider ignores mode additions and removals.
     */
    public void update(List<ApplModeID> removedModes, List<ApplModeID> addedModes) {
    }

    /**
     * The leading "#" is joined to the product tag of the AC/DC licence.
     */
    public String getProviderDescription() {
        return "#" + LicenseType.ACDC.getProductTag();
    }

    /**
     * This returns a fixed string that matches the module's package root.
     */
    protected String getPackagePrefix() {
        return "com.zentaria.acdc";
    }

	@Override
    public String[] getIdentifiers(LnkConstrPropContainer.LINK_TYPE linkType) {
        String[] ids = super.getIdentifiers(linkType);
        // Physics and study links get the result of combining the parent identifiers with the
        // ElectricInductionCurrents ID; every other type gets the parent list unchanged.
        switch (linkType) {
            case PHYSICS:
            case STUDY: {
                // ArrayUtil.combine receives the parent identifiers and a one-element array
                // holding "ElectricInductionCurrents", the value from getID.
                return ArrayUtil.combine(ids, new String[]{ AcdcApplModeID.ElectricInductionCurrents.getID()});
            }
        }
        return ids;
    }
}

/*
 * Describes a mode available in all six dimension types, from 0D through 3D plus both axisymmetric
 * types. It uses the spatial frame by default and builds its parts through a SensitivityFactory.
 * It accepts every ComAnalysisID value as an analysis type, yet contributes no feature makers, no
 * variable makers and no license requirements, so all of its content comes from the factory.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class AllDimensionMode extends ApplMode {

    protected ApplModeFactory getApplModeFactory() {
        // A new factory instance is returned on every call.
        return new SensitivityFactory();
    }

    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    public SDimType[] supportedSDim() {
        return new SDimType[] { SDimType.ZEROD, SDimType.ONED, SDimType.TWOD, SDimType.THREED, SDimType.AXI1D,
                SDimType.AXI2D };
    }

    public boolean hasSelection() {
        return false;
    }

    public AnalysisID[] getValidAnalysisTypes() {
        return ComAnalysisID.values();
    }

    public FeatureMaker[] getFeatureMakers() throws FlException {
        return new FeatureMaker[] {};
    }

    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[] {};
    }
    
    /**
     * An empty array is returned for every analysis and dimension pair, so no license is demanded.
     */
    protected LicenseType[] licenseRequirements(AnalysisID aid, SDimType sdt) {
        return new LicenseType[0];
    }
    
}

/*
 * Enumerates the acoustics application mode IDs, each with a fixed description string.
 */
package com.zentaria.aco.util;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

public enum AcoApplModeID implements ApplModeID {
    /**
     * The constant name, not this string, is what getID returns, so renaming a constant changes
     * the ID.
     */
    Aeroacoustics("Aeroacoustics_frequency_domain"),
    AeroacousticsFlow("Aeroacoustics_with_flow_frequency_domain"),
    PressureAcoustics("Pressure_Acoustics_frequency_domain"),
    TransientAeroacoustics("Aeroacoustics_transient"),
    TransientAeroacousticsFlow("Aeroacoustics_with_flow_transient"),
    TransientPressureAcoustics("Pressure_Acoustics_transient"),
    BoundaryModeAeroacoustics("Boundary_Mode_Aeroacoustics"),
    BoundaryModeAcoustics("Boundary_Mode_Acoustics"),
    CompressiblePotentialFlow("Compressible_potential_flow"),
    ThermoacousticsSinglePhysics("Thermoacoustics_frequency_domain");

    private String descr;

    AcoApplModeID(String descr) {
        this.descr = descr;
    }

    public String getDescr() {
        return descr;
    }

    public String getID() {
        return name();
    }

    /**
     * The remaining hooks return false or null, so the platform gets no icon, GUI ID, default
     * identifier, supported dimensions, license matrix or containing physics from these IDs.
     */
    public boolean madeByPhysicsInterfaceBuilder() {
        return false;
    }

    public String getIcon() {
        return null;
    }

    public String getCustomizedGuiID() {
        return null;
    }

    public String getDefaultIdentifier() {
        return null;
    }

    public SDimType[] getSupportedSDim() {
        return null;
    }

    public LicenseType[][] getLicenseRequirements(SDimType sDim) {
        return null;
    }

    public String[] getContainingPhysicsIDs() {
        return null;
    }
}

/*
 * Registers the ten acoustics mode IDs with the platform and builds a fresh ApplMode for a given
 * ID. The switch pairs each constant with one mode class, so a new constant needs a case here to
 * be creatable.
 */
package com.zentaria.aco.util;

import com.zentaria.aco.acoustics.AcousticMultiphysicsMode;
import com.zentaria.aco.acoustics.AcousticPhysicsInterface;
import com.zentaria.aco.acoustics.AcousticsFrequencyMode;
import com.zentaria.aco.acoustics.AcousticsInterface;
import com.zentaria.aco.acoustics.AcousticsModeBase;
import com.zentaria.aco.acoustics.AcousticsTransientMode;
import com.zentaria.aco.acoustics.BoundaryModeAcousticsApplMode;
import com.zentaria.aco.acoustics.FrequencyDomainMode;
import com.zentaria.aco.acoustics.TransientAeroacousticsMode;
import com.zentaria.aco.thermoacoustics.ThermoacousticsApplMode;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;

import java.util.List;

public class AcoApplModeCreator implements IApplModeCreator {

    /**
     * The requested type is ignored, and all ten constants are returned in declaration order.
     */
    public ApplModeID[] registerApplModeIDs(TYPE type) {
       return AcoApplModeID.values();
    }

    public ApplMode create(ApplModeID id) {
        // An ID of another enum type fails the cast with ClassCastException, and a null ID fails
        // the switch with NullPointerException.
        switch((AcoApplModeID)id) {
            case Aeroacoustics:
                return new FrequencyDomainMode();
            case AeroacousticsFlow:
                return new AcousticMultiphysicsMode();
            case PressureAcoustics:
                return new AcousticsModeBase();
            case TransientAeroacoustics:
                return new AcousticPhysicsInterface();
            case TransientAeroacousticsFlow:
                return new TransientAeroacousticsMode();
            case TransientPressureAcoustics:
                return new AcousticsTransientMode();
            case BoundaryModeAeroacoustics:
                return new AcousticsFrequencyMode();
            case BoundaryModeAcoustics:
                return new BoundaryModeAcousticsApplMode();
            case CompressiblePotentialFlow:
                return new AcousticsInterface();
            case ThermoacousticsSinglePhysics:
                return new ThermoacousticsApplMode();
        }
        // Every constant has a case, so this line only satisfies the compiler and is reached only
        // by a constant with no case.
        return null;
    }

    /**
     * The body is empty, so neither list is changed.
     */
    public void update( List<ApplModeID> acoDeprecated,  List<ApplModeID> acoDefault ) {
        
    }
}

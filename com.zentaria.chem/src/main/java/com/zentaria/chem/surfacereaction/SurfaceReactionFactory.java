package com.zentaria.chem.surfacereaction;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

import java.util.Set;

/**
 * 
 * Creates the mode name, the fields, the variable, settings and result factories
 * and the default studies of the surface reaction interface.
 *
 */
public class SurfaceReactionFactory extends ApplModeFactory
{
    @Override
    protected FeatureFactory createVariableFactory(ApplMode m) { return new SurfaceReactionFeatures(); }
    @Override
    protected PropertyMaker createSettingsFactory(ApplMode m) { return new SurfaceReactionDefaults(); }
    @Override
    protected String getModeName() { return "chsr"; }
    @Override
    protected IApplField[] createApplFields(ApplMode m)
    {
        // The surface field "cs" has no name suffix, while the bulk field below uses "b", which
        // keeps their component names apart.
        ApplField f = new ApplField(m.getModelApplMode(), "cs",
                "Surface_concentration", PhysicalQuantityID.SURFACECONCENTRATION, "", 0);
        f.setCountLabel("Number_of_surface_species");
        
        ApplField f2 = new ApplField(m.getModelApplMode(), "cb",
                "Bulk_concentration", PhysicalQuantityID.CONCENTRATION, "b", 0)
        {
            @Override
            public String[] makeDefaultCompNames(String defaultScope, Set<String> namesToAvoid)
            {
                return makeNewCompNames(defaultScope, new String [] {}, 0, namesToAvoid);
            }
        };
        f2.setCountLabel("Number_of_bulk_species");

        // The order sets field order: surface concentration first, then bulk concentration.
        return new ApplField [] {f, f2};
    }

    @Override
    protected PostInfoMaker createResultFactory(ApplMode m)
    {
        return new SurfaceReactionResults();
    }

    /**
     * Returns the studies of the chsr interface, with the frequency domain study added.
     */
    @Override
    protected IPhysicsStudies createStudies(ApplMode m) {
    	PhysicsStudies s = new PhysicsStudies(m);

    	// Frequency domain is added on top of the studies PhysicsStudies gives by default.
    	s.addStudy(ComAnalysisID.Frequency.id());
    	return s;
    }
    /**
     * Returns the dimension of the chsr boundaries, one less than the number of space dimensions.
     */
    @Override
    protected int getBoundaryDimension(ApplMode m) 
    { 
    	// Example: a 3D model gives boundary dimension 2, and a 1D model gives 0.
    	return m.getNSDims()-1;
    }
}

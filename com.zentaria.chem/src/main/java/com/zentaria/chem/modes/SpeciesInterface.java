/*
 * Wires the diluted species interface together. It supplies DilutedSpeciesMode as the physics
 * features, MassTransportVariables as equation settings and SpeciesDefaultSettings as default
 * settings. It also creates a single concentration field, takes its spatial dimension from the
 * mode, and sets up the study list with frequency analysis added.
 */
package com.zentaria.chem.modes;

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
import com.zentaria.transport.features.species.SpeciesDefaultSettings;

public class SpeciesInterface extends ApplModeFactory
{
    @Override
    protected FeatureFactory createPhysicsMode(final ApplMode app) {
        return new DilutedSpeciesMode();
    }
    
    @Override
    protected PropertyMaker createEquationSettings(final ApplMode app) {
        return new MassTransportVariables();
    }
    
    @Override
    protected String getShortName() {
        return "chpm";
    }
    
    @Override
    protected IApplField[] createFields(final ApplMode app) {
        // The one concentration field is created with 1 as its third argument, and its description
        // labels it as the number of species.
        final ApplField field = new ApplField(app.getModelApplMode(), PhysicalQuantityID.CONCENTRATION, 1);
        field.setDescr("Number_of_species");
        return new IApplField[] { field };
    }
    
    @Override
    protected PostInfoMaker createDefaultSettings(final ApplMode app) {
        return new SpeciesDefaultSettings();
    }
    
    @Override
    protected int getSpatialDimension(final ApplMode app) {
        // The interface's spatial dimension is taken from the application mode's getNSDims.
        return app.getNSDims();
    }
    
    @Override
    protected IPhysicsStudies getStudies(final ApplMode app) {
        final PhysicsStudies studies = new PhysicsStudies(app);
        // Frequency analysis is added to the studies object built for app.
        studies.addAnalysis(ComAnalysisID.Frequency.id());
        return studies;
    }
}

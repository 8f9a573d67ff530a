package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ContributingFeature;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.structural.SolidEquations;
import com.zentaria.solid.util.SolidDB;

/**
 * A material model of a structural interface's domains, which takes the place of the domain
 * feature of the given name there: the model of the solid material is a setting (linear elastic
 * unless a subclass allows others), the material's other parameters come from the property
 * definitions a subclass gives, its variables from its contributions, and it shows the equation of
 * motion.
 */
public abstract class MaterialModelFeature extends ContributingFeature {

    private final String domainFeature;

    protected MaterialModelFeature(ResourceDataBase name, ApplMode mode, String domainFeature) {
        super(name.name(), name.descr(), name.shortName(), mode);
        this.domainFeature = domainFeature;
    }

    /** The definitions of the material's parameters besides the material model. */
    protected ResourceRegistrar[] createPropertyDefinitions() {
        return new ResourceRegistrar[0];
    }

    @Override
    protected ResourceRegistrar[] getPropertyDefinitions() {
        return createPropertyDefinitions();
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        setup.addProperty(SolidDB.Res.ak.name(), SolidDB.Res.ak.descr());
    }

    /** The values the material's settings allow: the linear elastic material model. */
    @Override
    public void defineAllowedValues(FeatureSetup setup, ApplMode mode) {
        setup.setAllowedValues(SolidDB.Res.ak.name(), new String[][] { { SolidDB.Res.bO.name() }, { SolidDB.Res.bO.descr() } });
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        setup.setDefault(SolidDB.Res.ak.name(), SolidDB.Res.bO.name());
    }

    /** The interface's domains. */
    @Override
    public int[] getSpaceDimensions(ApplMode mode, int sdim) {
        return new int[] { mode.getSDimMax() };
    }

    @Override
    public String[] getOverwrites(IApplMode mode, int edim) {
        return new String[] { this.domainFeature };
    }

    @Override
    public EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        equations.add(SolidEquations.momentum(mode, study, false, false, false));
        return equations;
    }
}

/*
 * Builds the feature catalogue for diluted species transport on the concentration quantity.
 * createFeatures assembles the transport equation, initial values, boundary conditions, sources
 * and reactions in a fixed order. The other overrides supply a ConcentrationHelper as solver
 * helper, a DefaultSpeciesFeature as auxiliary feature and one SpeciesSetFeature. getDomainNames
 * maps top-dimension domains and exterior boundaries one level down to default names from
 * MassTransportDB, and gives null for every other selection.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.chem.concentration.ConcentrationInterface;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.core.helpers.ConcentrationHelper;
import com.zentaria.transport.features.species.ConcentrationCondition;
import com.zentaria.transport.features.species.DefaultSpeciesFeature;
import com.zentaria.transport.features.species.ElectrodeSurfaceCoupling;
import com.zentaria.transport.features.species.EquilibriumReaction;
import com.zentaria.transport.features.species.FastIrreversibleReaction;
import com.zentaria.transport.features.species.FluxCondition;
import com.zentaria.transport.features.species.InflowCondition;
import com.zentaria.transport.features.species.LineMassSource;
import com.zentaria.transport.features.species.NoFluxCondition;
import com.zentaria.transport.features.species.OpenBoundaryCondition;
import com.zentaria.transport.features.species.OutflowCondition;
import com.zentaria.transport.features.species.PartitionCondition;
import com.zentaria.transport.features.species.Reactions;
import com.zentaria.transport.features.species.SpeciesInitialValues;
import com.zentaria.transport.features.species.SpeciesSetFeature;
import com.zentaria.transport.features.species.SpeciesSource;
import com.zentaria.transport.features.species.SpeciesTransport;
import com.zentaria.transport.features.species.SurfaceEquilibriumReaction;
import com.zentaria.transport.features.species.SymmetryCondition;
import com.zentaria.transport.features.species.ThinDiffusionBarrier;
import com.zentaria.transport.util.MassTransportDB;

import java.util.HashSet;
import java.util.Vector;

public class DilutedSpeciesMode extends FeatureFactory
{
    @Override
    protected ApplFeature[] createFeatures(final ApplMode app) {
        // Features are collected in order, and the returned array keeps that order, so inserting a
        // feature shifts the position of every later one.
        final Vector<ApplFeature> vector = new Vector<ApplFeature>();
        // The transport feature takes the concentration quantity plus MassTransportDB.Var.Z,
        // unlike the condition features, which take only the quantity.
        vector.add(new SpeciesTransport(app, PhysicalQuantityID.CONCENTRATION, MassTransportDB.Var.Z));
        vector.add(new SpeciesInitialValues(app));
        vector.add(new ConcentrationInterface(app));
        vector.add(new ConcentrationCondition(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new FluxCondition(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new InflowCondition(app, PhysicalQuantityID.CONCENTRATION));
        // NoFluxCondition also receives its resource key MassTransportDB.Res.bh, ahead of the
        // quantity.
        vector.add(new NoFluxCondition(app, MassTransportDB.Res.bh, PhysicalQuantityID.CONCENTRATION));
        vector.add(new OutflowCondition(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new SymmetryCondition(app, PhysicalQuantityID.CONCENTRATION));
        // one source feature for each dimension below the boundary level
        for (int i = 0; i < app.getSDimMax() - 1; ++i) {
            // With getSDimMax() of 3 the loop runs for i = 0 and 1 and adds two indexed sources;
            // with 2 it adds one, and with 1 it adds none.
            vector.add(new SpeciesSource(app, i, PhysicalQuantityID.CONCENTRATION));
        }
        // This overload takes no dimension index, so exactly one such source is added after the
        // indexed ones, whatever getSDimMax() returns.
        vector.add(new SpeciesSource(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new ThinDiffusionBarrier(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new PartitionCondition(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new FastIrreversibleReaction(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new Reactions(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new OpenBoundaryCondition(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new ElectrodeSurfaceCoupling(app, PhysicalQuantityID.CONCENTRATION));
        vector.add(new SurfaceEquilibriumReaction(app));
        vector.add(new EquilibriumReaction(app, PhysicalQuantityID.CONCENTRATION));
        // LineMassSource takes its resource key MassTransportDB.Res.bt before app, in a different
        // argument order from the other features.
        vector.add(new LineMassSource(MassTransportDB.Res.bt, app, PhysicalQuantityID.CONCENTRATION));
        // Passing a zero-length array lets toArray allocate an ApplFeature array of the right
        // size.
        return vector.toArray(new ApplFeature[0]);
    }
    
    @Override
    protected FeatureHelper createSolverHelper(final ApplMode app) {
        return new ConcentrationHelper(app, PhysicalQuantityID.CONCENTRATION);
    }
    
    @Override
    protected ApplFeature createAuxFeature(final ApplMode app) {
        return new DefaultSpeciesFeature(app);
    }
    
    @Override
    protected ApplFeature[] createSetFeatures(final ApplMode app, final HashSet<String> set) {
        // The HashSet argument is not read, so every set gets the same single species set feature.
        return new ApplFeature[] { new SpeciesSetFeature(app, PhysicalQuantityID.CONCENTRATION) };
    }
    
    @Override
    protected String[] getDomainNames(final ApplMode app, final DomainType domainType, final int dim) {
        final DomainClassifier domainClassifier = app.getDomainClassifier();
        // Only two cases yield names. For example, in a 3D model a 3D domain maps to Res.aB and a
        // 2D exterior boundary maps to Res.aM. A 2D interior boundary, a 1D edge or a point falls
        // through to null.
        if (dim == app.getSDimMax()) {
            if (domainClassifier.matches(domainType, DomainType.DOMAIN, dim)) {
                return new String[] { MassTransportDB.Res.aB.name() };
            }
        }
        else if (dim == app.getSDimMax() - 1 && domainClassifier.matches(domainType, DomainType.EXTERIOR_BOUNDARY, dim)) {
            return new String[] { MassTransportDB.Res.aM.name() };
        }
        // A null result means this selection gets no default feature name.
        return null;
    }
}

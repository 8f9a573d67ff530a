/*
 * A multiphysics mode driven by one physics-interface feature, which every override reads. The
 * factory, feature links and coupling links are all built from that feature. Physics IDs, valid
 * analysis types and license requirements come from the mode ID or from the feature's active
 * children, and fall back to inherited behavior.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.design.operations.PhysicsInterface;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.OverrideInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class DesignMultiphysicsMode extends MultiphysicsMode {

    /**
     * Assigned only in the constructor and read by every method below.
     */
    private PropFeature physicsFeature;

    public DesignMultiphysicsMode(PropFeature physicsFeature) {
        super();
        this.physicsFeature = physicsFeature;
    }

    protected MultiphysicsModeFactory createDesignFields() {
        return new DesignPhysicsFactory(physicsFeature);
    }

    protected FeatureMaker[] getLinkedEntities() {
        return AbstractLinkFactory.getFeatureLinks(physicsFeature, this);
    }

    protected VariableMaker[] getCouplingLinks() {
        return AbstractLinkFactory.getComponentLinks(physicsFeature, this);
    }

    protected String[] getPhysicsIDs() {
        ApplModeID tempFixForCoupledId = getApplModeID();
        // IDs from the mode ID win when the array is non-empty; a null ID, or a null or empty
        // array, falls through to scanning the feature's children.
        String[] ids = tempFixForCoupledId != null ? tempFixForCoupledId.getContainingPhysicsIDs() : null;
        if (ids != null && ids.length > 0) {
            return ids;
        }

        // Each active child matching PHYSICS_INTERFACE_LINK adds its operation's identifier, in
        // list order; with no such child the result is an empty array, not null.
        List<String> names = new ArrayList<String>();
        for (PropFeature feat : (List<PropFeature>) (List) physicsFeature.getFeature().getActiveList()) {
            if (OperationID.matchesAny(feat, OperationID.PHYSICS_INTERFACE_LINK)) {
                names.add(((IDesignOperation) feat.getOperation()).getIdentifier(feat));
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public FrameType getDefaultFrameType() {
        // Enum valueOf throws if the stored string names no FrameType constant.
        return FrameType.valueOf(physicsFeature.getString(PropertyID.DEFAULT_FRAME.getName()));
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String type) {
        IAutoSolverSuggestion[] sugs = PhysicsApplMode.buildAutoSolverSuggestions(physics, type, physicsFeature);
        // An empty array is returned unchanged; only the first element's mode is tested.
        if (sugs.length > 0 && sugs[0].getAppl() == null) {
            // The first suggestion has no application mode; use the inherited suggestions instead.
            return super.getAutoSolverSuggestions(physics, type);
        }
        return sugs;
    }

    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
        // Fields that carry their own discretization, such as DependentVariableField, answer
        // directly; any other field uses the inherited lookup.
        if (field instanceof DiscretizedField) {
            return ((DiscretizedField) field).getDiscretization();
        }
        else {
            return super.getDiscretizationInfo(field);
        }
    }

    @Override
    public MultiphysicsType getMultiphysicsType() {
        return super.getMultiphysicsType();
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        String type = physicsFeature.getString(PropertyID.STUDY_TYPE_SRC.getName());
        if (PropValues.InheritCustomValue.Custom.getValue().equals(type)) {
            List<AnalysisID> ids = new ArrayList<AnalysisID>();
            // Each custom name is created as an analysis operation through OperationManager and
            // its ID is kept, in order and including repeats.
            for (String custom : physicsFeature.getStringArray(PropertyID.STUDY_TYPE.getName())) {
                AnalysisID id = ((IAnalysisOperation)OperationManager.create(OperationType.ANALYSIS, custom)).getAnalysisID();
                ids.add(id);
            }
            return ids.toArray(new AnalysisID[ids.size()]);
        }
        else {
            AnalysisID[] computed = null;
            // The first contained mode seeds the result and each later mode is merged by the
            // selection operation; for example {A,B} and {B,C} give {A,B,C} under Union and {B}
            // under Intersection. Any other value throws, but only once a second mode is reached.
            for (ApplMode ctx : getApplModes()) {
                if (computed == null) {
                    computed = ctx.getValidAnalysisTypes();
                }
                else {
                    switch (PropValues.SelectionOperations.fromValue(type)) {
                        case Union:
                            computed = ArrayUtil.union(
                                    computed, ctx.getValidAnalysisTypes());
                            break;
                        case Intersection:
                            computed = ArrayUtil.intersect(computed,
                                                                                                    ctx.getValidAnalysisTypes());
                            break;
                        default:
                            throw new RuntimeException("Internal design error");
                    }
                }
            }
            // With no contained modes computed stays null, so an empty array is returned instead.
            if (computed == null) {
                computed = new AnalysisID[0];
            }
            return computed;
        }
    }

    @Override
    public LicenseType[][] getLicenseRequirements(AnalysisID sid, SDimType dim) {
        // With no analysis ID, the mode ID's requirements are used when they exist.
        LicenseType[][] def = getApplModeID().getLicenseRequirements(dim);
        if (sid == null && def != null) {
            return def;
        }

        // Otherwise the first active LICENSE child alone decides the result and later ones are
        // ignored; with none, the inherited requirements apply.
        for (PropFeature license : (List<PropFeature>) (List) physicsFeature.getFeature().getActiveList()) {
            if (OperationID.LICENSE.matches(license)) {
                List<LicenseType[]> result = new ArrayList<LicenseType[]>();
                PhysicsApplMode.collectLicenses(sid, dim, license, this, result);
                return result.toArray(new LicenseType[0][]);
            }
        }

        return super.getLicenseRequirements(sid, dim);
    }

    public OverrideInfo getOverrideInfo() {
        // The feature's operation must be a PhysicsInterface, or the cast throws.
        return ((PhysicsInterface)physicsFeature.getOperation()).getOverrideInfo(physicsFeature);
    }
}

package com.zentaria.physics.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MeshField;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.parts.FeaturePart;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.PairList;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A feature made of other features: it applies where its members do, takes their parameters,
 * defines their variables and adds their contributions and equations. A group named by a resource
 * has that name; one without stands for its first member (under which a subclass may, for
 * instance, ask for more licences).
 */
public class FeatureGroup extends ApplFeature {

    /** The features of the group. */
    protected final ApplFeature[] applFeatures;
    /** The index of the frame the group is handled in now (of getFrameArray), or -1 for none. */
    protected int currentIndex = -1;
    /** The parameter of a pair feature's node that names its pairs. */
    private static final String PAIRS = "pairs";
    private int count = -1;

    /** A group of no features of its own (its subclass gives its parts). */
    protected FeatureGroup(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode);
        this.applFeatures = new ApplFeature[0];
    }

    public FeatureGroup(ApplMode mode, ApplFeature[] members) {
        this(members[0].getName(), members[0].getDescr(), members[0].getShortName(), mode, members);
    }

    public FeatureGroup(ResourceDataBase res, ApplMode mode, ApplFeature[] members) {
        this(res.name(), res.descr(), res.shortName(), mode, members);
    }

    protected FeatureGroup(String name, String descr, String shortName, ApplMode mode, ApplFeature[] members) {
        super(name, descr, shortName, mode, members[0].getType(), levelsOf(members));
        this.applFeatures = members;
    }

    private static DomainLevel[] levelsOf(ApplFeature[] members) {
        Set<DomainLevel> levels = new LinkedHashSet<DomainLevel>();
        for (ApplFeature member : members)
            for (DomainLevel level : member.getLevels())
                levels.add(level);
        return levels.toArray(new DomainLevel[levels.size()]);
    }

    /** The features of the group. */
    public ApplFeature[] getMembers() {
        return this.applFeatures.clone();
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        for (ApplFeature member : this.applFeatures)
            for (String name : member.getParamNames())
                if (!hasParam(name))
                    addSpec(name, member.getSpec(name));
    }

    /** The members' contributions, member by member. */
    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (ApplFeature member : this.applFeatures)
            member.addContributions(model, mode, feature);
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        for (ApplFeature member : this.applFeatures) {
            EquationSet some = member.getFeatureEquations(study, feature, mode);
            if (some != null)
                for (String equation : some.equationStrings())
                    equations.add(equation);
        }
        return equations;
    }

    /** The features of the group, with those the subclass adds for a multiphysics interface. */
    public ApplFeature[] getSubContributions(ApplMode mode) {
        List<ApplFeature> features = new ArrayList<ApplFeature>(Arrays.asList(this.applFeatures));
        if (mode instanceof MultiphysicsMode)
            addPhysicsModes(features, (MultiphysicsMode) mode);
        return features.toArray(new ApplFeature[features.size()]);
    }

    /** Adds the features a subclass makes for the multiphysics interface. */
    protected void addPhysicsModes(List<ApplFeature> list, MultiphysicsMode mode) {
    }

    /**
     * The makers the subclass adds (the members' own makers act through the members'
     * contributions).
     */
    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature feature, ApplMode mode) {
        List<FeatureMaker> makers = new ArrayList<FeatureMaker>();
        addFeatureMakers(feature, mode, makers);
        return makers.toArray(new FeatureMaker[makers.size()]);
    }

    protected void addFeatureMakers(PhysicsFeature feature, ApplMode mode, List<FeatureMaker> list) {
    }

    /** The makers of variables the subclass adds. */
    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature feature, ApplMode mode) {
        List<VariableMaker> makers = new ArrayList<VariableMaker>();
        addVariableMakers(feature, mode, makers);
        return makers.toArray(new VariableMaker[makers.size()]);
    }

    protected void addVariableMakers(PhysicsFeature feature, ApplMode mode, List<VariableMaker> list) {
    }

    /** Adds the fields the group defines on the mesh (none unless a subclass gives them). */
    protected void addFields(List<MeshField> list) {
    }

    /** Adds what updates the field where the field's dimensions differ from the component's. */
    protected void addMeshFields(List<MeshField> fields, MeshField field, int[] fdim, int[] cdim) {
    }

    /** The space dimensions the group exists in. */
    public SDimType[] getSDimTypes() {
        return getSupportedSDims();
    }

    /** The frames the feature's variables are written in: the interface's selected frame. */
    public SpaceDim[] getFrameArray(PhysicsFeature feature) {
        ApplMode mode = (ApplMode) feature.getApplmode().getApp();
        return new SpaceDim[] { mode.getSDim(mode.getSelectedFrameType()) };
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /** The number of the group's features that are its parts (all of them unless set). */
    protected void setCount(int count) {
        this.count = count;
    }

    /** The group's parts on the node: its first features (as many as its count), each with the node's settings. */
    protected FeaturePart[] getParts(ApplMode mode, PhysicsFeature feature) {
        int n = this.count >= 0 ? Math.min(this.count, this.applFeatures.length) : this.applFeatures.length;
        FeaturePart[] parts = new FeaturePart[n];
        for (int i = 0; i < n; i++)
            parts[i] = new FeaturePart(this.applFeatures[i], feature);
        return parts;
    }

    /** The source boundaries of the node's pair (the first pair its pairs parameter names), else the node's selection. */
    public Selection getSourceSelection(PhysicsFeature feature) {
        Pair pair = pairOf(feature);
        return pair != null ? pair.source() : feature.selection();
    }

    /** The destination boundaries of the node's pair (the first pair its pairs parameter names), else the node's selection. */
    public Selection getDestinationSelection(PhysicsFeature feature) {
        Pair pair = pairOf(feature);
        return pair != null ? pair.destination() : feature.selection();
    }

    private static Pair pairOf(PhysicsFeature feature) {
        if (!feature.hasParam(PAIRS))
            return null;
        PairList pairs = feature.getModel().pair();
        for (String tag : feature.getStringArray(PAIRS))
            if (pairs.hasTag(tag))
                return pairs.get(tag);
        return null;
    }

    /** Whether the feature's material is chosen among the model's materials. */
    public boolean hasSelectableMaterial() {
        return false;
    }

    /** The registrar of the group's own resources, beside those of its parts' links. */
    public static class FeatureVariables implements ResourceRegistrar {

        public FeatureVariables(FeatureGroup group) {
        }
    }
}

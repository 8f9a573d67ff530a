package com.zentaria.physics.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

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

    private final ApplFeature[] members;

    public FeatureGroup(ApplMode mode, ApplFeature[] members) {
        this(members[0].getName(), members[0].getDescr(), members[0].getShortName(), mode, members);
    }

    public FeatureGroup(ResourceDataBase res, ApplMode mode, ApplFeature[] members) {
        this(res.name(), res.descr(), res.shortName(), mode, members);
    }

    protected FeatureGroup(String name, String descr, String shortName, ApplMode mode, ApplFeature[] members) {
        super(name, descr, shortName, mode, members[0].getType(), levelsOf(members));
        this.members = members;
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
        return this.members.clone();
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        for (ApplFeature member : this.members)
            for (String name : member.getParamNames())
                if (!hasParam(name))
                    addSpec(name, member.getSpec(name));
    }

    /** The members' contributions, member by member. */
    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (ApplFeature member : this.members)
            member.addContributions(model, mode, feature);
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        for (ApplFeature member : this.members) {
            EquationSet some = member.getFeatureEquations(study, feature, mode);
            if (some != null)
                for (String equation : some.equationStrings())
                    equations.add(equation);
        }
        return equations;
    }
}

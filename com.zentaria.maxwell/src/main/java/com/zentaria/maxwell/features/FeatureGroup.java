/*
 * Wraps a set of features, possibly from other interfaces, under one node. Its levels are the
 * union of those the members allow, its sub-features are the members, and its equations are the
 * members' equations without repeats.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A feature of one interface, under the given name, that offers the given features (possibly of
 * another interface) under it: it applies where they do and states what they state.
 */
public class FeatureGroup extends MaxwellFeature {

    /**
     * The members are fixed at construction and listed in this order wherever the group reports
     * them.
     */
    private final ApplFeature[] members;

    public FeatureGroup(ResourceDataBase name, ApplMode mode, ApplFeature[] members) {
        // No levels are passed here, because getDomainLevels works them out from the members.
        super(name, mode, Type.EXCLUSIVE, new DomainLevel[0], false);
        this.members = members;
    }

    /** The levels its members apply on. */
    @Override
    protected DomainLevel[] getDomainLevels() {
        // The LinkedHashSet drops levels that several members share, while keeping the order they
        // were first met in.
        Set<DomainLevel> levels = new LinkedHashSet<DomainLevel>();
        for (ApplFeature member : this.members)
            for (int edim : member.getAllowedEDims(member.getApplMode(), member.getApplMode().getNSDims()))
                levels.add(levelOf(member.getApplMode(), edim));
        return levels.toArray(new DomainLevel[levels.size()]);
    }

    private static DomainLevel levelOf(ApplMode mode, int edim) {
        // The level is read from each member's own mode. In 3D, edims 3, 2, 1 and 0 map to domain,
        // boundary, edge and point. In 1D, edim 0 equals max-1, so it becomes a boundary, never a
        // point.
        if (edim == mode.getSDimMax())
            return DomainLevel.DOMAIN;
        if (edim == mode.getSDimMax() - 1)
            return DomainLevel.BOUNDARY;
        return edim == 0 ? DomainLevel.POINT : DomainLevel.EDGE;
    }

    @Override
    public ApplFeature[] getSubFeatures(ApplMode mode) {
        // A copy is returned, so callers cannot replace or reorder the group's members.
        return this.members.clone();
    }

    @Override
    protected String[] equations(ApplMode mode) {
        List<String> equations = new ArrayList<String>();
        for (ApplFeature member : this.members) {
            // The call passes no study and no node, and uses the member's own mode. Members that
            // return null add nothing.
            EquationSet set = member.getFeatureEquations(null, null, member.getApplMode());
            if (set != null)
                for (String equation : set.equationStrings())
                    if (!equations.contains(equation))
                        equations.add(equation);
        }
        return equations.toArray(new String[equations.size()]);
    }
}

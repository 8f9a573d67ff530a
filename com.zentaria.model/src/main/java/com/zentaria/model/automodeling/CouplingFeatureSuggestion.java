/*
 * Base for suggestions tied to multiphysics coupling features. It keeps feature tags, additional
 * tags and excluded physics tags, and turns them into the list of coupled tags for a model. Among
 * suggestions of the same type, it orders nested feature sets by their length.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

public abstract class CouplingFeatureSuggestion
extends AutoSolverSuggestion {
    private String[] couplingFeatures = new String[0];
    private String[] additionalTags = new String[0];
    private String[] excludedPhysics = new String[0];

    protected CouplingFeatureSuggestion() {
    }

    public boolean allowOverridePhysicsSuggestion() {
        return true;
    }

    public void setCouplingFeatures(String ... tags) {
        this.couplingFeatures = tags;
    }

    public String[] getCouplingFeatures() {
        return this.couplingFeatures;
    }

    public void setAdditionalTags(String ... tags) {
        this.additionalTags = tags;
    }

    public void excludePhysics(String ... excluded) {
        this.excludedPhysics = excluded;
    }

    public String[] getCoupledEntitiesTags(Model model, final Boolean addSelf) {
        final FlStringList couplingInterfaces = new FlStringList();
        // A feature whose selection is null or empty adds nothing. Otherwise its physics tags are
        // added, minus any excluded ones, followed by the feature tag itself when addSelf is true.
        for (String cpldFeat : this.couplingFeatures) {
            LocalSelection lsel = model.multiphysics(cpldFeat).getSelection();
            if (lsel == null || lsel.isEmpty()) continue;
            String[] physicsTag = model.multiphysics(cpldFeat).getPhysicsTags().toArray(new String[0]);
            for (String string : physicsTag) {
                if (FlStringUtil.contains(this.excludedPhysics, string)) continue;
                couplingInterfaces.add(string);
            }
            if (!addSelf.booleanValue()) continue;
            couplingInterfaces.add(cpldFeat);
        }
        // Additional tags are appended once, after all features have been processed.
        couplingInterfaces.add(this.additionalTags);
        return couplingInterfaces.toArray();
    }

    @Override
    public int compareTo(IAutoSolverSuggestion other) {
        if (this.getType().compareTo(other.getType()) == 0) {
            // Equal types are taken to mean the other suggestion is also a
            // CouplingFeatureSuggestion, as the cast requires.
            String[] otherSet = ((CouplingFeatureSuggestion)other).getCouplingFeatures();
            // Only nested sets of different lengths are ordered. Example: {a, b} against {a} gives
            // 2 - 1 = 1. Sets of equal length, or sets where the containment check fails, compare
            // as 0.
            if (this.couplingFeatures.length > otherSet.length && FlStringUtil.containsAll(otherSet, this.couplingFeatures) || this.couplingFeatures.length < otherSet.length && FlStringUtil.containsAll(this.couplingFeatures, otherSet)) {
                return this.couplingFeatures.length - otherSet.length;
            }
            return 0;
        }
        // Different types compare in enum declaration order: Physics, WeakCoupling,
        // StrongCoupling.
        return this.getType().compareTo(other.getType());
    }
}

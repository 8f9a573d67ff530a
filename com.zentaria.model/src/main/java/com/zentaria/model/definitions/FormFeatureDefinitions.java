/*
 * Supplies definitions info for form features: the filter hides features marked invisible in the
 * GUI, the single form branch exists only at model level, and members are excluded from the
 * history.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.FormFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class FormFeatureDefinitions implements IDefinitionsInfo<FormFeature> {

    /**
     * Queried only for its default name, which becomes the branch description.
     */
    private FormFeatureList<? extends FormFeature> entityList;

    public FormFeatureDefinitions(FormFeatureList<? extends FormFeature> entityList) {
        this.entityList = entityList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<FormFeature> getEntityFilter(DefinitionsContext context, ModelNode owner) {
        // Both context and owner are ignored, so every visible form feature passes whichever node
        // asks.
        return formFeature -> !formFeature.isInvisibleInGui();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "form";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        return "form";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchDescription() {
        return entityList.getDefaultName();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode owner) {
    	// Form branches appear only when the owner is null; any owning node gets an empty array.
    	if (owner == null) {
    		return new SubListTypeDescr[] {
				new SubListTypeDescr(null,"form", entityList.getDefaultName()),
    		};
    	} else {
    		return new SubListTypeDescr[] { };
    	}
    }

    @Override
    public boolean isAlwaysGrouped() {
        // Form features are not forced into a group.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public boolean ignoreMembersInHistory() {
		// Members of form features are not kept in the history
		return true;
	}
}

/*
 * Supplies definitions info for geometry parts: only subsequences that are not indirectly linked
 * pass the filter, a single geompart branch exists at model level only, and parts are always
 * placed in a group.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class GeometryDefinitions implements IDefinitionsInfo<GeomSequence> {

    /**
     * Used only for its default name in branch descriptions.
     */
    private GeomList<? extends GeomSequence> entityList;

    public GeometryDefinitions(GeomList<? extends GeomSequence> entityList) {
        this.entityList = entityList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<GeomSequence> getEntityFilter(DefinitionsContext context, ModelNode owner) {
    	// The isSubsequence check runs first and short-circuits, so the cast to GeomSubsequence is
    	// reached only for subsequences; context and owner are ignored.
    	return part -> part.isSubsequence() && !((GeomSubsequence)part).isIndirectlyLinked();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "geompart";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        return "geompart";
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
    	// Any owning node gets an empty array, so geometry parts are listed only at model level.
    	if (owner == null) {
    		return new SubListTypeDescr[] {
				new SubListTypeDescr(null,"geompart", entityList.getDefaultName()),
    		};
    	} else {
    		return new SubListTypeDescr[] { };
    	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAlwaysGrouped() {
        // Unlike variables and functions, geometry parts always get a group.
        return true;
    }
}

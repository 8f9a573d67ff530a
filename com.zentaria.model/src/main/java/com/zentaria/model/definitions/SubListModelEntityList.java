/*
 * Narrows a feature list to the features of one model node that belong to a given SubListID, and
 * passes that predicate to the abstract base at construction. Grouping, mixed-group membership,
 * branch type, description and the place where the branch appears are all read from the SubListID.
 * Equality and hashing include the ID, so two sub-lists over the same base with different IDs are
 * not equal.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.model.operations.ICommonFeatureIdOperation;

import java.util.function.Predicate;

public class SubListModelEntityList<T extends PropFeature> extends AbstractSubModelEntityList<T> {

	public SubListModelEntityList(IDefinitionsList<T> list, ModelNode mn, ICommonFeatureID.SubListID id) {
		// The list must really be a ModelEntityList; otherwise this cast throws ClassCastException
		// during construction.
		super((ModelEntityList<T>) list, createSubListFilter(mn, id), mn);
		this.subListID = id;
	}

	private static <T extends PropFeature> Predicate<T> createSubListFilter(ModelNode mn, ICommonFeatureID.SubListID id) {
		return (T feature) -> {
			// The four conditions short-circuit in order, so the casts to
			// ICommonFeatureIdOperation run only after the instanceof test succeeds. The current
			// sub-list is compared with id by reference.
			if (feature.getParentModel() == mn && //
					feature.getOperation() instanceof ICommonFeatureIdOperation && //
					((ICommonFeatureIdOperation)feature.getOperation()).getOperationID().getCurrentSubList(feature) == id && //
					((ICommonFeatureIdOperation)feature.getOperation()).showInContextMenu(feature)) {
				return true;
			}
			return false;
		};
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof SubListModelEntityList<?> && super.equals(other)) {
			if (this.subListID == ((SubListModelEntityList<?>) other).subListID) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// subListID must be non-null, or this throws NullPointerException.
		return super.hashCode() + 23 * this.subListID.hashCode();
	}
	
	public ICommonFeatureID.SubListID getSubListID() {
		return subListID;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return subListID.isAlwaysGrouped();
	}
	
	@Override
	public boolean canAppearInMixedGroup(){
		return subListID.canAppearInMixedNodeGroup();
	}

	@Override
	public Predicate<T> getEntityFilter(DefinitionsContext context, ModelNode mn) {
		switch (context) {
		case ALL:
			return definitionsList.getDefinitionsInfo().getEntityFilter(context, mn);
		case SUBLIST:
			return SubListModelEntityList.createSubListFilter(mn, subListID);
		default:
			throw new IllegalArgumentException("Unknown context: " + context.name());
		}
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// && binds tighter than ||. With mn null and a global ID, one descriptor results; with a
		// node and an ID that is not a component list, the result is an empty array.
		if (mn == null && subListID.isGlobal() || mn != null && subListID.isComponentList()) {
			return new SubListTypeDescr[] { //
					new SubListTypeDescr(this.subListID, this.getBranchType(), this.getBranchDescription()), //
			};
		}
		return new SubListTypeDescr[] {};
	}

	@Override
	public String getBranchType() {
		return subListID.nodeGroupTypePropValue();
	}

	@Override
	public String getBranchDescription() {
		return subListID.descr();
	}

	private final ICommonFeatureID.SubListID subListID;
}

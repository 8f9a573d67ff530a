/*
 * Describes a kind of common feature: its id, descriptions, icon and add actions. It also states
 * which sub-lists it may sit in, which space-dimension and component types it applies to, and its
 * licence and nesting rules. The nested SubListID names each sub-list with a description key, a
 * menu tag and a node-group type value, and its switch methods classify the lists.
 * ICommonFeatureIdOperation.hasContent combines mayAppearInSublist, appliesToSDimType and
 * appliesToComponentType to test whether a list has anything to offer.
 */
package com.zentaria.model.operations;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;

import java.util.Collection;

public interface ICommonFeatureID
{

	public interface ISubListID {

	}

	/**
	 * Sub-lists in which common features can appear.
	 */
	public enum SubListID implements ISubListID {
		/**
		 * ROOT and HIDDEN have a null node-group type value. GLOBAL_COMMON_DEFINITIONS shares
		 * "commondef" with COMMON_DEFINITIONS, and GLOBAL_CONTROLS shares "controls" with
		 * CONTROLS, so that value alone does not identify a constant.
		 */
		ROOT("Root", "root", null),
		COMMON_DEFINITIONS("Shared_properties", "common", "commondef"),
		MOVING_MESH("Moving_mesh", "ale", "ale"),
		DEFORMED_GEOMETRY("Deformed_geometry", "defgeom", "defgeom"),
		DOMAIN_PROPERTIES("Artificial_domains", "domprops", "domprops"),
		VARIABLE_UTILITIES("Variable_utilities", "varutil", "varutil"),
		MULTIPHYSICS_DEFINITIONS("Multiphysics_definitions", "mphdef", "mphdef"),
		CONTROLS("Reduced_model_inputs", "controls", "controls"),
		TOPOLOGY_OPTIMIZATION("Topology_optimization", "topopt", "topopt"),
		SHAPE_OPTIMIZATION("Shape_optimization", "shopt", "shopt"),
		GLOBAL_COMMON_DEFINITIONS("Shared_properties", "globalcommon", "commondef"),
		GLOBAL_CONTROLS("Reduced_order_modeling", "globalcontrols", "controls"),
		HIDDEN("Hidden_features", "hidden", null);

		private final String descr;
		private final String menuTag;
		private final String nodeGroupTypeValue;

		private SubListID(String descr, String menuTag, String nodeGroupTypeValue) {
			this.descr = descr;
			this.menuTag = menuTag;
			this.nodeGroupTypeValue = nodeGroupTypeValue;
		}

		public String descr() { return descr; }

		public String menuTag() { return menuTag; }

		public String nodeGroupTypePropValue() { return nodeGroupTypeValue; }

		/**
		 * Built from the constant name, e.g. MOVING_MESH gives "moving_mesh.png".
		 */
		public String icon() {
			return name().toLowerCase() + ".png";
		}

		public boolean topLevelItem() {
			switch (this) {
				case DOMAIN_PROPERTIES:
					return true;

				default:
					return false;
			}
		}

		public boolean isAlwaysGrouped() {
			switch (this) {
				case COMMON_DEFINITIONS:
				case MOVING_MESH:
				case DEFORMED_GEOMETRY:
				case DOMAIN_PROPERTIES:
				case CONTROLS:
				case TOPOLOGY_OPTIMIZATION:
				case SHAPE_OPTIMIZATION:
				case GLOBAL_CONTROLS:
					return true;

				default:
					return false;
			}
		}

		/**
		 * COMMON_DEFINITIONS, DOMAIN_PROPERTIES and GLOBAL_CONTROLS are allowed even though they
		 * are always grouped. Every other list is allowed exactly when it is not always grouped,
		 * e.g. MOVING_MESH is refused and VARIABLE_UTILITIES is allowed.
		 */
		public boolean canAppearInMixedNodeGroup() {
			switch (this) {
				case COMMON_DEFINITIONS:
				case DOMAIN_PROPERTIES:
				case GLOBAL_CONTROLS:
					return true;

				default:
					return !isAlwaysGrouped();
			}
		}

		public boolean isGlobal() {
			switch (this) {
				case VARIABLE_UTILITIES:
				case GLOBAL_COMMON_DEFINITIONS:
				case GLOBAL_CONTROLS:
					return true;

				default:
					return false;
			}
		}

		/**
		 * True for every list except the two GLOBAL_ ones, so VARIABLE_UTILITIES is both global
		 * and a component list.
		 */
		public boolean isComponentList() {
			switch (this) {
				case GLOBAL_COMMON_DEFINITIONS:
				case GLOBAL_CONTROLS:
					return false;

				default:
					return true;
			}
		}

		/**
		 * Each call returns a new array of nine lists in a fixed order, leaving out ROOT, HIDDEN
		 * and the two GLOBAL_ lists.
		 */
		public static SubListID[] getAllVisibleSubLists() {
			return new SubListID[] { COMMON_DEFINITIONS, MOVING_MESH, DEFORMED_GEOMETRY, DOMAIN_PROPERTIES,
					MULTIPHYSICS_DEFINITIONS, VARIABLE_UTILITIES, CONTROLS, TOPOLOGY_OPTIMIZATION,
					SHAPE_OPTIMIZATION };
		}
	}

	String id();

	String descr();

	String shortName();

	Collection<IAddCommonFeatureAction> getAddActions();

	String getIcon();

	SubListID getCurrentSubList(ModelEntity existing);

	boolean mayAppearInSublist(SubListID identifier);

	boolean appliesToSDimType(SDimType dim);

	boolean appliesToComponentType(MODEL_NODE_TYPES type);

	boolean hasSufficientLicenses();

	boolean allowAsRootFeature();

	boolean allowAsSubFeature(ICommonFeatureID parent);

	/**
	 * An action that adds one feature of this kind. Its tag depends on the space dimension, and
	 * addCommonFeature creates the feature under parentNode in the given model.
	 */
	public interface IAddCommonFeatureAction {

		public String getTag(SDimType sDimType);

		/**
		 * Whether the action applies in the given sub list and add context.
		 */
		public boolean isApplicableToSubListContext(SubListID context, CommonFeatureOperationID.AddContext addContext);

		public String getDescription();

		public String getIcon();

		public String getTopicResourceKey();

		public String getRibbonHelpKey();

		public CommonFeature addCommonFeature(Model model, ModelNode parentNode, Object parentContext);

	}
}

/*
 * Defines the license settings of a design feature: a list of product licenses to choose from,
 * plus either the values of an enclosing user input or an invert flag inside an input group.
 * createBuildingBlocks stores the feature it is given, and getAllowedSubOperations and isSingleton
 * read that stored feature. They therefore give meaningful answers only after the blocks have been
 * created. Which sub operations are allowed, and whether the operation is a singleton, depend on
 * which operations appear among the feature's ancestors.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.core.block.BlockBase;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class LicenseOperation extends AbstractDesignOperation {

	/**
	 * Holds the last feature passed to createBuildingBlocks; the ancestor checks below read it.
	 */
	private PropFeature feature;
	
	protected LicenseOperation(String id) {
		super(id);
	}
	
	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
		this.feature = feature;
		List<BlockBase> blocks = new ArrayList<BlockBase>();
		blocks.add(new LicenseBlock());
		return blocks;
	}
	
	@Override
	public String[] getAllowedSubOperations() {
		// Nested license entries are offered only when there is no user-input ancestor and no
		// ancestor from OperationID.featureIds; a null from findAncestor means no such ancestor
		// was found.
		if (OperationID.findAncestor(feature, OperationID.USER_INPUT) == null &&
			OperationID.findAncestor(feature, OperationID.featureIds) == null) {
			return new String[]{OperationID.LICENSE.getId(), OperationID.LICENSE_COND.getId()};
		}
		return new String[]{};
	}

	@Override
	public boolean isSingleton() {
		// A license below a user input, a license, or a license condition may occur several times;
		// anywhere else only one is allowed.
		if (OperationID.findAncestor(feature, OperationID.USER_INPUT) == null &&
			OperationID.findAncestor(feature, OperationID.LICENSE_COND) == null &&
			OperationID.findAncestor(feature, OperationID.LICENSE) == null) {
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean showInGuiTree() {
		// Shown in the tree only in develop mode.
		return SystemUtil.isDevelop();
	}
	
	private final class LicenseBlock extends OperationProperties.OperationBase {

		private LicenseBlock() {
			super("licenseBlock", "License_settings");
		}

		@Override
		protected void addProps(PropertySet registry, PropFeature feature) {
			List<String> vals = new ArrayList<String>();
			List<String> desc = new ArrayList<String>();
			// Only PRODUCT-category license types are offered. Values and descriptions are filled
			// in the same order, so index i in each list refers to the same type.
			for(LicenseType type : LicenseType.values()){
				if(LicenseType.Category.PRODUCT.equals(type.getCategory())){
					vals.add(type.name());
					desc.add(type.getDescription());
				}
			}
			final String[] values = vals.toArray(new String[0]);
			final String[] descriptions = desc.toArray(new String[0]);
			ChoiceOptions intrinsicValues = new ChoiceOptions(values, descriptions);
			StringArrayProp licenses = new StringArrayProp(PropertyID.LICENSES.getName(), PropertyID.LICENSES.getDescription(), new String[0], intrinsicValues);
			licenses.annotate().set(IAnnotation.WidgetType.LIST);
			registry.registerProp(licenses);

			// A user-input ancestor takes precedence: the allowed values then come from that
			// input, and the invert flag is not added even if an input-group ancestor also exists.
			if (OperationID.findAncestor(feature, OperationID.USER_INPUT) != null) {
				LicenseValuesProp licenseValuesProp = new LicenseValuesProp(feature);
				StringArrayProp licensesValues = new StringArrayProp(PropertyID.LICENSES_VALUES.getName(), PropertyID.LICENSES_VALUES.getDescription(), new String[0], licenseValuesProp);
				licensesValues.annotate().set(IAnnotation.WidgetType.LIST);
				registry.registerProp(licensesValues);
			} else if (OperationID.findAncestor(feature, OperationID.INPUT_GROUP) != null) {
				registry.registerProp(new BooleanProp(PropertyID.LICENSES_INVERT.getName(), PropertyID.LICENSES_INVERT.getDescription(), false));
			}
		}

		@Override
		public boolean isExpandable() {
			return false;
		}
		
		private final class LicenseValuesProp extends ChoiceOptions {
			
			private final PropFeature feature;

			private LicenseValuesProp(PropFeature feature) {
				this.feature = feature;
			}

			@Override
			public boolean isValid(String[] values) {
                // Valid when every given value survives the intersection with the allowed values.
                // For example, allowed {A,B,C} with given {A,C} keeps two of two and passes, while
                // given {A,X} keeps one of two and fails.
                String[] allValues = ArrayUtil.intersection(getAllowedValues(), values);
                return allValues.length == values.length;
			}

			@Override
			public String[] getAllowedValues() {
				// The user input's valid values are rows of value and description; transposing
				// turns them into columns, so column 0 holds the values. The empty check also
				// avoids indexing into the transpose of an empty table.
				final String[][] values = DesignParameterUtil.getValidValues(OperationID.findAncestor(feature, OperationID.USER_INPUT));
				if (values == null || values.length == 0) {
					return new String[]{};
				}
				return ArrayUtil.transpose(values)[0];
			}

			@Override
			public String[] getDescriptions() {
				final String[][] values = DesignParameterUtil.getValidValues(OperationID.findAncestor(feature, OperationID.USER_INPUT));
				if (values == null || values.length == 0) {
					return new String[]{};
				}
				// Column 1 of the same transposed table holds the descriptions, in the same order
				// as getAllowedValues.
				return ArrayUtil.transpose(values)[1];
			}

			@Override
			public String[] describeValid() {
				return new String[]{"List_of_valid_values"};
			}					
		}
	}
}

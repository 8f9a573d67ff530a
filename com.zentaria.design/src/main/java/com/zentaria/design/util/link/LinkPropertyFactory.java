/*
 * Creates a pair of properties that let a feature pick an imported design and then one
 * physical-quantity feature linked in that design. The reference property offers only imports
 * whose design has linked features of the imported type. The string property offers "none" plus
 * the physical-quantity features linked in the chosen import. Changing or removing the import
 * resets the quantity choice to "none", because the old value belongs to the previous design.
 */
package com.zentaria.design.util.link;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.design.operations.DesignImport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LinkPropertyFactory {

	
	/**
	 * The suffix is added to both property names, so several pairs can exist on one feature. The
	 * returned list is fixed-size, as Arrays.asList always gives.
	 */
	public static List<Property> createProperties(PropFeature feature, String suffix) {
		
		ImportedLinkCheck check1 = new ImportedLinkCheck(feature, ((Design) feature.getModel()).include(), suffix);
		ReferenceProperty refProperty = new ReferenceProperty(PropertyID.FILE_Q.getName()+suffix, PropertyID.FILE_Q.getDescription(), check1);
		refProperty.addSideEffect(new ImportedLinkResetter(feature, suffix));
		PhysicalQuantityChoices equList = new PhysicalQuantityChoices(feature, PropertyID.FILE_Q.getName()+suffix);
		StringProp equProperty = new StringProp(PropertyID.IMPORTED_LINK_Q.getName()+suffix, PropertyID.IMPORTED_LINK_Q.getDescription(), "none", equList);
		return Arrays.asList(new Property[] { refProperty, equProperty });

	}
	
	private static class ImportedLinkCheck extends DesignFileReferenceCheck {

		private String suffix;
		
		private ImportedLinkCheck(PropFeature feature, PropFeatureList included, String suffix) {
			super(feature, included);
			this.suffix = suffix;
		}

		@Override
		public String[] getAllowedValues() {
			// Without an entity list of included imports there is nothing to choose.
			if (resolveEMFEntityList() == null) {
				return new String[0];
			}
			List<String> choices = linkedFeatureTags();
			String currentValue = null;
			try {
				String in = feature.getString(PropertyID.FILE_Q.getName()+suffix);
				if (in != null) {
					currentValue = in;
				}
			}
			catch (Throwable ex) {
				//ignore
			}
			// Keeps the current choice selectable while its import is still in the list, even if
			// that design no longer has imported links, so an existing value stays valid.
			if (currentValue != null) {
				if ((!choices.contains(currentValue)) && resolveEMFEntityList().index(currentValue) > -1) {
					choices.add(currentValue);
				}
			}
			return choices.toArray(new String[0]);
		}

		@Override
		public void handleRemove(PropFeature feature, String name) {
			// Clears the quantity choice before the reference falls back to the default tag, so no
			// choice is left pointing into the removed import.
			if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.IMPORTED_LINK_Q.getName()+suffix)) {
				feature.set(PropertyID.IMPORTED_LINK_Q.getName()+suffix, "none");
			}
			feature.set(name, defaultTag());
		}

		@Override
		protected List<String> linkedFeatureTags() {
			List<String> choices = new ArrayList<String>();
			LnkConstrPropContainer.LINK_TYPE linkType = LnkConstrPropContainer.LINK_TYPE.IMPORTED;
			for (Iterator<?> iterator = ((PropFeatureList) resolveEMFEntityList()).iterator(); iterator.hasNext();) {
				PropFeature imported = (PropFeature) iterator.next();
				// Any failure on one import, including an operation that is not a DesignImport,
				// leaves only that import out of the choices.
				try {

					DesignImport opt = (DesignImport) imported.getOperation();
					Design design = opt.getDesign();
					if (design == null) {
						continue;
					}
					PropFeatureList linkedFeatureList = DesignLinkUtil.getLinkedList(design, linkType);
					if (linkedFeatureList != null && linkedFeatureList.size() != 0) {
						choices.add(imported.tag());
					}
			
				}
				catch (Throwable ex) {
					//ignore
				}
			}
			return choices;
		}

		

	}
	
	private static class PhysicalQuantityChoices extends FeatureReferenceProperty {

		public PhysicalQuantityChoices(PropFeature feature, String refName) {
			super(feature, refName);
		}

		@Override
		protected List<PropFeature> candidateFeatures() {
			List<PropFeature> features = new ArrayList<PropFeature>();
			PropFeature reference = (PropFeature) feature.getReference(referenceProp);
			if (reference == null) {
				return features;
			}
			Design design = ((DesignImport) reference.getOperation()).getDesign();
			if (design == null) {
				return features;
			}
			PropFeatureList linkedList = DesignLinkUtil.getLinkedList(design, LnkConstrPropContainer.LINK_TYPE.IMPORTED);
			// Like linkedFeatureTags, a missing linked list yields no candidates.
			if (linkedList == null) {
				return features;
			}
			for (Iterator<?> iterator = linkedList.iterator(); iterator.hasNext();) {
				PropFeature candidate = (PropFeature) iterator.next();
				if (OperationID.matchesAny(candidate, OperationID.PHYSICAL_QUANTITY)) {
					features.add(candidate);
				}
			}
			return features;
		}

		@Override
		protected String[][] buildOptions() {
			List<String> choices = new ArrayList<String>();
			List<String> descriptions = new ArrayList<String>();
			List<PropFeature> candidateFeatures = candidateFeatures();
			for (PropFeature feature: candidateFeatures) {
				choices.add(feature.tag());
				// Each description reads "description (unit)", for example "Length (m)".
				descriptions.add(feature.getString(PropertyID.DESCRIPTION.getName())+" ("+feature.getString(PropertyID.UNIT.getName())+")");
			}
			// "none" is inserted at index 0 after the loop, so it is always the first choice and
			// matches the property's default.
			choices.add(0, "none");
			descriptions.add(0, "None");
			return new String[][] { choices.toArray(new String[0]), descriptions.toArray(new String[0]) };
		}

	}
	
	private static class ImportedLinkResetter implements PropertySideEffect {
		
		private final PropFeature feature;
		private final String suffix;

		private ImportedLinkResetter(PropFeature feature, String suffix) {
			this.feature = feature;
			this.suffix = suffix;
		}		

		@Override
		public void activate(Property node) {
			// Changes the quantity property only if the feature defines it, as handleRemove does.
			if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.IMPORTED_LINK_Q.getName()+suffix)) {
				feature.set(PropertyID.IMPORTED_LINK_Q.getName()+suffix, "none");
			}
		}
	}

	
}

package com.zentaria.design.util.link;

import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Allowed values are "none" followed by linked feature tags of the referenced design; any value is
 * accepted as valid.
 */
public class FeatureReferenceProperty extends PropCheck {

	protected PropFeature feature;
	protected String referenceProp;
	private OperationID[] excludedOps;

	public FeatureReferenceProperty(PropFeature feature, String referenceProperty, OperationID... excludedOps) {
	        this.referenceProp = referenceProperty;
	        this.feature = feature;
	        this.excludedOps = excludedOps;
	        // Allowed values are recomputed whenever the reference property changes.
	        setAllowedValuesDependProps(new String[] { referenceProp });
	 }

	/**
	 * Defaults the reference property to the file reference.
	 */
	public FeatureReferenceProperty(PropFeature feature, OperationID... excludedOperations) {
		this(feature, PropertyID.FILE.getName(), excludedOperations);
	}

	    @Override
	    public  boolean isValid(String tag) {
	    	 return true;
	    }

	    @Override
	    public String[] getAllowedValues() {
	    	 // Both lists are rebuilt on every call, so values and descriptions reflect the
	    	 // current reference each time.
	    	 return buildOptions()[0];
	    }

	    @Override
	    public String[] getDescriptions() {
	        return buildOptions()[1];
	    }

		/**
		 * Builds the options available for the reference. The options are "none" followed by
		 * the candidate features of the design referenced by the {@code feature}.
		 * @return the allowed values and descriptions, indexed as follows:
		 * [0][]: Allowed Values
		 * [1][]: Corresponding Descriptions
		 */
		protected String[][] buildOptions() {
			List<String> tags = new ArrayList<>();
			List<String> desc = new ArrayList<>();
			List<PropFeature> linkedFeatures = candidateFeatures();
			for (PropFeature other : linkedFeatures) {
				tags.add(other.tag());
				desc.add(other.getDisplayString());
			}

			// "none" is inserted at index 0 after the loop so it always comes first, matching
			// descriptions index for index.
			tags.add(0, "none");
			desc.add(0, "None");
			return new String[][]{tags.toArray(new String[0]), desc.toArray(new String[0])};
		}

        /**
         * Returns the linked features of the feature's link type from the referenced design,
         * leaving out those matching the excluded operations.
         * @return the candidate features
         */
		protected List<PropFeature> candidateFeatures() {
			List<PropFeature> result = new ArrayList<>();
			 PropFeature source = (PropFeature) feature.getReference(referenceProp);
			 if (source == null) {
			 	return result;
			 }
		     Design sourceDesign = ((DesignImport)source.getOperation()).getDesign();
			 if (sourceDesign == null) {
			     return result;
			 }
			 // The link type is taken from the feature holding this property, not from the
			 // referenced one.
			 PropFeatureList allFeatures = DesignLinkUtil.getLinkedList(sourceDesign, DesignLinkUtil.getLinkType(feature));
			 for (Iterator<?> iterator = allFeatures.iterator(); iterator.hasNext();) {
				 PropFeature candidate = (PropFeature) iterator.next();
				 // With no excluded operations every linked feature is kept.
				 if ( ! OperationID.matchesAny(candidate, excludedOps)) {
					 result.add(candidate);
				 }
			 }
	         return result;
		}

	    @Override
	    public String[] describeValid() {
	        // Example: values none and a1 give the single string "none", "a1" with quotes.
	        return new String[] { "\"" + StringUtil.join(getAllowedValues(),"\", \"") + "\"" };
	    }

	}

package com.zentaria.design.util.link;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.ReferencePropCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A reference property check which allows the features whose design has
 * links of the link type of the checked feature.
 */
public class DesignFileReferenceCheck extends ReferencePropCheck {

    public DesignFileReferenceCheck(PropFeature feature, PropFeatureList featureList) {
        super(feature, (ModelEntityList) featureList);
    }

    public PropFeature findFeature(String tag) {
        // A null tag returns null without touching the list.
        return (PropFeature) ((tag == null) ? null : resolveEMFEntityList().get(tag));
    }

    @Override
    public String[] describeValid() {
        return new String[] { "Reference_to_a_design_file_import_feature" };
    }

    /**
     * The default is the first feature in the list, or null if there is none.
     */
    public String defaultTag() {
		List<String> tags = linkedFeatureTags();
    	// Null when no feature qualifies, which leaves the reference unset after removal.
    	return (tags !=null && tags.size() != 0) ? tags.get(0) : null;
    }

    /*
     * The allowed values are the linked feature tags plus the currently set
     * file reference if it still exists.
     */
    public String[] getAllowedValues() {
        // With no list to resolve against there are no options.
        if (resolveEMFEntityList() == null) {
            return new String[]{};
        }
		List<String> tags = linkedFeatureTags();
		String current = null;
		// Reading the current value may throw; it is then treated as unset.
		try {
			String f = feature.getString(
					PropertyID.FILE.getName());
			if (f != null) {
				current = f;
			}
		} catch (Throwable ignored) {
			// The current value is optional.
		}

		// Keeps a still existing current reference selectable even if its design no longer has
		// matching links, so an existing choice is not rejected.
		if (current != null && !tags.contains(current) && resolveEMFEntityList().index(current) > -1) {
			tags.add(current);
		}
		return tags.toArray(new String[0]);
    }

    /**
     * @return the tags of all features whose design has links of the feature's link type
     */
	protected List<String> linkedFeatureTags() {
		List<String> tags = new ArrayList<>();
		if (resolveEMFEntityList() == null) {
			return tags;
		}
		LnkConstrPropContainer.LINK_TYPE linkType = DesignLinkUtil.getLinkType(propFeature);
			// The loop variable shadows the field; the link type was read from the field
			// beforehand.
			for (Iterator<?> iterator = ((PropFeatureList) resolveEMFEntityList()).iterator(); iterator.hasNext();) {
				PropFeature feature = (PropFeature) iterator.next();
				try {
					DesignImport designImportOp = (DesignImport)	feature.getOperation();
					Design	design = designImportOp.getDesign();
					if ( design == null) {
						continue;
					}

					PropFeatureList availableList = DesignLinkUtil.getLinkedList(design, linkType);
					if (availableList == null || availableList.size() == 0 ) { 
						continue;
					}
					tags.add(feature.tag());
				} catch (Throwable ignored) {
					// Features that cannot provide a design are skipped.
				}
			}
		return tags;
	}

	/*
	 * Resets the reference to the default tag.
	 */
    @Override
	public void handleRemove(PropFeature pf, String entityTag) {
		// Sets the reference property named by the tag to the first qualifying feature, or null.
		pf.set(entityTag, defaultTag());
	}

    /*
     * Finds the feature with the tag in the list.
     */
    public ModelEntity resolveEMF( String tag ) {
        return findFeature(tag);
    }

}

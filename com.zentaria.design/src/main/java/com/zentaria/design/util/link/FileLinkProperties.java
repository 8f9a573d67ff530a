package com.zentaria.design.util.link;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Provides the file reference property and the imported link override
 * property of a design file import feature.
 * <p>
 * The check for the file reference property also handles removal of the
 * currently referenced feature.
 */
public class FileLinkProperties {

    /**
     * Creates the file reference property and the imported link override
     * property for the given feature.
     *
     * @param feature the design file import feature
     * @return list of the file reference property and the imported link override property
     */
    public static List<Property> createProperties(PropFeature feature) {

        // The check for the file reference property handles removal of the
        // currently referenced feature.
        FileLinkCheck referencePropertyCheck = new FileLinkCheck(feature,
                ((Design) feature.getModel()).include());

        // The file reference, pointing to a feature of the included features.
        ReferenceProperty referenceProperty = new ReferenceProperty(
                PropertyID.FILE.getName(), PropertyID.FILE.getDescription(),
                referencePropertyCheck);
        // Reset override property to "none" when the file reference property is changed.
        referenceProperty.addSideEffect(new ImportedLinkReset(feature));

        // The imported link override property, listing the override rule links
        // of the referenced feature.
        OverrideLinkOptions overrideLinkOptions = new OverrideLinkOptions(feature, PropertyID.FILE.getName());
        // The default "none" matches the first allowed value built by the options, so a fresh
        // feature starts with no override selected.
        StringProp overrideLinksProperty = new StringProp(
        		PropertyID.IMPORTED_LINK_O.getName(),
        		PropertyID.IMPORTED_LINK_O.getDescription(), "none",
                overrideLinkOptions  );
        // Callers get a fixed-size list; adding or removing properties from it throws.
        return Arrays.asList(referenceProperty, overrideLinksProperty);
    }

    /**
     * The check for the file reference property. Lists the included features
     * whose design has override links and resets the override property when the
     * reference is removed.
     */
    private static class FileLinkCheck extends DesignFileReferenceCheck {

        /**
         * The included features of the design are the only candidates the reference may point to.
         */
        private FileLinkCheck(PropFeature feature, PropFeatureList includedFeatures) {
            super(feature, includedFeatures);
        }

        /**
         * The override property is cleared before the reference is reset, so it never keeps an
         * override link from the removed feature; the reset target may itself be null when no
         * included feature has override links.
         */
        @Override
         public void handleRemove(PropFeature pf, String entityTag) {
            if (PropFeatureUtil.hasPropertyDefined(pf, PropertyID.IMPORTED_LINK_O.getName()))
                pf.set(PropertyID.IMPORTED_LINK_O.getName(), "none");
            pf.set(entityTag, defaultTag());
        }

        /**
         * Unlike the base class, this always uses override links instead of the checked feature's
         * own link type.
         */
        @Override
        protected List<String> linkedFeatureTags() {
            List<String> tags = new ArrayList<>();
            LnkConstrPropContainer.LINK_TYPE linkType = LnkConstrPropContainer.LINK_TYPE.OVERRIDE;
            // The cast assumes the resolved entity list is a PropFeatureList, which holds for the
            // list passed in by the constructor.
            for (Iterator<?> iterator = ((PropFeatureList) resolveEMFEntityList()).iterator(); iterator.hasNext();) {
                PropFeature feature = (PropFeature) iterator.next();
                // A failing cast or design lookup drops only that feature, not the whole list.
                try {
                    DesignImport designImportOp = (DesignImport) feature.getOperation();
                    Design design = designImportOp.getDesign();
                    if (design == null) {
                        continue;
                    }

                    PropFeatureList availableList = DesignLinkUtil.getLinkedList(design, linkType);
                    if (availableList == null || availableList.size() == 0) {
                        continue;
                    }
                    // Only features whose design has at least one override link are offered.
                    tags.add(feature.tag());
                } catch (Throwable ignored) {
                    // Features that cannot provide a design are skipped.
                }
            }
            return tags;
        }
    }

    /**
     * Allowed values of the imported link override property: the override rule
     * links of the referenced feature.
     */
    private static class OverrideLinkOptions extends FeatureReferenceProperty {

        public OverrideLinkOptions(PropFeature feature, String referencePropertyName) {
            super(feature, referencePropertyName);
        }

        /**
         * Override rules only: other override links of the referenced design are filtered out,
         * whereas the base class filters by an exclusion list.
         */
        @Override
        protected List<PropFeature> candidateFeatures() {
            List<PropFeature> result = new ArrayList<>();
            // No reference yet, or a removed one, yields no candidates, leaving "none" as the only
            // option.
            PropFeature source = (PropFeature) feature.getReference(referenceProp);
            if (source == null) {
                return result;
            }
            Design sourceDesign = ((DesignImport)source.getOperation()).getDesign();
            if (sourceDesign == null) {
                return result;
            }
            // No null check here, unlike the tag listing; a null linked list would throw.
            PropFeatureList allFeatures = DesignLinkUtil.getLinkedList(sourceDesign, LnkConstrPropContainer.LINK_TYPE.OVERRIDE);
            for (Iterator<?> iterator = allFeatures.iterator(); iterator.hasNext();) {
                PropFeature candidate = (PropFeature) iterator.next();
                if (OperationID.matchesAny(candidate, OperationID.OVERRIDE_RULE)) {
                    result.add(candidate);
                }
            }
            return result;
        }
    }

    /**
     * Side effect of the file reference: any change to it clears the override selection, since the
     * old override may not exist in the newly referenced design.
     */
    private static class ImportedLinkReset implements SideEffect {

        private final PropFeature feature;

		private ImportedLinkReset(PropFeature feature) {
			super();
			this.feature = feature;
		}

		@Override
		public void activate(Property elm) {
			// Skipped when the feature lacks the property, so the side effect is harmless on
			// features that never defined it.
			if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.IMPORTED_LINK_O.getName())) {
				feature.set(PropertyID.IMPORTED_LINK_O.getName(), "none");
			}
		}
    }
}

package com.zentaria.design.migration;

import com.zentaria.design.migration.MigrationSearch.FeatureMatcher;
import com.zentaria.design.migration.MigrationSearch.SearchStep;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IDesignOperation;

import java.util.Iterator;

/**
 * Base class to help migrating physics features in designs
 */
public abstract class FeatureMigrator {

	/**
	 * Migrates a single feature in the current design to an older state.
	 * 
	 * @param sourceFeature
	 *            the operation which produced the target state
	 * @param propertyId
	 *            identifier of the property to migrate
	 * @param targetFeature
	 *            operation which is the context directly containing the
	 *            property
	 * @param matcher
	 *            filter to use when finding the features
	 * @return list of {@link DesignMigrationEntity} of the property in the same
	 *         order as path, or null if the path could not be found
	 */
	protected DesignMigrationEntity[] migrateFeature(PropFeature sourceFeature,
			String propertyId, PropFeature targetFeature, FeatureMatcher matcher) {
		// The path is the target feature followed by the source's operation chain, so the array
		// needs one more slot than the chain.
		final DesignMigrationVersion version = MigrationSearch
				.getLatestVersion(sourceFeature);
		final PropFeature[] operationChain = MigrationSearch
				.getOperationChain(sourceFeature);
		final SearchStep[] searchPath = new SearchStep[operationChain.length + 1];
		final OperationID targetOperationId = OperationID.idOf(targetFeature);
		searchPath[0] = new SearchStep(
				((IDesignOperation) targetFeature.getOperation())
						.getIdentifier(targetFeature),
				PropFeatureUtil.toMigrationOperation(targetOperationId),
				targetOperationId, MigrationSearch.ALWAYS_MATCH);
		MigrationSearch.fillSearchPath(propertyId, operationChain, searchPath,
				1, matcher);
		// Missing migration entities along the path are created.
		return MigrationSearch.findEntities(version, searchPath, true);
	}

	/**
	 * Migrates properties related to a singl feature in the current design to
	 * an older state.
	 * 
	 * @param sourceFeature
	 *            the operation which produced the target state
	 * @param propertyId
	 *            identifier of the property to migrate
	 * @param targetList
	 *            the starting list in the target state
	 * @param targetInterface
	 *            the physics interface
	 * @param matcher
	 *            filter to use when finding the features
	 * @return list of {@link DesignMigrationEntity} of the property in the same
	 *         order as path, or null if the path could not be found
	 */
	protected DesignMigrationEntity[] migrateFeatureLists(
			PropFeature sourceFeature, String propertyId,
			PropFeatureList targetList, PropFeatureList targetInterface,
			FeatureMatcher matcher) {
		// Here the target list stands in for the first step, so the path holds the chain only and
		// is filled from index zero.
		final DesignMigrationVersion version = MigrationSearch
				.getLatestVersion(sourceFeature);
		final PropFeature[] operationChain = MigrationSearch
				.getOperationChain(sourceFeature);
		final SearchStep[] searchPath = new SearchStep[operationChain.length];
		MigrationSearch.fillSearchPath(propertyId, operationChain, searchPath,
				0, matcher);
		return MigrationSearch.findEntitiesInLists(version, targetList,
				targetInterface, searchPath, true);
	}

	/**
	 * Migrates all links from the given feature to a target list. The source
	 * feature and all of it's children (related to this migration only) were
	 * copied to the new design already, but it is now pointing to the wrong
	 * link entities - fixed by this method.
	 * 
	 * @param sourceFeature
	 *            the operation which produced the target state
	 * @param propertyId
	 *            identifier of the property to migrate
	 * @param targetList
	 *            the starting list in the target state
	 * @param targetInterface
	 *            the physics interface
	 */
	protected void migrateLinks(PropFeature sourceFeature, String propertyId,
			PropFeatureList targetList, PropFeatureList targetInterface) {
		// For every object linked from the source, its chain is located and created in the latest
		// version; after each success the search recurses so linked relatives are handled as well.
		final DesignMigrationVersion migration = MigrationSearch
				.getLatestVersion(sourceFeature);
		for (final PropFeature f : DesignLinkUtil
				.findLinkedObjects(sourceFeature)) {
			// A linked object inside an interface is searched from that interface down; otherwise
			// the search starts in the given target list.
			PropFeature interf = PropFeatureUtil.findMatchingFeature(f,
					OperationID.interfaceIds);
			final PropFeature[] operationChain = MigrationSearch
					.getOperationChain(f);
			if (interf != null) {
				SearchStep[] searchPath = new SearchStep[operationChain.length + 1];
				final OperationID interfaceOperationId = OperationID
						.idOf(interf);
				searchPath[0] = new SearchStep(
						((IDesignOperation) interf.getOperation())
								.getIdentifier(interf),
						PropFeatureUtil.toMigrationOperation(interfaceOperationId),
						interfaceOperationId, MigrationSearch.ALWAYS_MATCH);
				MigrationSearch.fillSearchPath(propertyId, operationChain,
						searchPath, 1, MigrationSearch.ALWAYS_MATCH);
				if (MigrationSearch.findEntities(migration, searchPath, true) != null) {
					// We should also migrate the relatives
					if (OperationID.PHYSICS_INTERFACE.matches(interf))
						migrateLinks(interf,
								((IDesignOperation) interf.getOperation())
										.getIdentifier(interf), migration
										.getFeature(), migration
										.getSavedModel().physicsInterface());
				}
			} else {
				SearchStep[] searchPath = new SearchStep[operationChain.length];
				MigrationSearch.fillSearchPath(propertyId, operationChain,
						searchPath, 0, MigrationSearch.ALWAYS_MATCH);
				if (MigrationSearch.findEntitiesInLists(migration, targetList,
						targetInterface, searchPath, true) != null)
					migrateLinks(operationChain[0],
							((IDesignOperation) operationChain[0]
									.getOperation())
									.getIdentifier(operationChain[0]),
							targetList, targetInterface);
			}
		}
	}

	/**
	 * Searches for a rename operation or a feature with the given name in the
	 * current design. This matcher will be used to see if a feature with an
	 * existing feature has already been migrated.
	 */
	public static class NameMatcher implements FeatureMatcher {

		private final String name;

		public NameMatcher(String name) {
			this.name = name;
		}

		@Override
		public boolean accepts(PropFeature feature, boolean skipLast) {
			// A true flag means the candidate comes from a model list, so only its children are
			// checked for the name.
			if (skipLast) { // This is a search feature
				return hasChildNamed(feature);
			} else { // Otherwise we are actually looking for rename
							// operations for the last link
				for (final Iterator iter = feature.getFeature().iterator(); iter
						.hasNext();) {
					final PropFeature child = (PropFeature) iter.next();
					// A rename child whose new name equals the searched name counts as a match
					// before the original's children are examined.
					if (OperationID.matchesAny(child, OperationID.renameIds)) {
						if (child.getString(PropertyID.NEWNAME.getName())
								.equals(name))
							return true;
					}
				}
				return hasChildNamed(((DesignMigrationEntity) feature)
						.getOriginal());
			}
		}

		/**
		 * Only user input children are compared; their name property must be exactly equal.
		 */
		private boolean hasChildNamed(PropFeature feature) {
			for (final Iterator iter = feature.getFeature().iterator(); iter
					.hasNext();) {
				final PropFeature child = (PropFeature) iter.next();
				if (OperationID.matchesAny(child, OperationID.userInputIds))
					if (child.getString(PropertyID.NAME.getName())
							.equals(name))
						return true;
			}
			return false;
		}
	}
}

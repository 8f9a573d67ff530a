package com.zentaria.design.migration;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationList;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;

/**
 * Set of utility methods to help with finding entities in
 * {@link DesignMigrationVersion}s.
 */
public class MigrationSearch {

	/**
	 * Only features whose operation is in this set are walked up by getOperationChain, so the
	 * chain stops at the first container outside features, subfeature or interface links,
	 * properties and makers.
	 */
	private static OperationID[] SEARCH_OPERATIONS =
			ArrayUtil.concat(new OperationID[][] { OperationID.featureIds,
					{ OperationID.SUBFEATURE_LINK,
							OperationID.PHYSICS_INTERFACE_LINK },
					OperationID.propertyIds, OperationID.makerIds });
	/**
	 * Matcher that accepts every candidate; used for all intermediate steps of a search path so
	 * only the last step filters.
	 */
	public static FeatureMatcher ALWAYS_MATCH = new FeatureMatcher() {

		@Override
		public boolean accepts(PropFeature feature, boolean skipLast) {
			return true;
		}
	};

	/**
	 * Finds the migration entities that are copies of the given path of
	 * features in the current model. The migration entities can be created if
	 * they cannot be found.
	 * 
	 * @param version
	 *            the version to search in
	 * @param path
	 *            the path to find
	 * @param create
	 *            indicates whether the migration entities should be created if
	 *            they cannot be found
	 * @return a copy of the path
	 */
	public static DesignMigrationEntity[] findEntities(
			DesignMigrationVersion version, SearchStep[] path, boolean create) {
		// A null or empty path is rejected before the first step is read.
		if (path == null || path.length == 0)
			throw new IllegalArgumentException("Enpty search path");
		// The search starts in the version's own feature list and the saved model's physics
		// interfaces, so the first step must be an interface operation.
		if (!ArrayUtil.contains(OperationID.migrationInterfaceIds,
				path[0].matchOperation))
			throw new IllegalArgumentException(
					"First item in the search path must be a physics interface");
		return findEntitiesInLists(version, version.getFeature(),
				version.getSavedModel().physicsInterface(), path, create);
	}

	/**
	 * Attempts to find the migration entities in the search path. It is
	 * required that there is at least one feature in the search path.
	 * 
	 * @param version
	 *            the version to search in
	 * @param migrationList
	 *            list of migration entities to start the search in
	 * @param modelList
	 *            the model list to be used when the migration entity cannot be
	 *            found
	 * @param path
	 *            the search path
	 * @return a list with the migration entities found or <code>null</code> if
	 *         entity could not be found. The returned array will always have
	 *         the same number of items as the search path.
	 */
	public static DesignMigrationEntity[] findEntitiesInLists(
			DesignMigrationVersion version, PropFeatureList migrationList,
			PropFeatureList modelList, SearchStep[] path, boolean create) {
		if (path == null || path.length == 0)
			throw new IllegalArgumentException("Empty search path");
		// The two arrays run in parallel with the path: at each level either a migration entity
		// was found or a model feature to copy from, never both.
		final DesignMigrationEntity[] migrationEntities = new DesignMigrationEntity[path.length];
		final PropFeature[] modelFeatures = new PropFeature[path.length];
		// An existing migration entity is preferred; the model list is only consulted when no
		// entity matches the first step.
		DesignMigrationEntity entity = findInList(migrationList, path[0]);
		if (entity == null) {
			final PropFeature mf = findFeature(modelList, path[0]);
			if (mf == null)
				return null;
			modelFeatures[0] = mf;
		} else
			migrationEntities[0] = entity;
		if (path.length > 1)
			searchFrom(path, migrationEntities, modelFeatures, 1);
		// Only the last level decides success; a search that stopped early leaves both slots of
		// that level null.
		if (migrationEntities[migrationEntities.length - 1] == null
				&& modelFeatures[modelFeatures.length - 1] == null)
			return null;
		if (create) {
			// Creation runs top down so that each level can be created inside the entity of the
			// level above, which exists by then.
			for (int i = 0; i < path.length; i++) {
				if (migrationEntities[i] == null) {
					final OperationID oid = OperationID.idOf(modelFeatures[i]);
					// Level zero is created in the given migration list, deeper levels in the
					// feature list of the parent entity; the new entity takes the model feature's
					// tag and the migration type mapped from its operation.
					migrationEntities[i] = (DesignMigrationEntity) ((DesignMigrationList) (i == 0 ? migrationList
							: migrationEntities[i - 1].getFeature())).create(
							modelFeatures[i].tag(),
							PropFeatureUtil.toMigrationOperation(oid).getId(),
							modelFeatures[i]);
				}
			}
			return migrationEntities;
		}
		return migrationEntities;
	}

	/**
	 * Finds a feature in the list, first by doing an operation and identifier
	 * match and then invoking the matcher.
	 */
	private static DesignMigrationEntity findInList(PropFeatureList list,
			SearchStep step) {
		// Returns the first entity whose operation matches and whose identifier, either original
		// or from a change type history, equals the step's; if its matcher rejects it, null is
		// returned without trying later items.
		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			final PropFeature item = (PropFeature) iter.next();
			if (step.matchOperation.matches(item)) {
				final DesignMigrationEntity migrationEntity = (DesignMigrationEntity) item;
				final PropFeature original = migrationEntity.getOriginal();
				// The identifier is taken from the original feature the entity was copied from,
				// not from the entity itself.
				if (((IDesignOperation) original.getOperation())
						.getIdentifier(original).equals(step.identifier))
					return step.matcher.accepts(migrationEntity, false) ? migrationEntity
							: null;
				// Look for a change type history
				for (final Iterator it = migrationEntity.getFeature()
						.iterator(); it.hasNext();) {
					final PropFeature f = (PropFeature) it.next();
					// A changed type counts as a match when its new type equals the identifier
					// searched for.
					if (OperationID.matchesAny(f, OperationID.changeTypeIds)) {
						final String newtype = f
								.getString(PropertyID.NEWTYPE.getName());
						if (newtype.equals(step.identifier))
							return step.matcher.accepts(migrationEntity, false) ? migrationEntity
									: null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Fills one level per call from the level above and recurses; it returns as soon as a level
	 * finds nothing, leaving that level and all deeper ones null.
	 */
	private static void searchFrom(SearchStep[] path,
			DesignMigrationEntity[] migrationEntities,
			PropFeature[] modelFeatures, int level) {
		// Once a level had no migration entity, all deeper levels are looked up only in the model,
		// since no entity can exist under a missing one.
		if (migrationEntities[level - 1] != null) {
			final DesignMigrationEntity be = findInList(
					migrationEntities[level - 1].getFeature(), path[level]);
			if (be == null) {
				// Without a matching child entity, the search falls back to the children of the
				// original feature the parent entity was copied from.
				final PropFeature f = findFeature(migrationEntities[level - 1]
						.getOriginal().getFeature(), path[level]);
				if (f == null)
					return;
				modelFeatures[level] = f;
			} else
				migrationEntities[level] = be;
		} else {
			final PropFeature f = findFeature(
					modelFeatures[level - 1].getFeature(), path[level]);
			if (f == null)
				return;
			modelFeatures[level] = f;
		}
		if (path.length > level + 1)
			searchFrom(path, migrationEntities, modelFeatures, level + 1);
	}

	/**
	 * Returns the operation chain from the physics interface to the given
	 * feature
	 * 
	 * @param feature
	 *            the feature to start from
	 * @return a list of PropFeature with the physics interface at the beginning
	 */
	public static PropFeature[] getOperationChain(PropFeature feature) {
		// Walks upward from the feature and then reverses, so the returned array runs from the
		// outermost operation down to the feature itself.
		final List result = new ArrayList();
		PrimitiveModelEntity mf = feature;
		while (mf instanceof PropFeature
				&& OperationID.matchesAny((PropFeature) mf, SEARCH_OPERATIONS)) {
			result.add(mf);
			// Two container steps are taken per level: from the feature to its owning list and
			// from that list to the owning feature.
			mf = (((ModelEntity) mf).getContainer()).getContainer();
		}
		final List reversedList = new ArrayList();
		for (int i = result.size() - 1; i >= 0; i--)
			reversedList.add(result.get(i));
		return (PropFeature[]) reversedList.toArray(new PropFeature[reversedList
				.size()]);
	}

	/**
	 * Fills the default search path using the identifier with an
	 * {@link #ALWAYS_MATCH} for all intermediate features and the
	 * specified matcher for the last.
	 */
	public static void fillSearchPath(String identifier,
			PropFeature[] operationChain, SearchStep[] searchPath, int offset,
			FeatureMatcher matcher) {
		// The search path must have room for offset plus the chain length; entry i goes to index i
		// + offset.
		for (int i = 0; i < operationChain.length; i++) {
			// Only the last entry uses the supplied identifier and matcher; the others take the
			// identifier of their own operation and ALWAYS_MATCH.
			String name = i == operationChain.length - 1 ? identifier
					: ((IDesignOperation) operationChain[i].getOperation())
							.getIdentifier(operationChain[i]);
			final OperationID oid = OperationID.idOf(operationChain[i]);
			if (i == operationChain.length - 1)
				searchPath[i + offset] = new SearchStep(name,
						PropFeatureUtil.toMigrationOperation(oid), oid, matcher);
			else
				searchPath[i + offset] = new SearchStep(name,
						PropFeatureUtil.toMigrationOperation(oid), oid,
						ALWAYS_MATCH);
		}
	}

	/**
	 * Finds the first feature in the list that matches both on a
	 * {@link SearchStep#operationId} and a {@link SearchStep#identifier} It
	 * will then also accept or reject the feature using the
	 * {@link FeatureMatcher} that is included in the step.
	 * 
	 * @return the feature found
	 */
	public static PropFeature findFeature(PropFeatureList list, SearchStep step) {
		// Only the first feature matching both operation and identifier is considered; if the
		// matcher rejects it the result is null even when a later item would be accepted.
		for (final Iterator it = list.iterator(); it.hasNext();) {
			final PropFeature mf = (PropFeature) it.next();
			if (step.operationId.matches(mf)) {
				if (((IDesignOperation) mf.getOperation()).getIdentifier(mf)
						.equals(step.identifier))
					return step.matcher.accepts(mf, true) ? mf : null;
			}
		}
		return null;
	}

	/**
	 * Returns the latest migration from the feature
	 * 
	 * @param feature
	 *            the feature to get migration from
	 * @return the migration
	 */
	public static DesignMigrationVersion getLatestVersion(PropFeature feature) {
		// The last entry of the migration map is taken as the latest version; an empty map makes
		// the index negative.
		final EMap migrationFeatures = ((Design) feature
				.getModel()).migration().getFeatures();
		return (DesignMigrationVersion) ((Map.Entry) migrationFeatures
				.get(migrationFeatures.size() - 1)).getValue();
	}

	/**
	 * Interface that allows for more sophisticated matching.
	 */
	public interface FeatureMatcher {

		/**
		 * Determines whether the given feature should be used.
		 * 
		 * @param feature
		 *            the matched feature
		 * @param isLast
		 *            true if the feature comes from a model list, false if it
		 *            is a migration entity
		 * @return true if the feature should be used
		 */
		boolean accepts(PropFeature feature, boolean isLast);
	}

	/**
	 * Single element of a search path
	 */
	public static class SearchStep {

		/**
		 * Identifier of the expected feature. This identifier is compared with
		 * the identifier returned by the
		 * {@link IDesignOperation#getIdentifier(PropFeature)} method on the
		 * operation of the found features. Both match operation and identifier
		 * has to match for a feature to be a possible match.
		 */
		protected String identifier;

		/**
		 * Operation to match in the lists of migration entities.
		 */
		protected OperationID matchOperation;

		/**
		 * Id of the feature to find in the model lists.
		 */
		protected OperationID operationId;

		/**
		 * A feature matcher.
		 */
		protected FeatureMatcher matcher;

		public SearchStep(String identifier, OperationID matchOperation,
				OperationID operationId, FeatureMatcher matcher) {
			super();
			this.identifier = identifier;
			this.matchOperation = matchOperation;
			this.operationId = operationId;
			this.matcher = matcher;
		}
	}
}

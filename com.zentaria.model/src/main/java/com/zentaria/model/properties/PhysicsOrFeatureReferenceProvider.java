/*
 * Resolves slash-separated tag paths to a physics interface or one of its nested features, and
 * keeps stored path lists current as the model changes. getEntityOrNull does the walk: the first
 * part must be a physics tag and each later part a feature in the current level's feature list,
 * and every entity passed on the way is reported as a dependency. accept uses it to validate a
 * single value. ReferenceEventUpdater uses it to turn the stored string array into referenced
 * entities, drop paths whose target is gone after a removal, and rewrite paths after a rename.
 */
package com.zentaria.model.properties;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.util.interfaces.StringPropertyContainer;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Allows the specification of valid entities by referencing entities by
 * concatenating their tags separated by forward slashes. The following are valid:
 *   "lcffd1/in1"
 *   "csfd1/feat1"
 *   "csfd1/feat1/out"
 * The following are NOT valid:
 *   "csampr1/nonexistent"
 *   "/csfd1"
 *   "/"
 */
public class PhysicsOrFeatureReferenceProvider implements PropCheckEventUtil.IAllowedValueProvider<PropFeature> {

	/**
	 * Works on the string array stored under ownerTag on the owning feature; each hook casts its
	 * container to PropFeature.
	 */
	private static class ReferenceEventUpdater extends PropCheckEventUtil.AbstractModelEntityReferenceEventUpdater {
		public ReferenceEventUpdater(String ownerTag) {
			super(ownerTag);
		}

		protected Collection<ModelEntity> collectOldReferences(PropFeature owner, NodeEvent ne) {
			// Resolves what ArrayUtil.difference returns for the old and new arrays in that order;
			// collectNewReferences passes them in the reverse order.
			return collectReferences(owner, ArrayUtil.difference(PropCheckEventUtil.getOldStringArray(ne), PropCheckEventUtil.getNewStringArray(ne)));
		}

		protected Collection<ModelEntity> collectNewReferences(PropFeature owner, NodeEvent ne) {
			return collectReferences(owner, ArrayUtil.difference(PropCheckEventUtil.getNewStringArray(ne), PropCheckEventUtil.getOldStringArray(ne)));
		}

		protected Collection<ModelEntity> collectAllReferences(PropFeature owner) {
			return collectReferences(owner, owner.getStringArray(ownerTag));
		}
	
		protected Collection<ModelEntity> collectReferences(PropFeature owner, String[] tags) {
			// A set, because paths that share a parent, such as "csfd1/feat1" and "csfd1/feat2",
			// both report csfd1 as a dependency, and it should appear once.
			final Set<ModelEntity> result = new HashSet<>();
			final Collection<ModelEntity> dependencies = new ArrayList<>();
			for (String inputTag: tags) {
				// getEntityOrNull clears dependencies on each call, so the list holds only this
				// path's parents; an unresolved path adds nothing.
				final ModelEntity referencedEntity = getEntityOrNull(owner, inputTag, dependencies);
				if (referencedEntity == null) continue;
				result.add(referencedEntity);
				for (ModelEntity dep: dependencies) result.add(dep);
			}
			return result;
		}

		@Override
		protected void onTagRemoved(ModelEntity container, String tagRemoved, NodeEvent ne) {
			pruneInvalidReferences((PropFeature)container, tagRemoved, ne);
		}
		@Override
		protected Collection getAddedReferences(ModelEntity container, NodeEvent ne) {
			return collectNewReferences((PropFeature)container, ne);
		}
		@Override
		protected void onTagChanged(ModelEntity container, String oldTag, String newTag, NodeEvent ne) {
			renameReferences((PropFeature)container, oldTag, newTag, ne);
		}
		@Override
		protected Collection getRemovedReferences(ModelEntity container, NodeEvent ne) {
			return collectOldReferences((PropFeature)container, ne);
		}
		@Override
		protected Collection getReferences(ModelEntity container) {
			return collectAllReferences((PropFeature)container);
		}

		protected void pruneInvalidReferences(PropFeature owner, String parent, NodeEvent event) {
			final ArrayList<ModelEntity> dependencies = new ArrayList<>();
			// Keeps only the paths that still resolve after the removal, in their original order.
			final String[] filtered = 
				Stream.of(owner.getStringArray(ownerTag))
					.filter(tag -> getEntityOrNull(owner, tag, dependencies) != null)
					.toArray(String[]::new);
			owner.set(ownerTag, filtered);
		}

		protected void renameReferences(PropFeature owner, String oldName, String newName, NodeEvent event) {
			String[] value = owner.getStringArray(ownerTag);
			// The event entity already carries its new tag, so its path ends with newName, and
			// swapping that suffix for oldName rebuilds the old path. For feat1 renamed to feat2
			// under csfd1, fullPathName is "csfd1/feat2", short_path is "csfd1/feat1", and a
			// stored "csfd1/feat1/out" becomes "csfd1/feat2/out".
			final String fullPathName = buildEntityPath(event.getEntity());
			// Path of the renamed entity as it was before the rename
			final String short_path = fullPathName.substring(0, fullPathName.length() - newName.length()) + oldName;
			for (int i=0; i==i; i++) {
				if (i>=value.length) break;
				String currentValue = value[i];
				// Matches the path itself or any path below it, so "csfd1/feat1" does not match
				// "csfd1/feat10"; the remainder is appended to the new path.
				if (currentValue.equals(short_path) || currentValue.startsWith(short_path + "/")) value[i] = fullPathName + currentValue.substring(short_path.length());
			}
			owner.set(ownerTag, value);
		}
	}
	
	@Override
	public boolean accept(StringPropertyContainer owner, String inputTag, String value) {
		final ArrayList<ModelEntity> dependencies = new ArrayList<>();
		// The dependency list is required by getEntityOrNull but not used here; only whether the
		// path resolves matters.
		return getEntityOrNull((PropFeature)owner, value, dependencies) != null;
	}

	@Override
	public Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(PropFeature owner, String ownerTag) {
		// Each call returns a new updater bound to ownerTag.
		return Collections.singletonList(new ReferenceEventUpdater(ownerTag));
	}

	@Override
	public Collection<IPropCheckEventHandler> getEventHandlers(PropFeature owner, String ownerTag) {
		return Collections.singletonList(new ReferenceEventUpdater(ownerTag));
	}
	
	@Override
	public String describeValid(PropFeature owner, String ownerTag) {
		return "A_physics_interface_or_a_physics_feature";
	}
	
	/**
	 * @param owner The node model to search from
	 * @param path a string of the form: 
	 *   "lcffd1/in1"
	 *   "csfd1/feat1"
	 *   "csmodel/feat1104/fil1"
	 *   
	 * @return either a Physics interface or a Physics feature.
	 *   
	 *   If invalid, null.
	 */
	public static ModelEntity getEntityOrNull(PropFeature owner, String path, Collection<ModelEntity> dependincies) {
		// Cleared first so a caller that reuses one list sees only this path's parents, and
		// cleared again on failure so a null result leaves it empty.
		dependincies.clear();
		// String.split drops trailing empty strings, so "/" gives no parts and returns null, while
		// "/csfd1" gives an empty first part that must match a physics tag.
		final String[] parts = path.split("/");
		if (parts.length == 0) return null;
		if (!owner.getModel().physics().hasTag(parts[0])) return null;
		
		ModelEntity curEntity = owner.getModel().physics(parts[0]);
		PhysicsFeatureList curCont = owner.getModel().physics(parts[0]).feature();
		// For "csfd1/feat1/out" the loop records csfd1 and then feat1 as dependencies and returns
		// out; an unknown tag at any level returns null.
		for (int i=1; i<parts.length; i++) { // Walks down the feature tree, recording each parent as a dependency
			if (curCont.hasTag(parts[i])) {
				dependincies.add(curEntity);
				curEntity = curCont.get(parts[i]);
				// Each entry reached in a feature list is cast to PhysicsFeature so the walk can
				// descend into its own features.
				curCont = ((PhysicsFeature)curCont.get(parts[i])).feature();
			} else {
				dependincies.clear();
				return null;
			}
		}
		return curEntity;
	}
	
	private static String buildEntityPath(PrimitiveModelEntity me) {
		String result = ""; 
		// Moves two containers up per level and prepends "/tag" each time; for feat1 under csfd1
		// this builds "/feat1", and the physics tag then gives "csfd1/feat1". If the chain does
		// not end at a Physics, the leading slash stays.
		while (me instanceof PhysicsFeature) {
			result = "/"+me.getTag() + result;
			me = me.getContainer().getContainer();
		}
		if (me instanceof Physics) {
			result = me.getTag() + result;
		}
		return result;
	}

}

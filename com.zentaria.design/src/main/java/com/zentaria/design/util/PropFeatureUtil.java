package com.zentaria.design.util;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

// Helper methods for property features
public class PropFeatureUtil {
	
	/**
	 * A leading "#" marks text that is already localized. Only that first "#" is dropped, so "##a"
	 * gives "#a". An empty key gives "", not a resource path.
	 */
	private static String toResourcePath(String resKey) {
		if (resKey.startsWith("#")) {
			// This is an already localized string
			// Remove the special character (leaving any extra # in place)
			return resKey.substring(1);
		} else if (resKey.length() > 0) {
			return "DesignResource#" + resKey;
		} else {
			return "";
		}
	}
	
	/**
	 * Walks up through owners two container levels at a time (the feature list, then its owner)
	 * and returns the first feature that matches any ID. It returns null when feat is null or when
	 * the chain leaves property features.
	 */
	public static PropFeature findMatchingFeature(PropFeature feat, OperationID... opIds) {
		if (feat != null) {
			if (OperationID.matchesAny(feat, opIds)) {
				// The given feature matches
				return feat;
			} else {
				// Continue search in owner
				PrimitiveModelEntity owner = feat.getContainer().getContainer();
				if (owner instanceof PropFeature)
					return findMatchingFeature((PropFeature) owner, opIds);
			}
		}
		// Owner is not a Property feature
		return null;
	}
	
	/**
	 * A null tag is looked up from the feature first. The result is the quantity field name, if
	 * the tag is a known quantity ID, followed by the custom field name or the tag itself.
	 */
	public static String getQuantityPrefixedName(PropFeature prop, String quantityTag) {
		if (quantityTag == null)
			quantityTag = PropFeatureUtil.getPhysicalQuantityTag(prop);
		IPhysicalQuantity quantity = null;
		if (PhysicalQuantityManager.isID(quantityTag))
			quantity = PhysicalQuantityManager.getID(quantityTag);
		String name = resolveQuantityName(prop, quantityTag);
		return (quantity != null ? quantity.fieldName() : "") + name;
	}
	
	public static String resolveQuantityName(PropFeature prop, String quantityTag) {
		String fieldIdSrc = prop.getString(PropertyID.FIELD_ID_SRC.getName());
		if (fieldIdSrc.equals(PropValues.FieldID.customField.getValue())) {
			return prop.getString(PropertyID.FIELD_ID.getName());
		} else if (PhysicalQuantityManager.isID(quantityTag)) {
			return "";
		} else {
			return quantityTag;
		}
	}
	
	/**
	 * Returns the nearest enclosing property feature, skipping containers of other types. It
	 * returns null at the root.
	 */
	public static PropFeature getParentFeature(PropFeature feat) {
		PrimitiveModelEntity owner = feat.getContainer();
		while (owner != null) {
			if (owner instanceof PropFeature)
				return (PropFeature) owner;
			else
				owner = owner.getContainer();
		}
		return null;
	}
	
	/**
	 * Builds a dot-separated tag path from the root. List containers add no segment, and designs
	 * use their resource tag. Any other container type throws.
	 */
	public static StringBuilder buildEntityPath(PrimitiveModelEntity ent) {
		if (ent != null) {
			StringBuilder pathBuilder = buildEntityPath(ent.getContainer());
			if (ent instanceof ModelEntityList) {
				return pathBuilder;
			} else if (ent instanceof ModelEntity) {
				if (pathBuilder.length() > 0)
					pathBuilder.append('.');
				String resTag;
				if (ent instanceof Design) {
					resTag = ((Design) ent).getResourceTag();
				} else {
					resTag = ((ModelEntity) ent).tag();
				}
				pathBuilder.append(resTag);
				return pathBuilder;
			} else {
				throw new RuntimeException("Model entity not contained in a supported feature");
			}
		} else {
			return new StringBuilder();
		}
	}
	
	public static void removeObjectTag(ModelEntityListEvent listEvent, PropFeature feat, String propName) {
		String[] tags = feat.getStringArray(propName);
		PrimitiveModelEntity obj = listEvent.getObject();
		int oldLen = tags.length;
		// The property is written only when something was actually removed, which avoids setting
		// it to an unchanged value.
		tags = com.zentaria.util.methods.ArrayUtil.removeAll(tags, new String[]{obj.getTag()});
		if (tags.length < oldLen) {
			feat.set(propName, tags);
		}
	}
	
	public static boolean hasPropertyValue(PropFeature feat, String propName, String value) {
		if (feat.hasProperty(propName) && value.equals(feat.getString(propName))) {
			return true;
		} else {
			// Searches depth first through all sub-features, active or not. Every sub-feature must
			// be a PropFeature.
			for (Object sub : feat.getFeature()) {
				if (hasPropertyValue((PropFeature) sub, propName, value))
					return true;
			}
			return false;
		}
	}
	
	/**
	 * Which property holds the type depends on the operation's matrix source. A value of "none" is
	 * rejected.
	 */
	public static String getOverrideType(PropFeature feat) {
		String matrixSource = feat.getOperation().getPropSet().getString(PropertyID.OVERRIDE_MATRIX_SOURCE.getName());
		String filterType;
		switch (PropValues.OverrideRuleSource.fromValue(matrixSource)) {
			case BUILT_IN:
				filterType = feat.getString(PropertyID.FILTER_TYPE.getName());
				break;
			case LOCAL:
				filterType = feat.getString(PropertyID.LOCAL_OVERRIDE_TYPE.getName());
				break;
			case EXTERNAL:
				filterType = feat.getString(PropertyID.EXTERNAL_OVERRIDE_TYPE.getName());
				break;
			default:	
				throw new RuntimeException("Unknown override source type.");
		}
		if (filterType.equals("none")) {
			throw new PhysicsAPIException("Undefined feature override type, it is set to \"none\", in " + feat.name());
		} else {
			return filterType;
		}
	}
	
	public static String[][] getOverrideMatrix(PropFeature feat) {
		// An interface link takes the union of the override matrices of the active features in its
		// target, using the target's own matrix as the fallback. It returns null when the link has
		// no target.
		if (OperationID.PHYSICS_INTERFACE_LINK.matches(feat)) {
			PropFeature propLink = DesignLinkUtil.getLinkTarget(feat);
			if (propLink == null)
				return null;
			String[][] linkMat = propLink.getStringMatrix(PropertyID.OVERRIDE_MATRIX.getName());
			Set<String[][]> mats = PropFeatureUtil.collectOverrideMatrices(PropFeatureUtil.getActiveFeaturesOfType(propLink, OperationID.PHYSICS_FEATURE, OperationID.PHYSICS_FEATURE_LINK));
			TableData table = PropFeatureUtil.buildOverrideTable(mats, linkMat);
			// When the matrices conflict, this is the single conflict-message cell, not a matrix.
			return table.getValues();
		} else {
			String matrixSource = feat.getOperation().getPropSet().getString(PropertyID.OVERRIDE_MATRIX_SOURCE.getName());
			switch (PropValues.OverrideRuleSource.fromValue(matrixSource)) {
				case BUILT_IN:
					return PropValues.typeOptions;
				case LOCAL:
					EObject obj =  feat.getReference(PropertyID.LOCAL_OVERRIDE_LINK.getName());
					if (obj != null && obj instanceof PropFeature) {
						return ((PropFeature) obj).getStringMatrix(PropertyID.OVERRIDE_MATRIX.getName());
					} else {
						throw new PhysicsAPIException("Illegal override rule in: " + feat.name());
					}
				case EXTERNAL:
					obj =  feat.getReference(PropertyID.FILE.getName());
					if (obj != null && obj instanceof PropFeature) {
						// An external rule needs the referenced file feature to be an import whose
						// design holds a material group tagged with the imported link name. Every
						// other case throws.
						Design importedDesign = ((DesignImport) ((PropFeature) obj).getOperation()).getDesign();
						String intfName = feat.getString(PropertyID.IMPORTED_LINK_O.getName());
						if (importedDesign.materialGroup().hasTag(intfName)) {
							return importedDesign.getMaterialGroupList().get(intfName).getStringMatrix(PropertyID.OVERRIDE_MATRIX.getName());
						}
					}
					throw new PhysicsAPIException("Illegal_override_rule_in_x: #" + feat.name());
				default:
					throw new RuntimeException("Unknown override source type.");
			}
		}
	}
	
	/**
	 * The second check is needed because a property can be known to the feature without being in
	 * its own property map.
	 */
	public static boolean hasPropertyDefined(PropFeature feat, String propName) {
		if (!feat.hasProperty(propName)) {
			return false;
		} else {
			// Check that the property is present in the feature's own property map
			Map<?, ?> propMap = feat.getProperties().map();
			return propMap.containsKey(propName);
		}
	}
	
	public static List<PropFeature> getActiveFeaturesOfType(PropFeature feat, OperationID... opTypes) {
		List<PropFeature> features = new ArrayList<PropFeature>();
		for (PropFeature subFeat : (List<PropFeature>) (List) feat.getFeature().getActiveList()) {
			if (OperationID.matchesAny(subFeat, opTypes))
				features.add(subFeat);
		}
		return features;
	}
	
	/**
	 * Maps each feature or property operation to its migration counterpart. Both physics and
	 * device-model features map to the same ID.
	 */
	public static OperationID toMigrationOperation(OperationID op) {
		switch (op) {
			case PHYSICS_FEATURE:
			case DEVICE_MODEL_FEATURE:
				return OperationID.MIGRATION_PHYSICS_FEATURE;
			case PHYSICS_FEATURE_LINK:
				return OperationID.MIGRATION_PHYSICS_FEATURE_LINK;
	        case PHYSICS_INTERFACE:
	        	return OperationID.MIGRATION_PHYSICS;
	        case MULTIPHYSICS_INTERFACE:
	        	return OperationID.MIGRATION_MULTIPHYSICS;
	        case PHYSICS_INTERFACE_LINK:
	        	return OperationID.MIGRATION_PHYSICS_LINK;
	        case MULTIPHYSICS_FEATURE:
	        	return OperationID.MIGRATION_MULTIPHYSICS_FEATURE;
	        case SUBFEATURE_LINK:
	        	return OperationID.MIGRATION_SUBFEATURE_LINK;
	        case PHYSICS_PAIR:
	        	return OperationID.MIGRATION_PHYSICS_PAIR;
	        case PHYSICS_PERIODIC:
	        	return OperationID.MIGRATION_PHYSICS_PERIODIC;
	        case PHYSICS_MAKER:
	        	return OperationID.MIGRATION_COMPONENT;
	        case PHYSICS_MAKER_LINK:
	        	return OperationID.MIGRATION_COMPONENT_LINK;
	        case PHYSICS_PROPERTY:
	        	return OperationID.MIGRATION_PHYSICS_PROPERTY;
	        case PHYSICS_PROPERTY_LINK:
	        	return OperationID.MIGRATION_PHYSICS_PROPERTY_LINK;
			default:
				throw new IllegalArgumentException("Can only convert feature and property IDs, encountered '" + op.getId() + "'");
		}
	}
	
	// Resolve the given path relative to the URI of the feature's model
	public static URI resolveRelativeUri(String path, PropFeature owner) {
		// A relative path is resolved against the model URI. Model segments are copied until one
		// of them equals the first path segment, and then the path segments follow. For a model at
		// a/b/m.mph and the path c/d.txt, this gives a/b/c/d.txt. The last model segment (the file
		// name) is never copied.
		URI extUri = URI.createFileURI(path);
		if (extUri.hasRelativePath()) {
			URI modelUri = owner.getModel().getUri();
			String[] propSegs = modelUri.segments();
			String[] pathSegs = extUri.segments();
			// Write resolved path segments into this new list
			List<String> resolvedSegments = new ArrayList<String>();
			int i = 0; int j = 0;
			while (j < pathSegs.length) {
				if (i < propSegs.length) {
					// This only compares against pathSegs[0], since j stays 0 until model copying
					// ends. For a model at a/b/m.mph and the path b/x, copying stops at b and
					// gives a/b/x.
					if (propSegs[i].equals(pathSegs[j])) {
						// Common segment found
						// Stop copying model segments, continue with the path segments
						i = propSegs.length;
					} else {
						if (i < propSegs.length - 1) {
							// Copy directory segment of the model URI
							resolvedSegments.add(propSegs[i++]);
						} else {
							// Skip the last model segment
							i++;
						}
					}
				} else {
					// Copy remaining path segments
					resolvedSegments.add(pathSegs[j++]);
				}
			}
			// Scheme, authority, device, query and fragment come from the model URI, so the result
			// lives where the model does.
			return URI.createHierarchicalURI(modelUri.scheme(), modelUri.authority(), modelUri.device(), resolvedSegments.toArray(new String[resolvedSegments.size()]), modelUri.query(), modelUri.fragment());
		} else {
			return extUri;
		}
	}
	
	public static String getPhysicalQuantityTag(PropFeature prop) {
		return PropFeatureUtil.getPhysicalQuantityTagWithSuffix(prop, "");
	}
	
	public static String getPhysicalQuantityTagWithSuffix(PropFeature prop, String suffix) {
		String quantityName = prop.getString(PropertyID.PHYSICAL_QUANTITY.getName() + suffix);
		String retQuantityName = quantityName;
		if (quantityName.equals(PropValues.PhysicalQuantitySource.LOCAL.getValue())) {
			// Retrieve local quantity
			PropFeature localQuantityDef = (PropFeature) prop.getReference(PropertyID.LOCAL_QUANTITY_LINK.getName() + suffix);
			// Local and imported quantities both resolve to the name of the defining feature. Any
			// other value is returned unchanged.
			if (localQuantityDef == null)
				throw new FlException("Could_not_read_physical_quantity_from_x" + "#" + prop.getDisplayString());
			retQuantityName = localQuantityDef.getString(PropertyID.NAME.getName());
		} else if (quantityName.equals(PropValues.PhysicalQuantitySource.IMPORTED.getValue())) {
			String quantityTag = prop.getString(PropertyID.IMPORTED_LINK_Q.getName() + suffix);
			// Get link feature
			PropFeature linkFeat = (PropFeature) prop.getReference(PropertyID.FILE_Q.getName() + suffix);
			if (linkFeat == null)
				throw new FlException("Could_not_read_physical_quantity_from_x" + "#" + prop.getDisplayString());
			Design linkedDesign = ((DesignImport) linkFeat.getOperation()).getDesign();
			if (linkedDesign == null)
				throw new FlException("Could_not_read_physical_quantity_from_x" + "#" + prop.getDisplayString());
			// Only a missing file reference or a missing design throws. The linked quantity lookup
			// itself is not null-checked.
			PropFeature localQuantityDef = DesignLinkUtil.getLinkedList(linkedDesign, LnkConstrPropContainer.LINK_TYPE.QUANTITY).get(quantityTag);
			retQuantityName = localQuantityDef.getString(PropertyID.NAME.getName());
		}
		return retQuantityName;
	}
	
	public static String getPhysicalQuantityDescription(PropFeature prop) {
		String quantityName = prop.getString(PropertyID.PHYSICAL_QUANTITY.getName());
		if (quantityName.equals(PropValues.PhysicalQuantitySource.LOCAL.getValue())) {
			// Retrieve local quantity
			PropFeature localQuantityDef = (PropFeature) prop.getReference(PropertyID.LOCAL_QUANTITY_LINK.getName());
			if (localQuantityDef == null)
				throw new FlException("Could_not_read_physical_quantity_from_x" + "#" + prop.getDisplayString());
			return localQuantityDef.getString(PropertyID.DESCRIPTION.getName());
		} else if (quantityName.equals(PropValues.PhysicalQuantitySource.IMPORTED.getValue())) {
			String quantityTag = prop.getString(PropertyID.IMPORTED_LINK_Q.getName());
			// Get link feature
			PropFeature linkFeat = (PropFeature) prop.getReference(PropertyID.FILE_Q.getName());
			if (linkFeat == null)
				throw new FlException("Could_not_read_physical_quantity_from_x" + "#" + prop.getDisplayString());
			Design linkedDesign = ((DesignImport) linkFeat.getOperation()).getDesign();
			if (linkedDesign == null)
				throw new FlException("Could_not_read_physical_quantity_from_x" + "#" + prop.getDisplayString());
			PropFeature localQuantityDef = DesignLinkUtil.getLinkedList(linkedDesign, LnkConstrPropContainer.LINK_TYPE.QUANTITY).get(quantityTag);
			return localQuantityDef.getString(PropertyID.DESCRIPTION.getName());
		} else if (quantityName.equals("none")) {
			return "";
		} else {
			IPhysicalQuantity dimension = PhysicalQuantityManager.getID(quantityName);
			return dimension.descr();
		}
	}
	
	public static String[] getLocalizedNames(PropFeature propValues, String propertyName) {
		String[][] locNames = propValues.getStringMatrix(propertyName + "Localized");
		// Only the first row of the stored localized matrix is used. Without it, the last column
		// of each row becomes a resource path.
		if (locNames.length > 0 && locNames[0].length > 0) {
			return locNames[0];
		} else {
			String[][] tags = propValues.getStringMatrix(propertyName);
			String[] cloc = new String[tags.length];
			for (int i = 0; i < cloc.length; ++i) {
				String[] current = tags[i];
				cloc[i] = toResourcePath(current[current.length - 1]);
			}
			return  cloc;
		}
	}
	
	/**
	 * Returns the stored localized names, or resource keys built from the plain names if none are stored.
	 */
	public static String[] getLocalizedNameArray(PropFeature propValues, String propertyName) {
		String[] locNames = propValues.getStringArray(propertyName + "Localized");
		if (locNames.length > 0) {
			return locNames;
		} else {
			String[] tags = propValues.getStringArray(propertyName);
			String[] cloc = new String[tags.length];
			for (int i = 0; i < cloc.length; ++i) {
				String current = tags[i];
				cloc[i] = toResourcePath(current);
			}
			return  cloc;
		}
	}
	
	/**
	 * Duplicate matrices, by content, are collected only once, in first-seen order. Only active
	 * features count, and any other operation type throws.
	 */
	public static Set<String[][]> collectOverrideMatrices(List<PropFeature> propFeatures) {
		// Wrapper class so that matrices are compared by content in the set
		class MatrixKey {
			
			String[][] matrix;
			
			public MatrixKey(String[][] matrix) {
				this.matrix = matrix;
			}
			
			@Override
			public boolean equals(Object other) {
				if (other instanceof MatrixKey) {
					return Arrays.deepEquals(matrix, ((MatrixKey) other).matrix);
				}
				return false;
			}
			
			@Override
			public int hashCode() {
				return Arrays.deepHashCode(matrix);
			}
		}
		
		Set<MatrixKey> matrixSet = new LinkedHashSet<>();
		for (PropFeature feat : propFeatures) {
			if (feat.isActive()) {
				OperationID type = OperationID.idOf(feat);
				switch (type) {
					case PHYSICS_FEATURE:
					case MULTIPHYSICS_FEATURE:
						matrixSet.add(new MatrixKey(PropFeatureUtil.getOverrideMatrix(feat)));
						break;
					case PHYSICS_FEATURE_LINK:
						PropFeature linkTarget = DesignLinkUtil.getLinkTarget(feat);
						// Link targets that are physics pairs are skipped and add no matrix.
						if (linkTarget != null && !OperationID.PHYSICS_PAIR.matches(linkTarget))
							matrixSet.add(new MatrixKey(PropFeatureUtil.getOverrideMatrix(linkTarget)));
						break;
					case PHYSICS_INTERFACE_LINK:
						String[][] ovrs = PropFeatureUtil.getOverrideMatrix(feat);
						// An interface link with no target gives null, and nothing is added for
						// it.
						if (ovrs != null)
							matrixSet.add(new MatrixKey(ovrs));
						break;
					default:
						throw new PhysicsAPIException("Unexpected operation. Should only be a physics feature or a physics feature link.");
				}
			}
		}
		// Unwrap the matrices
		Set<String[][]> retSet = new LinkedHashSet<>(matrixSet.size());
		for (MatrixKey key : matrixSet) {
			retSet.add(key.matrix);
		}
		return retSet;
	}
	/**
	 * A non-empty stored localized value wins. Otherwise the plain value is converted with the
	 * same "#" rule.
	 */
	public static String getLocalizedString(PropFeature propValues, String propertyName) {
		String loc = propValues.getString(propertyName + "Localized");
		if (loc.length() > 0) {
			return loc;
		} else {
			String temp = propValues.getString(propertyName);
			return toResourcePath(temp);
		}
	}
	
	/**
	 * Merges several override matrices into one table. Each matrix row is [field, rule vs field 0,
	 * rule vs field 1, ...], so the rule for the pair (field1, field2) sits at row index1, column
	 * index2 + 1. Row and column order follow the first time each field appears across the
	 * matrices.
	 */
	public static TableData buildOverrideTable(Set<String[][]> overrideArgs, String[][] overrideReconciliationTable) {
		Set<String> fieldUnion = new LinkedHashSet<String>();
		for (String[][] values : overrideArgs) {
			for (String[] override : values)
				fieldUnion.add(override[0]);
		}
		
		List<String> fieldArray = new ArrayList<String>(fieldUnion);
		String[][] tempArray = new String[fieldUnion.size()][];
		for (int i = 0; i < fieldArray.size(); ++i) {
			tempArray[i] = new String[fieldUnion.size() + 1];
			tempArray[i][0] = fieldArray.get(i);
		}
		
		// The flags match the table's shape: one row per field and one column more than the number
		// of fields. With no fields both sizes are zero, so tempArray[0] is never read.
		boolean[][] nullable = new boolean[tempArray.length][tempArray.length > 0 ? tempArray[0].length : 0];
		for(int x = 0; x < nullable.length; x++) {
			nullable[x][0] = false;
		}
		for (int i = 0; i < fieldArray.size(); ++i) {
			for (int j = 0; j < fieldArray.size(); ++j) {
				String field1 = fieldArray.get(i);
				String field2 = fieldArray.get(j);
				// Collect override rules as specified in all of the forms
				Set<String> rules = new HashSet<String>(2);
				for (String[][] values : overrideArgs) {
					// Cross the matrices to find the values at the specified points.
					int index1 = -1;
					int index2 = -1;
					for (int k = 0; k < values.length; ++k) {
						if (values[k][0].equals(field1))
							index1 = k;
						if (values[k][0].equals(field2))
							index2 = k;
					}
					if ((index1 > -1) && (index2 > -1)) {
						String rule = values[index1][index2 + 1];
						rules.add(rule);
					}
				}					
				// No matrix holds both fields, so the cell comes from the reconciliation table if
				// it holds both fields, or else "off". Such a cell is marked nullable.
				if (rules.size() == 0) {
					// No overrides are specified by any of the forms
					// Use fallback reconciliation table containing previously chosen overrides, or default to off
					int index1 = -1;
					int index2 = -1;
					if (overrideReconciliationTable != null) {
						for (int k = 0; k < overrideReconciliationTable.length; ++k ) {
							if (overrideReconciliationTable[k][0].equals(field1))
								index1 = k;
							if (overrideReconciliationTable[k][0].equals(field2))
								index2 = k;
						}
					}
					if ((index1 > -1) && (index2 > -1)) {
						tempArray[i][j+1] = overrideReconciliationTable[index1][index2+1];
					} else {
						tempArray[i][j+1] = "off";
					}
					nullable[i][j+1] = true;
				} else if (rules.size() == 1) {
					// A rule is uniquely specified by at least one form
					tempArray[i][j+1] = rules.iterator().next();
					nullable[i][j+1] = false;
				} else {
					// Multiple conflicting overrides (assuming there are no inner conflicts)
					// Return a single-cell table which describes the conflict.
					return new TableData(new String[][]{{FlLocale.getString("Incompatible_override_rules_x_y" + " #" + field1 + "#" + field2)}}, new String[]{""}, new boolean[][]{new boolean[1]});
				}
			}
		}
		
		String[] columnNames;
		// With no fields there are no columns at all, not even "Type_id".
		if (fieldArray.size() != 0) {
			columnNames = new String[fieldArray.size() + 1];
			columnNames[0] = "Type_id";
			for (int i = 0; i < fieldArray.size(); ++i)
				columnNames[i + 1] = "Overrides_x" + "#" + fieldArray.get(i);
		} else {
			columnNames = new String[0];
		}
				
		return new TableData(tempArray, columnNames, nullable);
	}


	// The same walks on the db layer's features (the application builder's forms are such
	// features), by operation IDs of any kind.

	/**
	 * Returns the feature itself or its nearest enclosing feature that is of one of the kinds, or
	 * null when none is.
	 */
	public static com.zentaria.model.dbimodel.PropFeature findMatchingFeature(com.zentaria.model.dbimodel.PropFeature feat, IOperationID... opIds) {
		for (com.zentaria.model.dbimodel.PropFeature f = feat; f != null; f = getParentFeature(f))
			if (isOfType(f, opIds))
				return f;
		return null;
	}

	/** Returns the nearest enclosing feature, skipping the lists between; null at the root. */
	public static com.zentaria.model.dbimodel.PropFeature getParentFeature(com.zentaria.model.dbimodel.PropFeature feat) {
		com.zentaria.model.dbimodel.PrimitiveModelEntity owner = feat.getContainer();
		while (owner != null && !(owner instanceof com.zentaria.model.dbimodel.PropFeature))
			owner = owner.getContainer();
		return (com.zentaria.model.dbimodel.PropFeature) owner;
	}

	/** The active features of the kinds among the feature's children. */
	public static List<com.zentaria.model.dbimodel.PropFeature> getActiveFeaturesOfType(com.zentaria.model.dbimodel.PropFeature feat, IOperationID... opTypes) {
		return getActiveFeaturesOfType(feat.getFeature(), opTypes);
	}

	/** The active features of the kinds in the list. */
	public static List<com.zentaria.model.dbimodel.PropFeature> getActiveFeaturesOfType(com.zentaria.model.dbimodel.PropFeatureList<?> list, IOperationID... opTypes) {
		List<com.zentaria.model.dbimodel.PropFeature> features = new ArrayList<com.zentaria.model.dbimodel.PropFeature>();
		for (com.zentaria.model.dbimodel.PropFeature subFeat : list.getActiveList())
			if (isOfType(subFeat, opTypes))
				features.add(subFeat);
		return features;
	}

	/** The first of the feature's children that is of one of the kinds, or null. */
	public static com.zentaria.model.dbimodel.PropFeature findChild(com.zentaria.model.dbimodel.PropFeature feat, IOperationID... opTypes) {
		return findChild(feat.getFeature(), opTypes);
	}

	/** The first feature of the list that is of one of the kinds, or null. */
	public static com.zentaria.model.dbimodel.PropFeature findChild(com.zentaria.model.dbimodel.PropFeatureList<?> list, IOperationID... opTypes) {
		for (com.zentaria.model.dbimodel.PropFeature subFeat : list)
			if (isOfType(subFeat, opTypes))
				return subFeat;
		return null;
	}

	/**
	 * The first of a form object's tool bar items (AppOperationID.TOOLBAR_TABLE_ITEMS: the children that the form
	 * editor's table makes its tool bar of), or null where it has none.
	 */
	public static com.zentaria.model.dbimodel.PropFeature findToolbar(com.zentaria.model.dbimodel.PropFeature feat) {
		return findChild(feat, AppOperationID.TOOLBAR_TABLE_ITEMS);
	}

	/** The last feature of the list that is of one of the kinds, or null. */
	public static com.zentaria.model.dbimodel.PropFeature findLastFeature(com.zentaria.model.dbimodel.PropFeatureList<?> list, IOperationID... opTypes) {
		com.zentaria.model.dbimodel.PropFeature last = null;
		for (com.zentaria.model.dbimodel.PropFeature subFeat : list)
			if (isOfType(subFeat, opTypes))
				last = subFeat;
		return last;
	}

	/** The list that holds the feature. */
	public static com.zentaria.model.dbimodel.PropFeatureList<?> getParentList(com.zentaria.model.dbimodel.PropFeature feat) {
		return (com.zentaria.model.dbimodel.PropFeatureList<?>) feat.getContainer();
	}

	public static boolean hasChild(com.zentaria.model.dbimodel.PropFeature feat, IOperationID... opTypes) {
		return findChild(feat, opTypes) != null;
	}

	/** Every feature of the kinds below the feature, depth first. */
	public static List<com.zentaria.model.dbimodel.PropFeature> findAllOfType(com.zentaria.model.dbimodel.PropFeature feat, IOperationID... opTypes) {
		return findAllOfType(feat.getFeature(), opTypes);
	}

	/** Every feature of the kinds in the list and below its features, depth first. */
	public static List<com.zentaria.model.dbimodel.PropFeature> findAllOfType(com.zentaria.model.dbimodel.PropFeatureList<?> list, IOperationID... opTypes) {
		List<com.zentaria.model.dbimodel.PropFeature> features = new ArrayList<com.zentaria.model.dbimodel.PropFeature>();
		for (com.zentaria.model.dbimodel.PropFeature subFeat : list) {
			if (isOfType(subFeat, opTypes))
				features.add(subFeat);
			features.addAll(findAllOfType(subFeat, opTypes));
		}
		return features;
	}

	/** Copies the property's value from the source feature to the target (its string matrix). */
	public static void copyProperty(com.zentaria.model.dbimodel.PropFeature target, com.zentaria.model.dbimodel.PropFeature source, String propName) {
		target.set(propName, source.getStringMatrix(propName));
	}

	/** The operation IDs of the list's features. */
	public static Collection<String> collectOperationIDs(com.zentaria.model.dbimodel.PropFeatureList<?> list) {
		Set<String> ids = new LinkedHashSet<String>();
		for (com.zentaria.model.dbimodel.PropFeature subFeat : list)
			ids.add(subFeat.getOperationID());
		return ids;
	}

	/**
	 * The operation IDs that the list's context menu does not offer again: those of its features
	 * that stand once (AppOperationID.SINGLETONS).
	 */
	public static Collection<String> getExcludedOperations(com.zentaria.model.dbimodel.PropFeatureList<?> list) {
		Set<String> ids = new LinkedHashSet<String>();
		for (com.zentaria.model.dbimodel.PropFeature subFeat : list)
			if (AppOperationID.isSingleton(subFeat))
				ids.add(subFeat.getOperationID());
		return ids;
	}

	/**
	 * The feature that the feature's source names (its "source" property: an entity path, as a unit
	 * label's input field or a form object's declaration), or null (also for no feature: a tree's reference feature
	 * where the application has no main window yet).
	 */
	public static com.zentaria.model.dbimodel.PropFeature getSourceFeature(com.zentaria.model.dbimodel.PropFeature feat) {
		if (feat == null || !feat.hasPropValue("source"))
			return null;
		com.zentaria.model.dbimodel.ModelEntity source = ModelEntityUtil.findEntity(feat, feat.getString("source"));
		return source instanceof com.zentaria.model.dbimodel.PropFeature ? (com.zentaria.model.dbimodel.PropFeature) source : null;
	}

	/**
	 * Per column of a table form object whether it grows ("grow" in its growColumns, as a form's
	 * grid columns are given); null when the feature holds no such property.
	 */
	public static boolean[] getTableGrowColumns(com.zentaria.model.dbimodel.PropFeature feat) {
		if (!feat.hasPropValue("growColumns"))
			return null;
		String[] growColumns = feat.getStringArray("growColumns");
		boolean[] grow = new boolean[growColumns.length];
		for (int i = 0; i < grow.length; i++)
			grow[i] = "grow".equals(growColumns[i]);
		return grow;
	}

	private static boolean isOfType(com.zentaria.model.dbimodel.PropFeature feat, IOperationID... opTypes) {
		for (IOperationID id : opTypes)
			if (id.isOfType(feat))
				return true;
		return false;
	}
}

/*
 * Creates, duplicates, copies, pastes and rebuilds node groups inside a typed node-group list.
 * Each path first adds a fresh entry to the list with `getMe().create`, keyed by tag and the
 * source group's operation ID and sometimes a context argument. It then fills that entry from the
 * source group. Duplicate and copy remove the half-built entry by tag when filling throws, then
 * rethrow. Paste maps the source's context onto its pasted counterpart through the paste info and
 * returns null when no counterpart can be found.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.operations.INodeGroupOperation;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.List;
import java.util.Optional;

public class NodeGroupListMethod<T extends NodeGroup> extends PropFeatureListMethod {
	public NodeGroupListMethod(PrimitiveModelEntity pme) {
		super(pme);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NodeGroupList<T> getMe() {
		return (NodeGroupList<T>) super.getMe();
	}

	/**
	 * The new group is made without an insertion position, because `aBefore` is not read here.
	 * `createDuplicate` copies the source's content into it.
	 */
	public T duplicate(String aTag, T aNodeGroup, String aBefore) {
		NodeGroup newFeat = null;
		T duplicate = null;
		ModelEntity context = aNodeGroup.getContext();
		try {
			if(context == null) {
				newFeat = getMe().create(aTag, aNodeGroup.getOperationID());
			} else {
				newFeat = getMe().create(aTag, aNodeGroup.getOperationID(), contextArgument(aNodeGroup.getOperationID(), context));
			}
			aNodeGroup.createDuplicate(newFeat);
			duplicate = (T) newFeat;
		} catch(RuntimeException re) {
			getMe().remove(aTag);
			throw re;
		}
		return duplicate;
	}

	/** Physics builder groups take the full slash-separated path of their context; others take only its tag. */
	private static String contextArgument(String operationID, ModelEntity context) {
		// Only the three physics builder kinds get the entity path, built with a '/' separator;
		// every other kind, including unknown ones, gets the context tag.
		switch(NodeGroupOperationID.fromOperationID(operationID)) {
			case PHYSICS_BUILDER_MAKER:
			case PHYSICS_BUILDER_AUX:
			case PHYSICS_BUILDER: return ModelEntityUtil.getEntityPath(context, "/", true);
			default: return context.tag();
		}
	}

	@Override
	public PropFeature resolveFeatureToCopy(String[] aCopyFrom, Model aModelToCopyFrom) {
		// Only a single-segment path resolves, by tag in this same list, and `aModelToCopyFrom` is
		// not read. For example, "ng1" resolves, while "a/ng1" throws `FlException`.
		switch(aCopyFrom.length) {
		case 1:
			return (T) (getMe().get(aCopyFrom[0]));
		default: throw new FlException("Found_no_feature_to_copy");
		}
	}

	@Override
	public T copy(String aTag, String aCopyFrom) {
		NodeGroup copy = null;
		NodeGroup nm = (NodeGroup) getMe().resolveFeatureToCopy(aCopyFrom.split("/"), getModel());
		T copyObject =  null;		
		try {
			copy = getMe().create(aTag, nm.getOperationID());
			((NodeGroupMethod)nm.method()).createCopy(copy);
			copyObject = (T) copy;
		} catch(RuntimeException re) {
			getMe().remove(aTag);
			throw re;
		}
		return copyObject;
	}
	@Override
	public T copy(String aTag, String aCopyFrom, String aBefore) {
		NodeGroup copy = null;
		NodeGroup nm = (NodeGroup) getMe().resolveFeatureToCopy(aCopyFrom.split("/"), getModel());
		T copyObject = null;
		try {
			if(aBefore == null) {
				copy = getMe().create(aTag, nm.getOperationID());
			} else {
				copy = getMe().create(aTag, nm.getOperationID(), aBefore);
			}
			((NodeGroupMethod)nm.method()).createCopy(copy);
			copyObject = (T) copy;
		} catch(RuntimeException re) {
			getMe().remove(aTag);
			throw re;
		}
		return copyObject;	
	}
	
	/**
	 * Rebuilds `aFeature` in `aFeatureList` under the same tag and operation ID. It restores the
	 * pre-reset properties, moves the entry to the end, then places it again after the same
	 * entity.
	 */
	protected T createResetFeature(PropFeatureList<T> aFeatureList, ModelEntity aModelEntity, T aFeature) {
		T feature = null;
		ModelEntity context = aFeature.getContext();
		NodeGroup newFeat = null;
		if(context == null) {
			newFeat = (NodeGroup) aFeatureList.create(aFeature.tag(), aFeature.getOperationID());
		} else {
			newFeat = ((NodeGroupList)aFeatureList).create(aFeature.tag(), aFeature.getOperationID(), contextArgument(aFeature.getOperationID(), context));
		}
		String[] propertyIDs = ((PropFeatureMethod)aFeature.method()).getPreResetProperties(true);
		if(propertyIDs != null) {
			for(String prop : propertyIDs) {
				// Only values that differ from the fresh defaults are written. For example, an old
				// "1" against a new default "0" is set to "1".
				if(!aFeature.getString(prop).equals(newFeat.getString(prop))) {
					newFeat.set(prop, aFeature.getString(prop));
				}
			}
		}
		
		// For example, with 4 entries and the new one at index 2, it moves to index 3, so
		// `placeAfter` starts from the end of the list.
		if(aFeatureList.index(newFeat.tag()) != aFeatureList.size() - 1) {
			((IListMove)aFeatureList).move(newFeat.tag(), aFeatureList.size() - 1);
		}		
		INodeGroupOperation op = aFeature.getOperation();
		ModelEntity after = aFeature.getAfter();
		String tag = after != null ? after.tag() : null;
		String type = after != null ? op.getTypeForEntity(after) : null;
		// Placement is skipped when the operation ignores members of this type in history. With no
		// `after`, both tag and type are null and `placeAfter(null)` is called.
		if(!op.ignoreMembersOfTypeInHistory(newFeat, type)) {
			if(type == null) {
				newFeat.placeAfter(tag);
			} else {
				newFeat.placeAfter(type, tag);
			}
		}
		feature = (T) newFeat;
		return feature;
	}
	
	protected T pasteFeature(String aTag, String aIdentifier, String aType, PropFeature aCopyFrom) {
		CopyPasteInfo info = aCopyFrom.getPasteInfo();
		NodeGroup featFrom = (NodeGroup) aCopyFrom;
		ModelEntity context = featFrom.getContext();
		T feature = null;
		String newContextPath = null;
		// The case is chosen by the source group's operation kind, and each case decides how its
		// context is mapped into the target model.
		switch(NodeGroupOperationID.fromOperationID(featFrom.getOperationID())) {
			case DEFINITIONS:
			case MATERIAL:
			if(context != null) {
				// A context that was not pasted yields null. Otherwise the last path segment is
				// the new tag: for example, "/ModelNodeList/geom2" gives "geom2".
				String ctxPath = info.getPastedPath("/ModelNodeList/" + context.tag());
				if(ctxPath == null)
					return null;
				String copiedGeomPath = ctxPath.substring(ctxPath.lastIndexOf('/') + 1);
				feature = (T) getMe().create(aTag, aIdentifier, copiedGeomPath);
			}
			break;
			case PHYSICS:
			if(context != null) {
				String ctxPath = info.getPastedPath("/PhysicsList/" + context.tag());
				if(ctxPath == null)
					return null;
				Physics phys = (Physics) context;
				// The entity is looked up by the split path segments, starting at segment 1.
				ModelEntity newPhys = ModelEntityUtil.findEntity(null, getModel(), ctxPath.split("/"), 1);
				// Physics grouped by space dimension can only be pasted onto a physics with the
				// same `getNSDims()`. Otherwise null is returned.
				if(phys.groupBySpaceDimension() && phys.getApp().getNSDims() != ((Physics) newPhys).getApp().getNSDims())
					return null;
				feature = (T) getMe().create(aTag, aIdentifier, newPhys.tag());
			};
			break;
			case PHYSICS_BUILDER:
			case PHYSICS_BUILDER_MAKER:
			case PHYSICS_BUILDER_AUX:
			if(context != null) {
				String copiedContextPath = info.getCopiedPath(context);
				// A path with '/' after position 0 is mapped through the hierarchy, and its first
				// two parts are joined. When that fails, a paste from comparison keeps the copied
				// path and any other paste returns null.
				if(copiedContextPath.lastIndexOf('/') > 0) {
					String[] hierarchy = ModelEntityUtil.findPastedPathInHierarchy(copiedContextPath, info);
					newContextPath = Optional.ofNullable(hierarchy).map(h-> h[0] + "/" + h[1]).orElse(null);
					if(newContextPath == null) {
						if(info.isPastingFromComparison()) {
							newContextPath = info.getCopiedPath(context);
						} else return null;
					}
				} else
					newContextPath = copiedContextPath;
			} else {
				// Without a context, find the context through the copied reference setting
				String copiedPath = info.getCopiedPath(featFrom);
				// The loop stops at the first copied object whose path starts with the referenced
				// context and has a pasted path. That pasted path's last segment is dropped, for
				// example "/a/b/c" gives "/a/b".
				String camSeqCtxPath = info.getReferenceFromSetting(copiedPath + ":context");
				List<?> copiedObjects = info.getCopiedObjects();
				for(int i = 0; i < copiedObjects.size() && newContextPath == null; i++) {
					String sourcePath = info.getCopiedPath(i);			
					if(sourcePath.startsWith(camSeqCtxPath)) {
						String physBuilderPath = info.getPastedPath(sourcePath);
						newContextPath = Optional.ofNullable(physBuilderPath).map(dp->dp.substring(0, dp.lastIndexOf('/'))).orElse(null);
					}
				}
				if(newContextPath == null && info.isPastingFromComparison())
					newContextPath = camSeqCtxPath;
			}
			// When no context path was found, nothing is created and null is returned.
			if(newContextPath != null) {
				feature = (T) getMe().create(aTag, aIdentifier, newContextPath);
			}
			break;
			// Every other kind must have no context and is created from tag and identifier alone.
			default: if(context != null) { throw new IllegalStateException("Unhandled context when pasting"); };
			feature = (T) getMe().create(aTag, aIdentifier);
		}
		return feature;
	}

	@Override
	public PropFeature duplicate(String aTag, PropFeature aFeature, String aBefore) {
		// This bridges the untyped override to the typed `duplicate`, which does not read
		// `aBefore`.
		return duplicate(aTag, (T) (NodeGroup) aFeature, aBefore);
	}

	@Override
	protected PropFeature createWithModel(String aTag, String aIdentifier, String aType, PropFeature aCopyFrom) {
		return pasteFeature(aTag, aIdentifier, aType, aCopyFrom);
	}

	@Override
	protected PropFeature createResetFeature(PropFeatureList aFeatureList, ModelEntity aModelEntity, PropFeature aFeature) {
		return createResetFeature((PropFeatureList<T>) aFeatureList, aModelEntity, (T) (NodeGroup) aFeature);
	}
}

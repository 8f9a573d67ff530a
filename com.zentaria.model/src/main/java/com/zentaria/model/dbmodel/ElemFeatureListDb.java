/*
 * Holds the child features of an element and creates them according to the list's own type, which
 * is stored on the node under "type". ARRAY and INDARRAY lists give new entries the next free
 * numeric tag, FEATURE lists create record-backed sub-features under a tag the caller names, and
 * any other list type takes both a tag and an element type from the caller. Both public create
 * methods run inside a history log, and each creation path ends by initializing the new feature's
 * field and sending its initialized event. createReset copies the list onto another list, reusing
 * entries whose tags already exist there.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ELEM_TYPES;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.ElemFeatureList;
import com.zentaria.util.exceptions.FlException;

import java.util.Locale;

public class ElemFeatureListDb extends ModelEntityListDb<ElemFeatureDb> implements ElemFeatureList<ElemFeatureDb> {

	protected ElemFeatureListDb(Node node) {
		super(node);
	}

	@Override
	public ELEM_TYPES getType() {
		return (ELEM_TYPES) node.dGet("type");
	}

	@Override
	public void setType(ELEM_TYPES elemType) {
		node.dSet("type", elemType);
	}

	/**
	 * This form is for lists that are neither arrays nor FEATURE lists; createTypedFeature throws
	 * for a FEATURE list.
	 */
	@Override
	public ElemFeature create(String tag,String type) {
		try (var log = ModelDbUtil.beginHistoryLog(this, tag, type)) {
			return log.completeLog( createTypedFeature(tag, type));
		}
	}

	/**
	 * The one argument means different things by list type: an element type name for ARRAY and
	 * INDARRAY, the new tag for FEATURE, and any other list type throws "Type_must_be_array".
	 */
	@Override
	public ElemFeature create(String elemType) {
		try (var log = ModelDbUtil.beginHistoryLog(this, elemType)) {
			return log.completeLog( createArrayFeature(elemType));
		}
	}

	private ElemFeatureDb createTypedFeature(String tag, String elemType) {
		checkContains(tag);
		if (getType() == ELEM_TYPES.FEATURE) {
			throw new FlException("Create_method_not_supported_for_feature_lists");
		}
		ElemFeatureDb efDb;
		if (getType() == ELEM_TYPES.ARRAY || getType() == ELEM_TYPES.INDARRAY) {
			//array feature
			efDb = createArrayFeature(tag);
			if(efDb.getType()==ELEM_TYPES.STRING){
			efDb.setValue(elemType);
			} else{
				throw new FlException("Type_must_be_string");
			}
		} else { //other list types
			// The name is compared without regard to case, and valueOf below upper-cases it with
			// the English locale, so "string" and "String" both resolve; a name matching no
			// ELEM_TYPES constant makes valueOf throw IllegalArgumentException.
			if(elemType.equalsIgnoreCase(ELEM_TYPES.FEATURE.getName())){
				throw new FlException("Feature_type_not_allowed");
			}
			efDb = createNamedFeature(tag);
			updateAllTags(tag);
			internalAdd(-1, efDb);
			efDb.setType(ELEM_TYPES.valueOf(elemType.toUpperCase(Locale.ENGLISH)));
			// STRING features leave their field's type as it is; any other type is copied onto the
			// field so the feature and its field agree.
			if (efDb.getType()!=ELEM_TYPES.STRING){
				efDb.getField().setType(efDb.getType());
			}
		}
		//Init new children
		efDb.field();
		efDb.getNode().sendInitializedEvent();
		return efDb;
	}

	private ElemFeatureDb createArrayFeature(String elemType) {
		ElemFeatureDb efDb;
		if (getType() == ELEM_TYPES.ARRAY || getType() == ELEM_TYPES.INDARRAY) {
			// The search starts after the child count and steps up until a tag is free: with
			// children "1", "2", "4", index starts at 3, "4" is taken, so the new tag is "5".
			int index = node.numChildren();
			while (hasTag(String.valueOf(++index))) {
				//continue while tag exists as integer
			}
			//first free numeric tag
			String newTag = String.valueOf(index);
			efDb = createNamedFeature(newTag);
			//place as last element in list
			internalAdd(-1, efDb);
			//set type
			efDb.setType(ELEM_TYPES.valueOf(elemType.toUpperCase(Locale.ENGLISH)));
			if (efDb.getType()!=ELEM_TYPES.STRING){
				efDb.getField().setType(efDb.getType());
			}
		} else if (getType() == ELEM_TYPES.FEATURE) {
			//field feature
			String tag = elemType;//in this mode elemType is a tag
			// In FEATURE mode the name clash check is done here because this path does not go
			// through createTypedFeature.
			checkContains(tag);
			efDb = createNamedFeature(tag);
			internalAdd(-1, efDb);
			efDb.setType(ELEM_TYPES.FEATURE);
			// FEATURE-list entries are always FEATURE typed with a RECORD field; ElemListDb gives
			// its src and geomdim lists this type.
			efDb.getField().setType(ELEM_TYPES.RECORD);
		} else {
			throw new FlException("Type_must_be_array");
		}
		//Init new children
		efDb.field();
		efDb.getNode().sendInitializedEvent();
		return efDb;
	}

	private ElemFeatureDb createNamedFeature(String tag) {
		ElemFeatureDb efDb = (ElemFeatureDb) node.createNode(tag, "ElemFeature").getObjectEntity();
		updateAllTags(tag);
		return efDb;
	}

	@Override
	public void createReset(ElemFeatureList<? extends ElemFeature> fl, boolean inAssembly) {
		createResetCommon(fl, inAssembly);

		// Entries with a derivedFrom source are skipped; for the rest, an entry with the same tag
		// in the target is reused, otherwise one is created there and then reset from this entry.
		for (ElemFeature ef : this) {
			if (ef.getDerivedFrom() != null) {
				continue;
			}
			ElemFeature efClone = fl.hasTag(ef.tag()) ? fl.get(ef.tag()): null;
			if (efClone == null) {
				// The switch picks the create overload that fits this list's type: arrays pass
				// only the element type name, FEATURE lists pass only the tag, other lists pass
				// tag and type name.
				switch (getType()) {
				case ARRAY:
				case INDARRAY:
					efClone = fl.create(ef.getType().getName());
					break;
				case FEATURE:
					efClone = fl.create(ef.tag());
					break;
				default:
					efClone = fl.create(ef.tag(), ef.getType().getName());
					break;
				}
			}
			ef.createReset(efClone, inAssembly);
		}
	}

	@Override
	protected String docMarkerText() {
		return "ElemFeatureList";
	}

}

/*
 * Creates top-level elements under caller-given tags and copies the list onto another list. Each
 * new element gets its element type, a RECORD field and two FEATURE-typed child lists, src and
 * geomdim. It is appended last, and creation is recorded in a history log.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ELEM_TYPES;
import com.zentaria.model.dbimodel.ElemList;
import com.zentaria.model.dbimodel.Element;

public class ElemListDb extends ModelEntityListDb<ElementDb> implements ElemList<ElementDb> {

	protected ElemListDb(Node node) {
		super(node);
	}

	@Override
	public ElementDb create(String tag, String elemType) {
		try (var log = ModelDbUtil.beginHistoryLog(this, tag, elemType)) {
			return log.completeLog( createElementEntry(tag, elemType));
		}
	}

	private ElementDb createElementEntry(String tag, String elemType) {
		checkContains(tag);
		ElementDb efDb = (ElementDb) node.createNode(tag, "Element").getObjectEntity();
		updateAllTags(tag);
		internalAdd(-1, efDb);
		efDb.setElemType(elemType);
		efDb.getField().setType(ELEM_TYPES.RECORD);
		// Making src and geomdim FEATURE lists means their entries are added with the one-argument
		// create, which names each sub-feature by tag and gives it a RECORD field.
		efDb.getSrc().setType(ELEM_TYPES.FEATURE);
		efDb.getGeomdim().setType(ELEM_TYPES.FEATURE);
		//initialize the source and geomdim lists
		efDb.src();
		efDb.geomdim();
		// The initialized event is sent only when the element already belongs to the model.
		if (isInModel()) {
			efDb.getNode().sendInitializedEvent();
		}
		return efDb;
	}

	@Override
	public void createReset(ElemList<? extends Element> el, boolean inAssembly) {
		createResetCommon(el, inAssembly);

		// Elements with a derivedFrom source are skipped; others reuse the target's element with
		// the same tag or create one with the same element type, then reset it.
		for (Element e : this) {
			if (e.getDerivedFrom() != null) {
				continue;
			}
			Element eClone = el.hasTag(e.tag()) ? el.get(e.tag()): null;
			if (eClone == null) {
				eClone = el.create(e.tag(), e.getElemType());
			}
			e.createReset(eClone, inAssembly);
		}
	}

	@Override
	protected String docMarkerText() {
		return "ElemList";
	}
}

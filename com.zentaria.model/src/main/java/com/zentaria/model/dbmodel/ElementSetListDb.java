/*
 * Keeps a list of element sets, creating each new member as an "ElementSet" child node under the
 * given tag. Adding a member needs no follow-up work, and createReset is done by the list's
 * ElementSetListMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ElementSetList;
import com.zentaria.model.method.ElementSetListMethod;

public class ElementSetListDb extends GenericModelEntityListDb<ElementSetDb> implements ElementSetList<ElementSetDb> {

	public ElementSetListDb(Node node) {
		super(node);
	}

	@Override
	public ElementSetDb createListMemberInstance(String tag) {
		return (ElementSetDb) node.createChild(tag, "ElementSet").getObjectEntity();
	}

	@Override
	protected String docMarkerText() {
		return "ElementSetList";
	}

	@Override
	protected void onEntityAdded(ElementSetDb component) {
		//nothing to do for element sets
	}
	
	@Override
	public void createReset(ElementSetList fromObj, boolean inAssembly) {
		((ElementSetListMethod) method()).createReset(fromObj, inAssembly);
	}
}

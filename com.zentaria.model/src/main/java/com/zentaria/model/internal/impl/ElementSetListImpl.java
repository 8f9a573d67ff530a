/*
 * Holds element sets keyed by tag in an EMF map and resets them against a previous list of the
 * same kind.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ElementSet;
import com.zentaria.model.internal.ElementSetList;
import com.zentaria.model.internal.ModelPackage;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class ElementSetListImpl extends
		GenericModelEntityListImpl<ElementSet> implements ElementSetList {

	protected ElementSetListImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ELEMENT_SET_LIST;
	}

	@Override
	@SuppressWarnings("unchecked")
	public EMap<String, ElementSet> getObjects() {
		return (EMap<String, ElementSet>) eGet(
				ModelPackage.Literals.ELEMENT_SET_LIST__OBJECTS, true);
	}

	/**
	 * Each set not derived from another is reset against the set with the same tag in previous,
	 * which is created in previous when absent, so this call can add entries to previous; derived
	 * sets are skipped.
	 */
	public void createReset(ElementSetList previous, boolean isNew) {
		createResetCommon(previous, isNew);
		Iterator<ElementSet> list = this.iterator();
		while (list.hasNext()) {
			ElementSet obj = list.next();
			if (obj.getDerivedFrom() != null)
				continue;

			ElementSet prevObj = previous.hasTag(obj.tag()) ? previous.get(obj
					.tag()) : null;
			if (prevObj == null)
				prevObj = previous.create(obj.tag());

			obj.createReset(prevObj, isNew);
		}
	}

	@Override
	public EClass getListType() {
		return ModelPackage.eINSTANCE.getElementSet();
	}

	protected String getOwnModel() {
		return "ElementSetList";
	}
}

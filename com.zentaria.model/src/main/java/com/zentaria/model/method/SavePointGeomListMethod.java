/*
 * Looks up save point geometry wrappers in this list by sequence. A sequence from a save point
 * model is matched against each wrapper's recorded tag. Any other sequence is matched by equality
 * with the wrapped current sequence. getCurrentGeom goes the opposite way, from a save point
 * sequence to the current one.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

import java.util.Iterator;

public class SavePointGeomListMethod<T extends SavePointGeom> extends ModelEntityListMethod<T>
{
	public SavePointGeomListMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	/**
	 * Scans in list order and returns the first match, or null when no wrapper matches.
	 */
	public SavePointGeom getSavePointGeom(IGeomSequence sequence) {
		if (sequence.getModel().isSavePoint()) {
			Iterator geomIterator = this.getMe().getListView().iterator();

			while(geomIterator.hasNext()) {
				SavePointGeom geom = (SavePointGeom)geomIterator.next();
				if (sequence.tag().equals(geom.getGeomTagInSavePointModel())) {
					return geom;
				}
			}

			return null;
		}
		else {
			Iterator geomIterator = this.getMe().getListView().iterator();

			SavePointGeom geom;
			do {
				if (!geomIterator.hasNext()) {
					return null;
				}

				geom = (SavePointGeom)geomIterator.next();
			}
			while(!sequence.equals(geom.getGeom()));

			return geom;
		}
	}

	/**
	 * Rejects sequences outside a save point model, or from a save point whose tag differs from
	 * this list's owning save point. Returns null when no wrapper records the tag; the matched
	 * wrapper's getGeom may itself be null.
	 */
	public GeomSequence getCurrentGeom(IGeomSequence sequence) {
		if (!sequence.getModel().isSavePoint()) {
			throw new IllegalArgumentException("The geometry must be a geometry in a save point model.");
		}
		else if (!sequence.getModel().tag().equals(((SavePointData)this.getMe().getContainer()).tag())) {
			throw new IllegalArgumentException("The geometry must be a geometry in the save point holding this list.");
		}
		else {
			Iterator geomIterator = this.getMe().getListView().iterator();

			SavePointGeom geom;
			do {
				if (!geomIterator.hasNext()) {
					return null;
				}

				geom = (SavePointGeom)geomIterator.next();
			}
			while(!sequence.tag().equals(geom.getGeomTagInSavePointModel()));

			return geom.getGeom();
		}
	}

	/**
	 * Adds nothing to the builder.
	 */
	@Override
	public void batchKeySeed(StringBuilder builder) {
	}
}

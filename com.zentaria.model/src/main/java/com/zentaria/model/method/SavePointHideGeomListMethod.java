/*
 * Hide list of a view inside a save point geometry. It is filled by copying the current model's
 * view that has the same tag, with list synchronization reported as disabled. Its selections are
 * resolved against the save point rather than the current model. A private filter restricts
 * geometry lookups to the owning wrapper's recorded tag, and named-selection lookups to that save
 * point's wrappers.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SavePointHideGeom;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Iterator;

public class SavePointHideGeomListMethod<T extends SavePointHideGeom> extends HideGeomListMethod<T>
{
	public SavePointHideGeomListMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	@Override
	protected boolean isSyncEnabled() {
		return false;
	}

	@Override
	public void batchKeySeed(StringBuilder builder) {
	}

	/**
	 * Copies every hide entry of the model view tagged like this list's containing view, keeping
	 * each entry's tag.
	 */
	public void initializeHideListForSavePoint() {
		// The synchronizing flag is set for the whole copy, and the finally block clears it even
		// if one entry fails.
		SelectionMethod.synchronizing(true);

		try {
			Iterator hideIterator = this.getModel().view(((View)this.getMe().getContainer()).tag()).hideEntities().iterator();

			while(hideIterator.hasNext()) {
				HideGeom source = (HideGeom)hideIterator.next();
				HideGeom copy = this.create(source.tag());
				// Named entries are copied as a reference to the same selection tag. Other entries
				// copy their contents, and all() is reapplied when the source covers all geometry.
				if (source.getNamedSelection() != null) {
					copy.named(source.getNamedSelection().tag());
				}
				else {
					copy.copy(source, true);
					if (source.isAllgeom()) {
						copy.all();
					}
				}

				// The active state is copied for both kinds of entry.
				copy.active(source.isActive());
			}

		}
		finally {
			SelectionMethod.synchronizing(false);
		}
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
		IGeomSequence sequence = ((View)this.getMe().getContainer()).getGeomSequence();
		// Five container steps up reach the save point entity, whose tag scopes named-selection
		// lookups in the filter.
		ModelEntity savePoint = (ModelEntity)this.getMe().getContainer().getContainer().getContainer().getContainer().getContainer();
		// The selection may be the hide entry itself or a child of one; in the latter case its
		// container is the hide entry.
		return new SavePointHideGeomFilter((HideGeom)(selection instanceof HideGeom ? selection : selection.getContainer()), sequence, savePoint.tag());
	}

	private static class SavePointHideGeomFilter extends GeometrySelectionFilter
	{
		private final String savePointTag;
		private final HideGeom hideGeom;

		private SavePointHideGeomFilter(HideGeom hideGeom, IGeomSequence sequence, String savePointTag) {
			// Entity dimensions come from ArrayUtil.range(0, 1, sDim) of the view's sequence.
			super(sequence, ArrayUtil.range(0, 1, sequence.getSDim()));
			this.hideGeom = hideGeom;
			this.savePointTag = savePointTag;
		}

		@Override
		public GeomSequenceWrapper resolveGeometry(String tag) {
			SavePointGeom geom = (SavePointGeom)((PrimitiveModelEntity)this.hideGeom).getContainer().getContainer().getContainer().getContainer();
			if (!geom.getGeomTagInSavePointModel().equals(tag)) {
				FlException exception = new FlException("Unknown_geometry");
				exception.addParameterPair("Tag", tag);
				throw exception;
			}
			else {
				return geom;
			}
		}

		@Override
		public SelectionFeature resolveNamedSelection(String tag) {
			Iterator geomIterator = this.hideGeom.getModel().savePoint(this.savePointTag).geom().iterator();

			while(geomIterator.hasNext()) {
				SavePointGeom geom = (SavePointGeom)geomIterator.next();
				// Wrappers whose current sequence is gone are skipped even if they hold the tag.
				if (geom.getGeom() != null && geom.selection().hasTag(tag)) {
					return geom.selection(tag);
				}
			}

			FlException exception = new FlException("Unknown_selection");
			exception.addParameterPair("Tag", tag);
			throw exception;
		}
	}
}

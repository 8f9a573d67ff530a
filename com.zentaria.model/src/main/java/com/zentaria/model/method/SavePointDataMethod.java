/*
 * Keeps a save point's list of geometry wrappers in step with the current model's geometry
 * sequences. initialize creates one wrapper per sequence whose tag also exists in the save point
 * model. updateSavePointData(true) prunes wrappers whose sequence is gone and refreshes the
 * recorded tags of the rest. updateSavePointData(false) adds wrappers for physics sequences that
 * lack one and re-evaluates the selections and views of existing wrappers. The remaining methods
 * walk every wrapper and forward to per-wrapper state.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SavePointGeomList;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.ISavePointGeomInternal;
import com.zentaria.model.method.internal.ISavePointSelectionListInternal;
import com.zentaria.model.method.internal.ISavePointViewInternal;
import com.zentaria.model.method.internal.ISavePointViewListInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.savepoint.interfaces.IModel;

import java.util.ArrayList;
import java.util.Iterator;

public class SavePointDataMethod extends ModelEntityMethod
{
	public SavePointDataMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	@Override
	public SavePointData getMe() {
		return (SavePointData)this.getEntity();
	}

	/**
	 * Does nothing when the model has no save point model under this entity's tag. Otherwise only
	 * sequences whose tag is present in that save point model get a wrapper, so a sequence without
	 * a counterpart there is skipped.
	 */
	public void initialize() {
		IModel savePointModel = this.getModel().getSavePointModel(this.getEntityTag());
		if (savePointModel != null) {
			Iterator sequenceIterator = this.getModel().geom().iterator();

			while(sequenceIterator.hasNext()) {
				GeomSequence sequence = (GeomSequence)sequenceIterator.next();
				if (savePointModel.geom().hasTag(sequence.tag())) {
					this.addSavePointGeom(sequence);
				}
			}

		}
	}

	/**
	 * The wrapper takes the sequence's tag unless that tag is already used in the list, in which
	 * case uniquetag("geom") supplies a fresh one. The sequence's tag is still recorded as the tag
	 * in the save point model, and lookups match on that recorded tag. For example, if "geom1" is
	 * taken, the wrapper's own tag is generated, but getGeomTagInSavePointModel still returns
	 * "geom1". Selection and view lists are filled only after the wrapper is linked to the
	 * sequence.
	 */
	private void addSavePointGeom(GeomSequence sequence) {
		SavePointGeomList list = this.getMe().geom();
		String tag = list.hasTag(sequence.tag()) ? list.uniquetag("geom") : sequence.tag();
		SavePointGeom geom = (SavePointGeom)list.create(tag);
		((ISavePointGeomInternal)geom).setGeom(sequence);
		((ISavePointGeomInternal)geom).setGeomTagInSavePointModel(sequence.tag());
		((ISavePointSelectionListInternal)geom.selection()).initializeSelectionListForSavePoint(sequence);
		((ISavePointViewListInternal)geom.view()).initializeViewListForSavePoint(sequence);
	}

	/**
	 * Each wrapper rebuilds its own association map; wrappers are independent, so order does not
	 * matter.
	 */
	public void initAssocMaps() {
		Iterator geomIterator = this.getMe().geom().iterator();

		while(geomIterator.hasNext()) {
			SavePointGeom geom = (SavePointGeom)geomIterator.next();
			((ISavePointGeomInternal)geom).initAssocMap();
		}

	}

	public void updateSavePointData(boolean cleanUp) {
		if (cleanUp) {
			// Iterate over a copy since entries may be removed
			Iterator geomIterator = (new ArrayList(this.getMe().geom().getListView())).iterator();

			while(geomIterator.hasNext()) {
				SavePointGeom geom = (SavePointGeom)geomIterator.next();
				// A wrapper whose current sequence no longer exists is dropped. A surviving
				// wrapper gets its recorded tag reset to the sequence's present tag, so the tag
				// match in getSavePointGeom keeps finding it after a rename.
				if (geom.getGeom() == null) {
					this.getMe().geom().remove(geom.tag());
				}
				else {
					((ISavePointGeomInternal)geom).setGeomTagInSavePointModel(geom.getGeom().tag());
				}
			}

		}
		else {
			IModelInternal model = this.getModel();
			// This mode walks physicsGeom(), whereas initialize walks geom().
			Iterator sequenceIterator = model.physicsGeom().iterator();

			while(true) {
				while(true) {
					while(sequenceIterator.hasNext()) {
						GeomSequence sequence = (GeomSequence)sequenceIterator.next();
						SavePointGeom savePointGeom = this.getMe().geom().getSavePointGeom(sequence);
						Iterator selectionIterator;
						SelectionFeature feature;
						// A sequence that has no wrapper yet gets a complete new one, with its
						// selections and views initialized from the sequence.
						if (savePointGeom == null) {
							this.addSavePointGeom(sequence);
						}
						else {
							selectionIterator = savePointGeom.selection().iterator();

							// Dependent updates are switched off on every feature's operation
							// while the selections are synchronized. The finally block switches
							// them back on even if a synchronization throws.
							while(selectionIterator.hasNext()) {
								feature = (SelectionFeature)selectionIterator.next();
								((ISelectionOperation)feature.getOperation()).setNoDependentUpdate(true);
							}

							try {
								selectionIterator = savePointGeom.selection().iterator();

								while(selectionIterator.hasNext()) {
									Selection selection = (Selection)selectionIterator.next();
									((ISelectionSynchInternal)selection).updateSavePointSelection(false, this.getEntityTag(), this.getEntityTag());
								}
							}
							finally {
								selectionIterator = savePointGeom.selection().iterator();

								while(selectionIterator.hasNext()) {
									feature = (SelectionFeature)selectionIterator.next();
									((ISelectionOperation)feature.getOperation()).setNoDependentUpdate(false);
								}

							}

							// The flags are restored before every feature is marked dirty, so the
							// update pass below recomputes each one.
							selectionIterator = savePointGeom.selection().iterator();

							while(selectionIterator.hasNext()) {
								feature = (SelectionFeature)selectionIterator.next();
								feature.setDirty();
							}

							// Update all selections, then rethrow the first failure
							Object firstError = null;
							selectionIterator = savePointGeom.selection().iterator();

							while(true) {
								while(selectionIterator.hasNext()) {
									feature = (SelectionFeature)selectionIterator.next();
									try {
										// Parameters come from the model selection with the same
										// tag as the feature, or null when the model has no such
										// selection.
										feature.refreshParamProperties(model.selection().hasTag(feature.tag()) ? model.selection(feature.tag()) : null);
										feature.updateSelection();
									}
									catch (RuntimeException error) {
										if (firstError == null) {
											firstError = error;
										}
									}
								}

								// The throw happens only after every feature of this wrapper was
								// attempted. It skips this wrapper's views and any sequences still
								// left in the outer loop.
								if (firstError != null) {
									throw (RuntimeException)firstError;
								}

								// Views are updated only when every selection of this wrapper
								// updated without error.
								Iterator viewIterator = savePointGeom.view().iterator();

								while(viewIterator.hasNext()) {
									View view = (View)viewIterator.next();
									((ISavePointViewInternal)view).updateSavePointView(this.getEntityTag());
								}
								// This break leaves the single-pass inner loop and resumes the
								// sequence loop; the enclosing while(true) loops never repeat.
								break;
							}
						}
					}

					// Reached once the sequence iterator is exhausted.
					return;
				}
			}
		}
	}

	public void setSelectionsFromGeomFrozen(boolean frozen) {
		Iterator geomIterator = this.getMe().geom().iterator();

		while(geomIterator.hasNext()) {
			SavePointGeom geom = (SavePointGeom)geomIterator.next();
			Iterator selectionIterator = geom.selection().iterator();

			while(selectionIterator.hasNext()) {
				SelectionFeature feature = (SelectionFeature)selectionIterator.next();
				// Only features derived from geometry change their frozen state; all other
				// selection features keep theirs.
				if (feature.isFromGeom()) {
					feature.setFrozen(frozen);
				}
			}
		}

	}
}

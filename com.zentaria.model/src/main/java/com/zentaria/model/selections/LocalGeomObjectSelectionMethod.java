/*
 * Binds a local geometric-object selection to a named selection and keeps its contents in step
 * with it. named(String) validates the target through checkNamedSelection, swaps the event
 * handlers, stores the reference and then calls synchWithNamedSelection, which copies the mapped
 * objects, and for dimensioned selections their entity indices, into this selection. The
 * synchInProgress flag turns clearExternal into a no-op while such a copy runs. Duplication,
 * reset, draw-topology mapping, string keys and display text carry the name across when one is
 * set, and otherwise defer to the parent class.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.method.internal.ILocalGeomObjectSelectionInternal;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

public class LocalGeomObjectSelectionMethod extends GeomObjectSelectionMethod{

	public LocalGeomObjectSelectionMethod(ILocalGeomObjectSelectionInternal selection, PrimitiveModelEntity parent){
		super(selection, parent);
	}

	/**
	 * True only while synchWithNamedSelection is copying. While it is set, clearExternal does
	 * nothing, so any call to it made during the copy leaves the named reference in place.
	 */
	private boolean synchInProgress = false;

	@Override
	public boolean clearExternal(){
		boolean res = false;
		if(!synchInProgress){
			getSel().removeEventHandlers();
			GeomObjectSelectionFeature ns = getSel().getNamedSelection();
			if (ns != null) {
				GeomFeature of = getSel().getOwner();
				if (of != null) {
					res = !of.method().inputCumSelContributionKeyHasChanged();
				}
			}
			getSel().setNamedSelection(null);
		}
		return res;
	}

	/**
	 * Returns false without touching the contents if any of these hold: there is no named
	 * selection, the parent is out of the model, the model is in create-reset, the owner is out of
	 * the model, the state is invalid, or the reference tag is unknown. Otherwise it returns the
	 * OR of the init and set results.
	 */
	public boolean synchWithNamedSelection(boolean convertToDrawTopo) {
		ILocalGeomObjectSelectionInternal sel = getSel();		
		GeomObjectSelection ns = sel.getNamedSelection();
		if (ns == null) {
			return false;
		}
		PrimitiveModelEntity parent = getParent();
		if(parent==null || !parent.isInModel()) {
			return false;
		}
		
		if(getModel4().isCreateReset()){
			return false;
		}
		
		GeomFeature of = sel.getOwner(); 
		if (of != null && !of.isInModel()) {
			return false;
		}
		// State is checked only for drawn selections, and the cumulative-selection key is ignored.
		// A defeature or a selection with no owner is checked against the sequence's current state
		// instead of the owner's.
		if (!sel.isHideDraw()) {
			if (of != null && !(of instanceof GeomDefeature) ) {
				if (!GeomSequenceUtil.isInValidStateIgnoreCumSelKey(of)) {
					return false;
				}
			} else {
				if (!getSequence().isCurrentStateCorrectIgnoreCumSelKey(getSequence().current())) {
					return false;
				}
			}
		}
		String rfTag = getReferenceFeatureTag();
		// A non-empty reference tag must name a feature in the linear list, where -1 means absent.
		// An empty tag skips this check.
		if (!rfTag.isEmpty() && getSequence().getFeatureLinear().index(rfTag)==-1){
			return false;
		}

		// The finally block resets the flag even when mapping throws, so later clearExternal calls
		// work again.
		synchInProgress = true; 
		try {
			int[] sdim = ns.dimension();
			ISelectionFilter filter = getSelectionFilter2();
			boolean singleSelection = filter.singleSelection();
			boolean allPreserved=false;
			// An empty dimension array means an object-level selection, and one element means an
			// entity-level selection. Any other length throws.
			switch (sdim.length) {
				case 0:
					GeomObject[] ga = ns.getMappedObjects(rfTag);
					String[] obj;
					// A single selection keeps only the first mapped object: three mapped objects
					// give a one-element array. With no mapped objects the empty array is used,
					// which avoids indexing ga[0].
					if (!singleSelection || ga.length <= 0) {
						obj = new String[ga.length];
						int k = 0;
						for (GeomObject o : ga) {
							obj[k++] = o.tag();            
						}            
					}
					else {
						obj = new String[]{ga[0].tag()};
					}
					allPreserved |= init();
					allPreserved |= set(obj, false);
					break;
				case 1:
					int dim = ns.getDim();     
					boolean res = init(dim, false);
					// gos.obj and gos.ent are parallel lists, where index i holds an object and
					// its entity indices. Mapping uses this selection's draw topology.
					GeomObjectSelectionData gos = ns.getMappedSelection(rfTag,getSel().getDrawTopo());
					int sz = gos.obj.size();
					String[] objectNames;
					int[][] ent; 
					if (!singleSelection || sz <= 0) {  
						objectNames = new String[sz];						
						ent = new int[sz][];
						for (int i = 0; i < sz; i++) {
							objectNames[i] =  gos.obj.get(i).tag();
							ent[i] = gos.ent.get(i); 
						}
					}
					else {
						objectNames = new String[]{ gos.obj.get(0).tag() };
						// A single selection keeps one entity of the first object: ent lists
						// [[4,7],[2]] become [[4]].
						ent = new int[][]{{gos.ent.get(0)[0]}}; 
					}
					allPreserved |= res;
					allPreserved |= set(objectNames, ent, convertToDrawTopo);
					break;
				default:
					throw new RuntimeException("Unexpected selection dimension");
			}		
			return allPreserved;
		} finally {
			synchInProgress = false;
		}
	}

	@Override
	public ILocalGeomObjectSelectionInternal getSel() {
		return (ILocalGeomObjectSelectionInternal)super.getSel();
	}

	@Override
	public boolean doCreateDuplicate(IGeomObjectSelectionInternal original, boolean skipContent, boolean noGeomCheck) {	
		// An original with no geometry is left untouched and false is returned.
		if (original.getGeom()==null) {
			return false;
		}
		boolean result = super.doCreateDuplicate(original, skipContent, noGeomCheck);
		if (original instanceof LocalGeomObjectSelection) {
			LocalGeomObjectSelectionMethod m = (LocalGeomObjectSelectionMethod) original.selectionMethod();
			// This selection's name is offered to the original only if the original's own method
			// accepts it. A rejection is skipped silently rather than thrown.
			if (m.checkNamedSelection(named())==null) {
				result|=original.selectionMethod().named(named());
			}
		}
		return result;
	}

	/**
	 * Reports a problem as a returned FlException instead of throwing, and null means the name is
	 * usable. The ordering and cumulative checks run only when the owner is non-null and not a
	 * defeature. A failed lookup returns the lookup's own exception.
	 */
	public FlException checkNamedSelection(String namedSel){
		// Named selections not allowed as input to user defined selections		
		ILocalGeomObjectSelectionInternal sel = getSel();

		GeomFeature owner = sel.getOwner();
		if (owner != null) {
			if (owner.getOperation().isGeomSelection()) {
				return new FlException("Selection_features_cannot_be_assigned_to_a_named_selection");
			}
		}

		int dim = sel.getDim();
		GeomObjectSelectionFeature geomSel = null;
		try {
			geomSel = getSequence().method().getSelection(namedSel, dim);
		} catch (FlException e) {
			return e;
		}

		// Check that the named selection is defined before it is used.
		if (owner != null && !(owner instanceof GeomDefeature) ) {
			LinearGeomFeatureList fl = getSequence().getFeatureLinear();
			GeomFeature end = owner.getOperation().getSelectionEnd(); 
			// Example: with the owner at index 5 and its selection end at index 8, lastIndex is 8.
			// A named selection owned by the feature at index 7 passes, and one at index 8 or
			// later fails.
			GeomFeature last = end == null ? owner : end;
			int lastIndex = fl.index(last.tag());

			if (!(geomSel instanceof CumulativeSelection)) {
				int namedSelIndex = fl.index(geomSel.getOwner().tag());
				if (namedSelIndex >= lastIndex) {
					FlException ex = new FlException("Named_selection_must_precede_feature");
					ex.addParameterPair("Selection", namedSel);
					ex.addParameterPair("Feature", owner.tag());
					return ex;
				}
			} else if (!((CumulativeSelection)geomSel).canBeUsedAsInput()) {
				FlException ex = new FlException("Selection_on_wrong_geometric_entity_level");
				ex.addParameterPair("Selection", GeomSequenceUtil.trimmedTag(geomSel.tag()));
				return ex;
			}
		}
		return null;
	}

	@Override
	public boolean named(String namedSelection){
		checkIsLocked();

		// A null or empty name unbinds instead of binding.
		if (namedSelection == null || namedSelection.isEmpty()) {
			return clearExternal();
		}
		
		FlException ex = checkNamedSelection(namedSelection);
		if (ex != null) {
			throw ex;
		}

		ILocalGeomObjectSelectionInternal sel = getSel();
		int dim = sel.getDim();
		GeomObjectSelectionFeature geomSel = getSequence().method().getSelection(namedSelection, dim);
		checkType(ISelectionFilter.SelectionType.getType(geomSel.getSelType()));
		checkGeometry(geomSel.geom());
		// A negative dimension skips the domain-level check.
		if (dim >= 0) {
			checkDomainLevel(dim);
		}

		// res is read from the owner before the new reference is stored. Handlers are removed
		// before the swap and added back after it.
		sel.removeEventHandlers();
		boolean res = false;
		GeomFeature of = sel.getOwner();
		if (of != null) {
			res = !of.method().inputCumSelContributionKeyHasChanged();
		}	
		sel.setNamedSelection(geomSel);
		sel.addEventHandlers(false);
		res|=synchWithNamedSelection(true);
		notifyReferenceToCumulativeChanged(geomSel, true);
		return res;
	}
	
	/**
	 * Only cumulative references are notified, and anything else is ignored.
	 */
	public void notifyReferenceToCumulativeChanged(GeomObjectSelection ref, boolean missingOK) {
		if (ref instanceof CumulativeSelection) {
			((CumulativeSelection)ref).notifyReferenceChanged();
		}
	}
	
	@Override
	public String named(){
		GeomObjectSelectionFeature sf = getSel().getNamedSelection();
		if (sf==null) {
			// Returns an empty string, never null, when unbound, so callers test isEmpty().
			return "";
		} else {
			return GeomSequenceUtil.trimmedTag(sf.tag());
		}		
	}

	@Override
	public FlException updateToCurrentState() {
		ILocalGeomObjectSelectionInternal selection = getSel();	
		String named = selection.named();
		// A bound selection is resynchronised and made non-permissive, and always reports no
		// error. An unbound one uses the parent's state check.
		if (named!=null && named.length()>0) {
			synchWithNamedSelection(true);
			selection.setPermissive(false);
			return null;
		} else {
			return super.updateToCurrentState();
		}
	}

	@Override
	public void createReset(AbstractSelection target, boolean skipContent){
		ILocalGeomObjectSelectionInternal sourceSel = getSel();
		// A source with no name takes the parent's reset path unchanged.
		if (sourceSel.named()==null || sourceSel.named().length() <= 0){
			super.createReset(target, skipContent);
		}	else{
			// The target is unlocked for the copy, and finally restores its earlier lock state.
			boolean tmplock = target.isLocked();
			target.setLocked(false);

			History hist = target.getModel().hist();

			try {
				if (!skipContent) {
					GeomObjectSelection gos = (GeomObjectSelection)target;
					String[] objs = getAllObjects();
					int[] dim = dimension();
					switch (dim.length) {
						case 0:
							if (gos.getSelType() != SEL_TYPES.OBJECT) {
								gos.init();
							}
							// History is disabled around the content copy and re-enabled in
							// finally even if set throws.
							hist.disable();
							try {
								gos.set(objs);
							} finally {
								hist.enable();
							}
							break;
						case 1:
							int sdim = dim[0];
							// The target is re-initialised only when its dimension is not already
							// exactly [sdim].
							if (!(target.dimension().length == 1 && target.dimension()[0] == sdim)) {
								gos.init(sdim);                      
							}      
							hist.disable();
							try {
								gos.setNiceLog(objs, entities(objs, sdim));
							} finally {
								hist.enable();
							}
							break;
						default:
							throw new RuntimeException("Unexpected selection dimension");
					}
					// The name is reapplied only when it differs, which avoids a redundant rebind
					// and resynch.
					if (!sourceSel.named().equals(((LocalGeomObjectSelection)target).named())){
						((LocalGeomObjectSelection)target).named(sourceSel.named());
					}
				}
			} finally {
				target.setLocked(tmplock);
			}
		}
	}	

	@Override
	public StringBuilder appendStringRep(StringBuilder sb, boolean shortFormat){
		String namedSel = named();
		// A bound selection gets a localised "Named <name>: " prefix before the parent's text.
		if (!namedSel.isEmpty()) {
			sb.append(FlLocale.getString("Named")).append(' ').append(namedSel);
			sb.append(": ");
		}
		return super.appendStringRep(sb, shortFormat);
	}

	@Override
	public String getSelectionStringKey(){
		// The key concatenates the selection key and the name, for example key 42 and name sel1
		// give "42sel1". Rebinding therefore changes the key even when the contents match.
		StringBuilder sb = new StringBuilder(String.valueOf(getSelectionKey()));		
		sb.append(named());
		return sb.toString();
	}

	@Override
	public void mapSelectionToOtherDrawTopo(GeomObjectSelection mappedSelection){
		String namedSel = named();
		// An unbound selection uses the parent mapping. A bound one only passes its name to the
		// mapped selection, skipping the call when the names already match.
		if (namedSel.isEmpty()) {
			super.mapSelectionToOtherDrawTopo(mappedSelection);		
		} else {
			if (!namedSel.equals(mappedSelection.named())) {
				((LocalGeomObjectSelection)mappedSelection).named(namedSel);
			}
		}
	}
}

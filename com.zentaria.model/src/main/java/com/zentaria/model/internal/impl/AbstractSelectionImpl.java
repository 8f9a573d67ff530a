/*
 * Implements the abstract base for model selections on top of EMF. The stored features (selection
 * type, filter, touch counter, property and lock) are read and written through eGet/eSet. The
 * public query methods delegate to package-private hooks whose defaults describe an empty,
 * non-global, non-geometric selection, and subclasses override those hooks. The filter is fetched
 * lazily from a SelectionContainer owner, and the check methods consult it before edits, throwing
 * FlException on a disallowed type, geometry or entity level. A key built from the type and the
 * current content lets touchOnKeyChange raise the touch counter and notify the filter only when
 * that content really changed.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.selections.GlobalOnlySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;

import java.util.Arrays;

import org.eclipse.emf.ecore.EClass;

public abstract class AbstractSelectionImpl extends ModelEntityImpl implements AbstractSelection {

	/**
	 * The model whose physics is being compiled on this thread: a new selection that belongs to no
	 * model refers to it when it is given a geometry (as one made for that model does).
	 */
	public static final ThreadLocal<com.zentaria.model.internal.Model> COMPILED_MODEL = new ThreadLocal<>();

	// constructors
	protected AbstractSelectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ABSTRACT_SELECTION;
	}

	public SEL_TYPES getSelType() {
		// A null stored type is replaced by NONE and written back, so later callers, including the
		// switch in doGetSelectionKey, never receive null.
		SEL_TYPES t = getSelTypeGen();
		if (t == null) {
			t = SEL_TYPES.NONE;
			setSelTypeGen(t);
		}
		return t;
	}

	public SEL_TYPES getSelTypeGen() {
		return (SEL_TYPES) eGet(
				ModelPackage.Literals.ABSTRACT_SELECTION__SEL_TYPE, true);
	}

	public void setSelType(SEL_TYPES selType) {
		setSelTypeGen(selType);
	}

	public void setSelTypeGen(SEL_TYPES selType) {
		eSet(ModelPackage.Literals.ABSTRACT_SELECTION__SEL_TYPE, selType);
	}

	public ISelectionFilter getSelectionFilter() {
		// The container is asked only while no filter is stored. A filter it returns is stored, so
		// later calls skip the lookup, and the filter is told about this selection. With no
		// SelectionContainer owner, or a null answer, the result is null and every check method
		// then allows the edit.
		ISelectionFilter f = getSelectionFilterGen();
		if (f == null) {
			final PrimitiveModelEntity container = getContainer();
			if ((container != null) && container instanceof SelectionContainer) {
				f = ((SelectionContainer) container).getSelectionFilter(this);
				if (f != null) {
					setSelectionFilter(f);
					f.notifySelectionChanged(this);
				}
			}
		}
		return f;
	}

	public ISelectionFilter getSelectionFilterGen() {
		return (ISelectionFilter) eGet(
				ModelPackage.Literals.ABSTRACT_SELECTION__SELECTION_FILTER,
				true);
	}

	public void setSelectionFilter(ISelectionFilter selectionFilter) {
		eSet(ModelPackage.Literals.ABSTRACT_SELECTION__SELECTION_FILTER,
				selectionFilter);
	}

	public int getTouched() {
		// The result is cast and unboxed to int; touchOnKeyChange increments this counter.
		return (Integer) eGet(
				ModelPackage.Literals.ABSTRACT_SELECTION__TOUCHED, true);
	}

	public void setTouched(int val) {
		eSet(ModelPackage.Literals.ABSTRACT_SELECTION__TOUCHED, val);
	}

	public PropValue getProperty() {
		return (PropValue) eGet(
				ModelPackage.Literals.ABSTRACT_SELECTION__PROPERTY, true);
	}

	public void setProperty(PropValue value) {
		eSet(ModelPackage.Literals.ABSTRACT_SELECTION__PROPERTY, value);
	}

	public boolean isLocked() {
		return (Boolean) eGet(
				ModelPackage.Literals.ABSTRACT_SELECTION__LOCKED, true);
	}

	public void setLocked(boolean val) {
		eSet(ModelPackage.Literals.ABSTRACT_SELECTION__LOCKED, val);
	}

	public boolean isGlobal() {
		return computeGlobal();
	}

	public boolean isGeom() {
		return computeGeom();
	}

	/**
	 * Gets the geometry that this selection belongs to.
	 */
	public String geom() {
		return geomTag();
	}

	/**
	 * Gets the geometry dimensions of this selection.
	 */
	public int[] dimension() {
		return getModifiedBy();
	}

	public int[] entities(int dim) {
		return geomEntities(dim);
	}

	public int[] entities(String geom, int dim) {
		return namedEntities(geom, dim);
	}

	public int[] unfilteredEntities(int dim) {
		return rawEntities(dim);
	}

	public int[] interiorEntities(int dim) {
		return computeInterior(dim);
	}

	public boolean isInheriting() {
		return checkInheriting();
	}

	// Defaults, overridden by subclasses
	boolean computeGlobal() {
		return false;
	}

	boolean computeGeom() {
		return false;
	}

	String geomTag() {
		return null;
	}

	int[] getModifiedBy() {
		return new int[0];
	}

	/**
	 * This method and rawEntities are final and differ only in the flag passed to selectEntities:
	 * true for entities(dim), false for unfilteredEntities and for the key in doGetSelectionKey.
	 */
	final int[] geomEntities(int dim) {
		return selectEntities(dim, true);
	}

	int[] selectEntities(int dim, boolean doFlip) {
		return new int[0];
	}

	final int[] rawEntities(int dim) {
		return selectEntities(dim, false);
	}

	int[] namedEntities(String geom, int dim) {
		return new int[0];
	}

	int[] computeInterior(int dim) {
		return new int[0];
	}

	boolean checkInheriting() {
		return false;
	}

	public boolean isEmpty() {
		return computeEmpty();
	}

	public String[] object() {
		return postLoadMigrateRecursive();
	}

	public void createReset(AbstractSelection selection, boolean asProperty) {
		createResetCommon(selection, asProperty);
	}

	/**
	 * Clears this selection by disposing it and restoring its defaults.
	 */
	public void clear() {
		// With no client manager, or when this entity is writable, doClear runs directly and
		// nothing is logged. Otherwise the work runs inside the manager's modify and is logged to
		// the history afterwards.
		final ClientManager manager = ClientServerUtil.getClientManager();

		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this,
					new ClientManager.TransactionalOperation<AbstractSelectionImpl>() {
						public Object execute(AbstractSelectionImpl selection) {
							final History h = selection.getModel().hist();
							MethodCall call = null;
							// The MethodCall is built before doClear but logged only after it
							// returns, so a clear that throws leaves no history entry.
							if (h.shouldLog()) {
								call = new MethodCall(AbstractSelectionImpl.this, "clear");
							}

							selection.doClear();

							if (h.shouldLog()) {
								((HistoryImpl) h).log(call);
							}

							return null;
						}
					});
		} else {
			doClear();
		};
	}

	public int[] getAssocUpdatedSelection(int[][] swapList, int stride,
			int offset, int[] selection) {
		return assocUpdated(swapList, stride, offset, selection);
	}

	// Get a key string uniquely identifying the selection in its current state

	public String getSelectionKey() {
		return doGetSelectionKey();
	}

	/**
	 * Returns the given selection unchanged; subclasses may update it.
	 */
	protected int[] assocUpdated(int[][] swapList, int stride, int offset,
			int[] selection) {
		return selection;
	}

	/** Computes whether the selection is empty. */
	boolean computeEmpty() {
		return true;
	}

	String[] postLoadMigrateRecursive() {
		return new String[0];
	}

	void doClear() {
		// The order is dispose first, then defaults; defaults goes through doDefaults, which also
		// unlocks the selection.
		dispose();

		defaults();
	}

	/** Resets properties to default values. */
	@Override
	ModelEntity doDefaults() {
		super.doDefaults();
		// After clear or defaults the selection is unlocked, so checkEditable passes until
		// something locks it again.
		this.setLocked(false);
		return this;
	}

	// //////////////////////////////////////////////////////////////////////////
	// validation methods

	/** Throws if the selection is locked. */
	protected void checkEditable() {
		if (isLocked()) {
			throw new FlException("Selection_is_not_editable");
		}
	}

	/* Check that a selection type is presently allowed. */
	protected void checkTypeAllowed(ISelectionFilter.SelectionType sType) {
		final ISelectionFilter f = getSelectionFilter();

		// With no filter, every selection type is allowed.
		if (f == null) {
			return;
		}

		final ISelectionFilter.SelectionType[] allowed = f.getAllowedTypes();
		if (!ArrayMethods.contains(allowed, sType)) {
			// OBJECTDIM is accepted even when it is missing from the allowed list, provided the
			// filter reports a virtual selection.
			if (sType == ISelectionFilter.SelectionType.OBJECTDIM && f.isVirtualSelection()) {
				// ok in virtual operation
				return;
			}

			FlException e = new FlException("Selection_type_not_allowed");
			e.addParameterPair("Type", sType.getDescr());
			e.addParameterPair("Allowed_types", Arrays.toString(f.getAllowedTypes()));
			e.addParameterPair("Selection", this.toString());
			// The filter parameter records which kind of filter refused the type: one of two known
			// classes, otherwise "Unknown".
			if (f instanceof GlobalOnlySelectionFilter) {
				e.addParameterPair("filter", "GlobalOnlySelectionFilter");
			} else if (f instanceof ExprImpl.ExprSelectionFilter) {
				e.addParameterPair("filter", "ExprSelectionFilter");
			} else {
				e.addParameterPair("filter", "Unknown");
			}

			throw e;
		}
	}

	/** Checks that a geometry sequence name is presently allowed. */
	protected void checkGeometryAllowed(String geom) {
		final ISelectionFilter f = getSelectionFilter();

		if (f == null) {
			return;
		}

		final String[] allowed = f.getAllowedGeometries();
		// Unlike the type check, this check makes no exception for virtual selections.
		if (!ArrayMethods.contains(allowed, geom)) {

			FlException e = new FlException("Unsupported_geometry");
			e.addParameterPair("Geometry", geom);
			throw e;
		}
	}

	/**
	 * Checks that a level of addressing geometry entities is presently allowed.
	 */
	protected void checkEntityLevelAllowed(int edim) {
		final ISelectionFilter f = getSelectionFilter();

		if (f == null) {
			return;
		}

		final int[] allowed = f.getAllowedEDims();
		if (!ArrayMethods.containsInt(allowed, edim)) {
			FlException e = new FlException("Unsupported_geometric_entity_level");
			e.addParameterPair("Level", String.valueOf(edim));
			throw e;
		}
	}

	protected GeomSequenceWrapper resolveGeom(String geom) {
		final ISelectionFilter f = getSelectionFilter();
		GeomSequenceWrapper result = null;
		if (f != null) {
			// The filter's own resolution comes first. The model's geometry is used only when
			// there is no filter or the filter resolves nothing.
			result = f.resolveEMFGeometry(geom);
		}

		if (result == null) {
			// While a model is being compiled on this thread, a selection that belongs to no model
			// is first bound to that model, so the getModel() call below returns it.
			if (COMPILED_MODEL.get() != null && !belongsToModel()) setModelRef(COMPILED_MODEL.get());
			result = getModel().geom(geom);
		}
		return result;
	}

	// ////////////////////////////////////////////////////////////////////////
	// internal helpers for selection management
	public String doGetSelectionKey() {
		// return a unique string identifying this selection
		final StringBuffer b = new StringBuffer();
		// Every key starts with the type name, so selections of different types never share a key.
		// For example, a GEOMDIM selection with dimensions [2, 3] yields the type, the model tag,
		// the geometry tag, "[2, 3]", then its entity lists for dimension 2 and for dimension 3.
		final SEL_TYPES st = getSelType();
		b.append(st.toString());
		switch (st) {
		case GEOM: {
			// These cases assume a selection of this type is a Selection with a geometry sequence;
			// the cast fails otherwise.
			b.append(((Selection) this).getGeomSequence().getModel().tag());
			b.append(geom());
		}
			break;
		case GEOMDIM:
		case GEOMDIMTYPE: {
			b.append(((Selection) this).getGeomSequence().getModel().tag());
			b.append(geom());

			int[] dims = dimension();
			b.append(Arrays.toString(dims));
			for (int i = 0; i < dims.length; i++) {
				try {
					// Unflipped entities are used. A FlException for one dimension adds "BADSEL"
					// in its place, so the key is still built.
					b.append(Arrays.toString(selectEntities(dims[i], false)));
				} catch (FlException exc) {
					b.append("BADSEL");
				}
			}
		}
			break;
		case OBJECT: {
			b.append(geom());
			b.append(Arrays.toString(object()));

		}
			break;
		case OBJECTDIM: {
			b.append(geom());
			b.append(Arrays.toString(object()));
			int[] dims = dimension();
			b.append(Arrays.toString(dims));
			// OBJECTDIM selections are cast to GeomObjectSelectionImpl, whose formatEntities
			// renders the entities for the given dimensions.
			b.append(((GeomObjectSelectionImpl)this).formatEntities(dims));
		}
			break;
		// For any other type the key is just the type name, so content changes never alter it.
		default: {
			// do nothing for other selections
		}
		}
		return b.toString();
	}

	protected void touchOnKeyChange(String key) {
		// The key passed in is the one taken before an edit. Only when it differs from the current
		// key does the counter rise (say from 4 to 5) and the filter get notified; an edit that
		// leaves the key unchanged does neither.
		if (!key.equals(getSelectionKey())) {
			// increment the touch counter
			setTouched(getTouched() + 1);

			// also, notify the selection filter
			final ISelectionFilter selectionFilter = getSelectionFilter();
			if (selectionFilter != null) {
				selectionFilter.notifySelectionChanged(this);
			}
		}
	}

	@Override
	protected String doGetDefaultName() {
		return "Selection";
	}

	// ////////////////////////////////////////////////////////////////////////
	// legacy compatibility
	public boolean isglobal() {
		return isGlobal();
	}

	public boolean isgeom() {
		return isGeom();
	}

	public int[] dom(int dim) {
		return entities(dim);
	}

	public int[] dom(String geom, int dim) {
		return entities(geom, dim);
	}

	public int[] interiordom(int dim) {
		return interiorEntities(dim);
	}

	public boolean isinheriting() {
		return isInheriting();
	}

	public boolean isempty() {
		return isEmpty();
	}

}

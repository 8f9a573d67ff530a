/*
 * Holds one EMF-backed selection of geometric entities: its state is a selection type (NONE,
 * GLOBAL, GEOM, GEOMDIM, GEOMDIMTYPE), a geometry, an entity dimension and a higher dimension, a
 * bit set of selected ids, an "all" flag, an inherit flag and a list of boundary types. Public
 * calls such as global(), geom(...), set(), add(), remove() and inherit() either run their
 * internal select method directly or, when a client manager reports the object as not writable,
 * run it inside manager.modify and record it in the model history. Each change goes through
 * clearExternal(), which drops the per-dimension cache that selectEntities() fills from bit set,
 * adjacency, type rules and selection filter. When getHelpText() returns true, entity changes are
 * copied to same-tagged selections in other selection lists, guarded by the shared static
 * propagating flag. Set operations build copies, and geometry changes are mirrored into save-point
 * models.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientManager.TransactionalOperation;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.ReadOnlySelection;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomInfo;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.HL_TYPES;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.ISelectionFilter.SelectionType;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.GeomEntityNames;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Each stored feature has two accessors: the plain getter reads through getSelf() while the *Gen
 * getter reads this object's own EMF feature; the plain setter calls clearExternal() before
 * storing, the *Gen setter stores without touching the cache.
 */
public class SelectionImpl extends com.zentaria.model.internal.impl.AbstractSelectionImpl implements com.zentaria.model.internal.Selection {

	/**
	 * Static, so it is shared by every selection instance: while one selection forwards a change
	 * to its associated selections, their own forwarding blocks see true and do not forward again,
	 * which keeps the copy from looping back. Each block that sets it resets it in a finally
	 * clause, so an exception does not leave propagation switched off.
	 */
	protected static boolean propagating = false;

	// whether results of the entity lookup may be cached
	protected boolean useCache;

	/**
	 * Cached results per entity dimension.
	 */
	private int[][] cachedSelections = new int[4][];

	/**
	 * An implementation of the model object '<em><b>Selection</b></em>'.
	 * <p>
	 * The following features are implemented:
	 * <ul>
	 * <li>{@link com.zentaria.model.internal.impl.SelectionImpl#getGeomGen <em>Geom</em>}</li>
	 * <li>{@link com.zentaria.model.internal.impl.SelectionImpl#isAllgeomGen <em>Allgeom</em>}</li>
	 * <li>{@link com.zentaria.model.internal.impl.SelectionImpl#getDomainsGen <em>Domains</em>}</li>
	 * <li>{@link com.zentaria.model.internal.impl.SelectionImpl#isInheritGen <em>Inherit</em>}</li>
	 * <li>{@link com.zentaria.model.internal.impl.SelectionImpl#getDimGen <em>Dim</em>}</li>
	 * <li>{@link com.zentaria.model.internal.impl.SelectionImpl#getHDimGen <em>HDim</em>}</li>
	 * <li>{@link com.zentaria.model.internal.impl.SelectionImpl#getTypeListGen <em>Type List</em>}</li>
	 * </ul>
	 * </p>
	 */
	protected SelectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SELECTION;
	}

	@Override
	public void doInitialize() {
		initializeSelection();
	}

	/**
	 * Preselects from the selection filter, if any. Example: allowed types {GEOMDIM}, geometries
	 * {"g1"}, entity dims {1, 3} and a geometry of space dimension 2 give max 3, clamped to 2, so
	 * geom("g1", 2) is called.
	 */
	public void initializeSelection() {
		// Preselect suitable selection on creation.
		ISelectionFilter _selFilter = getSelectionFilter();
		// With no filter the selection keeps whatever state it already has.
		if (_selFilter == null) return;
		ISelectionFilter.SelectionType[] types = _selFilter.getAllowedTypes();

		// Prefer inherit
		if (_selFilter.allowInherit() && _selFilter.inheritIsDefault() && ArrayUtil.contains(types, SelectionType.GEOMDIM)) {
			// Inherit is set before the type switch; selectGeomDim and findAttribute save and
			// restore the inherit flag around defaults(), so the flag survives the geom(...) calls
			// below, while global() runs defaults() without restoring it.
			inherit(true);
		}

		// With zero or several allowed types only GLOBAL is preselected, and only if it is among
		// them; otherwise the selection stays untouched.
		if (types.length != 1) {
			if (ArrayUtil.contains(types, SelectionType.GLOBAL)) global();
			return;
		}
		// Exactly one allowed type: select it directly, using the first allowed geometry where one
		// is needed.
		switch (types[0]) {
		case GLOBAL:
			global();
			break;
		case GEOM: {
			String[] geometries = _selFilter.getAllowedGeometries();
			if (geometries.length > 0) {
				// An empty geometry list leaves the selection unset (type NONE).
				geom(geometries[0]);
			}
			break;
		}
		case GEOMDIM: {
			String[] geometries = _selFilter.getAllowedGeometries();
			if (geometries.length > 0) {
				int[] eDims = _selFilter.getAllowedEDims();
				if (eDims.length > 0) {
					// Takes the highest allowed entity dimension, then clamps it to the space
					// dimension of the geometry so selectGeomDim does not reject it.
					int eDim = ArrayUtil.max(eDims);
					GeomSequence geom = resolveGeom(geometries[0]).getWrappedGeomSequence();
					eDim = Math.min(eDim, geom.getSdim());
					geom(geometries[0], eDim);
				}
			}

			break;
		}
		}
	}

	/**
	 * Resets the selection; linked selections are initialized again.
	 */
	void doClear() {
		// eliminate any possibly old initializations
		dispose();

		// When getHelpText() is true the selection is unlocked, reset to NONE and initialized
		// again from its filter; only if that leaves the type NONE are plain defaults applied.
		// Otherwise defaults() alone resets it.
		if (getHelpText()) {
			// make it alive again
			setLocked(false);
			setSelType(SEL_TYPES.NONE);
			doInitialize();
			if (com.zentaria.model.internal.SEL_TYPES.NONE.equals(getSelType())) defaults();
		} else {
			defaults();
		}
	}

	/**
	 * getSelf() returns this here and can be overridden, so the plain getters read the stored
	 * values of whatever selection getSelf() names.
	 */
	public GeomSequenceWrapper getGeom() {
		return ((SelectionImpl) getSelf()).getGeomGen();
	}

	/**
	 * Reads the stored value of this object, not of getSelf().
	 */
	public GeomSequenceWrapper getGeomGen() {
		return (GeomSequenceWrapper) eGet(ModelPackage.Literals.SELECTION__GEOM, true);
	}

	/**
	 * clearExternal() runs first, which drops cached entity lists and also sets useCache back to
	 * false.
	 */
	public void setGeom(GeomSequenceWrapper newGeom) {
		clearExternal();
		setGeomGen(newGeom);
	}

	/**
	 * Sets the stored value without clearing the cache.
	 */
	public void setGeomGen(GeomSequenceWrapper newGeom) {
		// Writes this object's own feature, not the one reached through getSelf().
		eSet(ModelPackage.Literals.SELECTION__GEOM, newGeom);
	}

	public boolean isAllgeom() {
		return ((SelectionImpl) getSelf()).isAllgeomGen();
	}

	/**
	 * Reads the stored value of this object, not of getSelf().
	 */
	public boolean isAllgeomGen() {
		return (Boolean) eGet(ModelPackage.Literals.SELECTION__ALLGEOM, true);
	}

	public void setAllgeom(boolean newAllgeom) {
		clearExternal();
		setAllgeomGen(newAllgeom);
	}

	/**
	 * Sets the stored value without clearing the cache.
	 */
	public void setAllgeomGen(boolean newAllgeom) {
		eSet(ModelPackage.Literals.SELECTION__ALLGEOM, newAllgeom);
	}

	public CsBitSet getDomains() {
		return ((SelectionImpl) getSelf()).getDomainsGen();
	}

	/**
	 * Reads the stored value of this object, not of getSelf().
	 */
	public CsBitSet getDomainsGen() {
		return (CsBitSet) eGet(ModelPackage.Literals.SELECTION__DOMAINS, true);
	}

	public void setDomains(CsBitSet newDomains) {
		clearExternal();
		setDomainsGen(newDomains);
	}

	/**
	 * Sets the stored value without clearing the cache.
	 */
	public void setDomainsGen(CsBitSet newDomains) {
		eSet(ModelPackage.Literals.SELECTION__DOMAINS, newDomains);
	}

	public boolean isInherit() {
		return ((SelectionImpl) getSelf()).isInheritGen();
	}

	/**
	 * Reads the stored value of this object, not of getSelf().
	 */
	public boolean isInheritGen() {
		return (Boolean) eGet(ModelPackage.Literals.SELECTION__INHERIT, true);
	}

	public void setInherit(boolean newInherit) {
		clearExternal();
		setInheritGen(newInherit);
	}

	/**
	 * Sets the stored value without clearing the cache.
	 */
	public void setInheritGen(boolean newInherit) {
		eSet(ModelPackage.Literals.SELECTION__INHERIT, newInherit);
	}

	public int getDim() {
		return ((SelectionImpl) getSelf()).getDimGen();
	}

	/**
	 * Reads the stored value of this object, not of getSelf().
	 */
	public int getDimGen() {
		return (Integer) eGet(ModelPackage.Literals.SELECTION__DIM, true);
	}

	public void setDim(int newDim) {
		clearExternal();
		setDimGen(newDim);
	}

	/**
	 * Sets the stored value without clearing the cache.
	 */
	public void setDimGen(int newDim) {
		eSet(ModelPackage.Literals.SELECTION__DIM, newDim);
	}

	public int getHDim() {
		return ((SelectionImpl) getSelf()).getHDimGen();
	}

	/**
	 * Reads the stored value of this object, not of getSelf().
	 */
	public int getHDimGen() {
		return (Integer) eGet(ModelPackage.Literals.SELECTION__HDIM, true);
	}

	public void setHDim(int newHDim) {
		clearExternal();
		setHDimGen(newHDim);
	}

	/**
	 * Sets the stored value without clearing the cache.
	 */
	public void setHDimGen(int newHDim) {
		eSet(ModelPackage.Literals.SELECTION__HDIM, newHDim);
	}

	@Override
	public SEL_TYPES getSelType() {
		SEL_TYPES selType = ((SelectionImpl) getSelf()).getSelTypeGen();
		// A missing type is treated as NONE and written back with the *Gen setter, so reading the
		// type never clears the cache.
		if (selType == null) {
			selType = SEL_TYPES.NONE;
			((SelectionImpl) getSelf()).setSelTypeGen(selType);
		}

		return selType;
	}

	@Override
	public void setSelType(SEL_TYPES newSelType) {
		// Any change of type invalidates cached entity lists before the new value is stored.
		clearExternal();
		setSelTypeGen(newSelType);
	}

	public EList<HL_TYPES> getTypeList() {
		return ((SelectionImpl) getSelf()).getTypeListGen();
	}

	/**
	 * Reads the stored value of this object, not of getSelf().
	 */
	public EList<HL_TYPES> getTypeListGen() {
		// EMF returns the live many-valued list; selectGeomDimTypes clears and refills it in
		// place.
		return (EList<HL_TYPES>) eGet(ModelPackage.Literals.SELECTION__TYPE_LIST, true);
	}

	/**
	 * Unlike the other getters this one reads this object's feature directly, and its setter does
	 * not clear the cache.
	 */
	public boolean isIncludeMeshInterior() {
		return (Boolean) eGet(ModelPackage.Literals.SELECTION__INCLUDE_MESH_INTERIOR, true);
	}

	public void setIncludeMeshInterior(boolean newIncludeMeshInterior) {
		eSet(ModelPackage.Literals.SELECTION__INCLUDE_MESH_INTERIOR, newIncludeMeshInterior);
	}

	/**
	 * Template used by all public select methods: without a client manager, or when the object is
	 * writable, the internal method runs directly and nothing is logged. Otherwise manager.modify
	 * runs the operation with a writable self; there a MethodCall naming the outer selection is
	 * created before the call and given its return value afterwards, then logged, only when
	 * hist.shouldLog() is true.
	 */
	public Selection global() {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				// The call record exists only when logging is on; shouldLog() is checked again
				// before it is used.
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "global");

				Selection result = self.selectGlobal();
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return selectGlobal();
	}

	/**
	 * Selects a whole geometry (type GEOM) through findAttribute, with the same logging wrapper as
	 * global().
	 */
	public Selection geom(final String geomTag) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "geom", geomTag);

				Selection result = self.findAttribute(geomTag);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return findAttribute(geomTag);
	}

	/**
	 * Selects entities of one dimension on a geometry through selectGeomDim.
	 */
	public Selection geom(final String geomTag, final int dim) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "geom", geomTag, dim);

				Selection result = self.selectGeomDim(geomTag, dim);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return selectGeomDim(geomTag, dim);
	}

	/**
	 * Selects boundary entities of dimension dim of the hdim entities, classified by the type
	 * literals in types, through selectGeomDimTypes.
	 */
	public Selection geom(final String geomTag, final int hdim, final int dim, final String[] types) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "geom", geomTag, hdim, dim, types);

				Selection result = self.selectGeomDimTypes(geomTag, hdim, dim, types);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return selectGeomDimTypes(geomTag, hdim, dim, types);
	}

	/**
	 * Selects dimension dim on the default geometry chosen by defaultGeomTag().
	 */
	public Selection geom(final int dim) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "geom", dim);

				Selection result = self.selectDimension(dim);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return selectDimension(dim);
	}

	/**
	 * Selects the default geometry as a whole (type GEOM).
	 */
	public Selection allGeom() {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "allGeom");

				Selection result = self.selectDefaultGeom();
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return selectDefaultGeom();
	}

	/** The EMF layer's selections have no extra dimension (the db layer's IXDSelection.NO_XD_TAG). */
	public String extraDim() {
		return "";
	}

	/**
	 * Marks every entity of the current dimension as selected; needs a GEOMDIM or GEOMDIMTYPE
	 * selection.
	 */
	public Selection all() {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "all");

				Selection result = self.selectAll();
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return selectAll();
	}

	/**
	 * Replaces the selected entity ids with domains.
	 */
	public Selection set(final int[] domains) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "set", domains);

				Selection result = self.setEntities(domains);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return setEntities(domains);
	}

	/**
	 * Adds ids to the current set.
	 */
	public Selection add(final int[] domains) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "add", domains);

				Selection result = self.addEntities(domains);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return addEntities(domains);
	}

	/**
	 * Removes ids from the current set.
	 */
	public Selection remove(final int[] domains) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "remove", domains);

				Selection result = self.removeEntities(domains);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return removeEntities(domains);
	}

	/**
	 * Turns inheritance of lower-dimensional entities on or off through postLoadRecursive.
	 */
	public Selection inherit(final boolean inherit) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "inherit", inherit);

				Selection result = self.postLoadRecursive(inherit);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return postLoadRecursive(inherit);
	}

	/**
	 * The three set operations return new selections built from copies; neither this selection nor
	 * the operand is changed.
	 */
	public Selection intersection(Selection sel) {
		return intersectWith(sel);
	}

	public Selection union(Selection sel) {
		return unionWith(sel);
	}

	public Selection difference(Selection sel) {
		return differenceWith(sel);
	}

	public int inputDimension() {
		return dimensionForSelType();
	}

	/**
	 * Returns the dimension that indexes the domain bits: dim for GEOMDIM, hdim for GEOMDIMTYPE,
	 * -1 for all other types. Example: GEOMDIMTYPE with hdim 3 and dim 2 gives 3.
	 */
	int dimensionForSelType() {
		SEL_TYPES selType = getSelType();
		switch (selType) {
		case GEOMDIM:
			return getDim();
		case GEOMDIMTYPE:
			return getHDim();
		}
		return -1;
	}

	public int[] inputEntities() {
		return computeInputEntities();
	}

	@Override
	public Selection model(final String modelName) {
		ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) return (Selection) manager.modify(this, new TransactionalOperation<SelectionImpl>() {
			public Object execute(SelectionImpl self) {
				History hist = self.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog()) call = new MethodCall(SelectionImpl.this, "model", modelName);

				Selection result = self.stripNumberSuffix(modelName);
				if (hist.shouldLog()) {
					call.setReturn(result);
					((HistoryImpl) hist).log(call);
				}
				return result;
			}
		});

		return stripNumberSuffix(modelName);
	}

	/**
	 * Clears any cached lists before storing the flag, so enabling the cache always starts empty.
	 */
	public Selection useSelectionCache(boolean use) {
		return setCacheEnabled(use);
	}

	public GeomSequence getGeomSequence() {
		return lookupGeomSequence();
	}

	/**
	 * This resolves the input of the selection, not the scope of the object.
	 */
	GeomSequence lookupGeomSequence() {
		// Returns null when no geometry has been stored yet, for example for NONE or GLOBAL
		// selections.
		GeomSequenceWrapper wrapper = getGeom();
		if (wrapper != null) return wrapper.getWrappedGeomSequence();
		return null;
	}

	private Selection setCacheEnabled(boolean use) {
		// resetCache() sets useCache to false, so the assignment must come after it.
		resetCache();
		useCache = use;
		return this;
	}

	private boolean isCacheActive() {
		// Caching is active only when both this selection and the model allow it.
		if (useCache && ((ModelImpl) getModel()).selectionCacheEnabled) return true;
		return false;
	}

	private void resetCache() {
		useCache = false;
		// Four slots, one per entity dimension 0 to 3; a null slot means nothing is cached for
		// that dimension.
		cachedSelections = new int[4][];
	}

	/**
	 * Creates a complete, independent copy of entity passed as
	 * argument (dynamic copy).<br>
	 * The copys class is generic yet equals the one of the original.
	 * This allows a generic (static) function to mimic the static
	 * requirements while still behaving generically.<br>
	 * any subclass can override this method to construct a more
	 * specialized copy.
	 */
	@Override
	public void doCreateDuplicate(ModelEntity entity2) {

		// Replays this selection's state onto the copy by calling its select methods, rather than
		// copying fields, so the copy's own filter and model decide what is allowed.
		SelectionImpl sel = (SelectionImpl) entity2;
		// The base class copies the common entity data first; the select calls below then rebuild
		// the selection-specific state.
		super.doCreateDuplicate(entity2);

		// local selections keep their model
		if (!(this instanceof LocalSelection)) sel.stripNumberSuffix(model());

		// locked selections: we must not invoke any
		// select-methods altering sel-type dim domains etc.
		if (isLocked()) return;

		// Starts empty so findMatchingGeom returns null when neither a filter nor a model node
		// provides geometries.
		String[] geomTags = new String[0];
		String geomTag = null;

		// find the geometries allowed for the copy
		ISelectionFilter sf = sel.getSelectionFilter();
		// The copy's filter takes precedence; without one, every geometry of the copy's model node
		// is allowed.
		if (sf != null) {
			geomTags = sf.getAllowedGeometries();
		} else {
			ModelNode node = getModel().modelNode(sel.model());
			if (node != null) geomTags = node.getAllGeom();
		}

		// The copy's lock is restored in the finally block, including on the early returns for
		// NONE and MESHREMAINING.
		boolean saveLock = sel.isLocked();
		// essential to invoke the set* methods
		sel.setLocked(false);
		// In order to invoke the correct select method copy over all data
		try {
			switch (getSelType()) {
			case NONE:
			case MESHREMAINING:
				return;
			case GLOBAL:
				sel.selectGlobal();
				break;
			case GEOM:
				// Only this selection's own geometry tag is used, and only if it is allowed for
				// the copy; otherwise the copy is left without geometry.
				geomTag = findMatchingGeom(geomTags);
				if (geomTag != null) {
					sel.findAttribute(geomTag);
				}
				break;
			case GEOMDIM:
				geomTag = findMatchingGeom(geomTags);
				if (geomTag != null) {
					sel.selectGeomDim(geomTag, inputDimension());
				}
				// Inherit is copied even when no geometry matched.
				sel.postLoadRecursive(isInherit());
				break;
			case GEOMDIMTYPE:
				geomTag = findMatchingGeom(geomTags);
				if (geomTag != null) {
					EList<HL_TYPES> types = getTypeList();
					// The type list holds enum values, but geom(...) takes their string literals.
					String[] typeStrings = new String[types.size()];
					for (int iType = 0; iType < types.size(); iType++) {
						typeStrings[iType] = types.get(iType).getLiteral();
					}
					sel.geom(geomTag, getHDim(), getDim(), typeStrings);
				}
				sel.postLoadRecursive(isInherit());
				break;
			default:
				throw new RuntimeException("Unexcepted selection type");
			}
			// Only copy inputEntities if the selection is meaningfull
			if (null != geomTag) {
				// For an "all" selection the copy is also set to all, so it adapts to its own
				// entity count.
				if (this.isAllgeom()) {
					sel.all();
				} else {
					// inputEntities() is null for types other than GEOMDIM and GEOMDIMTYPE;
					// otherwise the ids are passed through SelectionModelUtil.assocLight with the
					// copy's entity count in the same input dimension before being set.
					int[] assoco = this.inputEntities();
					if (assoco != null) {
						int[] assoc = SelectionModelUtil.assocLight(1, sel.getGeomSequence().getNEntities()[this.inputDimension()], assoco);
						sel.setEntities(assoc);
					}
				}
			}
		} catch (FlException e) {
			// A failed replay is swallowed; with assertions enabled it raises an AssertionError
			// instead.
			assert false : "Copy selection failed";
		} finally {
			// Always restores the copy's original lock, even after an exception.
			sel.setLocked(saveLock);
		}
	}

	/**
	 * Returns this selection's geometry tag when it appears in geomTags, else null; geomTag()
	 * itself is null for GLOBAL and NONE selections.
	 */
	private String findMatchingGeom(String[] geomTags) {
		String geomTag = null;
		String scopeTag = geomTag();
		if (ArrayUtil.contains(geomTags, scopeTag)) geomTag = scopeTag;
		return geomTag;
	}

	/**
	 * This implementation works for all types of selections. This explains why
	 * there are so many methods defined for this class.
	 */
	@Override
	public void createReset(AbstractSelection operand, boolean silent) {

		// local selections keep their model
		if (!silent && !(this instanceof LocalSelection) && !this.model().equals(operand.model())) operand.model(this.model());

		// The base class updates common data first; for a locked selection the contents below are
		// left alone.
		super.createReset(operand, silent);

		// do not modify contents of constant selections
		if (isLocked()) return;

		// Equal selection keys mean the operand already matches, so nothing is re-selected.
		String key1 = getSelectionKey();
		String key2 = ((AbstractSelectionImpl) operand).getSelectionKey();
		// already equal?
		if (key1.equals(key2)) return;

		Selection sel = (Selection) operand;
		// The operand is unlocked so its select methods run, and the original lock is restored in
		// finally.
		boolean saveLock = operand.isLocked();
		// essential to invoke the set* methods
		operand.setLocked(false);
		try {
			// The operand's current type is compared so that select calls run only when something
			// differs, avoiding needless resets of its entity set.
			SEL_TYPES selType = ((SelectionImpl) operand).getSelType();
			switch (getSelType()) {
			case NONE:
				return;
			case GLOBAL:
				// A GLOBAL operand is left unchanged.
				if (selType != SEL_TYPES.GLOBAL) sel.global();
				break;
			case GEOM:
				if (selType != SEL_TYPES.GEOM || !geom().equals(operand.geom())) sel.geom(geom());
				break;
			case GEOMDIM:
				// Re-selects when type, geometry or dimension differ; inherit is then compared
				// separately.
				if (selType != SEL_TYPES.GEOMDIM || !geom().equals(operand.geom()) || inputDimension() != sel.inputDimension()) sel.geom(geom(), inputDimension());
				if (isInherit() != operand.isInheriting()) sel.inherit(isInherit());
				break;
			case GEOMDIMTYPE:
				EList<HL_TYPES> types = getTypeList();
				String[] typeStrings = new String[types.size()];
				for (int iType = 0; iType < types.size(); iType++) {
					typeStrings[iType] = types.get(iType).getLiteral();
				}
				// GEOMDIMTYPE is always re-selected, since type lists are not compared.
				sel.geom(geom(), getHDim(), getDim(), typeStrings);
				break;
			default:
				// Thrown inside the try, so it reaches the catch below and is swallowed when
				// silent is true.
				throw new FlException("Unexcepted selection type");
			}
			// Copies "all" as a flag, otherwise copies the id list only if it differs;
			// Arrays.equals treats two nulls as equal.
			if (isAllgeom()) {
				sel.all();
			} else {
				int[] assoc = this.inputEntities();
				// Entity ids are copied one to one, with no association mapping.
				if (!Arrays.equals(assoc, sel.inputEntities())) sel.set(assoc);
			}
		} catch (FlException ex) {
			// In silent mode failures leave the operand partly updated and return quietly;
			// otherwise the exception propagates.
			if (silent) return;
			throw ex;
		} finally {
			operand.setLocked(saveLock);
		}
	}

	/**
	 * Compute the allgeom case explicitely.
	 */
	int[] computeInputEntities() {
		// Returns null for NONE, GLOBAL and GEOM, an explicit id list otherwise.
		SEL_TYPES selType = getSelType();
		switch (selType) {
		case GEOMDIM:
		case GEOMDIMTYPE:
			if (this.isAllgeom()) {
				// For "all" the list is built with ArrayUtil.range from 1 with step 1 up to the
				// entity count of the input dimension, since bit 0 is never a selectable id.
				return ArrayUtil.range(1, 1, getGeomSequence().getNEntities()[inputDimension()]);
			} else {
				CsBitSet _domains = getDomains();
				if (_domains == null) {
					// Null domains give an empty array, not null, so callers can tell "no
					// entities" from "not an entity selection".
					return new int[0];
				} else {
					return _domains.toArray();
				}
			}
		}
		return null;
	}

	/**
	 * Order matters: the selection key is read before any change and handed to touchOnKeyChange
	 * after all changes.
	 */
	Selection selectGlobal() {
		checkEditable();
		checkTypeAllowed(SelectionType.GLOBAL);
		String key = getSelectionKey();
		clearExternal();
		// defaults() resets stored values, and doDefaults sets the type to NONE, so the type must
		// be set afterwards.
		defaults();
		setSelType(SEL_TYPES.GLOBAL);
		touchOnKeyChange(key);
		return this;
	}

	@Override
	boolean computeGlobal() {
		return getSelType() == SEL_TYPES.GLOBAL ? true : false;
	}

	/**
	 * Selects a whole geometry after checking that editing, the GEOM type and the geometry are
	 * allowed.
	 */
	Selection findAttribute(final String geomTag) {
		checkEditable();
		checkTypeAllowed(SelectionType.GEOM);
		checkGeometryAllowed(geomTag);
		String key = getSelectionKey();
		clearExternal();
		// defaults() clears inherit, so the current value is saved here and written back
		// afterwards.
		boolean inh = isInherit();
		defaults();
		setGeom(resolveGeom(geomTag));
		setSelType(SEL_TYPES.GEOM);
		// defaults clears inherit, so set it back
		setInherit(inh);
		touchOnKeyChange(key);
		return this;
	}

	/**
	 * Selects entity dimension dim of a geometry with an empty id set, then mirrors the geometry
	 * change into save points.
	 */
	Selection selectGeomDim(final String geomTag, int dim) {
		checkEditable();
		checkTypeAllowed(SelectionType.GEOMDIM);
		checkGeometryAllowed(geomTag);
		checkEntityLevelAllowed(dim);

		String key = getSelectionKey();
		clearExternal();
		// The old geometry is read before defaults() and setGeom replace it, because save-point
		// entries are looked up by it.
		GeomSequence oldSequence = getGeomSequence();

		GeomSequenceWrapper wrapper = resolveGeom(geomTag);
		GeomSequence geomSeq = wrapper.getWrappedGeomSequence();

		// Accepts 0 through the space dimension; for a 3D geometry dim 0 to 3 pass and 4 is
		// rejected.
		if (dim < 0 || dim > geomSeq.getSDim()) throw new IllegalArgumentException("Unsupported_choice_of_dimension.");

		boolean inh = isInherit();
		defaults();
		setGeom(wrapper);

		setSelType(SEL_TYPES.GEOMDIM);
		setDim(dim);
		// For GEOMDIM hdim equals dim, so the domain bits are indexed by the selected dimension
		// itself.
		setHDim(dim);
		// One extra bit because ids start at 1 and bit 0 stays unused; 5 entities give a set of
		// size 6.
		CsBitSet newDomain = new CsBitSet(geomSeq.getNEntities()[dim] + 1);
		setDomains(newDomain);
		// defaults clears inherit, so set it back
		setInherit(inh);

		touchOnKeyChange(key);

		// Save-point syncing is skipped unless the selection is save-point aware and had a
		// geometry before this call.
		if (!isSavePointAware() || oldSequence == null) return this;

		// For each save point the counterparts of the old and new geometry decide what happens to
		// this selection's entry there: created, removed, moved between lists or re-selected.
		for (SavePointData savePoint : getModel().savePoint()) {
			SavePointGeom spgOld = savePoint.geom().getSavePointGeom(oldSequence);
			SavePointGeom spgNew = savePoint.geom().getSavePointGeom(geomSeq);

			// neither valid? we're done.
			if (spgOld == null && spgNew == null)
				continue;

			int oldIndex;
			if (spgOld != null) {
				ModelEntityList<?> oldList = savePointList(spgOld);
				// A negative index means this tag was not stored at this save point, so there is
				// nothing to update.
				oldIndex = oldList.index(tag());
				// was not inside old selection list at a save point
				if (oldIndex < 0) {
					continue;
				}
			} else {
				// only the new geometry exists at the save point
				if (spgNew != null) {
					// Only the new geometry exists at this save point, so a fresh selection is
					// created there; createSavePointSelection throws unless a subclass overrides
					// it.
					createSavePointSelection(spgNew).geom(spgNew.getGeomTagInSavePointModel(), dim);
				}
				continue;
			}

			// if new geom didn't exist, but old did, we need to remove
			if (spgNew == null) {
				// The old geometry's save-point list loses this tag because the new geometry has
				// no counterpart there.
				savePointList(spgOld).remove(tag());
				continue;
			} else {
				// both existed. was it the same object?
				if (!spgOld.equals(spgNew)) {
					// no - move the entry, keeping its tag
					moveSavePointEntry(spgNew, spgOld, oldIndex);
				}
				// The save-point copy gets the same dimension, on its geometry tag inside the
				// save-point model.
				savePointSelection(spgNew).geom(spgNew.getGeomTagInSavePointModel(), dim);
			}
		}

		return this;
	}

	/**
	 * Overridable hook returning the selection list that belongs to a save-point geometry.
	 */
	protected ModelEntityList<?> savePointList(SavePointGeom spg) {
		return spg.selection();
	}

	protected Selection savePointSelection(SavePointGeom spg) {
		return spg.selection(tag());
	}

	/**
	 * Called by selectGeomDim() and selectGeomDimTypes() to move the entry at
	 * a specific index in the save point list of the old geom object to the
	 * list of the new one. <br>
	 * a variant of remove (old list) = add (new list), but taking care to keep
	 * the tag on the copy and not replacing it with the internal one.
	 */
	protected void moveSavePointEntry(SavePointGeom destSpg, SavePointGeom srcSpg, int srcIndex) {
		// Source bookkeeping is updated first: tag tracking, the name index and the
		// model-to-internal tag map lose this tag.
		ModelEntityListImpl<?> srcList = (ModelEntityListImpl<?>) savePointList(srcSpg);
		// The entry is read by index, so srcIndex must come from the same list and still be valid.
		Map.Entry<?, ?> entry = srcList.getList().get(srcIndex);
		String mTag = ((ModelEntity) entry.getValue()).tag();
		srcList.updateAllTagsOnRemove(mTag);
		srcList.getAllNames().removeKey(((ModelEntity) entry.getValue()).name());
		EMap<String, String> m2i = srcList.getModelTag2InternalTag();
		m2i.removeKey(mTag);

		ModelEntityListImpl<?> dstList = (ModelEntityListImpl<?>) savePointList(destSpg);
		// The destination maps the same model tag to the entry's internal key, so the tag stays
		// the one the user sees.
		dstList.getModelTag2InternalTag().put(mTag, (String) entry.getKey());
		dstList.updateAllTags(mTag);
		dstList.getAllNames().put(((ModelEntity) entry.getValue()).name(), null);
		// The existing entry object is added to the destination list, not a copy.
		dstList.getList().add((Map.Entry) entry);
	}

	protected Selection createSavePointSelection(SavePointGeom spgNew) {
		// Base implementation always throws; subclasses that are save-point aware must provide it.
		throw new UnsupportedOperationException("createSPGSelection must be overridden.");
	}

	/**
	 * Like selectGeomDim, but the id set indexes hdim entities and the type list selects which
	 * dim-dimensional boundary entities of them count.
	 */
	Selection selectGeomDimTypes(final String geomTag, final int hdim, final int dim, final String[] types) {
		checkEditable();
		// The GEOMDIM filter type also permits this typed form.
		checkTypeAllowed(SelectionType.GEOMDIM);
		checkGeometryAllowed(geomTag);
		checkEntityLevelAllowed(dim);

		GeomSequenceWrapper wrapper = resolveGeom(geomTag);
		GeomSequence geomSeq = wrapper.getWrappedGeomSequence();
		// Requires 0 <= dim < hdim <= space dimension; in 3D, hdim 3 with dim 2 passes, while hdim
		// 2 with dim 2 or hdim 4 is rejected.
		if (hdim <= dim || dim < 0 || hdim > geomSeq.getSdim()) throw new IllegalArgumentException("Unsupported_choice_of_dimension.");

		// More entries than HL_TYPES values must contain a duplicate, which the loop below would
		// reject anyway.
		if (types == null || types.length > HL_TYPES.values().length) throw new IllegalArgumentException("Illegal_input_vector.");

		// Mesh interior is refused only by a filter that disallows it; with no filter it is
		// accepted.
		if (StringArrayUtil.containsString(types, HL_TYPES.MESHINTERIOR.getLiteral())) {
			// Check for allowed mesh interior selection
			ISelectionFilter sf = getSelectionFilter();
			if (null != sf) {
				if (!sf.allowMeshInterior()) {
					throw new FlException("Interior_mesh_domains_not_supported");
				}
			}
		}
		String key = getSelectionKey();
		clearExternal();

		// Read after validation but before defaults() replaces the geometry, for the save-point
		// update below.
		GeomSequence oldSequence = getGeomSequence();

		defaults();
		setGeom(wrapper);

		setSelType(SEL_TYPES.GEOMDIMTYPE);
		setHDim(hdim);
		setDim(dim);
		// Sized by the number of hdim entities plus one, because the ids select higher-dimensional
		// entities.
		CsBitSet newDomain = new CsBitSet(geomSeq.getNEntities()[hdim] + 1);
		setDomains(newDomain);
		EList<HL_TYPES> theTypeList = getTypeList();
		// The stored list is changed in place, so old types are removed before the new ones are
		// added.
		if (theTypeList.size() > 0) theTypeList.clear();
		for (String tmpType : types) {
			// These checks run after geometry, dimensions and domains are stored, so a rejected
			// entry leaves those changes and the types added so far in place.
			if (tmpType == null || tmpType.length() == 0) throw new IllegalArgumentException("Illegal_input_vector.");

			tmpType = tmpType.trim();
			// Entries are trimmed and then looked up by literal; an unknown literal is reported
			// with the offending input.
			HL_TYPES type = HL_TYPES.get(tmpType);
			if (null == type) {
				FlException fle = new FlException("Unsupported_input.");
				fle.addParameterPair("Input", tmpType);
				throw fle;
			}
			// Duplicate type entries are rejected.
			if (getTypeList().contains(type)) {
				throw new IllegalArgumentException("Illegal_input_vector.");
			}
			theTypeList.add(type);
		}

		touchOnKeyChange(key);

		if (!isSavePointAware() || oldSequence == null) return this;

		for (SavePointData savePoint : getModel().savePoint()) {
			SavePointGeom spgOld = savePoint.geom().getSavePointGeom(oldSequence);
			SavePointGeom spgNew = savePoint.geom().getSavePointGeom(geomSeq);

			// neither valid? we're done.
			if (spgOld == null && spgNew == null)
				continue;

			int oldIndex;
			if (spgOld != null) {
				ModelEntityList<?> oldList = savePointList(spgOld);
				oldIndex = oldList.index(tag());
				// was not inside old selection list at a save point
				if (oldIndex < 0) {
					continue;
				}
			} else {
				// only the new geometry exists at the save point
				if (spgNew != null) {
					// The original untrimmed types array is passed on to the save-point selection.
					createSavePointSelection(spgNew).geom(spgNew.getGeomTagInSavePointModel(), hdim, dim, types);
				}
				continue;
			}

			// if new geom didn't exist, but old did, we need to remove
			if (spgNew == null) {
				savePointList(spgOld).remove(tag());
				continue;
			} else {
				// both existed. was it the same object?
				if (!spgOld.equals(spgNew)) {
					// no - move the entry, keeping its tag
					moveSavePointEntry(spgNew, spgOld, oldIndex);
				}
				savePointSelection(spgNew).geom(spgNew.getGeomTagInSavePointModel(), hdim, dim, types);
			}
		}

		return this;
	}

	/**
	 * Goes through the public geom(tag, dim), so a read-only object is modified inside a
	 * transaction.
	 */
	Selection selectDimension(final int dim) {
		checkEditable();
		checkTypeAllowed(SelectionType.GEOMDIM);
		return this.geom(defaultGeomTag(), dim);
	}

	/**
	 * Selects the default geometry as a whole through the public geom(tag).
	 */
	Selection selectDefaultGeom() {
		checkEditable();
		checkTypeAllowed(SelectionType.GEOM);
		return this.geom(defaultGeomTag());
	}

	Selection selectAll() {
		checkEditable();
		// must have space dim
		SEL_TYPES selType = getSelType();
		// "All" needs an entity dimension: only GEOMDIM or GEOMDIMTYPE with dim >= 0 pass.
		if ((selType != SEL_TYPES.GEOMDIM && selType != SEL_TYPES.GEOMDIMTYPE) || getDim() < 0) throw new FlException("No_space_dimension_specified");

		ISelectionFilter sf = getSelectionFilter();
		// A filter can forbid selecting every entity.
		if (sf != null && sf.doesNotAllowAll()) throw new FlException("Cannot_set_selection_to_all_geometric_entities");

		String key = getSelectionKey();
		clearExternal();
		setAllgeom(true);
		// Domains are dropped because "all" is derived from the entity count whenever the ids are
		// needed.
		setDomains(null);
		touchOnKeyChange(key);

		// Same-tagged selections in other selection lists are set to all too; the flag stops them
		// from forwarding back.
		if (!propagating && getHelpText()) {
			propagating = true;
			try {
				ModelEntityList<Selection> factSelList = (ModelEntityList<Selection>) getContainer();
				List<ModelEntityList<? extends ModelEntity>> selLists = getSelectionLists();
				for (ModelEntityList<? extends ModelEntity> selList : selLists) {
					// Skips this selection's own list and lists that hold no selection with this
					// tag.
					if (selList == factSelList || !selList.hasTag(tag())) continue;
					((Selection) selList.get(tag())).all();
				}
			} finally {
				propagating = false;
			}
		}
		return this;
	}

	/**
	 * Replaces the id set; every id must lie in 1..maxEntity of the hdim dimension.
	 */
	Selection setEntities(int[] entities) {
		checkEditable();
		SEL_TYPES selType = getSelType();
		// A selection without entity dimension is switched to GEOMDIM on the default geometry when
		// the filter allows exactly one entity dimension; for example allowed dims {2} lead to
		// selectDimension(2).
		if (selType != SEL_TYPES.GEOMDIM && selType != SEL_TYPES.GEOMDIMTYPE) {
			// try to solve this for the user if the filter allows GEOMDIM
			// with exactly one entity dimension
			ISelectionFilter filter = getSelectionFilter();
			if (filter == null || !ArrayUtil.contains(filter.getAllowedTypes(), SelectionType.GEOMDIM) || filter.getAllowedEDims().length != 1) {
				throw new FlException("No_space_dimension_specified");
			}
			selectDimension(filter.getAllowedEDims()[0]);
		}

		// Null means the empty set, which clears the selection.
		if (entities == null) entities = new int[0];

		// enforce selection filter on number of selected entities
		ISelectionFilter filter = getSelectionFilter();
		// For single-selection filters more than one id is refused; the entity name is lower-cased
		// with Locale.ENGLISH so the message key does not depend on the default locale.
		if (filter != null && filter.singleSelection() && entities.length > 1) {
			int dim = dimension().length > 0 ? dimension()[0] : -1;
			String name = (dim >= 0) ? GeomEntityNames.entityName(getGeomSequence().getSDim(), dim, false).toLowerCase(Locale.ENGLISH) : "geometric_entity";
			throw new FlException("Only_a_single_" + name + "_is_allowed");
		}
		String key = getSelectionKey();

		// reset old content
		clearExternal();

		int[] doms = new int[entities.length];
		CsBitSet domains = getDomains();

		CsBitSet newDomains;
		// Ids index the hdim dimension, which equals dim for GEOMDIM.
		int maxEntity = getGeomSequence().getNEntities()[getHDim()];
		if (domains == null) {
			newDomains = new CsBitSet(maxEntity + 1);
		} else {
			newDomains = domains.copy();
		}
		// The set is resized to the current entity count, so a geometry that changed size still
		// holds every valid id.
		newDomains.setSize(maxEntity + 1);
		for (int iDom = 0; iDom < doms.length; iDom++) {
			// Example with maxEntity 4: {1, 4} passes, while {0} or {5} throw before anything is
			// stored.
			doms[iDom] = entities[iDom];
			// validate entity numbers
			if (doms[iDom] <= 0 || doms[iDom] > maxEntity) throw new IllegalArgumentException("Illegal_input_vector");
		}
		// Set semantics: the copied old bits are cleared before the new ids are written.
		newDomains.clearAll();
		newDomains.setBits(doms);

		// Explicit ids end any "all" state.
		setAllgeom(false);
		// this could be a set of one, none or many entities!
		setDomains(newDomains);
		touchOnKeyChange(key);

		if (!propagating && getHelpText()) {
			propagating = true;
			try {
				ModelEntityList<Selection> factSelList = (ModelEntityList<Selection>) getContainer();
				List<ModelEntityList<? extends ModelEntity>> selLists = getSelectionLists();
				for (ModelEntityList<? extends ModelEntity> selList : selLists) {
					if (selList == factSelList || !selList.hasTag(tag())) continue;
					Selection assoSel = (Selection) selList.get(tag());
					// Each associated selection gets the ids mapped through
					// SelectionModelUtil.assocLight with its own entity count in this selection's
					// input dimension.
					assoSel.set(SelectionModelUtil.assocLight(1, assoSel.getGeomSequence().getNEntities()[this.inputDimension()], entities));
				}
			} finally {
				propagating = false;
			}
		}
		return this;
	}

	Selection addEntities(int[] entities) {
		checkEditable();
		// Everything is already selected, so adding returns at once, before any type or filter
		// check.
		if (this.isAllgeom()) return this;

		SEL_TYPES selType = getSelType();
		if (!(selType == SEL_TYPES.GEOMDIM || selType == SEL_TYPES.GEOMDIMTYPE)) throw new FlException("No_space_dimension_specified");

		if (entities == null) entities = new int[0];

		// enforce selection filter on number of selected entities
		ISelectionFilter filter = getSelectionFilter();
		if (filter != null && filter.singleSelection()) {
			// Counts the current ids plus the new ones: with {3} selected, adding {3} gives 1 + 1
			// = 2 and is refused.
			if (entities.length > 1 || getDomains().toArray().length + entities.length > 1) {
				int dim = dimension().length > 0 ? dimension()[0] : -1;
				String name = (dim >= 0) ? GeomEntityNames.entityName(getGeomSequence().getSDim(), dim, false).toLowerCase(Locale.ENGLISH) : "geometric_entity";
				throw new FlException("Only_a_single_" + name + "_is_allowed");
			}
		}
		String key = getSelectionKey();

		clearExternal();

		int[] doms = new int[entities.length];
		int maxEntity = getGeomSequence().getNEntities()[getHDim()];
		CsBitSet domains = getDomains();
		CsBitSet newDomains;
		if (domains == null) {
			newDomains = new CsBitSet(maxEntity + 1);
		} else {
			newDomains = domains.copy();
		}
		newDomains.setSize(maxEntity + 1);
		for (int iDom = 0; iDom < doms.length; iDom++) {
			doms[iDom] = entities[iDom];
			// validate entity numbers
			if (doms[iDom] <= 0 || doms[iDom] > maxEntity) throw new IllegalArgumentException("Illegal_input_vector");
		}

		// Adds to the copied bits without clearing them first, unlike setEntities.
		newDomains.setBits(doms);
		// this could be a set of one, none or many entities!
		setDomains(newDomains);
		touchOnKeyChange(key);

		if (!propagating && getHelpText()) {
			propagating = true;
			try {
				ModelEntityList<Selection> factSelList = (ModelEntityList<Selection>) getContainer();
				List<ModelEntityList<? extends ModelEntity>> selLists = getSelectionLists();
				for (ModelEntityList<? extends ModelEntity> selList : selLists) {
					if (selList == factSelList || !selList.hasTag(tag())) continue;
					Selection assoSel = (Selection) selList.get(tag());
					// Forwards the mapped additions to associated selections.
					assoSel.add(SelectionModelUtil.assocLight(1, assoSel.getGeomSequence().getNEntities()[this.inputDimension()], entities));
				}
			} finally {
				propagating = false;
			}
		}
		return this;
	}

	Selection removeEntities(int[] entities) {
		checkEditable();
		SEL_TYPES selType = getSelType();
		if (!(selType == SEL_TYPES.GEOMDIM || selType == SEL_TYPES.GEOMDIMTYPE)) throw new FlException("No_space_dimension_specified");

		String key = getSelectionKey();

		clearExternal();
		// Null is treated as an empty list, which removes nothing but still stores a resized copy
		// of the set.
		if (entities == null) entities = new int[0];
		int[] doms = new int[entities.length];
		CsBitSet domains = getDomains();
		CsBitSet newDomains;
		int maxEntity = getGeomSequence().getNEntities()[getHDim()];
		if (domains == null) {
			newDomains = new CsBitSet(maxEntity + 1);
		} else {
			newDomains = domains.copy();
		}
		newDomains.setSize(maxEntity + 1);
		// Example with maxEntity 4: removing {2} is accepted, removing {7} throws before the set
		// is stored.
		for (int iDom = 0; iDom < doms.length; iDom++) {
			doms[iDom] = entities[iDom];
			// validate entity numbers
			if (doms[iDom] <= 0 || doms[iDom] > maxEntity) throw new IllegalArgumentException("Illegal_input_vector");
		}
		// Example with 4 entities and "all": the bits become {1, 2, 3, 4}, and removing {2} leaves
		// {1, 3, 4}.
		if (this.isAllgeom()) {
			// expand "all" into explicit bits, entity 0 excluded
			newDomains.fill(true);
			newDomains.clear(0);
			setAllgeom(false);
		}
		newDomains.clearBits(doms);
		setDomains(newDomains);
		touchOnKeyChange(key);

		if (!propagating && getHelpText()) {
			propagating = true;
			try {
				ModelEntityList<Selection> factSelList = (ModelEntityList<Selection>) getContainer();
				List<ModelEntityList<? extends ModelEntity>> selLists = getSelectionLists();
				for (ModelEntityList<? extends ModelEntity> selList : selLists) {
					if (selList == factSelList || !selList.hasTag(tag())) continue;
					Selection assoSel = (Selection) selList.get(tag());
					// Forwards the mapped removals to associated selections.
					assoSel.remove(SelectionModelUtil.assocLight(1, assoSel.getGeomSequence().getNEntities()[this.inputDimension()], entities));
				}
			} finally {
				propagating = false;
			}
		}
		return this;
	}

	/**
	 * Returns the geometry tag, or null for GLOBAL, NONE or a selection without a stored geometry.
	 */
	String geomTag() {
		SEL_TYPES selType = getSelType();
		if (isGlobal() || selType.equals(SEL_TYPES.NONE)) return null;
		else {
			GeomSequence geomSeq = getGeomSequence();
			if (geomSeq != null)
				return geomSeq.tag();
			else
				return null;
		}
	}

	@Override
	boolean computeGeom() {
		return (getSelType() == SEL_TYPES.GEOM) ? true : false;
	}

	/**
	 * Sets the inherit flag; the filter is consulted only when turning inheritance on, so turning
	 * it off is always allowed by the filter.
	 */
	Selection postLoadRecursive(boolean inherit) {
		checkEditable();
		if (inherit) {
			ISelectionFilter sf = getSelectionFilter();
			if (sf != null && !sf.allowInherit()) throw new FlException("Inheriting_not_allowed");
		}
		String key = getSelectionKey();
		clearExternal();
		setInherit(inherit);
		touchOnKeyChange(key);

		if (!propagating && getHelpText()) {
			propagating = true;
			try {
				ModelEntityList<Selection> factSelList = (ModelEntityList<Selection>) getContainer();
				List<ModelEntityList<? extends ModelEntity>> selLists = getSelectionLists();
				for (ModelEntityList<? extends ModelEntity> selList : selLists) {
					if (selList == factSelList || !selList.hasTag(tag())) continue;
					Selection assoSel = (Selection) selList.get(tag());
					// Forwards the same flag to associated selections.
					assoSel.inherit(inherit);
				}
			} finally {
				propagating = false;
			}
		}
		return this;
	}

	@Override
	boolean checkInheriting() {
		return isInherit();
	}

	/**
	 * Returns the entity dimensions whose changes affect this selection. Example in 3D: GEOM gives
	 * {0, 1, 2, 3}; GEOMDIM with dim 2 gives {2}, or {0, 1, 2} when inheriting.
	 */
	@Override
	int[] getModifiedBy() {
		int[] modifiedBy;
		SEL_TYPES selType = getSelType();
		if (selType == SEL_TYPES.NONE || selType == SEL_TYPES.GLOBAL) {
			modifiedBy = new int[0];
		} else {
			GeomSequence geom = getGeomSequence();
			if (selType == SEL_TYPES.GEOM) {
				modifiedBy = ArrayUtil.range(0, 1, geom.getSDim());
			} else {
				// For GEOMDIMTYPE this is the lower dimension dim, not hdim.
				int eDim = getDim();
				if (!isInherit()) {
					modifiedBy = new int[] { eDim };
				} else {
					modifiedBy = ArrayUtil.range(0, 1, eDim);
				}
			}
		}
		return modifiedBy;
	}

	/**
	 * Resolves the entity ids of dimension eDim: type checks, then cache, then base bits, then
	 * type classification, then adjacency for inherited lower dimensions, and finally filter
	 * validity with optional caching.
	 */
	@Override
	int[] selectEntities(int eDim, boolean cache) {
		SEL_TYPES selType = getSelType();
		// NONE and GLOBAL never list explicit entities.
		if (selType == SEL_TYPES.NONE || selType == SEL_TYPES.GLOBAL) { return new int[0]; }
		GeomSequence seq = getGeomSequence();
		GeomInfo gInfo = seq.info();
		int sDim = gInfo.getSDim();

		if (eDim < 0 || sDim < eDim) throw new IllegalArgumentException("Illegal_input_argument");
		
		// return early
		if (selType == SEL_TYPES.GEOM) {
			// A geometry selection contains every entity of every dimension.
			return ArrayUtil.range(1, 1, gInfo.getNEntities()[eDim]);
		} else {
			int selDim = getDim();
			// Dimensions above the selected one are always empty; below it only when inheriting.
			if (eDim > selDim) {
				return new int[0];
			}
			if (!isInherit() && eDim != selDim) {
				return new int[0];
			}
		}

		int selDim = getDim();
		boolean hasCache = isCacheActive();
		ISelectionFilter filter = getSelectionFilter();
		// A clone is returned so callers cannot change the cached array.
		if (hasCache && cache && cachedSelections[eDim] != null) {
			return cachedSelections[eDim].clone();
		}
		CsBitSet domain = getDomains();
		if (domain == null) {
			// Null domains, as left by selectAll, become an empty set of the right size.
			domain = new CsBitSet(getGeomSequence().getNEntities()[getHDim()] + 1);
		}
		CsBitSet simpleDomain = new CsBitSet(domain.size());
		
		if (!isAllgeom()) {
			// The stored bits are copied so the adjustments below never touch the stored domains.
			simpleDomain.setBits(domain.toArray());
		} else {
			// all entities except entity 0
			simpleDomain.fill(true);
			simpleDomain.clear(0);
		}

		if (selType == SEL_TYPES.GEOMDIMTYPE) {
			// Turns the selected hdim entities into the dim entities of the listed boundary types.
			simpleDomain = adjustDomainsForType(simpleDomain);
		}
		// Inherited lower dimension: the union of all eDim entities adjacent to the selected ones;
		// faces {1, 2} and eDim 1 give every edge of face 1 or face 2.
		if (eDim < selDim) {
			CsBitSet newDomain = new CsBitSet(getGeomSequence().getNEntities()[eDim] + 1);
			for (int hid : simpleDomain.toArray()) {
				newDomain.setBits(gInfo.getAdj(selDim, eDim, hid));
			}
			simpleDomain = newDomain;
		}
		int[] result = simpleDomain.toArray();
		// Filtering and caching happen only when the caller asked for cache use and a filter
		// filters domains; the cache therefore only ever holds filtered lists.
		if (cache && filter != null && !filter.noDomainFiltering()) {
			// filter out valid domains
			ISelectionFilter.DomainStatus[] status = filter.getDomainStatus(eDim, false).getStatus();
			IntList entitiesOfStatus = new IntList();
			for (int id : result) {
				// Ids beyond the status array are dropped along with invalid ones.
				if ((id < status.length) && status[id].isValid()) {
					entitiesOfStatus.add(id);
				}
			}
			result = entitiesOfStatus.toArray();
			if (filter.allowSelectionCache()) {
				// Stores a clone when caching is active; otherwise resetCache() also turns
				// useCache off.
				if (hasCache) cachedSelections[eDim] = result.clone();
				else resetCache();
			}
		}
		return result;
	}

	@Override
	boolean computeEmpty() {

		// A global selection is never empty.
		if (isGlobal()) return false;

		GeomSequence seq = getGeomSequence();
		// Without a geometry no entity can be selected.
		if (seq == null) return true;

		int sdim = seq.getSDim();
		// Not empty as soon as any selected dimension has entities, or its next higher dimension
		// has interior mesh entities; dimension {2} in 3D checks geomEntities(2) and
		// computeInterior(3).
		for (int dim : dimension()) {
			if (geomEntities(dim).length > 0) return false;

			if (dim < sdim) {
				if (computeInterior(dim + 1).length > 0) return false;
			}
		}

		return true;
	}

	/**
	 * Intersection of this and input selection
	 * 
	 * C = A \cap B
	 */
	Selection intersectWith(Selection operand) {
		// Works on a copy obtained through getSelf(); the copy is unlocked so its select methods
		// can run.
		Selection me = ((SelectionImpl) getSelf()).copyForUpdate();
		me.setLocked(false);
		// A missing or global operand leaves this selection's copy unchanged, and a global this
		// returns a copy of the operand.
		if (operand == null || operand.isGlobal()) return me;

		if (isGlobal()) return (Selection) operand.copy();
		// Create empty selection if the geom sequence tag doesn't match
		if (!geom().equals(operand.geom())) {
			// Different geometries intersect to an empty selection on this geometry at this
			// selection's first dimension, or 0.
			me.clear();
			// The filter is removed so it cannot refuse the geometry or dimension chosen here.
			me.setSelectionFilter(null);
			int[] dimension = dimension();
			int eDim = dimension.length > 0 ? dimension[0] : 0;
			me.geom(geomTag(), eDim);
			return me;
		}

		// Whole-geometry selections cannot be intersected entity-wise.
		if (isGeom() || operand.isGeom()) throw new RuntimeException("Can only take the intersection of selections with a single space dimension.");

		int[] dimension = dimension();
		if (!Arrays.equals(dimension, operand.dimension())) throw new RuntimeException("Selection dimensions do not match");

		// Nothing to do
		if (dimension.length == 0) return me;

		if (dimension.length != 1) throw new RuntimeException("Can only take the intersection of selections with a single space dimension.");

		// Intersects the entity lists of the one shared dimension.
		int[] intersection = ArrayUtil.intersection(entities(dimension[0]), operand.entities(dimension[0]));
		boolean inherit = isInheriting();
		me.geom(operand.geom(), dimension[0]).set(intersection);
		// The result inherits only when both inputs do.
		me.inherit(inherit && operand.isInheriting());
		return me;
	}

	/**
	 * Union of this selection with input selection
	 */
	Selection unionWith(Selection operand) {
		Selection me = ((SelectionImpl) getSelf()).copyForUpdate();
		me.setLocked(false);
		// A global this or a null operand yields this selection's copy; a global operand yields
		// the operand's copy.
		if (isGlobal() || operand == null) return me;
		if (operand.isGlobal()) return (Selection) operand.copy();

		if (!geom().equals(operand.geom())) throw new RuntimeException("Selections not on the same geometry.");

		// A whole-geometry selection already contains everything on its geometry.
		if (isGeom()) return me;
		if (operand.isGeom()) return (Selection) operand.copy();

		int[] dimension = dimension();
		if (!Arrays.equals(dimension, operand.dimension())) throw new RuntimeException("Selection dimensions do not match");

		// Nothing to do
		if (dimension.length == 0) return me;

		if (dimension.length != 1) throw new RuntimeException("Can only take the union of selections with a single space dimension.");

		int[] union = ArrayUtil.union(this.entities(dimension[0]), operand.entities(dimension[0]));
		// Inherit keeps the copy's own value, since selectGeomDim saves and restores it.
		me.geom(operand.geom(), dimension[0]).set(union);
		return me;
	}

	/**
	 * Difference of this and input selection
	 */
	Selection differenceWith(Selection operand) {
		Selection me = ((SelectionImpl) getSelf()).copyForUpdate();
		me.setLocked(false);
		if (operand == null) return me;
		// Global minus global is the cleared copy.
		if (isGlobal() && operand.isGlobal()) {
			me.clear();
			return me;
		}
		boolean inherit = isInheriting();
		// Global minus a selection gives the complement among the geometry's domains: with 4
		// domains and the operand at space dimension holding {2, 4}, the result is {1, 3}.
		if (isGlobal()) {
			GeomSequence geomSeq = getModel().geom(operand.geom());
			int sdim = geomSeq.getSdim();
			int numEnts = geomSeq.getNDomains();
			int[] geomDims = ArrayUtil.range(1, 1, numEnts);
			geomDims = ArrayUtil.difference(geomDims, operand.entities(sdim));
			me.geom(operand.geom(), sdim).set(geomDims);
			me.inherit(inherit);
			return me;
		}
		if (operand.isGlobal()) {
			if (isGeom())
				throw new RuntimeException("Cannot take the difference of a global selection from a geometry selection.");
			// Anything minus global is empty: re-selecting the dimension starts with an empty id
			// set.
			me.geom(geom(), getDim());
			me.inherit(inherit);
			return me;
		}

		if (!geom().equals(operand.geom())) throw new RuntimeException("Selections not on the same geometry.");

		if (isGeom() || operand.isGeom()) throw new RuntimeException("Can only take the difference of selections with a single space dimension.");

		int[] dimension = dimension();
		if (!Arrays.equals(dimension, operand.dimension())) throw new RuntimeException("Selection dimensions do not match");

		// Nothing to do
		if (dimension.length == 0) return me;

		if (dimension.length != 1) throw new RuntimeException("Can only take the difference of selections with a single space dimension.");

		// Ids of this selection that are not in the operand.
		int[] union = ArrayUtil.difference(this.entities(dimension[0]), operand.entities(dimension[0]));
		me.geom(operand.geom(), dimension[0]).set(union);
		me.inherit(inherit);
		return me;
	}

	/**
	 * Creates the copy that holds the result of a set operation.
	 */
	protected Selection copyForUpdate() {
		return (Selection) this.copy();
	}

	@Override
	int[] computeInterior(int eDim) {
		GeomSequence seq = getGeomSequence();
		int sDim = seq.getSDim();
		SEL_TYPES selType = getSelType();

		// Outside GEOMDIMTYPE only a GEOM selection with mesh interior included reports interior
		// entities, namely all entities of the space dimension.
		if (selType != SEL_TYPES.GEOMDIMTYPE) {
			// covered by the mesh (GEOM)
			if (selType == SEL_TYPES.GEOM && isIncludeMeshInterior() && eDim == sDim) {
				return geomEntities(sDim);
			}

			// all others must be empty
			return new int[0];
		}

		// eDim must lie in 0..space dimension.
		if (eDim < 0 || sDim < eDim) throw new FlException("Illegal_input_argument");

		// only the geometry dimension can hold a mesh interior
		if (eDim != sDim || sDim == 0) return new int[0];
		// if we don't mesh the interior it can't matter
		if (!isMeshInterior()) return new int[0];

		// Interior exists only for boundaries one dimension below the selected hdim entities; in
		// 3D, hdim 3 with dim 2 and eDim 3 qualifies.
		int eDimSel = getDim();
		int hDimSel = this.getHDim();
		// not the interior of a boundary?
		if (!(eDim == hDimSel && eDimSel == hDimSel - 1)) return new int[0];

		// temporarily evaluate as a GEOMDIM selection
		int eDimBackup = eDimSel;
		SEL_TYPES selTypeBackup = selType;
		try {
			// Evaluates the selected hdim entities as a plain GEOMDIM selection; both setters
			// clear the cache, so cached lists are gone after this call.
			setSelType(SEL_TYPES.GEOMDIM);
			setDim(eDim);
			return this.entities(eDim);
		} finally {
			// always restore the selection
			setSelType(selTypeBackup);
			// Restores type and dimension even if entities() throws.
			setDim(eDimBackup);
		}
	}

	@Override
	ModelEntity doDefaults() {
		super.doDefaults();
		// Written with the *Gen setter so resetting the type does not clear the cache a second
		// time.
		setSelTypeGen(SEL_TYPES.NONE);
		return this;
	}

	/**
	 * Include the mesh over the domains interior of a boundary in this
	 * selection.
	 */
	public boolean isMeshInterior() {
		// True only for a GEOMDIMTYPE selection whose type list contains MESHINTERIOR.
		if (getSelType() != SEL_TYPES.GEOMDIMTYPE) return false;
		for (HL_TYPES type : getTypeList()) {
			if (type == HL_TYPES.MESHINTERIOR) return true;
		}
		return false;
	}

	/**
	 * Maps the selected higher-dimensional entities to the lower-dimensional
	 * entities of the types in the type list.
	 */
	private CsBitSet adjustDomainsForType(CsBitSet surrogateSel) {

		// Each dim entity is classified by how many selected hdim entities touch it, then the
		// buckets named by the type list are returned.
		if (surrogateSel == null) { throw new IllegalArgumentException("Internal error in selection."); }

		GeomInfo geomInfo = getGeomSequence().info();
		int geomDim = geomInfo.getSDim();

		int eDim = getDim();
		int hDim = getHDim();

		// Requires 0 <= dim < hdim <= space dimension, as enforced by selectGeomDimTypes.
		if (!(eDim < hDim && hDim <= geomDim && eDim >= 0)) { throw new RuntimeException("Internal error in selection."); }

		Vector<Integer> exterior = new Vector<Integer>();
		Vector<Integer> exteriorSurrounded = new Vector<Integer>();
		Vector<Integer> interior = new Vector<Integer>();
		Vector<Integer> interiorSurrounded = new Vector<Integer>();

		int[] nEntities = geomInfo.getNEntities();
		// Ids run from 1 to the entity count, inclusive.
		for (int iEntity = 1; iEntity <= nEntities[eDim]; iEntity++) {

			// Get adjacent higher dimension to analyze
			int[] hAdj = geomInfo.getAdj(eDim, hDim, iEntity);

			// Example with selected domains {1} and hDim 3: a face between domains 1 and 2 has one
			// match among two adjacent, so it goes to exteriorSurrounded; a face between selected
			// domains 1 and 3 has two matches and goes to interior.
			int nMatches = countMatches(surrogateSel, hAdj);

			// We didn't select a higher-dimensional entity
			if (nMatches == 0) {
				continue;
			} else if (nMatches > 1) {
				// The lower dimensional entity is part of two or more
				// selected higher-dimensional entities
				interior.add(iEntity);
			} else if (nMatches == 1 && hAdj.length > 1) {
				// One of several adjacent higher-dimensional entities is selected
				exteriorSurrounded.add(iEntity);
			} else if (nMatches == 1 && hAdj.length == 1) {
				// The lower dimensional entity is adjacent to exactly one
				// higher-dimensional entity, which is selected

				if (hDim == 1) {
					// With hDim 1 the single adjacent selected edge places the point in
					// interiorSurrounded.
					interiorSurrounded.add(iEntity);
				} else if (hDim == geomDim) {
					// The higher-dimensional entity is a domain:
					// check the entities adjacent to domain 0
					int[] allEAdj = geomInfo.getAdj(geomDim, eDim, 0);
					CsBitSet eDims = new CsBitSet(nEntities[eDim] + 1);
					eDims.setBits(allEAdj);
					if (eDims.get(iEntity)) {
						interiorSurrounded.add(iEntity);
					} else {
						exterior.add(iEntity);
					}
				} else if ((eDim == 0 || eDim == 1) && hDim == 2 && geomDim == 3) {
					// the higher-dimensional entity is a surface
					if (eDim == 0) {
						// A point without adjacent edges is exterior.
						int[] eAdj = geomInfo.getAdj(eDim, eDim + 1, iEntity);
						if (eAdj.length == 0) {
							exterior.add(iEntity);
							continue;
						}

						// check the orientation of the edges adjacent to this
						// point relative to the surfaces
						boolean haveFwdOrientedSel = false;
						for (int edge : eAdj) {
							// Each edge has at most one orientation entry towards surfaces; more
							// is an internal error and none is skipped.
							int[] oAdj = geomInfo.getAdjOrient(1, 2, edge);
							if (oAdj.length > 1) {
								throw new RuntimeException("Internal error in selection.");
							}
							if (oAdj.length == 0) {
								continue;
							}
							// An entry equal to 2 is skipped unless a previous edge already
							// matched.
							if (oAdj[0] == 2) {
								if (haveFwdOrientedSel) {
									break;
								}
								continue;
							}
							// The first edge whose entry is not 2 puts the point into
							// interiorSurrounded and stops the scan.
							interiorSurrounded.add(iEntity);
							haveFwdOrientedSel = true;
							break;
						}
						if (!haveFwdOrientedSel) {
							exterior.add(iEntity);
						}
					} else {
						// At this point we can select the forward or reverse
						// oriented edges
						int[] oAdj = geomInfo.getAdjOrient(1, 2, iEntity);

						// An edge can only have a single orientation
						if (oAdj.length != 1) {
							throw new RuntimeException("Internal error in selection.");
						}
						if (oAdj[0] == 2) {
							exterior.add(iEntity);
						} else {
							interiorSurrounded.add(iEntity);
						}
					}
				} else {
					// Dimension combinations outside those handled above are internal errors.
					throw new RuntimeException("Internal error in selection.");
				}

			} else {
				throw new RuntimeException("Internal error in selection.");
			}
		}

		CsBitSet mySel = new CsBitSet(getGeomSequence().info().getNEntities()[eDim] + 1);
		// EXTERIOR takes exteriorSurrounded and interiorSurrounded, INTERIOR takes interior and
		// exterior; other types such as MESHINTERIOR add nothing here.
		for (HL_TYPES type : getTypeList()) {
			switch (type) {
			case EXTERIOR:
				for (Integer exp : exteriorSurrounded) {
					mySel.set(exp.intValue());
				}
				for (Integer exp : interiorSurrounded) {
					mySel.set(exp.intValue());
				}
				break;
			case INTERIOR:
				for (Integer exp : interior) {
					mySel.set(exp.intValue());
				}
				for (Integer exp : exterior) {
					mySel.set(exp.intValue());
				}
				break;
			default:
				// do nothing
				break;
			}
		}

		return mySel;
	}

	/**
	 * Counts how many ids of array are set in bitSet; a repeated id counts each time.
	 */
	private int countMatches(CsBitSet bitSet, int[] array) {
		if (bitSet == null || array == null) {
			throw new IllegalArgumentException("Internal error in selection.");
		}
		int nMatches = 0;
		for (int iId : array) {
			if (bitSet.get(iId)) {
				nMatches++;
			}
		}
		return nMatches;
	}

	/**
	 * Builds a localized description; for GEOMDIM with ids {1, 2, 3, 5} it reads dimension,
	 * geometry tag, then the domain word and "1-3, 5".
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		SelectionImpl sel = this;
		int eDim = -1;
		boolean multiRange = true;

		switch (sel.getSelType()) {
		case NONE:
			buffer.append(FlLocale.getString("Undefined"));
			break;

		case GLOBAL:
			buffer.append(FlLocale.getString("Global"));
			break;

		case GEOM:
			buffer.append(FlLocale.getString("Geometry"));
			buffer.append(' ').append(sel.getGeomSequence().tag());
			break;

		case GEOMDIMTYPE:
			// type info is not displayed here
		case GEOMDIM:
		default:
			// Construct a string representation for the selection
			eDim = sel.getDim();
			buffer.append(FlLocale.getString("Dimension"));
			buffer.append(' ').append(eDim).append(": ");
			buffer.append(FlLocale.getString("Geometry")).append(' ');
			buffer.append(sel.getGeomSequence().tag());

			// "All" selections show no id list.
			if (sel.isAllgeom()) break;

			int last, current, first;
			boolean getrange;
			CsBitSet domains = sel.getDomains();
			boolean isGeom = true;

			if (isGeom && multiRange) {
				buffer.append("; ");
			} else {
				buffer.append(", ");
			}
			getrange = true;
			// Integer.MIN_VALUE marks that no run has started yet; MIN_VALUE + 1 does not
			// overflow, so the first positive id always starts a run.
			last = Integer.MIN_VALUE;
			first = Integer.MIN_VALUE;

			if (domains.size() > 1 && multiRange) {
				// The translation has to deal with the plural "s"
				buffer.append(FlLocale.getString("Domains"));
			} else {
				buffer.append(FlLocale.getString("Domain"));
			}
			buffer.append(' ');

			if (!domains.isEmpty()) {
				// Print runs of consecutive entities as ranges
				for (int el : domains.toArray()) {
					current = el;
					// A gap ends the previous run: with {1, 2, 3, 5}, id 5 prints "1-3" and starts
					// a new run at 5.
					if (current != last + 1) {
						if (first != Integer.MIN_VALUE) {
							if (!getrange) {
								buffer.append(", ");
							}
							getrange = false;
							buffer.append(first);
							if (last > first) buffer.append('-').append(last);
						}
						first = current;
					}
					last = current;
				}
				// Prints the last run, which the loop never flushes.
				if (!getrange) {
					buffer.append(", ");
				}
				buffer.append(first);
				if (last > first) buffer.append('-').append(last);
			}
			break;
		}
		return buffer.toString();
	}

	/**
	 * Overridable redirection used by the plain getters and set operations.
	 */
	protected Selection getSelf() {
		return this;
	}

	protected void clearExternal() {
		// Only the cache depends on external state here; resetting it also turns useCache off.
		resetCache();
	}

	@Override
	public void setSelectionFilter(ISelectionFilter filter) {
		// Cached lists were filtered by the old filter and are dropped, while the useCache setting
		// survives the change.
		super.setSelectionFilter(filter);
		boolean previousUseCache = useCache;
		resetCache();
		useCache = previousUseCache;
	}

	/**
	 * Returns the default geom tag we use for 'allGeom()'
	 */
	protected String defaultGeomTag() {
		// A filter with exactly one allowed geometry decides; otherwise the model must hold
		// exactly one geometry, or the choice is ambiguous.
		ISelectionFilter filter = getSelectionFilter();
		if (filter != null) {
			String[] globalTags = filter.getAllowedGeometries();
			if (globalTags.length == 1) { return globalTags[0]; }
		}
		GeomList list = getModel().geom();
		if (list.size() == 1) {
			return list.getGeoms().get(0).getValue().tag();
		}
		throw new FlException("Ambiguous_geometry");
	}

	@Override
	public ModelNode deduceScope() {
		// Scope comes from, in order, the stored parent, the base class, then the geometry's
		// stored parent if that geometry lives in the same model; the result is stored even when
		// null.
		ModelNode node = getStoredParent();
		if (node != null) return node;
		node = super.deduceScope();
		if (node != null) return node;
		GeomSequenceImpl geom = (GeomSequenceImpl) getGeomSequence();
		if (geom != null && geom.getModel() == getModel()) {
			node = geom.getStoredParent();
		}
		setStoredParent(node);
		return node;
	}

	/**
	 * Setter for the model node of the selection.
	 */
	protected Selection stripNumberSuffix(String name) {
		// Despite its name this sets the model node; changed compares the current model name with
		// name.
		boolean changed = !model().equals(name);

		// Without a stored parent the base class sets the node; AbstractSelectionImpl's
		// setModelNode2 is called through super, so this override is not re-entered.
		if (getStoredParent() == null) {
			// no stored parent yet
			return (Selection) super.setModelNode2(name);
		} else {
			// The scope hooks run only for a real change; afterScopeChange re-initializes the
			// selection from its filter.
			if (changed) beforeScopeChange();
			setStoredParent(getModel().modelNode().get(name));
			if (changed) afterScopeChange();
			return this;
		}
	}

	protected void beforeScopeChange() {
	}

	protected void afterScopeChange() {
		initializeSelection();
	}

	@Override
	ModelEntity rename(String newTag) {
		ModelEntity mEntity = super.rename(newTag);
		// After renaming, the new name is passed on to same-tagged selections when
		// getShortXmeshScopeDot() is true.
		propagateRename(newTag);
		return mEntity;
	}

	protected void propagateRename(final String name) {
		if (!propagating && getShortXmeshScopeDot()) {
			propagating = true;
			try {
				ModelEntityList<Selection> factSelList = (ModelEntityList<Selection>) getContainer();
				List<ModelEntityList<? extends ModelEntity>> selLists = getSelectionLists();
				for (ModelEntityList<? extends ModelEntity> selList : selLists) {
					if (selList == factSelList || !selList.hasTag(tag())) continue;
					Selection assoSel = (Selection) selList.get(tag());
					// Associated selections whose name differs get a unique variant of the new
					// name.
					if (!name.equals(assoSel.name())) assoSel.name(assoSel.getUniqueName(name));
				}
			} finally {
				propagating = false;
			}
		}
	}

	@Override
	ModelEntity applyTag(String newTag) {
		// The old tag is read before the base class changes it, because associated lists are still
		// keyed by the old tag.
		String oldTag = tag();
		ModelEntity mEntity = super.applyTag(newTag);
		if (!propagating && getShortXmeshScopeDot()) {
			propagating = true;
			try {
				ModelEntityList<Selection> factSelList = (ModelEntityList<Selection>) getContainer();
				List<ModelEntityList<? extends ModelEntity>> selLists = getSelectionLists();
				for (ModelEntityList<? extends ModelEntity> selList : selLists) {
					if (selList == factSelList || !selList.hasTag(oldTag)) continue;
					Selection assoSel = (Selection) selList.get(oldTag);
					assoSel.tag(newTag);
				}
			} finally {
				propagating = false;
			}
		}
		return mEntity;
	}

	/**
	 * {@inheritDoc}
	 *
	 * Implements the update part of the association code
	 */
	@Override
	protected void updateAssociations(GeomSequence scope, int[][] assocMaps) {
		// Only the geometry whose entities were renumbered is handled; "all" and non-dimension
		// selections need no remapping.
		if (getGeomSequence() != scope) return;

		SEL_TYPES selType = getSelType();
		int rDim = -1;
		if (selType == SEL_TYPES.GEOMDIM) rDim = getDim();
		else if (selType == SEL_TYPES.GEOMDIMTYPE) rDim = getHDim();
		else return;

		if (rDim >= 0 && !isAllgeom()) {
			int[] assocMap = assocMaps[rDim];
			CsBitSet oldSelection = getDomains();
			CsBitSet newSelection = new CsBitSet(assocMap.length);
			ISelectionFilter filter = getSelectionFilter();
			boolean single = filter != null && filter.singleSelection();
			// assocMap gives the old id for each new id: with assocMap [0, 3, 1] and old set {1},
			// new id 2 maps to old 1 and becomes selected. Single-selection filters keep only the
			// first match.
			for (int iAssoc = 1; iAssoc < assocMap.length; iAssoc++) {
				if (assocMap[iAssoc] < oldSelection.size() && oldSelection.get(assocMap[iAssoc])) {
					newSelection.set(iAssoc);
					if (single) break;
				}
			}
			setDomains(newSelection);

			// Notify filter on changes
			if (filter != null) filter.notifySelectionChanged(this);
		}
	}

	/**
	 * Use the assoc map to update the selection
	 */
	@Override
	protected int[] assocUpdated(int[][] assocMaps, int entityDim, int eDim, int[] selEntities) {
		// Same remapping for an arbitrary id list; no maps return the input unchanged, and a
		// negative dimension gives an empty list.
		if (eDim >= 0) {
			if (assocMaps.length == 0) return selEntities;
			int[] assocMap = assocMaps[eDim];
			// The old set is sized from entityDim + 1, so ids above entityDim are not kept.
			CsBitSet oldSelection = new CsBitSet(entityDim + 1);
			oldSelection.clearAll();
			oldSelection.setBits(selEntities);
			CsBitSet newSelection = new CsBitSet(assocMap.length);
			for (int iAssoc = 1; iAssoc < assocMap.length; iAssoc++) {
				if (assocMap[iAssoc] < oldSelection.size() && oldSelection.get(assocMap[iAssoc])) {
					newSelection.set(iAssoc);
				}
			}
			return newSelection.toArray();
		} else {
			return new int[0];
		}
	}

	@Override
	protected String getOwnModel() {
		return "NamedSelection";
	}

	public Selection allgeom() {
		return allGeom();
	}

	/**
	 * Returns false here; when true it enables propagation to associated selections, save-point
	 * syncing, linked copies and re-initialization on clear.
	 */
	protected boolean getHelpText() {
		return false;
	}

	/**
	 * Returns false here; when true, renames and tag changes are forwarded to associated
	 * selections.
	 */
	protected boolean getShortXmeshScopeDot() {
		return false;
	}

	protected boolean isSavePointAware() {
		return getHelpText();
	}

	protected boolean isLinkedCopy() {
		return getHelpText();
	}

	protected List<ModelEntityList<? extends ModelEntity>> getSelectionLists() {
		// Without a geometry there are no associated lists; otherwise the lists are wrapped in a
		// new ArrayList.
		GeomSequence geom = getGeomSequence();
		if (geom == null) return new ArrayList<ModelEntityList<? extends ModelEntity>>();
		return new ArrayList(SelectionModelUtil.getAllSelectionLists(getModel(), geom));
	}

	protected Selection findCurrentSelection() {
		// The selection with the same tag in the current model, used as the source for linked
		// copies.
		return getModel().selection(tag());
	}

	protected void beforeSavePointCopy() {
	}

	protected void afterSavePointCopy() {
	}

	/**
	 * Switches the geometry of the selection between the current model and
	 * the save point with the given tag.
	 */
	void restoreFromSavePoint(boolean toMaster, String tag) {
		// Reads this object's own stored geometry, not the one behind getSelf().
		GeomSequenceWrapper gwoldw = getGeomGen();
		GeomSequence gOld = gwoldw != null ? gwoldw.getWrappedGeomSequence() : null;
		if (toMaster) {
			// Switching back to the current model only applies when the geometry belongs to the
			// save point with this tag.
			if (gOld != null && gOld.getModel().isSavePoint() && gOld.getModel().tag().equals(tag)) {
				setGeomGen(getModel().savePoint(tag).geom().getCurrentGeom(gOld));
			}
		} else {
			if (gOld != null) {
				// Points the selection at the save point's counterpart of its geometry.
				setGeomGen(getModel().savePoint(tag).geom().getSavePointGeom(gOld));
				// linked copies follow the current selection
				if (isLinkedCopy()) {
					// propagating is raised so the copy's select calls do not forward to
					// associated selections; hooks bracket the copy and the flag is lowered in
					// finally.
					propagating = true;
					try {
						beforeSavePointCopy();
						SelectionModelUtil.copySelection(findCurrentSelection(), this);
					} finally {
						afterSavePointCopy();
						propagating = false;
					}
				}
			}
		}
	}

	@Override
	protected ModelEntity setModelNode2(String node) {
		// Model-node changes from the base class go through stripNumberSuffix so the scope hooks
		// run.
		return stripNumberSuffix(node);
	}
}

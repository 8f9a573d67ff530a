/*
 * Stores and edits a pair that links a source and a destination LocalSelection. A pair has type
 * "Identity" or "Contact": Identity pairs carry source and destination frames, and Contact pairs
 * carry search method and distance settings. Each public fluent setter checks the client manager;
 * when it exists and reports this object as not writable, the matching apply method runs inside a
 * transactional modify callback that can log a MethodCall to the model history. Otherwise the
 * apply method runs directly. The apply methods validate input and write EMF features through
 * eGet/eSet. The manual-selection flag drives syncAutoSelection, which loads and locks automatic
 * selections; createEntityPropSet, createReset and evalSearchDist build on the same stored values.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.properties.FrameCheck;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.StringEntityGetSetHandler;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.UnitConstraint;
import com.zentaria.nativeutil.properties.MinDoubleConstraint;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.ConstraintList;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NameUtil;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;

public class PairImpl extends ModelEntityImpl implements Pair {

	protected PairImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.PAIR;
	}

	public String getType() {
		return (String) eGet(ModelPackage.Literals.PAIR__TYPE, true);
	}

	public void setType(String newValue) {
		eSet(ModelPackage.Literals.PAIR__TYPE, newValue);
	}

	public String getPairName() {
		return (String) eGet(ModelPackage.Literals.PAIR__PAIR_NAME, true);
	}

	public void setPairName(String newValue) {
		eSet(ModelPackage.Literals.PAIR__PAIR_NAME, newValue);
	}

	/**
	 * Lazily creates and stores an empty LocalSelection, so every caller of getSource, source() or
	 * currentTag gets a non-null selection.
	 */
	public LocalSelection getSource() {
		if (getSourceGen() == null) {
			setSource(ModelFactory.eINSTANCE.createLocalSelection());
		}
		return getSourceGen();
	}

	/**
	 * Raw feature read with no lazy creation; it can return null before getSource has run.
	 */
	public LocalSelection getSourceGen() {
		return (LocalSelection) eGet(ModelPackage.Literals.PAIR__SOURCE, true);
	}

	public void setSource(LocalSelection newValue) {
		eSet(ModelPackage.Literals.PAIR__SOURCE, newValue);
	}

	/**
	 * Same lazy creation as getSource, applied to the destination feature.
	 */
	public LocalSelection getDestination() {
		if (getDestinationGen() == null) {
			setDestination(ModelFactory.eINSTANCE.createLocalSelection());
		}
		return getDestinationGen();
	}

	public LocalSelection getDestinationGen() {
		return (LocalSelection) eGet(ModelPackage.Literals.PAIR__DESTINATION, true);
	}

	public void setDestination(LocalSelection newValue) {
		eSet(ModelPackage.Literals.PAIR__DESTINATION, newValue);
	}

	public String getSrcFrame() {
		return (String) eGet(ModelPackage.Literals.PAIR__SRC_FRAME, true);
	}

	public void setSrcFrame(String newValue) {
		eSet(ModelPackage.Literals.PAIR__SRC_FRAME, newValue);
	}

	public String getDstFrame() {
		return (String) eGet(ModelPackage.Literals.PAIR__DST_FRAME, true);
	}

	public void setDstFrame(String newValue) {
		eSet(ModelPackage.Literals.PAIR__DST_FRAME, newValue);
	}

	public String getSearchMethod() {
		return (String) eGet(ModelPackage.Literals.PAIR__SEARCH_METHOD, true);
	}

	public void setSearchMethod(String newValue) {
		eSet(ModelPackage.Literals.PAIR__SEARCH_METHOD, newValue);
	}

	public boolean isManualDist() {
		return (Boolean) eGet(ModelPackage.Literals.PAIR__MANUAL_DIST, true);
	}

	public void setManualDist(boolean newValue) {
		eSet(ModelPackage.Literals.PAIR__MANUAL_DIST, newValue);
	}

	public String getSearchDist() {
		return (String) eGet(ModelPackage.Literals.PAIR__SEARCH_DIST, true);
	}

	public void setSearchDist(String newValue) {
		eSet(ModelPackage.Literals.PAIR__SEARCH_DIST, newValue);
	}

	public boolean isHasAutoSelection() {
		return (Boolean) eGet(ModelPackage.Literals.PAIR__HAS_AUTO_SELECTION, true);
	}

	public void setHasAutoSelection(boolean newValue) {
		eSet(ModelPackage.Literals.PAIR__HAS_AUTO_SELECTION, newValue);
	}

	public boolean isManualSelection() {
		return (Boolean) eGet(ModelPackage.Literals.PAIR__MANUAL_SELECTION, true);
	}

	/**
	 * Every write of this flag, including the one from applyManualSelection, also re-syncs the
	 * selections with the automatic selections.
	 */
	public void setManualSelection(boolean newValue) {
		eSet(ModelPackage.Literals.PAIR__MANUAL_SELECTION, newValue);
		syncAutoSelection(newValue);
	}

	public GeomObjectSelection getSrcAutoSelection() {
		return (GeomObjectSelection) eGet(ModelPackage.Literals.PAIR__SRC_AUTO_SELECTION, true);
	}

	public void setSrcAutoSelection(GeomObjectSelection newValue) {
		eSet(ModelPackage.Literals.PAIR__SRC_AUTO_SELECTION, newValue);
	}

	public GeomObjectSelection getDstAutoSelection() {
		return (GeomObjectSelection) eGet(ModelPackage.Literals.PAIR__DST_AUTO_SELECTION, true);
	}

	public void setDstAutoSelection(GeomObjectSelection newValue) {
		eSet(ModelPackage.Literals.PAIR__DST_AUTO_SELECTION, newValue);
	}

	/**
	 * Does nothing unless the pair has auto selection. Both selections are unlocked first so that
	 * set() can change them. Switching to automatic (newValue false) loads each usable auto
	 * selection and then locks both sides. Switching to manual leaves both sides unlocked and
	 * keeps their current entities.
	 */
	private void syncAutoSelection(boolean newValue) {
		if (!hasAutoSelection()) return;

		source().setLocked(false);
		destination().setLocked(false);

		if (!newValue) {
			// automatic: load auto selection
			GeomObjectSelection srcSel = getSrcAutoSelection();
			// An auto selection is used only when it is non-null and has both dimensions and
			// objects; otherwise that side keeps its current entities but is still locked below.
			if (srcSel != null && (srcSel.dimension().length > 0) && (srcSel.object().length
				>
				0)) {
				int[] ents = selectionEntities(srcSel);
				source().set(ents);
			}
			GeomObjectSelection dstSel = getDstAutoSelection();
			if (dstSel != null && (dstSel.dimension().length > 0) && (dstSel.object().length
				>
				0)) {
				int[] ents = selectionEntities(dstSel);
				destination().set(ents);
			}
			// lock selections with automatic entity selection
			source().setLocked(true);
			destination().setLocked(true);
		}
	}

	/**
	 * When no client manager exists or it allows writing, applyType runs directly and nothing is
	 * logged here. Otherwise modify runs the callback on the instance it passes in as val. The
	 * result is this pair, or whatever modify returns.
	 */
	public Pair type(String tag) {
		final String value = tag;
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						// The MethodCall is built before the change and receives its return value
						// afterwards, so the history entry records both the call and its result.
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "type", value);
						}
						Pair result = val.applyType(value);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: applyType(tag);
	}

	/**
	 * Only "Identity" and "Contact" are accepted; any other value throws FlException before
	 * anything is stored.
	 */
	private Pair applyType(String type) {
		if (type.equals("Identity") || type.equals("Contact")) {
			// Set the new type. The name of the pair is adjusted only if it still starts with
			// the default name of the old type.
			String oldDefault = FlLocale.getString(doGetDefaultName(), true);
			// A pair the user renamed away from the default prefix keeps its name; only
			// default-looking names are rebuilt.
			boolean hasDefaultTag = name().startsWith(oldDefault);
			setType(type);

			// re-creation of the automatic name based on the new type
			if (hasDefaultTag) {
				String newDefaultName = doGetDefaultName();
				int num = getTagSuffixNumber();
				String candidateName = FlLocale.getString(newDefaultName, true);
				// A suffix number of 0 adds nothing. With num 3, the candidate becomes the
				// localized new default followed by " 3", which makeUniqueName then adjusts.
				if (num > 0) {
					candidateName = candidateName + " " + num;
				}
				candidateName = makeUniqueName(candidateName, num);
				name(candidateName);
			}
		}
		else {
			throw new FlException("Pair_type_must_be_Identity_or_Contact");
		}
		return this;
	}

	/**
	 * Reads the stored type through findContainingModel, which only returns getType().
	 */
	public String type() {
		return findContainingModel();
	}

	String findContainingModel() {
		return getType();
	}

	public Pair pairName(String tag) {
		final String value = tag;
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "pairName", value);
						}
						Pair result = val.applyVersion(value);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: applyVersion(tag);
	}

	/**
	 * Rejects names that NameUtil does not accept as identifiers, and adds the rejected value as
	 * the "Pair_name" parameter. Nothing is stored in that case, and uniqueness is not checked
	 * here.
	 */
	Pair applyVersion(String tag) {
		if (!NameUtil.isValidIdentifier(tag)) {
			FlException e = new FlException("Invalid_identifier_name");
			e.addParameterPair("Pair_name", tag);
			throw e;
		}
		setPairName(tag);
		return this;
	}

	/**
	 * stripNumberSuffix returns the stored pair name unchanged.
	 */
	public String pairName() {
		return stripNumberSuffix();
	}

	String stripNumberSuffix() {
		return getPairName();
	}

	/**
	 * Goes through currentTag to getSource, so the source selection is created on first access.
	 */
	public LocalSelection source() {
		return currentTag();
	}

	LocalSelection currentTag() {
		return getSource();
	}

	/**
	 * Goes through getHelpText to getDestination, so the destination selection is created on first
	 * access.
	 */
	public LocalSelection destination() {
		return getHelpText();
	}

	LocalSelection getHelpText() {
		return getDestination();
	}

	public Pair srcFrame(String tag) {
		final String value = tag;
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "srcFrame", value);
						}
						Pair result = val.findAttribute(value);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: findAttribute(tag);
	}

	/**
	 * FrameListImpl.checkFrame runs before setSrcFrame, so the value is written only after the
	 * check returns.
	 */
	Pair findAttribute(String tag) {
		FrameListImpl.checkFrame(tag);
		setSrcFrame(tag);
		return this;
	}

	/**
	 * getModifiedBy only returns the stored source frame.
	 */
	public String srcFrame() {
		return getModifiedBy();
	}

	String getModifiedBy() {
		return getSrcFrame();
	}

	public Pair dstFrame(String tag) {
		final String value = tag;
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "dstFrame", value);
						}
						Pair result = val.applyDstFrame(value);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: applyDstFrame(tag);
	}

	/**
	 * Same check-then-store order as findAttribute, applied to the destination frame.
	 */
	Pair applyDstFrame(String tag) {
		FrameListImpl.checkFrame(tag);
		setDstFrame(tag);
		return this;
	}

	/**
	 * postLoadMigrateRecursive only returns the stored destination frame.
	 */
	public String dstFrame() {
		return postLoadMigrateRecursive();
	}

	String postLoadMigrateRecursive() {
		return getDstFrame();
	}

	public Pair searchMethod(String tag) {
		final String value = tag;
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "searchMethod", value);
						}
						Pair result = val.applySearchMethod(value);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: applySearchMethod(tag);
	}

	/**
	 * Only "fast" and "direct" are stored. Any other value, including null (the literal-first
	 * equals returns false), throws FlException.
	 */
	Pair applySearchMethod(String tag) {
		if ("fast".equals(tag) || "direct".equals(tag)) {
			setSearchMethod(tag);
		}
		else {
			throw new FlException("searchMethod_must_be_fast_or_direct");
		}
		return this;
	}

	/**
	 * getShortXmeshScopeDot only returns the stored search method.
	 */
	public String searchMethod() {
		return getShortXmeshScopeDot();
	}

	String getShortXmeshScopeDot() {
		return getSearchMethod();
	}

	public Pair manualDist(boolean tag) {
		final boolean flag = tag;
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							// The boolean is boxed so the history entry can hold it as an
							// argument.
							mc = new MethodCall(PairImpl.this, "manualDist", Boolean.valueOf(flag));
						}
						Pair result = val.postLoadRecursive(flag);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: postLoadRecursive(tag);
	}

	/**
	 * Stores the flag with no further checks.
	 */
	Pair postLoadRecursive(boolean tag) {
		setManualDist(tag);
		return this;
	}

	public boolean manualDist() {
		return readManualDist();
	}

	/**
	 * The distance is kept as a string expression and is not checked here; evalSearchDist parses
	 * it with the geometry's unit converter.
	 */
	public Pair searchDist(String tag) {
		final String value = tag;
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "searchDist", value);
						}
						Pair result = val.applySearchDist(value);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: applySearchDist(tag);
	}

	boolean readManualDist() {
		return isManualDist();
	}

	Pair applySearchDist(String tag) {
		setSearchDist(tag);
		return this;
	}

	public String searchDist() {
		return readSearchDist();
	}

	public Pair swap() {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "swap");
						}
						Pair result = val.swapSelections();
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: swapSelections();
	}

	public String opName(boolean srcToDst) {
		return doOpName(srcToDst);
	}

	/**
	 * Example: with pair name "p1", srcToDst true gives "src2dst_p1" and false gives "dst2src_p1".
	 */
	public String doOpName(boolean srcToDst) {
		String prefix = (srcToDst) ? "src2dst" : "dst2src";
		return prefix + "_" + pairName();
	}

	public String mphOpName(boolean srcToDst) {
		return doMphOpName(srcToDst);
	}

	/**
	 * Appends "_mph", for example "src2dst_p1_mph". The Contact check runs only when assertions
	 * are enabled.
	 */
	public String doMphOpName(boolean srcTo2dst) {
		assert (this.getType().equals("Contact"));
		return opName(srcTo2dst) + "_mph";
	}

	public String gapName(boolean mphOp) {
		return doGapName(mphOp);
	}

	/**
	 * Unlike manualSelection, this setter does not re-sync selections: applyHasAutoSelection only
	 * stores the flag.
	 */
	public Pair hasAutoSelection(boolean flag) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "hasAutoSelection",
								Boolean.valueOf(flag));
						}
						Pair result = val.applyHasAutoSelection(flag);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: applyHasAutoSelection(flag);
	}

	public boolean hasAutoSelection() {
		return readHasAutoSelection();
	}

	public Pair manualSelection(boolean flag) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		return clientManager != null && !clientManager.isWritable(this)
			? (Pair) clientManager.modify(this, new ClientManager.TransactionalOperation<PairImpl>() {
					@Override
					public Object execute(PairImpl val) {
						History h = val.getModel().hist();
						MethodCall mc = null;
						if (h.shouldLog()) {
							mc = new MethodCall(PairImpl.this, "manualSelection",
								Boolean.valueOf(flag));
						}
						Pair result = val.applyManualSelection(flag);
						if (h.shouldLog()) {
							mc.setReturn(result);
							((HistoryImpl) h).log(mc);
						}
						return result;
					}
				})
			: applyManualSelection(flag);
	}

	public boolean manualSelection() {
		return readManualSelection();
	}

	/**
	 * Example: with pair name "p1", mphOp true gives "geomgap_dst_p1" and false gives
	 * "geomgap_src_p1".
	 */
	public String doGapName(boolean mphOp) {
		assert (this.getType().equals("Contact"));
		return (mphOp) ? ("geomgap_dst_" + pairName())
			: ("geomgap_src_" + pairName());
	}

	/**
	 * Saves both lock states and unlocks both sides so that they can be rewritten. The finally
	 * block restores the original locks even if a step throws.
	 */
	Pair swapSelections() {
		LocalSelection src = currentTag();
		LocalSelection dst = getHelpText();
		boolean oldSrcLocked = src.isLocked();
		boolean oldDstLocked = dst.isLocked();
		try {
			src.setLocked(false);
			dst.setLocked(false);

			// Get attributes and entities of both selections.
			String srcTag = src.named();
			int dim = src.dimension()[0];
			// The destination entities are also read at the source's first dimension.
			int[] srcEntities = src.entities(dim);
			String dstTag = dst.named();
			int[] dstEntities = dst.entities(dim);

			// Set selections or named selections.
			if (srcTag.length() == 0) {
				dst.set(srcEntities);
			}
			else {
				dst.named(srcTag);
			}
			if (dstTag.length() == 0) {
				src.set(dstEntities);
			}
			else {
				src.named(dstTag);
			}
		}
		finally {
			// Return lock status to its initial state.
			src.setLocked(oldSrcLocked);
			dst.setLocked(oldDstLocked);
		}
		return this;
	}

	String readSearchDist() {
		return getSearchDist();
	}

	/**
	 * The filter depends only on this pair's source selection, not on sel. It returns null while
	 * the source selection type is NONE.
	 */
	public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
		// The filter is based on the geometry and dimension of the source selection.
		LocalSelectionImpl srcSel = (LocalSelectionImpl) getSource();
		if (srcSel.getSelType() == SEL_TYPES.NONE) {
			return null;
		}
		return createGeomFilter(srcSel.getGeomSequence(), srcSel.getDim());
	}

	/**
	 * Restricts picking to the given geometry and a single dimension. It excludes entire-geometry,
	 * inherited and mesh-interior picks.
	 */
	static ISelectionFilter createGeomFilter(GeomSequence geomSeq, int dim) {
		GeometrySelectionFilter geomFilter = new GeometrySelectionFilter(geomSeq, new int[] {dim});
		geomFilter.setAllowEntireGeometry(false);
		geomFilter.setAllowInheritance(false);
		geomFilter.setAllowMeshInterior(false);
		return geomFilter;
	}

	@Override
	protected String doGetDefaultName() {
		// Any type other than "Identity" gives the Contact default name.
		if (getType().equals("Identity")) {
			return "Identity_pair";
		}
		else {
			return "Contact_pair";
		}
	}

	/**
	 * Creates the ModelEntityPropSet for this Pair.
	 */
	@Override
	public ModelEntityPropSet createEntityPropSet() {
		// Properties are grouped as general, frame (only in some cases) and advanced. Unit
		// conversion comes from the geometry named by the source selection.
		Model model = getModel();

		// Extract geometry sequence and unit conversion
		String geomTag = source().geom();
		GeomSequence gs = model.geom(geomTag);

		ModelEntityPropSet pset = new ModelEntityPropSet(this, "param", "pair_property");
		pset.setUnitConverter(gs.getUnitConverter());
		Vector<String> group = new Vector<String>();

		// general/name
		Property prop = new StringProperty("pairname", "Pair_name", "");
		pset.registerEntityProp(prop, 18, "pairName");
		group.add(prop.getName());

		// general/type
		String[] values = {"Identity", "Contact"};
		String[] labels = {"Identity_pair", "Contact_pair"};
		prop = new ChoiceProperty("pairtype", "Pair_type", "Identity",
			values, labels);
		pset.registerEntityProp(prop, 17, "type");
		group.add(prop.getName());

		// general/manual control of selections
		if (hasAutoSelection()) {
			BooleanProp p
				= new BooleanProp("manualselection", "Manual_control_of_selections", false);
			pset.registerEntityProp(p, 27, "manualSelection");
			group.add(p.getName());
		}

		// general/pair entities
		pset.registerPropertyGroup("general", "General", group.toArray(new String[0]),
			false);

		// frame
		group.clear();
		FrameListImpl flImpl = (FrameListImpl) model.frame();
		// The frame group is registered only when the value returned for the source geometry
		// exceeds 1. Both frame entries default to the spatial frame name and are checked against
		// gs.
		int srcFrameId = flImpl.applyVersion(geomTag);

		if (srcFrameId > 1) {
			String minValue
				= FrameType.spatial.name();
			// group entry "srcframe"
			prop = new StringProperty("srcframe", "Source_frame", minValue,
				new FrameCheck(gs));
			pset.registerEntityProp(prop, 21, "srcFrame");
			group.add(prop.getName());
			// group entry "dstframe"
			prop = new StringProperty("dstframe", "Destination_frame", minValue,
				new FrameCheck(gs));
			pset.registerEntityProp(prop, 22, "dstFrame");
			group.add(prop.getName());
			// register frame group
			pset.registerPropertyGroup("frame", "Frame", group.toArray(new String[0]),
				true);
		}

		// advanced
		group.clear();
		String[] keys = {"fast", "direct"};
		String[] strs = {"Fast", "Direct"};
		OptionList methods = new OptionList(keys, strs);
		// group entry "searchmethod"
		prop = new StringProperty("searchmethod", "Search_method",
			"fast", methods);
		pset.registerEntityProp(prop, 23, "searchMethod");
		group.add(prop.getName());

		// group "manualdist"
		keys = new String[] {BooleanProp.OnOff.on.toString(), BooleanProp.OnOff.off.toString()};
		ChoiceProperty manualPropDist
			= new ChoiceProperty("manualdist", "Manual_control_of_search_distance",
				BooleanProp.OnOff.off.toString(), keys, keys);
		// group "searchdist"
		double val = 0.01;
		// The distance must be at least 0.0 and have length units. It defaults to 0.01.
		ConstraintList pc = new ConstraintList();
		pc.add(new MinDoubleConstraint(0.0));
		pc.add(new UnitConstraint(PhysicalQuantityID.LENGTH.dimension(),
			pset.getUnitConverter(), this));
		DoubleProperty distProp = new DoubleProperty("searchdist", "Distance", val, pc);
		manualPropDist.registerProp("on", distProp);
		// A StringEntityGetSetHandler is used because searchDist is stored as a string while the
		// property holds a double.
		pset.registerEntityProp(distProp, 25,
			new StringEntityGetSetHandler(this, distProp, "searchDist", "searchDist"));
		pset.registerEntityProp(manualPropDist, 24, "manualDist");
		group.add(manualPropDist.getName());
		pset.registerPropertyGroup("advanced", "Advanced",
			group.toArray(new String[0]), false);
		return pset;
	}

	public double evalSearchDist() {
		assert (getType().equals("Contact"));

		Model m = getModel();
		String geomTag = source().geom();
		GeomSequence gs = m.geom(geomTag);
		double dist;
		// Without manual control, the distance is 1% of the bounding-box diagonal. Example: box
		// values [0, 3, 0, 4] give differences 3 and 4 and a diagonal of 5, so the distance is
		// 0.05.
		if (!manualDist()) {
			double[] minmax = gs.getBoundingBox();
			double diagdiff2 = 0.0;
			// Reads the bounding box as consecutive min/max pairs, one pair per axis.
			for (int i = 0; i < minmax.length; i += 2) {
				double diff = minmax[i + 1] - minmax[i];
				diagdiff2 += diff * diff;
			}
			dist = 0.01 * Math.sqrt(diagdiff2);
		}
		else {
			dist = ParseUtil.evaluate(searchDist(), gs.getUnitConverter());
		}
		// Both branches are multiplied by the geometry scale factor before the value is returned.
		return dist * gs.geomScaleFactor();
	}

	// Entities of a geometry object selection; empty for null or dimensionless selections.
	private int[] selectionEntities(GeomObjectSelection sel) {
		// Uses the highest dimension listed in the selection. Entities are resolved against the
		// geometry of the parent model.
		if (sel == null || sel.dimension().length == 0) return new int[0];
		int dim = ArrayUtil.max(sel.dimension());
		return ((GeomSequenceImpl) getParentModel().getGeom()).getSelectionEntities(sel,
			dim);
	}

	/**
	 * Applies the settings of this pair to 'ref'.
	 *
	 * @param ref
	 *            The pair to update.
	 * @param reset
	 *            If true, the pair-specific settings are not compared and copied.
	 */
	public void createReset(Pair ref, boolean reset) {
		// common entity settings
		createResetCommon(ref, reset);

		// ref is reference
		if (hasAutoSelection() && manualSelection() != ref.manualSelection()) {
			// The manual flag is copied first because ref.manualSelection re-syncs ref, which may
			// reload and lock its selections before anything else is compared.
			ref.manualSelection(manualSelection());
		}
		// Under automatic selection the selections are not copied, since each side's selections
		// come from its own auto selections.
		boolean isAutoSelection = hasAutoSelection() && !isManualSelection();
		// source/destination selections, use createReset of super class
		if (!isAutoSelection) {
			source().createReset(ref.source(), reset);
			destination().createReset(ref.destination(), reset);
		}
		// With reset set, only the common settings, the manual flag and the selections are
		// applied.
		if (reset) return;

		// check on new modifications

		// check pairname
		if (!pairName().equals(ref.pairName())) ref.pairName(pairName());

		// check source <-> destination:
		// swap if new auto. selections are inverse of old auto. selections.
		if (isAutoSelection) {
			int[] srcEnt = entitiesOf(source());
			int[] dstEnt = entitiesOf(destination());
			int[] srcAutoEnt = selectionEntities(getSrcAutoSelection());
			int[] dstAutoEnt = selectionEntities(getDstAutoSelection());
			// Example: srcAuto {1,2}, dstAuto {5}, source {5} and destination {1,2} match the auto
			// selections in reverse, so ref is swapped. A partial mismatch leaves ref unchanged.
			if (!Arrays.equals(srcEnt, srcAutoEnt) || !Arrays.equals(dstEnt, dstAutoEnt)) {
				if (Arrays.equals(srcEnt, dstAutoEnt) && Arrays.equals(dstEnt, srcAutoEnt)) {
					ref.swap();
				}
			}
		}

		// check type-specific settings
		if (type().equals("Identity")) {
			// check srcFrame
			if (!srcFrame().equals(ref.srcFrame())) {
				// Frames are copied only for Identity pairs, and search settings only for Contact
				// pairs.
				ref.srcFrame(srcFrame());
			}
			// check dstFrame
			if (!dstFrame().equals(ref.dstFrame())) {
				ref.dstFrame(dstFrame());
			}
		}
		else if (type().equals("Contact")) {
			if (!searchMethod().equals(ref.searchMethod()))
				ref.searchMethod(searchMethod());
			if (manualDist() != ref.manualDist()) // 'manualDist' is boolean
				ref.manualDist(manualDist());
			// The distance string is copied only when manual distance is on; otherwise
			// evalSearchDist derives it from the bounding box.
			if (manualDist()) { // search dist entered manually, now ...
				if (!searchDist().equals(ref.searchDist())) ref.searchDist(searchDist());
			}
		}
	}

	/**
	 * Returns the entities of the given selection.
	 */
	private static int[] entitiesOf(LocalSelection sel) {
		// Returns an empty array for a selection with no dimension; otherwise returns its entities
		// at the highest listed dimension.
		if (sel.dimension().length == 0) return new int[0];
		return sel.entities(ArrayUtil.max(sel.dimension()));
	}

	@Override
	public ModelNode deduceScope() {
		// The scope is the parent model of the source selection's geometry, or null when that
		// geometry is null.
		GeomSequence geomSeq = ((LocalSelectionImpl) getSource()).getGeomSequence();
		return geomSeq != null ? geomSeq.getParentModel() : null;
	}

	protected String getOwnModel() {
		// Any type other than "Identity" maps to "pair_contact".
		return type().equals("Identity") ? "pair_identity" : "pair_contact";
	}

	/**
	 * Only stores the flag. It does not call syncAutoSelection, so selections stay as they are
	 * until the manual flag is next written.
	 */
	private Pair applyHasAutoSelection(boolean b) {
		setHasAutoSelection(b);
		return this;
	}

	private boolean readHasAutoSelection() {
		return isHasAutoSelection();
	}

	private Pair applyManualSelection(boolean b) {
		setManualSelection(b);
		return this;
	}

	private boolean readManualSelection() {
		return isManualSelection();
	}
}

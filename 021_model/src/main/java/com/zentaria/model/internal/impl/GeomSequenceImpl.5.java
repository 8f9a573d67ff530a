package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.GeomDefeature;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.UNIT_TYPES;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.operations.GeomDefeatures;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.unit.GeomUnitConverter;
import com.zentaria.nativemph.cache.RenderDrawCache;
import com.zentaria.nativeutil.ExpressionUtil;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderEntities;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.CompositeValidator;
import com.zentaria.nativeutil.properties.DoubleArrayProperty;
import com.zentaria.nativeutil.properties.DoubleMatrixProperty;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.EvaluationScope;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitValidator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseUtil;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.NumberUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>Geom Sequence
 * </b></em>'. <!-- end-user-doc -->
 */
public class GeomSequenceImpl extends GeomContainerImpl implements GeomSequence {

	private String unitKey = "";

	private boolean buildSuspended = false;

	private IUnitConverter unitConverter = null;

	private IUnitConverter angleUnitConverter = null;

	/**
	 * Makes sure that all defeature changes are part of the model tree.
	 */
	private void addMissingDefeatures() {
		// Store all defeature tags
		Set<String> tagSet = new HashSet<String>();
		// Defeature entries are matched to the enum by tag name, so an existing entry is never
		// duplicated.
		for (GeomDefeature defeat : getDefeature()) {
			tagSet.add(defeat.tag());
		}
		// Add defeatures that are not in model tree
		for (GeomDefeatures d : GeomDefeatures.values()) {
			if (!tagSet.contains(d.getName())) {
				GeomDefeatureImpl defeature = (GeomDefeatureImpl) ModelFactory.eINSTANCE
						.createGeomDefeature();
				defeature.setModelRef(getModel());
				defeature.setSequence(this);
				defeature.setTag(d.getName());
				defeature.setOperationID(d.getOperationName());
				// The entry is added to the list before initialize runs.
				getDefeature().add(defeature);
				defeature.initialize();
			}
		}
	}

	void checkCadLicense() {
		if (!LicenseUtil.isLicensed(LicenseType.CAD_IMPORT))
			throw new FlException("This_action_requires_the_CAD_Import_Module");
	}

	protected void executeUntil(String features) {
		GeomFeatureList fl = feature();
		for (PropFeature feature : fl) {
			IGeomOperation op = (IGeomOperation) feature.getOperation();
			// preExecute runs on every feature up to and including the one with the matching tag;
			// if no tag matches, it runs on all of them.
			op.preExecute();
			if (feature.tag().equals(features))
				break;
		}
	}

	// ----------------------------------------
	// Unit related stuff
	// ----------------------------------------

	private void applyUnits(String lengthUnit, String angularUnit) {
		// Skip re-entrant calls
		if (buildSuspended)
			return;

		// The flag is set before the unit system is rebuilt and cleared in finally, so a nested
		// applyUnits call returns at once and an exception cannot leave builds suspended.
		buildSuspended = true;
		try {
			// Set the unit system parameters for given units
			UnitSystemImpl baseUs = (UnitSystemImpl) getBaseUnitSystem();
			applyUnitSystem(baseUs, lengthUnit, angularUnit);

			// Reset unit factors globally
			getUnitConverter().resetUnitVars();
			getAngleUnitConverter().resetUnitVars();
			// The key is the plain concatenation, e.g. "mm" + "deg" gives "mmdeg".
			unitKey = lengthUnit + angularUnit;
		} finally {
			buildSuspended = false;
		}
	}

	//
	// Rebuilds the given unit system from the chosen length unit and the
	// dimensionless and angle units.
	//
	private void applyUnitSystem(UnitSystemImpl us, String lengthUnit,
			String angleUnit) {
		// Get the new unit objects
		UnitSystemImpl sourceUs = getSourceUnitSystem();
		Unit newLenUnit = sourceUs.getUnit(lengthUnit);
		Unit newDimUnit = sourceUs.getUnit("1");
		Unit newRadUnit = sourceUs.getUnit("rad");
		Unit newDegUnit = sourceUs.getUnit("deg");

		// Base units list
		UnitListImpl ul = (UnitListImpl) us.getBaseUnit();
		ul.doClear();
		copyUnit(ul, (UnitImpl) newLenUnit);

		// Derived units list
		ul = (UnitListImpl) us.getDerivedUnit();
		ul.doClear();
		copyUnit(ul, (UnitImpl) newDimUnit);
		copyUnit(ul, (UnitImpl) newRadUnit);
		copyUnit(ul, (UnitImpl) newDegUnit);

		us.getHelpText();

		us.resetConversionFactors();
	}

	/**
	 * Copies a unit into a unit list.
	 * 
	 * @param li
	 *            The list to copy the unit to
	 * @param srcUnit
	 *            The source unit
	 * @return the new unit in the list
	 */
	private UnitImpl copyUnit(UnitListImpl li, UnitImpl srcUnit) {
		UnitImpl ui = (UnitImpl) li.createWithDimension(srcUnit.tag(),
				srcUnit.dimension());
		// A base-list unit is stored with scale 1 and its scale folded into the SI scale; for
		// example, a source with scale 10 and SI scale 1e-3 becomes scale 1, SI scale 1e-2.
		// Derived units keep both factors.
		if (UNIT_TYPES.BASE.equals(li.getListType())) {
			ui.applyScale(1.0);
			ui.setSiScale(srcUnit.scale() * srcUnit.getSiScale());
		} else {
			ui.applyScale(srcUnit.scale());
			ui.setSiScale(srcUnit.getSiScale());
		}
		ui.applyVersion(srcUnit.symbol());
		ui.applyAliases(srcUnit.aliases());
		ui.findAttribute(srcUnit.quantity());

		return ui;
	}

	void changeUnits(final String newLenUnit, final String newAngUnit) {
		String lenUnit = newLenUnit;

		// Transform special characters to Unicode
		if ("um".equals(lenUnit)) {
			lenUnit = "\u00b5m";
		} else if ("uin".equals(lenUnit)) {
			lenUnit = "\u00b5in";
		}

		// Units unchanged -> no action
		if (getLengthUnit().equals(lenUnit) && getAngularUnit().equals(newAngUnit))
			return;

		final Model mo = this.getModel();
		UnitSystemImpl us = getSourceUnitSystem();
		final Unit newLenUnitObj = us.getUnit(lenUnit);
		final Unit newAngUnitObj = us.getUnit(newAngUnit);

		// Get the conversion factors for the two units
		int[] lenDim = newLenUnitObj.dimension();
		IUnitConverter lenconv = getUnitConverter();
		final IUnitConverter angleconv = getAngleUnitConverter();

		if (!lenconv.isConsistent(lenDim, BaseDimensions.LENGTH.getDimension(), false)) {
			throw new FlException("Unknown_length_unit#" + lenUnit);
		}
		if (!angleconv.isConsistent(newAngUnitObj.dimension(), BaseDimensions.getAngleDimension(), false)) {
			throw new FlException("Unknown_angular_unit#" + newAngUnit);
		}

		// The factors are read before applyUnits resets the converters, so they are relative to
		// the old units.
		final double lenFactor = lenconv.convertUnit(lenUnit)[1];
		final double angFactor = angleconv.convertUnit(newAngUnit)[1];

		// Apply the new units
		applyUnits(lenUnit, newAngUnit);
		setLengthUnit(lenUnit);
		setAngularUnit(newAngUnit);

		if (isScaleUnits()) {
			// Scale the values of all properties
			for (PropFeature f : feature()) {
				final IGeomOperation op = (IGeomOperation) f.getOperation();

				// A factor of 1 skips rescaling imported geometry, but properties are still
				// rewritten.
				if (lenFactor != 1) {
					op.updateImportedGeomScale(lenFactor);
				}
				scaleProperties(lenFactor, angFactor, op.getUnitProps(), f);

				// Scale geom inside work plane. Feature has already been scaled
				if (f instanceof WorkPlaneFeature) {
					// Recursing into a work plane uses the same target units; its own factors are
					// computed against its current units, and the recursion ends early when they
					// already match.
					GeomSequenceImpl geom = (GeomSequenceImpl) ((WorkPlaneFeature) f).geom();
					geom.setScaleUnits(true);
					geom.changeUnits(lenUnit, newAngUnit);
				}
			}
			if (isHasFinalize()) {
				for (MeshSequence mod : mo.mesh()) {
					if (mod.getGeom() == this) {
						// We have mesh data only in case a mesh was generated
						if (((MeshSequenceImpl) mod).getDataGen() != null) {
							scaleProperties(lenFactor, angFactor, mod.data().getOperation().getPropSet()
									.getAllProperties(), mod.data());
						}
						for (PropFeature f : mod.feature()) {
							scaleProperties(lenFactor, angFactor, ((IMeshOperation) f.getOperation())
								.getUnitProps((MeshFeature) f), f);
							MeshFeature mf = (MeshFeature) f;
							for (PropFeature f2 : mf.feature()) {
								Property[] props = ((IMeshOperation) f2.getOperation())
										.getUnitProps((MeshFeature) f2);
								scaleProperties(lenFactor, angFactor, props, f2);
							}
						}
						mod.refresh();
					}
				}
			}
			// The cumulative scale is multiplied by each change; e.g. 1 followed by factors 1000
			// and 0.1 gives 100.
			setUnitScale(getUnitScale() * lenFactor);
		} else {
			// Reset properties
			for (PropFeature f : feature()) {
				for (Entry<String, PropValue> en : f.getProperties()) {
					((PropValue) en.getValue()).internalReEvaluate();
				}

				// Reset geom inside work plane
				if (f instanceof WorkPlaneFeature) {
					GeomSequenceImpl geom = (GeomSequenceImpl) ((WorkPlaneFeature) f).geom();
					geom.setScaleUnits(false);
					geom.changeUnits(lenUnit, newAngUnit);
				}
			}
			if (isHasFinalize()) {
				for (MeshSequence mod : mo.mesh()) {
					if (mod.getGeom() == this) {
						// We have mesh data only in case a mesh was generated
						if (((MeshSequenceImpl) mod).getDataGen() != null) {
							for (Entry<String, PropValue> en : mod.data().getProperties()) {
								((PropValue) en.getValue()).internalReEvaluate();
							}
						}
						for (PropFeature f : mod.feature()) {
							for (Entry<String, PropValue> en : f.getProperties()) {
								((PropValue) en.getValue()).internalReEvaluate();
							}
							for (PropFeature f2 : ((MeshFeature) f).feature()) {
								for (Entry<String, PropValue> en : f2.getProperties()) {
									((PropValue) en.getValue()).internalReEvaluate();
								}
							}
						}
						mod.refresh();
					}
				}
			}
		}
	}

	private String scaleValue(String invalue, UnitValidator du, double angFactor,
			double lenFactor) {

		String value = invalue;

		// Values without a length or angle unit are not scaled
		if (du == null || !du.hasUnit())
			return value;

		// If expression takes arrays as arguments, it cannot be evaluated
		if (value == null || value.contains("["))
			return value;

		// Use angle or length factor
		final double factor = du.isAngle() ? angFactor
				: lenFactor;

		// First try a simple parse of a number
		try {
			double r = Double.valueOf(value);
			if (!Double.isInfinite(r) && !Double.isNaN(r)) {

				// Numbers are divided by the factor and formatted; e.g. 2 with factor 1000 becomes
				// 0.002.
				value = NumberUtil.format(r / factor, 1e-14, 5);

			}
			return value;
		} catch (Throwable e) {
			// Fall through to next strategy (maybe it is an expression)
		}

		// A parseable expression is wrapped as "(value)/factor" and simplified rather than
		// replaced by its numeric result, so the symbolic form is kept.
		try {
			double r = ParseUtil.evaluate(value);
			if (!Double.isInfinite(r) && !Double.isNaN(r)) {

				value = ExpressionUtil.simplify(new StringBuilder().append("(").append(value)
						.append(")/").append(factor).toString());

			}
			return value;
		} catch (Throwable e) {
			// Fall through to next strategy (maybe it is a parameter)
		}

		// Expressions that use parameters are evaluated through the model's dependency cache; the
		// value is scaled only when the result is finite and has no explicit unit.
		try {
			ModelImpl m = (ModelImpl) getModel();
			String ev = m.getDependencyCache().evaluate((EvaluationScope) null,
					value);

			if (ev.contains("["))
				return value;

			double r = ParseUtil.evaluate(ev);
			if (!Double.isInfinite(r) && !Double.isNaN(r)) {

				value = ExpressionUtil.simplify(new StringBuilder().append("(").append(value)
						.append(")/").append(factor).toString());

			}
			return value;
		} catch (Throwable e) {
			// We give up (wrong expression or parameter)
			// >> leave value unchanged
			return value;
		}
	}

	private void scaleProperties(final double lenFactor, final double angFactor,
			Property[] unitProps, PropFeature f) {

		for (Property prop : unitProps) {
			final String pname = prop.getName();
			PropValueImpl pval = (PropValueImpl) ((PropFeatureImpl) f)
					.getPropValue(pname);

			// Do nothing if the property does not have (length or angle)
			// units
			if (prop.getUnitConverter() == null) {
				continue;
			}

			PropValidator chk = prop.getCheck();
			UnitValidator du = null;

			// For a composite check the last UnitValidator found is used.
			if (chk instanceof CompositeValidator) {
				final PropValidator[] chks = ((CompositeValidator) chk).getValidators();
				for (PropValidator c : chks) {
					if (c instanceof UnitValidator) {
						chk = c;
					}
				}
			}

			if (chk instanceof UnitValidator) {
				du = (UnitValidator) chk;
			}

			// Do nothing if the property does not have (length or angle)
			// units
			if (du == null || !du.hasUnit())
				continue;

			if (prop instanceof DoubleProperty) {
				String value = ((PropFeatureImpl) f).getString(pname);

				pval.setValue(scaleValue(value, du, angFactor, lenFactor));
				// A scalar value clears the array value and vice versa, so only one representation
				// stays set.
				pval.setValueArray(null);

				prop.recreateTransientData();
			} else if ((Object) prop instanceof DoubleArrayProperty) {
				double[] values = prop.getDoubleArray();
				String[] ssa = new String[values.length];
				for (int i = 0; i < ssa.length; i++) {
					String v = ((PropFeatureImpl) f).getString(pname, i);
					ssa[i] = scaleValue(v, du, angFactor, lenFactor);
				}
				pval.setValueArray(new String[][] { ssa });
				pval.setValue(null);

				prop.recreateTransientData();
			} else if ((Object) prop instanceof DoubleMatrixProperty) {
				double[][] dm = prop.getDoubleMatrix();
				String[][] ssm = new String[dm.length][];
				for (int j = 0; j < dm.length; j++) {
					ssm[j] = new String[dm[j].length];
					for (int i = 0; i < ssm[j].length; i++) {
						String v = ((PropFeatureImpl) f).getString(pname, j, i);
						ssm[j][i] = scaleValue(v, du, angFactor, lenFactor);
					}
				}
				pval.setValueArray(ssm);
				pval.setValue(null);

				prop.recreateTransientData();
			}
		}
		((PropFeatureImpl) f).afterSetup();
	}

	// ----------------------------------------
	// Conversion tables
	// ----------------------------------------

	IUnitConverter lengthConverter() {
		if (unitConverter == null) {
			unitConverter = new GeomUnitConverter(this, true);
		}
		return unitConverter;
	}

	IUnitConverter angleConverter() {
		if (angleUnitConverter == null) {
			angleUnitConverter = new GeomUnitConverter(this, true);
		}
		return angleUnitConverter;
	}

	// ----------------------------------------
	// Display stuff
	// ----------------------------------------

	RenderDraw[] computeRenderDraws(int[][] iread, int verblevel, int matev) {
		RenderDrawCache cacheManager = RenderDrawCache.getInstance();
		cacheManager.setStamp(matev);
		
		// Create a list of RenderDraw objects : one per geometry object
		ArrayList<RenderDraw> rendDraws = new ArrayList<RenderDraw>();

		final GeomFeatureList fl = getFeature();
		EMap<String, GeomFeature> gfl = fl.getFeatures();

		// iread is indexed by feature position in the feature map; each entry lists object indices
		// at this level, and a null entry means no object.
		for (int ifeat = 0; ifeat < iread.length; ++ifeat) {

			// no object for this feature at this level
			if (iread[ifeat] == null)
				continue;

			// Extract feature information, check level
			GeomFeatureImpl feat = (GeomFeatureImpl) gfl.get(ifeat).getValue();

			// For the edit object operation use its own geometry object
			if (!feat.getOperation().getID().equals("EditObject") || verblevel != -1) {
				for (int iobj : iread[ifeat]) {
					final Map.Entry<String, GeomObject> geoent = feat.object().getObjects().get(iobj);

					// Get or create the RenderDraw object
					final GeomObject obj = geoent.getValue();

					RenderDraw rObj = ((GeomContainerImpl) obj).buildRenderDraw(verblevel);
					rendDraws.add(rObj);
					// Add the label used in the graphics window.
					String newname = obj.getLabel();
					rendDraws.get(rendDraws.size() - 1).setLabel(newname);
				}
			} else {
				final GeomObject obj = feat.getImportedGeomObject();
				rendDraws.add(((GeomContainerImpl) obj).buildRenderDraw(-1));
				// Add the label used in the graphics window.
				String newname = obj.getLabel();
				rendDraws.get(rendDraws.size() - 1).setLabel(newname);
			}
		}
		return rendDraws.toArray(new RenderDraw[rendDraws.size()]);
	}

	List<PropFeature> getActiveFeatures() {
		return getFeature().getActiveList();
	}

	private GeomFeature findFeatureOf(GeomObject obj) {
		EObject of = obj.getContainer();
		while (of != null && !(of instanceof GeomFeature)) {
			of = of.eContainer();
		}
		return (GeomFeature) of;
	}

	/**
	 * Get the render information for the graphic objects of a selection
	 * @param selTag name of the selection
	 * @param ent entity keys that are already known to the caller
	 * @param rmRepresentation render level to use
	 * @return the render draws to send and the entity keys that are no
	 *         longer requested
	 */
	RenderEntities buildRenderEntities(String selTag, int[] ent, RenderLevel rmRepresentation) {
		// An empty selection tag yields an empty item list with replaceAll set, so the caller
		// clears all its entities.
		if (selTag.equals("")) {
			RenderEntities ge = new RenderEntities();
			ge.replaceAll = true;
			ge.items = new RenderEntities.Item[0];
			return ge;
		}
		RenderDrawCache cacheManager = RenderDrawCache.getInstance();

		GeomObject[] objs = getSelectionObjects(selTag);
		Set<Integer> requestedEntities = new HashSet<Integer>();
		// We need to get all the render draw parts that are involved here:
		// In addition, we get the geop id for each geom rep of these
		// objects to use as a unique hash code for their entity list
		int[] keys = new int[objs.length];
		// The geop id serves as the cache key source and as a unique hash for an object's entity
		// list at this render level.
		long geopIds[] = new long[objs.length];
		int k = 0;
		for (GeomObject obj : objs) {
			geopIds[k] = ((GeomObjectImpl) obj).getGeopId(rmRepresentation.level);
			keys[k] = cacheManager.getKey(geopIds[k]);
			if (keys[k] != 0) {
				requestedEntities.add(keys[k]);
			}
			k++;
		}
		List<Integer> candidateForReplacement = new ArrayList<Integer>();

		Set<Integer> knownEntities = new HashSet<Integer>();
		for (int e : ent) {
			if (!requestedEntities.contains(e)) {
				candidateForReplacement.add(e);
			} else {
				knownEntities.add(e);
			}
		}
		// Now we build up the list of changed graphics
		RenderEntities foeres = new RenderEntities();
		// When no known entity is still requested (every key is a candidate, including an empty
		// ent), the client should drop everything; otherwise only the stale keys are listed for
		// removal.
		if (candidateForReplacement.size() != ent.length) {
			foeres.replaceAll = false;

			// List the known entities that are no longer requested
			foeres.removedKeys = new int[candidateForReplacement.size()];
			k = 0;
			for (int e : candidateForReplacement) {
				foeres.removedKeys[k++] = e;
			}
		} else {
			foeres.replaceAll = true;
		}
		GeomFeatureList fl = feature();

		// Now, fill up the wh attribute for selected ents
		// by looping over all feats
		List<Vector<Integer>> wh = new Vector<Vector<Integer>>(fl.size());
		for (int i = 0; i < fl.size(); ++i)
			wh.add(null);

		RenderDraw[] rvec = new RenderDraw[objs.length];
		final GeomFeatureList gfl = getFeature();
		k = -1;
		for (GeomObject obj : objs) {
			k++;

			// Now, check if the cache is up to date. If not, do a re-cache
			if (keys[k] != 0 && knownEntities.contains(keys[k]))
				continue;

			// Retrieve the Entities object from cache (if present). Updates the
			// cached stamp
			if (keys[k] > 0)
				rvec[k] = cacheManager.getRenderDraw(keys[k]);

			if (rvec[k] == null) {
				// We have to recache, find the feature for this object
				GeomFeature f = findFeatureOf(obj);
				int idf = f == null ? -1 : gfl.index(f.tag());
				// f is dereferenced here, so an object with no enclosing feature fails even though
				// idf allowed for null.
				int io = f.getGeom().index(obj.tag());
				if (wh.get(idf) == null) {
					wh.set(idf, new Vector<Integer>());
				}
				wh.get(idf).add(io);
			}
		}
		boolean useReps = false;
		int sz[][] = new int[fl.size()][];
		for (int p = 0; p < wh.size(); ++p) {
			if (wh.get(p) == null)
				continue;
			Vector<Integer> wc = wh.get(p);
			if (wc.size() > 0)
				useReps = true;

			sz[p] = new int[wc.size()];
			for (int m = 0; m < sz[p].length; ++m) {
				sz[p][m] = wc.get(m);

			}
		}

		// Now perform actual rendering
		RenderDraw[] rep = useReps ? getRenderDrawArray(sz, rmRepresentation.level, cacheManager.getStamp()) : new RenderDraw[0];

		// relation between rep[] and objs[] : how many rs were used to replace
		// the missing ones in objs
		foeres.items = new RenderEntities.Item[objs.length - knownEntities.size()];

		k = -1;
		int p = 0;
		int kept = 0;
		for (GeomObject obj : objs) {
			k++;
			if (keys[k] != 0 && knownEntities.contains(keys[k]))
				continue;
			RenderEntities.Item gr = new RenderEntities.Item();

			// Reuse existing graphic objects if available
			if (rvec[k] != null) {
				gr.draw = rvec[k];
			} else {
				// rep holds draws only for objects missing from the cache, in the order they were
				// collected into wh, so p advances only on a cache miss.
				gr.draw = rep[p++];

				// Cache the new graphics object only when a client is connected
				final ClientManager cm = ClientServerUtil.getClientManager();
				// Draws are cached only when a client is connected, so a standalone session does
				// not fill the cache.
				if (cm != null && cm.isConnected()) {
					cacheManager.put(gr.draw, geopIds[k]);
				}
			}
			// Create a list of all the entities for this object
			gr.nEntities = obj.getNEntities();
			gr.tag = obj.tag();
			gr.featureTag = findFeatureOf(obj).tag();
			foeres.items[kept++] = gr;
		}

		assert (kept == foeres.items.length);
		return foeres;
	}

}

/*
 * Wraps an internal dbimodel GeomSequence behind the public GeomSequence interface, so that client
 * code reaches the internal object only after CsPermission.checkAccess has passed for MODEL_ACCESS
 * in the caller's context. The wrapped object is stored once at construction, shared with
 * GeomContainerImpl, and then read by every method. Results come back in three forms. Strings,
 * primitives and String arrays are returned as the internal object gives them. Other model objects
 * pass through ExternalUtil.returnObject with false and are cast to the public type. Chainable
 * setters return this wrapper whenever the internal call hands back the same internal instance.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomDefeature;
import com.zentaria.model.GeomExport;
import com.zentaria.model.GeomFeature;
import com.zentaria.model.GeomFeatureList;
import com.zentaria.model.GeomMeasure;
import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.model.GeomObject;
import com.zentaria.model.GeomObjectSelectionFeature;
import com.zentaria.model.GeomObjectSelectionFeatureList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.ModelParam;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation class for interface GeomSequence.
 *
 *   Each method checks the caller's permission and then forwards the call
 *   to the internal representation inside a privileged action.
 *
 */
public class GeomSequenceImpl extends GeomContainerImpl implements
		GeomSequence, UnavailableApiMembers.GeomSequenceUnavailable {

	/**
	 * Internal representation
	 */
	private com.zentaria.model.dbimodel.GeomSequence internal;
	
	/**
	 * Constructor
	 * 
	 * @param db		internal representation
	 */
	protected GeomSequenceImpl (com.zentaria.model.dbimodel.GeomSequence db) {
		// The same internal object goes to GeomContainerImpl, so the inherited container methods
		// and the sequence methods below act on one shared instance and their changes are seen by
		// both.
		super(db);
		// Kept under its sequence-specific type so that calls such as absRepairTol or runPre need
		// no cast; the anonymous actions below read it through the enclosing instance.
		internal = db;
	}

	/**
	 * @see com.zentaria.model.GeomSequence#absRepairTol()
	 */
	public double absRepairTol() {
		// The check runs before doPrivileged because doPrivileged stops stack inspection at this
		// frame; a check made inside the action would be judged by this class's permissions rather
		// than the caller's. If the check throws, the internal object is never reached.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		// The action returns a boxed Double, which is unboxed to double on return from this
		// method.
		return AccessController.doPrivileged(new PrivilegedAction<Double>() {
			// compute holds the work and run only forwards to it; both live in the anonymous
			// class, so the unqualified compute() in run resolves to this helper.
			public Double compute() {
				return internal.absRepairTol();
			}
			public Double run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#absRepairTol(double)
	 */
	public void absRepairTol(final double value) {
		// A void call still needs a value from the action, so it returns null and the null is
		// dropped. The value parameter is final so the anonymous class can capture it.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.absRepairTol(value);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#angularUnit()
	 */
	public String angularUnit() {
		// Plain read with no conversion; the String comes straight from the internal object.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.angularUnit();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#angularUnit(String)
	 */
	public GeomSequence angularUnit(final String unit) {
		// Setter in chainable form: the caller gets back a GeomSequence it can keep calling on.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				// The internal setter returns a sequence; which instance it returns decides the
				// branch below.
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.angularUnit(unit);
				// Identity comparison, not equals. For example, lengthUnit-style calls that return
				// the internal object itself end here, so a.angularUnit("deg") gives back a itself
				// and chained calls keep using the same wrapper.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				// Only when the internal call yields a different instance is it handed to
				// ExternalUtil.returnObject and cast; the cast fails with ClassCastException if
				// the result does not implement GeomSequence.
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#argument()
	 */
	@Deprecated
	public ModelParam argument() {
		// Same check-then-privileged path as the other getters; the deprecation is only on this
		// method, which still forwards as before.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<ModelParam>() {
			// A model object, not a String or primitive, so it passes through
			// ExternalUtil.returnObject and is cast to ModelParam.
			public ModelParam compute() {
				return (ModelParam) ExternalUtil.returnObject(internal
						.argument(), false);
			}
			public ModelParam run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#autoRebuild()
	 */
	public String autoRebuild() {
		// Getter half of the autoRebuild pair; the setter below returns a sequence for chaining.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.autoRebuild();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#autoRebuild(String)
	 */
	public GeomSequence autoRebuild(final String value) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				// Same identity rule as angularUnit(String): returning the internal instance
				// yields this wrapper.
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.autoRebuild(value);
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#axisymmetric(boolean)
	 */
	public GeomSequence axisymmetric(final boolean enabled) {
		// Only a setter appears here; the current value is read back through isAxisymmetric.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.axisymmetric(enabled);
				// When the internal setter returns itself, the caller gets this wrapper, so
				// a.axisymmetric(true).isAxisymmetric() runs on the same object a.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#commentsInFile()
	 */
	public String commentsInFile() {
		// Read-only here: no setter for this value is offered in this class.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.commentsInFile();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#constrDimBuild()
	 */
	public String constrDimBuild() {
		// Getter half of the constrDimBuild pair.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.constrDimBuild();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#constrDimBuild(String)
	 */
	public GeomSequence constrDimBuild(final String value) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				// value is forwarded unchanged; any check on its content is left to the internal
				// object.
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.constrDimBuild(value);
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#constrDimStatus()
	 */
	public String constrDimStatus() {
		// Read-only status string, returned as the internal object gives it.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.constrDimStatus();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#create(String, String)
	 */
	public GeomFeature create(final String oper, final String tag) {
		// oper and tag are forwarded as given, with no null or format check in this method.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomFeature>() {
			public GeomFeature compute() {
				// The new feature is a model object, so it is converted through
				// ExternalUtil.returnObject and cast to GeomFeature.
				return (GeomFeature) ExternalUtil.returnObject(internal
						.create(oper, tag), false);
			}
			public GeomFeature run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#current()
	 */
	public String current() {
		// Returns the internal current value as a String, unconverted.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.current();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#dateModifiedInFile()
	 */
	public String dateModifiedInFile() {
		// Plain String pass-through, like the other *InFile getters.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.dateModifiedInFile();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#defeaturing(String)
	 */
	public GeomDefeature defeaturing(final String tag) {
		// The tag is forwarded unchanged and the result is cast to GeomDefeature after conversion.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomDefeature>() {
			public GeomDefeature compute() {
				return (GeomDefeature) ExternalUtil.returnObject(internal
						.defeaturing(tag), false);
			}
			public GeomDefeature run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#delete(String[])
	 */
	public void delete(final String[] objects) {
		// The objects array is handed on as the same reference; this method takes no copy and
		// checks neither length nor null.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.delete(objects);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#deleteEdges(String, int[])
	 */
	public String[] deleteEdges(final String objects, final int[] edges) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] compute() {
				// A String array is returned directly, without ExternalUtil.returnObject; only
				// model objects take that route.
				return internal.deleteEdges(objects, edges);
			}
			public String[] run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#export()
	 */
	public GeomExport export() {
		// The no-argument overload returns a model object wrapped as GeomExport, while
		// export(String) below returns a plain String.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomExport>() {
			public GeomExport compute() {
				return (GeomExport) ExternalUtil.returnObject(internal.export(),
						false);
			}
			public GeomExport run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#export(String)
	 */
	public String export(final String fileName) {
		// Java picks this overload whenever a String argument is given; its String result is not
		// converted.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.export(fileName);
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#exportFinal(String)
	 */
	public String exportFinal(final String tag) {
		// The tag is forwarded and the String result is returned unconverted.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.exportFinal(tag);
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#feature()
	 */
	public GeomFeatureList feature() {
		// The no-argument form returns the whole feature list converted to GeomFeatureList;
		// feature(String) below returns one converted GeomFeature.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomFeatureList>() {
			public GeomFeatureList compute() {
				return (GeomFeatureList) ExternalUtil.returnObject(internal
						.feature(), false);
			}
			public GeomFeatureList run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#feature(String)
	 */
	public GeomFeature feature(final String tag) {
		// One feature by tag; whatever the internal lookup returns, including a result for an
		// unknown tag, is what is converted and cast here.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomFeature>() {
			public GeomFeature compute() {
				return (GeomFeature) ExternalUtil.returnObject(internal
						.feature(tag), false);
			}
			public GeomFeature run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#filename()
	 */
	public String filename() {
		// Getter half of the filename pair.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.filename();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#filename(String)
	 */
	public void filename(final String value) {
		// Unlike the chainable setters, this one returns nothing, so calls on it cannot be
		// chained.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.filename(value);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#geomRep()
	 */
	public String geomRep() {
		// Getter half of the geomRep pair.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.geomRep();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#geomRep(String)
	 */
	public GeomSequence geomRep(final String value) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.geomRep(value);
				// Same identity rule: this wrapper is returned when the internal setter returns
				// itself.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#geomScaleFactor()
	 */
	public double geomScaleFactor() {
		// Boxed Double from the action, unboxed on return; no setter for this value is offered
		// here.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Double>() {
			public Double compute() {
				return internal.geomScaleFactor();
			}
			public Double run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#inputParam()
	 */
	public ModelParam inputParam() {
		// Converted through ExternalUtil.returnObject and cast to ModelParam, like localParam and
		// param.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<ModelParam>() {
			public ModelParam compute() {
				return (ModelParam) ExternalUtil.returnObject(internal
						.inputParam(), false);
			}
			public ModelParam run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#insertFile(String, String)
	 */
	public void insertFile(final String fileName, final String placement) {
		// Both strings are forwarded as given; the method returns nothing, so its outcome reaches
		// the caller only if the internal call throws.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.insertFile(fileName, placement);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#insertSequence(String, String)
	 */
	public void insertSequence(final String sequenceTag,
			final String featureTag) {
		// The two tags are passed on in the same order they were received: sequence tag first,
		// feature tag second.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.insertSequence(sequenceTag, featureTag);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#isAxisymmetric()
	 */
	public boolean isAxisymmetric() {
		// The action yields a Boolean, which is unboxed to boolean on return.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean compute() {
				return internal.isAxisymmetric();
			}
			public Boolean run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#labelInFile()
	 */
	public String labelInFile() {
		// Plain String pass-through.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.labelInFile();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#lengthUnit()
	 */
	public String lengthUnit() {
		// Getter half of the lengthUnit pair.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.lengthUnit();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#lengthUnit(String)
	 */
	public GeomSequence lengthUnit(final String unit) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.lengthUnit(unit);
				// For example, a.lengthUnit("mm") that returns the internal object itself gives
				// back a; any other returned sequence is wrapped separately.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#linked()
	 */
	@Deprecated
	public boolean linked() {
		// The method is deprecated but still forwards; the Boolean result is unboxed on return.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean compute() {
				return internal.linked();
			}
			public Boolean run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#loaded()
	 */
	public boolean loaded() {
		// Boolean from the internal object, unboxed on return.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean compute() {
				return internal.loaded();
			}
			public Boolean run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#localParam()
	 */
	public ModelParam localParam() {
		// Model object converted and cast to ModelParam.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<ModelParam>() {
			public ModelParam compute() {
				return (ModelParam) ExternalUtil.returnObject(internal
						.localParam(), false);
			}
			public ModelParam run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#measure()
	 */
	public GeomMeasure measure() {
		// Converted and cast to GeomMeasure; measureFinal below follows the same path with its own
		// type.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomMeasure>() {
			public GeomMeasure compute() {
				return (GeomMeasure) ExternalUtil.returnObject(internal
						.measure(), false);
			}
			public GeomMeasure run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#measureFinal()
	 */
	public GeomMeasureFinal measureFinal() {
		// Converted and cast to GeomMeasureFinal.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomMeasureFinal>() {
			public GeomMeasureFinal compute() {
				return (GeomMeasureFinal) ExternalUtil.returnObject(internal
						.measureFinal(), false);
			}
			public GeomMeasureFinal run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#move(String[], double[])
	 */
	public void move(final String[] rects, final double[] dist) {
		// Both arrays are forwarded as the same references; nothing here checks that their lengths
		// match.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.move(rects, dist);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#obj(String)
	 */
	public GeomObject obj(final String tag) {
		// Converted through ExternalUtil.returnObject and cast to GeomObject; object(String) below
		// is the deprecated form that takes the same route.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomObject>() {
			public GeomObject compute() {
				return (GeomObject) ExternalUtil.returnObject(internal.obj(tag),
						false);
			}
			public GeomObject run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#object(String)
	 */
	@Deprecated
	public GeomObject object(final String tag) {
		// The deprecated lookup still forwards to internal.object(tag), a separate internal method
		// from internal.obj(tag).
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomObject>() {
			public GeomObject compute() {
				return (GeomObject) ExternalUtil.returnObject(internal
						.object(tag), false);
			}
			public GeomObject run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#objectNames()
	 */
	public String[] objectNames() {
		// The String array comes back directly from the internal object, with no conversion.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] compute() {
				return internal.objectNames();
			}
			public String[] run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#param()
	 */
	@Deprecated
	public ModelParam param() {
		// Deprecated, but converted and cast to ModelParam as the other parameter getters are.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<ModelParam>() {
			public ModelParam compute() {
				return (ModelParam) ExternalUtil.returnObject(internal
						.param(), false);
			}
			public ModelParam run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#partVariant()
	 */
	public boolean partVariant() {
		// Getter half of the partVariant pair; Boolean unboxed on return.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean compute() {
				return internal.partVariant();
			}
			public Boolean run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#partVariant(boolean)
	 */
	public GeomSequence partVariant(final boolean b) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.partVariant(b);
				// Same identity rule as the other chainable setters.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#problems()
	 */
	public String[] problems() {
		// String array passed through as the internal object returns it.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] compute() {
				return internal.problems();
			}
			public String[] run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#relink()
	 */
	@Deprecated
	public void relink() {
		// The void action returns null only to satisfy PrivilegedAction.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.relink();
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#reload()
	 */
	public void reload() {
		// Forwards with no arguments and returns nothing.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.reload();
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#repairTol()
	 */
	public double repairTol() {
		// Getter half of repairTol; Double unboxed on return.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Double>() {
			public Double compute() {
				return internal.repairTol();
			}
			public Double run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#repairTol(double)
	 */
	public void repairTol(final double value) {
		// Plain void setter, not chainable, unlike lengthUnit(String).
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.repairTol(value);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#repairTolType()
	 */
	public String repairTolType() {
		// Getter half of the repairTolType pair.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.repairTolType();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#repairTolType(String)
	 */
	public void repairTolType(final String value) {
		// Void setter; the String is forwarded unchanged.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.repairTolType(value);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#run()
	 */
	public void run() {
		// This method and the action's run() share a name. Inside the anonymous class an
		// unqualified run() would call the action itself, so the call is written on internal.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				// Qualified by internal, this calls the internal sequence's run.
				internal.run();
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#run(String)
	 */
	public GeomSequence run(final String tag) {
		// Overload taking a tag; it returns a chainable sequence, while run() returns nothing.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				// internal.run(tag) is qualified for the same reason as in run(): an unqualified
				// run would resolve to the action's own method.
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.run(tag);
				// Same instance gives back this wrapper; any other sequence goes through
				// ExternalUtil.returnObject.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#runAll()
	 */
	@Deprecated
	public GeomSequence runAll() {
		// Deprecated, but it keeps the same identity rule for its returned sequence.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.runAll();
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#runCurrent()
	 */
	public GeomSequence runCurrent() {
		// Same check, privileged call and identity rule as run(String).
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.runCurrent();
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#runPre(String)
	 */
	public GeomSequence runPre(final String tag) {
		// The tag is forwarded unchanged; the returned sequence follows the usual identity rule.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.runPre(tag);
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#scale(String[], double, double[])
	 */
	public void scale(final String[] rects, final double factor,
			final double[] center) {
		// Chosen by Java when the second argument is a single double. For example, scale(names,
		// 2.0, center) lands here, while scale(names, new double[]{2.0, 1.0}, offsets) lands in
		// the next overload.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.scale(rects, factor, center);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#scale(String[], double[], double[])
	 */
	public void scale(final String[] rects, final double[] factors,
			final double[] offsets) {
		// Array form of scale; all three arguments are forwarded as the same references, with no
		// length check here.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.scale(rects, factors, offsets);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#scaleUnitValue()
	 */
	public boolean scaleUnitValue() {
		// Getter half of scaleUnitValue; Boolean unboxed on return.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean compute() {
				return internal.scaleUnitValue();
			}
			public Boolean run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#scaleUnitValue(boolean)
	 */
	public GeomSequence scaleUnitValue(final boolean b) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.scaleUnitValue(b);
				// Same identity rule as the other chainable setters.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#selection()
	 */
	public GeomObjectSelectionFeatureList selection() {
		// The whole selection list, converted and cast to GeomObjectSelectionFeatureList.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomObjectSelectionFeatureList>() {
			public GeomObjectSelectionFeatureList compute() {
				return (GeomObjectSelectionFeatureList) ExternalUtil
						.returnObject(internal.selection(), false);
			}
			public GeomObjectSelectionFeatureList run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#selection(String)
	 */
	public GeomObjectSelectionFeature selection(final String tag) {
		// One selection by tag, converted and cast to GeomObjectSelectionFeature.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomObjectSelectionFeature>() {
			public GeomObjectSelectionFeature compute() {
				return (GeomObjectSelectionFeature) ExternalUtil
						.returnObject(internal.selection(tag), false);
			}
			public GeomObjectSelectionFeature run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#setGeom(String)
	 */
	public void setGeom(final String newGeom) {
		// Void setter; the new value is forwarded unchanged.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.setGeom(newGeom);
				return null;
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#stepInto(String)
	 */
	public GeomSequence stepInto(final String tag) {
		// When the internal call returns another sequence, a separate wrapper is produced for it;
		// this wrapper comes back only for the same internal instance.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.stepInto(tag);
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#tagInFile()
	 */
	public String tagInFile() {
		// Getter half of the tagInFile pair.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.tagInFile();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#tagInFile(String)
	 */
	public GeomSequence tagInFile(final String tag) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.tagInFile(tag);
				// Same identity rule: a.tagInFile(t) returns a when the internal object returns
				// itself.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#useConstrDim()
	 */
	public boolean useConstrDim() {
		// Getter half of useConstrDim; Boolean unboxed on return.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean compute() {
				return internal.useConstrDim();
			}
			public Boolean run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#useConstrDim(boolean)
	 */
	public GeomSequence useConstrDim(final boolean b) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
			public GeomSequence compute() {
				com.zentaria.model.dbimodel.GeomSequence db = internal
						.useConstrDim(b);
				// Same identity rule as the other chainable setters.
				if (db == internal) {
					return GeomSequenceImpl.this;
				}
				return (GeomSequence) ExternalUtil.returnObject(db, false);
			}
			public GeomSequence run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#versionInFile()
	 */
	public String versionInFile() {
		// Plain String pass-through.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String compute() {
				return internal.versionInFile();
			}
			public String run() {
				return compute();
			}
		});
	}

	/**
	 * @see com.zentaria.model.GeomSequence#image()
	 */
	public ModelEntityImage image() {
		// Converted through ExternalUtil.returnObject and cast to ModelEntityImage.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<ModelEntityImage>() {
			public ModelEntityImage compute() {
				return (ModelEntityImage) ExternalUtil.returnObject(internal
						.image(), false);
			}
			public ModelEntityImage run() {
				return compute();
			}
		});
	}

	public String makeCADDesktopSequence(final String sequenceLabel) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			// There is no compute helper here: run calls the internal method directly and returns
			// its String unconverted.
			public String run() {
				return internal.makeCADDesktopSequence(sequenceLabel);
			}
		});
	}

	/**
	 * Same check first, then a privileged void call, so callers without MODEL_ACCESS never reach
	 * the internal object.
	 */
	public void prepareParametricSweep() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				// A void call; the action returns null only because PrivilegedAction needs a
				// return value.
				internal.prepareParametricSweep();
				return null;
			}
		});
	}
}

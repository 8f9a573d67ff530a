/*
 * Exposes a model backed by a dbimodel AbstractModel through the public AbstractModel interface by
 * forwarding each call to the wrapped object. Accessors come in pairs: the no-argument form
 * returns the whole container for one kind of child, and the String form looks up one child by
 * tag. Model objects in results pass through ExternalUtil.returnObject with the flag true and are
 * then cast to the public type, while the plain boolean goes straight through. Setters that return
 * the model compare the result with the wrapped object, so a call that returns its own receiver
 * yields this same wrapper.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.AbstractModel;
import com.zentaria.model.CommonFeature;
import com.zentaria.model.CommonList;
import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.Cpl;
import com.zentaria.model.CplList;
import com.zentaria.model.Expr;
import com.zentaria.model.ExprList;
import com.zentaria.model.ExtraDimFeature;
import com.zentaria.model.ExtraDimList;
import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.GeomList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.Material;
import com.zentaria.model.MaterialList;
import com.zentaria.model.MeshList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.Pair;
import com.zentaria.model.PairList;
import com.zentaria.model.PhysicsList;
import com.zentaria.model.ProbeFeature;
import com.zentaria.model.ProbeFeatureList;
import com.zentaria.model.SelectionFeature;
import com.zentaria.model.SelectionList;
import com.zentaria.model.UnitSystem;
import com.zentaria.model.View;
import com.zentaria.model.ViewList;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.physics.MultiphysicsCouplingList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;

public class AbstractModelImplInternal extends ModelEntityImplInternal implements AbstractModel {
	/**
	 * Typed reference to the same object handed to the superclass constructor, so the methods
	 * below can call dbimodel AbstractModel members directly.
	 */
	private com.zentaria.model.dbimodel.AbstractModel internal;

	/**
	 * Passes the wrapped object to the superclass first, then keeps it in the typed field that
	 * every method here reads.
	 */
	protected AbstractModelImplInternal(com.zentaria.model.dbimodel.AbstractModel internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * The cast throws ClassCastException if returnObject yields something other than a public
	 * UnitSystem.
	 */
	public UnitSystem baseSystem() {
		return (UnitSystem) ExternalUtil.returnObject(this.internal.baseSystem(), true);
	}

	public AbstractModel baseSystem(String system) {
		com.zentaria.model.dbimodel.AbstractModel modelEntity = this.internal.baseSystem(system);
		// When the internal setter returns its own receiver, this wrapper is handed back instead
		// of a returnObject result, so a chain such as baseSystem(s).geom() keeps working on the
		// same wrapper instance.
		if (modelEntity == this.internal) {
			return this;
		}
		// Any other returned model is converted and cast the same way as the getters' results.
		return (AbstractModel) ExternalUtil.returnObject(modelEntity, true);
	}

	/**
	 * Lower-case alias for deprecated callers; it calls the wrapped basesystem() rather than
	 * baseSystem(), so any difference between the two lies in the wrapped object.
	 */
	@Deprecated
	public UnitSystem basesystem() {
		return (UnitSystem) ExternalUtil.returnObject(this.internal.basesystem(), true);
	}

	@Deprecated
	public AbstractModel basesystem(String system) {
		com.zentaria.model.dbimodel.AbstractModel modelEntity = this.internal.basesystem(system);
		// Same receiver check as baseSystem(String).
		if (modelEntity == this.internal) {
			return this;
		}
		return (AbstractModel) ExternalUtil.returnObject(modelEntity, true);
	}

	/**
	 * Each no-argument accessor below returns the wrapped model's whole container for one kind of
	 * child, converted through ExternalUtil.returnObject.
	 */
	public CommonList common() {
		return (CommonList) ExternalUtil.returnObject(this.internal.common(), true);
	}

	/**
	 * Each String overload below passes the tag unchanged; the wrapped model decides what happens
	 * for an unknown tag.
	 */
	public CommonFeature common(String tag) {
		return (CommonFeature) ExternalUtil.returnObject(this.internal.common(tag), true);
	}

	public CoordsysList coordSystem() {
		return (CoordsysList) ExternalUtil.returnObject(this.internal.coordSystem(), true);
	}

	public Coordsys coordSystem(String tag) {
		return (Coordsys) ExternalUtil.returnObject(this.internal.coordSystem(tag), true);
	}

	public CplList cpl() {
		return (CplList) ExternalUtil.returnObject(this.internal.cpl(), true);
	}

	public Cpl cpl(String tag) {
		return (Cpl) ExternalUtil.returnObject(this.internal.cpl(tag), true);
	}

	public ExtraDimList extraDim() {
		return (ExtraDimList) ExternalUtil.returnObject(this.internal.extraDim(), true);
	}

	public ExtraDimFeature extraDim(String tag) {
		return (ExtraDimFeature) ExternalUtil.returnObject(this.internal.extraDim(tag), true);
	}

	public FunctionFeatureList func() {
		return (FunctionFeatureList) ExternalUtil.returnObject(this.internal.func(), true);
	}

	public FunctionFeature func(String tag) {
		return (FunctionFeature) ExternalUtil.returnObject(this.internal.func(tag), true);
	}

	public GeomList geom() {
		return (GeomList) ExternalUtil.returnObject(this.internal.geom(), true);
	}

	/**
	 * The tag form yields a GeomSequence rather than a single feature, and mesh(String) likewise
	 * yields a MeshSequence.
	 */
	public GeomSequence geom(String tag) {
		return (GeomSequence) ExternalUtil.returnObject(this.internal.geom(tag), true);
	}

	/**
	 * Returned without conversion because it is a primitive; setGroupByType writes the same flag.
	 */
	public boolean groupByType() {
		return this.internal.groupByType();
	}

	/**
	 * massProp and probe share the ProbeFeatureList and ProbeFeature types but read different
	 * members of the wrapped model.
	 */
	public ProbeFeatureList massProp() {
		return (ProbeFeatureList) ExternalUtil.returnObject(this.internal.massProp(), true);
	}

	public ProbeFeature massProp(String tag) {
		return (ProbeFeature) ExternalUtil.returnObject(this.internal.massProp(tag), true);
	}

	public MaterialList material() {
		return (MaterialList) ExternalUtil.returnObject(this.internal.material(), true);
	}

	public Material material(String tag) {
		return (Material) ExternalUtil.returnObject(this.internal.material(tag), true);
	}

	public MeshList mesh() {
		return (MeshList) ExternalUtil.returnObject(this.internal.mesh(), true);
	}

	public MeshSequence mesh(String tag) {
		return (MeshSequence) ExternalUtil.returnObject(this.internal.mesh(tag), true);
	}

	/**
	 * Couplings use the physics subpackage types rather than the base model package.
	 */
	public MultiphysicsCouplingList multiphysics() {
		return (MultiphysicsCouplingList) ExternalUtil.returnObject(this.internal.multiphysics(), true);
	}

	public MultiphysicsCoupling multiphysics(String tag) {
		return (MultiphysicsCoupling) ExternalUtil.returnObject(this.internal.multiphysics(tag), true);
	}

	public PairList pair() {
		return (PairList) ExternalUtil.returnObject(this.internal.pair(), true);
	}

	public Pair pair(String tag) {
		return (Pair) ExternalUtil.returnObject(this.internal.pair(tag), true);
	}

	public PhysicsList physics() {
		return (PhysicsList) ExternalUtil.returnObject(this.internal.physics(), true);
	}

	public Physics physics(String tag) {
		return (Physics) ExternalUtil.returnObject(this.internal.physics(tag), true);
	}

	public ProbeFeatureList probe() {
		return (ProbeFeatureList) ExternalUtil.returnObject(this.internal.probe(), true);
	}

	public ProbeFeature probe(String tag) {
		return (ProbeFeature) ExternalUtil.returnObject(this.internal.probe(tag), true);
	}

	public SelectionList selection() {
		return (SelectionList) ExternalUtil.returnObject(this.internal.selection(), true);
	}

	public SelectionFeature selection(String tag) {
		return (SelectionFeature) ExternalUtil.returnObject(this.internal.selection(tag), true);
	}

	/**
	 * Writes straight through and returns nothing, so unlike baseSystem(String) there is no
	 * receiver check.
	 */
	public void setGroupByType(boolean groupByType) {
		this.internal.setGroupByType(groupByType);
	}

	/**
	 * Variable containers hold Expr items, so the list comes back as an ExprList.
	 */
	public ExprList variable() {
		return (ExprList) ExternalUtil.returnObject(this.internal.variable(), true);
	}

	public Expr variable(String tag) {
		return (Expr) ExternalUtil.returnObject(this.internal.variable(tag), true);
	}

	public ViewList view() {
		return (ViewList) ExternalUtil.returnObject(this.internal.view(), true);
	}

	public View view(String tag) {
		return (View) ExternalUtil.returnObject(this.internal.view(tag), true);
	}
}

/*
 * Public-API MaterialModel over a db-layer MaterialModel, with every supported call forwarded to
 * the wrapped object. Fluent setters return this when the db call returns the wrapped object;
 * otherwise they convert the result with ExternalUtil.returnObject. The ParameterEntity setters
 * follow the same rule with a ParameterContainer result. Reads return db arrays and strings
 * unchanged. Property queries map onto the parameter methods, selection comes from the nearest
 * owner that is a SelectionEntity, and the type, mixing-rule and allowed-value members always
 * throw FlException.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.Information;
import com.zentaria.model.InformationList;
import com.zentaria.model.MaterialModel;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.LocalSelection;
import com.zentaria.util.exceptions.FlException;

public class MaterialModelImplInternal extends ModelEntityImplInternal implements MaterialModel {
	/**
	 * The db model given to the constructor; it is also handed to the superclass, and every method
	 * here works on this reference.
	 */
	private com.zentaria.model.dbimodel.MaterialModel internal;
	protected MaterialModelImplInternal(com.zentaria.model.dbimodel.MaterialModel internal) {
		super(internal);
		this.internal = internal;
	}

	public MaterialModel addInput(String arg) {
		// The identity check keeps a chain such as addInput(a).addInput(b) on this wrapper when
		// the db model returns itself; a different db object is wrapped instead.
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.addInput(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	@Deprecated
	public MaterialModel addinput(String arg) {
		// This forwards to the db addinput, not to addInput, and applies the same self-return
		// check.
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.addinput(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	/**
	 * Returns the description that the db model holds under tag.
	 */
	public String descr(String tag) {
		return this.internal.descr(tag);
	}

	public MaterialModel descr(String tag, String desc) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.descr(tag, desc);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	public FunctionFeatureList func() {
		return (FunctionFeatureList)ExternalUtil.returnObject(this.internal.func(), true);
	}

	public FunctionFeature func(String tag) {
		return (FunctionFeature)ExternalUtil.returnObject(this.internal.func(tag), true);
	}

	/**
	 * Returns the db getString result for pgname unchanged.
	 */
	public String getString(String pgname) {
		return this.internal.getString(pgname);
	}

	public String[] getStringArray(String pgname) {
		return this.internal.getStringArray(pgname);
	}

	public String getValueType(String pgname) {
		return this.internal.getValueType(pgname);
	}

	/**
	 * hasProperty below uses this unchanged, so both methods give the same answer for any name.
	 */
	public boolean hasParam(String pgname) {
		return this.internal.hasParam(pgname);
	}

	@Deprecated
	public String identifier() {
		return this.internal.identifier();
	}

	@Deprecated
	public MaterialModel identifier(String identifierStr) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.identifier(identifierStr);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	public InformationList info() {
		return (InformationList)ExternalUtil.returnObject(this.internal.info(), true);
	}

	public Information info(String tag) {
		return (Information)ExternalUtil.returnObject(this.internal.info(tag), true);
	}

	public String[] input() {
		return this.internal.input();
	}

	public MaterialModel removeInput(String arg) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.removeInput(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	public MaterialModel removeOutput(String arg) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.removeOutput(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	public MaterialModel removeParam(String arg) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.removeParam(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	@Deprecated
	public MaterialModel removeinput(String arg) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.removeinput(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	/**
	 * These six set overloads convert every result through ExternalUtil.returnObject without
	 * comparing it with the wrapped model, so whether this same instance comes back depends on
	 * that utility.
	 */
	public MaterialModel set(String propertyName, String propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, propertyValue), true);
	}

	public MaterialModel set(String propertyName, String[] propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, propertyValue), true);
	}

	public MaterialModel set(String propertyName, double propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, propertyValue), true);
	}

	public MaterialModel set(String propertyName, double[] propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, propertyValue), true);
	}

	/**
	 * This wrapper does not check pos; it goes straight to the db model together with the value.
	 */
	public MaterialModel set(String propertyName, int pos, String propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, pos, propertyValue), true);
	}

	public MaterialModel set(String propertyName, int pos, double propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, pos, propertyValue), true);
	}

	/**
	 * Returns the dimensions the db model reports for pField; this wrapper does not copy the
	 * array.
	 */
	public int[] size(String pField) {
		return this.internal.size(pField);
	}

	/**
	 * Sets the dimensions of pField in the db model and applies the usual self-return check to the
	 * result.
	 */
	public MaterialModel size(String pField, int[] size) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.size(pField, size);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	/**
	 * Without a type this returns the whole converted list; with a featureType it returns one
	 * converted entry.
	 */
	public FeatureInfoList featureInfo() {
		return (FeatureInfoList)ExternalUtil.returnObject(this.internal.featureInfo(), true);
	}

	public FeatureInfo featureInfo(String featureType) {
		return (FeatureInfo)ExternalUtil.returnObject(this.internal.featureInfo(featureType), true);
	}

	public String[] commands() {
		return this.internal.commands();
	}

	public String[] param() {
		return this.internal.param();
	}

	@Deprecated
	public String[] params() {
		return this.internal.params();
	}

	/**
	 * Runs cmd in the db model; any effect or failure comes from there, and nothing is returned.
	 */
	public void runCommand(String cmd) {
		this.internal.runCommand(cmd);
	}

  public String getPropertyInfo(String property) {
    return this.internal.getPropertyInfo(property);
  }

  public MaterialModel setPropertyInfo(String property, String value) {
    // The db result is typed Object here. Comparing it with the wrapped model decides between
    // returning this and converting it, and the MaterialModel cast then requires the converted
    // object to be a material model.
    Object result = this.internal.setPropertyInfo(property, value);
    if (result == this.internal) {
      return this;
    }
    return (MaterialModel) ExternalUtil.returnObject(result, true);
  }

	public ParameterEntity set(String property, boolean value) {
		// Every ParameterEntity setter follows one pattern: the db model answers with a
		// ParameterContainer, this wrapper is returned if that is the wrapped model itself, and
		// otherwise the container is converted and cast to ParameterEntity.
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	/**
	 * index and elementIndex address one cell: set(p, 1, 2, "x") sends index 1 and element 2 of
	 * property p, with value x, to the db model unchanged.
	 */
	public ParameterEntity set(String property, int index, int elementIndex, String value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, index, elementIndex, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int elementIndex, String[] value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, elementIndex, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int elementIndex, double[] value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, elementIndex, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	/**
	 * setIndex takes the value before the index, the reverse of the set overloads, and passes the
	 * arguments to the db setIndex in that same order.
	 */
	public ParameterEntity setIndex(String property, String value, int elementIndex) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, boolean value, int elementIndex) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, int value, int elementIndex) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, String[] value, int row) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, row);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int index, int elementIndex, double value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, index, elementIndex, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	/**
	 * Here elementIndex comes before index, the reverse of set(property, index, elementIndex,
	 * value); both go to the db setIndex in the order received.
	 */
	public ParameterEntity setIndex(String property, double value, int elementIndex, int index) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex, index);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, String value, int elementIndex, int index) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex, index);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, int value, int elementIndex, int index) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex, index);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, double[] value, int elementIndex) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, double value, int elementIndex) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, elementIndex);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int[] value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int index, int value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, index, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity setIndex(String property, int[] value, int row) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.setIndex(property, value, row);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int index, int elementIndex, int value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, index, elementIndex, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int elementIndex, int[] value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, elementIndex, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, double[][] value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, int[][] value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	public ParameterEntity set(String property, String[][] value) {
		com.zentaria.model.dbimodel.ParameterContainer x = internal.set(property, value);
		return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
	}

	/**
	 * The typed getters return db results directly; this wrapper does not copy arrays or matrices.
	 */
	public boolean getBoolean(String property) {
		return internal.getBoolean(property);
	}

	public double[] getDoubleArray(String property) {
		return internal.getDoubleArray(property);
	}

	public double[][] getDoubleMatrix(String property) {
		return internal.getDoubleMatrix(property);
	}

	public String[][] getDblStringArray(String property) {
		return internal.getDblStringArray(property);
	}

	public String[][] getStringMatrix(String property) {
		return internal.getStringMatrix(property);
	}

	/**
	 * A scalar property reads as the single element of its array form.
	 */
	public double getDouble(String property) {
		// Reads element 0 of getDoubleArray: {2.5, 3.0} reads as 2.5, and an empty array makes
		// this throw ArrayIndexOutOfBoundsException.
		return getDoubleArray(property)[0];
	}

	/**
	 * Properties of a material model are its parameters, as for every parameter entity of the
	 * db layer.
	 */
	public boolean hasProperty(String property) {
		return internal.hasParam(property);
	}

	/**
	 * The names come from the db params(), not from param().
	 */
	public String[] properties() {
		return internal.params();
	}

	public String getType() {
		// Always throws FlException, so a material model never reports a type.
		throw new FlException("X_is_not_available#MaterialModel.getType");
	}

	/**
	 * The mixing-rule getter and setter and getAllowedPropertyValues also throw FlException
	 * unconditionally, whatever the arguments.
	 */
	public String getMixingRule(String property) {
		throw new FlException("X_is_not_available#MaterialModel.getMixingRule");
	}

	public MaterialModel setMixingRule(String property, String mixingRule) {
		throw new FlException("X_is_not_available#MaterialModel.setMixingRule");
	}

	public String[] getAllowedPropertyValues(String property) {
		throw new FlException("X_is_not_available#MaterialModel.getAllowedPropertyValues");
	}

	/**
	 * A material model has no selection of its own; it applies on the selection of the nearest
	 * owner that has one.
	 */
	public LocalSelection selection() {
		// The search starts at the direct container, not at the model itself.
		com.zentaria.model.dbimodel.PrimitiveModelEntity owner = internal.getContainer();
		// Climbs one container at a time; for example, if the direct container is not a
		// SelectionEntity but its own container is, the loop stops after one step.
		while (owner != null && !(owner instanceof com.zentaria.model.dbimodel.SelectionEntity))
			owner = owner.getContainer();
		// Reaching the top of the chain without finding a SelectionEntity yields null; otherwise
		// the owner's db selection is converted and cast to LocalSelection.
		return (owner == null) ? null
				: (LocalSelection) ExternalUtil.returnObject(((com.zentaria.model.dbimodel.SelectionEntity) owner).selection(), true);
	}

	/**
	 * A material model holds no selection properties.
	 */
	public LocalSelection selection(String id) {
		// Returns null for every id, including a null id.
		return null;
	}

	/**
	 * Returns a new empty array on each call and never null, so callers can loop over the result
	 * without a check.
	 */
	public String[] getExtraSelectionNames() {
		return new String[0];
	}
}

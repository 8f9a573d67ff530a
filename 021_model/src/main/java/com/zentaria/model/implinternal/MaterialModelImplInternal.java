package com.zentaria.model.implinternal;

import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.Information;
import com.zentaria.model.InformationList;
import com.zentaria.model.MaterialModel;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Public-API wrapper for a dbimodel material model; chainable mutators return this wrapper
 * whenever the internal call returns itself.
 */
public class MaterialModelImplInternal extends ModelEntityImplInternal implements MaterialModel {
	private com.zentaria.model.dbimodel.MaterialModel internal;
	protected MaterialModelImplInternal(com.zentaria.model.dbimodel.MaterialModel internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Identity check keeps fluent chains such as addInput(a).addInput(b) on the same wrapper.
	 */
	public MaterialModel addInput(String arg) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.addInput(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

	/**
	 * Deprecated lowercase variants forward to their own internal methods, not to the camel-case
	 * ones, so both must exist internally.
	 */
	@Deprecated
	public MaterialModel addinput(String arg) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.addinput(arg);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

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
	 * Plain string getters pass values straight through; only model objects need wrapping.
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
	 * Unlike the other setters, the set overloads always go through returnObject, even when the
	 * internal call returns itself.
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
	 * pos selects one element of an array-valued property; its range is checked only by the
	 * internal model.
	 */
	public MaterialModel set(String propertyName, int pos, String propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, pos, propertyValue), true);
	}

	public MaterialModel set(String propertyName, int pos, double propertyValue) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.set(propertyName, pos, propertyValue), true);
	}

	public int[] size(String pField) {
		return this.internal.size(pField);
	}

	/**
	 * Sets the dimensions of the named field; size is passed as given.
	 */
	public MaterialModel size(String pField, int[] size) {
		com.zentaria.model.dbimodel.MaterialModel tmp = this.internal.size(pField, size);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialModel)ExternalUtil.returnObject(tmp, true);
	}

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

	/**
	 * Deprecated params forwards separately from param so both internal entry points stay
	 * reachable.
	 */
	@Deprecated
	public String[] params() {
		return this.internal.params();
	}

	/**
	 * The command string goes to the internal model unchanged and nothing is returned.
	 */
	public void runCommand(String cmd) {
		this.internal.runCommand(cmd);
	}

  public String getPropertyInfo(String property) {
    return this.internal.getPropertyInfo(property);
  }

  public MaterialModel setPropertyInfo(String property, String value) {
    Object result = this.internal.setPropertyInfo(property, value);
    if (result == this.internal) {
      return this;
    }
    return (MaterialModel) ExternalUtil.returnObject(result, true);
  }
}

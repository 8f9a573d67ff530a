/*
 * Public-API Material that forwards every call to the db-layer Material given to the constructor.
 * Plain values such as the material type and identifier come straight back. Entity results such as
 * feature lists, info, property groups, selection and image are converted by
 * ExternalUtil.returnObject and cast to the public interface. Setters that return a Material
 * compare the db result with the wrapped object, so a db call that returns itself yields this
 * wrapper.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Information;
import com.zentaria.model.InformationList;
import com.zentaria.model.Material;
import com.zentaria.model.MaterialList;
import com.zentaria.model.MaterialModel;
import com.zentaria.model.MaterialModelList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class MaterialImplInternal extends PropFeatureImplInternal implements Material, UnavailableApiMembers.MaterialUnavailable {
	private com.zentaria.model.dbimodel.Material internal;
	protected MaterialImplInternal(com.zentaria.model.dbimodel.Material internal) {
		super(internal);
		this.internal = internal;
	}

	public MaterialList feature() {
		return (MaterialList)ExternalUtil.returnObject(this.internal.feature(), true);
	}

	public Material feature(String name) {
		// A feature lookup that resolves to the material itself returns this wrapper; any other
		// feature gets a wrapper of its own.
		com.zentaria.model.dbimodel.Material tmp = this.internal.feature(name);
		if (tmp == this.internal)
			return this;
		else
			return (Material)ExternalUtil.returnObject(tmp, true);
	}

	@Deprecated
	public String identifier() {
		return this.internal.identifier();
	}

	@Deprecated
	public Material identifier(String name) {
		com.zentaria.model.dbimodel.Material tmp = this.internal.identifier(name);
		if (tmp == this.internal)
			return this;
		else
			return (Material)ExternalUtil.returnObject(tmp, true);
	}

	public InformationList info() {
		return (InformationList)ExternalUtil.returnObject(this.internal.info(), true);
	}

	public Information info(String tag) {
		return (Information)ExternalUtil.returnObject(this.internal.info(tag), true);
	}

	/**
	 * This deprecated pair and the lowercase materialmodel pair below return the same public types
	 * as propertyGroup, but each calls its own db method.
	 */
	@Deprecated
	public MaterialModelList materialModel() {
		return (MaterialModelList)ExternalUtil.returnObject(this.internal.materialModel(), true);
	}

	@Deprecated
	public MaterialModel materialModel(String name) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.materialModel(name), true);
	}

	public String materialType() {
		return this.internal.materialType();
	}

	public Material materialType(String type) {
		// This uses the same self-return check as feature(name), so
		// materialType(a).materialType(b) stays on this wrapper.
		com.zentaria.model.dbimodel.Material tmp = this.internal.materialType(type);
		if (tmp == this.internal)
			return this;
		else
			return (Material)ExternalUtil.returnObject(tmp, true);
	}

	@Deprecated
	public MaterialModelList materialmodel() {
		return (MaterialModelList)ExternalUtil.returnObject(this.internal.materialmodel(), true);
	}

	@Deprecated
	public MaterialModel materialmodel(String name) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.materialmodel(name), true);
	}

	public MaterialModelList propertyGroup() {
		return (MaterialModelList)ExternalUtil.returnObject(this.internal.propertyGroup(), true);
	}

	public MaterialModel propertyGroup(String name) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.propertyGroup(name), true);
	}

	@Override
	public XDLocalSelection selection() {
		// Narrows the inherited selection to XDLocalSelection; if the converted db selection is of
		// another type, the cast throws ClassCastException.
		return (XDLocalSelection)ExternalUtil.returnObject(this.internal.selection(), true);
	}
	
	public ModelEntityImage image() {
		return (ModelEntityImage)ExternalUtil.returnObject(this.internal.image(), true);
	}

}

/*
 * Public MaterialList backed by a db MaterialList. The create overloads take from a tag alone up
 * to a tag, material type and geometry, and pass the db-created material to
 * ExternalUtil.returnObject. The getters and insert return db values unchanged. The three set
 * overloads keep this wrapper when the db list returns itself.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Material;
import com.zentaria.model.MaterialList;
import com.zentaria.model.util.ExternalUtil;

public class MaterialListImplInternal extends PropFeatureListImplInternal<Material, com.zentaria.model.dbimodel.Material> implements MaterialList {
	private com.zentaria.model.dbimodel.MaterialList internal;
	protected MaterialListImplInternal(com.zentaria.model.dbimodel.MaterialList internal) {
		super(internal);
		this.internal = internal;
	}

	public Material create(String tag) {
		return (Material)ExternalUtil.returnObject(this.internal.create(tag), true);
	}

	@Override
	public Material create(String tag, String materialType) {
		return (Material)ExternalUtil.returnObject(this.internal.create(tag, materialType), true);
	}

	public Material create(String tag, String materialType, String geom) {
		return (Material)ExternalUtil.returnObject(this.internal.create(tag, materialType, geom), true);
	}

	public String getString(String prop) {
		return this.internal.getString(prop);
	}

	public String[] getStringArray(String prop) {
		return this.internal.getStringArray(prop);
	}

	public String[][] getStringMatrix(String prop) {
		return this.internal.getStringMatrix(prop);
	}

	/**
	 * The db insert result comes back as is; libpath may hold no elements, since it is a varargs
	 * parameter.
	 */
	public String[][] insert(String prop, String[] tags, String... libpath) {
		return this.internal.insert(prop, tags, libpath);
	}

	public MaterialList set(String prop, String value) {
		// If the db list returns itself, chained set calls stay on this wrapper; a different list
		// is wrapped instead.
		com.zentaria.model.dbimodel.MaterialList tmp = this.internal.set(prop, value);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialList)ExternalUtil.returnObject(tmp, true);
	}

	public MaterialList set(String prop, String[] value) {
		com.zentaria.model.dbimodel.MaterialList tmp = this.internal.set(prop, value);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialList)ExternalUtil.returnObject(tmp, true);
	}

	public MaterialList set(String prop, String[][] value) {
		com.zentaria.model.dbimodel.MaterialList tmp = this.internal.set(prop, value);
		if (tmp == this.internal)
			return this;
		else
			return (MaterialList)ExternalUtil.returnObject(tmp, true);
	}

	/**
	 * The db list does all of the reordering, and nothing is returned.
	 */
	public void move(String tag, int index) {
		this.internal.move(tag, index);
	}

}

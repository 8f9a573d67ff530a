/*
 * Tag filter entity whose values are a string array stored in node data under values. Matching and
 * changes to the array go through the method object, and the mutators return this so calls can be
 * chained.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntityTag;
import com.zentaria.model.method.ModelEntityTagMethod;

public class ModelEntityTagDb extends PrimitiveModelEntityDb implements ModelEntityTag {

	protected ModelEntityTagDb(Node node) {
		super(node);
	}
	
	@Override
	public ModelEntityTagMethod method() {
		return (ModelEntityTagMethod)this.resolveMethod();
	}

	@Override
	public void initialize() {
	}

	@Override
	public String[] getValues() {
		return (String[]) this.node.dGet("values");
	}

	@Override
	public void setValues(String[] values) {
        this.node.dSet("values", values);
	}
	
	@Override
	public boolean match(ModelEntityTag tag) {
		return this.method().match(tag);
	}

	@Override
	public ModelEntityTag all() {
		// Passes null to set, so what all means depends on how the method object handles a null
		// array.
		this.set(null);
		return this;
	}

	@Override
	public ModelEntityTag set(String[] tags) {
		this.method().set(tags);
		return this;
	}

	@Override
	public ModelEntityTag add(String tag) {
		this.method().add(tag);
		return this;
	}

	@Override
	public String[] get() {
		// Same result as getValues.
		return this.getValues(); 
	}

	@Override
	public ModelEntityTag remove(String tag) {
		this.method().remove(tag);
		return this;
	}

}

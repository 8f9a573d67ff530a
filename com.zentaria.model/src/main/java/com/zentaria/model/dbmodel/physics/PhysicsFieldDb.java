/*
 * Represents a physics field whose values live in its node under the keys applfieldID, components,
 * fieldname, field and hideInWizard, read and written with dGet and dSet. The component and
 * fieldname setters go through the method object, and the Gen setters write the stored value
 * directly. The fluent component, field and fieldname calls wrap that work in a history log handle
 * and return this field. The resolved IApplField is stored under field and, while absent, is
 * looked up from the application by applfieldID.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsFieldList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.method.PhysicsFieldMethod;

public class PhysicsFieldDb extends ModelEntityDb implements PhysicsField
{
	public PhysicsFieldDb(Node n)
	{
		super(n);
	}
	
	@Override
	public PhysicsFieldMethod method()
	{
		return (PhysicsFieldMethod) resolveMethod();
	}
	
	@Override
	protected String doGetDefaultName() {
		// Reads the stored field without triggering a lookup, so the default name is null until a
		// field has been resolved or set.
		return getFieldGen()!=null?getField().getFieldDescr():null;
	}
	@Override
	public String getApplfieldID()
	{
		return (String) node.dGet("applfieldID");
	}
	public void setApplfieldID(String value)
	{
		node.dSet("applfieldID", value);
	}
	
	@Override
	public String[] getComponents()
	{
		return (String[]) node.dGet("components");
	}
	@Override
	public void setComponents(String[] components)
	{
		method().setComponents(components);
	}
	/**
	 * Used by Method for setter generation.
	 */
	@Override
	public void setComponentsGen(String[] components)
	{
		node.dSet("components", components);
	}
	
	@Override
	public PhysicsField component(String[] components)
	{
		// The array is cast to Object so it reaches the log as one argument rather than being
		// spread as separate arguments.
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, (Object) components))
		{
			setComponents(components);
			return mHandle.completeLog(this);
		}
	}
	@Override
	public PhysicsField component(int numComps, String compName)
	{
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, numComps, compName))
		{
			method().component(numComps, compName);
			return mHandle.completeLog(this);
		}
	}
	
	@Override
	public String[] component()
	{
		return method().component();
	}

	@Override
	public IApplField getField()
	{
		//If we tried and failed, recheck each time.
		if(getFieldGen()==null) {
			// A failed lookup stores null, so each later call retries until the application
			// returns a field for the stored ID.
			node.dSet("field", getApplmode().getApp().getApplField(getApplfieldID()));
		}
		return getFieldGen();
	}
	
	/**
	 * This gets the actual value from the database, used for getter generation.
	 */
	public IApplField getFieldGen()
	{
		return (IApplField) node.dGet("field");
	}
	@Override
	public void setField(IApplField field)
	{
		// The field must be non-null; its ID is stored first, then the object is cached, then
		// default names are recomputed from it.
		setApplfieldID(field.getApplFieldID());
		node.dSet("field", field);
		method().setDefaultNames();
	}
	
	@Override
	public Physics getApplmode()
	{
		// The container must be a PhysicsFieldList; the application mode comes from that list's
		// getAppl.
		return ((PhysicsFieldList)getContainer()).getAppl();
	}
	
	@Override
	public String getFieldname()
	{
		return (String) node.dGet("fieldname");
	}
	@Override
	public void setFieldname(String fieldname)
	{
		method().setFieldname(fieldname);
	}
	/**
	 * Used by Method for setter generation.
	 */
	@Override
	public void setFieldnameGen(String fieldname)
	{
		node.dSet("fieldname", fieldname);
	}
	
	
	@Override
	public PhysicsField field(String fieldname)
	{
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, fieldname))
		{
			setFieldname(fieldname);
			return mHandle.completeLog(this);
		}
	}
	
	@Override
	@Deprecated
	public PhysicsField fieldname(String[] components)
	{
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, (Object) components))
		{
			method().fieldname(components);
			return mHandle.completeLog(this);
		}
	}
	@Override
	@Deprecated
	public PhysicsField fieldname(int numComps, String compName)
	{
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, numComps, compName))
		{
			method().fieldname(numComps, compName);
			return mHandle.completeLog(this);
		}
	}
	
	@Override
	@Deprecated
	public String[] fieldname()
	{
		// Returns the same value as component().
		return method().component();
	}

	@Override
	protected String docMarkerText() { return "PhysicsField"; }

	@Override
	public void createReset(PhysicsField templateNode, boolean wild)
	{
		method().createReset(templateNode, wild); 
	}

	@Override
	public boolean isHideInWizard()
	{
		return (Boolean)node.dGet("hideInWizard");
	}

	@Override
	public void setHideInWizard(boolean hideInWizard)
	{
		node.dSet("hideInWizard", hideInWizard);
	}

	@Override
	public String field() {
		return method().field();
	}
}

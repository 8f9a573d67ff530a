/*
 * Forwards group queries and fluent setters to a dbimodel Group. A setter returns this wrapper
 * when the dbimodel call returns its own receiver, and otherwise returns the result converted
 * through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Group;
import com.zentaria.model.util.ExternalUtil;

public class GroupImplInternal extends ModelEntityImplInternal implements Group
{
	private com.zentaria.model.dbimodel.Group internal;
	
	protected GroupImplInternal(com.zentaria.model.dbimodel.Group impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	@Deprecated
	public String identifier()
	{
		return this.internal.identifier();
	}
	
	@Deprecated
	public Group identifier(String identifier)
	{
		com.zentaria.model.dbimodel.Group tmpret=this.internal.identifier(identifier);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (Group)ExternalUtil.returnObject(tmpret, true);
	}
	
	public String paramName()
	{
		return this.internal.paramName();
	}
	
	public Group paramName(String name)
	{
		// Same reference check as identifier, so a chain of paramName and identifier calls stays
		// on this wrapper whenever the dbimodel setters return themselves.
		com.zentaria.model.dbimodel.Group tmpret=this.internal.paramName(name);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (Group)ExternalUtil.returnObject(tmpret, true);
	}
	
	/**
	 * Read-only here: no type setter is declared in this class.
	 */
	public String type()
	{
		return this.internal.type();
	}
}

/*
 * Forwards title and body reads and fluent setters to a dbimodel Information. Each setter returns
 * this wrapper when the dbimodel call returns itself, and otherwise returns the converted result.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Information;
import com.zentaria.model.util.ExternalUtil;

public class InformationImplInternal extends ModelEntityImplInternal implements Information
{
	private com.zentaria.model.dbimodel.Information internal;
	
	protected InformationImplInternal(com.zentaria.model.dbimodel.Information impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	public String body()
	{
		return this.internal.body();
	}
	
	public Information body(String body)
	{
		// The == comparison keeps body(b).title(t) chains on this same wrapper when both setters
		// return their receiver.
		com.zentaria.model.dbimodel.Information tmpret=this.internal.body(body);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (Information)ExternalUtil.returnObject(tmpret, true);
	}
	
	public String title()
	{
		return this.internal.title();
	}
	
	public Information title(String title)
	{
		com.zentaria.model.dbimodel.Information tmpret=this.internal.title(title);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (Information)ExternalUtil.returnObject(tmpret, true);
	}
}

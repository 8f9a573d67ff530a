/*
 * Adapts a dbimodel GroupList. create passes tag and type on and converts the new Group with
 * ExternalUtil.returnObject, while move forwards tag and position unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Group;
import com.zentaria.model.GroupList;
import com.zentaria.model.util.ExternalUtil;

public class GroupListImplInternal extends ModelEntityListImplInternal<com.zentaria.model.Group,com.zentaria.model.dbimodel.Group> implements GroupList
{
	private com.zentaria.model.dbimodel.GroupList internal;
	
	protected GroupListImplInternal(com.zentaria.model.dbimodel.GroupList impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	@SuppressWarnings("static-access")
	public Group create(String tag, String type)
	{
		// The cast throws ClassCastException if the converted object is not a Group.
		return (Group)ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}
	
	public void move(String tag, int position)
	{
		this.internal.move(tag, position);
	}
}

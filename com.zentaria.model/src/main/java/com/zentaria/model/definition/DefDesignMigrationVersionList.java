/*
 * Adds an autoMigrate flag, true by default, after the attributes inherited from
 * DefDesignEntityList.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefDesignMigrationVersionList extends DefDesignEntityList {
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
	{
		NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("autoMigrate", Primitives.BOOLEAN, true, "Automatic migrate");
		return list;
	}
}

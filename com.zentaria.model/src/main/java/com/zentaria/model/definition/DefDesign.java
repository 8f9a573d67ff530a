/*
 * Adds design-level entries to the inherited model attributes: a resource tag and type, read-only
 * and version flags, and a list of external resource links.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.util.classes.CsUniqueList;

public class DefDesign extends DefModel
{
	@Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix) 
	{
		NodeDefault.AttributeList attributes = super.buildAttributes(parent, name, propertyprefix);
        attributes.add("resourceTag", Primitives.STRING, "", "Resource_tag");        
        // resourceType starts as unique, while resourceTag starts as the empty string, and both
        // flags start false.
        attributes.add("resourceType", Primitives.STRING, "unique", "Resource_type");
        attributes.add("readOnly", Primitives.BOOLEAN, false, "Read_only");
        attributes.add("isVersion", Primitives.BOOLEAN, false, "Is version");
        // A new CsUniqueList is created on each call, so separately built attribute lists do not
        // share one default.
        attributes.addList("externalResourceLinks", Primitives.STRING, new CsUniqueList(), "External resource links");
		return attributes;
	}
}

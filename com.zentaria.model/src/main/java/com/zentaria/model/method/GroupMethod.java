/*
 * Extends the inherited attribute comparison for groups: if the other entity has the same
 * interface, the two parameter names are also compared under the attribute key "identifier", and
 * that key's display alias is added to this side's diff.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Group;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.util.PhysicsCompareUtil;

import java.util.Collections;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class GroupMethod extends ModelEntityMethod
{
	/**
	 * Maps the diff attribute "identifier" to the display name "Parameter_name".
	 */
	private static final Map<String, String> PARAM_NAME_ALIASES = Collections.singletonMap("identifier", "Parameter_name");
	
	public GroupMethod(PrimitiveModelEntity me)
	{
		super(me);
	}
	
	@Override
	public Group getMe() { return (Group) super.getMe(); }
	
	@Override
	protected boolean compareAttributes2(ModelEntity other, AttributesImpl thisDiff, AttributesImpl otherDiff, AttributesImpl parent)
	{
		boolean bDepends = super.compareAttributes2(other, thisDiff, otherDiff, parent);
		Group thisGroup = getMe();
		// An entity with a different interface is not cast to Group, and only the inherited result
		// is returned.
		if (hasDifferentInterface(other))
			return bDepends;
		Group otherGroup = (Group)other;
		bDepends |= compareStringAttribute("identifier", thisGroup.paramName(), otherGroup.paramName(), thisDiff, otherDiff, parent);
		PhysicsCompareUtil.addOrAppendStringMap(thisDiff, PARAM_NAME_ALIASES);
		return bDepends;
	}
}

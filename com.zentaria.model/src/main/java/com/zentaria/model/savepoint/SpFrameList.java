/*
 * Serializes frames as frame XML elements and reads them back in two passes: readXML creates each
 * SpFrame, and readXMLExtra later finds each one by its tag to resolve references.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpFrameList extends SpModelEntityList<IFrame> implements IModelEntityList<IFrame>
{
	/* IO */
	@Override
	public void toXML(CsXMLWriter out, SavePointSaveCache cache)
	{
		for (IFrame frame : this)
		{
			((SpFrame)frame).toXML(out, cache);
		}
	}

	@Override
	protected void readXML(AttributeMap attrs)
	{
		AttributeMap[] frame_attrs = attrs.getChildren("frame");
		for (AttributeMap fr_attrs : frame_attrs)
		{
			spCreate(new SpFrame(fr_attrs));
		}
	}

	@Override
	protected void readXMLExtra(AttributeMap attrs)
	{
		AttributeMap[] frame_attrs = attrs.getChildren("frame");
		for (AttributeMap fr_attrs : frame_attrs)
		{
			// This needs readXML to have run on the same attributes, so that each tag here is
			// already in the list.
			SpFrame frame = (SpFrame)spGet(fr_attrs.getAttribute("tag"));
			frame.readXMLExtra(fr_attrs);
		}
	}
}

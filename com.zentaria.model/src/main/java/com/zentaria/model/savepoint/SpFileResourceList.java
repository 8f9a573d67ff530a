/*
 * Writes and reads a list of file resources as fileresource XML elements, one per entry, leaving
 * each element's attributes to SpFileResource.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpFileResourceList extends SpModelEntityList<IFileResource> implements IModelEntityList<IFileResource>
{
	/* IO */
	@Override
	public void toXML(CsXMLWriter out, SavePointSaveCache cache)
	{
		for (IFileResource res : this)
		{
			((SpFileResource)res).toXML(out, cache);
		}
	}

	@Override
	protected void readXML(AttributeMap attrs)
	{
		// Each fileresource child becomes a new SpFileResource, added in document order.
		AttributeMap[] fileresource_attrs = attrs.getChildren("fileresource");
		for (AttributeMap res_attrs : fileresource_attrs)
		{
			spCreate(new SpFileResource(res_attrs));
		}
	}
}

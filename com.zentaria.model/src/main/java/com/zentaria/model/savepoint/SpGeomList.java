/*
 * Holds geometry sequences for a save point, writing each as XML and reading them back in two
 * passes like the frame list. create copies a named geometry from the current database model into
 * this list, together with the frames that belong to it. It then initializes the copy and
 * registers its geometry binary under the save point model's tag.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.interfaces.IGeomList;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpGeomList extends SpModelEntityList<IGeomSequence> implements IGeomList<IGeomSequence>
{
	/* IO */
	@Override
	public void toXML(CsXMLWriter out, SavePointSaveCache cache)
	{
		for (IGeomSequence seq : this)
		{
			((SpGeomSequence)seq).toXML(out, cache);
		}
	}

	@Override
	protected void readXML(AttributeMap attrs)
	{
		AttributeMap[] geom_attrs = attrs.getChildren("geom");
		for (AttributeMap g_attrs : geom_attrs)
		{
			spCreate(new SpGeomSequence(g_attrs));
		}
	}

	@Override
	protected void readXMLExtra(AttributeMap attrs)
	{
		AttributeMap[] geom_attrs = attrs.getChildren("geom");
		for (AttributeMap g_attrs : geom_attrs)
		{
			SpGeomSequence seq = (SpGeomSequence)spGet(g_attrs.getAttribute("tag"));
			seq.readXMLExtra(g_attrs);
		}
	}

	/* API */
	@Override
	public IGeomSequence create(String tag, int fidelity)
	{
		IModel spModel = getModel();
		Model dbModel = spModel.getCurrentModel();
		// The geometry copy is added to this list before its frames are created.
		GeomSequence dbGeom = dbModel.geom(tag);

		SpGeomSequence spGeom = new SpGeomSequence(dbGeom);
		spCreate(spGeom);

		// Frames are matched to the geometry by identity, so only this geometry's frames join the
		// save point frame list.
		for (Frame frame : dbModel.frame())
		{
			if (frame.getGeom() == dbGeom)
			{
				((SpFrameList)spModel.frame()).spCreate(new SpFrame(frame, (SpModel)spModel));
			}
		}

		spGeom.init(dbGeom);
		((ModelDb)dbModel).registerSavePointBinary(getModel().getTag(), dbGeom.getGeom(), dbGeom.tag());
		return spGeom;
	}
}

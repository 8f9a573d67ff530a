/*
 * Keeps a save point copy of a frame: its coordinate names, identifier, variable name suffix,
 * owning geometry sequence and an equivalence tag. It is built either from a live Frame, which
 * resolves the geometry through the converter, or from XML in two passes. In the XML case readXML
 * reads the plain attributes, and readXMLExtra later resolves the geom tag once the geometry
 * sequences exist. The frame-type queries compare this frame with the frames its geometry sequence
 * reports.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.SpReadWrite;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.List;

public class SpFrame extends SpModelEntity implements IFrame
{
	private String[] coords;
	private String identifier;
	private String varNameSuffix;

	private IGeomSequence geomSequence;
	private String equivalenceTag;

	public SpFrame(Frame frame, SpModel converter)
	{
		super(frame.tag(), frame.isActive());

		this.coords = frame.coord();
		this.identifier = frame.identifier();
		this.varNameSuffix = frame.varNameSuffix();

		this.geomSequence = converter.geom(frame.getGeom().tag());

		// Walks frame types in declaration order and keeps the first one whose frame on the same
		// geometry this frame is not split from. If it is split from all of them, equivalenceTag
		// stays null.
		for (FrameType type : FrameType.values())
		{
			if (!frame.isSplitFromFrame(frame.getGeom().getFrame(type.name())))
			{
				this.equivalenceTag = type.name();
				break;
			}
		}
	}

	public SpFrame(AttributeMap attrs)
	{
		readXML(attrs);
	}

	/* IO */
	@Override
	public void toXML(CsXMLWriter out, SavePointSaveCache cache)
	{
		List<String> attrs = new ArrayList<>();
		addXMLAttributes(attrs);
		out.writeElement("frame", attrs.toArray(new String[0]));
	}

	@Override
	public void addXMLAttributes(List<String> attrs)
	{
		super.addXMLAttributes(attrs);
		addAttribute(attrs, "coords", SpReadWrite.writeStringArray(coords));
		addAttribute(attrs, "identifier", identifier);
		addAttribute(attrs, "varnamesuffix", varNameSuffix);
		addAttribute(attrs, "equiv", equivalenceTag);
		// A frame without a geometry sequence writes no geom attribute, so readXMLExtra leaves it
		// unset.
		if (geomSequence != null)
		{
			addAttribute(attrs, "geom", geomSequence.tag());
		}
	}

	@Override
	protected void readXML(AttributeMap attrs)
	{
		super.readXML(attrs);
		this.coords = SpReadWrite.readStringArray(attrs, "coords");
		this.identifier = attrs.getAttribute("identifier");
		this.varNameSuffix = attrs.getAttribute("varnamesuffix");
		this.equivalenceTag = attrs.getAttribute("equiv");
	}

	@Override
	protected void readXMLExtra(AttributeMap attrs)
	{
		String geomTag = attrs.getAttribute("geom");
		if (geomTag != null)
		{
			this.geomSequence = getModel().geom(geomTag);
		}
	}

	@Override
	protected void migrateEntities(int fileVersion, Model converter)
	{}

	/**
	 * After cloning, the geometry reference is rebound by tag to the clone's own sequence.
	 */
	@Override
	public void setUpCrossRefsAfterCloning(SpModel newClone)
	{
		if (geomSequence != null)
		{
			geomSequence = newClone.geom(geomSequence.tag());
		}
	}

	/* API */
	@Override
	public String[] coord()
	{
		return coords.clone();
	}

	@Override
	public IModelNode getParentModel()
	{
		return geomSequence.getParentModel();
	}

	@Override
	public String identifier()
	{
		return identifier;
	}

	@Override
	public String varNameSuffix()
	{
		return varNameSuffix;
	}

	@Override
	public boolean isGeometryFrame()
	{
		return this.equals(geomSequence.getGeometryFrame());
	}

	@Override
	public boolean isMaterialFrame()
	{
		return this.equals(geomSequence.getMaterialFrame());
	}

	@Override
	public boolean isMeshFrame()
	{
		return this.equals(geomSequence.getMeshFrame());
	}

	@Override
	public boolean isSpatialFrame()
	{
		return this.equals(geomSequence.getSpatialFrame());
	}

	@Override
	public String geom()
	{
		return geomSequence.tag();
	}

	@Override
	public boolean isSplitFromFrame(IFrame frame)
	{
		if (frame instanceof SpFrame)
		{
			SpFrame spFrame = (SpFrame)frame;
			// Frames count as not split only when both equivalence tags are non-null and equal.
			// For example, two frames tagged with the same type name give false, while a null tag
			// on this frame gives true.
			return this.equivalenceTag != null && this.equivalenceTag.equals(spFrame.equivalenceTag) ? false : true;
		}
		return true;
	}
}

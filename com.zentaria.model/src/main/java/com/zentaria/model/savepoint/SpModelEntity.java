/*
 * Base for savepoint entities that adds an active flag on top of the tag held by the parent class.
 * It also supplies empty default hooks for the save cache and the dry run. The scope, converter,
 * batch-key and license accessors throw UnsupportedOperationException unless a subclass overrides
 * them.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;

public abstract class SpModelEntity extends SpPrimitiveModelEntity implements IModelEntity
{

	private boolean active;

	public SpModelEntity(String tag, boolean active)
	{
		super(tag);
		this.active = active;
	}

	public SpModelEntity()
	{
	}

	public abstract void toXML(CsXMLWriter out, SavePointSaveCache cache);

	// empty by default, subclasses override as needed
	public void dryToXML(SavePointSaveCache cache)
	{
	}

	@Override
	public void addXMLAttributes(List<String> attrList)
	{
		super.addXMLAttributes(attrList);
		addAttribute(attrList, "active", active);
	}

	@Override
	protected void readXML(AttributeMap xmlRoot)
	{
		super.readXML(xmlRoot);
		// Any value other than exactly "false", including a missing attribute, reads as active.
		active = !"false".equals(xmlRoot.getAttribute("active"));
	}

	// empty by default, subclasses override as needed
	public void prepareSavePointCache(SavePointSaveCache cache)
	{
	}

	protected abstract void migrateEntities(int savedVersion, Model currentModel);

	@Override
	public String tag()
	{
		return getTag();
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public String scopeDot()
	{
		return scope() + ".";
	}

	@Override
	public String shortScopeDot()
	{
		// Keeps the first two dot-terminated segments of scopeDot. For "model.geom.feat." the loop
		// appends "model." (up to the dot at index 5), then "geom." (up to the dot at index 10),
		// and stops after two steps, giving "model.geom.". A single segment such as "a." comes
		// back unchanged.
		String root = scopeDot();
		StringBuilder sb = new StringBuilder();
		int ind = root.indexOf('.');
		int steps = 0;
		final int MAXSTEPS = 2;
		while ((ind >= 0) && (steps < MAXSTEPS))
		{
			// sb.length() marks where the previous segment ended, so each step appends only the
			// new segment.
			sb.append(root.substring(sb.length(), ind + 1));
			ind = root.indexOf('.', ind + 1);
			steps++;
		}
		return sb.toString();
	}

	@Override
	public String scope()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public IUnitConverter getConverter()
	{
		throw new UnsupportedOperationException();
	}

	public void batchKeySeed(StringBuilder strBuf)
	{
		throw new UnsupportedOperationException();
	}

	public void appendToBatchKey(StringBuilder strBuf)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String[][] getRequiredUnavailableLicenses() 
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void setRequiredUnavailableLicenses(String[][] mergedLicenseGroups)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public SpModelEntity clone()
	{
		try
		{
			// Shallow field copy. Null is returned if cloning is not supported further up the
			// class chain.
			return (SpModelEntity)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

}

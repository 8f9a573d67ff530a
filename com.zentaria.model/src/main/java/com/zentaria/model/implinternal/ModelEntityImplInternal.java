package com.zentaria.model.implinternal;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.util.ExternalUtil;

/**
 * Corresponding to internal type ModelEntity
 *
 */

public class ModelEntityImplInternal extends PrimitiveModelEntityImplInternal
        implements ModelEntity
{
    /**
     * This is the reference given to super. Each method below uses it only when the inherited
     * internalSel is null; otherwise the call goes to internalSel.
     */
    private com.zentaria.model.dbimodel.ModelEntity internal;
    
    /**
     * Every public model wrapper in this package chains its constructor down to here, passing the
     * same dbimodel object at each level.
     */
    protected ModelEntityImplInternal(com.zentaria.model.dbimodel.ModelEntity impl)
    {
        super(impl);
        internal = impl;
    }

	public ModelEntity active(boolean active)
	{
		// The same ternary choice runs through every member of this class: a non-null internalSel
		// takes every read and write, and internal is used only when it is null.
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.active(active) : internal.active(active);
		// The identity test compares only against internal. So when internalSel is used, any
		// object it returns goes through ExternalUtil.returnObject, unless that object is internal
		// itself.
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}
	
	public String author()
	{
		return	(internalSel != null) ? internalSel.author() : internal.author();
	}

	public ModelEntity author(String string)
	{
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.author(string) : internal.author(string);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}
	
	public String comments()
	{
		return (internalSel != null) ? internalSel.comments() : internal.comments();
	}

	public ModelEntity comments(String comment)
	{
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.comments(comment) : internal.comments(comment);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}
	
	/**
	 * Dates come back as strings and times as longs. They are passed through as the chosen
	 * delegate gives them, with no formatting or conversion here.
	 */
	public String dateCreated()
	{
		return (internalSel != null) ? internalSel.dateCreated() : internal.dateCreated();
	}
	
	public String dateModified()
	{
		return (internalSel != null) ? internalSel.dateModified() : internal.dateModified();
	}
	
	public String docMarker()
	{
		return (internalSel != null) ? internalSel.docMarker() : internal.docMarker();
	}

	/**
	 * Unlike the other setters, this one returns the delegate's String result rather than an
	 * entity, so it cannot be chained.
	 */
	public String docMarker(String docmarker)
	{
		return (internalSel != null) ?
				internalSel.docMarker(docmarker) : internal.docMarker(docmarker);
	}
	
	public String help()
	{
		return (internalSel != null) ? internalSel.help() : internal.help();
	}
	
	/**
	 * This setter also returns the delegate's String rather than this wrapper, the same way
	 * docMarker(String) does.
	 */
	public String help(String help)
	{
		return (internalSel != null) ? internalSel.help(help) : internal.help(help);
	}

	public String icon()
	{
		return (internalSel != null) ? internalSel.icon() : internal.icon();
	}
	
	public boolean isActive()
	{
		return (internalSel != null) ? internalSel.isActive() : internal.isActive();
	}
	
	/**
	 * Forwards to the delegate's own isactive method, not to isActive, so the two can differ if
	 * the delegates implement them differently.
	 */
	@Deprecated
	public boolean isactive()
	{
		return (internalSel != null) ? internalSel.isactive() : internal.isactive();
	}

	public String label()
	{
		return (internalSel != null) ? internalSel.label() : internal.label();	
	}

	public ModelEntity label(String label)
	{
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.label(label) : internal.label(label);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}

	public String lastModifiedBy()
	{
		return (internalSel != null) ? internalSel.lastModifiedBy() : internal.lastModifiedBy();
	}
	
	public String model()
	{
		return (internalSel != null) ? internalSel.model() : internal.model();
	}
	
	public ModelEntity model(String model)
	{
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.model(model) : internal.model(model);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}
	
	@Deprecated
	public String name()
	{
		return (internalSel != null) ? internalSel.name() : internal.name();
	}
	
	@Deprecated
	public ModelEntity name(String name)
	{
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.name(name) : internal.name(name);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}

	/**
	 * This follows the same fluent pattern as author(String) but reaches the delegate's
	 * resetAuthor instead.
	 */
	public ModelEntity resetAuthor(String string)
	{
		com.zentaria.model.dbimodel.ModelEntity result = (internalSel != null) ?
				internalSel.resetAuthor(string) : internal.resetAuthor(string);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}
	
	public String scope()
	{
		return (internalSel != null) ? internalSel.scope() : internal.scope();	
	}

	public String tag()
	{
		return (internalSel != null) ? internalSel.tag() : internal.tag();
	}
	
	/**
	 * A new tag is applied by whichever delegate is chosen, and the outcome maps back to this
	 * wrapper only when internal returns itself.
	 */
	public ModelEntity tag(String tag)
	{
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.tag(tag) : internal.tag(tag);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}
	
	public long timeCreated()
	{
		return (internalSel != null) ? internalSel.timeCreated() : internal.timeCreated();
	}
	
	public long timeModified()
	{
		return (internalSel != null) ? internalSel.timeModified() : internal.timeModified();
	}
	
	public String version()
	{
		return (internalSel != null) ? internalSel.version() : internal.version();
	}

	public ModelEntity version(String version)
	{
		com.zentaria.model.dbimodel.ModelEntity result =
			(internalSel != null) ? internalSel.version(version) : internal.version(version);
		if (result == internal)
			return this;
		else
			return (ModelEntity)ExternalUtil.returnObject(result, true);
	}
}

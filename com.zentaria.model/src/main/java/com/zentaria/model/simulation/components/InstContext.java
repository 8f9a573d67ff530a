/*
 * Holds what instantiation needs at one level of the component tree: repository, class being
 * instantiated, analysis type, local classes and dotted hierarchy name. A child context is created
 * per instance and prefixes names with its parent's hierarchy, so names become full paths.
 * instantiateFields splits a modification among fields, and throwError attaches class and
 * hierarchy to each error it throws.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;

/**
 * The context in which a connection or a component instance is
 * instantiated including the class of the instance and the hierarchy,
 * the name associated with the instance.
 */
public class InstContext
{
	private Repository repository;
	private SimClass instClass;
	private String analysisType;
	private String hierarchy = "";
	/**
	 * Filled by addLocalClass; for undotted names getClass looks here before the repository.
	 */
	private LinkedHashMap<String, SimClass> localClasses = new LinkedHashMap<>();

	public InstContext(Repository repository, SimClass instClass, String analysisType)
	{
		this.repository = repository;
		this.instClass = instClass;
		this.analysisType = analysisType;
		instClass.installLocal(this);
	}

	/**
	 * Shares repository and analysis type with the parent; the hierarchy is the parent's plus
	 * name, so "a" and "b" give "a.b". installLocal runs in the delegated constructor with empty
	 * hierarchy and again once the hierarchy is set.
	 */
	public InstContext(SimClass instClass, InstContext context, String name)
	{
		this(context.repository, instClass, context.analysisType);
		this.hierarchy = context.createHierarchyName(name);
		instClass.installLocal(this);
	}

	public void addLocalClass(SimClass c)
	{
		localClasses.put(c.getName(), c);
	}

	public String getHierarchy()
	{
		return hierarchy;
	}

	public String getAnalysisType()
	{
		return analysisType;
	}

	public SimClass getInstClass()
	{
		return instClass;
	}

	public Repository getRepository()
	{
		return repository;
	}

	/**
	 * A dotted name resolves its first part as a class and each further part as a subcomponent,
	 * which requires the class to be a Component. A missing class throws rather than returning
	 * null.
	 */
	public SimClass getClass(String name)
			throws FlException
	{
		if (name == null)
		{
			return repository.getClass(null);
		}
		SimClass component = null;
		if (name.indexOf('.') >= 0)
		{
			StringTokenizer tokenizer = new StringTokenizer(name, ".");
			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				if (component == null)
				{
					component = getClass(token);
				}
				else
				{
					SimClass subComp = (
							(Component) component).getSubcomponent(this, token);
					if (subComp == null)
					{
						throwError("Subcomponent not found.", new String[]{
								"Class", "Subcomponent"
						}, new String[]{
								component.getName(), token
						});
					}
					component = subComp;
				}
			}
		}
		else
		{
			component = localClasses.get(name);
			if (component == null)
			{
				component = repository.getClass(name);
			}
		}
		if (component == null)
		{
			throwError("Class not found.", new String[]{
					"Class"
			}, new String[]{name});
		}
		return component;
	}

	public String createHierarchyName(String name)
	{
		if (hierarchy.length() == 0)
		{
			return name;
		}
		else
		{
			return hierarchy + "." + name;
		}
	}

	public void instantiate(SimClass instClass, String name, SimEqSyst equations, long id, Mod mod)
			throws FlException
	{
		InstContext childContext = new InstContext(instClass, this, name);
		instClass.instantiate(childContext, equations, id, mod);
	}

	/**
	 * An entry named exactly like a field becomes that field's VALUE; an entry "r.value" becomes
	 * entry "value" of field r. Entries no field takes, except WEIGHT, are returned to the caller.
	 */
	public Mod instantiateFields(Iterator<? extends ComponentField> fieldIterator, SimEqSyst equations, long id, Mod mod)
			throws FlException
	{
		LinkedHashSet<String> extendsClauses = mod.getFields();
		LinkedHashSet<String> covered = new LinkedHashSet<>();
		while (fieldIterator.hasNext())
		{
			ComponentField field = fieldIterator.next();
			Mod fieldMod = new Mod();
			for (String key : extendsClauses)
			{
				String name = field.getName();
				if (key.equals(name))
				{
					fieldMod.add(Mod.VALUE, mod.getValue(name));
					covered.add(key);
				}
				else
				{
					String fieldKey = name + ".";
					if (key.startsWith(fieldKey))
					{
						fieldMod.add(key.substring(fieldKey.length()), mod.getValue(key));
						covered.add(key);
					}
				}
			}
			field.instantiate(this, equations, id, fieldMod);
		}
		Mod restmod = new Mod();
		for (String key : extendsClauses)
		{
			if ((!covered.contains(key)) && (!Mod.WEIGHT.equals(key)))
			{
				restmod.add(key, mod.getValue(key));
			}
		}
		return restmod;
	}

	public void throwError(String message)
			throws FlException
	{
		FlException e = new FlException(message);
		e.addParameterPair("Class", instClass.getName());
		e.addParameterPair("Hierarchy", hierarchy);
		throw e;
	}

	/**
	 * Always throws; names are paired with values at the same index, after the class and hierarchy
	 * pairs.
	 */
	public void throwError(String message, String[] fieldNames, String[] fieldValues)
			throws FlException
	{
		try
		{
			throwError(message);
		}
		catch (FlException e)
		{
			for (int i = 0; i < fieldNames.length; ++i)
			{
				e.addParameterPair(fieldNames[i], fieldValues[i]);
			}
			throw e;
		}
	}
}

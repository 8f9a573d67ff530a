/*
 * Keyed collection of savepoint entities that is itself an entity, so whole-model operations can
 * pass through it to every member. Each traversal first runs a list-level hook that subclasses may
 * override, then visits the entries in insertion order. For cross-references, the dry run and
 * cache preparation the traversal itself is final. Adding an entry makes this list its container,
 * and cloning the list clones every entry.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;
import com.zentaria.model.util.ModelEntityListException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SpModelEntityList<T extends IModelEntity> extends SpModelEntity implements IModelEntityList<T>
{
	/**
	 * LinkedHashMap keeps insertion order, so tags(), iteration and every traversal follow the
	 * order in which entries were added. Re-adding an existing tag replaces that entry but keeps
	 * its original position.
	 */
	private Map<String,T> theList = new LinkedHashMap<String,T>();
	
	public SpModelEntityList()
	{
		// A list has no tag of its own and is always active.
		super(null, true);
	}
	
	@Override
	public final void fromXMLModelCrossRefs(Map<String,IModel> idMap)
	{
		resolveCrossRefs(idMap);
		for (IModelEntity en : theList.values())
			((SpModelEntity)en).fromXMLModelCrossRefs(idMap);
	}
	
	protected void resolveCrossRefs(Map<String,IModel> idMap)
	{
	}
	
	@Override
	public void setUpCrossRefsAfterCloning(SpModel clone)
	{
		// Called on a cloned list. Each cloned entry is pointed back to this list and then fixes
		// its own references to the new model.
		for (IModelEntity en : theList.values())
		{
			((SpPrimitiveModelEntity)en).spSetContainer(this);
			((SpPrimitiveModelEntity)en).setUpCrossRefsAfterCloning(clone);
		}
	}
	
	@Override
	public final void dryToXML(SavePointSaveCache cache)
	{
		prepareDryToXML(cache);
		for (IModelEntity en : theList.values())
			((SpModelEntity)en).dryToXML(cache);
	}
	
	protected void prepareDryToXML(SavePointSaveCache cache)
	{
	}
	
	@Override
	public final void prepareSavePointCache(SavePointSaveCache cache)
	{
		prepareCache(cache);
		for (IModelEntity en : theList.values())
			((SpModelEntity)en).prepareSavePointCache(cache);
	}
	
	protected void prepareCache(SavePointSaveCache cache)
	{
	}
	
	@Override
	protected void migrateEntities(int savedVersion, Model currentModel)
	{
		migrateOwnData(savedVersion, currentModel);
		for (IModelEntity en : theList.values())
			((SpModelEntity)en).migrateEntities(savedVersion, currentModel);
	}

	protected void migrateOwnData(int savedVersion, Model currentModel)
	{
	}

	public void spCreate(T instance)
	{
		theList.put(instance.tag(), instance);
		((SpPrimitiveModelEntity)instance).spSetContainer(this);
	}
	
	public T spGet(String tag)
	{	
		T res = theList.get(tag);
		// An unknown tag throws ModelEntityListException rather than returning null; callers can
		// test with hasTag first.
		if (res == null)
			throw new ModelEntityListException("There_is_no_feature_tagged_X#"+tag);
		return res;
	}
	
	public void spRemove(String tag)
	{
		// Removing a tag that is not present does nothing.
		theList.remove(tag);

	}
	
	// Public API
	@Override
	public boolean hasTag(String tag)
	{
		return theList.containsKey(tag);
	}
	
	@Override
	public String[] tags()
	{
		return theList.keySet().toArray(new String[0]);
	}
	
	@Override
	public List<T> getActiveList()
	{
		// Collects the entries whose isActive is true, in list order, into a new list on each
		// call.
		List<T> activeList = new ArrayList<T>();
		for (IModelEntity en : this)
			if (en.isActive())
				activeList.add((T)en);
		return activeList;
	}
	
	@Override
	public Iterator<T> iterator()
	{
		return theList.values().iterator();
	}

	
	@Override
	public void dispose()
	{
		// Call dispose() on all members of theList
		for (IModelEntity en : theList.values())
			((SpPrimitiveModelEntity)en).dispose();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public SpModelEntityList<T> clone()
	{
		SpModelEntityList<T> clone = (SpModelEntityList<T>)super.clone();
		// A fresh map is needed because super.clone() would leave the clone sharing the original
		// map. Each entry is cloned under the same key and in the same order, and the containers
		// are re-linked later by setUpCrossRefsAfterCloning.
		clone.theList = new LinkedHashMap<String,T>();
		for (Map.Entry<String, T> en : theList.entrySet())
			clone.theList.put(en.getKey(), (T)((SpModelEntity)en.getValue()).clone());
		return clone;
	}
}

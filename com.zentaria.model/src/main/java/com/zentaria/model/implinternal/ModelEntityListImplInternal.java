/*
 * Presents a dbimodel entity list as a typed public ModelEntityList that can be iterated. It
 * forwards list operations to the delegate. Each element it hands out, whether through get, the
 * copy family or iteration, is sent through ExternalUtil.returnObject and then cast to T. Tags,
 * indexes and sizes are passed through unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.ModelEntityList;
import com.zentaria.model.util.ExternalUtil;

import java.util.Iterator;

/**
 * Corresponding to internal type ModelEntityList
 *
 */

public class ModelEntityListImplInternal<T extends ModelEntity, U extends com.zentaria.model.dbimodel.ModelEntity>
        extends ModelEntityImplInternal
        implements ModelEntityList<T>, Iterable<T>
{
    /**
     * Parameterised by the dbimodel element type U. Its elements are converted to T only when they
     * are read out.
     */
    private com.zentaria.model.dbimodel.ModelEntityList<U> internal;

    /**
     * This is a lazy adapter: each element is converted only when next is called, and nothing is
     * cached, so two passes over the list convert every element twice.
     */
    private class EntityIterator implements Iterator<T>
    {
    	private final Iterator<U> delegate;
    	
    	public EntityIterator(Iterator<U> it)
    	{
    		delegate = it;	
    	}

		@Override
		public boolean hasNext()
		{
			return delegate.hasNext();
		}

		public T nextEntity()
		{
			// The cast to T is unchecked and erased at runtime, so a mismatched element does not
			// fail here. Instead it throws ClassCastException where the caller uses it as T.
			return (T) ExternalUtil.returnObject(delegate.next(), true);
		}

		@Override
		public void remove()
		{
			// Removal goes to the underlying delegate iterator, so it acts on the dbimodel list,
			// not on any wrapper.
			delegate.remove();
		}

		@Override
		public T next()
		{
			return nextEntity();
		}
    	
    }
    
    protected ModelEntityListImplInternal(com.zentaria.model.dbimodel.ModelEntityList<U> impl)
    {
        super(impl);
        internal = impl;
    }
    
	@Override
	public Iterator<T> iterator()
    {
		// Every call returns a new adapter over a new delegate iterator, so separate loops do not
		// share position.
		return new EntityIterator(internal.iterator());
    }
  
	public void clear()
	{
		internal.clear();
	}
	
	public T copy(String tag, String id)
	{
		// The copy, duplicate and get methods below all wrap the delegate's result the same way,
		// with the same unchecked cast to T that nextEntity uses.
		return (T) ExternalUtil.returnObject(internal.copy(tag, id), true);
	}
	
	public T copy(String from, String to, String name)
	{
		return (T) ExternalUtil.returnObject(internal.copy(from, to, name), true);
	}

	public T copyTo(String from, String to, String name)
	{
		return (T) ExternalUtil.returnObject(internal.copyTo(from, to, name), true);
	}

	public T duplicate(String tag, String id)
	{
		return (T) ExternalUtil.returnObject(internal.duplicate(tag, id), true);
	}

	public T duplicateTo(String from, String to, String name)
	{
		return (T) ExternalUtil.returnObject(internal.duplicateTo(from, to, name), true);
	}
	
	public T get(String tag)
	{
		return (T) ExternalUtil.returnObject(internal.get(tag), true);
	}
	
	public int index(String tag)
	{
		return internal.index(tag);
	}

	public void remove(String tag)
	{
		internal.remove(tag);
	}

	public int size()
	{
		return internal.size();
	}
	
	public String[] tags()
	{
		return internal.tags();
	}
	
    /**
     * Forwards the base string unchanged; the delegate alone decides how the returned tag stays
     * unique.
     */
    public String uniquetag(String tagbase)
    {
        return internal.uniquetag(tagbase);
    }

    public boolean hasTag(String tag) {
        return internal.hasTag(tag);
    }

    	/**
    	 * All three strings reach the delegate in the order given, and the result is wrapped and
    	 * cast to T like the copy methods above.
    	 */
    	public T copyFromModel(String newTag, String tag, String modelTag) {
    	    	return (T) ExternalUtil.returnObject(internal.copyFromModel(newTag, tag, modelTag), true);
    	}
}

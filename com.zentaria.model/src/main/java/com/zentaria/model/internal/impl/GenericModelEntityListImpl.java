/*
 * Creates model entities of a subclass-chosen EClass and stores them in a subclass-supplied map
 * under an internal tag. create either runs the creation inside a client-manager transaction,
 * recording the call and its returned entity in history, or runs it directly when the list is
 * writable or there is no client manager.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GenericModelEntityList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class GenericModelEntityListImpl <T extends ModelEntity> extends ModelEntityListImpl<T> implements GenericModelEntityList<T> 
{
  protected GenericModelEntityListImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GENERIC_MODEL_ENTITY_LIST;
  }

  public T create(String s)
  {
	ClientManager clientManager = ClientServerUtil.getClientManager();

	final String tag = s;

	Object obj = null;

	if( clientManager != null && !clientManager.isWritable(this) )
	{
	  obj = clientManager.modify(this, new ClientManager.TransactionalOperation<GenericModelEntityListImpl>(){

		@Override
		public Object execute(GenericModelEntityListImpl target) 
		{
		  History history = target.getModel().hist();

	      MethodCall mc = null;
	      if( history.shouldLog() ) 
	      { 
	        mc = new MethodCall(GenericModelEntityListImpl.this, "create", tag); 
	      }

	      ModelEntity result = target.stripNumberSuffix(tag);
      
	      if( history.shouldLog() )
	      {
	    	mc.setReturn(result);
	        ((HistoryImpl)history).log(mc);
	      }

	      return result;
		}
	  });
	}
	else
	{
	  obj = stripNumberSuffix(tag);
	}
	  
	// Unchecked cast of whichever route's result.
	return (T) obj;
  }

  T stripNumberSuffix(String s)
  {
    EClass anEClass = getListType();
    // A subclass that returns no list type makes every create fail here, before the tag is
    // checked.
    if (anEClass == null) 
    {
      throw new RuntimeException("List type was not set for GenericModelEntityList");    	
    }
  	        
	// The tag check runs before any object is created or stored.
	checkTagIsFree(s);
	
    T obj = (T)EcoreUtil.create(anEClass);
    // The new entity gets its tag, updates the list's tags, is stored and is initialised as one
    // locked step, so it is put in the map under makeInternalTag(s), not under s itself.
    synchronized (obj)
	{
	  obj.setTag(s);
	  updateAllTags(s);
	  getList().put(makeInternalTag(s), obj);
	  ((ModelEntityImpl)obj).initialize();
	}
    return obj;
  }

  @Override
  public EMap<String, T> getList()
  {
      // getList is just the subclass's getObjects map.
      return getObjects();
  }

  abstract public  EMap<String, T> getObjects();

  abstract public EClass getListType();
}

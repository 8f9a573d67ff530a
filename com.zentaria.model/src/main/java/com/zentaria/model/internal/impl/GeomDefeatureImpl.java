/*
 * Turns a defeature into a new geometry feature: delete and deleteAll each create a feature of the
 * same operation in the sequence, with this feature's properties and input selection. They then
 * run the sequence, undo the side state the run changes, and reset this feature's input. Both
 * public methods use the client-manager routing: a transaction with history when not writable, a
 * server job when writable and connected, otherwise local work. The two differ only in the flag
 * passed to addDefeatureFeature, which picks "selected" or "all" for the delete property.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomDefeature;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

public class GeomDefeatureImpl extends GeomFeatureImpl implements GeomDefeature
{
  protected GeomDefeatureImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_DEFEATURE;
  }

  public GeomFeature delete(String inTag)
  {
	ClientManager clientManager = ClientServerUtil.getClientManager();

	// Validation happens only with cs.validate set and only logs a warning.
	if( System.getProperty("cs.validate")!=null && !ModelValidator.isValid(getModel()) )
	{
	  CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomDefeature.delete()");
	}

	final String tag = inTag;
	
	Object obj = null;

	if( clientManager != null && !clientManager.isWritable(this) )
	{
	  obj = clientManager.modify(this, new ClientManager.TransactionalOperation<GeomDefeatureImpl>(){

		@Override
		public Object execute(GeomDefeatureImpl target) 
		{
		  Object result = null;
			
		  History history = target.getModel().hist();

	      MethodCall mc = null;
	      if( history.shouldLog() ) 
	      { 
	        mc = new MethodCall(GeomDefeatureImpl.this, "delete", tag); 
	      } 

		  if( clientManager.isConnected() )
		  {
			// The server job receives the GeomFeature and String classifiers followed by the tag.
			result = clientManager.runServerJob(GeomDefeatureImpl.this, "delete", new Object[]{ModelPackage.eINSTANCE.getGeomFeature(), ModelPackage.eINSTANCE.getString(), tag});
		  }
		  else
		  {
		    // Locally, delete creates the feature with the reference flag false, meaning
		    // "selected".
		    result = target.hasPropertyDefined(tag);
		  }
		  	    
	      if( history.shouldLog() )
	      {
	    	mc.setReturn(result);
	        ((HistoryImpl)history).log(mc);
	      } 

		  return result;
		}
	  });
	}
	else if( clientManager != null && clientManager.isConnected() )
	{
	  obj = clientManager.runServerJob(this, "delete", new Object[]{ModelPackage.eINSTANCE.getGeomFeature(), ModelPackage.eINSTANCE.getString(), inTag});
	}
	else
	{
	  obj = hasPropertyDefined(inTag);
	}
      
    return (GeomFeature) obj;
  }

  public GeomFeature deleteAll(String inTag)
  {
	ClientManager clientManager = ClientServerUtil.getClientManager();

	if( System.getProperty("cs.validate")!=null && !ModelValidator.isValid(getModel()) )
	{
	  CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomDefeature.deleteAll()");
	}

	final String tag = inTag;
	
	Object obj = null;

	if( clientManager != null && !clientManager.isWritable(this) )
	{
	  obj = clientManager.modify(this, new ClientManager.TransactionalOperation<GeomDefeatureImpl>(){

		@Override
		public Object execute(GeomDefeatureImpl target) 
		{
		  Object result = null;
			
		  History history = target.getModel().hist();

	      MethodCall mc = null;
	      if( history.shouldLog() ) 
	      { 
	        mc = new MethodCall(GeomDefeatureImpl.this, "deleteAll", tag); 
	      } 

		  if( clientManager.isConnected() )
		  {
			result = clientManager.runServerJob(GeomDefeatureImpl.this, "deleteAll", new Object[]{ModelPackage.eINSTANCE.getGeomFeature(), ModelPackage.eINSTANCE.getString(), tag});
		  }
		  else
		  {
		    // deleteAll passes true, meaning "all".
		    result = target.getReferenceList(tag);
		  }
		  	    
	      if( history.shouldLog() )
	      {
	    	mc.setReturn(result);
	        ((HistoryImpl)history).log(mc);
	      } 

		  return result;
		}
	  });
	}
	else if( clientManager != null && clientManager.isConnected() )
	{
	  obj = clientManager.runServerJob(this, "deleteAll", new Object[]{ModelPackage.eINSTANCE.getGeomFeature(), ModelPackage.eINSTANCE.getString(), inTag});
	}
	else
	{
	  obj = getReferenceList(inTag);
	}
        
    return (GeomFeature) obj;
  }

  GeomFeature hasPropertyDefined(String tag)
  {
    return addDefeatureFeature(tag, false);
  }

  GeomFeature getReferenceList(String tag)
  {
    return addDefeatureFeature(tag, true);
  }

  private GeomFeature addDefeatureFeature(String prevTag, boolean isReferenceList)
  {
    // The new feature goes into the owning sequence's feature list under prevTag, using this
    // feature's operation ID.
    GeomSequenceImpl gsi = (GeomSequenceImpl) getSequence();

    GeomFeatureImpl gfi = (GeomFeatureImpl) 
        ((GeomFeatureListImpl) gsi.feature()).createFeature(prevTag, getOperationID());

    IGeomOperation io = (IGeomOperation) getOperation();

    com.zentaria.nativeutil.properties.PropertySet pset = getOperation().getPropSet();

    for(Map.Entry<String, PropValue> p : getProperties())
    {
      String propname = p.getKey();
      // Properties whose definition has an external value are not copied; the rest are copied by
      // value.
      if(pset.getFromAllProperty(propname).hasExternalValue()) 
      {
        continue;
      }

      gfi.set(propname, p.getValue().getValue_2());
    }

    // The new feature's input filter decides the copy mode: whole objects if it allows OBJECT
    // selections, otherwise entities at one dimension.
    boolean use_obj_sel = ArrayUtil.contains(gfi.selection("input")
                                  .getSelectionFilter()
                                  .getAllowedTypes(),
                      ISelectionFilter.SelectionType.OBJECT);

    GeomObjectSelection selection = getSelection2("input");

    // -1 is only a placeholder; dim is set and later used only in the entity branch.
    int dim = -1;
    if(use_obj_sel)
    {
      GeomObjectSelection new_sel = gfi.getSelection2("input");
      new_sel.init();

      for(String b : selection.object())
      {
        new_sel.add(b);
      }
    }

    else
    {
      GeomObjectSelection new_sel = gfi.getSelection2("input");

      // Only the first reported dimension is used, both to initialise the new selection and to
      // copy each object's entities.
      dim = selection.dimension()[0];
      new_sel.init(dim);

      for(String b : selection.object())
      {
        new_sel.add(b, selection.entities(b, dim));
      }
    }

    if(io.hasDefeaturingDetail())
    {
      // The reference flag becomes "all" for true and "selected" for false, and the detail group
      // selection is copied across.
      gfi.set("delete", isReferenceList ? "all" : "selected");
      ((GeomObjectGroupSelectionImpl)gfi.detail())
        .copyFrom(detail());
    }

    // runCurrent can change the sequence's last defeature and detail selection, so both are saved
    // here and restored in finally whatever the outcome.
    GeomDefeature prev_feat = gsi.getLastDefeature();
    GeomObjectSelection prev_sel = gsi.getLastDetailSelection();

    try
    {
      gsi.runCurrent();
    }

    catch(FlException ex)
    {
      // On an FlException the half-built feature is removed by its tag before the exception is
      // rethrown.
      gsi.feature().remove(prevTag);

      throw ex;
    }

    finally
    {
      gsi.setLastDefeature(prev_feat);
      gsi.setLastDetailSelection(prev_sel);
    }
    
    if(io.hasDefeaturingDetail())
    {
      // remove possibly added empty group

      GeomObjectGroupSelectionImpl detail = (GeomObjectGroupSelectionImpl)detail();
      detail.setGroupSelection(new int[0]);

      int[] empty_indices = detail.group();
      List groups = detail.getGroups();

      // The loop walks backwards so each removal does not shift indices still to come; the -1
      // means indices are 1-based, e.g. [2, 5] removes positions 4 and then 1.
      for(int i = empty_indices.length - 1; i >= 0; --i)
      {
        groups.remove(empty_indices[i] - 1);
      }

      // Reinitialises the detail at its existing dimension once the groups are removed.
      detail.init(detail.getDim());
    }

    if(use_obj_sel)
    {
      // In object mode this feature's input is pointed at the new feature's tag and find(false) is
      // run; in entity mode the input is reset at the copied dimension.
      selection("input").set(prevTag);
      ((IGeomOperation)getOperation()).find(false);
    }

    else
    {
      selection("input").init(dim);
    }

    return gfi;
  }
}

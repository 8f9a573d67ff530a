/*
 * Makes a selection behave as a property feature. Most property reads and writes forward to the
 * PropFeature held in the impl reference, while selection behaviour inherited from SelectionImpl
 * is used only for "Explicit" selections or while the editing flag is on. Each public mutator
 * first asks the ClientManager whether this object is writable. If a manager exists and the object
 * is not writable, the work runs inside cm.modify and is recorded as a MethodCall in the model
 * history when logging is on; otherwise the package-private worker runs directly. Most
 * value-changing workers then repeat the same call on the entity with the same tag in each other
 * selection list, guarded by the inherited propagating flag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropFeatureWithImpl;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.nativeutil.param.ParamDatabase;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.NumberFormatter;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Two distinct ID checks drive behaviour: isExplicit() for "Explicit", and a literal "FromGeom"
 * check in several methods. "FromGeom" selections propagate editing state but not property values.
 */
public class SelectionFeatureImpl extends SelectionImpl implements
    SelectionFeature {
  /**
   * Set true by resetCache and false by disableEditingLocal. While true, checkEditable,
   * selectDimension and selectGeomDim treat a non-explicit selection as if it were explicit.
   */
  private boolean editing = false;
  /**
   * True only inside initializeSelection and the inner super.selectGeomDim call. While set,
   * isSavePointAware ignores a false superclass answer and decides from the model's save-point
   * state alone.
   */
  private boolean initializing = false;
  protected SelectionFeatureImpl() {
    super();
  }
  protected EClass eStaticClass() {
    return(ModelPackage.Literals.SELECTION_FEATURE);
  }
  /**
   * The superclass initializes first, then the property feature. The cast throws
   * ClassCastException if the impl is not a PropFeatureImpl.
   */
  public void doInitialize() {
    super.doInitialize();
    ((PropFeatureImpl)getImpl()).initialize();
  }
  /**
   * Editing is switched on so the explicit-only checks in checkEditable and selectDimension let
   * the superclass rebuild a non-explicit selection. The finally block clears both flags even if
   * the rebuild throws, so editing ends false even if it was already on before the call.
   */
  public void initializeSelection() {
    initializing = true;
    enableEditing();
    try {
      super.initializeSelection();
    } finally {
      initializing = false;
      disableEditing();
    }
  }
  /**
   * Only explicit and "FromGeom" selections take their input entities from the superclass. Every
   * other operation ID, including a null ID, yields null.
   */
  int[] computeInputEntities() {
    if(isExplicit() || "FromGeom".equals(getOperationID())) {
      return(super.computeInputEntities());
    } else {
      return(null);
    }
  }
  /**
   * The superclass check runs first. A non-explicit selection then fails unless editing is on,
   * which is the route initializeSelection and selectGeomDim take.
   */
  protected void checkEditable() {
    super.checkEditable();
    if(!isExplicit() && !editing) {
      throw new FlException("Operation_only_supported_for_explicit_selections");
    }
  }
  /**
   * The exception is thrown before any scope change happens, so a selection still used as a named
   * selection by another feature keeps its scope.
   */
  protected void beforeScopeChange() {
    if(SelectionModelUtil.isUsedNamedSelection(this)) {
      throw new FlException("Cannot_change_model_for_a_selection_which_is_used_by_another_feature");
    }
  }
  /**
   * The rebuild must come before the reset so the operation sees the new entities. Both the
   * rebuild and the reset need getOperation() to be an ISelectionOperation.
   */
  protected void afterScopeChange() {
    initializeSelection();
    ((ISelectionOperation)getOperation()).resetPropertiesAfterGeometryChange(this);
  }
  /**
   * For a non-explicit selection outside editing, the dimension is not applied to the selection
   * itself. It is stored as the "entitydim" property through set(String,int), so it is logged and
   * propagated like any other property write.
   */
  Selection selectDimension(int d) {
    if(isExplicit() || editing) {
      return(super.selectDimension(d));
    } else {
      defaultGeomTag();
      set("entitydim",d);
      return(this);
    }
  }
  /**
   * For a non-explicit selection, the old geometry tag is captured before the superclass changes
   * it. Properties are reset only when the tag really changes: "geom1" to "geom2" resets, "geom1"
   * to "geom1" does not. The dimension is then stored as "entitydim". s must not be null because
   * s.equals is called on it.
   */
  Selection selectGeomDim(String s, int d) {
    if(isExplicit() || editing) {
      return(super.selectGeomDim(s, d));
    } else {
      String geom = geom();

      enableEditing();
      initializing = true;
      try {
        super.selectGeomDim(s, d);
      } finally {
        initializing = false;
        disableEditing();
      }
      if(!s.equals(geom)) {
        ((ISelectionOperation)getOperation()).resetPropertiesAfterGeometryChange(this);
      }
      set("entitydim",d);
      return(this);
    }
  }
/**
 * Accessors from here forward to the impl's PropFeature or read and write this object's EMF
 * features. The setters for operation ID, operation, key and valid cast the impl to
 * PropFeatureImpl.
 */
public LocalSelection getSelection() { return getImpl().getSelection(); }

public void setSelection(LocalSelection value) { getImpl().setSelection(value); }

public boolean isOverrides() { return ((Boolean)eGet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDES, true)).booleanValue(); }

public void setOverrides(boolean value) { eSet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDES, Boolean.valueOf(value)); }

public boolean isOverridden() { return ((Boolean)eGet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDDEN, true)).booleanValue(); }

public void setOverridden(boolean value) { eSet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDDEN, Boolean.valueOf(value)); }

public boolean isContributes() { return ((Boolean)eGet(ModelPackage.Literals.SELECTION_ENTITY__CONTRIBUTES, true)).booleanValue(); }

public void setContributes(boolean value) { eSet(ModelPackage.Literals.SELECTION_ENTITY__CONTRIBUTES, Boolean.valueOf(value)); }

public EMap<String, PropValue> getProperties() { return getImpl().getProperties(); }

public String getOperationID() { return getImpl().getOperationID(); }

public void setOperationID(String value) { ((PropFeatureImpl)getImpl()).setOperationID(value); }

public IOperation getOperation() { return getImpl().getOperation(); }

public void setOperation(IOperation value) { ((PropFeatureImpl)getImpl()).setOperation(value); }

public PropFeatureList getFeature() { return getImpl().getFeature(); }

public void setFeature(PropFeatureList value) { getImpl().setFeature(value); }

public String getKey() { return getImpl().getKey(); }

public void setKey(String value) { ((PropFeatureImpl)getImpl()).setKey(value); }

public EList<PostInitEventHook> getEventHooks() { return getImpl().getEventHooks(); }

public boolean isValid() { return ((PropFeatureImpl)getImpl()).isValid(); }

public void setValid(boolean value) { ((PropFeatureImpl)getImpl()).setValid(value); }

/**
 * Every delegating method in this class goes through this reference. Passing true to eGet resolves
 * a proxy before returning it, and a null impl makes those methods throw NullPointerException.
 */
public PropFeature getImpl() { return (PropFeature)eGet(ModelPackage.Literals.PROP_FEATURE_WITH_IMPL__IMPL, true); }

public void setImpl(PropFeature newImpl) { eSet(ModelPackage.Literals.PROP_FEATURE_WITH_IMPL__IMPL, newImpl); }

/**
 * The Integer is unboxed, so the feature must have a non-null value or default.
 */
public int getEntityDim() { return ((Integer)eGet(ModelPackage.Literals.SELECTION_FEATURE__ENTITY_DIM, true)).intValue(); }

public void setEntityDim(int value) { eSet(ModelPackage.Literals.SELECTION_FEATURE__ENTITY_DIM, Integer.valueOf(value)); }

public int getOutputDim() { return ((Integer)eGet(ModelPackage.Literals.SELECTION_FEATURE__OUTPUT_DIM, true)).intValue(); }

public void setOutputDim(int value) { eSet(ModelPackage.Literals.SELECTION_FEATURE__OUTPUT_DIM, Integer.valueOf(value)); }

public GeomObjectSelection getOrigGeomSelection() { return (GeomObjectSelection)eGet(ModelPackage.Literals.SELECTION_FEATURE__ORIG_GEOM_SELECTION, true); }

public void setOrigGeomSelection(GeomObjectSelection value) { eSet(ModelPackage.Literals.SELECTION_FEATURE__ORIG_GEOM_SELECTION, value); }
/**
 * Template shared by every public mutator below. With no ClientManager, or when this object is
 * writable, the worker runs in place. Otherwise it runs inside cm.modify on the object that modify
 * passes in, and the MethodCall is appended to the history after the worker returns, so a worker
 * that throws leaves no log entry.
 */
public void setDirty()
{
	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "setDirty");
				obj.isCacheActive();
		         if (h.shouldLog()) ((HistoryImpl) h).log(mc);
		         return null;
			}
		});
	else
		isCacheActive();
}

 
/**
 * Marks the operation dirty. The operation must be an ISelectionOperation.
 */
void isCacheActive()                                                                             {((ISelectionOperation)getOperation()).setDirty(true);}
/**
 * Routes a request to recompute the selection through the transactional and logging template.
 */
public void updateSelection()
{
	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "updateSelection");
				obj.updateOperationSelection();
		         if (h.shouldLog()) ((HistoryImpl) h).log(mc);
		         return null;
			}
		});
	else
		updateOperationSelection();
}

 
/**
 * The operation recomputes this selection. Its outcome is not returned here.
 */
void updateOperationSelection()                                                                  {((ISelectionOperation)getOperation()).updateSelection(this);}
/**
 * Logged as "enableEditing". The actual work, including mirroring to other lists, happens in
 * resetCache.
 */
public void enableEditing()
{
	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "enableEditing");
				obj.resetCache();
		         if (h.shouldLog()) ((HistoryImpl) h).log(mc);
		         return null;
			}
		});
	else
		resetCache();
}

 
/**
 * Sets the editing flag. For in-model explicit or "FromGeom" selections outside a save point, it
 * then enables editing on each same-tag entry in other selection lists. The flag is raised before
 * the loop, so when a mirror propagates back to this object, this object only sets its field and
 * does not loop again.
 */
void resetCache() {
    editing = true;
 
  if(!propagating && getHelpText()) {
    propagating = true;
 
    try {
      // Remembering the owning list lets the loop skip it by identity, so this entity is not
      // revisited through its own container.
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> lst : getSelectionLists()) {
        // index(tag()) >= 0 means the list holds an entry with this tag. Lists without one are
        // skipped.
        if(lst != curr && lst.index(tag()) >= 0) {
          ((SelectionFeature)lst.get(tag())).enableEditing();
        }
      }
    } finally {
      // Cleared in finally, so an exception from a mirror does not block later propagation from
      // this object.
      propagating = false;
    }
  }
}
/**
 * Logged counterpart of enableEditing. The work is done in disableEditingLocal.
 */
public void disableEditing()
{
	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "disableEditing");
				obj.disableEditingLocal();
		         if (h.shouldLog()) ((HistoryImpl) h).log(mc);
		         return null;
			}
		});
	else
		disableEditingLocal();
}

 
/**
 * Mirrors resetCache with the flag cleared. The same getHelpText condition and propagating guard
 * decide whether other lists are updated.
 */
void disableEditingLocal() {
    editing = false;
 
  if(!propagating && getHelpText()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> lst : getSelectionLists()) {
        if(lst != curr && lst.index(tag()) >= 0) {
          ((SelectionFeature)lst.get(tag())).disableEditing();
        }
      }
    } finally {
      propagating = false;
    }
  }
}
  /**
   * A throwaway Selection is created only to obtain the structural features of the plain Selection
   * class, and each one is unset on this object. The two dimensions are read after that loop and
   * written back after super.doDefaults. For example, entityDim 2 and outputDim 3 stay 2 and 3
   * whatever the superclass resets.
   */
  ModelEntity doDefaults() {
    Selection sel = ModelFactory.eINSTANCE.createSelection();
 
    for(Iterator<?> iter =
      sel.eClass().getEStructuralFeatures().iterator(); iter.hasNext();) {
      EStructuralFeature feat = (EStructuralFeature)iter.next();
 
      this.eUnset(feat);
    }
 
    int d = getEntityDim();
    int od = getOutputDim();
 
    super.doDefaults();
    setEntityDim(d);
    setOutputDim(od);
    return(this);
  }
/**
 * Boolean property write. name, value and the returned feature are recorded in the MethodCall.
 * cm.modify returns Object, which is cast back to PropFeature.
 */
public PropFeature set(final String name, final boolean value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setBooleanImpl(name, value);
		         if (h.shouldLog()) {
		         	// The result is attached to the call before the call is appended to the
		         	// history.
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setBooleanImpl(name, value);
	return r;
}

 
/**
 * The value goes to the impl first, then to same-tag entries in other lists when isPropagating
 * holds: in model, not "FromGeom", not a save point. It returns this, not whatever the impl's set
 * returns.
 */
PropFeature setBooleanImpl(String s, boolean v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * Double variant of the logged property write. It follows the same path as the boolean form.
 */
public PropFeature set(final String name, final double value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setDoubleImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setDoubleImpl(name, value);
	return r;
}

 
/**
 * Same order as setBooleanImpl: write locally, then mirror through each other list's public set,
 * which logs on that entity.
 */
PropFeature setDoubleImpl(String s, double v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * The double[] reference is passed unchanged to the MethodCall and to the worker.
 */
public PropFeature set(final String name, final double[] value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setDoubleArrayImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setDoubleArrayImpl(name, value);
	return r;
}

 
/**
 * Each mirror receives the same array reference v.
 */
PropFeature setDoubleArrayImpl(String s, double[] v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * Two-dimensional double variant of the logged write.
 */
public PropFeature set(final String name, final double[][] value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setDoubleMatrixImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setDoubleMatrixImpl(name, value);
	return r;
}

 
/**
 * Mirrors the matrix to same-tag entries. The propagating guard stops the echo back to this
 * object.
 */
PropFeature setDoubleMatrixImpl(String s, double[][] v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * int variant. selectDimension and selectGeomDim use this route to store "entitydim".
 */
public PropFeature set(final String name, final int value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setIntImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setIntImpl(name, value);
	return r;
}

 
/**
 * The propagating flag is reset in finally, so a failing mirror still leaves this object able to
 * propagate later.
 */
PropFeature setIntImpl(String s, int v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * int[] variant of the logged write.
 */
public PropFeature set(final String name, final int[] value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setIntArrayImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setIntArrayImpl(name, value);
	return r;
}

 
/**
 * Writes the int array locally, then to other lists when isPropagating allows.
 */
PropFeature setIntArrayImpl(String s, int[] v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * String variant of the logged write. String forms of setIndex also end in a string write on the
 * impl.
 */
public PropFeature set(final String name, final String value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setStringImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setStringImpl(name, value);
	return r;
}

 
/**
 * Worker for string values. Lists that lack this tag are skipped, so a missing mirror is not an
 * error.
 */
PropFeature setStringImpl(String s, String v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * String[] variant of the logged write.
 */
public PropFeature set(final String name, final String[] value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setStringArrayImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setStringArrayImpl(name, value);
	return r;
}

 
/**
 * Same write-then-mirror sequence as the other set workers.
 */
PropFeature setStringArrayImpl(String s, String[] v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * String[][] variant of the logged write.
 */
public PropFeature set(final String name, final String[][] value)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "set", name, value);
				PropFeature result = obj.setStringMatrixImpl(name, value);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setStringMatrixImpl(name, value);
	return r;
}

 
/**
 * Writes the string matrix locally and mirrors it with the same guards.
 */
PropFeature setStringMatrixImpl(String s, String[][] v) {
  getImpl().set(s,v);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).set(s,v);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * Sets one element of a property. The history records the index as well as the name and value.
 */
public PropFeature setIndex(final String name, final String value, final int index)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "setIndex", name, value, index);
				PropFeature result = obj.setIndexStringImpl(name, value, index);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setIndexStringImpl(name, value, index);
	return r;
}

 
/**
 * The impl's single-index setIndex does the local write. Mirrors receive the same index through
 * their public setIndex.
 */
PropFeature setIndexStringImpl(String s, String v, int ind) {
  getImpl().setIndex(s,v,ind);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).setIndex(s,v,ind);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * Two-index string form. Its worker, setIndexStringRangeImpl, appears further down.
 */
public PropFeature setIndex(final String name, final String value, final int index1, final int index2)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "setIndex", name, value, index1, index2);
				PropFeature result = obj.setIndexStringRangeImpl(name, value, index1, index2);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setIndexStringRangeImpl(name, value, index1, index2);
	return r;
}
/**
 * The MethodCall records the double as given, but the stored value is its text form.
 */
public PropFeature setIndex(final String name, final double value, final int index)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "setIndex", name, value, index);
				PropFeature result = obj.setIndexDoubleImpl(name, value, index);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setIndexDoubleImpl(name, value, index);
	return r;
}

 
/**
 * The double becomes text via NumberFormatter.format and then follows the string path. Calling the
 * worker directly keeps a single history entry for this object.
 */
PropFeature setIndexDoubleImpl(String s, double v, int ind) {
  return(setIndexStringImpl(s, NumberFormatter.format(v),ind));
}
/**
 * Two-index double form. It is logged with the double and stored as text through the string range
 * worker.
 */
public PropFeature setIndex(final String name, final double value, final int index1, final int index2)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "setIndex", name, value, index1, index2);
				PropFeature result = obj.setIndexDoubleRangeImpl(name, value, index1, index2);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = setIndexDoubleRangeImpl(name, value, index1, index2);
	return r;
}
  /**
   * Local write at two indices, then mirrored through each other list's public two-index setIndex.
   */
  PropFeature setIndexStringRangeImpl(String s, String v, int ind, int ind2) {
    getImpl().setIndex(s,v,ind,ind2);
  
    if(!propagating && isPropagating()) {
      propagating = true;
  
      try {
        ModelEntityList<SelectionEntity> curr =
          (ModelEntityList<SelectionEntity>)getContainer();
  
        for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
          if(list != curr && list.index(tag()) >= 0) {
            ((SelectionFeature)list.get(tag())).setIndex(s,v,ind,ind2);
          }
        }
      } finally {
        propagating = false;
      }
    }
    return(this);
  }

 
  /**
   * Formats the double, then follows the string range worker path, with the same propagation
   * rules.
   */
  PropFeature setIndexDoubleRangeImpl(String s, double v, int ind, int ind2) {
    return(setIndexStringRangeImpl(s, NumberFormatter.format(v),ind,ind2));
  }
/**
 * Reads from here on are neither transactional, logged nor propagated. Each forwards to the impl
 * through a package-private helper.
 */
public int[] getIntArray(String name)
{
	return applyVersion(name);
}

 
/**
 * Returns the impl's int array for the property.
 */
int[] applyVersion(String s) {return(getImpl().getIntArray(s));}
public boolean getBoolean(String name)
{
	return getBooleanImpl(name);
}

 
boolean getBooleanImpl(String s) {return(getImpl().getBoolean(s));}
public double getDouble(String name)
{
	return getDoubleImpl(name);
}

 
double getDoubleImpl(String s) {return(getImpl().getDouble(s));}
public String getKey(String name)
{
	return getKeyImpl(name);
}

 
String getKeyImpl(String s) {return(getImpl().getKey(s));}
public String getString(String name)
{
	return getStringImpl(name);
}

 
String getStringImpl(String s) {return(getImpl().getString(s));}
public String getString(String name, int index)
{
	return getStringIndexImpl(name, index);
}

 
String getStringIndexImpl(String s, int ind) {return(getImpl().getString(s,ind));}
public String getString(String name, int ind1, int ind2)
{
	return getStringRangeImpl(name, ind1, ind2);
}

 
String getStringRangeImpl(String s, int ind1, int ind2) {return(getImpl().getString(s,ind1,ind2));}
public double[] getDoubleArray(String name)
{
	return getDoubleArrayImpl(name);
}

 
double[] getDoubleArrayImpl(String s) {return(getImpl().getDoubleArray(s));}
public double[][] getDoubleMatrix(String name)
{
	return getDoubleMatrixImpl(name);
}

 
double[][] getDoubleMatrixImpl(String s) {return(getImpl().getDoubleMatrix(s));}
public String[] getStringArray(String name)
{
	return getStringArrayImpl(name);
}

 
String[] getStringArrayImpl(String s) {return(getImpl().getStringArray(s));}
public String[][] getStringMatrix(String name)
{
	return getStringMatrixImpl(name);
}

 
String[][] getStringMatrixImpl(String s) {return(getImpl().getStringMatrix(s));}
/**
 * Reads an int through getIntImpl, which is defined below getValueType.
 */
public int getInt(String name)
{
	return getIntImpl(name);
}
public String getValueType(String name)
{
	return getValueTypeImpl(name);
}

 
int getIntImpl(String s) {return(getImpl().getInt(s));}
String getValueTypeImpl(String s) {return(getImpl().getValueType(s));}
public String getType()
{
	return getTypeImpl();
}

 
String getTypeImpl() {return(getImpl().getType());}
/**
 * Has no public wrapper here. It returns the impl's properties() list.
 */
String[] getPropertyNames() {return(getImpl().properties());}


/**
 * Single-argument move. It is logged with the name and its result.
 */
public PropFeature move(final String name)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "move", name);
				PropFeature result = obj.moveImpl(name);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = moveImpl(name);
	return r;
}

 
/**
 * The impl moves the property first. Mirrors then receive move(s) with the same guards as the set
 * workers.
 */
PropFeature moveImpl(String s) {
  getImpl().move(s);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).move(s);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * Read only. Not logged.
 */
public EObject getReference(String name)
{
	return getReferenceImpl(name);
}

 
EObject getReferenceImpl(String s) {return(getImpl().getReference(s));}
public ModelEntityList<?> getReferenceContainerList(String name)
{
	return getReferenceContainerListImpl(name);
}
/**
 * Logged with the list as argument but not propagated to other lists, unlike the set workers.
 */
public void setReferenceContainerList(final String name, final ModelEntityList<?> list)
{
	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "setReferenceContainerList", name, list);
				obj.setReferenceContainerListImpl(name, list);
		         if (h.shouldLog()) ((HistoryImpl) h).log(mc);
		         return null;
			}
		});
	else
		setReferenceContainerListImpl(name, list);
}

 
ModelEntityList<?> getReferenceContainerListImpl(String s) {return(getImpl().getReferenceContainerList(s));}
void setReferenceContainerListImpl(String s, ModelEntityList<?> list) {getImpl().setReferenceContainerList(s,list);}
/**
 * Forwards straight to the impl with no transaction or history entry.
 */
public boolean saveStateKey()
{
	return saveStateKeyImpl();
}
public boolean isStateKeyChanged()
{
	return isStateKeyChangedImpl();
}

 
boolean saveStateKeyImpl() {return(getImpl().saveStateKey());}
boolean isStateKeyChangedImpl() {return(getImpl().isStateKeyChanged());}
/**
 * Distinct from isValid(): this lowercase form asks the impl's isvalid(), while isValid() casts to
 * PropFeatureImpl and calls isValid().
 */
public boolean isvalid()
{
	return isValidImpl();
}
/**
 * Goes through the transactional and logging template and records the returned selection on the
 * MethodCall.
 */
public AbstractSelection selection(final String name)
{
	AbstractSelection r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (AbstractSelection) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "selection", name);
				AbstractSelection result = obj.selectionImpl(name);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = selectionImpl(name);
	return r;
}

 
boolean isValidImpl() {return(getImpl().isvalid());}
AbstractSelection selectionImpl(String s) {return(getImpl().selection(s));}
/**
 * The three has-queries forward to the impl without logging.
 */
public boolean hasSelection()
{
	return hasSelectionImpl();
}
public boolean hasProperty(String name)
{
	return hasPropertyImpl(name);
}
public boolean hasPropValue(String name)
{
	return hasPropValueImpl(name);
}

 
boolean hasSelectionImpl() {return(getImpl().hasSelection());}
boolean hasPropValueImpl(String s) {return(getImpl().hasPropValue(s));}
boolean hasPropertyImpl(String s) {return(getImpl().hasProperty(s));}
public List<?> getReferenceArray(String name)
{
	return getReferenceArrayImpl(name);
}

 
List<?> getReferenceArrayImpl(String s) {return(getImpl().getReferenceArray(s));}
public String[] getSelPropNames()
{
	return getSelPropNamesImpl();
}
public String generateKey()
{
	return generateKeyImpl();
}

 
String[] getSelPropNamesImpl() {return(getImpl().getSelPropNames());}
String generateKeyImpl() {return(getImpl().generateKey());}
/**
 * Backs the public generateKey(String[]) defined further down.
 */
String generateKeyFromArray(String[] s) {return(getImpl().generateKey(s));}
/**
 * Logged removal of one element from a property.
 */
public PropFeature remove(final String name, final int index)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "remove", name, index);
				PropFeature result = obj.removeImpl(name, index);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = removeImpl(name, index);
	return r;
}

 
/**
 * Removes locally, then calls remove(s, ind) on same-tag mirrors, so each mirror removes the same
 * index.
 */
PropFeature removeImpl(String s, int ind) {
  getImpl().remove(s,ind);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).remove(s,ind);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * Three-index move. The impl gets all three indices unchanged.
 */
public PropFeature move(final String name, final int ind1, final int ind2, final int ind3)
{
	PropFeature r = null;

	ClientManager cm = ClientServerUtil.getClientManager();
	if (cm != null && !cm.isWritable(this))
		r = (PropFeature) cm.modify(this, new ClientManager.TransactionalOperation<SelectionFeatureImpl>() {
			public Object execute(SelectionFeatureImpl obj) {
				History h = obj.getModel().hist();
				MethodCall mc = null;
				if (h.shouldLog())
					mc = new MethodCall(SelectionFeatureImpl.this, "move", name, ind1, ind2, ind3);
				PropFeature result = obj.moveRangeImpl(name, ind1, ind2, ind3);
		         if (h.shouldLog()) {
		         	mc.setReturn(result);
		         	((HistoryImpl) h).log(mc);
		         }	         
		         return result;
			}
		});
	else
		r = moveRangeImpl(name, ind1, ind2, ind3);
	return r;
}

 
/**
 * Same write-then-mirror scheme as moveImpl. It is not applied at all when isPropagating is false.
 */
PropFeature moveRangeImpl(String s, int ind1, int ind2, int ind3) {
  getImpl().move(s,ind1,ind2,ind3);
 
  if(!propagating && isPropagating()) {
    propagating = true;
 
    try {
      ModelEntityList<SelectionEntity> curr =
        (ModelEntityList<SelectionEntity>)getContainer();
 
      for(ModelEntityList<? extends ModelEntity> list : getSelectionLists()) {
        if(list != curr && list.index(tag()) >= 0) {
          ((SelectionFeature)list.get(tag())).move(s,ind1,ind2,ind3);
        }
      }
    } finally {
      propagating = false;
    }
  }
  return(this);
}
/**
 * An explicit selection resets through the superclass, which needs s to be an AbstractSelection.
 * Otherwise the impl resets s, and when r is true the "entitydim" string of this object is copied
 * into s.
 */
public void createReset(PropFeature s, boolean r)
{
	if (isExplicit()) {
        super.createReset((AbstractSelection)s,r);
        return;
      } else {
        getImpl().createReset(s,r);
        if(r) {
          s.set("entitydim",getString("entitydim"));
        }
      }
}
/**
 * Display-string reads forward to the impl's getDisplayString overloads via the helpers below.
 */
public String getDisplayString(String name)
{
	return getDisplayStringImpl(name);
}
public String getDisplayString(String name, int index)
{
	return getDisplayStringIndexImpl(name, index);
}
public String getDisplayString(String name, int ind1, int ind2)
{
	return getDisplayStringRangeImpl(name, ind1, ind2);
}
public String generateKey(String[] s)
{
	return generateKeyFromArray(s);
}

  String getDisplayStringImpl(String s) {return(getImpl().getDisplayString(s));}
  String getDisplayStringIndexImpl(String s, int ind) {return(getImpl().getDisplayString(s,ind));}
  String getDisplayStringRangeImpl(String s, int ind1, int ind2) {return(getImpl().getDisplayString(s,ind1,ind2));}


/**
 * Returns the impl's LocalSelection.
 */
public LocalSelection selection()
{
	return selectionLocal();
}

 
LocalSelection selectionLocal() {return(getImpl().selection());}
/**
 * Only explicit selections can be cleared. Any other operation ID throws
 * UnsupportedOperationException.
 */
void doClear() {
    if(isExplicit()) {
      super.doClear();
    } else {
      throw new UnsupportedOperationException("Clear only supported for explicit selections.");
    }
  } 
/**
 * Works on the local selections of both entities, not on the entities themselves. reset is passed
 * through unchanged.
 */
public void createResetSel(SelectionEntity ent, boolean reset)
{
	selection().createReset(ent.selection(), reset);
}
/**
 * Returns null for any argument.
 */
public ISelectionFilter getSelectionFilter(AbstractSelection sel)
{
	return null;
}

  /**
   * The default name is the operation's description. A null operation throws NullPointerException.
   */
  protected String doGetDefaultName() {
    return(getOperation().getDescription());
  }
/**
 * Each of the four event types is forwarded unchanged to the impl.
 */
public void handleEvent(ModelEntityEvent event)
{
	getImpl().handleEvent(event);
}
public void handleEvent(ModelEntityListEvent event)
{
	getImpl().handleEvent(event);
}
public void handleEvent(PropertyEvent event)
{
	getImpl().handleEvent(event);
}
public void handleEvent(ParameterEvent event)
{
	getImpl().handleEvent(event);
}

  /**
   * Comparing from the literal side makes a null operation ID yield false.
   */
  protected boolean isExplicit() {
    return("Explicit".equals(getOperationID()));
  }

// Creates an explicit copy of this selection backed by a fresh property feature.
  protected Selection copyForUpdate() {
    // The operation is cleared on the copy before a new impl is attached. setImpl must come before
    // setOperationID, because setOperationID writes through the impl. The ID is therefore already
    // "Explicit" when pfd.initialize() runs.
    SelectionFeatureImpl copy = (SelectionFeatureImpl)copy();
    copy.setOperation(null);

    SelectionPropFeatureImpl pfd = (SelectionPropFeatureImpl)ModelFactory.eINSTANCE.createSelectionPropFeature();
    pfd.setTag(tag());
    copy.setImpl(pfd);
    copy.setOperationID("Explicit");
    pfd.initialize();

    return(copy);
  }

  /**
   * Creates the matching entry in the save point's selection list, using this object's tag and
   * operation ID.
   */
  protected Selection createInSavePoint(SavePointGeom sgc) {
    return(sgc.selection().create(tag(),getOperationID()));
  }

  /**
   * Gates editing propagation. For example, in-model explicit is true, in-model "FromGeom" is
   * true, any other ID is false, and anything outside the model or in a save point is false.
   */
  protected boolean getHelpText() {
    boolean res =
      isInModel() && (isExplicit() || "FromGeom".equals(getOperationID())) && !getModel().isSavePoint();

    return(res);
  }

  /**
   * Same as getHelpText without the operation-ID condition: true for any in-model selection
   * outside a save point.
   */
  protected boolean getShortXmeshScopeDot() {

    boolean res =
      isInModel() && !getModel().isSavePoint();

    return(res);
  }

  /**
   * When the superclass says yes or initialization is running, the answer becomes "not a save
   * point". Otherwise it is false. For example, a false superclass answer during
   * initializeSelection in a normal model returns true.
   */
  protected boolean isSavePointAware() {
    boolean superRes = super.isSavePointAware();
    if(superRes || initializing) {
      return(!getModel().isSavePoint());
    } else {
      return(false);
    }
  }
/**
 * Gates value propagation. It differs from getHelpText in excluding "FromGeom" rather than
 * requiring it, so "Explicit" and other IDs propagate values.
 */
protected boolean isPropagating() {
    boolean res = isInModel() &&
                  !"FromGeom".equals(getOperationID()) &&
                  !getModel().isSavePoint();
    return(res);
  }
/**
 * Both go through the public logged methods, so start and stop also follow the transactional path.
 */
protected void startEditing()                        {enableEditing();}
protected void stopEditing()                         {disableEditing();}
/**
 * Maps this class's feature IDs to those of an implemented interface. In every mapped case the
 * interface ID is 13 lower, for example 30 to 17 and 41 to 28. Any other ID for a listed interface
 * gives -1, and other classes go to the superclass.
 */
public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
    // SelectionContainer has no mapped features here, so each ID yields -1.
    if (baseClass == SelectionContainer.class) {
      switch (derivedFeatureID) {
        default: return -1;
      }
    }
    if (baseClass == SelectionEntity.class) {
      switch (derivedFeatureID) {
        case 30: return 17;
        case 31: return 18;
        case 32: return 19;
        case 33: return 20;
        default: return -1;
      }
    }
    if (baseClass == PropFeature.class) {
      switch (derivedFeatureID) {
        case 34: return 21;
        case 35: return 22;
        case 36: return 23;
        case 37: return 24;
        case 38: return 25;
        case 39: return 26;
        case 40: return 27;
        default: return -1;
      }
    }
    if (baseClass == PropFeatureWithImpl.class) {
      switch (derivedFeatureID) {
        case 41: return 28;
        default: return -1;
      }
    }
    return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
  }

  /**
   * Inverse of eBaseStructuralFeatureID, adding 13 in each mapped case, for example 17 to 30. The
   * two tables must stay pairwise consistent.
   */
  public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
    if (baseClass == SelectionContainer.class) {
      switch (baseFeatureID) {
        default: return -1;
      }
    }
    if (baseClass == SelectionEntity.class) {
      switch (baseFeatureID) {
        case 17: return 30;
        case 18: return 31;
        case 19: return 32;
        case 20: return 33;
        default: return -1;
      }
    }
    if (baseClass == PropFeature.class) {
      switch (baseFeatureID) {
        case 21: return 34;
        case 22: return 35;
        case 23: return 36;
        case 24: return 37;
        case 25: return 38;
        case 26: return 39;
        case 27: return 40;
        default: return -1;
      }
    }
    if (baseClass == PropFeatureWithImpl.class) {
      switch (baseFeatureID) {
        case 28: return 41;
        default: return -1;
      }
    }
    return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
  }
  /**
   * Returns the model's dependency cache. The model must be a ModelImpl.
   */
  public ParamDatabase getParamDatabaseForEval() {
    return(((ModelImpl)getModel()).getDependencyCache());
  }

  /**
   * Renaming to the current name returns at once without changes.
   */
  ModelEntity rename(String newName) {
    // Null and empty names are rejected before any comparison.
    if(newName == null || newName.length() == 0)
        throw new FlException("Empty_names_are_not_allowed");
    
    // Check name only.
    if(newName.equals(getEntityName())) {
      return(this);
    } else if("FromGeom".equals(getOperationID())) {
      GeomObjectSelection sel = getOrigGeomSelection();
      
      if(sel != null) {
        EObject parent = sel;
        // Climbs the container chain and stops at the first GeomFeatureImpl, or at null when none
        // encloses sel.
        while(parent != null && !(parent instanceof GeomFeatureImpl)) {
          parent = parent.eContainer();
        }
        if(parent != null) {
          EList<?> objSel = ((GeomFeatureImpl)parent).getObjSelection();
          if(objSel != null && objSel.contains(sel)) {
            // Override name - and also a propagation.
            this.setEntityName(newName);
            propagateRename(newName);
            return(this);
          }
        }              
      }
    }
    
    // Every other case, including a "FromGeom" selection whose original selection is gone or
    // detached, uses the superclass rename.
    return(super.rename(newName));
  }
/**
 * Reports the impl's initializing state, not this class's initializing field.
 */
public boolean isInitializing()
{
	return getImpl().isInitializing();
}
} //SelectionFeatureImpl

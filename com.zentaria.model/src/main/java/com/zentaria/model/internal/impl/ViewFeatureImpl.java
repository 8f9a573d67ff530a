/*
 * A property feature whose behavior comes from a view-type operation chosen by its operation ID.
 * Creation, post-create setup, event registration and event handling all go through that
 * operation, cast to IViewOperation, and child features live in a view feature list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ViewFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IViewOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class ViewFeatureImpl extends PropFeatureImpl implements ViewFeature {
  protected ViewFeatureImpl() { }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.VIEW_FEATURE;
  }

  /**
   * Registers the operation's handlers with the model's event manager, passing this feature along.
   */
  protected void setupOperation() {
    ((IViewOperation)getOperation()).addEventHandlers(getModel().getModelEventManager(), this);
  }

  protected PropFeatureList createFeatureList() {
    return ModelFactory.eINSTANCE.createViewFeatureList();
  }

  protected IOperation createOperation() {
    // The operation is stored on this feature before initialize is called on it, and the same
    // object is returned.
    IOperation o = OperationManager.create(OperationType.VIEW, getOperationID());
    setOperation(o);
    ((IViewOperation)o).initialize(this);
    return o;
  }

  protected void postInitialize() {
    ((IViewOperation)getOperation()).postCreateInit(this);
  }

  /**
   * Both overloads are final and pass the event to the operation unchanged.
   */
  public final void doHandleEvent(PropertyEvent pe) {
    ((IViewOperation)getOperation()).handleEvent(pe);
  }

  public final void doHandleEvent(ModelEntityEvent me) {
    ((IViewOperation)getOperation()).handleEvent(me);
  }

  /**
   * For example, an operation ID of Camera gives view_Camera.
   */
  protected String getOwnModel() { return "view_" + getOperationID(); }
} // ViewFeatureImpl

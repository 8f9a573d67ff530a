/*
 * Base EMF implementation of a design entity. Attribute values are read and written reflectively
 * through eGet and eSet with DesignPackage literals. Behaviour is delegated to an IDesignOperation
 * that OperationManager builds from the DESIGN operation type and the entity's operation ID. Event
 * handling, post-creation setup and the identifier are all forwarded to that operation, with this
 * entity passed along. Child lists are created as DesignEntityList.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignEntityImpl extends PropFeatureImpl implements DesignEntity {

  protected DesignEntityImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return DesignPackage.Literals.DESIGN_ENTITY;
  }

  /**
   * Uses a reflective read with resolve set to true.
   */
  public byte[] getByteCode() {
    return (byte[])eGet(DesignPackage.Literals.DESIGN_ENTITY__BYTE_CODE, true);
  }

  public void setByteCode(byte[] value) {
    eSet(DesignPackage.Literals.DESIGN_ENTITY__BYTE_CODE, value);
  }

  /**
   * The Boolean cast is unboxed, so the touch attribute must hold a non-null value or a
   * NullPointerException follows.
   */
  public boolean isTouch() {
    return (Boolean)eGet(DesignPackage.Literals.DESIGN_ENTITY__TOUCH, true);
  }

  public void setTouch(boolean value) {
    eSet(DesignPackage.Literals.DESIGN_ENTITY__TOUCH, value);
  }

  /**
   * Registers the operation's handlers on the owning model's event manager, so the model must
   * already be reachable through getModel when this runs.
   */
  @Override
  protected final void setupOperation() {
    IDesignOperation op = (IDesignOperation) getOperation();
    op.addEventHandlers(getModel().getModelEventManager(), this);
  }
  /**
   * Final, like the other handlers except the PropertyEvent one. All three pass the event and this
   * entity to the operation, which holds the actual logic.
   */
  @Override
  public final void doHandleEvent(ModelEntityListEvent evt) {
    ((IDesignOperation)getOperation()).handleEvent(evt, this);
  }
  @Override
  public final void doHandleEvent(ModelEntityEvent evt) {
    ((IDesignOperation)getOperation()).handleEvent(evt, this);

  }  
  
  @Override
  public void doHandleEvent(PropertyEvent evt) {
   ((IDesignOperation)getOperation()).handleEvent(evt, this);
  }

  /**
   * Every entity of this class gets a plain DesignEntityList as its child list.
   */
  @Override
  protected PropFeatureList createFeatureList() {
    return DesignFactory.eINSTANCE.createDesignEntityList();
  }  
  
  /**
   * Final, so every subclass builds its operation this way; only the type tag can vary, through
   * currentTag.
   */
  @Override
  protected final IOperation createOperation(){
    IDesignOperation op = (IDesignOperation) OperationManager.create(currentTag(), getOperationID());
    // The operation is stored before initialize runs, so getOperation already returns it while
    // initialize executes.
    setOperation(op);
    op.initialize(this);
    return op;
  }
  
  /**
   * Runs the operation's post-creation step on this entity; it expects getOperation to be set
   * already.
   */
  @Override
  protected void postInitialize() {
    ((IDesignOperation)getOperation()).postCreateInit(this);
  }
  
  /**
   * Protected and not final, so subclasses may return another OperationType; createOperation uses
   * this value.
   */
  protected OperationType currentTag() {
    return OperationType.DESIGN;
  }
  
  @Override
  protected String getOwnModel() {
    // Prefixes the operation ID, so an ID of Heat yields builder_Heat.
    return "builder_" + getOperationID();
  }
  @Override
  protected String getIdentifier2() {
    // The identifier comes entirely from the operation, computed for this entity.
    return ((IDesignOperation)getOperation()).getIdentifier(this);
         
  }

}

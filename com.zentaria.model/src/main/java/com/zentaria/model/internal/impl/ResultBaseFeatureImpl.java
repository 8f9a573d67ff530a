/*
 * Shared base for result-side features whose lifecycle and event handling are handed to an
 * IPostBaseOperation. The initialization hooks register the operation's handlers with the model's
 * event manager, and each doHandleEvent overload forwards to that operation. These methods are
 * final, so subclasses cannot route around the operation. The touched and status values are stored
 * reflectively, and the edited and error states are derived by comparing the status with
 * FEATURE_STATUS values.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IPostBaseOperation;

import org.eclipse.emf.ecore.EClass;

public abstract class ResultBaseFeatureImpl extends PropFeatureImpl implements ResultBaseFeature {
  protected ResultBaseFeatureImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.RESULT_BASE_FEATURE;
  }

  public boolean isTouched() {
    return ((Boolean) eGet(ModelPackage.Literals.RESULT_BASE_FEATURE__TOUCHED, true)).booleanValue();
  }

  public void setTouched(boolean newTouched) {
    eSet(ModelPackage.Literals.RESULT_BASE_FEATURE__TOUCHED, Boolean.valueOf(newTouched));
  }

  public FEATURE_STATUS getStatus() {
    return (FEATURE_STATUS) eGet(ModelPackage.Literals.RESULT_BASE_FEATURE__STATUS, true);
  }

  public void setStatus(FEATURE_STATUS newStatus) {
    eSet(ModelPackage.Literals.RESULT_BASE_FEATURE__STATUS, newStatus);
  }

  public boolean isEdited() {
    return checkSelectionPresent();
  }
  /**
   * This requires a non-null status, because equals is called on it.
   */
  boolean checkSelectionPresent() {
    return getStatus().equals(FEATURE_STATUS.EDITED);
  }

  public boolean hasError()
  {
    return isStatusError();
  }

  public PropFeatureList feature()
  {
    return getXmeshScopeDot();
  }

  /**
   * Subclasses supply the child list that feature() returns.
   */
  abstract PropFeatureList getXmeshScopeDot();

  boolean isStatusError()
  {
    return getStatus().equals(FEATURE_STATUS.ERROR);
  }

  /**
   * Registers the operation's model-event handlers for this feature, so the operation must already
   * be set when this hook runs.
   */
  @Override
  protected final void setupOperation() {
    ((IPostBaseOperation)getOperation()).addEventHandlers(getModel().getModelEventManager(), this);
  }

  /**
   * Client-side handlers are registered in this later hook, separately from the model-event
   * handlers.
   */
  @Override
  protected final void afterInitialize() {
    ((IPostBaseOperation)getOperation()).addClientEventHandlers(getModel().getModelEventManager(), this);
  }

  @Override
  protected String doGetDefaultName()
  {
    // The default name is taken from the operation, so it depends on the operation being set.
    return ((IPostBaseOperation)getOperation()).getDefaultName();
  }

  @Override
  public final void doHandleEvent(ModelEntityListEvent listEvt) {
    ((IPostBaseOperation)getOperation()).handleEvent(listEvt);
  }

  @Override
  public final void doHandleEvent(ModelEntityEvent event) {
    ((IPostBaseOperation)getOperation()).handleEvent(event);
  }

  @Override
  public final void doHandleEvent(PropertyEvent evt) {
    ((IPostBaseOperation)getOperation()).handleEvent(evt);
  }

  @Override
  protected boolean includeHidden() {
    // Returns true so that hidden entries are included for result features.
    return true;
  }

  @Override
  protected final void postInitialize() {
    ((IPostBaseOperation)getOperation()).postCreateInit(this);
  }

  /**
   * Result features report no parent model node.
   */
  protected ModelNode findParentModel() {
    return null;
  }
}

/*
 * Shared state for the debug step actions. prepare stores the latch a paused run waits on, along
 * with its feature, model and step index. signalDone counts the latch down once and drops the
 * latch, feature and model, and reset clears every field. Subclasses act only while the latch is
 * non-null.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.GuiAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.concurrent.CountDownLatch;

public abstract class DebugStepBaseAction extends GuiAction {
  protected PropFeature feature;
  protected Model model;
  /**
   * -1 until prepare supplies an index, and again after reset.
   */
  protected int stepIndex = -1;
  /**
   * Set by prepare; null means no run is waiting to be released.
   */
  protected CountDownLatch latch;

  public DebugStepBaseAction(String id, String label, CsIcon actionIcon, CsAction.KeyboardAccelerator... accelerators) {
    super(id, label, actionIcon, accelerators);
  }

  public synchronized void prepare(CountDownLatch latch, PropFeature feature, Model model, int stepIndex) {
    this.latch = latch;
    this.feature = feature;
    this.model = model;
    this.stepIndex = stepIndex;
  }

  public synchronized void reset() {
    this.latch = null;
    this.feature = null;
    this.model = null;
    this.stepIndex = -1;
  }

  // Releases the method execution waiting on the latch
  protected synchronized void signalDone() {
    // Requires a prior prepare, since a null latch would throw here. Unlike reset, it keeps
    // stepIndex.
    this.latch.countDown();
    this.latch = null;
    this.feature = null;
    this.model = null;
  }

  public CsAction.BlockingType getBlockingType() {
    return CsAction.BlockingType.NONBLOCKING;
  }

  public UndoType getUndoType() {
    return UndoType.NONE;
  }
}

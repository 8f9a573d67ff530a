/*
 * Re-initializes the manual expressions of a phase portrait plot through PlotBlocks3.PhasePortrait
 * whenever an entity it listens to changes.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.post.plot.PlotBlocks3;

public class PhasePortraitEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private PhasePortraitEvent()
  {
    super(PostEvent.PHASE_PORTRAIT);
  }

  /**
   * Creates the single shared handler on the first call and returns that same one afterwards.
   */
  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new PhasePortraitEvent();
    }
    return instance;
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    PlotBlocks3.PhasePortrait.initManualExpressions(feature);
  }
}

/*
 * Fills the outer solution number properties of an animation feature from the dataset of the plot
 * group named in "plotgroup". onAttach subscribes the feature to changes of its own
 * "outersolnumsingle" and "outersolnumarray" properties. With no dataset, updateOuterSolnum resets
 * every related property. Otherwise it may load GUI defaults, then sets "outertype" and passes the
 * analysis type to SolverTypeHelper. hasOuterSolnum and updateOuterSolnum both resolve the dataset
 * through getDatasetFor.
 */
package com.zentaria.post.events;

import com.zentaria.core.solnum.SolverTypeHelper;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.dataset.DatasetUtil;

public class AnimationSolnumEvent extends OuterSolnumEvent
{
  private static PostEventHandler instance = null;
  /**
   * Static, so it is shared by every feature this singleton serves.
   */
  private static boolean updating = false;

  private AnimationSolnumEvent()
  {
    super(PostEvent.ANIMATION_SOLNUMARRAY);
  }

  public static PostEventHandler getInstance()
  {
    if (instance == null) {
      instance = new AnimationSolnumEvent();
    }
    return instance;
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager manager)
  {
    String[] props;
     int j = (props = new String[] { "outersolnumsingle", "outersolnumarray" }).length; for (int i = 0; i < j; ++i) { String prop = props[i];
      manager.addPropertyEventHandler(feature, 
        PROPERTY_EVENT_TYPES.PROPERTY, 
        prop, 
        feature, 
        getEventType().toString(), 
        false);
    }
  }

  @Override
  public boolean hasOuterSolnum(PropFeature feature)
  {
    DatasetFeature ds = getDatasetFor(feature);
    if ((ds != null) && (ds.hasOuterSolnum())) {
      return true;
    }
    return false;
  }

  protected DatasetFeature getDatasetFor(PropFeature feature) {
    String name = feature.getString("plotgroup");
    // "none" means no plot group, so there is no dataset and callers fall back to defaults.
    if ("none".equals(name)) return null;
    return DatasetUtil.getDataset(feature.getModel().result(name));
  }

  @Override
  public void updateOuterSolnum(PropFeature feature, boolean triggeredByGUI)
  {
    DatasetFeature ds = getDatasetFor(feature);
    if (ds == null) {
      feature.set("outertype", "none");
      feature.set("solvertype", "none");
      feature.set("outersolnumsingle", 1);
      feature.set("outersolnumarray", new int[0]);

      feature.set("solnum", new int[0]);
      return;
    }
    // Defaults are loaded only for GUI-triggered updates and not during a nested call; the finally
    // clears the flag even if a lookup throws.
    if ((triggeredByGUI) && (!(updating))) {
      updating = true;
      try {
        PropertySet ps = feature.getOperation().getPropSet();
        int[] allowedInts = ps
          .getFromAllProperty("outersolnumsingle")
          .getCheck()
          .getAllowedInts();
        // Takes the last allowed value: allowed {1, 2, 3} gives 3, while the array property gets
        // all of {1, 2, 3}. At least one allowed value is needed.
        feature.set("outersolnumsingle", 
          allowedInts[(allowedInts.length - 1)]);
        allowedInts = ps
          .getFromAllProperty("outersolnumarray")
          .getCheck()
          .getAllowedInts();
        feature.set("outersolnumarray", allowedInts);
      }
      finally {
        updating = false;
      }
    }

    if (ds.hasOuterSolnum()) {
      feature.set("outertype", "solnum");
    }
    else {
      feature.set("outertype", "none");
    }

    SolverTypeHelper.updateSolverType(feature, ds.getAnalysisType(), 
      ds.hasOuterSolnum(), triggeredByGUI);
  }
}

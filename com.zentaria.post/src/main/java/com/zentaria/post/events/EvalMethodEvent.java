/*
 * Sets each registered "<prefix>evalmethodactive" property of a feature to "on" or "off",
 * depending on whether the solution behind its base dataset is a linearization point. Prefixes are
 * gathered with addPrefix on the single shared instance, so they apply to every feature that
 * raises this event.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.post.dataset.DatasetUtil;

import java.util.ArrayList;

public class EvalMethodEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;
  private ArrayList<String> prefixes;

  private EvalMethodEvent()
  {
    super(PostEvent.EVALUATION_METHOD);
    this.prefixes = new ArrayList<String>(); }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new EvalMethodEvent();
    }
    return instance;
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    DatasetFeature ds;
    if (feature.getOperation().isAttributeOperation())
    {
      // For attribute operations the dataset is looked up from the container two levels up instead
      // of from the feature itself.
      ds = DatasetUtil.getBaseDataset((PropFeature)feature.getContainer()
        .getContainer());
    }
    else ds = DatasetUtil.getBaseDataset(feature);

    // Stays false, giving "off", when there is no solution dataset, no solution reference or no
    // native solution.
    boolean linpoint = false;
    if ((ds != null) && (((IDatasetOperation)ds.getOperation()).isSolution()) && (ds.getReference("solution") != null))
    {
      SolutionNative sol = ((SolverSequence)ds.getReference("solution"))
        .getSolutionnative();
      if (sol != null) {
        linpoint = sol.isLinpoint();
      }

    }

    for (String prefix : this.prefixes) {
      String prop = new StringBuilder(String.valueOf(prefix)).append("evalmethodactive").toString();
      // Features lacking a prefixed property are left alone.
      if (feature.hasProperty(prop)) {
        feature.set(prop, (linpoint) ? "on" : "off");
      }
    }
  }

  public void addPrefix(String prefix)
  {
    if (!(this.prefixes.contains(prefix)))
      this.prefixes.add(prefix);
  }
}

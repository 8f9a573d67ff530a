/*
 * Resolves the active tag of the inherited axis view manager to a plot group, using a model that
 * callers set and clear. Without a model or an active tag, both lookups return null. In
 * one-dimensional mode, the tag must belong to a result feature that is a plot group with space
 * dimension 1. Otherwise, the tag must be one of the model's view tags. View features are never
 * accepted.
 */
package com.zentaria.guipost;

import com.zentaria.guimph.views.AxisViewManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ViewBase;
import com.zentaria.model.internal.ViewFeature;
import com.zentaria.util.methods.OperationUtil;

import java.util.Iterator;

public class PostAxisViewManager extends AxisViewManager
{

  private Model model;

  public void setModel(final Model modelIn)
  {
    this.model = modelIn;
  }

  public Model getModel()
  {
    return this.model;
  }

  public void clearModel()
  {
    this.model = null;
  }

  @Override
  protected boolean acceptsFeature(final ViewFeature feature)
  {
    // Always false, so no ViewFeature is accepted by this manager.
    return false;
  }

  @Override
  public String getPlotGroupTag()
  {
    final String tag = getActiveTag();
    if ( tag != null && this.model != null )
    {
      // oneDimensional is inherited state that picks which of the two lookups applies.
      if ( oneDimensional )
      {
        Iterator iterator = this.model.result().getFeature().iterator();
        while ( iterator.hasNext() )
        {
          // Each result feature is cast to ResultFeature, so a feature of any other type would
          // throw ClassCastException.
          final PropFeature feature = (PropFeature)iterator.next();
          final ResultFeature rf = (ResultFeature)feature;
          if (rf.isPlotGroup() && rf.getSDim() == 1 && feature.tag().equals(tag)) return tag;
        }
      }
      else if ( !oneDimensional )
      {
        if ( OperationUtil.contains(this.model.view().tags(), tag) )
        {
          return tag;
        }
      }
    }
    return null;
  }

  @Override
  public ViewBase getPlotGroupView()
  {
    // Reuses getPlotGroupTag and then repeats its checks. In 1D mode it returns model.result(tag),
    // and otherwise model.view(tag).
    final String tag = getPlotGroupTag();
    if ( tag != null && this.model != null )
    {
      if ( oneDimensional )
      {
        Iterator iterator = this.model.result().getFeature().iterator();
        while ( iterator.hasNext() )
        {
          final PropFeature feature = (PropFeature)iterator.next();
          final ResultFeature rf = (ResultFeature)feature;
          if (rf.isPlotGroup() && rf.getSDim() == 1 && feature.tag().equals(tag)) return this.model.result(tag);
        }
      }
      else if ( OperationUtil.contains(this.model.view().tags(), this.getPlotGroupTag()) )
      {
        return this.model.view(tag);
      }
    }
    return null;
  }


}

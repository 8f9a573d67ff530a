package com.zentaria.guimph.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.PropertyContext;
import com.zentaria.widgets.CsWidget;

/**
 * A section of a feature's settings that acts (doAction) when one of the feature's trigger
 * properties changes, while the view is bound to the feature.
 */
public abstract class ChangeableFeatureGroup extends FeatureGroup
{
  private final boolean actOnShow;
  private final String[] triggerProperties;
  private PropFeature feature;
  private final NonEntityModelEventHandler handler = new NonEntityModelEventHandler()
  {
    protected void handleEvent(EventWrapper event)
    {
      doAction();
    }
  };

  /**
   * @param actOnShow whether the group also acts when the view shows it
   * @param triggerProperties the properties of the feature whose changes make the group act
   */
  public ChangeableFeatureGroup(String tag, String title, CsWidget widget, boolean expandable, boolean expanded, boolean actOnShow,
      String... triggerProperties)
  {
    super(tag, title, widget, expandable, expanded);
    this.actOnShow = actOnShow;
    this.triggerProperties = triggerProperties;
  }

  /** What the group does when a trigger property changes. */
  public abstract void doAction();

  /** How the group's handler of the feature's events is registered. */
  protected MetaModelUtil.META_EVENT_INFO getMetaEventInfo()
  {
    return MetaModelUtil.META_EVENT_INFO.READ_PERMANENT;
  }

  public MphDesktopWindow getDesktop()
  {
    return (MphDesktopWindow) super.getDesktop();
  }

  private String cookie()
  {
    return "changeable_feature_group_" + getTag();
  }

  /** The group follows the trigger properties of the feature the view is bound to. */
  public void setProperties(IPropertyContext properties)
  {
    super.setProperties(properties);
    removeHandler();
    if (properties instanceof PropertyContext && ((PropertyContext) properties).getEntityProperties() != null
        && ((PropertyContext) properties).getEntityProperties().getEntity() instanceof PropFeature && triggerProperties.length > 0)
    {
      feature = (PropFeature) ((PropertyContext) properties).getEntityProperties().getEntity();
      new EventManagerWrapper(feature.getModel()).addPropertyQueuedEventHandler(feature, cookie(), handler, getMetaEventInfo(), triggerProperties);
    }
  }

  public void clearProperties(IPropertyContext properties)
  {
    removeHandler();
    super.clearProperties(properties);
  }

  private void removeHandler()
  {
    if (feature != null)
      new EventManagerWrapper(feature.getModel()).removePropertyQueuedEventHandler(feature, cookie(), handler, getMetaEventInfo(), triggerProperties);
    feature = null;
  }

  public void onShow()
  {
    super.onShow();
    if (actOnShow)
      doAction();
  }
}

package com.zentaria.guimph.views;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.widgets.CsCheckBox;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.Arrays;
import java.util.List;

/**
 * The settings view of a model entity in a desktop window: its sections are the feature groups the
 * entity's operation hands out.
 */
public class ModelEntityViewInfo extends FeatureViewInfo
{
  /**
   * @param groups the view's sections, in order; null for none
   */
  public ModelEntityViewInfo(String tag, String description, FeatureGroup[] groups, MphDesktopWindow desktop)
  {
    super(tag, description);
    if (groups != null)
    {
      for (FeatureGroup group : groups)
        addFeature(group);
    }
    setDesktop(desktop);
  }

  /**
   * Shows the settings view of the entity in or out of data access mode: in it, each widget of a
   * property that an application can access gets its check box (the property's extra selector),
   * checked while the property is one of the model's accessible attributes; a change of a check box
   * is the window's WIDGET_CHECKBOX_SELECTOR_CHANGED event, with the view's, the window's and the
   * widget's tags and the new value. Out of the mode the check boxes are hidden.
   */
  public static void updateCurrentView(ViewDescriptor view, ModelEntity entity, boolean dataAccess)
  {
    if (!(view instanceof FeatureViewInfo))
      return;
    List<String> accessible = Arrays.asList(entity.getModel().getAccessibleAttributes());
    for (FeatureGroup group : ((FeatureViewInfo) view).getFeatures())
    {
      CsGridPanel panel = group.getContentPanel();
      for (CsWidget widget : panel.getAllWidgets())
      {
        if (widget instanceof CsContainer || widget instanceof CsCheckBox)
          continue;
        String boxTag = widget.getTag() == null ? null : ModelDataAccessUtil.findExtraSelectorCheckBoxTag(entity, new String[] { "", widget.getTag() });
        if (boxTag == null)
          continue;
        CsCheckBox box = panel.hasWidget(boxTag) ? (CsCheckBox) panel.getWidget(boxTag) : null;
        if (box == null)
        {
          if (!dataAccess)
            continue;
          box = selector(view, boxTag, widget.getTag());
          panel.add(box, panel.getRowCount(), 0);
        }
        ModelPath path = ModelDataAccessUtil.findAttributeRef(widget.getTag(), entity);
        box.setOn(path != null && accessible.contains(path.getString()));
        box.setVisible(dataAccess);
      }
    }
  }

  private static CsCheckBox selector(final ViewDescriptor view, String boxTag, final String widgetTag)
  {
    final CsCheckBox box = new CsCheckBox(boxTag, "Accessible_in_application");
    box.addTriggerListener(new ICsTriggerListener()
    {
      public void triggerActivated(CsTriggerEvent evt)
      {
        MphDesktopWindow desktop = (MphDesktopWindow) view.getDesktop();
        GuiEvent event = new GuiEvent(desktop, GuiEvent.Type.WIDGET_CHECKBOX_SELECTOR_CHANGED);
        event.setParameter("viewTag", view.getTag());
        event.setParameter("desktopTag", desktop.getTag());
        event.setParameter("widgetTag", widgetTag);
        event.setParameter("newValue", String.valueOf(box.isOn()));
        desktop.getGuiEventManager().fireEvent(event);
      }
    });
    return box;
  }
}

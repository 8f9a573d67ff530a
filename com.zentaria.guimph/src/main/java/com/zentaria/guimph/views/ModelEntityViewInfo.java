package com.zentaria.guimph.views;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.util.EditSourceAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.widgets.CsAbstractGridLayoutInfo;
import com.zentaria.widgets.CsCheckBox;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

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
   * The view's panel: beside each widget of a property of the shown entity that an application can access, its check
   * box goes into the widget's grid before the sections are shown (a shown grid takes no more widgets); it shows while
   * the window's data access (Developer > Data access) is on.
   */
  @Override
  protected CsContentPanel createContentPanel()
  {
    CsContentPanel panel = super.createContentPanel();
    Object entity = getProperties() == null ? null : getProperties().getContextHolder().getTarget();
    CsActionManager actions = getDesktop() == null ? null : getDesktop().getActionManager();
    if (entity instanceof ModelEntity)
      updateCurrentView(this, (ModelEntity) entity, actions != null && actions.hasAction(new CsActionInfo(EditSourceAction.ACTION_ID))
        && actions.getAction(EditSourceAction.ACTION_ID).isSelected());
    return panel;
  }

  /**
   * Shows the settings view of the entity in or out of data access mode: in it, each widget of a
   * property that an application can access shows its check box (the property's extra selector),
   * checked while the property is one of the model's accessible attributes; a change of a check box
   * is the window's WIDGET_CHECKBOX_SELECTOR_CHANGED event, with the view's, the window's and the
   * widget's tags and the new value. Out of the mode the check boxes are hidden. A grid gets its
   * check boxes while it is not shown yet; one shown without them (of another kind of view) keeps none.
   */
  public static void updateCurrentView(ViewDescriptor view, ModelEntity entity, boolean dataAccess)
  {
    if (!(view instanceof FeatureViewInfo))
      return;
    List<String> accessible = Arrays.asList(entity.getModel().getAccessibleAttributes());
    Map<CsContainer, Integer> columns = new IdentityHashMap<CsContainer, Integer>();
    Map<CsContainer, Map<Integer, Integer>> boxes = new IdentityHashMap<CsContainer, Map<Integer, Integer>>();
    for (FeatureGroup group : ((FeatureViewInfo) view).getFeatures())
    {
      CsGridPanel panel = group.getContentPanel();
      for (CsWidget widget : panel.getAllWidgets())
      {
        if (widget instanceof CsContainer || widget instanceof CsCheckBox)
          continue;
        // the property (an array's element for a field tagged name_N) that the widget's tag names, and its box's tag
        // from the path's parts (entity, property, one-based index), as EditSourceAction reads the tag when it is checked
        ModelPath path = widget.getTag() == null ? null : ModelDataAccessUtil.findAttributeRef(widget.getTag(), entity);
        String boxTag = path == null ? null : ModelDataAccessUtil.findExtraSelectorCheckBoxTag(entity, path.getString().split(":"));
        if (boxTag == null)
          continue;
        CsCheckBox box = panel.hasWidget(boxTag) ? (CsCheckBox) panel.getWidget(boxTag) : null;
        if (box == null)
        {
          // beside the widget, in a column of its grid after its columns (the next one for each further box of its row:
          // an array's fields)
          CsContainer grid = widget.getParent();
          if (grid.isInitialized() || !(grid instanceof CsGridPanel) || !(widget.getLayoutInfo() instanceof CsAbstractGridLayoutInfo))
            continue;
          box = selector(view, boxTag, widget.getTag());
          int row = ((CsAbstractGridLayoutInfo<?>) widget.getLayoutInfo()).getRow();
          int column = columns.computeIfAbsent(grid, g -> ((CsGridPanel) g).getColumnCount());
          ((CsGridPanel) grid).add(box, row, column + boxes.computeIfAbsent(grid, g -> new HashMap<Integer, Integer>()).merge(row, 1, Integer::sum) - 1);
        }
        box.setOn(accessible.contains(path.getString()));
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

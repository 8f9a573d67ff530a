package com.zentaria.guimph.actions;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MenuGallery;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenuModifier;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ribbon gallery that runs the model's features of its operation types (its menu gallery lists
 * them); it is enabled while the model holds one that the GUI shows, and follows the features
 * added to and removed from its feature lists.
 */
public abstract class FeatureGalleryAction extends RibbonComboAction
{
  private final AppOperationID[] operationIds;

  /**
   * @param operationIds the operation types of the features the gallery runs
   */
  public FeatureGalleryAction(String id, CsIcon icon, String title, AppOperationID[] operationIds)
  {
    super(id, CsAction.ActionType.PUSH, title, icon, null);
    this.operationIds = operationIds;
  }

  public AppOperationID[] getOperationIds()
  {
    return operationIds;
  }

  /** The gallery's menu. */
  public abstract MenuGallery createMenuGallery();

  /** As a ribbon button with a menu (the builder's sections place it so), its menu is its gallery's. */
  @Override
  protected CsMenuModifier createMenuModifier()
  {
    return createMenuGallery();
  }

  /** Where the gallery stands: "tab@section.action" for each ribbon place. */
  protected abstract String[] getTabPaths();

  /** Adds the gallery, with its menu, to the ribbon section. */
  public CsRibbonAndMainMenuManager.CsRibbonGallery createGallery(CsRibbonAndMainMenuManager.CsRibbonSection section)
  {
    return section.addModifiedGallery(getTag(), getInternalText(), getIcon().getName(), createMenuGallery());
  }

  /** The lists that hold the features the gallery runs: the application builder's features. */
  protected List<PropFeatureList<?>> getFeatureLists(Model model)
  {
    List<PropFeatureList<?>> lists = new ArrayList<PropFeatureList<?>>();
    lists.add(model.appBuilderFeature());
    return lists;
  }

  /** Whether the model holds an active feature of the gallery's operation types that the GUI shows, at any depth of its lists. */
  public boolean hasRunnableFeatures(Model model)
  {
    for (PropFeatureList<?> list : getFeatureLists(model))
      if (hasRunnable(list))
        return true;
    return false;
  }

  private boolean hasRunnable(PropFeatureList<?> list)
  {
    for (PropFeature feature : list.getActiveList())
      if (!feature.isInvisibleInGui() && AppOperationID.isOfType(feature, operationIds) || hasRunnable(feature.getFeature()))
        return true;
    return false;
  }

  /** The gallery is enabled, or not. */
  public void updateEnabledState(boolean enabled)
  {
    setEnabled(enabled);
  }

  /** A feature of the lists was added or removed: the gallery is enabled as the model asks now. */
  protected void checkFeature(Model model, PropFeature featureToCheck)
  {
    updateEnabledState(hasRunnableFeatures(model));
  }

  /** The gallery is enabled as the window's model asks, and follows the changes of its feature lists. */
  @Override
  protected void initialize(DesktopWindow window)
  {
    super.initialize(window);
    final Model model = getModel();
    if (model == null)
      return;
    updateEnabledState(hasRunnableFeatures(model));
    NonEntityModelEventHandler handler = new NonEntityModelEventHandler()
    {
      @Override
      protected void handleEvent(EventWrapper event)
      {
        if (event.getObject() instanceof PropFeature)
          checkFeature(model, (PropFeature) event.getObject());
      }
    };
    MetaModelUtil.DbModelEventManager events = model.metaUtil().getModelEventManager();
    for (PropFeatureList<?> list : getFeatureLists(model))
    {
      events.addEventHandler(list, getTag() + "_add", handler, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, false);
      events.addEventHandler(list, getTag() + "_remove", handler, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, false);
    }
  }

  /** The gallery opens its menu; choosing an item runs it. */
  protected void doAction()
  {
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}

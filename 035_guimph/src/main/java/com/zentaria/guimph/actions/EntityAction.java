package com.zentaria.guimph.actions;

import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.EntityClipBoard;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.FlStringUtil;

import org.eclipse.emf.common.util.EMap;

/**
 * The actions of a model tree node's context menu (the tags the item providers' createContextMenu names): they act
 * on the node selected in the tree. Rename asks for the node's new label; settings and properties show the node's
 * settings or its properties (name, tag, author, comments) and remember which was shown last; copy keeps the node on
 * the clipboard, which paste copies into the list the node's copy rules name; help shows the workbench's dynamic help.
 */
public class EntityAction extends ModelTreeAction
{
  public enum Type
  {
    MOVE_UP("move_entity_up", "Move_Up"),
    MOVE_DOWN("move_entity_down", "Move_Down"),
    COPY("copy_entity", "Copy"),
    PASTE("paste_entity", "Paste"),
    DUPLICATE("duplicate_entity", "Duplicate"),
    DELETE("delete_entity", "Delete"),
    ENABLE("enable_entity", "Enable"),
    DISABLE("disable_entity", "Disable"),
    ATTACH("attachtostudy", "Attach_to_study"),
    DETACH("detachfromstudy", "Detach_from_study"),
    RENAME("rename_entity", "Rename"),
    SETTINGS("entity_settings", "Settings"),
    PROPERTIES("entity_properties", "Properties"),
    HELP("dynamic_help", "Help");

    private final String tag;
    private final String text;

    private Type(String tag, String text)
    {
      this.tag = tag;
      this.text = text;
    }

    public String getTag()
    {
      return tag;
    }
  }

  private final Type type;

  public EntityAction(Type type)
  {
    super(type.tag, type.text, null, 0);
    this.type = type;
  }

  protected void doAction()
  {
    Object node = getSelectedNode();
    ModelTreeView tree = getDesktop().getModelTreeView();
    if (type == Type.HELP)
    {
      if (getDesktop().getActionManager().hasRunnable(type.tag))
        getDesktop().getActionManager().getRunnable(type.tag).run();
      return;
    }
    if (!(node instanceof ModelEntity))
      return;
    ModelEntity entity = (ModelEntity) node;
    Object container = entity.getContainer();
    switch (type)
    {
      case MOVE_UP:
      case MOVE_DOWN:
        ((IListMove) container).move(entity.tag(), neighbour((ModelEntityList<?>) container, entity, type == Type.MOVE_UP ? -1 : 1));
        break;
      case COPY:
        EntityClipBoard.getInstance().setEntity(entity);
        break;
      case PASTE:
        ModelEntity copied = EntityClipBoard.getInstance().getEntity();
        CopyPasteDragAndDropInfo info = provider(node).getCopyPasteDragAndDropInfo(node);
        ModelEntityList<?> target = info.getListToPasteTo(node, copied);
        entity = target.copy(target.uniquetag(FlStringUtil.removeTrailingDigits(copied.tag())), info.getCopyTag(copied));
        break;
      case DUPLICATE:
        ModelEntityList<?> list = (ModelEntityList<?>) container;
        entity = list.duplicate(list.uniquetag(FlStringUtil.removeTrailingDigits(entity.tag())), entity.tag());
        break;
      case DELETE:
        ((ModelEntityList<?>) container).remove(entity.tag());
        entity = null;
        break;
      case ENABLE:
      case DISABLE:
        entity.active(type == Type.ENABLE);
        break;
      case ATTACH:
        ((SolverSequence) entity).attach(((SolverSequence) entity).study());
        break;
      case DETACH:
        ((SolverSequence) entity).detach();
        break;
      case RENAME:
        String name = getDesktop().getViewManager().showRequestDialog(new ViewManager.ViewEntry("Rename", "Label", null), entity.name(), false, false);
        if (name != null)
          entity.name(name);
        break;
      case SETTINGS:
        break;
      case PROPERTIES:
        showProperties(entity);
        return;
      default:
    }
    tree.refresh();
    if (entity != null)
      tree.selectTree(entity);
  }

  /** The position of the nearest entry before (-1) or after (1) the entity in its list that belongs to its model. */
  private static int neighbour(ModelEntityList<?> list, ModelEntity entity, int step)
  {
    EMap<String, ? extends ModelEntity> entries = list.getList();
    int i = list.index(entity.tag()) + step;
    while (entries.get(i).getValue().getParentModel() != entity.getParentModel())
      i += step;
    return i;
  }

  /** Shows the entity's properties: the model entity's view of its property set. */
  private void showProperties(ModelEntity entity)
  {
    ContextInfo.lastShownType = ContextInfo.Type.PROPERTIES;
    ContextInfo info = new ContextInfo(entity, ContextInfo.Type.PROPERTIES, getDesktop(), getDesktop().getAdapterFactory());
    FeatureViewInfo view = ViewInfoProviderManager.getViewInfo(info, FeatureViewID.MODELENTITY, "proponlyview", "Property_Settings",
      ViewInfoProviderManager.getFeatureGroups(info, FeatureViewID.MODELENTITY));
    if (view != null)
      ViewInfoProviderManager.initializeView(info, view, FeatureViewID.MODELENTITY, new ModelEntityWidgetPropSet(entity.getPropSet()));
    else
      view = new FeatureViewInfo("proponlyview", "Properties");
    getDesktop().getFeatureViewManager().setActiveView(view);
    getDesktop().getViewManager().showView(view);
  }

  private IFeatureDataProvider provider(Object node)
  {
    return (IFeatureDataProvider) getDesktop().getAdapterFactory().adapt(node, IFeatureDataProvider.class);
  }

  public UndoType getUndoType()
  {
    return type == Type.SETTINGS || type == Type.PROPERTIES || type == Type.HELP || type == Type.COPY ? UndoType.NONE : UndoType.UNDOABLE;
  }
}

package com.zentaria.guimph.views;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.FeatureProperties;
import com.zentaria.model.apigui.IFeatureDataProviderFactory;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.properties.FeaturePropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.featuredata.AbstractApplicationSubFeatureData;
import com.zentaria.model.featuredata.NonEntityProviderFactory;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * The item providers of the application builder's tree: the model's application (its builder list) holds the nodes
 * of its forms, methods, declarations, events and inputs and outputs, each the application's features of its kind;
 * a feature holds its children (a form its objects). The texts and children of the db layer's entities are their
 * GUI face's ({@link IFeatureDataProviderFactory}), their menus their GUI operations'; any other object is the EMF
 * layer's item providers' (the factory it wraps).
 */
public class ApplicationTreeAdapterFactory implements AdapterFactory, IChangeNotifier
{
  private final AdapterFactory emf;
  private final MphDesktopWindow window;
  private final ItemProvider provider = new ItemProvider();
  /**
   * Tells the listeners (the builder's tree) of a change of a list of nodes that the tree shows below a node: an item
   * that a table's Toolbar items moved, say.
   */
  private final NonEntityModelEventHandler listHandler = new NonEntityModelEventHandler()
  {
    protected void handleEvent(EventWrapper event)
    {
      fireNotifyChanged(new NotificationImpl(Notification.MOVE, null, null));
    }
  };
  /** The texts of the nodes of the application's kinds of features. */
  private static final Map<OperationType, String> GROUP_TEXTS = new EnumMap<OperationType, String>(OperationType.class);

  static
  {
    GROUP_TEXTS.put(OperationType.APPLICATION_FORMS, "Forms");
    GROUP_TEXTS.put(OperationType.APPLICATION_METHODS, "Methods");
    GROUP_TEXTS.put(OperationType.APPLICATION_FIELDS, "Declarations");
    GROUP_TEXTS.put(OperationType.APPLICATION_EVENTS, "Events");
    GROUP_TEXTS.put(OperationType.APPLICATION_INPUT_OUTPUT, "Inputs_and_outputs");
  }

  public ApplicationTreeAdapterFactory(AdapterFactory emf, MphDesktopWindow window)
  {
    this.emf = emf;
    this.window = window;
  }

  public boolean isFactoryForType(Object type)
  {
    return type == ITreeItemContentProvider.class || type == IItemLabelProvider.class
      || type == IFeatureDataProvider.class || emf.isFactoryForType(type);
  }

  public Object adapt(Object target, Object type)
  {
    if ((target instanceof ModelEntity || target instanceof AbstractApplicationSubFeatureData) && isFactoryForType(type))
      return provider;
    return emf.adapt(target, type);
  }

  public Adapter adapt(Notifier target, Object type)
  {
    return emf.adapt(target, type);
  }

  public Adapter adaptNew(Notifier target, Object type)
  {
    return emf.adaptNew(target, type);
  }

  public void adaptAllNew(Notifier notifier)
  {
    emf.adaptAllNew(notifier);
  }

  public void addListener(INotifyChangedListener listener)
  {
    ((IChangeNotifier) emf).addListener(listener);
  }

  public void removeListener(INotifyChangedListener listener)
  {
    ((IChangeNotifier) emf).removeListener(listener);
  }

  public void fireNotifyChanged(Notification notification)
  {
    ((IChangeNotifier) emf).fireNotifyChanged(notification);
  }

  /** The nodes of the application's kinds of features, under its builder list. */
  private List<AbstractApplicationSubFeatureData> groups()
  {
    NonEntityProviderFactory f = NonEntityProviderFactory.instance();
    List<AbstractApplicationSubFeatureData> groups = new ArrayList<AbstractApplicationSubFeatureData>();
    groups.add(f.createApplicationFormsFeatureData(window.getDesktopDataModel(), window.getModel()));
    groups.add(f.createApplicationMethodsFeatureData(window.getDesktopDataModel(), window.getModel()));
    groups.add(f.createApplicationFieldsFeatureData(window.getDesktopDataModel(), window.getModel()));
    groups.add(f.createApplicationEventsFeatureData(window.getDesktopDataModel(), window.getModel()));
    groups.add(f.createApplicationInputOutputFeatureData(window.getDesktopDataModel(), window.getModel()));
    return groups;
  }

  /** The GUI operation of a node: a kind's node's, or an application feature's. */
  private IGuiDesignOperation operation(Object node)
  {
    if (node instanceof AbstractApplicationSubFeatureData)
      return (IGuiDesignOperation) GuiOperationManager.createFeatureData(((AbstractApplicationSubFeatureData) node).getOperationType(), "");
    String id = node instanceof PropFeature ? ((PropFeature) node).getOperationID() : null;
    return (IGuiDesignOperation) GuiOperationManager.createFeatureData(OperationType.APPLICATION, id == null ? "" : id);
  }

  private class ItemProvider implements ITreeItemContentProvider, IItemLabelProvider, IFeatureDataProvider
  {
    public Collection<?> getElements(Object object)
    {
      return getChildren(object);
    }

    public Collection<?> getChildren(Object object)
    {
      if (object == window.getModel().appBuilderFeature())
        return groups();
      if (object instanceof AbstractApplicationSubFeatureData)
      {
        String[] kinds = OperationManager.getAllowedSequenceOperations(((AbstractApplicationSubFeatureData) object).getOperationType(), null);
        List<Object> features = new ArrayList<Object>();
        for (PropFeature f : window.getModel().appBuilderFeature())
          if (ArrayUtil.contains(kinds, f.getOperationID()))
            features.add(f);
        return features;
      }
      // a node's list of nodes (a form's objects) shows as the nodes, under the node, and tells the tree of its change
      List<Object> children = new ArrayList<Object>();
      for (Object child : IFeatureDataProviderFactory.instance().getAPIFeatureDataProvider(object).getChildren(object, window.getModel()))
        if (child instanceof PropFeatureList)
        {
          new EventManagerWrapper(window.getModel()).addListQueuedEventHandler((PropFeatureList<?>) child, "application_tree", listHandler,
            NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
          for (Object node : (PropFeatureList<?>) child)
            children.add(node);
        }
        else
          children.add(child);
      return children;
    }

    public boolean hasChildren(Object object)
    {
      return !getChildren(object).isEmpty();
    }

    public Object getParent(Object object)
    {
      if (object instanceof AbstractApplicationSubFeatureData)
        return window.getModel().appBuilderFeature();
      Object parent = IFeatureDataProviderFactory.instance().getAPIFeatureDataProvider(object).getParent(object, window.getModel());
      // an application feature shows under its kind's node
      if (parent == window.getModel().appBuilderFeature())
      {
        if (object instanceof PropFeature)
          for (AbstractApplicationSubFeatureData group : groups())
            if (ArrayUtil.contains(OperationManager.getAllowedSequenceOperations(group.getOperationType(), null), ((PropFeature) object).getOperationID()))
              return group;
        return parent;
      }
      // a node of a list of nodes shows under the list's node
      if (parent instanceof PropFeatureList)
        return IFeatureDataProviderFactory.instance().getAPIFeatureDataProvider(parent).getParent(parent, window.getModel());
      return parent;
    }

    public String getText(Object object)
    {
      if (object == window.getModel().appBuilderFeature())
        return "Application";
      if (object instanceof AbstractApplicationSubFeatureData)
        return FlLocale.getString(GROUP_TEXTS.get(((AbstractApplicationSubFeatureData) object).getOperationType()));
      return IFeatureDataProviderFactory.instance().getAPIFeatureDataProvider(object).getText(object);
    }

    public Object getImage(Object object)
    {
      return null;
    }

    public CsStyledText getStyledText(Object selected)
    {
      return null;
    }

    public String getTypeName(ContextInfo info)
    {
      return getText(info.getContext());
    }

    public Object getImage(Object selected, boolean addDrag)
    {
      return null;
    }

    /**
     * The node's menu of its GUI operation, ending in Delete for a feature that can be removed, as an entity's menu
     * does (ModelEntityItemProvider); the builder list has none.
     */
    public CsMenuManager createContextMenu(ContextInfo info)
    {
      Object node = info.getContext();
      if (node == window.getModel().appBuilderFeature())
        return null;
      CsMenuManager menu = operation(node).createContextMenu(info);
      CsMenu tree = menu.getTopLevelMenus().get(0);
      if (addDeleteMenuItem(node))
      {
        if (tree.getMenuItems().length > 0)
          menu.addSeparator(tree.getTag());
        menu.addAction("delete_entity", tree.getTag());
      }
      return menu;
    }

    public CsToolBarManager createContextToolBar(ContextInfo info, FeatureViewInfo vi)
    {
      return new CsToolBarManager();
    }

    public boolean addLicenseInfoToPropertiesView()
    {
      return false;
    }

    /** An application feature's settings view has its GUI operation's tag; the kinds' nodes have none. */
    public String getViewTag(ContextInfo info)
    {
      Object node = info.getContext();
      return node instanceof PropFeature ? operation(node).getViewTag((PropFeature) node) : null;
    }

    /** An application feature's settings: the sections its GUI operation makes for it. */
    public FeatureViewInfo getFeatureViewInfo(ContextInfo info)
    {
      Object node = info.getContext();
      if (!(node instanceof PropFeature))
        return null;
      return new ModelEntityViewInfo(getViewTag(info), getText(node), operation(node).getFeatureGroups(window, (PropFeature) node), window);
    }

    /**
     * The sections' widgets show the feature's properties, read and written through the feature, and show them anew as
     * the model tells of their change; its label and name (the identifier section's) are its entity's.
     */
    public void initializeView(ContextInfo info, FeatureViewInfo viewInfo)
    {
      if (!(info.getContext() instanceof PropFeature))
        return;
      PropFeature feature = (PropFeature) info.getContext();
      FeatureProperties properties = new FeatureProperties(new FeaturePropSet(feature, feature.getOperation().getPropSet()), feature,
        EmfView.view(window.getModel(), Model.class).getModelEventManager());
      properties.setDesktop(window);
      for (FeatureGroup group : viewInfo.getFeatures())
        group.setDesktop(window);
      viewInfo.setProperties(properties);
    }

    public boolean doNotCasheView(ContextInfo info)
    {
      return true;
    }

    /** An application's node has the default GUI info: no graphics of its own, no main tool bar. */
    public GuiInfo getGuiInfo(Object sel, GeomSequence foundGeometry)
    {
      return new GuiInfo();
    }

    public String getHelpContextID(Object selected)
    {
      return null;
    }

    public String getHelpSearchExpression(Object selected)
    {
      return null;
    }

    public int getDocHeadingLevel(Object selected)
    {
      return 0;
    }

    public ReportOperationID getReportContentsID(Object selected)
    {
      return null;
    }

    public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object sel)
    {
      return null;
    }

    public boolean addDeleteMenuItem(Object sel)
    {
      return sel instanceof ModelEntity && ((ModelEntity) sel).isRemovable();
    }
  }
}

package com.zentaria.guimph.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.desktop.IDesktopView;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.guimph.actions.PhysicsNodeAction;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.ContextHolder;
import com.zentaria.propwidgets.PropertyContext;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.tk.swt.SWTMenuBuilder;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The model tree of a desktop window: the model and its nodes as the model's item providers give them. The
 * context is the model object of the selected node, and its tag becomes the GUI model's current node; selecting a
 * node shows its settings view. A node's context menu is the one its item provider makes, of the window's actions;
 * a key pressed in the tree runs the action of the selected node's menu whose accelerator it is (Delete its Delete).
 * The tree reads the model again when the item providers tell of a change (a feature an action added or removed, a
 * changed label) and after each of the window's actions, keeping its open nodes and its selection; a right-click
 * selects the clicked node before its menu is made.
 */
public class ModelTreeView extends ViewPart implements IDesktopView
{
  /** The id under which the guimph plug-in registers the view with the workbench. */
  public static final String ID = "com.zentaria.guimph.modeltreeview";

  private Tree tree;
  private MphDesktopWindow window;
  private Object context;
  private final CsMenuManager viewMenuManager = new CsMenuManager();
  private boolean rereadPending;
  private final INotifyChangedListener modelListener = new INotifyChangedListener()
  {
    public void notifyChanged(Notification notification)
    {
      if (rereadPending || tree == null || tree.isDisposed())
        return;
      rereadPending = true;
      tree.getDisplay().asyncExec(new Runnable()
      {
        public void run()
        {
          rereadPending = false;
          if (!tree.isDisposed())
            refresh();
        }
      });
    }
  };

  /** Makes the tree control in the parent. */
  public void createPartControl(Composite parent)
  {
    tree = new Tree(parent, SWT.SINGLE);
    tree.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event event)
      {
        TreeItem item = (TreeItem) event.item;
        // the toolkit's late event of an item it selected while the tree was read again is not the user's choice,
        // nor is select all (Ctrl+A), which tells of no item
        if (item != null && item.getData() != context && Arrays.asList(tree.getSelection()).contains(item))
          setContext(item.getData(), item.getText());
      }
    });
    tree.addListener(SWT.KeyDown, new Listener()
    {
      public void handleEvent(Event event)
      {
        // a key runs the action of the selected node's menu whose accelerator it is (Delete the node's Delete)
        int key = SWTKeyUtil.toToolkitKey(event.keyCode, event.stateMask);
        CsMenuManager menu = key == 0 || context == null || window == null ? null : createContextMenu(context);
        CsAction action = menu == null || menu.getTopLevelMenus().isEmpty() ? null : accelerated((CsMenu) menu.getTopLevelMenus().get(0), key);
        if (action != null)
          action.triggerAction();
      }
    });
    tree.addListener(SWT.MenuDetect, new Listener()
    {
      public void handleEvent(Event event)
      {
        // The menu is the clicked node's: a right-click selects its node before the menu is made.
        TreeItem item = event.detail == SWT.MENU_MOUSE ? tree.getItem(tree.toControl(event.x, event.y)) : null;
        if (item != null && item.getData() != context)
        {
          tree.setSelection(item);
          setContext(item.getData(), item.getText());
        }
        if (tree.getMenu() != null)
          tree.getMenu().dispose();
        tree.setMenu(null);
        CsMenuManager menu = context == null || window == null ? null : createContextMenu(context);
        if (menu == null || menu.getTopLevelMenus().isEmpty())
          return;
        MenuManager manager = SWTMenuBuilder.createMenu(menu.getTopLevelMenus().get(0), window.getActionManager());
        tree.setMenu(manager.createContextMenu(tree));
      }
    });
  }

  /** The context menu of the node of the model object, as its item provider makes it; null when it has none. */
  public CsMenuManager createContextMenu(Object node)
  {
    Object provider = provider(window.getAdapterFactory(), node, IFeatureDataProvider.class);
    if (!(provider instanceof IFeatureDataProvider))
      return null;
    return ((IFeatureDataProvider) provider).createContextMenu(new ContextInfo(node, window, window.getAdapterFactory()));
  }

  /** The enabled action of the menu's items (in its sections and submenus too) whose accelerator is the key, or null. */
  private CsAction accelerated(CsMenuItemContainer menu, int key)
  {
    for (CsMenuItem item : menu.getMenuItems())
    {
      CsAction action = item instanceof CsMenuItemContainer ? accelerated((CsMenuItemContainer) item, key)
        : item instanceof CsMenuAction ? window.getActionManager().getAction(((CsMenuAction) item).getActionInfo()) : null;
      if (action != null && action.getAccelerator() == key && action.isEnabled())
        return action;
    }
    return null;
  }

  /** The workbench's desktop connects the view to its window. */
  public void initialize(DesktopWindow desktopWindow)
  {
    initialize((MphDesktopWindow) desktopWindow);
  }

  /** Connects the view to the window: it becomes the window's model tree and shows the window's model. */
  public void initialize(MphDesktopWindow window)
  {
    this.window = window;
    window.setModelTreeView(this);
    ((IChangeNotifier) window.getAdapterFactory()).addListener(modelListener);
    refresh();
  }

  /** Reads the model's nodes again: the tree shows the nodes made since, with the same nodes open and selected. */
  public void refresh()
  {
    Set<Object> expanded = new HashSet<Object>();
    expanded(tree.getItems(), expanded);
    tree.removeAll();
    TreeItem root = new TreeItem(tree, SWT.NONE);
    addNode(root, window.getTreeRoot(), window.getAdapterFactory());
    expand(tree.getItems(), expanded);
    root.setExpanded(true);
    // a node of a group of the application (its forms, say) is made anew: an equal one is the same node
    TreeItem selected = context == null ? null : findEqual(tree.getItems(), context);
    if (selected != null)
      tree.setSelection(selected);
  }

  /**
   * The window's action has run: the tree reads the model again, since the item providers tell of few of the nodes
   * an action makes (a physics feature, a mesher added to a mesh, a study's solver nodes), and the node
   * that an action which creates one (createsNode) made is selected, with its settings shown.
   */
  public void actionDone(MphAction action)
  {
    if (tree == null || tree.isDisposed())
      return;
    Set<Object> before = new HashSet<Object>();
    nodes(tree.getItems(), before);
    refresh();
    if (action instanceof PhysicsNodeAction && ((PhysicsNodeAction) action).createsNode())
    {
      TreeItem added = added(tree.getItems(), before);
      if (added != null)
        selectTree(added.getData());
    }
  }

  /** The first item, in the tree's order, whose node is not one of the nodes. */
  private static TreeItem added(TreeItem[] items, Set<Object> nodes)
  {
    for (TreeItem item : items)
    {
      TreeItem added = nodes.contains(item.getData()) ? added(item.getItems(), nodes) : item;
      if (added != null)
        return added;
    }
    return null;
  }

  private static void nodes(TreeItem[] items, Set<Object> nodes)
  {
    for (TreeItem item : items)
    {
      nodes.add(item.getData());
      nodes(item.getItems(), nodes);
    }
  }

  private static void expanded(TreeItem[] items, Set<Object> expanded)
  {
    for (TreeItem item : items)
    {
      if (item.getExpanded())
        expanded.add(item.getData());
      expanded(item.getItems(), expanded);
    }
  }

  private static void expand(TreeItem[] items, Set<Object> expanded)
  {
    for (TreeItem item : items)
    {
      if (expanded.contains(item.getData()))
        item.setExpanded(true);
      expand(item.getItems(), expanded);
    }
  }

  /** The model object of the node's parent as the tree shows it (a form's: the builder's Forms node), or null. */
  public Object getParentNode(Object node)
  {
    TreeItem item = find(tree.getItems(), node);
    return item == null || item.getParentItem() == null ? null : item.getParentItem().getData();
  }

  /** Selects the node of the model object, made first in the tree when it is new, and shows its settings view. */
  public void selectTree(Object node)
  {
    TreeItem item = find(tree.getItems(), node);
    if (item == null)
    {
      refresh();
      item = find(tree.getItems(), node);
    }
    // a node of the window's db model (a method's SELECT_NODE) in the tree of its EMF model: the EMF node at its path
    if (item == null && node instanceof com.zentaria.model.dbimodel.PrimitiveModelEntity)
      item = findAtPath(tree.getItems(), ModelEntityUtil.getEntityPath((com.zentaria.model.dbimodel.PrimitiveModelEntity) node));
    if (item == null)
      return;
    for (TreeItem parent = item.getParentItem(); parent != null; parent = parent.getParentItem())
      parent.setExpanded(true);
    tree.setSelection(item);
    setContext(item.getData(), item.getText());
  }

  /** The item of the EMF entity whose db-layer view has the path, among the items or below them, or null. */
  private static TreeItem findAtPath(TreeItem[] items, String path)
  {
    for (TreeItem item : items)
    {
      if (item.getData() instanceof com.zentaria.model.internal.ModelEntity
        && path.equals(ModelEntityUtil.getEntityPath(EmfView.view(item.getData(), com.zentaria.model.dbimodel.ModelEntity.class))))
        return item;
      TreeItem found = findAtPath(item.getItems(), path);
      if (found != null)
        return found;
    }
    return null;
  }

  /**
   * Selects the node of the model object, which the parent (its list) has just got; the tree reads the
   * parent's nodes again.
   *
   * @param levels how many levels below the parent the node lies
   * @param viewTag the view to show for the node, or null for its settings view
   */
  public void selectTree(Object node, Object parent, int levels, String viewTag)
  {
    refresh();
    selectTree(node);
    ViewDescriptor view = viewTag == null ? null : window.getViewManager().getView(viewTag);
    if (view instanceof FeatureViewInfo)
      showSettings((FeatureViewInfo) view);
  }

  /**
   * Selects the node of the non-entity item (such as the application's forms), found as an equal
   * item since such items are made anew each time, and shows its settings; an item the tree does not
   * show has its settings shown all the same.
   */
  public void showFeatureData(INonEntityItemProvider data)
  {
    TreeItem item = findEqual(tree.getItems(), data);
    if (item == null)
    {
      setContext(data, data.getXTag());
      return;
    }
    for (TreeItem parent = item.getParentItem(); parent != null; parent = parent.getParentItem())
      parent.setExpanded(true);
    tree.setSelection(item);
    setContext(item.getData(), item.getText());
  }

  private static TreeItem findEqual(TreeItem[] items, Object node)
  {
    for (TreeItem item : items)
    {
      if (node.equals(item.getData()))
        return item;
      TreeItem found = findEqual(item.getItems(), node);
      if (found != null)
        return found;
    }
    return null;
  }

  private static TreeItem find(TreeItem[] items, Object node)
  {
    for (TreeItem item : items)
    {
      if (item.getData() == node)
        return item;
      TreeItem found = find(item.getItems(), node);
      if (found != null)
        return found;
    }
    return null;
  }

  private void addNode(TreeItem item, Object node, AdapterFactory factory)
  {
    IItemLabelProvider label = (IItemLabelProvider) provider(factory, node, IItemLabelProvider.class);
    item.setText(label == null ? String.valueOf(node) : label.getText(node));
    item.setData(node);
    ITreeItemContentProvider content = (ITreeItemContentProvider) provider(factory, node, ITreeItemContentProvider.class);
    if (content != null)
      for (Object child : content.getChildren(node))
        addNode(new TreeItem(item, SWT.NONE), child, factory);
  }

  /** The node's item provider of the type; a node that is an item provider itself is its own. */
  private static Object provider(AdapterFactory factory, Object node, Class<?> type)
  {
    Object provider = factory.adapt(node, type);
    return provider == null && type.isInstance(node) ? node : provider;
  }

  public void dispose()
  {
    if (window != null)
      ((IChangeNotifier) window.getAdapterFactory()).removeListener(modelListener);
    super.dispose();
  }

  public void setFocus()
  {
    tree.setFocus();
  }

  /** The model object of the selected node, or null. */
  public Object getContext()
  {
    return context;
  }

  /**
   * Selects the node of the model object, with its tag, and shows its settings view: the view its item provider
   * makes (kept under the provider's view tag and shown again, initialized for the node, unless the provider asks
   * for a new one each time), or a plain view of the node's tag where the provider makes none; the node becomes the
   * window's model context. The provider's context tool bar is made too: its menus set up the actions they run (a
   * derived value's evaluation its table).
   */
  public void setContext(Object context, String nodeTag)
  {
    setContext(context, nodeTag, true);
  }

  /** @param activate whether the settings view takes the focus (its window comes to the front) */
  public void setContext(Object context, String nodeTag, boolean activate)
  {
    this.context = context;
    ContextInfo.lastShownType = ContextInfo.Type.DEFAULT;
    if (window != null)
    {
      window.getGuiModel().setCurrentNode(nodeTag);
      window.getGuiModel().setCurrentObject(context);
      // the node selected is the object the window's actions act on
      window.getModelContext().setContext(context);
      FeatureViewInfo settings = null;
      Object provider = context == null ? null : provider(window.getAdapterFactory(), context, IFeatureDataProvider.class);
      if (provider instanceof IFeatureDataProvider)
      {
        IFeatureDataProvider p = (IFeatureDataProvider) provider;
        ContextInfo info = new ContextInfo(context, window, window.getAdapterFactory());
        ViewDescriptor shown = window.getViewManager().getView(p.getViewTag(info));
        settings = shown instanceof FeatureViewInfo && !p.doNotCasheView(info) ? (FeatureViewInfo) shown : p.getFeatureViewInfo(info);
        // a kept view shown again lets go of the properties it was bound to (its widgets' bindings to the model) first
        if (settings != null && settings == shown && settings.getProperties() != null)
          settings.clearProperties(settings.getProperties());
        if (settings != null)
          p.initializeView(info, settings);
        // the settings' properties hold the node they show, an EMF node as the db layer's view of it (Data access reads it)
        if (settings != null && settings.getProperties() instanceof PropertyContext)
          ((PropertyContext) settings.getProperties()).setContextHolder(new ContextHolder(context instanceof com.zentaria.model.internal.ModelEntity
            ? EmfView.view(context, com.zentaria.model.dbimodel.ModelEntity.class) : context));
        showToolBar(p.createContextToolBar(info, settings), settings, window);
      }
      showSettings(settings == null ? new FeatureViewInfo(nodeTag, nodeTag) : settings, activate);
    }
  }

  /**
   * The settings view's tool bar shows the window's actions of the provider's tool bar (a function's Plot) that it
   * lacks; the view runs them as the window's actions.
   */
  private static void showToolBar(CsToolBarManager toolBar, FeatureViewInfo settings, DesktopWindow window)
  {
    CsMenu actions = toolBar == null || settings == null ? null : toolBar.getToolBar(CsToolBarManager.SETTINGSTOOLBAR);
    if (actions == null)
      return;
    settings.createToolBars(settings.getToolBarManager());
    Set<String> shown = new HashSet<String>();
    for (CsMenuItem item : settings.getToolBarManager().getToolBar(CsToolBarManager.SETTINGSTOOLBAR).getMenuItems())
      if (item instanceof CsMenuAction)
        shown.add(((CsMenuAction) item).getActionInfo().getTag());
    for (CsMenuItem item : actions.getMenuItems())
    {
      String tag = item instanceof CsMenuAction ? ((CsMenuAction) item).getActionInfo().getTag() : null;
      if (tag == null || !window.getActionManager().hasAction(tag) || !shown.add(tag))
        continue;
      if (!settings.getActionManager().hasAction(tag))
        settings.getActionManager().addAction(window.getActionManager().getAction(tag));
      settings.getToolBarManager().addAction(((CsMenuAction) item).getActionInfo(), CsToolBarManager.SETTINGSTOOLBAR);
    }
  }

  /**
   * Shows the settings view (a node's settings or properties) in place of the view of its tag shown before, which
   * is released.
   */
  public void showSettings(FeatureViewInfo settings)
  {
    showSettings(settings, true);
  }

  /** @param activate whether the view takes the focus (its window comes to the front) */
  public void showSettings(FeatureViewInfo settings, boolean activate)
  {
    ViewDescriptor shown = window.getViewManager().getView(settings.getTag());
    if (shown != null && shown != settings)
      window.getViewManager().releaseView(shown);
    window.getFeatureViewManager().setActiveView(settings);
    window.getViewManager().showView(settings, ViewManager.ShowViewOperation.SHOW, activate);
  }

  /** The menus of the view's tool bar. */
  public CsMenuManager getViewMenuManager()
  {
    return viewMenuManager;
  }
}

package com.zentaria.guimph.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.views.treeaction.TreeActionContext;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The code templates an editor offers for the nodes of its templates tree, by the context (the
 * kind of editor open, or the preview), with a tool bar of their actions.
 */
public abstract class TemplateSelector
{
  /** The context in which every template is offered, whatever editor it is for. */
  public static final String PREVIEW = "preview";

  /** A template: an action on a node of the tree, offered in the editors of its type. */
  public interface Template
  {
    AbstractModelTreeFeatureGroup.TreeAction getActionType();

    /** The template's action type. */
    default AbstractModelTreeFeatureGroup.TreeAction getType()
    {
      return getActionType();
    }

    /** Makes the template ready for the node in the window; whether it can run on it. */
    boolean prepareAndCheck(AbstractModelTreeFeatureGroup.FeatureNode node, DesktopWindow window, TreeActionContext context);

    boolean performAction(AbstractModelTreeFeatureGroup.FeatureNode node, DesktopWindow window);

    /** Whether the template can run on the node in the window. */
    default boolean isEnabled(AbstractModelTreeFeatureGroup.FeatureNode node, DesktopWindow window)
    {
      return prepareAndCheck(node, window, new TreeActionContext());
    }

    /** Whether the template is for the editor type (its name in lower case). */
    default boolean isEditorType(String editorType)
    {
      return true;
    }

    /** Whether the template is left off the tool bar (it is offered in the tree only). */
    default boolean isHidden()
    {
      return false;
    }

    default boolean isEditable(AbstractModelTreeFeatureGroup.FeatureNode node)
    {
      return true;
    }

    default boolean acceptsTag(String tag)
    {
      return true;
    }
  }

  /** The templates that can run on one node, by context. */
  public static class TemplateSet
  {
    private final Collection<? extends Template> templates;
    private final Set<String> contexts;
    private final List<Template> available = new ArrayList<Template>();

    public TemplateSet(Collection<? extends Template> templates, Set<String> contexts)
    {
      this.templates = templates;
      this.contexts = contexts;
    }

    /** Finds the templates that can run on the node; they share one context as they are made ready. */
    public void update(AbstractModelTreeFeatureGroup.FeatureNode node, DesktopWindow window)
    {
      available.clear();
      TreeActionContext context = new TreeActionContext();
      for (Template template : templates)
        if (template.prepareAndCheck(node, window, context))
          available.add(template);
    }

    /** The action types of the templates that can run in the context. */
    public Set<AbstractModelTreeFeatureGroup.TreeAction> getTypes(String context)
    {
      Set<AbstractModelTreeFeatureGroup.TreeAction> types = new LinkedHashSet<AbstractModelTreeFeatureGroup.TreeAction>();
      if (contexts.contains(context))
        for (Template template : available)
          if (PREVIEW.equals(context) || template.isEditorType(context))
            types.add(template.getType());
      return types;
    }

    /** How many templates shown on the tool bar can run on the node. */
    public int size()
    {
      int size = 0;
      for (Template template : available)
        if (!template.isHidden())
          size++;
      return size;
    }
  }

  private final IEditorDesktop desktop;
  private final Set<String> contexts;
  private String context;
  private final List<Template> templates;
  private CsToolBar toolBar;
  private CsActionManager actionManager;

  /**
   * @param contexts the contexts the templates are offered in
   * @param context the context at first
   */
  public TemplateSelector(IEditorDesktop desktop, Set<String> contexts, String context, List<Template> templates)
  {
    this.desktop = desktop;
    this.contexts = contexts;
    this.context = context;
    this.templates = templates;
  }

  public IEditorDesktop getDesktop()
  {
    return desktop;
  }

  public Set<String> getContexts()
  {
    return contexts;
  }

  public String getCurrentContext()
  {
    return context;
  }

  /** Offers the templates of the context (an editor type, or the preview). */
  public void setContext(String context)
  {
    this.context = context;
    if (toolBar != null)
      toolBar.rebuildToolBar();
  }

  /** The action of the template on the tool bar: it runs the template on the chosen node of the tree that shows the selector. */
  protected abstract CsAction createAction(Template template);

  /** The widget of the selector: its tool bar. */
  public CsWidget getWidget()
  {
    return getToolBar();
  }

  /** The tool bar of the templates' actions, made on first request. */
  public CsToolBar getToolBar()
  {
    if (toolBar == null)
    {
      actionManager = new CsActionManager(new CsActionContext(CsActionContext.Type.SECTION, "templates"));
      CsToolBarManager manager = new CsToolBarManager();
      manager.addToolBar("templates");
      for (Template template : templates)
      {
        CsAction action = createAction(template);
        actionManager.addAction(action);
        if (!template.isHidden())
          manager.addAction(action.getTag(), "templates");
      }
      toolBar = new CsToolBar("templates_toolbar", CsToolBar.Orientation.HORIZONTAL);
      toolBar.setToolBar("templates", manager);
      toolBar.bindContext(actionManager);
    }
    return toolBar;
  }
}

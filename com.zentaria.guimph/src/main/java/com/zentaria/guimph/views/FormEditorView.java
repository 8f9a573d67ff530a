package com.zentaria.guimph.views;

import com.zentaria.application.operations.FeatureOperation;
import com.zentaria.application.operations.FormOperation;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.view.FormWidgetBuilder;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsDisplay;
import com.zentaria.widgets.CsExtendedGridPanel;
import com.zentaria.widgets.EventQueueTask;
import com.zentaria.widgets.events.CsModelContextEvent;
import com.zentaria.widgets.events.ICsModelContextListener;

/**
 * The form editor of the application builder's window: the form's objects laid out in their grid by the form
 * builder, as the application's window lays them out. The objects selected in the window are the editor's selected
 * ones; an object just added to the form (by the form's Widgets items, say) goes to the editor's insertion cell, and
 * the form is laid out again. The editor follows the model's events of the form's objects: an object's setting changed
 * (its text, its row) shows at once. The form removed (its tree menu's Delete), its editor closes.
 */
public class FormEditorView extends ViewDescriptor implements EditorViewInfo, ICsModelContextListener
{
  private final MphDesktopWindow window;
  private final PropFeature form;
  private final GridFormEditorViewModel viewModel;
  private CsCardPanel layouts;
  private int layoutCount;
  private final PropFeatureList<? extends PropFeature> objects;
  private final EventManagerWrapper events;
  /** Whether a layout is to come, for the changes of the objects' properties so far. */
  private boolean layoutPending;
  /**
   * Lays the form out again as one of its objects' properties changes, later on the display's event queue: once for
   * the changes of one action (a table row added sets its columns one by one).
   */
  private final NonEntityModelEventHandler objectsHandler = new NonEntityModelEventHandler()
  {
    protected void handleEvent(EventWrapper event)
    {
      if (layoutPending)
        return;
      layoutPending = true;
      CsDisplay.getInstance().invokeLater(new EventQueueTask()
      {
        public void runTask()
        {
          layoutPending = false;
          layoutOrTell();
        }
      });
    }
  };
  /** The form (a card, a grid panel) removed from the application, itself or with its container: its editor closes. */
  private final NonEntityModelEventHandler removedHandler = new NonEntityModelEventHandler()
  {
    protected void handleEvent(EventWrapper event)
    {
      window.getViewManager().killView(FormEditorView.this);
    }
  };

  public FormEditorView(MphDesktopWindow window, PropFeature form)
  {
    super("form_editor_" + form.tag(), "form_editor_" + form.tag(), form.label());
    this.window = window;
    this.form = form;
    viewModel = new GridFormEditorViewModel(form, new Runnable()
    {
      public void run()
      {
        layout();
      }
    });
    window.getModelContext().addContextListener(this);
    objects = form.getFeature();
    events = new EventManagerWrapper(form);
    events.addAllChildrenPropertyQueuedEventHandler(objects, getTag(), objectsHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, null);
    events.addEntityQueuedEventHandler(form, getTag(), removedHandler, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
  }

  public PropFeature getFeature()
  {
    return form;
  }

  public GridFormEditorViewModel getViewModel()
  {
    return viewModel;
  }

  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new CsContentPanel(getTag() + "_panel");
      contentPanel.setFillPolicy(3);
      layouts = new CsCardPanel(getTag() + "_layouts", 0);
      contentPanel.add(layouts, 0, 0);
      layout();
    }
    return contentPanel;
  }

  /**
   * Shows the form's objects laid out anew in place of the layout shown. Their sources are read from the form's model.
   */
  private void layout()
  {
    if (layouts == null)
      return;
    String shown = layouts.getSelectedTag();
    CsExtendedGridPanel grid = new CsExtendedGridPanel();
    grid.setColumnCount(-1);
    grid.setRowCount(-1);
    FormWidgetBuilder builder = new FormWidgetBuilder(grid, this, window);
    builder.setTagGroupsEnabled(true);
    builder.pushFeature(form);
    // a form lays out its grid and its objects; a card or a grid panel, edited as a form of its own, its objects
    if (form.getOperation() instanceof FormOperation)
      ((FormOperation) form.getOperation()).buildForm(builder, form);
    else
      ((FeatureOperation) form.getOperation()).buildChildren(builder, form);
    String tag = "layout" + ++layoutCount;
    layouts.addCardWithoutSelect(tag, grid);
    layouts.selectCard(tag);
    if (shown != null && layouts.hasCard(shown))
    {
      layouts.removeCard(shown);
      contentPanel.refreshLater();
    }
  }

  /** The editor whose tab is chosen becomes the window's current editor: the Form menu's items put their objects into its form. */
  @Override
  public void onFocus()
  {
    ((IEditorDesktop) window).onViewShow(getContainerTag(), getTag(), form);
  }

  /**
   * The objects selected in the window become the editor's; the form is laid out again (its new objects placed), so
   * what was set in an object's settings (its text, its source) shows. A form that cannot be laid out (a data display
   * whose source names no value) tells why in the window's messages, and the selection goes on to its settings.
   */
  public void modelContextChanged(CsModelContextEvent evt)
  {
    viewModel.setSelectedItems(window.getModelContext().getSelection());
    viewModel.placeNewObjects();
    layoutOrTell();
  }

  /** Lays the form out again; a form that cannot be laid out tells why in the window's messages. */
  private void layoutOrTell()
  {
    try
    {
      layout();
    }
    catch (RuntimeException e)
    {
      window.handleException(e);
    }
  }

  /** The editor is gone (killed, or its tab closed): the window no longer has the form open in it. */
  @Override
  public void dispose()
  {
    window.getModelContext().removeContextListener(this);
    events.removeAllChildrenPropertyQueuedEventHandler(objects, getTag(), objectsHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, null);
    events.removeEntityQueuedEventHandler(form, getTag(), removedHandler, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
    ((IEditorDesktop) window).onViewClosing(getContainerTag(), getTag(), form);
    viewModel.dispose();
    layouts = null;
    super.dispose();
  }
}

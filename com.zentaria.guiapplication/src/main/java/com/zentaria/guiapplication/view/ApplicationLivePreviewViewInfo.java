/*
 * Shows a live preview of the form or code feature picked in the model context, inside a card
 * panel that keeps one cached card per previewed feature. preShow registers this view for context
 * changes and resets all state through newApplication, and onHide or onKill unregister it. Each
 * context change resolves the current feature, may bring the view to front, and calls readValues,
 * which either reselects a cached card or builds a fresh one. markDirty and child-removal events
 * mark a feature's tag dirty so its next display is rebuilt. Features with no open editor view get
 * a view model, which is disposed on reset, removal or dispose.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.LinkWithEditorAction;
import com.zentaria.guiapplication.util.FormWidgetUtil;
import com.zentaria.guiapplication.util.ShowLivePreviewAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.EditorViewInfo;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.application.util.CodeType;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.util.classes.TextRange;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsExtendedGridPanel;
import com.zentaria.widgets.CsFiller;
import com.zentaria.widgets.CsFixedPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsMethodCodeArea;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsModelContextEvent;
import com.zentaria.widgets.events.ICsModelContextListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApplicationLivePreviewViewInfo extends ViewDescriptor implements IEventHandler, ICsModelContextListener
{
  public static final String ID = "application_live_preview";
  /**
   * Last feature handled by modelContextChanged, compared by identity so a repeated context event
   * does no work.
   */
  private PropFeature currentFeature;
  /**
   * Feature to entity tag from the desktop; the tag is the base of that feature's card names.
   */
  private Map<PropFeature, String> featureTags = new HashMap();
  /**
   * Tag to the card name that now holds that feature's preview, either "1" plus the tag or "2"
   * plus the tag.
   */
  private Map<String, String> cardKeys = new HashMap();
  /**
   * Tags whose cached card must be rebuilt the next time readValues shows them.
   */
  private Set<String> dirtyTags = new HashSet();
  private Map<PropFeature, FormEditorViewModel> viewModels = new HashMap();
  /**
   * True between preShow and onHide or onKill; newApplication and viewClosed do nothing while it
   * is false.
   */
  private boolean shown;

  public ApplicationLivePreviewViewInfo()
  {
    super("application_live_preview");

    setIcon(new CsIcon("app_live_preview.png"));
    setDescription("Preview");
  }

  public String getContainerTag()
  {
    return getTag();
  }

  protected CsContentPanel createContentPanel()
  {
    CsContentPanel panel = new CsContentPanel(getContentTag());

    panel.setFillPolicy(3);
    panel.add(createGridPanel(), 0, 0);

    return panel;
  }

  public boolean isHorizontallyScrollable()
  {
    return true;
  }

  public void preShow()
  {
    super.preShow();
    this.shown = true;

    MphDesktopWindow desktopWindow = (MphDesktopWindow)getDesktop();
    // Without this listener modelContextChanged is never called and the preview stops following
    // the selection.
    desktopWindow.getModelContext().addContextListener(this);

    String cmd = ShowLivePreviewAction.Type.TOGGLE.getTag();
    // Keeps the toggle action's checked state in step with the view being shown; dispose clears it
    // again.
    getDesktop().getActionManager().getAction(cmd).setSelected(true);

    ((IEditorDesktop)getDesktop()).onViewShow(getContainerTag(), null, null);

    // Must come after shown is set, because newApplication returns at once while shown is false.
    newApplication();
  }

  public void onHide()
  {
    this.shown = false;

    MphDesktopWindow desktopWindow = (MphDesktopWindow)getDesktop();
    desktopWindow.getModelContext().removeContextListener(this);

    ((IEditorDesktop)getDesktop()).onViewClosing(getContainerTag(), null, null);

    super.onHide();
  }

  public void onKill()
  {
    this.shown = false;

    MphDesktopWindow desktopWindow = (MphDesktopWindow)getDesktop();
    desktopWindow.getModelContext().removeContextListener(this);

    ((IEditorDesktop)getDesktop()).onViewClosing(getContainerTag(), null, null);

    super.onKill();
  }

  public void dispose()
  {
    String cmd = ShowLivePreviewAction.Type.TOGGLE.getTag();
    getDesktop().getActionManager().getAction(cmd).setSelected(false);

    unregisterEventHandlers();

    this.featureTags.clear();
    for (FormEditorViewModel vm : this.viewModels.values()) {
      vm.dispose();
    }
    this.viewModels.clear();

    this.currentFeature = null;

    super.dispose();
  }

  private CsGridPanel createGridPanel()
  {
    CsGridPanel grid = new CsGridPanel();
    grid.setFillPolicy(3);
    grid.setScrollEnabled(true, true);

    CsCardPanel card = new CsCardPanel("live_preview_card", 0);
    // The placeholder card survives every reset in newApplication and is selected whenever no
    // feature can be previewed.
    card.addCard("empty_card", new CsFiller(1, 1));

    grid.add(card, 0, 0);

    return grid;
  }

  /**
   * Features never previewed have no tag and are skipped; readValues builds them fresh anyway
   * because their tag is null.
   */
  public void markDirty(PropFeature feature) {
    String tag = this.featureTags.get(feature);
    if (tag != null)
      this.dirtyTags.add(tag);
  }

  public void viewClosed(PropFeature feature)
  {
    // Creates a view model only for a feature still in the model, already previewed, and not yet
    // holding one.
    if ((this.shown) && (feature != null) && (feature.isInModel()) && (this.featureTags.containsKey(feature)) && 
      (!this.viewModels.containsKey(feature)))
      this.viewModels.put(feature, ((IEditorDesktop)getDesktop()).createViewModel((AppBuilderFeature)feature));
  }

  public void newApplication()
  {
    if (!this.shown)
    {
      return;
    }
    // Drops every cached mapping and disposes all view models so nothing from the earlier
    // application is reused.
    this.featureTags.clear();
    this.cardKeys.clear();
    this.dirtyTags.clear();
    for (FormEditorViewModel vm : this.viewModels.values()) {
      vm.dispose();
    }
    this.viewModels.clear();

    CsCardPanel card = getCardPanel("live_preview_card");
    // Removes every card except the placeholder, so the first readValues afterwards rebuilds each
    // preview.
    for (String key : (List<String>)(List)card.getCardTags()) {
      if (!"empty_card".equals(key)) {
        card.removeCard(key);
      }
    }
    registerEventHandlers();
    readValues();
  }

  public void disposeViewModel(PropFeature feature)
  {
    FormEditorViewModel vm = this.viewModels.remove(feature);
    if (vm != null)
      vm.dispose();
  }

  public Collection<FormEditorViewModel> getViewModels()
  {
    return this.viewModels.values();
  }

  private void registerEventHandlers()
  {
    Model model = ((MphDesktopWindow)getDesktop()).getModel();

    // A child removed under the application builder feature calls handleEvent on this view.
    new EventManagerWrapper(model).addListQueuedEventHandler(model.appBuilderFeature(), "removeEvent", this, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
  }

  private void unregisterEventHandlers()
  {
    Model model = ((MphDesktopWindow)getDesktop()).getModel();

    new EventManagerWrapper(model).removeListQueuedEventHandler(model.appBuilderFeature(), "removeEvent", this, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
  }

  public void readValues()
  {
    CsCardPanel card = getCardPanel("live_preview_card");

    PropFeature feature = findCurrentFeature();

    if (feature == null) {
      card.selectCard("empty_card");
    } else {
      // Code editor features share the fixed tag "code", are always rebuilt and never stored in
      // cardKeys.
      boolean code = AppOperationID.isCodeEditor(feature);

      String tag = code ? "code" : this.featureTags.get(feature);

      // The dirty mark is removed only when the tag is known; a known tag that is not dirty and
      // has a card reuses it, so tag "t" with cardKeys "t" mapped to "2t" just selects "2t".
      boolean update = (code) || (tag == null) || (this.dirtyTags.remove(tag)) || (!this.cardKeys.containsKey(tag));

      if (tag == null) {
        tag = ((MphDesktopWindow)getDesktop()).getEntityTag(feature);
        this.featureTags.put(feature, tag);
      }

      if (update)
      {
        CsWidget widget = createPreviewWidget();

        // A null widget adds no card and leaves the current selection and cardKeys as they are, so
        // the next call tries again.
        if (widget != null)
        {
          // Alternate between two card names so the new widget is shown before the old one is removed
          String name1 = "1" + tag;
          String name2 = "2" + tag;

          // If "1t" exists the new widget goes into "2t", is selected, and then "1t" is removed;
          // the rebuild after that returns to "1t".
          String activeName = card.hasCard(name1) ? name1 : name2;
          String inactiveName = card.hasCard(name1) ? name2 : name1;

          card.addCardWithoutSelect(inactiveName, widget);
          card.selectCard(inactiveName);

          if (card.hasCard(activeName)) {
            card.removeCard(activeName);
          }

          if (!code)
            this.cardKeys.put(tag, inactiveName);
        }
      }
      else {
        card.selectCard(this.cardKeys.get(tag));
      }

      if (!code) {
        IEditorDesktop desktop = (IEditorDesktop)getDesktop();

        // A view model is only needed while no editor view for the feature is open.
        if ((desktop.getViewTagForFeature(feature) == null) && 
          (!this.viewModels.containsKey(feature)))
          this.viewModels.put(feature, desktop.createViewModel((AppBuilderFeature)feature));
      }
    }
    super.readValues();
  }

  private CsWidget createPreviewWidget()
  {
    // Reads the context again instead of using currentFeature, since readValues can be called from
    // outside modelContextChanged.
    PropFeature feature = findCurrentFeature();

    if (feature != null) {
      try {
        if (AppOperationID.isCodeEditor(feature))
          return createCodeWidget(feature);
        if (!AppOperationID.isOfType(feature, AppOperationID.FORMS)) {
          return null;
        }
        CsContainer container = (CsContainer)FormWidgetUtil.createWidget(feature, true, (MphDesktopWindow)getDesktop());

        // Sketch layouts use a fixed panel, whose size is set from width and height only when
        // formSize is "manual".
        if ("sketch".equals(feature.getString("layoutMode"))) {
          container.setSettingsTag("PreviewSettingsPanel");
          if (((container instanceof CsFixedPanel)) && 
            ("manual".equals(feature.getString("formSize")))) {
            CsFixedPanel p = (CsFixedPanel)container;
            p.setSize(feature.getInt("width"), feature.getInt("height"));
            p.setScrollEnabled(true, true);
          }
        }
        else {
          // Any other layout must build an extended grid panel; anything else throws and ends up
          // in the error text below.
          if ((container instanceof CsExtendedGridPanel)) {
            CsExtendedGridPanel p = (CsExtendedGridPanel)container;
            FormWidgetBuilder.applyFixedGrowSizes(p, feature);
          } else {
            throw new IllegalStateException("Unexpected Application Form layout: " + container.getClass());
          }
          container.setSettingsTag("GridPreviewSettingsPanel");
          if ("manual".equals(feature.getString("formSize"))) {
            ((CsExtendedGridPanel)container).setSize(feature.getInt("width"), 
              feature.getInt("height"));
            ((CsExtendedGridPanel)container).setScrollEnabled(true, true);
          } else {
            // With automatic size, a growing row fixes the height to gridHeight and keeps the
            // width, and a growing column does the reverse with gridWidth.
            if (FlStringUtil.contains(feature.getStringArray("growRows"), "grow")) {
              ((CsExtendedGridPanel)container).setSize(((CsExtendedGridPanel)container).getSize().x, feature.getInt("gridHeight"));
            }
            if (FlStringUtil.contains(feature.getStringArray("growColumns"), "grow")) {
              ((CsExtendedGridPanel)container).setSize(feature.getInt("gridWidth"), ((CsExtendedGridPanel)container).getSize().y);
            }
          }
        }

        return container;
      } catch (RuntimeException e) {
        StringBuilder sb = new StringBuilder();
        sb.append(FlLocale.getString("Preview_has_errors")).append("\n");
        sb.append(e.toString());
        CsTextArea error = new CsTextArea("live_preview_error", CsTextArea.Size.FILL, CsTextArea.Size.FILL, sb.toString());
        error.setEditable(false);
        error.setLineWrap(true);
        return error;
      }
    }

    return new CsFiller(1, 1);
  }

  private CsWidget createCodeWidget(PropFeature feature)
  {
    // Utility class code is shown in a disabled code area.
    boolean disabled = CodeType.fromPropFeature(feature).equals(CodeType.UtilityClass);
    CsMethodCodeArea area = new CsMethodCodeArea("code", 400, false, disabled);
    area.setText(com.zentaria.application.util.MethodCodeUtil.getCode(feature));
    TextRange code = com.zentaria.application.util.MethodCodeUtil.getEditableRange(feature);
    area.setEditableRange(code);
    // Puts the caret at the start of the editable range with nothing selected.
    area.selectRange(code.start, code.start);
    area.setMarkers(new ArrayList());
    area.updateCompileErrors(feature.getStringMatrix("error"));

    CsContentPanel panel = new CsContentPanel(getContentTag());
    panel.setFillPolicy(3);
    panel.add(area, 0, 0);
    return panel;
  }

  private PropFeature findCurrentFeature()
  {
    // Returns null without a desktop, for non-builder contexts and for regular data features; code
    // editor features are returned as they are, others are mapped to their matching form feature.
    if (getDesktop() != null) {
      Object o = ((MphDesktopWindow)getDesktop()).getModelContext().getContext();
      if ((o instanceof AppBuilderFeature)) {
        PropFeature feature = (PropFeature)o;
        if (AppOperationID.isOfType(feature, AppOperationID.REGULAR_DATA))
          return null;
        return AppOperationID.isCodeEditor(feature) ? feature : PropFeatureUtil.findMatchingFeature((PropFeature)o, AppOperationID.FORMS);
      }
    }

    return null;
  }

  public void modelContextChanged(CsModelContextEvent event)
  {
    PropFeature feature = findCurrentFeature();

    if (feature == this.currentFeature)
    {
      return;
    }
    this.currentFeature = feature;

    if (feature != null) {
      IEditorDesktop desktop = (IEditorDesktop)getDesktop();
      String tag = desktop.getViewTagForFeature(feature);

      // Auto-activation needs no active preview, a feature whose editor is not the current editor,
      // and a non-empty tree selection.
      if ((!desktop.isPreviewActive()) && (!FlStringUtil.equals(tag, desktop.getCurrentEditorViewTag())) && (((MphDesktopWindow)getDesktop()).getModelContext().getTreeSelection().size() > 0))
      {
        ViewManager vm = ((MphDesktopWindow)getDesktop()).getViewManager();
        String[] newlyOpenViews = vm.getNewlyOpenViews();
        boolean activate = true;
        // When linked with an open editor, or when an editor view was just opened, the view is not
        // activated so it does not take focus from that editor.
        if ((LinkWithEditorAction.isLinked()) && (tag != null)) {
          activate = false;
        }
        for (String name : newlyOpenViews) {
          if ((vm.hasView(name)) && ((vm.getView(name) instanceof EditorViewInfo)))
          {
            activate = false;
          }
        }
        if (activate)
          vm.showView(this, ViewManager.ShowViewOperation.ACTIVATE, true);
      }
    }

    // Runs even when the feature is null, so the placeholder card is shown.
    readValues();
  }

  public PrimitiveModelEntity getOwner()
  {
    return null;
  }

  public void handleEvent(NodeEvent event)
  {
    removeFeatureState(new EventWrapper(event));
  }

  private void removeFeatureState(EventWrapper e)
  {
    // The tag is marked dirty before the mapping is dropped, so a card cached under it is rebuilt
    // if that tag comes back.
    String tag = this.featureTags.get(e.getObject());
    if (tag != null) {
      this.dirtyTags.add(tag);
    }
    this.featureTags.remove(e.getObject());
    disposeViewModel((PropFeature)e.getObject());
  }
}

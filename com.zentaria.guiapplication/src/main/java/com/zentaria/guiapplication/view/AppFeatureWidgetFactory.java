/*
 * Builds the property-bound widgets for an application form by overriding the create, fill and add
 * hooks of FormWidgetBuilder, one method per kind of form feature: fields, combos, lists, tables,
 * sliders, card switches, tabbed panes, toolbars, graphics, logs and more. Most create methods
 * follow the same pattern: derive a property name from the feature, build an event dispatcher when
 * one applies, construct the widget, apply size hints and style flags, then place it through
 * addWidgetToContainer. Placement prefixes the tag with the path prefix and records it under the
 * property name in widgetTags, which callers read after the build. Sections can be collected into
 * featureGroups instead of being added to the form, and buttons and toolbars with keyboard
 * accelerators go into the caller's accelerator map. Preview mode builds simpler widgets and
 * attaches no listeners or dispatchers.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.core.selection.SelectionOperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.graphics.Point3D;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.guiapplication.runtime.KeyboardAcceleratorAction;
import com.zentaria.guiapplication.runtime.ToolBarAction;
import com.zentaria.guiapplication.util.ApplicationFileTransferAction;
import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.guiapplication.util.SelectionInput;
import com.zentaria.guiapplication.util.SelectionPropertyWidget;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.DialogListBox;
import com.zentaria.guimph.prop.PropButtonBase;
import com.zentaria.guimph.prop.TableBuilder;
import com.zentaria.guimph.views.ViewHost;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.TableFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.ToolbarPosition;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.PropCardPanel;
import com.zentaria.propwidgets.PropChoiceWidget;
import com.zentaria.propwidgets.PropCombo;
import com.zentaria.propwidgets.PropExtendedGridPanel;
import com.zentaria.propwidgets.PropFixedPanel;
import com.zentaria.propwidgets.PropHyperlink;
import com.zentaria.propwidgets.PropImageLabel;
import com.zentaria.propwidgets.PropLabel;
import com.zentaria.propwidgets.PropListBox;
import com.zentaria.propwidgets.PropContainerWidget;
import com.zentaria.propwidgets.PropSymbol;
import com.zentaria.propwidgets.PropTable;
import com.zentaria.propwidgets.PropTextArea;
import com.zentaria.propwidgets.PropUnitLabel;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.TabbedPropWidget;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorSpec;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsExtendedGridPanel;
import com.zentaria.widgets.CsFiller;
import com.zentaria.widgets.CsFixedPanel;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.CsGridLayoutInfo;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsLayoutGroup;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsTabbedPane;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsCardEvent;
import com.zentaria.widgets.events.CsTabEvent;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsCardListener;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.interfaces.ICsAlignableText;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.menus.IExtraToolBarContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The superclass's traversal calls these overridden hooks for every feature. This instance keeps
 * the tag map, feature groups and accelerator map across all of those calls, and copyForFeature
 * hands out clones of it.
 */
public class AppFeatureWidgetFactory extends FormWidgetBuilder {
   /**
    * Filled only by createFormContent, when the view groups sections and the builder is at most
    * one operation deep. Those sections are kept here for the caller instead of being added to the
    * form.
    */
   private List<FeatureGroup> featureGroups = new ArrayList<>();
   private boolean grouped = false;
   /**
    * Supplied by the caller and may be null, in which case registerAccelerator records nothing.
    * Each accelerator maps to every button or toolbar registered for it, in registration order.
    */
   private Map<CsAction.KeyboardAccelerator, List<KeyboardAcceleratorAction.ActionTarget>> acceleratorTargets;
   /**
    * Maps a property name to the tags of the widgets built for it. prefixedKey only appends, so a
    * property shown in several places lists several tags, and a tag recorded twice appears twice.
    */
   private Map<String, List<String>> widgetTags = new HashMap<>();

   /**
    * The view is passed up as a ViewDescriptor. Outside preview, later code casts getView() back
    * to AppWindowView before using view-specific calls.
    */
   public AppFeatureWidgetFactory(CsWidget widget, AppWindowView view, MphDesktopWindow window, Map<CsAction.KeyboardAccelerator, List<KeyboardAcceleratorAction.ActionTarget>> acceleratorTargets) {
      super(widget, (ViewDescriptor)view, window);
      this.acceleratorTargets = acceleratorTargets;
   }

   public List<FeatureGroup> getFeatureGroups() {
      return this.featureGroups;
   }

   public boolean isGrouped() {
      return this.grouped;
   }

   /**
    * Makes a fixed-position panel bound to the feature's "%form" property, tagged with the widget
    * id plus suffix. A title is used only when useTitle is set and the feature has a title
    * property, and it is translated first. With a null container the panel is only built, not
    * placed or recorded in widgetTags; the style mask is applied in both cases.
    */
   protected PropFixedPanel buildFixedPanel(CsContainer container, PropFeature feature, String suffix, boolean useTitle) {
      String tag = this.buildWidgetId(feature) + suffix;
      String title = null;
      if(feature.hasProperty("title") && useTitle) {
         title = DialogTitles.translate(feature, feature.getString("title"));
      }

      String propName = ApplicationUtil.getPropName(feature, "%form");
      PropLabelWidget2 panel = new PropLabelWidget2(propName, tag, title);
      if(container != null) {
         this.placeWidget(container, feature, panel);
         this.prefixedKey(ApplicationUtil.getPropName(feature), panel.getTag());
      }

      this.applyStyleMask(feature, panel, container, 319);
      return panel;
   }

   /** The tags of the widgets made for each property name. */
   public Map<String, List<String>> getPropTags() {
      return this.widgetTags;
   }

   /**
    * Appends tag to the list stored under key, creating a list with capacity 3 on first use. A
    * null key is stored like any other, since HashMap allows it.
    */
   private void prefixedKey(String key, String tag) {
      List<String> tags = this.widgetTags.get(key);
      if(tags == null) {
         tags = new ArrayList<>(3);
         this.widgetTags.put(key, tags);
      }

      tags.add(tag);
   }

   /**
    * Same as buildGridLayout with panelSuffix true. An id X with suffix "%vector" therefore gives
    * the tag X + "%vector%panel".
    */
   protected com.zentaria.propwidgets.PropGridPanel buildGridPanel(CsContainer container, PropFeature feature, String suffix, boolean useTitle) {
      return this.buildGridLayout(container, feature, suffix, useTitle, true);
   }

   /**
    * Unlike buildFixedPanel, this clears margins and applies grid alignment before placement. With
    * panelSuffix false the bare tag is kept, which is what createToolbarCanvas uses in preview.
    */
   protected com.zentaria.propwidgets.PropGridPanel buildGridLayout(CsContainer container, PropFeature feature, String suffix, boolean useTitle, boolean panelSuffix) {
      String tag = this.buildWidgetId(feature) + suffix;
      String title = null;
      if(feature.hasProperty("title") && useTitle) {
         title = DialogTitles.translate(feature, feature.getString("title"));
      }

      String propName = ApplicationUtil.getPropName(feature, "%form");
      SettingsPropWidget panel = new SettingsPropWidget(propName, tag + (panelSuffix?"%panel":""), title);
      panel.clearMargins();
      this.applyGridPanelAlignment(feature, panel, "");
      if(container != null) {
         this.placeWidget(container, feature, panel);
         this.prefixedKey(ApplicationUtil.getPropName(feature), panel.getTag());
      }

      this.applyStyleMask(feature, panel, container, 319);
      return panel;
   }

   protected PropExtendedGridPanel buildExtendedPanel(CsContainer container, PropFeature feature, String suffix, boolean useTitle) {
      return this.buildExtendedLayout(container, feature, suffix, useTitle, true);
   }

   /**
    * Size defaults go on the panel before it is wrapped, so the size grid is built around a panel
    * that already has the feature's width and height. The inner panel is returned, never the
    * wrapper, so callers add children straight to the panel. The "%panel" suffix follows the same
    * rule as in buildGridLayout.
    */
   protected PropExtendedGridPanel buildExtendedLayout(CsContainer container, PropFeature feature, String suffix, boolean useTitle, boolean panelSuffix) {
      String tag = this.buildWidgetId(feature) + suffix;
      String title = null;
      if(feature.hasProperty("title") && useTitle) {
         title = DialogTitles.translate(feature, feature.getString("title"));
      }

      String propName = ApplicationUtil.getPropName(feature, "%form");
      PropIconWidget panel = new PropIconWidget(propName, tag + (panelSuffix?"%panel":""), title);
      panel.clearMargins();
      applySizeDefaults(feature, panel);
      // the container holds the size grid that holds the panel (made where its size is set, and in a preview); a
      // caller that places the panel itself (a tiled collection's card, whose card switch is sized) gets it unwrapped
      CsWidget sized = container != null ? this.wrapWithSizeGrid(panel, feature) : panel;
      this.applyExtendedGridAlignment(feature, panel, "");
      if(container != null) {
         this.placeWidget(container, feature, sized);
         this.prefixedKey(ApplicationUtil.getPropName(feature), panel.getTag());
      }

      this.applyStyleMask(feature, panel, container, 319);
      return panel;
   }

   /**
    * restoreGridPolicy runs in the finally block, so the grid's sizes are refreshed even when
    * the cell lookup or add throws.
    */
   private void placeInGrid(PropExtendedGridPanel grid, PropFeature feature, PropWidget widget) {
      try {
         int[] cell = this.computeGridCell(grid, feature);
         grid.rangeChanged(widget, cell[0], cell[1], cell[2], cell[3]);
      } finally {
         this.restoreGridPolicy(grid);
      }

   }

   /**
    * xpos and ypos are always read. zpos defaults to 0 when the feature has no value for it, so
    * xpos 10, ypos 20 and no zpos place the widget at 10, 20, 0.
    */
   private void placeAtPosition(PropFixedPanel panel, PropFeature feature, PropWidget widget) {
      int x = feature.getInt("xpos");
      int y = feature.getInt("ypos");
      int z = 0;
      if(feature.hasPropValue("zpos")) {
         z = feature.getInt("zpos");
      }

      panel.moveChildRange(widget, x, y, z);
   }

   /**
    * The shared placement path for most create methods. The tag gets the path prefix, the tag is
    * recorded under the widget's selection, the widget is enabled, and it goes to a grid cell in
    * an extended grid or to an absolute position otherwise. Any other container must be a
    * PropFixedPanel, or the cast throws.
    */
   protected void addWidgetToContainer(CsContainer container, PropFeature feature, PropWidget widget) {
      String prefix = this.getPathPrefix();
      // The startsWith check stops a second prefix when applyAnnotationFlags or
      // createPropEditNamed has already added one. With prefix "p/", the tag "x" becomes "p/x",
      // and "p/x" stays "p/x".
      if(prefix.length() > 0 && !widget.getTag().startsWith(prefix)) {
         widget.setTag(prefix + widget.getTag());
      }

      this.prefixedKey(widget.getSelection(), widget.getTag());
      widget.setEnabled(true);
      if(container instanceof PropExtendedGridPanel) {
         this.placeInGrid((PropExtendedGridPanel)container, feature, widget);
      } else {
         this.placeAtPosition((PropFixedPanel)container, feature, widget);
      }

   }

   @Override
   protected CsWidget createComboBox(CsContainer container, PropFeature feature) {
      // Only the width hint is applied. Flags 31 are 15 + 16, so applyAnnotationFlags sets font
      // and foreground but not background (bit 32) or text alignment (bit 512). The inner widget
      // is returned, whereas most create methods here return null.
      PropCombo combo = this.createCombo(feature, "");
      applySizeHints(feature, combo.getWidget(), true, false);
      this.addWidgetToContainer(container, feature, combo);
      this.applyAnnotations(feature, combo, container, 31);
      return combo.getWidget();
   }

   @Override
   protected CsWidget createListBox(CsContainer container, PropFeature feature) {
      // Single or multiple mode comes from DialogTitles.isMultiSelection. Only multiple mode
      // together with multiSelectionType "dialog" gives the dialog-style box.
      AbstractCsListBox.SelectionMode mode = DialogTitles.isMultiSelection(feature)?AbstractCsListBox.SelectionMode.MULTIPLE:AbstractCsListBox.SelectionMode.SINGLE;
      Object selection = null;
      String propName = ApplicationUtil.getPropName(feature, "");
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      PropListBox box;
      if(AbstractCsListBox.SelectionMode.MULTIPLE.equals(mode) && "dialog".equals(feature.getString("multiSelectionType"))) {
         // The dialog-style box gets margins of 3 in both directions and an extra tag, its own tag
         // plus "_panel", recorded under the property name. Every other case gets a plain
         // SelectionListBox in the chosen mode.
         box = new SelectionListBoxWidget(propName, IAnnotation.WidgetSize.DEFAULT, IAnnotation.WidgetSize.DEFAULT, dispatcher);
         ((DialogListBox)box).setHorizontalMargin(3);
         ((DialogListBox)box).setVerticalMargin(3);
         this.prefixedKey(propName, box.getTag() + "_panel");
      } else {
         box = new SelectionListBox(propName, IAnnotation.WidgetSize.DEFAULT, IAnnotation.WidgetSize.DEFAULT, mode, dispatcher);
      }

      // Both width and height hints are applied before placement. applyDefaultAnnotations then
      // uses flags 63, which cover font, foreground and background.
      applySizeDefaults(feature, box.getWidget());
      this.addWidgetToContainer(container, feature, box);
      this.applyDefaultAnnotations(feature, box, container);
      return null;
   }

   /**
    * Empty override, so no items are put into the combo box here and the superclass's filling does
    * not run.
    */
   @Override
   protected void fillComboBox(PropFeature feature, CsComboBox box) {
   }

   /**
    * Empty override as well: the list box gets no items from this hook.
    */
   @Override
   protected void fillListBox(PropFeature feature, CsListBox box) {
   }

   @Override
   protected CsTabbedPane createTabbedPane(CsContainer container, PropFeature feature) {
      // A feature type of "tab" gives tab style; any other value, including none, gives the list
      // style.
      CsTabbedPane.Style style = "tab".equals(feature.getString("type"))?CsTabbedPane.Style.TAB:CsTabbedPane.Style.LIST;
      String propName = ApplicationUtil.getPropName(feature);
      // The pane is wrapped in a size grid, and it is that wrapper, inside a WidgetPropWrapper,
      // that goes into the container. The pane's own tag is recorded separately, so a lookup by
      // property name also finds the pane.
      AnnotatedPropPane pane = new AnnotatedPropPane(propName, this.buildWidgetId(feature), style);
      this.applyStyleMask(feature, pane, container, 63);
      CsWidget widget = this.wrapWithSizeGrid(pane, feature);
      this.bindTabSelection(pane, feature);
      this.addWidgetToContainer(container, feature, new WidgetPropWrapper(propName, widget));
      this.prefixedKey(propName, pane.getTag());
      return pane;
   }

   /**
    * The tab listener is added only after the first selection has been delivered through the
    * handler, so the initial selection reaches the listener exactly once, through the handler.
    * Later handler calls do not add the listener again.
    */
   private void bindTabSelection(TabbedPropWidget tabPane, PropFeature feature) {
      // In preview nothing is bound, so the view is not cast to AppWindowView.
      if(!this.isPreviewMode()) {
         AppWindowView view = (AppWindowView)this.getView();
         WidgetEventDispatcher.TabCardListener listener = new WidgetEventDispatcher.TabCardListener(view, feature);
         // A one-element array lets the lambda change the flag, because locals captured by a
         // lambda must be effectively final.
         final boolean[] added = new boolean[1];
         tabPane.setChangeHandler((Consumer<PropertyBinding>)(item) -> {
            listener.tabSelectionChanged(new CsTabEvent(tabPane, null, item.getString()));
            if(!added[0]) {
               tabPane.addTabListener(listener);
               added[0] = true;
            }
         });
      }

   }

   /**
    * Applies only to CARD_STACK features. One listener is made on the first selection call and
    * added to the panel once.
    */
   private void bindCardStack(PropChoiceWidget cardPanel, PropFeature feature) {
      if(!this.isPreviewMode() && AppOperationID.CARD_STACK.isOfType(feature)) {
         // Same one-element array pattern. The listener is created on the first call, so the view
         // is fetched only then.
         final WidgetEventDispatcher.TabCardListener[] bound = new WidgetEventDispatcher.TabCardListener[1];
         cardPanel.setChangeHandler((Consumer<PropertyBinding>)(item) -> {
            boolean first = bound[0] == null;
            if(first) {
               AppWindowView view = (AppWindowView)this.getView();
               bound[0] = new WidgetEventDispatcher.TabCardListener(view, feature);
            }
            WidgetEventDispatcher.TabCardListener listener = bound[0];
            listener.cardSelected(new CsCardEvent((CsCardPanel) cardPanel.getWidget(), null, item.getString(), null));
            // The listener is added to the card panel only after the first delivery through the
            // handler, so that first selection is not sent twice.
            if(first) {
               ((CsCardPanel) cardPanel.getWidget()).addCardListener(listener);
            }
         });
      }

   }

   @Override
   protected void onFeatureDone(PropFeature feature) {
      // Outside preview, registers a LoadCloseRegistrar for the view and feature. Besides the
      // superclass's calls, the tiled panel's card listener also calls this for each pane each
      // time the tiled card is shown.
      if(!this.isPreviewMode()) {
         AppWindowView view = (AppWindowView)this.getView();
         (new WidgetEventDispatcher.LoadCloseRegistrar(view, feature)).register();
      }

   }

   @Override
   protected void createTiledTabPanel(PropFeature feature) {
      // Builds two views of the same panes inside a two-column card widget. Card "off" holds a tab
      // pane, and card "on" an extended grid with the panes tiled. The card widget, wrapped in a
      // size grid, is placed in the builder's current widget rather than a passed container. The
      // "on" card is selected with selectValue before the card listener is added.
      int columns = 2;
      boolean tiled = true;
      String widgetId = this.buildWidgetId(feature);
      AxisSyncPropWidget modeCards = new AxisSyncPropWidget(ApplicationUtil.getPropName(feature, "_ttmode"), widgetId, columns, tiled, feature.getModel());
      String offCard = "off";
      this.placeWidget((CsContainer)this.getWidget(), feature, this.wrapWithSizeGrid(modeCards.getWidget(), feature));
      this.applyDefaultAnnotations(feature, modeCards, null);
      CsTabbedPane.Style style = CsTabbedPane.Style.TAB;
      // The tab pane takes the widget id plus "%tabbed" as its tag and is styled against the card
      // widget as its container.
      AnnotatedPropPane tabs = new AnnotatedPropPane(ApplicationUtil.getPropName(feature, "_tabbed"), widgetId + "%tabbed", style);
      this.applyStyle(feature, tabs, (CsContainer) modeCards.getWidget());
      this.addTabPanes(tabs, feature);
      modeCards.addChoiceWidget(offCard, tabs);
      String onCard = "on";
      // A null container makes the grid without placing it, wrapping it or recording its tag, so
      // it can be added as a card instead. Its tag is the widget id + "tiled%panel".
      CsExtendedGridPanel panel = this.buildExtendedPanel(null, feature, "tiled", false);
      CsGridLayoutInfo info = panel.createDefaultLayoutInfo();
      info.setHorizontalInsets(3);
      info.setVerticalInsets(3);
      info.copySettings(info);
      this.applyStyle(feature, panel, (CsContainer) modeCards.getWidget());
      this.addTiledPanes(feature, panel);
      modeCards.addChoiceWidget(onCard, panel);
      modeCards.selectValue(onCard);
      ((CsCardPanel) modeCards.getWidget()).addCardListener(new ICsCardListener() {
         public void cardSelected(CsCardEvent event) {
            if("on".equals(event.getShownCardTag())) {
               // Opening the tiled view runs the done handling of every pane it shows.
               Arrays.stream(feature.getStringArray("panes")).map((path) -> new ModelPath(path)).map((modelPath) -> {
                  return (PropFeature)modelPath.findEntity(feature.getModel());
               }).forEachOrdered((pane) -> AppFeatureWidgetFactory.this.onFeatureDone(pane));
            }

         }
      });
      // The tab selection is bound only after both cards are built and the "on" card is selected.
      this.bindTabSelection(tabs, feature);
   }

   @Override
   protected void addTab(CsTabbedPane pane, PropFeature feature, String name, CsContainer container, boolean visible, boolean enabled, String title, CsContainer content) {
      // Each tab's content is wrapped in a PropContainerWidget tagged with the container's tag +
      // "_proppanecard". visible and enabled are passed to addTab negated.
      String propName = ApplicationUtil.getPropName(feature, "%form");
      TabbedPropWidget tabPane = (TabbedPropWidget)pane;
      tabPane.addTab(name, new PropContainerWidget(propName, container.getTag() + "_proppanecard", content, name, tabPane).getWidget(), title, !visible, !enabled);
   }

   @Override
   protected CsForm createFormWidget(PropFeature feature, String tag, String title) {
      // The form widget is bound to the feature's property name with an empty suffix.
      String propName = ApplicationUtil.getPropName(feature, "");
      return new PropFormWidget(propName, tag, title);
   }

   @Override
   protected ViewState createSelectionWidget(CsContainer container, PropFeature feature) {
      Model model = ((MphDesktopWindow)this.getView().getDesktop()).getModel();
      // In preview the superclass widget is used, and only the feature's enabled and visible flags
      // are copied onto its panel. The cast assumes the superclass returns a
      // FeatureSelectionWidget.
      if(this.isPreviewMode()) {
         ViewState state = super.createSelectionWidget(container, feature);
         CsGridPanel panel = ((SelectionPropertyWidget.FeatureSelectionWidget)state).getPanel();
         panel.setEnabled(feature.getBoolean("enabled"));
         panel.setVisibility(feature.getBoolean("visible"), false);
         return state;
      } else {
         String source = feature.getString(AppPropertyID.SOURCE.getPropertyName());
         PropFeature selectionFeature;
         // Sources under "/AppBuilderFeatureList/" are looked up in the feature's own model; any
         // other source is looked up in the desktop window's model.
         if(source.startsWith("/AppBuilderFeatureList/")) {
            selectionFeature = DialogTitles.findFeature(feature.getModel(), source);
         } else {
            selectionFeature = DialogTitles.findFeature(model, source);
         }

         String widgetId = this.buildWidgetId(feature);
         String selectionPath;
         String propName;
         // With no matching feature the widget has no selection path. A feature that is found but
         // whose operation is not the selection operation makes the method return null and build
         // nothing.
         if(selectionFeature == null) {
            selectionPath = null;
            propName = ApplicationUtil.getPropName(feature);
         } else {
            if(!SelectionOperationID.SELECTION.operationId().equals(selectionFeature.getOperationID())) {
               return null;
            }

            selectionPath = source;
            propName = ApplicationUtil.getPropName(feature);
         }

         ISelectionFilter filter = DialogTitles.createSelectionFilter(selectionFeature);
         int dimension;
         // With exactly one allowed geometry, the dimension is that geometry's space dimension;
         // with zero or several it is 3. A filter that allows two geometries therefore gives 3.
         if(filter.getAllowedGeometries().length != 1) {
            dimension = 3;
         } else {
            dimension = feature.getModel().geom(filter.getAllowedGeometries()[0]).getSDim();
         }

         String graphicsPath = feature.getString(AppPropertyID.GRAPHICS.getPropertyName());
         PropFeature graphicsFeature = DialogTitles.findFeature(feature.getModel(), graphicsPath);
         String targetAxis;
         // Without graphics support the desktop's main axis target axis is used; with it,
         // buildCopyName is applied to the graphics feature.
         if(!((AppWindowView)this.getView()).isGraphicsSupported()) {
            targetAxis = ((MphDesktopWindow)this.getView().getDesktop()).getMainAxisTargetAxis();
         } else {
            targetAxis = this.buildCopyName(graphicsFeature);
         }

         // The host is initialized before it is passed to SelectionInput.
         ViewHost host = (new ViewHost(widgetId, dimension, filter)).withTargetAxis(targetAxis);
         host.initialize();
         // The anonymous SelectionInput re-reads the feature's source and graphics properties on
         // every call instead of keeping the values computed above, so later edits to those
         // properties are seen.
         SelectionInput input = new SelectionInput(host, selectionPath, ApplicationUtil.getPropName(graphicsFeature)) {
            @Override
            public String getSourcePath() {
               return feature.getString(AppPropertyID.SOURCE.getPropertyName());
            }

            @Override
            public String getTargetAxis() {
               if(!((AppWindowView)AppFeatureWidgetFactory.this.getView()).isGraphicsSupported()) {
                  return ((MphDesktopWindow)AppFeatureWidgetFactory.this.getView().getDesktop()).getMainAxisTargetAxis();
               } else {
                  String path = feature.getString(AppPropertyID.GRAPHICS.getPropertyName());
                  return AppFeatureWidgetFactory.this.buildCopyName(DialogTitles.findFeature(feature.getModel(), path));
               }
            }

            @Override
            public String getGraphicsTag() {
               String path = feature.getString(AppPropertyID.GRAPHICS.getPropertyName());
               // Returns null whenever graphics are not supported; otherwise the graphics
               // feature's property name.
               return !((AppWindowView)AppFeatureWidgetFactory.this.getView()).isGraphicsSupported()?null:ApplicationUtil.getPropName(DialogTitles.findFeature(feature.getModel(), path));
            }

            @Override
            protected boolean isSingleSelection() {
               // Single selection follows the filter built above, which is fixed when the widget
               // is created.
               return filter.singleSelection();
            }
         };
         input.setAppView((AppWindowView)this.getView());
         SelectionPropertyWidget widget = new SelectionPropertyWidget(propName, widgetId, input);
         // Only the width hint is applied.
         applySizeHints(feature, widget.getWidget(), true, false);
         widget.getWidget().setStyleClass("CompositeFormObjects");
         // Annotations are applied before placement. Both steps prefix the tag, and the startsWith
         // check keeps the prefix from being added twice.
         this.applyDefaultAnnotations(feature, widget, container);
         this.addWidgetToContainer(container, feature, widget);
         return widget.getViewState();
      }
   }

   @Override
   protected void createRadioGroup(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature, "");
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      String orientation = feature.getString(AppPropertyID.ORIENTATION.getPropertyName());
      // Any orientation other than "vertical", including a missing one, lays the buttons out
      // horizontally.
      RadioButtonGroupWidget buttons = new RadioButtonGroupWidget(propName, !"vertical".equals(orientation), dispatcher);
      this.addWidgetToContainer(container, feature, buttons);
      this.applyDefaultAnnotations(feature, buttons, container);
   }

   @Override
   protected CsWidget createTable(CsContainer container, PropFeature feature) {
      // In preview the superclass table is built. Otherwise the view's properties must hold an
      // entry named "<property>%0" with table info, or an FlException carrying the feature's
      // display string is thrown.
      if(this.isPreviewMode()) {
         return super.createTable(container, feature);
      } else {
         IPropertyContext properties = this.getView().getProperties();
         String propName = ApplicationUtil.getPropName(feature, "%0");
         Property entry = properties.getEntry(propName);
         if(entry != null && entry.getAnnotations().getTableInfo() != null) {
            PropAnnotationInfo.TableInfo info = entry.getAnnotations().getTableInfo();
            com.zentaria.propwidgets.PropGridPanel layout = this.buildGridPanel(container, feature, "", false);
            applySizeHints(feature, layout, false, true);
            this.applyContainerBackground(layout, container);
            boolean hasToolbar = PropFeatureUtil.findToolbar(feature) != null;
            // The same value is used for both grow and fill policy: 3 when the feature has a
            // toolbar and 2 when it has none.
            int fill = hasToolbar?3:2;
            layout.setGrowPolicy(fill);
            layout.setFillPolicy(fill);
            layout.setSmallSpacing();
            layout.reset();
            // A foreground color, when set, becomes the single color for every cell through the
            // provider below.
            ColorSpec cellColor = this.resolveColor(feature, AppPropertyID.FOREGROUND_COLOR.getPropertyName(), (ColorSpec)null);
            if(cellColor != null) {
               info.setCellColorProvider(new PropAnnotationInfo.TableInfo.CellColorProvider() {
                  public ColorSpec getColor(int row, int column) {
                     return cellColor;
                  }

                  // The cells are drawn in the color without the frame of a highlighted cell.
                  public boolean isHighlighted(int row, int column) {
                     return false;
                  }
               });
            }

            // The table tag is the "%0" property name, with the path prefix in front when there is
            // one.
            String tag = propName;
            String prefix = this.getPathPrefix();
            if(prefix.length() > 0) {
               tag = prefix + propName;
            }

            PropTable table = (new TableBuilder(this.desktopWindow, layout, true, true, new CsLayoutGroup())).build(info, propName, tag, null, 2, true, hasToolbar);
            table.setReadOnly(true);
            table.setManaged(true);
            this.applyDefaultAnnotations(feature, table, layout);
            // The tag is recorded under both the "%0" name and the plain property name, so a
            // lookup by either finds the table.
            this.prefixedKey(propName, table.getTag());
            this.prefixedKey(ApplicationUtil.getPropName(feature), table.getTag());
            table.setEventDispatcher(this.createEventHandler(propName, feature));
            CsWidget widget = null;
            // A widget is returned only when the table has an actions host. That host is cast to
            // CsToolBar, and its "bar" toolbar takes the icon size from "iconsize", upper-cased
            // with the English locale so the default locale cannot change the letters. For
            // example, "small" becomes SMALL; a value that names no CsMenu.ItemIconSize constant
            // makes valueOf throw.
            if(table.getActionsHost() != null) {
               widget = table.getActionsHost().getWidget();
               ((CsToolBar)widget).getToolBarManager2().getToolBar("bar").setToolbarItemIconSize(CsMenu.ItemIconSize.valueOf(feature.getString("iconsize").toUpperCase(Locale.ENGLISH)));
               this.applyContainerBackground(widget, layout);
            }

            return widget;
         } else {
            throw new FlException("The_table_X_is_not_setup_properly#" + feature.getDisplayString());
         }
      }
   }

   @Override
   protected CsWidget createSlider(CsContainer container, PropFeature feature) {
      // A value type of "integer" gives an integer slider; any other value does not. Orientation
      // "horizontal" gives a horizontal bar, and any other value a vertical one.
      boolean integer = "integer".equals(feature.getString(AppPropertyID.VALUE_TYPE.getPropertyName()));
      int maximum = feature.getInt(AppPropertyID.MAXIMUM.getPropertyName());
      String propName = ApplicationUtil.getPropName(feature, "");
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      CsProgressBar.Orientation orientation = feature.getString("orientation").equals("horizontal")?CsProgressBar.Orientation.HORIZONTAL:CsProgressBar.Orientation.VERTICAL;
      AdjustmentProgressWidget slider = new AdjustmentProgressWidget(propName, maximum, integer, orientation, dispatcher);
      // Only the hint along the slider's length is applied: the width when horizontal, the height
      // when vertical.
      applySizeHints(feature, slider.getWidget(), orientation == CsProgressBar.Orientation.HORIZONTAL, orientation == CsProgressBar.Orientation.VERTICAL);
      // The slider takes a transparent copy of the container's background instead of going through
      // annotation flags.
      this.applyBackground(slider, container);
      this.addWidgetToContainer(container, feature, slider);
      return null;
   }

   @Override
   protected CsGridPanel createNamedGridPanel(PropFeature feature, String tag) {
      String propName = ApplicationUtil.getPropName(feature, "%form");
      // The spacing is set again on every createDefaultLayoutInfo call, so it stays 3 even after the layout
      // is reset.
      PropGridPanel panel = new PropGridPanel(propName, tag, null) {
         @Override
         public CsGridLayoutInfo createDefaultLayoutInfo() {
            CsGridLayoutInfo info = super.createDefaultLayoutInfo();
            info.setHorizontalInsets(3);
            info.setVerticalInsets(3);
            return info;
         }
      };
      panel.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(63));
      return panel;
   }

   /**
    * Takes the container's background, or CsColor.DEFAULT when the container or its color is null,
    * and sets the same red, green and blue on the widget with a fourth value of 0.
    */
   protected void applyBackground(PropWidget widget, CsContainer container) {
      ColorSpec color = container != null && container.getBackgroundColor() != null?(ColorSpec) container.getBackgroundColor():CsColor.DEFAULT;
      widget.setBackground(new CsColor(color.getRed(), color.getGreen(), color.getBlue(), 0));
   }

   @Override
   protected void createProgressBar(CsContainer container, PropFeature feature) {
      // User progress applies when modelProgress has no value or is false. In that case exactly
      // one bar is built and progLevels is ignored. Model progress builds one bar per level, and
      // progLevels must parse as an integer or parseInt throws NumberFormatException.
      String levels = feature.hasPropValue("progLevels")?feature.getString("progLevels"):"1";
      boolean userProgress = !feature.hasPropValue("modelProgress") || !feature.getBoolean("modelProgress");
      int count = userProgress?1:Integer.parseInt(levels);
      String widgetId = this.buildWidgetId(feature);
      CsExtendedGridPanel panel = new CsExtendedGridPanel(widgetId, null);
      panel.clearMargins();
      panel.setStretch(0);
      panel.setFill(0);
      panel.clearMargins();
      panel.setBlockingMethod(WidgetBlockingMethod.NEVER);
      panel.setHorizontalGap(9);
      int row = 0;

      // Rows are assigned in order. Model progress with two levels puts label 0 at row 0, a filler
      // at 1 and bar 0 at 2, then a filler at 3, label 1 at 4, a filler at 5 and bar 1 at 6. A
      // cancel button then adds a filler at 7 and the button at 8.
      for(int level = 0; level < count; ++level) {
         if(level > 0) {
            panel.addWidget(new CsFiller(1, 5), row++, 0);
         }

         // Model bars are tagged widget id + "_pb_" + level, each with its own "_label_" + level
         // label and that level number. The single user bar uses ApplicationUtil's user tags and
         // level -1.
         String barTag = userProgress?ApplicationUtil.getUserProgbarTag(widgetId):widgetId + "_pb_" + level;
         CsProgressBar bar = new CsProgressBar(barTag, CsProgressBar.Orientation.HORIZONTAL, 0);
         bar.setBlockingMethod(WidgetBlockingMethod.NEVER);
         bar.setLocalized(((AppBuilderFeature)feature).isLocalized());
         if(!userProgress) {
            CsLabel label = new CsLabel(widgetId + "_label_" + level, "");
            label.setLocalized(((AppBuilderFeature)feature).isLocalized());
            panel.addWidget(label, row++, 0);
            panel.addWidget(new CsFiller(0, 5), row++, 0);
            bar.setLevel(level);
            bar.setLabelTag(label.getTag());
         } else {
            CsLabel label = new CsLabel(ApplicationUtil.getUserProgbarMsgLabelTag(widgetId), "");
            label.setLocalized(((AppBuilderFeature)feature).isLocalized());
            panel.addWidget(label, row++, 0);
            panel.addWidget(new CsFiller(0, 5), row++, 0);
            bar.setLevel(-1);
         }

         panel.addWidget(bar, row++, 0);
      }

      // The cancel button appears only when cancelBtn has a value that is true. It narrows the
      // horizontal gap from 9 to 6 and uses the same DialogActionListener as buttons, so it can
      // store values and hide a dialog.
      if(feature.hasPropValue("cancelBtn") && feature.getBoolean("cancelBtn")) {
         panel.addWidget(new CsFiller(0, 5), row++, 0);
         CsPushButton button = CsPushButton.createCancelButton(widgetId + "_cancelbtn");
         button.addTriggerListener(new AppFeatureWidgetFactory.DialogActionListener(feature));
         panel.setHorizontalGap(6);
         panel.addWidget(button, row, 0);
      }

      applySizeHints(feature, panel, true, false);
      // The plain panel goes in through a WidgetPropWrapper named by the widget id, and its tag is
      // also recorded under the feature's property name.
      this.addWidgetToContainer(container, feature, new WidgetPropWrapper(widgetId, panel));
      this.prefixedKey(ApplicationUtil.getPropName(feature), panel.getTag());
   }

   @Override
   protected CsWidget createTextField(CsContainer container, PropFeature feature) {
      FocusAwareEdit field = this.createPropEditNamed(feature, "", true);
      // The field fills the width only when horizontal alignment is "fill" and sketch mode is off.
      if("fill".equals(feature.getString("widgetHorizontalAlignment")) && !feature.getBoolean("useSketchMode")) {
         field.setFillWidth(true);
      }

      // Flags 567 are 512 + 32 + 16 + 7, so applyAnnotationFlags sets font, foreground, background
      // and text alignment.
      this.applyAnnotations(feature, field, container, 567);
      ((CsTextField)field.getWidget()).setAutoSelect(true);
      this.addWidgetToContainer(container, feature, field);
      return null;
   }

   private FocusAwareEdit createPropEditNamed(PropFeature feature, String suffix, boolean applySize) {
      // compact is always false here. The read-only state follows the negated editable property
      // only when the feature has that property; otherwise the field keeps its default.
      boolean compact = false;
      String propName = ApplicationUtil.getPropName(feature, suffix);
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      FocusAwareEdit field = new FocusAwareEdit(propName, IAnnotation.WidgetSize.DEFAULT, compact, dispatcher);
      // tagged with the path prefix at once: its text field, made below for the size hints, takes its tag (a form shown twice)
      field.setTag(this.getPathPrefix() + field.getTag());
      if(feature.hasProperty(AppPropertyID.EDITABLE.getPropertyName())) {
         field.setReadOnly(!feature.getBoolean(AppPropertyID.EDITABLE.getPropertyName()));
      }

      // createBrowseField passes false, because there the size hints go on the surrounding grid
      // instead of the field.
      if(applySize) {
         applySizeHints(feature, field.getWidget(), true, false);
      }

      field.setPrecisionFormat(ApplicationUtil.getFieldPrecisionFormat(feature));
      return field;
   }

   protected WidgetEventDispatcher createEventHandler(String propName, PropFeature feature) {
      // Collects, in ApplicationEvent declaration order, each event whose method tag is a property
      // of the feature with a non-null reference. It returns a dispatcher for those events, or
      // null when there are none or in preview.
      Model model = ((MphDesktopWindow)this.getView().getDesktop()).getModel();
      if(!this.isPreviewMode()) {
         ArrayList<ApplicationEvent> events = new ArrayList<>();

         for(ApplicationEvent event : ApplicationEvent.values()) {
            if(feature.hasProperty(event.getMethodTag()) && feature.getPropertyReference(event.getMethodTag()) != null) {
               events.add(event);
            }
         }

         if(events.size() > 0) {
            ApplicationEvent[] handled = events.toArray(new ApplicationEvent[events.size()]);
            return new WidgetEventDispatcher((AppWindowView)this.getView(), model, feature, handled);
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   protected CsWidget createTextArea(CsContainer container, PropFeature feature) {
      // Scrolling is on unless the area is both editable and wrapping. Editable and wrap both true
      // gives no scrolling; editable false gives scrolling whatever wrap is.
      boolean editable = feature.getBoolean(AppPropertyID.EDITABLE.getPropertyName());
      boolean wrap = feature.getBoolean(AppPropertyID.WRAP_TEXT.getPropertyName());
      String propName = ApplicationUtil.getPropName(feature, "");
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      IAnnotation.WidgetSize width = IAnnotation.WidgetSize.DEFAULT;
      IAnnotation.WidgetSize height = IAnnotation.WidgetSize.DEFAULT;
      boolean scrollable = !editable || !wrap;
      PropTextArea area = new TextAreaPropWidget(propName, width, height, scrollable, wrap, wrap, !editable, dispatcher);
      // Read-only is the negation of editable; the constructor already receives the same value,
      // and it is set here as well.
      area.setReadOnly(!editable);
      area.setBordered(false);
      applySizeDefaults(feature, area.getWidget());
      this.addWidgetToContainer(container, feature, area);
      // Flags 567, as for text fields, add text alignment to font, foreground and background.
      this.applyAnnotations(feature, area, container, 567);
      return area.getWidget();
   }

   @Override
   protected void createWebPlaceholder(CsContainer container, PropFeature feature) {
      // Web and video placeholders build the same TrimmedStringProp, told whether preview is on,
      // and place it with size defaults. The two methods differ only in which hook calls them.
      TrimmedStringProp placeholder = new TrimmedStringProp(ApplicationUtil.getPropName(feature), this.isPreviewMode());
      applySizeDefaults(feature, placeholder.getWidget());
      this.addWidgetToContainer(container, feature, placeholder);
   }

   @Override
   protected void createVideoPlaceholder(CsContainer container, PropFeature feature) {
      TrimmedStringProp placeholder = new TrimmedStringProp(ApplicationUtil.getPropName(feature), this.isPreviewMode());
      applySizeDefaults(feature, placeholder.getWidget());
      this.addWidgetToContainer(container, feature, placeholder);
   }

   @Override
   protected void createDivider(CsContainer container, PropFeature feature) {
      // Only "vertical" gives a vertical divider. Vertical dividers are marked dirty, and
      // horizontal ones in sketch mode take the "SketchDividerStyle" class.
      boolean vertical = "vertical".equals(feature.getString("orientation"));
      com.zentaria.propwidgets.DividerPropWidget divider = new DividerPropWidget(ApplicationUtil.getPropName(feature), vertical);
      if(vertical) {
         divider.markDirty();
      } else if(feature.getBoolean("useSketchMode")) {
         divider.getWidget().setStyleClass("SketchDividerStyle");
      }

      // Only the hint along the divider's length is applied: the width when horizontal, the height
      // when vertical.
      applySizeHints(feature, divider.getWidget(), !vertical, vertical);
      this.applyDefaultAnnotations(feature, divider, container);
      this.addWidgetToContainer(container, feature, divider);
   }

   private PropCombo createCombo(PropFeature feature, String suffix) {
      // The allowEntered flag and the feature's event dispatcher are passed straight to the combo.
      boolean allowEntered = feature.getBoolean("allowEntered");
      String propName = ApplicationUtil.getPropName(feature, suffix);
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      return new FocusAwareCombo(propName, allowEntered, dispatcher);
   }

   @Override
   protected CsContainer createFormContent(CsForm form, PropFeature feature) {
      // Sketch layout gives a fixed panel for absolute positions. Any other layout mode gives an
      // aligned extended grid with cleared margins.
      boolean sketch = "sketch".equals(feature.getString("layoutMode"));
      String widgetId = this.buildWidgetId(feature);
      String propName = ApplicationUtil.getPropName(feature, "%form");
      CsContainer content;
      if(sketch) {
         content = new PropLabelWidget2(propName, widgetId + "_content", null);
      } else {
         PropExtendedGridPanel grid = new PropIconWidget(propName, widgetId + "_content", null);
         this.wrapWithSizeGrid(grid, feature);
         this.applyExtendedGridAlignment(feature, grid, "");
         grid.clearMargins();
         content = grid;
      }

      // The content is wrapped by createWrapperPanel. The inner content, not the wrapper, is
      // returned, so children are built into it.
      CsContainer section = this.createWrapperPanel(content, feature, true, widgetId);
      // Only a top-level form, with the operation stack at most one deep, in an AppWindowView with
      // section groups, becomes a FeatureGroup. Every other case adds the section to the form.
      if(this.getView() instanceof AppWindowView && ((AppWindowView)this.getView()).isSectionGroups() && this.operationStack.size() <= 1) {
         // The translated label is the fallback title; a title property, when present, replaces
         // it.
         String title = DialogTitles.translate(feature, feature.label());
         if(feature.hasProperty("title")) {
            title = DialogTitles.translate(feature, feature.getString("title"));
         }

         boolean expandable = feature.getBoolean("expandable");
         // expanded is the negation of collapsed. Groups built here are always visible.
         boolean expanded = !feature.getBoolean("collapsed");
         boolean visible = true;
         FeatureGroup group = new FeatureGroup(section.getTag(), title, section, expandable, expanded);
         group.setVisible(visible);
         this.featureGroups.add(group);
      } else {
         this.addSectionToForm(form, feature, section);
      }

      return content;
   }

   @Override
   protected void addSectionContainer(CsForm form, PropFeature feature, CsContainer container, String title, boolean expandable, CsMenuManager menuManager, CsActionManager actionManager) {
      ((PropFormWidget)form).addItem(ApplicationUtil.getPropName(feature, "%form"), container, title, expandable, menuManager, actionManager);
   }

   @Override
   protected CsWidget createCheckBox(CsContainer container, PropFeature feature) {
      // The check box shows text only when the translated TEXT property is non-empty.
      String text = DialogTitles.translate(feature, feature.getString(AppPropertyID.TEXT.getPropertyName()));
      String propName = ApplicationUtil.getPropName(feature, "");
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      TriggerPropButton checkBox = new TriggerPropButton(propName, text.length() > 0, dispatcher);
      this.addWidgetToContainer(container, feature, checkBox);
      this.applyDefaultAnnotations(feature, checkBox, container);
      return null;
   }

   @Override
   protected CsWidget createButton(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      // The DialogActionListener stores values and/or hides the dialog according to the feature's
      // storeButton and closeButton.
      String[] buttonInfo = this.getButtonInfo(feature);
      ActionPropButton button = new ActionPropButton(propName, buttonInfo, true, new AppFeatureWidgetFactory.DialogActionListener(feature));
      // The action manager is attached only when there is a view.
      if(this.getView() != null) {
         button.setActionManager(this.getView().getActionManager());
      }

      this.applyDefaultAnnotations(feature, button, container);
      applySizeDefaults(feature, button.getWidget());
      // The button is recorded under its keyboard accelerator, if it has one, before it is placed.
      this.registerAccelerator(feature, button);
      this.addWidgetToContainer(container, feature, button);
      return null;
   }

   @Override
   protected CsWidget createToggleButton(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      String[] buttonInfo = this.getButtonInfo(feature);
      // buttonInfo[2] is used as the icon path, and an empty string means no icon. Unlike
      // createButton, no trigger listener is attached.
      CsIcon icon = buttonInfo[2].length() > 0?new CsIcon(buttonInfo[2]):null;
      ActionToggleButton button = new ActionToggleButton(propName, buttonInfo, true, icon);
      if(this.getView() != null) {
         button.setActionManager(this.getView().getActionManager());
      }

      this.applyDefaultAnnotations(feature, button, container);
      applySizeDefaults(feature, button.getWidget());
      this.registerAccelerator(feature, button);
      this.addWidgetToContainer(container, feature, button);
      return null;
   }

   @Override
   protected CsWidget createToolbarWidget(CsContainer container, PropFeature feature) {
      CsWidget toolbar = this.createToolbar(container, feature);
      // The wrapper, not the toolbar, goes into the container. The toolbar's own tag is recorded
      // for the feature, and the toolbar is returned so entries can be added to it.
      WidgetPropWrapper wrapper = new WidgetPropWrapper(ApplicationUtil.getPropName(feature), toolbar);
      wrapper.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(63));
      this.applyStyle(feature, toolbar, container);
      this.addWidgetToContainer(container, feature, wrapper);
      this.prefixedKey(ApplicationUtil.getPropName(feature), toolbar.getTag());
      return toolbar;
   }

   @Override
   protected void addToolbarEntry(CsToolBar bar, PropFeature feature) {
      ApplicationModelActionInfo info = ApplicationModelActionInfo.newInstance(feature);
      this.registerAccelerator(feature, bar);
      // The index stays -1 unless the parent has toolbarFirst set to false. In that case it is the
      // entry's position among the parent feature's children.
      int index = -1;
      PropFeature parent = PropFeatureUtil.getParentFeature(feature);
      if(parent.hasProperty("toolbarFirst") && !parent.getBoolean("toolbarFirst")) {
         index = parent.getFeature().index(feature.getTag());
      }

      // Bars that implement IExtraToolBarContainer use their own manager; others use the second
      // toolbar manager. The entry goes under the "bar" group either way.
      CsToolBarManager manager = bar instanceof IExtraToolBarContainer?((IExtraToolBarContainer)bar).getToolBarManager():bar.getToolBarManager2();
      manager.addAction(info, "bar", index);
      // Preview uses an ApplicationModelAction; otherwise a ToolBarAction bound to this bar and
      // the view's desktop. In both branches a non-empty description forces the text to be shown.
      if(this.isPreviewMode()) {
         ApplicationModelAction action = new ApplicationModelAction(info);
         if(info.getDescription() != null && info.getDescription().length() > 0) {
            action.setForceUseOfText(true);
         }

         bar.getActionManager().addAction(action);
      } else {
         ToolBarAction action = new ToolBarAction(info, bar);
         action.setDesktop(this.getView().getDesktop());
         if(info.getDescription() != null && info.getDescription().length() > 0) {
            action.setForceUseOfText(true);
         }

         bar.getActionManager().addAction(action);
      }

   }

   @Override
   protected void addToolbarItem(CsToolBar bar, PropFeature feature) {
      CsToolBarManager manager = bar instanceof IExtraToolBarContainer?((IExtraToolBarContainer)bar).getToolBarManager():bar.getToolBarManager2();
      // In preview the feature's own action info is added together with an action object.
      // Otherwise only the action named by the feature's "action" string is added, and no action
      // object is made here.
      if(this.isPreviewMode()) {
         ApplicationModelActionInfo info = ApplicationModelActionInfo.newInstance(feature);
         manager.addAction(info, "bar");
         bar.getActionManager().addAction(new ApplicationModelAction(info));
      } else {
         manager.addAction(feature.getString("action"), "bar");
      }

   }

   /**
    * The target type is generic so that both buttons and toolbars can be recorded. Features with
    * no accelerator are skipped, and an accelerator's target list is created on first use.
    */
   private <T> void registerAccelerator(PropFeature feature, T target) {
      if(this.acceleratorTargets != null) {
         CsAction.KeyboardAccelerator accelerator = ApplicationViewUtil.createKeyboardAccelerator(feature);
         if(accelerator != null) {
            List<KeyboardAcceleratorAction.ActionTarget> targets = this.acceleratorTargets.get(accelerator);
            if(targets == null) {
               targets = new ArrayList<>();
               this.acceleratorTargets.put(accelerator, targets);
            }

            targets.add(new KeyboardAcceleratorAction.ActionTarget(target, feature));
         }
      }

   }

   @Override
   protected CsWidget createTextWidget(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      PropWidget label;
      // Multi-line text uses a borderless text area that scrolls only when not wrapping and takes
      // size defaults. Single-line text is a plain label with no size hints.
      if(feature.getBoolean("multiLineText")) {
         boolean wrap = feature.getBoolean(AppPropertyID.WRAP_TEXT.getPropertyName());
         label = new PropTextArea(propName, IAnnotation.WidgetSize.DEFAULT, IAnnotation.WidgetSize.DEFAULT, !wrap, true, wrap, false, null, "MultiLineTextLabel", null);
         ((PropTextArea)label).setBordered(false);
         applySizeDefaults(feature, label.getWidget());
      } else {
         label = new PropLabel(propName, true, false);
      }

      this.addWidgetToContainer(container, feature, label);
      this.applyDefaultAnnotations(feature, label, container);
      return null;
   }

   @Override
   protected CsWidget createHyperlink(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      // The link text and the URL come from two properties: the plain property name and the same
      // name with "%url".
      PropHyperlink link = new PropHyperlink(propName, ApplicationUtil.getPropName(feature, "%url"));
      this.addWidgetToContainer(container, feature, link);
      this.applyDefaultAnnotations(feature, link, container);
      return null;
   }

   @Override
   protected CsWidget createEquationWidget(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      ReconnectDeferredPropSymbol display;
      // Data displays choose LaTeX or Unicode from useLaTeX; other equation features are always
      // LaTeX.
      if(AppOperationID.DATA_DISPLAY.isOfType(feature)) {
         display = new ReconnectDeferredPropSymbol(propName, feature.getBoolean("useLaTeX")?PropSymbol.Encoding.LATEX:PropSymbol.Encoding.UNICODE, (MphDesktopWindow)this.getView().getDesktop());
         Property entry = this.getView().getProperties().getEntry(propName);
         if(entry != null) {
            PropAnnotationInfo.ValueSource source = entry.getAnnotations().getValueSource();
            // For a data display whose value source is a cache handler, the handler is registered
            // with the view, which is cast to AppWindowView.
            if(source instanceof PropAnnotationInfo.CacheAnnotation.CacheHandler) {
               ((AppWindowView)this.getView()).addCacheHandler((PropAnnotationInfo.CacheAnnotation.CacheHandler)source);
            }
         }
      } else {
         display = new ReconnectDeferredPropSymbol(propName, PropSymbol.Encoding.LATEX, (MphDesktopWindow)this.getView().getDesktop());
      }

      this.addWidgetToContainer(container, feature, display);
      this.applyDefaultAnnotations(feature, display, container);
      return null;
   }

   @Override
   protected CsWidget createUnitLabel(CsContainer container, PropFeature feature) {
      PropSymbol.Encoding encoding = feature.getBoolean("useLaTeX")?PropSymbol.Encoding.LATEX:PropSymbol.Encoding.UNICODE;
      // LaTeX or Unicode encoding follows useLaTeX, as for data displays.
      PropLabelWidget label = new PropLabelWidget(ApplicationUtil.getPropName(feature), encoding, new String[0]);
      this.addWidgetToContainer(container, feature, label);
      this.applyDefaultAnnotations(feature, label, container);
      return null;
   }

   @Override
   protected void createFillerWidget(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      // In filler mode a filler of the feature's width and height is placed through
      // addWidgetToContainer. Otherwise an empty grid panel with an empty tag goes straight to
      // placeWidget, so it gets no path prefix and no tag record. Both take the builder widget's
      // background when that is set.
      if(this.fillerMode) {
         PropWidget filler = new FillerPropWidget(propName, feature.getInt("width"), feature.getInt("height"));
         filler.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(32));
         if(this.getWidget().getBackgroundColor() != null) {
            filler.setBackground(this.getWidget().getBackgroundColor());
         }

         this.addWidgetToContainer(container, feature, filler);
      } else {
         PropGridPanel panel = new PropGridPanel(propName, "");
         panel.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(32));
         if(this.getWidget().getBackgroundColor() != null) {
            panel.setBackgroundColor(this.getWidget().getBackgroundColor());
         }

         this.placeWidget(container, feature, panel);
      }

   }

   @Override
   protected CsWidget createImageLabel(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      // ContainerBoundWidget keeps the container, so its background is applied again each time the
      // widget is fetched.
      this.addWidgetToContainer(container, feature, new AppFeatureWidgetFactory.ContainerBoundWidget(propName, container));
      return null;
   }

   @Override
   protected void createBrowseField(CsContainer container, PropFeature feature) {
      com.zentaria.propwidgets.PropGridPanel layout = this.buildGridPanel(container, feature, "", false);
      String propName = ApplicationUtil.getPropName(feature);
      applySizeHints(feature, layout, true, false);
      // Under RWT the field binds "%filename" and is read-only, with "browse" as its action text.
      // Elsewhere it binds "%text" and stays editable.
      boolean rwt = SystemUtil.isRWT();
      FocusAwareEdit field = this.createPropEditNamed(feature, rwt?"%filename":"%text", false);
      this.applyDefaultAnnotations(feature, field, container);
      this.prefixedKey(propName, field.getTag());
      field.setWidth(CsTextField.Width.MEDIUM);
      field.setFillWidth(true);
      if(rwt) {
         field.setReadOnly(true);
         field.setActionText("browse");
      }

      String[] buttonInfo = this.getButtonInfo(feature);
      PropButtonBase button;
      // In preview the button has no upload listener, so clicking it does nothing here.
      if(this.isPreviewMode()) {
         button = new ActionPropButton(ApplicationUtil.getPropName(feature), buttonInfo, false);
      } else {
         button = new ActionPropButton(ApplicationUtil.getPropName(feature), buttonInfo, false, new AppFeatureWidgetFactory.UploadTriggerListener(feature, field));
      }
      // its button's action is made in the view's actions, as a button's is (createButton)
      if(this.getView() != null) {
         ((ActionPropButton)button).setActionManager(this.getView().getActionManager());
      }

      // Flags 31 give the button font and foreground but no background.
      this.applyAnnotations(feature, button, container, 31);
      this.prefixedKey(propName, button.getTag());
      layout.reset();
      // new int[1] is {0}, so only column 0 stretches. Column 0 holds the field, column 1 a 3-by-1
      // filler and column 2 the button, all in row 0.
      layout.stretchColumns(new int[1]);
      layout.setVerticalGap(4);
      layout.add(field.getWidget(), 0, 0);
      layout.add(new CsFiller(3, 1), 0, 1);
      layout.add(button.getWidget(), 0, 2);
   }

   @Override
   protected void createCardSwitch(CsContainer container, PropFeature feature) {
      BooleanChoicePropWidget cards = this.createCardSwitchPanel(container, feature);
      cards.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(32));
      String[] values = feature.getStringArray("values");
      String[] texts = feature.getStringArray("texts");
      // noTexts stays true only when every entry of texts is empty; an empty texts array also
      // leaves it true.
      boolean noTexts = true;

      for(String text : texts) {
         noTexts &= "".equals(text);
      }

      // Each value gets a card panel built with a null container and is added under that value as
      // its key.
      for(int i = 0; i < values.length; ++i) {
         CsGridPanel panel = this.createValueCardPanel(values[i], null, feature, noTexts);
         cards.addChoiceWidget(values[i], panel);
      }

   }

   @Override
   protected CsGridPanel createValueCardPanel(String value, CsContainer container, PropFeature feature, boolean noTexts) {
      // A value not found in the feature's values returns null. Otherwise its index selects the
      // icon and color entries for this card.
      int index = ArrayUtil.indexOf(feature.getStringArray("values"), value);
      if(index >= 0) {
         String propName = ApplicationUtil.getPropName(feature, "%" + value);
         PropGridPanel wrapper = new PropGridPanel(propName, this.buildWidgetId(feature) + "%panelwrapper%" + value, null) {
            @Override
            public CsGridLayoutInfo createDefaultLayoutInfo() {
               CsGridLayoutInfo info = super.createDefaultLayoutInfo();
               info.setHorizontalInsets(3);
               info.setVerticalInsets(3);
               return info;
            }
         };
         // Flags 63 go to the wrapper, and the index is stored with the style aspects of the
         // wrapper, the panel and the text.
         int wrapperFlags = 63;
         this.applyStyleFlags(feature, wrapper, null, wrapperFlags, false);
         wrapper.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(wrapperFlags, false, index));
         wrapper.clearMargins();
         wrapper.reset();
         PropIconWidget panel = new PropIconWidget(propName, this.buildWidgetId(feature) + "%panel%" + value, null, true);
         panel.clearMargins();
         panel.setExpand(true, true);
         this.prefixedKey(ApplicationUtil.getPropName(feature), panel.getTag());
         int panelFlags = 319;
         this.applyStyleMask(feature, panel, container, panelFlags);
         panel.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(panelFlags, false, index));
         boolean fillHorizontal = "fill".equals(feature.getString("widgetHorizontalAlignment")) && !feature.getBoolean("useSketchMode");
         // Unless filling horizontally, the panel width is fixed at the feature's width and its
         // current height is kept. The height step below follows the same rule.
         if(!fillHorizontal) {
            panel.setSize(feature.getInt("width"), panel.getSize().y);
         }

         boolean fillVertical = "fill".equals(feature.getString("widgetVerticalAlignment")) && !feature.getBoolean("useSketchMode");
         if(!fillVertical) {
            panel.setSize(panel.getSize().x, feature.getInt("height"));
         }

         String[] icons = feature.getStringArray("icons");
         String[] colors = feature.getStringArray("colors");
         // The icon entry is resolved against the feature's file list; an empty result gives a
         // label with empty text.
         String iconFile = ApplicationUtil.ResourcePairs.ICON.getResourceClientFile(icons[index], ((AppBuilderFeature)feature).getFileList());
         CsLabel label;
         if(iconFile.length() > 0) {
            label = new CsLabel(new CsIcon(iconFile));
            label.setScaleIcon(true);
         } else {
            label = new CsLabel("");
         }

         this.applyContainerBackground(label, panel);
         PropTextArea text = new TextAreaPropWidget(propName, IAnnotation.WidgetSize.DEFAULT, IAnnotation.WidgetSize.DEFAULT, true, true, true, true, null);
         text.setReadOnly(true);
         text.setBordered(false);
         text.setSize(999999, 999999);
         // Flags 567 give the text font, foreground, background and alignment.
         int textFlags = 567;
         this.applyAnnotations(feature, text, container, textFlags);
         text.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(textFlags, false, index));
         // A missing color entry leaves the text's foreground unchanged.
         if(colors.length > index) {
            ColorSpec color = DialogTitles.parseColor(colors[index]);
            if(color == null) {
               // Without an own color the text takes the foreground of the enclosing form or card.
               PropFeature form = PropFeatureUtil.findMatchingFeature(feature, new IOperationID[]{AppOperationID.FORM, AppOperationID.CARD});
               color = form != null?this.resolveColor(form, AppPropertyID.FOREGROUND_COLOR.getPropertyName(), (ColorSpec)null):null;
            }

            if(color != null) {
               text.setForeground(color);
            }
         }

         this.prefixedKey(ApplicationUtil.getPropName(feature), text.getTag());
         // Column 1, the text, stretches. The label sits at 0,0, and the text goes to 0,1 only
         // when some card has text, with both gaps widened from 7 to 9.
         panel.stretchColumns(new int[]{1});
         panel.setVerticalGap(7);
         panel.addWidget(label, 0, 0);
         if(!noTexts) {
            panel.setHorizontalGap(9);
            panel.setVerticalGap(9);
            // the text, bound to its property (the card's text), placed as the panel's property widget
            panel.cellChanged(text, 0, 1);
         }

         // Bit 1 fills horizontally, bit 2 vertically.
         int fill = 0;
         // Both fills give 1 | 2 = 3, only vertical gives 2, and neither gives 0.
         if(fillHorizontal) {
            fill = 1;
         }

         if(fillVertical) {
            fill |= 2;
         }

         wrapper.setFillPolicy(fill);
         wrapper.add(panel, 0, 0);
         return wrapper;
      } else {
         return null;
      }
   }

   @Override
   protected CsWidget createToolbarCanvas(CsContainer container, PropFeature feature) {
      String widgetId = this.buildWidgetId(feature);
      String propName = ApplicationUtil.getPropName(feature);
      String source = feature.getString(AppPropertyID.SOURCE.getPropertyName());
      CsToolBar toolbar = null;
      MphDesktopWindow desktop = (MphDesktopWindow)this.getView().getDesktop();
      // In preview the feature is shown as a static image in a grid, with the toolbar laid out
      // around it according to the toolbar position.
      if(this.isPreviewMode()) {
         com.zentaria.propwidgets.PropGridPanel layout = this.buildGridLayout(container, feature, "", false, false);
         boolean showToolbar = !"off".equals(feature.getString("showToolbar"));
         // toolbarOrientationFor returns the toolbar orientation and four cells: image row and
         // column, then toolbar row and column.
         Pair placement = ApplicationViewUtil.toolbarOrientationFor(ToolbarPosition.valueOf(feature.getString("toolbar_position").toUpperCase(Locale.ENGLISH)));
         CsToolBar.Orientation orientation = (CsToolBar.Orientation)placement.getFirst();
         int imageRow = ((int[])placement.getSecond())[0];
         int imageColumn = ((int[])placement.getSecond())[1];
         int toolbarRow = ((int[])placement.getSecond())[2];
         int toolbarColumn = ((int[])placement.getSecond())[3];
         int itemCount = PropFeatureUtil.findAllOfType(feature.getFeature(), new IOperationID[]{AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM, AppOperationID.TOOLBAR_DIVIDER}).size();
         // A toolbar is built when it is shown or when the feature has any toolbar items, toggle
         // items or dividers.
         if(showToolbar || itemCount > 0) {
            toolbar = this.createGraphicsToolbar(desktop, feature, widgetId, source, showToolbar, orientation, itemCount);
            toolbar.setBackgroundColor(this.resolveColor(feature, "toolbarBackground", null));
         }

         // Fill policy 3 is set while children are built; after the image is added it is reset to
         // 1 for a horizontal toolbar or 2 otherwise.
         layout.setFillPolicy(3);
         PropImageLabel image = new PropImageLabel(propName, true, false);
         // Child features are built into the layout before the image is added.
         this.addChildFeatures(feature, layout);
         image.setTag(widgetId + "_image");
         layout.add(image.getWidget(), imageRow, imageColumn);
         layout.setSmallSpacing();
         layout.reset();
         layout.setFillPolicy(orientation == CsToolBar.Orientation.HORIZONTAL?1:2);
         layout.setEnabled(feature.getBoolean("enabled"));
         layout.setVisibility(feature.getBoolean("visible"), false);
         if(toolbar != null) {
            layout.add(toolbar, toolbarRow, toolbarColumn);
         }
      } else {
         // Only sources that end up starting with "$" are kept. For "/Results/x/plot1" the text
         // after the last '/' (character code 47) is "plot1", which has no "$" and so becomes "$"
         // + property name. Geometry and mesh sources are also replaced that way. For
         // "/AppBuilderFeatureList/a:b" the result is "$b", which is kept.
         if(source.startsWith("/Results/")) {
            int lastIndexOf = source.lastIndexOf(47);
            source = lastIndexOf > 0?source.substring(lastIndexOf + 1):null;
         } else if(!source.startsWith("/GeomList/") && !source.startsWith("/MeshList/")) {
            if(source.startsWith("/AppBuilderFeatureList/")) {
               String[] parts = source.split(":");
               source = parts.length > 1?"$" + parts[1]:null;
            } else {
               source = null;
            }
         }

         if(source == null || !source.startsWith("$")) {
            source = "$" + propName;
         }

         ToolbarAxisPanel graphics = new ToolbarAxisPanel(propName, this.createMainAxisView(source, feature), feature);
         applySizeDefaults(feature, graphics.getWidget());
         if(graphics.getToolBar() != null) {
            graphics.getToolBar().setBackgroundColor(this.resolveColor(feature, "toolbarBackground", null));
         }

         this.addWidgetToContainer(container, feature, graphics);
         // The toolbar is returned only when the feature has active toolbar dividers, items or
         // toggle items; otherwise null is returned even if the graphics panel has a toolbar.
         if(PropFeatureUtil.getActiveFeaturesOfType(feature, new IOperationID[]{AppOperationID.TOOLBAR_DIVIDER, AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM}).size() > 0) {
            toolbar = graphics.getToolBar();
         }
      }

      return toolbar;
   }

   /**
    * Builds the feature's active children into the given panel, which is the current widget while
    * they are built.
    */
   protected void addChildFeatures(PropFeature feature, CsContainer container) {
      // The current widget is restored in finally, so a failure while building children does not
      // leave the builder pointed at this container.
      CsWidget former = this.getWidget();
      this.setWidget(container);
      try {
         ((com.zentaria.application.operations.FeatureOperation)feature.getOperation()).buildChildren(this, feature);
      } finally {
         this.setWidget(former);
      }
   }

   @Override
   protected CsWidget createVectorWidget(CsContainer container, PropFeature feature) {
      Object selection = null;
      String propName = ApplicationUtil.getPropName(feature, "input");
      WidgetEventDispatcher dispatcher = this.createEventHandler(propName, feature);
      com.zentaria.propwidgets.PropGridPanel result;
      // Any vectorShow other than "table" lays out one row of widgets per component in a grid;
      // "table" uses a single table widget.
      if(!"table".equals(feature.getString("vectorShow"))) {
         int length = feature.getInt("length");
         com.zentaria.propwidgets.PropGridPanel layout = this.buildGridPanel(container, feature, "%vector", false);
         layout.setStyleClass("CompositeFormObjects");
         applySizeHints(feature, layout, true, false);
         result = layout;
         int row = 0;

         // With descriptionGroup "on", each component takes two rows: its label spans the first
         // and its field is on the second. With length 3, labels are at rows 0, 2 and 4, and
         // fields at 1, 3 and 5. With "left", each component uses one row, with the label in
         // column 0.
         for(int i = 0; i < length; ++i) {
            FocusAwareEdit field = new FocusAwareEdit(propName, i, dispatcher);
            field.setFillWidth(true);
            this.applyAnnotations(feature, field, container, 31);
            field.setBackground(CsColor.WHITE);
            String descriptionGroup = feature.getString("descriptionGroup");
            int column = "left".equals(descriptionGroup)?1:0;
            int fieldRow = row + ("on".equals(descriptionGroup)?1:0);
            if(feature.hasProperty("symbolGroup") && feature.getBoolean("symbolGroup")) {
               PropSymbol symbol = new PropSymbol(field.getSelection(), true, i);
               this.applyDefaultAnnotations(feature, symbol, container);
               layout.cellChanged(symbol, fieldRow, column++);
            }

            // The column that stretches is the field's column, which moves right by one when a
            // symbol precedes the field.
            layout.stretchColumns(new int[]{column});
            layout.cellChanged(field, fieldRow, column++);
            if(feature.hasProperty("unitGroup") && feature.getBoolean("unitGroup")) {
               PropUnitLabel unit = new PropUnitLabel(field.getSelection(), i, new String[0]);
               this.applyDefaultAnnotations(feature, unit, container);
               layout.cellChanged(unit, fieldRow, column++);
            }

            PropLabel label = new PropLabel(field.getSelection(), i);
            this.applyDefaultAnnotations(feature, label, container);
            if("on".equals(descriptionGroup)) {
               // The label spans from column 0 across every column used by the component's row.
               layout.rangeChanged(label, row, 0, 1, column);
            } else if("left".equals(descriptionGroup)) {
               layout.cellChanged(label, row, 0);
            }

            row = fieldRow + 1;
         }

         return result;
      } else {
         // Table mode places one PropTableWidget through createTableLayout with the same label,
         // symbol and unit rules.
         PropTableWidget table = new PropTableWidget(propName, dispatcher);
         this.applyDefaultAnnotations(feature, table, container);
         result = this.createTableLayout(container, table, feature);
         return result;
      }
   }

   /**
    * With description "on" the widget row is 1 and the label spans row 0. With "left" the label is
    * column 0, the widget column shifts to 1, and a label is added at 0,0 once.
    */
   protected com.zentaria.propwidgets.PropGridPanel createTableLayout(CsContainer container, PropWidget widget, PropFeature feature) {
      com.zentaria.propwidgets.PropGridPanel layout = this.buildGridPanel(container, feature, "", false);
      layout.setSmallSpacing();
      layout.setStyleClass("CompositeFormObjects");
      applySizeHints(feature, layout, true, false);
      String descriptionGroup = feature.getString("descriptionGroup");
      int column = "left".equals(descriptionGroup)?1:0;
      int row = "on".equals(descriptionGroup)?1:0;
      if("on".equals(descriptionGroup)) {
         row = 1;
      } else if("left".equals(descriptionGroup)) {
         PropLabel label = new PropLabel(widget.getSelection());
         this.applyDefaultAnnotations(feature, label, container);
         layout.cellChanged(label, 0, 0);
      }

      if(feature.hasProperty("symbolGroup") && feature.getBoolean("symbolGroup")) {
         PropSymbol symbol = new PropSymbol(widget.getSelection(), true);
         this.applyDefaultAnnotations(feature, symbol, container);
         layout.cellChanged(symbol, row, column++);
      }

      layout.stretchColumns(new int[]{column});
      layout.cellChanged(widget, row, column++);
      if(feature.hasProperty("unitGroup") && feature.getBoolean("unitGroup")) {
         PropUnitLabel unit = new PropUnitLabel(widget.getSelection(), new String[0]);
         this.applyDefaultAnnotations(feature, unit, container);
         layout.cellChanged(unit, row, column++);
      }

      // The "on" label is added last because its span depends on the final column count. With a
      // symbol and a unit, the symbol takes column 0, the widget 1 and the unit 2, so column ends
      // at 3.
      if("on".equals(descriptionGroup)) {
         PropLabel label = new PropLabel(widget.getSelection());
         this.applyDefaultAnnotations(feature, label, container);
         this.prefixedKey(ApplicationUtil.getPropName(feature), label.getTag());
         layout.rangeChanged(label, 0, 0, 1, column);
      }

      return layout;
   }

   @Override
   protected CsContainer addCardContent(CsCardPanel cardPanel, PropFeature feature, CsContainer container) {
      // A card reference wraps the container using the referenced form feature; any other card
      // uses its own feature. Either way the card key is the feature's value string.
      if(AppOperationID.CARD_REFERENCE.isOfType(feature)) {
         cardPanel.addCard(feature.getString("value"), this.createWrapperPanel(container, (PropFeature)feature.getPropertyReference("form"), false, container.getTag() + "_wrapper"));
      } else {
         cardPanel.addCard(feature.getString("value"), this.createWrapperPanel(container, feature, false, container.getTag() + "_wrapper"));
      }

      return container;
   }

   protected BooleanChoicePropWidget createCardSwitchPanel(CsContainer container, PropFeature feature) {
      int start = 0;
      int columns = 2;
      boolean booleanSource = false;
      String source = feature.getString(AppPropertyID.SOURCE.getPropertyName());
      ModelPath path = new ModelPath(source);
      // booleanSource is true only when the source path names an app builder feature that is a
      // boolean data field.
      if(path.isAppBuilderFeature()) {
         PropFeature sourceFeature = (PropFeature)path.findEntity(feature.getModel());
         booleanSource = AppOperationID.BOOLEAN_DATA_FIELD.isOfType(sourceFeature);
      }

      String propName = ApplicationUtil.getPropName(feature);
      BooleanChoicePropWidget cards = new BooleanChoicePropWidget(propName, this.buildWidgetId(feature), columns, booleanSource);
      this.applyBackground(cards, container);
      this.bindCardStack(cards, feature);
      // The card widget is wrapped in a size grid, the wrapper is placed inside a
      // WidgetPropWrapper, and the cards object itself is returned for adding choices.
      CsWidget widget = this.wrapWithSizeGrid(cards.getWidget(), feature);
      this.prefixedKey(propName, cards.getTag());
      this.addWidgetToContainer(container, feature, new WidgetPropWrapper(propName, widget));
      return cards;
   }

   @Override
   protected void createLogPlaceholder(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      LogViewWidget log = new LogViewWidget(propName, this.createLogView(feature), feature);
      // The log listens to the view's life-cycle events only when the view is an AppWindowView.
      if(this.getView() instanceof AppWindowView) {
         ((AppWindowView)this.getView()).getLifeCycleEventManager().addListener(log);
      }

      applySizeDefaults(feature, log.getWidget());
      this.applyDefaultAnnotations(feature, log, container);
      this.addWidgetToContainer(container, feature, log);
   }

   @Override
   protected void createMessageLogPlaceholder(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      MessageLogViewWidget log = new MessageLogViewWidget(propName, this.createMessageLogView(feature), feature);
      // Same rule as the plain log: it listens to life-cycle events only in an AppWindowView.
      if(this.getView() instanceof AppWindowView) {
         ((AppWindowView)this.getView()).getLifeCycleEventManager().addListener(log);
      }

      applySizeDefaults(feature, log.getWidget());
      this.applyDefaultAnnotations(feature, log, container);
      this.addWidgetToContainer(container, feature, log);
   }

   @Override
   protected void createResultsTablePlaceholder(CsContainer container, PropFeature feature) {
      String propName = ApplicationUtil.getPropName(feature);
      PropWidget widget;
      // In preview an image label stands in for the table, with the feature's enabled and visible
      // flags.
      if(this.isPreviewMode()) {
         widget = new PropImageLabel(propName, true, false);
         widget.getWidget().setEnabled(feature.getBoolean("enabled"));
         widget.getWidget().setVisibility(feature.getBoolean("visible"), false);
      } else {
         // Only the part of the source before the first ':' is used as the entity path, split on
         // '/'.
         String[] parts = feature.getString(AppPropertyID.SOURCE.getPropertyName()).split(":");
         ModelEntity entity = ModelEntityUtil.findEntity(null, feature.getModel(), parts[0].split("/"), 1);
         TableBaseFeature table = null;
         if(entity instanceof NumericalFeature) {
            NumericalFeature numerical = (NumericalFeature)entity;
            String tableTag = numerical.getString("table");
            // A table tag of "none" or null means no table. "new", when no table is tagged "new",
            // creates a table with a unique tag from "tbl" and writes that tag back to the
            // numerical feature, so the next build finds it. Any other tag is looked up.
            if(tableTag != null && !tableTag.equals("none")) {
               TableFeatureList tables = numerical.getModel().result().table();
               if("new".equals(tableTag) && tables.index("new") < 0) {
                  String tag = tables.uniquetag("tbl");
                  table = (TableBaseFeature)tables.create(tag, "Table");
                  numerical.set("table", tag);
               } else {
                  table = (TableBaseFeature)tables.get(tableTag);
               }
            }
         } else if(entity instanceof TableBaseFeature) {
            table = (TableBaseFeature)entity;
         }

         // The feature's "table" property records the chosen table's tag, or null when there is
         // none.
         feature.set("table", table == null?null:table.tag());
         widget = new TableViewWidget(propName, this.createTableView(feature, table), feature);
         if(this.getView() instanceof AppWindowView) {
            ((AppWindowView)this.getView()).getLifeCycleEventManager().addListener((TableViewWidget)widget);
         }
      }

      applySizeDefaults(feature, widget.getWidget());
      this.applyDefaultAnnotations(feature, widget, container);
      this.addWidgetToContainer(container, feature, widget);
   }

   @Override
   protected void addWidgetToContainer(CsContainer container, PropFeature feature, CsWidget widget) {
      // Plain widgets go through the main placement path inside a wrapper named by the feature's
      // property name.
      this.addWidgetToContainer(container, feature, new WidgetPropWrapper(ApplicationUtil.getPropName(feature), widget));
   }

   @Override
   public FormWidgetBuilder copyForFeature(PropFeature feature) {
      // The feature argument is not used; every call returns a clone of this builder.
      return (AppFeatureWidgetFactory)this.clone();
   }

   private void applyDefaultAnnotations(PropFeature feature, PropWidget widget, CsContainer container) {
      // Flags 63 are 15 + 16 + 32, so default annotations set font, foreground and background but
      // not text alignment or background image.
      this.applyAnnotations(feature, widget, container, 63);
   }

   private void applyAnnotations(PropFeature feature, PropWidget widget, CsContainer container, int flags) {
      // Annotations applied through here are never opaque, so a "default" background stays
      // transparent.
      this.applyAnnotationFlags(feature, widget, container, flags, false);
   }

   private void applyAnnotationFlags(PropFeature feature, PropWidget widget, CsContainer container, int flags, boolean opaque) {
      // The style aspects are stored first, and the tag is prefixed with the same startsWith rule
      // as in addWidgetToContainer.
      widget.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(flags, opaque));
      String prefix = this.getPathPrefix();
      if(prefix.length() > 0 && !widget.getTag().startsWith(prefix)) {
         widget.setTag(prefix + widget.getTag());
      }

      // Any of the low four bits enables the font.
      if((flags & 15) > 0) {
         FontSpec editInfo = this.resolveFont(feature);
         if(editInfo != null) {
            widget.setEditInfo(editInfo);
         }
      }

      if((flags & 16) > 0) {
         ColorSpec foreground = this.resolveColor(feature, AppPropertyID.FOREGROUND_COLOR.getPropertyName(), (ColorSpec)null);
         if(foreground != null) {
            widget.setForeground(foreground);
         }
      }

      // "right" maps to 3, "center" to 2, and any other value to 1. This applies only to widgets
      // that can align text.
      if((flags & 512) > 0 && feature.hasPropValue("textalign") && widget instanceof ICsAlignableText) {
         String textAlign = feature.getString("textalign");
         int alignment;
         if("right".equals(textAlign)) {
            alignment = 3;
         } else if("center".equals(textAlign)) {
            alignment = 2;
         } else {
            alignment = 1;
         }

         ((ICsAlignableText)widget).setAlignment(alignment);
      }

      if((flags & 32) > 0) {
         // A background value of "platform" leaves the widget untouched. When the feature has no
         // background property, the container's color is copied with a fourth value of 0 through
         // applyBackground.
         if(feature.hasProperty(AppPropertyID.BACKGROUND_COLOR.getPropertyName())) {
            if(!"platform".equals(feature.getString(AppPropertyID.BACKGROUND_COLOR.getPropertyName()))) {
               ColorSpec inherited = null;
               if(container != null) {
                  inherited = (ColorSpec) container.getBackgroundColor();
               }

               // The container's background is the fallback passed to resolveColor, and
               // CsColor.DEFAULT is used if the result is still null.
               ColorSpec background = this.resolveColor(feature, AppPropertyID.BACKGROUND_COLOR.getPropertyName(), inherited);
               if(background == null) {
                  background = CsColor.DEFAULT;
               }

               // For the value "default" on a non-opaque widget, the resolved color keeps its red,
               // green and blue with a fourth value of 0.
               if(!opaque && "default".equals(feature.getString(AppPropertyID.BACKGROUND_COLOR.getPropertyName()))) {
                  background = new CsColor(background.getRed(), background.getGreen(), background.getBlue(), 0);
               }

               widget.setBackground(background);
            }
         } else {
            this.applyBackground(widget, container);
         }
      }

      // A background image is set only on container widgets, and only when the feature's icon
      // resource is non-empty.
      if((flags & 256) > 0 && widget instanceof CsContainer) {
         String icon = ApplicationUtil.ResourcePairs.ICON.get(feature);
         if(!"".equals(icon)) {
            ((CsContainer)widget).setBgImage(new CsIcon(icon), CsContainer.BgImageHorizontalMode.parse(feature.getString(AppPropertyID.BACKGROUND_IMAGE_HORIZONTAL_MODE.getPropertyName())), CsContainer.BgImageVerticalMode.parse(feature.getString(AppPropertyID.BACKGROUND_IMAGE_VERTICAL_MODE.getPropertyName())));
         }
      }

   }

   /**
    * A hint below 0 leaves that dimension unchanged. The width is set first and the new width is
    * carried into the height step, so a 100-by-40 widget with hints 200 and 60 becomes 200 by 40,
    * then 200 by 60.
    */
   protected static void applySizeHints(PropFeature feature, CsWidget widget, boolean applyWidth, boolean applyHeight) {
      Point3D.IntPoint3D widgetSize = widget.getSize();
      int[] size = new int[] { widgetSize.x, widgetSize.y };
      int[] hints = getWidgetSize(feature);
      if(applyWidth && hints[0] >= 0) {
         widget.setSize(hints[0], size[1]);
         size[0] = hints[0];
      }

      if(applyHeight && hints[1] >= 0) {
         widget.setSize(size[0], hints[1]);
      }

   }

   protected static void applySizeDefaults(PropFeature feature, CsWidget widget) {
      // Applies both the width and the height hint.
      applySizeHints(feature, widget, true, true);
   }

   public void release() {
   }

   public Map<String, List<String>> getWidgetTags() {
      // Returns the same map as getPropTags.
      return this.widgetTags;
   }

   @Override
   protected CsCardPanel createCardPanel(CsContainer container, PropFeature feature) {
      // The card panel comes from createCardSwitchPanel, so it is placed, styled and bound the
      // same way; its widget is cast to CsCardPanel.
      return (CsCardPanel) this.createCardSwitchPanel(container, feature).getWidget();
   }

   @Override
   protected CsFixedPanel createFixedPanel(CsContainer container, PropFeature feature, String suffix, boolean useTitle) {
      return this.buildFixedPanel(container, feature, suffix, useTitle);
   }

   @Override
   protected CsGridPanel createGridPanel(CsContainer container, PropFeature feature, String suffix, boolean useTitle) {
      return this.buildGridPanel(container, feature, suffix, useTitle);
   }

   @Override
   protected CsExtendedGridPanel createExtendedGridPanel(CsContainer container, PropFeature feature, String suffix, boolean useTitle) {
      return this.buildExtendedPanel(container, feature, suffix, useTitle);
   }

   /**
    * An image label bound to the property that remembers the container it was placed in.
    */
   private class ContainerBoundWidget extends PropImageLabel {
      private CsContainer container;

      public ContainerBoundWidget(String propName, CsContainer container) {
         super(propName, false, true);
         this.container = container;
      }

      /**
       * The container background is applied again each time the widget is fetched. The value is
       * shown by PropImageLabel.applyToWidget (the image of the property).
       */
      @Override
      public CsWidget getWidget() {
         CsWidget widget = super.getWidget();
         AppFeatureWidgetFactory.this.applyContainerBackground(widget, this.container);
         return widget;
      }
   }

   private class UploadTriggerListener implements ICsTriggerListener {
      /**
       * Guards against re-entry while the upload action runs; it is reset in finally even when the
       * upload throws.
       */
      private boolean uploading;
      private final String entityPath;
      private final FocusAwareEdit textWidget;

      UploadTriggerListener(PropFeature feature, FocusAwareEdit textWidget) {
         // Only the entity path is kept, and it is resolved against the current model on each
         // trigger.
         this.entityPath = ModelEntityUtil.getEntityPath(feature);
         this.textWidget = textWidget;
      }

      @Override
      public void triggerActivated(CsTriggerEvent event) {
         // Nothing happens without a view and an action manager, or while an upload is already
         // running.
         if(!this.uploading && AppFeatureWidgetFactory.this.getView() != null && AppFeatureWidgetFactory.this.getView().getActionManager() != null) {
            CsAction action = AppFeatureWidgetFactory.this.getView().getActionManager().getAction(ApplicationFileTransferAction.Type.UPLOAD.getTag());
            this.uploading = true;

            try {
               // The old text and the old upload timestamp are read before the action runs so they
               // can be compared afterwards.
               String oldValue = this.textWidget.getProperty().getString();
               // Both checks throw NullPointerException with a message; finally still clears the
               // arguments and the guard.
               if(!(AppFeatureWidgetFactory.this.getView().getDesktop() instanceof MphDesktopWindow)) {
                  throw new NullPointerException("No model available");
               }

               Model model = ((MphDesktopWindow)AppFeatureWidgetFactory.this.getView().getDesktop()).getModel();
               ModelEntity entity = (new ModelPath(this.entityPath)).findEntity(model);
               if(!(entity instanceof AppBuilderFeature)) {
                  throw new NullPointerException("No feature available");
               }

               PropFeature feature = (PropFeature)entity;
               String source = feature.getString(AppPropertyID.SOURCE.getPropertyName());
               String oldTimestamp = ApplicationUtil.getUploadedTimestamp(model, source);
               // The upload action receives this feature's path as its only argument, and finally
               // clears it again.
               action.setArguments(new String[]{this.entityPath});
               action.triggerAction();
               // For a dialog view with a temporary property set, the field is refreshed from the
               // model's data under the "%text" name.
               if(AppFeatureWidgetFactory.this.getView() instanceof ApplicationDialogViewInfo && ((ApplicationDialogViewInfo)AppFeatureWidgetFactory.this.getView()).hasTemporaryPropSet()) {
                  String propName = ApplicationUtil.getPropName(feature, "%text");
                  ((CsTextField)this.textWidget.getWidget()).setValue(model.modelData().getString(propName));
               }

               String newValue = this.textWidget.getProperty().getString();
               String newTimestamp = ApplicationUtil.getUploadedTimestamp(model, source);
               // The property is written back when either the text or the upload timestamp
               // changed, so uploading a file with the same name but a new timestamp still updates
               // it.
               if(!oldValue.equals(newValue) || !oldTimestamp.equals(newTimestamp)) {
                  this.textWidget.getProperty().set(newValue);
               }
            } finally {
               action.setArguments(null);
               this.uploading = false;
            }

         }
      }
   }

   /**
    * closeOnAction comes from closeButton. storeOnAction is read only when the feature has a
    * storeButton property and is false otherwise.
    */
   private class DialogActionListener implements ICsTriggerListener {
      boolean closeOnAction;
      boolean storeOnAction;
      /**
       * Stops a nested trigger from running while the store or hide is in progress.
       */
      private boolean running;

      DialogActionListener(PropFeature feature) {
         this.closeOnAction = feature.getBoolean("closeButton");
         if(feature.hasProperty("storeButton")) {
            this.storeOnAction = feature.getBoolean("storeButton");
         }

      }

      @Override
      public void triggerActivated(CsTriggerEvent event) {
         ViewDescriptor view = AppFeatureWidgetFactory.this.getView();
         if(!this.running && view != null) {
            this.running = true;

            try {
               // Acts only when the view's container tag is "dialog". Values are stored before the
               // dialog is hidden, so hiding never discards what the button was meant to store.
               if("dialog".equals(view.getContainerTag())) {
                  if(this.storeOnAction) {
                     view.storeValues();
                  }

                  if(this.closeOnAction) {
                     view.getDesktop().getViewManager().hideDialog(view);
                  }
               }
            } finally {
               this.running = false;
            }

         }
      }
   }
}

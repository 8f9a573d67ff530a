/*
 * Provides a selection input bound to an application window view, substituting an empty selection
 * when none is found and tying its GUI listener to the graphics of its target axis. Every method
 * that dereferences appView_ (verifyInput, isGraphicsEmpty, the GUI listener methods,
 * initSelection, the created action) relies on setAppView having been called first. Geometry
 * rebuilds are passed over by handleGuiEvent and handled by the anonymous guiEventListener
 * instead. initSelection registers listeners, picks a target and then updates the input.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.views.ViewContainer;
import com.zentaria.guimph.views.ViewHost;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.guiapplication.view.ApplicationViewManager;
import com.zentaria.guiapplication.view.AppWindowView;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.NoSelectionSelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsGridPanel;

public class SelectionInput extends InputControls.SelectionInputBase {
  /**
   * Mirrors the last value passed to setSelected and is read back by isSelected.
   */
  private boolean selected_ = false;
  private AppWindowView appView_;

  public SelectionInput(ViewHost parent, String propArg, String key) {
    super(parent, propArg, key);
  }

  public void setAppView(AppWindowView view) {
    appView_ = view;
  }

  @Override
  public Selection findSelection() {
    // Without a model handle there is no model to build an empty selection from, so this is the
    // only path that returns null.
    if (getModelHandle() == null) {
      return null;
    }

    Selection sel = super.findSelection();

    //Return an empty selection rather than null.
    if (sel == null) {
      sel = new EmptySelection(getModelHandle().getModel());
    }

    return sel;
  }

  @Override
  protected void addModelListeners(EventManagerWrapper eventMngr) {
    // Model listeners are attached only for a real selection, and removeModelListeners applies the
    // same test.
    if (!(findSelection() instanceof EmptySelection)) {
      super.addModelListeners(eventMngr);
    }
  }

  @Override
  protected void removeModelListeners(EventManagerWrapper eventMngr) {
    if (!(findSelection() instanceof EmptySelection)) {
      super.removeModelListeners(eventMngr);
    }
  }

  @Override
  protected int addComponents(CsGridPanel panel, int iCol) {
    // Adds no widgets and returns the column unchanged, so the next component starts at iCol.
    return iCol;
  }

  protected boolean allowsEmptySelection2() {
    return true;
  }

  protected boolean isPickingDisabled() {
    return false;
  }

  protected boolean isGraphicsEmpty() {
    return !appView_.getGraphicsData(getTargetAxis()).hasContent();
  }

  @Override
  public void verifyInput() {
    if (!appView_.hasTargetAxis(getTargetAxis())) {
      // Fails before the base checks run when the window has no graphics for this input's target
      // axis.
      throw new FlException("Selection_input_uses_a_graphics_not_present_in_the_application");
    }
    super.verifyInput();
  }

  protected void addGuiListener() {
    appView_.getGuiEventManager(getTargetAxis()).addListener(guiEventListener);
  }

  protected void removeGuiListener() {
    appView_.getGuiEventManager(getTargetAxis()).removeListener(guiEventListener);
  }

  @Override
  protected void setSelected(boolean sel) {
    super.setSelected(sel);
    selected_ = sel;
    // The flag is stored after the base call and before refresh(false), so isSelected already
    // reports the new state during the refresh.
    refresh(false);
  }

  protected boolean isSelected() {
    return selected_;
  }

  @Override
  public void handleGuiEvent(GuiEvent evt) {
    switch (evt.getType()) {
      case GEOMETRYREBUILT:
      {
        //Handled by guiEventListener
        break;
      }
      default: super.handleGuiEvent(evt);
    }
  }

  @Override
  protected boolean acceptsSequence(IGeomSequence iseq) {
    // Sequences are refused when a view is set and not in preview; with no view, or in preview,
    // the base class decides.
    if (appView_ != null && !appView_.isPreview()) {
      return false;
    }

    return super.acceptsSequence(iseq);
  }

  private IGuiEventListener guiEventListener = new IGuiEventListener() {
    public void handleGuiEvent(GuiEvent evt) {
      switch (evt.getType()) {
        case GEOMETRYREBUILT:
        {
          // The selection list is rebuilt first, then the GUI selection is reapplied only while
          // the select button is down, so picking follows the new geometry.
          updateSelectionList();
          if (selectButton.isSelected()) {
            setGuiSelection();
          }
          break;
        }

        default:
        {
          break;
        }
      }
    }
  };

  protected ViewContainer.ViewAction2 createAction(final ViewContainer container, ViewState vs) {
    return container.new ViewAction2(vs) {
      public void performAction() {
        AppFeature parent = getModelHandle().getModel().modelData();
        String ref = getPropertyName();

        if (appView_.isGraphicsSupported()) {
          //Only set the value if it differs from the current one.
          String[] s = parent.getString(ref).split(":");
          // A stored value "/AppBuilderFeatureList/x:y" splits into ["/AppBuilderFeatureList/x",
          // "y"], so ref becomes "y" and both the comparison and the write target that property; a
          // value with no colon gives one element and keeps ref.
          if (s[0].startsWith("/AppBuilderFeatureList/") && (s.length > 1)) {
            ref = s[1];
          }

          if (!(getPropertyValue().equals(parent.getString(ref)))) {
            ApplicationViewManager appViewMgr = getViewManager();
            // The dirty flag wraps only the write and is cleared in finally, so it is reset even
            // when set throws.
            appViewMgr.setDirty(true);
            try
            {
              parent.set(ref, getPropertyValue());
            }
            finally
            {
              appViewMgr.setDirty(false);
            }
          }
        } else {
          // Without graphics support the value is not written; the GUI switches to the geometry
          // view, and super.performAction runs in both branches.
          getDesktop().getGuiModel().setGuiView(GuiInfo.GuiViewType.GEOM);
        }

        super.performAction();
      }

      @Override
      protected void prepareSelection() {
        // The target axis selection manager is enabled only when the view manager reports that
        // selection is not synced.
        if (!(getViewManager().isSelectionSynced())) {
          getDesktop().getSelectionManager(getTargetAxis()).getSettings().setEnabled(true);
        }
      }
    };
  }

  @Override
  public boolean hasFocus() {
    return super.hasFocus();
  }

  public boolean canEnterFeatureMode() {
    return false;
  }

  /**
   * The symbols a running app's graphics marks the input's entities with, beyond its own selection
   * highlight: the code base has none, so none.
   */
  private String[] getRuntimeSymbols() {
    return new String[0];
  }

  /**
   * Marks the input's entities in its graphics with the symbols; the graphics draws no symbols of a
   * selection input (its selection highlight shows the entities), so there is nothing to mark.
   */
  private void updateSymbols(String[] symbols) {
  }

  public void initSelection(String geomTag, String selTag) {
    if (appView_.isGraphicsSupported()) {
      updateSymbols(getRuntimeSymbols());
    }
    addListeners();

    // An explicit geomTag wins; otherwise the main axis is used only without graphics support, and
    // with graphics support and no geomTag the target is left as it was.
    if (geomTag != null) {
      setTarget(geomTag, selTag);
    } else if (!appView_.isGraphicsSupported()) {
      setTarget(getDesktop().getMainAxisTargetAxis(), selTag);
    }

    updateInput();
  }

  @Override
  public AbstractSelection getSelection() {
    return findSelection();
  }


  /**
   * Class for restoring an empty selection if nothing is selected in a selection input node.
   */
   public static class EmptySelection extends SimpleSelection {

    public EmptySelection(IModel model) {
      super(model);
    }

    /**
     * Reports itself as in the model while offering no geometry, no parent and no entities, so
     * callers get a valid but empty selection.
     */
    public boolean isInModel() {
      return true;
    }

    public String geom() {
      return null;
    }

    public ModelNode getParentModel() {
      return null;
    }

    public ISelectionFilter getSelectionFilter() {
      // A new filter instance is returned on each call.
      return new NoSelectionSelectionFilter();
    }

    public int[] unfilteredEntities(int dim) {
      // Returns an empty array for every dimension.
      return new int[0];
    }

  }
}

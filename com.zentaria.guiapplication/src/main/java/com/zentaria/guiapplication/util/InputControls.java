package com.zentaria.guiapplication.util;

import com.zentaria.guiapplication.view.ApplicationViewManager;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.selection.SelectionModel;
import com.zentaria.guimph.views.ViewHost;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.CsGridPanel;

/**
 * The input controls of an application form.
 */
public final class InputControls {

  private InputControls() {
  }

  /**
   * The base of a selection input of a form (SelectionInput): the selection widget of an application
   * property (SelectionPropertyWidget.FeatureSelectionWidget) that names its selection by key, with
   * the life cycle a form gives it: activated when bound to its feature, listening to the model and
   * the window while active, and pointed at a target (axis and selection) by the form.
   */
  public abstract static class SelectionInputBase extends SelectionPropertyWidget.FeatureSelectionWidget {

    /** The select toggle of the input (the action of its select button). */
    protected final CsAction selectButton;

    /** The axis and the selection the form pointed the input at; null: its host's axis, its own key. */
    private String target;
    private String targetSelection;

    private boolean listening;

    /**
     * @param host the graphics the input selects in
     * @param selectionKey the key of the input's selection (its path: a feature's selection tag or
     *          "/SelectionList/" and the name of a model selection)
     * @param propertyName the application property that names the selection its graphics use now
     *          (the form builder passes the graphics feature's property name)
     */
    protected SelectionInputBase(ViewHost host, String selectionKey, String propertyName) {
      super(host, selectionKey, propertyName);
      this.selectButton = guiSelectAction;
    }

    /** The feature whose model holds the selection, or null before the input is bound. */
    public PropFeature getModelHandle() {
      return getFeature();
    }

    /** The axis the input selects in: the one the form pointed it at, else its host's. */
    @Override
    public String getTargetAxis() {
      return target != null ? target : super.getTargetAxis();
    }

    /**
     * The key of the selection edited: the one the form pointed the input at, else the source its
     * form object names now (getSourcePath), else the one it was made with.
     */
    @Override
    public String getSelectionKey() {
      if (targetSelection != null) {
        return targetSelection;
      }
      String source = getSourcePath();
      return source != null ? source : super.getSelectionKey();
    }

    /**
     * The application property naming the selection the input's graphics use now: the one its form
     * object names now (getGraphicsTag), else the one it was made with. A change of it moves the
     * input to other graphics (SelectionPropertyWidget compares it with the one it bound).
     */
    @Override
    public String getPropertyName() {
      String tag = getGraphicsTag();
      return tag != null ? tag : super.getPropertyName();
    }

    /** The path of the selection as the input's form object names it now; null: the key it was made with. */
    public String getSourcePath() {
      return null;
    }

    /** The property name of the graphics the input's form object names now; null: the one it was made with. */
    public String getGraphicsTag() {
      return null;
    }

    /** Points the input at an axis and a selection of it (null keeps the input's own key). */
    public void setTarget(String targetAxis, String selectionTag) {
      this.target = targetAxis;
      this.targetSelection = selectionTag;
    }

    /** The value the input writes to its property when it is chosen: its selection key. */
    public String getPropertyValue() {
      return getSelectionKey();
    }

    /** The view manager of the axis the input selects in. */
    public ApplicationViewManager getViewManager() {
      return getTargetGraphicsData();
    }

    /** Checks that the input can be shown; throws when it has no feature to take its selection from. */
    public void verifyInput() {
      if (getFeature() == null) {
        throw new FlException("Selection_input_has_no_feature");
      }
    }

    /** The input is bound to its feature: it listens to the model and the window, and shows its selection. */
    public void activate() {
      addListeners();
      updateInput();
    }

    /** The input is let go of: it stops listening and the graphics no longer edit its selection. */
    public void deactivate() {
      removeSelectionListeners();
      removeListeners();
    }

    /** Starts listening to the selection in the model and to the window's GUI events (once). */
    protected void addListeners() {
      if (listening || getFeature() == null) {
        return;
      }
      addModelListeners(new EventManagerWrapper(getFeature().getModel()));
      addGuiEventListener();
      addGuiListener();
      listening = true;
    }

    protected void removeListeners() {
      if (!listening) {
        return;
      }
      if (getFeature() != null) {
        removeModelListeners(new EventManagerWrapper(getFeature().getModel()));
      }
      removeGuiEventListener();
      removeGuiListener();
      listening = false;
    }

    /** The selection's changes in the model update the input. */
    protected void addModelListeners(EventManagerWrapper eventMngr) {
      addSelectionHandler(eventMngr);
    }

    protected void removeModelListeners(EventManagerWrapper eventMngr) {
      removeSelectionHandler(eventMngr, findSelection());
    }

    /** Listeners of the input's own kind on the window; none here. */
    protected void addGuiListener() {
    }

    protected void removeGuiListener() {
    }

    /** Binds the input to the graphics of its target axis and shows its selection. */
    public void updateInput() {
      bindSelection(getTargetAxis(), getSelectionKey());
      updateSelectionList();
      applyGuiSelection();
    }

    /**
     * The input's property or axis changed: the selection under the old key lets go of the input,
     * the present one is bound to the graphics of the present axis.
     */
    public void rebindSelection(String oldTargetAxis, String oldSelectionKey) {
      bindSelection(getTargetAxis(), oldSelectionKey);
      updateSelectionList();
      applyGuiSelection();
    }

    /** The select toggle is set: on, the graphics edit the selection; off, they stop. */
    protected void setSelected(boolean selected) {
      selectButton.setSelected(selected);
      if (selected) {
        onSelected();
      } else {
        removeSelectionListeners();
      }
    }

    /** The list shows the selection again; the graphics too when asked. */
    public void refresh(boolean showInGraphics) {
      updateSelectionList();
      if (showInGraphics) {
        applyGuiSelection();
      }
    }

    /** The graphics show the selection when the input has the focus, else none of it. */
    public void setGuiSelection(boolean hasFocus) {
      if (hasFocus) {
        setGuiSelection();
      } else {
        clearSelection();
      }
    }

    /**
     * The kind of selection the graphics make for the input. The input picks entities (it has no
     * feature mode): NONE stops the picking, the others leave it as it is.
     */
    public void setFeatureSelectionType(SelectionModel.SelectionType type) {
      if (type == SelectionModel.SelectionType.NONE) {
        removeSelectionListeners();
      }
    }

    /** The group of the colors the graphics show the selection in: one per selection key. */
    public String getColorGroup() {
      return getSelectionKey();
    }

    /** The dimension of the entities the input selects. */
    public int getSelectionDimension() {
      return getEntityLevel();
    }

    /** The graphics of the target axis select entities of the input's dimension. */
    public void setSelectionDimension() {
      if (getDesktop() != null) {
        getDesktop().getGuiModelInfo(getTargetAxis()).setGeomSelectionDimension(getEntityLevel());
      }
    }

    /** The dimension of the domains the input selects now. */
    public int getCurrentDomainLevel() {
      return getEntityLevel();
    }

    /** The list of the selection's entities takes the keyboard focus. */
    public void focusListBox() {
      getListWidget().gainFocus();
    }

    /** Whether the container removes the input's listeners before the form reads its values: no, the input keeps them. */
    public boolean clearListenersBeforeReadValues() {
      return false;
    }

    /** Whether the input follows a rebuilt geometry on its own: when it is the input's geometry. */
    protected boolean acceptsSequence(IGeomSequence sequence) {
      return sequence != null && sequence == getGeomSequence();
    }

    /** A rebuilt geometry the input accepts is bound again; the other events as for any selection widget. */
    @Override
    public void handleGuiEvent(GuiEvent event) {
      if (event.getType() == GuiEvent.Type.GEOMETRYREBUILT) {
        if (acceptsSequence(event.getGeomSequence())) {
          updateInput();
        }
        return;
      }
      super.handleGuiEvent(event);
    }

    /** Widgets of the input's own kind added to its panel from column iCol; returns the next free column. None here. */
    protected int addComponents(CsGridPanel panel, int iCol) {
      return iCol;
    }

    /** The input's own widgets (addComponents) take a row when there are any. */
    @Override
    protected int addExtraRows(CsGridPanel panel, int rowIndex) {
      return addComponents(panel, 0) > 0 ? rowIndex + 1 : rowIndex;
    }
  }
}

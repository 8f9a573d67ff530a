package com.zentaria.api;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.ReducedModel;
import com.zentaria.model.TableBaseFeature;
import com.zentaria.model.View;
import com.zentaria.model.ViewBase;
import com.zentaria.model.application.AppFeature;
import com.zentaria.util.classes.Injected;
import com.zentaria.util.classes.Doc;
import com.zentaria.util.methods.FlStringUtil;

/**
 * A class with methods related to applications.
 */
@Doc.Class
public abstract class ApplicationLanguageBase extends ModelLanguageBase {
  /** The AppModel of the current method context. */
  public static AppModel app;
  /** The event data for the current event. */
  public static AppEvent event;
  /** The AppFeature of the current method context. */
  @Injected
  protected static AppFeature appFeat;

  /** @hidden Push a context for events. */
  private static final synchronized int pushMethodContext(MethodContext newContext) {
    // A null context is rejected here so refreshMethodContext can read from the top entry without
    // a null check.
    if (newContext == null) {
      throw new NullPointerException("Context must not be null");
    }
    // The size before the push is returned as a token; passing it to popMethodContext restores the
    // stack to exactly this depth, including any entries pushed later that were never popped.
    // Example: with 2 entries, push returns 2, and popMethodContext(2) removes index 2 and
    // anything above it.
    final int size = contextStack.size();
    contextStack.add(newContext);
    // The static fields model, app, event and appFeat mirror the top of the stack, so every push
    // and pop must be followed by a refresh.
    refreshMethodContext();
    return size;
  }

  /** @hidden Pop context for events. */
  private static final synchronized MethodContext popMethodContext(final int newStackSize) {
    // Entries are removed from the top down to newStackSize, and the last one removed (the lowest
    // index) is returned. If newStackSize is at or above the current size, nothing is removed and
    // null is returned. Example: size 4 and newStackSize 2 removes indices 3 then 2 and returns
    // the entry that was at index 2.
    MethodContext context = null;
    for (int i = contextStack.size() - 1; i >= newStackSize; i--) {
      context = contextStack.get(i);
      contextStack.remove(i);
    }
    // The refresh runs even when nothing was removed, so the static fields always match the stack
    // afterwards.
    refreshMethodContext();
    return context;
  }

  /** @hidden Checks if there is any method context. */
  private static final synchronized boolean hasMethodContext() {
    return !contextStack.isEmpty();
  }

  /** @hidden get a context. */
  private static final MethodContext getMethodContext(final int contextIdx) {
    // Out-of-range indices, including negative ones, yield null instead of throwing.
    if (contextIdx >= 0 && contextIdx < contextStack.size()) {
      return contextStack.get(contextIdx);
    }
    return null;
  }

  /**
   * @hidden
   * Update static fields based on the current method context.
   */
  private static final void refreshMethodContext() {
    // With an empty stack, all mirrored static fields are cleared to null, so code running outside
    // any method context sees null.
    if (hasMethodContext()) {
      MethodContext context = peekContext();
      model = context.getModel();
      app = context.getAppModel();
      event = context.getEventData();
      appFeat = context.getAppFeature();
    } else {
      model = null;
      app = null;
      event = null;
      appFeat = null;
    }

    // EmailMessage receives the top context whether or not the stack is empty.
    EmailMessage.setContext(peekContext());
  }

  /** Saves the application. */
  @Doc.Method(description = "Saves the application.")
  public static final void saveApplication() {
    peekContext().runGuiCommand("save");
  }

  /** Saves the application. */
  @Doc.Method(description = "Saves the application.")
  public static final void saveApplication(
      @Doc.Param(name="confirm", description="Confirm before saving.") boolean confirm) {
    // The first argument selects a server save: false here, true in saveApplicationOnServer.
    peekContext().saveApplication(false, confirm);
  }

  /** Saves the application on the ZENTARIA server. */
  @Doc.Method(description = "Saves the application on the ZENTARIA server.")
  public static final void saveApplicationOnServer() {
    peekContext().runGuiCommand("saveonserver");
  }

  /** Saves the application on the ZENTARIA server. */
  @Doc.Method(description = "Saves the application on the ZENTARIA server.")
  public static final void saveApplicationOnServer(
      @Doc.Param(name="confirm", description="Confirm before saving.") boolean confirm) {
    peekContext().saveApplication(true, confirm);
  }

  /** Exit application. */
  @Doc.Method(description = "Exit application.")
  public static final void exit() {
    peekContext().runGuiCommand("exit");
  }

  /**
   * Saves the application as some other name.
   * @return true if saveapplication succeeded, false if user canceled.
   */
  @Doc.Method(
    description = "Saves the application as another name.",
    returns = "<tt>true</tt> if the application was saved, <tt>false</tt> if user canceled."
  )
  public static final boolean saveApplicationAs() {
    return peekContext().saveApplicationAs(false);
  }

  /**
   * Saves a copy of the application as some other name.
   * @return true if saveapplication succeeded, false if user canceled.
   */
  @Doc.Method(
    description = "Saves a copy of the application as another name.",
    returns = "<tt>true</tt> if the application was saved, <tt>false</tt> if user canceled."
  )
  public static final boolean saveApplicationCopyAs() {
    return peekContext().saveApplicationCopyAs();
  }

  /**
   * Saves the application on the ZENTARIA server as some other name.
   * @return true if saveapplication succeeded, false if user canceled.
   */
  @Doc.Method(
    description = "Saves the application on the ZENTARIA server as another name.",
    returns = "<tt>true</tt> if the application was saved, <tt>false</tt> if user canceled."
  )
  public static final boolean saveApplicationOnServerAs() {
    return peekContext().saveApplicationAs(true);
  }

  /** Resets the window layout to its initial state. */
  @Doc.Method(description = "Resets the window layout to its initial state.")
  public static final void resetWindowLayout() {
    peekContext().runGuiCommand("application_reset_layout");
  }

  /** Toggles scenelight in the given graphics. */
  @Doc.Method(description = "Toggles scene light in the given graphics.")
  public static final void sceneLight(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("scenelight", graphics);
  }

  /** Toggles scenelight in the given graphics. */
  @Doc.Method(description = "Toggles scene light in the given graphics.")
  public static final void sceneLight(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    // A FormObject is turned into its entity path and passed to the same command as the String
    // overload. The FormObject overloads below follow the same pattern.
    peekContext().runGuiCommand("scenelight", peekContext().formObjectEntityPath(graphics));
  }

  /** Toggles transparency in the given graphics. */
  @Doc.Method(description = "Toggles transparency in the given graphics.")
  public static final void transparency(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("transparency", graphics);
  }

  /** Toggles transparency in the given graphics. */
  @Doc.Method(description = "Toggles transparency in the given graphics.")
  public static final void transparency(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("transparency", peekContext().formObjectEntityPath(graphics));
  }

  /** Toggles environment reflections in the given graphics. */
  @Doc.Method(description = "Toggles the environment reflections in the given graphics.")
  public static final void environmentReflections(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("environmentreflections", graphics);
  }

  /** Toggles environment reflections in the given graphics. */
  @Doc.Method(description = "Toggles the environment reflections in the given graphics.")
  public static final void environmentReflections(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("environmentreflections", peekContext().formObjectEntityPath(graphics));
  }

  /** Toggles skybox in the given graphics. */
  @Doc.Method(description = "Toggles the skybox in the given graphics.")
  public static final void skybox(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("skybox", graphics);
  }

  /** Toggles skybox in the given graphics. */
  @Doc.Method(description = "Toggles the skybox in the given graphics.")
  public static final void skybox(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("skybox", peekContext().formObjectEntityPath(graphics));
  }

  /** Toggles rotate environment mode in the given graphics. */
  @Doc.Method(description = "Toggles the environment rotation mode in the given graphics.")
  public static final void rotateEnvironment(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("rotateEnvironment", graphics);
  }

  /** Toggles rotate environment mode in the given graphics. */
  @Doc.Method(description = "Toggles the environment rotation mode in the given graphics.")
  public static final void rotateEnvironment(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("rotateEnvironment", peekContext().formObjectEntityPath(graphics));
  }

  /** Zoom to extents in the given graphics. */
  @Doc.Method(description = "Zoom to extents in the given graphics.")
  public static final void zoomExtents(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("zoomextents", graphics);
  }

  /** Zoom to extents in the given graphics. */
  @Doc.Method(description = "Zoom to extents in the given graphics.")
  public static final void zoomExtents(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("zoomextents", peekContext().formObjectEntityPath(graphics));
  }

  /** Zoom to selection in the given graphics. */
  @Doc.Method(description = "Zoom to selection in the given graphics.")
  public static final void zoomToSelection(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("zoomselected", graphics);
  }

  /** Zoom to selection in the given graphics. */
  @Doc.Method(description = "Zoom to selection in the given graphics.")
  public static final void zoomToSelection(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("zoomselected", peekContext().formObjectEntityPath(graphics));
  }

  /** Toggles orthographic projection in the given graphics. */
  @Doc.Method(description = "Toggles orthographic projection in the given graphics. This only has any effect in 3D.")
  public static final void orthographicProjection(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("orthographic_projection", graphics);
  }

  /** Toggles orthographic projection in the given graphics. */
  @Doc.Method(description = "Toggles orthographic projection in the given graphics. This only has any effect in 3D.")
  public static final void orthographicProjection(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("orthographic_projection", peekContext().formObjectEntityPath(graphics));
  }

  /** Toggles showselectioncolors in the given graphics. */
  @Doc.Method(description = "Toggles selection color in the given graphics.")
  public static final void showSelectionColors(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("showselectioncolors", graphics);
  }

  /** Toggles showselectioncolors in the given graphics. */
  @Doc.Method(description = "Toggles selection color in the given graphics.")
  public static final void showSelectionColors(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("showselectioncolors", peekContext().formObjectEntityPath(graphics));
  }

  /** Toggles showmaterialcolors in the given graphics. */
  @Doc.Method(description = "Toggles material colors and textures in the given graphics.")
  public static final void showMaterialColors(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("showmaterialcolors", graphics);
  }

  /** Toggles showmaterialcolors in the given graphics. */
  @Doc.Method(description = "Toggles material colors and textures in the given graphics.")
  public static final void showMaterialColors(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("showmaterialcolors", peekContext().formObjectEntityPath(graphics));
  }

  /** Goes to view in the given graphics. */
  @Doc.Method(
    description = "Go to view in the given graphics. This only has any effect in 3D.",
    throwsDoc = "<b>ApplicationMethodException</b> if the given orientation is invalid."
  )
  public static final void goToView(
      @Doc.Param(name="orientation", description="The view orientation to set.")
      String orientation,
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    // The orientation is mapped to a GUI command name. A null or empty result means the
    // orientation is not recognised, and the method throws before any command runs.
    String viewCommand = peekContext().goToViewCommand(orientation);
    if (FlStringUtil.isNullOrEmpty(viewCommand)) {
      throw new ApplicationMethodException("Invalid_view_orientation");
    }
    peekContext().runGuiCommand(viewCommand, graphics);
  }

  /** Goes to view in the given graphics. */
  @Doc.Method(
    description = "Go to view in the given graphics. This only has any effect in 3D.",
    throwsDoc = "<b>ApplicationMethodException</b> if the given orientation is invalid."
  )
  public static final void goToView(
      @Doc.Param(name="orientation", description="The view orientation to set.")
      String orientation,
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    // This uses the same orientation check as the String overload, before the form object path is
    // resolved.
    String viewCommand = peekContext().goToViewCommand(orientation);
    if (FlStringUtil.isNullOrEmpty(viewCommand)) {
      throw new ApplicationMethodException("Invalid_view_orientation");
    }
    peekContext().runGuiCommand(viewCommand, peekContext().formObjectEntityPath(graphics));
  }

  /** Updates graphics form objects. Does nothing. */
  @Doc.Method(description = "Update all graphics form objects with any pending changes.")
  @Deprecated
  public static final void updateGraphics() {
  }

  /** Resets the view of a graphics form object. */
  @Doc.Method(description = "Resets the view in the given graphics.")
  public static final void resetView(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("reset_app_view", graphics);
  }

  /** Resets the view of a graphics form object. */
  @Doc.Method(description = "Resets the view in the given graphics.")
  public static final void resetView(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("reset_app_view", peekContext().formObjectEntityPath(graphics));
  }

  /** Gets the used view of a graphics form object. Returns null if there is no view. */
  @Doc.Method(
    description = "Returns the view used by the given graphics.",
    returns = "Returns the used view, or <code>null</code> if no view is used."
  )
  public static final ViewBase getView(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    return peekContext().getView(graphics);
  }

  /** Gets the used view of a graphics form object. Returns null if there is no view. */
  @Doc.Method(
    description = "Returns the view used by the given graphics.",
    returns = "Returns the used view, or <code>null</code> if no view is used."
  )
  public static final ViewBase getView(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    return peekContext().getView(peekContext().formObjectEntityPath(graphics));
  }

  /**
   * Prints a graphics form object.
   */
  @Doc.Method(description = "Prints a graphics object.")
  public static final void printGraphics(
      @Doc.Param(name="graphics", description="The graphics object name.")
      String graphics) {
    peekContext().runGuiCommand("print", graphics);
  }

  /**
   * Prints a graphics form object.
   */
  @Doc.Method(description = "Prints a graphics object.")
  public static final void printGraphics(
      @Doc.Param(name="graphics", description="The graphics object.")
      FormObject graphics) {
    peekContext().runGuiCommand("print", peekContext().formObjectEntityPath(graphics));
  }

  /**
   * Evaluates the derived value to a table in a Results table widget. If clear is true,
   * the table is cleared prior to the evaluation. Deprecated, use evaluateToResultsTable.
   */
  @Deprecated
  @Doc.Method(description = "Evaluates the derived value to the table in the table widget given by a name or name path.\n" +
      "Deprecated. Use evaluateToResultsTable instead.")
  public static final void evaluateToTable(
      @Doc.Param(name="numericalFeature", description="The entity to evaluate.")
      NumericalFeature numericalFeature,
      @Doc.Param(name="resultsTable", description="Table to evaluate to.")
      String resultsTable,
      @Doc.Param(name="clear", description="If <tt>true</tt>, clear table before adding new data. If <tt>false</tt>, append new data to table.")
      boolean clear) {
    peekContext().evaluateToResultsTable(numericalFeature, resultsTable, clear);
  }

  /**
   * Evaluates the derived value to a table in a Results table widget. If clear is true,
   * the table is cleared prior to the evaluation.
   */
  @Doc.Method(description = "Evaluates the derived value to the table in the table widget given by a name or name path.")
  public static final void evaluateToResultsTable(
      @Doc.Param(name="numericalFeature", description="The entity to evaluate.")
      NumericalFeature numericalFeature,
      @Doc.Param(name="resultsTable", description="Table to evaluate to.")
      String resultsTable,
      @Doc.Param(name="clear", description="If <tt>true</tt>, clear table before adding new data. If <tt>false</tt>, append new data to table.")
      boolean clear) {
    peekContext().evaluateToResultsTable(numericalFeature, resultsTable, clear);
  }

  /**
   * Evaluates the derived value to a table in a Results table widget. If clear is true,
   * the table is cleared prior to the evaluation.
   */
  @Doc.Method(description = "Evaluates the derived value to the table in the table widget.")
  public static final void evaluateToResultsTable(
      @Doc.Param(name="numericalFeature", description="The entity to evaluate.")
      NumericalFeature numericalFeature,
      @Doc.Param(name="resultsTable", description="Table to evaluate to.")
      FormObject resultsTable,
      @Doc.Param(name="clear", description="If <tt>true</tt>, clear table before adding new data. If <tt>false</tt>, append new data to table.")
      boolean clear) {
    evaluateToResultsTable(numericalFeature, peekContext().formObjectEntityPath(resultsTable), clear);
  }

  /**
   * Evaluates the derived value and returns its value as a 2D array of double values.
   */
  @Doc.Method(
    description = "Evaluates the derived value and returns it as a double 2D-array.",
    returns = "Returns the evaluated derived value as a double 2D-array."
  )
  public static final double[][] evaluateToDoubleArray2D(
      @Doc.Param(name="numericalFeature", description="The entity to evaluate.")
      NumericalFeature numericalFeature) {
    return peekContext().evaluateToDoubleArray2D(numericalFeature);
  }

  /**
   * Evaluates the derived value and returns its value as a 2D array of integer values.
   */
  @Doc.Method(
    description = "Evaluates the derived value and returns it as an integer 2D-array.",
    returns = "Returns the evaluated derived value as an integer 2D-array."
  )
  public static final int[][] evaluateToIntegerArray2D(
      @Doc.Param(name="numericalFeature", description="The entity to evaluate.")
      NumericalFeature numericalFeature) {
    return peekContext().evaluateToIntegerArray2D(numericalFeature);
  }

  /**
   * Evaluates the derived value and returns its value as a 2D array of strings.
   */
  @Doc.Method(
    description = "Evaluates the derived value and returns it as a string 2D-array.",
    returns = "Returns the evaluated derived value as a string 2D-array."
  )
  public static final String[][] evaluateToStringArray2D(
      @Doc.Param(name="numericalFeature", description="The entity to evaluate.")
      NumericalFeature numericalFeature) {
    return peekContext().evaluateToStringArray2D(numericalFeature);
  }

  /**
   * Sets the result table to be used for a Table Form Object.
   */
  @Doc.Method(description = "Changes the source table used for given Results Table form object.")
  public static final void useResultsTable(
      @Doc.Param(name = "tableFeature", description = "A table or evaluation group.")
      TableBaseFeature tableFeature,
      @Doc.Param(name="resultsTable", description="Path to a Results Table form object.")
      String resultsTable) {
    peekContext().useResultsTable(tableFeature, resultsTable);
  }

  /**
   * Sets the result table to be used for a Table Form Object.
   */
  @Doc.Method(description = "Changes the source table used for given Results Table form object.")
  public static final void useResultsTable(
      @Doc.Param(name = "tableFeature", description = "A table or evaluation group.")
      TableBaseFeature tableFeature,
      @Doc.Param(name="resultsTable", description="A Results Table form object.")
      FormObject resultsTable) {
    useResultsTable(tableFeature, peekContext().formObjectEntityPath(resultsTable));
  }

  /**
   * Sets a plot group or similar to be used with a graphics form object.
   */
  @Doc.Method(
    description = "Plots the given entity (Plot Group, Geometry, Mesh, Explicit Selection or Player Animation) " +
      "in the graphics form object given by the name or name path in the second argument."
  )
  public static final void useGraphics(
      @Doc.Param(
        name = "modelEntity",
        description = "The entity to plot."
      )
      ModelEntity modelEntity,
      @Doc.Param(name = "graphics", description = "The graphics object name.")
      String graphics) {
    peekContext().useGraphics(modelEntity, graphics);
  }

  /**
   * Sets up a plot group or similar to be used for a graphics form object.
   */
  @Doc.Method(
    description = "Plots the given entity (Plot Group, Geometry, Mesh, Explicit Selection or Player Animation) " +
      "in the graphics form given by the second argument."
  )
  public static final void useGraphics(
      @Doc.Param(name = "modelEntity", description = "The entity to plot.")
      ModelEntity modelEntity,
      @Doc.Param(name = "graphics", description = "The graphics object.")
      FormObject graphics) {
    useGraphics(modelEntity, peekContext().formObjectEntityPath(graphics));
  }

  /**
   * Sets up a view to be used for a graphics form object.
   */
  @Doc.Method(
    description = "Uses the given view in the graphics form object given by the name or name path in the second argument."
  )
  public static final void useView(
      @Doc.Param(name = "view", description = "The view to use.")
      ViewBase view,
      @Doc.Param(name = "graphics", description = "The graphics object name.")
      String graphics) {
    // Only View instances are applied. Any other ViewBase, and null, is silently ignored.
    if (view instanceof View) {
      peekContext().useGraphics(view, graphics);
    }
  }

  /**
   * Sets up a view to be used for a graphics form object.
   */
  @Doc.Method(
    description = "Uses the given view in the graphics form object given by the second argument."
  )
  public static final void useView(
      @Doc.Param(name = "view", description = "The view to use.")
      ViewBase view,
      @Doc.Param(name = "graphics", description = "The graphics object.")
      FormObject graphics) {
    // This calls useGraphics directly, not useView, so the View-only check in the String overload
    // does not apply here.
    useGraphics(view, peekContext().formObjectEntityPath(graphics));
  }

  /**
   * Shows a form using the given name. Fails if the form does not exist in the desktop
   * layout.
   */
  @Doc.Method(description =
      "Shows the form with the given name in the current main window. The form must exist " +
      "in the desktop layout, so for a single window layout only one form can be shown. " +
      "Showing a form that already exists will update the content of the form.\n" +
          "Decprecated: Use openForm instead."
  )
  @Deprecated
  public static final void useForm(
      @Doc.Param(name = "name", description = "The form to show.")
      String name) {
    peekContext().useForm(name);
  }

  /**
   * Shows a form using the given name. Shows the form replacing the existing one for window layouts
   * without subwindows, and showing as a subwindow for layouts with subwindows.
   */
  @Doc.Method(description =
      "Shows the form with the given name in the current main window. In a single window " +
          "application the form replaces the current one. In an application with subwindows, " +
          "the form must exist in the window layout. If not, it will not be opened. " +
          "Showing a form that already is open will only activate the form."
  )
  public static final void openForm(
      @Doc.Param(name = "name", description = "The form to show.")
      String name) {
    peekContext().openForm(name);
  }

  /**
   * This has no Javadoc; the Doc annotation carries the description.
   */
  @Doc.Method(description =
    "Closes the form with the given name. Closing forms is only possible in applications using " +
    "subwindows. For single window applications this method does nothing."
  )
  public static final void closeForm(
      @Doc.Param(name = "name", description = "The form to close.")
      String name) {
    peekContext().closeForm(name);
  }

  @Doc.Method(description = "Close the form shown as a dialog with the given name.")
  public static final void closeDialog(
      @Doc.Param(name = "name", description = "The form to close.")
      String name) {
    peekContext().closeDialog(name);
  }

  @Doc.Method(description = "Shows the form with the given name as a dialog box.")
  public static final void dialog(
      @Doc.Param(name = "name", description = "The form to show.")
      String name) {
    peekContext().dialog(name);
  }

  /**
   * Stores all changes that the user has done in the dialog with the supplied name
   * in the model.
   */
  @Doc.Method(description = "Commit the changes in the dialog with the given name.")
  public static final void storeChanges(
      @Doc.Param(name = "name", description = "The name of the form.")
      String name) {
    peekContext().storeChanges(name);
  }

  /**
   * Sets the app to use with the coming calls.
   */
  @Doc.Method(description =
      "Sets an AppModel target to use with the coming calls to <tt>set()</tt>, " +
      "<tt>getStringArray()</tt>, etc. Unset the target afterward with <tt>endwith()</tt>. The calls " +
      "to <tt>with()</tt>/<tt>endwith()</tt> can be nested."
  )
  public static final void with(
      @Doc.Param(name = "target", description = "New target.")
      AppModel target) {
    // Each with() pushes onto the target stack, and set, setColor and getColor act on the top
    // entry. Every with() needs a matching endwith() or the target stays in effect.
    peekTargetStack().push(peekContext().createEntityAccessMethod(target));
  }

  /**
   * Sets the main window to use with the coming calls.
   */
  @Doc.Method(description =
      "Sets a MainWindow target to use with the coming calls to <tt>set()</tt>, " +
      "<tt>getStringArray()</tt>, etc. Unset the target afterward with <tt>endwith()</tt>. The calls " +
      "to <tt>with()</tt>/<tt>endwith()</tt> can be nested."
  )
  public static final void with(
      @Doc.Param(name = "target", description = "New target.")
      MainWindow target) {
    peekTargetStack().push(peekContext().createEntityAccessMethod(target));
  }

  /**
   * Sets the form list to use with the coming calls.
   */
  @Doc.Method(description =
      "Sets a FormList target to use with the coming calls to <tt>set()</tt>, " +
      "<tt>getStringArray()</tt>, etc. Unset the target afterward with <tt>endwith()</tt>. The calls " +
      "to <tt>with()</tt>/<tt>endwith()</tt> can be nested."
  )
  public static final void with(
      @Doc.Param(name = "target", description = "New target.")
      FormList target) {
    peekTargetStack().push(peekContext().createEntityAccessMethod(target));
  }

  /**
   * Sets the form to use with the coming calls.
   */
  @Doc.Method(description =
      "Sets a Form target to use with the coming calls to <tt>set()</tt>, " +
      "<tt>getStringArray()</tt>, etc. Unset the target afterward with <tt>endwith()</tt>. The calls " +
      "to <tt>with()</tt>/<tt>endwith()</tt> can be nested."
  )
  public static final void with(
      @Doc.Param(name = "target", description = "New target.")
      Form target) {
    peekTargetStack().push(peekContext().createEntityAccessMethod(target));
  }

  /**
   * Sets the form object to use with the coming calls.
   */
  @Doc.Method(description =
      "Sets a FormObject target to use with the coming calls to <tt>set()</tt>, " +
      "<tt>getStringArray()</tt>, etc. Unset the target afterward with <tt>endwith()</tt>. The calls " +
      "to <tt>with()</tt>/<tt>endwith()</tt> can be nested."
  )
  public static final void with(
      @Doc.Param(name = "target", description = "New target.")
      FormObject target) {
    peekTargetStack().push(peekContext().createEntityAccessMethod(target));
  }

  /**
   * Sets the form item to use with the coming calls.
   */
  @Doc.Method(description =
      "Sets an Item target to use with the coming calls to <tt>set()</tt>, " +
          "<tt>getStringArray()</tt>, etc. Unset the target afterward with <tt>endwith()</tt>. " +
          "The calls to <tt>with()</tt>/<tt>endwith()</tt> can be nested."
  )
  public static final void with(
      @Doc.Param(name = "target", description = "New target.")
      Item target) {
    peekTargetStack().push(peekContext().createEntityAccessMethod(target));
  }

  /**
   * Sets the ReducedModel to use with the coming calls.
   */
  @Doc.Method(description =
      "Sets an ReducedModel target to use with the coming calls to <tt>set()</tt>, " +
          "<tt>getString()</tt> etc. Unset the target afterward with <tt>endwith()</tt>. " +
          "The calls to <tt>with()</tt>/<tt>endwith()</tt> can be nested."
  )
  public static final void with(
      @Doc.Param(name = "target", description = "New target.")
      ReducedModel target) {
    peekTargetStack().push(peekContext().createEntityAccessMethod(target));
  }

  /**
   * Sets an entity reference property value.
   */
  @Doc.Method(description = "Sets an entity reference property value.")
  public static final void set(
      @Doc.Param(name = "name", description = "The name of the property.")
      String name,
      @Doc.Param(name = "value", description = "The new value.")
      FormObject value) {
    // This applies to the target set by the most recent with().
    peekTarget().set(name, value);
  }

  /**
   * Sets a color property.
   *
   * @param name property name
   * @param r red, integer in range 0 - 255
   * @param g green, integer in range 0 - 255
   * @param b blue, integer in range 0 - 255
   */
  @Doc.Method(description = "Sets a color property for the target set by the last call to <tt>with()</tt>.")
  public static final void setColor(
      @Doc.Param(name = "name", description = "The name of the property.")
      String name,
      @Doc.Param(name = "r", description = "Red value in range 0 - 255.")
      int r,
      @Doc.Param(name = "g", description = "Green value in range 0 - 255.")
      int g,
      @Doc.Param(name = "b", description = "Blue value in range 0 - 255.")
      int b) {
    peekTarget().setColor(name, r, g, b);
  }

  /**
   * Gets a color property.
   *
   * @param name property name
   * @return color as {@code int[] {red, green, blue}} - red, green and blue
   * integers in range 0 - 255
   */
  @Doc.Method(
    description = "Gets a color property, as int[r,g,b] in range 0 - 255, for the target set by the last call to <tt>with()</tt>.",
    returns = "The value of the property."
  )
  public static final int[] getColor(
      @Doc.Param(name = "name", description = "The name of the property.")
      String name) {
    return peekTarget().getColor(name);
  }

  /**
   * Finds path on client side corresponding to certain upload file scheme name.
   */
  @Doc.Method(
      description =
          "Returns the original path on the client side for the file corresponding to certain " +
              "upload file scheme name. If called with a name that does not use an upload scheme, or if user " +
              "has not yet uploaded a file to the given upload name, returns <tt>null</tt>.",
      returns = "Original client side file path, or <tt>null</tt>."
  )
  public static final String getClientFilePath(
      @Doc.Param(name = "name", description = "File scheme path to a file. Should use <tt>upload:///</tt> scheme.")
      String name
  ) {
    return peekContext().getOriginalClientFilename(name);
  }

  /**
   * Finds filename on client side corresponding to certain upload file scheme name.
   */
  @Doc.Method(
      description =
          "Returns the original filename on the client side for the file corresponding to certain " +
              "upload file scheme name. If called with a name that does not use an upload scheme, or if user " +
              "has not yet uploaded a file to the given upload name, returns <tt>null</tt>.",
      returns = "Original client side filename, or <tt>null</tt>."
  )
  public static final String getClientFileName(
      @Doc.Param(name = "name", description = "File scheme path to a file. Should use <tt>upload:///</tt> scheme.")
      String name
  ) {
    // The null result from getClientFilePath is passed through unchanged.
    final String clientFilePath = getClientFilePath(name);
    if (clientFilePath != null) {
      // The path is split on both backslash and forward slash, so client paths from either path
      // style reduce to the last segment. Example: "C:\\data\\in.csv" gives "in.csv". A path
      // ending in a separator has its trailing empty segment dropped by split, so the segment
      // before it is returned. A path made only of separators splits to an empty array, and null
      // is returned.
      final String[] parts = clientFilePath.split("(\\\\|/)");
      if (parts.length > 0) {
        return parts[parts.length - 1];
      }
    }
    return null;
  }

  /** Start determinate progress for this app. */
  @Deprecated
  public static final void startProgress() {
    startProgress(false);
  }

  /** Start progress for this app, choice of determinate or indeterminate progress. */
  @Deprecated
  public static final void startProgress(boolean indeterminate) {
    startProgress(indeterminate, "Progress");
  }

  /** Start progress for this app, choice of determinate or indeterminate progress and set progress text. */
  @Deprecated
  public static final void startProgress(boolean indeterminate, String progressMessage) {
    // Indeterminate progress uses the INDETERMINATE style with -1 as the last argument.
    // Determinate progress uses the USER style with 0. The third argument is 0 here in both cases;
    // in showIndeterminateProgress and showProgress that argument carries the cancel button flag
    // (1 or 0).
    peekContext().showProgressDialog(progressMessage, indeterminate ?
        CsProgressDialogStyle.INDETERMINATE : CsProgressDialogStyle.USER, 0,
        indeterminate ? -1 : 0);
  }

  /** Close progress for this app. */
  @Doc.Method(description = "Closes the progress dialog.")
  public static final void closeProgress() {
    peekContext().closeProgress();
  }

  /**
   * Starts progress for this app. Resets the value and message of the given progress
   * bar widget.
   */
  @Doc.Method(description = "Resets a progress bar widget.")
  public static final void startProgress(
      @Doc.Param(name = "progressBarName", description = "Name of the progress bar widget.")
      String progressBarName) {
    // Resetting is done by setting the value 0. setProgress passes a null message.
    setProgress(progressBarName, 0);
  }

  /**
   * Starts progress for this app. Resets the value and message of the given progress
   * bar widget.
   */
  @Doc.Method(description = "Resets a progress bar widget.")
  public static final void startProgress(
          @Doc.Param(name = "progressBar", description = "Name of the progress bar widget.")
          FormObject progressBar) {
    startProgress(peekContext().formObjectEntityPath(progressBar));
  }

  /**
   * Sets progress for this app.
   *
   * @param workDone Value of work done in range 0 - 100.
   */
  @Deprecated
  public static final void setProgress(String name, int workDone) {
    // Out-of-range values are clamped rather than rejected. Example: -5 becomes 0 and 250 becomes
    // 100.
    if (workDone < 0) {
      workDone = 0;
    }
    if (workDone > 100) {
      workDone = 100;
    }
    peekContext().setProgress(name, workDone, null);
  }

  /**
   * Advances the given progress bar to the given value. Value must be between 0 and 100.
   */
  @Doc.Method(description =
      "Advances the given progress bar to given value. Value must be between 0 and 100.")
  public static final void setProgressBar(
      @Doc.Param(name = "progressBarName", description = "Name of the progress bar widget.")
      String progressBarName,
      @Doc.Param(name = "value", description = "Value of work done in range 0 - 100.")
      int value) {
    // Values are clamped to the range 0 to 100 before they are passed on, like in setProgress.
    if (value < 0) {
      value = 0;
    }
    if (value > 100) {
      value = 100;
    }
    peekContext().setProgress(progressBarName, value, null);
  }

  /**
   * Advances the given progress bar to the given value. Value must be between 0 and 100.
   */
  @Doc.Method(description =
      "Advances the given progress bar to given value. Value must be between 0 and 100.")
  public static final void setProgressBar(
      @Doc.Param(name = "progressBar", description = "The progress bar widget.")
      FormObject progressBar,
      @Doc.Param(name = "value", description = "Value of work done in range 0 - 100.")
      int value) {
    setProgressBar(peekContext().formObjectEntityPath(progressBar), value);
  }

  /**
   * Advances the given progress bar to the given value. Value must be between 0 and 100.
   * Also updates the message shown in the message label for this progress bar widget.
   */
  @Doc.Method(description =
      "Advances the given progress bar to given value. Value must be between 0 and 100. " +
          "Also updates the message shown in the message label for this progress bar widget.")
  public static final void setProgressBar(
      @Doc.Param(name = "progressBarName", description = "Name of the progress bar widget.")
      String progressBarName,
      @Doc.Param(name = "value", description = "Value of work done in range 0 - 100.")
      int value,
      @Doc.Param(name = "message", description = "Message to show for this progress bar.")
      String message) {
    // Values are clamped to the range 0 to 100, and the message is passed through unchanged.
    if (value < 0) {
      value = 0;
    }
    if (value > 100) {
      value = 100;
    }
    peekContext().setProgress(progressBarName, value, message);
  }

  /**
   * Advances the given progress bar to the given value. Value must be between 0 and 100.
   * Also updates the message shown in the message label for this progress bar widget.
   */
  @Doc.Method(description =
      "Advances the given progress bar to given value. Value must be between 0 and 100. " +
          "Also updates the message shown in the message label for this progress bar widget.")
  public static final void setProgressBar(
          @Doc.Param(name = "progressBarName", description = "The progress bar widget.")
          FormObject progressBar,
          @Doc.Param(name = "value", description = "Value of work done in range 0 - 100.")
          int value,
          @Doc.Param(name = "message", description = "Message to show for this progress bar.")
          String message) {
    setProgressBar(peekContext().formObjectEntityPath(progressBar), value, message);
  }

  /**
   * Shows a progrss dialog with indeterminate progress bar and given progress message.
   * Adds a cancel button.
   */
  @Doc.Method(description =
      "Shows a progress dialog with indeterminate progress bar and given progress message. " +
          "Adds a cancel button."
  )
  public static final void showIndeterminateProgress(
      @Doc.Param(name = "message", description = "Message to show in the progress dialog.")
      String message) {
    showIndeterminateProgress(message, true);
  }

  /**
   * Shows a progress dialog with indeterminate progress bar and given progress message.
   * Adds a cancel button or not depending on the value of <i>cancelButton</i>.
   */
  @Doc.Method(description =
      "Shows a progress dialog with indeterminate progress bar and given progress message. " +
          "Adds a cancel button or not depending on the value of <i>cancelButton</i>."
  )
  public static final void showIndeterminateProgress(
      @Doc.Param(name = "message", description = "Message to show in progress dialog.")
      String message,
      @Doc.Param(name = "cancelButton", description = "Whether to add a cancel button to the progress dialog.")
      boolean cancelButton) {
    // The third argument is 1 to add a cancel button and 0 for none. The last argument, -1, is the
    // value the indeterminate style uses elsewhere in this class.
    peekContext().showProgressDialog(message, CsProgressDialogStyle.INDETERMINATE,
        cancelButton ? 1 : 0, -1);
  }

  /**
   * Shows the manual progress counter, ie. the highest level of general ZENTARIA model progress.
   * Adds a cancel button to the dialog.
   */
  @Doc.Method(description =
      "Shows the manual progress, that is, the highest level of general ZENTARIA progress. " +
          "Adds a cancel button to the dialog."
  )
  public static final void showProgress() {
    showProgress(false);
  }

  /**
   * Shows the manual progress counter if <i>modelProgress == false</i> or
   * shows the model progress, that is, the highest and possibly second highest levels of
   * general ZENTARIA progress if <i>modelProgress == true</i>. Adds a cancel button to the dialog.
   */
  @Doc.Method(description =
      "Shows the manual progress or model progress, that is, the highest level " +
          "of general ZENTARIA progress. Adds a cancel button to the dialog."
  )
  public static final void showProgress(
      @Doc.Param(name = "modelProgress", description = "Whether to show model progress instead of manual progress.")
      boolean modelProgress) {
    showProgress(modelProgress, false);
  }

  /**
   * Shows the model progress if <i>modelProgeess == true</i>, ie.
   * the highest and possibly second highest levels of
   * general ZENTARIA progress. Adds a cancel button to the dialog.
   */
  @Doc.Method(description =
      "Shows the model progress, that is, the highest and possibly second highest levels " +
          "of general ZENTARIA progress. Adds a cancel button to the dialog."
  )
  public static final void showProgress(
      @Doc.Param(name = "modelProgress", description = "Whether to show model progress instead of manual progress.")
      boolean modelProgress,
      @Doc.Param(name = "addSecondLevel", description = "Whether to show also the second highest level of progress (if showing model progress).")
      boolean addSecondLevel) {
    showProgress(modelProgress, addSecondLevel, true);
  }

  /**
   * Shows the model progress if <i>modelProgess == true</i>, ie
   * the highest and possibly second highest levels of
   * general ZENTARIA progress.
   * Adds a cancel button to the dialog if <i>cancelButton</i> is <tt>true</tt>.
   */
  @Doc.Method(description =
      "Shows the model progress, that is, the highest and possibly second highest levels " +
          "of general ZENTARIA progress. Adds a cancel button to the dialog. " +
          "Adds a cancel button to the dialog if <i>cancelButton</i> is <tt>true</tt>."
  )
  public static final void showProgress(
      @Doc.Param(name = "modelProgress", description = "Whether to show model progress instead of manual progress.")
      boolean modelProgress,
      @Doc.Param(name = "addSecondLevel", description = "Whether to show also the second highest level of progress (if showing model progress).")
      boolean addSecondLevel,
      @Doc.Param(name = "cancelButton", description = "Whether to add a cancel button to the dialog.")
      boolean cancelButton)
  {
    // addSecondLevel only matters when modelProgress is true. Manual progress always uses the USER
    // style.
    CsProgressDialogStyle style;
    if (modelProgress) {
      if (addSecondLevel) {
        style = CsProgressDialogStyle.CS_TWO_LEVELS;
      } else {
        style = CsProgressDialogStyle.CS_ONE_LEVEL;
      }
    } else {
      style = CsProgressDialogStyle.USER;
    }
    // No message is passed here, unlike showIndeterminateProgress.
    peekContext().showProgressDialog(null, style,
        cancelButton ? 1 : 0, -1);
  }

  /**
   * Gets the ChoiceList with the given name.
   */
  @Doc.Method(
    description = "Returns the global choice list with the given name.",
    returns = "A choice list."
  )
  public static final ChoiceList getChoiceList(
      @Doc.Param(name = "name", description = "The name of the choice list.")
      String name) {
    return peekContext().getChoiceList(name);
  }

  /**
   * Sets the descriptive text on the form object with the given name.
   */
  @Doc.Method(description =
      "Sets the descriptive text on the form object with the given name. The name can " +
          "either be a relative path from the current form or an absolute " +
          "path starting with a slash and a form name. Not all form objects supports setting" +
          "a text, so an error is thrown for such objects."
  )
  public static final void setFormObjectText(
      @Doc.Param(name = "name", description = "The form object name.")
      String name,
      @Doc.Param(name = "newText", description = "The new text.")
      String newText) {
    peekContext().setFormObjectText(name, newText);
  }

  /**
   * Sets the enabled/disabled state of a form object with the given name.
   * An enabled object is colored normally and responds to all user actions.
   * A disabled object is gray-shaded and does not respond to any action from the user.
   * The name can be a relative path from the current form or an absolute path starting with
   * a slash and a form name.
   */
  @Doc.Method(description =
      "Sets the enabled/disabled state of a form object with the given name. " +
          "The name can either be a relative path from the current form or an absolute " +
          "path starting with a slash and a form name."
  )
  public static final void setFormObjectEnabled(
      @Doc.Param(name = "name", description = "The form object name.")
      String name,
      @Doc.Param(name = "enabled", description = "The new state.")
      boolean enabled) {
    peekContext().setFormObjectEnabled(name, enabled);
  }

  /**
   * Sets the visible/hidden state of a form object with the given name.
   * A visible object is visible in the form, whereas a hidden object is not visible.
   * The name can be a relative path from the current form or an absolute path starting
   * with a slash and a form name.
   */
  @Doc.Method(description =
      "Sets the visible/hidden state of a form object with the given name. " +
          "The name can either be a relative path from the current form or an absolute " +
          "path starting with a slash and a form name."
  )
  public static final void setFormObjectVisible(
      @Doc.Param(name = "name", description = "The form object name.")
      String name,
      @Doc.Param(name = "visible", description = "The new state.")
      boolean visible) {
    peekContext().setFormObjectVisible(name, visible);
  }

  /**
   * Sets the editable state of a form object with a given name.
   * An editable form object responds to editing while a non-editable object
   * does not respond.
   * The name can be a relative path from the current form or an absolute path starting
   * with a slash and a form name.
   */
  @Doc.Method(description =
      "Sets the editable state of a form object with the given name. " +
          "The name can either be a relative path from the current form or an absolute " +
          "path starting with a slash and a form name."
  )
  public static final void setFormObjectEditable(
      @Doc.Param(name = "name", description = "The form object name.")
      String name,
      @Doc.Param(name = "editable", description = "The new state.")
      boolean editable) {
    peekContext().setFormObjectEditable(name, editable);
  }

  /**
   * Sets the enabled/disabled state of a menu bar item with the given name.
   * An enabled object is colored normally and responds to all user actions, whereas a
   * disabled object is gray-shaded and does not respond to any action from the user.
   */
  @Doc.Method(description =
      "Sets the enabled/disabled state of a menu bar item with the given name. " +
          "The name can either be a relative path from the current menu item or an absolute " +
          "path starting with a slash from the menu bar feature."
  )
  public static final void setMenuBarItemEnabled(
      @Doc.Param(name = "name", description = "The menu bar item name.")
      String name,
      @Doc.Param(name = "enabled", description = "The new state.")
      boolean enabled) {
    peekContext().setMenuBarItemEnabled(name, enabled);
  }

  /**
   * Sets the enabled/disabled state of a main toolbar item with the given name.
   * An enabled object is colored normally and responds to all user actions, whereas a
   * disabled object is gray-shaded and does not respond to any action from the user.
   */
  @Doc.Method(description =
      "Sets the enabled/disabled state of a main toolbar item with the given name. " +
          "The name can either be a relative path from the current menu item or an absolute " +
          "path starting with a slash from the main toolbar feature."
  )
  public static final void setMainToolbarItemEnabled(
      @Doc.Param(name = "name", description = "The main toolbar item name.")
      String name,
      @Doc.Param(name = "enabled", description = "The new state.")
      boolean enabled) {
    peekContext().setMainToolbarItemEnabled(name, enabled);
  }

 /**
  * Sets the enabled/disabled state of a file menu bar item with the given name.
  * An enabled object is colored normally and responds to all user actions, whereas
  * a disabled object is gray-shaded and does not respond to any action from the user.
  */
 @Doc.Method(description =
     "Sets the enabled/disabled state of a file menu bar item with the given name. " +
         "The name can either be a relative path from the current menu item or an absolute " +
         "path starting with a slash from the file menu bar feature."
 )
  public static final void setFileMenuItemEnabled(
      @Doc.Param(name = "name", description = "The menu bar item name.")
      String name,
      @Doc.Param(name = "enabled", description = "The new state.")
      boolean enabled) {
    peekContext().setFileMenuItemEnabled(name, enabled);
  }

  /**
   * Sets the enabled/disabled state of a ribbon item with the given name.
   * An enabled object is colored normally and responds to all user actions,
   * whereas a disabled object is gray-shaded and does not respond to any
   * action from the user.
   */
  @Doc.Method(description =
      "Sets the enabled/disabled state of a ribbon item with the given name. " +
          "The name can either be a relative path from the current menu item or an absolute " +
          "path starting with a slash from the main window feature."
  )
  public static final void setRibbonItemEnabled(
      @Doc.Param(name = "name", description = "The ribbon item name.")
      String name,
      @Doc.Param(name = "enabled", description = "The new state.")
      boolean enabled) {
    peekContext().setRibbonItemEnabled(name, enabled);
  }

  /**
   * Sets the enabled/disabled state of a menu item with the given name.
   * An enabled object is colored normally and responds to all user actions,
   * whereas a disabled object is gray-shaded and does not respond to any
   * action from the user.
   */
  @Doc.Method(description =
      "Sets the enabled/disabled state of a menu item with the given name. " +
          "The name can either be a relative path from the current form or an absolute " +
          "path starting with a slash and a form name."
  )
  public static final void setToolbarItemEnabled(
      @Doc.Param(name = "name", description = "The menu item name.")
      String name,
      @Doc.Param(name = "enabled", description = "The new state.")
      boolean enabled) {
    peekContext().setToolbarItemEnabled(name, enabled);
  }

  /**
   * Returns the user name as a string.
   *
   * @return The user name.
   */
  @Doc.Method(description = "Gets username of the user that is running the application.",
            returns = "The username.")
  public static final String getUser() {
    return peekContext().getUser();
  }

  /**
   * Sets a new web page source.
   */
  @Doc.Method(description = "Sets the source of a web page object.")
  public static final void setWebPageSource(
      @Doc.Param(name = "name", description = "The web page form object name.")
      String name,
      @Doc.Param(name = "source", description = "The new source.")
      String source) {
    peekContext().setWebPageSource(name, source);
  }

  /** Gets the screen width */
  @Doc.Method(
    description = "Returns the width of the primary screen, or of the browser window if Web Client " +
        "is used.",
    returns = "The width of the primary screen."
  )
  public static final int getScreenWidth() {
    // getScreenSize is read as width at index 0 and height at index 1.
    return peekContext().getScreenSize()[0];
  }

  /** Gets the screen height */
  @Doc.Method(
    description = "Returns the height of the primary screen, or of the browser window if " +
        "Web Client is used.",
    returns = "The height of the primary screen."
  )
  public static final int getScreenHeight() {
    return peekContext().getScreenSize()[1];
  }

  /** Selects all objects in a graphics form object. */
  @Doc.Method(description = "Select all in the given graphics.")
  public static final void selectAll(@Doc.Param(name = "graphics", description = "The graphics object name.") String graphics) {
    peekContext().runGuiCommand("selectAll", graphics);
  }

  /** Selects all objects in a graphics form object. */
  @Doc.Method(description = "Select all in the given graphics.")
  public static final void selectAll(@Doc.Param(name = "graphics", description = "The graphics object.") FormObject graphics) {
    peekContext().runGuiCommand("selectAll", peekContext().formObjectEntityPath(graphics));
  }

  /** Deselects all objects in a graphics form object. */
  @Doc.Method(description = "Clear selection in the given graphics.")
  public static final void clearSelection(@Doc.Param(name = "graphics", description = "The graphics object name.") String graphics) {
    peekContext().runGuiCommand("deselectAll", graphics);
  }

  /** Deselects all objects in a graphics form object. */
  @Doc.Method(description = "Clear selection in the given graphics.")
  public static final void clearSelection(@Doc.Param(name = "graphics", description = "The graphics object.") FormObject graphics) {
    peekContext().runGuiCommand("deselectAll", peekContext().formObjectEntityPath(graphics));
  }

  /**
   * Translates the given language resource using the current app language file.
   *
   * @param resource The given language resource
   * @return The translated string.
   */
  @Doc.Method(description = "Returns the translated string of a given language resource using the current app language file.",
      returns = "The translated string.")
  public static final String translate(@Doc.Param(name = "resource", description = "The given language resource.") String resource) {
    return peekContext().translate(resource, false);
  }

  /**
   * Translates the given language resource using the current app language file,
   * optionally applying title capitalization.
   *
   * @param resource The given language resource.
   * @param titleCapitalization 'true' if title capitalization should be applied.
   * @return The translated string.
   */
  @Doc.Method(description = "Returns the translated string of a given language resource using the current app language file.",
          returns = "The translated string.")
  public static final String translate(@Doc.Param(name = "resource", description = "The given language resource.")
                                       String resource,
                                       @Doc.Param(name = "titleCapitalization", description = "<code>true</code> if title capitalization should be applied.")
                                       boolean titleCapitalization){
    return peekContext().translate(resource, titleCapitalization);
  }

}

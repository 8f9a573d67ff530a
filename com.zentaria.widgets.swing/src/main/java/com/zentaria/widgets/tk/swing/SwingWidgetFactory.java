/*
 * Maps the toolkit-neutral widget factory onto Swing. A handful of methods build real objects (a
 * 3D canvas, a window, a content panel, grid layout info, an image and a path), and a few report
 * on the environment through `GraphicsEnvironment.isHeadless`. Most other creation methods return
 * null, and `createForm` throws instead. The later methods are aliases that forward to the earlier
 * ones, dropping any argument the earlier signature has no place for. The class has no fields, so
 * calls share no state and may come in any order.
 */
package com.zentaria.widgets.tk.swing;

import java.awt.GraphicsEnvironment;
import com.zentaria.widgets.tk.interfaces.ITkToolBarBuilder;
import com.zentaria.widgets.tk.interfaces.ITkKeyStroke;
import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.interfaces.ITkExtendedGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkExtendedGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkFixedLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkFixedPanel;
import com.zentaria.widgets.tk.interfaces.ITkHyperlink;
import com.zentaria.widgets.tk.interfaces.ITkCodeArea;
import com.zentaria.widgets.tk.interfaces.ITkResourceManager;
import com.zentaria.widgets.tk.interfaces.ITkGuiThreadFactory;
import com.zentaria.widgets.recorder.ClientLimitedWidgetRecorder;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.menus.CsToolBarBuilder;
import com.zentaria.widgets.interfaces.ISyntaxHighlightProvider;
import com.zentaria.graphics.swing.SwingPath;
import com.zentaria.graphics.swing.SwingImage;
import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.graphics.image.SystemColorProvider;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.PlotImage;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.graphics.HandleContext;
import com.zentaria.graphics.nodes.GraphicsNode;
import com.zentaria.graphics.nodes.NativeHandle;
import com.zentaria.widgets.tk.interfaces.ITkAction;
import com.zentaria.widgets.tk.interfaces.ITkButtonGroup;
import com.zentaria.widgets.tk.interfaces.ITkCanvas3d;
import com.zentaria.widgets.tk.interfaces.ITkCardPanel;
import com.zentaria.widgets.tk.interfaces.ITkCheckBorderPanel;
import com.zentaria.widgets.tk.interfaces.ITkCheckBox;
import com.zentaria.widgets.tk.interfaces.ITkClipBoard;
import com.zentaria.widgets.tk.interfaces.ITkColorChooser;
import com.zentaria.widgets.tk.interfaces.ITkComboBox;
import com.zentaria.widgets.tk.interfaces.ITkContentPanel;
import com.zentaria.widgets.tk.interfaces.ITkDialog;
import com.zentaria.widgets.tk.interfaces.ITkDisplay;
import com.zentaria.widgets.tk.interfaces.ITkDisplayTable;
import com.zentaria.widgets.tk.interfaces.ITkDivider;
import com.zentaria.widgets.tk.interfaces.ITkEquationLabel;
import com.zentaria.widgets.tk.interfaces.ITkFileChooser;
import com.zentaria.widgets.tk.interfaces.ITkFiller;
import com.zentaria.widgets.tk.interfaces.ITkForm;
import com.zentaria.widgets.tk.interfaces.ITkGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkLabel;
import com.zentaria.widgets.tk.interfaces.ITkListBox;
import com.zentaria.widgets.tk.interfaces.ITkPaintPanel;
import com.zentaria.widgets.tk.interfaces.ITkPopupToolBar;
import com.zentaria.widgets.tk.interfaces.ITkProgressBar;
import com.zentaria.widgets.tk.interfaces.ITkPushButton;
import com.zentaria.widgets.tk.interfaces.ITkRadioButton;
import com.zentaria.widgets.tk.interfaces.ITkScrollBar;
import com.zentaria.widgets.tk.interfaces.ITkSlider;
import com.zentaria.widgets.tk.interfaces.ITkTabbedPane;
import com.zentaria.widgets.tk.interfaces.ITkTable;
import com.zentaria.widgets.tk.interfaces.ITkTextArea;
import com.zentaria.widgets.tk.interfaces.ITkTextField;
import com.zentaria.widgets.tk.interfaces.ITkToggleButton;
import com.zentaria.widgets.tk.interfaces.ITkToolBar;
import com.zentaria.widgets.tk.interfaces.ITkTree;
import com.zentaria.widgets.tk.interfaces.ITkWebBrowser;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;
import com.zentaria.widgets.tk.interfaces.ITkWindow;

/**
 * Creates various widgets for Swing.
 *
 */
public class SwingWidgetFactory implements ITkWidgetFactory
{

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#isCanvas3dSupported()
   */
  public boolean isCanvas3dSupported()
  {
    // Asks `SwingCanvas3d.loadRenderer` afresh on each call and passes its answer straight
    // through.
    return SwingCanvas3d.loadRenderer();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createDisplay()
   */
  public ITkDisplay createDisplay()
  {
    // `getDisplay` also lands here, so both names hand back whatever `SwingDisplay.getInstance`
    // returns.
    return SwingDisplay.getInstance();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createFileChooser()
   */
  public ITkFileChooser createFileChooser()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createColorChooser()
   */
  public ITkColorChooser createColorChooser()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createButtonGroup()
   */
  public ITkButtonGroup createButtonGroup()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createCanvas3d()
   */
  public ITkCanvas3d createCanvas3d()
  {
    // Builds a new canvas on every call without consulting `isCanvas3dSupported`; any check on
    // renderer support is left to the caller.
    return new SwingCanvas3d();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createCardPanel()
   */
  public ITkCardPanel createCardPanel()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createCheckBorderPanel(java.lang.String)
   */
  public ITkCheckBorderPanel createCheckBorderPanel( String title)
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createCheckBox()
   */
  public ITkCheckBox createCheckBox()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createDialog(java.lang.Object)
   */
  public ITkDialog createDialog(Object o)
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createEquationLabel()
   */
  public ITkEquationLabel createEquationLabel()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createFiller()
   */
  public ITkFiller createFiller()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createForm()
   */
  public ITkForm createForm()
  {
    // Unlike the other creation methods, which return null for a missing widget, this one always
    // throws, so callers cannot test its result for null.
    throw new UnsupportedOperationException( "Forms are not supported "
      + "using the Swing toolkit.");
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createGridPanel(java.lang.String, boolean, boolean)
   */
  public ITkGridPanel createGridPanel( String title, boolean borderLess,
                                       boolean scrollable)
  {
    // All three branches return null, so neither the title nor the two flags change the result.
    if (title != null)
    {
      return null;
    }
    else if (borderLess || scrollable)
    {
      return null;
    }
    else
    {
      return null;
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createLabel()
   */
  public ITkLabel createLabel()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createGridLayoutInfo()
   */
  public ITkGridLayoutInfo createGridLayoutInfo()
  {
    // Gives a fresh layout info per call; `SwingWindow.addContentPanel` later casts a panel's user
    // data to this type to read its constraints.
    return new SwingGridLayoutInfo();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createListBox()
   */
  public ITkListBox createListBox()
  {
    return null;
  }
  
  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createContentPanel()
   */
  public ITkContentPanel createContentPanel()
  {
    // A new panel per call; `SwingWindow.addContentPanel` casts what it receives to
    // `SwingContentPanel`, so only panels from here fit there.
    return new SwingContentPanel();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createProgressBar()
   */
  public ITkProgressBar createProgressBar()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createPushButton()
   */
  public ITkPushButton createPushButton()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createRadioButton(com.zentaria.widgets.tk.interfaces.ITkButtonGroup)
   */
  public ITkRadioButton createRadioButton( ITkButtonGroup buttonGroup)
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createScrollBar()
   */
  public ITkScrollBar createScrollBar()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createSlider()
   */
  public ITkSlider createSlider()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createTabbedPane()
   */
  public ITkTabbedPane createTabbedPane()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createTable()
   */
  public ITkTable createTable()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createTextArea()
   */
  public ITkTextArea createTextArea()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createTextField()
   */
  public ITkTextField createTextField()
  {
    return null;
  }
  
  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createToggleButton()
   */
  public ITkToggleButton createToggleButton()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createTree(boolean)
   */
  public ITkTree createTree( boolean rootVisible)
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createWindow()
   */
  public ITkWindow createWindow()
  {
    // Returns an unopened window; its frame exists only after `open` or `create`, and most of its
    // methods throw `IllegalStateException` until then.
    return new SwingWindow();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createClipBoard()
   */
  public ITkClipBoard createClipBoard()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createGraphicsNode()
   */
  public GraphicsNode createGraphicsNode()
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createAction(int)
   */
  public ITkAction createAction(int style)
  {
    return null;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidgetFactory#createComboBox(boolean)
   */
  public ITkComboBox createComboBox(boolean isEditable)
  {
    return null;
  }

  public ITkDivider createDivider(boolean orientation)
  {
    return null;
  }
  
  public NativeHandle getNativeHandle( HandleContext obj)
  {
    return null;
  }

  public ITkLabel createStatusLabel()
  {
    return null;
  }
  
  public ITkPaintPanel createPaintPanel()
  {
    return null;
  }
  
  public ITkPopupToolBar createPopupToolBar()
  {
    return null;
  }
  
  public ITkDisplayTable createDisplayTable()
  {
    return null;
  }
  
  public ITkToolBar createToolBar()
  {
    return null;
  }

  public ITkWebBrowser createWebBrowser()
  {
    return null;
  }

  // The members below give the factory interface's names to the members above. As above, widgets
  // that the Swing toolkit does not provide give null.

  public boolean isAvailable()
  {
    // True exactly when the JVM has a display, keyboard and mouse available, which is the opposite
    // of `isHeadless`.
    return !GraphicsEnvironment.isHeadless();
  }

  public boolean isGuiAvailable()
  {
    // Same answer as `isAvailable`, under the interface's other name.
    return isAvailable();
  }

  public boolean isHeadless()
  {
    // Always the negation of `isAvailable`, as both read the same JVM-wide flag.
    return GraphicsEnvironment.isHeadless();
  }

  /**
   * Swing components are made at once, not deferred.
   */
  public boolean isDeferred()
  {
    return false;
  }

  public boolean isRemote()
  {
    return false;
  }

  /**
   * Swing text components take Unicode input from the platform's input methods.
   */
  public boolean handlesUnicodeInput()
  {
    return true;
  }

  public ITkDisplay getDisplay()
  {
    // Forwards to `createDisplay`, so repeated calls give whatever `getInstance` returns each
    // time.
    return createDisplay();
  }

  public ITkClipBoard getClipBoard2()
  {
    // Forwards to `createClipBoard`, which returns null.
    return createClipBoard();
  }

  public ITkColorChooser getColorChooser()
  {
    // Forwards to `createColorChooser`, which returns null.
    return createColorChooser();
  }

  public ITkFileChooser getFileChooser()
  {
    // Forwards to `createFileChooser`, which returns null.
    return createFileChooser();
  }

  public ITkFileChooser getChooserFactory()
  {
    // A second alias of `createFileChooser`, with the same null result.
    return createFileChooser();
  }

  public ITkGuiThreadFactory getGuiThreadFactory()
  {
    // Returns null, so no GUI thread factory comes from this toolkit.
    return null;
  }

  public ITkResourceManager getResourceManager()
  {
    // Returns null; no resource manager is offered here.
    return null;
  }

  /**
   * Returns null; no system colour provider is offered here.
   */
  public SystemColorProvider getSystemColorProvider()
  {
    return null;
  }

  public ITkCanvas3d createCanvas3d(String rendererType, Object rendererClient)
  {
    // Both the renderer type and the client are dropped, and a new `SwingCanvas3d` is built as in
    // the no-argument form.
    return createCanvas3d();
  }

  public ITkCheckBorderPanel createCheckBorderPanel(String text, boolean paintBorder)
  {
    // The `paintBorder` flag is dropped; only the text reaches the single-argument form, which
    // returns null.
    return createCheckBorderPanel(text);
  }

  public ITkGridPanel createGridPanel(String title, boolean horizontalScrollBar, boolean verticalScrollBar,
                                      boolean opaque, boolean bufferingEnabled)
  {
    // A non-opaque panel counts as borderless, and either scroll bar makes it scrollable. For
    // example, `opaque=false`, `horizontal=true` and `vertical=false` become
    // `createGridPanel(title, true, true)`. `bufferingEnabled` is dropped, and the result is null
    // either way.
    return createGridPanel(title, !opaque, horizontalScrollBar || verticalScrollBar);
  }

  public ITkLabel createHtmlLabel()
  {
    // An HTML label falls back to the plain label factory, which returns null.
    return createLabel();
  }

  public ITkListBox<String> createWidget(AbstractCsListBox.ListBoxType listBoxType)
  {
    // The list box type is dropped; the result is that of `createListBox`, which is null.
    return createListBox();
  }

  public ITkRadioButton createRadioButton()
  {
    // Passes a null button group to the one-argument form, which returns null.
    return createRadioButton(null);
  }

  public ITkTable createTable(boolean rowSelection)
  {
    // The `rowSelection` flag is dropped before forwarding.
    return createTable();
  }

  public ITkDisplayTable createDisplayTable(boolean vScrollBar, int[] colTypes)
  {
    // The scroll bar flag and the column types are dropped; the no-argument form returns null.
    return createDisplayTable();
  }

  public ITkTree createTree(boolean multipleSelections, boolean rootVisible)
  {
    // `multipleSelections` is dropped and only `rootVisible` is forwarded.
    return createTree(rootVisible);
  }

  public ITkDivider createDivider()
  {
    // Passes `false` as the orientation to the one-argument form, which returns null.
    return createDivider(false);
  }

  public ITkCodeArea createCodeArea(ISyntaxHighlightProvider syntaxProvider, boolean showLineNumbers,
                                    boolean highlightLine, boolean autoIndent, int flags)
  {
    // Returns null whatever provider and flags are given.
    return null;
  }

  public ITkCodeArea createCodeArea2(ISyntaxHighlightProvider highlightProvider, boolean wordWrapEnabled,
                                     boolean scrollBarEnabled, boolean printMarginEnabled, int printMarginRow)
  {
    // Returns null whatever provider and margin settings are given.
    return null;
  }

  public ITkHyperlink createHyperlink()
  {
    // Returns null; no hyperlink widget is built here.
    return null;
  }

  public ITkFixedPanel createFixedPanel()
  {
    // Returns null, and so does `createFixedLayoutInfo` below, so neither half of a fixed layout
    // is available.
    return null;
  }

  public ITkFixedLayoutInfo createFixedLayoutInfo()
  {
    return null;
  }

  public ITkExtendedGridPanel createExtendedGridPanel()
  {
    // Returns null, matching `createExtendedGridLayoutInfo` below.
    return null;
  }

  public ITkExtendedGridLayoutInfo createExtendedGridLayoutInfo()
  {
    return null;
  }

  public ITkKeyEvent createKeyEvent(int id, int keycode)
  {
    // Returns null for any id and key code.
    return null;
  }

  public ITkKeyStroke createKeyStroke(int keyCode, int modifiers)
  {
    // Returns null for any key code and modifiers.
    return null;
  }

  public ITkToolBarBuilder createToolBarBuilder()
  {
    return null;
  }

  public ITkToolBarBuilder getToolBarBuilder()
  {
    // Forwards to `createToolBarBuilder`, so the result is null as well.
    return createToolBarBuilder();
  }

  public CsToolBarBuilder getToolBarFactory()
  {
    // Returns null, separate from the `ITkToolBarBuilder` aliases above.
    return null;
  }

  /**
   * The client's recorder, which records nothing, as CsWidget.getRecorder gives a widget of no factory once one is
   * loaded: the Swing windows (a graphics server's plot windows) belong to no desktop, whose recorder the SWT factory gives.
   */
  public WidgetRecorder getWidgetRecorder()
  {
    return ClientLimitedWidgetRecorder.getClientInstance();
  }

  public WidgetRecorder getRecorder()
  {
    // Alias of `getWidgetRecorder`, giving the same shared client instance.
    return getWidgetRecorder();
  }

  /**
   * Style sheets are applied by the SWT toolkit only.
   */
  public void addStyleSheet2(Object currentDoc, String style, String selector)
  {
  }

  public ImageExporter createImage(PlotImage pi)
  {
    // Every call builds a new image sized from the given plot image; `SwingWidget` and
    // `SwingWindow` paint into the same kind of image when exporting.
    return new SwingImage(pi);
  }

  public ShapeRenderer createPath(int windingRule)
  {
    // The winding rule is dropped, and each call returns a new `SwingPath`.
    return new SwingPath();
  }
}

/*
 * Declares the factory of one toolkit: its methods return a peer for each widget kind, layout info
 * objects, key events and strokes, actions, path renderers and image exporters, along with the
 * toolkit's clipboard, display, resource manager, choosers and tool bar builder. Boolean queries
 * report on the toolkit: isAvailable, isGuiAvailable, isHeadless, isRemote, isDeferred and
 * handlesUnicodeInput.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.AbstractCsListBox;

import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.SystemColorProvider;
import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.widgets.interfaces.ISyntaxHighlightProvider;
import com.zentaria.widgets.menus.CsToolBarBuilder;
import com.zentaria.widgets.recorder.WidgetRecorder;

/**
 * Makes the widgets, dialogs and resources of one toolkit.
 */
public interface ITkWidgetFactory {
	boolean isAvailable();
	/**
	 * Returns an ITkClipBoard, the same type createClipBoard produces.
	 */
	ITkClipBoard getClipBoard2();
	ITkGuiThreadFactory getGuiThreadFactory();
	ITkFileChooser getFileChooser();
	ITkColorChooser getColorChooser();
	ITkCardPanel createCardPanel();
	ITkCheckBorderPanel createCheckBorderPanel(String text, boolean paintBorder);
	ITkDialog createDialog(Object parent);
	ITkFiller createFiller();
	ITkForm createForm();
	/**
	 * Builds a grid panel from a title and four flags: horizontal and vertical scroll bars,
	 * opacity and buffering.
	 */
	ITkGridPanel createGridPanel(String title, boolean horizontalScrollBar, boolean verticalScrollBar, boolean opaque, boolean bufferingEnabled);
	ITkLabel createHtmlLabel();
	ITkGridLayoutInfo createGridLayoutInfo();
	ITkListBox<String> createListBox();
	ITkContentPanel createContentPanel();
	ITkPaintPanel createPaintPanel();
	ITkProgressBar createProgressBar();
	ITkPushButton createPushButton();
	ITkRadioButton createRadioButton();
	ITkScrollBar createScrollBar();
	ITkSlider createSlider();
	ITkTabbedPane createTabbedPane();
	ITkTable createTable(boolean rowSelection);
	ITkDisplayTable createDisplayTable(boolean vScrollBar, int[] colTypes);
	ITkTextArea createTextArea();
	/**
	 * One of two code area creators; this one takes wrap, scroll bar and print margin settings
	 * with the margin row, while createCodeArea takes line number, line highlight and auto indent
	 * flags plus an int of flags, and both take an ISyntaxHighlightProvider.
	 */
	ITkCodeArea createCodeArea2(ISyntaxHighlightProvider highlightProvider, boolean wordWrapEnabled, boolean scrollBarEnabled, boolean printMarginEnabled, int printMarginRow);
	ITkToggleButton createToggleButton();
	ITkToolBar createToolBar();
	ITkTree createTree(boolean multipleSelections, boolean rootVisible);
	ITkWebBrowser createWebBrowser();
	ITkWindow createWindow();
	ITkKeyEvent createKeyEvent(int id, int keycode);
	ITkKeyStroke createKeyStroke(int keyCode, int modifiers);
	/**
	 * createToolBarBuilder and getToolBarBuilder both return ITkToolBarBuilder, while
	 * getToolBarFactory returns a CsToolBarBuilder.
	 */
	ITkToolBarBuilder createToolBarBuilder();
	WidgetRecorder getWidgetRecorder();
	void addStyleSheet2(Object currentDoc, String style, String selector);
	ITkFixedPanel createFixedPanel();
	ITkFixedLayoutInfo createFixedLayoutInfo();
	ITkExtendedGridPanel createExtendedGridPanel();
	ITkExtendedGridLayoutInfo createExtendedGridLayoutInfo();
	ITkTextField createTextField();
	ITkCheckBox createCheckBox();
	ITkComboBox createComboBox(boolean isEditable);
	ITkLabel createLabel();
	ITkEquationLabel createEquationLabel();
	ITkColorChooser createColorChooser();
	ITkClipBoard createClipBoard();
	/**
	 * Returns a WidgetRecorder, as getWidgetRecorder does.
	 */
	WidgetRecorder getRecorder();
	boolean isDeferred();
	ShapeRenderer createPath(int windingRule);
	boolean isGuiAvailable();
	CsToolBarBuilder getToolBarFactory();
	boolean isHeadless();
	ITkHyperlink createHyperlink();
	ITkToolBarBuilder getToolBarBuilder();
	ITkCanvas3d createCanvas3d(String rendererType, Object rendererClient);
	ITkDisplay createDisplay();
	SystemColorProvider getSystemColorProvider();
	/**
	 * Returns the same ITkFileChooser type as getFileChooser.
	 */
	ITkFileChooser getChooserFactory();
	ITkCodeArea createCodeArea(ISyntaxHighlightProvider syntaxProvider, boolean showLineNumbers, boolean highlightLine, boolean autoIndent, int flags);
	/**
	 * Returns the same ITkDisplay type that createDisplay produces.
	 */
	ITkDisplay getDisplay();
	ITkDivider createDivider();
	ITkResourceManager getResourceManager();
	ImageExporter createImage(PlotImage pi);
	ITkAction createAction(int style);
	boolean isRemote();
	boolean handlesUnicodeInput();
	/**
	 * Returns a list box of Strings for the given ListBoxType, while createListBox takes no type.
	 */
	ITkListBox<String> createWidget(AbstractCsListBox.ListBoxType listBoxType);
}

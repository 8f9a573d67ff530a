/*
 * Declares the toolkit services the SWT widget layer asks for through one object. These are
 * factories for toolkit widgets, buttons, tables and column label providers, plus helpers for CSS
 * tags, file and directory choosers, browser navigation and cookies, tree labels, gray or disabled
 * images, screenshots, style sheets, cursors and screen zoom. Only signatures are given here;
 * behavior comes from the implementing class.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.graphics.PictureSource;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.interfaces.ISyntaxHighlightProvider;
import com.zentaria.widgets.tk.interfaces.ITkCanvas3d;
import com.zentaria.widgets.tk.interfaces.ITkCheckBox;
import com.zentaria.widgets.tk.interfaces.ITkClipBoard;
import com.zentaria.widgets.tk.interfaces.ITkCodeArea;
import com.zentaria.widgets.tk.interfaces.ITkComboBox;
import com.zentaria.widgets.tk.interfaces.ITkEquationLabel;
import com.zentaria.widgets.tk.interfaces.ITkHyperlink;
import com.zentaria.widgets.tk.interfaces.ITkLabel;
import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;
import com.zentaria.widgets.tk.interfaces.ITkPaintPanel;
import com.zentaria.widgets.tk.interfaces.ITkSlider;
import com.zentaria.widgets.tk.interfaces.ITkTable;
import com.zentaria.widgets.tk.interfaces.ITkTextArea;
import com.zentaria.widgets.tk.interfaces.ITkTextField;
import com.zentaria.widgets.tk.interfaces.ITkTitledGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkWebBrowser;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;
import com.zentaria.widgets.tk.swt.swttable.SWTCheckColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTChoiceColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTImageColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTTable;
import com.zentaria.widgets.tk.swt.swttable.SWTTableColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTTextColumn;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

public interface IWidgetProxy {
	/**
	 * CSS tags attach to any widget, or to a single table cell addressed by row and column index.
	 */
	void setCSSTag(Widget w, String tag);
	void setTableCellCSSTag(Table table, int row, int column, String tag);

	/**
	 * The parent is named by a class name string and the parameters are untyped, so their shape is
	 * up to the implementation.
	 */
	ITkCanvas3d createCanvas3d(String parentWidgetClassName, Object params);
	ITkClipBoard getClipBoard();
	ITkTextArea createTextArea();
	ITkCodeArea createCodeArea(ISyntaxHighlightProvider syntaxHighlightProvider, boolean includeColors, boolean monoSpaced, boolean allowFold, int lineNumberingStart);
	ITkLabel createHTMLLabel();
	ITkHyperlink createHyperlink();
	ITkPaintPanel createPaintPanel();
	/**
	 * Both paint-panel factories return the same ITkPaintPanel type, so callers handle either
	 * variant through one interface.
	 */
	ITkPaintPanel createSwingPaintPanel();
	ShapeRenderer createPath(int style);
	ITkTitledGridPanel createScrollableGridPanel(boolean bAutoselectScrollBar);

	Button createButton(Composite parent, int style);
	/**
	 * These return a plain Control rather than a Button, so callers cannot rely on Button methods.
	 */
	Control createBigButton(Composite parent, int style, boolean decorate);
	
	Control createAdvancedToolBarButton(Composite parent, boolean resizeable, boolean hasDropDownMenu, boolean drawCoolBarStyle, boolean allowIconResize, CsAction.ActionSize iconSize);

	/**
	 * Choosers return a String result; the dialog type and file type are passed as ints.
	 */
	String showFileChooser(ITkNativeWindow parent, String dlgStr, String initialFile, int dialogType, FlFileTypes.Type[] fileTypes, int fileType);
	String showDirectoryChooser(ITkNativeWindow parent, String dlgStr, String initialFile, String curDir);

	void browserBack(Browser browser);
	void browserForward(Browser browser);
	String getBrowserPage(Browser browser);
	/**
	 * Cookies are read by name and URL, and written per URL.
	 */
	String getCookie(String name, URL url);
	void setCookie(String cookie, URL url);

	void setTreeLabelProvider(TreeViewer tv, SWTResourceManager resourceManager);
	void setCheckboxTreeLabelProvider(TreeViewer tv, SWTResourceManager resourceManager);
	
	/**
	 * Gray and disabled variants take a ResourceManager, an ImageRegistry with an entry name, a
	 * descriptor and a source image, and return an Image.
	 */
	Image createGrayImageWithFlags(ResourceManager resourceManager, ImageRegistry imageRegistry, String name, ImageDescriptor imageDescriptor, Image img, String ch);
	Image createDisabledImageWithFlags(ResourceManager resourceManager, ImageRegistry imageRegistry, String name, ImageDescriptor imageDescriptor, Image img, String ch);
	
	/** Allows the generation of richer looking tree labels. 
	 */
	void setStyledTreeNodeText(SWTResourceManager hrm, ViewerCell cell, CsStyledText styledText);

	ITkTable createTable(boolean b);
	/**
	 * removeTableListeners takes the same three listeners as addTableListeners, in the same order.
	 */
	void addTableListeners(Table table, Listener tableScrollListener, Listener itemSelectionListener, Listener tableResizeListener);
	void removeTableListeners(Table table, Listener tableScrollListener, Listener itemSelectionListener, Listener tableResizeListener);

	/**
	 * The editor event arrives with its table, column, editor control and cell coordinates.
	 */
	void handleTextCellEditorEvent(SWTTable table, SWTTableColumn column, Control EDITOR, Event event, int row, int col);
	void addTableCellEraseItemListener(Table table, CsTableSelection selectionHandler);
	
	/**
	 * One label provider factory per column kind: text, choice, check and image.
	 */
	CellLabelProvider createTextColumnLabelProvider(SWTTextColumn column, SWTTable table);
	CellLabelProvider createChoiceColumnLabelProvider(SWTChoiceColumn column, SWTTable table);
	CellLabelProvider createCheckColumnLabelProvider(SWTCheckColumn column, SWTTable table);
	CellLabelProvider createImageColumnLabelProvider(SWTImageColumn column, SWTTable table);

	/**
	 * Image capture comes at three scopes, widget, window and desktop; the desktop variant returns
	 * a PictureSource instead of an ImageExporter.
	 */
	ImageExporter createImage(PlotImage gfxSrv);
	ImageExporter generateWidgetImage(Control control, PlotImage gfxSrv);
	ImageExporter generateWindowImage(Shell shell, PlotImage gfxSrv);
	PictureSource generateDesktopImage(Shell shell, PlotImage gfxSrv);

	ITkEquationLabel createEquationLabel();

	/**
	 * The container is untyped, and each style sheet carries a name.
	 */
	void addStyleSheet(Object container, String cssData, String named);

	/**
	 * Basic widget factories; only the combo box takes a parameter.
	 */
	ITkTextField createTextField();
	ITkCheckBox createCheckBox();
	ITkComboBox createComboBox(boolean isEditable);
	ITkLabel createLabel();
	ITkSlider createSlider();
	
	SWTContainer.SWTBgImgHandler createBackgroundImageHandler(Control pTrackerControl, Composite targetContainerWidget, SWTResourceManager resourceManager);

	/**
	 * A single flag turns grid debug painting on or off for the composite.
	 */
	void addExtendedGridDebugPainter(Composite composite, boolean enabled);

	/**
	 * Builds a Cursor for the device from a toolkit icon and two ints.
	 */
	Cursor createCursorFromIcon(Device device, CsIcon csIcon, int i, int j);

	void addBackgroundStyle(ColorValue cv, Control control);

	void addUriLoaderToBrowser(Browser browser, ITkWebBrowser.ITkURILoader browserUriLoader);

	/**
	 * Custom choices arrive as toolkit ColorValue entries.
	 */
	void setCustomColorChoices(ColorDialog colorDialog, ColorValue[] custom);
	
	/**
	 * Returned as a double scale factor.
	 */
	double getDeviceScreenZoomScaleFactor();
}

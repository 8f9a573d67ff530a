/*
 * Supplies the SWT side of the widget toolkit proxy. It has factory methods that return SWT-based
 * widgets, buttons, label providers and image buffers. It also opens native file, directory and
 * color dialogs, drives browsers and cookies, styles tree and table cells, captures controls,
 * windows or the screen into image buffers, and attaches CSS background classes. Nearly every
 * method is stateless and delegates straight to SWT or to a toolkit class. The only shared state
 * is the color-to-CSS-class cache and counter used by addBackgroundStyle.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.graphics.drawing.ImageBuffer;
import com.zentaria.graphics.drawing.PathShape;
import com.zentaria.graphics.PictureSource;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ColorSpec;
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
import com.zentaria.widgets.tk.swt.IWidgetProxy;
import com.zentaria.widgets.tk.swt.SWTCanvas3d;
import com.zentaria.widgets.tk.swt.SWTCheckBox;
import com.zentaria.widgets.tk.swt.SWTComboBox;
import com.zentaria.widgets.tk.swt.SWTContainer;
import com.zentaria.widgets.tk.swt.SWTDisplay;
import com.zentaria.widgets.tk.swt.SWTEquationLabel;
import com.zentaria.widgets.tk.swt.SWTFileChooser;
import com.zentaria.widgets.tk.swt.SWTHyperlink;
import com.zentaria.widgets.tk.swt.SWTLabel;
import com.zentaria.widgets.tk.swt.SWTPaintPanel;
import com.zentaria.widgets.tk.swt.SWTScrollableGridPanel;
import com.zentaria.widgets.tk.swt.SWTSlider;
import com.zentaria.widgets.tk.swt.SWTTextArea;
import com.zentaria.widgets.tk.swt.SWTTextField;
import com.zentaria.widgets.tk.swt.internal.ExtendedGridLayout;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;
import com.zentaria.widgets.tk.swt.swttable.SWTCheckColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTChoiceColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTImageColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTTable;
import com.zentaria.widgets.tk.swt.swttable.SWTTableColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTTextColumn;
import com.zentaria.widgets.tk.swt.treeviewer.TreeViewerStyleManager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.e4.ui.css.core.engine.CSSEngine;
import org.eclipse.e4.ui.css.swt.dom.WidgetElement;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.internal.DPIUtil;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

public class SWTWidgetProxy implements IWidgetProxy {
	
	/**
	 * Next suffix for generated CSS class names; it is post-incremented, so the first new color
	 * gets widgetBackground_0, the next widgetBackground_1, and so on for the life of this proxy.
	 */
	private int backgroundClassCounter;
	/**
	 * Remembers the class generated for each color, so a color seen again reuses its class and its
	 * rule is parsed only once; matching depends on how ColorValue implements equals and hashCode.
	 */
	private Map<ColorValue, String> backgroundClassNames = new HashMap<>();

	public ITkCanvas3d createCanvas3d(String op, Object ob) {
		return new SWTCanvas3d(op, ob);
	}

	public ITkClipBoard getClipBoard() {
		return SWTClipBoard.getInstance();
	}

	public ITkTextArea createTextArea() {
		return new SWTTextArea();
	}

	public ITkCodeArea createCodeArea(ISyntaxHighlightProvider cp, boolean ip, boolean tp, boolean hp, int vp) {
		return new SWTCodeArea(cp, ip, tp, hp, vp);
	}

	public ITkLabel createHTMLLabel() {
		return new SWTHTMLLabel();
	}

	public ITkPaintPanel createPaintPanel() {
		return new SWTPaintPanel();
	}

	public ITkPaintPanel createSwingPaintPanel() {
		return new SwingPaintPanel();
	}

	public ShapeRenderer createPath(int rule) {
		return new PathShape();
	}

	public ITkTitledGridPanel createScrollableGridPanel(boolean dbe) {
		return new SWTScrollableGridPanel();
	}

	public Button createButton(Composite composite, int args) {
		return new StandardButton(composite, args);
	}

	public Control createBigButton(Composite parent, int args, boolean hasMenu) {
		return new BigButton(parent, args);
	}

	public Control createAdvancedToolBarButton(Composite parent, boolean dropDown, boolean toggle, boolean autoToggle,
			boolean showText, CsAction.ActionSize as) {
		return new AdvancedToolBarButton(parent, dropDown, toggle, autoToggle, showText, as);
	}

	public ITkSlider createSlider() {
		return new SWTSlider();
	}

	/**
	 * Opens a native file dialog and returns the chosen path, or null when the user cancels. Mode
	 * 0 is the only mode that requires the returned file to exist; mode 1 gets a default name and
	 * overwrite confirmation. ds selects both the initial filter and the type whose first
	 * extension becomes currentExtension; if ds is outside st, currentExtension stays empty.
	 */
	@Override
	public String showFileChooser(ITkNativeWindow parent, String dt, String d, int fileChooserMode, FlFileTypes.Type[] st, int ds) {
		Shell swtParent = (Shell) parent.getNativeWindow();
	    // Mode 0 picks the first dialog style and every other mode the second.
	    final FileDialog fileChooser = new FileDialog(swtParent, fileChooserMode == 0 ? 4096 : 8192);
	    final String[] extensions = new String[st.length];
	    final String[] descriptions = new String[st.length];
	    String currentExtension = "";
	    // One filter pattern and one description per type, in the order of st, so a filter index i
	    // read back after the dialog maps to st[i].
	    for (int i = 0; i < st.length; i++) {
	      FlFileTypes type = new FlFileTypes(st[i]);
	      extensions[i] = SWTFileChooser.toFilterPattern(type.getExtensions());
	      // Special extensions are joined to the normal pattern with a semicolon, so one filter
	      // entry matches either set.
	      if (type.getSpecialExtensions() != null) {
	        String str = SWTFileChooser.toFilterPatternWithSuffix(type.getSpecialExtensions());
	        extensions[i] = extensions[i] + ";" + str;
	      }
	      descriptions[i] = type.getDescription();
	      if (i == ds)
	        currentExtension = type.getFirstExtension();
	    } 
	    fileChooser.setText(dt);
	    fileChooser.setFilterExtensions(extensions);
	    fileChooser.setFilterNames(descriptions);
	    fileChooser.setFilterIndex(ds);
	    File currentFile = new File(d);
	    final boolean isMacBigSur = SystemUtil.isBigSur;
	    // Picks the start folder and name: a directory opens as is; an existing file, or in mode 1
	    // a not yet existing file whose parent folder exists, opens in that parent with its name
	    // prefilled; any other path is used as an absolute folder path.
	    if (currentFile.isDirectory()) {
	      fileChooser.setFilterPath(d);
	    } else if (currentFile.isFile() || (currentFile.getParent() != null && currentFile.getParentFile().isDirectory() && fileChooserMode == 1)) {
	      fileChooser.setFilterPath(currentFile.getParent());
	      String currentFileName = currentFile.getName();
	      // On macOS Big Sur the prefilled name drops a suffix equal to the current extension,
	      // e.g. report.csv with extension csv becomes report; for modes other than 0 the returned
	      // path later goes through the chosen type's addExtension.
	      if (isMacBigSur && currentFileName.endsWith('.' + currentExtension))
	        currentFileName = currentFileName.substring(0, currentFileName.length() - currentExtension.length() - 1);
	      fileChooser.setFileName(currentFileName);
	    } else {
	      fileChooser.setFilterPath(currentFile.getAbsolutePath());
	    } 
	    if (fileChooserMode == 1) {
	      // Only when no name was prefilled: Untitled gets the current extension except on Big Sur
	      // or for the wildcard extension, e.g. Untitled.txt versus plain Untitled.
	      if ("".equals(fileChooser.getFileName()))
	        fileChooser.setFileName("Untitled" + (isMacBigSur || currentExtension.equals("*") ? "" : ("." + currentExtension)));
	      fileChooser.setOverwrite(true);
	    } 
	    String path = fileChooser.open();
	    // For modes other than 0 the result is passed to addExtension of the type whose filter the
	    // user chose; on Linux this happens only with a single type, and a filter index outside st
	    // leaves the path unchanged.
	    if (path != null && fileChooserMode != 0 && (!SystemUtil.isLinux || st.length == 1)) {
	      int filterIndex = fileChooser.getFilterIndex();
	      if (filterIndex >= 0 && filterIndex < st.length) {
	        FlFileTypes type = new FlFileTypes(st[filterIndex]);
	        path = type.addExtension(path);
	      } 
	    }
	    // Mode 0 rejects a returned path that does not exist with an FlException whose message key
	    // carries the path.
	    if (fileChooserMode == 0 && path != null && !(new File(path)).exists())
	      throw new FlException("Cannot_open_file_X#" + path); 
	    return path;
	}

	/**
	 * Opens a native folder dialog titled dt with message d, starting in p if it is a directory or
	 * else in its parent; returns the chosen folder, or null when cancelled.
	 */
	public String showDirectoryChooser(ITkNativeWindow parent, String dt, String d, String p) {
	    Shell swtParent = (Shell) parent.getNativeWindow();
	    final DirectoryDialog directoryChooser = new DirectoryDialog(swtParent, SWT.NONE);
	    directoryChooser.setText(dt);
	    directoryChooser.setMessage(d);
	    File file = new File(p);
	    // getParent is null for a single-name path, and that null is passed on as the filter path.
	    directoryChooser.setFilterPath(file.isDirectory() ? file.getAbsolutePath() : file.getParent());
	    String path = directoryChooser.open();
	    return path;
	}

	@Override
	public void browserBack(Browser b) {
		b.back();
	}

	@Override
	public void browserForward(Browser b) {
		b.forward();
	}

	@Override
	public String getBrowserPage(Browser b) {
		return b.getText();
	}

	/**
	 * Uses the Browser class's static cookie store keyed by the URL's string form, so no Browser
	 * instance is needed; setCookie below works the same way.
	 */
	@Override
	public String getCookie(String name, URL url) {
		return Browser.getCookie(name, url.toString());
	}

	@Override
	public void setCookie(String value, URL url) {
		Browser.setCookie(value, url.toString());
	}

	/**
	 * Each call installs a fresh label provider with its own style manager built on the same
	 * resource manager; the checkbox variant below differs only in the provider class.
	 */
	@Override
	public void setTreeLabelProvider(TreeViewer vv, SWTResourceManager swtResourceManager) {
		vv.setLabelProvider(new CsTreeNodeLabelProvider(swtResourceManager,
				new TreeViewerStyleManager(swtResourceManager)));
		
	}

	@Override
	public void setCheckboxTreeLabelProvider(TreeViewer vv, SWTResourceManager swtResourceManager) {
		vv.setLabelProvider(new CsCheckBoxTreeNodeLabelProvider(swtResourceManager,
				new TreeViewerStyleManager(swtResourceManager)));
		
	}

	/**
	 * Both flagged-image methods call ImageUtil.createFlaggedImage and differ only in the mode
	 * value, 2 here and 1 for the disabled variant.
	 */
	@Override
	public org.eclipse.swt.graphics.Image createGrayImageWithFlags(ResourceManager resourceManager,
			ImageRegistry imageRegistry, String key, org.eclipse.jface.resource.ImageDescriptor descriptor,
			org.eclipse.swt.graphics.Image base, String flags) {
		return ImageUtil.createFlaggedImage(resourceManager, imageRegistry, key, descriptor, base, 2, flags);
	}

	@Override
	public org.eclipse.swt.graphics.Image createDisabledImageWithFlags(ResourceManager resourceManager,
			ImageRegistry imageRegistry, String key, org.eclipse.jface.resource.ImageDescriptor descriptor,
			org.eclipse.swt.graphics.Image base, String flags) {
		return ImageUtil.createFlaggedImage(resourceManager, imageRegistry, key, descriptor, base, 1, flags);
	}

	/**
	 * Turns styled text into a plain string plus style ranges: each segment appends its text with
	 * a Styler, StyledString records the range that Styler covers, and the cell gets text and
	 * ranges separately. For example, segments "a" bold and "bc" plain give text abc whose first
	 * range covers offset 0, length 1, in bold.
	 */
	@Override
	public void setStyledTreeNodeText(SWTResourceManager resourceManager, ViewerCell cell, CsStyledText text) {
		StyledString string = new StyledString();
		for (final Iterator it = text.iterator(); it.hasNext();) {
			final CsStyledText.Segment segment = (CsStyledText.Segment) it.next();
			string.append(segment.getText(), new StyledString.Styler() {
				public void applyStyles(TextStyle textStyle) {
					// Maps the segment style to the number createStyledFont expects: 1 bold, 2
					// italic, 3 bold italic, 4 monospace; any other style keeps the cell's font.
					switch (segment.getFontStyle()) {
					case BOLD:
						textStyle.font = createStyledFont(resourceManager, cell, 1);
						break;
					case ITALIC:
						textStyle.font = createStyledFont(resourceManager, cell, 2);
						break;
					case BOLD_ITALIC:
						textStyle.font = createStyledFont(resourceManager, cell, 3);
						break;
					case MONOSPACE:
						textStyle.font = createStyledFont(resourceManager, cell, 4);
						break;
					}
					// A null color keeps the cell's foreground; otherwise the color is resolved
					// through the resource manager.
					ColorSpec color = segment.getColor();
					if (color != null) {
						textStyle.foreground = resourceManager.getColor(color);
					}
				}
			});
		}
		cell.setText(string.toString());
		cell.setStyleRanges(string.getStyleRanges());
	}

	/**
	 * Derives a font from the first FontData of the cell's current font, keeping its height; style
	 * 4 swaps the family to Courier, and the style number goes to FontSpec unchanged.
	 */
	final Font createStyledFont(SWTResourceManager resourceManager, ViewerCell cell, int style) {
		FontData data = cell.getFont().getFontData()[0];
		String name = data.getName();
		if (style == 4) {
			name = "Courier";
		}
		return resourceManager.getFont(new FontSpec(name, data.getHeight(), style));
	}

	@Override
	public void addTableListeners(Table table, Listener measureListener, Listener eraseListener,
			Listener paintListener) {
		// The remove method must use the same event types.
		table.addListener(SWT.MeasureItem, measureListener);
		table.addListener(SWT.EraseItem, eraseListener);
		table.addListener(SWT.PaintItem, paintListener);
	}

	/**
	 * The listeners must be the same instances given to addTableListeners, because SWT removes
	 * only a listener that matches one registered for that event type.
	 */
	@Override
	public void removeTableListeners(Table table, Listener measureListener, Listener eraseListener,
			Listener paintListener) {
		table.removeListener(SWT.MeasureItem, measureListener);
		table.removeListener(SWT.EraseItem, eraseListener);
		table.removeListener(SWT.PaintItem, paintListener);
	}

	/**
	 * When the event has type 1 and the column reports it as an edit trigger for the selection
	 * built from i and index, replays the key. A type 2 event is posted to the table and a type 1
	 * event to the editor control, both copying character, key code and key location. The incoming
	 * event's type is then reset to 0.
	 */
	@Override
	public void handleTextCellEditorEvent(final SWTTable table, SWTTableColumn column, Control control, Event event,
			int index, int i) {
		if ((event.type == 1) && (column.isEditTrigger(event, new CsTableSelection(i, index)))) {
			Display display = event.display;
			Event keyUpEvent = new Event();
			keyUpEvent.widget = table.getTable();
			keyUpEvent.type = 2;
			keyUpEvent.character = event.character;
			keyUpEvent.keyCode = event.keyCode;
			keyUpEvent.keyLocation = event.keyLocation;
			display.post(keyUpEvent);
			Event keyDownEvent = new Event();
			keyDownEvent.widget = control;
			keyDownEvent.type = 1;
			keyDownEvent.character = event.character;
			keyDownEvent.keyCode = event.keyCode;
			keyDownEvent.keyLocation = event.keyLocation;
			display.post(keyDownEvent);
			event.type = 0;
		}
	}

	/**
	 * Limits native selection painting per cell. Rows in sel keep it, and with a cell selection
	 * only sel's column does. Every other cell has its selected and focused bits cleared and its
	 * foreground reset to the item's color. For example, with a cell selection at row 5, column 2,
	 * the erase event for row 5, column 1 loses its highlight.
	 */
	@Override
	public void addTableCellEraseItemListener(Table table, final CsTableSelection sel) {
		table.addListener(SWT.EraseItem, new Listener() {
			public void handleEvent(Event event) {
				TableItem item = (TableItem) event.item;
				int rowIndex = item.getParent().indexOf(item);
				if ((!sel.isEmpty()) && (sel.containsRow(rowIndex))) {
					if ((!sel.isCellSelection()) || (event.index == sel.getColumn())) {
						return;
					}
				}
				// Clearing these bits in an EraseItem listener stops SWT from drawing the
				// selection and focus background for this cell.
				event.detail &= ~SWT.SELECTED;
				event.detail &= ~SWT.FOCUSED;
				event.gc.setForeground(item.getForeground(event.index));
			}
		});
	}

	@Override
	public CellLabelProvider createTextColumnLabelProvider(SWTTextColumn column, SWTTable table) {
		return new SWTTextColumnLabelProvider(table);
	}

	@Override
	public CellLabelProvider createChoiceColumnLabelProvider(SWTChoiceColumn column, SWTTable table) {
		return new SWTChoiceColumnLabelProvider(column, table);
	}

	@Override
	public CellLabelProvider createCheckColumnLabelProvider(SWTCheckColumn column, SWTTable table) {
		return new SWTCheckColumnLabelProvider(column, table);
	}

	@Override
	public CellLabelProvider createImageColumnLabelProvider(SWTImageColumn column, SWTTable table) {
		return new SWTImageColumnLabelProvider(column, table);
	}

	@Override
	public ImageExporter createImage(PlotImage spec) {
		return new ImageBuffer(spec);
	}

	/**
	 * Copies the control's current on-screen pixels, starting at its top-left corner, into a new
	 * buffer sized to the control at the screen's color depth.
	 */
	@Override
	public ImageExporter generateWidgetImage(Control control, PlotImage spec) {
		ImageBuffer imageBuffer = null;
		int width = control.getSize().x;
		int height = control.getSize().y;
		int depth = SWTDisplay.getInstance().getScreenDepth();
		PlotImage ci = new PlotImage(width, height, depth);
		// The GC is disposed after the copy; when an exception occurs it is disposed too, and the
		// exception is then rethrown.
		GC canvasGC = new GC(control);
		try {
			imageBuffer = new ImageBuffer(ci);
			canvasGC.copyArea(imageBuffer.getImage(), 0, 0);
			canvasGC.dispose();
			// On success the buffer is left to the caller; it is disposed here only when the copy
			// fails.
			return imageBuffer;
		} catch (RuntimeException e) {
			canvasGC.dispose();
			if (imageBuffer != null)
				imageBuffer.dispose();
			throw e;
		}
	}

	/**
	 * Works like generateWidgetImage, but the GC is on the display, so the copy starts at the
	 * shell's location in display coordinates and spans the shell's full size, trim included.
	 */
	@Override
	public ImageExporter generateWindowImage(Shell shell, PlotImage size) {
		ImageBuffer screenBuffer = null;
		int x = shell.getLocation().x;
		int y = shell.getLocation().y;
		int width = shell.getSize().x;
		int height = shell.getSize().y;
		int depth = SWTDisplay.getInstance().getScreenDepth();
		PlotImage ci = new PlotImage(width, height, depth);
		GC canvasGC = new GC(shell.getDisplay());
		try {
			screenBuffer = new ImageBuffer(ci);
			canvasGC.copyArea(screenBuffer.getImage(), x, y);
			canvasGC.dispose();
			return screenBuffer;
		} catch (RuntimeException e) {
			canvasGC.dispose();
			if (screenBuffer != null)
				screenBuffer.dispose();
			throw e;
		}
	}

	/**
	 * Captures the same screen rectangle as generateWindowImage but wraps it in a PictureSource
	 * whose createPicture returns the one captured buffer for any requested size, so the pixels
	 * are taken when this method runs.
	 */
	@Override
	public PictureSource generateDesktopImage(Shell shell, PlotImage size) {
		PictureSource pixbuf = null;
		int x = shell.getLocation().x;
		int y = shell.getLocation().y;
		int width = shell.getSize().x;
		int height = shell.getSize().y;
		int depth = SWTDisplay.getInstance().getScreenDepth();
		PlotImage ci = new PlotImage(width, height, depth);
		GC desktopGC = new GC(shell.getDisplay());
		try {
			final ImageBuffer desktopBuffer = new ImageBuffer(ci);
			pixbuf = new PictureSource(ci) {
				protected ImageExporter createPicture(PlotImage imageSize) {
					return desktopBuffer;
				}
			};
			desktopGC.copyArea(desktopBuffer.getImage(), x, y);
			desktopGC.dispose();
			return pixbuf;
		} catch (RuntimeException e) {
			desktopGC.dispose();
			if (pixbuf != null)
				pixbuf.dispose();
			throw e;
		}
	}

	/**
	 * Has no effect in this implementation; the same holds for the two CSS methods that follow.
	 */
	@Override
	public void setCSSTag(Widget widget, String tag) {
	}

	@Override
	public void setTableCellCSSTag(Table table, int rowIndex, int columnIndex, String tag) {
	}

	@Override
	public void addStyleSheet(Object styleObject, String styleSheetResource, String textContent) {
	}

	@Override
	public ITkTextField createTextField() {
		return new SWTTextField();
	}

	@Override
	public ITkCheckBox createCheckBox() {
		return new SWTCheckBox();
	}

	@Override
	public ITkComboBox createComboBox(boolean mandatory) {
		return new SWTComboBox(mandatory);
	}

	@Override
	public ITkTable createTable(boolean nullsFirst) {
		return new SWTTable(nullsFirst);
	}

	@Override
	public ITkHyperlink createHyperlink() {
		return new SWTHyperlink();
	}

	@Override
	public ITkEquationLabel createEquationLabel() {
		return new SWTEquationLabel();
	}

	@Override
	public ITkLabel createLabel() {
		return new SWTLabel();
	}

	@Override
	public SWTContainer.SWTBgImgHandler createBackgroundImageHandler(Control bgControl, Composite bgItem, SWTResourceManager resourceManager) {
		return new SWTBgImgHandlerImpl(bgControl, bgItem, resourceManager);
	}

	/**
	 * Redraws the extended-grid debug overlay on every paint of the composite.
	 */
	@Override
	public void addExtendedGridDebugPainter(final Composite composite, final boolean winTableDebugMode) {
		composite.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				ExtendedGridLayout.drawGridDebug(composite, winTableDebugMode);
			}
		});
	}

	@Override
	public Cursor createCursorFromIcon(Device device, CsIcon icon, int hotspotX, int hotspotY) {
		return new Cursor(device, SWTResourceManager.getInstance().getImage(icon).getImageData(), 0, 0);
	}

	/**
	 * Gives the widget a CSS class whose rule sets its background to the color. The first call for
	 * a color makes a class name, caches it and parses a one-line rule such as .widgetBackground_0
	 * {background-color: rgb(255,0,0);} into the CSS engine of the widget's display. Later calls
	 * for an equal color only reuse the name.
	 */
	@Override
	public void addBackgroundStyle(ColorValue color, Control widget) {
		String styleName = backgroundClassNames.get(color);
		if (styleName == null) {
			styleName = "widgetBackground_" + backgroundClassCounter++;
			backgroundClassNames.put(color, styleName);
			CSSEngine styleEngine = WidgetElement.getEngine(widget.getDisplay());
			try {
				styleEngine.parseStyleSheet(new StringReader(

						"." + styleName + " {background-color: rgb(" + color.getRed() + "," + color.getGreen() + ","
								+ color.getBlue() + ");}"));
			} catch (IOException e) {
			}
		}
		// Attaches the class through widget data under the key the e4 CSS engine reads for class
		// names, so the engine can match the widget against the generated rule.
		widget.setData("org.eclipse.e4.ui.css.CssClassName", styleName);
	}

	/**
	 * Routes pages that ask for a new window into uriLoader. For each required request a hidden
	 * browser becomes the target. Its first location change is cancelled and passed to
	 * uriLoader.loadURI, and the hidden browser is then disposed.
	 */
	@Override
	public void addUriLoaderToBrowser(final Browser parentBrowser, final ITkWebBrowser.ITkURILoader uriLoader) {
		parentBrowser.addOpenWindowListener(new OpenWindowListener() {
			public void open(WindowEvent event) {
				if (event.required) {
					final Browser hiddenBrowser = new Browser(parentBrowser.getParent(), SWT.NONE) {
						// SWT rejects subclasses of its widgets unless checkSubclass is
						// overridden; this empty override permits the anonymous Browser subclass.
						protected void checkSubclass() {
						}

						// A zero preferred size in both overloads keeps the hidden browser from
						// taking space in the parent's layout.
						public Point computeSize(int wHint, int hHint) {
							return new Point(0, 0);
						}

						public Point computeSize(int wHint, int hHint, boolean changed) {
							return new Point(0, 0);
						}
					};
					hiddenBrowser.addLocationListener(new LocationListener() {
						public void changing(LocationEvent locationEvent) {
							locationEvent.doit = false;
							uriLoader.loadURI(locationEvent.location);
							hiddenBrowser.dispose();
						}

						public void changed(LocationEvent event) {
						}
					});
					event.browser = hiddenBrowser;
				}
			}
		});
	}

	/**
	 * Passes at most 20 custom colors on Linux and all of them elsewhere, converting each to RGB
	 * in order; for example, 25 values on Linux yield the first 20.
	 */
	@Override
	public void setCustomColorChoices(ColorDialog colorDialog, ColorValue[] values) {
		int maxNumberOfCustomColors = Integer.MAX_VALUE;
		if (SystemUtil.isLinux) {
			maxNumberOfCustomColors = 20;
		}
		RGB[] rgbValues = new RGB[Math.min(values.length, maxNumberOfCustomColors)];
		for (int i = 0; i < rgbValues.length; i++) {
			rgbValues[i] = new RGB(values[i].getRed(), values[i].getGreen(), values[i].getBlue());
		}
		colorDialog.setRGBs(rgbValues);
	}

	/**
	 * Device zoom is a percentage, so 150 gives 1.5 and 100 gives 1.0.
	 */
	@Override
	public double getDeviceScreenZoomScaleFactor() {
		return DPIUtil.getDeviceZoom() / 100.0;
	}

}

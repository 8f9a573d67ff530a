/*
 * Supplies the SWT toolkit's side of the widget-factory interface: create methods either build a
 * widget class from this package directly or hand the request to the WidgetProxy singleton, and
 * most get methods return a getInstance() result. The constructor first asks SystemUtil to choose
 * the rendering mode and caches the answer in swtRendering. That cached flag later decides whether
 * images, paint panels and paths come from WidgetProxy or from the Swing-based classes. The
 * constructor also installs a clipboard connector on the CsClipBoard singleton. A final block of
 * members maps the interface's second set of names onto the primary methods, so each behaviour is
 * defined in one place.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.menus.CsToolBarBuilder;
import org.eclipse.swt.SWT;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.SystemColorProvider;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.ShapeRenderer;
import com.zentaria.graphics.swing.SwingImage;
import com.zentaria.graphics.swing.SwingPath;
import com.zentaria.graphics.syscolor.SwtSystemColors;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsClipBoard;
import com.zentaria.widgets.interfaces.ISyntaxHighlightProvider;
import com.zentaria.widgets.recorder.ClientLimitedWidgetRecorder;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.interfaces.ITkAction;
import com.zentaria.widgets.tk.interfaces.ITkCanvas3d;
import com.zentaria.widgets.tk.interfaces.ITkCardPanel;
import com.zentaria.widgets.tk.interfaces.ITkCheckBorderPanel;
import com.zentaria.widgets.tk.interfaces.ITkCheckBox;
import com.zentaria.widgets.tk.interfaces.ITkClipBoard;
import com.zentaria.widgets.tk.interfaces.ITkCodeArea;
import com.zentaria.widgets.tk.interfaces.ITkColorChooser;
import com.zentaria.widgets.tk.interfaces.ITkComboBox;
import com.zentaria.widgets.tk.interfaces.ITkContentPanel;
import com.zentaria.widgets.tk.interfaces.ITkDialog;
import com.zentaria.widgets.tk.interfaces.ITkDisplay;
import com.zentaria.widgets.tk.interfaces.ITkDisplayTable;
import com.zentaria.widgets.tk.interfaces.ITkDivider;
import com.zentaria.widgets.tk.interfaces.ITkEquationLabel;
import com.zentaria.widgets.tk.interfaces.ITkExtendedGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkExtendedGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkFileChooser;
import com.zentaria.widgets.tk.interfaces.ITkFiller;
import com.zentaria.widgets.tk.interfaces.ITkFixedLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkFixedPanel;
import com.zentaria.widgets.tk.interfaces.ITkForm;
import com.zentaria.widgets.tk.interfaces.ITkGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkGuiThreadFactory;
import com.zentaria.widgets.tk.interfaces.ITkHyperlink;
import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.interfaces.ITkKeyStroke;
import com.zentaria.widgets.tk.interfaces.ITkLabel;
import com.zentaria.widgets.tk.interfaces.ITkListBox;
import com.zentaria.widgets.tk.interfaces.ITkPaintPanel;
import com.zentaria.widgets.tk.interfaces.ITkProgressBar;
import com.zentaria.widgets.tk.interfaces.ITkPushButton;
import com.zentaria.widgets.tk.interfaces.ITkRadioButton;
import com.zentaria.widgets.tk.interfaces.ITkResourceManager;
import com.zentaria.widgets.tk.interfaces.ITkScrollBar;
import com.zentaria.widgets.tk.interfaces.ITkSlider;
import com.zentaria.widgets.tk.interfaces.ITkTabbedPane;
import com.zentaria.widgets.tk.interfaces.ITkTable;
import com.zentaria.widgets.tk.interfaces.ITkTextArea;
import com.zentaria.widgets.tk.interfaces.ITkTextField;
import com.zentaria.widgets.tk.interfaces.ITkTitledGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkToggleButton;
import com.zentaria.widgets.tk.interfaces.ITkToolBar;
import com.zentaria.widgets.tk.interfaces.ITkToolBarBuilder;
import com.zentaria.widgets.tk.interfaces.ITkTree;
import com.zentaria.widgets.tk.interfaces.ITkWebBrowser;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;
import com.zentaria.widgets.tk.interfaces.ITkWindow;
import com.zentaria.widgets.tk.swt.events.SWTKeyEvent;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

/**
 * The only state is the rendering flag. The factory keeps no reference to any widget it returns,
 * so every created object is owned by the caller.
 */
public class SWTWidgetFactory implements ITkWidgetFactory {

	/** flag to control if "native" swt widgets are used for graphics rendering
	 * or if rendering is done using "swing"*/
	private boolean swtRendering = false;

	/** Create new SWT widget factory.
	 */
	public SWTWidgetFactory() {
		// Decide how to generate the graphics.
		SystemUtil.setSWTRendering();
		// The set call must come first so that the query reads the mode it has just decided. The
		// value is read only once, so a later change of mode does not reach this factory:
		// createImage, createPaintPanel and createPath all test the cached field.
		this.swtRendering = SystemUtil.isSWTRendering();
		// The toolkit's clipboard (SWT's Clipboard, through createClipBoard) is the connector of the
		// clipboard that the tables' Copy and Paste read and write.
		CsClipBoard.getInstance().setConnector(CsClipBoard.getInstance().new ClipBoardConnector());
	}
	
	@Override
	public boolean isAvailable() {
		// This is a constant true, so isGuiAvailable always reports true and isHeadless always
		// reports false.
		return true;
	}

	@Override
	public ITkDisplay getDisplay() {
		return SWTDisplay.getInstance();
	}

	@Override
	public ITkClipBoard getClipBoard2() {
		// The clipboard comes from WidgetProxy rather than from a class in this package.
		// createClipBoard returns the same object through this method.
		return WidgetProxy.getWidgetProxy().getClipBoard();
	}

	@Override
	public ITkGuiThreadFactory getGuiThreadFactory() {
		return SWTGuiThreadFactory.getInstance();
	}

	@Override
	public SystemColorProvider getSystemColorProvider() {
		return SwtSystemColors.getInstance();
	}

	@Override
	public ITkFileChooser getFileChooser() {
		return SWTFileChooser.getInstance();
	}

	@Override
	public ITkColorChooser getColorChooser() {
		return SWTColorChooser.getInstance();
	}

	@Override
	public ITkAction createAction(int style) {
		return new SWTAction(style);
	}

	@Override
	public ITkCanvas3d createCanvas3d(String pluginId, Object window) {
		// The plugin id and window object are passed to WidgetProxy unchanged; no check is made
		// here.
		return WidgetProxy.getWidgetProxy().createCanvas3d(pluginId, window);
	}

	@Override
	public ITkCardPanel createCardPanel() {
		return new SWTCardPanel();
	}

	@Override
	public ITkCheckBorderPanel createCheckBorderPanel(String text, boolean paintBorder) {
		return new SWTCheckBorderPanel(text, paintBorder);
	}

	@Override
	public ITkCheckBox createCheckBox() {
		return WidgetProxy.getWidgetProxy().createCheckBox();
	}
	
	@Override
	public ITkComboBox createComboBox(boolean editable) {
		return WidgetProxy.getWidgetProxy().createComboBox(editable);
	}

	@Override
	public ITkDialog createDialog(Object parent) {
		return new SWTDialog(parent);
	}

	@Override
	public ITkDivider createDivider() {
		return new SWTDivider();
	}

	@Override
	public ITkEquationLabel createEquationLabel() {
		return WidgetProxy.getWidgetProxy().createEquationLabel();
	}

	@Override
	public ITkFiller createFiller() {
		return new SWTFiller();
	}

	@Override
	public ITkForm createForm() {
		return new SWTForm();
	}

	@Override
	public ITkGridPanel createGridPanel(String title, boolean horizontalScrollBar, boolean verticalScrollBar,
			boolean opaque, boolean bufferingEnabled) {
		// A scroll bar takes precedence over the title, so a scrollable panel is built even when
		// title is null. For example, ("A", false, true) gives a scrollable panel titled "A",
		// ("A", false, false) gives SWTTitledGridPanel, and (null, false, false) gives
		// SWTGridPanel. Only the scrollable branch uses bufferingEnabled, and the titled branch
		// does not use opaque.
		if (horizontalScrollBar || verticalScrollBar) {
			// Use scrollable panel implementation..
			ITkTitledGridPanel panel = WidgetProxy.getWidgetProxy().createScrollableGridPanel(bufferingEnabled);
			panel.setTitle(title);
			panel.setTransparent(opaque);
			return panel;
		} else if (title != null) {
			return new SWTTitledGridPanel(title);
		} else {
			SWTGridPanel gridPanel = new SWTGridPanel();
			gridPanel.setTransparent(opaque);
			return gridPanel;
		}

	}
	
   	@Override
   	public ImageExporter createImage(PlotImage descriptor) {
   		// When swtRendering is true the image comes from WidgetProxy; when it is false the
   		// descriptor is wrapped in a SwingImage. createPaintPanel and createPath make the same
   		// two-way choice.
   		if (this.swtRendering) {
   			return WidgetProxy.getWidgetProxy().createImage(descriptor);
   		} else {
   			return new SwingImage(descriptor);
   		}
   	}

	@Override
	public ITkHyperlink createHyperlink() {
		return WidgetProxy.getWidgetProxy().createHyperlink();
	}

	@Override
	public ITkLabel createLabel() {
		return WidgetProxy.getWidgetProxy().createLabel();
	}

	@Override
	public ITkLabel createHtmlLabel() {
		return WidgetProxy.getWidgetProxy().createHTMLLabel();
	}

	@Override
	public ITkGridLayoutInfo createGridLayoutInfo() {
		return new SWTGridLayoutInfo();
	}

	@Override
	public ITkListBox<String> createListBox() {
		// Returns a plain string list box. The typed variants come from the overload below, which
		// selects the class by list type.
		return new SWTListBox();
	}
	
	@SuppressWarnings("unchecked")
	public <T>ITkListBox<T> createListBox(AbstractCsListBox.ListBoxType listType) {
		// Only ICONTEXT and MULTILINE are handled. If listType is null, the switch itself throws
		// NullPointerException before the default branch runs.
		switch (listType) {
			case ICONTEXT:
				// The element type T is chosen by the caller and is not checked against the class
				// built here. A mismatch shows up only when items are read.
				return (ITkListBox<T>) new SWTTableListBox.SWTIconTextListBox();
			case MULTILINE:
				return (ITkListBox<T>) new SWTTableListBox.SWTMultiLineListBox();
			default:
				// Any other enum constant ends here, so adding a list box type needs a new case or
				// callers get IllegalArgumentException.
				throw new IllegalArgumentException("Unknown list box type: " + listType.name());
		}
	}

	@Override
	public ITkContentPanel createContentPanel() {
		return new SWTContentPanel();
	}

   	@Override
   	public ITkPaintPanel createPaintPanel() {
   		if (this.swtRendering) {
   			return WidgetProxy.getWidgetProxy().createPaintPanel();
   		} else {
   			return WidgetProxy.getWidgetProxy().createSwingPaintPanel();
   		}
   	}

   	@Override
   	public ShapeRenderer createPath(int initialCapacity) {
   		if (this.swtRendering) {
   			return WidgetProxy.getWidgetProxy().createPath(initialCapacity);
   		} else {
   			// The Swing path does not receive initialCapacity; only the WidgetProxy path is given
   			// the size hint.
   			return new SwingPath();
   		}
   	}

	@Override
	public ITkProgressBar createProgressBar() {
		return new SWTProgressBar();
	}

	@Override
	public ITkPushButton createPushButton() {
		return new SWTPushButton();
	}

	@Override
	public ITkRadioButton createRadioButton() {
		return new SWTRadioButton();
	}

	@Override
	public ITkScrollBar createScrollBar() {
		return new SWTScrollBar();
	}

	@Override
	public ITkSlider createSlider() {
		return WidgetProxy.getWidgetProxy().createSlider();
	}

	@Override
	public ITkTabbedPane createTabbedPane() {
		return new SWTTabbedPane();
	}

	@Override
	public ITkTable createTable(boolean sortable) {
		return WidgetProxy.getWidgetProxy().createTable(sortable);
	}

	@Override
	public ITkDisplayTable createDisplayTable(boolean vScrollBar, int[] colTypes) {
		// The column-type array is handed to SWTDisplayTable as given, so the caller and the table
		// share the same array object.
		return new SWTDisplayTable(vScrollBar, colTypes);
	}

	@Override
	public ITkTextArea createTextArea() {
		return WidgetProxy.getWidgetProxy().createTextArea();
	}
	
	@Override
	public ITkCodeArea createCodeArea2(ISyntaxHighlightProvider highlightProvider, boolean wordWrapEnabled,
			boolean scrollBarEnabled, boolean printMarginEnabled, int printMarginRow) {
		return WidgetProxy.getWidgetProxy().createCodeArea(highlightProvider, wordWrapEnabled, scrollBarEnabled, 
				printMarginEnabled, printMarginRow);
	}

	@Override
	public ITkTextField createTextField() {
		return WidgetProxy.getWidgetProxy().createTextField();
	}

	@Override
	public ITkToggleButton createToggleButton() {
		return new SWTToggleButton();
	}

	@Override
	public ITkToolBar createToolBar() {
		return new SWTToolBar();
	}

	@Override
	public ITkTree createTree(boolean multipleSelections, boolean rootVisible) {
		return new SWTTree(multipleSelections, rootVisible);
	}

	@Override
	public ITkWebBrowser createWebBrowser() {
		return new SWTWebBrowser();
	}

	@Override
	public ITkWindow createWindow() {
		return new SWTWindow();
	}

	@Override
	public ITkKeyEvent createKeyEvent(int id, int keycode) {
		return new SWTKeyEvent(id, keycode);
	}

	@Override
	public ITkKeyStroke createKeyStroke(int keyCode, int modifiers) {
		// Masking with SWT.MODIFIER_MASK drops any bits outside SWT's modifier set before
		// SWTKeyUtil combines the modifiers with the key code. As a result, stray flags in
		// modifiers cannot change the resulting stroke.
		return new SWTKeyStroke(SWTKeyUtil.toToolkitKey(keyCode, modifiers & SWT.MODIFIER_MASK));
	}

	@Override
	public ITkResourceManager getResourceManager() {
		return SWTResourceManager.getInstance();
	}

	@Override
	public ITkToolBarBuilder createToolBarBuilder() {
		// Returns a shared instance. createToolBarBuilder and getToolBarBuilder therefore hand out
		// the same builder, and getToolBarFactory wraps that builder.
		return SWTToolBarBuilder.getInstance();
	}

	@Override
	public WidgetRecorder getWidgetRecorder() {
		// The recorder is the ClientLimitedWidgetRecorder singleton, which getRecorder also
		// returns.
		return ClientLimitedWidgetRecorder.getInstance();
	}

	@Override
	public void addStyleSheet2(Object currentDoc, String style, String selector) {
		// Style sheet handling is delegated to WidgetProxy with all three arguments unchanged.
		WidgetProxy.getWidgetProxy().addStyleSheet(currentDoc, style, selector);
	}

	@Override
	public ITkFixedPanel createFixedPanel() {
		return new SWTFixedPanel();
	}

	@Override
	public ITkFixedLayoutInfo createFixedLayoutInfo() {
		return new SWTFixedLayoutInfo();
	}

	@Override
	public ITkExtendedGridPanel createExtendedGridPanel() {
		return new SWTExtendedGridPanel();
	}

	@Override
	public ITkExtendedGridLayoutInfo createExtendedGridLayoutInfo() {
		return new SWTExtendedGridLayoutInfo();
	}

	// The members below give the interface's other names to the members above.

	@Override
	public ITkListBox<String> createWidget(AbstractCsListBox.ListBoxType listBoxType) {
		// Because the return type is ITkListBox<String>, T is inferred as String for the generic
		// overload. That overload's exception on unsupported types applies here too.
		return createListBox(listBoxType);
	}

	@Override
	public ITkClipBoard createClipBoard() {
		return getClipBoard2();
	}

	@Override
	public ITkColorChooser createColorChooser() {
		return getColorChooser();
	}

	@Override
	public ITkFileChooser getChooserFactory() {
		return getFileChooser();
	}

	@Override
	public ITkToolBarBuilder getToolBarBuilder() {
		return createToolBarBuilder();
	}

	@Override
	public CsToolBarBuilder getToolBarFactory() {
		// Each call makes a new CsToolBarBuilder, but every wrapper sits on the same shared
		// SWTToolBarBuilder instance.
		return new CsToolBarBuilder(createToolBarBuilder());
	}

	@Override
	public WidgetRecorder getRecorder() {
		return getWidgetRecorder();
	}

	@Override
	public ITkDisplay createDisplay() {
		// The display is the SWTDisplay singleton, so "creating" it returns the existing instance.
		return getDisplay();
	}

	@Override
	public ITkCodeArea createCodeArea(ISyntaxHighlightProvider syntaxProvider, boolean showLineNumbers,
			boolean highlightLine, boolean autoIndent, int flags) {
		return createCodeArea2(syntaxProvider, showLineNumbers, highlightLine, autoIndent, flags);
	}

	@Override
	public boolean isGuiAvailable() {
		return isAvailable();
	}

	@Override
	public boolean isHeadless() {
		// This is always false, because isAvailable returns a constant true.
		return !isAvailable();
	}

	/**
	 * SWT widgets are made at once, not deferred.
	 */
	@Override
	public boolean isDeferred() {
		return false;
	}

	/**
	 * Under RWT the widgets live in a remote browser.
	 */
	@Override
	public boolean isRemote() {
		return SystemUtil.isRWT();
	}

	/**
	 * SWT text widgets take Unicode input from the platform's input methods.
	 */
	@Override
	public boolean handlesUnicodeInput() {
		return true;
	}
}

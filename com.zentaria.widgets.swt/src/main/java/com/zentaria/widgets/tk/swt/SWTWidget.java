package com.zentaria.widgets.tk.swt;

import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.CsSystemColor;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IKeyHandler;
import com.zentaria.widgets.tk.actionhandlers.IMouseHandler;
import com.zentaria.widgets.tk.actionhandlers.IWidgetHandler;
import com.zentaria.widgets.tk.interfaces.ITkContainer;
import com.zentaria.widgets.tk.interfaces.ITkLayoutSizeInfo;
import com.zentaria.widgets.tk.interfaces.ITkWidget;
import com.zentaria.widgets.tk.swt.events.SWTKeyEvent;
import com.zentaria.widgets.tk.swt.internal.AbstractSWTPopupMenuManager;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;
import com.zentaria.widgets.tk.swt.internal.SWTPopupMenuManager;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *
 * Implements basic methods of <code>ITkWidget</code> with some
 * of these methods acting as extension points.
 *
 */
public abstract class SWTWidget implements ITkWidget {

	protected SWTResourceManager resourceManager = null;

	protected AbstractSWTPopupMenuManager popupMenuManager = null;

	protected IWidgetHandler widgetHandler = null;
	protected IFocusHandler focusHandler = null;
	protected IKeyHandler keyHandler = null;
	protected IMouseHandler mouseHandler = null;

	protected FocusListener focusListener = null;
	private ControlListener controlListener = null;
	private KeyListener keyListener = null;
	protected Listener mouseListener = null;

	private boolean eventsSuppressed = false;

	protected Control control = null;

	private Object layoutInfo = null;
	protected Object userData = null;
	protected String tag = null;

	private boolean sizeOverride = false;

	private Point sizeHint = null;

	private static class FontInfo {
		public String family = null;
		public int height = -1;
	}

	// Font cache per Control.
	// Unused instances are automatically removed from the Map.
	private WeakHashMap<Control, FontInfo> fontCache = null;

	// Managed by applyBackground and applyForeground
	private Map<Control, Color> backgroundColors = null;
	private Map<Control, Color> foregroundColors = null;

	/**
	 * Full widget initialization.
	 *
	 */
	@Override
	public void addToContainer(ITkContainer container) {
		// Creation runs only once; a second call while the control exists does nothing. The
		// resource manager and mouse listeners need the control, so they come after
		// createChildControl.
		if (control == null) {
			((SWTContainer) container).createChildControl(this);
			initResourceManager();
			addMouseListeners();
			((SWTContainer) container).updateLayout();
		}
	}

	@Override
	public void removeFromContainer(ITkContainer container) {
		if (control != null) {
			// The resource manager and popup menu are released before the control is disposed;
			// control stays null afterwards, so getControl then throws.
			disposeResources();
			disposeResourceManager();
			((SWTContainer) container).removeChildControl(this);

			layoutInfo = null;
			if (!control.isDisposed()) {
				control.dispose();
			}
			control = null;
		}
	}

	protected abstract Control createControl(Composite parent);

	// For debug only
	public void printVisualTree() {
		StringBuilder sb = new StringBuilder();
		sb.append("===SWT Visual Tree Of Widget:" + getControl().toString() + ";" + getControl().getClass().getSimpleName() + "===\n");

		int level = 1;
		Composite parent = getControl().getParent();
		while(parent != null) {
			sb.append("+++Parent[" + (level++) + "]=" + ";" + parent.getClass().getSimpleName() + ";" + parent.getLayout() + ";" + parent.getLayoutData() + "+++\n");
			parent = parent.getParent();
		}

		FlLogger.log(sb.toString());
	}

	public final void initControl(Composite parent) {
		control = createControl(parent);
		initialize();
		configureControl();
		configureLayout();
		hookListeners();
	}

	/**
	 * Steps run by initControl right after the control is made; subclasses extend them.
	 */
	protected void initialize() {
	}

	protected void configureControl() {
	}

	protected void configureLayout() {
	}

	protected void hookListeners() {
	}

	/**
	 * Runs before the control is disposed.
	 */
	protected void disposeResources() {
	}

	public void refresh() {
		getControl().redraw();
	}

	@Override
	public boolean isDisplayThread() {
		return SWTDisplay.getInstance().isDisposedOrOnUiThread();
	}

	/**
	 * Throws until initControl has run and again after removeFromContainer.
	 */
	protected Control getControl() {
		if (control == null) {
			throw new IllegalStateException("Widget not initialized yet.");
		}

		return control;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	protected void initResourceManager() {
		resourceManager = new SWTResourceManager(control);
		getControl().setData("tag", getTag());
	}

	protected void disposeResourceManager() {
		resourceManager = null;
		if (popupMenuManager != null) {
			popupMenuManager.dispose();
			popupMenuManager = null;
		}
	}

	/**
	 * Adds mouse listeners to the SWT control.
	 *
	 */
	protected void addMouseListeners() {
		mouseListener = new MouseEventDispatcher();

		Control listenedControl = getListenedControl();
		listenedControl.addListener(SWT.MouseDown, mouseListener);
		listenedControl.addListener(SWT.MouseUp, mouseListener);
		listenedControl.addListener(SWT.MouseDoubleClick, mouseListener);
		listenedControl.addListener(SWT.MouseWheel, mouseListener);

		listenedControl.addListener(SWT.MouseMove, mouseListener);

		listenedControl.addListener(SWT.MouseEnter, mouseListener);
		listenedControl.addListener(SWT.MouseExit, mouseListener);
	}

	protected Control getListenedControl() {
		return getControl();
	}

	/**
	 * Removes mouse listeners from the SWT control.
	 *
	 */
	protected void removeMouseListeners() {
		// Must run on the same control that addMouseListeners used, or the listener stays
		// registered.
		Control listenedControl = getListenedControl();
		listenedControl.removeListener(SWT.MouseDown, mouseListener);
		listenedControl.removeListener(SWT.MouseUp, mouseListener);
		listenedControl.removeListener(SWT.MouseDoubleClick, mouseListener);
		listenedControl.removeListener(SWT.MouseWheel, mouseListener);

		listenedControl.removeListener(SWT.MouseMove, mouseListener);

		listenedControl.removeListener(SWT.MouseEnter, mouseListener);
		listenedControl.removeListener(SWT.MouseExit, mouseListener);

		mouseListener = null;
	}

	/**
	 * Attaches/detaches the widget listener; only called when the widget
	 * handler changes and not for every invocation.
	 *
	 */
	@Override
	public void setWidgetHandler(IWidgetHandler widgetHandler) {
		// The listener object is created on first use and reused. It is attached only on a
		// null-to-handler change and detached only on a handler-to-null change, so replacing one
		// handler with another keeps a single registration.
		if ((widgetHandler != null) && (controlListener == null)) {
			// Lazy listener creation
			controlListener = new ControlEventDispatcher();
		}

		if ((this.widgetHandler == null) && (widgetHandler != null)) {
			getControl().addControlListener(controlListener);
		}
		else if ((this.widgetHandler != null) && (widgetHandler == null) && (!getControl().isDisposed())) {
			// If control has been disposed - do nothing, control autoremoves all listeners
			getControl().removeControlListener(controlListener);
		}

		this.widgetHandler = widgetHandler;
	}

	public void onResized() {
		dispatchWidgetEvent(0);
	}

	public void onMoved() {
		dispatchWidgetEvent(1);
	}

	protected void dispatchWidgetEvent(int event) {
		if (widgetHandler == null)
			return;

		switch (event) {
			case 0:
				widgetHandler.widgetResized();
				break;
			case 1:
				widgetHandler.widgetMoved();
				break;
		}
	}

	/**
	 * Attaches/detaches the focus listener; only called when the focus
	 * handler changes and not for every invocation.
	 *
	 */
	@Override
	public void setFocusHandler(IFocusHandler focusHandler) {
		if (focusHandler != null && focusListener == null) {
			// Lazy listener creation
			focusListener = new FocusEventDispatcher();
		}

		if ((this.focusHandler == null) && (focusHandler != null)) {
			getControl().addFocusListener(focusListener);
		}
		else if ((this.focusHandler != null) && (focusHandler == null) && (!getControl().isDisposed())) {
			// If control has been disposed - do nothing, control autoremoves all listeners
			getControl().removeFocusListener(focusListener);
		}

		this.focusHandler = focusHandler;
	}

	public void onFocusGained() {
		dispatchFocusEvent(16);
	}

	public void onFocusLost() {
		dispatchFocusEvent(17);
	}

	protected void dispatchFocusEvent(int event) {
		if (focusHandler == null) {
			return;
		}

		switch (event) {
		case 16:
			focusHandler.focusGained();
			break;
		case 17:
			focusHandler.focusLost();
			break;
		}
	}

	/**
	 * Attaches/detaches the key listener; only called when the key handler changes
	 * and not for every invocation.
	 *
	 */
	@Override
	public void setKeyHandler(IKeyHandler keyHandler) {
		if ((keyHandler != null) && (keyListener == null)) {
			// Lazy listener creation
			keyListener = new KeyEventDispatcher();
		}

		if ((this.keyHandler == null) && (keyHandler != null)) {
			// Key listeners go on getListenedControl, which subclasses may override to differ from
			// getControl, just as mouse listeners do.
			getListenedControl().addKeyListener(keyListener);
		}
		else if ((this.keyHandler != null) && (keyHandler == null) && (!getListenedControl().isDisposed())) {
			// If control has been disposed - do nothing, control autoremoves all listeners
			getListenedControl().removeKeyListener(keyListener);
		}

		this.keyHandler = keyHandler;
	}

	public void onKey(int id, KeyEvent e) {
		dispatchKeyEvent(id, e);
	}

	protected void dispatchKeyEvent(int id, KeyEvent e) {
		// While events are suppressed, key events reach neither the handler nor change e.doit, so
		// SWT processes them normally.
		if ((keyHandler == null) || (areEventsSuppressed())) {
			return;
		}

		SWTKeyEvent ke = new SWTKeyEvent(e);

		switch (id) {
			case 8:
				keyHandler.keyPressed(ke);
				break;
			case 9:
				keyHandler.keyReleased(ke);
				break;
		}

		// A consumed event sets doit to false so SWT does not process the key further.
		if (ke.isConsumed()) {
			// Prevents further processing of the event.
			e.doit = false;
		}
	}

	@Override
	public void setMouseHandler(IMouseHandler mouseHandler) {
		this.mouseHandler = mouseHandler;
	}

	protected void dispatchMouse(int id, Event e) {

		if (!acceptsEvent(e)) {
			return;
		}

		// Only modifier bits are translated; the key code is passed as 0.
		int toolkitKeyMask = SWTKeyUtil.toToolkitKey(0, e.stateMask & SWT.MODIFIER_MASK);
		int button = e.button;

		if (SystemUtil.isMacOSX) {
			// On macOS, Control plus left button is turned into a plain right-button event. The
			// modifier is cleared so handlers do not also see Control held.
			if ((toolkitKeyMask == 1024) && (button == 1)) {
				// Treat as control-click == right mouse button
				toolkitKeyMask = 0;
				button = 3;
			}
		}

		CsMouseEvent evt = null;
		// Id 38 is the only one that builds a CsMouseWheelEvent; dispatchMouseEvent casts to that
		// type for the same id, so the two must stay in step.
		if (id == 38) {
			// Only the sign of the wheel count is kept, so every wheel event reports a step of
			// exactly 1 or -1.
			evt = new CsMouseWheelEvent(null, button, toolkitKeyMask, e.count > 0 ? 1 : -1);
		}
		else {
			evt = new CsMouseEvent(null, button, toolkitKeyMask);
		}
		preDispatchMouse(id, evt, e);
		dispatchMouseEvent(id, evt, e);
	}

	protected void preDispatchMouse(int id, CsMouseEvent evt, Event e) {
		// Extension point
	}

	protected boolean acceptsEvent(Event e) {
		// Extension point
		return true;
	}

	// Mouse event ids: 32 down, 33 up, 34 click, 35 double click,
	// 36 move, 38 wheel, 40 entered, 41 exited.
	protected void dispatchMouseEvent(int id, CsMouseEvent evt, Event e) {
		// Any event handlers
		if ((mouseHandler != null) && (!areEventsSuppressed())) {
			switch (id) {
				case 32:
					mouseHandler.mousePressed(evt);
					break;
				case 33:
					mouseHandler.mouseReleased(evt);
					break;
				case 34:
					mouseHandler.mouseClicked(evt);
					break;
				case 35:
					mouseHandler.mouseDoubleClicked(evt);
					break;
				case 36:
					mouseHandler.mouseMoved(evt);
					break;
				case 38:
					mouseHandler.mouseWheelMoved((CsMouseWheelEvent) evt);
					break;
				case 40:
					mouseHandler.mouseEnter(evt);
					break;
				case 41:
					mouseHandler.mouseExit(evt);
					break;
			}
		}
	}

	@Override
	public void suppressEvents() {
		eventsSuppressed = true;
	}

	@Override
	public void resumeEvents() {
		eventsSuppressed = false;
	}

	@Override
	public boolean areEventsSuppressed() {
		return eventsSuppressed;
	}

	public boolean requestFocus() {
		Control control = getControl();
		if (control.isDisposed()) {
			return false;
		}
		return control.setFocus();
	}

	public boolean hasFocus() {
		return getControl().isFocusControl();
	}

	public void setBackground(ColorValue background) {
		applyBackground(background, getControl());
	}

	protected void applyBackground(ColorValue background, Control control) {
		Color newContainerBackground = null;
		// A transparent background passes null to setBackground, which lets the parent show
		// through; no color is created for it.
		if (!isTransparent(background)) {
			WidgetProxy.getWidgetProxy().addBackgroundStyle(background, control);
			newContainerBackground = resourceManager.createColor(background);
		}

		control.setBackground(newContainerBackground);

		if (backgroundColors == null) {
			backgroundColors = new HashMap<Control, Color>();
		}
		updateColorMap(backgroundColors, control, background, newContainerBackground);
	}

	protected boolean isTransparent(ColorValue background) {
		// Only under RWT does alpha 0 count as transparent; on other platforms the color is
		// applied as given.
		if (SystemUtil.isRWT() && (background.getAlpha() == 0)) {
			return true;

		}
		return false;
	}

	public void setForeground(ColorValue foreground) {
		applyForeground(foreground, getControl());
	}

	protected void applyForeground(ColorValue foreground, Control control) {
		Color newContainerForeground = resourceManager.createColor(foreground);

		control.setForeground(newContainerForeground);

		if (foregroundColors == null) {
			foregroundColors = new HashMap<Control, Color>();
		}
		updateColorMap(foregroundColors, control, foreground, newContainerForeground);
	}

	private void updateColorMap(Map<Control, Color> colorMap, Control control, ColorValue cval, Color newColor) {
		// The previous color for this control is released before the new one is stored, so each
		// control holds at most one managed color per map.
		Color oldColor = colorMap.remove(control);
		if ((oldColor != null) && (!oldColor.isDisposed())) {
			resourceManager.destroyColor(oldColor);
		}

		// System colors are not recorded, so they are never passed to destroyColor later.
		if (!(cval instanceof CsSystemColor)) {
			colorMap.put(control, newColor);
		}
	}

	public ColorValue getBackground() {
		Color bg = getControl().getBackground();
		return new CsColor(bg.getRed(), bg.getGreen(), bg.getBlue());
	}

	public ColorValue getForeground() {
		Color fg = getControl().getForeground();
		return new CsColor(fg.getRed(), fg.getGreen(), fg.getBlue());
	}

	public FontSpec getFont() {
		FontData[] fdata = getControl().getFont().getFontData();
		// Only the first FontData entry is reported.
		return new FontSpec(fdata[0].getName(), fdata[0].getHeight(), fdata[0].getStyle());
	}

	@Override
	public void setFont(FontSpec font) {
		applyFont(font, getControl());
	}

	private FontInfo readFontInfo(Control control) {
		// Check in the local cache, unlikely here
		if (fontCache != null) {
			FontInfo fontInfo = fontCache.get(control);
			if (fontInfo != null) {
				return fontInfo;
			}
		}

		FontInfo fontInfo = null;

		// Read data from SWT
		Font controlFont = control.getFont();
		if (controlFont != null) {
			final FontData[] fdata = controlFont.getFontData();
			if ((fdata != null) && (fdata.length > 0)) {
				fontInfo = new FontInfo();
				fontInfo.family = fdata[0].getName();
				fontInfo.height = fdata[0].getHeight();
			}
		}

		return fontInfo;
	}

	private void cacheFontInfo(Control control, FontInfo fontInfo) {
		if (fontInfo != null) {
			if (fontCache == null) {
				fontCache = new WeakHashMap<Control, FontInfo>();
			}
			// Only the first entry per control is kept, so the cached value stays the font the
			// control had before this class first changed it.
			if (!fontCache.containsKey(control)) {
				fontCache.put(control, fontInfo);
			}
		}
	}

	protected void applyFont(FontSpec font, Control control) {
		// The control's current font, read before any change, serves as the default for an unset
		// family or height. It comes from the cache when present, so later calls still see the
		// original default and not a font set here.
		FontInfo defaultFontInfo = readFontInfo(control);

		if (defaultFontInfo != null) {
			String fontFace = font.getFamily();
			// The family "systemfont" resets to the default family. If no default family is known,
			// the literal name is passed through.
			if ("systemfont".equals(fontFace)) {
				// Special empty value, go reset to system default.
				if (defaultFontInfo.family != null) {
					fontFace = defaultFontInfo.family;
				}
				// else keep "systemfont"
			}

			int fontHeight = font.getHeight();
			font = new FontSpec(fontFace, -1, font.getStyle());

			if (!SystemUtil.isRWT()) {
				// A height of zero or below in the request keeps the default height, unless the
				// default itself is unknown (zero or below); in that case the requested value is
				// used as given.
				if ((fontHeight > 0) || (defaultFontInfo.height <= 0)) {
					font.setHeight(fontHeight);
				}
				else {
					fontHeight = defaultFontInfo.height;
					font.setHeight(fontHeight);
				}
			}
			else {
				// In cases where we change font but not size we want to keep the default size.
				if ((fontHeight > 0) || (defaultFontInfo.height <= 0)) {
					font.setHeight(fontHeight);
				}
				else {
					int defHPixels = defaultFontInfo.height;
					// Under RWT the default is stored as a separate default height, and the change
					// check below compares against it.
					font.setDefaultHeight(defHPixels);
				}
			}
		}

		// Check whether font really changes; avoids unnecessary relayouts
		final Font oldFont = control.getFont();
		// Skipping an unchanged font avoids creating a new font resource and relaying out the
		// parent.
		if (oldFont != null && oldFont.getFontData().length > 0) {
			final FontData oldData = oldFont.getFontData()[0];
			boolean fontHasChanged = false;

			fontHasChanged |= !oldData.getName().equals(font.getFamily());
			if (SystemUtil.isRWT()) {
				fontHasChanged |= !(oldData.getHeight() == font.getDefaultHeight());
			}
			else {
				fontHasChanged |= !(oldData.getHeight() == font.getHeight());
			}
			fontHasChanged |= !(font.getStyle() == oldData.getStyle());
			fontHasChanged |= font.isModified();

			if (!fontHasChanged) {
				// already the new font
				return;
			}
		}

		// Cache and perform actual font update
		cacheFontInfo(control, defaultFontInfo);
		control.setFont(resourceManager.createFont(font));
		// The old font is destroyed only after the control has switched to the new one, so the
		// control never holds a disposed font.
		resourceManager.destroyFont(oldFont);

		// Re-layout the parent
		if (control.getParent() != null) {
			if (SystemUtil.isRWT()) {
				control.getParent().layout(true, true);
			}
			else {
				control.getParent().layout(new Control[] { control });
			}
		}
	}

	public String getToolTip() {
		return getControl().getToolTipText();
	}

	public void setToolTip(String toolTip) {
		getControl().setToolTipText(toolTip);
	}

	public ImageExporter generateImage(PlotImage request) {
		return WidgetProxy.getWidgetProxy().generateWidgetImage(control, request);
	}

	public boolean isEnabled() {
		return getControl().getEnabled();
	}

	public void setEnabled(boolean enabled) {
		getControl().setEnabled(enabled);
	}

	public boolean isVisible() {
		return getControl().getVisible();
	}

	public void setVisible(boolean visible) {
		getControl().setVisible(visible);
	}

	public void setExcluded(boolean excluded) {
		getControl().setVisible(!excluded);

		// Containers that use a grid layout use grid data to
		// temporarily remove hidden controls from layouts.
		// If needed set exclude on grid data.
		Object layoutData = getControl().getLayoutData();
		// Only GridData has an exclude flag; with other layout data the hidden control still takes
		// its place in the layout.
		if (layoutData != null && layoutData instanceof GridData) {
			((GridData) layoutData).exclude = excluded;
		}
	}

	/**
	 * True before the control is made, after it is removed and once it is disposed.
	 */
	public boolean isDisposed() {
		return control == null || control.isDisposed();
	}

	public Object getLayoutInfo() {
		return layoutInfo;
	}

	@Override
	public void setLayoutInfo(Object obj) {
		layoutInfo = obj;
	}

	@Override
	public void setUserData(Object data) {
		this.userData = data;
	}

	@Override
	public void attachChild(ITkWidget wdg) {
		// Default implementation does nothing.
	}

	@Override
	public void setCssTag(String cssTag) {
		WidgetProxy.getWidgetProxy().setCSSTag(control, cssTag);
	}

	@Override
	public void setSize(int width, int height) {
		// Save this size for possible later use.
		if (width < 0 && height < 0) {
			this.sizeHint = null;
		}
		else {
			this.sizeHint = new Point(width, height);
		}

		if (layoutInfo instanceof ITkLayoutSizeInfo) {

			// If sizeOverride is true the given sizes are the ones the control should
			// end up with, so the size hints that give them are computed first.

			if (!sizeOverride || this instanceof SWTContainer) {
				// Set the sizes directly.
				((ITkLayoutSizeInfo) layoutInfo).setWidthHint(width >= 0 ? width : -1);
				((ITkLayoutSizeInfo) layoutInfo).setHeightHint(height >= 0 ? height : -1);
			}
			else {
				Point size = computeFittedSize(width, height);
				((ITkLayoutSizeInfo) layoutInfo).setWidthHint(size.x >= 0 ? size.x : -1);
				((ITkLayoutSizeInfo) layoutInfo).setHeightHint(size.y >= 0 ? size.y : -1);
			}
			// Make the changes visible by triggering the relayout of the parent.
			if (SystemUtil.isCadDesktop()) {
				getControl().getParent().layout();
			}
			else {
				getControl().getParent().layout(new Control[] { getControl() }, SWT.CHANGED);
			}

		}
	}

	/**
	 * Reapplies any earlier size override
	 */
	protected void reapplySize() {
		// Replays the saved size under the same conditions setSize uses for fitting, for example
		// after a font change alters the computed size.
		if (this.sizeHint != null && sizeOverride && !(this instanceof SWTContainer)) {
			this.setSize(this.sizeHint.x, this.sizeHint.y);
		}
	}

	/**
	 * Searches the size hint for which the control computes the given size.
	 * Called from setSize.
	 *
	 * @param width the wanted width, negative for none
	 * @param height the wanted height, negative for none
	 * @return size hint that gives the wanted size as closely as found
	 */
	protected Point computeFittedSize(int width, int height) {
		Control ctrl = this.control;

		// Iterative search: each step shifts the hint by how far the computed size missed.
		// Example: wanted width 100, computeSize gives 110, so delta is 10 and the hint becomes
		// 90; if that gives 101, delta 1 moves the hint to 89. The loop stops as soon as the
		// computed width equals the wanted one.
		Point screenSize = ctrl.computeSize(width, height);
		int fittedWidth = width;
		int fittedHeight = height;

		int widthChange = 0;

		// Adjust width if needed
		while (screenSize.x != width && width >= 0) {
			int delta = screenSize.x - width;
			// A miss that is not smaller than the previous one, or a hint that has reached zero or
			// below, means the search does not converge. The last step is then undone, which also
			// guarantees the loop ends.
			if (widthChange != 0 &&
					(Math.abs(delta) >= Math.abs(widthChange) || fittedWidth <= 0)) {
				// Going in wrong direction or sign has changed.
				// Undo the last step without call to computeSize()
				fittedWidth += widthChange;
				break;
			}
			widthChange = delta;
			fittedWidth -= delta;
			screenSize = ctrl.computeSize(fittedWidth, fittedHeight);
		}

		int heightChange = 0;

		// Adjust height if needed
		while (screenSize.y != height &&
				height >= 0) {
			int delta = screenSize.y - height;
			if (heightChange != 0 &&
					(Math.abs(delta) >= Math.abs(heightChange) || fittedHeight <= 0)) {
				// Going in wrong direction or sign has changed.
				// Undo the last step without call to computeSize()
				fittedHeight += heightChange;
				break;
			}
			heightChange = delta;
			fittedHeight -= delta;
			screenSize = ctrl.computeSize(fittedWidth, fittedHeight);
		}

		return new Point(fittedWidth, fittedHeight);
	}

	@Override
	public void setBounds2(int x, int y, int width, int height) {
		getControl().setBounds(x, y, width, height);
	}

	public int getX() {
		return getControl().getLocation().x;
	}

	public int getY() {
		return getControl().getLocation().y;
	}

	public int getWidth2() {
		return getControl().getSize().x;
	}

	public int getHeight2() {
		return getControl().getSize().y;
	}

	public Point3D.IntPoint3D getScreenLocation() {
		Point pnt = getControl().toDisplay(getControl().getLocation());
		return new Point3D.IntPoint3D(pnt.x, pnt.y);
	}

	public Point3D.IntPoint3D getPreferredSize() {
		Point size = getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		return new Point3D.IntPoint3D(size.x, size.y);
	}

	/**
	 * Hooks up the context menu with the Toolkit object.
	 *
	 */
	@Override
	public void setPopupMenu(CsMenuManager popupMenu, CsActionManager actionManager) {
		// Any existing menu manager is disposed first, so a null menu simply removes the popup.
		if (popupMenuManager != null) {
			popupMenuManager.dispose();
			popupMenuManager = null;
		}

		if (popupMenu != null) {
			popupMenuManager = new SWTPopupMenuManager(getListenedControl(), popupMenu, actionManager);
		}
	}

	@Override
	public void runMenuAction(String actionID) {
		if (popupMenuManager != null) {
			popupMenuManager.showMenu(actionID);
		}
	}

	protected class FocusEventDispatcher implements FocusListener {
		public FocusEventDispatcher() {
		}

		@Override
		public void focusGained(FocusEvent e) {
			try {
				onFocusGained();
			} catch (final RuntimeException ex) {
				// Rethrow later so the exception does not interrupt the SWT event handling
				getControl().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						throw ex;
					}
				});
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			try {
				onFocusLost();
			} catch (final RuntimeException ex) {
				// Rethrow later so the exception does not interrupt the SWT event handling
				getControl().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						throw ex;
					}
				});
			}
		}
	}

	private class ControlEventDispatcher extends ControlAdapter {
		@Override
		public void controlResized(ControlEvent event) {
			onResized();
		}

		@Override
		public void controlMoved(ControlEvent event) {
			onMoved();
		}
	}

	private class KeyEventDispatcher implements KeyListener {
		@Override
		public void keyReleased(KeyEvent e) {
			onKey(9, e);
		}

		@Override
		public void keyPressed(KeyEvent e) {
			onKey(8, e);
		}
	}

	protected class MouseEventDispatcher implements Listener {

		// Maximum pointer movement between press and release that still counts as a click:
		private static final int MAX_CLICK_DISTANCE = 3;

		private static final int IDLE = 0;
		private static final int ONCE = 1;
		private static final int TWICE = 2;

		private int clickState = IDLE;
		/**
		 * Integer.MIN_VALUE marks "no press seen". A release without a press is then always
		 * farther than MAX_CLICK_DISTANCE away and never counts as a click.
		 */
		private int pressX = Integer.MIN_VALUE;
		private int pressY = Integer.MIN_VALUE;

		@Override
		public void handleEvent(Event event) {
			switch (event.type) {
				case SWT.MouseDown: {
					// Every press restarts the sequence as a single click. So TWICE only survives
					// if the double-click event arrives after the second press and before its
					// release.
					clickState = ONCE;
					pressX = event.x;
					pressY = event.y;
					dispatchMouse(32, event);
					break;
				}
				case SWT.MouseUp: {
					dispatchMouse(33, event);
					// Moving more than MAX_CLICK_DISTANCE pixels on either axis between press and
					// release turns the gesture into a drag, so no click or double click is sent.
					// The up event itself is always dispatched first.
					if (Math.abs(event.x - pressX) > MAX_CLICK_DISTANCE ||
							Math.abs(event.y - pressY) > MAX_CLICK_DISTANCE) {
						clickState = IDLE;
					}
					switch (clickState) {
						case ONCE: {
							dispatchMouse(34, event);
							clickState = IDLE;
							break;
						}
						case TWICE: {
							dispatchMouse(35, event);
							clickState = IDLE;
							break;
						}
					}
					pressX = Integer.MIN_VALUE;
					pressY = Integer.MIN_VALUE;
					break;
				}
				case SWT.MouseMove:
					dispatchMouse(36, event);
					break;
				case SWT.MouseWheel:
					dispatchMouse(38, event);
					break;
				case SWT.MouseDoubleClick:
					// Nothing is dispatched here; the double click is reported on the following
					// release, after the up event.
					clickState = TWICE;
					break;
				case SWT.MouseEnter:
					dispatchMouse(40, event);
					break;
				case SWT.MouseExit:
					dispatchMouse(41, event);
					break;
			}
		}
	}

	/**
	 * Allows to suppress size overrides per instance.
	 * @param sizeOverride when true allows sizes to be overridden
	 */
	@Override
	public void setSizeOverride(boolean sizeOverride) {
		this.sizeOverride = sizeOverride;
	}

	/**
	 * Query whether we allow size to be overridden.
	 * @return true if the widget is such that it can have its size overridden
	 */
	protected boolean isSizeOverride() {
		return this.sizeOverride;
	}

	// The members below complete the toolkit-neutral widget interface on top of the SWT members
	// above.

	private int posX = 0;
	private int posY = 0;
	/**
	 * SWT gives a mouse event only to the control under the mouse; the flag is kept with the
	 * widget.
	 */
	private boolean propagating = false;

	@Override
	public void attachTo(ITkContainer parent) {
		addToContainer(parent);
	}

	@Override
	public void detachFrom(ITkContainer parent) {
		removeFromContainer(parent);
	}

	@Override
	public void setMenuManager(CsMenuManager menuManager, CsActionManager actionManager) {
		setPopupMenu(menuManager, actionManager);
	}

	@Override
	public void setLayoutHints(Object layoutHints) {
		// A hint (such as a tab title) stands in for the layout info; no hint keeps it.
		if (layoutHints != null)
			setLayoutInfo(layoutHints);
	}

	@Override
	public void setHelpText(String helpText) {
		setToolTip(helpText);
	}

	/**
	 * A widget that is not focusable is left out of its parent's tab order.
	 */
	@Override
	public void setFocusable(boolean focusable) {
		Composite parent = getControl().getParent();
		List<Control> tabList = new ArrayList<Control>(Arrays.asList(parent.getTabList()));
		tabList.remove(getControl());
		if (focusable) {
			tabList.add(getControl());
		}
		parent.setTabList(tabList.toArray(new Control[0]));
	}

	/**
	 * Applies to widgets whose control is laid out by a grid layout.
	 */
	@Override
	public void setMargins(int top, int right, int bottom, int left) {
		if (control instanceof Composite && ((Composite) control).getLayout() instanceof GridLayout) {
			GridLayout layout = (GridLayout) ((Composite) control).getLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.marginTop = top;
			layout.marginRight = right;
			layout.marginBottom = bottom;
			layout.marginLeft = left;
			((Composite) control).layout();
		}
	}

	@Override
	public void setPropagating(boolean propagating) {
		this.propagating = propagating;
	}

	/**
	 * The position is the widget's preferred size (CsTextField gives its Width, CsGridPanel a
	 * column's width; PaintPanel reads getPosX as its width): a coordinate that is not negative
	 * becomes the layout's width or height hint, unless setSize gave the size.
	 */
	@Override
	public void setPosition(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
		if (sizeHint == null && layoutInfo instanceof ITkLayoutSizeInfo) {
			if (posX >= 0) {
				((ITkLayoutSizeInfo) layoutInfo).setWidthHint(posX);
			}
			if (posY >= 0) {
				((ITkLayoutSizeInfo) layoutInfo).setHeightHint(posY);
			}
			if (control != null && !control.isDisposed() && control.getParent() != null) {
				control.getParent().layout(new Control[] { control }, SWT.CHANGED);
			}
		}
	}

	@Override
	public int getPosX() {
		return posX;
	}

	@Override
	public int getPosY() {
		return posY;
	}

	@Override
	public int getActualX() {
		return getX();
	}

	@Override
	public int getActualY() {
		return getY();
	}

	@Override
	public Point3D.IntPoint3D getSize() {
		Point size = getControl().getSize();
		return new Point3D.IntPoint3D(size.x, size.y);
	}

	/**
	 * SWT has no minimum size, so this is the size the control asks for.
	 */
	@Override
	public Point3D.IntPoint3D getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public void showMenu(String menuPathTag) {
		if (popupMenuManager != null) {
			popupMenuManager.showMenu(menuPathTag);
		}
	}

	@Override
	public ImageExporter createImageExporter(PlotImage plot) {
		return generateImage(plot);
	}

	@Override
	public void printDebugInfo() {
		printVisualTree();
	}

	/**
	 * Paints the control at once rather than at the next event loop pass.
	 */
	@Override
	public void refreshNow() {
		getControl().redraw();
		getControl().update();
	}

	/**
	 * Lays out the child again after its layout data changed.
	 */
	@Override
	public void updateChild(ITkWidget child) {
		if (control instanceof Composite) {
			((Composite) control).layout(new Control[] {((SWTWidget) child).getControl()});
		}
	}
}

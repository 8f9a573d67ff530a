/*
 * Acts as a root grid panel that attaches straight to a toolkit parent, either a CsWindow's
 * toolkit window or any other object, and keeps an index from path tags to every widget registered
 * in its tree. attachToParent moves state from 0 to 1 and dispose moves it to 2, detaching in the
 * same way it attached. Recorder model and form tags can be set here and otherwise come from a
 * parent. Layout, scrolling and revealing widgets are forwarded to the toolkit once it exists.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.recorder.RecorderStateChangeCommand;
import com.zentaria.widgets.tk.interfaces.ITkContentPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A scrollable grid panel that keeps a table of all widgets in its hierarchy,
 * keyed by path tag.
 */
public class CsContentPanel extends CsGridPanel {

	/**
	 * Set by registerWidget and returned by nextAnonymousName; it keeps the last value passed.
	 */
	private boolean registerChildren = false;

	/** Registered widgets, needed to find them by path tags. */
	private Map<String, CsWidget> widgetsByPath = new HashMap<String, CsWidget>();

	/**
	 * Non-null from attachToParent until an attached dispose; it selects the detach path and is
	 * returned by getWindow when it is an IWindow.
	 */
	private Object attachedParent = null;

	/**
	 * When true, attachToParent replaces any layout info with createDefaultLayoutInfo.
	 */
	private boolean autoTag = true;

	private String recorderGroup, recorderName;

	private boolean scrollable;

	private boolean borderVisible;

	public CsContentPanel() {
		clearMargins();
	}

	public CsContentPanel(String pathTag) {
		super(pathTag, null);
		clearMargins();
	}

	/**
	 * Whether the panel has a border; the toolkit applies it when it makes the panel's control, so
	 * it is set before the panel is attached.
	 */
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	@Override
	protected void applyLayout() {
		super.applyLayout();
		getToolkitContentPanel().setBorderVisible(borderVisible);
	}

	public void setInternalTag(String name) {
		this.name = name;
	}

	@Override
	protected ITkWidget createTkWidget() {
		return widgetFactory.createContentPanel();
	}

	/**
	 * Attaches the content panel to a parent. The parent may be a CsWindow
	 * object, in which case its toolkit window is used as the parent. Any other
	 * non-null object is passed to the toolkit as it is.
	 */
	public void attachToParent(Object parent) {
		// Only a panel in state 0 attaches; later calls do nothing.
		if (state != 0)
			return;
		widgetFactory = WidgetFactory.getFactory();
		tkWidget = createTkWidget();
		if (autoTag)
			setLayoutInfo(createDefaultLayoutInfo());
		// Layout goes to the toolkit before attaching; properties and handlers only after the
		// parent is known.
		applyLayout();
		if (parent instanceof CsWindow)
			((ITkContentPanel) tkWidget).attach(((CsWindow) parent).getToolkitWindow());
		else if (parent != null)
			((ITkContentPanel) tkWidget).attachToParent(parent);
		else
			throw new IllegalArgumentException("Parent to CsContentPanel must not be null.");
		this.attachedParent = parent;
		applyProperties();
		registerHandlers();
		// Marks the panel attached; dispose checks state 1 before detaching.
		state = 1;
	}

	@Override
	protected void applyProperties() {
		super.applyProperties();
		// Scrolling is applied after the inherited properties.
		getToolkitContentPanel().setScrollingEnabled(scrollable);
	}

	protected ITkContentPanel getToolkitContentPanel() {
		return (ITkContentPanel) getTkWidget();
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		// Before creation the value is only stored and applyProperties applies it.
		if (isCreated()) {
			getToolkitContentPanel().setScrollingEnabled(scrollable);
		}
	}

	public void relayout(boolean contentsChanged) {
		// Does nothing until created; compactGrid chooses the compact layout mode.
		if (isCreated())
			getToolkitContentPanel().layoutChildren(getSortedChildren(), compactGrid(), contentsChanged);
	}

	public void scrollIntoView(CsWidget widget) {
		if (widget == null || widget.isDisposed())
			return;
		// Before creation the scroll request is recorded instead of performed.
		if (isCreated())
			getToolkitContentPanel().revealWidget(widget.getTkWidget());
		else
			recordCommand(new RecorderStateChangeCommand(
					getModelTag(), getFormTag(), widget.getTag(), widget.getPathTag(),
					RecorderStateChangeCommand.RecordingType.SCROLL_INTO_VIEW
					), false, true);
	}

	public void setWidgetFactory(ITkWidgetFactory factory) {
		this.widgetFactory = factory;
		// After building, a root panel whose path tag is unset or explicitly set derives its tags
		// and registers its whole tree.
		ensureBuilt();
		if (getParent() == null && (pathTag == null || pathTagSet)) {
			buildPathTag(getTag());
			registerWidgetTree(this);
		}
	}

	@Override
	public IWindow getWindow() {
		if (attachedParent instanceof IWindow)
			return (IWindow) attachedParent;
		return super.getWindow();
	}

	public boolean nextAnonymousName() {
		return registerChildren;
	}

	@Override
	protected String buildPathTag(String parentPathTag) {
		// An explicitly set path tag stays fixed.
		if (pathTagSet)
			return pathTag;
		if (getParent() == null) {
			// A root uses its own tag as its path tag and children derive theirs from it.
			pathTag = getTag();
			for (CsWidget child : this.getChildWidgets())
				child.buildPathTag(pathTag);
			updateActionContext();
			return pathTag;
		} else
			return super.buildPathTag(parentPathTag);
	}

	public void registerWidget(CsWidget widget, boolean deepRegistration) {
		// The flag stays in effect after the call until the next registerWidget.
		this.registerChildren = deepRegistration;
		registerWidgetTree(widget);
	}

	protected void registerWidgetTree(CsWidget widget) {
		String pathTag = widget.getPathTag();
		// A null path tag aborts the registration; a second widget with the same path tag replaces
		// the first in the index.
		if (pathTag == null)
			throw new RuntimeException("Encountered empty path tag");
		widgetsByPath.put(pathTag, widget);
		if (widget instanceof CsContainer) {
			for (CsWidget child : ((CsContainer) widget).children)
				registerWidgetTree(child);
		}
	}

	public void unregisterWidgetTree(CsWidget widget) {
		String pathTag = widget.getPathTag();
		// Removes by path tag, recursing through containers, so a whole subtree leaves the index.
		widgetsByPath.remove(pathTag);
		if (widget instanceof CsContainer) {
			for (CsWidget child : ((CsContainer) widget).children)
				unregisterWidgetTree(child);
		}
	}

	public CsWidget findWidgetByPath(String tag) {
		return widgetsByPath.get(tag);
	}

	public boolean containsWidget(String tag) {
		return widgetsByPath.containsKey(tag);
	}

	@Override
	public boolean isDisposed() {
		// Only state 2 counts as disposed.
		if (state == 2)
			return true;
		return false;
	}

	@Override
	public void dispose() {
		// A directly attached panel tears down here; state becomes 2 even if it never reached
		// state 1, and the inherited dispose is skipped.
		if (attachedParent != null) {
			if (state == 1) {
				clearHandlers();
				onDisposing();
				// Detaches the same way attachToParent attached.
				if (attachedParent instanceof CsWindow)
					((ITkContentPanel)tkWidget).detach(((CsWindow) attachedParent).getToolkitWindow());
				else if (attachedParent != null)
					((ITkContentPanel)tkWidget).detachFromParent(attachedParent);
				else
					throw new IllegalArgumentException("Parent to CsContentPanel must not be null.");
				tkWidget = null;
				attachedParent = null;
				onDisposed();
			}
			state = 2;
			return;
		}
		super.dispose();
	}

	@Override
	public CsGridLayoutInfo createDefaultLayoutInfo() {
		CsGridLayoutInfo info = super.createDefaultLayoutInfo();
		info.setFillPolicy(3);
		info.setGrowPolicy(3);
		return info;
	}

	public void setAutoTag(boolean autoTag) {
		this.autoTag = autoTag;
	}

	public void setRecorderNames(String modelName, String actionName) {
		this.recorderGroup = modelName;
		this.recorderName = actionName;
	}

	@Override
	public String getModelTag() {
		// Own recorder names win, then the parent's; without either the result is null.
		if (recorderGroup != null)
			return recorderGroup;
		CsContainer parent = getParent();
		if (parent != null)
			return parent.getModelTag();
		else
			return this.recorderGroup;
	}

	@Override
	public String getFormTag() {
		if (recorderName != null)
			return recorderName;
		CsContainer parent = getParent();
		if (parent != null)
			return parent.getFormTag();
		else
			return this.recorderName;
	}

	/**
	 * True if this panel or a direct grid-panel child auto-sizes; the first nested content panel's
	 * answer ends the search, so later children are not checked.
	 */
	public boolean compactGrid() {
		if (this.isAutoSize())
			return true;
		for (CsWidget widget : getChildWidgets()) {
			if (widget instanceof CsAbstractGridPanel) {
				if (((CsAbstractGridPanel) widget).isAutoSize())
					return true;
				if (widget instanceof CsContentPanel) {
					return ((CsContentPanel) widget).compactGrid();
				}
			}
		}
		return false;
	}

	protected void printTree(CsWidget w, boolean printPaths, int level) {
		StringBuilder buf = new StringBuilder();
		appendTree(w, printPaths, level, buf);
		// Writes the tree to standard output.
		System.out.println(buf.toString());
	}

	public String dumpTree(boolean printPaths) {
		StringBuilder buf = new StringBuilder();
		appendTree(this, printPaths, 0, buf);
		return buf.toString();
	}

	/**
	 * Indents one space per level; e.g. a child at level 2 prints as "  CsComboBox: tag".
	 */
	protected void appendTree(CsWidget w, boolean printPaths, int level, StringBuilder buf) {
		if (w == null)
			return;
		for (int i = 0; i < level; i++)
			buf.append(" ");
		buf.append(w.getClass().getSimpleName() + ": ");
		if (printPaths)
			buf.append(w.pathTag + "\n");
		else
			buf.append(w.getTag() + "\n");
		if (w instanceof CsContainer) {
			for (CsWidget child : ((CsContainer) w).getChildWidgets())
				appendTree(child, printPaths, level + 1, buf);
		}
	}

}

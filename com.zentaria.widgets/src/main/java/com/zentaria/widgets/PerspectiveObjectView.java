package com.zentaria.widgets;

import com.zentaria.util.methods.FlStringUtil;

/**
 * A dockable view in a perspective, configured through chainable setters that each return this;
 * the defaults below apply until a setter changes them.
 */
public class PerspectiveObjectView extends PerspectiveObject {

	private boolean resizable = true;
	private Floating floating = Floating.NONE;
	private boolean closable = true;
	private boolean dockable = true;
	private boolean maximizable = false;
	private boolean minimizable = false;
	private boolean scrollable = true;
	private boolean expandable = false;
	private boolean toolbarVisible = false;
	private ContentType contentType = ContentType.VIEW_WITH_TOOLBAR;
	private String title;
	private boolean detachable = true;
	private boolean showAtStartup;
	private boolean showTitle = true;
	private boolean persistent;
	private boolean optional;
	private String helpText;

	public enum Floating { NONE, LEFT, TOP, RIGHT, BOTTOM }
	public enum ContentType { NONE, VIEW_WITH_TOOLBAR, CANVAS_VIEW, FULL_WINDOW_VIEW, PROGRESS_VIEW, STRETCH_VIEW, GRID_VIEW }

	public PerspectiveObjectView(String tag) {
		super(tag);
	}

	public PerspectiveObjectView setResizable(boolean resizable) {
		this.resizable = resizable;

		return this;
	}

	public boolean getResizable() {
		return resizable;
	}

	public PerspectiveObjectView setFloating(Floating floating) {
		this.floating = floating;

		return this;
	}

	public Floating getFloating() {
		return floating;
	}

	public PerspectiveObjectView setClosable(boolean closeable) {
		this.closable = closeable;

		return this;
	}

	public boolean getClosable() {
		return closable;
	}

	public PerspectiveObjectView setDockable(boolean dockable) {
		this.dockable = dockable;

		return this;
	}

	public boolean getDockable() {
		return dockable;
	}

	public PerspectiveObjectView setMaximizable(boolean maximizable) {
		this.maximizable = maximizable;

		return this;
	}

	public boolean getMaximizable() {
		return maximizable;
	}

	public PerspectiveObjectView setMinimizable(boolean minimizable) {
		this.minimizable = minimizable;

		return this;
	}

	public boolean getMinimizable() {
		return minimizable;
	}

	/**
	 * Set whether the view's content is scrollable.
	 * 
	 * @param scrollable <code>true</code> if the content should be scrollable
	 * @return <code>this</code> perspective object view
	 */
	public PerspectiveObjectView setScrollable(boolean scrollable) {
		this.scrollable = scrollable;

		return this;
	}

	/**
	 * Return whether the view's content is scrollable.
	 * 
	 * @return <code>true</code> if the content is scrollable
	 */
	public boolean getScrollable() {
		return scrollable;
	}

	public boolean getExpandable() {
		return expandable;
	}

	/**
	 * Returns the base type, so a chain that continues after this call can only reach
	 * PerspectiveObject methods.
	 */
	public PerspectiveObject setExpandable(boolean expandable) {
		this.expandable = expandable;

		return this;
	}

	/**
	 * Sets the content type of the view.
	 * 
	 * @param contentType
	 * @return <code>this</code> {@link PerspectiveObjectView}
	 */
	public PerspectiveObjectView setContentType(ContentType contentType) {
		this.contentType = contentType;

		return this;
	}

	/**
	 * Returns the content type of the view.
	 * 
	 * @return the content type of the view
	 */
	public ContentType getContentType() {
		return contentType;
	}

	/**
	 * Sets whether the view's toolbar should be visible.
	 * 
	 * @param toolbarVisible
	 * @return <code>this</code> {@link PerspectiveObjectView}
	 */
	public PerspectiveObjectView setToolbarVisible(boolean toolbarVisible) {
		this.toolbarVisible = toolbarVisible;

		return this;
	}

	/**
	 * Returns whether the view's toolbar should be visible.
	 * 
	 * @return <code>true</code> if the view's toolbar should be visible
	 */
	public boolean getToolbarVisible() {
		return toolbarVisible;
	}

	/**
	 * Sets the title of the view.
	 * 
	 * @param title
	 * @return <code>this</code> {@link PerspectiveObjectView}
	 */
	public PerspectiveObjectView setTitle(String title) {
		this.title = title;

		return this;
	}

	/**
	 * Returns the title of the view.
	 * 
	 * @return the title of the view
	 */
	public String getTitle() {
		return title;
	}

	/** Sets whether the view may be taken out of its window. */
	public PerspectiveObjectView setDetachable(boolean detachable) {
		this.detachable = detachable;

		return this;
	}

	/** Sets whether the view is shown when the window opens. */
	public PerspectiveObjectView setShowAtStartup(boolean showAtStartup) {
		this.showAtStartup = showAtStartup;

		return this;
	}

	/** Sets whether the view shows its title. */
	public PerspectiveObjectView setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;

		return this;
	}

	public boolean getShowTitle() {
		return this.showTitle;
	}

	/** Sets whether the view stays in the window when it is closed (it is then hidden). */
	public PerspectiveObjectView setPersistent(boolean persistent) {
		this.persistent = persistent;

		return this;
	}

	/** Sets whether the view may be left out of the window. */
	public PerspectiveObjectView setOptional(boolean optional) {
		this.optional = optional;

		return this;
	}

	/** Sets the help text of the view. */
	public PerspectiveObjectView setHelpText(String helpText) {
		this.helpText = helpText;

		return this;
	}

	@Override
	public int hashCode() {
		// Each flag adds its Boolean hash times a distinct weight; weight 32 is unused, and
		// scrollable is left out here just as it is in equals.
		int result = super.hashCode();
		result += Boolean.valueOf(resizable).hashCode();
		result += 2*Boolean.valueOf(closable).hashCode();
		result += 4*Boolean.valueOf(dockable).hashCode();
		result += 8*Boolean.valueOf(maximizable).hashCode();
		result += 16*Boolean.valueOf(toolbarVisible).hashCode();
		result += 64*Boolean.valueOf(expandable).hashCode();
		result += 128*Boolean.valueOf(minimizable).hashCode();
		// floating has no null check, so a view given a null floating throws here.
		result += floating.hashCode();
		result += 17*(contentType != null ? contentType.hashCode() : 0);
		// A null title contributes 0, which matches the null-tolerant comparison of titles in
		// equals.
		result += 997*(title != null ? title.hashCode() : 0);

		return result;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof lets a subclass compare equal to this class, provided the fields compared
		// here match.
		if ( !(other instanceof PerspectiveObjectView) )
			return false;

		PerspectiveObjectView sameType = (PerspectiveObjectView) other;

		return
			super.equals(other) &&
			sameType.resizable == resizable &&
			sameType.closable == closable &&
			sameType.dockable == dockable &&
			sameType.maximizable == maximizable &&
			sameType.minimizable == minimizable &&
			sameType.contentType == contentType &&
			sameType.expandable == expandable &&
			sameType.toolbarVisible == toolbarVisible &&
			sameType.floating == floating &&
			FlStringUtil.equals(sameType.title, title);
	}
}

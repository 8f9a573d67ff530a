package com.zentaria.widgets;

import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.propwidgets.PropNode;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.interfaces.ICsSelectionEventSource;
import com.zentaria.widgets.interfaces.ICsTriggerEventSource;
import com.zentaria.widgets.interfaces.ICsValueHolder;
import com.zentaria.widgets.interfaces.ICsWidgetContainer;
import com.zentaria.widgets.recorder.RecorderBgImageCommand;
import com.zentaria.widgets.tk.interfaces.ITkContainer;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base class of the container widgets. It keeps track of all child widgets 
 * and of the tags of all descendant widgets. 
 */
public abstract class CsContainer extends CsWidget 
                                         implements ICsWidgetContainer {

	/**
	 * The horizontal mode for the background image
	 * 
	 * 
	 * 
	 */
	public enum BgImageHorizontalMode {
		/**
		 * Repeat the image until it fills the whole background, crop when extends beyond area
		 */
		REPEAT,
		/**
		 * Stretch or Shrink the image until it fills the whole background
		 */
		FILL,
		/**
		 * Show the image to the left of the background
		 */
		LEFT,
		/**
		 * Show the image in the center of the background
		 */
		CENTER,
		/**
		 * Show the image to the right of the background
		 */
		RIGHT;
		/**
		 * Converts a string to a BgImageHorizontalMode
		 * @param mode the string representation of the mode
		 * @return the corresponding BgImageHorizontalMode
		 */
		public static BgImageHorizontalMode parse(String mode) {
			BgImageHorizontalMode bgMode = CENTER;
			if(mode != null)
				bgMode = valueOf(mode.toUpperCase(Locale.US));
			
			return bgMode;
		};
	}

	
	/**
	 * The vertical mode for the background image
	 * 
	 * 
	 * 
	 */
	public enum BgImageVerticalMode {
		/**
		 * Repeat the image until it fills the whole background, crop when extends beyond area
		 */
		REPEAT,
		/**
		 * Stretch or Shrink the image until it fills the whole background
		 */
		FILL,
		/**
		 * Show the image to the top of the background
		 */
		TOP,
		/**
		 * Show the image in the center of the background
		 */
		CENTER,
		/**
		 * Show the image to the bottom of the background 
		 */
		BOTTOM; 
		/**
		 * Converts a string to a BgImageVerticalMode
		 * @param mode the string representation of the mode
		 * @return the corresponding BgImageVerticalMode
		 */
		public static BgImageVerticalMode parse(String mode) {
			BgImageVerticalMode bgMode = CENTER;
			if(mode != null)
				bgMode = valueOf(mode.toUpperCase(Locale.US));
			
			return bgMode;
		};
	};
	
	/** Map of all widget tags in the collection (and in all sub-collections)
	 */
	private Map<String, CsWidget> widgetsByTag = new HashMap<>();
	
	/** Ordered list of all the widgets */
	protected List<CsWidget> children = new ArrayList<>();
	
	/** Flag telling whether to propagate tags to parent container. To disable this behavior
	 *  call the setPropagateTags method. */
	protected boolean propagateTags = true;
	
	/** When visibility change is called before the container is initialized, the visibility will be 
	 * remembered and applied in the applyProperties method */
	private Boolean pendingVisibility = null;
	
	/** The background icon */
	private CsIcon bgIcon = null;
	
	/** The background image horizontal mode */
	private BgImageHorizontalMode bgHorizontalMode = BgImageHorizontalMode.CENTER;
	
	/** The background image vertical mode */
	private BgImageVerticalMode bgVerticalMode = BgImageVerticalMode.CENTER;
	
	/**
	 * Whether recording has been suppressed at runtime
	 */
	private boolean suppressed = false;

	/** Whether the container shows a form being edited in the application builder */
	private boolean editorMode = false;

	/** The tag the container's widget settings are kept under */
	private String settingsTag = null;
	
	/** Constructor 
	 * @param tag the tag of this widget 
	 */
	public CsContainer(String tag) {
		super(tag);
	}
	
	/**
	 * getTkContainer
	 * return the ITkContainer instance for this widget
	 */
	protected ITkContainer getTkContainer() {
		return (ITkContainer) this.getTkWidget();
	}
	
	/**
	 * Set the Tk widget factory to be used for the build phase.
	 * @param widgetFactory
	 */
	public void setTkWidgetFactory(ITkWidgetFactory widgetFactory) {
		this.widgetFactory = widgetFactory;
	}

	//-----------------------------------------------------------------------------------------
	// Maintenance methods
	
	/** {@inheritDoc} */
	@Override
	protected void applyProperties() {
		
		super.applyProperties();
		
		if(bgIcon!=null)
			getTkContainer().setBgImage(bgIcon, bgHorizontalMode, bgVerticalMode);
		
		if(pendingVisibility != null) {
			getTkContainer().setUpdatesSuspended(pendingVisibility);
			pendingVisibility = null;
		}
		
		if(!getTkContainer().isUpdatesSuspended()) {
			
			// During the build phase suspend updates
			// to avoid  redundant resize or validate operations
			getTkContainer().setUpdatesSuspended(true);
			try {
				refreshChildren();			
			} finally {
				getTkContainer().setUpdatesSuspended(false);	
			}
		} else {
			refreshChildren();			
		}
		
	}

	/**
	 * Initializes all children
	 */
	protected void refreshChildren() {
		for(CsWidget child: children) {
			child.initialize();
 		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onBuild() {
		
		super.onBuild();

		// Ensure that each child gets the same Tk widget factory, as this container.
		for(CsWidget child: children){
			child.widgetFactory = this.widgetFactory;
			
			// Make sure that recording is suppressed for all children as well.
			if(isRecordingSuppressed()) {
				child.setRecordingSuppressed(true);
			}
			
			child.ensureBuilt();
		}
	}
	
	/**
	 * Builds the path tag of this container, if not already set, 
	 * and propagates it to the children.
	 * @param parentName the base path tag, the one who calls this method
	 * @return the BuildPathTag of this container in its parent context 
	 */
	@Override
	protected String buildPathTag(String parentName) {
		
		String newParent;

		if(pathTagSet)
			newParent = pathTag;
		else {
			newParent = super.buildPathTag(parentName);
		
			for(CsWidget child: this.getChildWidgets()) {
				child.buildPathTag(newParent);
			}
		}
		
		return newParent;
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onDisposing() {
		super.onDisposing();
		updateChildren();

	}

	/** 
	 * Disposes all children.
	 */
	protected void updateChildren() {
		for(CsWidget child : children) {
			child.dispose();
		}
	}

	/**
	 * Get a reference to the child widget at the specified index position.
	 * @param pos
	 * 
	 */
	protected CsWidget getChild(int pos) {
		if (isDisposed()) 
			throw new IllegalStateException(
					"Failed to retrieve child widget at position " + pos + ": " +
					"The container widget with tag '" + getTag() + "' has been disposed.");
		if(pos<0 || pos>=children.size())
			throw new IndexOutOfBoundsException("Child index out of range in container '" + getTag() + "'.");
		
		return this.children.get(pos);
	}

	/**
	 * Passes the flag to the Tk container. If the container is not initialized 
	 * yet, the flag is remembered and applied in applyProperties.
	 * @param visible
	 */
	protected void setVisibleDeferred(boolean visible) {
		if(isInitialized()) {
			getTkContainer().setUpdatesSuspended(visible);
		}
		else {
			pendingVisibility = visible;
		}
	}
	
	/** Enqueues a layout refresh of the Tk container. */
	public void refreshLater() {
		if (isInitialized()) {
			getDisplay().addEventQueueTask(new EventQueueTask() {
				@Override
				public void runTask() {
					getTkContainer().refreshLayout();
				}
			});
		}
	}
	
	/** Returns a copy of the list of the child widgets. */
	public List<CsWidget> getChildWidgets() {
		if (isDisposed()) 
			throw new IllegalStateException(
					"Failed to retrieve child widgets: " +
					"The container widget with tag '" + getTag() + "' has been disposed.");
		
		List<CsWidget> copy = new ArrayList<CsWidget>(children.size());
		copy.addAll(children);
		return copy;
	}
	
	/** Returns the widgets in this container at any depth, each parent before its children. */
	public List<CsWidget> getAllWidgets() {
		List<CsWidget> widgets = new ArrayList<CsWidget>();
		for (CsWidget child : getChildWidgets()) {
			widgets.add(child);
			if (child instanceof CsContainer) {
				widgets.addAll(((CsContainer) child).getAllWidgets());
			}
		}
		return widgets;
	}

	/** Returns the widgets in this container (at any depth) that are nodes of a form's property tree. */
	public List<PropNode> getPropNodes() {
		List<PropNode> nodes = new ArrayList<PropNode>();
		for (CsWidget widget : getAllWidgets()) {
			if (widget instanceof PropNode) {
				nodes.add((PropNode) widget);
			}
		}
		return nodes;
	}

	public void setEditorMode(boolean editorMode) {
		this.editorMode = editorMode;
	}

	public boolean isEditorMode() {
		return editorMode;
	}

	public void setSettingsTag(String settingsTag) {
		this.settingsTag = settingsTag;
	}

	public String getSettingsTag() {
		return settingsTag;
	}

	/**
	 * 
	 * @return true if the container has one or more child widgets.
	 */
	public boolean hasChildren() {
		if (children.size() > 0)
			return true;
		else
			return false;
	}
	
    /**
     * Adds a child widget to the end of the list.
     * 
     */
	protected final void addChild(CsWidget child) {
		
		if (isDisposed()) 
			throw new IllegalStateException(
					"Failed to add widget with tag '" + child.getTag() + "': " +
					"The container widget with tag '" + getTag() + "' has been disposed.");
		
		if(child==null){
			throw new IllegalArgumentException("CsContainer does not allow null children.");
		}
		
		// Set this panel as a parent for the added child
		child.setParent(this);
		children.add(child);
		
		// If the parent is not top level panel, make sure we propagate the fully qualified 
		// path tag structure to the added widget
		if(pathTag != null){
			CsContainer parent = this;
			while(parent.getParent()!=null && parent.getParent().getPathTag()!=null) {
				// Find the top level panel
				parent = parent.getParent();
			}
			
			if (widgetFactory != null && !(parent instanceof CsContentPanel)) 
				throw new RuntimeException("Top level element is not a content panel");//invariant
			
			if (!pathTagSet && !(this instanceof CsCardPanel))
				child.buildPathTag(pathTag);
			
			// Register the new widget tree with the top level content panel
			if (parent != null && widgetFactory!=null) 
				((CsContentPanel)parent).registerWidgetTree(child);
		}
	}
	
	/**
	 * Removes a widget from the children list of this container.
	 * 
	 */
	protected final void removeChild(CsWidget child) {
		if (isDisposed()) 
			throw new IllegalStateException(
					"Error occurred when trying to remove widget with tag '" + child.getTag() + "': " +
					"The container widget with tag '" + getTag() + "' has been disposed.");
		
		if(child==null){
			throw new IllegalArgumentException("Cannot remove a null child.");
		}

		if(!children.contains(child)){
			throw new IllegalArgumentException("There is no child '" + child.getTag() +
					"' in container '" + getTag() + "'.");
		}
		
		if (child.isInitialized()) {
			//Widget should be disposed before it is removed.
			throw new IllegalStateException(
					"A widget needs to be disposed before it can be removed from its container.");
		}
		
		// Propagate the removal of the fully qualified path tag structure 
		// to the closest registering content panel
		if(child.getPathTag()!=null) {
			CsContainer parent = this;
			while(parent.getParent()!=null) {
				// Find the top level or sub panel
				if((parent instanceof CsContentPanel && 
				   ((CsContentPanel)parent).nextAnonymousName())) break;
				parent = parent.getParent();
			}

			if (!(parent instanceof CsContentPanel)) 
				throw new RuntimeException("Top level element is not a content panel");//invariant
			
			((CsContentPanel)parent).unregisterWidgetTree(child);
		}
		
		child.setParent((CsContainer)null);
		
		children.remove(child);
	}
	
	/**
	 * Specifies whether tags should be propagated to parent container.
	 * Default is <code>true</code>.
	 * @param propagate
	 */
	protected final void setPropagateTags(boolean propagate) {
		this.propagateTags = propagate;
	}
	
	/**
	 * Registers the tag name for the widget. A tag cannot be registered twice.
	 */
	protected final void registerTag(CsWidget item) {
		// Register the tag on this panel or widget.
		// Empty tags are not registered.
		String tag = item.getTag();
		if (tag.length() > 0) {
			if(widgetsByTag.containsKey(tag))
				throw new IllegalArgumentException("Duplicate widget tag '" + tag + "' in widget collection. Existing path tag = " + widgetsByTag.get(tag).getPathTag() + ". New path tag = " + item.getPathTag());
			widgetsByTag.put(tag, item);
		}
		// Also register all of the inner widget map if the item is a panel
		if(item instanceof CsContainer) {
			CsContainer collection = (CsContainer)item;
            for(String innerKey: collection.widgetsByTag.keySet()) {
            	if(widgetsByTag.containsKey(innerKey))
    				throw new IllegalArgumentException("Duplicate widget tag '" + innerKey + "' in widget collection. Existing path tag = " + widgetsByTag.get(innerKey).getPathTag() 
    						+ ". Container path tag = " + collection.widgetsByTag.get(innerKey).getPathTag());
            	widgetsByTag.put(innerKey, collection.widgetsByTag.get(innerKey));
            }
		}
		
		if(getParent()!=null && propagateTags) {
			getParent().registerTag(item);
		}
	}

	/**
	 * Removes the tag names mapped to the widget from the list of tags.
	 * @param item
	 */
	protected final void unregisterTag(CsWidget item) {
		String key = item.getTag();
		if (key.length() > 0) {
			if(!widgetsByTag.containsKey(key))
				throw new IllegalArgumentException("There is no descendent '" + key + "' in child widget collection of '" + getTag() + "'.");
			
			widgetsByTag.remove(key);
		}
		if(item instanceof CsContainer) {
			CsContainer collection = (CsContainer)item;
            for(String innerKey: collection.widgetsByTag.keySet()) {
            	if(!widgetsByTag.containsKey(innerKey))
    				throw new IllegalArgumentException("There is no descendent '" + innerKey + "' in child widget collection of '" + getTag() + "'.");
            	
    			widgetsByTag.remove(innerKey);
            }
		}

		if(getParent()!=null && propagateTags) {
			getParent().unregisterTag(item);
		}
	}
	
	/**
	 * Get the collection of all the widgets in this form
	 * that implement the IWidgetNode interface
	 * 
	 * 
	 */
	public final Collection<IWidgetNode> getPropertyWidgets() {
		
		Collection<IWidgetNode> set = new LinkedHashSet<IWidgetNode>();
		if(this instanceof IWidgetNode) {
			set.add((IWidgetNode)this);
		}
		for(CsWidget child: children) {
			if(child instanceof IWidgetNode) {
				set.add((IWidgetNode)child);
			}
			if(child instanceof CsContainer) {
				set.addAll(((CsContainer)child).getPropertyWidgets());				
			}
			
		}
		
		addPropertyWidgets(set);
		
		return set;
	}

	/**
	 * Adds the property widgets owned by the containing panel, 
	 * not by the children panels or widgets.
	 * 
	 */
	protected void addPropertyWidgets(Collection<IWidgetNode> set) {
		// This method needs to be overridden by derived classes
		// that hold property widgets.
	}

	/**
	 * Returns the closest ancestor container that is an IWidgetNode,
	 * or null if there is none.
	 * 
	 */
	public IWidgetNode getNextNode() {
		
		CsContainer parent = this.getParent();
		
		while(parent!=null) {
			if(parent instanceof IWidgetNode) {
				return (IWidgetNode)parent;
			} else {
				parent = parent.getParent();
			}
		}
		
		return null;
	}

	/** 
	 * Creates the default grid layout info for this control. Overrides the method on CsWidget 
	 * to set the default alignment of containers.
	 */
	@Override
	public CsGridLayoutInfo createDefaultLayoutInfo() {
		
		CsGridLayoutInfo layoutInfo = super.createDefaultLayoutInfo();
		
		// Set default alignment
		layoutInfo.setHorizontalAlignment(5);
		layoutInfo.setVerticalAlignment(7);
		
		return layoutInfo;
	}

	//-----------------------------------------------------------------------------------------
	// Disabling methods

	/**
	 * To disable a container and all the children within in the container
	 * 
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		// Make sure that the children respect re-enabling after the parent
		// has been disabled. Notice that we need to respect the enabled state
		// affected by the parents.
		setChildrenEnabled(isEffectivelyEnabled());
	}

	/**
	 * Set the enabled state of the container and all its
	 * children, regardless of the current enabled state
	 * 
	 */
	@Override
	protected void setNativeEnabled(boolean enabled) {
		super.setNativeEnabled(enabled);
		
		// Make sure that the children respect re-enabling after the parent
		// has been disabled. Notice that we need to respect the enabled state
		// affected by the parents.
		setChildrenEnabled(isEffectivelyEnabled());
	}
	
	/**
	 * Set the enabled state of all the children inside 
	 * 
	 */
	protected void setChildrenEnabled(boolean enabled)
	{
		for(CsWidget child: children) {
			// Traverse the list of widget children and set their enabled/disabled status
			child.setNativeEnabled(enabled);
		}
	}
	
	//-----------------------------------------------------------------------------------------
	// Visibility methods

	/**
	 * Sets the visibility of the container and updates the children
	 * when the effective visibility changes
	 * 
	 */
	@Override
	public void setVisibility(boolean isVisible, boolean isModel) {
		boolean oldEffectiveVisible = isEffectivelyVisible();
		super.setVisibility(isVisible, isModel);
		boolean newEffectiveVisible = isEffectivelyVisible();
		if (newEffectiveVisible != oldEffectiveVisible) {
			setChildrenState(newEffectiveVisible);
		}
	}

	/** 
	 * Sets the requested visibility state.
	 */
	@Override
	protected void setVisibleRequested(boolean isVisible) {
		boolean oldEffectiveVisible = isEffectivelyVisible();
		super.setVisibleRequested(isVisible);
		boolean newEffectiveVisible = isEffectivelyVisible();
		if (newEffectiveVisible != oldEffectiveVisible) {
			setChildrenState(newEffectiveVisible);
		}
	}
	
	/**
	 * Set the visible state of all the children inside 
	 * 
	 */
	protected void setChildrenState(boolean state)
	{
		for(CsWidget child: children) {
			// Traverse the list of widget children and set their requested visibility
			child.setVisibleRequested(state);
		}
	}
	
	/**
	 * Moves the child to the position of the first child with the given tag.
	 * Does nothing if childTag is null, the child is not one of the children
	 * or no child has the given tag.
	 */
	public final void moveChildBefore(CsWidget child, String childTag) {
		if(childTag == null || !children.contains(child)){
			return;
		}
		int i, index;
		index = -1;
		for(i = 0; i < children.size(); ++i)
		{
			if(children.get(i).getTag().equals(childTag))
			{
				index = i;
				break;
			}
		}
		if(index == -1){
			return;
		}
		CsWidget ref = children.get(index);
		children.remove(child);
		if(ref != child) index = children.indexOf(ref);
		children.add(index, child);
		
		if(isInitialized() && child.isInitialized() && ref.isInitialized())
		{
			getTkContainer().moveWidgetBefore(child.getTkWidget(),ref.getTkWidget());
		}
	}


	//-----------------------------------------------------------------------------------------
	// Get widget methods

	/** {@inheritDoc} */
	@Override
	public boolean hasWidget(String path) {
		if (isDisposed()) 
			throw new IllegalStateException(
					"Widget '" + getTag() + "' has been disposed.");
		
		if (path == null)
			throw new NullPointerException("Widget tag must not be null.");
		if (path.length() == 0)
			throw new IllegalArgumentException("Widget tag must not be empty.");
		
		return widgetsByTag.containsKey(path);
	}
	
	/** {@inheritDoc} */
	@Override
	public CsWidget getWidget(String path){
		if (isDisposed()) 
			throw new IllegalStateException(
					"Widget '" + getTag() + "' has been disposed.");
		
		if (path == null)
			throw new NullPointerException("Widget tag must not be null.");
		if (path.length() == 0)
			throw new IllegalArgumentException("Widget tag must not be empty.");
		
		CsWidget widget = widgetsByTag.get(path);
		if (widget == null)
			throw new IllegalArgumentException("No widget with tag '" + path + "' found in container '" + getTag() + "'.");
		return widget;
	}

	/** {@inheritDoc} */
	@Override
	public CsCheckBox getCheckBox(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsCheckBox) {
			return (CsCheckBox)widget;
		}
		else {
			throw new IllegalArgumentException("No check box with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsColorSelector getColorSelector(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsColorSelector) {
			return (CsColorSelector)widget;
		}
		else {
			throw new IllegalArgumentException("No color selector with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsComboBox getComboBox(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsComboBox) {
			return (CsComboBox)widget;
		}
		else {
			throw new IllegalArgumentException("No combo box with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsDivider getDivider(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsDivider) {
			return (CsDivider)widget;
		}
		else {
			throw new IllegalArgumentException("No divider with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsForm getForm(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsForm) {
			return (CsForm)widget;
		}
		else {
			throw new IllegalArgumentException("No form with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsToolBar getToolBar(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsToolBar) {
			return (CsToolBar)widget;
		}
		else {
			throw new IllegalArgumentException("No tooolbar with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsExtendedGridPanel getExtendedGridPanel(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsExtendedGridPanel) {
			return (CsExtendedGridPanel)widget;
		}
		else {
			throw new IllegalArgumentException("No extended grid panel with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsGridPanel getGridPanel(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsGridPanel) {
			return (CsGridPanel)widget;
		}
		else {
			throw new IllegalArgumentException("No grid panel with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsLabel getLabel(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsLabel) {
			return (CsLabel)widget;
		}
		else {
			throw new IllegalArgumentException("No label with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsHyperlink getHyperlink(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsHyperlink) {
			return (CsHyperlink)widget;
		}
		else {
			throw new IllegalArgumentException("No hyperlink with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsEquationLabel getEquationLabel(String tag){
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsEquationLabel) {
			return (CsEquationLabel)widget;
		}
		else {
			throw new IllegalArgumentException("No equation label with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	/** {@inheritDoc} */
	@Override
	public AbstractCsListBox<?> getAbstractListBox(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof AbstractCsListBox) {
			return (AbstractCsListBox<?>)widget;
		}
		else {
			throw new IllegalArgumentException("No list box with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsListBox getListBox(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsListBox) {
			return (CsListBox)widget;
		}
		else {
			throw new IllegalArgumentException("No list box with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsTableListBox<?> getTableListBox(String tag) {
		CsWidget widget = getWidget(tag);
		if(widget instanceof CsTableListBox) {
			return (CsTableListBox<?>)widget;
		} else {
			throw new IllegalArgumentException("No list box with tag '"+tag+"' found in '" + getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsRadioButton getRadioButton(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsRadioButton) {
			return (CsRadioButton)widget;
		}
		else {
			throw new IllegalArgumentException("No radio button with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsRadioButtonPanel getRadioButtonPanel(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsRadioButtonPanel) {
			return (CsRadioButtonPanel)widget;
		}
		else {
			throw new IllegalArgumentException("No radio button panel with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	/** {@inheritDoc} */
	@Override
	public CsScrollBar getScrollBar(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsScrollBar) {
			return (CsScrollBar)widget;
		} else {
			throw new IllegalArgumentException("No scroll bar with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	@Override
	public CsSlider getSlider(String tag){
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsSlider) {
			return (CsSlider)widget;
		} else {
			throw new IllegalArgumentException("No slider with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsTabbedPane getTabbedPane(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsTabbedPane) {
			return (CsTabbedPane)widget;
		}
		else {
			throw new IllegalArgumentException("No tabbed pane with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsTable getTable(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsTable) {
			return (CsTable)widget;
		}
		else {
			throw new IllegalArgumentException("No table with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsDisplayTable getDisplayTable(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsDisplayTable) {
			return (CsDisplayTable)widget;
		}
		else {
			throw new IllegalArgumentException("No table with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsTextArea getTextArea(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsTextArea) {
			return (CsTextArea)widget;
		}
		else {
			throw new IllegalArgumentException("No text area with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsTextField getTextField(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsTextField) {
			return (CsTextField)widget;
		}
		else {
			throw new IllegalArgumentException("No text field with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsToggleButton getToggleButton(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsToggleButton) {
			return (CsToggleButton)widget;
		}
		else {
			throw new IllegalArgumentException("No toggle button with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public CsTree getTree(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsTree) {
			return (CsTree)widget;
		}
		else {
			throw new IllegalArgumentException("No tree with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public CsCheckBoxTree getCheckBoxTree(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsCheckBoxTree) {
			return (CsCheckBoxTree)widget;
		}
		else {
			throw new IllegalArgumentException("No checkbox tree with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public PaintPanel getPaintPanel(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof PaintPanel) {
			return (PaintPanel)widget;
		}
		else {
			throw new IllegalArgumentException("No paint panel with tag '" + tag + "' found in '" +
					this.getTag() + "'.");
		}
	}

    /** {@inheritDoc} */
    @Override
    public CsProgressBar getProgressBar(String tag) {
    	CsWidget widget = this.getWidget(tag);
    	if(widget instanceof CsProgressBar) {
    		return (CsProgressBar)widget;
    	}
    	else {
    		throw new IllegalArgumentException("No progress bar with tag '" + tag + "' found in '" +
    				this.getTag() + "'.");
    	}
    }
	
    /** {@inheritDoc} */
    @Override
    public CsPushButton getPushButton(String tag) {
    	CsWidget widget = this.getWidget(tag);
    	if(widget instanceof CsPushButton) {
    		return (CsPushButton)widget;
    	}
    	else {
    		throw new IllegalArgumentException("No push button with tag '" + tag + "' found in '" +
    				this.getTag() + "'.");
    	}
    }

    /** {@inheritDoc} */
    @Override
    public CsButtonPanel getButtonPanel(String tag) {
    	CsWidget widget = this.getWidget(tag);
    	if(widget instanceof CsButtonPanel) {
    		return (CsButtonPanel)widget;
    	}
    	else {
    		throw new IllegalArgumentException("No button panel with tag '" + tag + "' found in '" +
    				this.getTag() + "'.");
    	}
    }

    /** {@inheritDoc} */
	@Override
	public CsCardPanel getCardPanel(String tag) {
		CsWidget widget = this.getWidget(tag);
		if(widget instanceof CsCardPanel){
			return (CsCardPanel)widget;
		}else{
			throw new IllegalArgumentException("No card panel with tag '" + tag + "' found in '" + this.getTag() + "'.");
		}
	}

    /** {@inheritDoc} */
    @Override
    public CsCheckBorderPanel getCheckBorderPanel(String tag) {
            CsWidget widget = this.getWidget(tag);
            if(widget instanceof CsCheckBorderPanel) {
                    return (CsCheckBorderPanel)widget;
            }
            else {
                    throw new IllegalArgumentException("No check border panel with tag '" + tag + "' found in '" +
                                    this.getTag() + "'.");
            }
    }

    //-----------------------------------------------------------------------------------------
	// Value holder methods

    /** Returns the tags of the modified value holder widgets in this container. */
    public String[] getModifiedTags() {
    	// List containing the tags of the modified widgets.
    	FlStringList modifiedTags = new FlStringList();
    	
    	// Loop through the widgets in this container
    	Collection<CsWidget> widgets = this.widgetsByTag.values();
    	for(CsWidget widget : widgets) {
    		// See if the widget is a value holder
    		if(widget instanceof ICsValueHolder) {
    			ICsValueHolder vwidget = (ICsValueHolder)widget;
    			// Ask the widget if it has changed value
    			if(vwidget.isModified()) {
                    // Add the tag to the list of modified tags.
    				modifiedTags.add(((CsWidget)vwidget).getTag());				
    			}
    		}
    	}
    	
    	return modifiedTags.toArray();
    }

    /** Resets all value holder widgets in this container. */
    public void resetValueHolders() {
    	// Loop through the widgets in this container
    	Collection<CsWidget> widgets = this.widgetsByTag.values();
    	for(CsWidget widget : widgets) {
    		// See if the widget is a value holder
    		if(widget instanceof ICsValueHolder) {
    			ICsValueHolder vwidget = (ICsValueHolder)widget;
    			// Ask widget to reset itself
    			vwidget.reset();			
    		}
    	}
    }
    

	//-----------------------------------------------------------------------------------------
	// Event listener methods

	/** {@inheritDoc} */
	@Override
	public void addFocusListener(ICsFocusListener listener) {
		Collection<CsWidget> widgets = this.widgetsByTag.values();
		for(CsWidget widget : widgets){
			widget.addFocusListener(listener);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void removeFocusListener(ICsFocusListener listener) {
		Collection<CsWidget> widgets = this.widgetsByTag.values();
		for(CsWidget widget : widgets){
			widget.removeFocusListener(listener);
		}
	}
	
	/**
	 * Adds the trigger listener
	 */
	public void addTriggerListener(ICsTriggerListener listener) {
		addTriggerListenerTo(widgetsByTag.values(), listener);
	}

	/**
	 * Adds the listener to all the widgets implementing the ICsTriggerEventSource.
	 */
	protected void addTriggerListenerTo(Collection<CsWidget> widgets, ICsTriggerListener listener) {
		for(CsWidget widget: widgets){
			if(widget instanceof ICsTriggerEventSource){
				((ICsTriggerEventSource)widget).addTriggerListener(listener);
			}
			else if(widget instanceof CsContainer){
				((CsContainer)widget).addTriggerListener(listener);
			}
		}
	}

	/**
	 * Removes the trigger listener
	 */
	public void removeTriggerListener(ICsTriggerListener listener) {
		removeTriggerListenerFrom(widgetsByTag.values(), listener);
	}

	/**
	 * Removes the listener from all widgets implementing the
	 * ICsTriggerEventSource inteface.
	 */
	protected void removeTriggerListenerFrom(Collection<CsWidget> widgets, ICsTriggerListener listener) {
		for(CsWidget widget: widgets){
			if(widget instanceof ICsTriggerEventSource){
				((ICsTriggerEventSource)widget).removeTriggerListener(listener);
			}
			else if(widget instanceof CsContainer){
				((CsContainer)widget).removeTriggerListener(listener);
			}
		}
	}

	/**
	 * Adds the listener
	 */
	public void addSelectionListener(ICsSelectionListener listener) {
		addSelectionListenerTo(widgetsByTag.values(), listener);
	}

	/**
	 * Adds the listener to all the widgets implementing the ICsSelectionEventSource interface.
	 */
	protected void addSelectionListenerTo(Collection<CsWidget> widgets, ICsSelectionListener listener) {
		for(CsWidget widget: widgets){
			if(widget instanceof ICsSelectionEventSource){
				((ICsSelectionEventSource)widget).addSelectionListener(listener);
			}
			else if(widget instanceof CsContainer){
				((CsContainer)widget).addSelectionListener(listener);
			}
		}
	}

	/** Removes the selection listener */
	public void removeSelectionListener(ICsSelectionListener listener) {
		removeSelectionListenerFrom(widgetsByTag.values(), listener);
	}

	/**
	 * Removes the listener from all the widgets implementing the ICsSelectionEventSource interface.
	 */
	protected void removeSelectionListenerFrom(Collection<CsWidget> widgets,ICsSelectionListener listener) {
		for(CsWidget widget: widgets){
			if(widget instanceof ICsSelectionEventSource){
				((ICsSelectionEventSource)widget).removeSelectionListener(listener);
			}
			else if(widget instanceof CsContainer){
				((CsContainer)widget).removeSelectionListener(listener);
			}
		}
	}
	
	
	/** {@inheritDoc}
	 * Container widget forwards the notification to its child widgets. 
	 * Implementations of container widgets may override this method to 
	 * do some extra processing, or to filter the notification that will
	 * be forwarded to its children.  
	 * @param requestVisit the requested visit to recursively dispatch.
	 */
	@Override
	public void notifyFocusGained(boolean requestVisit) {
		List<CsWidget> children = new ArrayList<CsWidget>(widgetsByTag.values());

		for (CsWidget child: children) {
			// Skip disposed widgets as the map can be modified during this iteration.
			if (child.isDisposed())	continue;
			// Skip those that do not have any focus.
			if (!child.hasFocus()) continue; 
			// Notify only selected child widgets
			child.notifyFocusGained(requestVisit); 
		}
	}
	
	/** {@inheritDoc}
	 * Container widget forwards the notification to its child widgets. 
	 * Implementations of container widgets may override this method to 
	 * do some extra processing, or to filter the notification that will
	 * be forwarded to its children.  
	 * @param requestVisit the requested visit to recursively dispatch.
	 */
	@Override
	public void notifyFocusLost(boolean requestVisit) {
		List<CsWidget> children = new ArrayList<CsWidget>(widgetsByTag.values());
		
		for (CsWidget child: children) {
			
			// Skip disposed widgets as the map can be modified during this iteration.
			if (child.isDisposed())
				continue;
			// Skip those that do not have any focus.
			if (!child.hasFocus()) continue; 
			// Notify only selected child widgets
			child.notifyFocusLost(requestVisit);
		}
	}
	
	/**
	 * Forces the reset of all window states.
	 */
	public void resetWidgetStates(){
		List<CsWidget> children = new ArrayList<CsWidget>(widgetsByTag.values());
		for(CsWidget child: children){
			if(!child.isDisposed() && child.hasFocus()
					&& !(child instanceof CsListBox) ){//avoid scrolling list
				child.notifyFocusLost(false);
				child.notifyFocusGained(false);
			}
		}
	}

	/**
	 * Traverses children and put them to specified provider settings
	 */
	@Override
	public void applySettings(WidgetSettings provider) {
		if(SystemUtil.isDocGenEnabled()){
			for(CsWidget child: getSortedChildren()){
				if(child instanceof CsDivider){
					CsDivider div = (CsDivider)child;
					if(div.getTag() != null && div.getTag().length() > 0 && div.isAnonymous() == false) {
						provider.addTag(div.getTag());
					} else {
						provider.addText("#" + div.getText());
					}
				}else if(child instanceof CsContainer){
					child.applySettings(provider.createChild());
				}else{
					child.applySettings(provider);
				}
			}
		}
	}

	/**
	 * Using downward recursion states selected child that 
	 * has state needed for tree traversal.
	 */
	@Override
	public boolean requestFocusState() {
		for (CsWidget w : getSortedChildren()) {
			boolean result = w.requestFocusState();
			if (result) {
				return result;
			}
		}
		return super.requestFocusState();
	}

	/**
	 * Refreshes the layout of the container immediately. 
	 * Use refreshLater to defer the refresh.  
	 */
	public void refreshTkContainer() {
		if (isInitialized()) {
			getTkWidget().refreshNow();
		}
	}
	
	/**
	 * Returns sorted children set. It can be different from children list, since it enforce
	 * order specified by the grid layout
	 */
	private Set<CsWidget> getSortedChildren() {
		Comparator<CsWidget> comparator = new Comparator<CsWidget>(){
			
			/**
			 * Compares widgets based by their grid numbers in layout info.
			 * By comparison, widgets are ordered top-left wise.
			 * 
			 * Method returns terms like:
			 * -1 - if left comes before right
			 * 0 - if left = right
			 * 1 - if left comes after right
			 */
			public int compareWidgets(CsWidget ow1, CsWidget ow2) {
				if (!(ow1.getLayoutInfo() instanceof CsGridLayoutInfo) 
				||  !(ow2.getLayoutInfo() instanceof CsGridLayoutInfo)) {
					return 1;
				}
				CsGridLayoutInfo left = (CsGridLayoutInfo)ow1.getLayoutInfo(); 
				CsGridLayoutInfo right = (CsGridLayoutInfo)ow2.getLayoutInfo();
				
				if (left == null && right == null) {
					return 0;
				}
				
				if (left == null) {
					return 1;
				}
				if (right == null) {
					return -1;
				}
				
				if (left.getRow() < right.getRow()) {
					return -1;
				} 
				if (left.getRow() > right.getRow()) {
					return 1;
				}
				// here rows should be equal
				if (left.getColumn() < right.getColumn()) {
					return -1;
				} 
				if (left.getColumn() > right.getColumn()) {
					return 1;
				}
				// here rows and columns should be equal
				return 0;
			}
			
			@Override
			public int compare(CsWidget o1, CsWidget o2) {
				return compareWidgets(o1, o2);
			}
		};
		Set<CsWidget> sortedChildren = new TreeSet<CsWidget>(comparator);
				
		for(CsWidget child: this.children){
			sortedChildren.add(child);
		}
		return sortedChildren;
	}
	
	/** Returns the background icon. */
	public CsIcon getBgIcon() {
		return this.bgIcon;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setBackgroundColor(ColorValue color) {
		super.setBackgroundColor(color);
		if(isInitialized()) {
			getTkContainer().setBgImage(bgIcon, bgHorizontalMode, bgVerticalMode);
		}
	}
	
	/** Sets the background image and its horizontal and vertical modes. */
	public void setBgImage(CsIcon icon, 
			BgImageHorizontalMode horizontalMode, 
			BgImageVerticalMode verticalMode) {
		
		// Check if the icon and modes hasn't changed
		if((CsIcon.sameIcon(this.bgIcon, icon)) &&
		   (this.bgHorizontalMode == horizontalMode) && 
		   (this.bgVerticalMode == verticalMode))
			return;

		// Memorize the icon and the modes
		this.bgIcon = icon;
		this.bgHorizontalMode = horizontalMode;
		this.bgVerticalMode = verticalMode;
		
		// Update the current settings or record the command
		if(isInitialized()) {
			getTkContainer().setBgImage(bgIcon, bgHorizontalMode, bgVerticalMode);			
		}
		else {
			getRecorder().record(new RecorderBgImageCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), new String[]{icon!=null ? icon.getName():null,this.getBgHorizontalMode().name(), this.getBgVerticalMode().name()}), false);
		}
	}
	
	/** Removes the background image, keeping the current modes. */
	public void resetBgImage() {
		setBgImage(null, this.bgHorizontalMode, this.bgVerticalMode);
	}

	/** Returns the background image horizontal mode. */
	public BgImageHorizontalMode getBgHorizontalMode() {
		return this.bgHorizontalMode;
	}

	/** Returns the background image vertical mode. */
	public BgImageVerticalMode getBgVerticalMode() {
		return this.bgVerticalMode;
	}
	
	/**
	 * Suppress (or activate) recording at runtime.
	 * @param suppressed
	 */
	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}
	
	/**
	 * 
	 * @return true if recording has been suppressed at runtime.
	 */
	public boolean isSuppressed() {
		return suppressed;
	}
	
	/** {@inheritDoc} */
	@Override
	public void applyOperation(CsWidgetRecursiveOperation operation) {
		super.applyOperation(operation);
		if(!operation.shouldRecurse(this)) return;
		
		for(CsWidget child : children) {
			child.applyOperation(operation);
		}
	}
	
	/**
	 * Search all direct and in-direct children to find the widget matching
	 * the tag.
	 */
	public CsWidget findWidget(String tag) {
		if(hasWidget(tag)) {
			return getWidget(tag);
		}

		List<CsWidget> children = getChildWidgets();
		for(CsWidget child : children) {
			if(child instanceof CsContainer) {
				CsContainer container = (CsContainer)child;
				CsWidget cWidget = container.findWidget(tag);
				if(cWidget!=null) return cWidget;
			}
		}
		
		return null;
	}
}

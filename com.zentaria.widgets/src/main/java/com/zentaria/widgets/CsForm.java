/*
 * Keeps a top-level form's children as titled, optionally collapsible sections keyed by each
 * child's tag, and mirrors them onto a toolkit form. Before initialization, titles, expansion and
 * visibility live in the CsSection entries, and some changes go to the widget recorder as
 * commands. Once initialized, reads and writes go to the ITkForm returned by getSortedChildren.
 * Toolkit expansion events come back through the handler set in registerHandlers, pass through
 * localizeIfNeeded, and then reach the expansion listeners registered for that section tag. The
 * updatingSections, dispatchingLayoutChange and dispatchingSection fields coordinate that round
 * trip between recording and toolkit updates.
 */
package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.classes.WidgetStatus;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.ToolTipInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.ICsSectionExpansionListener;
import com.zentaria.widgets.events.ICsSectionVisibilityListener;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarBuilder;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderFormCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.actionhandlers.IFormEventHandler;
import com.zentaria.widgets.tk.interfaces.ITkForm;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Top level form whose contents are arranged in sections.
 */
public class CsForm extends CsContainer {

    /**
     * Preloading modes kept per form; a new form starts at NONE.
     */
    public enum Preloading {
        NONE, BOTH, HORIZONTAL, VERTICAL
    };

    private String title = null;

    private CsIcon icon = null;

    private CsMenuManager menuManager2 = null;

    /**
     * Sections keyed by the child widget's tag, which is also the id handed to the toolkit through
     * getTag2; a second addSection with the same tag replaces the earlier entry.
     */
    private Map<String, CsSection> sections = new HashMap<String, CsSection>();

    /**
     * Non-null only while localizeIfNeeded runs recordState, so that createCommand names the
     * section whose expansion change is being recorded.
     */
    private String dispatchingSection = null;

    /**
     * Created on the first addExpansionListener call; null means no listener was ever added, and
     * every reader checks for that.
     */
    private Map<String, List<ICsSectionExpansionListener>> expansionMap;

    private Map<String, List<ICsSectionVisibilityListener>> visibilityMap;

    private boolean scrollHorizontal = false;

    private boolean scrollVertical = false;

    private CsToolBarBuilder toolBarBuilder;
    private String csTag;

    /**
     * requestClose sets it, and applyLayout closes the toolkit form while it is true.
     */
    private boolean closeRequested = false;

    /**
     * Guards localizeIfNeeded against re-entry while it flips a toolkit section, in case that
     * change is reported back as another expansion event.
     */
    private boolean dispatchingLayoutChange = false;

    /**
     * While true, toolkit expansion events are not recorded. localizeIfNeeded instead sets the
     * toolkit section to the opposite of its reported state, and setSectionExpanded skips
     * recording.
     */
    private boolean updatingSections = false;

    private Preloading preloading = Preloading.NONE;
    /** Whether the sections' widgets are built only when a section is first expanded. */
    private boolean lazyLoading = false;

    /**
     * Main form of the settings window.
     * 
     * @param windowId id of the form
     * @param headerTitle header title of the form
     */
    public CsForm(String windowId, String headerTitle) {
        super(windowId);
        // A null title becomes empty so later length checks cannot fail; an empty title then means
        // applyProperties leaves the toolkit title unset.
        if (headerTitle == null)
            headerTitle = "";
        this.title = headerTitle;
    }

    @Override
    protected ITkWidget createTkWidget() {
        ITkForm tkform = widgetFactory.createForm();
        // The CSS tag is applied only here at creation, so calling setCsTag afterwards does not
        // restyle an existing toolkit form.
        if (getCsTag() != null) {
            tkform.setCssTag(getCsTag());
        }
        return tkform;
    }

    @Override
    protected void onBuild() {
        super.onBuild();
        // The builder exists only after onBuild; applyProperties and addSection use it, and
        // setMenuManager2 checks it for null first.
        toolBarBuilder = new CsToolBarBuilder(widgetFactory.getToolBarBuilder());
    }

    @Override
    protected void applyLayout() {
        super.applyLayout();
        // Closing comes after the inherited layout has been applied, so a close requested before
        // build still lets the form lay out once.
        if (closeRequested) {
            ((ITkForm) tkWidget).close();
        }
	}

    @Override
    protected void applyProperties() {
        super.applyProperties();
        ITkForm form = getSortedChildren();
        // The settings toolbar comes from the menu named "settingstoolbar"; the builder fills the
        // form's own toolbar from it, and the same menu is then handed to the form.
        if (menuManager2 != null) {
            CsMenu settingsToolBar = menuManager2.getMenu("settingstoolbar");
	        final CsActionManager actionManager = getActionManager();
            toolBarBuilder.build(form.getToolBar(), settingsToolBar, actionManager);
	        form.setSettingsToolBar(settingsToolBar, actionManager);
        }
        form.setIcon(this.icon);
        // An empty title leaves the toolkit title untouched; the constructor and setTitle turn
        // null into empty, so only the length test matters in practice.
        if (title != null && title.length() > 0) {
            form.setTitle(localizeWithFlag(title, true));
        }

        // Every section added before initialization gets its title here; sections added later get
        // it directly in addSection.
        for (CsSection section : this.sections.values()) {
            setLocalizedSectionTitle(form, section);
        }
    }

    /**
     * Sets the section's localized title on the toolkit form, each '&' doubled so that it shows.
     */
    private void setLocalizedSectionTitle(ITkForm form, CsSection section) {
        String escapedTitle = localizeWithFlag(section.getTitle(), true);
        // A null localized title skips the escaping and is passed on as null.
        if (escapedTitle != null) {
            escapedTitle = escapedTitle.replace("&", "&&");
        }
        form.setSectionTitle(section.getTag2(), escapedTitle);
    }

    @Override
    protected void registerHandlers() {
        super.registerHandlers();
        // The section id from the toolkit is used as the key into expansionMap, so it must match
        // the tag given to addExpansionListener.
        getSortedChildren().setEventHandler(new IFormEventHandler() {
            
            @Override
            public void sectionExpanded(String sectionId) {
                // The inherited dispatching flag is true only around localizeIfNeeded, and the
                // finally block clears it even if that call throws; listeners run after it is
                // cleared.
                dispatching = true;
                try {
                    localizeIfNeeded(sectionId);
                }
                finally {
                    dispatching = false;
                }
                // Without listeners for this section, the event ends after localizeIfNeeded.
                if (expansionMap == null || !expansionMap.containsKey(sectionId)) {
                    return;
                }
                
                // Listeners are copied first, so a listener may add or remove listeners during the
                // loop without a ConcurrentModificationException from the stored list.
                List<ICsSectionExpansionListener> listeners = new ArrayList<ICsSectionExpansionListener>(expansionMap.get(sectionId));
				for (Iterator<ICsSectionExpansionListener> it = listeners.iterator(); it.hasNext();) {
                    ICsSectionExpansionListener list = it.next();
                    list.sectionExpanded();
                }
                
            }
            
            @Override
            public void sectionCollapsed(String sectionId) {
                dispatching = true;
                try {
                    localizeIfNeeded(sectionId);
                }
                finally {
                    dispatching = false;
                }

                if (expansionMap == null || !expansionMap.containsKey(sectionId)) {
                    return;
                }
                
                // Same copy-then-notify pattern as for expansion, calling sectionCollapsed on each
                // listener.
                List<ICsSectionExpansionListener> listeners = new ArrayList<ICsSectionExpansionListener>((List)expansionMap.get(sectionId));
				for (Iterator it = listeners.iterator(); it.hasNext();) {
                    ICsSectionExpansionListener list = (ICsSectionExpansionListener)it.next();
                    list.sectionCollapsed();
                }
            }
        });
    }
    
    @Override
    protected void clearHandlers() {
        super.clearHandlers();
        getSortedChildren().setEventHandler((IFormEventHandler) null);
    }

    public void addExpansionListener(String sectionTag, ICsSectionExpansionListener listener) {
        if (expansionMap == null) {
            expansionMap = new HashMap<String, List<ICsSectionExpansionListener>>();
        }
        // Lists are created per tag on demand; adding the same listener twice stores it twice, and
        // it is then notified twice.
        if (!expansionMap.containsKey(sectionTag)) {
            expansionMap.put(sectionTag, new ArrayList<ICsSectionExpansionListener>());
        }
        expansionMap.get(sectionTag).add(listener);
    }

    public void removeExpansionListener(String sectionTag, ICsSectionExpansionListener listener) {
        if (expansionMap == null)
            return;
        // ArrayList.remove drops only the first equal entry, so a listener added twice needs two
        // calls; unknown tags and an absent map are ignored.
        if (expansionMap.containsKey(sectionTag))
            expansionMap.get(sectionTag).remove(listener);
    }

    /**
     * Called for each expansion change, from the toolkit handler or from setSectionExpanded.
     * Outside updatingSections it records the change, with dispatchingSection set just for the
     * recordState call so createCommand can build an EXPANDCOLLAPSE command for this section.
     * During updatingSections it sets the section to the opposite of what isSectionExpanded
     * reports, with dispatchingLayoutChange stopping a nested call from doing the same again.
     */
    protected void localizeIfNeeded(String sectionId) {
        if (!updatingSections) {
            dispatchingSection = sectionId;
            recordState();
            dispatchingSection = null;
        } 
        else if (!dispatchingLayoutChange) {
            dispatchingLayoutChange = true;
            try {
                // For example, if the toolkit reports the section expanded, this collapses it; any
                // nested event from that change finds the flag set and does nothing.
                getSortedChildren().setSectionExpanded(sectionId, !isSectionExpanded(sectionId));
            }
            finally {
                dispatchingLayoutChange = false;
            }
        }
    }

    public void addVisibilityListener(String sectionTag, ICsSectionVisibilityListener listener) {
        if (visibilityMap == null)
            visibilityMap = new HashMap<String, List<ICsSectionVisibilityListener>>();

        // Same on-demand list creation and duplicate rules as for expansion listeners.
        if (!visibilityMap.containsKey(sectionTag))
            visibilityMap.put(sectionTag, new ArrayList());

        visibilityMap.get(sectionTag).add(listener);
    }

    public void removeVisibilityListener(String sectionTag, ICsSectionVisibilityListener listener) {
        if (visibilityMap == null)
            return;
        if (visibilityMap.containsKey(sectionTag))
            visibilityMap.get(sectionTag).remove(listener);
    }
    
    protected void notifyVisibilityChanged(String sectionId) {
        // Listeners always hear the change; the recorder gets a VISIBLE command with the new
        // visibility only when SystemUtil reports a .NET target.
        fireVisibilityListeners(sectionId);
        
        if (SystemUtil.isDotNet()) {
            final WidgetRecorder wr = getRecorder();
            RecorderFormCommand command = new RecorderFormCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), 
            		sectionId, RecorderFormCommand.RecordingType.VISIBLE, isSectionVisible(sectionId));
            wr.record(command, false);
        }
    }
    
    protected final void fireVisibilityListeners(String sectionId) {
		// Fire listeners registered via addVisibilityListener
    	if (visibilityMap != null && visibilityMap.containsKey(sectionId)) {
    		// Visibility is read once before the loop, so every listener gets the same value even
    		// if one of them changes it; the list is copied for the same reason as with expansion
    		// listeners.
    		boolean visible = isSectionVisible(sectionId);
	        List<ICsSectionVisibilityListener> listeners = new ArrayList((List)visibilityMap.get(sectionId));
			for (Iterator it = listeners.iterator(); it.hasNext();) {
	            ICsSectionVisibilityListener list = (ICsSectionVisibilityListener)it.next();
	            list.sectionVisibilityChanged(visible);
	        }
    	}
    }

    protected ITkForm getSortedChildren() {
        return (ITkForm) getTkWidget();
    }

    /** Sets the CSS tag that the toolkit form is styled by. */
    public void setCsTag(String csTag) {
        this.csTag = csTag;
    }

    public String getCsTag() {
        return csTag;
    }

    @Override
    public WidgetSettings getSettings() {
        WidgetSettings set = new WidgetSettings();
        set.setTitle(title);
        return set;
    }

    public void setScrollFlags(boolean scrollHorizontal, boolean scrollVertical) {
        // Only stores the flags; nothing is pushed to the toolkit form here.
        this.scrollHorizontal = scrollHorizontal;
        this.scrollVertical = scrollVertical;
    }

    public boolean isScrollHorizontal() {
        return this.scrollHorizontal;
    }

    public boolean isScrollVertical() {
        return this.scrollVertical;
    }

    public String getTitle() {
        // After initialization the title comes from the toolkit; before it, the stored title is
        // localized on each call.
        if (isInitialized()) {
            return getSortedChildren().getTitle();
        }
        
        return localizeWithFlag(title, true);
    }

    public void setTitle(String title) {
        // Before initialization the title is only stored and reaches the toolkit in
        // applyProperties. Afterwards it goes straight to the toolkit and the field keeps its old
        // value. An empty or null title then sends null to the toolkit.
        if (title == null)
            title = "";
        if (!isInitialized())
            this.title = title;
        else {
            if (title.length() > 0)
                getSortedChildren().setTitle(localizeWithFlag(title, true));
            else
                getSortedChildren().setTitle((String) null);
        }
    }

    public CsIcon getIcon() {
        return this.icon;
    }

    public void setIcon(CsIcon image) {
        // Identity check: passing the same CsIcon object does nothing, while an equal but distinct
        // object is applied again.
        if (this.icon != image) {
            this.icon = image;
            if (isInitialized()) {
                getSortedChildren().setIcon(image);
            }
        }
    }

    /**
     * Set the menu manager whose menus will be used.
     * @param menuManager
     */
    public void setMenuManager2(CsMenuManager menuManager) {
        // Identity check skips re-applying the same manager. When initialized, the form's settings
        // toolbar is replaced with the "settingstoolbar" menu. Otherwise, once onBuild has created
        // the builder, it builds from the first top-level menu, or from null when there are none.
        if (this.menuManager2 == menuManager) 
            return;
        
        this.menuManager2 = menuManager;
	    if (isInitialized()) {
	    	final CsMenu settingsToolBar = menuManager.getMenu("settingstoolbar");
            getSortedChildren().setSettingsToolBar(settingsToolBar, getActionManager());
	    }
	    else if (toolBarBuilder != null) {
            List<CsMenu> topLevelMenus = menuManager2.getTopLevelMenus();
            CsMenu menu = topLevelMenus.size() > 0? topLevelMenus.get(0) : null;
	        toolBarBuilder.build(null, menu, getActionManager());
	    }
    }

    public CsMenuManager getMenuManager2() {
        return menuManager2;
    }

    /**
     * Adds a widget with a title as a section of this form.
     * 
     * @param child child widget
     * @param title the widgets in this section will be proceeded by this title.
     */
    public void addSection(CsWidget child, String title, boolean collapsible, CsMenuManager menuManager, 
            CsActionManager actionManager, String sectionSeparatorBefore, boolean highlighted) {
        // All checks run before any state changes, so a rejected call leaves the form untouched. A
        // blank tag such as "  " is rejected because the tag is the section key.
        if (child == null) {
            throw new NullPointerException("The child must not be null.");
        }

        String tag = child.getTag();
        if (tag == null || tag.trim().length() == 0) {
            throw new NullPointerException("Child tag must not be null or empty.");
        }

        if (title == null) {
            throw new NullPointerException("Task item title must not be null.");
        }

        // The child's tag becomes the section key, and the CsSection becomes the child's layout
        // info.
        this.addChild(child);
        this.registerTag(child);
        CsSection item = new CsSection(tag, collapsible, menuManager, actionManager);
        item.setTitle(title);
        item.setHighlighted(highlighted);
        child.setLayoutInfo(item);
        this.sections.put(tag, item);
        
        // The section toolbar is built only for a non-headless factory when both managers are
        // given.
        if (widgetFactory != null && !widgetFactory.isHeadless()) {
	        if (menuManager != null && actionManager != null) {
	            List<CsMenu> topLevelMenus = menuManager.getTopLevelMenus();
	            CsMenu menu = topLevelMenus.size() > 0? topLevelMenus.get(0) : null;
	            toolBarBuilder.build(null, menu, actionManager);
	        }
        }

        // After initialization the new child is initialized at once and its title is pushed,
        // because applyProperties covers only the sections present when it runs.
        if (isInitialized()) {
            final ITkForm form = getSortedChildren();
            child.initialize();
            setLocalizedSectionTitle(form, item);
        }

        // Reordering happens last, and only when the named section already exists; a null or
        // unknown tag leaves the child where addChild put it.
        if (sectionSeparatorBefore != null && this.sections.containsKey(sectionSeparatorBefore)) {
            child.getParent().moveChildBefore(child, sectionSeparatorBefore);
        }
    }

    public void setSectionTitle(String sectionTag, String value) {
        // sectionTag must name an added section, because the lookup result is used without a null
        // check. The title is stored in the section either way. After initialization it is escaped
        // and sent to the toolkit; before it, the localized value is recorded as a SECTION_TITLE
        // command.
        final CsSection section = sections.get(sectionTag);
        section.setTitle(value);

        if (isInitialized()) {
            final ITkForm form = getSortedChildren();
            if (value != null)
                value = value.replace("&", "&&");
            form.setSectionTitle(section.getTag2(), value);
        }
        else {
            String localizedValue = localizeWithFlag(value, true);
            RecorderFormCommand command = new RecorderFormCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), 
            	sectionTag, RecorderFormCommand.RecordingType.SECTION_TITLE, localizedValue);
            getRecorder().record(command, false);
        }
    }

    /**
     * Shows the section of this tag highlighted while its value has a warning or an error.
     */
    public void setItemStatus(String sectionTag, WidgetStatus status) {
        // A null status counts like OK and clears the highlight; any other status sets it.
        sections.get(sectionTag).setHighlighted(status != null && status != WidgetStatus.OK);
    }

    /**
     * Shows the tool tip on the widget of the section with this tag.
     */
    public void setItemToolTip(String sectionTag, ToolTipInfo toolTip) {
        // A null ToolTipInfo passes null text to the widget.
        getWidget(sectionTag).setToolTip(toolTip != null ? toolTip.getText() : null);
    }

    public void setSectionFont(String sectionTag, FontSpec font) {
        // Font and foreground are not applied directly; both only record a DESKTOP-targeted
        // command, whether or not the form is initialized.
        final WidgetRecorder wr = getRecorder();
        RecorderFormCommand command = new RecorderFormCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), 
        		sectionTag, RecorderFormCommand.RecordingType.SECTION_FONT, font);
        command.setGuiType(TargetGuiType.DESKTOP);
        wr.record(command, false);
    }

    public void setSectionForeground(String sectionTag, ColorValue color) {
        final WidgetRecorder wr = getRecorder();
        RecorderFormCommand command = new RecorderFormCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), 
        		sectionTag, RecorderFormCommand.RecordingType.SECTION_FOREGROUND, color);
        command.setGuiType(TargetGuiType.DESKTOP);
        wr.record(command, false);
    }

    public void addSection(CsWidget child, String title, boolean collapsible,
            CsMenuManager menuManagerGroup, CsActionManager actionManagerGroup) {
        // Short form with no separator reordering and no highlight.
        this.addSection(child, title, collapsible, menuManagerGroup, actionManagerGroup, null, false);
    }

    public boolean isSectionFocused(String sectionTag) {
        if (isInitialized()) {
            return getSortedChildren().isSectionFocused(sectionTag);
        }
        return false;
    }

    public boolean isSectionExpanded(String tag) {
        if (isInitialized()) {
            final ITkForm form = getSortedChildren();
            return form.isSectionExpanded(tag);
        }
        else {
            // Before initialization a non-collapsible section always reports expanded, through
            // CsSection.isExpanded.
            return sections.get(tag).isExpanded();
        }
    }

    public boolean isSectionCollapsible(String sectionTag) {
        return (sections.get(sectionTag)).isCollapsible();
    }

    public boolean isSectionVisible(String sectionTag) {
        if (isInitialized()) {
            final ITkForm form = getSortedChildren();
            return form.isSectionVisible(sectionTag);
        }
        else {
            return sections.get(sectionTag).isVisible();
        }
    }

    /**
     * Enables and disables a section.
     * @param sectionTag
     * @param enable
     */
    public void setSectionEnabled(String sectionTag, boolean enable) {
    	CsSection section = sections.get(sectionTag);
        // Only the CsSection flag changes; nothing is sent to the toolkit here.
        section.setEnabled(enable);
    }
    
    /**
     * Returns whether a section is enabled.
     * @param sectionTag
     * @return true if section is enabled.
     */
    public boolean isSectionEnabled(String sectionTag) {
        CsSection section = sections.get(sectionTag);
        return section.isEnabled();
    }

    public Preloading getPreloading() {
        return this.preloading;
    }

    /**
     * Set the preloading mode of the form.
     * 
     * @param preloading
     */
    public void setPreloading(Preloading preloading) {
        this.preloading = preloading;
    }

    public void setLazyLoading(boolean lazyLoading) {
        this.lazyLoading = lazyLoading;
    }

    public boolean isLazyLoading() {
        return lazyLoading;
    }

    public String getSectionTitle(String tag) {
        if (isInitialized()) {
            final ITkForm form = getSortedChildren();
            return form.getSectionTitle(tag);
        }
        else {
            // Before initialization this is the stored title without localization or '&' escaping;
            // afterwards it is whatever the toolkit holds.
            final CsSection section = sections.get(tag);
            return section.getTitle();
        }
    }
    
    /**
     * Returns early when nothing would change. After initialization that means the toolkit already
     * has the state; before it, the section already has the state or is not collapsible. A real
     * change is applied, expansion listeners hear it, and outside updatingSections it is recorded
     * through localizeIfNeeded. For example, passing false for a non-collapsible section before
     * initialization returns without firing listeners.
     */
    public void setSectionExpanded(String tag, boolean flag) {
        if (isInitialized()) {
            boolean expanded = getSortedChildren().isSectionExpanded(tag);
            if (flag == expanded)
                return;
        }
        else {
            CsSection section = sections.get(tag);
            if (section.isCollapsible()) {
                boolean expanded = section.isExpanded();
                if (flag == expanded)
                    return;
            }
            else
                return;
        }

        if (isInitialized()) {
            final ITkForm form = getSortedChildren();
            form.setSectionExpanded(tag, flag);
        } else {
            final CsSection section = sections.get(tag);
            section.setExpanded(flag);
        }

        if (flag) {
            if (expansionMap != null && expansionMap.containsKey(tag)) {
                // Listeners are copied before notification, as in the toolkit handler.
                List<ICsSectionExpansionListener> listeners = new ArrayList<ICsSectionExpansionListener>(expansionMap.get(tag));
                for (Iterator<ICsSectionExpansionListener> it = listeners.iterator(); it.hasNext();) {
                    ICsSectionExpansionListener list = it.next();
                    list.sectionExpanded();
                }
            }
        } else if (expansionMap != null && expansionMap.containsKey(tag)) {
            List<ICsSectionExpansionListener> listeners = new ArrayList<ICsSectionExpansionListener>(expansionMap.get(tag));
            for (Iterator<ICsSectionExpansionListener> it = listeners.iterator(); it.hasNext();) {
                ICsSectionExpansionListener list = it.next();
                list.sectionCollapsed();
            }
        }
        if (!updatingSections)
            localizeIfNeeded(tag);
    }
    
    public void setSectionVisible(String tag, boolean flag) {
        // The state is changed before notifyVisibilityChanged, and only on a real change, so
        // listeners read the new value. The section's own widget then gets the same visibility and
        // a refresh is scheduled.
        if (isInitialized()) {
        	ITkForm form = getSortedChildren();
            boolean visible = form.isSectionVisible(tag);
            if (flag == visible)
                return;
            
            form.setSectionVisible(tag, flag);
            notifyVisibilityChanged(tag);
        }
        else {
        	CsSection section = sections.get(tag);
            boolean visible = section.isVisible();
            if (flag == visible)
                return;

            section.setVisible(flag);
            notifyVisibilityChanged(tag);
        }

        // The null check only matters after initialization, where the tag was not looked up in the
        // map earlier.
        CsSection section = sections.get(tag);
        if (section != null) {
            final CsWidget widget = getWidget(section.getTag2());
            if (widget != null) 
                widget.setVisible(flag);
        }
        refreshLater();
    }
    
    /**
     * Set focus to the next section, relative to a section that has focus currently.
     * 
     * @param forward whether to go forward or backward.
     */
    public void cycleSection(boolean forward) {
        int step = forward ? 1 : -1;
        boolean initialized = isInitialized();
        if (initialized) {
            // With three children and i = 1 focused, forward gives (1 + 1) % 3 = 2 and backward
            // gives 0. From i = 2, forward wraps to 0; from i = 0, backward wraps to 2. If no
            // child's section is focused, idx stays 0 and the first child is chosen.
            int idx = 0;
            for (int i = 0; i < children.size(); i++) {
            	CsWidget w = children.get(i);
                if (isSectionFocused(w.getTag())) {
                    if (step > 0)
                        idx = (i + step) % children.size();
                    else
                        idx = i + step >= 0? (i + step) : (children.size() - 1);
                    break;
                }
            }
            
            // The target section is expanded before focus is requested, so a collapsed section is
            // opened first.
            setSectionExpanded(children.get(idx).getTag(), true);
            children.get(idx).requestFocusState();
        }
        else {
            // Before initialization the step is only recorded as a CYCLE_GROUP command carrying
            // the direction.
            RecorderFormCommand command = new RecorderFormCommand(getModelTag(), getFormTag(), getPathTag(), 
            	getPathTag(), null, RecorderFormCommand.RecordingType.CYCLE_GROUP, forward);
            getRecorder().record(command, false);
        }
    }

    /**
     * Get the CsActionManager for a section.
     * @param sectionTag
     * @return the CsActionManager for the section.
     */
    public CsActionManager getSectionActionManager(String sectionTag) {
    	CsSection section = sections.get(sectionTag);
        // An unknown tag yields null rather than an exception.
        if (section != null)
            return section.getActionManager();
        return null;
    }

    /**
     * Get the CsMenuManager for a section.
     * @param sectionTag
     * @return the CsMenuManager for the section.
     */
    public CsMenuManager getSectionMenuManager(String sectionTag) {
    	CsSection section = sections.get(sectionTag);
        if (section != null)
        	return section.getMenuManager();
        return null;
    }

    public Set<String> getSectionTags() {
        // Returns the map's live key set view rather than a copy: it reflects later addSection
        // calls, and removing a tag from it removes the section.
        return sections.keySet();
    }

    /**
     * Sets the keyboard focus on the widget of the first expanded section.
     */
    @Override
    public boolean requestFocusState() {
        if (isInitialized()) {
            return super.requestFocusState();
        } else if (this.isEffectivelyVisible()) {
            // Sections are tried in HashMap iteration order, not the order of addSection calls,
            // and the first visible, expanded section with a widget gets focus. Reading the
            // expanded field directly matches isExpanded here, because the field starts true and
            // setExpanded never changes it for a non-collapsible section.
            for (String tag: this.getSectionTags()) {
                CsSection section = sections.get(tag);
                if (section != null && section.isVisible() && section.expanded && getWidget(section.getTag2()) != null) {
                    return getWidget(section.getTag2()).requestFocusState();
                }
            }
        }
        return false;
    }

    @Override
    protected RecorderCommand createCommand() {
        // dispatchingSection is non-null only within localizeIfNeeded; the command carries that
        // section's current expanded state.
        RecorderFormCommand command = new RecorderFormCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), 
        		dispatchingSection, RecorderFormCommand.RecordingType.EXPANDCOLLAPSE, isSectionExpanded(dispatchingSection));
        return command;
    }

    /**
     * Per-section state held by the form. Its constructor and setTitle are private, so only CsForm
     * creates sections and sets their titles. Before initialization it is the source of expansion,
     * visibility and title; afterwards the form reads those from the toolkit, while enabled,
     * collapsible and highlighted still come from here.
     */
    public static class CsSection {
        public static final String SECTION_SUFFIX = "_section";

        private String tag = null;
        
        private String sectionTitle = null;

        private boolean collapsible = false;

        private boolean expanded = true;

        private boolean highlighted;

        private boolean visible = true;

        private boolean enabled = true;

        private boolean sectionSuppressed;
        
        private CsMenuManager sectionMenuManager;
        private CsActionManager sectionActionManager;

        private CsSection(String tag, boolean collapsible, CsMenuManager sectionMenuManager, CsActionManager sectionActionManager) {
            this.tag = tag;
            this.collapsible = collapsible;
            this.sectionMenuManager = sectionMenuManager;
            this.sectionActionManager = sectionActionManager;
        }
        
        public String getTag2() {
            return this.tag;
        }

        private void setTitle(String title) {
            this.sectionTitle = title;
        }
        
        public String getTitle() {
            return this.sectionTitle;
        }

        /** Sets whether the section is shown without a section of its own around it. */
        public void setSectionSuppressed(boolean suppressed) {
            this.sectionSuppressed = suppressed;
        }

        public boolean isSectionSuppressed() {
            return sectionSuppressed;
        }

        public boolean isCollapsible() {
            return this.collapsible;
        }

        public boolean isExpanded() {
            // A non-collapsible section always reports expanded, whatever the field holds.
            if (!this.collapsible) {
                return true;
            }
            return this.expanded;
        }

        /**
         * Sets whether the section is expanded.
         * @param expanded
         */
        public void setExpanded(boolean expanded) {
            // Ignored for non-collapsible sections, so their field keeps its initial true.
            if (this.collapsible) {
                this.expanded = expanded;
            }
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public boolean isHighlighted() {
            return highlighted;
        }
        
        public boolean isVisible() {
            return this.visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
        
        public CsMenuManager getMenuManager() {
        	return sectionMenuManager;
        }
        
        public CsActionManager getActionManager() {
        	return sectionActionManager;
        }

        /**
         * True if the section is enabled, false otherwise.
         * @return
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Enables or disables the section.
         * @param enabled
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Requests that the form is closed when the layout is next applied.
     */
    public void requestClose() {
        closeRequested = true;
    }
    
    public boolean isCloseRequested() {
        return closeRequested;
    }
    
    public void setUpdatingSections(boolean flag) {
        // Switches the mode described at updatingSections; nothing here resets it, so it stays on
        // until set to false.
        this.updatingSections = flag;
    }
    
    public void setSectionToolbar(String sectionTag, CsMenu menu, CsActionManager actionManager) {
    	// Before initialization the call has no effect, and the toolbar is not kept for later.
    	if (isInitialized())
    		getSortedChildren().setSectionToolBar(sectionTag, menu, actionManager);
    }
}

/*
 * Base for widgets that hold their properties on their own until a toolkit widget (ITkWidget)
 * exists, and then forward every change to it. A widget moves through three states: 0 (built, no
 * toolkit widget), 1 (initialize has made, attached and set up the toolkit widget) and 2
 * (disposed). Before state 1, setters cache their values, which applyProperties hands over during
 * initialize; several setters also send commands to a WidgetRecorder, with dispatch and undo flags
 * chosen from the dispatching, recordable and recordingEnabled fields. Focus, key, mouse and
 * widget listeners sit in copy-on-write lists. A toolkit handler is installed only while its list
 * is not empty, and each handler sets dispatching for the length of a callback. Lifecycle
 * listeners hear of each state entered through detach.
 */
package com.zentaria.widgets;

import com.zentaria.graphics.GraphicsImage;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.propwidgets.IAnnotatedWidget;
import com.zentaria.propwidgets.IWidgetListener;
import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IRecorder;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsKeyAdapter;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsKeyListener;
import com.zentaria.widgets.events.ICsMouseListener;
import com.zentaria.widgets.events.ICsWidgetListener;
import com.zentaria.widgets.interfaces.ICsDisplay;
import com.zentaria.widgets.interfaces.ICsFocusEventSource;
import com.zentaria.widgets.interfaces.ICsKeyEventSource;
import com.zentaria.widgets.interfaces.ICsMouseEventSource;
import com.zentaria.widgets.interfaces.ICsWidgetEventSource;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.recorder.ClientLimitedWidgetRecorder;
import com.zentaria.widgets.recorder.LimitedWidgetRecorder;
import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderColorCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderFontCommand;
import com.zentaria.widgets.recorder.RecorderStateChangeCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IKeyHandler;
import com.zentaria.widgets.tk.actionhandlers.IMouseHandler;
import com.zentaria.widgets.tk.actionhandlers.IWidgetHandler;
import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.interfaces.ITkWidget;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Subclasses supply the toolkit widget through createTkWidget and can hook in through onBuild,
 * applyProperties, createCommand, onDisposing and onDisposed. The class itself serves as the
 * source for focus, key, mouse and widget events.
 */
public abstract class CsWidget implements ICsFocusEventSource,
	ICsKeyEventSource, ICsMouseEventSource, ICsWidgetEventSource
{
	    /**
	     * The lifecycle methods compare state against the literals 0, 1 and 2, which equal these
	     * three constants.
	     */
	    protected static final int STATE_UNINITIALIZED = 0;
	    protected static final int STATE_INITIALIZED = 1;
	    protected static final int STATE_DISPOSED = 2;
	    /**
	     * Given by setParent while not initialized; initialize refuses a widget without one, and
	     * the model tag, form tag and window are all taken from it.
	     */
	    private CsContainer parent;
	    /** The name of the style class (of the toolkit's style sheet) that the widget is drawn with. */
	    private String styleClass;
	    /** Whether the widget's own tools (tool bar, its controls) are shown. */
	    private boolean toolsVisible = true;
	    /**
	     * Null before initialize and again after dispose; getTkWidget throws in both cases, while
	     * setFocusable tests the field directly.
	     */
	    protected ITkWidget tkWidget;
	    /**
	     * Set by initialize; from then on getRecorder takes its recorder from this factory.
	     */
	    protected ITkWidgetFactory widgetFactory;
	    /**
	     * Either a CsLayoutInfo, which applyLayout turns into the toolkit's form, or any other
	     * object, which is handed over as it is.
	     */
	    private Object layoutInfo;
	    private Object layoutHints;
	    /**
	     * Cached position and size for a widget not yet initialized; -1 (set by the constructor
	     * and the field defaults) means not given, and applyProperties skips a pair only when both
	     * values are negative.
	     */
	    private int posX;
	    private int posY;
	    private int width = -1;
	    private int height = -1;
	    /**
	     * Colors and font cached before initialization; applyProperties sends each non-null value
	     * and then nulls it, so from then on the getters read the toolkit widget.
	     */
	    private ColorValue foreground;
	    private ColorValue background;
	    protected FontSpec font;
	    protected int state;
	    /**
	     * While true, every notify and dispatch method and detach skip their listeners; this is a
	     * plain flag, not a counter.
	     */
	    private boolean eventsSuspended;
	    private boolean recordable;
	    /**
	     * While false, undoable commands are not passed to the recorder as undo records but are
	     * kept in recorderCommands.
	     */
	    private boolean recordingEnabled;
	    private boolean recordingSuppressed;
	    private int depth;
	    /**
	     * True while one of the inner toolkit handlers runs a callback; recordState uses it to
	     * choose between a dispatch record and an undo record.
	     */
	    protected boolean dispatching;
	    private boolean localized;
	    /**
	     * Only localizeIfNeeded reads this flag, so it affects the tooltip text and no other text.
	     */
	    private boolean forceLocale;
	    /**
	     * The toolkit widget is enabled only when both this flag and nativeEnabled are true.
	     */
	    protected boolean enabled;
	    protected boolean nativeEnabled;
	    protected boolean tabbable;
	    /**
	     * The toolkit widget is visible only when visibleRequested is true and visibility is
	     * VISIBLE.
	     */
	    private Visibility visibility;
	    private boolean visibleRequested;
	    private String label;
	    private String helpText;
	    private String tag;
	    /**
	     * Either built from the parent's path by buildPathTag or given by setPathTag; pathTagSet
	     * marks the second case, which buildPathTag and updateActionContext then leave alone.
	     */
	    protected String pathTag;
	    protected boolean pathTagSet;
	    /**
	     * A font size shared by every widget; when it is positive, applyProperties sizes each
	     * widget's font to it as that widget is initialized.
	     */
	    private static int globalLevel = 0;
	    /**
	     * Copy-on-write lists let a listener add or remove listeners while an event is being sent;
	     * the running loop keeps iterating over the old snapshot.
	     */
	    private List<ICsWidgetListener> widgetListeners;
	    /**
	     * Created on first use and then handed to every widget listener for both activation and
	     * deactivation.
	     */
	    private CsWidgetEvent widgetEvent;
	    private List<ICsFocusListener> focusListeners;
	    private List<ICsKeyListener> keyListeners;
	    private List<ICsMouseListener> mouseListeners;
	    private List<WidgetCallback> lifeCycleListeners;
	    private CsMenuManager menuManager;
	    private CsActionManager actionManager;
	    private WidgetSettings settings;
	    private String tooltip;
	    /**
	     * Made at most once, on the first menu manager change on a macOS client, and never
	     * removed.
	     */
	    private ICsKeyListener macOsMenuKeyListener;
	    /**
	     * Undoable commands kept while recording is disabled; read and emptied by
	     * drainRecorderCommands.
	     */
	    private List<RecorderCommand> recorderCommands;
	    /**
	     * Marks that onBuild has run; separate from state, so onBuild runs only once for the
	     * instance.
	     */
	    private boolean initialized;
	    private TargetGuiType targetGuiType;
	    private WidgetBlockingMethod blockingMethod;
	    private boolean persistent;
	    private boolean undoable;
	    /**
	     * Server-side mirror of the focus for a widget without a toolkit widget:
	     * synchronizeFocusState installs the listener and hasFocus reads focusState.
	     */
	    private ICsFocusListener focusSyncListener;
	    private boolean focusState;
	    /**
	     * Copied to the toolkit widget by initialize only.
	     */
	    private boolean propagating;
	    /** Whether the widget takes the focus, once set; null while it is not set. */
	    private Boolean focusable;
		
		
	    /**
	     * The tag is the only required value and is checked last, so a null or empty tag throws
	     * IllegalArgumentException. All other fields start from defaults: no position or size
	     * (-1), visible, enabled, tabbable, recordable, localized, persistent and undoable,
	     * RECURSIVE blocking, and empty listener lists.
	     */
	    protected CsWidget(String tag) {
	        this.tkWidget = null;
	        this.layoutInfo = null;
	        this.layoutHints = null;
	        this.posX = -1;
	        this.posY = -1;
	        this.foreground = null;
	        this.background = null;
	        this.font = null;
	        this.state = 0;
	        this.eventsSuspended = false;
	        this.recordable = true;
	        this.recordingEnabled = true;
	        this.recordingSuppressed = false;
	        this.depth = 0;
	        this.dispatching = false;
	        this.localized = true;
	        this.forceLocale = false;
	        this.enabled = true;
	        this.nativeEnabled = true;
	        this.tabbable = true;
	        this.visibility = Visibility.VISIBLE;
	        this.visibleRequested = true;
	        this.pathTag = null;
	        this.pathTagSet = false;
	        this.widgetListeners = new CopyOnWriteArrayList<>();
	        this.widgetEvent = null;
	        this.focusListeners = new CopyOnWriteArrayList<ICsFocusListener>();
	        this.keyListeners = new CopyOnWriteArrayList<ICsKeyListener>();
	        this.mouseListeners = new CopyOnWriteArrayList<ICsMouseListener>();
	        this.lifeCycleListeners = new CopyOnWriteArrayList<WidgetCallback>();
	        this.menuManager = null;
	        this.recorderCommands = new ArrayList<RecorderCommand>();
	        this.initialized = false;
	        this.targetGuiType = TargetGuiType.DEFAULT;
	        this.blockingMethod = WidgetBlockingMethod.RECURSIVE;
	        this.persistent = true;
	        this.undoable = true;
	        this.focusSyncListener = null;
	        this.focusState = false;
	        this.propagating = false;
	        if (tag == null || tag.length() == 0) {
	            throw new IllegalArgumentException("Widget tag cannot be empty.");
	        }
	        this.tag = tag;
	    }
	    
	    /**
	     * The message depends on state: state 0 reports a widget not yet initialized, and any
	     * other state reports it as disposed.
	     */
	    protected ITkWidget getTkWidget() {
	        if (this.tkWidget == null) {
	            if (this.state == 0) {
	                throw new IllegalStateException(
	                        "Widget '" + this.getTag() + "' is not initialized yet.");
	            }
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        return this.tkWidget;
	    }
	    
	    public void setTargetGuiType(final TargetGuiType targetGuiType) {
	        this.targetGuiType = targetGuiType;
	    }
	    
	    public TargetGuiType getTargetGuiType() {
	        return this.targetGuiType;
	    }
	    
	    public void setBlockingMethod(final WidgetBlockingMethod blockingMethod) {
	        this.blockingMethod = blockingMethod;
	    }
	    
	    public WidgetBlockingMethod getBlockingMethod() {
	        return this.blockingMethod;
	    }
	    
	    /**
	     * The static level is read only by applyProperties, so a change reaches only widgets whose
	     * properties are applied after it.
	     */
	    public static int getGlobalLevel() {
	        return CsWidget.globalLevel;
	    }
	    
	    public static void setGlobalLevel(final int globalLevel) {
	        CsWidget.globalLevel = globalLevel;
	    }
	    
	    /**
	     * Runs only in state 0; calls in state 1 or 2 do nothing, and a widget without a parent
	     * throws. The order matters: the factory is set before createTkWidget so the subclass can
	     * use it, layout and tag are set before the widget is attached to the parent's toolkit
	     * container, cached properties follow, then handlers for any listeners. State becomes 1
	     * before detach, so lifecycle listeners are told 1.
	     */
	    protected void initialize() {
	        if (this.state == 0) {
	            if (this.parent == null) {
	                throw new RuntimeException("Widget '" + this.getTag() + "' has no parent.");
	            }
	            this.widgetFactory = WidgetFactory.getFactory();
	            this.tkWidget = this.createTkWidget();
	            this.tkWidget.setPropagating(this.propagating);
	            this.applyLayout();
	            this.tkWidget.attachTo(this.parent.getTkContainer());
	            if (this.focusable != null) {
	                this.tkWidget.setFocusable(this.focusable);
	            }
	            this.applyProperties();
	            this.registerHandlers();
	            this.state = 1;
	            this.detach();
	        }
	    }
	    
	    /**
	     * Called once, from initialize, after widgetFactory has been set; the result must not be
	     * null, since initialize uses it straight away.
	     */
	    protected abstract ITkWidget createTkWidget();
	    
	    /**
	     * Runs onBuild at most once per instance, guarded by the initialized flag; applyLayout
	     * calls it, so onBuild runs before the toolkit widget gets its layout.
	     */
	    protected final void ensureBuilt() {
	        if (!this.initialized) {
	            this.onBuild();
	            this.initialized = true;
	        }
	    }
	    
	    /**
	     * A path tag set through setPathTag is returned unchanged. Otherwise the parent path and
	     * this tag are joined with a double underscore: a parent path "main__form" and tag "name"
	     * give "main__form__name". The new path is then passed to the widget action context.
	     */
	    protected String buildPathTag(final String parentPathTag) {
	        if (this.pathTagSet) {
	            return this.pathTag;
	        }
	        this.pathTag = parentPathTag + "__" + this.getTag();
	        this.updateActionContext();
	        return this.pathTag;
	    }
	    
	    /**
	     * Null is refused with a RuntimeException; once set, buildPathTag keeps this value and
	     * updateActionContext no longer pushes it to the action context.
	     */
	    public void setPathTag(final String pathTag) {
	        if (pathTag == null) {
	            throw new RuntimeException(
	                    "Tried to set null path tag for widget " + this.tag + " of type " + this.getClass().getCanonicalName());
	        }
	        this.pathTagSet = true;
	        this.pathTag = pathTag;
	    }
	    
	    /**
	     * Hook run once through ensureBuilt, just before the layout is applied; empty here.
	     */
	    protected void onBuild() {
	    }
	    
	    /**
	     * A CsLayoutInfo is converted by the widget factory, any other object (null included) goes
	     * to the toolkit widget unchanged; the hints and the widget tag follow.
	     */
	    protected void applyLayout() {
	        this.ensureBuilt();
	        Object tkLayoutInfo;
	        Object layout = tkLayoutInfo = this.getLayoutInfo();
	        if (layout instanceof CsLayoutInfo) {
				tkLayoutInfo = ((CsLayoutInfo)layout).createTkLayoutInfo(this.widgetFactory);
			}
	        this.tkWidget.setLayoutInfo(tkLayoutInfo);
	        this.tkWidget.setLayoutHints(this.layoutHints);
	        this.tkWidget.setTag(this.getTag());
	    }
	    
	    /**
	     * Pushes every value cached while the widget was not initialized onto the new toolkit
	     * widget; initialize calls it after the widget is attached.
	     */
	    protected void applyProperties() {
	        // Sent when either coordinate was given, so posX 10 with posY unset sends (10, -1).
	        if (this.posX >= 0 || this.posY >= 0) {
	            this.tkWidget.setPosition(this.posX, this.posY);
	        }
	        if (this.width >= 0 || this.height >= 0) {
	            this.tkWidget.setSize(this.width, this.height);
	        }
	        // The toolkit widget gets the combined enabled state, not the widget's own flag alone.
	        this.tkWidget.setEnabled(this.nativeEnabled && this.enabled);
	        this.tkWidget.setVisible(this.visibleRequested && this.visibility == Visibility.VISIBLE);
	        // Colors are nulled after the hand-over so that the getters ask the toolkit widget
	        // from then on.
	        if (this.foreground != null) {
	            this.tkWidget.setForeground(this.foreground);
	            this.foreground = null;
	        }
	        if (this.background != null) {
	            this.tkWidget.setBackground(this.background);
	            this.background = null;
	        }
	        // With level 12 and a toolkit font of size 10, the font to apply becomes the toolkit
	        // font at size 12; if the sizes already match, the cached font (if any) is used
	        // unchanged.
	        if (CsWidget.globalLevel > 0) {
	            final FontSpec currentFont = this.tkWidget.getFont();
	            if (currentFont.getSize() != CsWidget.globalLevel) {
	                this.font = currentFont.deriveSize(CsWidget.globalLevel);
	            }
	        }
	        if (this.font != null) {
	            this.tkWidget.setFont(this.font);
	            this.font = null;
	        }
	        // The cached raw tooltip is localized with hotkey escaping and each "&" is doubled, so
	        // "Save & close" reaches the toolkit as "Save && close".
	        if (this.tooltip != null) {
	            this.tkWidget.setToolTip(localizeWithFlag(this.tooltip, true).replace("&", "&&"));
	        }
	        // The toolkit needs the action manager together with the menu, so both go in one call.
	        if (this.menuManager != null) {
	            this.getTkWidget().setMenuManager(this.menuManager, this.actionManager);
	        }
	        if (this.helpText != null) {
	            this.getTkWidget().setHelpText(this.helpText);
	        }
	    }
	    
	    /**
	     * Installs a handler only for a kind that already has listeners; after initialization the
	     * add and remove methods install and remove handlers as the lists fill and empty.
	     */
	    protected void registerHandlers() {
	        if (this.focusListeners.size() > 0) {
	            this.getTkWidget().setFocusHandler(new FocusHandler());
	        }
	        if (this.widgetListeners.size() > 0) {
	            this.getTkWidget().setWidgetHandler(new WidgetHandler());
	        }
	        if (this.keyListeners.size() > 0) {
	            this.getTkWidget().setKeyHandler(new KeyHandler());
	        }
	        if (this.mouseListeners.size() > 0) {
	            this.getTkWidget().setMouseHandler(new MouseHandler());
	        }
	    }
	    
	    /**
	     * Only an initialized widget tears down its toolkit part. Handlers are cleared before the
	     * toolkit reference is nulled because clearHandlers needs getTkWidget. Any widget ends in
	     * state 2, its lifecycle listeners are told 2 (unless events are suspended) and then
	     * dropped, so a second dispose notifies nobody.
	     */
	    protected void dispose() {
	        if (this.state == 1) {
	            this.clearHandlers();
	            this.onDisposing();
	            this.tkWidget.detachFrom(this.parent.getTkContainer());
	            this.tkWidget = null;
	            this.onDisposed();
	        }
	        this.state = 2;
	        this.detach();
	        this.lifeCycleListeners.clear();
	    }
	    
	    /**
	     * Takes the handlers off the toolkit widget and also empties all four listener lists, so
	     * no listener outlives disposal.
	     */
	    protected void clearHandlers() {
	        this.getTkWidget().setFocusHandler((IFocusHandler)null);
	        this.getTkWidget().setWidgetHandler((IWidgetHandler)null);
	        this.getTkWidget().setKeyHandler((IKeyHandler)null);
	        this.getTkWidget().setMouseHandler((IMouseHandler)null);
	        this.focusListeners.clear();
	        this.widgetListeners.clear();
	        this.keyListeners.clear();
	        this.mouseListeners.clear();
	    }
	    
	    protected void onDisposing() {
	    }
	    
	    protected void onDisposed() {
	    }
	    
	    /**
	     * Only a widget in state 1 gets the display; any other state throws IllegalStateException.
	     */
	    protected ICsDisplay getDisplay() {
	        if (this.isInitialized()) {
	            return CsToolkitDisplay.getInstance();
	        }
	        throw new IllegalStateException("Can only get display for initialized widgets.");
	    }
	    
	    /**
	     * Package-private; each listener receives the widget and its current state every time
	     * detach runs.
	     */
	    void addLifeCycleListener(final WidgetCallback listener) {
	        if (listener == null) {
	            throw new NullPointerException("A widget life cycle listener must not be null");
	        }
	        this.lifeCycleListeners.add(listener);
	    }
	    
	    void removeLifeCycleListener(final WidgetCallback listener) {
	        if (listener == null) {
	            throw new NullPointerException("A widget life cycle listener must not be null");
	        }
	        this.lifeCycleListeners.remove(listener);
	    }
	    
	    /**
	     * Reports the current state to every lifecycle listener unless events are suspended;
	     * initialize calls it with 1 and dispose with 2.
	     */
	    public void detach() {
	        if (!this.areEventsSuspended()) {
	        	for (final WidgetCallback listener : this.lifeCycleListeners) {
	                listener.handleWidget(this, this.state);
	            }
			}
	    }
	    
	    /**
	     * The first listener added to an initialized widget installs the toolkit handler; before
	     * initialization, registerHandlers does that. The same listener may be added more than
	     * once.
	     */
	    @Override
	    public void addWidgetListener(final ICsWidgetListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A widget listener must not be null");
	        }
	        if (this.isInitialized() && this.widgetListeners.size() == 0) {
	            this.getTkWidget().setWidgetHandler(new WidgetHandler());
	        }
	        this.widgetListeners.add(listener);
	    }
	    
	    /**
	     * Removing the last listener of an initialized widget takes the toolkit handler off again.
	     */
	    @Override
	    public void removeWidgetListener(final ICsWidgetListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A widget listener must not be null");
	        }
	        this.widgetListeners.remove(listener);
	        if (this.isInitialized() && this.widgetListeners.size() == 0) {
	            this.getTkWidget().setWidgetHandler((IWidgetHandler)null);
	        }
	    }
	    
	    /**
	     * WidgetHandler calls these fire methods, which pass to the notify methods; subclasses can
	     * override either level.
	     */
	    protected void fireActivated() {
	        this.notifyActivated();
	    }
	    
	    protected void fireDeactivated() {
	        this.notifyDeactivated();
	    }
	    
	    /**
	     * Activation goes to widgetEventOccurred and deactivation to widgetEventRaised, both with
	     * the one lazily built event object.
	     */
	    protected void notifyActivated() {
	        if (!this.areEventsSuspended()) {
	            for (final ICsWidgetListener listener : this.widgetListeners) {
	                if (this.widgetEvent == null) {
	                    this.widgetEvent = new CsWidgetEvent(this);
	                }
	                listener.widgetEventOccurred(this.widgetEvent);
	            }
	        }
	    }
	    
	    protected void notifyDeactivated() {
	        if (!this.areEventsSuspended()) {
	            for (final ICsWidgetListener listener : this.widgetListeners) {
	                if (this.widgetEvent == null) {
	                    this.widgetEvent = new CsWidgetEvent(this);
	                }
	                listener.widgetEventRaised(this.widgetEvent);
	            }
	        }
	    }
	    
	    /**
	     * Installs the toolkit focus handler on the first listener of an initialized widget, as
	     * addWidgetListener does.
	     */
	    @Override
	    public void addFocusListener(final ICsFocusListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A focus listener must not be null");
	        }
	        if (this.isInitialized() && this.focusListeners.size() == 0) {
	            this.getTkWidget().setFocusHandler(new FocusHandler());
	        }
	        this.focusListeners.add(listener);
	    }
	    
	    /**
	     * The last removal from an initialized widget takes the toolkit focus handler off.
	     */
	    @Override
	    public void removeFocusListener(final ICsFocusListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A focus listener must not be null");
	        }
	        this.focusListeners.remove(listener);
	        if (this.isInitialized() && this.focusListeners.size() == 0) {
	            this.getTkWidget().setFocusHandler((IFocusHandler)null);
	        }
	    }
	    
	    /**
	     * True as soon as one focus listener asks to be synchronized with the client; false with
	     * no listeners.
	     */
	    public boolean synchronizeFocusWithClient() {
	    	for (final ICsFocusListener focusListener : this.focusListeners) {
	            if (focusListener.synchronizeWithClient()) {
	                return true;
	            }
	        }
	        return false;
	    }
	    
	    /**
	     * Notifies every focus listener; gainFocusWith(true) would restrict this to listeners that
	     * ask for client synchronization.
	     */
	    public final void gainFocus() {
	        this.gainFocusWith(false);
	    }
	    
	    public final void loseFocus() {
	        this.loseFocusWith(false);
	    }
	    
	    /**
	     * Overridable step between the final gainFocus and the notification; loseFocusWith mirrors
	     * it for focus loss.
	     */
	    public void gainFocusWith(final boolean overrideGuard) {
	        this.notifyFocusGained(overrideGuard);
	    }
	    
	    public void loseFocusWith(final boolean overrideGuard) {
	        this.notifyFocusLost(overrideGuard);
	    }
	    
	    /**
	     * With overrideGuard false every listener gets focusGained; with true only those whose
	     * synchronizeWithClient returns true, such as the listener from synchronizeFocusState.
	     * Each listener gets a fresh event from createFocusEvent.
	     */
	    protected void notifyFocusGained(final boolean overrideGuard) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsFocusListener listener : this.focusListeners) {
	                final CsFocusEvent event = this.createFocusEvent();
	                if (!overrideGuard || listener.synchronizeWithClient()) {
	                    listener.focusGained(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Overridable event factory; only the focus-gained path uses it.
	     */
	    protected CsFocusEvent createFocusEvent() {
	        return new CsFocusEvent(this);
	    }
	    
	    /**
	     * Same guard as notifyFocusGained, but the event is always a plain CsFocusEvent.
	     */
	    protected void notifyFocusLost(final boolean overrideGuard) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsFocusListener listener : this.focusListeners) {
	                final CsFocusEvent event = new CsFocusEvent(this);
	                if (!overrideGuard || listener.synchronizeWithClient()) {
	                    listener.focusLost(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Installs the toolkit key handler on the first listener of an initialized widget.
	     */
	    @Override
	    public void addKeyListener(final ICsKeyListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A key listener must not be null");
	        }
	        if (this.isInitialized() && this.keyListeners.size() == 0) {
	            this.getTkWidget().setKeyHandler(new KeyHandler());
	        }
	        this.keyListeners.add(listener);
	    }
	    
	    /**
	     * The last removal from an initialized widget takes the toolkit key handler off.
	     */
	    @Override
	    public void removeKeyListener(final ICsKeyListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A key listener must not be null");
	        }
	        this.keyListeners.remove(listener);
	        if (this.isInitialized() && this.keyListeners.size() == 0) {
	            this.getTkWidget().setKeyHandler((IKeyHandler)null);
	        }
	    }
	    
	    /**
	     * Gathers the key strokes of every key listener into one IntList and returns it as an int
	     * array; with no listeners an empty array comes back at once.
	     */
	    public int[] getKeyStrokesToListenTo2() {
	        if (this.keyListeners.size() == 0) {
	            return new int[0];
	        }
	        final IntList keyStrokes = new IntList();
	        for (final ICsKeyListener keyListener : this.keyListeners) {
	            keyStrokes.add(keyListener.getKeyStrokesToListenTo());
	        }
	        return ArrayUtil.toIntArray(keyStrokes.toArray());
	    }
	    
	    /**
	     * Same gathering as above, for the strokes the listeners want consumed.
	     */
	    public int[] getKeyStrokesToBeConsumed2() {
	        if (this.keyListeners.size() == 0) {
	            return new int[0];
	        }
	        final IntList consumedStrokes = new IntList();
	        for (final ICsKeyListener keyListener : this.keyListeners) {
	            consumedStrokes.add(keyListener.getKeyStrokesToBeConsumed());
	        }
	        return ArrayUtil.toIntArray(consumedStrokes.toArray());
	    }
	    
	    /**
	     * A HashSet merges the listeners' event types, so each type appears once and in no set
	     * order; no listeners give an empty array.
	     */
	    public ICsMouseListener.EventTypes[] getMouseEventTypes() {
	        final Set<ICsMouseListener.EventTypes> mouseEvents = new HashSet<ICsMouseListener.EventTypes>();
	        for (final ICsMouseListener mouseListener : this.mouseListeners) {
	            mouseEvents.addAll(Arrays.asList(mouseListener.getMouseEventsToListenTo()));
	        }
	        return mouseEvents.toArray(new ICsMouseListener.EventTypes[mouseEvents.size()]);
	    }
	    
	    /**
	     * Public entry points used by KeyHandler; the matching dispatch methods do the work and
	     * can be overridden.
	     */
	    public void handleKeyPressed(final ITkKeyEvent keyEvent) {
	        this.dispatchKeyPressed(keyEvent);
	    }
	    
	    public void handleKeyReleased(final ITkKeyEvent keyEvent) {
	        this.dispatchKeyReleased(keyEvent);
	    }
	    
	    /**
	     * Works on a copy of the listener list, so listeners may be added or removed during the
	     * loop. Once a listener consumes the event, later listeners are skipped and the toolkit
	     * event is consumed too. With listener A taking every stroke and B taking only 65, stroke
	     * 65 goes to A, and to B only if A did not consume it.
	     */
	    protected void dispatchKeyPressed(final ITkKeyEvent evt) {
	        if (!this.areEventsSuspended()) {
	            final CsKeyEvent event = new CsKeyEvent(this, evt.getKeyStroke());
	            for (final ICsKeyListener listener : this.getKeyListenersCopy()) {
	                if (event.isConsumed()) {
	                    break;
	                }
	                final int[] keyStrokesToListenTo = listener.getKeyStrokesToListenTo();
	                // -1 means the listener wants every key stroke
	                if (ArrayUtil.containsInt(keyStrokesToListenTo, -1) || ArrayUtil.containsInt(keyStrokesToListenTo, event.getKeyStroke())) {
	                    listener.keyPressed(event);
	                }
	            }
	            if (event.isConsumed()) {
	                evt.consume();
	            }
	        }
	    }
	    
	    public void onKeyDispatched() {
	    }
	    
	    /**
	     * Applies the same matching and consumption rules as dispatchKeyPressed to key releases.
	     */
	    protected void dispatchKeyReleased(final ITkKeyEvent evt) {
	        if (!this.areEventsSuspended()) {
	            final CsKeyEvent event = new CsKeyEvent(this, evt.getKeyStroke());
	            for (final ICsKeyListener listener : this.getKeyListenersCopy()) {
	                if (event.isConsumed()) {
	                    break;
	                }
	                final int[] keyStrokesToListenTo = listener.getKeyStrokesToListenTo();
	                if (ArrayUtil.containsInt(keyStrokesToListenTo, -1) || ArrayUtil.containsInt(keyStrokesToListenTo, event.getKeyStroke())) {
	                    listener.keyReleased(event);
	                }
	            }
	            if (event.isConsumed()) {
	                evt.consume();
	            }
	        }
	    }
	    
	    /**
	     * A snapshot of the key listeners at the time of the call.
	     */
	    protected List<ICsKeyListener> getKeyListenersCopy() {
	        return new ArrayList<ICsKeyListener>(this.keyListeners);
	    }
	    
	    /**
	     * Installs the toolkit mouse handler on the first listener of an initialized widget;
	     * unlike the other listener kinds, a listener already in the list is not added again.
	     */
	    @Override
	    public void addMouseListener(final ICsMouseListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A mouse listener must not be null");
	        }
	        if (this.isInitialized() && this.mouseListeners.size() == 0) {
	            this.getTkWidget().setMouseHandler(new MouseHandler());
	        }
	        if (!this.mouseListeners.contains(listener)) {
	            this.mouseListeners.add(listener);
	        }
	    }
	    
	    /**
	     * The last removal from an initialized widget takes the toolkit mouse handler off.
	     */
	    @Override
	    public void removeMouseListener(final ICsMouseListener listener) {
	        if (listener == null) {
	            throw new NullPointerException("A mouse listener must not be null");
	        }
	        this.mouseListeners.remove(listener);
	        if (this.isInitialized() && this.mouseListeners.size() == 0) {
	            this.getTkWidget().setMouseHandler((IMouseHandler)null);
	        }
	    }
	    
	    /**
	     * Public entry points used by MouseHandler; each passes to an overridable dispatch method.
	     */
	    public void handleMouseWheel(final CsMouseWheelEvent event) {
	        this.dispatchMouseWheel(event);
	    }
	    
	    public void handleMousePressed(final CsMouseEvent event) {
	        this.dispatchMousePressed(event);
	    }
	    
	    public void handleMouseReleased(final CsMouseEvent event) {
	        this.dispatchMouseReleased(event);
	    }
	    
	    public void handleMouseClicked(final CsMouseEvent event) {
	        this.dispatchMouseClicked(event);
	    }
	    
	    public void handleMouseDoubleClicked(final CsMouseEvent event) {
	        this.dispatchMouseDoubleClicked(event);
	    }
	    
	    public void handleMouseMoved(final CsMouseEvent event) {
	        this.dispatchMouseMoved(event);
	    }
	    
	    public void handleMouseEnter(final CsMouseEvent event) {
	        this.dispatchMouseEnter(event);
	    }
	    
	    public void handleMouseExit(final CsMouseEvent event) {
	        this.dispatchMouseExit(event);
	    }
	    
	    /**
	     * Each mouse dispatch method asks every listener for its event types at the moment of the
	     * event and calls it only if the matching type is listed; this one matches WHEELMOVED.
	     */
	    protected void dispatchMouseWheel(final CsMouseWheelEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.WHEELMOVED)) {
	                    listener.mouseWheelMoved(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only listeners that list PRESSED receive the event.
	     */
	    protected void dispatchMousePressed(final CsMouseEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.PRESSED)) {
	                    listener.mousePressed(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only listeners that list RELEASED receive the event.
	     */
	    protected void dispatchMouseReleased(final CsMouseEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.RELEASED)) {
	                    listener.mouseReleased(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only listeners that list CLICKED receive the event.
	     */
	    protected void dispatchMouseClicked(final CsMouseEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.CLICKED)) {
	                    listener.mouseClicked(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only listeners that list DOUBLECLICKED receive the event.
	     */
	    protected void dispatchMouseDoubleClicked(final CsMouseEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.DOUBLECLICKED)) {
	                    listener.mouseDoubleClicked(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only listeners that list MOVED receive the event.
	     */
	    protected void dispatchMouseMoved(final CsMouseEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.MOVED)) {
	                    listener.mouseMoved(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only listeners that list ENTER receive the event.
	     */
	    protected void dispatchMouseEnter(final CsMouseEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.ENTER)) {
	                    listener.mouseEnter(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only listeners that list EXIT receive the event.
	     */
	    protected void dispatchMouseExit(final CsMouseEvent event) {
	        if (!this.areEventsSuspended()) {
	            for (final ICsMouseListener listener : this.mouseListeners) {
	                if (ArrayUtil.containsObject(listener.getMouseEventsToListenTo(), ICsMouseListener.EventTypes.EXIT)) {
	                    listener.mouseExit(event);
	                }
	            }
	        }
	    }
	    
	    /**
	     * True only in state 1; a disposed widget answers false.
	     */
	    public boolean isInitialized() {
	        if (this.state == 1) {
	            return true;
	        }
	        return false;
	    }

	    /**
	     * Gives the same answer as isInitialized.
	     */
	    public boolean isCreated() {
	        return this.isInitialized();
	    }
	    
	    public boolean isDisposed() {
	        if (this.state == 2) {
	            return true;
	        }
	        return false;
	    }
	    
	    public CsContainer getParent() {
	        return this.parent;
	    }
	    
	    /**
	     * Asks up the parent chain; a widget without a parent has no window and gets null.
	     */
	    public IWindow getWindow() {
	        if (this.parent != null) {
	            return this.parent.getWindow();
	        }
	        return null;
	    }
	    
	    /**
	     * False when there is no window as well as when the window is open.
	     */
	    public boolean isWindowClosed() {
	        final IWindow win = this.getWindow();
	        if (win != null && win.isClosed()) {
	            return true;
	        }
	        return false;
	    }
	    
	    /**
	     * An initialized widget cannot be given a parent, even the same one. A disposed widget
	     * accepts only null, which clears the parent. Otherwise the parent must be non-null and,
	     * if one is already set, must have the same tag; the check compares tags, so a different
	     * container with an equal tag replaces the reference.
	     */
	    protected void setParent(final CsContainer parent) {
	        if (this.isInitialized()) {
	            throw new IllegalArgumentException("Widget '" + this.getTag() + "' already has parent.");
	        }
	        if (this.isDisposed()) {
	            if (parent != null) {
	                throw new IllegalArgumentException("A disposed widget cannot have a parent.");
	            }
	            this.parent = null;
	        }
	        else {
	            if (parent == null) {
	                throw new IllegalArgumentException("Parent is not allowed to be null.");
	            }
	            if (this.parent != null && !this.parent.getTag().equals(parent.getTag())) {
	                throw new IllegalArgumentException("Widget '" + this.getTag() + "' already has parent: " + this.parent.getTag() + "  cannot change to parent: " + parent.getTag());
	            }
	            this.parent = parent;
	        }
	    }
	    
	    public CsMenuManager getMenuManager() {
	        return this.menuManager;
	    }
	    
	    /**
	     * Does nothing when the same manager is set again. An initialized widget passes the menu
	     * straight to the toolkit; otherwise applyProperties does it later. On macOS clients the
	     * first change also adds a key listener that opens the menu.
	     */
	    public void setMenuManager(final CsMenuManager menu) {
	        if (this.menuManager != menu) {
	            this.menuManager = menu;
	            if (this.isInitialized()) {
	                this.getTkWidget().setMenuManager(menu, this.actionManager);
	            }
	            if (SystemUtil.isMacOSXClient() && this.macOsMenuKeyListener == null) {
	                // On macOS clients, key stroke 1177 opens the context menu
	                this.macOsMenuKeyListener = new CsKeyAdapter() {
	                    @Override
	                    public void keyPressed(final CsKeyEvent event) {
	                        if (event.getKeyStroke() == 1177) {
	                            CsWidget.this.showMenu();
	                        }
	                    }
	                    
	                    @Override
	                    public int[] getKeyStrokesToListenTo() {
	                        return new int[] { 1177 };
	                    }
	                };
	                this.addKeyListener(this.macOsMenuKeyListener);
	            }
	        }
	    }
	    
	    /**
	     * Passes a null menu path tag to showMenuAt.
	     */
	    public void showMenu() {
	        this.showMenuAt(null);
	    }
	    
	    /**
	     * An initialized widget shows the menu at once; otherwise a SHOW_MENU command is appended
	     * as an undo record and not as a dispatch record.
	     */
	    public void showMenuAt(final String menuPathTag) {
	        if (this.isInitialized()) {
	            this.getTkWidget().showMenu(menuPathTag);
	        }
	        else {
	            this.appendCommand(new RecorderStringCommand(this.getModelTag(),
				this.getFormTag(), this.getTag(),
	        		this.getPathTag(), RecorderStringCommand.RecordingType.SHOW_MENU,
	                    menuPathTag), false, true);
	        }
	    }
	    
	    public CsActionManager getActionManager() {
	        return this.actionManager;
	    }
	    
	    /**
	     * Binds the widget to the action manager of its context; containers pass it on to their parts.
	     */
	    public void bindContext(final CsActionManager actionManager) {
	        this.setActionManager(actionManager);
	    }

	    /**
	     * Setting the same manager again does nothing. After initialization the toolkit gets the
	     * menu again with the new action manager; before it, the widget's path tag is pushed to
	     * the new manager's context.
	     */
	    public void setActionManager(final CsActionManager actionManager) {
	        if (this.actionManager != actionManager) {
	            this.actionManager = actionManager;
	            if (this.isInitialized()) {
	                this.getTkWidget().setMenuManager(this.menuManager, actionManager);
	            }
	            else {
	                this.updateActionContext();
	            }
	        }
	    }
	    
	    /**
	     * Acts only for a path tag built by buildPathTag and only when the action context is of
	     * type WIDGET; that context then takes the path tag as its sub tag.
	     */
	    protected void updateActionContext() {
	        if (this.actionManager != null && this.pathTag != null && !this.pathTagSet) {
	            final CsActionContext context = this.actionManager.getContext();
	            if (context != null && context.getType() == CsActionContext.Type.WIDGET) {
	                context.setSubTag(this.pathTag);
	            }
	        }
	    }
	    
	    /**
	     * Disposed widgets give false and initialized ones give the toolkit's answer. An
	     * uninitialized widget that is effectively enabled and visible records a FOCUS command and
	     * gives true before any focus has actually moved; otherwise false.
	     */
	    public boolean requestFocusState() {
	        if (this.isDisposed()) {
	            return false;
	        }
	        if (this.isInitialized()) {
	            return this.getTkWidget().requestFocus();
	        }
	        if (this.isEffectivelyEnabled() && this.isEffectivelyVisible()) {
	            this.getRecorder().recordCommand(new RecorderStateChangeCommand(this.getModelTag(),
				this.getFormTag(), this.getTag(),
	        		this.getPathTag(), RecorderStateChangeCommand.RecordingType.FOCUS),
	                    false);
	            return true;
	        }
	        return false;
	    }
	    
	    /**
	     * Works only before initialization and only once. Its listener answers true to
	     * synchronizeWithClient, so it also receives guarded notifications, and it mirrors focus
	     * gains and losses in focusState for hasFocus.
	     */
	    public void synchronizeFocusState() {
	        if (!this.isInitialized() && this.focusSyncListener == null) {
	            this.focusSyncListener = new ICsFocusListener() {
	                @Override
	                public boolean synchronizeWithClient() {
	                    return true;
	                }
	                
	                @Override
	                public void focusLost(final CsFocusEvent event) {
	                    CsWidget.this.focusState = false;
	                }
	                
	                @Override
	                public void focusGained(final CsFocusEvent event) {
	                    CsWidget.this.focusState = true;
	                }
	            };
	            this.addFocusListener(this.focusSyncListener);
	        }
	    }
	    
	    /**
	     * Uninitialized and disposed widgets answer from focusState and throw if
	     * synchronizeFocusState was never called; an initialized widget asks the toolkit.
	     */
	    public boolean hasFocus() {
	        if (!this.isInitialized()) {
	            if (this.focusSyncListener == null) {
	                throw new IllegalStateException("To be able to check focus on the server, synchFocusStateToServer() must have been called.");
	            }
	            return this.focusState;
	        }
	        else {
	            return this.getTkWidget().hasFocus();
	        }
	    }
	    
	    /**
	     * Reads the toolkit widget directly, so calling these before initialization or after
	     * disposal throws.
	     */
	    public int getActualX() {
	        return this.getTkWidget().getActualX();
	    }
	    
	    public int getActualY() {
	        return this.getTkWidget().getActualY();
	    }
	    
	    /**
	     * A disposed widget throws; an initialized one asks the toolkit; otherwise the cached
	     * value comes back, -1 if none was set.
	     */
	    public int getPosX() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            return this.getTkWidget().getPosX();
	        }
	        return this.posX;
	    }
	    
	    public int getPosY() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            return this.getTkWidget().getPosY();
	        }
	        return this.posY;
	    }
	    
	    /**
	     * Uninitialized widgets give the size cached by setSize (-1 where none was set).
	     */
	    public Point3D.IntPoint3D getSize() {
	        if (this.isInitialized()) {
	            return this.getTkWidget().getSize();
	        }
	        return new Point3D.IntPoint3D(this.width, this.height);
	    }
	    
	    /**
	     * Uninitialized widgets cache the size for applyProperties; nothing is recorded.
	     */
	    public void setSize(final int width, final int height) {
	        if (this.isInitialized()) {
	            this.getTkWidget().setSize(width, height);
	        }
	        else {
	            this.width = width;
	            this.height = height;
	        }
	    }
	    
	    /**
	     * A disposed widget throws; before initialization the coordinates are cached for
	     * applyProperties and not recorded.
	     */
	    public void setPosition(final int x, final int y) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            this.getTkWidget().setPosition(x, y);
	        }
	        else {
	            this.posX = x;
	            this.posY = y;
	        }
	    }
	    
	    /**
	     * A plain flag: one resumeEvents undoes any number of earlier suspendEvents calls.
	     */
	    public void suspendEvents() {
	        this.eventsSuspended = true;
	    }
	    
	    public void resumeEvents() {
	        this.eventsSuspended = false;
	    }
	    
	    public boolean areEventsSuspended() {
	        return this.eventsSuspended;
	    }
	    
	    /** Whether the widget sends its events: the opposite of suspended. */
	    public boolean isEventsEnabled() {
	        return !this.eventsSuspended;
	    }
	    
	    /** Resumes (true) or suspends (false) the widget's events. */
	    public void setEventsEnabled(boolean enabled) {
	        this.eventsSuspended = !enabled;
	    }
	    
	    /**
	     * Gives the widget's own flag only, ignoring nativeEnabled; isEffectivelyEnabled combines
	     * both.
	     */
	    public boolean isEnabledFlag() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        return this.enabled;
	    }
	    
	    public boolean isEffectivelyEnabled() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.nativeEnabled && this.enabled) {
	            return true;
	        }
	        return false;
	    }
	    
	    /**
	     * The change is worked out before the flag is overwritten; going from true to false gives
	     * true ^ false = true. Only on .NET, and only for a change, a non-dispatch ENABLED command
	     * records the requested flag, not the combined state.
	     */
	    public void setEnabled(final boolean enabled) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        final boolean change = this.enabled ^ enabled;
	        this.enabled = enabled;
	        if (this.isInitialized()) {
	            this.getTkWidget().setEnabled(this.nativeEnabled && this.enabled);
	        }
	        if (change && SystemUtil.isDotNet()) {
	        	this.getRecorder().recordCommand(new RecorderBoolCommand(this.getModelTag(),
	        			this.getFormTag(), this.getTag(), this.getPathTag(),
	        			RecorderBoolCommand.RecordingType.ENABLED, enabled), false);
	        }
	    }
	    
	    /**
	     * Throws in this class every time, with the widget tag in the message key; isEditable
	     * answers false to match.
	     */
	    public void setEditable(final boolean isEditable) {
	        throw new FlException("Unable_to_set_the_editable_state_of_widget_X#" + this.getTag());
	    }
	    
	    public boolean isEditable() {
	        return false;
	    }
	    
	    /**
	     * Records only when the combined state really changes: with enabled false, toggling the
	     * native flag leaves the widget disabled and nothing is recorded. A parent and a .NET
	     * platform are also required.
	     */
	    protected void setNativeEnabled(final boolean enabled) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        final boolean change = this.isEffectivelyEnabled();
	        this.nativeEnabled = enabled;
	        if (this.isInitialized()) {
	            this.getTkWidget().setEnabled(enabled && this.enabled);
	        }
	        if (change != this.isEffectivelyEnabled() && SystemUtil.isDotNet() && this.getParent() != null) {
	            this.getRecorder().recordCommand(new RecorderBoolCommand(this.getModelTag(),
				this.getFormTag(), this.getTag(),
	        		this.getPathTag(), RecorderBoolCommand.RecordingType.ENABLED,
	        		this.isEffectivelyEnabled()), false);
	        }
	    }
	    
	    /**
	     * Read by applyBlocking in DISABLE mode, which decides from it whether to enable the
	     * widget again.
	     */
	    public void setTabbable(final boolean tabbable) {
	        this.tabbable = tabbable;
	    }
	    
	    public boolean isTabbable() {
	        return this.tabbable;
	    }
	    
	    /**
	     * Looks only at visibility, not at visibleRequested; isEffectivelyVisible combines both.
	     */
	    public boolean isVisible2() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.visibility == Visibility.VISIBLE) {
	            return true;
	        }
	        return false;
	    }
	    
	    public Visibility getVisibility() {
	        return this.visibility;
	    }
	    
	    public boolean isEffectivelyVisible() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.visibleRequested && this.visibility == Visibility.VISIBLE) {
	            return true;
	        }
	        return false;
	    }
	    
	    /**
	     * A false argument collapses the widget, because it passes collapsed = true.
	     */
	    public final void setVisible(final boolean visible) {
	        this.setVisibility(visible, true);
	    }
	    
	    /**
	     * visible = true gives VISIBLE whatever collapsed says; false gives COLLAPSED or HIDDEN.
	     * On .NET, with a parent and an actual change, the recording type follows the new
	     * visibility (VISIBLE, VISIBLE_HIDE or VISIBLE_COLLAPSE) and carries the visible argument.
	     */
	    public void setVisibility(final boolean visible, final boolean collapsed) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        final Visibility newVisibility = visible ? Visibility.VISIBLE : (collapsed ? Visibility.COLLAPSED : Visibility.HIDDEN);
	        final boolean change = this.visibility != newVisibility;
	        this.visibility = newVisibility;
	        if (this.isInitialized()) {
	            this.getTkWidget().setVisible(this.visibleRequested && this.visibility == Visibility.VISIBLE);
	        }
	        if (change && SystemUtil.isDotNet() && this.getParent() != null) {
	            this.getRecorder().recordCommand(new RecorderBoolCommand(this.getModelTag(),
				this.getFormTag(), this.getTag(),
	        		this.getPathTag(), (this.visibility == Visibility.VISIBLE) ? RecorderBoolCommand.RecordingType.VISIBLE : ((this.visibility == Visibility.HIDDEN) ? RecorderBoolCommand.RecordingType.VISIBLE_HIDE : RecorderBoolCommand.RecordingType.VISIBLE_COLLAPSE), visible),
	                    false);
	        }
	    }
	    
	    /** A widget not made yet takes the flag when its toolkit widget is made. */
	    public final void setFocusable(final boolean focusable) {
	        this.focusable = focusable;
	        if (this.tkWidget != null) {
	            this.getTkWidget().setFocusable(focusable);
	        }
	    }
	    
	    /**
	     * Protected and never recorded; the toolkit shows the widget only if this request and a
	     * VISIBLE visibility both hold.
	     */
	    protected void setVisibleRequested(final boolean visible) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        this.visibleRequested = visible;
	        if (this.isInitialized()) {
	            this.getTkWidget().setVisible(visible && this.visibility == Visibility.VISIBLE);
	        }
	    }
	    
	    public void setPersistent(final boolean persistent) {
	        this.persistent = persistent;
	    }
	    
	    public boolean isPersistent() {
	        return this.persistent;
	    }
	    
	    public void setUndoable(final boolean undoable) {
	        this.undoable = undoable;
	    }
	    
	    public boolean isUndoable() {
	        return this.undoable;
	    }
	    
	    /**
	     * Never null or empty, since the constructor refuses such tags.
	     */
	    public String getTag() {
	        return this.tag;
	    }
	    
	    /**
	     * Null until buildPathTag or setPathTag has run.
	     */
	    public String getPathTag() {
	        return this.pathTag;
	    }
	    
	    /**
	     * The inner handlers set and reset this around each callback; recordState reads it.
	     */
	    public void setDispatching(final boolean isDispatching) {
	        this.dispatching = isDispatching;
	    }
	    
	    public boolean isDispatching() {
	        return this.dispatching;
	    }
	    
	    /**
	     * The argument must not be null, since equals is called on it. A color equal to the
	     * current one, read from the toolkit or the cache, returns without any recording.
	     * Otherwise it goes to the toolkit or the cache, and on .NET a non-dispatch BACKGROUND
	     * command is recorded.
	     */
	    public void setBackgroundColor(final ColorValue colorValue) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (colorValue.equals(this.getBackgroundColor())) {
	            return;
	        }
	        if (this.isInitialized()) {
	            this.getTkWidget().setBackground(colorValue);
	        }
	        else {
	            this.background = colorValue;
	        }
	        if (SystemUtil.isDotNet()) {
	            this.getRecorder().recordCommand(new RecorderColorCommand(this.getModelTag(),
				this.getFormTag(), this.getTag(),
	        		this.getPathTag(), RecorderColorCommand.RecordingType.BACKGROUND, colorValue),
	                    false);
	        }
	    }
	    
	    /**
	     * Follows the same rules as setBackgroundColor, for the FOREGROUND command.
	     */
	    public void setForegroundColor(final ColorValue colorValue) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (colorValue.equals(this.getForegroundColor())) {
	            return;
	        }
	        if (this.isInitialized()) {
	            this.getTkWidget().setForeground(colorValue);
	        }
	        else {
	            this.foreground = colorValue;
	        }
	        if (SystemUtil.isDotNet()) {
	            this.getRecorder().recordCommand(new RecorderColorCommand(this.getModelTag(),
	        		this.getFormTag(), this.getTag(), this.getPathTag(),
	        		RecorderColorCommand.RecordingType.FOREGROUND, colorValue), false);
	        }
	    }
	    
	    /**
	     * Before initialization gives the cached color, null if none was set.
	     */
	    public ColorValue getBackgroundColor() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            return this.getTkWidget().getBackground();
	        }
	        return this.background;
	    }
	    
	    public ColorValue getForegroundColor() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            return this.getTkWidget().getForeground();
	        }
	        return this.foreground;
	    }
	    
	    /**
	     * Unlike the colors there is no equality check; a font is recorded only while the widget
	     * is not initialized, on every platform.
	     */
	    public void setFont(final FontSpec newFont) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            this.getTkWidget().setFont(newFont);
	        }
	        else {
	            this.font = newFont;
	            this.getRecorder().recordCommand(new RecorderFontCommand(this.getModelTag(),
		    		this.getFormTag(), this.getTag(), this.getPathTag(),
		    		newFont), false);
	        }
	    }
	    
	    /**
	     * The widget's id on its client: its path in the widget tree.
	     */
	    public String getClientId() {
	        return this.getPathTag();
	    }

	    /**
	     * Shows or hides the widget's own tools (its tool bar); collapsed as in setVisibility.
	     */
	    public void setToolsVisible(final boolean toolsVisible, final boolean collapsed) {
	        this.toolsVisible = toolsVisible;
	    }

	    public boolean isToolsVisible() {
	        return this.toolsVisible;
	    }

	    /**
	     * Names the style class (of the toolkit's style sheet) that the widget is drawn with.
	     */
	    public void setStyleClass(final String styleClass) {
	        this.styleClass = styleClass;
	    }

	    /**
	     * Sets bold and italic of the widget's current font from the text style.
	     */
	    public void setTextStyle(final com.zentaria.util.classes.TextStyle style) {
	        final FontSpec current = this.getFont();
	        if (current != null && style != null) {
	            // Only the bold and italic bits are built, so any other style bits of the current
	            // font are dropped: bold and not italic gives FontSpec.BOLD, with name and size
	            // kept. A null current font or style leaves the font as it is.
	            final int fontStyle = (style.isBold() ? FontSpec.BOLD : 0) | (style.isItalic() ? FontSpec.ITALIC : 0);
	            this.setFont(new FontSpec(current.getName(), current.getSize(), fontStyle));
	        }
	    }

	    public FontSpec getFont() {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            return this.getTkWidget().getFont();
	        }
	        return this.font;
	    }
	    
	    /**
	     * An initialized widget gives the toolkit's text, which already has its "&" doubled;
	     * otherwise the cached raw text is localized on each call.
	     */
	    public String getToolTip() {
	        if (this.isInitialized()) {
	            return this.getTkWidget().getToolTip();
	        }
	        return this.localizeIfNeeded(this.tooltip);
	    }
	    
	    /**
	     * The tip is localized unless both localized and forceLocale are false. An initialized
	     * widget gets it with "&" doubled and nothing is cached or recorded. Before initialization
	     * the raw tip is cached only if it differs from the cached one, and with a parent the
	     * localized text is recorded as a TOOLTIP command.
	     */
	    public final void setToolTip(final String tip0) {
	        final String tip2 = this.localizeIfNeeded(tip0);
	        if (this.isInitialized()) {
	            String tip3 = tip2;
	            if (tip3 != null) {
	                tip3 = tip3.replace("&", "&&");
	            }
	            this.getTkWidget().setToolTip(tip3);
	        }
	        else if ((this.tooltip != null && !this.tooltip.equals(tip0)) || (this.tooltip == null && tip0 != null)) {
	            this.tooltip = tip0;
	            final WidgetRecorder recorder = this.getRecorder();
	            if (this.getParent() != null) {
	            	recorder.recordCommand(new RecorderStringCommand(this.getModelTag(),
	            			this.getFormTag(), this.getTag(), this.getPathTag(),
	            			RecorderStringCommand.RecordingType.TOOLTIP, tip2), false);
	            }
	        }
	    }
	    
	    /**
	     * The toolkit widget is looked up only when the image exporter is created, so the widget
	     * must be initialized at export time rather than at this call.
	     */
	    public GraphicsImage createGraphicsObject(final PlotImage plot) {
	        return new GraphicsImage(plot) {
	            @Override
	            protected ImageExporter createImage(final PlotImage plot) {
	                return CsWidget.this.getTkWidget().createImageExporter(plot);
	            }
	        };
	    }
	    
	    /**
	     * A grid layout info with no insets and zero fill and grow policies, aligned by the two
	     * constants shown.
	     */
	    public CsGridLayoutInfo createDefaultLayoutInfo() {
	        final CsGridLayoutInfo info = new CsGridLayoutInfo();
	        info.setHorizontalInsets(0);
	        info.setVerticalInsets(0);
	        info.setHorizontalAlignment(5);
	        info.setVerticalAlignment(7);
	        info.setFillPolicy(0);
	        info.setGrowPolicy(0);
	        return info;
	    }
	    
	    public Object getLayoutInfo() {
	        return this.layoutInfo;
	    }
	    
	    /**
	     * Only stored, after the disposed check; applyLayout hands it over during initialize.
	     */
	    public void setLayoutInfo(final Object layoutInfo) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        this.layoutInfo = layoutInfo;
	    }
	    
	    public void setLayoutHints(final Object hints) {
	        this.layoutHints = hints;
	    }
	    
	    public String getLabel2() {
	        return this.label;
	    }
	    
	    public void setLabel(final String label) {
	        this.label = label;
	    }
	    
	    public String getHelpText() {
	        return this.helpText;
	    }
	    
	    /**
	     * Before initialization the text is cached for applyProperties; afterwards it goes
	     * straight to the toolkit.
	     */
	    public void setHelpText(final String helpText) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        if (this.isInitialized()) {
	            this.getTkWidget().setHelpText(helpText);
	        }
	        else {
	            this.helpText = helpText;
	        }
	    }
	    
	    public boolean isRecordable() {
	        return this.recordable;
	    }
	    
	    @Override
	    public String toString() {
	        return this.getClass().getName() + " '" + this.getTag() + "'";
	    }
	    
	    /**
	     * Read by recordState to decide whether a command raised while dispatching is a dispatch
	     * record.
	     */
	    public void setRecordable(final boolean recordable) {
	        if (this.isDisposed()) {
	            throw new IllegalStateException("Widget '" + this.getTag() + "' has been disposed.");
	        }
	        this.recordable = recordable;
	    }
	    
	    /**
	     * Re-enabling discards commands buffered while recording was off: disable, buffer two
	     * commands, enable, and the buffer is empty.
	     */
	    public void setRecordingEnabled(final boolean enable) {
	        if (enable && !this.recordingEnabled) {
	            this.recorderCommands.clear();
	        }
	        this.recordingEnabled = enable;
	    }
	    
	    public boolean isRecordingEnabled() {
	        return this.recordingEnabled;
	    }
	    
	    /**
	     * Returns the buffered commands in order and empties the buffer; an empty array when
	     * nothing is buffered.
	     */
	    public RecorderCommand[] drainRecorderCommands() {
	        final RecorderCommand[] array = this.recorderCommands.toArray(new RecorderCommand[this.recorderCommands.size()]);
	        this.recorderCommands.clear();
	        return array;
	    }
	    
	    /**
	     * While dispatching, the command is a dispatch record if the widget is recordable and
	     * never an undo record; otherwise it is an undo record when there is a parent and never a
	     * dispatch record.
	     */
	    public final void recordState() {
	        this.appendCommand(this.createCommand(), this.dispatching && this.recordable, !this.dispatching && this.getParent() != null);
	    }
	    
	    /**
	     * Records with an identity filter, so the command from createCommand is used unchanged.
	     */
	    public final RecorderCommand recordCommand(final IRecorder widgetAction) {
	        return this.recordCommandWith(widgetAction, t -> t);
	    }
	    
	    /**
	     * The filter runs before recording and its result is returned. Forcing dispatching and
	     * recordable to true makes the flags dispatch = true and undo = false; both fields are
	     * restored in the finally block even if recording throws. widgetAction is cast to
	     * WidgetRecorder, so any other IRecorder fails with ClassCastException.
	     */
	    public final RecorderCommand recordCommandWith(final IRecorder widgetAction, final Function<RecorderCommand, RecorderCommand> commandFilter) {
	        RecorderCommand command = this.createCommand();
	        command = commandFilter.apply(command);
	        final boolean savedDispatching = this.dispatching;
	        final boolean savedRecordable = this.recordable;
	        try {
	            this.dispatching = true;
	            this.recordable = true;
	            this.appendCommand(command, this.dispatching && this.recordable, !this.dispatching && this.getParent() != null, (WidgetRecorder)widgetAction);
	        }
	        finally {
	            this.dispatching = savedDispatching;
	            this.recordable = savedRecordable;
	        }
	        return command;
	    }
	    
	    /**
	     * The recorder first gets a chance to record a change of dialog, then the command itself;
	     * both calls get the undo flag only while recording is enabled, along with the suppression
	     * flag.
	     */
	    private final void appendCommand(final RecorderCommand command, final boolean dispatchRecord, final boolean undoRecord, final WidgetRecorder recorder) {
	        recorder.recordDialogIfChanged(this.getModelTag(), this.getFormTag(), command, dispatchRecord, this.recordingEnabled && undoRecord, this.isRecordingSuppressed());
	        recorder.recordCommand(command, dispatchRecord, this.recordingEnabled && undoRecord, this.isRecordingSuppressed());
	        // While recording is disabled, undoable commands are kept until drained
	        if (!this.recordingEnabled && undoRecord && command != null) {
	            this.recorderCommands.add(command);
	        }
	    }
	    
	    /**
	     * Uses the recorder chosen by getRecorder.
	     */
	    public final void appendCommand(final RecorderCommand command, final boolean dispatchRecord, final boolean undoRecord) {
	        this.appendCommand(command, dispatchRecord, undoRecord, this.getRecorder());
	    }

	    /**
	     * Protected name for appendCommand with the same flags and recorder.
	     */
	    protected final void recordCommand(final RecorderCommand command, final boolean dispatchRecord, final boolean undoRecord) {
	        this.appendCommand(command, dispatchRecord, undoRecord);
	    }
	    
	    /**
	     * The base class has no command of its own and gives null.
	     */
	    protected RecorderCommand createCommand() {
	        return null;
	    }
	    
	    public void setLocalized(final boolean isLocalized) {
	        this.localized = isLocalized;
	    }
	    
	    /**
	     * Looks the text up in FlLocale only when the widget is localized; forceLocale has no
	     * effect here.
	     */
	    protected String localize(final String text) {
	        if (this.localized) {
	            return FlLocale.getString(text);
	        }
	        return text;
	    }
	    
	    protected String localizeWithFlag(final String text, final boolean escapeHotkeys) {
	        if (this.localized) {
	            return FlLocale.getString(text, escapeHotkeys);
	        }
	        return text;
	    }
	    
	    /**
	     * Array form of localize, with the same localized check.
	     */
	    protected String[] localizeAll(final String[] exceptions) {
	        if (this.localized) {
	            return FlLocale.getString(exceptions);
	        }
	        return exceptions;
	    }
	    
	    /**
	     * Used for tooltips only: either flag turns lookup on, always with hotkey escaping.
	     */
	    private String localizeIfNeeded(final String text) {
	        if (this.localized || this.forceLocale) {
	            return FlLocale.getString(text, true);
	        }
	        return text;
	    }
	    
	    public void setForceLocale(final boolean forceLocale) {
	        this.forceLocale = forceLocale;
	    }
	    
	    /**
	     * Go straight to the toolkit widget, so they throw before initialization and after
	     * disposal.
	     */
	    public void setMargins(final int top, final int right, final int bottom, final int left) {
	        this.getTkWidget().setMargins(top, right, bottom, left);
	    }
	    
	    public Point3D.IntPoint3D getMinimumSize() {
	        return this.getTkWidget().getMinimumSize();
	    }
	    
	    public void setSettings(final WidgetSettings settings) {
	        this.settings = settings;
	    }
	    
	    /**
	     * Creates empty settings on first access, so the result is never null.
	     */
	    public WidgetSettings getSettings() {
	        if (this.settings == null) {
	            this.settings = new WidgetSettings();
	        }
	        return this.settings;
	    }
	    
	    /**
	     * Merges into the widget's own settings, creating them first if needed.
	     */
	    public void applySettings(final WidgetSettings settings) {
	        this.getSettings().merge(settings);
	    }
	    
		/**
		 * Both tags come from the parent chain and are null for a widget without a parent; every
		 * recorded command carries them.
		 */
		public String getModelTag() {
			final CsContainer container = this.getParent();
			if (container != null) {
				return container.getModelTag();
			}
			return null;
		}
		
		public String getFormTag() {
			final CsContainer container = this.getParent();
			if (container != null) {
				return container.getFormTag();
			}
			return null;
		}
	    
	    /**
	     * Three tiers: the factory's recorder once initialize has set the factory, else the client
	     * instance when a factory is loaded, else the limited singleton.
	     */
	    public WidgetRecorder getRecorder() {
	        if (this.widgetFactory != null) {
	            return this.widgetFactory.getRecorder();
	        }
	        if (WidgetFactory.isFactoryLoaded()) {
	            return ClientLimitedWidgetRecorder.getClientInstance();
	        }
	        return LimitedWidgetRecorder.getInstance();
	    }
	    
	    public boolean isRecordingSuppressed() {
	        return this.recordingSuppressed;
	    }
	    
	    public void setRecordingSuppressed(final boolean recordingSuppressed) {
	        this.recordingSuppressed = recordingSuppressed;
	    }
	    
	    /**
	     * In development mode only, lists the ancestors from the parent upward, numbered from 1: a
	     * widget in a form in a window gives Parent[1] for the form and Parent[2] for the window.
	     */
	    public void logTree() {
	        if (SystemUtil.isDevelop()) {
	            final StringBuilder logStrBuilder = new StringBuilder();
	            logStrBuilder.append("===Logical Tree Of Widget:" + this.getTag() + "===\n");
	            CsContainer currentParent = this.getParent();
	            int i = 1;
	            while (currentParent != null) {
	                logStrBuilder.append("+++Parent[" + i++ + "]=" + currentParent.getTag() + ";" + currentParent.getClass().getSimpleName() + "+++\n");
	                currentParent = currentParent.getParent();
	            }
	            FlLogger.log(logStrBuilder.toString());
	        }
	    }
	    
	    /**
	     * In development mode only, and only for a widget in state 1.
	     */
	    public void printDebugInfo() {
	        if (SystemUtil.isDevelop() && this.isInitialized() && !this.isDisposed()) {
	           this.getTkWidget().printDebugInfo();
	        }
	    }
	    
	    public int getDepth() {
	        return this.depth;
	    }
	    
	    public void setDepth(final int depth) {
	        this.depth = depth;
	    }
	    
	    /**
	     * RECURSIVE: a container passes the flag to each child first, then a tab pane defers its
	     * selection or a form marks its sections as updating; a plain widget does nothing.
	     * DISABLE: enabled becomes !block && tabbable, so unblocking turns on only tabbable
	     * widgets, whatever their flag was before. Any other method does nothing.
	     */
	    public void applyBlocking(final boolean block) {
	        final WidgetBlockingMethod method = this.getBlockingMethod();
	        switch (method) {
	            case RECURSIVE: {
	                if (this instanceof CsContainer) {
	                    for (final CsWidget widget : ((CsContainer)this).getChildWidgets()) {
	                        widget.applyBlocking(block);
	                    }
	                    if (this instanceof CsTabPane) {
	                        ((CsTabPane)this).setDeferSelection(block);
	                    }
	                    else if (this instanceof CsForm) {
	                        ((CsForm)this).setUpdatingSections(block);
	                    }
	                    break;
	                }
	                break;
	            }
	            case DISABLE: {
	                this.setEnabled(!block && this.isTabbable());
	                break;
	            }
	            default:
	                break;
	        }
	    }
	    
	    public boolean isPropagating() {
	        return this.propagating;
	    }
	    
	    /**
	     * initialize copies the value to the toolkit widget, so a change reaches only a toolkit
	     * widget made afterwards.
	     */
	    public void setPropagating(final boolean value) {
	        this.propagating = value;
	    }
	    
	    /**
	     * One line per widget: two spaces per level, the tag, a colon, markers for the interfaces
	     * and types it has, then the simple class name; children of a container follow one level
	     * deeper.
	     */
	    public String describeTree() {
	        return this.describeTree(0);
	    }
	    
	    private String describeTree(final int indent) {
	        final StringBuilder builder = new StringBuilder(100);
	        for (int i = 0; i < indent * 2; ++i) {
	            builder.append(' ');
	        }
	        builder.append(this.getTag());
	        builder.append(':');
	        if (this instanceof IWidgetNode) {
	            builder.append(" IPropPanel");
	        }
	        if (this instanceof IAnnotatedWidget) {
	            builder.append(" f:");
	            builder.append(((IAnnotatedWidget)this).getLabelText());
	        }
	        if (this instanceof CsContainer) {
	            builder.append(" CsContainer");
	        }
	        if (this instanceof IWidgetListener) {
	            builder.append(" IPropContainer");
	        }
	        builder.append(" : ");
	        String tag = this.getClass().getName();
	        // 46 is the character '.', so the package part is cut off; a nested class keeps its
	        // outer name and '$'.
	        final int lastDot = tag.lastIndexOf(46);
	        if (lastDot >= 0) {
	            tag = tag.substring(lastDot + 1);
	        }
	        builder.append(tag);
	        builder.append('\n');
	        if (this instanceof CsContainer) {
	            for (final CsWidget child : ((CsContainer)this).getChildWidgets()) {
	                builder.append(child.describeTree(indent + 1));
	            }
	        }
	        return builder.toString();
	    }
	    
	    /**
	     * The adapter recurses into every widget and skips prop panels; in this class
	     * applyOperation applies the operation to this widget alone.
	     */
	    public void forEachWidget(final CsWidgetOperation operation) {
	        this.applyOperation(new OperationAdapter(operation));
	    }
	    
	    public void applyOperation(final CsWidgetRecursiveOperation operation) {
	        operation.apply(this);
	    }
	    
	    /**
	     * HIDDEN and COLLAPSED both hide the toolkit widget; setVisibility's collapsed argument
	     * chooses between them.
	     */
	    public enum Visibility
	    {
	        VISIBLE, 
	        HIDDEN, 
	        COLLAPSED;
	    }
	    
	    /**
	     * Bit flags packed into one int: SHOW_CHECKBOX.withFlag(0) gives 1,
	     * CHECK_BOX_VALUE.withFlag(1) gives 3, both report isSet(3) as true, and
	     * SHOW_CHECKBOX.withoutFlag(3) gives 2.
	     */
	    public enum WidgetSelectCheckbox
	    {
	        SHOW_CHECKBOX(1), 
	        CHECK_BOX_VALUE(2);
	        
	        private final int mask;
	        
	        private WidgetSelectCheckbox(final int bit) {
	            this.mask = bit;
	        }
	        
	        public boolean isSet(final int val) {
	            if ((this.mask & val) > 0) {
	                return true;
	            }
	            return false;
	        }
	        
	        public int withFlag(final int val) {
	            return val | this.mask;
	        }
	        
	        public int withoutFlag(final int val) {
	            return val & ~this.mask;
	        }
	    }
	    
	    /**
	     * A callback run for a widget, as through forEachWidget.
	     */
	    public interface CsWidgetOperation
	    {
	        void apply(final CsWidget p0);
	    }
	    
	    /**
	     * Lets a plain operation be used where a recursive one is wanted: every widget is recursed
	     * into and prop panels get no separate call.
	     */
	    private static class OperationAdapter implements CsWidgetRecursiveOperation
	    {
	        private final CsWidgetOperation operation;
	        
	        public OperationAdapter(final CsWidgetOperation operation) {
	            this.operation = operation;
	        }
	        
	        @Override
	        public void apply(final CsWidget widget) {
	            this.operation.apply(widget);
	        }
	        
	        @Override
	        public boolean shouldRecurse(final CsWidget widget) {
	            return true;
	        }
	        
	        @Override
	        public boolean applyToPropPanel(final IWidgetNode node) {
	            return false;
	        }
	    }
	    
	    /**
	     * Adds the choice of which widgets to descend into and whether to act on prop panels.
	     */
	    public interface CsWidgetRecursiveOperation extends CsWidgetOperation
	    {
	        boolean shouldRecurse(final CsWidget p0);
	        
	        boolean applyToPropPanel(final IWidgetNode p0);
	    }
	    
	    /**
	     * Bridges toolkit focus callbacks to gainFocus and loseFocus, with dispatching set for the
	     * call and reset in finally even when a listener throws.
	     */
	    private class FocusHandler implements IFocusHandler
	    {
	        @Override
	        public void focusGained() {
	            CsWidget.this.dispatching = true;
	            try {
	                CsWidget.this.gainFocus();
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void focusLost() {
	            CsWidget.this.dispatching = true;
	            try {
	                CsWidget.this.loseFocus();
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	    }
	    
	    public interface ICardChangeAction
	    {
	        void run();
	    }
	    
	    /**
	     * Bridges toolkit key callbacks to handleKeyPressed and handleKeyReleased, with
	     * dispatching set for the call and reset in finally.
	     */
	    private class KeyHandler implements IKeyHandler
	    {
	        @Override
	        public void keyPressed(final ITkKeyEvent evt) {
	            CsWidget.this.dispatching = true;
	            try {
	                CsWidget.this.handleKeyPressed(evt);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void keyReleased(final ITkKeyEvent evt) {
	            CsWidget.this.dispatching = true;
	            try {
	                CsWidget.this.handleKeyReleased(evt);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	    }
	    
	    /**
	     * Makes this widget the source of each mouse event before handing it on, with dispatching
	     * set for the call and reset in finally.
	     */
	    private class MouseHandler implements IMouseHandler
	    {
	        @Override
	        public void mouseWheelMoved(final CsMouseWheelEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMouseWheel(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void mousePressed(final CsMouseEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMousePressed(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void mouseReleased(final CsMouseEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMouseReleased(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void mouseMoved(final CsMouseEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMouseMoved(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void mouseClicked(final CsMouseEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMouseClicked(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void mouseDoubleClicked(final CsMouseEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMouseDoubleClicked(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void mouseEnter(final CsMouseEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMouseEnter(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void mouseExit(final CsMouseEvent event) {
	            CsWidget.this.dispatching = true;
	            try {
	                event.setSource(CsWidget.this);
	                CsWidget.this.handleMouseExit(event);
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	    }
	    
	    /**
	     * Serves either a text field or a table, whichever constructor was used. Any stroke with a
	     * Unicode mapping is consumed and its text inserted; the text field gets false and the
	     * table true as the second argument. It listens to, and asks to consume, the same Unicode
	     * stroke codes.
	     */
	    static class UnicodeKeyListener implements ICsKeyListener
	    {
	        private CsTextField textField;
	        private CsTable table;
	        
	        public UnicodeKeyListener(final CsTextField textField) {
	            this.textField = textField;
	        }
	        
	        public UnicodeKeyListener(final CsTable table) {
	            this.table = table;
	        }
	        
	        @Override
	        public void keyPressed(final CsKeyEvent event) {
	            final String unicode = CsKeyStroke.UnicodeStroke.getUnicodeForStroke(event.getKeyStroke());
	            if (unicode != null) {
	                event.consume();
	                if (this.textField != null) {
	                    this.textField.insertText(unicode, false);
	                }
	                else if (this.table != null) {
	                    this.table.insertText(unicode, true);
	                }
	            }
	        }
	        
	        @Override
	        public void keyReleased(final CsKeyEvent event) {
	        }
	        
	        @Override
	        public int[] getKeyStrokesToListenTo() {
	            return CsKeyStroke.UnicodeStroke.getStrokeCodes();
	        }
	        
	        @Override
	        public int[] getKeyStrokesToBeConsumed() {
	            return CsKeyStroke.UnicodeStroke.getStrokeCodes();
	        }
	    }
	    
	    /**
	     * Bridges toolkit activation and deactivation to fireActivated and fireDeactivated, with
	     * dispatching set for the call and reset in finally.
	     */
	    private class WidgetHandler implements IWidgetHandler
	    {
	        @Override
	        public void activated() {
	            CsWidget.this.dispatching = true;
	            try {
	                CsWidget.this.fireActivated();
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	        
	        @Override
	        public void deactivated() {
	            CsWidget.this.dispatching = true;
	            try {
	                CsWidget.this.fireDeactivated();
	            }
	            finally {
	                CsWidget.this.dispatching = false;
	            }
	        }
	    }
	}

/*
 * Defines an abstract user command whose subclasses supply performAction and getUndoType, with
 * keyboard accelerators, tooltips and a set of option enums. The state (text, tooltip, icon,
 * accelerators, enabled, selected) lives in fields until getToolkitAction first creates the
 * toolkit action and copies it there. After that, the enabled, selected, text and tooltip getters
 * read the toolkit action instead of the fields. Triggering runs handleAction, which records the
 * action, routes it by undo type through a command stack helper and then calls performAction. Each
 * state change notifies the ICsActionListener objects and, for each attached menu item, sends
 * recorder commands to the widget recorder. The tag and text must be non-blank before
 * getToolkitAction is first called.
 */
package com.zentaria.widgets.actions;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IRecorder;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.internal.CsPlugin;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuSection;
import com.zentaria.widgets.menus.CsMenuWithAction;
import com.zentaria.widgets.recorder.LimitedWidgetRecorder;
import com.zentaria.widgets.recorder.RecorderActionCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderMenuRefreshCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.actionhandlers.IActionHandler;
import com.zentaria.widgets.tk.interfaces.ITkAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class CsAction {
    /**
     * The four flags are distinct powers of two, so they can be combined with bitwise OR into one
     * int without overlap; for example SELECTED_TABLE_COLUMN | CURRENT_WIDGET_TAG is 9.
     */
    public static final int SELECTED_TABLE_COLUMN = 1;
    public static final int CURRENT_VIEW_TAG = 2;
    public static final int SELECTED_TABLE_ROW = 4;
    public static final int CURRENT_WIDGET_TAG = 8;
    /**
     * Stays null until initToolkitAction runs. Whether it is null decides whether the getters and
     * setters use the local fields or the toolkit action.
     */
    private com.zentaria.widgets.tk.interfaces.ITkAction toolkitAction = null;
    private String tag;
    /**
     * Holds the unlocalized text until the toolkit action is created. initToolkitAction then sets
     * it to null, so getInternalText returns null from then on.
     */
    private String text;
    /**
     * Like text, this holds the raw tooltip only until initialization, when it is handed to the
     * toolkit action and set to null.
     */
    private String tooltip;
    private CsIcon icon;
    /**
     * The order of this list matters, because getAcceleratorFor returns the first active entry for
     * a platform. The constructor skips null entries.
     */
    private final List<KeyboardAccelerator> accelerators = new ArrayList();
    /**
     * Used as the enabled state only while toolkitAction is null; after that, isEnabled reads the
     * toolkit action.
     */
    private boolean enabled = true;
    /**
     * Does not change the enabled state itself. It only lowers the enabled value that gets
     * recorded, which is enabled && !blocked.
     */
    private boolean blocked = false;
    private boolean visible = true;
    private boolean selected = false;
    private boolean triggeredInBlockedMode = true;
    private boolean triggeredByKeyboardAccelerator;
    private boolean allowDoubleClick = false;
    protected boolean isDoubleClicked = false;
    private boolean focusable = true;
    private boolean forceUseOfText = false;
    private CsAction.TooltipMode tooltipMode;
    private boolean showAccelerator;
    private CsAction.ActionType actionType;
    private CsRadioActionGroup radioGroup;
    private CsActionContext actionContext;
    /**
     * Static, so all actions share it. handleAction looks it up once from the extension point and
     * keeps the first extension found. If none is registered it stays null and the lookup is
     * repeated on each trigger.
     */
    private static ICsActionStackProvider actionStackProvider;
    private final List<ICsActionListener> listeners;
    /**
     * One event object, created the first time any listener is notified and then reused for every
     * later notification of this action.
     */
    private CsActionEvent event;
    /**
     * True while a toolkit click is handled or while a caller has set it. Recording passes it as
     * addMetaToCommand, which decides whether dialog metadata is added.
     */
    protected boolean isUserAction;
    /**
     * Only record() checks this flag. record(IRecorder) records even when it is false.
     */
    private boolean recording;
    protected ICsActionCommandStackHelper commandStackHelper;
    /**
     * Null until the first addItem. Every loop that records per menu item does nothing while it is
     * null.
     */
    private ArrayList<CsMenuItem> menuItems;
    private String menuContext;
    protected int requestedArguments;
    protected String[] arguments;
    public static final String ENHANCED_TOOLTIP_RESOURCE_PREFIX = "tooltiptext_";
    /**
     * Starts as the LimitedWidgetRecorder singleton. addItem replaces it with the recorder of the
     * most recently added item.
     */
    protected WidgetRecorder widgetRecorder;
    /**
     * Read only by doRecord, for SECTION and WIDGET contexts, to record a menu refresh before the
     * action itself.
     */
    private String menuToRecord;

    /**
     * Creates a PUSH action with no tooltip and no keyboard accelerators.
     */
    public CsAction(String _tag, String _text, CsIcon _icon) {
        this(_tag, CsAction.ActionType.PUSH, _text, _icon, (String)null);
    }

    /**
     * Tag and text are not checked here; initToolkitAction checks them when the toolkit action is
     * first created. The acc varargs array may be null, and any null elements in it are skipped.
     */
    public CsAction(String _tag, CsAction.ActionType type, String _text, CsIcon _icon, String _tooltip, CsAction.KeyboardAccelerator... acc) {
        this.tooltipMode = CsAction.TooltipMode.ENHANCED;
        this.showAccelerator = true;
        this.actionContext = new CsActionContext(CsActionContext.Type.DEFAULT, (String)null);
        this.listeners = new ArrayList();
        this.event = null;
        this.isUserAction = false;
        this.recording = true;
        this.requestedArguments = 0;
        this.widgetRecorder = LimitedWidgetRecorder.getInstance();
        this.menuToRecord = null;
        this.tag = _tag;
        this.actionType = type;
        this.text = _text;
        this.icon = _icon;
        // Copies only the non-null accelerators, in the order given, so their position in the list
        // sets which one wins in getAcceleratorFor.
        if (acc != null) {
            CsAction.KeyboardAccelerator[] accs = acc;
            int length = acc.length;

            for(int i = 0; i < length; ++i) {
                CsAction.KeyboardAccelerator accelerator = accs[i];
                if (accelerator != null) {
                    this.accelerators.add(accelerator);
                }
            }
        }

        this.tooltip = _tooltip;
    }

    /**
     * radioGroup is set before setSelected runs. So when claim returns true, the selection change
     * also calls radioGroup.select(this).
     */
    public CsAction(String _tag, CsRadioActionGroup _group, String name, CsIcon _icon, String _tooltip, CsAction.KeyboardAccelerator... acc) {
        this(_tag, CsAction.ActionType.RADIO, name, _icon, _tooltip, acc);
        this.radioGroup = _group;
        this.setSelected(_group.claim(this));
    }

    /**
     * Creates the toolkit action lazily on first use. Because it can throw
     * IllegalArgumentException, the first call fails if the tag or text is blank.
     */
    public ITkAction getToolkitAction() {
        if (this.toolkitAction == null) {
            this.initToolkitAction();
        }

        return this.toolkitAction;
    }

    /**
     * The checks use trim(), so a tag or text made only of whitespace counts as empty and throws.
     */
    private void initToolkitAction() {
        if (this.toolkitAction == null) {
            if (this.tag == null || this.tag.trim().length() == 0) {
                throw new IllegalArgumentException("CsAction tag must not be null or empty.");
            }

            if (this.text != null && this.text.trim().length() != 0) {
                this.toolkitAction = WidgetFactory.getFactory().createAction(this.actionType.getTkType());
                // The mnemonic is taken from the raw text, before localization.
                Character mnemonic = FlLocale.getMnemonic(this.text);
                this.toolkitAction.setMnemonic(mnemonic);
                this.toolkitAction.setTag(this.tag);
                String tooltipText = FlLocale.getString(this.text, true);
                // Every ASCII '&' in the localized text is replaced with the full-width ampersand
                // U+FF06 before the text is shown.
                this.toolkitAction.setText(tooltipText.replace('&', '＆'));
                // From here on, getText and setText work on the toolkit action instead of this
                // field.
                this.text = null;
                // When no tooltip was given, the localized text becomes the tooltip. Otherwise the
                // tooltip is localized on its own.
                if (this.tooltip == null) {
                    this.tooltip = tooltipText;
                } else {
                    this.tooltip = FlLocale.getString(this.tooltip, true);
                }

                this.toolkitAction.setToolTip(this.tooltip);
                this.tooltip = null;
                this.toolkitAction.setIcon(this.icon);
                // getAccelerator returns 0 when there is no usable accelerator, including when the
                // accelerator is .NET-only and the client is not .NET.
                this.toolkitAction.setAccelerator(this.getAccelerator());
                // Copies the enabled and selected state set before initialization, so changes made
                // earlier are kept.
                this.toolkitAction.setEnabled(this.enabled);
                this.toolkitAction.setSelected(this.selected);
                // A toolkit click runs handleAction with isUserAction set to true. The finally
                // block resets it to false even if the action throws.
                this.toolkitAction.setActionHandler(new IActionHandler() {
                    @Override
                    public void actionPerformed() {
                        CsAction.this.isUserAction = true;

                        try {
                            CsAction.this.handleAction(false, false);
                        } finally {
                            CsAction.this.isUserAction = false;
                        }

                    }

                    @Override
                    public boolean showBusyIndicator() {
                        return CsAction.this.showBusyIndicator();
                    }
                });
            } else {
                throw new IllegalArgumentException("CsAction text must not be null or empty.");
            }
        }
    }

    public boolean isInitialized() {
        return this.toolkitAction != null;
    }

    /**
     * Hook read by the toolkit action handler; the default is false.
     */
    protected boolean showBusyIndicator() {
        return false;
    }

    /**
     * Hook that is OR'd into updateSelectOnClient on every trigger. Returning true forces the
     * select state to be recorded for the client.
     */
    protected boolean forceUpdateSelectOnClient() {
        return false;
    }

    /**
     * Does nothing when the action is disabled. The recording in prePerformAction happens before
     * the try block, so an exception thrown while recording is not unwrapped or passed to CsPlugin
     * like exceptions from the action itself.
     */
    protected final void handleAction(boolean changeSelection, boolean updateSelectOnClient) {
        updateSelectOnClient |= this.forceUpdateSelectOnClient();
        if (this.isEnabled()) {
            // TOGGLE flips the selection. RADIO only selects when not already selected and never
            // deselects. Every other type ignores changeSelection.
            if (changeSelection) {
                switch(this.actionType) {
                case TOGGLE:
                    this.setSelected(!this.isSelected(), updateSelectOnClient);
                    break;
                case RADIO:
                    if (!this.isSelected()) {
                        this.setSelected(true, updateSelectOnClient);
                    }
                }
            }

            // Recording happens before performAction, so the recorded command is in place even if
            // the action fails.
            this.prePerformAction();

            try {
                if (actionStackProvider == null) {
                    ICsActionStackProvider[] providers = PluginUtil.getExtensions("com.zentaria.widgets.actionstackprovider", ICsActionStackProvider.class);
                    if (providers != null && providers.length > 0) {
                        actionStackProvider = providers[0];
                    }
                }

                // The helper is resolved again on every trigger. It falls back to the no-undo
                // singleton when no provider is registered.
                this.initCommandStackHelper();
                switch(this.getUndoType()) {
                // Undoable and model actions run through the helper, wrapped in a
                // CsActionExecutor, instead of calling performAction directly.
                case UNDOABLE:
                case MODEL:
                    this.commandStackHelper.execute(new CsActionExecutor(this));
                    break;
                case CLEAR_UNDO_STACK:
                    // The undo stack is cleared both before and after the action. The finally
                    // block clears it again even if performAction throws.
                    try {
                        this.commandStackHelper.clear();
                        this.performAction();
                    } finally {
                        this.commandStackHelper.clear();
                    }
                    break;
                case NONE:
                case NO_UNDO:
                case NOT_UNDOABLE:
                case RESULTS:
                case SAVE:
                case NO_MODEL_CHANGE:
                    this.performAction();
                    break;
                default:
                    throw new IllegalStateException("Unknown undo type.");
                }
            } catch (RuntimeException e) {
                if (e instanceof FlException) {
                    throw e;
                }

                if (e.getCause() instanceof FlException) {
                    throw (FlException)e.getCause();
                }

                CsPlugin.throwError(e);
            }
        }
    }

    /**
     * Overridable hook that sets commandStackHelper before the undo dispatch in handleAction.
     */
    protected void initCommandStackHelper() {
        this.commandStackHelper = actionStackProvider != null ? actionStackProvider.getActionCommandStackHelper() : NoUndoRedoActionCommandStackHelper.getInstance();
    }

    /**
     * The subclass's actual work. handleAction calls it directly or through the command stack
     * helper, depending on getUndoType.
     */
    protected abstract void performAction();

    /**
     * A RADIO action is recorded only when it is selected, so triggering an unselected radio
     * action without changeSelection records nothing. Every other type is always recorded, subject
     * to the recording flag.
     */
    protected void prePerformAction() {
        if (this.actionType != CsAction.ActionType.RADIO || this.isSelected()) {
            this.record();
        }

    }

    public void addActionListener(ICsActionListener listener) {
        this.listeners.add(listener);
    }

    public void removeActionListener(ICsActionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Enabled changes are reported through onInvoke. Every fire method passes the same shared
     * event to each listener in the order they were added, and iterates the live list, so
     * listeners must not add or remove listeners while being notified.
     */
    private void fireEnabledChanged() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ICsActionListener listener = (ICsActionListener)iterator.next();
            if (this.event == null) {
                this.event = new CsActionEvent(this);
            }

            listener.onInvoke(this.event);
        }

    }

    /**
     * Visibility changes are reported through onChange.
     */
    private void fireVisibleChanged() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ICsActionListener listener = (ICsActionListener)iterator.next();
            if (this.event == null) {
                this.event = new CsActionEvent(this);
            }

            listener.onChange(this.event);
        }

    }

    /**
     * Selection changes are reported through onSelect.
     */
    private void fireSelectedChanged() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ICsActionListener listener = (ICsActionListener)iterator.next();
            if (this.event == null) {
                this.event = new CsActionEvent(this);
            }

            listener.onSelect(this.event);
        }

    }

    /**
     * Text changes are reported through onPreview.
     */
    private void fireTextChanged() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ICsActionListener listener = (ICsActionListener)iterator.next();
            if (this.event == null) {
                this.event = new CsActionEvent(this);
            }

            listener.onPreview(this.event);
        }

    }

    /**
     * Tooltip changes are reported through onCancel.
     */
    private void fireTooltipChanged() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ICsActionListener listener = (ICsActionListener)iterator.next();
            if (this.event == null) {
                this.event = new CsActionEvent(this);
            }

            listener.onCancel(this.event);
        }

    }

    /**
     * Icon changes are reported through onFinish.
     */
    private void fireIconChanged() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ICsActionListener listener = (ICsActionListener)iterator.next();
            if (this.event == null) {
                this.event = new CsActionEvent(this);
            }

            listener.onFinish(this.event);
        }

    }

    /**
     * Runs the action without changing its selection.
     */
    public final void triggerAction() {
        this.handleAction(false, false);
    }

    public final void triggerActionAndUpdateSelect() {
        this.triggerActionAndUpdateSelect(false);
    }

    /**
     * Changes the selection first, according to the action type, and then runs the action.
     */
    public final void triggerActionAndUpdateSelect(boolean updateSelectOnClient) {
        this.handleAction(true, updateSelectOnClient);
    }

    /**
     * Flips the selection of any non-push action, then runs it without a further selection change.
     * isUserAction is reset to false afterwards rather than restored to its earlier value.
     */
    public void triggerActionFromXFile(boolean setIsUsesAction) {
        this.setIsUserAction(setIsUsesAction);

        try {
            this.setSelected(!this.isSelected());
            this.triggerAction();
        } finally {
            this.setIsUserAction(false);
        }

    }

    public void triggerActionFromXFile() {
        this.triggerActionFromXFile(true);
    }

    public void setIsUserAction(boolean setIsUserAction) {
        this.isUserAction = setIsUserAction;
    }

    public boolean getIsUserAction() {
        return this.isUserAction;
    }

    /**
     * Reads the field before initialization and the toolkit action after it, so the field can be
     * out of date once the toolkit action exists.
     */
    public boolean isEnabled() {
        return this.toolkitAction == null ? this.enabled : this.toolkitAction.isEnabled();
    }

    public void setEnabled(boolean enabled, TargetGuiType targetGuiType, boolean removable) {
        this.applyEnabled(enabled, targetGuiType, removable, true);
    }

    /**
     * Proceeds when the value changes, when removable is set, or when the target is not ALL.
     * Disabling for a specific GUI type records false and notifies listeners but leaves this
     * action enabled. For example, an enabled action given setEnabled(false, X) with X not ALL
     * records false and stays enabled.
     */
    private void applyEnabled(boolean enabled, TargetGuiType targetGuiType, boolean removable, boolean shouldReorder) {
        if (this.isEnabled() != enabled || removable || targetGuiType != TargetGuiType.ALL) {
            if (shouldReorder) {
                // shouldReorder only decides whether the state is recorded. The recorded value
                // drops to false while the action is blocked.
                this.recordEnableState(targetGuiType, enabled && !this.blocked);
            }

            if (enabled || targetGuiType == TargetGuiType.ALL) {
                if (this.toolkitAction == null) {
                    this.enabled = enabled;
                } else {
                    this.toolkitAction.setEnabled(enabled);
                }
            }

            // Listeners are notified whenever the guard passes, even if the value did not actually
            // change, for example when removable is true.
            this.fireEnabledChanged();
        }
    }

    public void setEnabled(boolean enabled, TargetGuiType targetGuiType) {
        this.setEnabled(enabled, targetGuiType, false);
    }

    public void setEnabled(boolean enabled, boolean removable) {
        this.setEnabled(enabled, TargetGuiType.ALL, removable);
    }

    public void setEnabled(boolean enabled) {
        this.setEnabled(enabled, TargetGuiType.ALL);
    }

    /**
     * Same as setEnabled for ALL targets, but no recorder commands are sent.
     */
    public void setEnabledNoRecord(boolean enabled) {
        this.applyEnabled(enabled, TargetGuiType.ALL, false, false);
    }

    /**
     * Builds one ENABLED command per attached menu item, each tagged with the given GUI type.
     * Returns an empty list when there are no menu items or no context.
     */
    public List<RecorderCommand> getEnableCommands(TargetGuiType guiType, boolean z) {
        List<RecorderCommand> menuCommands = new ArrayList();
        if (this.menuItems != null && this.actionContext != null) {
            Iterator iterator = this.menuItems.iterator();

            while(iterator.hasNext()) {
                CsMenuItem menu = (CsMenuItem)iterator.next();
                RecorderCommand command = new RecorderActionCommand(menu.getContainerTag(), menu.getViewTag(), this.getItemPath(menu), (String)null, this.actionContext, RecorderActionCommand.RecordingType.ENABLED, z);
                command.setGuiType(guiType);
                menuCommands.add(command);
            }
        }

        return menuCommands;
    }

    /**
     * Passes addMeta as false, so the three-argument recordCommand records each command with
     * record set to true.
     */
    private void recordEnableState(TargetGuiType record, boolean fullRecord) {
        Iterator iterator = this.getEnableCommands(record, fullRecord).iterator();

        while(iterator.hasNext()) {
            RecorderCommand command = (RecorderCommand)iterator.next();
            this.recordCommand(this.widgetRecorder, command, false);
        }

    }

    /**
     * Changes only the flag. The enabled state is not modified and listeners are not notified. The
     * blocked state is recorded only when removeChanged is true.
     */
    public void setBlocked(boolean _blocked, boolean removeChanged) {
        this.blocked = _blocked;
        if (removeChanged) {
            this.recordEnableState(TargetGuiType.ALL, this.isEnabled() && !_blocked);
        }

    }

    public boolean isBlocked() {
        return this.blocked;
    }

    public void setTriggeredInBlockedMode(boolean triggeredInBlockedMode) {
        this.triggeredInBlockedMode = triggeredInBlockedMode;
    }

    public boolean isTriggeredInBlockedMode() {
        return this.triggeredInBlockedMode;
    }

    public final void setTriggeredByKeyboardAccelerator(boolean value) {
        this.triggeredByKeyboardAccelerator = value;
    }

    public final boolean isTriggeredByKeyboardAccelerator() {
        return this.triggeredByKeyboardAccelerator;
    }

    public void setAllowDoubleClick(boolean allow) {
        this.allowDoubleClick = allow;
    }

    public boolean isAllowDoubleClick() {
        return this.allowDoubleClick;
    }

    public void setIsDoubleClicked(boolean isDoubleClicked) {
        this.isDoubleClicked = isDoubleClicked;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise listeners are notified first and then
     * one VISIBLE command is recorded per menu item.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            this.fireVisibleChanged();
            this.recordVisibility();
        }

    }

    private void recordVisibility() {
        if (this.menuItems != null && this.actionContext != null) {
            Iterator iterator = this.menuItems.iterator();

            while(iterator.hasNext()) {
                CsMenuItem menu = (CsMenuItem)iterator.next();
                RecorderActionCommand command = new RecorderActionCommand(menu.getContainerTag(), menu.getViewTag(), this.getItemPath(menu), (String)null, this.actionContext, RecorderActionCommand.RecordingType.VISIBLE, this.isVisible());
                this.recordCommand(this.widgetRecorder, command, false);
            }

        }
    }

    public boolean isSelected() {
        return this.toolkitAction == null ? this.selected : this.toolkitAction.isSelected();
    }

    /**
     * True only for RADIO and TOGGLE. A null action type gives false.
     */
    public boolean hasSelectedState() {
        return this.actionType != null && (this.actionType == CsAction.ActionType.RADIO || this.actionType == CsAction.ActionType.TOGGLE);
    }

    public boolean allowEnabledWhileParentDisabled() {
        return false;
    }

    public void setSelected(boolean isSelected) {
        this.setSelected(isSelected, false);
    }

    public void setSelected(boolean isSelected, boolean updateSelectOnClient) {
        this.setSelected(isSelected, updateSelectOnClient, false);
    }

    /**
     * Skipped entirely for action types whose toolkit type is 0: PUSH, NORMAL, DEFAULT and BUTTON.
     * XOR detects a real change, and only a real change updates the state, tells the radio group
     * and notifies listeners.
     */
    public void setSelected(boolean isSelected, boolean updateSelectOnClient, boolean recordOnParametrizedMenu) {
        if (this.actionType.getTkType() != CsAction.ActionType.PUSH.getTkType()) {
            boolean diffSelectedState = this.isSelected() ^ isSelected;
            if (diffSelectedState) {
                if (this.toolkitAction == null) {
                    this.selected = isSelected;
                } else {
                    this.toolkitAction.setSelected(isSelected);
                }

                if (this.radioGroup != null) {
                    this.radioGroup.select(this);
                }

                this.fireSelectedChanged();
            }

            // Even without a change, selection is recorded when the action has more than one menu
            // item or when recordOnParametrizedMenu is set.
            if (this.menuItems != null && this.actionContext != null && (diffSelectedState || this.menuItems.size() > 1 || recordOnParametrizedMenu)) {
                Iterator iterator = this.menuItems.iterator();

                while(iterator.hasNext()) {
                    CsMenuItem menu = (CsMenuItem)iterator.next();
                    RecorderActionCommand command = new RecorderActionCommand(menu.getContainerTag(), menu.getViewTag(), this.getItemPath(menu), (String)null, this.actionContext, RecorderActionCommand.RecordingType.SELECT_ACTION, isSelected);
                    // addMeta is isUserAction. Record is forced in most cases: for example, a user
                    // click on an action with one menu item and no update flag gets addMeta true
                    // and record false.
                    this.recordCommand(this.widgetRecorder, command, this.isUserAction, updateSelectOnClient || !this.isUserAction || this.menuItems.size() > 1 || recordOnParametrizedMenu);
                }

            }
        }
    }

    /**
     * Joins the context type, context tag, parent full name and item tag with
     * FlStringUtil.concatIgnoreNull. It then replaces '.' with ',' and '@' with ';', so a parent
     * name "File.Recent" appears as "File,Recent" in the path.
     */
    private String getItemPath(CsMenuItem item) {
        String path = FlStringUtil.concatIgnoreNull(new String[]{this.actionContext.getType().toString(), this.actionContext.getTag(), item.getParent().getFullName(), item.getTag()});
        path = path.replace('.', ',');
        path = path.replace('@', ';');
        return path;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return this.focusable;
    }

    public boolean getForceUseOfText() {
        return this.forceUseOfText;
    }

    public boolean getCapitalizeParameters() {
        return true;
    }

    public void setForceUseOfText(boolean accelerator) {
        this.forceUseOfText = accelerator;
    }

    public void setTooltipMode(CsAction.TooltipMode tooltipMode) {
        this.tooltipMode = tooltipMode;
    }

    public CsAction.TooltipMode getTooltipMode() {
        return this.tooltipMode;
    }

    /**
     * True only in TEXT mode. recordTooltip then always records the tooltip.
     */
    public boolean isForceUseNormalTooltip() {
        return this.tooltipMode == CsAction.TooltipMode.TEXT;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Defaults to the tag, but subclasses can override it.
     */
    public String getCommandTag() {
        return this.getTag();
    }

    /**
     * equals and hashCode use the tag, so changing it while the action is in a hash-based
     * collection leaves it filed under its old hash.
     */
    protected void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isToggleAction() {
        return this.actionType != null && this.actionType == CsAction.ActionType.TOGGLE;
    }

    /**
     * Changes only this field. An existing toolkit action keeps the type it was created with.
     */
    public void setActionType(CsAction.ActionType actionType) {
        this.actionType = actionType;
    }

    public CsAction.ActionType getActionType() {
        return this.actionType;
    }

    public CsIcon getIcon() {
        return this.icon;
    }

    public CsAction.ActionSize getPreferredSize() {
        return CsAction.ActionSize.LARGE;
    }

    /**
     * Once initialized, the icon goes straight to the toolkit action with nothing recorded. Before
     * that, one ICON command is recorded per item, and removing the icon also records the text so
     * that the item stays labelled.
     */
    public void setIcon(CsIcon newIcon) {
        if (!Objects.equals(this.icon, newIcon)) {
            this.icon = newIcon;
            if (this.toolkitAction != null) {
                this.getToolkitAction().setIcon(newIcon);
            } else {
                if (this.menuItems != null && this.actionContext != null) {
                    Iterator iterator = this.menuItems.iterator();

                    while(iterator.hasNext()) {
                        CsMenuItem menu = (CsMenuItem)iterator.next();
                        RecorderActionCommand command = new RecorderActionCommand(menu.getContainerTag(), menu.getViewTag(), this.getItemPath(menu), (String)null, this.actionContext, RecorderActionCommand.RecordingType.ICON, null, newIcon, null);
                        this.recordCommand(this.widgetRecorder, command, false);
                    }
                }

                if (newIcon == null) {
                    this.doRecordText(this.getText());
                }
            }

            this.fireIconChanged();
        }

    }

    /**
     * After initialization the toolkit action's text is returned, in which every '&' has been
     * replaced with U+FF06.
     */
    public String getText() {
        return this.toolkitAction != null ? this.toolkitAction.getText() : FlLocale.getString(this.text, true, this.getCapitalizeParameters());
    }

    /**
     * Returns the raw, unlocalized text, which is null once the toolkit action exists.
     */
    public String getInternalText() {
        return this.text;
    }

    public void setText(String _text) {
        this.setText(_text, true);
    }

    /**
     * Before initialization, the raw value is stored and recorded only if it differs from the
     * stored raw text. What gets recorded is the localized text when localize is true. Listeners
     * are notified in every case, even when nothing changed.
     */
    public void setText(String _text, boolean localize) {
        String text = _text;
        if (localize) {
            text = FlLocale.getString(_text, true);
        }

        if (this.toolkitAction != null) {
            this.toolkitAction.setText(text.replace('&', '＆'));
        } else if (this.text != null && !this.text.equals(_text) || this.text == null && _text != null) {
            this.text = _text;
            this.doRecordText(text);
        }

        this.fireTextChanged();
    }

    /**
     * Records one TEXT command per attached menu item. It has no effect while there are no menu
     * items or no context.
     */
    protected void doRecordText(String text) {
        if (this.menuItems != null && this.actionContext != null) {
            Iterator iterator = this.menuItems.iterator();

            while(iterator.hasNext()) {
                CsMenuItem menu = (CsMenuItem)iterator.next();
                RecorderActionCommand command = new RecorderActionCommand(menu.getContainerTag(), menu.getViewTag(), this.getItemPath(menu), (String)null, this.actionContext, RecorderActionCommand.RecordingType.TEXT, text);
                this.recordCommand(this.widgetRecorder, command, false);
            }

        }
    }

    /**
     * Before initialization the stored raw tooltip is localized. After it, the toolkit action's
     * tooltip is returned.
     */
    public String getToolTip() {
        return this.toolkitAction != null ? this.toolkitAction.getToolTip() : FlLocale.getString(this.tooltip, true);
    }

    public void setToolTip(String _tooltip) {
        this.setToolTip(_tooltip, false);
    }

    /**
     * Once initialized, the tooltip is localized and set on the toolkit action without recording.
     * Before that, it is stored and recorded only if it changed. Listeners are notified in every
     * case.
     */
    public void setToolTip(String _tooltip, boolean forceTooltip) {
        if (this.toolkitAction != null) {
            this.toolkitAction.setToolTip(FlLocale.getString(_tooltip));
        } else if (this.tooltip != null && !this.tooltip.equals(_tooltip) || this.tooltip == null && _tooltip != null) {
            this.tooltip = _tooltip;
            this.recordTooltip(forceTooltip);
        }

        this.fireTooltipChanged();
    }

    public void updateAccelerator() {
    }

    /**
     * Records the tooltip right away, because the accelerator suffix in it depends on this flag.
     */
    protected void setShowAccelerator(boolean showAccelerator) {
        this.showAccelerator = showAccelerator;
        this.recordTooltip(false);
    }

    /**
     * Records only when the tooltip would look different from the plain localized text. For
     * example, text "Save" with no tooltip, icon or accelerator gives display text "Save", which
     * is skipped. With an accelerator whose display string is D, the display text becomes "Save
     * (D)", which differs, so it is recorded.
     */
    protected void recordTooltip(boolean forceAcceleratorOnToolTip) {
        if (this.menuItems != null && this.actionContext != null) {
            CsAction.AcceleratedTooltip tt = this.getAcceleratedToolTip();
            String text = tt.getDisplayText();
            if (text == null || this.icon != null && !this.forceUseOfText || !text.equals(FlLocale.getString(this.text, true)) || this.isForceUseNormalTooltip() || forceAcceleratorOnToolTip) {
                Iterator iterator = this.menuItems.iterator();

                while(iterator.hasNext()) {
                    CsMenuItem menu = (CsMenuItem)iterator.next();
                    String[] extras = null;
                    // Extra values (tooltip text, accelerator display string, key code, top-level
                    // menu tag) are attached only when there is tooltip text and a non-zero key
                    // code.
                    if (tt.text != null && tt.acceleratorKeyCode != 0) {
                        extras = new String[]{tt.text, tt.acceleratorText, String.valueOf(tt.acceleratorKeyCode), menu.getParent().getTopLevelMenuTag()};
                    }

                    RecorderActionCommand command = new RecorderActionCommand(menu.getContainerTag(), menu.getViewTag(), this.getItemPath(menu), (String)null, this.actionContext, RecorderActionCommand.RecordingType.TOOLTIP, text, extras);
                    this.recordCommand(this.widgetRecorder, command, false);
                }

            }
        }
    }

    /**
     * When there is no tooltip, the localized text is used instead. The accelerator parts stay
     * null and 0 unless an accelerator exists and showAccelerator is true.
     */
    public CsAction.AcceleratedTooltip getAcceleratedToolTip() {
        CsAction.AcceleratedTooltip t = new CsAction.AcceleratedTooltip();
        if (this.toolkitAction != null) {
            t.text = this.toolkitAction.getToolTip();
        } else {
            t.text = FlLocale.getString(this.tooltip, true);
            if (this.tooltip == null) {
                t.text = FlLocale.getString(this.text, true);
            }
        }

        if (this.getCurrentAccelerator() != null && this.showAccelerator) {
            t.acceleratorText = this.getCurrentAccelerator().getDisplayString();
            t.acceleratorKeyCode = this.getCurrentAccelerator().getKeyCode();
        }

        return t;
    }

    /**
     * Returns 0 when there is no accelerator, or when it is .NET-only and the client is not .NET.
     */
    public int getAccelerator() {
        CsAction.KeyboardAccelerator acc = this.getCurrentAccelerator();
        if (acc != null && acc.isDotNetOnly() && !SystemUtil.isDotNet()) {
            acc = null;
        }

        return acc != null ? acc.getKeyCode() : 0;
    }

    /**
     * An accelerator for the client's own platform takes precedence over one for ALL. For example,
     * with entries ALL:A and P:B, a client on P gets B and a client on any other platform gets A.
     */
    public CsAction.KeyboardAccelerator getCurrentAccelerator() {
        CsAction.KeyboardAccelerator acc = this.getAcceleratorFor(SystemUtil.getClientPlatform());
        if (acc == null) {
            acc = this.getAcceleratorFor(SystemUtil.Platform.ALL);
        }

        return acc;
    }

    /**
     * Returns the first active accelerator whose platform is exactly equal. Inactive entries are
     * skipped, and null is returned when nothing matches.
     */
    private CsAction.KeyboardAccelerator getAcceleratorFor(SystemUtil.Platform platform) {
        Iterator iterator = this.accelerators.iterator();

        CsAction.KeyboardAccelerator acc;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            acc = (CsAction.KeyboardAccelerator)iterator.next();
        } while(!acc.isActive() || platform != acc.getPlatform());

        return acc;
    }

    /**
     * Always returns a new array, which is empty when there are no accelerators, so callers can't
     * change the list through it.
     */
    public CsAction.KeyboardAccelerator[] getAccelerators() {
        return this.accelerators.size() > 0 ? this.accelerators.toArray(new CsAction.KeyboardAccelerator[this.accelerators.size()]) : new CsAction.KeyboardAccelerator[0];
    }

    public String getAcceleratorDescription() {
        CsAction.KeyboardAccelerator acc = this.getCurrentAccelerator();
        return acc != null ? acc.getDisplayString() : null;
    }

    public boolean cacheAction() {
        return true;
    }

    @Override
    public int hashCode() {
        // The tag must be non-null for hashing, and any two actions with equal tags share a hash.
        return this.tag.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof CsAction)) {
            return false;
        } else {
            return this.tag.equals(((CsAction)o).getTag());
        }
    }

    public final void setContext(CsActionContext context) {
        this.actionContext = context;
    }

    public CsActionContext getActionContext() {
        return this.actionContext;
    }

    public void setWidgetRecorder(WidgetRecorder recorder) {
        this.widgetRecorder = recorder;
    }

    public WidgetRecorder getWidgetRecorder() {
        return this.widgetRecorder;
    }

    /**
     * Skipped while recording is off. It sends to the action's own widget recorder.
     */
    public final void record() {
        if (this.recording) {
            this.doRecord(this.widgetRecorder);
        }

    }

    /**
     * Ignores the recording flag and treats the call as a user action. It restores the previous
     * isUserAction value afterwards. The target must be a WidgetRecorder, or the cast throws.
     */
    public final void record(IRecorder target) {
        boolean oldIsUserAction = this.isUserAction;

        try {
            this.isUserAction = true;
            this.doRecord((WidgetRecorder)target);
        } finally {
            this.isUserAction = oldIsUserAction;
        }

    }

    /**
     * Builds one action command whose kind and fields depend on the context type. For SECTION and
     * WIDGET contexts a menu refresh command may be recorded first, so in the recorder the refresh
     * comes before the action.
     */
    protected void doRecord(WidgetRecorder target) {
        Object command;
        switch(this.actionContext.getType()) {
        case DEFAULT:
        case LOCAL:
        case TREE:
            command = new RecorderStringCommand((String)null, (String)null, this.tag, (String)null, RecorderStringCommand.RecordingType.ACTION_GLOBAL, this.getText());
            ((RecorderStringCommand)command).setContext(this.getXContext());
            ((RecorderStringCommand)command).setExtra(this.getMenuContext());
            break;
        case FORM:
            command = new RecorderStringCommand((String)null, (String)null, this.tag, (String)null, RecorderStringCommand.RecordingType.ACTION_FORM, this.actionContext.getTag());
            break;
        case SECTION:
            if (this.menuToRecord != null) {
                // Requires menuItems to be non-null when menuToRecord is set. The refresh is
                // recorded only when exactly one item's parent full name contains menuToRecord.
                List<CsMenuItem> list = (List)this.menuItems.stream().filter((item) -> {
                    return item.getParent().getFullName().contains(this.menuToRecord);
                }).collect(Collectors.toList());
                if (list.size() == 1) {
                    CsMenuItemContainer parent;
                    // Walks up from the matching item's parent until a container's full name
                    // equals menuToRecord exactly. Such an ancestor must exist, because a
                    // containing name alone does not end the loop.
                    for(parent = list.get(0).getParent(); !parent.getFullName().equals(this.menuToRecord); parent = parent.getParent()) {
                    }

                    this.recordCommand(target, new RecorderMenuRefreshCommand(parent.getContainerTag(), parent.getViewTag(), parent.getFullName(), com.zentaria.widgets.recorder.RecorderMenuRefreshCommand.RecordingType.SECTION, this.actionContext.getTag()), this.isUserAction);
                }
            }

            command = new RecorderStringCommand(this.actionContext.getSubSubTag(), this.actionContext.getDetailTag(), this.tag, (String)null, RecorderStringCommand.RecordingType.ACTION_SECTION, this.actionContext.getTag());
            break;
        case WIDGET:
            if (this.menuToRecord != null) {
                // For widgets, an item matches when the tag of its top parent equals menuToRecord.
                List<CsMenuItem> list = (List)this.menuItems.stream().filter((item) -> {
                    return this.menuToRecord.equals(item.getTopParent().getTag());
                }).collect(Collectors.toList());
                if (list.size() == 1) {
                    CsMenuItemContainer topParent = list.get(0).getTopParent();
                    this.recordCommand(target, new RecorderMenuRefreshCommand(topParent.getContainerTag(), topParent.getViewTag(), topParent.getFullName(), com.zentaria.widgets.recorder.RecorderMenuRefreshCommand.RecordingType.WIDGET, this.actionContext.getTag()), this.isUserAction);
                } else if (this.actionContext.getTag() != null && this.actionContext.getTag().endsWith("_toolbar")) {
                    list = (List)this.menuItems.stream().filter((item) -> {
                        return item.getParent().getFullName().contains(this.menuToRecord);
                    }).collect(Collectors.toList());
                    if (list.size() == 1) {
                        CsMenuItemContainer parent;
                        for(parent = list.get(0).getParent(); !parent.getFullName().equals(this.menuToRecord); parent = parent.getParent()) {
                        }

                        this.recordCommand(target, new RecorderMenuRefreshCommand(parent.getContainerTag(), parent.getViewTag(), parent.getFullName(), com.zentaria.widgets.recorder.RecorderMenuRefreshCommand.RecordingType.WIDGET, this.actionContext.getTag()), this.isUserAction);
                    }
                }
            }

            command = new RecorderStringCommand(this.actionContext.getSubSubTag(), this.actionContext.getDetailTag(), this.tag, (String)null, RecorderStringCommand.RecordingType.ACTION_WIDGET, this.actionContext.getTag());
            break;
        case WINDOW:
            command = new RecorderStringCommand(this.actionContext.getSubSubTag(), this.actionContext.getDetailTag(), this.tag, (String)null, RecorderStringCommand.RecordingType.ACTION_WINDOW, this.actionContext.getTag());
            break;
        default:
            throw new RuntimeException("Unknown action type");
        }

        this.recordCommand(target, (RecorderCommand)command, this.isUserAction);
    }

    /**
     * record is the opposite of addMetaToCommand, so a command without metadata is always recorded
     * and a command with metadata is not forced.
     */
    private void recordCommand(WidgetRecorder target, RecorderCommand command, boolean addMetaToCommand) {
        this.recordCommand(target, command, addMetaToCommand, !addMetaToCommand);
    }

    /**
     * The recording state is read once, before the command is sent. Recording is paused and, in a
     * finally block, resumed only when the block hook is on and the recorder was recording at that
     * point.
     */
    private void recordCommand(WidgetRecorder target, RecorderCommand command, boolean addMetaToCommand, boolean record) {
        boolean b = target.isRecording();

        try {
            if (this.forceBlockXFileRecording() && b) {
                target.pauseRecording();
            }

            String className = command.getKind();
            // Dialog metadata is recorded only for commands that have a kind and are not
            // RecorderActionCommand instances.
            if (addMetaToCommand && className != null && !(command instanceof RecorderActionCommand)) {
                target.recordDialog(className, command.getWidgetName(), b);
            }

            target.recordCommand(command, addMetaToCommand, record);
        } finally {
            if (this.forceBlockXFileRecording() && b) {
                target.resumeRecording();
            }

        }

    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Decides how handleAction runs performAction; a value outside the known cases throws
     * IllegalStateException.
     */
    protected abstract UndoType getUndoType();

    /**
     * Null items are ignored and duplicates are allowed. Plain menus (other than CsMenuWithAction)
     * and sections take the visible and enabled fields, and the action switches to the item's
     * recorder, so the last added item's recorder wins.
     */
    public void addItem(CsMenuItem item) {
        if (item != null) {
            if (this.menuItems == null) {
                this.menuItems = new ArrayList();
            }

            this.menuItems.add(item);
            if (item instanceof CsMenu && !(item instanceof CsMenuWithAction)) {
                ((CsMenu)item).setVisible(this.visible);
                ((CsMenu)item).setEnabled(this.enabled);
            } else if (item instanceof CsMenuSection) {
                ((CsMenuSection)item).setVisible(this.visible);
                ((CsMenuSection)item).setEnabled(this.enabled);
            }

            this.widgetRecorder = item.getWidgetRecorder();
        }

    }

    /**
     * Returns the live list, or null before the first addItem.
     */
    public ArrayList<CsMenuItem> getMenuItems() {
        return this.menuItems;
    }

    /**
     * Removes only the first occurrence. The recorder taken from the item is kept.
     */
    public void removeItem(CsMenuItem item) {
        if (this.menuItems != null) {
            this.menuItems.remove(item);
        }

    }

    public void clearMenuItems() {
        if (this.menuItems != null) {
            this.menuItems.clear();
        }

    }

    public void setMenuContext(String menuContext) {
        this.menuContext = menuContext;
    }

    public String getMenuContext() {
        return this.menuContext;
    }

    public void setMenuToRecord(String menuTag) {
        this.menuToRecord = menuTag;
    }

    /**
     * Records the enabled state without considering blocked, and then the visibility.
     */
    public void recordState() {
        this.recordEnableState(TargetGuiType.ALL, this.isEnabled());
        this.recordVisibility();
    }

    /**
     * Stores a copy of the array, so later changes by the caller to its own array don't affect the
     * action.
     */
    public void setArguments(String[] args) {
        this.arguments = args != null ? args.clone() : null;
    }

    public int getRequestedArguments() {
        return this.requestedArguments;
    }

    public CsAction.BlockingType getBlockingType() {
        return CsAction.BlockingType.BLOCKING;
    }

    public boolean isCancelProgress() {
        return false;
    }

    public String getXContext() {
        return null;
    }

    public void setXContext(String xContext) {
    }

    public void dispose() {
    }

    protected boolean forceBlockXFileRecording() {
        return false;
    }

    /**
     * For example, tag "save" gives the key "tooltiptext_save".
     */
    public String getEnhancedTooltipKey() {
        return new StringBuilder("tooltiptext_").append(this.getTag()).toString();
    }

    /**
     * A topic key starting with '#' is used as literal text, so "#Hello" becomes "Hello". Any
     * other topic key is looked up under "topicdescr_" plus the key. When that yields nothing, the
     * tag-based key is tried, and a found text goes through removeInternalDescription.
     */
    public String getEnhancedTooltip() {
        String topicKey = this.getTopicResourceKey();
        String tooltip = null;

        String key;
        StringBuilder sb;
        if (topicKey != null) {
            if (topicKey.startsWith("#")) {
                tooltip = topicKey.substring(1);
            } else {
                key = "topicdescr_";
                sb = new StringBuilder(key);
                sb.append(topicKey);
                tooltip = FlLocale.getTooltipResource(sb.toString());
            }
        }

        if (tooltip == null) {
            key = this.getEnhancedTooltipKey();
            tooltip = FlLocale.getTooltipResource(key);
        }

        if (tooltip != null) {
            tooltip = FlLocale.removeInternalDescription(tooltip);
        }

        return tooltip;
    }

    /**
     * Records one ENHANCED_TOOLTIP command per menu item, each marked with the ENHANCED GUI type.
     */
    public void updateEnhancedToolTip(String enhancedToolTip, CsIcon image, String messageTag, String messageText) {
        if (this.menuItems != null && this.actionContext != null) {
            Iterator iterator = this.menuItems.iterator();

            while(iterator.hasNext()) {
                CsMenuItem menu = (CsMenuItem)iterator.next();
                RecorderCommand cmd = new RecorderActionCommand(menu.getContainerTag(), menu.getViewTag(), this.getItemPath(menu), (String)null, this.actionContext, RecorderActionCommand.RecordingType.ENHANCED_TOOLTIP, enhancedToolTip, image, new String[]{messageTag, messageText});
                cmd.setGuiType(TargetGuiType.ENHANCED);
                this.recordCommand(this.widgetRecorder, cmd, false);
            }

        }
    }

    public String getTopicResourceKey() {
        return null;
    }

    public String getRibbonHelpKey() {
        return null;
    }

    public boolean isAllowedInPopupTables() {
        return true;
    }

    public int getAcceleratorPriority() {
        return 1;
    }

    /**
     * One key binding for one platform. The key string is parsed into a key code on each request,
     * and the binding is active unless a constructor turns it off.
     */
    public static class KeyboardAccelerator {
        private final SystemUtil.Platform platform;
        private final String key;
        private boolean dotNetOnly;
        private final String description;
        private final String[] alternateKeys;
        private boolean consumed;
        private String label;
        private boolean active;
        private boolean hidden;
        private boolean flagged;

        public KeyboardAccelerator(String _key) {
            this(SystemUtil.Platform.ALL, _key);
        }

        public KeyboardAccelerator(String _key, String _description) {
            this(SystemUtil.Platform.ALL, _key, _description);
        }

        /**
         * The boolean sets active. An inactive accelerator is never returned by getAcceleratorFor.
         */
        public KeyboardAccelerator(String _key, String _description, boolean _enabled) {
            this(SystemUtil.Platform.ALL, _key, _description);
            this.active = _enabled;
        }

        public KeyboardAccelerator(SystemUtil.Platform _platform, String _key) {
            this(_platform, _key, (String)null);
        }

        public KeyboardAccelerator(SystemUtil.Platform _platform, String _key, boolean _dotNetOnly) {
            this(_platform, _key, (String)null, _dotNetOnly, (String[])null);
        }

        public KeyboardAccelerator(SystemUtil.Platform _platform, String _key, String _description) {
            this(_platform, _key, _description, false, (String[])null);
        }

        public KeyboardAccelerator(SystemUtil.Platform _platform, String _key, String _description, boolean _dotNetOnly, String[] _alternateKeys) {
            this(_platform, _key, _description, _dotNetOnly, _alternateKeys, false);
        }

        /**
         * Constructors that don't pass a flag leave flagged true.
         */
        public KeyboardAccelerator(SystemUtil.Platform _platform, String _key, String _description, boolean _dotNetOnly, String[] _alternateKeys, boolean _hidden) {
            this(_platform, _key, _description, _dotNetOnly, _alternateKeys, _hidden, true);
        }

        public KeyboardAccelerator(SystemUtil.Platform _platform, String _key, String _description, boolean _dotNetOnly, String[] _alternateKeys, boolean _hidden, boolean _flagged) {
            this.active = true;
            this.hidden = false;
            this.platform = _platform;
            this.key = _key;
            this.description = _description;
            this.dotNetOnly = _dotNetOnly;
            this.alternateKeys = _alternateKeys;
            this.hidden = _hidden;
            this.flagged = _flagged;
        }

        /**
         * Copies key, description, platform, alternate keys and hidden. dotNetOnly, flagged and
         * consumed start as false, and active as true.
         */
        public KeyboardAccelerator(KeyboardAccelerator _key, String _label) {
            this.active = true;
            this.hidden = false;
            this.key = _key.key;
            this.description = _key.description;
            this.platform = _key.platform;
            this.label = _label;
            this.alternateKeys = _key.alternateKeys;
            this.hidden = _key.hidden;
        }

        public SystemUtil.Platform getPlatform() {
            return this.platform;
        }

        public String getKey() {
            return this.key;
        }

        public String getDescription() {
            return this.description;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean isDotNetOnly() {
            return this.dotNetOnly;
        }

        public boolean isHidden() {
            return this.hidden;
        }

        public void markConsumed() {
            this.consumed = true;
        }

        public boolean isConsumed() {
            return this.consumed;
        }

        public boolean isFlagged() {
            return this.flagged;
        }

        public String[] getAlternateKeys() {
            return this.alternateKeys;
        }

        /**
         * Parses the key string on every call instead of caching the result.
         */
        public int getKeyCode() {
            return CsKeyStroke.parseKeyStroke(this.key);
        }

        public boolean isActive() {
            return this.active;
        }

        public String getDisplayString() {
            return this.key == null ? null : CsKeyStroke.namesToDisplayString(this.key);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof CsAction.KeyboardAccelerator)) {
                return false;
            } else {
                CsAction.KeyboardAccelerator keyboard = (CsAction.KeyboardAccelerator)obj;
                return FlStringUtil.equals(this.key, keyboard.key) && this.platform == keyboard.platform && FlStringUtil.equals(this.description, keyboard.description);
            }
        }

        @Override
        public int hashCode() {
            int hashCode = this.platform.hashCode();
            if (this.key != null) {
                hashCode ^= this.key.hashCode();
            }

            if (this.description != null) {
                hashCode ^= this.description.hashCode();
            }

            return hashCode;
        }
    }

    /**
     * Carries tooltip text and accelerator details. The key code stays 0 when there is no
     * accelerator.
     */
    public static class AcceleratedTooltip {
        public String text;
        public String acceleratorText;
        public int acceleratorKeyCode;

        public AcceleratedTooltip() {
        }

        /**
         * Returns null without text. Otherwise it appends the accelerator in parentheses, for
         * example text "Save" and accelerator text X give "Save (X)".
         */
        public String getDisplayText() {
            if (this.text == null) {
                return null;
            } else {
                return this.acceleratorText == null ? this.text : (new StringBuilder(String.valueOf(this.text))).append(" (").append(this.acceleratorText).append(")").toString();
            }
        }
    }

    /**
     * The constructor sets ENHANCED; TEXT makes isForceUseNormalTooltip true.
     */
    public static enum TooltipMode {
        DISABLED,
        ENHANCED,
        TEXT;

        private TooltipMode() {
        }
    }

    /**
     * getPreferredSize returns LARGE unless a subclass overrides it.
     */
    public static enum ActionSize {
        LARGE,
        MEDIUM,
        SMALL,
        TRANSPARENT,
        /** The size the action prefers of itself (getPreferredSize). */
        DEFAULT;

        private ActionSize() {
        }
    }

    /**
     * getBlockingType returns BLOCKING unless a subclass overrides it.
     */
    public static enum BlockingType {
        BLOCKING,
        NONBLOCKING,
        BLOCKINGWHENPOSSIBLE,
        /** The action tells itself, when triggered, whether it runs while the GUI is blocked (isTriggeredInBlockedMode). */
        CUSTOM;

        private BlockingType() {
        }
    }

    /**
     * The number is the toolkit type passed to createAction. PUSH, NORMAL, DEFAULT and BUTTON all
     * map to 0, so setSelected treats each of them as a push action.
     */
    public static enum ActionType {
        PUSH(0),
        /** Push actions of the desktop's menus and tool bars. */
        NORMAL(0),
        DEFAULT(0),
        BUTTON(0),
        TOGGLE(1),
        RADIO(2),
        ARROW(3),
        MENU(4);

        private int tkType;

        private ActionType(int tkType) {
            this.tkType = tkType;
        }

        int getTkType() {
            return this.tkType;
        }
    }
}

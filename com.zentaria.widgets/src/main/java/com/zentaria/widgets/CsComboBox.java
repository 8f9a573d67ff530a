/*
 * Keeps a list of unique string values, each paired with a description that is localized for
 * display, and tracks which one is selected. Until the toolkit combo box exists, the selection
 * lives in selectedIndex and, for editable boxes, in pendingText; applyProperties then hands both
 * to the toolkit, and from then on reads go to the toolkit. Every selection change, from the
 * toolkit handler or from describeTree and localizeIfNeeded, passes through updateSelectedIndex.
 * That method compares against previousIndex and lastValue, records state when the value changed,
 * and notifies selection listeners. Editable boxes also accept free text and deliver trigger and
 * change-out-of-focus events.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.events.CsFocusAdapter;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsChangeOutOfFocusListener;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.interfaces.ICsSelectionEventSource;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderListCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.ISelectionHandler;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkComboBox;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class CsComboBox extends CsValueWidget implements ICsSelectionEventSource {

	/**
	 * Starting value of lastValue, also restored by setItems and setItemsAndSelect, so that the
	 * next real value compares as different and gets recorded.
	 */
	private static final String UNDEFINED_SELECTION = "combobox_undefined_selection";

	private String label;

	private String[] values;

	/**
	 * Maps each value to its position in values; rebuilt together with values by updateValues, and
	 * duplicate values are rejected there, so each key has one index.
	 */
	private HashMap<String, Integer> valueIndexMap = new HashMap<String, Integer>();

	/**
	 * Stored unlocalized; localize or localizeAll is applied whenever a description goes to the
	 * toolkit or a caller.
	 */
	private String[] descriptions;

	/**
	 * The index last handled by updateSelectedIndex (-1 for none); it decides whether a change is
	 * reported and supplies the old index of the event.
	 */
	private int previousIndex = -1;

	/**
	 * Only authoritative before the toolkit widget is created; afterwards getSelectedIndex and
	 * describeTree use the toolkit selection.
	 */
	private int selectedIndex = -1;

	/**
	 * Value at the last change check; handleTriggerEvent, updateSelectedIndex and loseFocusWith
	 * record state only when the current value differs from it.
	 */
	private String lastValue = UNDEFINED_SELECTION;

	private ArrayList<ICsSelectionListener> selectionListeners = new ArrayList<ICsSelectionListener>();

	private ArrayList<ICsTriggerListener> triggerListeners = new ArrayList<ICsTriggerListener>();

	private ArrayList<ICsChangeOutOfFocusListener> changeOutOfFocusListeners = new ArrayList<ICsChangeOutOfFocusListener>();

	/**
	 * Created on the first trigger dispatch that has a listener and then reused for every later
	 * one.
	 */
	private CsTriggerEvent triggerEvent = null;

	/**
	 * Read by createTkWidget, registerHandlers and updateValues, so it has to be set before the
	 * widget is created and before items are set to take full effect.
	 */
	private boolean editable = false;

	/**
	 * Indices whose value differs from its localized description, so typed text can be matched
	 * against labels before creation; null when there are none or the box is not editable.
	 */
	private int[] matchIndices = null;

	/**
	 * Raised around programmatic selection clears so the toolkit selection handler returns without
	 * dispatching.
	 */
	private boolean ignoreSelection = false;

	/**
	 * Free text of an editable box while no toolkit widget exists; applyProperties pushes it to
	 * the toolkit when no item is selected.
	 */
	private String pendingText = "";

	/**
	 * Maps an id to its display string; getDisplayName reads it.
	 */
	private FlHashMap<String, String> displayMap;

	/**
	 * Inverse of displayMap, display string to id, used by createCommand to record the id instead
	 * of the shown text.
	 */
	private FlHashMap<String, String> reverseDisplayMap;

	/**
	 * Forwards a toolkit out-of-focus change to every registered listener, all sharing one event
	 * object.
	 */
	private class ChangeOutOfFocusNotifier implements IChangeOutOfFocusHandler {

		@Override
		public void onChangeOutOfFocus() {
			CsWidgetEvent e = new CsWidgetEvent(CsComboBox.this);
			for (Iterator<ICsChangeOutOfFocusListener> iter = changeOutOfFocusListeners.iterator(); iter.hasNext();) {
				ICsChangeOutOfFocusListener l = iter.next();
				l.valueChangedOutOfFocus(e);
			}
		}
	}

	public CsComboBox(String tag) {
		super(tag);
		// Starts with no items and no selection (selectedIndex stays -1).
		updateValues(new String[0], new String[0]);
	}

	public CsComboBox(String tag, String[] values, String[] comments) {
		super(tag);
		// Runs while editable still has its field default of false, so matchIndices ends up null
		// here.
		updateValues(values, comments);
		// A non-empty list starts with its first item selected, e.g. three values give
		// selectedIndex 0.
		if (selectedIndex == -1 && getItemCount() > 0)
			selectedIndex = 0;
	}

	@Override
	protected ITkWidget createTkWidget() {
		// Editability is fixed into the toolkit widget at creation time.
		return widgetFactory.createComboBox(editable);
	}

	protected ITkComboBox getToolkitComboBox() {
		return (ITkComboBox) getTkWidget();
	}

	@Override
	protected void applyProperties() {
		getToolkitComboBox().setLabels(localizeAll(descriptions));
		// The toolkit receives its first selection here, so a non-empty list never comes up
		// without one unless an editable box holds typed text.
		if (selectedIndex == -1 && getItemCount() > 0 && !(editable && pendingText.length() > 0))
			selectedIndex = 0;
		// Sets -1 when there are no items or when an editable box holds typed text, in which case
		// that text is shown next.
		getToolkitComboBox().setSelection(selectedIndex);
		if (selectedIndex == -1 && editable)
			getToolkitComboBox().setText(pendingText);
		super.applyProperties();
	}

	@Override
	protected void registerHandlers() {
		super.registerHandlers();
		getToolkitComboBox().setSelectionHandler(new ISelectionHandler() {

			@Override
			public void onSelectionChanged() {
				// Ignore selection changes from the toolkit widget for some
				// operations
				if (ignoreSelection)
					return;
				// The flag is raised only for the duration of the update coming from the toolkit.
				dispatching = true;
				updateSelectedIndex();
				dispatching = false;
			}
		});
		if (editable) {
			// Editable combo boxes also track focus and trigger events
			CsFocusAdapter adapter = new CsFocusAdapter();
			addFocusListener(adapter);
			// The toolkit handler is installed only when listeners already exist;
			// addChangeOutOfFocusListener installs it later for the first listener added after
			// creation.
			if (changeOutOfFocusListeners.size() > 0) {
				getToolkitComboBox().setChangeOutOfFocusHandler(new CsComboBox.ChangeOutOfFocusNotifier());
			}
			getToolkitComboBox().setTriggerHandler(new ITriggerHandler() {

				@Override
				public void onTrigger() {
					dispatching = true;
					handleTriggerEvent();
					dispatching = false;
				}
			});
		}
	}

	@Override
	protected void clearHandlers() {
		// Removes every toolkit handler and drops all listeners, so listeners must be added again
		// after handlers are registered anew.
		super.clearHandlers();
		getToolkitComboBox().setSelectionHandler((ISelectionHandler) null);
		getToolkitComboBox().setTriggerHandler((ITriggerHandler) null);
		getToolkitComboBox().setChangeOutOfFocusHandler((IChangeOutOfFocusHandler) null);
		selectionListeners.clear();
		triggerListeners.clear();
		changeOutOfFocusListeners.clear();
	}

	/**
	 * Trigger from an editable box: records state if the value differs from lastValue, then
	 * notifies trigger listeners.
	 */
	protected void handleTriggerEvent() {
		String val = getSelectedValue();
		// Null-safe inequality; e.g. lastValue is the undefined marker and val is "a", so state is
		// recorded.
		if (val != null ? !val.equals(lastValue) : lastValue != null)
			recordState();
		lastValue = val;
		fireTriggerListeners();
	}

	private void fireTriggerListeners() {
		// While events are suspended no listener is called, though the state recording in
		// handleTriggerEvent has already happened.
		if (areEventsSuspended())
			return;
		for (Iterator<ICsTriggerListener> iter = triggerListeners.iterator(); iter.hasNext();) {
			if (triggerEvent == null)
				triggerEvent = new CsTriggerEvent(this);
			iter.next().triggerActivated(triggerEvent);
		}
	}

	public void addTriggerListener(ICsTriggerListener listener) {
		triggerListeners.add(listener);
	}

	public void removeTriggerListener(ICsTriggerListener listener) {
		triggerListeners.remove(listener);
	}

	public void addChangeOutOfFocusListener(ICsChangeOutOfFocusListener l) {
		Objects.requireNonNull(l, "A change listener must not be null.");
		// Installs the toolkit handler only when the list goes from empty to one entry on an
		// existing widget; before creation registerHandlers does it for editable boxes.
		if (isCreated() && changeOutOfFocusListeners.size() == 0) {
			getToolkitComboBox().setChangeOutOfFocusHandler(new CsComboBox.ChangeOutOfFocusNotifier());
		}
		changeOutOfFocusListeners.add(l);
	}

	public void removeChangeOutOfFocusListener(ICsChangeOutOfFocusListener l) {
		changeOutOfFocusListeners.remove(l);
		// Removing the last listener detaches the toolkit handler so no out-of-focus notifications
		// are requested.
		if (isCreated() && changeOutOfFocusListeners.size() == 0) {
			getToolkitComboBox().setChangeOutOfFocusHandler((IChangeOutOfFocusHandler) null);
		}
	}

	// Fetch the selection state from the toolkit when events arrive
	protected void updateSelectedIndex() {
		int index;
		// Created widgets report the toolkit selection, others the locally kept index.
		if (isCreated())
			index = getToolkitComboBox().getSelection();
		else
			index = selectedIndex;
		// && binds tighter than ||: a change is reported when the index moved, or in an editable
		// box whenever it is -1, since typed text can change while the index stays -1; e.g.
		// previousIndex 2 and index 2 in a non-editable box report nothing.
		if (index != previousIndex || isEditable() && index == -1) {
			int prevIndex = previousIndex;
			previousIndex = index;
			// Read after previousIndex is updated, so recordState sees the new selection.
			String val = getSelectedValue();
			if (val != null ? !val.equals(lastValue) : lastValue != null)
				recordState();
			lastValue = val;
			fireSelectionChanged(prevIndex, index);
		}
	}

	@Override
	public void addSelectionListener(ICsSelectionListener listener) {
		selectionListeners.add(listener);
	}

	@Override
	public void removeSelectionListener(ICsSelectionListener listener) {
		selectionListeners.remove(listener);
	}

	protected void fireSelectionChanged(int oldIndex, int newIndex) {
		if (areEventsSuspended())
			return;
		// -1 becomes an empty array; e.g. oldIndex -1 and newIndex 3 give previous [] and current
		// [3].
		int[] previous;
		if (oldIndex == -1)
			previous = new int[0];
		else
			previous = new int[] { oldIndex };
		int[] current = newIndex == -1 ? new int[0] : new int[] { newIndex };
		CsSelectionEvent event = new CsSelectionEvent(this, previous, current);
		for (ICsSelectionListener listener : selectionListeners)
			listener.selectionChanged(event);
	}

	/**
	 * Validates and copies the new lists and reports whether they differ from the current ones;
	 * all checks run on local arrays, so an exception leaves the existing items untouched.
	 */
	private boolean updateValues(String[] values, String[] comments) {
		if (values == null)
			throw new NullPointerException("Combo box values must not be null.");
		if (comments == null)
			throw new NullPointerException("Combo box descriptions must not be null.");
		if (values.length != comments.length)
			throw new IllegalArgumentException(
					"Number of values and descriptions must be the same.");
		String[] valArr = new String[values.length];
		String[] descArr = new String[comments.length];
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		// Determine if we should always cause an event, or if we can check if
		// the list was different
		boolean isDifferent = true;
		// Only lists of equal length are compared element by element; any length change counts as
		// different straight away.
		if (this.values != null && this.values.length == values.length)
			isDifferent = false;
		IntList indexList = new IntList();
		for (int i = 0; i < values.length; ++i) {
			if (values[i] == null || comments[i] == null) {
				throw new IllegalArgumentException(
						"Values or descriptions in a combo box must not be null.");
			}
			// Checked before the put below, so the second occurrence of a value throws.
			if (map.containsKey(values[i])) {
				// Enforce unique values so that value-based lookup is possible
				throw new IllegalArgumentException("Duplicate value '" + values[i]
						+ "' in CsComboBox '" + getTag() + "'.");
			}
			// Compares raw descriptions, not localized ones, against the stored ones.
			if (!isDifferent && (!values[i].equals(this.values[i])
					|| !comments[i].equals(this.descriptions[i])))
				isDifferent = true;
			if (editable) {
				// E.g. value "de" whose description localizes to "German" is added, letting typed
				// "German" find that item.
				if (!values[i].equals(localize(comments[i])))
					indexList.add(i);
			}
			valArr[i] = values[i];
			map.put(values[i], i);
			descArr[i] = comments[i];
		}
		// Unchanged lists leave every field as it was; setItems relies on this to keep the
		// selection.
		if (!isDifferent)
			return false;
		// Replace arrays
		this.values = valArr;
		valueIndexMap = map;
		this.descriptions = descArr;
		if (editable && indexList.size() > 0) {
			matchIndices = indexList.toArray();
		} else
			matchIndices = null;
		// Only widgets already placed under a parent record the new values and their localized
		// descriptions.
		if (getParent() != null) {
			recordCommand(new RecorderListCommand(
					getModelTag(), getFormTag(), getTag(), getPathTag(),
					RecorderListCommand.RecordingType.VALUES_DESCR_COMBO,
					valArr.clone(), localizeAll(descArr)), false, true);
		}
		return true;
	}

	@Override
	public String getValue() {
		String selVal = getSelectedValue();
		if (selVal != null)
			return selVal;
		// No selection yields an empty string rather than null.
		return "";
	}

	@Override
	public void setValue(String value) {
		// The boolean result is dropped; an unknown non-empty value in a non-editable box throws
		// from localizeIfNeeded.
		localizeIfNeeded(value);
	}

	public void setItems(String[] values, String[] displayStrings) {
		// Update the model
		if (!updateValues(values, displayStrings))
			return;
		// Resetting previousIndex and lastValue makes the describeTree call below report a change
		// and record state, even when index 0 was already selected.
		previousIndex = -1;
		lastValue = UNDEFINED_SELECTION;
		if (isCreated())
			getToolkitComboBox().setLabels(localizeAll(descriptions));
		describeTree(getItemCount() > 0 ? 0 : -1);
	}

	public void setItemsAndSelect(String[] values, String[] comments, String selectedValue) {
		// Update the model
		if (updateValues(values, comments)) {
			if (isCreated())
				getToolkitComboBox().setLabels(localizeAll(descriptions));
		}
		// Unlike setItems, the selection is reset and reapplied even when the lists are unchanged.
		previousIndex = -1;
		lastValue = UNDEFINED_SELECTION;
		boolean oldDispatchValue = dispatching;
		try {
			// Forced off while selecting and restored in finally, so an exception cannot leave the
			// flag changed.
			dispatching = false;
			if (selectedValue == null)
				describeTree(-1);
			else
				localizeIfNeeded(selectedValue);
		}
		finally {
			dispatching = oldDispatchValue;
		}
	}

	public void clearItems() {
		updateValues(new String[0], new String[0]);
		if (isCreated())
			getToolkitComboBox().setLabels(localizeAll(descriptions));
		// -1 passes the range check of describeTree even for an empty list.
		describeTree(-1);
	}

	/**
	 * Returns the selected item's value first, then an editable box's text (toolkit text or
	 * pendingText), otherwise null.
	 */
	public String getSelectedValue() {
		int index = getSelectedIndex();
		if (index >= 0)
			return values[index];
		if (editable) {
			if (isCreated())
				return getToolkitComboBox().getText();
			return pendingText;
		}
		return null;
	}

	/**
	 * Selects a known value by index and returns false; in an editable box an unknown value
	 * becomes free text and true is returned, unless before creation it equals a matched label,
	 * which selects that item and returns false; an unknown empty value in a non-editable box does
	 * nothing.
	 */
	public boolean localizeIfNeeded(String value) {
		boolean ret = false;
		Integer index = valueIndexMap.get(value);
		if (index == null) {
			if (editable) {
				// Clear the selection without reacting to it and show the value
				// as text
				if (isCreated()) {
					ignoreSelection = true;
					try {
						getToolkitComboBox().setSelection(-1);
					}
					finally {
						ignoreSelection = false;
					}
					// Text is set after the guarded clear; the updateSelectedIndex call below
					// reports the change.
					getToolkitComboBox().setText(value);
				} else {
					// Before creation typed text equal to a label selects that item instead of
					// staying free text.
					if (matchIndices != null) {
						for (int i : matchIndices) {
							// Match against the displayed labels
							if (localize(descriptions[i]).equals(value)) {
								describeTree(i);
								return ret;
							}
						}
					}
					selectedIndex = -1;
					pendingText = value;
				}
				// With editable true and index -1, the check in updateSelectedIndex always
				// reports, so listeners see the new text.
				updateSelectedIndex();
				ret = true;
			} else if (value.length() > 0)
				throw new FlException("The_value_X_does_not_exist_in_combo_box_Y#" + value + "#" + getTag());
		} else {
			describeTree(index.intValue());
		}
		return ret;
	}

	public int getSelectedIndex() {
		if (isCreated())
			return getToolkitComboBox().getSelection();
		return selectedIndex;
	}

	public void describeTree(int index) {
		// Valid range is -1 to count-1; with three items, 3 or -2 throw.
		if (index < -1 || index >= this.getItemCount())
			throw new IllegalArgumentException(
					"Selected index out of range in CsComboBox '" + getTag() + "'.");
		if (isCreated())
			getToolkitComboBox().setSelection(index);
		else
			selectedIndex = index;
		// Called whether or not the widget exists, so listeners hear about programmatic selections
		// too.
		updateSelectedIndex();
	}

	public int getItemCount() {
		return values.length;
	}

	public String getValueAt(int index) {
		if (index < 0 || index >= values.length)
			throw new IllegalArgumentException(
					"Index out of range in combo box '" + getTag() + "'.");
		return values[index];
	}

	public String getDescription(int index) {
		if (index < 0 || index >= descriptions.length)
			throw new IllegalArgumentException(
					"Index out of range in combo box '" + getTag() + "'.");
		// After creation the text comes from the toolkit, otherwise the description is localized
		// here.
		if (isCreated())
			return getToolkitComboBox().getItemText(index);
		return localize(descriptions[index]);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	// Records state if the value changed
	@Override
	public void loseFocusWith(boolean wasTemporary) {
		String val = getSelectedValue();
		if (val != null ? !val.equals(lastValue) : lastValue != null)
			recordState();
		lastValue = val;
		// Focus listeners are notified after the state is recorded.
		notifyFocusLost(wasTemporary);
	}

	@Override
	protected RecorderCommand createCommand() {
		String value = getSelectedValue();
		boolean isMapped = reverseDisplayMap != null && reverseDisplayMap.containsKey(value);
		String id = isMapped ? reverseDisplayMap.get(value) : value;
		String[] params = isMapped ? new String[]{"mapped", "true"} : null;
		RecorderStringCommand cmd = new RecorderStringCommand(
				getModelTag(), getFormTag(), getTag(), getPathTag(),
				RecorderStringCommand.RecordingType.COMBO,
				id, params);
		if (isMapped)
			cmd.comboValue = value;
		return cmd;
	}

	public void setEditable(boolean editable) {
		// Only stored; an existing toolkit widget keeps the editability it was created with.
		this.editable = editable;
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	public void setDisplayMap(FlHashMap<String, String> map) {
		displayMap = map.copy();
		updateReverseDisplayMap();
	}

	/**
	 * Builds display string -> id by pairing the key array with values filled in the same order.
	 */
	private void updateReverseDisplayMap() {
		String[] ids = displayMap.keyArray(false);
		String[] desc = new String[ids.length];
		displayMap.fillValues(ids, desc);
		reverseDisplayMap = new FlHashMap<String, String>();
		for (int i = 0; i < ids.length; ++i) {
			reverseDisplayMap.put(desc[i], ids[i]);
		}
	}

	public String getDisplayName(String key) {
		// Null when no map was set or the key is missing.
		return displayMap != null && displayMap.containsKey(key) ? displayMap.get(key) : null;
	}

}

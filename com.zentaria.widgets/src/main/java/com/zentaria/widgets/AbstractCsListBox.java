package com.zentaria.widgets;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.changes.IListBoxChangeHandler;
import com.zentaria.widgets.events.CsKeyAdapter;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.interfaces.ICsSelectionEventSource;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderListBoxChangeCommand;
import com.zentaria.widgets.recorder.RecorderListCommand;
import com.zentaria.widgets.tk.actionhandlers.ISelectionHandler;
import com.zentaria.widgets.tk.interfaces.ITkListBox;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

/**
 * Common base class of list box widgets.
 *
 * @param <T> the type of the item descriptions
 */
public abstract class AbstractCsListBox<T> extends CsValueWidget implements ICsScrollable,
    ICsSelectionEventSource {

  /**
   * The enumeration <code>Size</code> specifies the preferred size of a list box.
   */
  public static enum Size {
    DEFAULT     (-1),
    XXSMALL     (16 ),
    SINGLESELECTIONSIZE (20),
    XSMALL      (60 ),
    SMALL       (80 ),
    MEDIUM      (120),
    LARGE       (200),
    XLARGE      (300),
    XXLARGE     (500);

    private final int size;
    private Size(int size) {
      this.size = size;
    }
    /**
     * Returns the preferred size.
     *
     * @return the preferred size
     */
    public int getSize() {
      return size;
    }
  }

  /**
   * The enumeration <code>SelectionMode</code> specifies the number of items which can be
   * selected in the list.
   */
  public static enum SelectionMode {
    SINGLE,
    MULTIPLE
  }

  public enum ListBoxType {
    BASIC,
    ICONTEXT,
    MULTILINE
  }

  /**
   * values, descriptions and indexByValue always describe the same items in the same order;
   * updateItems replaces all three together.
   */
  private String[] values = null;
  private T[] descriptions = null;
  private HashMap<String, Integer> indexByValue = new HashMap<String, Integer>();
  private ArrayList<ICsSelectionListener> selectionListeners = new ArrayList<ICsSelectionListener>();
  /**
   * The selection last reported to listeners, used to detect real changes and to build the old
   * indices of an event.
   */
  private BitSet notifiedSelection = new BitSet();
  private BitSet selection = new BitSet();
  private SelectionMode selectionMode = SelectionMode.SINGLE;
  private final ListBoxType listBoxType;
  private boolean horizontalScroll = false;
  private boolean verticalScroll = true;
  /**
   * -1 matches Size.DEFAULT.
   */
  private int preferredSize = -1;
  private boolean emptyAllowed = false;
  private IListBoxChangeHandler<T> changeHandler;
  private String recordedName = null;

  /**
   * Returns the toolkit instance of this <code>AbstractCsListBox</code> object. It simply casts a call to the
   * protected method <code>getTkWidget()</code>, returning the object of type
   * <code>ITkListBox&lt;T&gt;</code>.
   *
   * @return the toolkit <code>AbstractCsListBox</code> object
   */
  @SuppressWarnings("unchecked")
  protected ITkListBox<T> getToolkitListBox() {
    return (ITkListBox<T>) getTkWidget();
  }

  @Override
  protected void onBuild () {
    super.onBuild();
    changeHandler = getRecorder().getActiveChangeRecorder().createListBoxHandler( this );
  }

  @Override
  protected void applyLayout() {
    super.applyLayout();
    getToolkitListBox().setScrollEnabled(horizontalScroll, verticalScroll);
    getToolkitListBox().setSelectionMode(selectionMode == SelectionMode.SINGLE ? 0 : 1);
  }

  @Override
  protected void applyProperties() {
    // Pushes the items and the selection held before the toolkit widget existed.
    if (values != null && descriptions != null) {
      // Initialize the real items, since they are lazy initialized.
      updateItems(values, descriptions);
      getToolkitListBox().setItems(copyArray(descriptions));
      getToolkitListBox().setSelectedIndices(toIndices(selection));
    }

    addKeyListener( new CsKeyAdapter() {

      public void keyPressed(CsKeyEvent e) {
        // Ctrl/Cmd+A selects every item, but only in multiple selection mode.
        if (e.getKeyCode() == (CsKeyStroke.ACCEL | KeyEvent.VK_A) && selectionMode == SelectionMode.MULTIPLE) {
          selectIndices( ArrayUtil.range(0, 1, getItemCount() - 1) );
        }
      }

      public void keyReleased(CsKeyEvent event) {
      }

      public int [] getKeyStrokesToListenTo() {
        return new int [] { CsKeyStroke.ACCEL | KeyEvent.VK_A };
      }
    });

    super.applyProperties();
    getToolkitListBox().setPosition(getPosX(), getPosY());
  }

  /** {@inheritDoc} */
  @Override
  protected void registerHandlers() {
    super.registerHandlers();
    getToolkitListBox().setSelectionHandler(new ISelectionHandler() {
      public void onSelectionChanged() {
        // Selection comes from the toolkit widget here, so it is copied rather than pushed back to
        // the GUI.
        dispatching = true;
        selection.clear();
        for (int i: getToolkitListBox().getSelectedIndices()) {
          selection.set(i);
        }
        notifySelection();
        dispatching = false;
      }
    });
  }

  /**
   * Constructor of a list. The list can be created with a set of strings as values and descriptions,
   * the data is copied.
   *
   * @param tag of the list
   * @param width of the list
   * @param height of the list
   * @param values list of value strings
   * @param descriptions list of descriptions
   * @param selectionMode of the list, single or multiple selection mode
   * @param listBoxType the type of the list box
   */
  public AbstractCsListBox(String pTag, Size width, Size height, String[] values, T[] descriptions,
                           SelectionMode selectionMode, ListBoxType listBoxType) {
    // The arrays are cloned, so a null values or descriptions array fails with a
    // NullPointerException.
    super(pTag);
    this.values = values.clone();
    this.descriptions = descriptions.clone();
    for (int i = 0; i < this.values.length; i++) {
      indexByValue.put(this.values[i], i);
    }
    this.listBoxType = listBoxType;
    // The width and height sizes are stored through setPosition; DEFAULT passes -1.
    setPosition(width.getSize(), height.getSize());
    // Rejects a null selection mode, since both enum constants pass the test.
    if (selectionMode != SelectionMode.SINGLE && selectionMode != SelectionMode.MULTIPLE) {
      throw new IllegalArgumentException("The selection mode must be one of CsListBox.SINGLE or CsListBox.MULTIPLE");
    }
    this.selectionMode = selectionMode;
  }

  public ListBoxType getListBoxType() {
    return listBoxType;
  }

  public void setPreferredSize( Size s) {
    this.preferredSize = s.size;
  }

  public int getPreferredSize() {
    return preferredSize;
  }

  @Override
  protected void clearHandlers() {
    super.clearHandlers();
    getToolkitListBox().setSelectionHandler(null);
    selectionListeners.clear();
  }

  /** {@inheritDoc} */
  public void addSelectionListener(ICsSelectionListener selectionListener) {
    selectionListeners.add(selectionListener);
  }

  /** {@inheritDoc} */
  public void removeSelectionListener(ICsSelectionListener selectionListener) {
    selectionListeners.remove(selectionListener);
  }

  public void fireChange() {
    if (changeHandler != null) {
      changeHandler.clear();
    }
  }

  protected void notifySelection() {
    applySelection( false );
  }

  /**
   * forced records the current state even when listeners see no change, as setItems needs after
   * replacing items.
   */
  private void applySelection( boolean forced ) {
    if (!selection.equals( notifiedSelection ) ) {
      int[] newArray = toIndices( selection );
      int[] oldArray = toIndices( notifiedSelection );
      // Updated before listeners run, so a listener that changes the selection is compared against
      // the new state.
      notifiedSelection = (BitSet)selection.clone();
      recordChange();
      recordState();
      fireSelectionChanged(oldArray, newArray);
    } else if (forced) {
      recordChange();
      recordState();
    }

  }

  /**
   * Returns set bits in ascending order; for bits {1, 4, 7} the result is [1, 4, 7].
   */
  private int [] toIndices( BitSet bitSet ) {
    int scale = 0;
    int[] array = new int[bitSet.cardinality()];
    for (int i = bitSet.nextSetBit( 0 ); i >= 0; i = bitSet.nextSetBit( i + 1 )) {
      array[ scale++ ] = i;
    }
    return array;
  }

  protected void fireSelectionChanged(int[] oldIndices, int[] selectionIndices) {

    if (areEventsSuspended()) {
      return;
    }

    CsSelectionEvent event = new CsSelectionEvent(this, oldIndices, selectionIndices);
    for (ICsSelectionListener listener : selectionListeners){
      listener.selectionChanged(event);
    }

  }

  /**
   * Returns false and changes nothing when the items equal the current ones; otherwise replaces
   * them and records the change.
   */
  private boolean updateItems(String[] pValues, T[] pDescriptions) {
    if (pValues == null) {
      throw new NullPointerException("Null value in CsListBox '" + getTag() + "'.");
    }
    if (pDescriptions == null) {
      throw new NullPointerException("Null description in CsListBox '" + getTag() + "'.");
    }
    if (pValues.length != pDescriptions.length) {
      throw new IllegalArgumentException("Differing numbers of values and " +
                                         "descriptions in CsListBox '" + getTag() + "'.");
    }

    // Check if args differ
    String[] newValues = new String[pValues.length];
    Object[] newDescriptions = describeTree(pDescriptions.length);
    HashMap<String,Integer> newIndexByValue = new HashMap<String,Integer>();
    // A size mismatch with the index map also counts as a change, so the element loop then only
    // validates.
    boolean different = values == null || values.length != pValues.length
        || indexByValue.size() != pValues.length;
    for (int i = 0; i < pValues.length; i++) {
      if (pValues[i] == null || pDescriptions[i] == null) {
        throw new IllegalArgumentException("Null value or description " +
                                           "in CsListBox '" + getTag() + "'.");
      }
      // Values must be unique because they are the keys of indexByValue.
      if (newIndexByValue.containsKey(pValues[i])) {
        throw new IllegalArgumentException("Duplicate value '" + pValues[i] +
                                           "' in CsListBox '" + getTag() + "'.");
      }
      // Once a difference is found, later items are validated and copied but not compared.
      if (!different) {
        if (!pValues[i].equals(values[i]) ||
            !itemsEqual(pDescriptions[i], descriptions[i])) {
          different = true;
        }
      }
      newValues[i] = pValues[i];
      newIndexByValue.put(pValues[i], i);
      newDescriptions[i] = pDescriptions[i];
    }
    if (!different) {
      return false;
    }

    // Update values and descriptions
    this.values = newValues;
    this.indexByValue = newIndexByValue;
    this.descriptions = (T[]) newDescriptions;

    if ( changeHandler != null ) {
      changeHandler.flush();
    }

    recordChange();

    return true;
  }

  private void recordChange() {
    if ( getParent() != null && changeHandler != null) {
      recordCommand( new RecorderListBoxChangeCommand( getModelTag(), getFormTag(), getTag(), getPathTag(),
          changeHandler ), false, true );
    }
  }

  /** {@inheritDoc} */
  public String getValue() {
    int[] indices = getSelectedIndices();
    // An empty selection gives "".
    return indices.length > 0 ? values[indices[0]] : "";
  }

  /** {@inheritDoc} */
  public void setValue(String value) {
    setSelectedValues(new String[] { value });
  }

  /**
   * Sets all the items in the list box. Nothing is done if the items are equal to the
   * current items.
   *
   * @param pValues the list of new values
   * @param pDescriptions the associated descriptions
   * @see #setItemsWithSelection(String[], Object[], String[])
   */
  public void setItems(String[] pValues, T[] pDescriptions) {
    if (!updateItems(pValues, pDescriptions)) {
      return;
    }

    // In the GUI the selection after setItems is taken from the toolkit widget; otherwise single
    // mode selects the first item.
    selection.clear();
    if (isInitialized()) {  // Take over the selection of the GUI after the items changed.
      getToolkitListBox().setItems(copyArray(descriptions));
      for (int i: getToolkitListBox().getSelectedIndices()) {
        selection.set(i);
      }
    } else if (selectionMode == SelectionMode.SINGLE && pValues.length > 0) {
      // Select the first item in single selection mode.
      selection.set(0);
    }
    applySelection( true );
  }

  /**
   * Sets all the items in the list box and the selected items. The items can be equal to the set of
   * items from a previous state.
   *
   * @param pValues the list of new values
   * @param pDescriptions the associated descriptions
   * @param pSelectedValues the selected values
   */
  public void setItemsWithSelection(String[] pValues, T[] pDescriptions, String[] pSelectedValues) {
    // The given selection is applied even when the items did not change.
    if (updateItems(pValues, pDescriptions)) {
      if (isInitialized()) {
        getToolkitListBox().setItems(copyArray(descriptions));
        selection.clear();
        for (int i: getToolkitListBox().getSelectedIndices()) {
          selection.set(i);  // Take over the selection of the toolkit widget
        }
      }
    }

    // An empty array clears the selection, which setSelectedValues would also do.
    if (pSelectedValues.length == 0) {
      setSelectedIndices(new int[0]);
    } else {
      setSelectedValues(pSelectedValues);
    }
  }

  /** Clears all the items in the list */
  public void clearItems() {
    if (!updateItems(new String[0], describeTree(0))) {
      return;
    }

    if (isInitialized()) {
      getToolkitListBox().setItems(copyArray(descriptions));
    }
    setSelectedIndices(new int[0]);
  }

  /**
   * Returns all selected values in the same order as the selected indices.
   *
   * @return an array with the values
   */
  public String[] getSelectedValues() {
    int[] pSelectedIndices = getSelectedIndices();
    String[] selectedValues = new String[pSelectedIndices.length];
    for (int i = 0; i < pSelectedIndices.length; i++) {
      selectedValues[i] = values[pSelectedIndices[i]];
    }
    return selectedValues;
  }

  /**
   * Sets that values in an array to be selected overriding current selection, the indices of the
   * values are found, and the corresponding items are selected using {@link #setSelectedIndices(int[])}.
   *
   * @param pValues the list of values to be selected
   */
  public void setSelectedValues(String[] pValues) {
    int[] pIndices = new int[pValues.length];
    for (int i = 0; i < pValues.length; i++) {
      Integer index = indexByValue.get(pValues[i]);
      if (index == null) {
        // Unknown values throw FlException here but IllegalArgumentException in deselectValues and
        // addSelectedValues.
        throw new FlException("The_value_X_does_not_exist_in_list_box_Y#" + pValues[i] + '#' + getTag());
      }
      pIndices[i] = index;
    }
    setSelectedIndices(pIndices);
  }

  /**
   * Deselection of values in an array if current selection includes the values, the indices
   * of the values are found, and the corresponding items are deselected using <code>deselectIndices(int[])</code>.
   *
   * @param pValues the list of values to be deselected
   */
  public void deselectValues(String[] pValues) {
    int[] pIndices = new int[pValues.length];
    for (int i = 0; i < pValues.length; i++) {
      Integer index = indexByValue.get(pValues[i]);
      if (index == null) {
        throw new IllegalArgumentException("The value '" + pValues[i] + "' does not exist " +
                                 "in CsListBox '" + getTag() + "'.");
      }
      pIndices[i] = index;
    }
    deselectIndices(pIndices);
  }

  /**
   * Selects additional values in an array to be selected not overriding current selection, the
   * indices of the values are found, and the corresponding items are selected using selectIndices(int[]).
   *
   * @param pValues the list to extend current selection with
   */
  public void addSelectedValues(String[] pValues) {
    int[] pIndices = new int[pValues.length];
    for (int i = 0; i < pValues.length; i++) {
      Integer index = indexByValue.get(pValues[i]);
      if (index == null) {
        throw new IllegalArgumentException("The value '" + pValues[i] + "' does not exist " +
                                 "in CsListBox '" + getTag() + "'.");
      }
      pIndices[i] = index;
    }
    selectIndices(pIndices);
  }

  /**
   * Returns all selected indices.
   *
   * @return an array with the indices
   */
  public int[] getSelectedIndices() {
    return toIndices( selection );
  }

  /**
   * Deselects an array of indices validating the index. It interferes with the selection as little
   * as possible
   *
   * @param indices the list of indices to deselect among the current selection
   * @throws IllegalArgumentException if indices are invalid
   */
  public void deselectIndices( int[] indices ) {
    validateIndices(indices);
    // Works on a copy so that a no-op deselection returns without GUI calls or notification.
    BitSet newSelection = (BitSet) selection.clone();
    for( int i: indices ) {
      newSelection.clear(i);
    }
    if (selection.equals(newSelection)) {
      return;
    }
    if (isInitialized()) {  // Update selection in GUI
      getToolkitListBox().deselectIndices(indices);
    }

    selection = newSelection;
    notifySelection();
  }

  /**
   * Selects an array of indices validating the index. It interferes with the selection as little as
   * possible.
   *
   * @param indices the list of indices to select among the current selection
   * @throws IllegalArgumentException if indices are invalid
   */
  public void selectIndices( int[] indices ) {
    validateIndices(indices);
    BitSet newSelection = (BitSet) selection.clone();
    for( int i: indices ) {
      newSelection.set(i);
    }
    if (selection.equals(newSelection)) {
      return;
    }
    if (isInitialized()) {  // Update selection in GUI
      getToolkitListBox().selectIndices(indices);
    }

    selection = newSelection;
    notifySelection();
  }

  /**
   * Method for testing if all items in the list box is selected.
   * A <code>SINGLE</code> selection can never return selected all.
   *
   * @return true if all the items in the list are selected.
   */
  public boolean isAllSelected() {
    if ((selectionMode == SelectionMode.MULTIPLE) && (selection.cardinality() == getItemCount() )) {
      return true;
    }
    return false;
  }

  /**
   * Sets the selected indices validating the indices first. If the selection is equal to the current
   * selection no changes will be done to avoid unnecessary notification.
   *
   * @param indices the indices to select
   * @throws IllegalArgumentException if indices are invalid
   */
  public void setSelectedIndices(int[] indices) {
    validateIndices(indices);
    // Duplicate indices collapse into one bit, so [2, 2] selects one item.
    BitSet newSelection = new BitSet(indices.length);
    for( int i: indices ) {
      newSelection.set(i);
    }
    if (selection.equals(newSelection)) {
      return;
    }

    // Update selection in GUI
    if (isInitialized()) {
      // Selecting every item or none uses the dedicated toolkit calls.
      if (newSelection.cardinality() == getItemCount()) {
        getToolkitListBox().selectAll();
      } else if (newSelection.cardinality() == 0) {
        getToolkitListBox().clearSelection();
      } else {
        getToolkitListBox().setSelectedIndices(indices);
      }
    }

    selection = newSelection;
    notifySelection();
  }

  private void validateIndices( int[] indices ) {
    // In single mode an empty array is allowed and clears the selection.
    if (selectionMode == SelectionMode.SINGLE && indices.length > 1) {
      throw new IllegalArgumentException("Cannot select more than one item in single selection mode.");
    }
    int maxIndex = getItemCount() - 1;
    for (int i = 0; i < indices.length; i++) {
      if (indices[i] < 0 || indices[i] > maxIndex) {
        throw new IllegalArgumentException("Trying to select an index out of range " +
                                           "in CsListBox '" + getTag() + "'.");
      }
    }
  }

  /** @return number of items in the list */
  public int getItemCount() {
    // Once initialized the count comes from the toolkit widget instead of values.
    if (isInitialized()) {
      return getToolkitListBox().getItemCount();
    }
    
    return values != null ? values.length : 0;
  }

  /**
   * Get the list of values associated with the indices in the array. The indices are
   * validated.
   *
   * @param indices list of indices
   * @return array of values associated with the indices
   */
  public String[] getValuesAt(int[] indices) {
    int maxIndex = getItemCount() - 1;
    String[] selectedValues = new String[indices.length];
    for (int i = 0; i < indices.length; i++) {
      if (indices[i] < 0 || indices[i] > maxIndex) {
        throw new IllegalArgumentException("Index out of range in call to getValues() " +
                                           "in CsListBox '" + getTag() + "'.");
      }
      selectedValues[i] = values[indices[i]];
    }
    return selectedValues;
  }

  /**
   * Returns all values in the list.
   *
   * @return an array with the values
   */
  public String[] getAllValues() {
    return values != null ? values.clone() : new String[0];
  }

  /**
   * Get the list of descriptions associated with the indices in the array. The indices are
   * validated.
   *
   * @param indices list of indices
   * @return array of descriptions associated with the indices
   */
  public T[] getDescriptionsAt(int[] indices) {
    int maxIndex = getItemCount() - 1;
    Object[] selectedValues = describeTree(indices.length);
    for (int i = 0; i < indices.length; i++) {
      if (indices[i] < 0 || indices[i] > maxIndex) {
        throw new IllegalArgumentException("Index out of range in call to getValues() " +
                                           "in CsListBox '" + getTag() + "'.");
      }
      // Initialized lists read descriptions from the toolkit widget; otherwise copies of stored
      // items are returned.
      if (isInitialized()) {
        selectedValues[i] = getToolkitListBox().getDescription(indices[i]);
      } else {
        selectedValues[i] = copyItem(descriptions[indices[i]]);
      }
    }
    return (T[]) selectedValues;
  }

  /** Returns copies of all descriptions. */
  public T[] getAllDescriptions() {
    return descriptions != null ? copyArray(descriptions) : describeTree(0);
  }

  public void setScrollEnabled(boolean horizontal, boolean vertical) {
    horizontalScroll = horizontal;
    verticalScroll = vertical;
  }

  public boolean isHorizontalScroll() {
    return horizontalScroll;
  }

  public boolean isVerticalScroll() {
    return verticalScroll;
  }

  /**
   * Returns the selection mode of the list, either <code>SelectionMode.SINGLE</code> or
   * <code>SelectionMode.MULTIPLE</code>.
   *
   * @return the selection mode
   */
  public SelectionMode getSelectionMode() {
    return selectionMode;
  }

  // Sets whether the list box is allowed to be empty.
  public void setEmptyAllowed(boolean flag) {
    emptyAllowed  = flag;
  }

  // Returns whether the list box is allowed to be empty.
  public boolean isEmptyAllowed () {
    return emptyAllowed;
  }
  /**
   * Creates a command to be passed to the recorder object and is needed for reproduction of the
   * <code>CsListBox</code>.
   */
  @Override
  protected RecorderCommand createCommand() {
    String[] selectedValues = getSelectedValues();
    // Single mode records one value, "" when nothing is selected.
    if (selectionMode == SelectionMode.SINGLE) {
      // If single selection mode return only one value
      String singleValue = selectedValues.length > 0 ? selectedValues[0] : "";
      return new RecorderListCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), singleValue);
    } else {
      // If multi selection mode return the selected values in an array
      return new RecorderListCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), selectedValues);
    }
  }

  /**
   * Only stores the name for getRecordedName; the list box itself does not change.
   */
  public void localizeIfNeeded( String name ) {
    recordedName = name;
  }

  public String getRecordedName(){
    return recordedName;
  }

  /**
   * Creates a T array of the given size; array creation needs the subclass because T is erased.
   */
  protected abstract T[] describeTree(int size);

  protected abstract T[] copyArray(T[] oldArray);

  protected abstract T copyItem(T oldItem);

  protected abstract boolean itemsEqual(T itemOne, T itemTwo);
}

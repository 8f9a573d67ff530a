/*
 * Binds a string property to a list box, in either a single-value form or an indexed "Array" form
 * that reads and writes one row of the property. getWidget creates the CsListBox once, and
 * applyToWidget then fills it from the property's check: the allowed values become the items, the
 * descriptions become their labels, and the property's current value or values become the
 * selection. applyUpdate goes the other way and writes the box's selection back into the property,
 * through the queue when the check is a RowCheck. The storing flag makes any refresh that arrives
 * during that write-back a no-op, so the list is not rebuilt while it is being read.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.IAnnotation.WidgetSize;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.RowCheck;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.AbstractCsListBox.SelectionMode;
import com.zentaria.widgets.AbstractCsListBox.Size;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.ICsSelectionListener;

public class PropListBox extends PropWidgetBase implements ICsSelectionListener {

	/**
	 * Created lazily by getWidget; applyToWidget and the other methods use it without a null
	 * check, so getWidget must run first.
	 */
	protected CsListBox listBox = null;
	/**
	 * Set by setSpan and cleared on unbind; the RowCheck store paths run their write through it.
	 */
	protected IPropertyContext queue;
	protected Size widthSize;
	protected Size heightSize;
	protected SelectionMode selectionMode = SelectionMode.SINGLE;
	/**
	 * True only for the span of applyUpdate, during which applyToWidget returns at once.
	 */
	protected boolean storing = false;

	/**
	 * Row of the property this box edits; stays -1 in the Normal form, where set/setIndex choose
	 * set.
	 */
	protected int index = -1;
	protected Type type;

	protected static enum Type{Normal, Array};

	private boolean multiple = false;
	private boolean allowDeselect = true;

	public PropListBox(String selection)
	{
		this(selection, WidgetSize.AUTO, WidgetSize.AUTO);
	}

	public PropListBox(String selection, WidgetSize widthSize, WidgetSize heightSize)
	{
		super(selection);
		// Width and height map AUTO differently, see toSize.
		this.widthSize = toSize(widthSize, false);
		this.heightSize = toSize(heightSize, true);
		this.type = Type.Normal;
	}

	public PropListBox(String selection, WidgetSize widthSize, WidgetSize heightSize,
			SelectionMode selectionMode)
	{
		this(selection, widthSize, heightSize, selectionMode, false, true);
	}

	public PropListBox(String selection, WidgetSize widthSize, WidgetSize heightSize,
			SelectionMode selectionMode, boolean multiple, boolean allowDeselect)
	{
		this(selection, widthSize, heightSize);
		this.selectionMode = selectionMode;
		this.multiple = multiple;
		this.allowDeselect = allowDeselect;
	}

	/**
	 * Builds the Array form for one row. The tag becomes the selection name, an underscore and the
	 * index's string form, so boxes for different rows of the same property get distinct tags.
	 */
	public PropListBox(String selection, WidgetSize widthSize, WidgetSize heightSize,
			SelectionMode selectionMode, boolean multiple, boolean allowDeselect, int index)
	{
		this(selection, widthSize, heightSize, Type.Array);
		this.selectionMode = selectionMode;
		this.multiple = multiple;
		this.allowDeselect = allowDeselect;
		this.index = index;
		setTag(getSelection() + "_" + FlStringUtil.valueOf(index));
	}

	private PropListBox(String selection, WidgetSize widthSize, WidgetSize heightSize,
			Type type)
	{
		super(selection);
		this.widthSize = toSize(widthSize, false);
		this.heightSize = toSize(heightSize, true);
		this.type = type;
	}

	@Override
	public CsWidget getWidget()
	{
		// The box is built only on the first call and later calls return the same instance, so
		// options such as selectionMode are read once here. Empty selections are allowed so a
		// deselect or a missing value can be shown.
		if (listBox == null)
		{
			listBox = new CsListBox(getTag(), widthSize, heightSize, selectionMode);
			listBox.setSelectionOptions(multiple, allowDeselect);
			listBox.addSelectionListener(this);
			listBox.setEmptyAllowed(true);

			applyStyleTo(listBox);
		}
		return listBox;
	}

	@Override
	protected void setSpan(IPropertyContext queue)
	{
		this.queue = queue;
	}

	@Override
	public void onPropertyUnbound(IPropertyWrapper wrapper)
	{
		queue = null;
	}

	@Override
	protected void applyToWidget()
	{
		if (storing)
			return;

		PropertyBinding property = getProperty();
		if (property == null)
			return;

		PropertyCheck cc = getProperty().getCheck();

		// Events are suspended while the items and selection are rebuilt, so filling the box does
		// not reach selectionChanged; the finally block resumes them even if fillList throws.
		listBox.suspendEvents();
		try
		{
			fillList(property, cc);

			updateWidget();
		}
		finally
		{
			listBox.resumeEvents();
		}
	}

	@Override
	public void updateWidget()
	{
		applyAnnotations(listBox);
	}

	private void fillList(PropertyBinding property, PropertyCheck cc)
	{
		String[] values = null;
		String  value = null;

		String[] descriptions = null;
		String[] allValues = null;

		// Chooses where allowed values, descriptions and the current value come from: the
		// row-indexed RowCheck methods for Array, the plain check for Normal.
		switch (type)
		{
		case Array:
			RowCheck rcc = null;
			if (cc instanceof RowCheck)
				rcc = (RowCheck) cc;
			// The Array form only works with a RowCheck, because it needs per-row allowed values;
			// any other check fails here with a RuntimeException.
			if (rcc == null)
				throw new RuntimeException("Expected a check object implementing row checking.");

			descriptions = rcc.getDescriptions(index);
			allValues = rcc.getAllowedValues(index);

			// In the Array form the property is read only when the row has allowed values;
			// otherwise value and values stay null and only the empty selection can follow.
			if (allValues != null && allValues.length > 0)
			{
				// Single mode reads the row's entry from the string array, for example
				// getStringArray()[2] for index 2; the multiple-selection mode reads the whole row
				// from the string matrix.
				if (selectionMode.equals(SelectionMode.SINGLE))
					value = property.getStringArray()[index];
				else
					values = property.getStringMatrix()[index];
			}
			break;
		default:
			descriptions = cc.getDescriptions();
			allValues = cc.getAllowedValues();

			if (selectionMode.equals(SelectionMode.SINGLE))
				value = property.getString();
			else
				values = property.getStringArray();
			break;
		}

		// Items are set only when both arrays exist; if either is null the box is emptied instead
		// of showing partial data.
		if ( !(allValues  == null || descriptions == null) )
		{
			listBox.setItems(allValues, descriptions);

			if (selectionMode.equals(SelectionMode.SINGLE))
			{
				// A null value clears the selection; otherwise the value is selected as a
				// one-element array.
				if (value == null || value.length() == 0 &&
						!ArrayUtil.contains(allValues, value))
					listBox.setSelectedValues(new String[0]);
				else
					listBox.setSelectedValues(new String[] {value});
			}
			else
			{
				// A null multi-value is treated as no selection, so setSelectedValues always
				// receives an array.
				if (values == null)
					values = new String[0];
				listBox.setSelectedValues(values);
			}
		}
		else
			listBox.clearItems();
	}

	@Override
	protected void applyUpdate()
	{
		PropertyBinding property = getProperty();
		// Storing with no bound property is an error here, unlike applyToWidget, which quietly
		// returns.
		if (getProperty() == null)
			throw new NullPointerException("Trying to store value to a null property in '" + 
					getSelection() + "'.");

		final String[] values = listBox.getSelectedValues();

		// Raised before the store and reset in finally, so applyToWidget stays suppressed even
		// when a store throws.
		storing = true;
		try
		{
			switch (type)
			{
			case Array:
				if (selectionMode.equals(SelectionMode.SINGLE))
				{
					// Exactly one selected value is stored as a single string; zero values, after
					// a deselect, go through storeStrings as an empty array.
					if (values.length == 1)
						storeString(property, values[0]);
					else
						storeStrings(property, values);						
				}
				else
					storeStrings(property, values);					
				break;
			default:
				if (selectionMode.equals(SelectionMode.SINGLE))
				{
					if (values.length == 1)
						storeString(property, values[0]);
					else
						storeStrings(property, values);	
				}
				else
					storeStrings(property, values);					
				break;
			}
		}
		finally
		{
			storing = false;
		}
	}

	private void storeString(PropertyBinding property, final String value) 
	{
		// With a RowCheck the value is written through the check at this box's index, inside a
		// queued action; otherwise the binding is written directly, at the index when one was
		// given.
		final PropertyCheck cc = property.getCheck();
		if (cc instanceof RowCheck)
		{
			queue.runWithAction(new IPropertyContext.Action()
			{
				@Override
				public void execute()
				{
					((RowCheck) cc).setValue(value, index);
				}
			});
		}
		else
		{
			if (index != -1)
				property.setIndex(value, index);
			else
				property.set(value);
		}
	}

	/**
	 * Same routing as storeString, for a whole array of values, which may be empty.
	 */
	private void storeStrings(PropertyBinding property, final String[] values) 
	{
		final PropertyCheck cc = property.getCheck();
		if (cc instanceof RowCheck)
		{
			queue.runWithAction(new IPropertyContext.Action()
			{
				@Override
				public void execute()
				{
					((RowCheck) cc).setValue(values, index);
				}
			});
		}
		else
		{
			if (index != -1)
				property.setIndex(values, index);						
			else
				property.set(values);
		}
	}

	@Override
	public void selectionChanged(CsSelectionEvent event)
	{
		// A first selection in single mode is re-applied without dispatching events
		if (selectionMode == SelectionMode.SINGLE &&
				event.getPreviousIndices().length == 0 && 
				event.getSelectedIndices().length > 0 &&
				listBox.getAllValues().length > event.getSelectedIndices()[0])
		{
			// The previous dispatch flag is kept and restored in finally rather than set back to
			// true, so a caller that had dispatching off keeps it off.
			boolean oldDispatch = listBox.isDispatching();

			listBox.setDispatching(false);

			try
			{
				listBox.setSelectedIndices(event.getSelectedIndices());				
			}
			finally
			{
				listBox.setDispatching(oldDispatch);
			}
		}
		else
			clearState();
	}

	/**
	 * Every explicit size maps one to one; AUTO, and any value not listed, becomes SMALL for a
	 * height and MEDIUM for a width.
	 */
	private Size toSize(WidgetSize size, boolean heightParam)
	{
		switch (size)
		{
		case XSMALL: return Size.XSMALL;
		case SMALL: return Size.SMALL;
		case MEDIUM: return Size.MEDIUM;
		case LARGE: return Size.LARGE;
		case XLARGE: return Size.XLARGE;
		case XXLARGE: return Size.XXLARGE;
		case DEFAULT: return Size.DEFAULT;
		case AUTO:default:
			if (heightParam)
				return Size.SMALL;
			return Size.MEDIUM;
		}
	}
}

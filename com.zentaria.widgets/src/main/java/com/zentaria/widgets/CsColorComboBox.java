package com.zentaria.widgets;

import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.recorder.RecorderColorCommand;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A combo box specifically designed to display colors.
 */
public class CsColorComboBox
		extends CsComboBox
{

	// Mapping from color to visible entry in combo box.
	private HashMap<CsColor, String> colorToName = new LinkedHashMap<CsColor, String>();

	// Mapping from visible entry in combo box to color.
	private HashMap<String, CsColor> nameToColor = new LinkedHashMap<String, CsColor>();

	// For setting custom colors.
	private CsColorSelector colorSelector;

	// Combo box entry which specifies custom color.
	private String customValue;

	// Combo box entry which specifies default color.
	private String defaultValue;

	// Key of label associated with the combo box.
	private String labelKey;

	// Swatch displaying current color.
	private CsLabel swatchLabel;

	/**
	 * Constructs a combo box for selecting colors.  The colors and their description are
	 * populated later using the methods {@link #setColorMapping}.
	 *
	 * @param tag
	 * 		Combo tag.
	 * @param customValue
	 * 		Entry specifying a custom color.
	 * @param defaultValue
	 * 		Entry specifying the default color.
	 * @param labelKey
	 * 		Key of label associated with this combo box.
	 */
	public CsColorComboBox( String tag, String customValue, String defaultValue, String labelKey )
	{
		super( tag );
		this.customValue = customValue;
		this.defaultValue = defaultValue;
		this.labelKey = labelKey;
	}

	/**
	 * Constructs a combo box for selecting colors.  This combo box is only functional if the colors
	 * and descriptions are mapped using the method {@link #setColorMapping}.
	 *
	 * @param tag
	 * 		Combo tag.
	 * @param keys
	 * 		Internal representation;
	 * @param values
	 * 		Locale representation.
	 * @param customValue
	 * 		Entry specifying a custom color.
	 * @param defaultValue
	 * 		Entry specifying the default color.
	 * @param labelKey
	 * 		Key of label associated with this combo box.
	 */
	public CsColorComboBox( String tag, String[] keys, String[] values, String customValue, String defaultValue,
			String labelKey )
	{
		super( tag, keys, values );
		this.customValue = customValue;
		this.defaultValue = defaultValue;
		this.labelKey = labelKey;
	}

	/**
	 * Keeps the swatch in step with the selection. It is hidden for the custom and default entries
	 * and shows the mapped color for the others.
	 */
	@Override
	protected void updateSelectedIndex()
	{
		super.updateSelectedIndex();

		if ( swatchLabel != null ) {
			String value = getSelectedValue();
			// Both values must be non-null, or this throws.
			if ( customValue.equals( value ) || defaultValue.equals( value ) ) {
				swatchLabel.setVisible( false );
			} else {
				CsColor color = getSelectedColor();
				if ( color != null ) {
					swatchLabel.setBackgroundColor( color );
					swatchLabel.setForegroundColor( color );
				}
				swatchLabel.setVisible( true );
			}
		}
	}

	/**
	 * Set the color selector used by this combo box and sets its target GUI type to
	 * {@link com.zentaria.util.classes.TargetGuiType#DEFAULT}.
	 *
	 * @param selector
	 * 		Color selector.
	 */
	public void setColorSelector( CsColorSelector selector )
	{
		colorSelector = selector;
		colorSelector.setTargetGuiType( TargetGuiType.DEFAULT );
	}

	/**
	 * Returns colors currently mapped to this combo box.
	 *
	 * @return Array of CsColor.
	 */
	public CsColor[] getColors()
	{
		// The array is sized from colorToName, which has fewer entries than nameToColor when
		// colors are duplicated. toArray then allocates a new array of the right size, so the
		// result still holds one entry per name.
		return nameToColor.values().toArray( new CsColor[colorToName.size()] );
	}

	/**
	 * Defines the possible colors of the combo box.  The descriptions for these colors are taken from
	 * the corresponding array elements of the <code>names</code> array.
	 * <p>
	 * Duplicate colors are ignored, although the name will resolve properly.
	 * </p>
	 *
	 * @param colors
	 * 		Array containing all possible colors of the combo box.
	 * @param names
	 * 		Names for the colors.
	 *
	 * @throws IllegalArgumentException
	 * 		If number of items in the <code>names</code> array doesn't match the
	 *      number of items in the <code>colors</code> array.
	 * @throws NullPointerException
	 * 		If <code>names</code> or <code>colors</code> are null.
	 */
	public void setColorMapping( CsColor[] colors, String[] names )
	{
		// A null array throws a NullPointerException on this line, before anything is cleared.
		if ( names.length != colors.length ) {
			throw new IllegalArgumentException( "Values and colors do not match" );
		}
		colorToName.clear();
		nameToColor.clear();
		// colorToName keeps the first name given for a color, while nameToColor maps every name.
		// For example, red mapped under both "A" and "B" selects "A", while "B" still resolves to
		// red.
		for ( int cc = 0; cc < names.length; ++cc ) {
			if ( !colorToName.containsKey( colors[cc] ) ) {
				colorToName.put( colors[cc], names[cc] );
			}
			nameToColor.put( names[cc], colors[cc] );
		}
	}

	/**
	 * Sets the color currently selected.  If the color is not a member of the set defined by {@link
	 * #setColorMapping}, it is set as the custom color using {@link #applyColor}.
	 *
	 * @param color
	 * 		New selected color.
	 */
	public void setColor( CsColor color )
	{
		// A null color leaves the selection unchanged.
		if ( color == null ) {
			return;
		}

		if ( colorToName.containsKey( color ) ) {
			setValue( colorToName.get( color ) );
		} else {
			applyColor( color );
		}
	}

	/**
	 * Sets this combo to contain the specified custom color.
	 *
	 * @param color
	 * 		New custom color.
	 */
	public void applyColor( CsColor color )
	{
		if ( colorSelector == null ) {
			throw new RuntimeException( "Color selector must be set before setting custom colors." );
		}
		// The custom entry is selected before the selector's color changes, so getSelectedColor
		// already reads from the selector.
		setValue( customValue );
		// The selector's dispatching flag is saved here and restored in finally, so this combo's
		// state is copied onto it only for the duration of this call.
		boolean currentDispatching = colorSelector.isDispatching();
		try {
			//	Suspend the selector's events while this combo box's events are suspended.
			if ( areEventsSuspended() ) {
				colorSelector.suspendEvents();
			}
			colorSelector.setDispatching( this.isDispatching() );
			colorSelector.setColor( color );
			recordCommand( new RecorderColorCommand( getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderColorCommand.RecordingType.COLOR_CHOOSER, color), false, true);
		} finally {
			// This must test the same condition as the suspend above, so that suspend and resume
			// stay paired. It relies on the combo's suspended state not changing inside the try
			// block.
			if ( areEventsSuspended() ) {
				colorSelector.resumeEvents();
			}
			colorSelector.setDispatching( currentDispatching );
		}

	}

	/**
	 * Returns the currently selected color.
	 *
	 * @return The selected color.
	 */
	public CsColor getSelectedColor()
	{
		// This throws if the custom entry is selected before a selector has been set.
		if ( customValue.equals( getSelectedValue() ) ) {
			return (CsColor) colorSelector.getColor();
		} else {
			return nameToColor.get( getSelectedValue() );
		}
	}

	/**
	 * Returns the name of the combo box entry which specifies the default color.
	 *
	 * @return The name of the combo box entry which specifies the default color.
	 */
	public String getDefaultValue()
	{
		return defaultValue;
	}

	/**
	 * Returns the name of the combo box entry which controls custom color.
	 *
	 * @return The name of the combo box entry which controls custom color.
	 */
	public String getCustomValue()
	{
		return customValue;
	}

	public String getLabelText()
	{
		return FlLocale.getString( labelKey, true );
	}

	/**
	 * Sets the swatch label used to display the currently selected color.
	 *
	 * @param swatch
	 * 		Swatch used to display color.
	 */
	public void setSwatchLabel( CsLabel swatch )
	{
		swatchLabel = swatch;
	}

	/**
	 * Returns the swatch label used to display the currently selected color.
	 *
	 * @return Swatch used to display color.
	 */
	public CsLabel getSwatchLabel()
	{
		return swatchLabel;
	}

}

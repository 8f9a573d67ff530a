/*
 * Label widget that shows a property's base-unit label for one selection, or optionally its value,
 * either as plain text with Unicode unit symbols or as a LaTeX equation label. The widget is built
 * lazily by getWidget with a tag derived from the selection. applyToWidget writes the text and
 * then reapplies annotations, and setLabelText does nothing while the widget is still null, so
 * getWidget must run before values are pushed.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

public class PropLabel2 extends PropWidgetBase {

	protected CsWidget widget = null;
	private final PropSymbol.Encoding encoding;
	private boolean indexed = false;
	private int index = 0;
	private boolean showValue = false;
	
	public PropLabel2(String tag, String[] selection) {
		this(tag, PropSymbol.Encoding.UNICODE, selection);
	}

	public PropLabel2(String selection, PropSymbol.Encoding encoding, String[] location) {
		super(selection, location);
		// The tag is derived from getSelection() after super has stored the selection, so
		// selection "len" gets the tag "len_unitlbl".
		this.setTag(toUnitLabelTag(getSelection()));
		this.encoding = encoding;
	}

	public PropLabel2(String tag, int index, String[] selection) {
		this(tag, selection);
		this.index = index;
		// Indexed mode replaces the plain tag, e.g. selection "len" with index 2 gives
		// "len_unitlbl2", and makes applyToWidget read element index of the property's array when
		// showing a value.
		this.setTag(toIndexedUnitLabelTag(getSelection(), index));
		this.indexed = true;
	}

	@Override
	public CsWidget getWidget() 
	{
		if (widget == null) 
		{
			// LATEX gives a CsEquationLabel that is shown at once; UNICODE and any other encoding
			// give a plain CsLabel with localization turned off.
			switch (encoding) {
			case LATEX:
				widget = new CsEquationLabel(getTag(), "", true);
				((CsEquationLabel) widget).setShown(true);
				break;
			default:
				widget = new CsLabel(getTag(), "");
				widget.setLocalized(false);
			}
			applyStyleTo(widget);

		}
		return widget;
	}

	@Override
	protected void applyToWidget() {
		PropertyBinding prop = getProperty2();
		if (prop != null)
		{
			// The unit label takes priority: the value is shown only when no unit check yields a
			// non-null base-unit label and setShowValue(true) was called.
			boolean set = false;
			if (prop.getCheck() != null)
			{
				UnitCheck uc = prop.getCheck().getUnit();
				if (uc != null)
				{
					String unitText = uc.getBaseUnitLabel();
					if (unitText != null)
					{
						setLabelText(unitText);
						set = true;
					}
				}
			}
			if (!set && showValue)
			{
				String value = "";
				if (indexed)
				{
					String[] vals = prop.getStringArray();
					// An index past the end of the array leaves the text empty instead of failing.
					if (index < vals.length)
					{
						value = prop.getString(index);
					}
				}
				else {
					value = prop.getString();
				}
				setLabelText(value);
			}
			updateWidget();
		}	
	}

	@Override
	public void updateWidget() {
		applyAnnotations(widget);
	}

	/**
	 * The text is converted to the widget's notation first: LaTeX unit markup for an equation
	 * label, Unicode unit symbols with the degree symbol for a plain label.
	 */
	protected void setLabelText(String text) {
		if (widget instanceof CsEquationLabel)
		{
			((CsEquationLabel)widget).localizeIfNeeded(toLatexUnit(text));
			((CsEquationLabel)widget).setShown(true);
		} else if (widget instanceof CsLabel)
		{
			((CsLabel)widget).localizeIfNeeded(FlStringUtil.convertUnitToUnicode(text, FlStringUtil.DegreeFormat.SYMBOL));
		}
	}

	@Override
	protected void applyUpdate() {
		// nothing to do
	}

	public void setShowValue(boolean showValue)
	{
		this.showValue = showValue;
	}

	public static String toLatexUnit(String unit) 
	{
		return FlStringUtil.laTeXUnit(unit, false);
	}

	public static String toUnitLabelTag(String selection) 
	{
		return selection + "_unitlbl";
	}

	public static String toIndexedUnitLabelTag(String selection, int idx) 
	{
		return selection + "_unitlbl" + FlStringUtil.valueOf(idx);
	}

}

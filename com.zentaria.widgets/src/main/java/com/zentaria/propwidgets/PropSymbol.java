/*
 * Shows a property's symbol as a label and never writes anything back, since applyUpdate is empty.
 * The label kind comes from the encoding: an equation label for LATEX, an HTML label for HTML, and
 * otherwise a plain label with localization turned off. applyToWidget sets the property's tooltip,
 * applies annotations and then passes the symbol text to the label; the Array form picks its entry
 * from the array symbols by index. The public constructors choose only LATEX or HTML.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.classes.TagRegistry;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsHTMLLabel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

public class PropSymbol extends PropWidgetBase {

	public static enum Encoding {LATEX, HTML, UNICODE};

	protected CsWidget widget;
	private final Encoding encoding;
	private final Type type;
	private final int index;
	
	protected boolean inline = true;

	/** Whether the user may edit the symbol's text. */
	protected boolean editable = true;

	protected static enum Type{Normal, Array};
	

	/**
	 * The tag is the selection name, then the index for the Array form, then "_symbol"; for
	 * example "x" with index 3 gives "x3_symbol" and a Normal "x" gives "x_symbol".
	 */
	protected PropSymbol(String selection, Encoding encoding, Type type, int index)
	{
		super(selection);
		this.encoding = encoding;
		this.type = type;
		this.index = index;

		String tag = getSelection();
		if (type == Type.Array)
			tag += index;
		setTag(tag + "_symbol");
	}

	public PropSymbol(String selection, boolean renderWithLatex)
	{		
		this(selection, renderWithLatex ? Encoding.LATEX : Encoding.HTML, Type.Normal, -1);
	}

	public PropSymbol(String selection, boolean renderWithLatex, int index)
	{
		this(selection, renderWithLatex ? Encoding.LATEX : Encoding.HTML, Type.Array, index);
	}

	@Override
	public CsWidget getWidget()
	{
		// Created once, and the encoding is fixed at construction, so the label type never changes
		// afterwards.
		if (widget == null)
		{
			// initialization
			switch (encoding)
			{
			case LATEX:
				widget = new CsEquationLabel(getTag(), "", inline);
				((CsEquationLabel) widget).setShown(true);
				break;
			case HTML:
				widget = new CsHTMLLabel(getTag(), "");
				break;
			default:
				widget = new CsLabel(getTag(), "");
				widget.setLocalized(false);
				widget.setForceLocale(true);
			}

			applyStyleTo(widget);
			widget.setEditable(editable);
		}

		return widget;
	}

	@Override
	public void onPropertyBound(IPropertyWrapper wrapper)
	{
		// Only Normal symbols put their tag into the property's tag registry, and only when it is
		// not already there, so repeated binds do not add it twice.
		if (!(type == Type.Array))
		{
			// Register this label's tag once
			TagRegistry pm = ((PropertyBinding) wrapper).annotate().getTagRegistry();
			if (pm != null && !pm.contains(getTag()))
				pm.add(getTag());
		}
	}

	@Override
	protected void applyToWidget()
	{
		PropertyBinding property = getProperty();
		// Does nothing until getWidget has created the label or while no property is bound.
		if (property == null || widget == null)
		{
			return;
		}
		
		setText(property.getAnnotations().getToolTip());

		updateWidget();

		PropAnnotationInfo.SymbolInfo pa = findAnnotationInfo();

		if (pa != null) // apply symbol
		{
			// For Array, index must lie within getArraySymbols(); the text is passed on only to
			// CsEquationLabel or CsLabel instances.
			String symbol = "";
			if (type == Type.Normal)
				symbol = pa.getSymbol();
			else if (type == Type.Array)
				symbol = pa.getArraySymbols()[index];

			if (widget instanceof CsEquationLabel)
				((CsEquationLabel) widget).localizeIfNeeded(symbol);
			else if (widget instanceof CsLabel)
				((CsLabel) widget).localizeIfNeeded(symbol);
		}
	}

	@Override
	public void updateWidget()
	{
		applyAnnotations(widget);
	}

	/**
	 * The symbol source's info wins when it exists; otherwise the annotations' own SymbolInfo is
	 * returned, which may be null.
	 */
	private PropAnnotationInfo.SymbolInfo findAnnotationInfo()
	{
		PropertyAnnotations annot = getProperty().getAnnotations();
		PropAnnotationInfo.SymbolSource pat = annot.getSymbolSource();
		if (pat != null)
		{
			PropAnnotationInfo.SymbolInfo pa = pat.getSymbolInfo();
			if (pa != null)
				return pa;
		}

		return annot.getSymbolInfo();
	}


	@Override
	protected void applyUpdate()
	{
		// NOP
	}

	private void setText(String text)
	{
		if (widget != null)
		{
			widget.setToolTip(text);
		}
	}

}

/*
 * Contract shared by property-bound widgets. Each one is identified by a selection and a tag,
 * exposes its PropertyBinding and underlying CsWidget, and accepts action and event listeners.
 * Implementations also carry layout, color, font, enabled and parent-node settings and apply them
 * to that widget.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.classes.TextStyle;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsWidget;

import java.util.Collection;

public interface PropWidget {
		
	int DEFAULT_MAX = 999999;
	
	String getSelection();
	
	String getTag();

	void setTag(String tag);

	void addWidgets(Collection<IWidgetNode> widgets);

	void addActionListener(IPropertyWrapper listener);

	void addEventListener(IPropertyContext listener);

	void removeActionListener(IPropertyWrapper listener);

	void removeEventListener(IPropertyContext listener);

	PropertyBinding getProperty2();

	/**
	 * PropLabel2 and PropTable2 create their widget lazily on the first call, so it must be
	 * obtained before values are pushed into it.
	 */
	CsWidget getWidget();

	void reset2();

	void clearState();
	
	WidgetSettings getSizeInfo();

	void setSizeInfo(WidgetSettings sizeInfo);

	void setSize(int width, int height);

	int[] getPosition();

	void setSpan(TextStyle span);

	TextStyle getSpan();

	void setBackground(ColorValue color);

	ColorValue getBackground();

	void setForeground(ColorValue color);

	ColorValue getForeground();

	void setEnabled(boolean enabled);

	boolean isEnabled();

	void setEditHandler(PropAnnotationInfo.Annotation.Mode annotationMode);

	/** Which aspects of the annotations' style the widget applies; null (the default) for all. */
	void setStyleAspects(PropAnnotationInfo.StyleAspects.Settings aspects);

	/** The font of the widget's text (the font aspects of its style). */
	void setEditInfo(FontSpec font);

	void updateWidget();

	void setParent(IWidgetNode parent);
	
	IWidgetNode getParent();

	void forEachWidget(CsWidget.CsWidgetRecursiveOperation op);
	
	void updateLayout();
}

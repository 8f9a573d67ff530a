package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.classes.FontSpec;

/**
 * A label that shows text or a LaTeX equation as an image.
 */
public interface ITkEquationLabel extends ITkWidget {
	void setDisplayStyle(boolean value);
	void setLatex(boolean latex);
	void setLogging(boolean value);
	boolean isLogging();
	void setShown(boolean shown);
	void setCentered(boolean centered);
	void setEmphasized(boolean emphasized);
	boolean isEmphasized();
	void setFont(FontSpec font);
	void setText(String text);
	String getText();
}

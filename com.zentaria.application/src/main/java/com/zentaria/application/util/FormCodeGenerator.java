package com.zentaria.application.util;

import com.zentaria.model.dbimodel.ModelEntity;

/** Writes the code that shows a form of the application. */
public class FormCodeGenerator {

	private final VarContext.Input input;

	public FormCodeGenerator(VarContext.Input input, Object output) {
		this.input = input;
	}

	/** Shows the form in the main window, or as a dialog. */
	public String generate(ModelEntity form, boolean dialog) {
		return (dialog ? "dialog(" : "useForm(") + CodeGenerator.quote(form.tag()) + ");";
	}
}

package com.zentaria.application.util;

import com.zentaria.applapi.variables.VariableData;

/** The variables that generated code reads. */
public final class VarContext {

	private VarContext() {
	}

	/** The model's variables, as the input of code generation. */
	public static class Input {
		private final VariableData variables;

		public Input(VariableData variables) {
			this.variables = variables;
		}

		public VariableData getVariables() {
			return this.variables;
		}
	}
}

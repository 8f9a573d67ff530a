package com.zentaria.application.util;

import com.zentaria.applapi.variables.VariableData;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;

/** What code is written and read against: the application and the model's variables. */
public final class ParserSupport {

	private ParserSupport() {
	}

	/** The application whose names the code uses, the model's variables, and the node the code is for. */
	public static class Context {
		private final AppFeature application;
		private final VariableData variables;
		private PropFeature feature;

		public Context(AppFeature application, VariableData variables) {
			this.application = application;
			this.variables = variables;
		}

		public AppFeature getApplication() {
			return this.application;
		}

		public VariableData getVariables() {
			return this.variables;
		}

		public PropFeature getFeature() {
			return this.feature;
		}

		public void setFeature(PropFeature feature) {
			this.feature = feature;
		}
	}
}

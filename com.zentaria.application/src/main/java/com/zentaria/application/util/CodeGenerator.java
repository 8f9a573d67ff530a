package com.zentaria.application.util;

import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.classes.CodeSnippet;

/**
 * Writes the code that the method editor inserts for a node: making it, reading and setting its
 * properties, running it, showing a form, enabling a form object.
 */
public class CodeGenerator {

	private final ParserSupport.Context context;

	public CodeGenerator(ParserSupport.Context context, Object editorContext) {
		this.context = context;
	}

	public ParserSupport.Context getContext() {
		return this.context;
	}

	/** A Java string literal of the text. */
	public static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The code that reaches the node: a form object through app, a method by its name, else through the model. */
	public String getEntityCode(ModelEntity entity) {
		if (entity instanceof PropFeature && AppOperationID.isOfType((PropFeature)entity, AppOperationID.FORM)) {
			return "app.form(" + quote(entity.tag()) + ")";
		}
		if (entity instanceof PropFeature && AppOperationID.isOfType((PropFeature)entity, AppOperationID.FORM_OBJECTS)) {
			PropFeature form = com.zentaria.model.operations.operationID.OperationIDUtil.getParentFeature((PropFeature)entity, AppOperationID.FORM);
			return "app.form(" + quote(form != null ? form.tag() : "") + ").formObject(" + quote(entity.tag()) + ")";
		}
		return entity.getAccessJavaCode("model");
	}

	public String createCode(ModelEntity entity) {
		return entity.getCreateJavaCode("model");
	}

	/** The current value of the property as a Java literal. */
	public String getValueCode(ModelEntity entity, String attribute, int index) {
		if (!(entity instanceof PropFeature) || !((PropFeature)entity).hasProperty(attribute)) {
			return quote("");
		}
		PropFeature f = (PropFeature)entity;
		return quote(index >= 0 ? f.getString(attribute, index) : f.getString(attribute));
	}

	/** What follows the set call; nothing. */
	public String getSetSuffix(ModelEntity entity, String attribute) {
		return "";
	}

	/** The code that sets the property to the value, with the value's position in it. */
	public CodeSnippet getSetCode(ModelEntity entity, Object formsData, String attribute, String value, Object with, int index, String suffix) {
		if (entity instanceof PropFeature && AppOperationID.isOfType((PropFeature)entity, AppOperationID.PRIMITIVE_DATA)) {
			// a declaration's variable, as a method reaches it: the data source of its name (its form's, for a form's declaration)
			PropFeature form = com.zentaria.model.operations.operationID.OperationIDUtil.getParentFeature((PropFeature)entity, AppOperationID.FORM);
			String code = (form != null ? "app.form(" + quote(form.tag()) + ")" : "app") + ".declaration(" + quote(attribute) + ").set(";
			return new CodeSnippet(code + value + ");", code.length());
		}
		StringBuilder sb = new StringBuilder(getEntityCode(entity));
		sb.append(index >= 0 ? ".setIndex(" : ".set(").append(quote(attribute)).append(", ");
		int offset = sb.length();
		sb.append(value);
		if (index >= 0) {
			sb.append(", ").append(index);
		}
		sb.append(")").append(suffix == null ? "" : suffix).append(";");
		return new CodeSnippet(sb.toString(), offset);
	}

	public String getPropertyCode(ModelEntity entity, String attribute) {
		return getEntityCode(entity) + ".getString(" + quote(attribute) + ")";
	}

	public String getFormsPropertyCode(ModelEntity entity, Object formsData, String attribute) {
		return getPropertyCode(entity, attribute);
	}

	/** Shows the form, in the main window or as a dialog. */
	public String runFormCode(ModelEntity entity, boolean dialog) {
		return (dialog ? "dialog(" : "useForm(") + quote(entity.tag()) + ");";
	}

	/** Runs the node: a method by calling it, another node through its run method. */
	public String runCode(ModelEntity entity, String name, String arguments) {
		if (entity instanceof PropFeature && ((PropFeature)entity).getOperation() instanceof MethodCallOperation) {
			return entity.tag() + "(" + arguments + ");";
		}
		if (entity instanceof Model) {
			return name + "(" + arguments + ");";
		}
		return getEntityCode(entity) + ".run(" + arguments + ");";
	}

	/** Enables or disables a form object, or activates or deactivates another node. */
	public String setEnabledCode(ModelEntity entity, String enabled) {
		if (entity instanceof PropFeature && AppOperationID.isOfType((PropFeature)entity, AppOperationID.FORM_OBJECTS)) {
			return "setFormObjectEnabled(" + quote(ApplicationUtil.getPropName((PropFeature)entity)) + ", " + enabled + ");";
		}
		return getEntityCode(entity) + ".active(" + enabled + ");";
	}
}

package com.zentaria.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.application.util.MethodCodeExtractor;
import com.zentaria.model.application.util.ApplicationCommandInfo;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.IApplicationCommand;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.CompilationResult;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

import com.zentaria.util.classes.ImageTokenService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * An application made in a model's application builder: a form with an input field, a button and a
 * table (of a matrix declared before the form), and a method that the button runs. It is compiled, run as the test run of the model (allowed by
 * the security preference), and its field and button are used as the running application's window
 * uses them.
 */
class ApplicationJobTest {

	private static Model modelWithApplication(String code) {
		ModelUtil.initStandalone(false);
		com.zentaria.model.Model api = ModelUtil.create("Model1");
		api.param().set("p", "1");
		Model model = ExternalUtil.getInternal(api);
		PropFeature declaration = model.appBuilderFeature().create("double1", "DoubleDataField");
		declaration.set("name", new String[] { "x" });
		declaration.set("default", new String[] { "0" });
		model.appBuilderFeature().create("choicelist1", "ValidValues").set("validValues", new String[][] { { "a", "A" } });
		// a matrix declared before the form, the source of its table (a name and an initial value only: 2 columns)
		PropFeature matrix = model.appBuilderFeature().create("matrix1", "StringMatrixDataField");
		matrix.set("name", new String[] { "m" });
		matrix.set("default", new String[] { "{{1,2},{3,4}}" });
		PropFeature method = model.appBuilderFeature().create("method1", "CodeEditor");
		method.set("code", code);
		PropFeature form = model.appBuilderFeature().create("form1", "Form");
		form.getFeature().create("inputfield1", "TextFieldWidget").set("source", ModelEntityUtil.getEntityPath(declaration) + ":x");
		// a field bound to nothing keeps what is typed into it
		form.getFeature().create("inputfield2", "TextFieldWidget");
		form.getFeature().create("table1", "Table").set("entityReferences", new String[] { "/AppBuilderFeatureList/matrix1:m" });
		// a file import whose File destination is a File declaration, as its tree names it
		model.appBuilderFeature().create("file1", "File");
		form.getFeature().create("fileimport1", "FileBrowser").set("source", "/AppBuilderFeatureList/file1");
		PropFeature button = form.getFeature().create("button1", "Button");
		button.set("entityReferences", new String[] { ModelEntityUtil.getEntityPath(method) });
		button.set("entityOperations", new String[] { "run" });
		model.appBuilderFeature().create("mainwindow", "SingleWindow").set("window", "form1");
		return model;
	}

	/** The running copy of the model, as the builder's test run makes it. */
	private static Model testRun(Model model) {
		Model app = model.getCopyForTestRun("Model2", new ModelLoadTask());
		app.resetModelData(false, false);
		return app;
	}

	@Test
	void theButtonRunsTheMethodWithTheFieldsValue() {
		Model model = modelWithApplication("model.param().set(\"p\", app.declaration(\"x\").getString());"
				+ " model.param().set(\"q\", getChoiceList(\"choicelist1\").getDisplayName(\"a\"));");
		PropFeature method = (PropFeature)model.appBuilderFeature().get("method1");
		assertTrue(((MethodCallOperation)method.getOperation()).compile(method).succeeded());
		// the form editor lays the file import out with its File declaration's value, none yet
		assertEquals("", com.zentaria.application.util.PropValueUtil.getCurrentValue(((PropFeature)model.appBuilderFeature().get("form1")).getFeature().get("fileimport1")));
		// a button whose command sets a parameter (a Set value of Parameters > p, as the command tree gives it)
		PropFeature set = ((PropFeature)model.appBuilderFeature().get("form1")).getFeature().create("button2", "Button");
		set.set("entityReferences", new String[] { "/param:p" });
		set.set("entityOperations", new String[] { "set" });
		set.set("entityArguments", new String[] { "42" });
		// a button's Set value of x and run of method1, converted to a method (its code as Convert to method writes it)
		PropFeature convert = ((PropFeature)model.appBuilderFeature().get("form1")).getFeature().create("button3", "Button");
		convert.set("entityReferences", new String[] { "/AppBuilderFeatureList/double1:x", ModelEntityUtil.getEntityPath(method) });
		convert.set("entityOperations", new String[] { "set", "run" });
		convert.set("entityArguments", new String[] { "7", "" });
		PropFeature converted = model.appBuilderFeature().create("method2", "CodeEditor");
		converted.set("code", new MethodCodeExtractor(null, converted).extractCode(convert, "", null));
		assertTrue(((MethodCallOperation)converted.getOperation()).compile(converted).succeeded(), converted.getString("code"));
		convert.set("entityReferences", new String[] { ModelEntityUtil.getEntityPath(converted) });
		convert.set("entityOperations", new String[] { "run" });
		convert.set("entityArguments", new String[] { "" });

		Preferences.getInstance().setBooleanPreference("security.zentaria.allowapplications", false);
		FlException disabled = assertThrows(FlException.class, () -> model.getCopyForTestRun("Model2", new ModelLoadTask()));
		assertEquals("Applications_are_disabled_in_security_preferences", disabled.getMessage());
		Preferences.getInstance().setBooleanPreference("security.zentaria.allowapplications", true);
		Model app = testRun(model);

		app.modelData().set("form1/inputfield1", "5");
		app.callMethod("form1/button1");
		assertEquals("5", app.param().get("p"));
		assertEquals("A", app.param().get("q"));
		assertEquals("1", model.param().get("p"));
		assertEquals("form1", ApplicationUtil.getMainWindow(app).getPropertyReference("window").tag());
		com.zentaria.model.Model running = ExternalUtil.returnObject(app, false);
		assertEquals("5", running.app().form("form1").formObject("inputfield1").getValue().getString());
		app.modelData().set("form1/inputfield2", "typed");
		assertEquals("typed", running.app().form("form1").formObject("inputfield2").getValue().getString());
		// the table's rows: the matrix's, a column each
		assertEquals("[[1, 2], [3, 4]]", java.util.Arrays.deepToString(running.app().form("form1").formObject("table1").getValue().getStringMatrix()));
		app.callMethod("form1/button2");
		assertEquals("42", app.param().get("p"));
		app.callMethod("form1/button3");
		assertEquals("7", app.param().get("p"));
	}

	/**
	 * A table's Columns follow its sources: an array's a column, a matrix's one for each of its Columns (2 where it
	 * has none), under the variable's name; a source removed goes with its columns. Its tool bar Item's Set value of
	 * the array (written as the argument dialog writes it) gives the running table the array's values.
	 */
	@Test
	void aTablesColumnsFollowItsSources() {
		Model model = modelWithApplication("");
		PropFeature letters = model.appBuilderFeature().create("string1", "StringArrayDataField");
		letters.set("name", new String[] { "s" });
		letters.set("default", new String[] { "{a,b}" });
		PropFeature table = ((PropFeature)model.appBuilderFeature().get("form1")).getFeature().get("table1");
		table.set("entityReferences", new String[] { "/AppBuilderFeatureList/string1:s", "/AppBuilderFeatureList/matrix1:m" });
		assertEquals("[s, m, m] [/AppBuilderFeatureList/string1:s, /AppBuilderFeatureList/matrix1:m:1, /AppBuilderFeatureList/matrix1:m:2]",
				java.util.Arrays.toString(table.getStringArray("tableHeaders")) + " " + java.util.Arrays.toString(table.getStringArray("tableSources")));
		PropFeature item = table.getFeature().create("item1", "ToolbarItem");
		item.set("entityReferences", new String[] { "/AppBuilderFeatureList/string1:s" });
		item.set("entityOperations", new String[] { "set" });
		item.set("entityArguments", new String[] { "{c,d}" });
		Preferences.getInstance().setBooleanPreference("security.zentaria.allowapplications", true);
		Model app = testRun(model);
		app.callMethod("form1/table1/item1");
		assertEquals("[[c, 1, 2], [d, 3, 4]]", java.util.Arrays.deepToString(((com.zentaria.model.Model)ExternalUtil.returnObject(app, false)).app().form("form1").formObject("table1").getValue().getStringMatrix()));
		table.set("entityReferences", new String[] { "/AppBuilderFeatureList/string1:s" });
		assertEquals("[/AppBuilderFeatureList/string1:s]", java.util.Arrays.toString(table.getStringArray("tableSources")));
	}

	@Test
	void aMethodThatDoesNotCompileIsReportedAndNotRun() {
		Model model = modelWithApplication("model.param().set(\"p\", undefinedVariable);");
		PropFeature method = (PropFeature)model.appBuilderFeature().get("method1");
		CompilationResult result = ((MethodCallOperation)method.getOperation()).compile(method);
		assertFalse(result.succeeded());
		String[] problem = method.getStringMatrix("error")[0];
		assertEquals("ERROR", problem[3]);
		assertEquals("1 23 40", problem[0] + " " + problem[1] + " " + problem[2]);
		assertTrue(ApplicationUtil.methodContainsErrors(method));
		Preferences.getInstance().setBooleanPreference("security.zentaria.allowapplications", true);
		Model app = testRun(model);
		FlException notRun = assertThrows(FlException.class, () -> app.callMethod("form1/button1"));
		assertEquals("Method_contains_syntax_errors", notRun.getMessage());
		assertEquals("Invalid_identifier_name", assertThrows(FlException.class, () -> method.tag("")).getMessage());
	}

	/** A method prodAB with the inputs a and b (real) that sets r to a*b. */
	private static PropFeature productMethod(Model model) {
		PropFeature product = model.appBuilderFeature().create("prodAB", "CodeEditor");
		product.set("code", "model.param().set(\"r\", String.valueOf(a*b));");
		product.set("inputNames", new String[] { "a", "b" });
		product.set("inputTypes", new String[] { "real", "real" });
		for (String input : new String[] { "inputDefaults", "inputUnits", "inputDescs" })
			product.set(input, new String[] { "", "" });
		return product;
	}

	/** Run of a method with inputs: the transient call of its dialog gives the method its arguments. */
	@Test
	void aMethodWithInputsRunsWithItsCallsArguments() {
		Model model = modelWithApplication("");
		PropFeature product = productMethod(model);
		MethodCallFeature call = model.methodCall().createTransientInstance(model.methodCall().uniquetag("methodcall"), (AppBuilderFeature)product);
		call.set("a", "2");
		call.set("b", "5");
		((MethodCallOperation)product.getOperation()).executeOperation(null, model, product, null, call.getArguments());
		assertEquals("10.0", model.param().get("r"));
	}

	/** A method call made through the model API runs its method, also once the model is saved and loaded. */
	@Test
	void aMethodCallRunsAfterSaveAndLoad() throws IOException {
		Model model = modelWithApplication("");
		productMethod(model);
		com.zentaria.model.Model api = ExternalUtil.returnObject(model, false);
		api.methodCall().create("mc1", "prodAB").set("a", "3").set("b", "4");
		api.methodCall("mc1").run();
		assertEquals("12.0", api.param().get("r"));
		File file = File.createTempFile("methodcall", ".mph");
		api.save(file.getPath());
		com.zentaria.model.Model loaded = ModelUtil.load("Model2", file.getPath());
		assertEquals("prodAB", loaded.methodCall("mc1").methodName());
		loaded.methodCall("mc1").set("a", "5");
		loaded.methodCall("mc1").run();
		assertEquals("20.0", loaded.param().get("r"));
		ModelUtil.remove("Model2");
	}

	@Test
	void standardActionsOfButtonsAndMethodsGoToTheWindow() {
		Model model = modelWithApplication("exit(); zoomExtents(\"/form1/inputfield1\");");
		PropFeature exit = ((PropFeature)model.appBuilderFeature().get("form1")).getFeature().create("button2", "Button");
		exit.set("entityReferences", new String[] { "StandardActionList/FileActionList/application_exit" });
		exit.set("entityOperations", new String[] { "run" });
		Preferences.getInstance().setBooleanPreference("security.zentaria.allowapplications", true);
		Model app = testRun(model);
		List<String> window = new ArrayList<String>();
		app.setApplicationCommandManager(new ApplicationCommandManager());
		app.getApplicationCommandManager().addApplicationCommand(new IApplicationCommand() {
			@Override
			public ApplicationCommandManager.CommandResult execute(Model m, AppFeature f, ApplicationCommandManager.CommandData data) {
				window.add(data.type + " " + data.command);
				ApplicationCommandManager.CommandResult result = new ApplicationCommandManager.CommandResult();
				result.success = true;
				return result;
			}

			@Override
			public void handleShutdown(Model m) {
			}
		});
		app.callMethod("form1/button2");
		app.callMethod("form1/button1");
		assertEquals("ViewCommand StandardActionList/application_exit", window.get(0));
		assertEquals("ViewCommand StandardActionList/exit", window.get(1));
		ApplicationCommandInfo zoom = new ApplicationCommandInfo(window.get(2).substring("ViewCommand ".length()));
		assertEquals("zoomextents", zoom.getStandardActionTag());
		assertEquals("/form1/inputfield1", zoom.getArguments()[0]);
		assertEquals("inputfield1", ModelEntityUtil.findEntity(null, app, zoom.getArguments()[1].split("/"), 1).tag());
	}

	@Test
	void aFileAddedToTheLibraryIsAnEmbeddedFileOfTheApplication() throws IOException {
		Model model = modelWithApplication("");
		Preferences.getInstance().setBooleanPreference("security.zentaria.allowapplications", true);
		Model app = testRun(model);
		// The test run's model is one of the program's models, as the builder's test run adds it.
		ModelInternalUtil.getModelManager().addModel(app, false);
		com.zentaria.model.Model running = ExternalUtil.returnObject(app, false);
		File data = File.createTempFile("data", ".txt");
		Files.writeString(data.toPath(), "42");
		running.app().library().file().add("data.txt", data.getPath());
		assertEquals("42", Files.readString(ImageTokenService.getFileSchemeRegistry().toFile("embedded:///data.txt").toPath()));
		running.app().library().file().remove("data.txt");
		assertNull(ImageTokenService.getFileSchemeRegistry().toFile("embedded:///data.txt"));
		ModelUtil.remove(app.tag());
	}
}

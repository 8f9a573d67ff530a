package com.zentaria.application.util;

import com.zentaria.application.operation.AppEventImpl;
import com.zentaria.application.operation.FormObjectImpl;
import com.zentaria.application.operation.ValueImpl;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.ColorSpec;
import com.zentaria.util.methods.CsColor;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.StringCheck;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.GlobalOnlySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the forms of a running application and the builder's dialogs share: the texts they show
 * (titles and labels, with the values of the application's variables), the nodes that model paths
 * name, and the events and commands that form objects run.
 */
public final class DialogTitles {

	/** The tags of the desktop's actions that an application's commands may run. */
	public static final Set<String> actionTags = new HashSet<String>();

	private DialogTitles() {
	}

	/** A command that a button, item or event runs: its type, its target and its argument. */
	public static class Command {
		public final CommandType commandType;
		public final ModelEntity target;
		/** The model path of the target, with the property for a value that is set. */
		public final String path;
		public final String argument;

		public Command(CommandType commandType, ModelEntity target, String path, String argument) {
			this.commandType = commandType;
			this.target = target;
			this.path = path;
			this.argument = argument;
		}
	}

	/**
	 * The text that a node shows for the given text: with the values of the running application's
	 * variables, as literal text (not a resource key).
	 */
	public static String translate(PropFeature feature, String text) {
		return "#" + FlLocale.encode(evaluate(feature, text));
	}

	/** The text with the values of the running application's variables (see {@link AppTextUtil}). */
	public static String evaluate(PropFeature feature, String text) {
		AppFeature app = feature.getModel().hasRuntimeAppData() ? feature.getModel().modelData() : null;
		return AppTextUtil.evaluate(app, text);
	}

	/**
	 * The color a text names: a color's name, "r,g,b" or "r,g,b,a" (0 to 255), or an information
	 * card's color as its dialog writes it (com.zentaria.guiapplication's EditCustomInformationCardView.apply): "[name, ...]",
	 * or "[custom, r, g, b]" (0 to 1); null for none or "default".
	 */
	public static ColorSpec parseColor(String text) {
		if (text == null || text.trim().isEmpty() || "default".equals(text.trim())) {
			return null;
		}
		if (text.trim().startsWith("[")) {
			String[] color = com.zentaria.util.methods.ArrayUtil.parseArray(text);
			return color.length > 3 && "custom".equals(color[0])
					? new CsColor(new double[] { Double.parseDouble(color[1]), Double.parseDouble(color[2]), Double.parseDouble(color[3]) })
					: parseColor(color.length > 0 ? color[0] : "");
		}
		String[] parts = text.split(",");
		if (parts.length >= 3) {
			int[] c = new int[4];
			c[3] = 255;
			for (int i = 0; i < parts.length && i < 4; i++) {
				c[i] = Integer.parseInt(parts[i].trim());
			}
			return new CsColor(c[0], c[1], c[2], c[3]);
		}
		return CsColor.getColor(text.trim());
	}

	/** True when the form object (a list) lets the user select more than one item. */
	public static boolean isMultiSelection(PropFeature feature) {
		return feature.hasProperty("multiSelectionType") && !"single".equals(feature.getString("multiSelectionType"));
	}

	/** The property that the form object's source names, or null. */
	private static Property sourceProperty(PropFeature feature) {
		String source = feature.hasProperty(AppPropertyID.SOURCE.getPropertyName()) ? feature.getString(AppPropertyID.SOURCE.getPropertyName()) : "";
		if (source.isEmpty()) {
			return null;
		}
		Model model = feature.getModel();
		ModelPath path = new ModelPath(source);
		if (path.isDeclaration(model)) {
			String name = ApplicationUtil.getDeclarationPropName(feature, path);
			return model.hasRuntimeAppData() ? model.modelData().getOperation().getPropSet().getFromAllProperty(name) : null;
		}
		return path.getProperty(model);
	}

	/** The check of the value that the form object's source holds (its unit, its allowed values). */
	public static PropertyCheck getDataSource(PropFeature feature) {
		Property p = sourceProperty(feature);
		return p != null ? p.getCheck() : StringCheck.getInstance();
	}

	/** True when the path names a property of a file (whose value is a file's path). */
	public static boolean isFilePath(ModelPath path, ModelEntity root) {
		Property p = path.getProperty(root);
		return p != null && p.getType() == Property.PropertyType.FILE;
	}

	/** True when code can read and set the value that the path names (a property or a parameter). */
	public static boolean supportsGetSet(ModelPath path, ModelEntity entity) {
		return path.hasAttribute() && (path.getProperty(entity) != null || path.getParamSpec(entity) != null);
	}

	/** True when a form object can take the value that the path names as its source. */
	public static boolean isInputTarget(ModelPath target, ModelEntity entity) {
		return supportsGetSet(target, entity) || target.isDeclaration(entity);
	}

	/** The entity that a command's argument names (a model path), else the entity itself. */
	public static ModelEntity resolveEntity(ModelEntity entity, Model model, String argument) {
		if (argument != null && argument.startsWith("/")) {
			ModelEntity named = new ModelPath(argument).findEntity(model);
			if (named != null) {
				return named;
			}
		}
		return entity;
	}

	/** The filter of the geometric entities that a selection declaration allows. */
	public static ISelectionFilter createSelectionFilter(PropFeature selection) {
		if (selection != null && selection.hasProperty("geom") && selection.hasProperty("entitydim")) {
			for (ModelEntity g : selection.getModel().geom()) {
				if (g.tag().equals(selection.getString("geom")) && g instanceof com.zentaria.model.dbimodel.GeomSequence) {
					return new GeometrySelectionFilter((com.zentaria.model.dbimodel.GeomSequence)g, new int[] { selection.getInt("entitydim") });
				}
			}
		}
		return new GlobalOnlySelectionFilter();
	}

	/** Shows the form as a dialog of the running application; gives the failure, or null. */
	public static Throwable showFormDialog(PropFeature form, Model model, AppFeature application) {
		ApplicationCommandManager.CommandData data = new ApplicationCommandManager.CommandData(ApplicationCommandManager.InfoType.ViewCommand);
		data.command = ModelEntityUtil.getEntityPath(form) + "$" + CommandType.SHOW_DIALOG.getTag();
		ApplicationCommandManager.CommandResult result = model.getApplicationCommandManager().fireApplicationCommands(model,
				application != null ? application : (model.hasRuntimeAppData() ? model.modelData() : null), data);
		return result != null ? result.ex : null;
	}

	/** What the argument of a command on the target is, or null for a command that takes none. */
	public static String getArgumentDescription(Model model, String target, String command) {
		CommandType type = CommandType.fromTag(command, true);
		if (type == CommandType.SET) {
			return "Value";
		}
		if (type == CommandType.PLOT) {
			return "Graphics";
		}
		return null;
	}

	/**
	 * Sets the value from an argument's text: an array or matrix in its initial-value form ({a,b}),
	 * a boolean as on or off, else as it is.
	 */
	public static void assignValue(String argument, Property value, Property.PropertyType elementType, Object context, Model model) {
		String v = argument == null ? "" : argument.trim();
		if (v.startsWith("{{")) {
			value.set(parseInitialMatrix(v));
		} else if (v.startsWith("{")) {
			value.set(parseInitialValue(v));
		} else if (elementType == Property.PropertyType.BOOLEAN) {
			value.set(ApplicationUtil.convertBooleanData(v, null, false));
		} else {
			value.set(v);
		}
	}

	/** The node of the model path (an entity path, optionally with a property after ':'), or null. */
	public static PropFeature findFeature(Model model, String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		if (!path.startsWith("/")) {
			for (PropFeature f : findFeatures(model, AppOperationID.values())) {
				if (path.equals(ApplicationUtil.getPropName(f))) {
					return f;
				}
			}
			return null;
		}
		ModelEntity entity = new ModelPath(path).findEntity(model);
		return entity instanceof PropFeature ? (PropFeature)entity : null;
	}

	/** The application builder's nodes of the given types, in the order of the model's tree. */
	public static List<PropFeature> findFeatures(Model model, AppOperationID... ids) {
		List<PropFeature> found = new ArrayList<PropFeature>();
		collect(model.appBuilderFeature(), ids, found);
		return found;
	}

	private static void collect(PropFeatureList<? extends PropFeature> list, AppOperationID[] ids, List<PropFeature> found) {
		for (PropFeature f : list) {
			if (AppOperationID.isOfType(f, ids)) {
				found.add(f);
			}
			if (f.getFeature() != null) {
				collect(f.getFeature(), ids, found);
			}
		}
	}

	/**
	 * Runs what the event of the node runs: the method its event property names, then, for a node
	 * with commands, its commands. The result holds the exception of a run that failed.
	 */
	public static ApplicationCommandManager.CommandResult executeEvent(Model model, AppFeature application, PropFeature feature,
			ApplicationEvent appEvent, Object item) {
		ApplicationCommandManager.CommandResult result = new ApplicationCommandManager.CommandResult();
		try {
			ModelEntity method = feature.hasProperty(appEvent.getMethodTag()) ? feature.getPropertyReference(appEvent.getMethodTag()) : null;
			if (method instanceof PropFeature && ((PropFeature)method).getOperation() instanceof MethodCallOperation) {
				PropFeature m = (PropFeature)method;
				ValueImpl value = item instanceof String[][] ? new ValueImpl((String[][])item) : new ValueImpl(item == null ? "" : String.valueOf(item));
				((MethodCallOperation)m.getOperation()).run(m, model, application,
						new AppEventImpl(new FormObjectImpl(application, feature, null), value, value));
			}
			if (appEvent == ApplicationEvent.OnClick || appEvent == ApplicationEvent.OnEvent) {
				runCommands(model, application, feature);
			}
			result.success = true;
		} catch (RuntimeException e) {
			result.ex = e;
		}
		return result;
	}

	/**
	 * Runs the commands of a button, item or event in order: a method runs, an event or another
	 * button runs its commands, a value is set to the argument, a model node runs (an evaluation into its table), a node is plotted in the graphics the
	 * argument names (with none, in its window); a form is shown or closed, and the rest are carried out, by the running application's window.
	 */
	public static void runCommands(Model model, AppFeature application, PropFeature feature) {
		CommandWalker walker = new CommandWalker(model, feature, false);
		while (walker.hasNext()) {
			Command command = walker.nextCommand();
			switch (command.commandType) {
			case RUN:
				run(model, application, command);
				break;
			case SET:
				set(model, application, feature, command);
				break;
			case PLOT:
				// the graphics that the argument names (a form object's name, form1/graphics1, or its tag in the button's form, as
				// the builder's templates give it) shows the node: its property holds the node's path; with no argument (a button
				// made with no graphics on its form) the node plots as its Plot does, in its window
				if (command.argument.isEmpty()) {
					run(model, application, command);
				} else {
					PropFeature graphics = findFeature(model, command.argument);
					PropFeature form = OperationIDUtil.getParentFeature(feature, AppOperationID.FORMS);
					if (graphics == null && form != null)
						graphics = findFeature(model, ApplicationUtil.getPropName(form) + "/" + command.argument);
					if (graphics == null)
						throw new FlException("Unknown_command_target#" + command.argument);
					application.set(ApplicationUtil.getPropName(graphics), entityPath(command));
				}
				break;
			case SHOW:
			case SHOW_DIALOG:
			case CLOSE:
			case ENABLE:
			case DISABLE:
				fire(model, application, ApplicationCommandManager.InfoType.ViewCommand,
						entityPath(command) + "$" + command.commandType.getTag(), command.argument);
				break;
			default:
				fire(model, application, ApplicationCommandManager.InfoType.DesktopCommand,
						entityPath(command) + "/" + command.commandType.getTag(), command.argument);
				break;
			}
		}
	}

	private static String entityPath(Command command) {
		return command.target != null ? ModelEntityUtil.getEntityPath(command.target) : new ModelPath(command.path).getEntityString();
	}

	private static void run(Model model, AppFeature application, Command command) {
		ModelEntity target = command.target;
		if (target == null && ApplicationUtil.getStandardActionTag(command.path) != null) {
			fire(model, application, ApplicationCommandManager.InfoType.ViewCommand,
					standardActionCommand(command.path, findFeature(model, command.argument), command.argument), command.argument);
			return;
		}
		if (target == null) {
			throw new FlException("Unknown_command_target#" + command.path);
		}
		if (target instanceof PropFeature && ((PropFeature)target).getOperation() instanceof MethodCallOperation) {
			PropFeature m = (PropFeature)target;
			((MethodCallOperation)m.getOperation()).run(m, model, application, null);
		} else if (target instanceof PropFeature && ((PropFeature)target).hasProperty("entityReferences")) {
			runCommands(model, application, (PropFeature)target);
		} else if (target instanceof NumericalFeature) {
			// an evaluation evaluates into its table, as its Evaluate does
			((NumericalFeature)target).setResult();
		} else {
			try {
				target.getClass().getMethod("run").invoke(target);
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException)e.getCause() : new FlException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new FlException("Cannot_run_X#" + command.path);
			}
		}
	}

	/**
	 * The command that has the running application's window run a standard action: the action's tag
	 * (the last part of a "StandardActionList/group/tag" reference) with its arguments, as the window's
	 * command handler reads it ("StandardActionList/tag$run(arguments)"). A single argument that names
	 * a form object (a graphics, say) is followed by the object's entity path, where the handler finds
	 * the object that a name relative to a form stands for.
	 */
	public static String standardActionCommand(String action, PropFeature argumentTarget, String... arguments) {
		StringBuilder command = new StringBuilder("StandardActionList/").append(action.substring(action.lastIndexOf('/') + 1));
		List<String> args = new ArrayList<String>();
		for (String a : arguments) {
			if (a != null && !a.isEmpty()) {
				args.add(a);
			}
		}
		if (args.size() == 1 && argumentTarget != null) {
			args.add(ModelEntityUtil.getEntityPath(argumentTarget));
		}
		if (!args.isEmpty()) {
			command.append('$').append(CommandType.RUN.getTag()).append('(').append(String.join(",", args)).append(')');
		}
		return command.toString();
	}

	private static void set(Model model, AppFeature application, PropFeature feature, Command command) {
		ModelPath path = new ModelPath(command.path);
		if (!path.hasAttribute()) {
			throw new FlException("Unknown_command_target#" + command.path);
		}
		if (path.isDeclaration(model)) {
			// its argument is read as the argument dialog reads it (assignValue): an array's or a matrix's in its initial-value
			// form ({a,b}); a Boolean declaration's variable holds on or off (the value that a tiled or tabbed switch shows the
			// card of: true is on)
			String name = ApplicationUtil.getDeclarationPropName(feature, path);
			String v = command.argument.trim();
			if (v.startsWith("{{")) {
				application.set(name, parseInitialMatrix(v));
			} else if (v.startsWith("{")) {
				application.set(name, parseInitialValue(v));
			} else {
				application.set(name, command.target instanceof PropFeature && AppOperationID.BOOLEAN_DATA_FIELD.isOfType((PropFeature)command.target)
						? ApplicationUtil.convertBooleanData(v, null, false) : command.argument);
			}
		} else if (command.target instanceof ParameterEntity) {
			((ParameterEntity)command.target).set(path.getAttribute(), command.argument);
		} else if (command.target instanceof ExpressionBase) {
			// the model's parameters (or variables): the command sets the one its path names
			((ExpressionBase)command.target).set(path.getAttribute(), command.argument);
		} else if (command.target instanceof PropFeature) {
			((PropFeature)command.target).set(path.getAttribute(), command.argument);
		} else {
			throw new FlException("Unknown_command_target#" + command.path);
		}
	}

	private static void fire(Model model, AppFeature application, ApplicationCommandManager.InfoType type, String command, String argument) {
		ApplicationCommandManager.CommandData data = new ApplicationCommandManager.CommandData(type);
		data.command = command;
		data.arguments.put("argument", argument);
		ApplicationCommandManager.CommandResult result = model.getApplicationCommandManager().fireApplicationCommands(model, application, data);
		if (result != null && result.ex != null) {
			throw result.ex instanceof RuntimeException ? (RuntimeException)result.ex : new FlException(result.ex);
		}
	}

	/** The elements of an array's initial value, written {a,b} (strings in single quotes). */
	public static String[] parseInitialValue(String value) {
		String v = value == null ? "" : value.trim();
		if (v.startsWith("{") && v.endsWith("}")) {
			v = v.substring(1, v.length() - 1);
		}
		List<String> elements = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '\'') {
				if (quoted && i + 1 < v.length() && v.charAt(i + 1) == '\'') {
					sb.append('\'');
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (c == ',' && !quoted) {
				elements.add(sb.toString().trim());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		if (sb.length() > 0 || !elements.isEmpty()) {
			elements.add(sb.toString().trim());
		}
		return elements.toArray(new String[0]);
	}

	/** The rows of a matrix's initial value, written {{a,b},{c,d}}. */
	public static String[][] parseInitialMatrix(String value) {
		String v = value == null ? "" : value.trim();
		if (v.startsWith("{") && v.endsWith("}")) {
			v = v.substring(1, v.length() - 1).trim();
		}
		List<String[]> rows = new ArrayList<String[]>();
		int depth = 0;
		int start = -1;
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '{' && depth++ == 0) {
				start = i;
			} else if (c == '}' && --depth == 0) {
				rows.add(parseInitialValue(v.substring(start, i + 1)));
			}
		}
		return rows.toArray(new String[0][]);
	}
}

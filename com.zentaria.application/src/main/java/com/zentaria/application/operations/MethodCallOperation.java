package com.zentaria.application.operations;

import com.zentaria.api.AppEvent;
import com.zentaria.application.operation.AppMethodContext;
import com.zentaria.application.operation.AppOperation;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.CompilationResult;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * A method of the application (global, local to a form, or run on an event) and a utility class:
 * its code is compiled into a class of its own, whose static method "execute" takes the method's
 * inputs; running the method runs that method with the model, the application and the event of
 * the call as its context.
 */
public class MethodCallOperation extends FeatureOperation {

	/** The package of the compiled methods; a form's methods are in a package of the form's name. */
	public static final String METHOD_PACKAGE = "builder";

	private static final String[][] INPUT_TYPES = {
			{ "string", "String" }, { "real", "double" }, { "integer", "int" }, { "bool", "boolean" },
			{ "stringarray", "String[]" }, { "realarray", "double[]" }, { "integerarray", "int[]" },
			{ "boolarray", "boolean[]" }, { "stringmatrix", "String[][]" }, { "realmatrix", "double[][]" },
			{ "integermatrix", "int[][]" }, { "boolmatrix", "boolean[][]" } };

	public MethodCallOperation(AppOperationID opId) {
		super(opId);
	}

	/** The inputs of a method: their names and types. */
	public static class MethodSignature {
		private final String[] names;
		private final String[] types;

		MethodSignature(String[] names, String[] types) {
			this.names = names;
			this.types = types;
		}

		public int getArgumentCount() {
			return this.names.length;
		}

		public String[] getNames() {
			return this.names;
		}

		public String[] getTypes() {
			return this.types;
		}
	}

	/** The types an input can have, by the names its "inputTypes" hold, shown as the Java types they are. */
	public static com.zentaria.nativeutil.properties.OptionList getInputTypeChoices() {
		String[] values = new String[INPUT_TYPES.length];
		String[] descriptions = new String[INPUT_TYPES.length];
		for (int i = 0; i < INPUT_TYPES.length; i++) {
			values[i] = INPUT_TYPES[i][0];
			descriptions[i] = "#" + INPUT_TYPES[i][1];
		}
		return new com.zentaria.nativeutil.properties.OptionList(values, descriptions);
	}

	public static MethodSignature getMethodSignature(PropFeature feature) {
		return new MethodSignature(feature.getStringArray("inputNames"), feature.getStringArray("inputTypes"));
	}

	/**
	 * The type of the method's input in the row: the type of its value, or with elementType the
	 * type of one element of an array or matrix.
	 */
	public static Property.PropertyType getInputType(PropFeature codeFeature, int row, boolean elementType) {
		String type = codeFeature.getStringArray("inputTypes")[row];
		boolean matrix = type.endsWith("matrix");
		boolean array = type.endsWith("array");
		String base = matrix ? type.substring(0, type.length() - 6) : array ? type.substring(0, type.length() - 5) : type;
		switch (base) {
		case "real":
			return elementType || !(array || matrix) ? Property.PropertyType.DOUBLE
					: matrix ? Property.PropertyType.DOUBLE_MATRIX : Property.PropertyType.DOUBLE_ARRAY;
		case "integer":
			return elementType || !(array || matrix) ? Property.PropertyType.INTEGER
					: matrix ? Property.PropertyType.INTEGER_MATRIX : Property.PropertyType.INTEGER_ARRAY;
		case "bool":
			return elementType || !(array || matrix) ? Property.PropertyType.BOOLEAN
					: matrix ? Property.PropertyType.STRING_MATRIX : Property.PropertyType.STRING_ARRAY;
		default:
			return elementType || !(array || matrix) ? Property.PropertyType.STRING
					: matrix ? Property.PropertyType.STRING_MATRIX : Property.PropertyType.STRING_ARRAY;
		}
	}

	/** Creates the method that the feature runs on the event: a method under the feature named by the event. */
	public static PropFeature createEventMethod(PropFeature propFeature, ApplicationEvent event) {
		return propFeature.getFeature().create(event.getMethodTag(), AppOperationID.EVENT_METHOD.id());
	}

	/**
	 * Creates the feature's local method for the event, into which its commands are converted: the
	 * method of the event under the feature itself, named by the event (createEventMethod); a
	 * feature whose event names the method it runs (a data change) names it.
	 */
	public static PropFeature createLocalMethod(PropFeature propFeature, ApplicationEvent event) {
		PropFeature method = createEventMethod(propFeature, event);
		if (propFeature.hasProperty(event.getMethodTag())) {
			propFeature.set(event.getMethodTag(), method.tag());
		}
		return method;
	}

	/** The binary name of the class that the method compiles to. */
	public static String getClassName(PropFeature feature) {
		String path = ApplicationUtil.getPropName(feature);
		return METHOD_PACKAGE + "." + path.replace('/', '.');
	}

	/**
	 * The methods that the method's code calls by name: the application's methods, and those of
	 * the form it is in.
	 */
	static List<PropFeature> callableMethods(PropFeature feature) {
		List<PropFeature> methods = new ArrayList<PropFeature>();
		for (PropFeature f : feature.getModel().appBuilderFeature()) {
			if (f != feature && AppOperationID.isOfType(f, AppOperationID.METHOD_FEATURES)) {
				methods.add(f);
			}
		}
		if (feature.getContainer().getContainer() instanceof PropFeature) {
			for (PropFeature f : ((PropFeature)feature.getContainer().getContainer()).getFeature()) {
				if (f != feature && AppOperationID.isOfType(f, AppOperationID.METHOD_FEATURES)) {
					methods.add(f);
				}
			}
		}
		return methods;
	}

	/**
	 * The Java source of the method's class, and how much of it comes before the method's own code
	 * (characters and lines), so that positions in the source can be given in the code. The class
	 * has a method for each method that the code calls by name, which runs that method.
	 */
	static Object[] source(PropFeature feature) {
		String className = getClassName(feature);
		int dot = className.lastIndexOf('.');
		StringBuilder sb = new StringBuilder();
		sb.append("package ").append(className, 0, dot).append(";\n");
		sb.append("import com.zentaria.api.*;\n");
		sb.append("import com.zentaria.model.*;\n");
		sb.append("import com.zentaria.model.util.*;\n");
		sb.append("public class ").append(className.substring(dot + 1)).append(" extends ApplicationMethod {\n");
		for (PropFeature m : callableMethods(feature)) {
			appendCall(sb, m);
		}
		boolean utility = AppOperationID.UTILITY_CLASS.isOfType(feature);
		if (!utility) {
			appendSignature(sb, feature);
			sb.append(" {\n");
		}
		int prefixLength = sb.length();
		int prefixLines = (int)sb.chars().filter(c -> c == '\n').count();
		sb.append(feature.getString("code"));
		sb.append(utility ? "\n}\n" : "\n}\n}\n");
		return new Object[] { className, sb.toString(), Integer.valueOf(prefixLength), Integer.valueOf(prefixLines) };
	}

	private static void appendSignature(StringBuilder sb, PropFeature method) {
		MethodSignature signature = getMethodSignature(method);
		sb.append("public static ").append(javaType(method.getString("outputType"))).append(" execute(");
		for (int i = 0; i < signature.getArgumentCount(); i++) {
			sb.append(i > 0 ? ", " : "").append(javaType(signature.getTypes()[i])).append(' ').append(signature.getNames()[i]);
		}
		sb.append(")");
	}

	/** A method of the class with the name and inputs of the other method, which runs it. */
	private static void appendCall(StringBuilder sb, PropFeature method) {
		MethodSignature signature = getMethodSignature(method);
		String output = javaType(method.getString("outputType"));
		sb.append("static ").append(output).append(' ').append(method.tag()).append('(');
		StringBuilder args = new StringBuilder();
		for (int i = 0; i < signature.getArgumentCount(); i++) {
			sb.append(i > 0 ? ", " : "").append(javaType(signature.getTypes()[i])).append(" a").append(i);
			args.append(i > 0 ? ", " : "").append('a').append(i);
		}
		sb.append(") { ");
		if (!"void".equals(output)) {
			sb.append("return (").append(boxed(output)).append(") ");
		}
		sb.append(AppMethodContext.class.getName()).append(".call(\"").append(method.tag()).append("\", new Object[] {").append(args)
				.append("}); }\n");
	}

	private static String boxed(String javaType) {
		switch (javaType) {
		case "double":
			return "Double";
		case "int":
			return "Integer";
		case "boolean":
			return "Boolean";
		default:
			return javaType;
		}
	}

	private static String javaType(String type) {
		if (type == null || type.isEmpty() || "none".equals(type)) {
			return "void";
		}
		for (String[] t : INPUT_TYPES) {
			if (t[0].equals(type)) {
				return t[1];
			}
		}
		throw new FlException("Unknown_type#" + type);
	}

	/**
	 * Compiles the method, keeps the class's byte code on the feature and the problems (line,
	 * start, end, type, message, positions in the method's code) in its "error" property.
	 */
	public CompilationResult compile(PropFeature feature) {
		Object[] src = source(feature);
		String className = (String)src[0];
		int prefixLength = ((Integer)src[2]).intValue();
		int prefixLines = ((Integer)src[3]).intValue();
		Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		boolean ok = compileSource(className, (String)src[1], classes, diagnostics);
		String code = feature.getString("code");
		int codeLines = 1 + (int)code.chars().filter(c -> c == '\n').count();

		List<CompilationResult.CompilationProblem> problems = new ArrayList<CompilationResult.CompilationProblem>();
		for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
			CompilationResult.ProblemType type;
			if (d.getKind() == Diagnostic.Kind.ERROR) {
				type = CompilationResult.ProblemType.ERROR;
			} else if (d.getKind() == Diagnostic.Kind.WARNING || d.getKind() == Diagnostic.Kind.MANDATORY_WARNING) {
				type = CompilationResult.ProblemType.WARNING;
			} else {
				continue;
			}
			int start = d.getStartPosition() == Diagnostic.NOPOS ? -1 : (int)d.getStartPosition() - prefixLength;
			int end = d.getEndPosition() == Diagnostic.NOPOS ? start : (int)d.getEndPosition() - prefixLength;
			int line = d.getLineNumber() == Diagnostic.NOPOS ? -1 : (int)d.getLineNumber() - prefixLines;
			// a problem found in the braces that close the class (code that ends too soon) is at the code's end
			line = Math.min(line, codeLines);
			start = Math.min(start, code.length());
			end = Math.min(end, code.length());
			problems.add(new CompilationResult.CompilationProblem(line, start, end, type, d.getMessage(Locale.ENGLISH)));
		}
		List<Pair<String, byte[]>> pairs = new ArrayList<Pair<String, byte[]>>();
		for (Map.Entry<String, byte[]> e : classes.entrySet()) {
			pairs.add(new Pair<String, byte[]>(e.getKey(), e.getValue()));
		}
		CompilationResult result = new CompilationResult(pairs, problems, ok);

		feature.set("error", result.getProblemsArray());
		if (feature instanceof AppBuilderFeature) {
			AppBuilderFeature builderFeature = (AppBuilderFeature)feature;
			builderFeature.setClassNames(new ArrayList<String>(classes.keySet()));
			builderFeature.setClassByteCode(new ArrayList<byte[]>(classes.values()));
			builderFeature.setStatus(result.succeeded() ? FEATURE_STATUS.BUILT : FEATURE_STATUS.ERROR);
		}
		return result;
	}

	/** The classes of the feature compiled last, by binary name; empty when it did not compile. */
	public static Map<String, byte[]> getCompiledClasses(AppBuilderFeature feature) {
		Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>();
		List<String> names = feature.getClassNames();
		List<byte[]> codes = feature.getClassByteCode();
		if (names != null && codes != null && feature.getStatus() == FEATURE_STATUS.BUILT) {
			for (int i = 0; i < names.size(); i++) {
				classes.put(names.get(i), codes.get(i));
			}
		}
		return classes;
	}

	/**
	 * Runs the method with the arguments (the method's input defaults when none are given) and
	 * gives its result. A method whose code does not compile is not run.
	 */
	@Override
	public ApplicationUtil.MethodResult executeOperation(AppFeature application, Model model, PropFeature requester, String xmlName, Object... args) {
		return run(requester, model, application, null, args);
	}

	/** Runs the method with the event as the context's event data. */
	public ApplicationUtil.MethodResult run(PropFeature method, Model model, AppFeature application, AppEvent event, Object... args) {
		if (AppOperationID.UTILITY_CLASS.isOfType(method)) {
			return ApplicationUtil.MethodResult.getEmtpyResult();
		}
		if (!(method instanceof AppBuilderFeature) || ((AppBuilderFeature)method).getStatus() != FEATURE_STATUS.BUILT) {
			compile(method);
		}
		if (ApplicationUtil.methodContainsErrors(method)) {
			throw new FlException("Method_contains_syntax_errors");
		}
		AppFeature app = application != null ? application : (model.hasRuntimeAppData() ? model.modelData() : null);
		ClassLoader loader = AppOperation.classLoader(model);
		MethodSignature signature = getMethodSignature(method);
		Object[] callArgs = args != null && args.length > 0 ? args : defaultArguments(method, signature);
		Object value;
		int level = AppMethodContext.push(new AppMethodContext(model, app, method, event));
		try {
			Class<?> c = loader.loadClass(getClassName(method));
			java.lang.reflect.Method execute = null;
			for (java.lang.reflect.Method m : c.getMethods()) {
				if ("execute".equals(m.getName()) && m.getParameterCount() == callArgs.length) {
					execute = m;
				}
			}
			if (execute == null) {
				throw new FlException("Method_not_found#" + method.tag());
			}
			value = execute.invoke(null, callArgs);
			ApplicationUtil.MethodResult result = new ApplicationUtil.MethodResult();
			result.isVoid = execute.getReturnType() == Void.TYPE;
			result.result = value;
			return result;
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException)cause;
			}
			throw new FlException(cause);
		} catch (ReflectiveOperationException e) {
			throw new FlException(e);
		} finally {
			AppMethodContext.pop(level);
		}
	}

	/** The values of the method's inputs from their defaults. */
	private static Object[] defaultArguments(PropFeature method, MethodSignature signature) {
		String[] defaults = method.getStringArray("inputDefaults");
		Object[] values = new Object[signature.getArgumentCount()];
		for (int i = 0; i < values.length; i++) {
			String value = i < defaults.length ? defaults[i] : "";
			switch (signature.getTypes()[i]) {
			case "real":
				values[i] = value.isEmpty() ? 0.0 : Double.parseDouble(value);
				break;
			case "integer":
				values[i] = value.isEmpty() ? 0 : Integer.parseInt(value);
				break;
			case "bool":
				values[i] = Arrays.asList(ApplicationUtil.TRUE_BOOLEAN_VALUES).contains(value);
				break;
			case "string":
				values[i] = value;
				break;
			default:
				throw new FlException("Argument_required#" + signature.getNames()[i]);
			}
		}
		return values;
	}

	/** A change of the code or the inputs leaves the method to be compiled again before it runs. */
	@Override
	protected void addExtraEventHandlers(com.zentaria.model.util.EventManagerWrapper eventManager, final PropFeature feature) {
		if (!(feature instanceof AppBuilderFeature)) {
			return;
		}
		eventManager.addPropertyEventHandler(feature, "method_source", com.zentaria.model.data.events.IEventHandler.makeHandler(
				event -> ((AppBuilderFeature)feature).setStatus(FEATURE_STATUS.NEEDS_REBUILD), feature),
				com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, "code", "inputNames", "inputTypes", "outputType");
	}

	@Override
	public String getIdentifierName(PropFeature runner) {
		return ModelEntityUtil.getEntityPath(runner);
	}

	// Compilation of a source in memory, against the program's classes.

	private static boolean compileSource(String className, String source, final Map<String, byte[]> classes,
			DiagnosticCollector<JavaFileObject> diagnostics) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null) {
			throw new FlException("No_Java_compiler_found");
		}
		StandardJavaFileManager standard = compiler.getStandardFileManager(diagnostics, Locale.ENGLISH, null);
		JavaFileManager manager = new ForwardingJavaFileManager<JavaFileManager>(standard) {
			@Override
			public JavaFileObject getJavaFileForOutput(Location location, final String name, JavaFileObject.Kind kind, FileObject sibling) {
				return new SimpleJavaFileObject(URI.create("mem:///" + name.replace('.', '/') + kind.extension), kind) {
					@Override
					public OutputStream openOutputStream() {
						return new ByteArrayOutputStream() {
							@Override
							public void close() {
								classes.put(name, toByteArray());
							}
						};
					}
				};
			}
		};
		JavaFileObject unit = new SimpleJavaFileObject(URI.create("string:///" + className.replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return source;
			}
		};
		List<String> options = Arrays.asList("-classpath", classPath(), "-proc:none", "-g", "-nowarn");
		try {
			return compiler.getTask(null, manager, diagnostics, options, null, Arrays.asList(unit)).call().booleanValue();
		} finally {
			try {
				manager.close();
			} catch (IOException e) {
				throw new FlException(e);
			}
		}
	}

	/** The class path of the program: the process's, and the places of the API's classes. */
	private static String classPath() {
		Set<String> entries = new LinkedHashSet<String>(Arrays.asList(System.getProperty("java.class.path", "").split(File.pathSeparator)));
		for (Class<?> c : new Class<?>[] { com.zentaria.api.ApplicationMethod.class, com.zentaria.model.Model.class,
				MethodCallOperation.class }) {
			CodeSource cs = c.getProtectionDomain().getCodeSource();
			URL url = cs != null ? cs.getLocation() : null;
			if (url != null && "file".equals(url.getProtocol())) {
				try {
					entries.add(new File(url.toURI()).getPath());
				} catch (Exception e) {
					entries.add(url.getPath());
				}
			}
		}
		entries.remove("");
		return String.join(File.pathSeparator, entries);
	}
}

/*
 * Gives the code of an application's methods what it can call while it runs: the model and
 * application, the event that started the call, forms and form objects, dialogs, files, models,
 * licences and sounds. A static list of running contexts is kept in step with the method
 * language's own stack by push and pop, which must be called in pairs around a method's run so
 * that call can reach the current context. Commands for the running window are packed by fire into
 * command data of named arguments and handed to the model's application command manager, and an
 * exception the window reports comes back as a thrown one. Names of forms and form objects are
 * tried first against the form that owns the running method, then as application paths. Members
 * this context cannot carry out throw an FlException whose message names the member.
 */
package com.zentaria.application.operation;

import com.zentaria.api.AppEvent;
import com.zentaria.api.AppModel;
import com.zentaria.api.ApplicationLanguageBase;
import com.zentaria.api.ChoiceList;
import com.zentaria.api.CsProgressDialogStyle;
import com.zentaria.api.DataSource;
import com.zentaria.api.EntityAccessMethod;
import com.zentaria.api.External;
import com.zentaria.api.FormObject;
import com.zentaria.api.MethodContext;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.FormFeature;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.MethodCallFeature;
import com.zentaria.model.Model;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.ModelNode;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.PropFeature;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.SolverSequence;
import com.zentaria.model.Study;
import com.zentaria.model.TableBaseFeature;
import com.zentaria.model.ViewBase;
import com.zentaria.model.application.AppFeature;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativeutil.license.LicenseInfo;
import com.zentaria.util.classes.FileOpener;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IEmailMessageImpl;
import com.zentaria.util.methods.FlArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.awt.Desktop;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * The context that a method of an application runs in: the model, the application and the event of
 * the call. What the user sees (dialogs, messages, forms shown and closed, the desktop's commands)
 * goes to the model's application command manager, which the window of the running application
 * carries out.
 */
public class AppMethodContext extends MethodContext {

	/**
	 * The model the method belongs to; every command is fired through its application command
	 * manager and every form name is looked up in it.
	 */
	private final com.zentaria.model.dbimodel.Model model;
	/**
	 * May be null, and getAppModel then gives null; it is passed with each fired command and to
	 * each method that callMethod runs.
	 */
	private final com.zentaria.model.dbimodel.application.AppFeature appFeature;
	/**
	 * The running method's feature; when its container's container is a PropFeature, that is the
	 * form whose objects and methods are found by short names. When it is null, only
	 * application-wide lookups are made.
	 */
	private final com.zentaria.model.dbimodel.PropFeature method;
	/**
	 * Handed back unchanged by getEventData; callMethod passes null, not this event, to the method
	 * it runs.
	 */
	private final AppEvent event;
	/**
	 * Per-context stack that the base class works on through getTargetStack, so contexts do not
	 * share their targets.
	 */
	private final Deque<EntityAccessMethod> targets = new ArrayDeque<EntityAccessMethod>();
	/**
	 * Resources registered while the method runs, closed in order of registration by cleanUp.
	 */
	private final List<Closeable> resources = new ArrayList<Closeable>();

	public AppMethodContext(com.zentaria.model.dbimodel.Model model, com.zentaria.model.dbimodel.application.AppFeature appFeature,
			com.zentaria.model.dbimodel.PropFeature method, AppEvent event) {
		this.model = model;
		this.appFeature = appFeature;
		this.method = method;
		this.event = event;
	}

	/** The contexts of the methods running, the current one last. */
	private static final List<AppMethodContext> RUNNING = new ArrayList<AppMethodContext>();

	/** Makes the context the current one of the method language; gives the level to return to. */
	public static synchronized int push(AppMethodContext context) {
		// The context is added before the language's push, and the level the language returns is
		// what pop must be given later.
		RUNNING.add(context);
		// pushMethodContext is found by reflection with MethodContext as its exact parameter type,
		// so a differing signature fails as an FlException.
		return ((Integer)callLanguageBase("pushMethodContext", MethodContext.class, context)).intValue();
	}

	/** Returns the method language to the context it had at the level. */
	public static synchronized void pop(int level) {
		// Only the last context is removed, whatever the level; an empty list is left as it is, so
		// an extra pop does not fail here.
		if (!RUNNING.isEmpty()) {
			RUNNING.remove(RUNNING.size() - 1);
		}
		// The boxed level is passed to popMethodContext, which is looked up with the primitive int
		// type.
		callLanguageBase("popMethodContext", int.class, Integer.valueOf(level));
	}

	/** Runs the method of the name from the method running now (the code of a method calls it so). */
	public static Object call(String method, Object[] arguments) {
		// The current context is read under the same class lock as push and pop, but the method
		// runs after the lock is released, so a long run does not hold back other threads' push or
		// pop.
		AppMethodContext current;
		synchronized (AppMethodContext.class) {
			if (RUNNING.isEmpty()) {
				throw new FlException("No_method_is_running");
			}
			current = RUNNING.get(RUNNING.size() - 1);
		}
		return current.callMethod(method, arguments);
	}

	private static Object callLanguageBase(String name, Class<?> type, Object arg) {
		try {
			// getDeclaredMethod also finds non-public members, and setAccessible lets them be
			// invoked; invoke is given a null receiver, so the named method has to be static.
			Method m = ApplicationLanguageBase.class.getDeclaredMethod(name, type);
			m.setAccessible(true);
			return m.invoke(null, arg);
		} catch (ReflectiveOperationException e) {
			// Every reflective failure becomes an FlException, including an exception thrown
			// inside the invoked method, which arrives wrapped as InvocationTargetException.
			throw new FlException(e);
		}
	}

	private static String notAvailable(String member) {
		// For example, notAvailable("external") gives X_is_not_available#MethodContext.external.
		return "X_is_not_available#MethodContext." + member;
	}

	/** Sends a command to the running application's window; gives its answer. */
	private ApplicationCommandManager.CommandResult fire(ApplicationCommandManager.InfoType type, String command, Object... arguments) {
		ApplicationCommandManager.CommandData data = new ApplicationCommandManager.CommandData(type);
		data.command = command;
		// Arguments are read as name and value pairs: ("title", caption, "text", message) gives
		// two entries; an odd last argument has no partner and is dropped, since the loop needs i
		// + 1 in range.
		for (int i = 0; i + 1 < arguments.length; i += 2) {
			data.arguments.put((String)arguments[i], arguments[i + 1]);
		}
		// The result may be null, which currentValue checks before reading its output.
		ApplicationCommandManager.CommandResult result = this.model.getApplicationCommandManager().fireApplicationCommands(this.model, this.appFeature, data);
		if (result != null && result.ex != null) {
			// A RuntimeException from the window is rethrown as it is; a checked one is wrapped,
			// so the method code always sees an unchecked exception.
			throw result.ex instanceof RuntimeException ? (RuntimeException)result.ex : new FlException(result.ex);
		}
		return result;
	}

	/** Asks the running application's window for what its desktop shows now; null when no window answers. */
	private <T> T currentValue(CommandType query) {
		// The query is sent as a desktop command with no arguments, and the window puts its reply
		// under answer.
		ApplicationCommandManager.CommandResult result = fire(ApplicationCommandManager.InfoType.DesktopCommand, query.getTag());
		// ExternalUtil.returnObject turns the internal reply into its API form, so getCurrentStudy
		// and the like give the types the method language uses.
		return result != null ? ExternalUtil.<T>returnObject(result.output.get("answer"), false) : null;
	}

	/**
	 * The form or form object of a name: a path from the form of the running method ("graphics1"),
	 * or from the application, with or without a leading slash ("/form1/graphics1"); null if none.
	 */
	private com.zentaria.model.dbimodel.PropFeature findFormFeature(String name) {
		com.zentaria.model.dbimodel.PropFeature f = null;
		// A name without a leading slash is tried first relative to the form that holds the
		// running method: if that form's name is form1, graphics1 is looked up as form1/graphics1.
		if (name != null && !name.startsWith("/") && this.method != null
				&& this.method.getContainer().getContainer() instanceof com.zentaria.model.dbimodel.PropFeature) {
			f = DialogTitles.findFeature(this.model,
					ApplicationUtil.getPropName((com.zentaria.model.dbimodel.PropFeature)this.method.getContainer().getContainer()) + "/" + name);
		}
		// A leading slash marks a path from the application; it is stripped, so /form1/graphics1
		// is looked up as form1/graphics1.
		if (f == null && name != null && name.startsWith("/")) {
			f = DialogTitles.findFeature(this.model, name.substring(1));
		}
		// Last, the name is tried as given, so a relative name that the owning form does not hold
		// can still match an application-level node.
		return f != null ? f : DialogTitles.findFeature(this.model, name);
	}

	private String formPath(String form) {
		com.zentaria.model.dbimodel.PropFeature f = findFormFeature(form);
		// A name that resolves to no feature goes into the command unchanged, and the window
		// interprets it.
		return f != null ? ModelEntityUtil.getEntityPath(f) : form;
	}

	private com.zentaria.model.dbimodel.PropFeature formObject(String formObject) {
		com.zentaria.model.dbimodel.PropFeature f = findFormFeature(formObject);
		if (f == null) {
			// Unlike formPath, a missing form object is an error, because its properties are set
			// directly on the feature.
			throw new FlException("Unknown_form_object#" + formObject);
		}
		return f;
	}

	@Override
	public Model getModel() {
		// Internal objects are converted to their API forms before the method code sees them.
		return ExternalUtil.returnObject(this.model, false);
	}

	@Override
	public AppModel getAppModel() {
		return this.appFeature != null ? this.appFeature.app() : null;
	}

	@Override
	public AppFeature getAppFeature() {
		return ExternalUtil.returnObject(this.appFeature, false);
	}

	@Override
	public PropFeature getPropFeature() {
		return ExternalUtil.returnObject(this.method, false);
	}

	@Override
	public AppEvent getEventData() {
		return this.event;
	}

	@Override
	public void useForm(String form) {
		// The command string is the form's entity path, a dollar sign, and the SHOW tag.
		fire(ApplicationCommandManager.InfoType.ViewCommand, formPath(form) + "$" + CommandType.SHOW.getTag());
	}

	@Override
	public void openForm(String form) {
		// Opening a form and using it send the same show command.
		useForm(form);
	}

	@Override
	public void closeForm(String form) {
		fire(ApplicationCommandManager.InfoType.ViewCommand, formPath(form) + "$" + CommandType.CLOSE.getTag());
	}

	@Override
	public void dialog(String dlgName) {
		fire(ApplicationCommandManager.InfoType.ViewCommand, formPath(dlgName) + "$" + CommandType.SHOW_DIALOG.getTag());
	}

	@Override
	public void closeDialog(String mode) {
		// The dialog name, passed as mode, is resolved like a form's and closed with the same
		// CLOSE tag as closeForm.
		fire(ApplicationCommandManager.InfoType.ViewCommand, formPath(mode) + "$" + CommandType.CLOSE.getTag());
	}

	/**
	 * Only a single argument is resolved to a form or form object for the command; with no
	 * arguments or several, null is passed along with the raw arguments.
	 */
	@Override
	public void runGuiCommand(String command, String... args) {
		// The command is the tag of a standard action of the window (save, exit, zoomextents, ...).
		fire(ApplicationCommandManager.InfoType.ViewCommand, DialogTitles.standardActionCommand(command,
				args.length == 1 ? findFormFeature(args[0]) : null, args));
	}

	/** Runs a method: one of the running method's form by its name, else the application's of the name or path. */
	@Override
	public Object callMethod(String form, Object[] arguments) {
		// Lookup order: a child of the owning form with the tag, then an application builder
		// feature with the tag, then a path from the application.
		com.zentaria.model.dbimodel.PropFeature m = null;
		if (this.method != null && this.method.getContainer().getContainer() instanceof com.zentaria.model.dbimodel.PropFeature) {
			com.zentaria.model.dbimodel.PropFeature owner = (com.zentaria.model.dbimodel.PropFeature)this.method.getContainer().getContainer();
			m = owner.getFeature().hasTag(form) ? owner.getFeature().get(form) : null;
		}
		if (m == null) {
			// The loop does not stop at a match, so when several features share the tag, the last
			// one in the list is used.
			for (com.zentaria.model.dbimodel.PropFeature f : this.model.appBuilderFeature()) {
				if (f.tag().equals(form)) {
					m = f;
				}
			}
		}
		if (m == null) {
			m = DialogTitles.findFeature(this.model, form);
		}
		// Only a feature whose operation is a MethodCallOperation can be run; anything else found
		// under the name counts as unknown.
		if (m == null || !(m.getOperation() instanceof MethodCallOperation)) {
			throw new FlException("Unknown_method#" + form);
		}
		// The method runs with a null event, and only the result field of the run is returned to
		// the caller.
		return ((MethodCallOperation)m.getOperation()).run(m, this.model, this.appFeature, null, arguments).result;
	}

	@Override
	public String formObjectEntityPath(FormObject entityObject) {
		// The form object must be a FormObjectImpl, and the path given is that of its target
		// feature.
		return ModelEntityUtil.getEntityPath(((FormObjectImpl)entityObject).target());
	}

	@Override
	public void alert(String caption, String message) {
		// The title and text travel as named arguments of the command.
		fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.ALERT.getTag(), "title", caption, "text", message);
	}

	@Override
	public String confirm(String caption, String message, String[] buttons) {
		// The window's reply under answer is returned as a string.
		return (String)fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.CONFIRM.getTag(), "title", caption,
				"text", message, "buttons", buttons).output.get("answer");
	}

	@Override
	public String request(String caption, String message, String default_) {
		// The default text travels under defaultString, and the reply comes back under answer.
		return (String)fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.REQUEST.getTag(), "title", caption,
				"text", message, "defaultString", default_).output.get("answer");
	}

	@Override
	public void error(String message) {
		// Always throws, so no statement after an error call in the method runs; the message
		// follows a # sign in the exception's text.
		throw new FlException("#" + message);
	}

	@Override
	public void error(String message, Throwable t) {
		throw new FlException("#" + message, t);
	}

	@Override
	public void message(String s) {
		// Sent as a desktop log message command, with the text under message.
		fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.LOGMESSAGE.getTag(), "message", s);
	}

	@Override
	public void debugLog(String message) {
		// Goes to the debug log channel, which is separate from the desktop commands that clearLog
		// and clearMessageLog send.
		fire(ApplicationCommandManager.InfoType.DebugLogCommand, "debugLog", "message", message);
	}

	@Override
	public void clearDebugLog() {
		fire(ApplicationCommandManager.InfoType.DebugLogCommand, "clearDebugLog");
	}

	@Override
	public void clearLog() {
		fire(ApplicationCommandManager.InfoType.DesktopCommand, "clearlog");
	}

	@Override
	public void clearMessageLog() {
		fire(ApplicationCommandManager.InfoType.DesktopCommand, "clearmessagelog");
	}

	@Override
	public void setFormObjectText(String formobject, String text) {
		// The property is set on the form object's feature itself, not through a window command,
		// so an unknown name throws before anything changes.
		formObject(formobject).set("text", text);
	}

	@Override
	public void setFormObjectEnabled(String formobject, boolean enable) {
		formObject(formobject).set("enabled", enable);
	}

	@Override
	public void setFormObjectVisible(String formobject, boolean show) {
		formObject(formobject).set("visible", show);
	}

	@Override
	public void setFormObjectEditable(String formobject, boolean show) {
		formObject(formobject).set("editable", show);
	}

	@Override
	protected void setMenuBarItemEnabled(String menuItem, boolean enable) {
		// Menu, toolbar, file menu and ribbon items are found as form objects and enabled exactly
		// as setFormObjectEnabled does.
		setFormObjectEnabled(menuItem, enable);
	}

	@Override
	protected void setMainToolbarItemEnabled(String toolBarItem, boolean enable) {
		setFormObjectEnabled(toolBarItem, enable);
	}

	@Override
	protected void setFileMenuItemEnabled(String fileMenuItem, boolean enable) {
		setFormObjectEnabled(fileMenuItem, enable);
	}

	@Override
	protected void setRibbonItemEnabled(String ribbonToolBarItem, boolean enable) {
		setFormObjectEnabled(ribbonToolBarItem, enable);
	}

	@Override
	protected void setToolbarItemEnabled(String toolBarItem, boolean enable) {
		setFormObjectEnabled(toolBarItem, enable);
	}

	@Override
	protected Deque<EntityAccessMethod> getTargetStack() {
		// The same deque is given on each call.
		return this.targets;
	}

	@Override
	public void registerResource(Closeable resource) {
		this.resources.add(resource);
	}

	@Override
	public void cleanUp() {
		// Only an IOException is held back: every resource is still tried, the first such failure
		// is rethrown after the list is cleared, and any later ones are dropped.
		IOException failure = null;
		for (Closeable c : this.resources) {
			try {
				c.close();
			} catch (IOException e) {
				if (failure == null) {
					failure = e;
				}
			}
		}
		// Clearing before the throw means a second cleanUp does not close the same resources
		// again.
		this.resources.clear();
		if (failure != null) {
			throw new FlException(failure);
		}
	}

	@Override
	public File resolveFile(String fileName, boolean create) {
		// A file of a scheme (embedded:///, upload:///, a model's tag) is the one the scheme gives.
		File f = ImageTokenService.getFileSchemeRegistry().toFile(fileName);
		// A name that the scheme registry cannot map is an error, not a null return.
		if (f == null) {
			throw new FlException("Failed_to_load_file#" + fileName);
		}
		// With create, the parent folders are made so the file can then be written; a file without
		// a parent folder gets none.
		if (create && f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		return f;
	}

	@Override
	public boolean deleteFile(String fileName) {
		// Takes a plain path, with no scheme resolved as in resolveFile; the result is false when
		// nothing was deleted.
		return new File(fileName).delete();
	}

	@Override
	public boolean createDirectory(String filename) {
		// mkdirs also gives false when the folder already exists.
		return new File(filename).mkdirs();
	}

	@Override
	public double parseDouble(String s) {
		// Surrounding spaces are trimmed first, so " 2.5 " gives 2.5; a malformed number throws
		// NumberFormatException.
		return Double.parseDouble(s.trim());
	}

	@Override
	public double[] parseDouble(String[] s) {
		// Each string is parsed as the single version does.
		double[] d = new double[s.length];
		for (int i = 0; i < s.length; i++) {
			d[i] = parseDouble(s[i]);
		}
		return d;
	}

	@Override
	public double[][] parseDouble(String[][] s) {
		// Row lengths are kept, so a ragged array comes back ragged.
		double[][] d = new double[s.length][];
		for (int i = 0; i < s.length; i++) {
			d[i] = parseDouble(s[i]);
		}
		return d;
	}

	@Override
	public Model createModel(String modelTag) {
		return ModelUtil.create(modelTag);
	}

	@Override
	public void removeModel(String modelTag) {
		ModelUtil.remove(modelTag);
	}

	@Override
	public void clearModel(String modelTag) {
		// Clearing removes the tag's model and creates an empty one under the same tag.
		ModelUtil.remove(modelTag);
		ModelUtil.create(modelTag);
	}

	@Override
	public String[] modelTags() {
		return ModelUtil.tags();
	}

	@Override
	public String uniqueModelTag(String module) {
		return ModelUtil.uniquetag(module);
	}

	@Override
	public Model getModel(String tag) {
		return ModelUtil.model(tag);
	}

	@Override
	public Model loadModel(String filename, String tag) throws IOException {
		// ModelUtil.load takes the tag first, the reverse of this method's arguments.
		return ModelUtil.load(tag, filename);
	}

	@Override
	public Model loadModelFromLocation(String filename, String tag) throws IOException {
		// The same load as loadModel.
		return ModelUtil.load(tag, filename);
	}

	@Override
	public Model loadProtectedModel(String filename, String password, String tag) throws IOException {
		throw new FlException(notAvailable("loadProtectedModel"));
	}

	@Override
	public void saveModel(Model model, String filename) throws IOException {
		model.save(filename);
	}

	@Override
	public Model loadRecoveryModel(String filename, String tag) throws IOException {
		return ModelUtil.loadRecovery(tag, filename);
	}

	@Override
	public String getZentariaVersion() {
		return ModelUtil.getZentariaVersion();
	}

	@Override
	public String flLocaleEncode(String data) {
		return FlLocale.encode(data);
	}

	@Override
	public String translate(String key, boolean silent) {
		return FlLocale.getString(key);
	}

	@Override
	public String currentTime() {
		// Uses the default time zone, as hours, minutes and seconds, e.g. 14:05:09.
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	@Override
	public String currentDate() {
		// Year, month and day, joined by hyphens.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Override
	public String formattedDateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	@Override
	public String formattedComputationTime(long time, String what) {
		// Whole seconds by integer division: 2500 ms gives "2 s", and 999 ms gives "0 s".
		return (time / 1000) + " s";
	}

	@Override
	public String getUser() {
		return System.getProperty("user.name");
	}

	@Override
	public int[] getScreenSize() {
		// The window's answer is cast to an int array.
		return (int[])fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.SCREEN_SIZE.getTag()).output.get("answer");
	}

	@Override
	public String goToViewCommand(String view) {
		// Only builds the command string: view1 gives goto_view_view1.
		return "goto_view_" + view;
	}

	// What only the desktop's own window, the kernel or outside services carry out is not available
	// here; the licence checks (through the model's licence manager), files, web pages and sounds are.

	@Override
	public void useGraphics(ModelEntity entity, String group) {
		throw new FlException(notAvailable("useGraphics"));
	}

	@Override
	public ViewBase getView(String viewTag) {
		throw new FlException(notAvailable("getView"));
	}

	@Override
	public boolean importFile(ModelEntity entity, String fileName, String[] args) {
		throw new FlException(notAvailable("importFile"));
	}

	@Override
	public boolean fileSaveAs(String fileName) {
		throw new FlException(notAvailable("fileSaveAs"));
	}

	@Override
	public void saveApplication(boolean interactive, boolean overwrite) {
		// An interactive save goes to the window's saveonserver action, any other to save.
		runGuiCommand(interactive ? "saveonserver" : "save");
	}

	@Override
	public boolean saveApplicationAs(boolean interactive) {
		// As saveApplication: true saves on the server.
		return fire(ApplicationCommandManager.InfoType.ViewCommand,
				DialogTitles.standardActionCommand(interactive ? "saveonserveras" : "saveas", null)).success;
	}

	@Override
	public boolean saveApplicationCopyAs() {
		throw new FlException(notAvailable("saveApplicationCopyAs"));
	}

	@Override
	public void evaluateToResultsTable(NumericalFeature entity, String table, boolean command) {
		throw new FlException(notAvailable("evaluateToResultsTable"));
	}

	@Override
	public double[][] evaluateToDoubleArray2D(ModelEntity entity) {
		// The derived value's real values, a row each.
		return ((NumericalFeature)entity).getReal();
	}

	@Override
	public int[][] evaluateToIntegerArray2D(ModelEntity entity) {
		// FlArrayUtil converts the real values row by row.
		return FlArrayUtil.toIntMatrix(evaluateToDoubleArray2D(entity));
	}

	@Override
	public String[][] evaluateToStringArray2D(ModelEntity entity) {
		double[][] values = evaluateToDoubleArray2D(entity);
		String[][] strings = new String[values.length][];
		for (int i = 0; i < values.length; i++) {
			strings[i] = new String[values[i].length];
			for (int j = 0; j < values[i].length; j++) {
				// String.valueOf gives Java's double text, so 1 becomes 1.0.
				strings[i][j] = String.valueOf(values[i][j]);
			}
		}
		return strings;
	}

	@Override
	public void useResultsTable(TableBaseFeature entity, String dataNodeTag) {
		throw new FlException(notAvailable("useResultsTable"));
	}

	@Override
	public void storeChanges(String tag) {
		throw new FlException(notAvailable("storeChanges"));
	}

	@Override
	public void closeProgress() {
		// The same progress dialog command as showProgressDialog, with action close.
		fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.PROGRESS_DIALOG.getTag(), "action", "close");
	}

	@Override
	public void setProgress(String operation, int tag, String per) {
		// Sets the progress bar form object (by name or path) to the value, with its message.
		fire(ApplicationCommandManager.InfoType.ViewCommand, CommandType.PROGRESS_DIALOG.getTag(), "action", "set_widget",
				"value", Integer.valueOf(tag), "form_object_path", formPath(operation), "message", per);
	}

	@Override
	public External external(String external) {
		throw new FlException(notAvailable("external"));
	}

	@Override
	public String getExternalLibPath(String libName, boolean existMode) {
		throw new FlException(notAvailable("getExternalLibPath"));
	}

	@Override
	public ChoiceList getChoiceList(String label) {
		// The application's choice lists are declarations of their own name.
		DataSource list = FormImpl.declarations(this.appFeature, this.model.appBuilderFeature()).get(label);
		// Both the declaration's class and its type id must match; any other declaration under the
		// label counts as unknown.
		if (!(list instanceof ChoiceList) || !AppOperationID.VALID_VALUES.id().equals(list.getType())) {
			throw new FlException("Unknown_choice_list#" + label);
		}
		return (ChoiceList)list;
	}

	@Override
	public void setWebPageSource(String webComponent, String url) {
		throw new FlException(notAvailable("setWebPageSource"));
	}

	@Override
	public String[][] readExcelFile(String fileName) {
		throw new FlException(notAvailable("readExcelFile"));
	}

	@Override
	public String[][] readExcelFile(String fileName, String sheet, String range) {
		throw new FlException(notAvailable("readExcelFile"));
	}

	@Override
	public void writeExcelFile(String fileName, String[][] data) {
		throw new FlException(notAvailable("writeExcelFile"));
	}

	@Override
	public void writeExcelFile(String fileName, String sheet, String range, String[][] data) {
		throw new FlException(notAvailable("writeExcelFile"));
	}

	@Override
	public void setProgressInterval(String tagValue, double startValue, double endValue) {
		throw new FlException(notAvailable("setProgressInterval"));
	}

	@Override
	public void showProgressDialog(String tagValue, CsProgressDialogStyle cancellable, int openOffset, int openCorner) {
		// The desktop's progress dialog, with the message, the style (the method's own progress, one
		// or two levels of the program's, or indeterminate) and a cancel button when openOffset is 1,
		// as the method language passes them.
		fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.PROGRESS_DIALOG.getTag(), "action", "show",
				"message", tagValue, "style", cancellable, "cancel", Boolean.valueOf(openOffset == 1), "corner", Integer.valueOf(openCorner));
	}

	@Override
	public void setManualProgressValues(String tagValue, double progressValue) {
		throw new FlException(notAvailable("setManualProgressValues"));
	}

	@Override
	public void clearProgress(boolean isAll) {
		throw new FlException(notAvailable("clearProgress"));
	}

	@Override
	public String getOriginalClientFilename(String entry) {
		// On the desktop the client's file is the one that the upload name resolves to.
		File f = entry != null && entry.startsWith("upload:///") ? ImageTokenService.getFileSchemeRegistry().toFile(entry) : null;
		return f != null ? f.getPath() : null;
	}

	@Override
	public IEmailMessageImpl createEmailMessageImpl() {
		throw new FlException(notAvailable("createEmailMessageImpl"));
	}

	@Override
	public String userEmailAddress() {
		throw new FlException(notAvailable("userEmailAddress"));
	}

	@Override
	public String emailFromAddress() {
		throw new FlException(notAvailable("emailFromAddress"));
	}

	@Override
	public String getLicenseNumber() {
		// The licence manager's, as a saved model records it.
		return LicenseInfo.getLicenseNumber();
	}

	/**
	 * Each licence query and checkout is passed straight to ModelUtil.
	 */
	@Override
	public boolean hasProduct(String... products) {
		return ModelUtil.hasProduct(products);
	}

	@Override
	public boolean hasProductForFile(String filename) throws IOException {
		return ModelUtil.hasProductForFile(filename);
	}

	@Override
	public boolean checkoutLicense(String... products) {
		return ModelUtil.checkoutLicense(products);
	}

	@Override
	public boolean checkoutLicenseForFile(String filename) throws IOException {
		return ModelUtil.checkoutLicenseForFile(filename);
	}

	@Override
	public ModelNode getCurrentComponent() {
		return currentValue(CommandType.GET_CURRENT_COMPONENT);
	}

	@Override
	public MeshSequence getCurrentMesh() {
		return currentValue(CommandType.GET_CURRENT_MESH);
	}

	@Override
	public ModelEntity getCurrentNode() {
		return currentValue(CommandType.GET_CURRENT_NODE);
	}

	@Override
	public void selectNode(ModelEntity node) {
		// The API node is turned back into the internal entity, which is what the window selects.
		fire(ApplicationCommandManager.InfoType.DesktopCommand, CommandType.SELECT_NODE.getTag(), "entity",
				ExternalUtil.<com.zentaria.model.dbimodel.PrimitiveModelEntity>getInternal(node));
	}

	@Override
	public Physics getCurrentPhysics() {
		return currentValue(CommandType.GET_CURRENT_PHYSICS);
	}

	@Override
	public ResultFeature getCurrentPlotGroup() {
		return currentValue(CommandType.GET_CURRENT_PLOTGROUP);
	}

	@Override
	public Study getCurrentStudy() {
		return currentValue(CommandType.GET_CURRENT_STUDY);
	}

	@Override
	public void clearAllSolutions() {
		// The solution of each of the model's solver sequences is cleared; meshes stay, and
		// clearAllMeshes removes them.
		for (SolverSequence sol : getModel().sol()) {
			sol.clearSolution();
		}
	}

	@Override
	public void clearAllMeshes() {
		getModel().mesh().clearMeshes();
	}

	@Override
	public void playSound(String fileName) {
		try {
			final Clip clip = AudioSystem.getClip();
			// The stream is closed as soon as the clip has opened it, because open loads the
			// clip's data; the clip itself stays open while it plays.
			try (AudioInputStream stream = AudioSystem.getAudioInputStream(resolveFile(fileName, false))) {
				clip.open(stream);
			}
			// The listener closes the clip when playback stops, which releases its line.
			clip.addLineListener(new LineListener() {
				@Override
				public void update(LineEvent e) {
					if (e.getType() == LineEvent.Type.STOP) {
						clip.close();
					}
				}
			});
			// start returns at once, so this method does not wait for the sound.
			clip.start();
		} catch (IOException | UnsupportedAudioFileException | LineUnavailableException e) {
			throw new FlException(e);
		}
	}

	@Override
	public void playSound(double freq, int dur) {
		// A sine tone of the frequency (Hz) lasting dur milliseconds, 8-bit mono at 44.1 kHz.
		float rate = 44100f;
		// The sample count is the rate times the seconds: 500 ms gives 22050 bytes, and a
		// fractional count is cut off.
		byte[] tone = new byte[(int)(rate * dur / 1000)];
		for (int i = 0; i < tone.length; i++) {
			// An amplitude of 100 keeps each sample inside the signed 8-bit range of -128 to 127.
			tone[i] = (byte)(Math.sin(2 * Math.PI * freq * i / rate) * 100);
		}
		// 44.1 kHz, 8-bit, one channel, signed and little-endian; try-with-resources closes the
		// line.
		try (SourceDataLine line = AudioSystem.getSourceDataLine(new AudioFormat(rate, 8, 1, true, false))) {
			line.open();
			line.start();
			line.write(tone, 0, tone.length);
			// drain blocks until the tone has played, so, unlike the file version, this call waits
			// for the sound.
			line.drain();
		} catch (LineUnavailableException e) {
			throw new FlException(e);
		}
	}

	@Override
	public void fileOpen(String url) {
		// The URL is handed to FileOpener, which opens it.
		FileOpener.getInstance().open(url);
	}

	@Override
	public void openURL(String url) {
		try {
			// Opens the address in the system browser through java.awt.Desktop; a malformed
			// address, an I/O error or a platform without browsing becomes an FlException.
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException | URISyntaxException | UnsupportedOperationException e) {
			throw new FlException("Could_not_open_file_X#" + url, e);
		}
	}

	@Override
	public String executeOSCommand(String commandLine, int wait, String[] data) {
		throw new FlException(notAvailable("executeOSCommand"));
	}

	@Override
	public FormFeature createAddinForm(String tag, String type) {
		throw new FlException(notAvailable("createAddinForm"));
	}

	@Override
	public MethodCallFeature createAddinMethodCall(String tag, String type) {
		throw new FlException(notAvailable("createAddinMethodCall"));
	}
}

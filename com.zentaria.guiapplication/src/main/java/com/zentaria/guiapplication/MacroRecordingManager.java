package com.zentaria.guiapplication;

import com.zentaria.application.javaparser.CodeUpdater;
import com.zentaria.application.javaparser.JavaParser;
import com.zentaria.application.util.MethodCodeUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.PropertyValueUtil;
import com.zentaria.gui.WindowType;
import com.zentaria.guiapplication.util.CodeFeatureUtil;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.view.MethodEditorCodeView;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.guimph.views.MethodEditorHelper;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.history.Export;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.TextRange;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsDisplay;
import com.zentaria.widgets.EventQueueTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * Records new history actions (of the model and of the model window's EMF model) into the bound method
 * feature as code while recording is active. All
 * edits go through a FIFO queue, so a re-entrant event is handled after the current one finishes.
 */
public class MacroRecordingManager implements IEventHandler {

	private AppBuilderFeature feature;
	private MphDesktopWindow window;
	private boolean suppressed;
	/**
	 * The singleton is created on first use and never cleared; release() only detaches it.
	 */
	private static MacroRecordingManager instance = null;

	private MacroRecordingManager() {

	}

	public static void release() {
		if (instance != null && instance.isBound())
			instance.detach();
	}

	public static MacroRecordingManager getInstance() {
		if (instance == null)
			instance = new MacroRecordingManager();
		return instance;
	}

	/**
	 * Snapshot taken when a recording is written, so that removing the same history entry can undo
	 * it. It holds the code and selection from before the insert and the text and range from after
	 * it.
	 */
	private static class PendingEdit {
		String methodName;
		int position;
		String code;
		TextRange selection;
		String currentText;
		TextRange currentRange;
	}

	private PendingEdit pending = null;

	public interface ChangeListener {
		void onChanged();
	}

	private final List<ChangeListener> listeners = new ArrayList<>();

	public AppBuilderFeature getFeature() {
		return feature;
	}

	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	public boolean isBound() {
		return getFeature() != null;
	}

	/**
	 * Resets pending and suppressed so that state from an earlier binding cannot leak into this
	 * one. The window must not be null, because processEvent treats a null window as unbound.
	 */
	public void attach(AppBuilderFeature providedFeature, MphDesktopWindow window) {

		this.window = window;
		this.feature = providedFeature;
		this.pending = null;
		this.suppressed = false;
		Model model = feature.getModel();
		EventManagerWrapper wrapper = new EventManagerWrapper(model);
		// Listens only to the "actions" attribute of the history node. Adding a list entry
		// triggers exportMethod and removing one triggers restoreMethod.
		model.getModel().metaUtil().getModelEventManager().addAllChildrenEventHandler(
				model.hist(), "MacroRecordingManager_history_actions",
				this, NODE_EVENT_TYPES.ATTRIBUTE,
				MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT,
				null, true, new String[] { "actions" });

		// Removing the bound feature queues a REMOVE event, which detaches the manager.
		wrapper.addEntityQueuedEventHandler(feature,
				"MacroRecordingManager_remove_currentRecordingMethod",
				this, NODE_EVENT_TYPES.REMOVE,
				MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);

		// Open the method editor if the editor desktop is shown.
		MphDesktopWindow w = window.getSecondaryWindow(WindowType.APPLICATION_BUILDER);

		if (w instanceof IEditorDesktop) {
			IEditorDesktop ew = (IEditorDesktop) w;
			ensureEditorOpen(ew);
		}

		// The model window's settings record their changes in the history of the model its tree shows (its EMF
		// layer's), which is followed too.
		emfHistory = window.getEMFModel().hist();
		emfHistory.eAdapters().add(emfHistoryListener);

		feature.touch();
		notifyListeners();
	}

	/**
	 * Precondition: the manager must be bound, because feature is dereferenced straight away. The
	 * reference is kept in f so that it can still be touched after the fields are cleared.
	 */
	public void detach() {
		Model model = feature.getModel();
		EventManagerWrapper wrapper = new EventManagerWrapper(model);
		model.getModel().metaUtil().getModelEventManager().removeAllChildrenEventHandler(
				model.hist(), "MacroRecordingManager_history_actions", this,
				NODE_EVENT_TYPES.ATTRIBUTE,
				MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);

		wrapper.removeEntityQueuedEventHandler(feature,
				"MacroRecordingManager_remove_currentRecordingMethod",
				this, NODE_EVENT_TYPES.REMOVE,
				MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		emfHistory.eAdapters().remove(emfHistoryListener);
		AppBuilderFeature f = feature;
		this.pending = null;
		this.feature = null;
		this.window = null;
		f.touch();
		notifyListeners();
	}

	private void notifyListeners() {
		for (ChangeListener l : listeners) {
			l.onChanged();
		}
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	public void ensureEditorOpen(IEditorDesktop ew) {
		MethodEditorHelper eh = (MethodEditorHelper) ew.getEditorHelper(
				IEditorDesktop.EditorType.METHOD);

		// With no editor open, the caret is placed at the end of the stored selection, so a
		// selection of 5..12 opens as 12..12.
		if (eh.getCodeView(feature) == null) {
			// No editor. Create one.
			TextRange range = MethodCodeUtil.getSelection(feature);
			TextRange f = new TextRange(range.end, range.end);
			eh.openEditor(feature, f);
		} else {
			ew.openEditor(feature,
					IEditorDesktop.EditorType.METHOD);
		}
	}

	@Override
	public void handleEvent(NodeEvent evt) {
		processEvent(new EventWrapper(evt));
	}

	private static class QueuedEvent {
		boolean isRemove;
		String newText;
		String oldText;
		int position;

		QueuedEvent(boolean isRemove, String newText, String oldText,
				int position) {
			this.isRemove = isRemove;
			this.newText = newText;
			this.oldText = oldText;
			this.position = position;
		}
	}

	private LinkedList<QueuedEvent> queue = new LinkedList<QueuedEvent>();
	private boolean processing = false;

	/** The history of the window's EMF model, followed while bound. */
	private History emfHistory;

	/**
	 * An action added to the EMF model's history (in the thread that changed the model) is queued as an action of the
	 * model's history, on the display's thread; one added while suppressed (a method's run) is dropped, as processEvent
	 * drops it.
	 */
	private final Adapter emfHistoryListener = new AdapterImpl() {
		@Override
		public void notifyChanged(final Notification msg) {
			if (msg.getFeature() != ModelPackage.Literals.HISTORY__ACTIONS || msg.getEventType() != Notification.ADD
					|| !(msg.getNewValue() instanceof String) || suppressed)
				return;
			CsDisplay.getInstance().invokeLater(new EventQueueTask(false) {
				@Override
				public void runTask() {
					if (window == null)
						return;
					queue.addLast(new QueuedEvent(false, (String) msg.getNewValue(), null, msg.getPosition()));
					processQueue();
				}
			});
		}
	};

	/**
	 * Ignored when unbound (window is null) or while suppressed. Such events are dropped, not
	 * queued.
	 */
	private void processEvent(EventWrapper e) {
		if (window == null || suppressed)
			return;

		if (NODE_EVENT_TYPES.ATTRIBUTE == e.getEventType()) {
			Object obj = e.getNewValue();
			String str = null;
			int position = -1;
			// A list insert has only a new object and uses the new position. A list removal has an
			// old object and uses the old position. The new object takes precedence when both are
			// strings.
			if (obj instanceof ListEvent) {
				ListEvent listEvt = (ListEvent) obj;
				if (listEvt.getNewObject() instanceof String) {
					obj = listEvt.getNewObject();
				}

				if (listEvt.getOldObject() instanceof String) {
					str = (String) listEvt.getOldObject();
				}
				if (str == null) {
					position = listEvt.getNewPosition();
				} else {
					position = listEvt.getOldPosition();
				}
			}
			if (obj instanceof String) {
				queue.addLast(new QueuedEvent(
						false,
						(String) obj,
						null,
						position));
			} else if (str instanceof String) {
				queue.addLast(new QueuedEvent(
						false,
						null,
						str,
						position));
			}
		} else if (NODE_EVENT_TYPES.REMOVE == e.getEventType()) {
			queue.addLast(new QueuedEvent(true, null, null, -1));
		}

		processQueue();
	}

	/** Handles the queued events, unless the queue is being handled further up the call stack. */
	private void processQueue() {
		// Events raised while the queue is draining, such as those from code edits or detach, are
		// only appended here.
		if (processing)
			// The queue is already being drained further up the call stack;
			// the running loop below picks up the new entry.
			return;
		processing = true;
		try {
			while (!queue.isEmpty()) {
				final QueuedEvent q = queue.removeFirst();

				if (q.isRemove)
					detach();
				else if (q.newText != null)
					exportMethod(q.newText, q.position);
				else if (q.oldText != null)
					restoreMethod(q.oldText, q.position);
			}
		} finally {
			processing = false;
		}

	}

	/**
	 * Writes the export of one history entry at the caret and records a PendingEdit so that it can
	 * be undone later.
	 */
	private void exportMethod(String methodName, int position) {
		IEditorDesktop d = getEditorDesktop();
		MethodEditorHelper eh = null;
		if (d != null)
			eh = (MethodEditorHelper) d.getEditorHelper(IEditorDesktop.EditorType.METHOD);
		TextRange insSel = null;
		String generator = null;

		boolean generateEndwith = Preferences.getInstance().getBooleanPreference(
				"methodeditor.settings.generatewith");

		String text = getMethodText(eh);
		TextRange endRange = getMethodRange(eh);
		// If the code just before the caret is a with/endwith block followed only by ";", the new
		// statement replaces that endwith. It reuses the block's with generator so the recording
		// continues the same block.
		if (generateEndwith) {
			// Check that recorded operation is last statement and has a 'with()' statement
			JavaParser parser = new JavaParser(text, JavaParser.ParseMode.METHOD,
					false, true);

			// Find the "endwith" statement before the selection, if there is one.
			TextRange lastEndwithRange = parser.findStatement("endwith", 0, endRange.start);
			// The endwith is searched only in text before the selection start.
			if (lastEndwithRange != null) {
				// Find out: the "endwith" statement before that one (if there is one).
				TextRange nextEndwithRange = parser.findStatement("endwith", 0,
						lastEndwithRange.start);

				// Find out: the "with" statement belonging to it (if there is one).
				TextRange prevWithRange = parser.findStatement("with", 1, lastEndwithRange.start);

				// Now if there is such a "with" statement:
				if (prevWithRange != null
						// And the "with" statement is before the last "endwith" statement
						&& prevWithRange.end < lastEndwithRange.start
						// And the earlier "endwith" (if any) ends before the "with" statement
						&& (nextEndwithRange == null || nextEndwithRange.end < prevWithRange.start)) {
					String statementToBeRecorded = text.substring(
							lastEndwithRange.end, endRange.start);
					// Any other statement between the endwith and the caret means the block is not
					// the last statement, so the recording goes at the caret instead.
					if (statementToBeRecorded.trim().equals(";")) {
						insSel = new TextRange(lastEndwithRange.start, endRange.end);
						generator = text.substring(prevWithRange.start,
								prevWithRange.end);
					}
				}
			}
		}

		String recording = null;
		try {
			Model m = feature.getModel();
			Export.ExportContext ctx = Export.ExportContext
					.getRecordMethodContext(generateEndwith, false, generator);
			// Only the single new history entry is exported here.
			recording = Export.exportToString(
					m, Arrays.asList(methodName),
					ctx, ApplicationUtil.getShortcutMap(m));
		} catch (RuntimeException ex) {
			// Nothing is recorded if the export fails.
		}
		// The pending edit is replaced only on a successful export. A failed export keeps the
		// previous one.
		if (recording != null) {
			PendingEdit p = new PendingEdit();
			p.methodName = methodName;
			p.position = position;
			p.code = text;
			p.selection = endRange;

			if (d != null) {
				MethodEditorCodeView v = eh.getCodeView(feature);
				if (v == null) {
					// Method editor is not open. Open it.
					insertCode(recording, insSel);
					ensureEditorOpen(d);
				} else {
					// Method editor is open. Write directly into the code object.
					eh.replaceCode(v, recording, insSel,
							null, null,
							false,
							false);
				}
			} else {
				// No editor desktop. Write directly into the feature.
				insertCode(recording, insSel);
			}

			// This reads the code after the insert, which restoreMethod compares against to make
			// sure nothing changed in between.
			p.currentText = getMethodText(eh);
			p.currentRange = getMethodRange(eh);

			pending = p;
		}
	}

	/**
	 * Undo is done only for the most recent recording. pending is cleared first, so a mismatch
	 * also discards it.
	 */
	private void restoreMethod(String methodName, int position) {
		PendingEdit p = pending;
		this.pending = null;
		if (p == null || !methodName.equals(p.methodName)
				|| position != p.position) {
			return;
		}

		IEditorDesktop d = getEditorDesktop();
		MethodEditorHelper eh = null;
		if (d != null) {
			eh = (MethodEditorHelper) d.getEditorHelper(IEditorDesktop.EditorType.METHOD);
		}

		// If the editor desktop has been closed since recording, eh is null and the stored
		// property text is compared instead.
		String execPlace = getMethodText(eh);
		if (!execPlace.equals(p.currentText)) {
			return;
		}

		// Only restore when code and selection are unchanged since recording.
		TextRange range = getMethodRange(eh);
		if (range == null || !range.equals(p.currentRange)) {
			return;
		}

		MethodEditorCodeView v = eh != null ? eh.getCodeView(feature) : null;
		if (v != null) {
			// Method editor is open. Write directly into the code object.
			eh.setCode(v.getTag(), p.code, p.selection, feature);
		} else {
			// Method editor is not open. Write directly into the feature.
			CodeUpdater.setCode(feature, p.code);
		}
	}

	private String getMethodText(MethodEditorHelper eh) {
		if (eh != null)
			return eh.getCode(feature);
		else
			return PropertyValueUtil
					.asString(PropertyID.CODE_AREA
							.getValue(feature));
	}

	private TextRange getMethodRange(MethodEditorHelper eh) {
		if (eh != null)
			return eh.getSelection(feature);
		else
			return CodeFeatureUtil.getCursorRange(
					feature,
					MethodCodeUtil.getSelection(feature));
	}

	private IEditorDesktop getEditorDesktop() {
		MphDesktopWindow d = window.getSecondaryWindow(WindowType.APPLICATION_BUILDER);
		if (d instanceof IEditorDesktop) {
			return (IEditorDesktop) d;
		}

		return null;
	}

	/**
	 * Splices the recording into the stored method code at insSel or, if insSel is null, at the
	 * cursor range. Out-of-range positions are silently skipped.
	 */
	private void insertCode(String recording, TextRange insSel) {
		String methodCode = MethodCodeUtil.getCode(feature);
		TextRange sel = MethodCodeUtil.getSelection(feature);
		TextRange selection;
		if (insSel != null) {
			selection = insSel;
		} else {
			selection = CodeFeatureUtil
					.getCursorRange(
							feature, sel);
		}

		// Only the end offset is bounds-checked. The start offset is assumed to be valid whenever
		// the end is.
		if (selection.end < 0 || selection.end > methodCode.length())
			return;

		// The indentation is taken from the stored selection, not from insSel. With 4 spaces,
		// "a\nb" becomes "a\n    b". The first line receives no indent.
		int spaces = CodeFeatureUtil.getIndentWidth(methodCode, sel);
		if (spaces > 0) {
			recording = recording.replaceAll(
					"\n",
					new StringBuilder().append("\n").append(FlStringUtil.addBlanks(spaces, "")).toString());
		}
		methodCode = methodCode
				.substring(0, selection.start)
				+ recording
				+ methodCode.substring(selection.end);
		CodeUpdater.setCode(
				feature, methodCode);
	}

	/**
	 * Returning null means the handler is not tied to any model entity owner.
	 */
	@Override
	public PrimitiveModelEntity getOwner() {
		return null;
	}
}

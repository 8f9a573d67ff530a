/*
 * Base for objects that record where a save point's data lives, as a base path, together with the
 * model it belongs to. Subclasses supply the save, write, copy, export and selection steps.
 * prepare, resolveDelegate, writeHeader and hasPendingChanges default to success, this object,
 * nothing and false.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.util.classes.CsXMLWriter;

import java.io.File;
import java.io.IOException;

public abstract class AbstractCompleteSavePointDelegate {

	protected final String basePath;
	protected Model model;

	public AbstractCompleteSavePointDelegate(String basePath, Model model) {

		this.basePath = basePath;
		this.model = model;
	}

	/**
	 * Final so that the onModelSet hook always runs right after the field is replaced; subclasses
	 * override the hook instead.
	 */
	final void setModel(Model model) {

		this.model = model;
		onModelSet(model);
	}

	protected void onModelSet(Model model) {
		// Default is no-op
	}

	abstract ModelDelegate save(boolean includeSolution, boolean lastSavePoint,
			ModelLoadOptions.LoadMode loadMode) throws IOException;

	/**
	 * Result of save: the model that was produced, which may be null, and the delegate to keep
	 * using.
	 */
	static class ModelDelegate {

		final Model model;
		final AbstractCompleteSavePointDelegate delegate;

		ModelDelegate(Model m, AbstractCompleteSavePointDelegate delegate) {
			model = m;
			this.delegate = delegate;
		}
	}

	/**
	 * Outcome of prepare: whether it worked, and which delegate should take over.
	 */
	static class DelegateState {

		final boolean succeeded;
		final AbstractCompleteSavePointDelegate delegate;

		DelegateState(boolean succeeded, AbstractCompleteSavePointDelegate delegate) {
			this.succeeded = succeeded;
			this.delegate = delegate;
		}
	}

	DelegateState prepare() throws IOException {
		return new DelegateState(true, this);
	}

	abstract boolean writeWith(CompleteSavePoint.CspMphSaver saver) throws IOException;

	AbstractCompleteSavePointDelegate resolveDelegate() throws IOException {
		return this;
	}

	/**
	 * Copies content to <code>targetDirParent</code>.
	 *
	 * @param targetDirParent directory to copy to
	 *
	 * @throws IOException because of problems with copying bytes.
	 */
	abstract void extractTo(String targetDirParent) throws IOException;

	abstract void exportTo(File f) throws IOException;

	void writeHeader(CsXMLWriter writer, long version) {
		// Default is no-op
	}

	boolean hasPendingChanges() {
		return false;
	}

	abstract AbstractCompleteSavePointDelegate selectDelegate(boolean lastSavePoint);
}

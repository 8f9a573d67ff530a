package com.zentaria.application.operation;

import com.zentaria.api.FileCollection;
import com.zentaria.api.Library;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

/**
 * The libraries of a running application (app.library()): its images, sounds and other files, each
 * a library node of the application builder whose rows are the files (name, the source file, the
 * file resource that holds the copy, description, attribute).
 */
class LibraryImpl implements Library {

	/** The columns of a library's rows. */
	private static final String[] COLUMNS = { "name", ApplicationUtil.ResourcePairs.FILE.getProp(),
			ApplicationUtil.ResourcePairs.FILE.getResource(), "description", "attribute" };

	private final AppFeature app;

	LibraryImpl(AppFeature app) {
		this.app = app;
	}

	@Override
	public FileCollection image() {
		return new Files(AppOperationID.IMAGE_LIBRARY_DATA);
	}

	@Override
	public FileCollection sound() {
		return new Files(AppOperationID.SOUND_LIBRARY_DATA);
	}

	@Override
	public FileCollection file() {
		return new Files(AppOperationID.FILE_LIBRARY_DATA);
	}

	private class Files implements FileCollection {
		private final AppOperationID type;

		Files(AppOperationID type) {
			this.type = type;
		}

		/** The application's library node of the kind, made when it has none. */
		private PropFeature library() {
			for (PropFeature f : LibraryImpl.this.app.getModel().appBuilderFeature()) {
				if (this.type.isOfType(f)) {
					return f;
				}
			}
			return LibraryImpl.this.app.getModel().appBuilderFeature().create(
					LibraryImpl.this.app.getModel().appBuilderFeature().uniquetag(this.type.shortName()), this.type.id());
		}

		/** Adds a copy of the file under the name; a file of that name before is replaced. */
		@Override
		public FileCollection add(String name, String filename) {
			remove(name);
			PropFeature library = library();
			String added = ApplicationUtil.addFileToLibrary(library, filename, "", "");
			library.setIndex("name", name, ArrayUtil.indexOf(library.getStringArray("name"), added));
			return this;
		}

		@Override
		public FileCollection remove(String name) {
			PropFeature library = library();
			int index = ArrayUtil.indexOf(library.getStringArray("name"), name);
			if (index >= 0) {
				String resource = library.getString(ApplicationUtil.ResourcePairs.FILE.getResource(), index);
				for (String column : COLUMNS) {
					library.set(column, ArrayUtil.removeAt(library.getStringArray(column), index));
				}
				if (library.getModel().file().hasTag(resource)) {
					library.getModel().file().remove(resource);
				}
			}
			return this;
		}

		/** The form objects that show the file are the running window's. */
		@Override
		public FileCollection refresh(String name) {
			throw new FlException("X_is_not_available#FileCollection.refresh");
		}
	}
}

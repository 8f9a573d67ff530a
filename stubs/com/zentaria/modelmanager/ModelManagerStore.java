// Stand-in for the Model Manager server: the model database that the client API
// com.zentaria.api.database talks to. The server is not part of this code base. This store keeps,
// in memory and for the life of the process, one database with its repositories, branches,
// commits, snapshots and the model, file and tag items with their versions (a version holds its
// saved bytes). ModelManagerInvoker carries out the client's requests on it.
package com.zentaria.modelmanager;

import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemSearchIndexingMode;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.ItemVersionType;
import com.zentaria.api.database.TargetItemConflictMode;
import com.zentaria.api.database.TargetItemSaveMode;
import com.zentaria.api.database.clientutil.DatabaseFileDescriptor;
import com.zentaria.api.database.clientutil.DatabaseModelDescriptor;
import com.zentaria.model.Model;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

final class ModelManagerStore {

	/** The one server of the process. */
	static final ModelManagerStore INSTANCE = new ModelManagerStore();

	/** The alias and label of the one database this server manages. */
	static final String ALIAS = "default";
	static final String LABEL = "Default";

	final String databaseKey = newKey();
	final String configurationKey = newKey();
	final Map<String, Repo> repositories = new LinkedHashMap<String, Repo>();
	final Map<String, Item> items = new HashMap<String, Item>();
	final Map<String, Version> versions = new LinkedHashMap<String, Version>();
	/** The model tag or file path a model was saved from, and the version it was saved as. */
	final Map<String, Version> savedSources = new HashMap<String, Version>();
	final Item rootTag = new Item(newKey(), ItemType.TAG, null);
	Repo defaultRepository;
	private Path workingCopies;

	private ModelManagerStore() {
		items.put(rootTag.key, rootTag);
	}

	static final class Repo {
		final String key = newKey();
		String name;
		boolean deleted;
		Branch defaultBranch;
		final Map<String, Branch> branches = new LinkedHashMap<String, Branch>();
		final Map<String, Snapshot> snapshots = new LinkedHashMap<String, Snapshot>();
	}

	static final class Branch {
		final String key = newKey();
		final Repo repo;
		String name;
		boolean deleted;
		ItemSearchIndexingMode indexing;
		final List<Commit> commits = new ArrayList<Commit>();

		Branch(Repo repo) {
			this.repo = repo;
		}

		Commit head() {
			return commits.get(commits.size() - 1);
		}
	}

	/** A commit holds the branch's items as they stand after it, and which items it changed. */
	static final class Commit {
		final String key = newKey();
		final Branch branch;
		String comment;
		final long saved = System.currentTimeMillis();
		final String savedBy = SystemUtil.getModelUser(null);
		final Map<String, Version> state;
		final Set<String> changed = new LinkedHashSet<String>();
		/** Items and versions made by this commit, registered when it is done. */
		final Map<String, Item> newItems = new LinkedHashMap<String, Item>();
		final List<Version> newVersions = new ArrayList<Version>();

		Commit(Branch branch, String comment, Map<String, Version> state) {
			this.branch = branch;
			this.comment = comment;
			this.state = new LinkedHashMap<String, Version>(state);
		}
	}

	static final class Snapshot {
		final String key = newKey();
		final Repo repo;
		String name;
		Commit commit;
		boolean deleted;

		Snapshot(Repo repo) {
			this.repo = repo;
		}
	}

	static final class Item {
		final String key;
		final ItemType type;
		/** The item this one was saved as new from; the item itself when it has none. */
		final String origin;
		final List<Version> versions = new ArrayList<Version>();

		Item(String key, ItemType type, String origin) {
			this.key = key;
			this.type = type;
			this.origin = origin == null ? key : origin;
		}

		String owner() {
			return versions.isEmpty() ? null : versions.get(0).commit.savedBy;
		}
	}

	static final class Version {
		final String key = newKey();
		final Item item;
		final Commit commit;
		ItemSaveType saveType = ItemSaveType.REGULAR;
		String title;
		String description;
		String filename;
		String savedIn;
		List<String> tags = new ArrayList<String>();
		List<FileResource> files = new ArrayList<FileResource>();

		Version(Item item, Commit commit) {
			this.item = item;
			this.commit = commit;
		}

		ItemVersionType versionType() {
			switch (item.type) {
				case TAG:
					return ItemVersionType.TAG;
				case MODEL:
					return ItemVersionType.MODEL;
				default:
					return files.size() > 1 ? ItemVersionType.FILESET : ItemVersionType.FILE;
			}
		}

		long size() {
			long size = 0;
			for (FileResource file : files)
				size += file.bytes.length;
			return size;
		}
	}

	static final class FileResource {
		final List<String> path;
		final byte[] bytes;
		final long lastModified;

		FileResource(List<String> path, byte[] bytes, long lastModified) {
			this.path = path;
			this.bytes = bytes;
			this.lastModified = lastModified;
		}
	}

	/** What one save asks for: the target item, the source of its contents and its fields. */
	static final class Save {
		ItemType type;
		String title;
		String description;
		String filename;
		Collection<String> tags;
		String itemKey;
		String itemVersionKey;
		String sourceModel;
		String sourceLocation;
		String sourceItemVersionKey;
		/** For files: each source is {location, version key, resource path, target resource path}. */
		List<String[]> sourceFiles;
		String targetItemKey;
		TargetItemSaveMode saveMode;
		TargetItemConflictMode conflictMode;
		ItemSaveType saveType;
	}

	static String newKey() {
		return UUID.randomUUID().toString();
	}

	/** The client API's refusal: the failed action with the reason and its argument. */
	static FlException refuse(String reason, Object argument) {
		FlException e = new FlException("Failed_to_run_database_action");
		e.appendMessage(reason + "#" + argument);
		return e;
	}

	// ---- lookups

	Repo repository(String key) {
		Repo repo = repositories.get(key);
		if (repo == null)
			throw refuse("Repository_not_found", key);
		return repo;
	}

	static Branch branch(Repo repo, String key) {
		Branch branch = repo.branches.get(key);
		if (branch == null)
			throw refuse("Branch_not_found", key);
		return branch;
	}

	static Commit commit(Branch branch, String key) {
		for (Commit commit : branch.commits)
			if (commit.key.equals(key))
				return commit;
		throw refuse("Commit_not_found", key);
	}

	Item item(String key, ItemType type) {
		Item item = items.get(key);
		if (item == null || item.type != type)
			throw refuse("Item_not_found", key);
		return item;
	}

	Version version(String key, ItemType type) {
		Version version = versions.get(key);
		if (version == null || type != null && version.item.type != type)
			throw refuse("Item_version_not_found", key);
		return version;
	}

	/** The version of the item that the branch or commit holds. */
	static Version held(Map<String, Version> state, String itemKey, ItemType type) {
		Version version = state.get(itemKey);
		if (version == null || version.item.type != type)
			throw refuse("Item_not_found", itemKey);
		return version;
	}

	// ---- repositories, branches and commits

	Repo createRepository(String name, String branchName, ItemSearchIndexingMode indexing, String comment) {
		Repo repo = new Repo();
		repo.name = name;
		createBranch(repo, branchName == null ? "Main" : branchName, null, null, indexing, comment);
		repositories.put(repo.key, repo);
		if (defaultRepository == null)
			defaultRepository = repo;
		return repo;
	}

	/** A branch from the source commit's items (all of them, or those of itemKeys), or an empty one. */
	static Branch createBranch(Repo repo, String name, Commit source, Collection<String> itemKeys,
			ItemSearchIndexingMode indexing, String comment) {
		Branch branch = new Branch(repo);
		branch.name = name;
		branch.indexing = indexing == null ? ItemSearchIndexingMode.ITEM_FIELDS_AND_CONTENTS : indexing;
		Map<String, Version> state = new LinkedHashMap<String, Version>();
		if (source != null)
			for (Version version : source.state.values())
				if (itemKeys == null || itemKeys.contains(version.item.key))
					state.put(version.item.key, version);
		Commit first = new Commit(branch, comment, state);
		first.changed.addAll(state.keySet());
		branch.commits.add(first);
		repo.branches.put(branch.key, branch);
		if (repo.defaultBranch == null)
			repo.defaultBranch = branch;
		return branch;
	}

	/** Runs the work on a new commit of the branch; the commit and what it made count only once the work is done. */
	Commit commit(Branch branch, String comment, Consumer<Commit> work) {
		Commit commit = new Commit(branch, comment, branch.head().state);
		work.accept(commit);
		items.putAll(commit.newItems);
		for (Version version : commit.newVersions) {
			version.item.versions.add(version);
			versions.put(version.key, version);
		}
		branch.commits.add(commit);
		return commit;
	}

	/** The item of the key: one stored, one made by the commit so far, or none. */
	private Item existing(Commit commit, String key) {
		if (key == null)
			return null;
		Item item = items.get(key);
		return item != null ? item : commit.newItems.get(key);
	}

	private static Version newVersion(Commit commit, Item item, Version base) {
		Version version = new Version(item, commit);
		if (base != null) {
			version.title = base.title;
			version.description = base.description;
			version.filename = base.filename;
			version.savedIn = base.savedIn;
			version.tags = new ArrayList<String>(base.tags);
			version.files = base.files;
		}
		commit.newVersions.add(version);
		commit.state.put(item.key, version);
		commit.changed.add(item.key);
		return version;
	}

	// ---- saves

	/**
	 * Saves one item on the commit's branch: a new version of the target item (the one named, or in
	 * the automatic mode the source item), else a new item.
	 */
	Version save(Commit commit, Save save) {
		Item source = existing(commit, save.itemKey);
		Version sourceVersion = save.itemVersionKey == null ? null : version(save.itemVersionKey, save.type);
		if (source == null && sourceVersion != null)
			source = sourceVersion.item;
		Item target;
		if (save.targetItemKey != null)
			target = existing(commit, save.targetItemKey);
		else if (save.saveMode == TargetItemSaveMode.SAVE_AS_NEW)
			target = null;
		else
			target = source;
		if (target != null && target.type != save.type)
			throw refuse("Item_not_found", target.key);
		Version current = target == null ? null : commit.state.get(target.key);
		if (current != null && sourceVersion != null && current != sourceVersion
				&& save.conflictMode != TargetItemConflictMode.IGNORE_CONFLICTS)
			throw refuse("The_item_was_changed_by_a_later_version", current.key);
		if (target == null) {
			target = new Item(save.targetItemKey != null ? save.targetItemKey : newKey(), save.type,
					source == null ? null : source.origin);
			commit.newItems.put(target.key, target);
		}
		Version base = current != null ? current : sourceVersion != null ? sourceVersion
				: target.versions.isEmpty() ? null : target.versions.get(target.versions.size() - 1);
		Version version = newVersion(commit, target, base);
		version.saveType = save.saveType == null ? ItemSaveType.REGULAR : save.saveType;
		if (save.description != null)
			version.description = save.description;
		if (save.tags != null)
			version.tags = new ArrayList<String>(save.tags);
		if (save.type == ItemType.MODEL)
			saveModelContents(version, save);
		else if (save.type == ItemType.FILE && save.sourceFiles != null)
			version.files = sourceFiles(save.sourceFiles);
		if (save.title != null)
			version.title = save.title;
		if (save.filename != null)
			version.filename = save.filename;
		if (version.title == null)
			version.title = version.filename != null ? stripExtension(version.filename)
					: version.files.isEmpty() ? "" : stripExtension(last(version.files.get(0).path));
		if (save.type != ItemType.TAG && version.files.isEmpty())
			throw refuse("No_source_to_save", version.title);
		return version;
	}

	/** The model's file: the in-memory model saved to a working copy, a file read, or another version's. */
	private void saveModelContents(Version version, Save save) {
		String label = null;
		byte[] bytes;
		String name;
		if (save.sourceModel != null) {
			Model model = ModelUtil.model(save.sourceModel);
			if (model == null)
				throw refuse("Model_not_found", save.sourceModel);
			label = model.label();
			name = save.filename != null ? save.filename : version.filename != null ? version.filename
					: label == null || label.isEmpty() ? save.sourceModel + ".mph"
					: label.indexOf('.') > 0 ? label : label + ".mph";
			File copy = workingCopy(version.key, name);
			try {
				model.save(copy.getPath());
				bytes = Files.readAllBytes(copy.toPath());
			} catch (IOException e) {
				throw new FlException(e);
			}
		} else if (save.sourceLocation != null) {
			if (DatabaseModelDescriptor.isModelLocationUri(save.sourceLocation)) {
				Version stored = version(DatabaseModelDescriptor.fromModelLocationUri(save.sourceLocation).itemVersionKey().value(), ItemType.MODEL);
				version.files = stored.files;
				name = stored.filename;
				bytes = null;
			} else {
				File file = new File(save.sourceLocation);
				name = file.getName();
				bytes = read(file);
			}
		} else if (save.sourceItemVersionKey != null) {
			Version stored = version(save.sourceItemVersionKey, ItemType.MODEL);
			version.files = stored.files;
			name = stored.filename;
			bytes = null;
		} else
			return;
		if (bytes != null)
			version.files = Collections.singletonList(new FileResource(Collections.singletonList(name), bytes, System.currentTimeMillis()));
		if (version.filename == null)
			version.filename = name;
		if (version.title == null && label != null && !label.isEmpty())
			version.title = stripExtension(label);
		version.savedIn = FlVersion.currentProductVersionLongString();
	}

	/** The files of a file item: each read from a path, a file location URI or a stored version. */
	private List<FileResource> sourceFiles(List<String[]> sources) {
		List<FileResource> files = new ArrayList<FileResource>();
		for (String[] source : sources) {
			String location = source[0];
			List<FileResource> found = new ArrayList<FileResource>();
			if (location != null && DatabaseFileDescriptor.isFileLocationUri(location)) {
				DatabaseFileDescriptor descriptor = DatabaseFileDescriptor.fromFileLocationUri(location);
				found.addAll(pick(version(descriptor.itemVersionKey().value(), ItemType.FILE), descriptor.path().toSegmentList()));
			} else if (location != null) {
				File file = new File(location);
				found.add(new FileResource(Collections.singletonList(file.getName()), read(file), file.lastModified()));
			} else if (source[1] != null)
				found.addAll(pick(version(source[1], null), source[2] == null ? null : Arrays.asList(source[2].split("/"))));
			for (FileResource file : found)
				files.add(source[3] == null ? file : new FileResource(Arrays.asList(source[3].split("/")), file.bytes, file.lastModified));
		}
		return files;
	}

	/** The version's file at the path, or all its files when no path is given. */
	private static List<FileResource> pick(Version version, List<String> path) {
		if (path == null || path.isEmpty())
			return version.files;
		for (FileResource file : version.files)
			if (file.path.equals(path))
				return Collections.singletonList(file);
		throw refuse("File_not_found", String.join("/", path));
	}

	private static byte[] read(File file) {
		if (!file.isFile())
			throw refuse("File_not_found", file.getPath());
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new FlException(e);
		}
	}

	/** The file that a saved version is written to, in this server's folder of working copies (removed at exit). */
	File workingCopy(String versionKey, String filename) {
		try {
			if (workingCopies == null) {
				workingCopies = Files.createTempDirectory("modelmanager");
				workingCopies.toFile().deleteOnExit();
			}
			File folder = Files.createDirectories(workingCopies.resolve(versionKey)).toFile();
			folder.deleteOnExit();
			File copy = new File(folder, filename);
			copy.deleteOnExit();
			return copy;
		} catch (IOException e) {
			throw new FlException(e);
		}
	}

	/** Removes the item from the commit's branch. */
	static void delete(Commit commit, String itemKey) {
		if (commit.state.remove(itemKey) == null)
			throw refuse("Item_not_found", itemKey);
		commit.changed.add(itemKey);
	}

	/** A new version of the item held by the commit, with tags assigned and unassigned. */
	Version retag(Commit commit, String itemKey, Collection<String> assign, Collection<String> unassign) {
		Version current = commit.state.get(itemKey);
		if (current == null)
			throw refuse("Item_not_found", itemKey);
		Version version = current.commit == commit ? current : newVersion(commit, current.item, current);
		version.saveType = current.saveType;
		if (unassign != null)
			version.tags.removeAll(unassign);
		if (assign != null)
			for (String tag : assign) {
				Item tagItem = existing(commit, tag);
				if (tagItem == null || tagItem.type != ItemType.TAG)
					throw refuse("Item_not_found", tag);
				if (!version.tags.contains(tag))
					version.tags.add(tag);
			}
		return version;
	}

	static String last(List<String> path) {
		return path.get(path.size() - 1);
	}

	static String stripExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}

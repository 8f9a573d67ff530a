// Stand-in for the Model Manager server's handling of the client API's requests. The server is not
// part of this code base. A request is the path of method names with their typed arguments that
// the client endpoints record (DatabaseClientApiEndpoint); this carries the path out step by step
// on the in-memory ModelManagerStore and answers the last step's value in the form the client's
// value classes read (keys as {"value"} maps, longs as strings, enums by name).
package com.zentaria.modelmanager;

import com.zentaria.api.database.DeletedFilter;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemSearchIndexingMode;
import com.zentaria.api.database.ItemSortField;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.SortOrder;
import com.zentaria.api.database.TargetItemConflictMode;
import com.zentaria.api.database.TargetItemSaveMode;
import com.zentaria.api.database.clientutil.DatabaseFileDescriptor;
import com.zentaria.api.database.clientutil.DatabaseModelDescriptor;
import com.zentaria.api.database.common.DatabaseApiInvoker;
import com.zentaria.modelmanager.ModelManagerStore.Branch;
import com.zentaria.modelmanager.ModelManagerStore.Commit;
import com.zentaria.modelmanager.ModelManagerStore.FileResource;
import com.zentaria.modelmanager.ModelManagerStore.Item;
import com.zentaria.modelmanager.ModelManagerStore.Repo;
import com.zentaria.modelmanager.ModelManagerStore.Save;
import com.zentaria.modelmanager.ModelManagerStore.Snapshot;
import com.zentaria.modelmanager.ModelManagerStore.Version;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.zentaria.modelmanager.ModelManagerStore.refuse;

public final class ModelManagerInvoker implements DatabaseApiInvoker {

	/** The targets of a path that stand for the server itself, its database and its configuration. */
	private enum Node {
		API, DATABASE, CONFIGURATION
	}

	/** An item version as a branch holds it, as a commit holds it, or found by its key. */
	private static final class View {
		final Version version;
		final Branch inBranch;
		final Commit inCommit;

		View(Version version, Branch inBranch, Commit inCommit) {
			this.version = version;
			this.inBranch = inBranch;
			this.inCommit = inCommit;
		}

		Branch branch() {
			return inBranch != null ? inBranch : commit().branch;
		}

		Commit commit() {
			return inCommit != null ? inCommit : version.commit;
		}

		/** The items beside this one: those of its commit, else of its branch's latest commit. */
		Map<String, Version> state() {
			return inCommit != null ? inCommit.state : branch().head().state;
		}
	}

	/** The rows of a query, handed out page by page. */
	private static final class Results {
		final List<Map<String, Object>> rows;

		Results(List<Map<String, Object>> rows) {
			this.rows = rows;
		}
	}

	/** One step's arguments: pairs of type name and value. */
	private static final class Args {
		final List<Object> pairs;

		Args(List<Object> pairs) {
			this.pairs = pairs;
		}

		boolean is(String type) {
			return pairs.size() > 0 && type.equals(pairs.get(0));
		}

		Object raw(int index) {
			return 2 * index + 1 < pairs.size() ? pairs.get(2 * index + 1) : null;
		}

		String string(int index) {
			return (String) raw(index);
		}

		/** The value of a key argument. */
		String key(int index) {
			return valueOf(raw(index));
		}

		/** A param argument's fields; none for a missing param or another form's argument. */
		@SuppressWarnings("unchecked")
		Map<String, Object> map(int index) {
			Object value = raw(index);
			return value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
		}
	}

	private final ModelManagerStore store;

	public ModelManagerInvoker() {
		this(ModelManagerStore.INSTANCE);
	}

	ModelManagerInvoker(ModelManagerStore store) {
		this.store = store;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> invokeDatabaseApi(Map<String, Object> request) {
		List<String> methods = (List<String>) request.get("methods");
		List<List<Object>> arguments = (List<List<Object>>) request.get("arguments");
		Map<String, Object> response = new HashMap<String, Object>();
		synchronized (store) {
			Object target = Node.API;
			for (int i = 0; i < methods.size(); i++)
				target = call(target, methods.get(i), new Args(arguments.get(i)));
			response.put("value", target);
		}
		return response;
	}

	private Object call(Object target, String method, Args args) {
		if (target == Node.API)
			return api(method, args);
		if (method.equals("database") && target != Node.DATABASE && target != Node.CONFIGURATION)
			return Node.DATABASE;
		if (method.equals("repository"))
			return target instanceof Branch ? ((Branch) target).repo : target instanceof Commit ? ((Commit) target).branch.repo
					: target instanceof Snapshot ? ((Snapshot) target).repo : ((View) target).branch().repo;
		if (target == Node.DATABASE)
			return database(method, args);
		if (target == Node.CONFIGURATION)
			return field(configuration(), method);
		if (target instanceof Repo)
			return repository((Repo) target, method, args);
		if (target instanceof Branch)
			return branch((Branch) target, method, args);
		if (target instanceof Commit)
			return commit((Commit) target, method, args);
		if (target instanceof Snapshot)
			return snapshot((Snapshot) target, method, args);
		if (target instanceof Item)
			return item((Item) target, method);
		if (target instanceof View)
			return view((View) target, method, args);
		if (target instanceof Results && "fetchResults".equals(method))
			return fetch((Results) target, args);
		throw refuse("Unknown_database_action", method);
	}

	// ---- the steps of each target

	private Object api(String method, Args args) {
		switch (method) {
			case "databaseByAlias":
				if (!ModelManagerStore.ALIAS.equals(args.string(0)))
					throw refuse("Database_not_found", args.string(0));
				return Node.DATABASE;
			case "databaseByKey":
				if (!store.databaseKey.equals(args.key(0)))
					throw refuse("Database_not_found", args.key(0));
				return Node.DATABASE;
			case "databaseByConfigurationKey":
			case "databaseConfigurationByKey":
				if (!store.configurationKey.equals(args.key(0)))
					throw refuse("Database_configuration_not_found", args.key(0));
				return method.equals("databaseByConfigurationKey") ? Node.DATABASE : Node.CONFIGURATION;
			case "queryDatabaseConfigurations": {
				Map<String, Object> query = args.map(0);
				Map<String, Object> configuration = configuration();
				for (String field : Arrays.asList("label", "databaseAlias", "databaseKey"))
					if (query.get(field) != null && !query.get(field).equals(configuration.get(field)))
						return new Results(Collections.<Map<String, Object>>emptyList());
				return new Results(Collections.singletonList(configuration));
			}
			case "modelVersionByModelTag": {
				Version version = store.savedSources.get(args.string(0));
				if (version == null)
					throw refuse("Model_not_found", args.string(0));
				return new View(version, null, null);
			}
			case "modelVersionByLocationUri":
				return new View(store.version(DatabaseModelDescriptor.fromModelLocationUri(args.string(0)).itemVersionKey().value(), ItemType.MODEL), null, null);
			case "fileVersionByLocationUri":
				return new View(store.version(DatabaseFileDescriptor.fromFileLocationUri(args.string(0)).itemVersionKey().value(), ItemType.FILE), null, null);
			default:
				throw refuse("Unknown_database_action", method);
		}
	}

	private Object database(String method, Args args) {
		switch (method) {
			case "databaseKey":
				return key(store.databaseKey);
			case "queryRepositories":
				return rows(filter(store.repositories.values(), args.map(0), r -> r.deleted, r -> r.name), this::values);
			case "createRepository": {
				Map<String, Object> param = args.map(0);
				Repo repo = args.is("String") ? store.createRepository(args.string(0), null, null, args.string(1))
						: store.createRepository(string(param, "name"), string(param, "defaultBranchName"),
								enumOf(ItemSearchIndexingMode.class, param, "defaultBranchItemSearchIndexingMode"), string(param, "commitComment"));
				return key(repo.key);
			}
			case "repositoryByKey":
				return store.repository(args.key(0));
			case "defaultRepository":
				if (store.defaultRepository == null)
					throw refuse("Repository_not_found", ModelManagerStore.ALIAS);
				return store.defaultRepository;
			case "deleteRepositories":
			case "restoreRepositories":
				for (String key : keys(args.map(0), "repositoryKeys"))
					store.repository(key).deleted = method.startsWith("delete");
				return null;
			case "rootTag":
				return store.rootTag;
			case "tagByKey":
			case "modelByKey":
			case "fileByKey":
				return store.item(args.key(0), typeOf(method));
			case "tagVersionByKey":
			case "modelVersionByKey":
			case "fileVersionByKey":
				return new View(store.version(args.key(0), typeOf(method)), null, null);
			case "searchItemVersions": {
				List<View> all = new ArrayList<View>();
				for (Version version : store.versions.values())
					all.add(0, new View(version, null, null));
				return search(all, args);
			}
			default:
				return field(Collections.<String, Object>emptyMap(), method);
		}
	}

	private Object repository(Repo repo, String method, Args args) {
		switch (method) {
			case "updateName":
				repo.name = args.string(0);
				return null;
			case "update":
				if (args.map(0).get("name") != null)
					repo.name = string(args.map(0), "name");
				return null;
			case "setDefault":
				store.defaultRepository = repo;
				return null;
			case "delete":
			case "restore":
				repo.deleted = method.equals("delete");
				return null;
			case "queryBranches":
				return rows(filter(repo.branches.values(), args.map(0), b -> b.deleted, b -> b.name), this::values);
			case "createBranch": {
				Map<String, Object> param = args.map(0);
				Branch branch;
				if (args.is("String")) {
					Commit source = args.key(1) == null ? null : ModelManagerStore.branch(repo, args.key(1)).head();
					branch = ModelManagerStore.createBranch(repo, args.string(0), source, null,
							source == null ? null : source.branch.indexing, args.string(2));
				} else {
					String commitKey = valueOf(param.get("sourceCommitKey"));
					String branchKey = valueOf(param.get("sourceBranchKey"));
					Commit source = commitKey != null ? commit(repo, commitKey)
							: branchKey != null ? ModelManagerStore.branch(repo, branchKey).head() : null;
					ItemSearchIndexingMode indexing = enumOf(ItemSearchIndexingMode.class, param, "itemSearchIndexingMode");
					branch = ModelManagerStore.createBranch(repo, string(param, "name"), source,
							param.get("itemKeys") == null ? null : keys(param, "itemKeys"),
							indexing == null && source != null ? source.branch.indexing : indexing, string(param, "commitComment"));
				}
				return key(branch.key);
			}
			case "branchByKey":
				return ModelManagerStore.branch(repo, args.key(0));
			case "defaultBranch":
				return repo.defaultBranch;
			case "deleteBranches":
			case "restoreBranches":
				for (String key : keys(args.map(0), "branchKeys"))
					ModelManagerStore.branch(repo, key).deleted = method.startsWith("delete");
				return null;
			case "querySnapshots":
				return rows(filter(repo.snapshots.values(), args.map(0), s -> s.deleted, s -> s.name), this::values);
			case "createSnapshot": {
				Map<String, Object> param = args.map(0);
				Snapshot snapshot = new Snapshot(repo);
				if (args.is("String")) {
					snapshot.name = args.string(0);
					snapshot.commit = ModelManagerStore.branch(repo, args.key(1)).head();
				} else {
					snapshot.name = string(param, "name");
					String commitKey = valueOf(param.get("commitKey"));
					snapshot.commit = commitKey != null ? commit(repo, commitKey)
							: ModelManagerStore.branch(repo, valueOf(param.get("branchKey"))).head();
				}
				repo.snapshots.put(snapshot.key, snapshot);
				return key(snapshot.key);
			}
			case "snapshotByKey":
				return snapshot(repo, args.key(0));
			case "deleteSnapshots":
			case "restoreSnapshots":
				for (String key : keys(args.map(0), "snapshotKeys"))
					snapshot(repo, key).deleted = method.startsWith("delete");
				return null;
			default:
				return field(values(repo), method);
		}
	}

	private Object branch(Branch branch, String method, Args args) {
		switch (method) {
			case "updateName":
				branch.name = args.string(0);
				return null;
			case "update": {
				Map<String, Object> param = args.map(0);
				if (param.get("name") != null)
					branch.name = string(param, "name");
				if (param.get("itemSearchIndexingMode") != null)
					branch.indexing = enumOf(ItemSearchIndexingMode.class, param, "itemSearchIndexingMode");
				return null;
			}
			case "setDefault":
				branch.repo.defaultBranch = branch;
				return null;
			case "delete":
			case "restore":
				branch.deleted = method.equals("delete");
				return null;
			case "searchItems":
				return search(views(branch.head().state, branch, null), args);
			case "queryCommitHistory": {
				String itemKey = valueOf(args.map(0).get("itemKey"));
				List<Commit> commits = new ArrayList<Commit>();
				for (Commit commit : branch.commits)
					if (itemKey == null || commit.changed.contains(itemKey))
						commits.add(0, commit);
				return rows(commits, this::values);
			}
			case "commitByKey":
				return ModelManagerStore.commit(branch, args.key(0));
			case "latestCommit":
				return branch.head();
			case "tagByKey":
			case "modelByKey":
			case "fileByKey":
				return new View(ModelManagerStore.held(branch.head().state, args.key(0), typeOf(method)), branch, null);
			case "newFileLocationUri": {
				Map<String, Object> param = args.map(0);
				String path = args.is("String") ? args.string(0) : valueOf(param.get("fileResourcePath"));
				String title = args.is("String") ? ModelManagerStore.stripExtension(path.substring(path.lastIndexOf('/') + 1))
						: string(param, "title");
				Map<String, String> query = new LinkedHashMap<String, String>();
				query.put("itemKey", ModelManagerStore.newKey());
				query.put("itemVersionKey", ModelManagerStore.newKey());
				query.put("versionTypeId", "file");
				query.put("title", title);
				return location("dbfile", path == null ? Collections.<String>emptyList() : Arrays.asList(path.split("/")), query);
			}
			case "saveNewTag": {
				Save save = new Save();
				save.type = ItemType.TAG;
				save.title = args.string(0);
				save.saveMode = TargetItemSaveMode.SAVE_AS_NEW;
				return save(branch, args.string(1), save, null);
			}
			case "saveTag":
				return save(branch, args.string(1), save(ItemType.TAG, args.map(0)), null);
			case "saveNewModel": {
				Save save = modelSource(args.string(0));
				save.title = args.string(1);
				save.saveMode = TargetItemSaveMode.SAVE_AS_NEW;
				return save(branch, args.string(2), save, args.string(0));
			}
			case "saveRegularModel":
			case "saveDraftModel": {
				Save save = modelSource(args.string(0));
				save.saveType = method.equals("saveDraftModel") ? ItemSaveType.DRAFT : ItemSaveType.REGULAR;
				Version saved = store.savedSources.get(args.string(0));
				if (saved != null) {
					save.itemKey = saved.item.key;
					save.itemVersionKey = saved.key;
				}
				return save(branch, args.string(1), save, args.string(0));
			}
			case "saveModel": {
				Save save = save(ItemType.MODEL, args.map(0));
				return save(branch, args.string(1), save, save.sourceModel);
			}
			case "saveNewFile": {
				Save save = new Save();
				save.type = ItemType.FILE;
				save.title = args.string(1);
				save.sourceFiles = Collections.singletonList(new String[] {args.string(0), null, null, null});
				save.saveMode = TargetItemSaveMode.SAVE_AS_NEW;
				return save(branch, args.string(2), save, null);
			}
			case "saveFile":
				return save(branch, args.string(1), save(ItemType.FILE, args.map(0)), null);
			case "saveCommit":
				return key(saveCommit(branch, args.map(0)).key);
			default:
				return field(values(branch), method);
		}
	}

	private Object commit(Commit commit, String method, Args args) {
		switch (method) {
			case "branch":
				return commit.branch;
			case "tagByKey":
			case "modelByKey":
			case "fileByKey":
				return new View(ModelManagerStore.held(commit.state, args.key(0), typeOf(method)), null, commit);
			case "searchItems":
				return search(views(commit.state, null, commit), args);
			case "update":
				if (args.map(0).get("commitComment") != null)
					commit.comment = string(args.map(0), "commitComment");
				return null;
			case "updateCommitComment":
				commit.comment = args.string(0);
				return null;
			default:
				return field(values(commit), method);
		}
	}

	private Object snapshot(Snapshot snapshot, String method, Args args) {
		switch (method) {
			case "commit":
				return snapshot.commit;
			case "delete":
			case "restore":
				snapshot.deleted = method.equals("delete");
				return null;
			case "updateName":
				snapshot.name = args.string(0);
				return null;
			case "update":
				if (args.map(0).get("name") != null)
					snapshot.name = string(args.map(0), "name");
				return null;
			default:
				return field(values(snapshot), method);
		}
	}

	private Object item(Item item, String method) {
		switch (method) {
			case "itemKey":
				return itemKey(item);
			case "queryVersions": {
				List<View> versions = new ArrayList<View>();
				for (Version version : item.versions)
					versions.add(0, new View(version, null, null));
				return rows(versions, this::values);
			}
			default:
				throw refuse("Unknown_database_action", method);
		}
	}

	private Object view(View view, String method, Args args) {
		Version version = view.version;
		Item item = version.item;
		switch (method) {
			case "branch":
				return view.branch();
			case "commit":
				return view.commit();
			case "item":
				return item;
			case "itemVersion":
				return new View(version, null, null);
			case "branchItem":
				return itemKey(item);
			case "export": {
				Map<String, Object> param = args.map(0);
				boolean replace = param.get("targetWriteOptions") != null
						&& ((Collection<?>) param.get("targetWriteOptions")).contains("REPLACE_EXISTING");
				if (item.type == ItemType.MODEL)
					return export(version, string(param, "targetDirectoryLocation"), string(param, "targetFilename"), null, replace);
				return export(version, string(param, "targetLocation"), null, valueOf(param.get("sourceFileResourcePath")), replace);
			}
			case "exportToDirectory":
				return export(version, args.string(0), null, null, false);
			case "queryVersionHistory": {
				List<View> history = new ArrayList<View>();
				Set<Version> seen = new LinkedHashSet<Version>();
				for (Commit commit : view.branch().commits) {
					Version held = commit.state.get(item.key);
					if (held != null && commit.changed.contains(item.key) && seen.add(held))
						history.add(0, new View(held, view.branch(), null));
				}
				return rows(history, this::values);
			}
			case "queryVersionReferences":
				// This server records no references between versions (input files, geometry parts).
				return new Results(Collections.<Map<String, Object>>emptyList());
			case "queryItemsWithTagAssignment": {
				Collection<String> types = strings(args.map(0), "itemTypes");
				List<View> tagged = new ArrayList<View>();
				for (View other : views(view.state(), view.inBranch, view.inCommit))
					if (other.version.tags.contains(item.key) && (types == null || types.isEmpty() || types.contains(other.version.item.type.name())))
						tagged.add(other);
				return rows(tagged, this::values);
			}
			case "delete":
				return key(store.commit(view.branch(), args.string(0), commit -> ModelManagerStore.delete(commit, item.key)).key);
			case "assignTag":
				return key(store.commit(view.branch(), args.string(1),
						commit -> store.retag(commit, item.key, Collections.singleton(args.key(0)), null)).key);
			case "setAssignedTags": {
				Map<String, Object> param = args.map(0);
				return key(store.commit(view.branch(), args.string(1), commit -> store.retag(commit, item.key,
						keys(param, "tagKeysToAssign"), keys(param, "tagKeysToUnassign"))).key);
			}
			case "update":
			case "updateTitle": {
				Save save = method.equals("update") ? save(item.type, args.map(0)) : new Save();
				save.type = item.type;
				save.targetItemKey = item.key;
				if (method.equals("updateTitle"))
					save.title = args.string(0);
				return save(view.branch(), args.string(1), save, save.sourceModel);
			}
			default:
				return field(values(view), method);
		}
	}

	private static Map<String, Object> fetch(Results results, Args args) {
		int size = (Integer) args.raw(0);
		int from = Math.min((Integer) args.raw(2), results.rows.size());
		int to = Math.min(from + size, results.rows.size());
		Map<String, Object> page = new HashMap<String, Object>();
		page.put("lastKey", null);
		page.put("canLoadMore", to < results.rows.size());
		page.put("totalResultsCount", (long) results.rows.size());
		page.put("elements", new ArrayList<Map<String, Object>>(results.rows.subList(from, to)));
		return page;
	}

	// ---- saves

	/** Saves one item in a commit of its own; answers the new version's key. */
	private Map<String, Object> save(Branch branch, String comment, Save save, String source) {
		List<Version> saved = new ArrayList<Version>();
		store.commit(branch, comment, commit -> saved.add(store.save(commit, save)));
		if (source != null && save.type == ItemType.MODEL)
			store.savedSources.put(source, saved.get(0));
		return versionKey(saved.get(0));
	}

	/** A model save from the file at the path, else from the open model of the tag. */
	private static Save modelSource(String source) {
		Save save = new Save();
		save.type = ItemType.MODEL;
		if (new File(source).isFile() || DatabaseModelDescriptor.isModelLocationUri(source))
			save.sourceLocation = source;
		else
			save.sourceModel = source;
		return save;
	}

	/** A save from the fields of a Save*ItemParam or Update*ItemParam. */
	private static Save save(ItemType type, Map<String, Object> param) {
		Save save = new Save();
		save.type = type;
		save.title = string(param, "title");
		save.description = string(param, "description");
		save.filename = string(param, "filename");
		save.tags = param.get("assignedTagKeys") == null ? null : keys(param, "assignedTagKeys");
		save.itemKey = valueOf(param.get("itemKey"));
		save.itemVersionKey = valueOf(param.get("itemVersionKey"));
		save.sourceModel = string(param, "sourceModel");
		save.sourceLocation = string(param, "sourceLocation");
		save.sourceItemVersionKey = valueOf(param.get("sourceItemVersionKey"));
		save.targetItemKey = valueOf(param.get("targetItemKey"));
		save.saveMode = enumOf(TargetItemSaveMode.class, param, "targetItemSaveMode");
		save.conflictMode = enumOf(TargetItemConflictMode.class, param, "targetItemConflictMode");
		save.saveType = enumOf(ItemSaveType.class, param, "targetItemSaveType");
		if (param.get("sourceFiles") != null) {
			save.sourceFiles = new ArrayList<String[]>();
			for (Map<String, Object> file : maps(param, "sourceFiles"))
				save.sourceFiles.add(new String[] {string(file, "location"), valueOf(file.get("itemVersionKey")),
						valueOf(file.get("fileResourcePath")), valueOf(file.get("targetFileResourcePath"))});
		}
		return save;
	}

	/** Saves, tag assignments and deletions of a SaveCommitParam, in one commit. */
	private Commit saveCommit(Branch branch, Map<String, Object> param) {
		Map<String, Version> sources = new HashMap<String, Version>();
		Commit done = store.commit(branch, string(param, "commitComment"), commit -> {
			for (Map<String, Object> tag : maps(param, "tagsToSave"))
				store.save(commit, save(ItemType.TAG, tag));
			for (Map<String, Object> model : maps(param, "modelsToSave")) {
				Save save = save(ItemType.MODEL, model);
				Version version = store.save(commit, save);
				if (save.sourceModel != null)
					sources.put(save.sourceModel, version);
			}
			for (Map<String, Object> file : maps(param, "filesToSave"))
				store.save(commit, save(ItemType.FILE, file));
			for (Map<String, Object> assign : maps(param, "tagsToAssign"))
				for (String itemKey : keys(assign, "itemKeys"))
					store.retag(commit, itemKey, Collections.singleton(valueOf(assign.get("tagKeyToAssign"))), null);
			for (Map<String, Object> unassign : maps(param, "tagsToUnassign"))
				for (String itemKey : keys(unassign, "itemKeys"))
					store.retag(commit, itemKey, null, Collections.singleton(valueOf(unassign.get("tagKeyToUnassign"))));
			for (Map<String, Object> delete : maps(param, "itemsToDelete"))
				ModelManagerStore.delete(commit, valueOf(delete.get("itemKey")));
		});
		store.savedSources.putAll(sources);
		return done;
	}

	/** Writes the version's files (or the one at the resource path) into the directory (a URI or a path). */
	private Map<String, Object> export(Version version, String directory, String filename, String resource, boolean replace) {
		List<String> written = new ArrayList<String>();
		File folder = directory == null ? null : FileManagerUtil.toFile(directory);
		for (FileResource file : version.files) {
			if (resource != null && !String.join("/", file.path).equals(resource))
				continue;
			File target = version.item.type == ItemType.MODEL
					? new File(folder, filename != null ? filename : version.filename)
					: new File(folder, String.join(File.separator, file.path));
			if (target.exists() && !replace)
				throw refuse("File_already_exists", target.getPath());
			try {
				Files.createDirectories(target.getAbsoluteFile().getParentFile().toPath());
				Files.write(target.toPath(), file.bytes);
			} catch (IOException e) {
				throw new FlException(e);
			}
			written.add(target.getAbsolutePath());
		}
		if (resource != null && written.isEmpty())
			throw refuse("File_not_found", resource);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("itemVersionKey", versionKey(version));
		result.put("exportedLocation", written.isEmpty() ? null : written.get(0));
		result.put("exportedLocations", written);
		result.put("firstExportedLocationOrNull", written.isEmpty() ? null : written.get(0));
		return result;
	}

	// ---- queries

	/** The repositories, branches or snapshots that the query's deleted filter lets through, sorted as it asks. */
	private static <T> List<T> filter(Collection<T> all, Map<String, Object> query, Predicate<T> deleted, Function<T, String> name) {
		DeletedFilter filter = enumOf(DeletedFilter.class, query, "deletedFilter");
		List<T> found = new ArrayList<T>();
		for (T t : all)
			if (filter == DeletedFilter.ALL || (filter == DeletedFilter.ONLY_DELETED) == deleted.test(t))
				found.add(t);
		if ("NAME".equals(query.get("sortField")))
			found.sort(Comparator.comparing(name, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)));
		return found;
	}

	/**
	 * The versions whose title, description, file names (and, where the branch indexes contents, file
	 * contents) hold every word of the search text and filters, ranked by how many words the title holds.
	 */
	private Results search(List<View> views, Args args) {
		Map<String, Object> param = args.map(0);
		String text = args.is("String") ? args.string(0) : string(param, "searchText");
		List<String> words = new ArrayList<String>();
		if (text != null)
			words.addAll(Arrays.asList(text.toLowerCase(Locale.ROOT).trim().split("\\s+")));
		for (String filter : strings(param, "searchFilters"))
			words.addAll(Arrays.asList(filter.toLowerCase(Locale.ROOT).trim().split("\\s+")));
		words.removeIf(String::isEmpty);
		Collection<String> types = strings(param, "itemTypes");
		Map<View, Integer> ranks = new LinkedHashMap<View, Integer>();
		for (View view : views) {
			Version version = view.version;
			if (!types.isEmpty() && !types.contains(version.item.type.name()))
				continue;
			String title = version.title == null ? "" : version.title.toLowerCase(Locale.ROOT);
			StringBuilder fields = new StringBuilder(title).append('\n').append(Objects.toString(version.description, ""))
					.append('\n').append(Objects.toString(version.filename, ""));
			for (FileResource file : version.files) {
				fields.append('\n').append(String.join("/", file.path));
				if (version.item.type == ItemType.FILE && view.branch().indexing == ItemSearchIndexingMode.ITEM_FIELDS_AND_CONTENTS)
					fields.append('\n').append(new String(file.bytes, StandardCharsets.UTF_8));
			}
			String all = fields.toString().toLowerCase(Locale.ROOT);
			int rank = 0;
			for (String word : words) {
				if (!all.contains(word)) {
					rank = -1;
					break;
				}
				rank += title.contains(word) ? 2 : 1;
			}
			if (rank >= 0)
				ranks.put(view, rank);
		}
		ItemSortField field = enumOf(ItemSortField.class, param, "sortField");
		Comparator<View> order;
		if (field == null || field == ItemSortField.RANK)
			order = Comparator.comparing((View view) -> -ranks.get(view));
		else if (field == ItemSortField.TITLE)
			order = Comparator.comparing((View view) -> view.version.title, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		else if (field == ItemSortField.SAVED)
			order = Comparator.comparing((View view) -> view.version.commit.saved);
		else
			order = Comparator.comparing((View view) -> view.version.size());
		if (enumOf(SortOrder.class, param, "sortOrder") == SortOrder.DESCENDING)
			order = order.reversed();
		List<View> found = new ArrayList<View>(ranks.keySet());
		found.sort(order);
		return rows(found, this::values);
	}

	private static List<View> views(Map<String, Version> state, Branch branch, Commit commit) {
		List<View> views = new ArrayList<View>();
		for (Version version : state.values())
			views.add(new View(version, branch, commit));
		return views;
	}

	private static <T> Results rows(List<T> found, Function<T, Map<String, Object>> values) {
		return new Results(found.stream().map(values).collect(Collectors.toList()));
	}

	// ---- values in the client's form

	private static Object field(Map<String, Object> values, String method) {
		if (method.equals("get"))
			return values;
		if (!values.containsKey(method))
			throw refuse("Unknown_database_action", method);
		return values.get(method);
	}

	private Map<String, Object> configuration() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("databaseAlias", ModelManagerStore.ALIAS);
		values.put("databaseConfigurationKey", key(store.configurationKey));
		values.put("databaseKey", key(store.databaseKey));
		values.put("label", ModelManagerStore.LABEL);
		return values;
	}

	private Map<String, Object> values(Repo repo) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("databaseKey", key(store.databaseKey));
		values.put("repositoryKey", key(repo.key));
		values.put("name", repo.name);
		values.put("isDefault", store.defaultRepository == repo);
		values.put("isDeleted", repo.deleted);
		return values;
	}

	private Map<String, Object> values(Branch branch) {
		Map<String, Object> values = values(branch.repo);
		values.put("branchKey", key(branch.key));
		values.put("name", branch.name);
		values.put("isDefault", branch.repo.defaultBranch == branch);
		values.put("isDeleted", branch.deleted);
		values.put("itemSearchIndexingMode", branch.indexing.name());
		return values;
	}

	private Map<String, Object> values(Commit commit) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("databaseKey", key(store.databaseKey));
		values.put("repositoryKey", key(commit.branch.repo.key));
		values.put("branchKey", key(commit.branch.key));
		values.put("commitKey", key(commit.key));
		values.put("commitComment", commit.comment);
		values.put("saved", String.valueOf(commit.saved));
		values.put("savedBy", commit.savedBy);
		return values;
	}

	private Map<String, Object> values(Snapshot snapshot) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("databaseKey", key(store.databaseKey));
		values.put("repositoryKey", key(snapshot.repo.key));
		values.put("snapshotKey", key(snapshot.key));
		values.put("commitKey", key(snapshot.commit.key));
		values.put("name", snapshot.name);
		values.put("isDeleted", snapshot.deleted);
		return values;
	}

	private Map<String, Object> values(View view) {
		Version version = view.version;
		Map<String, Object> values = values(view.commit());
		values.put("branchKey", key(view.branch().key));
		values.put("repositoryKey", key(view.branch().repo.key));
		values.put("saved", String.valueOf(version.commit.saved));
		values.put("savedBy", version.commit.savedBy);
		values.put("itemKey", itemKey(version.item));
		values.put("itemVersionKey", versionKey(version));
		values.put("originItemKey", key(version.item.type, version.item.origin));
		values.put("itemSaveType", version.saveType.name());
		values.put("itemVersionType", version.versionType().name());
		values.put("owner", version.item.owner());
		values.put("title", version.title);
		values.put("description", version.description);
		List<Map<String, Object>> tagKeys = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
		for (String tagKey : version.tags) {
			Map<String, Object> tag = new HashMap<String, Object>();
			tag.put("itemKey", key(ItemType.TAG, tagKey));
			Version tagVersion = view.state().get(tagKey);
			Item tagItem = store.items.get(tagKey);
			if (tagVersion == null && tagItem != null && !tagItem.versions.isEmpty())
				tagVersion = tagItem.versions.get(tagItem.versions.size() - 1);
			tag.put("title", tagVersion == null ? null : tagVersion.title);
			tagKeys.add(key(ItemType.TAG, tagKey));
			tags.add(tag);
		}
		values.put("assignedTagKeys", tagKeys);
		values.put("assignedTags", tags);
		if (version.item.type == ItemType.MODEL) {
			values.put("filename", version.filename);
			values.put("savedIn", version.savedIn);
			values.put("modelLocationUri", location("dbmodel", Collections.<String>emptyList(), descriptor(version)));
		} else if (version.item.type == ItemType.FILE) {
			List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
			for (FileResource file : version.files) {
				Map<String, Object> path = new HashMap<String, Object>();
				path.put("value", String.join("/", file.path));
				path.put("filename", ModelManagerStore.last(file.path));
				path.put("toSegmentList", new ArrayList<String>(file.path));
				Map<String, Object> resource = new HashMap<String, Object>();
				resource.put("path", path);
				resource.put("fileLocationUri", location("dbfile", file.path, descriptor(version)));
				resource.put("lastModified", String.valueOf(file.lastModified));
				resource.put("size", String.valueOf(file.bytes.length));
				files.add(resource);
			}
			values.put("fileResources", files);
			values.put("firstFileResourceOrNull", files.isEmpty() ? null : files.get(0));
		}
		return values;
	}

	/** The query of a version's location URI, read back by the client's DatabaseModelDescriptor and DatabaseFileDescriptor. */
	private static Map<String, String> descriptor(Version version) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("itemKey", version.item.key);
		query.put("itemVersionKey", version.key);
		query.put("saveTypeId", version.saveType.name().toLowerCase(Locale.ROOT));
		query.put("versionTypeId", version.versionType().name().toLowerCase(Locale.ROOT));
		query.put("title", version.title);
		query.put("saved", Instant.ofEpochMilli(version.commit.saved).toString());
		query.put("savedBy", version.commit.savedBy);
		query.put("owner", version.item.owner());
		return query;
	}

	private String location(String scheme, List<String> path, Map<String, String> fields) {
		StringBuilder uri = new StringBuilder(scheme).append(":///");
		uri.append(path.stream().map(FlStringUtil::encodeURIPathSegment).collect(Collectors.joining("/")));
		uri.append("?databaseKey=").append(FlStringUtil.encodeURIQueryElement(store.databaseKey));
		uri.append("&databaseLabel=").append(FlStringUtil.encodeURIQueryElement(ModelManagerStore.LABEL));
		for (Map.Entry<String, String> field : fields.entrySet())
			if (field.getValue() != null)
				uri.append('&').append(field.getKey()).append('=').append(FlStringUtil.encodeURIQueryElement(field.getValue()));
		return uri.toString();
	}

	private static Map<String, Object> key(String value) {
		Map<String, Object> key = new HashMap<String, Object>();
		key.put("value", value);
		return key;
	}

	private static Map<String, Object> key(ItemType type, String value) {
		Map<String, Object> key = key(value);
		key.put("itemType", type.name());
		return key;
	}

	private static Map<String, Object> itemKey(Item item) {
		return key(item.type, item.key);
	}

	private static Map<String, Object> versionKey(Version version) {
		return key(version.item.type, version.key);
	}

	private static ItemType typeOf(String method) {
		return method.startsWith("tag") ? ItemType.TAG : method.startsWith("model") ? ItemType.MODEL : ItemType.FILE;
	}

	private Snapshot snapshot(Repo repo, String key) {
		Snapshot snapshot = repo.snapshots.get(key);
		if (snapshot == null)
			throw refuse("Snapshot_not_found", key);
		return snapshot;
	}

	private static Commit commit(Repo repo, String key) {
		for (Branch branch : repo.branches.values())
			for (Commit commit : branch.commits)
				if (commit.key.equals(key))
					return commit;
		throw refuse("Commit_not_found", key);
	}

	// ---- reading the request's serialized values

	/** The "value" of a serialized key or resource path. */
	private static String valueOf(Object serialized) {
		return serialized == null ? null : (String) ((Map<?, ?>) serialized).get("value");
	}

	private static String string(Map<String, Object> param, String field) {
		return (String) param.get(field);
	}

	private static <E extends Enum<E>> E enumOf(Class<E> type, Map<String, Object> param, String field) {
		return param.get(field) == null ? null : Enum.valueOf(type, (String) param.get(field));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> maps(Map<String, Object> param, String field) {
		return param.get(field) == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) param.get(field);
	}

	private static List<String> keys(Map<String, Object> param, String field) {
		return maps(param, field).stream().map(ModelManagerInvoker::valueOf).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	private static Collection<String> strings(Map<String, Object> param, String field) {
		return param.get(field) == null ? Collections.<String>emptyList() : (Collection<String>) param.get(field);
	}
}

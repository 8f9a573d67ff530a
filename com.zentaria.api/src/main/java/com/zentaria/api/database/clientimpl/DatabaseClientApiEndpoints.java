/*
 * Implements the database API interfaces (database, configuration, repository, branch, snapshot,
 * commit, items and item versions) as client classes that forward every method to one of three
 * helpers inherited from DatabaseClientApiEndpoint. Plain values come back through execute, either
 * cast from its result or built by a value-client factory from DatabaseClientApiValues. Navigation
 * to another object goes through endpoint with the target client's constructor, and listings go
 * through query with a factory from DatabaseClientApiResultStreams. Arguments travel as flat
 * arrays of a type-name string followed by its value. Save, create and update calls first get a
 * key through execute, then turn it into a client with a by-key lookup.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.Branch;
import com.zentaria.api.database.BranchFileItem;
import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.BranchModelItem;
import com.zentaria.api.database.BranchTagItem;
import com.zentaria.api.database.Commit;
import com.zentaria.api.database.CommitFileItem;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.CommitModelItem;
import com.zentaria.api.database.CommitTagItem;
import com.zentaria.api.database.Database;
import com.zentaria.api.database.DatabaseApi;
import com.zentaria.api.database.DatabaseConfiguration;
import com.zentaria.api.database.DatabaseConfigurationKey;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.FileItem;
import com.zentaria.api.database.FileItemVersion;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemSearchIndexingMode;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.ItemVersionType;
import com.zentaria.api.database.ModelItem;
import com.zentaria.api.database.ModelItemVersion;
import com.zentaria.api.database.Repository;
import com.zentaria.api.database.RepositoryKey;
import com.zentaria.api.database.Snapshot;
import com.zentaria.api.database.SnapshotKey;
import com.zentaria.api.database.TagItem;
import com.zentaria.api.database.TagItemVersion;
import com.zentaria.api.database.common.DatabaseApiInvoker;
import com.zentaria.api.database.param.CreateBranchParam;
import com.zentaria.api.database.param.CreateRepositoryParam;
import com.zentaria.api.database.param.CreateSnapshotParam;
import com.zentaria.api.database.param.DeleteBranchesParam;
import com.zentaria.api.database.param.DeleteRepositoriesParam;
import com.zentaria.api.database.param.DeleteSnapshotsParam;
import com.zentaria.api.database.param.ExportFileItemVersionParam;
import com.zentaria.api.database.param.ExportModelItemVersionParam;
import com.zentaria.api.database.param.NewFileLocationUriParam;
import com.zentaria.api.database.param.QueryBranchesParam;
import com.zentaria.api.database.param.QueryCommitHistoryParam;
import com.zentaria.api.database.param.QueryDatabaseConfigurationsParam;
import com.zentaria.api.database.param.QueryItemVersionParam;
import com.zentaria.api.database.param.QueryItemVersionReferencesParam;
import com.zentaria.api.database.param.QueryItemsWithTagAssignmentParam;
import com.zentaria.api.database.param.QueryRepositoriesParam;
import com.zentaria.api.database.param.QuerySnapshotsParam;
import com.zentaria.api.database.param.RestoreBranchesParam;
import com.zentaria.api.database.param.RestoreRepositoriesParam;
import com.zentaria.api.database.param.RestoreSnapshotsParam;
import com.zentaria.api.database.param.SaveCommitParam;
import com.zentaria.api.database.param.SaveFileItemParam;
import com.zentaria.api.database.param.SaveModelItemParam;
import com.zentaria.api.database.param.SaveTagItemParam;
import com.zentaria.api.database.param.SearchItemVersionsParam;
import com.zentaria.api.database.param.SearchItemsForBranchParam;
import com.zentaria.api.database.param.SearchItemsForCommitParam;
import com.zentaria.api.database.param.SetAssignedTagsParam;
import com.zentaria.api.database.param.UpdateBranchParam;
import com.zentaria.api.database.param.UpdateCommitParam;
import com.zentaria.api.database.param.UpdateFileItemParam;
import com.zentaria.api.database.param.UpdateModelItemParam;
import com.zentaria.api.database.param.UpdateRepositoryParam;
import com.zentaria.api.database.param.UpdateSnapshotParam;
import com.zentaria.api.database.param.UpdateTagItemParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.ExportFileItemVersionResult;
import com.zentaria.api.database.result.ExportModelItemVersionResult;
import com.zentaria.api.database.result.FileResourceResult;
import com.zentaria.api.database.result.GetBranchResult;
import com.zentaria.api.database.result.GetCommitResult;
import com.zentaria.api.database.result.GetDatabaseConfigurationResult;
import com.zentaria.api.database.result.GetFileItemVersionResult;
import com.zentaria.api.database.result.GetModelItemVersionResult;
import com.zentaria.api.database.result.GetRepositoryResult;
import com.zentaria.api.database.result.GetSnapshotResult;
import com.zentaria.api.database.result.GetTagItemVersionResult;
import com.zentaria.api.database.result.QueryBranchResultStream;
import com.zentaria.api.database.result.QueryCommitHistoryResultStream;
import com.zentaria.api.database.result.QueryDatabaseConfigurationResultStream;
import com.zentaria.api.database.result.QueryItemVersionHistoryResultStream;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;
import com.zentaria.api.database.result.QueryItemVersionResultStream;
import com.zentaria.api.database.result.QueryRepositoryResultStream;
import com.zentaria.api.database.result.QuerySnapshotResultStream;
import com.zentaria.api.database.result.SearchBranchItemResultStream;
import com.zentaria.api.database.result.SearchCommitItemResultStream;
import com.zentaria.api.database.result.SearchItemVersionResultStream;

import java.util.Collection;
import java.util.List;

/**
 * Acts only as a holder: it declares no fields or methods of its own, and every client is a static
 * nested final class, so each can be built without an outer instance and none can be subclassed.
 */
public final class DatabaseClientApiEndpoints {

    /**
     * Branch client: reads branch state, reaches the commits and items on the branch, and saves
     * new models, files, tags and commits onto it. Every save first runs execute for an
     * ItemVersionKey or CommitKey and then resolves that key to a client, so a save takes at least
     * two helper calls, plus a database() hop for the item saves.
     */
    public static final class BranchClient extends DatabaseClientApiEndpoint implements Branch {

        /**
         * Hands the invoker, the list of method names and the list of argument lists straight to
         * the base class and does no copying or checking of its own. Every client in this holder
         * has a constructor of exactly this shape, and the ::new references passed to endpoint and
         * execute name these constructors.
         */
        public BranchClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * No-argument value getter: passes an empty Object array to execute and lets
         * BranchKeyClient::new build the typed key from the result, instead of casting as the
         * String and boolean getters of this class do.
         */
        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        /**
         * Navigation rather than a value read: endpoint receives the CommitClient constructor, the
         * method name and the pair ("ItemKey", commitKey), and the method returns the CommitClient
         * that helper builds. saveCommit reuses this method to turn the key it gets back into a
         * Commit.
         */
        @Override
        public Commit commitByKey(CommitKey commitKey) {
            return endpoint(CommitClient::new, "commitByKey", "CommitKey", commitKey);
        }

        /**
         * Returns a DatabaseClient built by endpoint with nothing after the method name. The item
         * saves below call it before their own execute call, because Java evaluates the receiver
         * of database().modelVersionByKey(...) ahead of the argument expression.
         */
        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        /**
         * Same pattern as branchKey, with DatabaseKeyClient::new as the factory; the repository
         * key getter further down follows it too.
         */
        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Void commands such as delete, restore and setDefault call execute with only the method
         * name and ignore its result; the only way a failure reaches the caller here is as an
         * exception thrown from execute.
         */
        @Override
        public void delete() {
            execute("delete");
        }

        /**
         * Item lookups by key: the same ItemKey could be handed to fileByKey, modelByKey or
         * tagByKey, and the method chosen decides which client class (BranchFileItemClient,
         * BranchModelItemClient or BranchTagItemClient) wraps the result; nothing here checks the
         * key against the item's kind.
         */
        @Override
        public BranchFileItem fileByKey(ItemKey itemKey) {
            return endpoint(BranchFileItemClient::new, "fileByKey", "ItemKey", itemKey);
        }

        /**
         * Fetches the whole branch result in one execute call, built by
         * GetBranchResultClient::new. itemSearchIndexingMode reads from this result, so a caller
         * needing several of its fields can call get once and read them all from the returned
         * object.
         */
        @Override
        public GetBranchResult get() {
            return execute(DatabaseClientApiValues.GetBranchResultClient::new, "get", new Object[0]);
        }

        /**
         * The result of execute is cast to boolean, which unboxes it: a null result would throw
         * NullPointerException and a value that is not a Boolean would throw ClassCastException.
         * isDeleted below follows the same rule.
         */
        @Override
        public boolean isDefault() {
            return (boolean) execute("isDefault");
        }

        @Override
        public boolean isDeleted() {
            return (boolean) execute("isDeleted");
        }

        /**
         * Derived through get() rather than through its own execute call: each call runs get()
         * again and reads a single field, since nothing in this class keeps the last result.
         */
        @Override
        public ItemSearchIndexingMode itemSearchIndexingMode() {
            return get().itemSearchIndexingMode();
        }

        /**
         * Passes only the method name to endpoint; unlike commitByKey there is no key argument, so
         * the caller needs no CommitKey to reach this commit.
         */
        @Override
        public Commit latestCommit() {
            return endpoint(CommitClient::new, "latestCommit");
        }

        @Override
        public BranchModelItem modelByKey(ItemKey itemKey) {
            return endpoint(BranchModelItemClient::new, "modelByKey", "ItemKey", itemKey);
        }

        /**
         * String getters cast the result of execute; a null result passes through the cast
         * unchanged, while a value of any other type would throw ClassCastException.
         */
        @Override
        public String name() {
            return (String) execute("name");
        }

        /**
         * The two newFileLocationUri overloads send the same method name and differ only in the
         * type tag, "String" here and "NewFileLocationUriParam" below, so the tag rather than the
         * method name is what tells the two calls apart in what execute receives.
         */
        @Override
        public String newFileLocationUri(String filename) {
            return (String) execute("newFileLocationUri", "String", filename);
        }

        @Override
        public String newFileLocationUri(NewFileLocationUriParam param) {
            return (String) execute("newFileLocationUri", "NewFileLocationUriParam", param);
        }

        /**
         * Both queryCommitHistory overloads use the QueryCommitHistoryResultStreamClient factory;
         * this one passes no type and value pair at all, the other passes
         * ("QueryCommitHistoryParam", param), so an absent parameter is sent as no pair rather
         * than as a null value.
         */
        @Override
        public QueryCommitHistoryResultStream queryCommitHistory() {
            return query(DatabaseClientApiResultStreams.QueryCommitHistoryResultStreamClient::new, "queryCommitHistory");
        }

        @Override
        public QueryCommitHistoryResultStream queryCommitHistory(QueryCommitHistoryParam param) {
            return query(DatabaseClientApiResultStreams.QueryCommitHistoryResultStreamClient::new, "queryCommitHistory", "QueryCommitHistoryParam", param);
        }

        /**
         * Like database(), the repository is reached by name alone, with RepositoryClient::new as
         * the factory.
         */
        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        /**
         * Counterpart of delete with the method name restore; it too returns nothing, so isDeleted
         * has to be asked separately to see the outcome.
         */
        @Override
        public void restore() {
            execute("restore");
        }

        /**
         * Two steps: execute runs saveCommit with the pair ("SaveCommitParam", param) and builds a
         * CommitKey from the result, then this branch's own commitByKey wraps that key. If execute
         * throws, no Commit client is built and commitByKey is never called.
         */
        @Override
        public Commit saveCommit(SaveCommitParam param) {
            return commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "saveCommit", new Object[]{"SaveCommitParam", param}));
        }

        /**
         * Java evaluates database() first, then the execute call that saves the draft and yields
         * an ItemVersionKey, and finally modelVersionByKey on that database client. The argument
         * array has four entries with tags at indexes 0 and 2 and values at 1 and 3: {"String",
         * inputModelSource, "String", commitComment}.
         */
        @Override
        public ModelItemVersion saveDraftModel(String inputModelSource, String commitComment) {
            return database().modelVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveDraftModel", new Object[]{"String", inputModelSource, "String", commitComment}));
        }

        /**
         * Same two-step pattern as saveDraftModel, but the new key is resolved with
         * fileVersionByKey, so the result is a FileItemVersion client; the file argument is tagged
         * "SaveFileItemParam" ahead of the comment tagged "String".
         */
        @Override
        public FileItemVersion saveFile(SaveFileItemParam inputFile, String commitComment) {
            return database().fileVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveFile", new Object[]{"SaveFileItemParam", inputFile, "String", commitComment}));
        }

        /**
         * Differs from saveDraftModel and saveRegularModel only in the method name and in sending
         * a SaveModelItemParam instead of a source String; all three end in
         * database().modelVersionByKey.
         */
        @Override
        public ModelItemVersion saveModel(SaveModelItemParam inputModel, String commitComment) {
            return database().modelVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveModel", new Object[]{"SaveModelItemParam", inputModel, "String", commitComment}));
        }

        /**
         * Three String parameters give a six-entry array; a location, a null title override and a
         * comment become {"String", loc, "String", null, "String", comment}. A null value keeps
         * its tag, so the positions of the later pairs never shift.
         */
        @Override
        public FileItemVersion saveNewFile(String sourceLocationUri, String overrideItemTitle, String commitComment) {
            return database().fileVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveNewFile", new Object[]{"String", sourceLocationUri, "String", overrideItemTitle, "String", commitComment}));
        }

        /**
         * Mirrors saveNewFile with the method name saveNewModel, but the resulting ItemVersionKey
         * is resolved through modelVersionByKey, so the caller gets a ModelItemVersion rather than
         * a FileItemVersion.
         */
        @Override
        public ModelItemVersion saveNewModel(String sourceLocationUri, String overrideItemTitle, String commitComment) {
            return database().modelVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveNewModel", new Object[]{"String", sourceLocationUri, "String", overrideItemTitle, "String", commitComment}));
        }

        /**
         * Creates a tag version from a title and a comment; the key is resolved with
         * tagVersionByKey, the third of the database lookups these save methods share.
         */
        @Override
        public TagItemVersion saveNewTag(String itemTitle, String commitComment) {
            return database().tagVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveNewTag", new Object[]{"String", itemTitle, "String", commitComment}));
        }

        /**
         * Same argument layout and the same database().modelVersionByKey resolution as
         * saveDraftModel; only the method name sent to execute differs.
         */
        @Override
        public ModelItemVersion saveRegularModel(String inputModelSource, String commitComment) {
            return database().modelVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveRegularModel", new Object[]{"String", inputModelSource, "String", commitComment}));
        }

        /**
         * Tag counterpart of saveFile and saveModel: the SaveTagItemParam is tagged with its class
         * name, and the new key becomes a TagItemVersion through database().tagVersionByKey.
         */
        @Override
        public TagItemVersion saveTag(SaveTagItemParam inputTag, String commitComment) {
            return database().tagVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "saveTag", new Object[]{"SaveTagItemParam", inputTag, "String", commitComment}));
        }

        /**
         * Search overloads share the method name searchItems and the
         * SearchBranchItemResultStreamClient factory; the param form is tagged
         * "SearchItemsForBranchParam" and the plain text form "String".
         */
        @Override
        public SearchBranchItemResultStream searchItems(SearchItemsForBranchParam param) {
            return query(DatabaseClientApiResultStreams.SearchBranchItemResultStreamClient::new, "searchItems", "SearchItemsForBranchParam", param);
        }

        @Override
        public SearchBranchItemResultStream searchItems(String searchString) {
            return query(DatabaseClientApiResultStreams.SearchBranchItemResultStreamClient::new, "searchItems", "String", searchString);
        }

        /**
         * Returns nothing; to see the effect a caller reads isDefault afterwards, which makes its
         * own execute call.
         */
        @Override
        public void setDefault() {
            execute("setDefault");
        }

        /**
         * Tag counterpart of fileByKey and modelByKey, wrapping the result in a
         * BranchTagItemClient.
         */
        @Override
        public BranchTagItem tagByKey(ItemKey itemKey) {
            return endpoint(BranchTagItemClient::new, "tagByKey", "ItemKey", itemKey);
        }

        /**
         * update and updateName reach execute under different method names, so a full
         * UpdateBranchParam and a bare name are separate calls rather than overloads of one name.
         */
        @Override
        public void update(UpdateBranchParam param) {
            execute("update", "UpdateBranchParam", param);
        }

        @Override
        public void updateName(String name) {
            execute("updateName", "String", name);
        }

        /**
         * Overrides the base class hook with the literal "Branch"; every client in this holder
         * returns its own interface's simple name this way, e.g. DatabaseApiClient returns
         * "DatabaseApi", and the literal does not follow a rename of the interface.
         */
        @Override
        protected String getTypeName() {
            return "Branch";
        }

    }

    /**
     * Client for a file item as seen on a branch: it reads the version data, navigates to the
     * branch, commit, item and version, exports the file, and changes it. Changes come back in two
     * shapes: tag and delete operations yield a Commit through branch().commitByKey, while update
     * and updateTitle yield a new FileItemVersion through database().fileVersionByKey.
     */
    public static final class BranchFileItemClient extends DatabaseClientApiEndpoint implements BranchFileItem {

        public BranchFileItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Java evaluates branch() before the execute call, so a BranchClient is built first;
         * execute then assigns the tag with {"ItemKey", tagKey, "String", commitComment}, and the
         * CommitKey it yields is resolved by that branch's commitByKey.
         */
        @Override
        public Commit assignTag(ItemKey tagKey, String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "assignTag", new Object[]{"ItemKey", tagKey, "String", commitComment}));
        }

        /**
         * Both tag readers derive from get(), each call fetching the full
         * GetFileItemVersionResult; reading assignedTagKeys and then assignedTags makes two get
         * calls.
         */
        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        /**
         * The navigation methods of this class (branch, commit, database, item, itemVersion,
         * repository) pass only a method name to endpoint and differ only in the constructor they
         * hand it.
         */
        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        /**
         * Key getters here (branchKey, commitKey, databaseKey, itemKey, itemVersionKey,
         * originItemKey, repositoryKey) each make their own execute call with an empty argument
         * array and a matching key factory; none is read from get().
         */
        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Deletion here takes a comment and returns the Commit it produced, unlike
         * BranchClient.delete, which takes nothing and returns nothing; as with assignTag,
         * branch() is built before execute runs.
         */
        @Override
        public Commit delete(String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "delete", new Object[]{"String", commitComment}));
        }

        @Override
        public String description() {
            return (String) execute("description");
        }

        /**
         * Both export forms build their result with ExportFileItemVersionResultClient::new; one
         * sends a full ExportFileItemVersionParam, the other only a directory String, each under
         * its own method name.
         */
        @Override
        public ExportFileItemVersionResult export(ExportFileItemVersionParam param) {
            return execute(DatabaseClientApiValues.ExportFileItemVersionResultClient::new, "export", new Object[]{"ExportFileItemVersionParam", param});
        }

        @Override
        public ExportFileItemVersionResult exportToDirectory(String directory) {
            return execute(DatabaseClientApiValues.ExportFileItemVersionResultClient::new, "exportToDirectory", new Object[]{"String", directory});
        }

        /**
         * fileResources comes from get(), but firstFileResourceOrNull below is its own execute
         * call, so in this class neither is derived from the other and each costs a separate call.
         */
        @Override
        public Collection<FileResourceResult> fileResources() {
            return get().fileResources();
        }

        /**
         * Built by FileResourceResultClient::new from a separate execute call with an empty
         * argument array; it is not picked from the fileResources() collection.
         */
        @Override
        public FileResourceResult firstFileResourceOrNull() {
            return execute(DatabaseClientApiValues.FileResourceResultClient::new, "firstFileResourceOrNull", new Object[0]);
        }

        @Override
        public GetFileItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetFileItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public FileItem item() {
            return endpoint(FileItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        /**
         * itemSaveType, itemVersionType and saved are read from get(), while savedBy, owner and
         * title each run their own execute call; a caller reading several of these makes one call
         * per accessor.
         */
        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        /**
         * Returns a FileItemVersionClient through endpoint by name, while update and updateTitle
         * reach a FileItemVersion through a key lookup on the database instead.
         */
        @Override
        public FileItemVersion itemVersion() {
            return endpoint(FileItemVersionClient::new, "itemVersion");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        /**
         * Same shape as itemKey under a different method name, so the two keys come from separate
         * calls even though both are built by ItemKeyClient::new.
         */
        @Override
        public ItemKey originItemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "originItemKey", new Object[0]);
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        /**
         * History and references use different stream factories:
         * QueryItemVersionHistoryResultStreamClient here,
         * QueryItemVersionReferenceResultStreamClient for the two queryVersionReferences overloads
         * that follow.
         */
        @Override
        public QueryItemVersionHistoryResultStream queryVersionHistory() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionHistoryResultStreamClient::new, "queryVersionHistory");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences");
        }

        /**
         * The param form adds the pair ("QueryItemVersionReferencesParam", param); the no-argument
         * form sends no pair at all.
         */
        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences", "QueryItemVersionReferencesParam", param);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        /**
         * Returns a primitive long read from get(), so this accessor cannot yield null; savedBy,
         * by contrast, is a String cast from its own execute call.
         */
        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        /**
         * Replaces the tag assignment in one call: the SetAssignedTagsParam is tagged by class
         * name, and as with assignTag the resulting CommitKey is resolved through branch().
         */
        @Override
        public Commit setAssignedTags(SetAssignedTagsParam tags, String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "setAssignedTags", new Object[]{"SetAssignedTagsParam", tags, "String", commitComment}));
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * Update returns a new version rather than a Commit: execute yields an ItemVersionKey,
         * which database().fileVersionByKey wraps, with database() evaluated before execute.
         */
        @Override
        public FileItemVersion update(UpdateFileItemParam param, String commitComment) {
            return database().fileVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "update", new Object[]{"UpdateFileItemParam", param, "String", commitComment}));
        }

        /**
         * Title-only variant of update that sends ("String", title) in place of the
         * UpdateFileItemParam; the resulting version is looked up the same way.
         */
        @Override
        public FileItemVersion updateTitle(String title, String commitComment) {
            return database().fileVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "updateTitle", new Object[]{"String", title, "String", commitComment}));
        }

        /**
         * Literal matching the BranchFileItem interface name.
         */
        @Override
        protected String getTypeName() {
            return "BranchFileItem";
        }

    }

    /**
     * Model counterpart of BranchFileItemClient: the same read, navigation, tag and delete
     * methods, plus filename, modelLocationUri and savedIn, with exports built by
     * ExportModelItemVersionResultClient and updates resolved through
     * database().modelVersionByKey. It has no fileResources or firstFileResourceOrNull.
     */
    public static final class BranchModelItemClient extends DatabaseClientApiEndpoint implements BranchModelItem {

        public BranchModelItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Same three steps as the file item's assignTag: BranchClient first, then execute, then
         * commitByKey on that branch.
         */
        @Override
        public Commit assignTag(ItemKey tagKey, String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "assignTag", new Object[]{"ItemKey", tagKey, "String", commitComment}));
        }

        /**
         * Each tag reader calls get() again, so reading both costs two calls to get.
         */
        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Delete with a comment returns a Commit resolved through branch().commitByKey, the same
         * route as assignTag and setAssignedTags.
         */
        @Override
        public Commit delete(String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "delete", new Object[]{"String", commitComment}));
        }

        @Override
        public String description() {
            return (String) execute("description");
        }

        /**
         * Model exports send an ExportModelItemVersionParam tagged with its own class name, so
         * they reach execute with a different tag than file exports even though the method name
         * export is the same.
         */
        @Override
        public ExportModelItemVersionResult export(ExportModelItemVersionParam param) {
            return execute(DatabaseClientApiValues.ExportModelItemVersionResultClient::new, "export", new Object[]{"ExportModelItemVersionParam", param});
        }

        @Override
        public ExportModelItemVersionResult exportToDirectory(String directory) {
            return execute(DatabaseClientApiValues.ExportModelItemVersionResultClient::new, "exportToDirectory", new Object[]{"String", directory});
        }

        /**
         * filename, modelLocationUri and savedIn are model-only readers; each is a separate
         * execute call cast to String, none derived from get().
         */
        @Override
        public String filename() {
            return (String) execute("filename");
        }

        /**
         * Returns the GetModelItemVersionResult that assignedTagKeys, assignedTags, itemSaveType,
         * itemVersionType and saved all read from, so each of those costs one call to this method.
         */
        @Override
        public GetModelItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetModelItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public ModelItem item() {
            return endpoint(ModelItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        /**
         * Reaches the ModelItemVersionClient by name only, while update and updateTitle reach one
         * through modelVersionByKey.
         */
        @Override
        public ModelItemVersion itemVersion() {
            return endpoint(ModelItemVersionClient::new, "itemVersion");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public String modelLocationUri() {
            return (String) execute("modelLocationUri");
        }

        @Override
        public ItemKey originItemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "originItemKey", new Object[0]);
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        /**
         * Only the branch views of file and model items offer both history and reference queries;
         * the commit views below keep just the reference queries.
         */
        @Override
        public QueryItemVersionHistoryResultStream queryVersionHistory() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionHistoryResultStreamClient::new, "queryVersionHistory");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences", "QueryItemVersionReferencesParam", param);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        @Override
        public String savedIn() {
            return (String) execute("savedIn");
        }

        /**
         * The parameter is named value here and tags in the file and tag clients; the name has no
         * effect, since only the "SetAssignedTagsParam" tag and the object travel in the array.
         */
        @Override
        public Commit setAssignedTags(SetAssignedTagsParam value, String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "setAssignedTags", new Object[]{"SetAssignedTagsParam", value, "String", commitComment}));
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * As in the file item, update yields a new version key; here it is resolved by
         * modelVersionByKey, so the caller gets a ModelItemVersion.
         */
        @Override
        public ModelItemVersion update(UpdateModelItemParam param, String commitComment) {
            return database().modelVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "update", new Object[]{"UpdateModelItemParam", param, "String", commitComment}));
        }

        /**
         * Sends ("String", title) and ("String", commitComment) and resolves the key the same way
         * as update.
         */
        @Override
        public ModelItemVersion updateTitle(String title, String commitComment) {
            return database().modelVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "updateTitle", new Object[]{"String", title, "String", commitComment}));
        }

        /**
         * Literal matching the BranchModelItem interface name.
         */
        @Override
        protected String getTypeName() {
            return "BranchModelItem";
        }

    }

    /**
     * Tag item on a branch: shares the tag assignment, delete and update pattern of the file and
     * model item clients, but has no description, export, filename or version reference queries,
     * and adds queryItemsWithTagAssignment.
     */
    public static final class BranchTagItemClient extends DatabaseClientApiEndpoint implements BranchTagItem {

        public BranchTagItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public Commit assignTag(ItemKey tagKey, String commitComment) {
            // database() plays no part in tag assignment: the CommitKey goes to the BranchClient
            // returned by branch(), which is evaluated before execute.
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "assignTag", new Object[]{"ItemKey", tagKey, "String", commitComment}));
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Deleting a tag item returns the Commit it produced, resolved through
         * branch().commitByKey like the other item clients' delete.
         */
        @Override
        public Commit delete(String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "delete", new Object[]{"String", commitComment}));
        }

        /**
         * Built by GetTagItemVersionResultClient::new; the readers assignedTagKeys, assignedTags,
         * itemSaveType, itemVersionType and saved each call it again.
         */
        @Override
        public GetTagItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetTagItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public TagItem item() {
            return endpoint(TagItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        @Override
        public TagItemVersion itemVersion() {
            return endpoint(TagItemVersionClient::new, "itemVersion");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        /**
         * Both overloads use QueryItemVersionResultStreamClient, the same stream factory as
         * queryVersions on FileItemClient, ModelItemClient and TagItemClient; the param form adds
         * the ("QueryItemsWithTagAssignmentParam", param) pair.
         */
        @Override
        public QueryItemVersionResultStream queryItemsWithTagAssignment() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryItemsWithTagAssignment");
        }

        @Override
        public QueryItemVersionResultStream queryItemsWithTagAssignment(QueryItemsWithTagAssignmentParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryItemsWithTagAssignment", "QueryItemsWithTagAssignmentParam", param);
        }

        /**
         * History is the only version query here; unlike the file and model branch views there is
         * no queryVersionReferences.
         */
        @Override
        public QueryItemVersionHistoryResultStream queryVersionHistory() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionHistoryResultStreamClient::new, "queryVersionHistory");
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        @Override
        public Commit setAssignedTags(SetAssignedTagsParam tags, String commitComment) {
            return branch().commitByKey(execute(DatabaseClientApiValues.CommitKeyClient::new, "setAssignedTags", new Object[]{"SetAssignedTagsParam", tags, "String", commitComment}));
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * Resolves the new key through tagVersionByKey, so updating a tag on a branch yields a
         * TagItemVersion.
         */
        @Override
        public TagItemVersion update(UpdateTagItemParam param, String commitComment) {
            return database().tagVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "update", new Object[]{"UpdateTagItemParam", param, "String", commitComment}));
        }

        /**
         * Title-only update: the pair ("String", title) replaces the UpdateTagItemParam, and the
         * key follows the same tagVersionByKey route.
         */
        @Override
        public TagItemVersion updateTitle(String title, String commitComment) {
            return database().tagVersionByKey(execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "updateTitle", new Object[]{"String", title, "String", commitComment}));
        }

        /**
         * Literal matching the BranchTagItem interface name.
         */
        @Override
        protected String getTypeName() {
            return "BranchTagItem";
        }

    }

    /**
     * Commit client: reads the commit's comment, keys and save data, reaches the file, model and
     * tag items as they stand in this commit, searches them, and edits the commit's own metadata.
     * Unlike BranchClient it has no save methods.
     */
    public static final class CommitClient extends DatabaseClientApiEndpoint implements Commit {

        public CommitClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Navigation back to the branch and upward to repository and database passes only the
         * method name to endpoint.
         */
        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Items reached from a commit are wrapped in the CommitFileItemClient,
         * CommitModelItemClient and CommitTagItemClient classes, which lack the assignTag, delete
         * and update methods of the branch item clients.
         */
        @Override
        public CommitFileItem fileByKey(ItemKey itemKey) {
            return endpoint(CommitFileItemClient::new, "fileByKey", "ItemKey", itemKey);
        }

        /**
         * Whole commit result; saved() reads from it, while savedBy and commitComment use their
         * own execute calls.
         */
        @Override
        public GetCommitResult get() {
            return execute(DatabaseClientApiValues.GetCommitResultClient::new, "get", new Object[0]);
        }

        @Override
        public CommitModelItem modelByKey(ItemKey itemKey) {
            return endpoint(CommitModelItemClient::new, "modelByKey", "ItemKey", itemKey);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        /**
         * Primitive long from get(), so it cannot be null; each call runs get() again.
         */
        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        /**
         * Search overloads build SearchCommitItemResultStreamClient streams, the commit
         * counterpart of the branch search streams, under the same method name searchItems.
         */
        @Override
        public SearchCommitItemResultStream searchItems(SearchItemsForCommitParam param) {
            return query(DatabaseClientApiResultStreams.SearchCommitItemResultStreamClient::new, "searchItems", "SearchItemsForCommitParam", param);
        }

        @Override
        public SearchCommitItemResultStream searchItems(String searchString) {
            return query(DatabaseClientApiResultStreams.SearchCommitItemResultStreamClient::new, "searchItems", "String", searchString);
        }

        @Override
        public CommitTagItem tagByKey(ItemKey itemKey) {
            return endpoint(CommitTagItemClient::new, "tagByKey", "ItemKey", itemKey);
        }

        /**
         * Both editors return nothing: update sends an UpdateCommitParam and updateCommitComment a
         * single String, under different method names.
         */
        @Override
        public void update(UpdateCommitParam param) {
            execute("update", "UpdateCommitParam", param);
        }

        @Override
        public void updateCommitComment(String commitComment) {
            execute("updateCommitComment", "String", commitComment);
        }

        /**
         * Literal matching the Commit interface name.
         */
        @Override
        protected String getTypeName() {
            return "Commit";
        }

    }

    /**
     * Read-only view of a file item within a commit: it has the same readers, navigation, export
     * and reference queries as BranchFileItemClient, but no methods that assign tags, delete or
     * update, and no queryVersionHistory.
     */
    public static final class CommitFileItemClient extends DatabaseClientApiEndpoint implements CommitFileItem {

        public CommitFileItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Tag readers derive from get(), one get call per accessor call.
         */
        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        @Override
        public String description() {
            return (String) execute("description");
        }

        /**
         * Export works the same as on the branch view, with ExportFileItemVersionResultClient
         * building the result from the tagged param.
         */
        @Override
        public ExportFileItemVersionResult export(ExportFileItemVersionParam param) {
            return execute(DatabaseClientApiValues.ExportFileItemVersionResultClient::new, "export", new Object[]{"ExportFileItemVersionParam", param});
        }

        @Override
        public ExportFileItemVersionResult exportToDirectory(String directory) {
            return execute(DatabaseClientApiValues.ExportFileItemVersionResultClient::new, "exportToDirectory", new Object[]{"String", directory});
        }

        /**
         * fileResources is read from get(), while firstFileResourceOrNull just below makes its own
         * execute call.
         */
        @Override
        public Collection<FileResourceResult> fileResources() {
            return get().fileResources();
        }

        @Override
        public FileResourceResult firstFileResourceOrNull() {
            return execute(DatabaseClientApiValues.FileResourceResultClient::new, "firstFileResourceOrNull", new Object[0]);
        }

        /**
         * assignedTagKeys, assignedTags, fileResources, itemSaveType, itemVersionType and saved
         * each call this method again.
         */
        @Override
        public GetFileItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetFileItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public FileItem item() {
            return endpoint(FileItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        /**
         * Reaches the FileItemVersionClient by name only; that client is where branchItem leads
         * back to a branch view.
         */
        @Override
        public FileItemVersion itemVersion() {
            return endpoint(FileItemVersionClient::new, "itemVersion");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public ItemKey originItemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "originItemKey", new Object[0]);
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        /**
         * Reference queries keep the same two forms as on the branch view: no pair, or one
         * ("QueryItemVersionReferencesParam", param) pair.
         */
        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences", "QueryItemVersionReferencesParam", param);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * Literal matching the CommitFileItem interface name.
         */
        @Override
        protected String getTypeName() {
            return "CommitFileItem";
        }

    }

    /**
     * Read-only model item within a commit: mirrors BranchModelItemClient's readers, including
     * filename, modelLocationUri and savedIn, without assignTag, setAssignedTags, delete, update,
     * updateTitle or queryVersionHistory.
     */
    public static final class CommitModelItemClient extends DatabaseClientApiEndpoint implements CommitModelItem {

        public CommitModelItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        @Override
        public String description() {
            return (String) execute("description");
        }

        /**
         * Model export reaches execute tagged "ExportModelItemVersionParam", with
         * ExportModelItemVersionResultClient building the result.
         */
        @Override
        public ExportModelItemVersionResult export(ExportModelItemVersionParam param) {
            return execute(DatabaseClientApiValues.ExportModelItemVersionResultClient::new, "export", new Object[]{"ExportModelItemVersionParam", param});
        }

        @Override
        public ExportModelItemVersionResult exportToDirectory(String directory) {
            return execute(DatabaseClientApiValues.ExportModelItemVersionResultClient::new, "exportToDirectory", new Object[]{"String", directory});
        }

        @Override
        public String filename() {
            return (String) execute("filename");
        }

        /**
         * Source of assignedTagKeys, assignedTags, itemSaveType, itemVersionType and saved, each
         * of which calls it anew.
         */
        @Override
        public GetModelItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetModelItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public ModelItem item() {
            return endpoint(ModelItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        /**
         * Navigates to a ModelItemVersionClient by name only, with no key passed.
         */
        @Override
        public ModelItemVersion itemVersion() {
            return endpoint(ModelItemVersionClient::new, "itemVersion");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public String modelLocationUri() {
            return (String) execute("modelLocationUri");
        }

        @Override
        public ItemKey originItemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "originItemKey", new Object[0]);
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences", "QueryItemVersionReferencesParam", param);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        /**
         * savedIn, like savedBy, is its own execute call cast to String, while saved comes from
         * get().
         */
        @Override
        public String savedIn() {
            return (String) execute("savedIn");
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * Literal matching the CommitModelItem interface name.
         */
        @Override
        protected String getTypeName() {
            return "CommitModelItem";
        }

    }

    /**
     * Read-only tag item within a commit; keeps queryItemsWithTagAssignment from the branch tag
     * view but not queryVersionHistory or any of the editing methods.
     */
    public static final class CommitTagItemClient extends DatabaseClientApiEndpoint implements CommitTagItem {

        public CommitTagItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Source of the tag readers, itemSaveType, itemVersionType and saved, each calling it
         * again.
         */
        @Override
        public GetTagItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetTagItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public TagItem item() {
            return endpoint(TagItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        @Override
        public TagItemVersion itemVersion() {
            return endpoint(TagItemVersionClient::new, "itemVersion");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        /**
         * Same method name, tag and stream factory as on the branch tag view; only the object it
         * is called on differs.
         */
        @Override
        public QueryItemVersionResultStream queryItemsWithTagAssignment() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryItemsWithTagAssignment");
        }

        @Override
        public QueryItemVersionResultStream queryItemsWithTagAssignment(QueryItemsWithTagAssignmentParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryItemsWithTagAssignment", "QueryItemsWithTagAssignmentParam", param);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * Literal matching the CommitTagItem interface name.
         */
        @Override
        protected String getTypeName() {
            return "CommitTagItem";
        }

    }

    /**
     * Database client: creates, deletes, restores and lists repositories, looks items and item
     * versions up by key, and searches versions. Its three version lookups, fileVersionByKey,
     * modelVersionByKey and tagVersionByKey, are where every save and update in this holder that
     * returns an item version ends.
     */
    public static final class DatabaseClient extends DatabaseClientApiEndpoint implements Database {

        public DatabaseClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Creation returns a Repository in two steps: execute yields a RepositoryKey through
         * RepositoryKeyClient::new, and this client's own repositoryByKey wraps it, so no receiver
         * call runs first.
         */
        @Override
        public Repository createRepository(CreateRepositoryParam param) {
            return repositoryByKey(execute(DatabaseClientApiValues.RepositoryKeyClient::new, "createRepository", new Object[]{"CreateRepositoryParam", param}));
        }

        /**
         * Form with a name and a comment; its array {"String", name, "String", commitComment} has
         * four entries against two in the param form.
         */
        @Override
        public Repository createRepository(String name, String commitComment) {
            return repositoryByKey(execute(DatabaseClientApiValues.RepositoryKeyClient::new, "createRepository", new Object[]{"String", name, "String", commitComment}));
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Reached by name only; isDefault on the returned RepositoryClient is a separate call.
         */
        @Override
        public Repository defaultRepository() {
            return endpoint(RepositoryClient::new, "defaultRepository");
        }

        /**
         * Deletion and restoration of repositories take param objects and return nothing; the
         * single-repository delete and restore are on RepositoryClient.
         */
        @Override
        public void deleteRepositories(DeleteRepositoriesParam param) {
            execute("deleteRepositories", "DeleteRepositoriesParam", param);
        }

        /**
         * Item lookups here return the plain FileItemClient, ModelItemClient and TagItemClient,
         * which expose only itemKey and queryVersions, not the branch or commit views.
         */
        @Override
        public FileItem fileByKey(ItemKey itemKey) {
            return endpoint(FileItemClient::new, "fileByKey", "ItemKey", itemKey);
        }

        /**
         * Target of the file saves and updates: BranchClient.saveFile and saveNewFile and
         * BranchFileItemClient.update and updateTitle pass their new ItemVersionKey here.
         */
        @Override
        public FileItemVersion fileVersionByKey(ItemVersionKey itemVersionKey) {
            return endpoint(FileItemVersionClient::new, "fileVersionByKey", "ItemVersionKey", itemVersionKey);
        }

        @Override
        public ModelItem modelByKey(ItemKey itemKey) {
            return endpoint(ModelItemClient::new, "modelByKey", "ItemKey", itemKey);
        }

        /**
         * Target of the model saves (saveDraftModel, saveModel, saveNewModel, saveRegularModel)
         * and of the model item updates.
         */
        @Override
        public ModelItemVersion modelVersionByKey(ItemVersionKey itemVersionKey) {
            return endpoint(ModelItemVersionClient::new, "modelVersionByKey", "ItemVersionKey", itemVersionKey);
        }

        /**
         * Repository listings come as a no-argument form and a param form sharing the
         * QueryRepositoryResultStreamClient factory.
         */
        @Override
        public QueryRepositoryResultStream queryRepositories() {
            return query(DatabaseClientApiResultStreams.QueryRepositoryResultStreamClient::new, "queryRepositories");
        }

        @Override
        public QueryRepositoryResultStream queryRepositories(QueryRepositoriesParam param) {
            return query(DatabaseClientApiResultStreams.QueryRepositoryResultStreamClient::new, "queryRepositories", "QueryRepositoriesParam", param);
        }

        /**
         * Also used by both createRepository overloads to wrap the key they get back.
         */
        @Override
        public Repository repositoryByKey(RepositoryKey repositoryKey) {
            return endpoint(RepositoryClient::new, "repositoryByKey", "RepositoryKey", repositoryKey);
        }

        @Override
        public void restoreRepositories(RestoreRepositoriesParam param) {
            execute("restoreRepositories", "RestoreRepositoriesParam", param);
        }

        /**
         * Passes no key: only the method name goes to endpoint, and the result is wrapped as a
         * TagItemClient.
         */
        @Override
        public TagItem rootTag() {
            return endpoint(TagItemClient::new, "rootTag");
        }

        /**
         * The parameter named query does not clash with the inherited query helper it is passed
         * to, because Java keeps method names and variable names apart; the pair sent is
         * ("SearchItemVersionsParam", query).
         */
        @Override
        public SearchItemVersionResultStream searchItemVersions(SearchItemVersionsParam query) {
            return query(DatabaseClientApiResultStreams.SearchItemVersionResultStreamClient::new, "searchItemVersions", "SearchItemVersionsParam", query);
        }

        /**
         * Free-text form of the same search, tagged "String" and handled by the same
         * SearchItemVersionResultStreamClient factory.
         */
        @Override
        public SearchItemVersionResultStream searchItemVersions(String globalUserQuery) {
            return query(DatabaseClientApiResultStreams.SearchItemVersionResultStreamClient::new, "searchItemVersions", "String", globalUserQuery);
        }

        @Override
        public TagItem tagByKey(ItemKey itemKey) {
            return endpoint(TagItemClient::new, "tagByKey", "ItemKey", itemKey);
        }

        /**
         * Target of BranchClient.saveNewTag and saveTag and of the tag item updates.
         */
        @Override
        public TagItemVersion tagVersionByKey(ItemVersionKey itemVersionKey) {
            return endpoint(TagItemVersionClient::new, "tagVersionByKey", "ItemVersionKey", itemVersionKey);
        }

        /**
         * Literal matching the Database interface name.
         */
        @Override
        protected String getTypeName() {
            return "Database";
        }

    }

    /**
     * Top-level client: reaches a Database by alias, configuration key or database key, a
     * DatabaseConfiguration by key, file and model versions by location URI, and model versions by
     * model tag. No method in this holder returns a DatabaseApiClient, while its methods lead into
     * the other clients.
     */
    public static final class DatabaseApiClient extends DatabaseClientApiEndpoint implements DatabaseApi {

        public DatabaseApiClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Three routes to the same client type: each passes a different method name and type tag
         * to endpoint with DatabaseClient::new.
         */
        @Override
        public Database databaseByAlias(String alias) {
            return endpoint(DatabaseClient::new, "databaseByAlias", "String", alias);
        }

        @Override
        public Database databaseByConfigurationKey(DatabaseConfigurationKey databaseConfigurationKey) {
            return endpoint(DatabaseClient::new, "databaseByConfigurationKey", "DatabaseConfigurationKey", databaseConfigurationKey);
        }

        @Override
        public Database databaseByKey(DatabaseKey databaseKey) {
            return endpoint(DatabaseClient::new, "databaseByKey", "DatabaseKey", databaseKey);
        }

        /**
         * Returns a DatabaseConfigurationClient; together with databaseByConfigurationKey it links
         * configurations and databases in this holder.
         */
        @Override
        public DatabaseConfiguration databaseConfigurationByKey(DatabaseConfigurationKey configurationKey) {
            return endpoint(DatabaseConfigurationClient::new, "databaseConfigurationByKey", "DatabaseConfigurationKey", configurationKey);
        }

        /**
         * Version lookups by location skip the Database step: they go straight from this client to
         * a FileItemVersionClient or ModelItemVersionClient with a "String" pair.
         */
        @Override
        public FileItemVersion fileVersionByLocationUri(String locationUri) {
            return endpoint(FileItemVersionClient::new, "fileVersionByLocationUri", "String", locationUri);
        }

        @Override
        public ModelItemVersion modelVersionByLocationUri(String locationUri) {
            return endpoint(ModelItemVersionClient::new, "modelVersionByLocationUri", "String", locationUri);
        }

        /**
         * Same factory and tag as modelVersionByLocationUri; only the method name tells the two
         * apart.
         */
        @Override
        public ModelItemVersion modelVersionByModelTag(String modelTag) {
            return endpoint(ModelItemVersionClient::new, "modelVersionByModelTag", "String", modelTag);
        }

        /**
         * Lists configurations with QueryDatabaseConfigurationResultStreamClient; the param form
         * adds its tagged pair.
         */
        @Override
        public QueryDatabaseConfigurationResultStream queryDatabaseConfigurations() {
            return query(DatabaseClientApiResultStreams.QueryDatabaseConfigurationResultStreamClient::new, "queryDatabaseConfigurations");
        }

        @Override
        public QueryDatabaseConfigurationResultStream queryDatabaseConfigurations(QueryDatabaseConfigurationsParam param) {
            return query(DatabaseClientApiResultStreams.QueryDatabaseConfigurationResultStreamClient::new, "queryDatabaseConfigurations", "QueryDatabaseConfigurationsParam", param);
        }

        /**
         * Literal matching the DatabaseApi interface name.
         */
        @Override
        protected String getTypeName() {
            return "DatabaseApi";
        }

    }

    /**
     * Configuration client: reads the alias, label, keys and full result of one database
     * configuration. It has no navigation methods, so in this holder a configuration key leads to
     * a Database only through DatabaseApiClient.
     */
    public static final class DatabaseConfigurationClient extends DatabaseClientApiEndpoint implements DatabaseConfiguration {

        public DatabaseConfigurationClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Cast from execute like label below; neither is read from get().
         */
        @Override
        public String databaseAlias() {
            return (String) execute("databaseAlias");
        }

        @Override
        public DatabaseConfigurationKey databaseConfigurationKey() {
            return execute(DatabaseClientApiValues.DatabaseConfigurationKeyClient::new, "databaseConfigurationKey", new Object[0]);
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Full configuration result built by GetDatabaseConfigurationResultClient::new; no
         * accessor in this class reads from it.
         */
        @Override
        public GetDatabaseConfigurationResult get() {
            return execute(DatabaseClientApiValues.GetDatabaseConfigurationResultClient::new, "get", new Object[0]);
        }

        @Override
        public String label() {
            return (String) execute("label");
        }

        /**
         * Literal matching the DatabaseConfiguration interface name.
         */
        @Override
        protected String getTypeName() {
            return "DatabaseConfiguration";
        }

    }

    /**
     * Plain file item: only its key and a listing of its versions, with no branch or commit
     * context.
     */
    public static final class FileItemClient extends DatabaseClientApiEndpoint implements FileItem {

        public FileItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        /**
         * Only the no-argument form exists here, while ModelItemClient also accepts a
         * QueryItemVersionParam.
         */
        @Override
        public QueryItemVersionResultStream queryVersions() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryVersions");
        }

        @Override
        protected String getTypeName() {
            return "FileItem";
        }

    }

    /**
     * A specific file version: shares the readers, navigation, export and reference queries of the
     * commit file view except itemVersion, and adds branchItem to step from the version to the
     * same item on its branch.
     */
    public static final class FileItemVersionClient extends DatabaseClientApiEndpoint implements FileItemVersion {

        public FileItemVersionClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        /**
         * Java evaluates branch() first, then execute fetches an ItemKey under the method name
         * branchItem, and that branch's fileByKey wraps it, so the result is a
         * BranchFileItemClient reached by branch and key rather than built directly by endpoint.
         */
        @Override
        public BranchFileItem branchItem() {
            return branch().fileByKey(execute(DatabaseClientApiValues.ItemKeyClient::new, "branchItem", new Object[0]));
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        @Override
        public String description() {
            return (String) execute("description");
        }

        @Override
        public ExportFileItemVersionResult export(ExportFileItemVersionParam param) {
            return execute(DatabaseClientApiValues.ExportFileItemVersionResultClient::new, "export", new Object[]{"ExportFileItemVersionParam", param});
        }

        @Override
        public ExportFileItemVersionResult exportToDirectory(String directory) {
            return execute(DatabaseClientApiValues.ExportFileItemVersionResultClient::new, "exportToDirectory", new Object[]{"String", directory});
        }

        /**
         * fileResources is read from get(); firstFileResourceOrNull below is a separate execute
         * call.
         */
        @Override
        public Collection<FileResourceResult> fileResources() {
            return get().fileResources();
        }

        @Override
        public FileResourceResult firstFileResourceOrNull() {
            return execute(DatabaseClientApiValues.FileResourceResultClient::new, "firstFileResourceOrNull", new Object[0]);
        }

        /**
         * assignedTagKeys, assignedTags, fileResources, itemSaveType, itemVersionType and saved
         * each call this method again.
         */
        @Override
        public GetFileItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetFileItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public FileItem item() {
            return endpoint(FileItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public ItemKey originItemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "originItemKey", new Object[0]);
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences", "QueryItemVersionReferencesParam", param);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * Literal matching the FileItemVersion interface name.
         */
        @Override
        protected String getTypeName() {
            return "FileItemVersion";
        }

    }

    /**
     * Plain model item: its key and a version listing, with an extra listing overload that takes a
     * QueryItemVersionParam.
     */
    public static final class ModelItemClient extends DatabaseClientApiEndpoint implements ModelItem {

        public ModelItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public QueryItemVersionResultStream queryVersions() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryVersions");
        }

        /**
         * Both overloads use the QueryItemVersionResultStreamClient factory; the param form adds
         * the pair ("QueryItemVersionParam", param).
         */
        @Override
        public QueryItemVersionResultStream queryVersions(QueryItemVersionParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryVersions", "QueryItemVersionParam", param);
        }

        @Override
        protected String getTypeName() {
            return "ModelItem";
        }

    }

    /**
     * A specific model version: same readers as the commit model view except itemVersion, plus
     * branchItem, which lands on a BranchModelItemClient.
     */
    public static final class ModelItemVersionClient extends DatabaseClientApiEndpoint implements ModelItemVersion {

        public ModelItemVersionClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        /**
         * Same three steps as the file version's branchItem, ending in branch().modelByKey.
         */
        @Override
        public BranchModelItem branchItem() {
            return branch().modelByKey(execute(DatabaseClientApiValues.ItemKeyClient::new, "branchItem", new Object[0]));
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        @Override
        public String description() {
            return (String) execute("description");
        }

        @Override
        public ExportModelItemVersionResult export(ExportModelItemVersionParam param) {
            return execute(DatabaseClientApiValues.ExportModelItemVersionResultClient::new, "export", new Object[]{"ExportModelItemVersionParam", param});
        }

        @Override
        public ExportModelItemVersionResult exportToDirectory(String directory) {
            return execute(DatabaseClientApiValues.ExportModelItemVersionResultClient::new, "exportToDirectory", new Object[]{"String", directory});
        }

        @Override
        public String filename() {
            return (String) execute("filename");
        }

        /**
         * Source of the tag readers, itemSaveType, itemVersionType and saved; filename,
         * modelLocationUri and savedIn use their own execute calls.
         */
        @Override
        public GetModelItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetModelItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public ModelItem item() {
            return endpoint(ModelItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public String modelLocationUri() {
            return (String) execute("modelLocationUri");
        }

        @Override
        public ItemKey originItemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "originItemKey", new Object[0]);
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences");
        }

        @Override
        public QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param) {
            return query(DatabaseClientApiResultStreams.QueryItemVersionReferenceResultStreamClient::new, "queryVersionReferences", "QueryItemVersionReferencesParam", param);
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        /**
         * savedIn, like savedBy, is a separate execute call, while saved comes from get().
         */
        @Override
        public String savedIn() {
            return (String) execute("savedIn");
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        @Override
        protected String getTypeName() {
            // Literal matching the ModelItemVersion interface name.
            return "ModelItemVersion";
        }

    }

    /**
     * Repository client: manages the branches and snapshots it holds and its own name, default
     * flag and deleted state. Creating a branch or snapshot runs execute for the new key and then
     * resolves it with this client's branchByKey or snapshotByKey.
     */
    public static final class RepositoryClient extends DatabaseClientApiEndpoint implements Repository {

        public RepositoryClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public Branch branchByKey(BranchKey branchKey) {
            return endpoint(BranchClient::new, "branchByKey", "BranchKey", branchKey);
        }

        /**
         * Key then lookup: execute returns a BranchKey built by BranchKeyClient::new, which
         * branchByKey on this same repository wraps; no receiver call is made first.
         */
        @Override
        public Branch createBranch(CreateBranchParam param) {
            return branchByKey(execute(DatabaseClientApiValues.BranchKeyClient::new, "createBranch", new Object[]{"CreateBranchParam", param}));
        }

        /**
         * Six-entry array for three parameters: {"String", baseName, "BranchKey", baseBranchKey,
         * "String", commitComment}; the key sits between the two Strings with its own tag.
         */
        @Override
        public Branch createBranch(String baseName, BranchKey baseBranchKey, String commitComment) {
            return branchByKey(execute(DatabaseClientApiValues.BranchKeyClient::new, "createBranch", new Object[]{"String", baseName, "BranchKey", baseBranchKey, "String", commitComment}));
        }

        /**
         * Snapshot creation follows the branch pattern with SnapshotKeyClient::new and
         * snapshotByKey.
         */
        @Override
        public Snapshot createSnapshot(CreateSnapshotParam param) {
            return snapshotByKey(execute(DatabaseClientApiValues.SnapshotKeyClient::new, "createSnapshot", new Object[]{"CreateSnapshotParam", param}));
        }

        /**
         * Takes a base name and a branch key but, unlike createBranch, no commit comment, giving a
         * four-entry array.
         */
        @Override
        public Snapshot createSnapshot(String baseName, BranchKey baseBranchKey) {
            return snapshotByKey(execute(DatabaseClientApiValues.SnapshotKeyClient::new, "createSnapshot", new Object[]{"String", baseName, "BranchKey", baseBranchKey}));
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Reached by name only; isDefault on the returned BranchClient is a separate call.
         */
        @Override
        public Branch defaultBranch() {
            return endpoint(BranchClient::new, "defaultBranch");
        }

        /**
         * Deletes or restores this repository itself, as opposed to deleteBranches and
         * deleteSnapshots, which take param objects for the branches and snapshots it holds.
         */
        @Override
        public void delete() {
            execute("delete");
        }

        @Override
        public void deleteBranches(DeleteBranchesParam param) {
            execute("deleteBranches", "DeleteBranchesParam", param);
        }

        @Override
        public void deleteSnapshots(DeleteSnapshotsParam param) {
            execute("deleteSnapshots", "DeleteSnapshotsParam", param);
        }

        /**
         * Full repository result built by GetRepositoryResultClient::new; unlike BranchClient, no
         * accessor here reads from it.
         */
        @Override
        public GetRepositoryResult get() {
            return execute(DatabaseClientApiValues.GetRepositoryResultClient::new, "get", new Object[0]);
        }

        /**
         * Unboxing cast as in BranchClient.isDefault; the same null and type rules apply to
         * isDeleted.
         */
        @Override
        public boolean isDefault() {
            return (boolean) execute("isDefault");
        }

        @Override
        public boolean isDeleted() {
            return (boolean) execute("isDeleted");
        }

        @Override
        public String name() {
            return (String) execute("name");
        }

        /**
         * Branch and snapshot listings each come as a no-argument form and a param form sharing
         * one stream factory.
         */
        @Override
        public QueryBranchResultStream queryBranches() {
            return query(DatabaseClientApiResultStreams.QueryBranchResultStreamClient::new, "queryBranches");
        }

        @Override
        public QueryBranchResultStream queryBranches(QueryBranchesParam param) {
            return query(DatabaseClientApiResultStreams.QueryBranchResultStreamClient::new, "queryBranches", "QueryBranchesParam", param);
        }

        @Override
        public QuerySnapshotResultStream querySnapshots() {
            return query(DatabaseClientApiResultStreams.QuerySnapshotResultStreamClient::new, "querySnapshots");
        }

        @Override
        public QuerySnapshotResultStream querySnapshots(QuerySnapshotsParam param) {
            return query(DatabaseClientApiResultStreams.QuerySnapshotResultStreamClient::new, "querySnapshots", "QuerySnapshotsParam", param);
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public void restore() {
            execute("restore");
        }

        /**
         * Batch restores mirror the batch deletes, each taking its own param type and returning
         * nothing.
         */
        @Override
        public void restoreBranches(RestoreBranchesParam param) {
            execute("restoreBranches", "RestoreBranchesParam", param);
        }

        @Override
        public void restoreSnapshots(RestoreSnapshotsParam param) {
            execute("restoreSnapshots", "RestoreSnapshotsParam", param);
        }

        /**
         * Like BranchClient.setDefault, returns nothing; isDefault afterwards makes its own call.
         */
        @Override
        public void setDefault() {
            execute("setDefault");
        }

        /**
         * Used by both createSnapshot overloads to wrap the key they get back.
         */
        @Override
        public Snapshot snapshotByKey(SnapshotKey snapshotKey) {
            return endpoint(SnapshotClient::new, "snapshotByKey", "SnapshotKey", snapshotKey);
        }

        @Override
        public void update(UpdateRepositoryParam param) {
            execute("update", "UpdateRepositoryParam", param);
        }

        @Override
        public void updateName(String name) {
            execute("updateName", "String", name);
        }

        /**
         * Literal matching the Repository interface name.
         */
        @Override
        protected String getTypeName() {
            return "Repository";
        }

    }

    /**
     * Snapshot client: reads the snapshot's name, keys and deleted flag, reaches its commit,
     * repository and database, and renames, updates, deletes or restores it. It has no branch
     * navigation; items are reached through commit().
     */
    public static final class SnapshotClient extends DatabaseClientApiEndpoint implements Snapshot {

        public SnapshotClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        /**
         * Returns a CommitClient by name only; from there fileByKey, modelByKey and tagByKey give
         * the commit item views.
         */
        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        @Override
        public void delete() {
            execute("delete");
        }

        /**
         * Full snapshot result built by GetSnapshotResultClient::new; name and isDeleted are
         * separate execute calls.
         */
        @Override
        public GetSnapshotResult get() {
            return execute(DatabaseClientApiValues.GetSnapshotResultClient::new, "get", new Object[0]);
        }

        /**
         * Boolean unboxing cast; a null result would throw NullPointerException. Snapshots have no
         * isDefault.
         */
        @Override
        public boolean isDeleted() {
            return (boolean) execute("isDeleted");
        }

        @Override
        public String name() {
            return (String) execute("name");
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public void restore() {
            execute("restore");
        }

        @Override
        public SnapshotKey snapshotKey() {
            return execute(DatabaseClientApiValues.SnapshotKeyClient::new, "snapshotKey", new Object[0]);
        }

        /**
         * update and updateName return nothing and use different method names, as on BranchClient
         * and RepositoryClient.
         */
        @Override
        public void update(UpdateSnapshotParam param) {
            execute("update", "UpdateSnapshotParam", param);
        }

        @Override
        public void updateName(String name) {
            execute("updateName", "String", name);
        }

        @Override
        protected String getTypeName() {
            // Literal matching the Snapshot interface name.
            return "Snapshot";
        }

    }

    /**
     * Plain tag item: key and a no-argument version listing only; DatabaseClient.rootTag and
     * tagByKey return this type.
     */
    public static final class TagItemClient extends DatabaseClientApiEndpoint implements TagItem {

        public TagItemClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public QueryItemVersionResultStream queryVersions() {
            return query(DatabaseClientApiResultStreams.QueryItemVersionResultStreamClient::new, "queryVersions");
        }

        @Override
        protected String getTypeName() {
            return "TagItem";
        }

    }

    /**
     * A specific tag version: the common version readers without description, export, reference
     * queries or queryItemsWithTagAssignment, plus branchItem, which lands on a
     * BranchTagItemClient.
     */
    public static final class TagItemVersionClient extends DatabaseClientApiEndpoint implements TagItemVersion {

        public TagItemVersionClient(DatabaseApiInvoker invoker, List<String> methodNames, List<List<Object>> methodArgsList) {
            super(invoker, methodNames, methodArgsList);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return get().assignedTagKeys();
        }

        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return get().assignedTags();
        }

        @Override
        public Branch branch() {
            return endpoint(BranchClient::new, "branch");
        }

        /**
         * branch() is evaluated first, then execute fetches the ItemKey under the method name
         * branchItem, and that branch's tagByKey wraps it.
         */
        @Override
        public BranchTagItem branchItem() {
            return branch().tagByKey(execute(DatabaseClientApiValues.ItemKeyClient::new, "branchItem", new Object[0]));
        }

        @Override
        public BranchKey branchKey() {
            return execute(DatabaseClientApiValues.BranchKeyClient::new, "branchKey", new Object[0]);
        }

        @Override
        public Commit commit() {
            return endpoint(CommitClient::new, "commit");
        }

        @Override
        public String commitComment() {
            return (String) execute("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return execute(DatabaseClientApiValues.CommitKeyClient::new, "commitKey", new Object[0]);
        }

        @Override
        public Database database() {
            return endpoint(DatabaseClient::new, "database");
        }

        @Override
        public DatabaseKey databaseKey() {
            return execute(DatabaseClientApiValues.DatabaseKeyClient::new, "databaseKey", new Object[0]);
        }

        /**
         * Source of assignedTagKeys, assignedTags, itemSaveType, itemVersionType and saved, each
         * of which calls it again.
         */
        @Override
        public GetTagItemVersionResult get() {
            return execute(DatabaseClientApiValues.GetTagItemVersionResultClient::new, "get", new Object[0]);
        }

        @Override
        public TagItem item() {
            return endpoint(TagItemClient::new, "item");
        }

        @Override
        public ItemKey itemKey() {
            return execute(DatabaseClientApiValues.ItemKeyClient::new, "itemKey", new Object[0]);
        }

        @Override
        public ItemSaveType itemSaveType() {
            return get().itemSaveType();
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return execute(DatabaseClientApiValues.ItemVersionKeyClient::new, "itemVersionKey", new Object[0]);
        }

        @Override
        public ItemVersionType itemVersionType() {
            return get().itemVersionType();
        }

        @Override
        public String owner() {
            return (String) execute("owner");
        }

        @Override
        public Repository repository() {
            return endpoint(RepositoryClient::new, "repository");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return execute(DatabaseClientApiValues.RepositoryKeyClient::new, "repositoryKey", new Object[0]);
        }

        @Override
        public long saved() {
            return get().saved();
        }

        @Override
        public String savedBy() {
            return (String) execute("savedBy");
        }

        @Override
        public String title() {
            return (String) execute("title");
        }

        /**
         * Literal matching the TagItemVersion interface name.
         */
        @Override
        protected String getTypeName() {
            return "TagItemVersion";
        }

    }

}

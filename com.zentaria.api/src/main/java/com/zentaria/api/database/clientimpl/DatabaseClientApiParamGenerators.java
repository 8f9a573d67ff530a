/*
 * Turns every database API parameter into a map-backed builder on the client side: each for*
 * factory at the end returns a new private nested generator built over Collections.emptyMap().
 * Inside a generator each field lives under a string key. Setters store through the inherited
 * withValue, withEnumValue(s) and withDatabaseApiValue(s) helpers, and getters read the same key
 * back through getValue, getEnumValue(s) or getDatabaseApiValue(s), the last wrapping entries with
 * a client constructor. Every nested class overrides withData to rebuild itself around a given map
 * and getTypeName to report its interface. A getter and its setter must share one key string.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.BranchSortField;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.ComputedDataInclusionMode;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.DeletedFilter;
import com.zentaria.api.database.ExportFileItemVersionTargetWriteOption;
import com.zentaria.api.database.ExportModelItemVersionTargetWriteOption;
import com.zentaria.api.database.FileResourcePath;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemSearchIndexingMode;
import com.zentaria.api.database.ItemSortField;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.ItemVersionReferenceDirection;
import com.zentaria.api.database.ItemVersionReferenceType;
import com.zentaria.api.database.QueryItemVersionInclusionOption;
import com.zentaria.api.database.RepositoryKey;
import com.zentaria.api.database.RepositorySortField;
import com.zentaria.api.database.SnapshotKey;
import com.zentaria.api.database.SnapshotSortField;
import com.zentaria.api.database.SortOrder;
import com.zentaria.api.database.TargetItemConflictMode;
import com.zentaria.api.database.TargetItemSaveMode;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.BranchKeyClient;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.CommitKeyClient;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.DatabaseKeyClient;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.FileResourcePathClient;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.ItemKeyClient;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.ItemVersionKeyClient;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.RepositoryKeyClient;
import com.zentaria.api.database.clientimpl.DatabaseClientApiValues.SnapshotKeyClient;
import com.zentaria.api.database.param.AssignTagToItemsParam;
import com.zentaria.api.database.param.AssignTagToItemsParamGenerator;
import com.zentaria.api.database.param.CreateBranchParamGenerator;
import com.zentaria.api.database.param.CreateRepositoryParamGenerator;
import com.zentaria.api.database.param.CreateSnapshotParamGenerator;
import com.zentaria.api.database.param.DatabaseApiParamGenerators;
import com.zentaria.api.database.param.DeleteBranchesParamGenerator;
import com.zentaria.api.database.param.DeleteItemParam;
import com.zentaria.api.database.param.DeleteItemParamGenerator;
import com.zentaria.api.database.param.DeleteRepositoriesParamGenerator;
import com.zentaria.api.database.param.DeleteSnapshotsParamGenerator;
import com.zentaria.api.database.param.ExportFileItemVersionParamGenerator;
import com.zentaria.api.database.param.ExportModelItemVersionParamGenerator;
import com.zentaria.api.database.param.NewFileLocationUriParamGenerator;
import com.zentaria.api.database.param.QueryBranchesParamGenerator;
import com.zentaria.api.database.param.QueryCommitHistoryParamGenerator;
import com.zentaria.api.database.param.QueryDatabaseConfigurationsParamGenerator;
import com.zentaria.api.database.param.QueryItemVersionParamGenerator;
import com.zentaria.api.database.param.QueryItemVersionReferencesParamGenerator;
import com.zentaria.api.database.param.QueryItemsWithTagAssignmentParamGenerator;
import com.zentaria.api.database.param.QueryRepositoriesParamGenerator;
import com.zentaria.api.database.param.QuerySnapshotsParamGenerator;
import com.zentaria.api.database.param.RestoreBranchesParamGenerator;
import com.zentaria.api.database.param.RestoreRepositoriesParamGenerator;
import com.zentaria.api.database.param.RestoreSnapshotsParamGenerator;
import com.zentaria.api.database.param.SaveCommitParamGenerator;
import com.zentaria.api.database.param.SaveFileItemParam;
import com.zentaria.api.database.param.SaveFileItemParamGenerator;
import com.zentaria.api.database.param.SaveModelItemParam;
import com.zentaria.api.database.param.SaveModelItemParamGenerator;
import com.zentaria.api.database.param.SaveTagItemParam;
import com.zentaria.api.database.param.SaveTagItemParamGenerator;
import com.zentaria.api.database.param.SearchItemVersionsParamGenerator;
import com.zentaria.api.database.param.SearchItemsForBranchParamGenerator;
import com.zentaria.api.database.param.SearchItemsForCommitParamGenerator;
import com.zentaria.api.database.param.SetAssignedTagsParamGenerator;
import com.zentaria.api.database.param.SourceFileParam;
import com.zentaria.api.database.param.SourceFileParamGenerator;
import com.zentaria.api.database.param.UnassignTagFromItemsParam;
import com.zentaria.api.database.param.UnassignTagFromItemsParamGenerator;
import com.zentaria.api.database.param.UpdateBranchParamGenerator;
import com.zentaria.api.database.param.UpdateCommitParamGenerator;
import com.zentaria.api.database.param.UpdateFileItemParamGenerator;
import com.zentaria.api.database.param.UpdateModelItemParamGenerator;
import com.zentaria.api.database.param.UpdateRepositoryParamGenerator;
import com.zentaria.api.database.param.UpdateSnapshotParamGenerator;
import com.zentaria.api.database.param.UpdateTagItemParamGenerator;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Keeps no fields of its own, so one instance can serve any number of callers; each for* method
 * below constructs a fresh nested generator rather than handing out a shared one.
 */
public final class DatabaseClientApiParamGenerators implements DatabaseApiParamGenerators {

    /**
     * Parameter for attaching one tag to many items, kept as two map entries: itemKeys, a
     * collection of ItemKey values, and tagKeyToAssign, a single ItemKey. SaveCommitParamClient
     * also uses this class's constructor to wrap each element of its tagsToAssign entry.
     */
    private static final class AssignTagToItemsParamClient
        extends DatabaseClientApiParamGenerator<AssignTagToItemsParamClient>
        implements AssignTagToItemsParamGenerator {

        /**
         * Wraps whatever map it is handed, either the empty map from forAssignTagToItems() or the
         * map given to withData, and passes it to the base constructor.
         */
        AssignTagToItemsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> itemKeys() {
            // Reads the itemKeys entry and turns each element into an ItemKeyClient through the
            // constructor reference, so callers receive ItemKey objects.
            return getDatabaseApiValues("itemKeys", ItemKeyClient::new);
        }

        @Override
        public ItemKey tagKeyToAssign() {
            return getDatabaseApiValue("tagKeyToAssign", ItemKeyClient::new);
        }

        @Override
        public AssignTagToItemsParamGenerator withItemKeys(Collection<ItemKey> withItemKeys) {
            // Stores the collection under itemKeys with the label ItemKey, the interface name of
            // its elements; the key must stay identical to the one itemKeys() reads, or the getter
            // will not find what was set here.
            return withDatabaseApiValues("itemKeys", "ItemKey", withItemKeys);
        }

        @Override
        public AssignTagToItemsParamGenerator withTagKeyToAssign(ItemKey withTagKeyToAssign) {
            // Single-value form of the same pattern: one ItemKey stored under tagKeyToAssign and
            // read back by tagKeyToAssign() through ItemKeyClient.
            return withDatabaseApiValue("tagKeyToAssign", "ItemKey", withTagKeyToAssign);
        }

        @Override
        protected AssignTagToItemsParamClient withData(Map<String, Object> data) {
            // Rebuilds this class around the given map; because the class passes itself as the
            // base type's parameter, the result keeps the concrete AssignTagToItemsParamClient
            // type.
            return new AssignTagToItemsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Literal copy of the implemented interface's simple name; renaming
            // AssignTagToItemsParamGenerator leaves this string unchanged, so both must be edited
            // together.
            return "AssignTagToItemsParamGenerator";
        }
    }

    /**
     * Parameter for creating a branch, held in six entries: the strings commitComment and name,
     * the enum itemSearchIndexingMode, the ItemKey collection itemKeys, and the two source keys
     * sourceBranchKey and sourceCommitKey.
     */
    private static final class CreateBranchParamClient
        extends DatabaseClientApiParamGenerator<CreateBranchParamClient>
        implements CreateBranchParamGenerator {

        /**
         * Receives the empty map from forCreateBranch() or the map supplied to withData.
         */
        CreateBranchParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String commitComment() {
            // Strings go in and come out without a conversion helper; the cast throws
            // ClassCastException if the commitComment entry holds anything other than a String.
            return (String) getValue("commitComment");
        }

        @Override
        public Collection<ItemKey> itemKeys() {
            return getDatabaseApiValues("itemKeys", ItemKeyClient::new);
        }

        @Override
        public ItemSearchIndexingMode itemSearchIndexingMode() {
            // Passes ItemSearchIndexingMode.class so the inherited helper can hand back a typed
            // constant; the matching setter needs no class because it already holds the constant.
            return getEnumValue(ItemSearchIndexingMode.class, "itemSearchIndexingMode");
        }

        @Override
        public String name() {
            return (String) getValue("name");
        }

        @Override
        public BranchKey sourceBranchKey() {
            // Source branch and source commit are independent entries; this class neither requires
            // one of them nor rejects setting both.
            return getDatabaseApiValue("sourceBranchKey", BranchKeyClient::new);
        }

        @Override
        public CommitKey sourceCommitKey() {
            // Wraps the sourceCommitKey entry with CommitKeyClient, the client type that pairs
            // with the CommitKey label used by withSourceCommitKey.
            return getDatabaseApiValue("sourceCommitKey", CommitKeyClient::new);
        }

        @Override
        public CreateBranchParamGenerator withCommitComment(String withCommitComment) {
            return withValue("commitComment", withCommitComment);
        }

        @Override
        public CreateBranchParamGenerator withItemKeys(Collection<ItemKey> withItemKeys) {
            // Accepts a Collection of ItemKey; the ItemKey label here and the ItemKeyClient
            // wrapper in itemKeys() describe the same element type from the writing and the
            // reading side.
            return withDatabaseApiValues("itemKeys", "ItemKey", withItemKeys);
        }

        @Override
        public CreateBranchParamGenerator withItemSearchIndexingMode(ItemSearchIndexingMode withItemSearchIndexingMode) {
            // Enum setters hand the constant to withEnumValue without a class argument; only the
            // reading side, itemSearchIndexingMode(), names ItemSearchIndexingMode.class.
            return withEnumValue("itemSearchIndexingMode", withItemSearchIndexingMode);
        }

        @Override
        public CreateBranchParamGenerator withName(String withName) {
            return withValue("name", withName);
        }

        @Override
        public CreateBranchParamGenerator withSourceBranchKey(BranchKey withSourceBranchKey) {
            // Labels the value BranchKey, matching the BranchKeyClient wrapper that
            // sourceBranchKey() applies when reading it back.
            return withDatabaseApiValue("sourceBranchKey", "BranchKey", withSourceBranchKey);
        }

        @Override
        public CreateBranchParamGenerator withSourceCommitKey(CommitKey withSourceCommitKey) {
            return withDatabaseApiValue("sourceCommitKey", "CommitKey", withSourceCommitKey);
        }

        @Override
        protected CreateBranchParamClient withData(Map<String, Object> data) {
            // Returns a CreateBranchParamClient rather than the generator interface, so the base
            // type parameterised on this class stays concrete.
            return new CreateBranchParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Reports CreateBranchParamGenerator as a string literal that has to follow any rename
            // of that interface.
            return "CreateBranchParamGenerator";
        }
    }

    /**
     * Parameter for creating a repository and its default branch: commitComment, name and
     * defaultBranchName as strings plus defaultBranchItemSearchIndexingMode as an enum. It holds
     * no database API values, so no client wrapper constructors appear in it.
     */
    private static final class CreateRepositoryParamClient
        extends DatabaseClientApiParamGenerator<CreateRepositoryParamClient>
        implements CreateRepositoryParamGenerator {

        /**
         * The map it receives starts empty when the instance comes from forCreateRepository().
         */
        CreateRepositoryParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String commitComment() {
            return (String) getValue("commitComment");
        }

        @Override
        public ItemSearchIndexingMode defaultBranchItemSearchIndexingMode() {
            // Same enum type as the branch generator's itemSearchIndexingMode, kept under the
            // longer key defaultBranchItemSearchIndexingMode; the setter below must write exactly
            // that key.
            return getEnumValue(ItemSearchIndexingMode.class, "defaultBranchItemSearchIndexingMode");
        }

        @Override
        public String defaultBranchName() {
            // Cast read of defaultBranchName; a non-String value under that key fails with
            // ClassCastException.
            return (String) getValue("defaultBranchName");
        }

        @Override
        public String name() {
            return (String) getValue("name");
        }

        @Override
        public CreateRepositoryParamGenerator withCommitComment(String withCommitComment) {
            return withValue("commitComment", withCommitComment);
        }

        @Override
        public CreateRepositoryParamGenerator withDefaultBranchItemSearchIndexingMode(ItemSearchIndexingMode withDefaultBranchItemSearchIndexingMode) {
            // Writes the enum under defaultBranchItemSearchIndexingMode, the key read by
            // defaultBranchItemSearchIndexingMode() above.
            return withEnumValue("defaultBranchItemSearchIndexingMode", withDefaultBranchItemSearchIndexingMode);
        }

        @Override
        public CreateRepositoryParamGenerator withDefaultBranchName(String withDefaultBranchName) {
            return withValue("defaultBranchName", withDefaultBranchName);
        }

        @Override
        public CreateRepositoryParamGenerator withName(String withName) {
            return withValue("name", withName);
        }

        @Override
        protected CreateRepositoryParamClient withData(Map<String, Object> data) {
            // Constructs the next CreateRepositoryParamClient around the supplied map for the
            // inherited helpers.
            return new CreateRepositoryParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name as a literal; it is not derived from the class, so it must be kept in
            // step by hand.
            return "CreateRepositoryParamGenerator";
        }
    }

    /**
     * Parameter for creating a snapshot: a BranchKey under branchKey, a CommitKey under commitKey
     * and a plain name string.
     */
    private static final class CreateSnapshotParamClient
        extends DatabaseClientApiParamGenerator<CreateSnapshotParamClient>
        implements CreateSnapshotParamGenerator {

        CreateSnapshotParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public BranchKey branchKey() {
            // Reads branchKey through BranchKeyClient; the same wrapper pairs with the BranchKey
            // label in withBranchKey.
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public CommitKey commitKey() {
            // Reads commitKey through CommitKeyClient, independent of the branchKey entry; both
            // may be present at once.
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public String name() {
            return (String) getValue("name");
        }

        @Override
        public CreateSnapshotParamGenerator withBranchKey(BranchKey withBranchKey) {
            return withDatabaseApiValue("branchKey", "BranchKey", withBranchKey);
        }

        @Override
        public CreateSnapshotParamGenerator withCommitKey(CommitKey withCommitKey) {
            // Stores the commit key labelled CommitKey under commitKey, the key commitKey() reads.
            return withDatabaseApiValue("commitKey", "CommitKey", withCommitKey);
        }

        @Override
        public CreateSnapshotParamGenerator withName(String withName) {
            return withValue("name", withName);
        }

        @Override
        protected CreateSnapshotParamClient withData(Map<String, Object> data) {
            // Wraps the given map in a new CreateSnapshotParamClient so fluent calls stay on this
            // class.
            return new CreateSnapshotParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Literal name of the snapshot creation interface, edited by hand on rename.
            return "CreateSnapshotParamGenerator";
        }
    }

    /**
     * Parameter for deleting branches, a single entry branchKeys holding BranchKey values;
     * RestoreBranchesParamClient has exactly the same shape and key.
     */
    private static final class DeleteBranchesParamClient
        extends DatabaseClientApiParamGenerator<DeleteBranchesParamClient>
        implements DeleteBranchesParamGenerator {

        DeleteBranchesParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<BranchKey> branchKeys() {
            // Wraps each element of branchKeys as a BranchKeyClient when read.
            return getDatabaseApiValues("branchKeys", BranchKeyClient::new);
        }

        @Override
        public DeleteBranchesParamGenerator withBranchKeys(Collection<BranchKey> withBranchKeys) {
            // Writes the whole collection at once under branchKeys with the element label
            // BranchKey; a later call to this setter supplies a new collection for the same key.
            return withDatabaseApiValues("branchKeys", "BranchKey", withBranchKeys);
        }

        @Override
        protected DeleteBranchesParamClient withData(Map<String, Object> data) {
            // Produces another DeleteBranchesParamClient around the given map.
            return new DeleteBranchesParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the branch deletion generator.
            return "DeleteBranchesParamGenerator";
        }
    }

    /**
     * Parameter for deleting one item, stored as a single ItemKey under itemKey. Besides
     * forDeleteItem(), SaveCommitParamClient reuses this constructor to wrap each element of its
     * itemsToDelete entry, so changing the constructor's signature breaks that reference too.
     */
    private static final class DeleteItemParamClient
        extends DatabaseClientApiParamGenerator<DeleteItemParamClient>
        implements DeleteItemParamGenerator {

        DeleteItemParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public ItemKey itemKey() {
            // Reads itemKey through ItemKeyClient; this is the only entry this generator carries.
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public DeleteItemParamGenerator withItemKey(ItemKey withItemKey) {
            // Stores the item key under itemKey, labelled ItemKey.
            return withDatabaseApiValue("itemKey", "ItemKey", withItemKey);
        }

        @Override
        protected DeleteItemParamClient withData(Map<String, Object> data) {
            // Returns a new DeleteItemParamClient over the given map.
            return new DeleteItemParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the item deletion generator.
            return "DeleteItemParamGenerator";
        }
    }

    /**
     * Parameter for deleting repositories: one collection entry repositoryKeys of RepositoryKey
     * values, the same layout RestoreRepositoriesParamClient uses.
     */
    private static final class DeleteRepositoriesParamClient
        extends DatabaseClientApiParamGenerator<DeleteRepositoriesParamClient>
        implements DeleteRepositoriesParamGenerator {

        DeleteRepositoriesParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<RepositoryKey> repositoryKeys() {
            // Each stored element comes back as a RepositoryKeyClient.
            return getDatabaseApiValues("repositoryKeys", RepositoryKeyClient::new);
        }

        @Override
        public DeleteRepositoriesParamGenerator withRepositoryKeys(Collection<RepositoryKey> withRepositoryKeys) {
            // Label RepositoryKey pairs with the RepositoryKeyClient wrapper in repositoryKeys().
            return withDatabaseApiValues("repositoryKeys", "RepositoryKey", withRepositoryKeys);
        }

        @Override
        protected DeleteRepositoriesParamClient withData(Map<String, Object> data) {
            // Rebuilds this class over the provided map.
            return new DeleteRepositoriesParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the repository deletion generator.
            return "DeleteRepositoriesParamGenerator";
        }
    }

    /**
     * Parameter for deleting snapshots: one entry snapshotKeys of SnapshotKey values, matched key
     * for key by RestoreSnapshotsParamClient.
     */
    private static final class DeleteSnapshotsParamClient
        extends DatabaseClientApiParamGenerator<DeleteSnapshotsParamClient>
        implements DeleteSnapshotsParamGenerator {

        DeleteSnapshotsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<SnapshotKey> snapshotKeys() {
            // Elements are wrapped with SnapshotKeyClient on the way out.
            return getDatabaseApiValues("snapshotKeys", SnapshotKeyClient::new);
        }

        @Override
        public DeleteSnapshotsParamGenerator withSnapshotKeys(Collection<SnapshotKey> withSnapshotKeys) {
            // Stores the snapshot keys under snapshotKeys with the label SnapshotKey.
            return withDatabaseApiValues("snapshotKeys", "SnapshotKey", withSnapshotKeys);
        }

        @Override
        protected DeleteSnapshotsParamClient withData(Map<String, Object> data) {
            // New DeleteSnapshotsParamClient over the given map.
            return new DeleteSnapshotsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the snapshot deletion generator.
            return "DeleteSnapshotsParamGenerator";
        }
    }

    /**
     * Parameter for exporting a file item version: the source as a FileResourcePath under
     * sourceFileResourcePath, two target strings targetLocation and targetLocationModel, and a
     * collection of ExportFileItemVersionTargetWriteOption constants under targetWriteOptions.
     */
    private static final class ExportFileItemVersionParamClient
        extends DatabaseClientApiParamGenerator<ExportFileItemVersionParamClient>
        implements ExportFileItemVersionParamGenerator {

        ExportFileItemVersionParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public FileResourcePath sourceFileResourcePath() {
            // Wraps the stored path with FileResourcePathClient, the client counterpart of the
            // FileResourcePath label written by the setter.
            return getDatabaseApiValue("sourceFileResourcePath", FileResourcePathClient::new);
        }

        @Override
        public String targetLocation() {
            // Plain cast read; targetLocation and targetLocationModel are separate keys and
            // neither is derived from the other here.
            return (String) getValue("targetLocation");
        }

        @Override
        public String targetLocationModel() {
            return (String) getValue("targetLocationModel");
        }

        @Override
        public Collection<ExportFileItemVersionTargetWriteOption> targetWriteOptions() {
            // Collection form of the enum read: the element class is passed so each stored element
            // can be returned as an ExportFileItemVersionTargetWriteOption.
            return getEnumValues(ExportFileItemVersionTargetWriteOption.class, "targetWriteOptions");
        }

        @Override
        public ExportFileItemVersionParamGenerator withSourceFileResourcePath(FileResourcePath withSourceFileResourcePath) {
            // Labels the path FileResourcePath to match the wrapper used in
            // sourceFileResourcePath().
            return withDatabaseApiValue("sourceFileResourcePath", "FileResourcePath", withSourceFileResourcePath);
        }

        @Override
        public ExportFileItemVersionParamGenerator withTargetLocation(String withTargetLocation) {
            return withValue("targetLocation", withTargetLocation);
        }

        @Override
        public ExportFileItemVersionParamGenerator withTargetLocationModel(String withTargetLocationModel) {
            return withValue("targetLocationModel", withTargetLocationModel);
        }

        @Override
        public ExportFileItemVersionParamGenerator withTargetWriteOptions(Collection<ExportFileItemVersionTargetWriteOption> withTargetWriteOptions) {
            // Writes the option collection through withEnumValues; the key targetWriteOptions is
            // also used by the model export generator, each with its own option enum.
            return withEnumValues("targetWriteOptions", withTargetWriteOptions);
        }

        @Override
        protected ExportFileItemVersionParamClient withData(Map<String, Object> data) {
            // Rebuilds the file export generator around the given map.
            return new ExportFileItemVersionParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the file export generator.
            return "ExportFileItemVersionParamGenerator";
        }
    }

    /**
     * Parameter for exporting a model item version: sourceComputedDataInclusionMode as one enum,
     * the strings targetDirectoryLocation and targetFilename, and a targetWriteOptions collection
     * of ExportModelItemVersionTargetWriteOption. Unlike the file export generator it has no
     * source path entry.
     */
    private static final class ExportModelItemVersionParamClient
        extends DatabaseClientApiParamGenerator<ExportModelItemVersionParamClient>
        implements ExportModelItemVersionParamGenerator {

        ExportModelItemVersionParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public ComputedDataInclusionMode sourceComputedDataInclusionMode() {
            // Reads the single ComputedDataInclusionMode constant stored under
            // sourceComputedDataInclusionMode.
            return getEnumValue(ComputedDataInclusionMode.class, "sourceComputedDataInclusionMode");
        }

        @Override
        public String targetDirectoryLocation() {
            // The target is split into a directory and a filename, two string entries, rather than
            // the single location string of the file export generator.
            return (String) getValue("targetDirectoryLocation");
        }

        @Override
        public String targetFilename() {
            return (String) getValue("targetFilename");
        }

        @Override
        public Collection<ExportModelItemVersionTargetWriteOption> targetWriteOptions() {
            // Same key name as in the file export generator but read as
            // ExportModelItemVersionTargetWriteOption, the enum this interface declares.
            return getEnumValues(ExportModelItemVersionTargetWriteOption.class, "targetWriteOptions");
        }

        @Override
        public ExportModelItemVersionParamGenerator withSourceComputedDataInclusionMode(ComputedDataInclusionMode withSourceComputedDataInclusionMode) {
            // Stores the inclusion mode constant; its class is supplied only when reading.
            return withEnumValue("sourceComputedDataInclusionMode", withSourceComputedDataInclusionMode);
        }

        @Override
        public ExportModelItemVersionParamGenerator withTargetDirectoryLocation(String withTargetDirectoryLocation) {
            return withValue("targetDirectoryLocation", withTargetDirectoryLocation);
        }

        @Override
        public ExportModelItemVersionParamGenerator withTargetFilename(String withTargetFilename) {
            return withValue("targetFilename", withTargetFilename);
        }

        @Override
        public ExportModelItemVersionParamGenerator withTargetWriteOptions(Collection<ExportModelItemVersionTargetWriteOption> withTargetWriteOptions) {
            return withEnumValues("targetWriteOptions", withTargetWriteOptions);
        }

        @Override
        protected ExportModelItemVersionParamClient withData(Map<String, Object> data) {
            // New ExportModelItemVersionParamClient over the given map.
            return new ExportModelItemVersionParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the model export generator.
            return "ExportModelItemVersionParamGenerator";
        }
    }

    /**
     * Parameter for requesting a location URI for a new file: a FileResourcePath under
     * fileResourcePath and a title string.
     */
    private static final class NewFileLocationUriParamClient
        extends DatabaseClientApiParamGenerator<NewFileLocationUriParamClient>
        implements NewFileLocationUriParamGenerator {

        NewFileLocationUriParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public FileResourcePath fileResourcePath() {
            // Wraps the fileResourcePath entry with FileResourcePathClient.
            return getDatabaseApiValue("fileResourcePath", FileResourcePathClient::new);
        }

        @Override
        public String title() {
            // Cast read of title; a non-String there throws ClassCastException.
            return (String) getValue("title");
        }

        @Override
        public NewFileLocationUriParamGenerator withFileResourcePath(FileResourcePath withFileResourcePath) {
            // Stores the path labelled FileResourcePath, the label paired with
            // FileResourcePathClient.
            return withDatabaseApiValue("fileResourcePath", "FileResourcePath", withFileResourcePath);
        }

        @Override
        public NewFileLocationUriParamGenerator withTitle(String withTitle) {
            return withValue("title", withTitle);
        }

        @Override
        protected NewFileLocationUriParamClient withData(Map<String, Object> data) {
            // Rebuilds this generator over the provided map.
            return new NewFileLocationUriParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the new file location generator.
            return "NewFileLocationUriParamGenerator";
        }
    }

    /**
     * Parameter for listing branches: a DeletedFilter and a BranchSortField, both single enums.
     * QueryRepositoriesParamClient and QuerySnapshotsParamClient use the same two keys with their
     * own sort enums.
     */
    private static final class QueryBranchesParamClient
        extends DatabaseClientApiParamGenerator<QueryBranchesParamClient>
        implements QueryBranchesParamGenerator {

        QueryBranchesParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public DeletedFilter deletedFilter() {
            // getEnumValue with DeletedFilter.class; the same call appears unchanged in the
            // repository and snapshot query generators.
            return getEnumValue(DeletedFilter.class, "deletedFilter");
        }

        @Override
        public BranchSortField sortField() {
            // Reads sortField as a BranchSortField; the enum class passed here, not the key,
            // decides the constant type.
            return getEnumValue(BranchSortField.class, "sortField");
        }

        @Override
        public QueryBranchesParamGenerator withDeletedFilter(DeletedFilter withDeletedFilter) {
            return withEnumValue("deletedFilter", withDeletedFilter);
        }

        @Override
        public QueryBranchesParamGenerator withSortField(BranchSortField withSortField) {
            // Stores the BranchSortField constant under sortField.
            return withEnumValue("sortField", withSortField);
        }

        @Override
        protected QueryBranchesParamClient withData(Map<String, Object> data) {
            // New QueryBranchesParamClient around the supplied map.
            return new QueryBranchesParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the branch query generator.
            return "QueryBranchesParamGenerator";
        }
    }

    /**
     * Parameter for a commit history query, holding only one entry: an ItemKey under itemKey.
     */
    private static final class QueryCommitHistoryParamClient
        extends DatabaseClientApiParamGenerator<QueryCommitHistoryParamClient>
        implements QueryCommitHistoryParamGenerator {

        QueryCommitHistoryParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public ItemKey itemKey() {
            // Reads itemKey through ItemKeyClient.
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public QueryCommitHistoryParamGenerator withItemKey(ItemKey withItemKey) {
            // Writes the item key labelled ItemKey; the key string matches
            // DeleteItemParamClient's, but the two classes are separate generators.
            return withDatabaseApiValue("itemKey", "ItemKey", withItemKey);
        }

        @Override
        protected QueryCommitHistoryParamClient withData(Map<String, Object> data) {
            // Rebuilds this class over the given map.
            return new QueryCommitHistoryParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the commit history generator.
            return "QueryCommitHistoryParamGenerator";
        }
    }

    /**
     * Parameter for querying database configurations, with three entries: databaseAlias and label
     * as strings and databaseKey as a DatabaseKey value.
     */
    private static final class QueryDatabaseConfigurationsParamClient
        extends DatabaseClientApiParamGenerator<QueryDatabaseConfigurationsParamClient>
        implements QueryDatabaseConfigurationsParamGenerator {

        QueryDatabaseConfigurationsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String databaseAlias() {
            // Cast read of databaseAlias.
            return (String) getValue("databaseAlias");
        }

        @Override
        public DatabaseKey databaseKey() {
            // Wraps databaseKey with DatabaseKeyClient, the client type paired with the
            // DatabaseKey label.
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public String label() {
            return (String) getValue("label");
        }

        @Override
        public QueryDatabaseConfigurationsParamGenerator withDatabaseAlias(String withDatabaseAlias) {
            return withValue("databaseAlias", withDatabaseAlias);
        }

        @Override
        public QueryDatabaseConfigurationsParamGenerator withDatabaseKey(DatabaseKey withDatabaseKey) {
            // Stores the database key labelled DatabaseKey under databaseKey.
            return withDatabaseApiValue("databaseKey", "DatabaseKey", withDatabaseKey);
        }

        @Override
        public QueryDatabaseConfigurationsParamGenerator withLabel(String withLabel) {
            // Stores the label string as is under label.
            return withValue("label", withLabel);
        }

        @Override
        protected QueryDatabaseConfigurationsParamClient withData(Map<String, Object> data) {
            // New QueryDatabaseConfigurationsParamClient over the given map.
            return new QueryDatabaseConfigurationsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the database configuration query generator.
            return "QueryDatabaseConfigurationsParamGenerator";
        }
    }

    /**
     * Parameter for querying item versions, carrying only the itemVersionInclusionOptions
     * collection of QueryItemVersionInclusionOption constants. Its factory method is
     * forQueryItemVersions(), plural, while the class and interface names are singular.
     */
    private static final class QueryItemVersionParamClient
        extends DatabaseClientApiParamGenerator<QueryItemVersionParamClient>
        implements QueryItemVersionParamGenerator {

        QueryItemVersionParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<QueryItemVersionInclusionOption> itemVersionInclusionOptions() {
            // Passes QueryItemVersionInclusionOption.class so each stored element is returned as
            // that enum.
            return getEnumValues(QueryItemVersionInclusionOption.class, "itemVersionInclusionOptions");
        }

        @Override
        public QueryItemVersionParamGenerator withItemVersionInclusionOptions(Collection<QueryItemVersionInclusionOption> withItemVersionInclusionOptions) {
            // Writes the whole option collection under itemVersionInclusionOptions.
            return withEnumValues("itemVersionInclusionOptions", withItemVersionInclusionOptions);
        }

        @Override
        protected QueryItemVersionParamClient withData(Map<String, Object> data) {
            // Rebuilds this generator around the given map.
            return new QueryItemVersionParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal, singular like the class, unlike its factory method.
            return "QueryItemVersionParamGenerator";
        }
    }

    /**
     * Parameter for following references between item versions: an ItemSaveType collection under
     * itemSaveTypes, one ItemVersionReferenceDirection, and an ItemVersionReferenceType collection
     * under itemVersionReferenceTypes.
     */
    private static final class QueryItemVersionReferencesParamClient
        extends DatabaseClientApiParamGenerator<QueryItemVersionReferencesParamClient>
        implements QueryItemVersionReferencesParamGenerator {

        QueryItemVersionReferencesParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemSaveType> itemSaveTypes() {
            // Collection read of itemSaveTypes as ItemSaveType constants.
            return getEnumValues(ItemSaveType.class, "itemSaveTypes");
        }

        @Override
        public ItemVersionReferenceDirection itemVersionReferenceDirection() {
            // Single enum read; the direction is one value while the two type filters are
            // collections.
            return getEnumValue(ItemVersionReferenceDirection.class, "itemVersionReferenceDirection");
        }

        @Override
        public Collection<ItemVersionReferenceType> itemVersionReferenceTypes() {
            // Collection read of itemVersionReferenceTypes as ItemVersionReferenceType constants.
            return getEnumValues(ItemVersionReferenceType.class, "itemVersionReferenceTypes");
        }

        @Override
        public QueryItemVersionReferencesParamGenerator withItemSaveTypes(Collection<ItemSaveType> withItemSaveTypes) {
            // Stores the save type collection through withEnumValues.
            return withEnumValues("itemSaveTypes", withItemSaveTypes);
        }

        @Override
        public QueryItemVersionReferencesParamGenerator withItemVersionReferenceDirection(ItemVersionReferenceDirection withItemVersionReferenceDirection) {
            // Stores the single direction constant through withEnumValue, not the collection
            // helper.
            return withEnumValue("itemVersionReferenceDirection", withItemVersionReferenceDirection);
        }

        @Override
        public QueryItemVersionReferencesParamGenerator withItemVersionReferenceTypes(Collection<ItemVersionReferenceType> withItemVersionReferenceTypes) {
            // Stores the reference type collection under itemVersionReferenceTypes, the key read
            // above.
            return withEnumValues("itemVersionReferenceTypes", withItemVersionReferenceTypes);
        }

        @Override
        protected QueryItemVersionReferencesParamClient withData(Map<String, Object> data) {
            // New QueryItemVersionReferencesParamClient over the supplied map.
            return new QueryItemVersionReferencesParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the reference query generator.
            return "QueryItemVersionReferencesParamGenerator";
        }
    }

    /**
     * Parameter for listing items that carry a tag assignment, holding only an itemTypes
     * collection of ItemType constants.
     */
    private static final class QueryItemsWithTagAssignmentParamClient
        extends DatabaseClientApiParamGenerator<QueryItemsWithTagAssignmentParamClient>
        implements QueryItemsWithTagAssignmentParamGenerator {

        QueryItemsWithTagAssignmentParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemType> itemTypes() {
            // Reads itemTypes with ItemType.class as the element type.
            return getEnumValues(ItemType.class, "itemTypes");
        }

        @Override
        public QueryItemsWithTagAssignmentParamGenerator withItemTypes(Collection<ItemType> withItemTypes) {
            // Writes the ItemType collection under itemTypes.
            return withEnumValues("itemTypes", withItemTypes);
        }

        @Override
        protected QueryItemsWithTagAssignmentParamClient withData(Map<String, Object> data) {
            // Rebuilds this class around the given map.
            return new QueryItemsWithTagAssignmentParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the tag assignment query generator.
            return "QueryItemsWithTagAssignmentParamGenerator";
        }
    }

    /**
     * Parameter for listing repositories: a DeletedFilter and a RepositorySortField under the same
     * two keys as the branch query generator.
     */
    private static final class QueryRepositoriesParamClient
        extends DatabaseClientApiParamGenerator<QueryRepositoriesParamClient>
        implements QueryRepositoriesParamGenerator {

        QueryRepositoriesParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public DeletedFilter deletedFilter() {
            return getEnumValue(DeletedFilter.class, "deletedFilter");
        }

        @Override
        public RepositorySortField sortField() {
            // sortField read as RepositorySortField here, unlike the BranchSortField read in the
            // branch query generator.
            return getEnumValue(RepositorySortField.class, "sortField");
        }

        @Override
        public QueryRepositoriesParamGenerator withDeletedFilter(DeletedFilter withDeletedFilter) {
            return withEnumValue("deletedFilter", withDeletedFilter);
        }

        @Override
        public QueryRepositoriesParamGenerator withSortField(RepositorySortField withSortField) {
            // Stores the RepositorySortField constant under sortField.
            return withEnumValue("sortField", withSortField);
        }

        @Override
        protected QueryRepositoriesParamClient withData(Map<String, Object> data) {
            // New QueryRepositoriesParamClient over the supplied map.
            return new QueryRepositoriesParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the repository query generator.
            return "QueryRepositoriesParamGenerator";
        }
    }

    /**
     * Parameter for listing snapshots: a DeletedFilter and a SnapshotSortField, the third
     * generator with this two-key layout.
     */
    private static final class QuerySnapshotsParamClient
        extends DatabaseClientApiParamGenerator<QuerySnapshotsParamClient>
        implements QuerySnapshotsParamGenerator {

        QuerySnapshotsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public DeletedFilter deletedFilter() {
            return getEnumValue(DeletedFilter.class, "deletedFilter");
        }

        @Override
        public SnapshotSortField sortField() {
            // sortField read as SnapshotSortField.
            return getEnumValue(SnapshotSortField.class, "sortField");
        }

        @Override
        public QuerySnapshotsParamGenerator withDeletedFilter(DeletedFilter withDeletedFilter) {
            return withEnumValue("deletedFilter", withDeletedFilter);
        }

        @Override
        public QuerySnapshotsParamGenerator withSortField(SnapshotSortField withSortField) {
            // Stores the SnapshotSortField constant under sortField.
            return withEnumValue("sortField", withSortField);
        }

        @Override
        protected QuerySnapshotsParamClient withData(Map<String, Object> data) {
            // Rebuilds the snapshot query generator over the given map.
            return new QuerySnapshotsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the snapshot query generator.
            return "QuerySnapshotsParamGenerator";
        }
    }

    /**
     * Parameter for restoring branches, one entry branchKeys of BranchKey values, the same layout
     * as the branch deletion generator.
     */
    private static final class RestoreBranchesParamClient
        extends DatabaseClientApiParamGenerator<RestoreBranchesParamClient>
        implements RestoreBranchesParamGenerator {

        RestoreBranchesParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<BranchKey> branchKeys() {
            // Elements come back wrapped as BranchKeyClient.
            return getDatabaseApiValues("branchKeys", BranchKeyClient::new);
        }

        @Override
        public RestoreBranchesParamGenerator withBranchKeys(Collection<BranchKey> withBranchKeys) {
            // Stores the keys labelled BranchKey under branchKeys.
            return withDatabaseApiValues("branchKeys", "BranchKey", withBranchKeys);
        }

        @Override
        protected RestoreBranchesParamClient withData(Map<String, Object> data) {
            // New RestoreBranchesParamClient around the given map.
            return new RestoreBranchesParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the branch restore generator.
            return "RestoreBranchesParamGenerator";
        }
    }

    /**
     * Parameter for restoring repositories, one entry repositoryKeys of RepositoryKey values.
     */
    private static final class RestoreRepositoriesParamClient
        extends DatabaseClientApiParamGenerator<RestoreRepositoriesParamClient>
        implements RestoreRepositoriesParamGenerator {

        RestoreRepositoriesParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<RepositoryKey> repositoryKeys() {
            // Wraps each element with RepositoryKeyClient.
            return getDatabaseApiValues("repositoryKeys", RepositoryKeyClient::new);
        }

        @Override
        public RestoreRepositoriesParamGenerator withRepositoryKeys(Collection<RepositoryKey> withRepositoryKeys) {
            // Stores the collection labelled RepositoryKey under repositoryKeys.
            return withDatabaseApiValues("repositoryKeys", "RepositoryKey", withRepositoryKeys);
        }

        @Override
        protected RestoreRepositoriesParamClient withData(Map<String, Object> data) {
            // Rebuilds this generator around the supplied map.
            return new RestoreRepositoriesParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the repository restore generator.
            return "RestoreRepositoriesParamGenerator";
        }
    }

    /**
     * Parameter for restoring snapshots, one entry snapshotKeys of SnapshotKey values.
     */
    private static final class RestoreSnapshotsParamClient
        extends DatabaseClientApiParamGenerator<RestoreSnapshotsParamClient>
        implements RestoreSnapshotsParamGenerator {

        RestoreSnapshotsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<SnapshotKey> snapshotKeys() {
            // Wraps each element with SnapshotKeyClient.
            return getDatabaseApiValues("snapshotKeys", SnapshotKeyClient::new);
        }

        @Override
        public RestoreSnapshotsParamGenerator withSnapshotKeys(Collection<SnapshotKey> withSnapshotKeys) {
            // Stores the collection labelled SnapshotKey under snapshotKeys.
            return withDatabaseApiValues("snapshotKeys", "SnapshotKey", withSnapshotKeys);
        }

        @Override
        protected RestoreSnapshotsParamClient withData(Map<String, Object> data) {
            // New RestoreSnapshotsParamClient over the given map.
            return new RestoreSnapshotsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the snapshot restore generator.
            return "RestoreSnapshotsParamGenerator";
        }
    }

    /**
     * Parameter for saving a commit, which batches other parameters: besides the commitComment
     * string it holds six collections, filesToSave, itemsToDelete, modelsToSave, tagsToAssign,
     * tagsToSave and tagsToUnassign. Each collection's elements are read back through the
     * constructor of another nested class in this file, so the commit's data carries whole file,
     * model, tag and delete parameters.
     */
    private static final class SaveCommitParamClient
        extends DatabaseClientApiParamGenerator<SaveCommitParamClient>
        implements SaveCommitParamGenerator {

        SaveCommitParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String commitComment() {
            // Cast read of the commit comment, the only plain string in this generator.
            return (String) getValue("commitComment");
        }

        @Override
        public Collection<SaveFileItemParam> filesToSave() {
            // Wraps each element with SaveFileItemParamClient, the class forSaveFile() returns,
            // yielding SaveFileItemParam objects.
            return getDatabaseApiValues("filesToSave", SaveFileItemParamClient::new);
        }

        @Override
        public Collection<DeleteItemParam> itemsToDelete() {
            // Elements of itemsToDelete come back as DeleteItemParamClient instances, the class
            // behind forDeleteItem().
            return getDatabaseApiValues("itemsToDelete", DeleteItemParamClient::new);
        }

        @Override
        public Collection<SaveModelItemParam> modelsToSave() {
            // Elements of modelsToSave are wrapped with SaveModelItemParamClient, the class behind
            // forSaveModel().
            return getDatabaseApiValues("modelsToSave", SaveModelItemParamClient::new);
        }

        @Override
        public Collection<AssignTagToItemsParam> tagsToAssign() {
            // Elements of tagsToAssign are wrapped with AssignTagToItemsParamClient, so each
            // carries its own itemKeys and tagKeyToAssign.
            return getDatabaseApiValues("tagsToAssign", AssignTagToItemsParamClient::new);
        }

        @Override
        public Collection<SaveTagItemParam> tagsToSave() {
            // Elements of tagsToSave are wrapped with SaveTagItemParamClient, the class behind
            // forSaveTag().
            return getDatabaseApiValues("tagsToSave", SaveTagItemParamClient::new);
        }

        @Override
        public Collection<UnassignTagFromItemsParam> tagsToUnassign() {
            // Elements of tagsToUnassign are wrapped with UnassignTagFromItemsParamClient, the
            // mirror of the tagsToAssign wrapper.
            return getDatabaseApiValues("tagsToUnassign", UnassignTagFromItemsParamClient::new);
        }

        @Override
        public SaveCommitParamGenerator withCommitComment(String withCommitComment) {
            return withValue("commitComment", withCommitComment);
        }

        @Override
        public SaveCommitParamGenerator withFilesToSave(Collection<SaveFileItemParam> withFilesToSave) {
            // Labels the elements SaveFileItemParam, the parameter interface, while the wrapper
            // class itself reports SaveFileItemParamGenerator from getTypeName; the two strings
            // differ by design of their slots and must not be swapped.
            return withDatabaseApiValues("filesToSave", "SaveFileItemParam", withFilesToSave);
        }

        @Override
        public SaveCommitParamGenerator withItemsToDelete(Collection<DeleteItemParam> withItemsToDelete) {
            // Labels the deletions DeleteItemParam to match the DeleteItemParamClient wrapper in
            // itemsToDelete().
            return withDatabaseApiValues("itemsToDelete", "DeleteItemParam", withItemsToDelete);
        }

        @Override
        public SaveCommitParamGenerator withModelsToSave(Collection<SaveModelItemParam> withModelsToSave) {
            // Labels the models SaveModelItemParam, paired with SaveModelItemParamClient in
            // modelsToSave().
            return withDatabaseApiValues("modelsToSave", "SaveModelItemParam", withModelsToSave);
        }

        @Override
        public SaveCommitParamGenerator withTagsToAssign(Collection<AssignTagToItemsParam> withTagsToAssign) {
            // Labels the assignments AssignTagToItemsParam, paired with
            // AssignTagToItemsParamClient in tagsToAssign().
            return withDatabaseApiValues("tagsToAssign", "AssignTagToItemsParam", withTagsToAssign);
        }

        @Override
        public SaveCommitParamGenerator withTagsToSave(Collection<SaveTagItemParam> withTagsToSave) {
            // Labels the tag saves SaveTagItemParam, paired with SaveTagItemParamClient in
            // tagsToSave().
            return withDatabaseApiValues("tagsToSave", "SaveTagItemParam", withTagsToSave);
        }

        @Override
        public SaveCommitParamGenerator withTagsToUnassign(Collection<UnassignTagFromItemsParam> withTagsToUnassign) {
            // Labels the unassignments UnassignTagFromItemsParam, paired with
            // UnassignTagFromItemsParamClient in tagsToUnassign().
            return withDatabaseApiValues("tagsToUnassign", "UnassignTagFromItemsParam", withTagsToUnassign);
        }

        @Override
        protected SaveCommitParamClient withData(Map<String, Object> data) {
            // Rebuilds the commit generator around the given map.
            return new SaveCommitParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the commit save generator.
            return "SaveCommitParamGenerator";
        }
    }

    /**
     * Parameter for saving a file item, with eleven entries: five key-typed ones (itemKey,
     * itemVersionKey, targetItemKey, sourceItemVersionKey, sourceDatabaseKey), the strings title
     * and description, the assignedTagKeys collection, the sourceFiles collection of nested
     * SourceFileParam values, and the enums targetItemConflictMode and targetItemSaveMode.
     * SaveCommitParamClient wraps its filesToSave elements with this constructor.
     */
    private static final class SaveFileItemParamClient
        extends DatabaseClientApiParamGenerator<SaveFileItemParamClient>
        implements SaveFileItemParamGenerator {

        SaveFileItemParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            // Reads assignedTagKeys as ItemKeyClient values, the same wrapper used for every
            // ItemKey collection in this file.
            return getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new);
        }

        @Override
        public String description() {
            return (String) getValue("description");
        }

        @Override
        public ItemKey itemKey() {
            // itemKey and targetItemKey are separate entries of the same ItemKey type; only their
            // key strings keep them apart, so getter and setter strings must not be crossed.
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            // Wraps itemVersionKey with ItemVersionKeyClient.
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public DatabaseKey sourceDatabaseKey() {
            // Wraps sourceDatabaseKey with DatabaseKeyClient, the pairing used for every
            // DatabaseKey entry here.
            return getDatabaseApiValue("sourceDatabaseKey", DatabaseKeyClient::new);
        }

        @Override
        public Collection<SourceFileParam> sourceFiles() {
            // Each element of sourceFiles is wrapped with SourceFileParamClient, the class
            // forSourceFile() returns, so a file save carries nested source file parameters.
            return getDatabaseApiValues("sourceFiles", SourceFileParamClient::new);
        }

        @Override
        public ItemVersionKey sourceItemVersionKey() {
            // sourceItemVersionKey and itemVersionKey share the ItemVersionKeyClient wrapper but
            // are distinct entries.
            return getDatabaseApiValue("sourceItemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public TargetItemConflictMode targetItemConflictMode() {
            // Reads the TargetItemConflictMode constant.
            return getEnumValue(TargetItemConflictMode.class, "targetItemConflictMode");
        }

        @Override
        public ItemKey targetItemKey() {
            return getDatabaseApiValue("targetItemKey", ItemKeyClient::new);
        }

        @Override
        public TargetItemSaveMode targetItemSaveMode() {
            // Reads the TargetItemSaveMode constant; this file generator has no separate save type
            // entry, unlike the model generator.
            return getEnumValue(TargetItemSaveMode.class, "targetItemSaveMode");
        }

        @Override
        public String title() {
            return (String) getValue("title");
        }

        @Override
        public SaveFileItemParamGenerator withAssignedTagKeys(Collection<ItemKey> withAssignedTagKeys) {
            // Stores the tag keys labelled ItemKey under assignedTagKeys.
            return withDatabaseApiValues("assignedTagKeys", "ItemKey", withAssignedTagKeys);
        }

        @Override
        public SaveFileItemParamGenerator withDescription(String withDescription) {
            return withValue("description", withDescription);
        }

        @Override
        public SaveFileItemParamGenerator withItemKey(ItemKey withItemKey) {
            return withDatabaseApiValue("itemKey", "ItemKey", withItemKey);
        }

        @Override
        public SaveFileItemParamGenerator withItemVersionKey(ItemVersionKey withItemVersionKey) {
            return withDatabaseApiValue("itemVersionKey", "ItemVersionKey", withItemVersionKey);
        }

        @Override
        public SaveFileItemParamGenerator withSourceDatabaseKey(DatabaseKey withSourceDatabaseKey) {
            return withDatabaseApiValue("sourceDatabaseKey", "DatabaseKey", withSourceDatabaseKey);
        }

        @Override
        public SaveFileItemParamGenerator withSourceFiles(Collection<SourceFileParam> withSourceFiles) {
            // Labels the elements SourceFileParam to match the nested param type read back by
            // sourceFiles().
            return withDatabaseApiValues("sourceFiles", "SourceFileParam", withSourceFiles);
        }

        @Override
        public SaveFileItemParamGenerator withSourceItemVersionKey(ItemVersionKey withSourceItemVersionKey) {
            // Stores the source version key labelled ItemVersionKey under sourceItemVersionKey.
            return withDatabaseApiValue("sourceItemVersionKey", "ItemVersionKey", withSourceItemVersionKey);
        }

        @Override
        public SaveFileItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode withTargetItemConflictMode) {
            // Stores the conflict mode through withEnumValue; the class is supplied only when
            // reading.
            return withEnumValue("targetItemConflictMode", withTargetItemConflictMode);
        }

        @Override
        public SaveFileItemParamGenerator withTargetItemKey(ItemKey withTargetItemKey) {
            return withDatabaseApiValue("targetItemKey", "ItemKey", withTargetItemKey);
        }

        @Override
        public SaveFileItemParamGenerator withTargetItemSaveMode(TargetItemSaveMode withTargetItemSaveMode) {
            // Stores the save mode under targetItemSaveMode, the key targetItemSaveMode() reads.
            return withEnumValue("targetItemSaveMode", withTargetItemSaveMode);
        }

        @Override
        public SaveFileItemParamGenerator withTitle(String withTitle) {
            return withValue("title", withTitle);
        }

        @Override
        protected SaveFileItemParamClient withData(Map<String, Object> data) {
            // Rebuilds the file save generator around the given map.
            return new SaveFileItemParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the file save generator.
            return "SaveFileItemParamGenerator";
        }
    }

    /**
     * Parameter for saving a model item. It keeps the file save generator's keys except
     * sourceFiles and adds the strings filename, sourceLocation and sourceModel and the
     * ItemSaveType enum targetItemSaveType, fourteen entries in all. SaveCommitParamClient wraps
     * its modelsToSave elements with this constructor.
     */
    private static final class SaveModelItemParamClient
        extends DatabaseClientApiParamGenerator<SaveModelItemParamClient>
        implements SaveModelItemParamGenerator {

        SaveModelItemParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new);
        }

        @Override
        public String description() {
            return (String) getValue("description");
        }

        @Override
        public String filename() {
            // Cast read of filename, a string entry the file save generator does not have.
            return (String) getValue("filename");
        }

        @Override
        public ItemKey itemKey() {
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public DatabaseKey sourceDatabaseKey() {
            return getDatabaseApiValue("sourceDatabaseKey", DatabaseKeyClient::new);
        }

        @Override
        public ItemVersionKey sourceItemVersionKey() {
            return getDatabaseApiValue("sourceItemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public String sourceLocation() {
            // Cast read of sourceLocation; the model source is given as strings here rather than
            // as nested SourceFileParam values.
            return (String) getValue("sourceLocation");
        }

        @Override
        public String sourceModel() {
            // Cast read of sourceModel, a separate string key from sourceLocation.
            return (String) getValue("sourceModel");
        }

        @Override
        public TargetItemConflictMode targetItemConflictMode() {
            return getEnumValue(TargetItemConflictMode.class, "targetItemConflictMode");
        }

        @Override
        public ItemKey targetItemKey() {
            return getDatabaseApiValue("targetItemKey", ItemKeyClient::new);
        }

        @Override
        public TargetItemSaveMode targetItemSaveMode() {
            // targetItemSaveMode and targetItemSaveType are two different enums,
            // TargetItemSaveMode and ItemSaveType, under keys that differ only in their last word.
            return getEnumValue(TargetItemSaveMode.class, "targetItemSaveMode");
        }

        @Override
        public ItemSaveType targetItemSaveType() {
            // Reads targetItemSaveType with ItemSaveType.class, the enum the reference query
            // generator also uses for its itemSaveTypes collection.
            return getEnumValue(ItemSaveType.class, "targetItemSaveType");
        }

        @Override
        public String title() {
            return (String) getValue("title");
        }

        @Override
        public SaveModelItemParamGenerator withAssignedTagKeys(Collection<ItemKey> withAssignedTagKeys) {
            // Stores the tag keys labelled ItemKey under assignedTagKeys.
            return withDatabaseApiValues("assignedTagKeys", "ItemKey", withAssignedTagKeys);
        }

        @Override
        public SaveModelItemParamGenerator withDescription(String withDescription) {
            return withValue("description", withDescription);
        }

        @Override
        public SaveModelItemParamGenerator withFilename(String withFilename) {
            // Stores the filename string under filename.
            return withValue("filename", withFilename);
        }

        @Override
        public SaveModelItemParamGenerator withItemKey(ItemKey withItemKey) {
            return withDatabaseApiValue("itemKey", "ItemKey", withItemKey);
        }

        @Override
        public SaveModelItemParamGenerator withItemVersionKey(ItemVersionKey withItemVersionKey) {
            return withDatabaseApiValue("itemVersionKey", "ItemVersionKey", withItemVersionKey);
        }

        @Override
        public SaveModelItemParamGenerator withSourceDatabaseKey(DatabaseKey withSourceDatabaseKey) {
            return withDatabaseApiValue("sourceDatabaseKey", "DatabaseKey", withSourceDatabaseKey);
        }

        @Override
        public SaveModelItemParamGenerator withSourceItemVersionKey(ItemVersionKey withSourceItemVersionKey) {
            return withDatabaseApiValue("sourceItemVersionKey", "ItemVersionKey", withSourceItemVersionKey);
        }

        @Override
        public SaveModelItemParamGenerator withSourceLocation(String withSourceLocation) {
            // Stores sourceLocation as a plain string.
            return withValue("sourceLocation", withSourceLocation);
        }

        @Override
        public SaveModelItemParamGenerator withSourceModel(String withSourceModel) {
            // Stores sourceModel as a plain string.
            return withValue("sourceModel", withSourceModel);
        }

        @Override
        public SaveModelItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode withTargetItemConflictMode) {
            return withEnumValue("targetItemConflictMode", withTargetItemConflictMode);
        }

        @Override
        public SaveModelItemParamGenerator withTargetItemKey(ItemKey withTargetItemKey) {
            return withDatabaseApiValue("targetItemKey", "ItemKey", withTargetItemKey);
        }

        @Override
        public SaveModelItemParamGenerator withTargetItemSaveMode(TargetItemSaveMode withTargetItemSaveMode) {
            return withEnumValue("targetItemSaveMode", withTargetItemSaveMode);
        }

        @Override
        public SaveModelItemParamGenerator withTargetItemSaveType(ItemSaveType withTargetItemSaveType) {
            // Stores the ItemSaveType constant under targetItemSaveType, distinct from
            // targetItemSaveMode.
            return withEnumValue("targetItemSaveType", withTargetItemSaveType);
        }

        @Override
        public SaveModelItemParamGenerator withTitle(String withTitle) {
            return withValue("title", withTitle);
        }

        @Override
        protected SaveModelItemParamClient withData(Map<String, Object> data) {
            // Rebuilds the model save generator around the given map.
            return new SaveModelItemParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the model save generator.
            return "SaveModelItemParamGenerator";
        }
    }

    /**
     * Parameter for saving a tag item: the file save generator's keys without description and
     * sourceFiles, nine entries. SaveCommitParamClient wraps its tagsToSave elements with this
     * constructor.
     */
    private static final class SaveTagItemParamClient
        extends DatabaseClientApiParamGenerator<SaveTagItemParamClient>
        implements SaveTagItemParamGenerator {

        SaveTagItemParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            // A tag item can itself carry assignedTagKeys, read through ItemKeyClient like the
            // other ItemKey collections.
            return getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new);
        }

        @Override
        public ItemKey itemKey() {
            // Wraps itemKey with ItemKeyClient.
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public DatabaseKey sourceDatabaseKey() {
            return getDatabaseApiValue("sourceDatabaseKey", DatabaseKeyClient::new);
        }

        @Override
        public ItemVersionKey sourceItemVersionKey() {
            return getDatabaseApiValue("sourceItemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public TargetItemConflictMode targetItemConflictMode() {
            return getEnumValue(TargetItemConflictMode.class, "targetItemConflictMode");
        }

        @Override
        public ItemKey targetItemKey() {
            // targetItemKey is read separately from itemKey, both as ItemKeyClient.
            return getDatabaseApiValue("targetItemKey", ItemKeyClient::new);
        }

        @Override
        public TargetItemSaveMode targetItemSaveMode() {
            // Reads the TargetItemSaveMode constant.
            return getEnumValue(TargetItemSaveMode.class, "targetItemSaveMode");
        }

        @Override
        public String title() {
            return (String) getValue("title");
        }

        @Override
        public SaveTagItemParamGenerator withAssignedTagKeys(Collection<ItemKey> withAssignedTagKeys) {
            // Stores assigned tag keys labelled ItemKey.
            return withDatabaseApiValues("assignedTagKeys", "ItemKey", withAssignedTagKeys);
        }

        @Override
        public SaveTagItemParamGenerator withItemKey(ItemKey withItemKey) {
            // Stores the item key under itemKey.
            return withDatabaseApiValue("itemKey", "ItemKey", withItemKey);
        }

        @Override
        public SaveTagItemParamGenerator withItemVersionKey(ItemVersionKey withItemVersionKey) {
            return withDatabaseApiValue("itemVersionKey", "ItemVersionKey", withItemVersionKey);
        }

        @Override
        public SaveTagItemParamGenerator withSourceDatabaseKey(DatabaseKey withSourceDatabaseKey) {
            return withDatabaseApiValue("sourceDatabaseKey", "DatabaseKey", withSourceDatabaseKey);
        }

        @Override
        public SaveTagItemParamGenerator withSourceItemVersionKey(ItemVersionKey withSourceItemVersionKey) {
            return withDatabaseApiValue("sourceItemVersionKey", "ItemVersionKey", withSourceItemVersionKey);
        }

        @Override
        public SaveTagItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode withTargetItemConflictMode) {
            return withEnumValue("targetItemConflictMode", withTargetItemConflictMode);
        }

        @Override
        public SaveTagItemParamGenerator withTargetItemKey(ItemKey withTargetItemKey) {
            // Stores the target item key under targetItemKey.
            return withDatabaseApiValue("targetItemKey", "ItemKey", withTargetItemKey);
        }

        @Override
        public SaveTagItemParamGenerator withTargetItemSaveMode(TargetItemSaveMode withTargetItemSaveMode) {
            // Stores the save mode constant under targetItemSaveMode.
            return withEnumValue("targetItemSaveMode", withTargetItemSaveMode);
        }

        @Override
        public SaveTagItemParamGenerator withTitle(String withTitle) {
            return withValue("title", withTitle);
        }

        @Override
        protected SaveTagItemParamClient withData(Map<String, Object> data) {
            // Rebuilds the tag save generator around the given map.
            return new SaveTagItemParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the tag save generator.
            return "SaveTagItemParamGenerator";
        }
    }

    /**
     * Parameter for searching item versions: itemTypes as an ItemType collection, searchFilters as
     * a plain String collection, searchText as a string, and the single enums sortField and
     * sortOrder.
     */
    private static final class SearchItemVersionsParamClient
        extends DatabaseClientApiParamGenerator<SearchItemVersionsParamClient>
        implements SearchItemVersionsParamGenerator {

        SearchItemVersionsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemType> itemTypes() {
            // Reads itemTypes with ItemType.class as the element type.
            return getEnumValues(ItemType.class, "itemTypes");
        }

        @Override
        public Collection<String> searchFilters() {
            // searchFilters is stored without a typed helper and read with an unchecked cast from
            // getValue, so element types are not verified when the collection is returned.
            return (Collection<String>) getValue("searchFilters");
        }

        @Override
        public String searchText() {
            // Cast read of searchText.
            return (String) getValue("searchText");
        }

        @Override
        public ItemSortField sortField() {
            // sortField holds an ItemSortField here, a different enum from the branch, repository
            // and snapshot sort fields.
            return getEnumValue(ItemSortField.class, "sortField");
        }

        @Override
        public SortOrder sortOrder() {
            // sortOrder holds the SortOrder constant, paired with sortField.
            return getEnumValue(SortOrder.class, "sortOrder");
        }

        @Override
        public SearchItemVersionsParamGenerator withItemTypes(Collection<ItemType> withItemTypes) {
            return withEnumValues("itemTypes", withItemTypes);
        }

        @Override
        public SearchItemVersionsParamGenerator withSearchFilters(Collection<String> withSearchFilters) {
            // Stored through plain withValue rather than withEnumValues or withDatabaseApiValues,
            // since the elements are strings; searchFilters() reads it back the same way.
            return withValue("searchFilters", withSearchFilters);
        }

        @Override
        public SearchItemVersionsParamGenerator withSearchText(String withSearchText) {
            return withValue("searchText", withSearchText);
        }

        @Override
        public SearchItemVersionsParamGenerator withSortField(ItemSortField withSortField) {
            return withEnumValue("sortField", withSortField);
        }

        @Override
        public SearchItemVersionsParamGenerator withSortOrder(SortOrder withSortOrder) {
            return withEnumValue("sortOrder", withSortOrder);
        }

        @Override
        protected SearchItemVersionsParamClient withData(Map<String, Object> data) {
            // Rebuilds the version search generator around the given map.
            return new SearchItemVersionsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the version search generator.
            return "SearchItemVersionsParamGenerator";
        }
    }

    /**
     * Parameter for searching items on a branch, with the same five keys and value types as
     * SearchItemVersionsParamClient; only the returned interface differs.
     */
    private static final class SearchItemsForBranchParamClient
        extends DatabaseClientApiParamGenerator<SearchItemsForBranchParamClient>
        implements SearchItemsForBranchParamGenerator {

        SearchItemsForBranchParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemType> itemTypes() {
            return getEnumValues(ItemType.class, "itemTypes");
        }

        @Override
        public Collection<String> searchFilters() {
            // Same unchecked cast of searchFilters as in the version search generator.
            return (Collection<String>) getValue("searchFilters");
        }

        @Override
        public String searchText() {
            return (String) getValue("searchText");
        }

        @Override
        public ItemSortField sortField() {
            return getEnumValue(ItemSortField.class, "sortField");
        }

        @Override
        public SortOrder sortOrder() {
            return getEnumValue(SortOrder.class, "sortOrder");
        }

        @Override
        public SearchItemsForBranchParamGenerator withItemTypes(Collection<ItemType> withItemTypes) {
            return withEnumValues("itemTypes", withItemTypes);
        }

        @Override
        public SearchItemsForBranchParamGenerator withSearchFilters(Collection<String> withSearchFilters) {
            // searchFilters stored via plain withValue, matched by the cast read above.
            return withValue("searchFilters", withSearchFilters);
        }

        @Override
        public SearchItemsForBranchParamGenerator withSearchText(String withSearchText) {
            return withValue("searchText", withSearchText);
        }

        @Override
        public SearchItemsForBranchParamGenerator withSortField(ItemSortField withSortField) {
            // Stores the ItemSortField constant under sortField.
            return withEnumValue("sortField", withSortField);
        }

        @Override
        public SearchItemsForBranchParamGenerator withSortOrder(SortOrder withSortOrder) {
            return withEnumValue("sortOrder", withSortOrder);
        }

        @Override
        protected SearchItemsForBranchParamClient withData(Map<String, Object> data) {
            // Rebuilds the branch search generator over the given map.
            return new SearchItemsForBranchParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the branch search generator.
            return "SearchItemsForBranchParamGenerator";
        }
    }

    /**
     * Parameter for searching items in a commit, holding only itemTypes and searchText, without
     * the filter and sort entries of the branch and version search generators.
     */
    private static final class SearchItemsForCommitParamClient
        extends DatabaseClientApiParamGenerator<SearchItemsForCommitParamClient>
        implements SearchItemsForCommitParamGenerator {

        SearchItemsForCommitParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemType> itemTypes() {
            // Reads itemTypes as ItemType constants.
            return getEnumValues(ItemType.class, "itemTypes");
        }

        @Override
        public String searchText() {
            // Cast read of searchText.
            return (String) getValue("searchText");
        }

        @Override
        public SearchItemsForCommitParamGenerator withItemTypes(Collection<ItemType> withItemTypes) {
            return withEnumValues("itemTypes", withItemTypes);
        }

        @Override
        public SearchItemsForCommitParamGenerator withSearchText(String withSearchText) {
            // Stores searchText under the key read by searchText().
            return withValue("searchText", withSearchText);
        }

        @Override
        protected SearchItemsForCommitParamClient withData(Map<String, Object> data) {
            // New SearchItemsForCommitParamClient over the given map.
            return new SearchItemsForCommitParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the commit search generator.
            return "SearchItemsForCommitParamGenerator";
        }
    }

    /**
     * Parameter for changing an item's tags in one step: two ItemKey collections, tagKeysToAssign
     * and tagKeysToUnassign. Nothing in this class checks that a key appears in only one of them.
     */
    private static final class SetAssignedTagsParamClient
        extends DatabaseClientApiParamGenerator<SetAssignedTagsParamClient>
        implements SetAssignedTagsParamGenerator {

        SetAssignedTagsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> tagKeysToAssign() {
            // Reads tagKeysToAssign as ItemKeyClient values.
            return getDatabaseApiValues("tagKeysToAssign", ItemKeyClient::new);
        }

        @Override
        public Collection<ItemKey> tagKeysToUnassign() {
            // Reads tagKeysToUnassign as ItemKeyClient values, a separate entry from the assign
            // list.
            return getDatabaseApiValues("tagKeysToUnassign", ItemKeyClient::new);
        }

        @Override
        public SetAssignedTagsParamGenerator withTagKeysToAssign(Collection<ItemKey> withTagKeysToAssign) {
            // Stores the keys to assign labelled ItemKey.
            return withDatabaseApiValues("tagKeysToAssign", "ItemKey", withTagKeysToAssign);
        }

        @Override
        public SetAssignedTagsParamGenerator withTagKeysToUnassign(Collection<ItemKey> withTagKeysToUnassign) {
            // Stores the keys to unassign labelled ItemKey.
            return withDatabaseApiValues("tagKeysToUnassign", "ItemKey", withTagKeysToUnassign);
        }

        @Override
        protected SetAssignedTagsParamClient withData(Map<String, Object> data) {
            // Rebuilds this generator around the supplied map.
            return new SetAssignedTagsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the tag set generator.
            return "SetAssignedTagsParamGenerator";
        }
    }

    /**
     * Parameter describing one source file: databaseKey, itemVersionKey, fileResourcePath and
     * targetFileResourcePath as API values and location and locationModel as strings. Its
     * constructor also wraps the sourceFiles elements of the file save and update generators.
     */
    private static final class SourceFileParamClient
        extends DatabaseClientApiParamGenerator<SourceFileParamClient>
        implements SourceFileParamGenerator {

        SourceFileParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public DatabaseKey databaseKey() {
            // Wraps databaseKey with DatabaseKeyClient.
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public FileResourcePath fileResourcePath() {
            // Wraps fileResourcePath with FileResourcePathClient.
            return getDatabaseApiValue("fileResourcePath", FileResourcePathClient::new);
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            // Wraps itemVersionKey with ItemVersionKeyClient.
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public String location() {
            // Cast read of location.
            return (String) getValue("location");
        }

        @Override
        public String locationModel() {
            // Cast read of locationModel, a separate string from location.
            return (String) getValue("locationModel");
        }

        @Override
        public FileResourcePath targetFileResourcePath() {
            // targetFileResourcePath uses the same FileResourcePathClient wrapper as
            // fileResourcePath; only the key string tells them apart.
            return getDatabaseApiValue("targetFileResourcePath", FileResourcePathClient::new);
        }

        @Override
        public SourceFileParamGenerator withDatabaseKey(DatabaseKey withDatabaseKey) {
            // Stores the database key labelled DatabaseKey.
            return withDatabaseApiValue("databaseKey", "DatabaseKey", withDatabaseKey);
        }

        @Override
        public SourceFileParamGenerator withFileResourcePath(FileResourcePath withFileResourcePath) {
            // Stores the source path labelled FileResourcePath under fileResourcePath.
            return withDatabaseApiValue("fileResourcePath", "FileResourcePath", withFileResourcePath);
        }

        @Override
        public SourceFileParamGenerator withItemVersionKey(ItemVersionKey withItemVersionKey) {
            return withDatabaseApiValue("itemVersionKey", "ItemVersionKey", withItemVersionKey);
        }

        @Override
        public SourceFileParamGenerator withLocation(String withLocation) {
            return withValue("location", withLocation);
        }

        @Override
        public SourceFileParamGenerator withLocationModel(String withLocationModel) {
            return withValue("locationModel", withLocationModel);
        }

        @Override
        public SourceFileParamGenerator withTargetFileResourcePath(FileResourcePath withTargetFileResourcePath) {
            // Stores the target path under targetFileResourcePath, not fileResourcePath.
            return withDatabaseApiValue("targetFileResourcePath", "FileResourcePath", withTargetFileResourcePath);
        }

        @Override
        protected SourceFileParamClient withData(Map<String, Object> data) {
            // Rebuilds the source file generator around the given map.
            return new SourceFileParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the source file generator.
            return "SourceFileParamGenerator";
        }
    }

    /**
     * Parameter for removing one tag from many items: an itemKeys collection and a single
     * tagKeyToUnassign, mirroring the assignment generator. SaveCommitParamClient wraps its
     * tagsToUnassign elements with this constructor.
     */
    private static final class UnassignTagFromItemsParamClient
        extends DatabaseClientApiParamGenerator<UnassignTagFromItemsParamClient>
        implements UnassignTagFromItemsParamGenerator {

        UnassignTagFromItemsParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> itemKeys() {
            // Reads itemKeys as ItemKeyClient values.
            return getDatabaseApiValues("itemKeys", ItemKeyClient::new);
        }

        @Override
        public ItemKey tagKeyToUnassign() {
            // Reads the single tag key under tagKeyToUnassign.
            return getDatabaseApiValue("tagKeyToUnassign", ItemKeyClient::new);
        }

        @Override
        public UnassignTagFromItemsParamGenerator withItemKeys(Collection<ItemKey> withItemKeys) {
            // Stores the item keys labelled ItemKey.
            return withDatabaseApiValues("itemKeys", "ItemKey", withItemKeys);
        }

        @Override
        public UnassignTagFromItemsParamGenerator withTagKeyToUnassign(ItemKey withTagKeyToUnassign) {
            // Stores the tag key under tagKeyToUnassign, the key tagKeyToUnassign() reads.
            return withDatabaseApiValue("tagKeyToUnassign", "ItemKey", withTagKeyToUnassign);
        }

        @Override
        protected UnassignTagFromItemsParamClient withData(Map<String, Object> data) {
            // Rebuilds this generator around the given map.
            return new UnassignTagFromItemsParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the tag unassignment generator.
            return "UnassignTagFromItemsParamGenerator";
        }
    }

    /**
     * Parameter for updating a branch: name and itemSearchIndexingMode only, without the source
     * keys, item keys or comment of the creation generator.
     */
    private static final class UpdateBranchParamClient
        extends DatabaseClientApiParamGenerator<UpdateBranchParamClient>
        implements UpdateBranchParamGenerator {

        UpdateBranchParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public ItemSearchIndexingMode itemSearchIndexingMode() {
            // Reads the ItemSearchIndexingMode constant under the same key the branch creation
            // generator uses.
            return getEnumValue(ItemSearchIndexingMode.class, "itemSearchIndexingMode");
        }

        @Override
        public String name() {
            // Cast read of name.
            return (String) getValue("name");
        }

        @Override
        public UpdateBranchParamGenerator withItemSearchIndexingMode(ItemSearchIndexingMode withItemSearchIndexingMode) {
            // Stores the indexing mode constant.
            return withEnumValue("itemSearchIndexingMode", withItemSearchIndexingMode);
        }

        @Override
        public UpdateBranchParamGenerator withName(String withName) {
            // Stores the new name under name.
            return withValue("name", withName);
        }

        @Override
        protected UpdateBranchParamClient withData(Map<String, Object> data) {
            // Rebuilds the branch update generator around the given map.
            return new UpdateBranchParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the branch update generator.
            return "UpdateBranchParamGenerator";
        }
    }

    /**
     * Parameter for updating a commit, holding a single commitComment string.
     */
    private static final class UpdateCommitParamClient
        extends DatabaseClientApiParamGenerator<UpdateCommitParamClient>
        implements UpdateCommitParamGenerator {

        UpdateCommitParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String commitComment() {
            // Cast read of commitComment.
            return (String) getValue("commitComment");
        }

        @Override
        public UpdateCommitParamGenerator withCommitComment(String withCommitComment) {
            // Stores the comment under commitComment.
            return withValue("commitComment", withCommitComment);
        }

        @Override
        protected UpdateCommitParamClient withData(Map<String, Object> data) {
            // Rebuilds the commit update generator around the given map.
            return new UpdateCommitParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the commit update generator.
            return "UpdateCommitParamGenerator";
        }
    }

    /**
     * Parameter for updating a file item: the file save generator's keys without itemKey,
     * targetItemKey and targetItemSaveMode, eight entries, still including the nested sourceFiles
     * collection.
     */
    private static final class UpdateFileItemParamClient
        extends DatabaseClientApiParamGenerator<UpdateFileItemParamClient>
        implements UpdateFileItemParamGenerator {

        UpdateFileItemParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            // Reads assignedTagKeys through ItemKeyClient.
            return getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new);
        }

        @Override
        public String description() {
            return (String) getValue("description");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            // itemVersionKey is the only item identifier this generator carries, as it has no
            // itemKey entry.
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public DatabaseKey sourceDatabaseKey() {
            return getDatabaseApiValue("sourceDatabaseKey", DatabaseKeyClient::new);
        }

        @Override
        public Collection<SourceFileParam> sourceFiles() {
            // Each sourceFiles element is wrapped with SourceFileParamClient, as in the file save
            // generator.
            return getDatabaseApiValues("sourceFiles", SourceFileParamClient::new);
        }

        @Override
        public ItemVersionKey sourceItemVersionKey() {
            return getDatabaseApiValue("sourceItemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public TargetItemConflictMode targetItemConflictMode() {
            // Reads the TargetItemConflictMode constant; this update form has no save mode entry.
            return getEnumValue(TargetItemConflictMode.class, "targetItemConflictMode");
        }

        @Override
        public String title() {
            return (String) getValue("title");
        }

        @Override
        public UpdateFileItemParamGenerator withAssignedTagKeys(Collection<ItemKey> withAssignedTagKeys) {
            // Stores assigned tag keys labelled ItemKey.
            return withDatabaseApiValues("assignedTagKeys", "ItemKey", withAssignedTagKeys);
        }

        @Override
        public UpdateFileItemParamGenerator withDescription(String withDescription) {
            return withValue("description", withDescription);
        }

        @Override
        public UpdateFileItemParamGenerator withItemVersionKey(ItemVersionKey withItemVersionKey) {
            return withDatabaseApiValue("itemVersionKey", "ItemVersionKey", withItemVersionKey);
        }

        @Override
        public UpdateFileItemParamGenerator withSourceDatabaseKey(DatabaseKey withSourceDatabaseKey) {
            return withDatabaseApiValue("sourceDatabaseKey", "DatabaseKey", withSourceDatabaseKey);
        }

        @Override
        public UpdateFileItemParamGenerator withSourceFiles(Collection<SourceFileParam> withSourceFiles) {
            // Labels the nested files SourceFileParam, matching the wrapper in sourceFiles().
            return withDatabaseApiValues("sourceFiles", "SourceFileParam", withSourceFiles);
        }

        @Override
        public UpdateFileItemParamGenerator withSourceItemVersionKey(ItemVersionKey withSourceItemVersionKey) {
            return withDatabaseApiValue("sourceItemVersionKey", "ItemVersionKey", withSourceItemVersionKey);
        }

        @Override
        public UpdateFileItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode withTargetItemConflictMode) {
            // Stores the conflict mode constant.
            return withEnumValue("targetItemConflictMode", withTargetItemConflictMode);
        }

        @Override
        public UpdateFileItemParamGenerator withTitle(String withTitle) {
            return withValue("title", withTitle);
        }

        @Override
        protected UpdateFileItemParamClient withData(Map<String, Object> data) {
            // Rebuilds the file update generator around the given map.
            return new UpdateFileItemParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the file update generator.
            return "UpdateFileItemParamGenerator";
        }
    }

    /**
     * Parameter for updating a model item: the model save generator's keys without itemKey,
     * targetItemKey, targetItemSaveMode and targetItemSaveType, ten entries.
     */
    private static final class UpdateModelItemParamClient
        extends DatabaseClientApiParamGenerator<UpdateModelItemParamClient>
        implements UpdateModelItemParamGenerator {

        UpdateModelItemParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new);
        }

        @Override
        public String description() {
            return (String) getValue("description");
        }

        @Override
        public String filename() {
            // Cast read of filename.
            return (String) getValue("filename");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public DatabaseKey sourceDatabaseKey() {
            return getDatabaseApiValue("sourceDatabaseKey", DatabaseKeyClient::new);
        }

        @Override
        public ItemVersionKey sourceItemVersionKey() {
            return getDatabaseApiValue("sourceItemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public String sourceLocation() {
            // Cast read of sourceLocation.
            return (String) getValue("sourceLocation");
        }

        @Override
        public String sourceModel() {
            // Cast read of sourceModel.
            return (String) getValue("sourceModel");
        }

        @Override
        public TargetItemConflictMode targetItemConflictMode() {
            // Reads the TargetItemConflictMode constant.
            return getEnumValue(TargetItemConflictMode.class, "targetItemConflictMode");
        }

        @Override
        public String title() {
            return (String) getValue("title");
        }

        @Override
        public UpdateModelItemParamGenerator withAssignedTagKeys(Collection<ItemKey> withAssignedTagKeys) {
            return withDatabaseApiValues("assignedTagKeys", "ItemKey", withAssignedTagKeys);
        }

        @Override
        public UpdateModelItemParamGenerator withDescription(String withDescription) {
            return withValue("description", withDescription);
        }

        @Override
        public UpdateModelItemParamGenerator withFilename(String withFilename) {
            // Stores filename as a plain string.
            return withValue("filename", withFilename);
        }

        @Override
        public UpdateModelItemParamGenerator withItemVersionKey(ItemVersionKey withItemVersionKey) {
            return withDatabaseApiValue("itemVersionKey", "ItemVersionKey", withItemVersionKey);
        }

        @Override
        public UpdateModelItemParamGenerator withSourceDatabaseKey(DatabaseKey withSourceDatabaseKey) {
            return withDatabaseApiValue("sourceDatabaseKey", "DatabaseKey", withSourceDatabaseKey);
        }

        @Override
        public UpdateModelItemParamGenerator withSourceItemVersionKey(ItemVersionKey withSourceItemVersionKey) {
            return withDatabaseApiValue("sourceItemVersionKey", "ItemVersionKey", withSourceItemVersionKey);
        }

        @Override
        public UpdateModelItemParamGenerator withSourceLocation(String withSourceLocation) {
            // Stores sourceLocation as a plain string.
            return withValue("sourceLocation", withSourceLocation);
        }

        @Override
        public UpdateModelItemParamGenerator withSourceModel(String withSourceModel) {
            // Stores sourceModel as a plain string.
            return withValue("sourceModel", withSourceModel);
        }

        @Override
        public UpdateModelItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode withTargetItemConflictMode) {
            return withEnumValue("targetItemConflictMode", withTargetItemConflictMode);
        }

        @Override
        public UpdateModelItemParamGenerator withTitle(String withTitle) {
            return withValue("title", withTitle);
        }

        @Override
        protected UpdateModelItemParamClient withData(Map<String, Object> data) {
            // Rebuilds the model update generator around the given map.
            return new UpdateModelItemParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the model update generator.
            return "UpdateModelItemParamGenerator";
        }
    }

    /**
     * Parameter for updating a repository, holding only a name string.
     */
    private static final class UpdateRepositoryParamClient
        extends DatabaseClientApiParamGenerator<UpdateRepositoryParamClient>
        implements UpdateRepositoryParamGenerator {

        UpdateRepositoryParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String name() {
            // Cast read of name.
            return (String) getValue("name");
        }

        @Override
        public UpdateRepositoryParamGenerator withName(String withName) {
            // Stores the name under name.
            return withValue("name", withName);
        }

        @Override
        protected UpdateRepositoryParamClient withData(Map<String, Object> data) {
            // Rebuilds the repository update generator around the given map.
            return new UpdateRepositoryParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the repository update generator.
            return "UpdateRepositoryParamGenerator";
        }
    }

    /**
     * Parameter for updating a snapshot, holding only a name string, the same shape as the
     * repository update generator.
     */
    private static final class UpdateSnapshotParamClient
        extends DatabaseClientApiParamGenerator<UpdateSnapshotParamClient>
        implements UpdateSnapshotParamGenerator {

        UpdateSnapshotParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String name() {
            // Cast read of name.
            return (String) getValue("name");
        }

        @Override
        public UpdateSnapshotParamGenerator withName(String withName) {
            // Stores the name under name.
            return withValue("name", withName);
        }

        @Override
        protected UpdateSnapshotParamClient withData(Map<String, Object> data) {
            // Rebuilds the snapshot update generator around the given map.
            return new UpdateSnapshotParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the snapshot update generator.
            return "UpdateSnapshotParamGenerator";
        }
    }

    /**
     * Parameter for updating a tag item: the tag save generator's keys without itemKey,
     * targetItemKey and targetItemSaveMode, six entries.
     */
    private static final class UpdateTagItemParamClient
        extends DatabaseClientApiParamGenerator<UpdateTagItemParamClient>
        implements UpdateTagItemParamGenerator {

        UpdateTagItemParamClient(Map<String, Object> data) {
            super(data);
        }

        @Override
        public Collection<ItemKey> assignedTagKeys() {
            // Reads assignedTagKeys through ItemKeyClient.
            return getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new);
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            // Wraps itemVersionKey with ItemVersionKeyClient.
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public DatabaseKey sourceDatabaseKey() {
            return getDatabaseApiValue("sourceDatabaseKey", DatabaseKeyClient::new);
        }

        @Override
        public ItemVersionKey sourceItemVersionKey() {
            return getDatabaseApiValue("sourceItemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public TargetItemConflictMode targetItemConflictMode() {
            // Reads the TargetItemConflictMode constant.
            return getEnumValue(TargetItemConflictMode.class, "targetItemConflictMode");
        }

        @Override
        public String title() {
            return (String) getValue("title");
        }

        @Override
        public UpdateTagItemParamGenerator withAssignedTagKeys(Collection<ItemKey> withAssignedTagKeys) {
            // Stores assigned tag keys labelled ItemKey.
            return withDatabaseApiValues("assignedTagKeys", "ItemKey", withAssignedTagKeys);
        }

        @Override
        public UpdateTagItemParamGenerator withItemVersionKey(ItemVersionKey withItemVersionKey) {
            return withDatabaseApiValue("itemVersionKey", "ItemVersionKey", withItemVersionKey);
        }

        @Override
        public UpdateTagItemParamGenerator withSourceDatabaseKey(DatabaseKey withSourceDatabaseKey) {
            return withDatabaseApiValue("sourceDatabaseKey", "DatabaseKey", withSourceDatabaseKey);
        }

        @Override
        public UpdateTagItemParamGenerator withSourceItemVersionKey(ItemVersionKey withSourceItemVersionKey) {
            return withDatabaseApiValue("sourceItemVersionKey", "ItemVersionKey", withSourceItemVersionKey);
        }

        @Override
        public UpdateTagItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode withTargetItemConflictMode) {
            // Stores the conflict mode constant.
            return withEnumValue("targetItemConflictMode", withTargetItemConflictMode);
        }

        @Override
        public UpdateTagItemParamGenerator withTitle(String withTitle) {
            return withValue("title", withTitle);
        }

        @Override
        protected UpdateTagItemParamClient withData(Map<String, Object> data) {
            // Rebuilds the tag update generator around the given map.
            return new UpdateTagItemParamClient(data);
        }

        @Override
        protected String getTypeName() {
            // Interface name literal for the tag update generator.
            return "UpdateTagItemParamGenerator";
        }
    }

    @Override
    public AssignTagToItemsParamGenerator forAssignTagToItems() {
        // Collections.emptyMap() is an immutable, shared empty map, so a generator from here
        // begins with no entries; values appear only through the with* methods.
        return new AssignTagToItemsParamClient(Collections.emptyMap());
    }

    @Override
    public CreateBranchParamGenerator forCreateBranch() {
        // New CreateBranchParamClient with nothing set; name, comment, source keys and item keys
        // are added through its with* methods.
        return new CreateBranchParamClient(Collections.emptyMap());
    }

    @Override
    public CreateRepositoryParamGenerator forCreateRepository() {
        // Starts a repository creation generator with none of its four entries set.
        return new CreateRepositoryParamClient(Collections.emptyMap());
    }

    @Override
    public CreateSnapshotParamGenerator forCreateSnapshot() {
        return new CreateSnapshotParamClient(Collections.emptyMap());
    }

    @Override
    public DeleteBranchesParamGenerator forDeleteBranches() {
        return new DeleteBranchesParamClient(Collections.emptyMap());
    }

    @Override
    public DeleteItemParamGenerator forDeleteItem() {
        // The class built here is also the wrapper for SaveCommitParamClient's itemsToDelete
        // elements.
        return new DeleteItemParamClient(Collections.emptyMap());
    }

    @Override
    public DeleteRepositoriesParamGenerator forDeleteRepositories() {
        return new DeleteRepositoriesParamClient(Collections.emptyMap());
    }

    @Override
    public DeleteSnapshotsParamGenerator forDeleteSnapshots() {
        return new DeleteSnapshotsParamClient(Collections.emptyMap());
    }

    @Override
    public ExportFileItemVersionParamGenerator forExportFileVersion() {
        // Factory name says FileVersion while the class and interface say FileItemVersion; both
        // refer to the same generator.
        return new ExportFileItemVersionParamClient(Collections.emptyMap());
    }

    @Override
    public ExportModelItemVersionParamGenerator forExportModelVersion() {
        // Factory name says ModelVersion for the ExportModelItemVersionParamClient generator.
        return new ExportModelItemVersionParamClient(Collections.emptyMap());
    }

    @Override
    public NewFileLocationUriParamGenerator forNewFileLocationUri() {
        return new NewFileLocationUriParamClient(Collections.emptyMap());
    }

    @Override
    public QueryBranchesParamGenerator forQueryBranches() {
        return new QueryBranchesParamClient(Collections.emptyMap());
    }

    @Override
    public QueryCommitHistoryParamGenerator forQueryCommitHistory() {
        return new QueryCommitHistoryParamClient(Collections.emptyMap());
    }

    @Override
    public QueryDatabaseConfigurationsParamGenerator forQueryDatabaseConfigurations() {
        return new QueryDatabaseConfigurationsParamClient(Collections.emptyMap());
    }

    @Override
    public QueryItemVersionReferencesParamGenerator forQueryItemVersionReferences() {
        return new QueryItemVersionReferencesParamClient(Collections.emptyMap());
    }

    @Override
    public QueryItemVersionParamGenerator forQueryItemVersions() {
        // Plural factory name for the singular QueryItemVersionParamClient.
        return new QueryItemVersionParamClient(Collections.emptyMap());
    }

    @Override
    public QueryItemsWithTagAssignmentParamGenerator forQueryItemsWithTagAssignment() {
        return new QueryItemsWithTagAssignmentParamClient(Collections.emptyMap());
    }

    @Override
    public QueryRepositoriesParamGenerator forQueryRepositories() {
        return new QueryRepositoriesParamClient(Collections.emptyMap());
    }

    @Override
    public QuerySnapshotsParamGenerator forQuerySnapshots() {
        return new QuerySnapshotsParamClient(Collections.emptyMap());
    }

    @Override
    public RestoreBranchesParamGenerator forRestoreBranches() {
        return new RestoreBranchesParamClient(Collections.emptyMap());
    }

    @Override
    public RestoreRepositoriesParamGenerator forRestoreRepositories() {
        return new RestoreRepositoriesParamClient(Collections.emptyMap());
    }

    @Override
    public RestoreSnapshotsParamGenerator forRestoreSnapshots() {
        return new RestoreSnapshotsParamClient(Collections.emptyMap());
    }

    @Override
    public SaveCommitParamGenerator forSaveCommit() {
        // Starts a commit with empty batches; nested file, model, tag and delete params are added
        // through the with* collection setters.
        return new SaveCommitParamClient(Collections.emptyMap());
    }

    @Override
    public SaveFileItemParamGenerator forSaveFile() {
        // Factory name says SaveFile for SaveFileItemParamClient, the same class that wraps a
        // commit's filesToSave elements.
        return new SaveFileItemParamClient(Collections.emptyMap());
    }

    @Override
    public SaveModelItemParamGenerator forSaveModel() {
        // SaveModelItemParamClient, also the wrapper for a commit's modelsToSave elements.
        return new SaveModelItemParamClient(Collections.emptyMap());
    }

    @Override
    public SaveTagItemParamGenerator forSaveTag() {
        // SaveTagItemParamClient, also the wrapper for a commit's tagsToSave elements.
        return new SaveTagItemParamClient(Collections.emptyMap());
    }

    @Override
    public SearchItemVersionsParamGenerator forSearchItemVersions() {
        return new SearchItemVersionsParamClient(Collections.emptyMap());
    }

    @Override
    public SearchItemsForBranchParamGenerator forSearchItemsForBranch() {
        return new SearchItemsForBranchParamClient(Collections.emptyMap());
    }

    @Override
    public SearchItemsForCommitParamGenerator forSearchItemsForCommit() {
        return new SearchItemsForCommitParamClient(Collections.emptyMap());
    }

    @Override
    public SetAssignedTagsParamGenerator forSetAssignedTags() {
        return new SetAssignedTagsParamClient(Collections.emptyMap());
    }

    @Override
    public SourceFileParamGenerator forSourceFile() {
        // SourceFileParamClient, also the wrapper for sourceFiles elements in the file save and
        // update generators.
        return new SourceFileParamClient(Collections.emptyMap());
    }

    @Override
    public UnassignTagFromItemsParamGenerator forUnassignTagFromItems() {
        // UnassignTagFromItemsParamClient, also the wrapper for a commit's tagsToUnassign
        // elements.
        return new UnassignTagFromItemsParamClient(Collections.emptyMap());
    }

    @Override
    public UpdateBranchParamGenerator forUpdateBranch() {
        return new UpdateBranchParamClient(Collections.emptyMap());
    }

    @Override
    public UpdateCommitParamGenerator forUpdateCommit() {
        return new UpdateCommitParamClient(Collections.emptyMap());
    }

    @Override
    public UpdateFileItemParamGenerator forUpdateFile() {
        // Factory name says UpdateFile for UpdateFileItemParamClient.
        return new UpdateFileItemParamClient(Collections.emptyMap());
    }

    @Override
    public UpdateModelItemParamGenerator forUpdateModel() {
        // Factory name says UpdateModel for UpdateModelItemParamClient.
        return new UpdateModelItemParamClient(Collections.emptyMap());
    }

    @Override
    public UpdateRepositoryParamGenerator forUpdateRepository() {
        return new UpdateRepositoryParamClient(Collections.emptyMap());
    }

    @Override
    public UpdateSnapshotParamGenerator forUpdateSnapshot() {
        return new UpdateSnapshotParamClient(Collections.emptyMap());
    }

    @Override
    public UpdateTagItemParamGenerator forUpdateTag() {
        // Factory name says UpdateTag for UpdateTagItemParamClient, the last generator this
        // factory offers.
        return new UpdateTagItemParamClient(Collections.emptyMap());
    }
}

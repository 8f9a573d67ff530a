package com.zentaria.api.database.param;

/**
 * The entry point for generating parameter types of the {@linkplain DatabaseApi}.
 * <p>
 * The generators provide methods to produce fluent builders. To obtain a new generator instance for a specific
 * query/operation call one of the forOperation methods, set the desired properties and finally use the returned
 * parameters instances as arguments for the respective API call.
 * </p>
 */
public interface DatabaseApiParamGenerators {

    /**
     * Every forX method returns a generator that is also the parameter value itself, so a
     * configured generator can be passed straight to the matching API call.
     */
    QueryDatabaseConfigurationsParamGenerator forQueryDatabaseConfigurations();

    QueryRepositoriesParamGenerator forQueryRepositories();

    CreateRepositoryParamGenerator forCreateRepository();

    UpdateRepositoryParamGenerator forUpdateRepository();

    DeleteRepositoriesParamGenerator forDeleteRepositories();

    RestoreRepositoriesParamGenerator forRestoreRepositories();

    QueryBranchesParamGenerator forQueryBranches();

    CreateBranchParamGenerator forCreateBranch();

    UpdateBranchParamGenerator forUpdateBranch();

    DeleteBranchesParamGenerator forDeleteBranches();

    RestoreBranchesParamGenerator forRestoreBranches();

    QuerySnapshotsParamGenerator forQuerySnapshots();

    CreateSnapshotParamGenerator forCreateSnapshot();

    UpdateSnapshotParamGenerator forUpdateSnapshot();

    DeleteSnapshotsParamGenerator forDeleteSnapshots();

    RestoreSnapshotsParamGenerator forRestoreSnapshots();

    SearchItemsForBranchParamGenerator forSearchItemsForBranch();

    SearchItemsForCommitParamGenerator forSearchItemsForCommit();

    SearchItemVersionsParamGenerator forSearchItemVersions();

    QueryCommitHistoryParamGenerator forQueryCommitHistory();

    UpdateCommitParamGenerator forUpdateCommit();

    QueryItemsWithTagAssignmentParamGenerator forQueryItemsWithTagAssignment();

    /**
     * The method name is plural while the generator type is singular; callers must use the name
     * exactly as declared.
     */
    QueryItemVersionParamGenerator forQueryItemVersions();

    QueryItemVersionReferencesParamGenerator forQueryItemVersionReferences();

    NewFileLocationUriParamGenerator forNewFileLocationUri();

    /**
     * Tags, models and files each have separate save and update generators, so new item kinds need
     * both entries here.
     */
    SaveTagItemParamGenerator forSaveTag();

    UpdateTagItemParamGenerator forUpdateTag();

    SaveModelItemParamGenerator forSaveModel();

    UpdateModelItemParamGenerator forUpdateModel();

    SaveFileItemParamGenerator forSaveFile();

    UpdateFileItemParamGenerator forUpdateFile();

    SourceFileParamGenerator forSourceFile();

    SetAssignedTagsParamGenerator forSetAssignedTags();

    AssignTagToItemsParamGenerator forAssignTagToItems();

    UnassignTagFromItemsParamGenerator forUnassignTagFromItems();

    DeleteItemParamGenerator forDeleteItem();

    SaveCommitParamGenerator forSaveCommit();

    ExportModelItemVersionParamGenerator forExportModelVersion();

    ExportFileItemVersionParamGenerator forExportFileVersion();

}

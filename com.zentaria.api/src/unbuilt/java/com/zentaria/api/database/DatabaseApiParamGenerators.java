/*
 * Gives one entry point per database operation, each returning the parameter generator for that
 * operation. Each generator extends its own param interface, so after its with-methods have set
 * the fields, the generator itself is the parameter object.
 */
package com.zentaria.api.database;

public interface DatabaseApiParamGenerators {
    QueryDatabaseConfigurationParamGenerator forQueryDatabaseConfigurations();

    QueryRepositoryParamGenerator forQueryRepositories();

    CreateRepositoryParamGenerator forCreateRepository();

    UpdateRepositoryParamGenerator forUpdateRepository();

    QueryBranchParamGenerator forQueryBranches();

    /**
     * Which of the source branch, source commit and item fields are set picks one of the three
     * creation modes listed on CreateBranchParam.
     */
    CreateBranchParamGenerator forCreateBranch();

    UpdateBranchParamGenerator forUpdateBranch();

    QuerySnapshotParamGenerator forQuerySnapshots();

    CreateSnapshotParamGenerator forCreateSnapshot();

    UpdateSnapshotParamGenerator forUpdateSnapshot();

    SearchItemForBranchParamGenerator forSearchItemsForBranch();

    SearchItemForCommitParamGenerator forSearchItemsForCommit();

    QueryCommitParamGenerator forQueryCommits();

    UpdateCommitParamGenerator forUpdateCommit();

    QueryItemVersionReferenceParamGenerator forQueryItemVersionReferences();

    SaveTagItemMetadataParamGenerator forSaveTagMetadata();

    SaveTagItemParamGenerator forSaveTag();

    SaveModelItemMetadataParamGenerator forSaveModelMetadata();

    SaveModelItemParamGenerator forSaveModel();

    SaveFileItemMetadataParamGenerator forSaveFileMetadata();

    SaveFileItemParamGenerator forSaveFile();

    SaveFileResourceParamGenerator forSaveFileResource();

    SetAssignedTagsParamGenerator forSetAssignedTags();

    /**
     * Takes one tag item key and a collection of item keys, which may come from different
     * branches.
     */
    AssignTagToItemsParamGenerator forAssignTagToItems();

    UnassignTagFromItemsParamGenerator forUnassignTagFromItems();

    DeleteItemParamGenerator forDeleteItem();

    SaveCommitParamGenerator forSaveCommit();
}

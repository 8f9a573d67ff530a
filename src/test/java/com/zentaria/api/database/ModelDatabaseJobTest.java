/*
 * Tests the model database client API as a caller uses it. One test creates a repository and a
 * branch, saves a model twice and checks the listings, the commit history, the item versions, a
 * search and the error for an unknown branch. The other test drives a result stream over a fake
 * two-page server reply and checks that iteration does not stop at an empty first page.
 */
package com.zentaria.api.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.api.database.common.DatabaseApiPartialBatchResult;
import com.zentaria.api.database.common.DatabaseApiResultStreamBase;
import com.zentaria.api.database.result.QueryCommitHistoryResult;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The model database's client API as a caller gets it, run against the Model Manager stand-in registered as its provider. */
class ModelDatabaseJobTest {

	@Test
	void aModelSavedToABranchIsCommittedListedAndFound() {
		ModelUtil.initStandalone(false);
		DatabaseApi api = DatabaseApiUtil.api();
		// single() expects exactly one database configuration to be registered.
		Database database = api.databaseByConfigurationKey(api.queryDatabaseConfigurations().single().databaseConfigurationKey());
		Repository repository = database.createRepository("Busbars", "Created the repository");
		// Creating the branch writes its own commit, which later appears as the oldest entry in
		// the branch's history.
		Branch study = repository.createBranch("Study", repository.defaultBranch().branchKey(), "Branched for the study");

		ModelUtil.create("Model1").label("Busbar.mph");
		ModelItemVersion first = study.saveRegularModel("Model1", "First save");
		// This save goes through the API with no branch given; the assertions below expect it to
		// land on Study after the first save.
		ModelItemVersion second = api.saveRegularModel("Model1", "Second save");

		assertEquals(List.of("Busbars"), database.queryRepositories().stream().map(r -> r.name()).collect(Collectors.toList()));
		assertEquals(repository.repositoryKey(), database.queryRepositories().single().repositoryKey());
		// The repository's default branch is listed as Main, before Study.
		assertEquals(List.of("Main", "Study"), repository.queryBranches().stream().map(b -> b.name()).collect(Collectors.toList()));
		assertEquals(study.branchKey(), repository.queryBranches().stream().skip(1).findFirst().get().branchKey());
		List<QueryCommitHistoryResult> commits = study.queryCommitHistory().toList(10);
		// The history is listed newest first and includes the commit that created the branch;
		// toList(10) reads at most ten commits.
		assertEquals(List.of("Second save", "First save", "Branched for the study"),
				commits.stream().map(c -> c.commitComment()).collect(Collectors.toList()));
		assertEquals(study.latestCommit().commitKey(), commits.get(0).commitKey());
		// Looking up the commit of the first save and the item in it returns the first version,
		// not the latest one.
		assertEquals(first.itemVersionKey(), study.commitByKey(commits.get(1).commitKey()).modelByKey(first.itemKey()).itemVersionKey());
		assertEquals(List.of(second.itemVersionKey(), first.itemVersionKey()),
				first.item().queryVersions().stream().map(v -> v.itemVersionKey()).collect(Collectors.toList()));

		// The search "busbar" finds the label "Busbar.mph" regardless of case and returns the
		// item's latest version, the second save.
		assertEquals(second.itemVersionKey(), study.searchItems("busbar").single().itemVersionKey());
		// The title is the label without its ".mph" extension.
		assertEquals("Busbar", study.modelByKey(first.itemKey()).title());

		// The failure comes from inside the lambda, when the branch is looked up and read, so
		// assertThrows catches it.
		FlException unknown = assertThrows(FlException.class, () -> repository.branchByKey(BranchKey.of("no-such-branch")).name());
		assertEquals("Failed_to_run_database_action", unknown.getMessage());
		// The first message is the generic one; the second carries the detail, with the unknown
		// key after the '#'.
		assertEquals("Branch_not_found#no-such-branch", unknown.getMessages().get(1));
	}

	@Test
	void iteratingResultsReadsOnPastAnEmptyPage() {
		DatabaseApiValue found = new DatabaseApiValue() {};
		// The first page comes back empty although the server has one more result on the next page.
		DatabaseApiResultStreamBase<DatabaseApiValue> results = new DatabaseApiResultStreamBase<>(DatabaseApiValue.class) {
			@Override
			public DatabaseApiPartialBatchResult<DatabaseApiValue> fetchResults(int pageSize, String pageKey, int pageResultOffset) {
				// Trace: the first call (pageKey null) returns the next key "next" and an empty
				// list; the second call (pageKey "next") returns a null key and the single value
				// found.
				return new DatabaseApiPartialBatchResult<>(pageKey == null ? "next" : null, pageKey == null, 1, DatabaseApiValue.class,
						pageKey == null ? List.of() : List.of(found));
			}
		};
		List<DatabaseApiValue> read = new ArrayList<>();
		// forEach has to follow the page key past the empty first page; stopping there would leave
		// the list empty.
		results.forEach(read::add);
		assertEquals(List.of(found), read);
	}
}

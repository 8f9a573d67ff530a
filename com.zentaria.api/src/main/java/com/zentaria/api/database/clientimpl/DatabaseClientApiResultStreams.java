/*
 * Gives a concrete result stream class for each query and search result type. Each one passes its
 * result class and the matching client value constructor to DatabaseClientApiResultStream, which
 * performs every fetch. Their constructors take (invoker, methods, arguments), the same signature
 * as ResultStreamFactory.create. That lets endpoints hand a constructor reference such as
 * QueryBranchResultStreamClient::new to query(). Each toString returns a fixed name and never
 * includes the call path.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.common.DatabaseApiInvoker;
import com.zentaria.api.database.result.QueryBranchResult;
import com.zentaria.api.database.result.QueryBranchResultStream;
import com.zentaria.api.database.result.QueryCommitHistoryResult;
import com.zentaria.api.database.result.QueryCommitHistoryResultStream;
import com.zentaria.api.database.result.QueryDatabaseConfigurationResult;
import com.zentaria.api.database.result.QueryDatabaseConfigurationResultStream;
import com.zentaria.api.database.result.QueryItemVersionHistoryResult;
import com.zentaria.api.database.result.QueryItemVersionHistoryResultStream;
import com.zentaria.api.database.result.QueryItemVersionReferenceResult;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;
import com.zentaria.api.database.result.QueryItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionResultStream;
import com.zentaria.api.database.result.QueryRepositoryResult;
import com.zentaria.api.database.result.QueryRepositoryResultStream;
import com.zentaria.api.database.result.QuerySnapshotResult;
import com.zentaria.api.database.result.QuerySnapshotResultStream;
import com.zentaria.api.database.result.SearchBranchItemResult;
import com.zentaria.api.database.result.SearchBranchItemResultStream;
import com.zentaria.api.database.result.SearchCommitItemResult;
import com.zentaria.api.database.result.SearchCommitItemResultStream;
import com.zentaria.api.database.result.SearchItemVersionResult;
import com.zentaria.api.database.result.SearchItemVersionResultStream;

import java.util.List;

/**
 * Only a holder for the nested stream classes; it has no state or behavior of its own.
 */
final class DatabaseClientApiResultStreams {
    /**
     * Branch query results come back as QueryBranchResultClient objects built from each raw map.
     */
    static final class QueryBranchResultStreamClient extends DatabaseClientApiResultStream<QueryBranchResult> implements QueryBranchResultStream {
        QueryBranchResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QueryBranchResult.class, DatabaseClientApiValues.QueryBranchResultClient::new);
        }

        @Override
        public String toString() {
            // A fixed label; the call path is left out, unlike DatabaseClientApiEndpoint.toString.
            return "QueryBranchResultStream";
        }
    }

    /**
     * Commit history results are built with QueryCommitHistoryResultClient.
     */
    static final class QueryCommitHistoryResultStreamClient extends DatabaseClientApiResultStream<QueryCommitHistoryResult> implements QueryCommitHistoryResultStream {
        QueryCommitHistoryResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QueryCommitHistoryResult.class, DatabaseClientApiValues.QueryCommitHistoryResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label, whatever the query path.
            return "QueryCommitHistoryResultStream";
        }
    }

    /**
     * Database configuration query results are built with QueryDatabaseConfigurationResultClient.
     */
    static final class QueryDatabaseConfigurationResultStreamClient extends DatabaseClientApiResultStream<QueryDatabaseConfigurationResult> implements QueryDatabaseConfigurationResultStream {
        QueryDatabaseConfigurationResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QueryDatabaseConfigurationResult.class, DatabaseClientApiValues.QueryDatabaseConfigurationResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "QueryDatabaseConfigurationResultStream";
        }
    }

    /**
     * Item version history results are built with QueryItemVersionHistoryResultClient.
     */
    static final class QueryItemVersionHistoryResultStreamClient extends DatabaseClientApiResultStream<QueryItemVersionHistoryResult> implements QueryItemVersionHistoryResultStream {
        QueryItemVersionHistoryResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QueryItemVersionHistoryResult.class, DatabaseClientApiValues.QueryItemVersionHistoryResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "QueryItemVersionHistoryResultStream";
        }
    }

    /**
     * Item version reference results are built with QueryItemVersionReferenceResultClient.
     */
    static final class QueryItemVersionReferenceResultStreamClient extends DatabaseClientApiResultStream<QueryItemVersionReferenceResult> implements QueryItemVersionReferenceResultStream {
        QueryItemVersionReferenceResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QueryItemVersionReferenceResult.class, DatabaseClientApiValues.QueryItemVersionReferenceResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "QueryItemVersionReferenceResultStream";
        }
    }

    /**
     * Item version query results are built with QueryItemVersionResultClient.
     */
    static final class QueryItemVersionResultStreamClient extends DatabaseClientApiResultStream<QueryItemVersionResult> implements QueryItemVersionResultStream {
        QueryItemVersionResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QueryItemVersionResult.class, DatabaseClientApiValues.QueryItemVersionResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "QueryItemVersionResultStream";
        }
    }

    /**
     * Repository query results are built with QueryRepositoryResultClient.
     */
    static final class QueryRepositoryResultStreamClient extends DatabaseClientApiResultStream<QueryRepositoryResult> implements QueryRepositoryResultStream {
        QueryRepositoryResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QueryRepositoryResult.class, DatabaseClientApiValues.QueryRepositoryResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "QueryRepositoryResultStream";
        }
    }

    /**
     * Snapshot query results are built with QuerySnapshotResultClient.
     */
    static final class QuerySnapshotResultStreamClient extends DatabaseClientApiResultStream<QuerySnapshotResult> implements QuerySnapshotResultStream {
        QuerySnapshotResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, QuerySnapshotResult.class, DatabaseClientApiValues.QuerySnapshotResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "QuerySnapshotResultStream";
        }
    }

    /**
     * Branch item search results are built with SearchBranchItemResultClient.
     */
    static final class SearchBranchItemResultStreamClient extends DatabaseClientApiResultStream<SearchBranchItemResult> implements SearchBranchItemResultStream {
        SearchBranchItemResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, SearchBranchItemResult.class, DatabaseClientApiValues.SearchBranchItemResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "SearchBranchItemResultStream";
        }
    }

    /**
     * Commit item search results are built with SearchCommitItemResultClient.
     */
    static final class SearchCommitItemResultStreamClient extends DatabaseClientApiResultStream<SearchCommitItemResult> implements SearchCommitItemResultStream {
        SearchCommitItemResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, SearchCommitItemResult.class, DatabaseClientApiValues.SearchCommitItemResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "SearchCommitItemResultStream";
        }
    }

    /**
     * Item version search results are built with SearchItemVersionResultClient.
     */
    static final class SearchItemVersionResultStreamClient extends DatabaseClientApiResultStream<SearchItemVersionResult> implements SearchItemVersionResultStream {
        SearchItemVersionResultStreamClient(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
            super(invoker, methods, arguments, SearchItemVersionResult.class, DatabaseClientApiValues.SearchItemVersionResultClient::new);
        }

        @Override
        public String toString() {
            // A constant label only.
            return "SearchItemVersionResultStream";
        }
    }
}

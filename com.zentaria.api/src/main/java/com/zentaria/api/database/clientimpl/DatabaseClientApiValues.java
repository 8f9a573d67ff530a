/*
 * Adapts result maps received by the database client into the typed key and result interfaces of
 * the database API. Each nested class passes its map to the DatabaseClientApiValue base and
 * implements every accessor by reading one named entry. Plain values come through getValue, nested
 * maps through getDatabaseApiValue or getDatabaseApiValues together with the constructor of the
 * wrapper to build, and enum constants through getEnumValue with the enum's class. Timestamps and
 * sizes arrive as text and are parsed to long on each call, and collection entries are returned as
 * unmodifiable views. Key wrappers define equality on value(), plus itemType() for item and
 * item-version keys, so they compare equal to any implementation of the same key interface.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.DatabaseConfigurationKey;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.FileResourcePath;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemSearchIndexingMode;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.ItemVersionReferenceDirection;
import com.zentaria.api.database.ItemVersionReferenceType;
import com.zentaria.api.database.ItemVersionType;
import com.zentaria.api.database.RepositoryKey;
import com.zentaria.api.database.SnapshotKey;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.BranchResult;
import com.zentaria.api.database.result.CommitResult;
import com.zentaria.api.database.result.DatabaseConfigurationResult;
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
import com.zentaria.api.database.result.ItemVersionResult;
import com.zentaria.api.database.result.QueryBranchResult;
import com.zentaria.api.database.result.QueryCommitHistoryResult;
import com.zentaria.api.database.result.QueryDatabaseConfigurationResult;
import com.zentaria.api.database.result.QueryItemVersionHistoryResult;
import com.zentaria.api.database.result.QueryItemVersionReferenceResult;
import com.zentaria.api.database.result.QueryItemVersionResult;
import com.zentaria.api.database.result.QueryRepositoryResult;
import com.zentaria.api.database.result.QuerySnapshotResult;
import com.zentaria.api.database.result.RepositoryResult;
import com.zentaria.api.database.result.SearchBranchItemResult;
import com.zentaria.api.database.result.SearchCommitItemResult;
import com.zentaria.api.database.result.SearchItemVersionResult;
import com.zentaria.api.database.result.SnapshotResult;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a container for the nested wrappers. The outer class and every wrapper
 * constructor are package-private, so wrappers can only be created by code in this package. The
 * entry name each accessor reads is the same as the accessor's own name, for example itemKey()
 * reads "itemKey" and toSegmentList() reads "toSegmentList". Renaming an interface method
 * therefore needs a matching change to the key string.
 */
final class DatabaseClientApiValues {
    
    /**
     * Wraps one tag assignment. GetFileItemVersionResultClient, GetModelItemVersionResultClient
     * and GetTagItemVersionResultClient build one of these for each element of their
     * "assignedTags" entry.
     */
    static final class AssignedTagResultClient extends DatabaseClientApiValue implements AssignedTagResult {
    	
        /**
         * Passes the map to the base class and declares no fields. Like every wrapper here, it
         * reads all its data through the base helpers.
         */
        AssignedTagResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public ItemKey itemKey() {
        	// The nested map under "itemKey" is built into an ItemKeyClient by the constructor
        	// reference, so the returned key compares by value and itemType like every other item
        	// key in this file.
        	return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public String title() {
        	return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "AssignedTagResult";
        }
        
    }
            
    /**
     * Wraps a branch key whose identity is the single string under "value". Equality and hashing
     * are built on that string alone.
     */
    static final class BranchKeyClient extends DatabaseClientApiValue implements BranchKey {
    	
        BranchKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        /**
         * Hashes only value(), which matches equals. Two wrappers built from different maps with
         * the same value string therefore act as one key in a HashMap or HashSet. If value()
         * returns null, this throws NullPointerException.
         */
        @Override
        public int hashCode() {
        	return value().hashCode();
        }

        /**
         * Accepts any BranchKey, not just this wrapper, and compares only value(). For example, a
         * client key with value "main" equals any other BranchKey whose value() is "main". Whether
         * the reverse comparison is also true depends on the other class's own equals.
         */
        @Override
        public boolean equals(final Object obj) {
            // The identity check returns early without reading the map when a key is compared with
            // itself.
            if (obj == this) {
                return true;
            }

            // The instanceof test is also false for null, so equals(null) returns false before
            // value() is ever called on the argument.
            if (!(obj instanceof BranchKey)) {
                return false;
            }

            final BranchKey apiObj = (BranchKey) obj;

            return value().equals(apiObj.value());
        }
        
        /**
         * Overrides the base-class hook with the name of the implemented API interface, without
         * the Client suffix. Each wrapper returns its own such name.
         */
        @Override
        protected String getTypeName() {
        	return "BranchKey";
        }
        
    }
    
    /**
     * Reads one branch record. The three key accessors build BranchKeyClient, DatabaseKeyClient
     * and RepositoryKeyClient from nested maps, so the results can be compared with keys taken
     * from other results.
     */
    static final class BranchResultClient extends DatabaseClientApiValue implements BranchResult {
    	
        BranchResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
        	return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDefault() {
        	// getValue is generic, and its result is unboxed into the primitive boolean here. A
        	// null result therefore throws NullPointerException instead of yielding false. The
        	// same holds for every boolean accessor in this file.
        	return getValue("isDefault");
        }

        @Override
        public boolean isDeleted() {
            return getValue("isDeleted");
        }

        @Override
        public ItemSearchIndexingMode itemSearchIndexingMode() {
        	// The enum's Class object is passed so the base helper can return a constant of
        	// ItemSearchIndexingMode rather than a raw map value.
        	return getEnumValue(ItemSearchIndexingMode.class, "itemSearchIndexingMode");
        }

        @Override
        public String name() {
        	return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
        	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "BranchResult";
        }
        
    }
    
    /**
     * Wraps a commit key, identified only by its "value" string. It follows the same equality and
     * hashing rules as BranchKeyClient.
     */
    static final class CommitKeyClient extends DatabaseClientApiValue implements CommitKey {
    	
        CommitKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        @Override
        public int hashCode() {
        	// Uses only value(), so equal keys always share a hash code.
        	return value().hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            // Any CommitKey implementation qualifies, so a key read from one result equals a key
            // with the same value read from another result.
            if (!(obj instanceof CommitKey)) {
                return false;
            }

            final CommitKey apiObj = (CommitKey) obj;

            return value().equals(apiObj.value());
        }
        
        @Override
        protected String getTypeName() {
        	return "CommitKey";
        }
        
    }
    
    /**
     * Reads one commit record: its comment, author string and save time, plus the branch, commit,
     * database and repository keys it belongs to.
     */
    static final class CommitResultClient extends DatabaseClientApiValue implements CommitResult {
    	
        CommitResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
        	return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
        	return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
        	return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public RepositoryKey repositoryKey() {
        	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public long saved() {
        	// The "saved" entry is held as a String and parsed on every call; for example, an
        	// entry of "1024" yields 1024L. A non-String entry fails the cast with
        	// ClassCastException. Null or non-numeric text makes Long.valueOf throw
        	// NumberFormatException. The resulting Long is unboxed into the long return type.
        	return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
        	return getValue("savedBy");
        }
        
        @Override
        protected String getTypeName() {
        	return "CommitResult";
        }
        
    }
    
    /**
     * Wraps a database configuration key, identified only by its "value" string, with value-based
     * equals and hashCode.
     */
    static final class DatabaseConfigurationKeyClient extends DatabaseClientApiValue implements DatabaseConfigurationKey {
    	
        DatabaseConfigurationKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        @Override
        public int hashCode() {
        	return value().hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            // A DatabaseConfigurationKey never equals a DatabaseKey with the same string unless
            // the other object implements this interface.
            if (!(obj instanceof DatabaseConfigurationKey)) {
                return false;
            }

            final DatabaseConfigurationKey apiObj = (DatabaseConfigurationKey) obj;

            return value().equals(apiObj.value());
        }
        
        @Override
        protected String getTypeName() {
        	return "DatabaseConfigurationKey";
        }
        
    }
    
    /**
     * Reads one database configuration. databaseAlias and label are plain strings, and the two
     * keys are wrapped so they can be compared by value.
     */
    static final class DatabaseConfigurationResultClient extends DatabaseClientApiValue implements DatabaseConfigurationResult {
    	
        DatabaseConfigurationResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String databaseAlias() {
        	return getValue("databaseAlias");
        }

        @Override
        public DatabaseConfigurationKey databaseConfigurationKey() {
        	// The nested map is built into a DatabaseConfigurationKeyClient, so callers can look
        	// up configurations by this key in hash-based collections.
        	return getDatabaseApiValue("databaseConfigurationKey", DatabaseConfigurationKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public String label() {
        	return getValue("label");
        }
        
        @Override
        protected String getTypeName() {
        	return "DatabaseConfigurationResult";
        }
        
    }
    
    /**
     * Wraps a database key, identified only by its "value" string. Almost every result in this
     * file returns one, so it must follow the same equals and hashCode contract as the other key
     * wrappers.
     */
    static final class DatabaseKeyClient extends DatabaseClientApiValue implements DatabaseKey {
    
        DatabaseKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        @Override
        public int hashCode() {
        	// Uses value() only. Two database keys taken from different result maps hash alike
        	// whenever their strings match.
        	return value().hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof DatabaseKey)) {
                return false;
            }

            final DatabaseKey apiObj = (DatabaseKey) obj;

            return value().equals(apiObj.value());
        }
        
        @Override
        protected String getTypeName() {
        	return "DatabaseKey";
        }
        
    }

    /**
     * Reports the outcome of exporting a file item version: every exported location, the first one
     * or null, and the key of the version that was exported.
     */
    static final class ExportFileItemVersionResultClient extends DatabaseClientApiValue implements ExportFileItemVersionResult {
    	
        ExportFileItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public Collection<String> exportedLocations() {
        	// Wraps the collection from getValue in a read-only view. Callers get
        	// UnsupportedOperationException if they try to add or remove elements. A null entry
        	// makes Collections.unmodifiableCollection throw NullPointerException.
        	return Collections.unmodifiableCollection(getValue("exportedLocations"));
        }

        @Override
        public String firstExportedLocationOrNull() {
            // This value is read from its own entry, not taken from exportedLocations(). It agrees
            // with the first element of that collection only if the map supplies both entries
            // consistently.
            return getValue("firstExportedLocationOrNull");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            // The nested map is built into an ItemVersionKeyClient, whose equality checks both
            // value and itemType.
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "ExportFileItemVersionResult";
        }
        
    }
    
    /**
     * Reports a model export, which has a single exported location string instead of the
     * collection used for file exports.
     */
    static final class ExportModelItemVersionResultClient extends DatabaseClientApiValue implements ExportModelItemVersionResult {
    	
        ExportModelItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String exportedLocation() {
        	return getValue("exportedLocation");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
        	return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "ExportModelItemVersionResult";
        }
        
    }

    /**
     * Wraps a file path. filename and toSegmentList each read their own entries rather than being
     * derived from value(). Equality and hashing use value() only, so two paths with the same
     * value but different segment entries still compare equal.
     */
    static final class FileResourcePathClient extends DatabaseClientApiValue implements FileResourcePath {
    	
        FileResourcePathClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String filename() {
            return getValue("filename");
        }

        @Override
        public List<String> toSegmentList() {
        	// Returns a read-only List view, which keeps the order and index access of the segment
        	// list while rejecting modification. A null entry throws NullPointerException.
        	return Collections.unmodifiableList(getValue("toSegmentList"));
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        @Override
        public int hashCode() {
        	return value().hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof FileResourcePath)) {
                return false;
            }

            final FileResourcePath apiObj = (FileResourcePath) obj;

            // Only value() decides equality. The filename and segment entries are not compared.
            return value().equals(apiObj.value());
        }
        
        @Override
        protected String getTypeName() {
        	return "FileResourcePath";
        }
        
    }
    
    /**
     * Describes one stored file resource: its location URI, modification time, size in bytes as
     * delivered, and wrapped path.
     */
    static final class FileResourceResultClient extends DatabaseClientApiValue implements FileResourceResult {
    	
        FileResourceResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String fileLocationUri() {
        	return getValue("fileLocationUri");
        }

        @Override
        public long lastModified() {
            // Parsed from text like saved(): "2048" gives 2048L, while null or non-numeric text
            // throws NumberFormatException.
            return Long.valueOf((String) getValue("lastModified"));
        }

        @Override
        public FileResourcePath path() {
            // The nested map is built into a FileResourcePathClient, so paths from two resources
            // can be compared by their value strings.
            return getDatabaseApiValue("path", FileResourcePathClient::new);
        }

        @Override
        public long size() {
            // Parsed from a String on each call, so a size too large for long makes Long.valueOf
            // throw NumberFormatException rather than wrap around.
            return Long.valueOf((String) getValue("size"));
        }

        @Override
        protected String getTypeName() {
        	return "FileResourceResult";
        }
        
    }
    
    /**
     * Reads a branch fetched individually. It uses exactly the same entry names as
     * BranchResultClient and QueryBranchResultClient, so one map layout serves all three.
     */
    static final class GetBranchResultClient extends DatabaseClientApiValue implements GetBranchResult {
    	
        GetBranchResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDefault() {
            // Unboxed into a primitive, so a null result throws NullPointerException.
            return getValue("isDefault");
        }

        @Override
        public boolean isDeleted() {
            return getValue("isDeleted");
        }

        @Override
        public ItemSearchIndexingMode itemSearchIndexingMode() {
            // The ItemSearchIndexingMode class token lets the base helper return a constant of the
            // right enum type.
            return getEnumValue(ItemSearchIndexingMode.class, "itemSearchIndexingMode");
        }

        @Override
        public String name() {
            return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "GetBranchResult";
        }
        
    }
    
    /**
     * Reads a single fetched commit with the same entries as CommitResultClient: comment, author
     * string, textual save time and four keys.
     */
    static final class GetCommitResultClient extends DatabaseClientApiValue implements GetCommitResult {
    	
        GetCommitResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
        	return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
            return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
        	return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public RepositoryKey repositoryKey() {
        	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public long saved() {
            // Same parsing as the other save times: text such as "512" becomes 512L, and a missing
            // or malformed value throws.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
            return getValue("savedBy");
        }
        
        @Override
        protected String getTypeName() {
        	return "GetCommitResult";
        }
        
    }

    /**
     * Reads a single fetched database configuration with the same four entries as
     * DatabaseConfigurationResultClient.
     */
    static final class GetDatabaseConfigurationResultClient extends DatabaseClientApiValue implements GetDatabaseConfigurationResult {
    	
        GetDatabaseConfigurationResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String databaseAlias() {
        	return getValue("databaseAlias");
        }

        @Override
        public DatabaseConfigurationKey databaseConfigurationKey() {
        	return getDatabaseApiValue("databaseConfigurationKey", DatabaseConfigurationKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public String label() {
        	return getValue("label");
        }
        
        @Override
        protected String getTypeName() {
        	return "GetDatabaseConfigurationResult";
        }
        
    }
    
    /**
     * Reads a file item version in full: tag keys and tag details, the file resources with the
     * first one broken out, item and origin keys, save type, version type, owner, description,
     * title and commit details.
     */
    static final class GetFileItemVersionResultClient extends DatabaseClientApiValue implements GetFileItemVersionResult {
    	
        GetFileItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }
    	
        @Override
        public Collection<ItemKey> assignedTagKeys() {
            // getDatabaseApiValues builds each element from the ItemKeyClient factory, and the
            // result is wrapped read-only. Each tag key therefore compares by value and itemType,
            // and the collection cannot be changed by callers.
            return Collections.unmodifiableCollection((getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new)));
        }
        
        @Override
        public Collection<AssignedTagResult> assignedTags() {
            // Read from a separate "assignedTags" entry, not derived from assignedTagKeys(). Each
            // element is an AssignedTagResultClient that carries a key and a title.
            return Collections.unmodifiableCollection((getDatabaseApiValues("assignedTags", AssignedTagResultClient::new)));
        }
        
        @Override
        public BranchKey branchKey() {
        	return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
        	return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
        	return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public String description() {
            return getValue("description");
        }
        
        @Override
        public Collection<FileResourceResult> fileResources() {
        	// Each resource map becomes a FileResourceResultClient. Parsing its size and
        	// lastModified happens only when those accessors are called, not when the collection
        	// is built here.
        	return Collections.unmodifiableCollection((getDatabaseApiValues("fileResources", FileResourceResultClient::new)));
        }

        @Override
        public FileResourceResult firstFileResourceOrNull() {
        	// Read from its own entry rather than from fileResources(). It matches the first
        	// element of that collection only if the map supplies both entries consistently.
        	return getDatabaseApiValue("firstFileResourceOrNull", FileResourceResultClient::new);
        }

        @Override
        public ItemKey itemKey() {
        	return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemSaveType itemSaveType() {
        	// The ItemSaveType class token lets the helper return a typed enum constant for the
        	// "itemSaveType" entry.
        	return getEnumValue(ItemSaveType.class, "itemSaveType");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
        	return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        public ItemVersionType itemVersionType() {
            return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
        	// Read from "originItemKey", separately from itemKey(). Both are ItemKeyClient
        	// instances, so comparing them with equals checks both value and itemType.
        	return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }
        
        @Override
        public String owner() {
        	return getValue("owner");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
        	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public long saved() {
            // Text such as "4096" is parsed to 4096L on each call. A non-String entry throws
            // ClassCastException before parsing is attempted.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
        	return getValue("savedBy");
        }
        
        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "GetFileItemVersionResult";
        }
        
    }
    
    /**
     * Reads a model item version. It has the same tag, key, save and commit entries as the file
     * variant, but exposes filename, modelLocationUri and savedIn as strings in place of a file
     * resource collection.
     */
    static final class GetModelItemVersionResultClient extends DatabaseClientApiValue implements GetModelItemVersionResult {
    	
        GetModelItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }
    	
        @Override
        public Collection<ItemKey> assignedTagKeys() {
            return Collections.unmodifiableCollection((getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new)));
        }
        
        @Override
        public Collection<AssignedTagResult> assignedTags() {
        	// Elements are built with AssignedTagResultClient and returned as a read-only
        	// collection.
        	return Collections.unmodifiableCollection((getDatabaseApiValues("assignedTags", AssignedTagResultClient::new)));
        }

        @Override
        public BranchKey branchKey() {
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
            return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public String description() {
            return getValue("description");
        }

        @Override
        public String filename() {
            return getValue("filename");
        }

        @Override
        public ItemKey itemKey() {
	    	return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemSaveType itemSaveType() {
	        return getEnumValue(ItemSaveType.class, "itemSaveType");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        public ItemVersionType itemVersionType() {
            return getEnumValue(ItemVersionType.class, "itemVersionType");
        }
        
        @Override
        public String modelLocationUri() {
            // A plain string read from "modelLocationUri", with no parsing or validation in this
            // wrapper.
            return getValue("modelLocationUri");
        }
        
        @Override
        public ItemKey originItemKey() {
            return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }
        
        @Override
        public String owner() {
        	return getValue("owner");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
	    	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public long saved() {
            // Parsed from text as in the other wrappers; a null entry throws NumberFormatException
            // from Long.valueOf.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
	        return getValue("savedBy");
        }

        @Override
        public String savedIn() {
	        return getValue("savedIn");
        }
        
        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "GetModelItemVersionResult";
        }
        
    }
    
    /**
     * Reads a single fetched repository: its name, default and deleted flags, and its database and
     * repository keys.
     */
    static final class GetRepositoryResultClient extends DatabaseClientApiValue implements GetRepositoryResult {
    	
        GetRepositoryResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDefault() {
        	// Unboxing a null result into boolean throws NullPointerException here.
        	return getValue("isDefault");
        }

        @Override
        public boolean isDeleted() {
        	return getValue("isDeleted");
        }

        @Override
        public String name() {
        	return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
        	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "GetRepositoryResult";
        }
        
    }
    
    /**
     * Reads a single fetched snapshot: its name, deleted flag, and the commit, database,
     * repository and snapshot keys.
     */
    static final class GetSnapshotResultClient extends DatabaseClientApiValue implements GetSnapshotResult {
    	
        GetSnapshotResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public CommitKey commitKey() {
        	return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDeleted() {
        	return getValue("isDeleted");
        }

        @Override
        public String name() {
        	return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
        	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public SnapshotKey snapshotKey() {
        	// The nested map is built into a SnapshotKeyClient, whose equality depends only on its
        	// value string.
        	return getDatabaseApiValue("snapshotKey", SnapshotKeyClient::new);
        }

        @Override
        protected String getTypeName() {
        	return "GetSnapshotResult";
        }
        
    }
    
    /**
     * Reads a tag item version. It has the same entries as the file and model variants except for
     * any file or model location fields.
     */
    static final class GetTagItemVersionResultClient extends DatabaseClientApiValue implements GetTagItemVersionResult {
    	
        GetTagItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }
    	
        @Override
        public Collection<ItemKey> assignedTagKeys() {
	        // Each element is built with ItemKeyClient and wrapped read-only, matching the other
	        // item-version wrappers.
	        return Collections.unmodifiableCollection((getDatabaseApiValues("assignedTagKeys", ItemKeyClient::new)));
        }
        
        @Override
        public Collection<AssignedTagResult> assignedTags() {
            return Collections.unmodifiableCollection((getDatabaseApiValues("assignedTags", AssignedTagResultClient::new)));
        }

        @Override
        public BranchKey branchKey() {
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
            return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }
        
        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public ItemKey itemKey() {
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }
        
        @Override
        public ItemSaveType itemSaveType() {
            return getEnumValue(ItemSaveType.class, "itemSaveType");
        }
        
        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        public ItemVersionType itemVersionType() {
            return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
            return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }
        
        @Override
        public String owner() {
            return getValue("owner");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public long saved() {
            // Parsed from a String on each call; "300" becomes 300L.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
	        return getValue("savedBy");
        }
        
        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "GetTagItemVersionResult";
        }
        
    }
    
    /**
     * Wraps an item key. Identity combines the "value" string with the ItemType constant read from
     * "itemType".
     */
    static final class ItemKeyClient extends DatabaseClientApiValue implements ItemKey {
    	
        ItemKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public ItemType itemType() {
        	// The ItemType class token lets getEnumValue return the constant compared with == in
        	// equals.
        	return getEnumValue(ItemType.class, "itemType");
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        @Override
        public int hashCode() {
        	// Hashes value() only, which stays consistent with equals because equal keys share a
        	// value. Two keys with the same value but different item types share a hash code yet
        	// remain unequal.
        	return value().hashCode();
        }

        /**
         * Accepts any ItemKey implementation, and both value() and itemType() must match for a
         * true result.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof ItemKey)) {
                return false;
            }

            final ItemKey apiObj = (ItemKey) obj;

            // Values are compared first, so itemType() is read on both sides only when the strings
            // already match.
            if (!value().equals(apiObj.value()))
            	return false;
            
            // Identity comparison is enough for enum constants because each constant has a single
            // instance. If both itemType() calls return null, this check also passes.
            if (!(itemType() == apiObj.itemType()))
            	return false;
            
            return true;
        }
        
        @Override
        protected String getTypeName() {
        	return "ItemKey";
        }
        
    }
    
    /**
     * Wraps an item-version key with the same value-plus-itemType identity as ItemKeyClient. An
     * ItemVersionKey equals an ItemKey only if the other object implements ItemVersionKey.
     */
    static final class ItemVersionKeyClient extends DatabaseClientApiValue implements ItemVersionKey {
    	
        ItemVersionKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public ItemType itemType() {
        	return getEnumValue(ItemType.class, "itemType");
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        @Override
        public int hashCode() {
        	// Uses value() alone, which is consistent because equals also requires matching
        	// values.
        	return value().hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof ItemVersionKey)) {
                return false;
            }

            final ItemVersionKey apiObj = (ItemVersionKey) obj;

            // Returns false as soon as the strings differ, without reading either item type.
            if (!value().equals(apiObj.value()))
            	return false;
            
            // Enum constants are compared by reference; matching values with different item types
            // make the keys unequal.
            if (!(itemType() == apiObj.itemType()))
            	return false;
            
            return true;
        }
        
        @Override
        protected String getTypeName() {
        	return "ItemVersionKey";
        }
            	
    }

    /**
     * Reads a saved item version, with no commitComment entry. Save time, owner and title come
     * from the map, and the item, origin, version, commit, branch, database and repository keys
     * are wrapped from nested maps.
     */
    static final class ItemVersionResultClient extends DatabaseClientApiValue implements ItemVersionResult {
    	
        ItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }
        
        @Override
        public BranchKey branchKey() {
	        return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }
        
        @Override
        public CommitKey commitKey() {
	        return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }
        
        @Override
        public DatabaseKey databaseKey() {
	        return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public ItemKey itemKey() {
	        return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemSaveType itemSaveType() {
	        // Returns a typed ItemSaveType via the class token, like every save-type accessor in
	        // this file.
	        return getEnumValue(ItemSaveType.class, "itemSaveType");
        }
        
        @Override
        public ItemVersionKey itemVersionKey() {
	        return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public ItemVersionType itemVersionType() {
	        return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
	        return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }

        @Override
        public String owner() {
	        return getValue("owner");
        }

        @Override
        public RepositoryKey repositoryKey() {
	        return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public long saved() {
            // Parsed from text on every call; "7" gives 7L, and malformed text throws
            // NumberFormatException.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
	        return getValue("savedBy");
        }

        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "ItemVersionResult";
        }
        
    }
    
    /**
     * Reads one branch from a branch query, with the same entry names as BranchResultClient.
     */
    static final class QueryBranchResultClient extends DatabaseClientApiValue implements QueryBranchResult {
    	
        QueryBranchResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
        	return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
        	return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDefault() {
        	return getValue("isDefault");
        }

        @Override
        public boolean isDeleted() {
        	return getValue("isDeleted");
        }

        @Override
        public ItemSearchIndexingMode itemSearchIndexingMode() {
        	// The ItemSearchIndexingMode class token is passed so the helper returns a constant of
        	// that enum.
        	return getEnumValue(ItemSearchIndexingMode.class, "itemSearchIndexingMode");
        }

        @Override
        public String name() {
        	return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
        	return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "QueryBranchResult";
        }
        
    }

    /**
     * Reads one commit from a history query, with the same entries as CommitResultClient and
     * GetCommitResultClient.
     */
    static final class QueryCommitHistoryResultClient extends DatabaseClientApiValue implements QueryCommitHistoryResult {
    	
        QueryCommitHistoryResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
	        return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
	        return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
	        return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
	        return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public RepositoryKey repositoryKey() {
	        return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public long saved() {
            // Parsed from a String each time it is called, so repeated calls repeat the parse.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
            return getValue("savedBy");
        }
        
        @Override
        protected String getTypeName() {
        	return "QueryCommitHistoryResult";
        }
        
    }

    /**
     * Reads one configuration from a configuration query; it uses the alias, label and two wrapped
     * keys, as in the other configuration results.
     */
    static final class QueryDatabaseConfigurationResultClient extends DatabaseClientApiValue implements QueryDatabaseConfigurationResult {
    	
        QueryDatabaseConfigurationResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String databaseAlias() {
	        return getValue("databaseAlias");
        }

        @Override
        public DatabaseConfigurationKey databaseConfigurationKey() {
	        return getDatabaseApiValue("databaseConfigurationKey", DatabaseConfigurationKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
	        return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public String label() {
	        return getValue("label");
        }
        
        @Override
        protected String getTypeName() {
        	return "QueryDatabaseConfigurationResult";
        }
        
    }

    /**
     * Reads one entry of an item's version history, including the commit comment, which
     * ItemVersionResultClient does not expose.
     */
    static final class QueryItemVersionHistoryResultClient extends DatabaseClientApiValue implements QueryItemVersionHistoryResult {
    	
        QueryItemVersionHistoryResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
            return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }
        
        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public ItemKey itemKey() {
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }
        
        @Override
        public ItemSaveType itemSaveType() {
            return getEnumValue(ItemSaveType.class, "itemSaveType");
        }
        
        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        public ItemVersionType itemVersionType() {
            return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
            return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }
        
        @Override
        public String owner() {
            return getValue("owner");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public long saved() {
            // Text such as "64" becomes 64L; a missing entry throws rather than returning zero.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
	        return getValue("savedBy");
        }
        
        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "QueryItemVersionHistoryResult";
        }
        
    }

    /**
     * Reads one result of an item-version reference query. It has the history-entry fields plus
     * the direction and the type of the reference.
     */
    static final class QueryItemVersionReferenceResultClient extends DatabaseClientApiValue implements QueryItemVersionReferenceResult {
    	
        QueryItemVersionReferenceResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
            return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }
        
        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public ItemKey itemKey() {
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }
        
        @Override
        public ItemSaveType itemSaveType() {
            return getEnumValue(ItemSaveType.class, "itemSaveType");
        }
        
        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        public ItemVersionReferenceDirection itemVersionReferenceDirection() {
            // The ItemVersionReferenceDirection class token lets the helper return that enum's
            // constant for "itemVersionReferenceDirection".
            return getEnumValue(ItemVersionReferenceDirection.class, "itemVersionReferenceDirection");
        }
        
        @Override
        public ItemVersionReferenceType itemVersionReferenceType() {
            // The enum class is passed so the result is a typed ItemVersionReferenceType constant.
            return getEnumValue(ItemVersionReferenceType.class, "itemVersionReferenceType");
        }
        
        @Override
        public ItemVersionType itemVersionType() {
            return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
            return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }
        
        @Override
        public String owner() {
            return getValue("owner");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public long saved() {
            // Parsed from a String and unboxed to long; null text throws NumberFormatException.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
            return getValue("savedBy");
        }
        
        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "QueryItemVersionReferenceResult";
        }
        
    }

    /**
     * Reads one result of an item-version query, with the same entries as ItemVersionResultClient
     * and without a commit comment.
     */
    static final class QueryItemVersionResultClient extends DatabaseClientApiValue implements QueryItemVersionResult {
    	
        QueryItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }
        
        @Override
        public BranchKey branchKey() {
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }
        
        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }
        
        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public ItemKey itemKey() {
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }
        
        @Override
        public ItemSaveType itemSaveType() {
            return getEnumValue(ItemSaveType.class, "itemSaveType");
        }
        
        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        public ItemVersionType itemVersionType() {
            return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
            return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }
        
        @Override
        public String owner() {
            return getValue("owner");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public long saved() {
            // Each call parses the "saved" text anew, so "99" yields 99L every time.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
            return getValue("savedBy");
        }
        
        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "QueryItemVersionResult";
        }
        
    }

    /**
     * Reads one repository from a repository query, with the same entries as
     * RepositoryResultClient.
     */
    static final class QueryRepositoryResultClient extends DatabaseClientApiValue implements QueryRepositoryResult {
    	
        QueryRepositoryResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public DatabaseKey databaseKey() {
	        return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDefault() {
            // A null result cannot be unboxed to boolean and throws NullPointerException.
            return getValue("isDefault");
        }

        @Override
        public boolean isDeleted() {
            return getValue("isDeleted");
        }

        @Override
        public String name() {
	        return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
	        return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "QueryRepositoryResult";
        }
        
    }

    /**
     * Reads one snapshot from a snapshot query, with the same six entries as SnapshotResultClient.
     */
    static final class QuerySnapshotResultClient extends DatabaseClientApiValue implements QuerySnapshotResult {
    	
        QuerySnapshotResultClient(final Map<String, Object> result) {
        	super(result);
        }
        
        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }
        
        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public boolean isDeleted() {
            return getValue("isDeleted");
        }
        
        @Override
        public String name() {
            return getValue("name");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public SnapshotKey snapshotKey() {
            return getDatabaseApiValue("snapshotKey", SnapshotKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "QuerySnapshotResult";
        }
        
    }

    /**
     * Wraps a repository key, identified only by its "value" string, with value-based equality.
     */
    static final class RepositoryKeyClient extends DatabaseClientApiValue implements RepositoryKey {
    	
        RepositoryKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String value() {
	        return getValue("value");
        }

        @Override
        public int hashCode() {
        	// Only value() is hashed, so keys from different result maps with the same string land
        	// in the same hash bucket.
        	return value().hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof RepositoryKey)) {
                return false;
            }

            final RepositoryKey apiObj = (RepositoryKey) obj;

            // Throws NullPointerException if this key's value() is null, while a null value on the
            // other side simply gives false.
            return value().equals(apiObj.value());
        }
        
        @Override
        protected String getTypeName() {
        	return "RepositoryKey";
        }
        
    }
            
    /**
     * Reads one repository record: its name, default and deleted flags, and its database and
     * repository keys.
     */
    static final class RepositoryResultClient extends DatabaseClientApiValue implements RepositoryResult {
    	
        RepositoryResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public DatabaseKey databaseKey() {
	        return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDefault() {
            return getValue("isDefault");
        }

        @Override
        public boolean isDeleted() {
            return getValue("isDeleted");
        }

        @Override
        public String name() {
	        return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
	        return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        protected String getTypeName() {
        	return "RepositoryResult";
        }
        
    }

    /**
     * Reads one hit from a branch item search. It has the item-version fields without a commit
     * comment.
     */
    static final class SearchBranchItemResultClient extends DatabaseClientApiValue implements SearchBranchItemResult {
    	
        SearchBranchItemResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
	        return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public CommitKey commitKey() {
	        return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
	        return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public ItemKey itemKey() {
	        return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemSaveType itemSaveType() {
	        return getEnumValue(ItemSaveType.class, "itemSaveType");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
	        return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public ItemVersionType itemVersionType() {
	        return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
	        return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }

        @Override
        public String owner() {
	        return getValue("owner");
        }

        @Override
        public RepositoryKey repositoryKey() {
	        return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public long saved() {
            // Parsed from text as elsewhere; "15" becomes 15L.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
	        return getValue("savedBy");
        }

        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "SearchBranchItemResult";
        }
        
    }

    /**
     * Reads one hit from a commit item search, with the same entries as
     * SearchBranchItemResultClient.
     */
    static final class SearchCommitItemResultClient extends DatabaseClientApiValue implements SearchCommitItemResult {
    	
        SearchCommitItemResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
	        return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public CommitKey commitKey() {
	        return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
	        return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public ItemKey itemKey() {
	        return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }

        @Override
        public ItemSaveType itemSaveType() {
	        return getEnumValue(ItemSaveType.class, "itemSaveType");
        }

        @Override
        public ItemVersionKey itemVersionKey() {
	        return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }

        @Override
        public ItemVersionType itemVersionType() {
	        return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
	        return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }

        @Override
        public String owner() {
	        return getValue("owner");
        }

        @Override
        public RepositoryKey repositoryKey() {
	        return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public long saved() {
            // A non-String entry fails the cast with ClassCastException before Long.valueOf is
            // reached.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
            return getValue("savedBy");
        }

        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "SearchCommitItemResult";
        }
        
    }
    
    /**
     * Reads one hit from an item-version search, which also carries the commit comment.
     */
    static final class SearchItemVersionResultClient extends DatabaseClientApiValue implements SearchItemVersionResult {
    	
        SearchItemVersionResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public BranchKey branchKey() {
            return getDatabaseApiValue("branchKey", BranchKeyClient::new);
        }

        @Override
        public String commitComment() {
            return getValue("commitComment");
        }

        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }
        
        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }
        
        @Override
        public ItemKey itemKey() {
            return getDatabaseApiValue("itemKey", ItemKeyClient::new);
        }
        
        @Override
        public ItemSaveType itemSaveType() {
            return getEnumValue(ItemSaveType.class, "itemSaveType");
        }
        
        @Override
        public ItemVersionKey itemVersionKey() {
            return getDatabaseApiValue("itemVersionKey", ItemVersionKeyClient::new);
        }
        
        @Override
        public ItemVersionType itemVersionType() {
            return getEnumValue(ItemVersionType.class, "itemVersionType");
        }

        @Override
        public ItemKey originItemKey() {
            return getDatabaseApiValue("originItemKey", ItemKeyClient::new);
        }
        
        @Override
        public String owner() {
            return getValue("owner");
        }
        
        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }
        
        @Override
        public long saved() {
            // Parsed from a String on each call; malformed text throws NumberFormatException.
            return Long.valueOf((String) getValue("saved"));
        }

        @Override
        public String savedBy() {
            return getValue("savedBy");
        }
        
        @Override
        public String title() {
            return getValue("title");
        }
        
        @Override
        protected String getTypeName() {
        	return "SearchItemVersionResult";
        }
        
    }
 
    /**
     * Wraps a snapshot key, identified only by its "value" string, following the same equality and
     * hashing rules as the other single-value keys.
     */
    static final class SnapshotKeyClient extends DatabaseClientApiValue implements SnapshotKey {
    	
        SnapshotKeyClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public String value() {
        	return getValue("value");
        }
        
        @Override
        public int hashCode() {
        	return value().hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof SnapshotKey)) {
                return false;
            }

            final SnapshotKey apiObj = (SnapshotKey) obj;

            // Any SnapshotKey implementation with the same value string compares equal.
            return value().equals(apiObj.value());
        }
        
        @Override
        protected String getTypeName() {
        	return "SnapshotKey";
        }
        
    }
    
    /**
     * Reads one snapshot record: its name, deleted flag, and commit, database, repository and
     * snapshot keys, each wrapped from a nested map.
     */
    static final class SnapshotResultClient extends DatabaseClientApiValue implements SnapshotResult {
    	
        SnapshotResultClient(final Map<String, Object> result) {
        	super(result);
        }

        @Override
        public CommitKey commitKey() {
            return getDatabaseApiValue("commitKey", CommitKeyClient::new);
        }

        @Override
        public DatabaseKey databaseKey() {
            return getDatabaseApiValue("databaseKey", DatabaseKeyClient::new);
        }

        @Override
        public boolean isDeleted() {
            // Unboxed into a primitive boolean, so a null result throws NullPointerException.
            return getValue("isDeleted");
        }

        @Override
        public String name() {
        	return getValue("name");
        }

        @Override
        public RepositoryKey repositoryKey() {
            return getDatabaseApiValue("repositoryKey", RepositoryKeyClient::new);
        }

        @Override
        public SnapshotKey snapshotKey() {
            return getDatabaseApiValue("snapshotKey", SnapshotKeyClient::new);
        }

        @Override
        protected String getTypeName() {
        	return "SnapshotResult";
        }
        
    }
    
}

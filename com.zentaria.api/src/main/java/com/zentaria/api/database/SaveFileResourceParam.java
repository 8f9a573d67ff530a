package com.zentaria.api.database;

/**
 * An interface for the set of required file resources.
 *
 */
public interface SaveFileResourceParam extends DatabaseApiParam {
    /**
     * Returns the file to store as a resource in the Database, specified in the local file
     * system. It is the full path to the file.
     * @return The file to store.
     */
    String sourceFileSystemPath();

    /**
     * Returns a specific resource path for the source file.
     * <p>
     * Exists only as an alternative to {@link #sourceFileSystemPath()}, i.e., only one can be provided.
     * <p>
     * When used, the {@link #sourceFileItemVersionKey()} is used to retrieve the resource file.
     * <p>
     * One can use {@link DatabaseApiUtil#fileResourcePath(String...)} to generate a <code>FileResourcePath</code>
     * instance.
     * @return The resource path.
     */
    FileResourcePath sourceFileResourcePath(); 
    
    /**
     * Returns a specific Item version to retrieve the resources from.
     * <p>
     * To be used with {@link #sourceFileResourcePath()}. When provided, the item version will be used to get
     * a resource file using the file resource path.
     * <p>
     * If not available, the API will throw an error.
     * @return The source file for the resource.
     */
    ItemVersionKey sourceFileItemVersionKey();
    
    /**
     * Returns a specific database to retrieve the resources from.
     * <p>
     * To be used with {@link #sourceFileResourcePath()}. 
     * <p>
     * If not specified, then the default database will be used.
     * @return The source database for the resource.
     */
    DatabaseKey sourceDatabaseKey();

    /**
     * Returns the target resource path for the saved file resource. When not set it will be defaulted to either the base name of
     * a source file or the same resource path as the source file resource path. If not set and there is only a file item version
     * key associated with the source then it will not possible to determine the resource path and an error will be issued. One
     * can use {@link DatabaseApiUtil#fileResourcePath(String...)} to generate a <code>ResourcePath</code> instance.
     * <p>
     * It is considered a best practice to specify only the base name as target path for items that are given to users without
     * knowledge of the structure of the database item. For example items coming from the internet i.e. geometries, material
     * data etc.
     * @return The target resource path.
     */
    FileResourcePath targetFileResourcePath();
}

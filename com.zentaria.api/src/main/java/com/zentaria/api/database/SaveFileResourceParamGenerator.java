package com.zentaria.api.database;

/**
 * An interface for providing the parameters describing a file resource that is to be saved to the database.
 */
public interface SaveFileResourceParamGenerator extends SaveFileResourceParam {
    /**
     * Specifies the path to the file which is to be uploaded to the database.
     * Can be omitted and only resource path and item key specified then a 
     * resource can be downloaded from one database to another.
     * Exists only as an alternative to {@link #sourceFileResourcePath()}, i.e., only one can be provided.
     * @param sourceFileSystemPath the source file path
     * @return this generator
     */
    SaveFileResourceParamGenerator withSourceFileSystemPath(String sourceFileSystemPath);
    
    /**
     * Specifies a specific resource path for the source file that is to be downloaded.
     * Only usable in combination with a set {@link #sourceFileItemVersionKey()}, that
     * is the resource is downloaded from a specific item. If no source item version key
     * is set this will throw an error when the job is submitted.
     * <p>
     * Exists only as an alternative to {@link #sourceFileSystemPath()}, i.e., only one can be provided.
     * <p>
     * When used, the {@link #sourceFileItemVersionKey()} is used to retrieve the resource file.
     * <p>
     * Use {@link DatabaseApiUtil#fileResourcePath(String...)} to create the resource path instance.
     * @param sourceResourcePath the source file resource path
     * @return this generator
     */
    default SaveFileResourceParamGenerator withSourceFileResourcePath(String... sourceResourcePath) {
        // The segments are handed to FileResourcePath.ofSegments in the order given, so segment
        // order sets the path.
        return withSourceFileResourcePath(FileResourcePath.ofSegments(sourceResourcePath));
    }
    
    /**
     * Specifies a specific resource path for the source file that is to be downloaded.
     * Only usable in combination with a set {@link #sourceFileItemVersionKey()}, that
     * is the resource is downloaded from a specific item. If no source item version key
     * is set this will throw an error when the job is submitted.
     * <p>
     * Exists only as an alternative to {@link #sourceFileSystemPath()}, i.e., only one can be provided.
     * <p>
     * When used, the {@link #sourceFileItemVersionKey()} is used to retrieve the resource file.
     * <p>
     * Use {@link DatabaseApiUtil#fileResourcePath(String...)} to create the resource path instance.
     * @param sourceResourcePath the source file resource path
     * @return this generator
     */
    SaveFileResourceParamGenerator withSourceFileResourcePath(FileResourcePath sourceResourcePath);
    
    /**
     * Sets the specific Item version to retrieve the resource from.
     * <p>
     * If the source is specified as a file in the local file system then the store will find a match for the file
     * resources between the source and target Item version. If the source file resource is specified as a resource path inside the local 
     * database then the store will look for resources matching the item key.
     * 
     * @param sourceFileItemVersionKey the source item version key.
     * @return this generator.
     */
    SaveFileResourceParamGenerator withSourceFileItemVersionKey(ItemVersionKey sourceFileItemVersionKey);
    
    /**
     * Sets the store where the file resource is downloaded from. By default the current database will be used.
     * Can only be used when downloading from resources already in the database. Error will be thrown if using it
     * with a source file system path.
     * @param sourceDatabaseKey the database key.
     * @return this generator.
     */
    SaveFileResourceParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);
    
    /**
     * Sets the target resource path for the saved file resource. When omitted it will be defaulted to either the base name of
     * a source file or the same resource path as a source file resource. It can be specified alone without setting the path to
     * a specific source then it will be the resource path for the item matching the resource path. Use {@link DatabaseApiUtil#fileResourcePath(String...)}
     * to create an instance of the resource path.
     * @param targetResourcePath the segments of the target file resource path
     * @return this generator
     */
    default SaveFileResourceParamGenerator withTargetFileResourcePath(String... targetResourcePath) {
        // Builds the target path from the segments in order, then goes through the same setter as
        // a prebuilt FileResourcePath.
        return withTargetFileResourcePath(FileResourcePath.ofSegments(targetResourcePath));
    }

    /**
     * Sets the target resource path for the saved file resource. When omitted it will not be possible to save the resource. Use
     * {@link DatabaseApiUtil#fileResourcePath(String...)} to create an instance of the resource path.
     * @param targetResourcePath the target file resource path
     * @return this generator
     */
    SaveFileResourceParamGenerator withTargetFileResourcePath(FileResourcePath targetResourcePath);
}

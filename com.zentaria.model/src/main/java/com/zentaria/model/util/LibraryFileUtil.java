/*
 * Helpers around the model library: picking which files on disk belong to a library and grouping
 * their paths by product tag, reloading the model resources plug-in when its jar changes size,
 * opening a model file, merging collected exceptions into one thrown exception, and deriving a
 * library node type from a loaded model's content. The only shared state is the last seen jar
 * size, read and written by updateModelResources alone.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.library.LibraryResourceUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LibraryFileUtil {

    /**
     * Length in bytes of the resources jar at its last registration; 0 before the first.
     */
    private static long modelResourcesSize;

    

    /**
     * The "parts" library accepts any name ending in ".mph" with no further check; other values of
     * libProp defer to LibraryResourceUtil.isLibraryFile.
     */
    public static boolean acceptInLibrary( String name, String libProp ) {
        if( "parts".equals( libProp)) return name.endsWith( ".mph");
        if( !LibraryResourceUtil.isLibraryFile( name)) {
            return( false);
        }
        return( true);
    }
    

    /**
     * Maps each entry listed under libRoots to a product tag from its file name and merges the
     * model files of its subfolders into that tag's set, so entries with equal tags share one set.
     * With legacyOnly, subfolders whose path contains the excluded folder name are skipped.
     */
    public static HashMap<String, Set<String>> getLibraryFilePathMaps( String libRoots, boolean legacyOnly) {
        HashMap<String, Set<String>> libFileHash = new HashMap<>();
        String [] libPathList0 =  FileManagerUtil.listFiles( libRoots, FileOpFlags.DEFAULT, true, false, null, null);
        for ( String libRoot : libPathList0) {
            String id = LicenseType.getProductTag( FileManagerUtil.getFileName( libRoot, FileOpFlags.DEFAULT));
            Set <String> pathSet = libFileHash.get( id);
            if( pathSet == null) {
                pathSet = new HashSet<>();
                libFileHash.put( id, pathSet);
            }
            String[] subDirs = FileManagerUtil.listFiles( libRoot, FileOpFlags.DEFAULT, true, false, null, null);
            for( String subDir : subDirs) {
                if( subDir.contains( LibraryResourceUtil.getExcludedFolderName()) && legacyOnly) continue;
                String [] files = FileManagerUtil.listFiles( subDir, FileOpFlags.DEFAULT, false, true, null, new FlFileTypes.Type[] {FlFileTypes.Type.MODEL});
                for( String file : files) {
                    // The part before the last dot, such as "busbar" for "busbar.mph", is checked
                    // against the excluded names.
                    String baseName = FlStringUtil.subStringBeforeLast( FileManagerUtil.getFileName( file, FileOpFlags.DEFAULT), "." );
                    // Passing "applications" routes the check to LibraryResourceUtil.isLibraryFile
                    // instead of the ".mph" test.
                    if( acceptInLibrary( file, "applications") && !LibraryResourceUtil.EXCLUDED_NAMES.contains( baseName))
                        pathSet.add( file);
                }
            }
        }
        return( libFileHash);
    }


    /**
     * Change is detected by length alone: only when the jar's length differs from the stored size
     * are the plug-in path set and the locale refreshed, so repeated calls with an unchanged jar
     * do nothing.
     */
    public static void updateModelResources(){
        String fileStr = getModelResourcesPath();
        if( fileStr == null) return;
        long nlength = new File( fileStr).length();
        if( nlength != modelResourcesSize) {
            modelResourcesSize = nlength;
            SystemUtil.setModelResourcesPlugInPath( fileStr);
            FlLocale.refreshLocale();
        }
    }


    private static String getModelResourcesPath() {
        File file = null;
        String fileStr = null;
        // With the "custom" destination preference the docroot preference is the source; otherwise
        // the "doc" library root is.
        String rootStr = "custom".equals( Preferences.getInstance().getPreference( "updates.models.destinations")) ? Preferences.getInstance().getPreference( "updates.models.docroot") : Preferences.getInstance().getLibraryRoot( "doc");
        String sourceStr = rootStr != null ? rootStr.trim() : null;
        if( sourceStr != null && sourceStr.length() > 0
                && FileManagerUtil.isDirectory( sourceStr, FileOpFlags.DEFAULT)) {
            String libProp = SystemUtil.getClientFileSeparator();
            // Joins source, "plugins" and the jar name with the client separator; null results
            // when the source is blank, not a directory, or lacks the jar.
            fileStr = sourceStr + libProp + "plugins" + libProp + "com.zentaria.modelresources.jar";
            if( FileManagerUtil.exists( fileStr, FileOpFlags.DEFAULT)) {
                file = FileManagerUtil.getFile( fileStr, FileOpFlags.DEFAULT, false);
            }
        }
        if (file != null) {
            return( file.getAbsolutePath());
        }
        return( null);
    }


	/**
	 * A missing file and any Throwable while loading both surface as FlException, the latter with
	 * its cause; each load gets a fresh unique tag built from "Model".
	 */
	public static Model openModelFile(String file) {
	    if (!FileManagerUtil.exists( file, FileOpFlags.DEFAULT)) {
	        throw new FlException(
	            "#Could not find reference MPH-file on the client file system: '" +
	            file + "'.");
	    }
	    try {
	        FlLogger.log("Opening file " + file + ".");
	        return ModelInternalUtil.load(file, ModelInternalUtil.uniquetag("Model"));
	    } catch (Throwable e) {
	        throw new FlException("#Failed to load model from client file '" + file + "'.", e);
	    }
	}


    /**
     * Returns quietly for an empty list, otherwise always throws one FlException joining all
     * exceptions; messages are translated in place through FlLocale.getErrorString before being
     * appended.
     */
    public static void handleExceptions( List<FlException> exceptions) {
        if (exceptions.isEmpty()) return;

        StringBuilder sb = new StringBuilder();
        for (FlException ex : exceptions) {
        	
        	FlStringList msgs = ex.getMessages();
            if (msgs.size() > 0) {
                sb.append(" -- MESSAGES: ");
            }

            for (int i = 0; i < msgs.size(); i++) {
            	msgs.set(i, FlLocale.getErrorString(msgs.get(i)));
            }
            
            sb.append(msgs).append(FlStringUtil.NEWLINE);

            List<String[][]> strsList = ex.getParameterPairs();
            // first turns true once the PARAMETERS header is written, so it appears at most once
            // per exception and only if a non-null parameter array exists; each pair prints its
            // translated name and raw value as "name=value; ".
            boolean first = false;
            for (String[][] strs : strsList) {
                if ((strs == null)) continue;
                if (!first) {
                    sb.append(" -- PARAMETERS: ");
                    first = true;
                }
                for (String[] str : strs) {
                    sb.append(FlLocale.getErrorString(str[0])).append('=').append(str[1]).append("; ");
                }
            }
            sb.append(FlStringUtil.NEWLINE);
        }
        throw new FlException("#" + sb.toString());
    }
    
    /**
     * Checks run in order, so a model with a non-empty solver sequence is SOLVED even if meshed;
     * import-only meshes don't count as MESHED, and a null model gets the default, SOLVED.
     */
    public static LibraryNodeType getNodeType( Model m) {
        if( m == null) return LibraryNodeType.getDefault();

        if( m.sol().stream().anyMatch( (SolverSequence s) -> { return !s.isEmpty(); })) 
            return LibraryNodeType.SOLVED;

        if( m.mesh().stream().anyMatch( (MeshSequence s) -> { return !s.isImportSequence() && !s.isEmpty(); }))
            return LibraryNodeType.MESHED;

        return LibraryNodeType.COMPACT;
    }

}

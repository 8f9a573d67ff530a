/*
 * Keeps an in-memory tree of library folders and model files for each root key, alongside two
 * static registries per key: a map from client path to node, and an index from lowercased
 * description to file paths. The root constructor registers the tree's root and can clear both
 * registries. insert then walks a path below a node, creating directory nodes and one file node,
 * and each of those constructors registers itself in the path map and, for files, in the index.
 * Lookups, wildcard searches and filters read the registries rather than the tree, so removal must
 * clear tree, map and index together.
 */
package com.zentaria.model.util;

import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.library.LibraryResourceUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LibraryFileDataNode implements ILibraryDataNode {
    
    /**
     * Null only for a root node built by the constructor that takes a reset flag; toString then
     * yields an empty string.
     */
    private String clientPath = null;
    private boolean directory = true;
    private String description = null;
    /**
     * Stays -1 until set; setFileSize ignores directories, so they always keep -1.
     */
    private long fileSize = -1;

    /**
     * Starts at the default, SOLVED; directory nodes switch to DIRECTORY in their constructor.
     */
    private LibraryNodeType type = LibraryNodeType.getDefault();
    private long lastModified;

    private boolean runnable;
    private String locale = "";

    private String pdfResources = "";
    private String pdfLocation = "";
    private String expectedComputationTime = "";
    /**
     * -1 means no time is known; an empty string leaves it unchanged, and insert copies only
     * values above -1.
     */
    private int lastComputationTime = -1;
    private long solvedFileSize = -1;
    private long compactFileSize = -1;

    
    /**
     * Keyed by child client path and null for file nodes, so getChildren and getChildPaths check
     * directory first and containsNode checks for null.
     */
    private HashMap<String, LibraryFileDataNode> children = null;


    /**
     * Static state shared by all nodes, keyed by the root key passed to each static method and
     * constructor: the root node, the path-to-node map and the lowercased description-to-paths
     * index.
     */
    private static HashMap<String, LibraryFileDataNode> roots = new HashMap<>( 2 );
    private static final HashMap<String, HashMap<String, LibraryFileDataNode>> nodeMaps = new HashMap<>( 2 );
    private static final HashMap<String, HashMap<String, HashSet<String>>> pathIndex = new HashMap<>( 2);

    private static LibraryFileDataNode getRoot( String key) {
        return roots.get( key );
    }

    /**
     * Creates and stores an empty map on first use, so an unknown key never yields null;
     * getPathIndex follows the same pattern.
     */
    private static HashMap< String, LibraryFileDataNode> getNodeMap( String key) {
        HashMap<String, LibraryFileDataNode> m = nodeMaps.get( key);
        if( m != null) return m;
        m = new HashMap<String, LibraryFileDataNode>();
        nodeMaps.put( key, m);
        return m;
    }

    private static HashMap< String, HashSet<String>> getPathIndex( String key) {
        HashMap<String, HashSet<String>> m = pathIndex.get( key);
        if( m != null) return m;
        m = new HashMap<String, HashSet<String>>();
        pathIndex.put( key, m);
        return m;
    }

    /**
     * Matches nameString against index keys, which addToIndex lowercases, and returns every path
     * filed under each matching key. A trailing star matches by prefix, a leading star by suffix,
     * and both by substring; for example "bus*" keeps keys starting with "bus", "*bar" those
     * ending in "bar", and "*us*" those containing "us". Without a star only an exact key counts.
     */
    public static String[] getMatchingPaths(String root, String nameString) {
        ArrayList<String> paths = new ArrayList<>();

        boolean hasPostfixWildcard = nameString.endsWith("*");
        boolean hasPrefixWildcard  = nameString.startsWith("*");
        
        if (hasPostfixWildcard &&!hasPrefixWildcard) {
            String startChars = FlStringUtil.subStringBeforeLast( nameString, "*" );
            for( Map.Entry<String, HashSet<String>> e : getPathIndex( root).entrySet()) {
                if( e.getKey().startsWith( startChars)) {
                    for( String p : e.getValue()) paths.add( p);
                }
            }
        } else if (hasPrefixWildcard &&!hasPostfixWildcard ) {
            int starIndex = nameString.lastIndexOf( '*');
            String endChars = nameString.substring( starIndex + 1);
            for( Map.Entry<String, HashSet<String>> e : getPathIndex( root).entrySet()) {
                if( e.getKey().endsWith( endChars)) {
                    for( String p : e.getValue()) paths.add( p);
                }
            }
        } else if (hasPrefixWildcard && hasPostfixWildcard ) {
            int starIndex0 = nameString.indexOf( '*');
            int starIndex1 = nameString.lastIndexOf( '*');
            String mainChars = nameString.substring( starIndex0 + 1, starIndex1);
            for( Map.Entry<String, HashSet<String>> e : getPathIndex( root).entrySet()) {
                if( e.getKey().contains( mainChars)) {
                    for( String p : e.getValue()) paths.add( p);
                }
            }
        } else if( getPathIndex( root).containsKey( nameString))
            return getPathIndex( root).get( nameString).toArray( new String[0]);

        return paths.toArray( new String[0]);

    }

    /**
     * Collects paths whose runnable flag differs from b, so passing false yields the runnable
     * nodes and passing true yields the rest, directories included.
     */
    public static HashSet<String> getAllRunnable( String root, boolean b) {
        HashSet<String> result = new HashSet<>();
        for( Map.Entry<String, LibraryFileDataNode> e : getNodeMap( root).entrySet()) {
            if( e.getValue().runnable != b) result.add( e.getKey());
        }
        return result;
    }

    public static Set<String> filterByNodeType( String root, String nodeType,  boolean invert) {
        // The first character is dropped before the lookup, matching the "$solved" form built in
        // LibraryNodeType; a name matching no constant makes valueOf throw
        // IllegalArgumentException.
        LibraryNodeType nt = LibraryNodeType.valueOf( nodeType.substring( 1).toUpperCase( Locale.ENGLISH));
        Set<String> result = new HashSet<>();
        for( Map.Entry<String, LibraryFileDataNode> e : getNodeMap( root).entrySet()) {
            LibraryNodeType dnvt = e.getValue().type;
            if( dnvt == nt) {
                if( !invert) result.add( e.getKey());
            } else if( invert) {
                if( dnvt != LibraryNodeType.DIRECTORY) result.add( e.getKey());
            }
        }
        return result;
    }

    private static void addToIndex( String root, String nameString, String path ) {
        // One lowercased key can gather several paths, such as equal file names in different
        // folders.
        String indexKey = nameString.toLowerCase( Locale.ENGLISH);
        HashSet<String> dnSet = getPathIndex( root).get( indexKey);
        if( dnSet == null) {
            dnSet = new HashSet<String>( 2);
            getPathIndex( root).put( indexKey, dnSet);
        }
        dnSet.add( path);
    }

    /**
     * Removes the path from every index entry, since addToIndex keys on the description, which
     * need not match the base name of the path.
     */
    private static void removeFromIndex( String root, String path) {
        for( HashSet<String> dnSet : getPathIndex( root).values()) dnSet.remove( path);
    }


    /**
     * Looks the tag up among the root's direct children only, not in the path map.
     */
    public static LibraryFileDataNode getBaseLibrary( String root, String tag) {
        return getRoot( root).getNode( tag);
    }

    /**
     * Clears the subtree first, then detaches the library from the root, which also drops its own
     * path from the map and index; isMainBase is true so removeNode leaves that last step to
     * removeChild.
     */
    public static void removeBaseLibrary( String root, String tag) {
        LibraryFileDataNode n = getRoot( root).getNode( tag);
        
        
        if( n != null) {
        	LibraryFileDataNode.removeNode( root, n, true);
        	LibraryFileDataNode.getRoot( root).removeChild( root, n);
        }
    }

    /**
     * Does nothing for a node absent from the path map. Children are removed depth first with
     * isMainBase false, so each descendant leaves the path map and, for files, the index;
     * removeChildren then empties this node's child map. With isMainBase true the top node keeps
     * its own entries.
     */
    private static void removeNode( String key, LibraryFileDataNode n, boolean isMainBase) {
        if( getNodeMap( key).containsKey( n.getClientPath())) {
            LibraryFileDataNode[] cs = n.getChildren();
            if( cs!= null && cs.length > 0) {
                for( LibraryFileDataNode c : cs) {
                    removeNode( key, c, false);
                    c = null;
                }
                n.removeChildren( key);
            }
            if( !isMainBase) {
                String k = n.getClientPath();
                LibraryFileDataNode.getNodeMap( key).remove( k);
                if( !n.directory) {
                    removeFromIndex( key, k);
                }
                n = null;
            }
        }
    }


    /**
     * Reads the flat path map, so a registered node is found at any depth; an unknown tag gives
     * null.
     */
    public static LibraryFileDataNode getDataNode( String key, String tag) {
        if( getNodeMap( key).containsKey( tag)) {
            return getNodeMap( key).get( tag);
        }
        return null;
    }


    /**
     * A missing node is created as a directory or file according to the file system; the
     * constructor registers it, but it is attached to no parent.
     */
    public static LibraryFileDataNode getDataNodeSafe( String root, String tag) {
        LibraryFileDataNode n = getDataNode( root, tag);
        if( n == null)
            n = new LibraryFileDataNode( root, FileManagerUtil.isDirectory( tag, FileOpFlags.DEFAULT), tag);
        return( n);
    }



    /**
     * Registers this node as the root for key, replacing any earlier root, and with reset clears
     * that key's path map and index. The root itself has no client path and is not put into the
     * path map.
     */
    public LibraryFileDataNode( String key, boolean reset ) {
        children = new HashMap<>();
        roots.put( key, this);
        if( reset) {
            getNodeMap( key).clear();
            getPathIndex( key).clear();
        }
    }

    /**
     * The description comes from the path, so a directory keeps its full name and a file loses its
     * extension; the final put replaces any earlier node with the same path.
     */
    public LibraryFileDataNode( String key, boolean dir, String clientPath ) {
        directory = dir;
        this.clientPath = clientPath;
        description = computeDescription();
        if( dir) {
            children = new HashMap<>();
            type = LibraryNodeType.DIRECTORY;
        } else addToIndex( key, getDescription(), clientPath);
        LibraryFileDataNode.getNodeMap( key).put( clientPath, this);
    }

    /**
     * Unlike the path-only constructor, the given description is stored and used as the index key,
     * so the file can be found by a name unrelated to its file name.
     */
    public LibraryFileDataNode( String key, boolean dir, String clientPath, String desc ) {
        directory = dir;
        this.clientPath = clientPath;
        description = desc;
        if( dir) {
            children = new HashMap<>();
            type = LibraryNodeType.DIRECTORY;
        } else addToIndex( key, getDescription(), clientPath);
        
        LibraryFileDataNode.getNodeMap( key).put( clientPath, this);       
    }


    @Override
	public boolean isDirectory() {
        return directory;
    }

    public String getClientPath() {
        return( clientPath);
    }

	public String getName() {
        return FileManagerUtil.getFileName( clientPath, FileOpFlags.DEFAULT);
    }

    @Override
	public String getDescription() {
        return description;
    }

    public void setFileSize( long s) {
        if( !directory) fileSize = s;
    }

    @Override
	public long getFileSize() {
        return fileSize;
    }
    
    public void setLastModified( long t) {
    	lastModified = t;
    }
    
    public long getLastModified() {
        return lastModified;
    }


    public void setLocale( String loc){
        // Surrounding white space is dropped before storing.
        locale = loc.trim();
    }

    @Override
	public String getLocale() {
        return locale;
    }

    public void setType( LibraryNodeType type) {
        this.type = type;
    }

    public void setType( String type) {
        // Case-insensitive: empty gives the default SOLVED, "true" reads like "compact" and
        // "false" like "solved", and any unrecognised text, "addin" included, gives DIRECTORY.
        switch( type.toLowerCase( Locale.ENGLISH)) {
            case "": this.type = LibraryNodeType.getDefault(); break;
            case "solved": this.type = LibraryNodeType.SOLVED; break;
            case "compact": 
            case "true": this.type = LibraryNodeType.COMPACT; break;
            case "preview": this.type = LibraryNodeType.PREVIEW; break;
            case "meshed": this.type = LibraryNodeType.MESHED; break;
            case "false": this.type = LibraryNodeType.SOLVED; break;
            default:
                this.type = LibraryNodeType.DIRECTORY;
            break;
        }
    }
    
    @Override
	public LibraryNodeType getType() {
        return type;
    }
    
    public boolean isCompact() {
        return( ( type == LibraryNodeType.COMPACT ? true : false));
    }

    public boolean isPreview() {
        return( ( type == LibraryNodeType.PREVIEW ? true : false));
    }


    public void setIsRunnable( boolean value) {
        runnable = value;
    }

    public boolean isRunnable() {
        return runnable;
    }

    public void setPdfResources( String pdf) { pdfResources = pdf; }

    public String getPdfResources() { return pdfResources; }
    public void setPdfLocation( String pdf) { pdfLocation = pdf; }

    @Override
	public String getPdfLocation() { return pdfLocation; }

    public void setExpectedComputationTime( String expectedComputationTime) {
        this.expectedComputationTime = expectedComputationTime;
    }

    public String getExpectedComputationTime() {
        return( expectedComputationTime);
    }

    public void setLastComputationTime( String s) {
        // An empty string keeps the previous value; other text is converted by
        // LibraryResourceUtil.parseComputationTime.
        if( "".equals( s)) return;
        lastComputationTime = LibraryResourceUtil.parseComputationTime( s);
    }

    public int getLastComputationTime() {
        return lastComputationTime;
    }


    public void setSolvedFileSize( long solvedFileSize) {
        this.solvedFileSize = solvedFileSize;
    }

    public long getSolvedFileSize() {
        return solvedFileSize;
    }

    public void setCompactFileSize( long l) {
        compactFileSize = l;
    }

    public long getCompactFileSize() {
        return compactFileSize;
    }

    /**
     * Returns a new array in no fixed order, since children sit in a HashMap; files get null, not
     * an empty array.
     */
    public LibraryFileDataNode[] getChildren() {
        if( directory) {
            return children.values().toArray( new LibraryFileDataNode[] {});
        }
        return( null);
    }

    public String[] getChildPaths() {
        if( directory) {
            return children.keySet().toArray( new String[] {});
        }
        return( null);
    }

    @Override
	public String[] getChildTags() {
        return getChildPaths();
    }

    /**
     * Drops each direct child from the path map and index, then clears the child map;
     * grandchildren stay registered unless removeNode recursed into them first.
     */
    public void removeChildren( String key) {
        if( directory) {
            for( String clientPath : getChildPaths()) {
	            getNodeMap( key).remove( clientPath);
	            removeFromIndex( key, clientPath);
            }
            children.clear();
        }
    }

    /**
     * Only for directory nodes or the root, since file nodes have no child map.
     */
    public void addChild( LibraryFileDataNode node ) {
        children.put( node.getClientPath(), node);
    }

    /**
     * The path map and index entries are removed even when the node is not a child of this one.
     */
    public void removeChild( String key, LibraryFileDataNode node) {
        String p = node.getClientPath();
        if( containsNode( p)) children.remove( p);
        LibraryFileDataNode.getNodeMap( key).remove( p);
        removeFromIndex( key, p);
    }

    public boolean containsNode( String tag) {
        if( children != null && children.containsKey( tag))
            return( true);
        return( false);
    }


    public LibraryFileDataNode getNode( String tag) {
        if( containsNode( tag))
            return( children.get( tag));
        return( null);
    }

    @Override
	public ILibraryDataNode getChild( String tag) {
        return getNode( tag);
    }

    /**
     * Adds the file at path below this node, or below localPreUrl when given; path must lie below
     * that base and be longer than it. Every segment but the last becomes a directory node, and
     * the last a file node copying type, runnable flag, PDF resources, times and sizes from dsn,
     * or defaults when dsn is null. Existing children are reused; if the file already exists the
     * loop only descends and null is returned.
     */
    public LibraryFileDataNode insert( String key, String path, String localPreUrl, LibraryFileDataNode dsn) {
        LibraryFileDataNode child0 = null;
        LibraryNodeType type0 = ( dsn!= null) ? dsn.getType() : LibraryNodeType.getDefault();
        boolean isRunnable = ( dsn!= null) ? dsn.isRunnable() : false;
        String pdfResource = ( dsn!= null) ? dsn.getPdfResources() : "";
        String estimatedComputationTime = ( dsn!= null) ? dsn.getExpectedComputationTime() : "";
        int    lastComputationTime = ( dsn!= null) ? dsn.getLastComputationTime() : -1;
        long fileSize = ( dsn!= null) ? dsn.getFileSize() : -1;
        long fileSizeSolved = ( dsn!= null) ? dsn.getSolvedFileSize() : -1;
        long fileSizeCompact = ( dsn!= null) ? dsn.getCompactFileSize() : -1;

        String cliPath = FileManagerUtil.normalizePath( FileManagerUtil.resolvePath( path));
        String curPath = FileManagerUtil.normalizePath( FileManagerUtil.resolvePath( localPreUrl != null ? localPreUrl : clientPath));
        // A backslash anywhere in the base selects backslashes for rebuilt paths; otherwise
        // slashes are used.
        char sep0 = curPath.contains( "\\")  ? '\\' : '/';
        String cliPath0 = cliPath.substring( curPath.length());
        if( cliPath0.charAt( 0) == sep0) cliPath0 = cliPath0.substring( 1);

        // Example: base "/lib/models" and path "/lib/models/acdc/busbar.mph" leave
        // "acdc/busbar.mph", so the loop builds "/lib/models/acdc" and then
        // "/lib/models/acdc/busbar.mph".
        String [] treeVals = cliPath0.replace( '\\', '/').split( "/");
        LibraryFileDataNode n0 = this;
        StringBuilder curPathBuffer = new StringBuilder();
        curPathBuffer.append( curPath);
        for( int i = 0; i < treeVals.length; i++) {
            curPathBuffer.append( ( sep0 + treeVals[i]));
            if( n0.containsNode( curPathBuffer.toString())){
                // The existing node comes from the path map rather than n0's children, so it must
                // be registered under the same key.
                n0 = getDataNode( key, curPathBuffer.toString());
                continue;
            }
            // Only the last segment becomes a file, whatever the file system holds at that path.
            boolean isDir = ( i< treeVals.length - 1);
            LibraryFileDataNode child = new LibraryFileDataNode( key, isDir, curPathBuffer.toString());
            child.setType( isDir ? LibraryNodeType.DIRECTORY : type0);
            if( !isDir) {
                child0 = child;
                child.setFileSize ( fileSize);
                child.setIsRunnable( isRunnable);
                child.setPdfResources(  pdfResource);
                child.setExpectedComputationTime( estimatedComputationTime);
                // The time is turned back into text and parsed again; when the source has none,
                // the child keeps -1.
                if( lastComputationTime > -1)
                    child.setLastComputationTime( String.valueOf( lastComputationTime));
                child.setSolvedFileSize( fileSizeSolved);
                child.setCompactFileSize( fileSizeCompact);
            }
            n0.addChild( child);
            n0 = child;
        }
        return( child0);
    }

    /**
     * For files, removes the trailing extension text: "busbar.mph" gives "busbar". Other
     * occurrences of the extension text are kept.
     */
    private String computeDescription() {
        if( clientPath == null) return null;
        String name = getName();
        if( directory) return( name);
        return name.substring( 0, name.length() - FlFileUtil.getExtension( name).length());
    }

    @Override
	public String toString() {
        return (clientPath != null ? clientPath : "");
    }

    @Override
	public String getTag() {
        return getClientPath();
    }

    @Override
	public String getIcon() {
        // Only ADDIN, PREVIEW and COMPACT get their own image; directories and every other type
        // share the leaf image.
        switch (this.getType()) {
        case ADDIN:
            return "model_addin.png";
            
        case PREVIEW:
            return "model_placeholder.png";
            
        case COMPACT:
            return "model_compact.png";
            
        default:
            return "general_leaf.png";
        }
    }
    
    @Override
	public boolean hasChildren( String qualifier) {
		// Asks ModelInternalUtil with the path and qualifier instead of reading the child map, so
		// the answer can differ from getChildren; files always answer false.
		if (this.isDirectory()) {
			return ModelInternalUtil.hasModelLibraryChildren( this.getClientPath(), qualifier);
		}
		
		return false;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public boolean supportsChildren() {
		return this.isDirectory();
	}
	
	@Override
	public boolean isActivateable() {
		return false;
	}
	
	@Override
	public boolean isActive() {
		return false;
	}
}

/*
 * Turns one recorded tree action into a script line, an XML element name with attribute/value
 * pairs, a key and, for SELECT_NODE only, a WidgetChange; the RecordingType picks the branch in
 * each. For the XML arguments, getNodeAttributes tries to write the node paths relative to one of
 * the roots from getLibraryRoots, whose order follows nodeBases, and names that base as nodebase;
 * failing that, it writes the full paths. Only collapse, expand and select commands take part in
 * matching, through the inherited check.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.interfaces.FileAccessMode;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.WidgetChange;

/**
 * A recorded tree command.
 */
public class RecorderTreeCommand extends RecorderCommand {
	
    /**
     * Base names in the same order as the result of getLibraryRoots, so an index found among the
     * roots selects the nodebase that getNodeAttributes writes.
     */
    private static final String[] nodeBases = new String[]{"parts", "applications", "doc", "root"};
    
    public static enum RecordingType { 
    	CHECK_NODE,
    	COLLAPSE_TREE,
    	EXPAND_NODE, 
    	EXPAND_TREE,  
    	SELECT_NODE,
    	DELETE_NODE
    	} 
    
	private String tag;
	private String nodeName;
	
	private RecordingType recordingType;
	
	private boolean checked;  // for tree check
	/**
	 * Paths the command acts on; getNodeAttributes passes "_root" through unchanged. The array is
	 * held as given, not copied, here and in the getter and setter.
	 */
	private String[] nodePaths; 
	
	
	/**
	 * Checks tag and type, then stores nodePaths as given.
	 */
	public RecorderTreeCommand(String kind, String build, String tag, String nodeName, RecordingType recordingType, String[] nodePaths) {
		super(kind, build);
		
		if(tag == null || tag.length()==0)
			throw new IllegalArgumentException("Widget tag must not be empty in recording.");
		if(recordingType == null) 
			throw new IllegalArgumentException("Widget recording type must not be null.");  
		this.tag = tag;
		this.nodeName = nodeName;
		this.recordingType = recordingType;
		this.nodePaths = nodePaths; 
	}
	 

	/**
	 * Sets only tag and type and leaves nodePaths null; only the COLLAPSE_TREE and EXPAND_TREE
	 * branches of getTag3 and getArguments read no paths. Unlike the constructor above, this one
	 * accepts an empty tag.
	 */
	public RecorderTreeCommand(String kind, String build, String tag, String nodeName, RecordingType recordingType) {
		super(kind, build);
		
		if(tag == null)
			throw new IllegalArgumentException("Widget tag must not be null in recording.");
		if(recordingType == null) 
			throw new IllegalArgumentException("Widget recording type must not be null.");  
		this.tag = tag;
		this.recordingType = recordingType;
	}
      
	
	/**
	 * Wraps the single path in a one-element array, which CHECK_NODE reads as nodePaths[0]; this
	 * constructor checks none of its arguments.
	 */
	public RecorderTreeCommand(String kind, String build, String tag, String nodeName, RecordingType recordingType, String nodePath, boolean checked) {
		super(kind, build);
		this.tag = tag;
		this.nodeName = nodeName;
		this.recordingType = recordingType; 
		this.checked = checked;
		nodePaths = new String[] {nodePath};
	}


	/**
	 * Each type maps to one script call, with path lists passed through joinQuoted; EXPAND_NODE
	 * with the single path /x on tag "t" gives xdlg.treeExpandPath("t", new String[] {"/x"});.
	 */
	@Override
	public String getTag3() {  
		switch (recordingType) {
			case CHECK_NODE : 
				return "xdlg.treeCheck(\"" + tag + "\", \"" + nodePaths[0] + "\", " + Boolean.toString(checked) + ");";
			case COLLAPSE_TREE : 
				return "x.collapseTree(\"" + tag + "\");";
			case DELETE_NODE : 
				// Several paths are joined as "a", "b" into one string array, as for the other path lists.
				return "xdlg.treeDeleteNode(\"" + tag + "\", new String[] {" + joinQuoted(nodePaths) + "});";
			case EXPAND_NODE : 
				return "xdlg.treeExpandPath(\"" + tag + "\", new String[] {" + joinQuoted(nodePaths) + "});";
			case EXPAND_TREE : 
				return "x.expandTree(\"" + tag + "\");";
			case SELECT_NODE : 
				return "xdlg.treeSelect(\"" + tag + "\", new String[] {" +  joinQuoted(nodePaths) + "});";
		}
		throw new RuntimeException("No X-command translation found for XTreeCommand." + recordingType);
	} 


	@Override
	public String getCommandTag() {
		switch (recordingType) {
		case CHECK_NODE : 
			return XMLXElement.TREECHECK.getElementName();
		case COLLAPSE_TREE : 
			return XMLXElement.MODELTREECOLLAPSE.getElementName();
		case EXPAND_NODE : 
			return XMLXElement.TREEEXPAND.getElementName();
		case EXPAND_TREE : 
			return XMLXElement.MODELTREEEXPAND.getElementName();
		case SELECT_NODE : 
			return XMLXElement.TREESELECT.getElementName();
		case DELETE_NODE : 
			return XMLXElement.TREEDELETE.getElementName();
		}
		throw new RuntimeException("No XML X-command element name found for RecorderTreeCommand." + recordingType);
	}


	/**
	 * CHECK_NODE appends checked with true or false after the node attributes. The two whole-tree
	 * types put the tag under nodes, and EXPAND_NODE names its paths nodepath instead of nodes.
	 */
	@Override
	public String[] getArguments() {
		switch (recordingType) {
			case CHECK_NODE : {
				String[] specialAttributes = new String[] {"checked", Boolean.toString(checked)};
				return ArrayUtil.concat(new String[][] {getNodeAttributes("nodes"), specialAttributes}); 
			}
			case COLLAPSE_TREE :
				return new String[] {"nodes", tag};
			case EXPAND_NODE : 
				return getNodeAttributes("nodepath");
			case EXPAND_TREE : 
				return new String[] {"nodes", tag};
			case SELECT_NODE : 
				return getNodeAttributes("nodes");
			case DELETE_NODE : 
				return getNodeAttributes("nodes");
		} 
		throw new RuntimeException("No XML X-command attribute/value list defined for RecorderTreeCommand." + recordingType);
	}


	/**
	 * Roots are tried in nodeBases order, and the loop stops at the first root that prefixes any
	 * path other than "_root", so commonPrefix is only ever combined with that same root.
	 */
	private String[] getNodeAttributes(String nodeKeyword) {
		String[] roots = getLibraryRoots();
		String commonPrefix = null;
		for (String root : roots) {
			for (int i = 0; i < nodePaths.length; i++) {
				if (!"_root".equals(nodePaths[i])) {
					if (nodePaths[i].startsWith(root)) {
						commonPrefix = (commonPrefix == null) ? root : FlStringUtil.getCommonSubstring(new String[] {root, commonPrefix});
					}
				}
			}
			if (commonPrefix != null) {
				break;
			}
		}
	
		
		// Prepare node base
		String nodeBase = null;
		// Looks up the base name at the root's index; without a base or a prefix, every path is
		// written in full, separated by spaces, with no nodebase.
		if (commonPrefix!=null && commonPrefix.length()>0) {
			int k = FlStringUtil.indexOf(roots, commonPrefix);
			if(k > -1)
				nodeBase = nodeBases[k];
		}
		if ((nodeBase == null) || (commonPrefix==null || commonPrefix.length()==0)) {
			// Add all nodes as absolute paths
			return new String[] {"tag", tag, nodeKeyword, FlStringUtil.delimitedString(nodePaths, " ")};
		}
		
		// Each path is cut after the prefix plus this client separator, and the rest is rewritten
		// with / as separator.
		String sep = SystemUtil.getClientFileSeparator();

		// Prepare nodes list
		String[] nodes = new String[nodePaths.length];
		for (int i = 0; i < nodePaths.length; i++) {
			if ("_root".equals(nodePaths[i])) {
				nodes[i] = nodePaths[i];
			} else {
				// The +1 skips the separator after the root. Example: root "/lib" and path
				// "/lib/a/b" give "a/b". If any path is not below this root, all nodes are written
				// as absolute paths.
				if (!nodePaths[i].startsWith(commonPrefix + sep)) {
					return new String[] {"tag", tag, nodeKeyword, FlStringUtil.delimitedString(nodePaths, " ")};
				}
				nodes[i] = nodePaths[i].substring(commonPrefix.length() + 1).replace(sep, "/");
			}
		}

		// Add attributes collected from nodes
		return new String[] {"tag", tag, "nodebase", nodeBase, nodeKeyword, FlStringUtil.delimitedString(nodes, " ")};
	}


	/**
	 * For applications, the client's applications root is used when accessible and the library
	 * root otherwise; "root" maps to the client test data root, and every other base uses its
	 * library root. The order matches nodeBases.
	 */
	public String[] getLibraryRoots() {
		String[] roots = new String[nodeBases.length];
		for (int i = 0; i < nodeBases.length; i++) {
			switch (nodeBases[i]) {
				case "applications" :
					roots[i] = SystemUtil.getClientTApplicationsRoot();
					if (FileManagerUtil.isAccessible(roots[i], FileAccessMode.DEFAULT)) {
						break;
					}
					roots[i] = SystemUtil.getLibraryRoot(nodeBases[i]);
					break;
				case "root" :
					roots[i] = SystemUtil.getClientTestDataRoot(); 
					break;
				default :
					roots[i] = SystemUtil.getLibraryRoot(nodeBases[i]); 
			}
		}
		return roots;
	}
    

	/**
	 * Only SELECT_NODE builds a change, carrying nodeName and all node paths; every other type
	 * returns null.
	 */
	@Override
	protected WidgetChange toWidgetChange() {
       WidgetChange handler = null;
		switch (recordingType) { 
			case CHECK_NODE :
				break;
			case COLLAPSE_TREE :
				break;
			case EXPAND_NODE :
				break;
			case EXPAND_TREE:
				break;
			case SELECT_NODE : 
				handler = new WidgetChange(kind, widgetName, tag, nodeName, WidgetChange.WidgetType.TREE, WidgetChange.ChangeType.SELECT, nodePaths);
				break;
			case DELETE_NODE : 
				break;
			default:
		}
		return handler;
	}



	/**
	 * Node paths and checked are not in the key, so two selections on the same tag and nodeName
	 * share it.
	 */
	@Override
	public String getKey() {
		return getClass().getName() + "$" + recordingType + "$" + tag + "$" + nodeName ;
	}


	/**
	 * Only this command's type is tested: CHECK_NODE and DELETE_NODE never match, and the other
	 * four types defer to the inherited check when the other command is also a tree command.
	 */
	@Override
    protected boolean matchesCommand(RecorderCommand command) {
       if (command instanceof RecorderTreeCommand && isSelectOrExpandType()) {
           return super.matchesCommand(command);
       }
       return false;
    }
   
	
	/**
	 * For EXPAND_TREE the tag serves as the path; every other type gives an empty string.
	 */
	public String getExpandPath() {
        if (recordingType == RecordingType.EXPAND_TREE)
            return tag;
        return "";
    }
	
	 
	public RecordingType getRecordingType() {
		return recordingType;
	}
  
	
	/**
	* Returns true for the collapse, expand and select types.
	*/
	private boolean isSelectOrExpandType() {
		switch (recordingType) {
			case COLLAPSE_TREE :
			case EXPAND_NODE :
			case EXPAND_TREE :
			case SELECT_NODE :
			return true;
			default:
			return false;
		}
	}

	
	/**
	 * Joining with "\", \"" puts quotes only between items, so the outer pair is added here, and
	 * {a, b} becomes "a", "b". An empty result stays empty, so the array literal reads {} rather
	 * than {""}.
	 */
	private String joinQuoted(String[] values) {
		String joined = FlStringUtil.delimitedString(values, "\", \"");
		if(joined.length() > 0)
			joined = "\"" + joined + "\"";
		return joined;
	}

	public String[] getNodePaths() {
		return nodePaths;
	}

	/**
	 * Changes what getTag3, getArguments and toWidgetChange write, but not getKey.
	 */
	public void setNodePaths(String[] nodePaths) {
		this.nodePaths = nodePaths;
	}


}

/*
 * Reads parts of a material library file without loading it in full. quickReadAttributes pulls the
 * library name and version attributes. scanLibrary collects each material's tag, name, groups and
 * other node values into a ScannedData, along with the file position where each material ends.
 * quickReadMaterial extracts chosen material elements, wraps them in a minimal model document from
 * createPartialLibraryXml or the library itself, loads that document into a temporary model and
 * copies the materials into a target model. A version number below 1001 selects the legacy layout
 * throughout, which changes element and attribute names. The three reading methods rethrow
 * IOException as FlException.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelEntityCopyTask;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.QuickReadUtil;
import com.zentaria.model.util.saveload.MaterialChanges;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.VersionedApiMigrator;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.exceptions.FlException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.stream.Stream;

/**
 * Material library utility methods.
 */
public class MaterialLibraryUtil {

    /**
     * Holds parallel arrays with one entry per scanned material: tags, names and groups always
     * come from the input, while the later rows fall back to empty arrays when the scan returned
     * fewer rows. endPositions is empty whenever no positions were given or they could not be
     * matched to the materials.
     */
    public static class ScannedData {
    	final String[] tags;
    	final String[] names;
    	final String[] groups;
    	final String[] links;
    	final String[] matLinks;
    	final String[] bndTypes;
    	final String[] operations;
    	final long[] endPositions;
    	String fileResource;

        /**
         * nodes must have at least three rows, in the order tag, name, groups, links, matLinks,
         * bndTypes, operations. The positions list has one entry per non-null node value, in the
         * order computeEndPositions walks them.
         */
        public ScannedData(int version, String[][] nodes, long... positions) {
            tags = nodes[0];
            names = nodes[1];
            VersionedApiMigrator apiMigrator = VersionedApiMigrator.forVersion(version);
            // Each group string is passed through the migrator for the library's version before it
            // is stored, so groups are kept in the form for the current version.
            groups = Stream.of(nodes[2]).map(s -> apiMigrator.migrate(IApiMigrator.ModelFeature.C, s)).toArray(String[]::new);
            links = (nodes.length > 3) ? nodes[3] : new String[0];
            matLinks = (nodes.length > 4) ? nodes[4] : new String[0];
            bndTypes = (nodes.length > 5) ? nodes[5] : new String[0];
            operations = (nodes.length > 6) ? nodes[6] : new String[0];
            if (positions.length > 0)
                endPositions = computeEndPositions(nodes, positions); // interleave tag, name, etc.
            else
            	endPositions = new long[0];
        }

        /**
         * Walks material i, then row j, and each non-null nodes[j][i] consumes the next position,
         * so material i ends at the smallest position it consumed. Example: two materials whose
         * tag, name and group are all non-null, with positions p0..p5, give material 0
         * min(p0,p1,p2) and material 1 min(p3,p4,p5). Every row must be at least as long as the
         * tag row.
         */
        protected long[] computeEndPositions(String[][] nodes, long... positions) {
			long[] endPositions = new long[nodes[0].length];
			// interleave tag, name, etc. of multiple materials
	            int index = -1;
	            for (int i = 0; i < nodes[0].length; ++i) {
	            	endPositions[i] = Long.MAX_VALUE;
	            	for(int j = 0; j < nodes.length; ++j) {
	            		if(nodes[j][i] != null) {
	            			++index;
	            			// Running out of positions means they do not match the node values, so
	            			// all position data is dropped rather than returned partly filled.
	            			if (index >= positions.length)
	            				return new long[0];
		            		if(positions[index] < endPositions[i])
		            			endPositions[i] = positions[index];		            			
	            		}
	            	}
	            	// A material with no non-null value in any row consumed no position and cannot
	            	// be given an end.
	            	if(endPositions[i] == Long.MAX_VALUE)
	            		return new long[0];
	            }
	            // index is the last position consumed, so any value other than positions.length -
	            // 1 means some positions were left over.
	            if(index != positions.length - 1)
	            	return new long[0];
			return endPositions;
        }        
    }

    /**
     * Fields keep their Java defaults (null or 0) when the file does not contain the matching
     * attribute.
     */
    static class LibraryAttributes {
        String name;
        int savedInVersion;
        String zentariaVersion;
        String label;
    }

    /**
     * Quickly read the name, saved-in version and ZENTARIA version attributes of a material library.
     */
    public static LibraryAttributes quickReadAttributes(MaterialLibrary library, String... ignoreTasks) {
     	String nameAttr;
		try {
            LibraryAttributes attributes = new LibraryAttributes();			
			File file = library.getFile();
			boolean legacy = false;
			List<String> results;
			// Tries the newer layout first: the name attribute of the depth-1 MaterialList
			// element, plus savedInVersion and zentariaVersion content from ModelParam or
			// MaterialList lines. On FileNotFoundException it falls back to the legacy layout.
			try {
				nameAttr = "name";
				results = QuickReadUtil.quickReadAttribute(file, new QuickReadUtil.AttributesFilter("MaterialList", 1, new String[]{nameAttr}), legacy, ignoreTasks);
	        	results.addAll(QuickReadUtil.quickReadAttribute(file, new QuickReadUtil.ContentFilter("(savedInVersion|zentariaVersion)", "^(ModelParam|MaterialList)\\s", true), legacy, ignoreTasks));
			} catch(FileNotFoundException e) {
				nameAttr = "entityName";
				// The assignment inside the argument list sets legacy so that the parse loop below
				// skips the version keys, because the legacy savedInVersion is read by the
				// separate call that follows.
				results = QuickReadUtil.quickReadAttribute(file, new QuickReadUtil.AttributesFilter("material", 2, new String[]{nameAttr}), legacy = true, ignoreTasks);
				attributes.savedInVersion = QuickReadUtil.quickReadSavedInVersion(file, legacy, ignoreTasks);
			}

            // parse name attribute
			for(int i = 0; i < results.size(); i++) {
				String[] keyVal = new String[2];
				int n = results.get(i).indexOf('=');
				if(n >= 0) {
					keyVal[0] = results.get(i).substring(0, n);
					keyVal[1] = results.get(i).substring(n+1);
					if(nameAttr.equals(keyVal[0])) {
						attributes.name = keyVal[1];
					}
					else if(!legacy && "savedInVersion".equals(keyVal[0])) {
						attributes.savedInVersion = Integer.parseInt(keyVal[1]);
					}
					else if(!legacy && "zentariaVersion".equals(keyVal[0])) {
						attributes.zentariaVersion = keyVal[1];
					}
				}
			}				
            return attributes;
        } catch(IOException exc) {
            throw new FlException("Failed_to_load_material_library", exc);
        }
    }
    
    /**
     * Reads the element for each tag in list order and concatenates them, returning null as soon
     * as one tag is not found. It loads the result into a temporary in-memory model, copies only
     * the tags the target model lacks, and returns the target's material for the last tag in the
     * list. An empty tag list is rejected.
     */
    public static Material quickReadMaterial(MphMaterialLibrary library, List<String> materialTags, Model model, boolean includeParents, String... ignoreTaskIds) {
        if(materialTags.isEmpty())
            throw new IllegalArgumentException("Need at least one material tag to read");
        LocalModel matModel = null;
        try {
            File file = library.getFile();
            boolean legacy = library.getVersionNo() < 1001;
        	StringBuilder materialNode = new StringBuilder();
        	for(String materialTag : materialTags) {
        		// The legacy layout stores materials as "materials" elements keyed by "key", and
        		// the newer layout as "Material" elements keyed by "tag". The library's sort key
        		// for the tag is passed as the place to start reading.
        		List<String> result = QuickReadUtil.quickReadElement(file, new QuickReadUtil.ElementFilter(legacy ? "materials" : "Material", legacy ? "key" : "tag", materialTag, 1),
        				library.getSortKey(materialTag), legacy, ignoreTaskIds);
        		if(result.isEmpty())
        			return null;
        		materialNode.append(result.get(0));        		
        	}
            String modelXml;
            // When the library is not scannable, the material elements are placed between the
            // skeleton header and footer, which puts them inside the empty material list.
            if(library.isScannable())
                modelXml = library.embedInXml(materialNode.toString());
            else {
            	StringStringPair headerFooter = createPartialLibraryXml(library);
            	modelXml = new StringBuilder(headerFooter.first).append(materialNode).append(headerFooter.second).toString();
            }

            MaterialChanges matChanges = new MaterialChanges();
            matModel = ModelInternalUtil.loadFromMemory("memory_model", modelXml, library.getVersionNo(),
                    library.getVersionName(), matChanges, library.getMemoryLoaderHelper());

            MaterialList materialList = matModel.getModel().material();
            materialList.size(); // force loading;
        	// Tags already present in the target are skipped so that they are not inserted twice.
        	// If every tag is already present, null is returned even though the target holds the
        	// material.
        	String[] tags = materialTags.stream().filter(t -> !model.material().hasTag(t)).toArray(String[]::new);;
        	if(tags.length == 0)
        		return null;
            ModelEntityCopyTask modelCopyTask = new ModelEntityCopyTask(matModel.getModel(), model);            
            modelCopyTask.insertFeatures(materialList, tags, false);
            return model.material(materialTags.get(materialTags.size() - 1));
        } catch(IOException exc) {
            throw new FlException("Failed_to_load_material_library", exc);
        } finally {
            if(matModel != null)
                matModel.dispose();
        }        
    }
    
    /**
     * Writes a skeleton model document with an empty material list and empty results and table
     * lists, then splits the trimmed text at the first occurrence of the closing material-list
     * tag. The first part ends just before that tag, and the second part starts at it. The legacy
     * branch does not write materialFeatures. If the closing tag does not appear, indexOf returns
     * -1 and substring throws.
     */
    public static StringStringPair createPartialLibraryXml(MphMaterialLibrary library, String ... materialFeatures) {
        // Generate material xml
        StringWriter swriter = new StringWriter();
        CsXMLWriter xmlWriter = new CsXMLWriter(new BufferedWriter(swriter));
        xmlWriter.startDocument();
        File file = library.getFile();
        boolean legacy = library.getVersionNo() < 1001;
        String footer;
        if (!legacy)
        {
            xmlWriter.startSection("Model", new String[]{"tag", library.getName(),
                "name", file.getName()});
            xmlWriter.writeElement("baseSystem", new String[]{"T", "0"}, "SI");
            xmlWriter.writeElement("savedInVersion", new String[]{"T", "5"}, String.valueOf(library.getVersionNo()));
            
            xmlWriter.startSection("MaterialList", new String[]{"tag", "material",
                "name", "Materials"});
            xmlWriter.endSection("MaterialList");
            xmlWriter.startSection("Results", new String[]{"tag", "result",
                    "name", "Results"});
            xmlWriter.startSection("TableFeatureList", new String[]{"tag", "table",
                    "name", "Tables"});
            xmlWriter.endSection("TableFeatureList");
            xmlWriter.endSection("Results");
            // Raw feature data is written inside the Model section after Results, without
            // escaping, as the false flag passed to writeRawData requests.
            for(String data: materialFeatures)
            	xmlWriter.writeRawData(data, false);
            xmlWriter.endSection("Model");
            footer = "</MaterialList>";
        } else {
            // Legacy documents use an XMI root element whose tag and namespace are formatted from
            // emfversion. The library name, file name and version are root attributes rather than
            // child elements.
            int emfversion = 15;
            String modelTag = String.format("com.zentaria.mph-v%d:Model", emfversion); //$NON-NLS-1$
            String emfUri = String.format("http://www.zentaria.com/mph/v%d", emfversion); //$NON-NLS-1$
            String namespace = String.format("xmlns:com.zentaria.mph-v%d", emfversion); //$NON-NLS-1$
            xmlWriter.startSection(modelTag, new String[] {
                    "xmi:version", "2.0", //$NON-NLS-1$
                    "xmlns:xmi", "http://www.omg.org/XMI", //$NON-NLS-1$ //$NON-NLS-2$
                    namespace, emfUri, "tag", library.getName(), "entityName", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    file.getName(), "savedInVersion", String.valueOf(library.getVersionNo()), //$NON-NLS-1$
                    "baseSystem", "SI" //$NON-NLS-1$ //$NON-NLS-2$ 
                });
            xmlWriter.startSection("material", new String[] { "entityName", "Materials", "model", "/" } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            xmlWriter.endSection("material");
            xmlWriter.startSection("result", new String[] { "entityName", "Results" } ); //$NON-NLS-1$ //$NON-NLS-2$
            xmlWriter.startSection("table", new String[] { "entityName", "Tables" } );             //$NON-NLS-1$ //$NON-NLS-2$
            xmlWriter.endSection("table");
            xmlWriter.endSection("result");
            xmlWriter.endSection(modelTag);
            footer = "</material>"; //$NON-NLS-1$
        }
        xmlWriter.endDocument();
        String xml = swriter.toString().trim();
        int index = xml.indexOf(footer);
        return new StringStringPair(xml.substring(0, index), xml.substring(index));		
	}

	/**
     * Scans the library for the materials it contains.
     *
     * @param library the library
     * @return the scanned tags, names and attributes of the materials.
     */
    public static ScannedData scanLibrary(MphMaterialLibrary library, String... ignoreTasks) {
    	int version;
    	ScannedData data;
    	try {
	        version = library.getVersionNo();
	        boolean legacy = version < 1001;
	    	File file = library.getFile();
	        if(legacy) {
	          if(version < 663) {
	            data = new ScannedData(version, ModelEntityUtil.quickReadNodes(file, legacy, ignoreTasks,
                                                                  "Material", "operationID"));
	          }
	          else {
	        	  data = new ScannedData(version, ModelEntityUtil.quickReadNodes(file, legacy, ignoreTasks,
                                                                   new QuickReadUtil.MaterialsFilterEmf(), "operationID", "groups"));	        	  
	          }
	        }
	        else {
	        	QuickReadUtil.QuickReadFilter filter = new QuickReadUtil.MaterialsFilterDb("p:groups", "p:link", "p:matLink_int", "p:bndType");
	        	// End positions are passed only for the newer layout, so legacy ScannedData always
	        	// has an empty endPositions.
	        	data = new ScannedData(version, ModelEntityUtil.quickReadNodes(file, legacy, ignoreTasks, filter,
                                                               "op", "p:groups", "p:link", "p:matLink_int", "p:bndType"), filter.getEndPositions());
	        	// The position where the materials filter stopped is the start offset for the
	        	// FileResourceList search, so that part of the file is not read again.
	        	long fileResourcePosition = filter.getStopPosition();
            	List<String> result = QuickReadUtil.quickReadElement(file, new QuickReadUtil.ElementFilter("FileResourceList", "tag", "file", 1), fileResourcePosition, legacy, ignoreTasks);
            	// fileResource stays null when no file resource element is found.
            	if(!result.isEmpty())
            		data.fileResource = result.get(0);
	        }
    	} catch(IOException exc) {
            throw new FlException("Failed_to_load_material_library", exc);
        }
        return data;
    }

    /**
     * With this constant true, extLibPropName takes the platform checks instead of returning the
     * base name unchanged.
     */
    private static final boolean enabled = true;
    
    /**
     * Appends a suffix for the detected platform, checked in the order Windows, macOS, Linux. For
     * example "base" on Linux gives "baseglnxa64". Any other platform returns the name unchanged.
     */
    public static String extLibPropName(String baseName) {
        return !enabled ? baseName : 
        	SystemUtil.isWindows ? baseName + "win64" :
            SystemUtil.isMacOSX ? baseName + "maci64" : 
            SystemUtil.isLinux ? baseName + "glnxa64" : baseName;
    }
}

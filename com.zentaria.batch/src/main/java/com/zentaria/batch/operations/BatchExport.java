/*
 * Batch sequence step that, for each run of a parameter sweep, points one or all export features
 * at a parameter-specific file name and records the resulting files for display and opening.
 * beforeInitialize stores each export's original file name in fileNames, optionally deletes old
 * files and redirects the export. afterInitialize then puts the original names back in the same
 * order, so the two calls must come in pairs. recordOutput extends four parallel string arrays on
 * the node's properties; deleteNode regroups them and onRun empties them when 'clear' is set.
 * Nested groups supply the export selector, a hidden 'clear' flag and the output table.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.batch.actions.FileOpener;
import com.zentaria.core.FeatureListCheck;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.LinkedAllowedValues;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FileMethods;

import java.io.File;
import java.util.ArrayList;

public class BatchExport extends BatchSequenceNode {

    // original file names of the exports, restored in onFinish
    private FlStringList fileNames = new FlStringList();

	public BatchExport(String tag) {
		super(tag);
	}

	@Override
	protected OperationGroup[] createBuildingBlocks() {
		return new OperationGroup[] {ExportSelector.getInstance(),
                FileSection.getInstance(), OutputSection.getInstance()
				};
	}

	public String getDescription() {
		return "Report_to_file";
	}

	@Override
	protected void onRun(PropFeature pf) {
	    // Clearing drops all recorded outputs. 'openfileval' and 'openfiledescr' keep one
	    // 'none'/'None' entry so the open-file choice still has its default, while 'files' and
	    // 'param' become empty.
	    if(pf.getBoolean("clear")) {
            pf.set("openfile", "none");
            pf.set("openfileval", new String [] {"none"});
            pf.set("files", new String[] {});
            pf.set("openfiledescr", new String [] {"None"});
            pf.set("param", new String[] {});
	    }
	}

	@Override
	protected void beforeInitialize(PropFeature pf, ParamSweepState pss) {
	    
	    // Reset on every execution so that afterInitialize restores the names recorded in the
	    // latest run.
	    fileNames = new FlStringList();
	    // 'all' walks every export feature of the model's results; any other value is a reference
	    // to a single ExportFeature.
	    if(pf.getString("seq").equals("all")) {
	        for(PropFeature ef : pf.getModel().result().export()) {
	            exportFile(pf, pss.getNames(), pss.getValues(), ef);  
	        }
	    } else {
	        ExportFeature ef = (ExportFeature) pf.getReference("seq");
	        exportFile(pf, pss.getNames(), pss.getValues(), ef);
	    }
	    
	}
	
	private void exportFile(PropFeature pf, ArrayList<String> pnamesIni, ArrayList<Double> pvaluesIni, PropFeature ef) {
	    
	    String fileName = ef.getString("filename");
	    // The name is recorded before it is changed so that afterInitialize can restore it.
	    fileNames.add(fileName);
	    
	    File origFile = new File(fileName);
        // With 'clear' set, both the original file and the parameter-specific target are deleted
        // before the export is redirected.
        if(pf.getBoolean("clear")) {
            FileMethods.deleteFile(origFile);
        }

        String fileNameNew;
        fileNameNew = buildOutputFileName(pnamesIni, pvaluesIni, origFile);
        File newFile = new File(fileNameNew);
        if(pf.getBoolean("clear")) {
            FileMethods.deleteFile(newFile);
        }
        // The absolute path is stored so that the export and the entry listed by recordOutput name
        // the same file.
        ef.set("filename", newFile.getAbsolutePath());
        recordOutput(pf, toStringList(pnamesIni, pvaluesIni), newFile);
	}
	
	/**
	 * Each call appends one entry to 'files', 'openfileval', 'param' and 'openfiledescr' and
	 * selects the newest file in 'openfile'. After a clear, 'openfileval' and 'openfiledescr'
	 * start with the 'none' entry, so they are one longer than 'files' and 'param': after one
	 * export to p, files = [p] while openfileval = [none, p].
	 */
	private void recordOutput(PropFeature pf, FlStringList pDescription, File pFile) {
        FlStringList files = new FlStringList(pf.getStringArray("files"));
        files.add(pFile.getAbsolutePath());
        pf.set("files", files.toArray());
        
        FlStringList fileValues = new FlStringList(pf.getStringArray("openfileval"));
        fileValues.add(pFile.getAbsolutePath());
        pf.set("openfileval", fileValues.toArray());
        
        FlStringList params = new FlStringList(pf.getStringArray("param"));
        params.add(pDescription.toString());
        pf.set("param", params.toArray());
        
        FlStringList fileDescr = new FlStringList(pf.getStringArray("openfiledescr"));
        fileDescr.add(pDescription.toString());
        pf.set("openfiledescr", fileDescr.toArray());
        
        pf.set("openfile", pFile.getAbsolutePath());
    }
	
	@Override
    protected void afterInitialize(PropFeature pf, ParamSweepState pss) {
        // Each export gets back its own recorded original name, in the same order as recorded in
        // beforeInitialize.
        if(pf.getString("seq").equals("all")) {
            // Relies on the export list being iterated in the same order as in beforeInitialize:
            // with exports a and b, fileNames is [a, b], and i restores a first and then b.
            int i = 0;
            for(PropFeature ef : pf.getModel().result().export()) {
                ef.set("filename", fileNames.get(i++));
            }
        } else {
            ExportFeature ef = (ExportFeature) pf.getReference("seq");
            ef.set("filename", fileNames.get(0));
        }
        // fileNames stays null until the next beforeInitialize, so the two methods must alternate.
        fileNames = null;
    }
	
	@Override
    protected void deleteNode(PropFeature pf, ParamSweepState pss) {
        // The recorded lists are regrouped only while the sweep continues. 'param' is paired with
        // 'files' and 'openfileval' with 'openfiledescr', the same pairs that recordOutput extends
        // together.
        if(pss.isKeepGoing()) {
            String [] mainPropNames = new String[] {"param"};
            String [] secPropNames = new String[] {"files"};
            mapClusterParameters(pf, mainPropNames[0], secPropNames); 
            
            mainPropNames = new String[] {"openfileval"};
            secPropNames = new String[] {"openfiledescr"};
            mapClusterParameters(pf, mainPropNames[0], secPropNames);
        }
    }

	protected static class ExportSelector extends GeneralGroup {
		
		private static ExportSelector me = new ExportSelector();
		
		public static ExportSelector getInstance() {
			return me;
		}

		@Override
		protected ReferencePropCheck buildCheck(PropFeature pf) {
			// The choices are the result's export features plus 'all', the value that the sequence
			// methods compare 'seq' against.
			return new FeatureListCheck(pf,
					pf.getModel().result().export(), "all");
		}
		
	}
	
    private static class FileSection extends OperationGroup {

        public FileSection() {
            super("file", "File");
            // This group is hidden. Its 'clear' flag defaults to true, so earlier outputs are
            // dropped unless it is turned off.
            visible = false;
        }
        
        private static FileSection me = new FileSection();

        public static FileSection getInstance() {
            return me;
        }

        @Override
        protected void registerProps(PropertySet pm, PropFeature pf) {
            pm.registerProp(new BooleanProp("clear", "Clear_previous", true));
        }
    }

    private static class OutputSection extends OperationGroup {

        public OutputSection() {
            super("output", "Output");
        }
        
        private static OutputSection me = new OutputSection();

        public static OutputSection getInstance() {
            return me;
        }

        @SuppressWarnings("synthetic-access")
        @Override
        protected void registerProps(PropertySet pm, PropFeature pf) {
            Property p;

            // The open-file choice starts with only 'none', with its allowed values linked to
            // 'openfile' in this property set; FileOpener is attached as a side effect of the
            // property.
            p = new ChoiceProp("openfile", "Open_file", "none",
                    new LinkedAllowedValues(pm, "openfile", new String[] { "none" },
                            new String[] { "None"} ));
            p.addSideEffect(new FileOpener(pf, "openfile"));
            pm.registerProp(p);

            p = new StringArrayProp("param", "Parameters", new String[0]);
            Property pFile = new StringArrayProp( "files", "Files", new String[0]);
            // parameters and file names are shown together in one table
            PropAnnotationInfo.TableLayout pai;
            // Parameters and file names share a two-column table with locked rows and columns. new
            // boolean[2] is all false, so neither column is editable, and new int[1] is {0}, which
            // puts 'param' in column 0 and 'files' in column 1.
            pai = new PropAnnotationInfo.TableLayout(new String[] {
                    "Parameters", "Filename"
                    });
            pai.lockRows();
            pai.lockColumns();
            pai.setColumnEditable(new boolean[2]);
            pai.assignColumns("param", new int[1]);
            pai.assignColumns("files", new int[] {1});
            p.annotate().setTableLayout(pai);
            // 'files' is hidden as a separate property because its values already appear in the
            // table's second column.
            pFile.annotate().hide();
            
            pm.registerProp(p);
            pm.registerProp(pFile);
        }
    }

}

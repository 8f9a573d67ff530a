/*
 * Manages a list of export features under a node: creating, moving and running them, with each
 * public call wrapped in a history-log handle that is completed only when the call returns
 * normally. New image exports made through the two-argument create are linked to the first result
 * feature whose space dimension matches the suffix. The three- and four-argument creates hand
 * source setup to the list's method object and then send an initialized event. Allowed operations
 * depend on whether the list sits under the results container or under a dataset feature.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ExportFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.method.ExportFeatureListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Iterator;

public class ExportFeatureListDb extends PropFeatureListDb<ExportFeatureDb> implements ExportFeatureList<ExportFeatureDb> {
	protected ExportFeatureListDb(Node node) {
		super(node);
	}
    @Override
	public ExportFeatureListMethod method() {
		return (ExportFeatureListMethod) resolveMethod();
	}
	
	
	// specializations
	@Override
	public ExportFeatureDb createPropFeatureInstance(String type, String tag) {
		// Creates a child node of the given type in the ExportFeature category and returns its
		// entity; the cast assumes that entity is an ExportFeatureDb.
		return  (ExportFeatureDb) node.createNode(type, "ExportFeature", tag).getObjectEntity();
	}  
	
    @Override
	public void move(String tag, int pos) {
    	// moveTo runs inside the handle so the move is recorded; completeLog is reached only if
    	// moveTo returns without throwing.
    	try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, pos)) {
    		moveTo(tag, pos, "export_feature");
    		handle.completeLog();
    	}
	}

    @Override
    public ExportFeatureDb create(final String tag, final String suffix) {
        final ExportFeatureDb result = super.create(tag, suffix);
        // Only the suffixes Image1D, Image2D and Image3D lead to a source being set; any other
        // suffix returns the feature unchanged.
        this.attachResultSource(suffix, result);
        return result;
    }
    
    // Image exports get the first result feature of matching space dimension as source
    private void attachResultSource(final String suffix, final ExportFeature result) {
        if (FlStringUtil.contains(new String[] { "Image1D", "Image2D", "Image3D" }, suffix)) {
            // The digit sits at index 5 of the suffix: for "Image2D", substring(5, 6) is "2",
            // giving dimension 2.
            int dimension = Integer.parseInt(suffix.substring(5, 6));
            Iterator iterator = this.getModel().result().iterator();

            while(iterator.hasNext()) {
                PropFeature source = (PropFeature)iterator.next();
                // Each result is cast to ResultFeature to read its space dimension. The first
                // match wins and the loop stops, so if none matches, no source is set.
                if (((ResultFeature)source).getSDim() == dimension) {
                    result.set("source", "/Results/ResultFeatureList/" + source.tag());
                    break;
                }
            }

        }
    }
	
    
    /**
     * <code>model.result().export().create('plot1', 'Plot', 'plotgroup1');<br>
     * </code>
     *
     * @param tag
     * @param sourceTag
     *            The tag of the source of the data to export.
     * @param suffix
     *            Tag suffix of the new export feature.
     */
    @Override
	public ExportFeature create(String tag, String sourceTag, String suffix) {
    	try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, sourceTag, suffix)) {
    		// Calls the parent create directly, bypassing the two-argument override above, so no
    		// automatic source lookup happens; sourceTag goes to initImageExport instead.
    		ExportFeature result = super.create(tag, suffix);
    		this.method().initImageExport(result, sourceTag, suffix);
    		result.getNode().sendInitializedEvent();
    		return handle.completeLog(result);	
    	}
    }


	
    @Override
	public void run() {
    	try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
    		this.method().run();
    		handle.completeLog(); 
    	}
	}
	
    
	
	/**
     * <code>model.result().export().create('exp1', 'data1', 'Data', 'Data');<br>
     * </code>
     *
     * @param tag
     * @param typeTag
     *            The type of the derived export feature.
     * @param sourceTag
     *            The tag of a dataset, table, or numerical result.
     * @param suffix
     *            The tag suffix of the new export feature.
     */
    @Override
	public ExportFeature create(String tag, String sourceTag, String suffix, String typeTag) {
    	try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, sourceTag, suffix, typeTag)) {
    		 // Here typeTag, not suffix, is passed to the parent create and picks the feature
    		 // type; suffix is passed on to initPlotDataExport.
    		 ExportFeature result = (ExportFeature) super.create(tag, typeTag);
             this.method().initPlotDataExport(result, sourceTag, suffix);
             result.getNode().sendInitializedEvent();
             return handle.completeLog(result);
    	}
    }
    
    @Override
	protected OperationType getListOperationType() {
	    return OperationType.EXPORT;
	}

	@Override
	public String[] getAllowedOperations() {
	    Object container = getContainer();
	    // Under the results container the sequence rules for exports apply. Any other container is
	    // cast to DatasetFeature, so a container of another type fails here with a
	    // ClassCastException.
	    if (container instanceof Results) {
	        return OperationManager.getAllowedSequenceOperations(OperationType.EXPORT, this);
	    } else {
	        return ((DatasetFeature) getContainer()).getOperation().getAllowedSubOperations();
	    }
	}
    
	
	@Override
	protected String docMarkerText() {
		return "ExportList";
	}
	
	// API Migration
	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
		return IApiMigrator.ModelFeature.EXPORT_LIST;
	}
	
    @Override
    protected String doGetDefaultName() {
        return "Export[noun]";
    }
    @Override
    public String[][] insert(String fileName, String[] filter, String... options) {
       return super.insert(fileName, filter, options);
    }
}

/*
 * Stores state for an expression entity on its node (edited, disabled, sorted column) and
 * delegates multiphysics checks, selection filtering, and file loading and saving to its method
 * object. On initialization or reinitialization, it registers three handlers, but only if it is
 * not derived from another entity and the physics is not in full multiphysics mode. These handlers
 * watch its own expression changes, its own removal, and identifier changes anywhere in the model,
 * and each event ends in updateVariables. Setting a non-null derived-from entity removes those
 * handlers first. Entries can be moved into another variables list, keeping their values and
 * descriptions.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.ExprMethod;
import com.zentaria.model.method.ExpressionEntityMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ExprDb extends ExpressionEntityDb implements Expr, MultiphysicsContributorInternal {
	
	/**
	 * Held only in memory rather than on the node, unlike the flags below; it is set and read
	 * solely through the two Internal accessors at the end.
	 */
	private IContributionList contributionList;

	
	public ExprDb(Node node){
		super(node);
	}
	
    @Override
    public ExprMethod method() {
		return (ExprMethod) resolveMethod();
	}
    @Override
    public XDLocalSelection selection() {
        return (XDLocalSelection) super.selection();
    }
    @Override
    protected ILocalSelectionInternal createLocalSelection() {
        return new XDLocalSelectionPrim();
    }

	@Override
	public boolean isEdited() {
		// The stored value is cast and unboxed, so the attribute has to hold a non-null Boolean.
		return (boolean) node.dGet("edited");
	}
		
	@Override
	public void setEdited(boolean val) {
		node.dSet("edited", val);
	}
	
	@Override
	public boolean isDisabled() {
		return (boolean) node.dGet("disabled");
	}
	
	@Override
	public boolean setDisabled(boolean b) {
		// Returns the previous state, read before the write, so callers can restore it.
		boolean old = isDisabled();
		node.dSet("disabled", b);
		return old;
	}
	
	@Override
	public boolean muteMultiphysics() {
		// Short-circuits: the method object is asked only when the interface default does not
		// already mute.
		return MultiphysicsContributorInternal.super.muteMultiphysics() || this.method().muteMultiphysics();
	}
	
	@Override
	public LicenseRequirement[] multiphysics(StudyFeature study, EVAL eval) {
		return this.method().multiphysics(study, eval);
	}
	
	@Override
	public boolean ignoreInfoContributions() {
		return true;
	}

    @Override   
    public void doInitialize() {
        super.doInitialize();
	    // Handlers are added after the parent initialization, and again after every
	    // reinitialization, through the same guarded routine.
	    addEventHandlers();
    }

    @Override
    public void reInitializeThis(ReInitInfo treeInfo) {
        super.reInitializeThis(treeInfo);
	    addEventHandlers();
    }

	private void addEventHandlers() {
		Model model = getModel();
		
		// Derived entities, and models in full multiphysics mode, get no handlers, so these events
		// do not refresh their variables.
		if (getDerivedFrom() == null) {
			if (!model.physics().getVarData().isFullMultiphysics()) {
				this.addChangedExpressionEvent(this, "ExpressionChanged", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
					
		    	var manager = getModel().metaUtil().getModelEventManager();
		    	// Watches the identifier attribute on all children of the model node;
		    	// handleNodeEvent then filters by entity.
		    	manager.addAllChildrenEventHandler(model.modelNode(), "ModelIdentifierChanged", this, NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, null, false, "identifier");
				manager.addEventHandler(this, "ExpressionEntityRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
			}
		}
	}

	private void removeEventHandlers() {
		Model model = getModel();
		
    	// Removes all three handlers without the guards used when adding them.
    	this.removeChangedExpressionEvent(this, "ExpressionChanged", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		
    	var manager = getModel().metaUtil().getModelEventManager();
		manager.removeAllChildrenEventHandler(model.modelNode(), "ModelIdentifierChanged", this, NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		manager.removeEventHandler(this, "ExpressionEntityRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
	}


	@Override
	public void setDerivedFrom(ModelEntity entity) {		
		// A null entity leaves the handlers in place; otherwise they are removed before the parent
		// stores the new source.
		if (entity != null) {
			removeEventHandlers();  
		}
		
    	super.setDerivedFrom(entity);
	}
	
	@Override
	protected void handleNodeEvent(NodeEvent e) {
        if (e.getTag().equals("ExpressionChanged")) {
			// Reacts only when the new value is null and the old one is not; other expression
			// changes are ignored.
			if (e.getNewValue() == null && e.getOldValue() != null) {
				ExpressionEntityMethod.updateVariables(this);
			}
		} else if (e.getTag().equals("ExpressionEntityRemoved")) {
			ExpressionEntityMethod.updateVariables(this);
		} else if (e.getTag().equals("ModelIdentifierChanged")) {
			// Only an identifier change on the entity whose tag equals model() triggers an update;
			// changes on other children are ignored and not passed to the parent.
			if (e.getEntity().getTag().equals(model())) {
				ExpressionEntityMethod.updateVariables(this);
			}
		} else {
            super.handleNodeEvent(e);
		}
	}

	  
    @Override
    protected String docMarkerText() {
        return "Expr";		//$NON-NLS-1$
    }
        
    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
        // The passed selection is ignored; the filter depends only on this entity's own selection,
        // and a NONE type yields null.
        if (this.selection().getSelType()==SEL_TYPES.NONE)
            return null;
        else
            return method().getSelectionFilter(); 
    }

	// SPECIALIZATIONS
	@Override
	public final ModelEntity addmatchtag(String tagName, String tag) {
		// These overrides only delegate; final keeps subclasses from altering match-tag behaviour.
		return super.addmatchtag(tagName, tag);	
	}
	@Override
	public final ModelEntity setmatchtag(String tagName, String[] tagList) {
		return super.setmatchtag(tagName, tagList);
	}
	@Override
	public final String[] getmatchtag(String tagName) {
		return super.getmatchtag(tagName);
	}
	@Override	
	public final String[] matchtags() {
		return super.matchtags();
	}
	@Override
	public final boolean match(MatchTagContainer container) {
		return super.match(container);
	}
	@Override
	public final boolean match(String tag, String attribute) {
		return super.match(tag, attribute);
	}
	
	@Override
	public Expr move(String tag, String variablesTag) {
		
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, variablesTag)) {
			// Wraps the tag in a one-element array; the array overload opens its own history
			// handle inside this one.
			return handle.completeLog(move(new String[] {tag}, variablesTag));	
		}			
		
	}
	
	@Override
	public Expr move(String[] tagList, String variablesTag) {

		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tagList, variablesTag)) {
			Expr targetVariablesList = getModel().variable(variablesTag);
			// Values and descriptions are captured before remove(tagList) deletes the entries. The
			// map keeps tag order and, for a repeated tag, its first pair.
			Map<String, StringStringPair> infoMap = Arrays.stream(tagList)
            .collect(Collectors.toMap(
                    Function.identity(),
                    letter -> new StringStringPair(get(letter), descr(letter)),
                    (previousValue, newValue) -> previousValue,
                    LinkedHashMap::new
            ));
			remove(tagList);
			for (var info : infoMap.entrySet()) {
				// An entry without a description is added only when the target lacks that name.
				// Example: moving ["a","b"], where a has no description and the target already has
				// a, and b has description "len": a is dropped, and b is written with its value
				// and "len".
				if (FlStringUtil.isNullOrEmpty(info.getValue().second) && !targetVariablesList.hasVariable(info.getKey())) {
					targetVariablesList.set(info.getKey(), info.getValue().first);
				}
				else if (!FlStringUtil.isNullOrEmpty(info.getValue().second)) {
					// Any entry with a description overwrites that target variable with both
					// value and description.
					targetVariablesList.set(info.getKey(), info.getValue().first, info.getValue().second); // If there is a description then overwrite the var.
				}
			}
			// Returns the target list, not this entity.
			return handle.completeLog(targetVariablesList);	
		}			
				
		
	}
	
	@Override
	public void loadFile(String fileName) {
		
		// Delegates without a history handle, unlike the overloads that take a header flag or
		// decimal-separator strings.
		this.method().loadFile(fileName);		
		
	}
	
	@Override
	public void loadFile(String fileName, char separator) {
		
		this.method().loadFile(fileName, separator);		
		
	}
	
	@Override
	public void loadFile(String fileName, char separator, boolean header) {
		
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, fileName, separator, header)) {
			this.method().loadFile(fileName, separator, header);	
			handle.completeLog();
		}			
		
	}
	
	@Override
	public void loadFile(String fileName, String decimalSeparator, String paramDecChar) {
		
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, fileName, decimalSeparator, paramDecChar)) {
			this.method().loadFile(fileName, decimalSeparator, paramDecChar);	
			handle.completeLog();
		}			
	}
	
	@Override
	public void loadFile(String fileName, String decimalSeparator, String paramDecChar, boolean header) {
		
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, fileName, decimalSeparator, paramDecChar, header)) {
			this.method().loadFile(fileName, decimalSeparator, paramDecChar, header);	
			handle.completeLog();
		}			
		
	}
	
	@Override
	public void saveFile(String exportFilename) {
		
		// None of the saveFile overloads open a history handle; each passes its arguments straight
		// to the method object.
		this.method().saveFile(exportFilename);		
		
	}
	
	@Override
	public void saveFile(String exportFilename, char separator) {
		
		this.method().saveFile(exportFilename, separator);		
		
	}
	
	@Override
	public void saveFile(String exportFilename, char separator, boolean header) {
		
		this.method().saveFile(exportFilename, separator, header);		
		
	}
	
	@Override
	public void saveFile(String exportFilename, String decimalSeparator, String paramDecChar, boolean exportFrequencies, boolean header) {
		
		this.method().saveFile(exportFilename, decimalSeparator, paramDecChar, exportFrequencies, header);		
		
	}
	
	
	@Override
	public void saveFile(String exportFilename, String decimalSeparator, String paramDecChar, boolean exportFrequencies, boolean header, boolean exportAsIntervals) {
		
		this.method().saveFile(exportFilename, decimalSeparator, paramDecChar, exportFrequencies, header, exportAsIntervals);		
		
	}
	
	

	@Override
	public int getSortedColumn() {
		// Cast to Integer and unboxed, so the attribute must hold a non-null Integer.
		return (Integer) node.dGet("sortedColumn");
	}
	@Override
	public void setSortedColumn(int col) {
		node.dSet("sortedColumn", col);
	}

	@Override
	public void setContributionInternal(IContributionList contributions) {
		this.contributionList = contributions;
	}

	@Override
	public IContributionList getContributionInternal() {
		return this.contributionList;
	}
}

/*
 * Exposes a model node as an application-builder feature. Plain attributes such as compiled class
 * bytes, class names, byte code and build status are read and written straight through the node's
 * dGet/dSet. Identifiers, events, loading, cluster transfer, disposal and paste conflicts are
 * delegated to an IApplicationOperation built in createOperation, while initialization, property
 * changes and method-call logging go to the AppBuilderFeatureMethod from method().
 * getEntityReferenceString walks up to the enclosing app and turns the chain into a slash path of
 * fixed section names and node tags.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.dbmodel.PropFeatureDb;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.AppBuilderFeatureMethod;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.IModelSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppBuilderFeatureDb extends PropFeatureDb implements AppBuilderFeature {

	public AppBuilderFeatureDb(Node node) {
		super(node);
	}

	@Override
	public AppBuilderFeatureMethod method() {
		return (AppBuilderFeatureMethod)super.method();
	}

	@Override
	public List<byte[]> getClassByteCode() {
		// The attribute is stored as a byte[][]. An unset attribute gives null rather than an
		// empty list, and the list from Arrays.asList is fixed-size and backed by the stored
		// array.
		byte[][] byteCode = (byte[][])this.node.dGet("classByteCode");
		return byteCode == null ? null : Arrays.asList(byteCode);
	}

	@Override
	public void setClassByteCode(List<byte[]> byteCode) {
		// The list is converted to an array so the getter's cast matches. A null list throws
		// NullPointerException from toArray.
		this.node.dSet("classByteCode", byteCode.toArray(new byte[0][0]));
	}
	
	@Override
	public List<String> getClassNames() {
		String[] classNames = (String[])this.node.dGet("classNames");
		return classNames == null ? null : Arrays.asList(classNames);
	}

	@Override
	public void setClassNames(List<String> classNames) {
		this.node.dSet("classNames", classNames.toArray(new String[0]));
	}

	@Override
	public byte[] getByteCode() {
		return (byte[])this.node.dGet("byteCode");
	}

	@Override
	public void setByteCode(byte[] byteCode) {
		this.node.dSet("byteCode", byteCode);
	}

	@Override
	public FEATURE_STATUS getStatus() {
		return (FEATURE_STATUS)this.node.dGet("status");
	}
	
	
	@Override
	public void setStatus(FEATURE_STATUS status) {
		this.node.dSet("status", status);
	}
	
	@Override
	public void touch() {
		// A removed node sends no TOUCHED event, so listeners only hear about live features.
		if (!node.isRemoved()) {
			node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
		}
	}
	
	@Override
	public boolean hasError() {
		return method().hasError();
	}

	@Override
	public void setErrorStatus(boolean error) {
		// true maps to ERROR and false to BUILT. touch() then lets listeners react to the new
		// status.
		setStatus(error ? FEATURE_STATUS.ERROR : FEATURE_STATUS.BUILT);
		touch();
	}

	@Override
	protected final IOperation createOperation() {
		// The operation is stored on this entity before initialize runs, so initialize sees an
		// entity that already holds its operation.
		IApplicationOperation op = (IApplicationOperation)OperationManager.create(OperationType.APPLICATION, getOperationID());
		this.setOperation(op);
		String containerOperationID = null;
		// The feature two levels up, the container's container, supplies its operation ID only
		// when it is a PropFeature. Otherwise initialize receives null.
		if (this.getContainer() != null) {
			if (this.getContainer().getContainer() instanceof PropFeature) {
				containerOperationID = ((PropFeature)this.getContainer().getContainer()).getOperationID();
			}
		}
		op.initialize(this, containerOperationID);
		return op;
	}

	protected AppBuilderFeatureListDb initializeProperties() {
		return (AppBuilderFeatureListDb) this.node.createNode("feature", "AppBuilderFeatureList").getObjectEntity();
	}
	
	@Override
	protected void postInitialize2() { 
		this.getOperation().postCreateInit(this);
	}
	
	@Override
	protected void transferObjectOnClusterNodesThis(Model modelthis) {
		super.transferObjectOnClusterNodesThis(modelthis);
		// Resolves the node at this node's model path inside the other model. Only a node whose
		// entity is an AppBuilderFeature gets its operation to transfer, with that entity as
		// target and this as source.
		Node node = modelthis.getNode().getRoot().parseRef(this.node.getModelPath());
		if (node != null && node.getObjectEntity() instanceof AppBuilderFeature) {
			AppBuilderFeature thisCmp = (AppBuilderFeature) node.getObjectEntity();
			thisCmp.getOperation().transferObjectOnClusterNodes(thisCmp, this);
		}
	}		
		
	@Override
	protected String docMarkerText() {
		// The marker is "applicationbuilder_" followed by the operation ID.
		return new StringBuilder("applicationbuilder_").append(getOperationID()).toString();
	}
	
	@Override
	public IApplicationOperation getOperation() { return (IApplicationOperation)super.getOperation(); }

	@Override
	protected final void afterInitialize() {
		this.getOperation().addEventHandlers(new EventManagerWrapper(this), this);
	}

	@Override
	public void doHandleEvent(NodeEvent event) {
		this.getOperation().handleEvent(new EventWrapper(event), this);
	}
	
	@Override
	public String getIdentifierName() {
		return getOperation().getIdentifierName(this);
	}
	
	@Override
	public String accessGetIdentifier() {
		return this.tag();
	}

	@Override 
	public void accessSetIdentifier(String tag) {
		this.tag(tag);  // Accessing the identifier and change the tag of the node instead
	}
	
	@Override
	public void doInitialize() {
		super.doInitialize();
		method().doInitialize();
	}
	
	@Override
	public boolean synchronizeUpdate(final ModelEntity payload, final ModelEntity.SYNCHRONIZEPASS pass, final List<Exception> synchonizeExceptions) {
		// Transient operation data is refreshed only when the superclass reports that the update
		// qualifies. The flag is passed back unchanged.
		final boolean qualifying = super.synchronizeUpdate(payload, pass, synchonizeExceptions);
		if (qualifying) {
			getOperation().refreshTransientData();
		}
		return qualifying;
	}
	
	@Override
	public ModelEntity.IdentifierType getIdentifierType() {
		return getOperation().getIdentifierType();
	}

	@Override
	public void search(IModelSearch ms) {
		super.search(ms);
		// Only code-editor features add their "code" text to the search, as a METHOD candidate.
		if (AppOperationID.isCodeEditor(this)) {
			String candidate = this.getString("code");
			ms.searchString(new IModelSearch.Candidate(this).type(IModelSearch.Type.METHOD).candidate(candidate));
		} 
	}
	  
	
	@Override
	protected String doGetDefaultName() {
		// An operation ID known to AppOperationID names the feature by its description. Unknown
		// IDs fall back to the superclass default.
		AppOperationID id = AppOperationID.fromID(getOperationID());
		if(id != null) {
			return id.descr();
		}
		return super.doGetDefaultName();
	}

	@Override
	protected void finalizeLoadThis2() {
		this.getOperation().finalizeLoadThis(this);
	}

	@Override
	public void adaptMethodCall(MethodCall methodCall) {
		this.method().adaptMethodCall(methodCall);
	}

	@Override
	public String getEntityReferenceString() {
		// Collects this entity and its containers up to, but not including, the first AppFeature,
		// which is replaced by its model. With no AppFeature above, the walk runs to the topmost
		// container.
		List<PrimitiveModelEntityDb> modelPath = new ArrayList<>(); 
		PrimitiveModelEntityDb current = this;
		while (current != null) {
			if (current instanceof AppFeature) {
				// The top-level app node is represented by its model
				modelPath.add(current.getModel());
				break;
			}
			modelPath.add(current);
			current = current.getContainer();
		}
		// After reversing, index 0 is the model and the last entry is this entity. The loop below
		// starts at index 1, so the model itself never adds a tag.
		Collections.reverse(modelPath);
		
		boolean foundAppWindow = false;
		String tag = null;
		List<String> elementPath = new ArrayList<>();
		int idx = 1;
		int n = modelPath.size();
		// Each step normally appends the current tag, optionally after a section name. Some
		// branches skip the tag by advancing idx and continuing. For example, model, list "L" and
		// form "F" yield "/L/appForm/F", and a single window "W" at index 2 yields only
		// "appMainWindow" in place of "W".
		while (idx < n) {
			PrimitiveModelEntityDb prev = modelPath.get(idx-1);
			PrimitiveModelEntityDb curr = modelPath.get(idx);
			tag = curr.getNode().tag();
			// Index 2 is the first feature below the app's list. Window and library types replace
			// its tag with fixed names, and the library types add two names, such as "appLibrary"
			// followed by "appImage".
			if(idx==2) {
				if (curr instanceof PropFeature) {
					PropFeature ff = (PropFeature)curr;
					String opID = ff.getOperationID();
					if (AppOperationID.FORM.isOfType(opID)) {
						elementPath.add("appForm");
					} else if (AppOperationID.SINGLE_WINDOW.isOfType(opID)) {
						elementPath.add("appMainWindow");
						foundAppWindow = true;
						idx++;
						continue;
					} else if (AppOperationID.isOfType(opID, 
							AppOperationID.VALID_VALUES,
							AppOperationID.UNIT_SET,
							AppOperationID.GRAPHICS_DATA)) {
						elementPath.add("appDeclaration");
					} else if(AppOperationID.IMAGE_LIBRARY_DATA.isOfType(opID)) {
						elementPath.add("appLibrary");
						elementPath.add("appImage");
						idx++;
						continue;
					} else if(AppOperationID.SOUND_LIBRARY_DATA.isOfType(opID)) {
						elementPath.add("appLibrary");
						elementPath.add("appSound");
						idx++;
						continue;
					} else if(AppOperationID.FILE_LIBRARY_DATA.isOfType(opID)) {
						elementPath.add("appLibrary");
						elementPath.add("appFile");
						idx++;
						continue;
					}
				}
			} else if(idx==3 && foundAppWindow) {
				// Inside the main window, the feature at index 4 decides the section. Menu bar,
				// toolbar and file menu skip the tags at both index 3 and index 4 by advancing idx
				// by 2, while a ribbon tab keeps the index 3 tag after "appRibbon".
				if(n>=5 && modelPath.get(4) instanceof PropFeature) {
					PropFeature ff = (PropFeature)modelPath.get(4);
					String opID = ff.getOperationID();
					if (AppOperationID.MAIN_MENU.isOfType(opID)) {
						elementPath.add("appMenuBar");
						idx+=2;
						continue;
					} else if (AppOperationID.MAIN_TOOLBAR.isOfType(opID)) {
						elementPath.add("appToolBar");
						idx+=2;
						continue;
					} else if (AppOperationID.RIBBON_TAB.isOfType(opID)) {
						elementPath.add("appRibbon");
					} else if(AppOperationID.FILE_MENU.isOfType(opID)) {
						elementPath.add("appFileMenu");
						idx+=2;
						continue;
					} 
				}
			} else if (idx > 3 && curr instanceof PropFeature) {
				if (AppOperationID.CODE_EDITOR.isOfType((PropFeature)curr)) {
					// For a code editor, the entry two before the end, which is the section name
					// added for its list, becomes "appMethod". Its tag is then appended as usual.
					elementPath.set(elementPath.size()-2, "appMethod");
				} else if (AppOperationID.isOfType((PropFeature)curr, AppOperationID.FORM_LOCAL_DATA_FEATURES)) {
					// Local data features turn that section entry into "appDeclaration" and drop
					// the list tag that followed it, so only the feature's tag remains after it.
					elementPath.set(elementPath.size()-2, "appDeclaration");
					elementPath.remove(elementPath.size()-1);
				}
			} else if (prev instanceof PropFeature && 
					curr instanceof AppBuilderFeatureList) {
				PropFeature ff = (PropFeature)prev;
				String opID = ff.getOperationID();
				// A list under a feature is labelled by the parent's type. Card stacks and
				// features with form objects and toolbars drop the list's tag, while the other
				// cases keep it.
				if(AppOperationID.FORM.isOfType(opID) || AppOperationID.CARD.isOfType(opID)) {
					elementPath.add("appFormObject");
				} else if(AppOperationID.CARD_STACK.isOfType(opID)) {
					elementPath.add("appForm");
					idx++;
					continue;
				} else if(AppOperationID.isOfType((PropFeature)prev, AppOperationID.FORMOBJECTS_WITH_TOOLBAR)) {
					elementPath.add("appFormItem");
					idx++;
					continue;
				} else if(AppOperationID.SUBMENU.isOfType(opID) || 
						AppOperationID.RIBBON_TAB.isOfType(opID) || 
						AppOperationID.RIBBON_SECTION.isOfType(opID)) {
					elementPath.add("appItem");
				}
			}
			elementPath.add(tag);
			idx++;
		}
		
		StringBuilder sb = new StringBuilder("");
		// An empty element path, for example when this entity is itself the AppFeature, gives "/".
		if(elementPath.isEmpty()) {
			sb.append('/');
		}
		for (String s: elementPath) {
			sb.append('/');
			sb.append(s);
		}
		return sb.toString();
	}

	@Override
	public void notifyPropertyChanged(PropValueUtil.PropValueNotification notification) {
		super.notifyPropertyChanged(notification);
		method().notifyPropertyChanged(notification);
	}
	
	@Override
	public void setAttribute(String name, Object value, boolean logging) {
		// The logging flag chooses between a logged write and one made without logging.
		if (logging) {
			node.dSet(name, value);
		} else {
			node.dSetNoLogging(name, value);
		}
	}

	@Override
	public Object getAttribute(String name) {
		return node.dGet(name);
	}
	
	@Override
	public boolean supportClipBoardCopy() {
		return true;
	}

	@Override
	public boolean allowPasteConflictMessages(CopyPasteInfo cpi){
		return this.getOperation().allowPasteConflictMessages(cpi);
	}

	@Override
	public void disposeThis() {
		super.disposeThis();
		// The operation hook runs only once an operation exists, so disposing a feature whose
		// operation was never created skips it.
		if (operationIsInitialized()) {
			getOperation().disposeThis(this);
		}
	}

	@Override
	public void toLimbo() {
		super.toLimbo();
		if (operationIsInitialized()) {
			getOperation().toLimbo(this);
		}
	}
	
	@Override
	public FileResourceList<? extends FileResource> getFileList() {
		// Files come from the nearest parent feature of an APP_FEATURES type through its
		// operation. Without one, the model's own file list is used.
		final PropFeature appfeature  = OperationIDUtil.getParentFeature(this, AppOperationID.APP_FEATURES);
		if(appfeature != null) {
			return ((IApplicationFeatureOperation)appfeature.getOperation()).getFileList();
		}
		return this.getModel().file();
	}
	
	@Override
	public boolean isLocalized() {
		final PropFeature app  = OperationIDUtil.getParentFeature(this, AppOperationID.APP_FEATURES);
		// True if either the enclosing app feature or the whole model is localized.
		if((app != null && ((AppFeature)app).isLocalized()) || this.getModel().isLocalize()) {
			return true;
		}
		return false;
	}

	@Override
	protected PropFeatureListDb getFeatureListDb() {
		return initializeProperties();
	}

}

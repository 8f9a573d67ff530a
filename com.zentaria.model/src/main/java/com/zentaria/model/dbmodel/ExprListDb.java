/*
 * Keeps a list of expression entities stored as child nodes of one model node, and exposes create,
 * move, copy and duplicate operations on it. The public create and move calls are recorded in a
 * history log, while the protected hooks inherited from the generic list base class are routed to
 * local helpers or to the list's method object. Each new member is built as a child node of type
 * "Expr", gets its selection filter and stored parent, and is then added and initialized. A
 * cleanup handler for geometry removal is registered both on first initialization and on
 * re-initialization.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.definitions.ExprDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.method.ExprListMethod;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ReInitInfo;

public class ExprListDb extends GenericModelEntityListDb<ExprDb> implements ExprList<ExprDb> {
	protected ExprListDb(Node node) {
		super(node);
	}

	@Override
	public ExprListMethod<ExprDb> method() {
		return (ExprListMethod<ExprDb>) resolveMethod();
	}

	@Override
	public void doInitialize() {
		// Registered again in reInitializeThis, so a re-initialized list also keeps its cleanup
		// handler.
		addGeomRemoveHandler();
	}

	@Override
	public void reInitializeThis(ReInitInfo info) {
		addGeomRemoveHandler();
	}

	private void addGeomRemoveHandler() {
		CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
	}

	@Override
	public void move(String tag, int toIndex) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, toIndex)) {
			// completeLog runs only after moveTo returns; if moveTo throws, the handle closes
			// without completing the log.
			moveTo(tag, toIndex, "expression");
			handle.completeLog();
		}
	}

	@Override
	public ExprDb create(String tagArg, String geomTag) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tagArg, geomTag)) {
			return handle.completeLog(this.createExpr(tagArg, geomTag));
		}
	}

	@Override
	public ExprDb doCreate(String tagArg) {
		// Passing a null geometry tag makes createExpr set the stored parent to null.
		return this.createExpr(tagArg, null);
	}

	private ExprDb createExpr(String tagArg, String geomTag) {
		// Runs before any child node is created, so a rejected tag adds nothing to the node tree.
		this.checkContains(tagArg);
		ExprDb newEntity = this.createListMemberInstance(tagArg);
		this.updateAllTags(tagArg);
		if (geomTag == null) {
			newEntity.setStoredParent(null);
		} else {
			newEntity.setStoredParent(this.getModel().geom(geomTag).getParentModel());
		}

		((ISelectionInternal)newEntity.selection()).initializeSelection();
		this.internalAdd(-1, newEntity);
		newEntity.initialize();
		return newEntity;
	}

	@Override
	public void createReset(ExprList<? extends Expr> base, boolean useReference) {
		this.method().createReset((ExprList<ExprDb>)base, useReference);
	}

	protected ExprDb duplicateExpr(String tagArg, String sourceTagArg) {
		return this.method().duplicate(tagArg, this.get(sourceTagArg), this.get(sourceTagArg).model());
	}

	protected ExprDb copyExprDefault(String tagArg, String sourceTagArg) {
		return this.copyExpr(tagArg, sourceTagArg, "");
	}

	protected ExprDb copyExpr(String tagArg, String sourceTagArg, String destName) {
		ExprDb resultEntity = this.method().copy(tagArg, sourceTagArg, destName);
		// The initialized event is sent here because the copy is produced by the method object,
		// not by createExpr.
		resultEntity.getNode().sendInitializedEvent();
		return resultEntity;
	}

	@Override
	protected String docMarkerText() {
		return "ExprList";
	}

	@Override
	protected String doGetDefaultName() {
		return "Variables";
	}

	protected void onExprAdded(ExprDb newEntity) {
	}

	@Override
	public ExprDb createListMemberInstance(String tagArg) {
		Node subNode = this.node.createChild(tagArg, "Expr");
		ExprDb entity = (ExprDb)subNode.getObjectEntity();
		// The filter is read from the new entity's own method object and set on that entity's
		// selection.
		ISelectionFilter filter = entity.method().getSelectionFilter();
		entity.selection().setSelectionFilter(filter);
		return entity;
	}

	@Override
	public IDefinitionsInfo<Expr> getDefinitionsInfo() {
		return new ExprDefinitions(this);
	}

	@Override
	protected ModelEntity doDuplicate(String tagArg, String sourceTagArg) {
		return this.duplicateExpr(tagArg, sourceTagArg);
	}

	@Override
	protected ModelEntity doCopyWithTarget(String tagArg, String sourceTagArg, String targetTagArg) {
		return this.copyExpr(tagArg, sourceTagArg, targetTagArg);
	}

	@Override
	protected ModelEntity doCopy2(String tagArg, String sourceTagArg) {
		return this.copyExprDefault(tagArg, sourceTagArg);
	}

	@Override
	protected void onEntityAdded(ExprDb entity) {
		// Forwards to onExprAdded, which does nothing here and can be overridden by subclasses.
		this.onExprAdded(entity);
	}
}

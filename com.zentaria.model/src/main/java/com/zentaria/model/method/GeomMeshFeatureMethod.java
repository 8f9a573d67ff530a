/*
 * Keeps track of the expressions, selections and materials that an Import or LiveLinkCAD feature
 * has placed in the model, held in the feature's derived import list. addDerivedImportEventHandler
 * registers selection, removal and attribute listeners on each such entity under tags beginning
 * with "derivedImport". handleEvent answers those events by dropping the entity from the list and
 * detaching the same tags again, so the tag strings in both places must stay identical.
 * createReset recreates the listed entities in a target model, removeDerivedImportEntities deletes
 * them from the model, and problems collects the tags of child problem features flagged as errors
 * or warnings. The derivedImportSuspended flag, set through its setter, mutes handleEvent.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomMeshFeature;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshProblemFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.operations.IGeomMeshOperation;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO;
import com.zentaria.util.classes.FlStringList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class GeomMeshFeatureMethod extends PropFeatureMethod {

    public GeomMeshFeatureMethod(PrimitiveModelEntity me) {
	super(me);
    }

    /**
     * Returns the entity as a GeomMeshFeature.
     */
    @Override
    public GeomMeshFeature getMe() {
	return (GeomMeshFeature) getEntity();
    }

    /**
     * Dispatches on the event tag prefix. Non-parameter events with a "derivedImport" tag go to
     * the first branch. Parameter events whose tag starts with "derivedImportMat", such as those
     * from the material property group handler, go to the second. Other events are ignored.
     */
    public void handleEvent(EventWrapper event) {
	if (event == null)
	    return;

	String tag = event.getTag();

	if (tag.startsWith("derivedImport")
		&& !(event.isParameterEvent()))
	{
	    // In this branch both suspension and the subclass's isDerivedImportBlocked must be false
	    // for anything to change.
	    if (derivedImportSuspended)
		return;
	    if (isDerivedImportBlocked())
		return;
	    // The "derivedImportExpr" prefix covers the selection, removal and
	    // "derivedImportExpreAttr" tags registered for an expression.
	    if (tag.startsWith("derivedImportExpr")) {
		// For an attribute change the event object is a child of the expression, so the expression
		// is taken as its container. For the other expression tags the object is the expression
		// itself.
		PrimitiveModelEntity expr0 =
			tag.equals("derivedImportExpreAttr") ? event
				.getObject() : null;

		Expr expr = event.getObject() instanceof Expr ? (Expr) event
			.getObject() : (Expr) expr0.getContainer();

		List derivedImport = getMe().getDerivedImport();

		EventManagerWrapper emw = new EventManagerWrapper(getMe());
		// List.remove returns true only if the entity was still listed, so a second event for an
		// already dropped entity does not detach its handlers again.
		if (derivedImport.remove(expr)) {
		    emw.removeSelectionEventHandler(expr, "derivedImportExprSel", getMe(), META_EVENT_INFO.MODIFY_VOLATILE);
		    emw.removeEntityEventHandler(expr, "derivedImportExprRm", getMe(), NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_VOLATILE);
		    expr.removeChangedExpressionEvent(getMe(), "derivedImportExpreAttr", META_EVENT_INFO.MODIFY_VOLATILE);
		}
	    } else if (tag.startsWith("derivedImportSelection")) {
		SelectionFeature sel = (SelectionFeature) event.getObject();
		List derivedImport = getMe().getDerivedImport();
		EventManagerWrapper emw = new EventManagerWrapper(getMe());

		if (derivedImport.remove(sel)) {
		    emw.removeSelectionEventHandler((ModelEntity)sel, "derivedImportSelectionSel", (IEventHandler) getMe(), META_EVENT_INFO.MODIFY_VOLATILE);
		    emw.removeEntityEventHandler(sel, "derivedImportSelectionRm", getMe(), NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_VOLATILE);
		}
	    } else {
		// Reached for the material tags and any other derivedImport tag not matched above. Only
		// removal and selection events act, so other event kinds leave the material listed.
		if (event.getEventType() == NODE_EVENT_TYPES.REMOVE

			|| event.isSelectionEvent())
		{
		    // Remove the material from the derived import list
		    // and drop its event handlers.
		    Material material = (Material) event.getObject();
		    List derivedImport = getMe().getDerivedImport();
		    EventManagerWrapper emw = new EventManagerWrapper(getMe());

		    if (derivedImport.remove(material)) {
			emw.removeSelectionEventHandler(material, "derivedImportMatSel", getMe(), META_EVENT_INFO.MODIFY_VOLATILE);
			emw.removeEntityEventHandler(material, "derivedImportMatRm", getMe(), NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_VOLATILE);
			emw.removeAllChildrenParameterEventHandler(
				material.propertyGroup(), "derivedImportMatAnyAttr", getMe(), META_EVENT_INFO.MODIFY_VOLATILE);
		    }
		}
	    }
	} else if (event.getTag().startsWith("derivedImportMat")) {
	    // Only suspension is checked here; isDerivedImportBlocked is not consulted for these
	    // parameter events.
	    if (derivedImportSuspended)
		return;

	    // The parameter event carries the property list, whose container is the material to drop.
	    MaterialModelList matl = (MaterialModelList) event.getList();
	    Material mat = (Material) matl.getContainer();
	    List derivedImport = getMe().getDerivedImport();
	    EventManagerWrapper emw = new EventManagerWrapper(getMe());

	    if (derivedImport.remove(mat))
	    {
		emw.removeSelectionEventHandler(mat, "derivedImportMatSel", getMe(), META_EVENT_INFO.MODIFY_VOLATILE);
		emw.removeEntityEventHandler(mat, "derivedImportMatRm", getMe(), NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_VOLATILE);
		emw.removeAllChildrenParameterEventHandler(
			mat.propertyGroup(), "derivedImportMatAnyAttr", getMe(), META_EVENT_INFO.MODIFY_VOLATILE);
	    }
	}
    }

    @Override
    public void createReset(PropFeature parent, boolean recursive,
	    boolean failOnNameCollisions, boolean isBoolSelAllowed)
    {
	// The base reset runs first. Derived entities are recreated only on a non-recursive reset of
	// an Import feature.
	super.createReset(parent, recursive, failOnNameCollisions,
		isBoolSelAllowed);

	// Recreate the derived import expressions, selections and materials
	// that are missing in the target model.
	if (!recursive && getOperationId().equals("Import")) {
	    // History recording is off while entities are created, and the finally block switches it
	    // back on even if creation throws.
	    History hist = parent.getModel().hist();
	    hist.disable();
	    try {
		// The kind is decided by the list containing the entity. An entity whose tag already
		// exists in the target list is skipped, so repeated resets do not duplicate it.
		for (ModelEntity me : getMe().getDerivedImport()) {
		    ModelEntityList mel = (ModelEntityList) me.getContainer();
		    if (mel instanceof ExprList)
		    {
			if (!parent.getModel().variable().hasTag(me.tag())) {
			    Expr expr = (Expr) parent.getModel().variable()
				    .create(me.tag());
			    expr.model(me.model());
			    expr.setDerivedFrom(parent);
			}
		    } else if (mel instanceof SelectionList)
		    {
			if (!parent.getModel().selection().hasTag(me.tag())) {
			    SelectionFeature sel = parent
				    .getModel().selection().create(me.tag());
			    sel.model(me.model());
			    sel.setDerivedFrom(parent);

			    // A recreated selection also takes the source's geometry, dimension and selected
			    // domains. Expressions and materials only get the model and the derived-from link.
			    SelectionFeature ourSel = (SelectionFeature) me;
			    sel.geom(ourSel.geom(), ourSel.getDim());
			    sel.selectionMethod().getSel().setDomains(ourSel.selectionMethod().getSel().getDomains());
			}
		    } else if (mel instanceof MaterialList) {
			if (!parent.getModel().material().hasTag(me.tag())) {
			    Material mat = parent.getModel().material()
				    .create(me.tag());
			    mat.model(me.model());
			    mat.setDerivedFrom(parent);
			}
		    }
		}
	    } finally {
		hist.enable();
	    }
	}
    }

    /**
     * geomTagsRm filters which entities get handlers: null means every listed entity, otherwise
     * only those whose tag is in the set. Features with other operations get none.
     */
    public void addDerivedImportEventHandlers(Set<String> geomTagsRm) {
	if (!getMe().getOperationID().equals("Import")
		&& !getMe().getOperationID().equals("LiveLinkCAD"))
	    return;

	EventManagerWrapper emw = new EventManagerWrapper(getMe());

	// Iterate over the derived import entities
	for (ModelEntity me : getMe().getDerivedImport()) {
	    if (geomTagsRm != null) {
		if (!geomTagsRm.contains(me.tag())) {
		    continue;
		}
	    }
	    addDerivedImportEventHandler(emw, me, META_EVENT_INFO.MODIFY_VOLATILE);
	}
    }

    /**
     * Registers the listeners whose tags handleEvent matches. An entity that is none of the three
     * kinds gets no handler.
     */
    protected void addDerivedImportEventHandler(EventManagerWrapper emw, ModelEntity v, META_EVENT_INFO metaEventInfo)
    {
	if (v instanceof Expr) {
	    emw.addSelectionEventHandler(v, "derivedImportExprSel",
		    getMe(), metaEventInfo);
	    emw.addEntityEventHandler(v, "derivedImportExprRm", getMe(),
		    NODE_EVENT_TYPES.REMOVE, metaEventInfo);
	    ((Expr) v).addChangedExpressionEvent(getMe(),
		    "derivedImportExpreAttr", metaEventInfo);
	} else if (v instanceof Material) {
	    emw.addSelectionEventHandler(v, "derivedImportMatSel",
		    getMe(), metaEventInfo);
	    emw.addEntityEventHandler(v, "derivedImportMatRm", getMe(),
		    NODE_EVENT_TYPES.REMOVE, metaEventInfo);
	    emw.addAllChildrenParameterEventHandler(((Material) v)
		    .propertyGroup(), "derivedImportMatAnyAttr", getMe(),
		    metaEventInfo);
	} else if (v instanceof SelectionFeature) {
	    emw.addSelectionEventHandler(v, "derivedImportSelectionSel",
		    getMe(), metaEventInfo);
	    emw.addEntityEventHandler(v, "derivedImportSelectionRm", getMe(),
		    NODE_EVENT_TYPES.REMOVE, metaEventInfo);
	}
    }

    /**
     * Remove the expressions, selections and materials derived from an
     * Import or LiveLinkCAD feature from the model.
     * @param geomTagsRm Tags of derived entities to keep, or null to remove all.
     */
    public void removeDerivedImportEntities(List<String> geomTagsRm) {
	if (!getMe().getOperationID().equals("Import")
		&& !getMe().getOperationID().equals("LiveLinkCAD"))
	    return;

	List derivedImport = getMe().getDerivedImport();

	// Collect the tags of the derived entities by kind.
	java.util.List<String> expressions = new ArrayList<String>();
	java.util.List<String> selections = new ArrayList<String>();
	java.util.List<String> materials = new ArrayList<String>();

	// Null entries are skipped and entities of other kinds are ignored. Tags are grouped by kind
	// so each can be removed from the matching model list.
	for (Iterator it = derivedImport.iterator(); it.hasNext();) {
	    ModelEntity entity = (ModelEntity) it.next();
	    if (entity == null)
		continue;

	    String tag = entity.getTag();
	    if (entity instanceof Expr) {
		expressions.add(tag);
	    } else if (entity instanceof SelectionFeature) {
		selections.add(tag);
	    } else if (entity instanceof Material) {
		materials.add(tag);
	    }
	}

	// Tags named in geomTagsRm are taken out of the removal lists, so those entities stay. For
	// example, with expression "e1", selection "s1", material "m1" and geomTagsRm ["s1"], only e1
	// and m1 are removed from the model and from the derived import list.
	if (geomTagsRm != null) {
	    for (String geomTagRm: geomTagsRm) {
		expressions.remove(geomTagRm);
		selections.remove(geomTagRm);
		materials.remove(geomTagRm);
	    }
	}

	Model m = getModel();
	ExprList el = m.variable();
	SelectionList sl = m.selection();
	MaterialList ml = m.material();

	// Each entity is fetched before its tag is removed from the model list, so the same objects
	// can then leave the derived import list in one removeAll.
	Set<ModelEntity> toRemove = new HashSet<ModelEntity>();

	for (Iterator it = expressions.iterator(); it.hasNext();) {
	    String tag = (String) it.next();
	    ModelEntity exp = el.get(tag);
	    toRemove.add(exp);
	    el.remove(tag);
	}

	for (Iterator it = selections.iterator(); it.hasNext();) {
	    String tag = (String) it.next();
	    ModelEntity exp = sl.get(tag);
	    toRemove.add(exp);
	    sl.remove(tag);
	}

	for (Iterator it = materials.iterator(); it.hasNext();) {
	    String tag = (String) it.next();
	    ModelEntity mat = ml.get(tag);
	    toRemove.add(mat);
	    ml.remove(tag);
	}

	derivedImport.removeAll(toRemove);
    }

    /**
     * Appends the entity to the derived import list without registering any event handlers on it.
     */
    protected void duplicateSelectionTo(ModelEntity newsel) {
	((List) getMe().getDerivedImport()).add(newsel);
    }

    // Access to derivedImportSuspended
    protected void setDerivedImportSuspended(boolean derivedImportSuspended) {
	this.derivedImportSuspended = derivedImportSuspended;
    }

    /**
     * @return true if derived import events should be ignored.
     */
    protected abstract boolean isDerivedImportBlocked();

    /**
     * When true, handleEvent returns without changes in both of its branches.
     */
    private boolean derivedImportSuspended = false;

    /**
     * For a mesh or geometry feature that is not itself a problem feature, its problem list is
     * scanned, and an empty array is returned when it has none. For any other entity its own
     * feature list is scanned.
     */
    public String[] problems(boolean findFatalErrors, boolean findNonFatalProblems) {
	FlStringList fl = new FlStringList();
	PropFeatureList fList = getMe().getFeature();
	if ((getMe() instanceof MeshFeature) && !(getMe() instanceof MeshProblemFeature)) {
	    if (!getMe().hasProblemFeature())
		return new String[0];
	    else
		fList = ((MeshFeature) getMe()).problem();
	} else if ((getMe() instanceof GeomFeature) && !(getMe() instanceof GeomProblemFeature)) {
	    if (!getMe().hasProblemFeature())
		return new String[0];
	    else
		fList = ((GeomFeature) getMe()).problem();
	}

	// Each child's operation must be an IGeomMeshOperation. A tag is added once even if its
	// operation is both an error and a warning. With findFatalErrors true and findNonFatalProblems
	// false, only error children are reported.
	for (Iterator it = fList.iterator(); it.hasNext();) {
	    PropFeature pf = (PropFeature) it.next();
	    IGeomMeshOperation op = (IGeomMeshOperation) pf.getOperation();

	    boolean isWarning = op.isWarning();
	    boolean reportIt = (op.isError() && findFatalErrors)
		    || (isWarning && findNonFatalProblems);

	    if (reportIt)
		fl.add(pf.getTag());
	}

	return fl.toArray();
    }

    /** The tag of the feature. */
    protected String entityTag() {
        return getMe().tag();
    }

    /** The operation of the feature. */
    protected String operationId() {
        return getMe().getOperationID();
    }
}

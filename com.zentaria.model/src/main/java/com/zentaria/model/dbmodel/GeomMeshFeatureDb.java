/*
 * Abstract base that stores a mesh feature's status, build status, messages, id and imported cache
 * tag as node data, and derives status predicates from them. Status and build status are kept
 * separately. setBuildStatus normally writes both, except that marking NEEDS_REBUILD on an EDITED
 * feature leaves the status EDITED. Problems live in a "problem" child list that subclasses expose
 * through problem(). resetProblems removes that child and sends a modified-problem event. Problem,
 * error and warning texts come from the method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomMeshFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.method.GeomMeshFeatureMethod;

import java.util.List;

public abstract class GeomMeshFeatureDb
extends PropFeatureDb
implements GeomMeshFeature {
    public GeomMeshFeatureDb(Node node) {
        super(node);
    }

    @Override
    public long getCacheTagImported() {
        // The cast unboxes to a primitive long, so an unset value throws NullPointerException.
        return (Long)this.node.dGet("cacheTagImported");
    }

    @Override
    public void setCacheTagImported(long l) {
        this.node.dSet("cacheTagImported", l);
    }

    @Override
    public FEATURE_STATUS getStatus() {
        return (FEATURE_STATUS)this.node.dGet("status");
    }

    @Override
    public FEATURE_STATUS getDisplayStatus() {
        // Display status equals the stored status here. status() reads this method, so a subclass
        // override also changes status().
        return this.getStatus();
    }

    @Override
    public void setStatus(FEATURE_STATUS status) {
        this.node.dSet("status", status);
    }

    @Override
    public FEATURE_STATUS getBuildStatus() {
        return (FEATURE_STATUS)this.node.dGet("buildStatus");
    }

    @Override
    public void setBuildStatusGen(FEATURE_STATUS status) {
        this.node.dSet("buildStatus", status);
    }

    @Override
    public final void setBuildStatus(FEATURE_STATUS status) {
        // This branch is taken only when the new status is NEEDS_REBUILD and the current status is
        // EDITED. Then only the build status changes and isEdited stays true. In every other case
        // both values are written.
        if (!(status != FEATURE_STATUS.NEEDS_REBUILD || this.getStatus() != FEATURE_STATUS.EDITED)) {
            this.setBuildStatusGen(status);
            return;
        }
        this.setStatus(status);
        this.setBuildStatusGen(status);
    }

    @Override
    public String[] getMessages() {
        return (String[])this.node.dGet("messages");
    }

    @Override
    public void setMessages(String[] messages) {
        this.node.dSet("messages", messages);
    }

    @Override
    public List<ModelEntity> getDerivedImport() {
        // Wraps the stored list in a new DRefListWrapper on each call.
        return new DRefListWrapper((List)this.node.dGet("derivedImport"));
    }

    @Override
    public boolean isBuilt() {
        FEATURE_STATUS status = this.getStatus();
        // WARNING counts as built, so isBuilt and hasWarning can both be true.
        if (status == FEATURE_STATUS.BUILT || status == FEATURE_STATUS.WARNING) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isEdited() {
        if (this.getStatus() == FEATURE_STATUS.EDITED) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasError() {
        if (this.getStatus() == FEATURE_STATUS.ERROR) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasProblem() {
        // True for warning status, error status, or a non-empty problem list.
        if (this.hasWarning() || this.getStatus() == FEATURE_STATUS.ERROR || this.hasProblemFeature()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasProblemFeature() {
        // Checks that the child exists before calling problem(). An existing but empty list counts
        // as no problem.
        if (this.node.getChild("problem") != null) {
            if (this.problem().size() > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final void resetProblems() {
        // The child is removed only when present, but the event is sent either way.
        if (this.node.indexOf("problem") >= 0) {
            this.node.removeChild("problem");
        }
        this.getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.MODIFIED_PROBLEM);
    }

    public abstract PropFeatureListDb problem();

    @Override
    public final boolean hasWarning() {
        if (this.getStatus() == FEATURE_STATUS.WARNING) {
            return true;
        }
        return false;
    }

    @Override
    public abstract String message();

    @Override
    public final String status() {
        return this.getDisplayStatus().getDisplayName();
    }

    @Override
    public abstract void exportStored(String fileName);

    @Override
    public GeomMeshFeatureMethod method() {
        return (GeomMeshFeatureMethod)this.resolveMethod();
    }

    abstract void initializeProperties();

    @Override
    public String[] problems() {
        // problems() sets both flags, errors() sets only the first and warnings() sets only the
        // second.
        return this.method().problems(true, true);
    }

    @Override
    public String[] errors() {
        return this.method().problems(true, false);
    }

    @Override
    public String[] warnings() {
        return this.method().problems(false, true);
    }

    @Override
    public int getId() {
        // Unboxes to int, so an unset id throws NullPointerException.
        return (Integer)this.node.dGet("id");
    }

    @Override
    public void setId(int n) {
        this.node.dSet("id", n);
    }
}

/*
 * Abstract batch operation that acts as a container for child operations. Each lifecycle callback
 * it gets (load, initialize, update, validate, delete, copy) is passed on, in iteration order, to
 * the operation of every child feature, but only for an active node. An inactive node is skipped
 * whole. A per-instance m_running flag marks a forward in progress, so re-entering the same
 * operation object from within its own children throws FlException instead of recursing. Every
 * callback except onLoad wraps the children in pst.enterLevel() and pst.exitLevel(pf), and finally
 * blocks undo both the level and the flag even when a child throws.
 */
package com.zentaria.batch;

import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;

/**
 * Common base class for operations that handles sub operations.
 *
 */
abstract public class BatchSequenceBase extends BatchOperation {
    /** Use to detect recursion. */
    private boolean m_running = false;
    
    public BatchSequenceBase(String id) {
        super(id);
    }
    
    /**
     * Runs once the feature is created and adds the NODEACTIVATE literal to its entity flags;
     * nothing else is set up here.
     */
    @Override
    public void postCreateInit(PropFeature pf) {
        pf.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
    }
    
    /**
     * Load takes no sweep state, so unlike the other callbacks it forwards to the children without
     * entering or leaving a level.
     */
    @Override
    protected void onLoad(PropFeature pf) {
        if (pf.isActive()) {
            // m_running is true only while this same object is inside one of its forwarding loops,
            // so getting here again means a chain of children leads back to it.
            if (m_running) {
                throw new FlException("Recursive_batch_sequence_detected");
            }
            try {
                m_running = true;

                // An empty allowed list turns forwarding off; the list is only checked for length
                // and is not matched against the children's operations.
                if (getAllowedSubOperations().length > 0) {
                    for (Iterator subit = pf.getFeature().iterator(); subit.hasNext();) {
                        PropFeature pfsub = (PropFeature)subit.next();
                        // Every child feature must carry a BatchOperation, otherwise the cast
                        // throws ClassCastException and the finally block still resets the flag.
                        BatchOperation subop = (BatchOperation)pfsub.getOperation();
                        subop.onLoad(pfsub);
                    }
                }
            } finally {
                // Cleared in finally so a child that throws does not leave the object marked as
                // running, which would make every later call fail the recursion check.
                m_running = false;
            }
        }
    }

    @Override
    protected void onInitialize(PropFeature pf, ParamSweepState pst) {
        if (pf.isActive()) {
            // Initialization is skipped entirely, with no recursion check and no level change,
            // once the sweep state reports that anything is done.
            if (!pst.anyDone()) {
                if (m_running) {
                    throw new FlException("Recursive_batch_sequence_detected");
                }
                
                try {
                    m_running = true;

                    // Entered before the children so they run one level deeper; the matching
                    // exitLevel(pf) in finally keeps enter and exit paired even when a child
                    // throws.
                    pst.enterLevel();

                    if (getAllowedSubOperations().length > 0) {
                        for (Iterator subit = pf.getFeature().iterator(); subit.hasNext();) {
                            PropFeature pfsub = (PropFeature)subit.next();
                            BatchOperation subop = (BatchOperation)pfsub.getOperation();
                            subop.onInitialize(pfsub, pst);
                        }
                    }
                } finally {
                    // The level is closed before the flag is cleared, and both run on every exit
                    // path from the try.
                    pst.exitLevel(pf);
                    m_running = false;
                }
            }
        }
    }

    @Override
    protected void onUpdate(PropFeature pf, ParamSweepState pst) {
        if (pf.isActive()) {
            if (m_running) {
                throw new FlException("Recursive_batch_sequence_detected");
            }
            try {
                m_running = true;
                // Same bracket as in onInitialize, but update, validate, delete and copy do not
                // consult pst.anyDone().
                pst.enterLevel();

                if (getAllowedSubOperations().length > 0) {
                    for (Iterator subit = pf.getFeature().iterator(); subit.hasNext();) {
                        PropFeature pfsub = (PropFeature)subit.next();
                        BatchOperation subop = (BatchOperation)pfsub.getOperation();
                        subop.onUpdate(pfsub, pst);
                    }
                }
            } finally {
                pst.exitLevel(pf);
                m_running = false;
            }
        }
    }

    @Override
    protected void onValidate(PropFeature pf, ParamSweepState pst) {
        if (pf.isActive()) {
            if (m_running) {
                throw new FlException("Recursive_batch_sequence_detected");
            }
            try {
                m_running = true;
                pst.enterLevel();

                if (getAllowedSubOperations().length > 0) {
                    for (Iterator subit = pf.getFeature().iterator(); subit.hasNext();) {
                        PropFeature pfsub = (PropFeature)subit.next();
                        BatchOperation subop = (BatchOperation)pfsub.getOperation();
                        subop.onValidate(pfsub, pst);
                    }
                }
            } finally {
                pst.exitLevel(pf);
                m_running = false;
            }
        }
    }

    @Override
    protected void onDelete(PropFeature pf, ParamSweepState pst) {
        if (pf.isActive()) {
            if (m_running) {
                throw new FlException("Recursive_batch_sequence_detected");
            }
            try {
                m_running = true;
                pst.enterLevel();

                if (getAllowedSubOperations().length > 0) {
                    for (Iterator subit = pf.getFeature().iterator(); subit.hasNext();) {
                        PropFeature pfsub = (PropFeature)subit.next();
                        BatchOperation subop = (BatchOperation)pfsub.getOperation();
                        subop.onDelete(pfsub, pst);
                    }
                }
            } finally {
                pst.exitLevel(pf);
                m_running = false;
            }
        }
    }

    @Override
    protected void onCopy(PropFeature pf, ParamSweepState pst) {
        if (pf.isActive()) {
            if (m_running) {
                throw new FlException("Recursive_batch_sequence_detected");
            }
            try {
                m_running = true;
                pst.enterLevel();

                if (getAllowedSubOperations().length > 0) {
                    for (Iterator subit = pf.getFeature().iterator(); subit.hasNext();) {
                        PropFeature pfsub = (PropFeature)subit.next();
                        BatchOperation subop = (BatchOperation)pfsub.getOperation();
                        subop.onCopy(pfsub, pst);
                    }
                }
            } finally {
                pst.exitLevel(pf);
                m_running = false;
            }
        }
    }

    @Override
    public String[] getAllowedSubOperations() {
        // The default allows the sequence operation names; a subclass that returns an empty array
        // stops all forwarding to children.
        return BatchOperationID.SEQUENCE_OPERATION_NAMES;
    }
}

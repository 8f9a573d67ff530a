/*
 * The top-level tag-keyed list of solver sequences. The three create overloads and run share one
 * pattern. When a client manager is present and this list is not writable, the work runs inside
 * the manager's transactional operation and is logged to the model history with its arguments,
 * plus the return value for create. Otherwise the package-private worker runs directly.
 * createReset copies sequences into another list in two passes, pausing history for some sequence
 * types.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientManager.TransactionalOperation;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.internal.Study;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class SolverSequenceListImpl extends ModelEntityListImpl<SolverSequence> implements SolverSequenceList {
	protected SolverSequenceListImpl() { }	
	@Override
	public EMap<String, SolverSequence> getList() {return getSolseqs();}
	
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SOLVER_SEQUENCE_LIST;
	}
	
	public EMap<String, SolverSequence> getSolseqs() {
		return (EMap<String, SolverSequence>)eGet(ModelPackage.Literals.SOLVER_SEQUENCE_LIST__SOLSEQS, true);
	}

	public SolverSequence create (final String tagSeq) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm!=null && !cm.isWritable(this))
			return (SolverSequence)cm.modify(this, new TransactionalOperation<SolverSequenceListImpl>() {
				public Object execute(SolverSequenceListImpl obj){
					History h = obj.getModel().hist();
		
					MethodCall call = null;
					if(h.shouldLog())call = new MethodCall(SolverSequenceListImpl.this, "create", tagSeq);
					
					
					SolverSequence ret = obj.applyVersion(tagSeq);
					if(h.shouldLog())call.setReturn(ret);
					
					if(h.shouldLog())((HistoryImpl)h).log(call);

					return ret;
				}
			});
		else return applyVersion(tagSeq);
		
	}
	
	public SolverSequence create(final String tagSeq, final String stepTag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm!=null && !cm.isWritable(this))
			return (SolverSequence)cm.modify(this, new TransactionalOperation<SolverSequenceListImpl>() {
				public Object execute(SolverSequenceListImpl obj){
					History h = obj.getModel().hist();
		
					MethodCall call = null;
					if(h.shouldLog())call = new MethodCall(SolverSequenceListImpl.this, "create", tagSeq, stepTag);
					
					
					SolverSequence ret = obj.createSequenceWithStep(tagSeq, stepTag);
					if(h.shouldLog())call.setReturn(ret);
					
					if(h.shouldLog())((HistoryImpl)h).log(call);

					return ret;
				}
			});
		else return createSequenceWithStep(tagSeq, stepTag);
	}
	
	public SolverSequence create(final String tagSeq, final String stepTag, final String varTag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm!=null && !cm.isWritable(this))
			return (SolverSequence)cm.modify(this, new TransactionalOperation<SolverSequenceListImpl>() {
				public Object execute(SolverSequenceListImpl obj){
					History h = obj.getModel().hist();
		
					MethodCall call = null;
					if(h.shouldLog())call = new MethodCall(SolverSequenceListImpl.this, "create", tagSeq, stepTag, varTag);
					
					
					SolverSequence ret = obj.createSequenceWithStepAndVariables(tagSeq, stepTag, varTag);
					if(h.shouldLog())call.setReturn(ret);
					
					if(h.shouldLog())((HistoryImpl)h).log(call);

					return ret;
				}
			});
		else return createSequenceWithStepAndVariables(tagSeq, stepTag, varTag);
	}
	
	public void run(){
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm!=null && !cm.isWritable(this))
			cm.modify(this, new TransactionalOperation<SolverSequenceListImpl>() {
				public Object execute(SolverSequenceListImpl obj){
					History h = obj.getModel().hist();
		
					MethodCall call = null;
					if(h.shouldLog())call = new MethodCall(SolverSequenceListImpl.this, "run");
					
					obj.getModifiedBy();
					
					if(h.shouldLog())((HistoryImpl)h).log(call);

					return null;
				}
			});
		else getModifiedBy();
	}
	
	/**
	 * Pass one makes sure the destination holds a sequence for every source tag, and pass two
	 * resets each destination sequence from its source. The passes are separate so every
	 * destination sequence exists before any per-sequence reset runs.
	 */
	public void createReset(SolverSequenceList destination, boolean onlySolverFeatures) {

		Iterator<?> srcSequence = iterator();
		while (srcSequence.hasNext()) {
			SolverSequence sequence = (SolverSequence) srcSequence.next();
			// Creates a sequence unless the destination has the tag and returns a non-null
			// sequence for it. An absent tag, or a tag whose lookup gives null, both lead to
			// creation.
			if (
				!(destination.hasTag(sequence.tag())
				? (destination.get(sequence.tag()) != null)
			    : false)) {
				boolean disabled = false;
				SOLSEQ_TYPES solType = sequence.getSolType();
				// For PARAMSTORE and STORE sequences the creation is kept out of the destination
				// history, and the finally block re-enables history even if creation fails.
				if (SOLSEQ_TYPES.PARAMSTORE.equals(solType) || 
					SOLSEQ_TYPES.STORE.equals(solType)) {
					disabled = true;
					destination.getModel().hist().disable();
				}
				try {				
					final SolverSequence copiedSol = destination.create(sequence.tag());
					Study study = sequence.getStudy();
					// The study link is copied only when the source has a study whose tag also
					// exists in the destination model. The study is set only if it differs, and
					// attach is called only when the source sequence is attached.
					if (study != null && ArrayUtil.contains(destination.getModel().study().tags(), study.tag())) {
						if (!study.tag().equals(copiedSol.study())) {
							copiedSol.study(study.tag());
						}
						if (sequence.isAttached()) {
							copiedSol.attach(study.tag());
						}
					}
				} finally {
					if (disabled) {
						destination.getModel().hist().enable();
					}
				}      
			}
		}

		srcSequence = iterator();
		while (srcSequence.hasNext()) {
			SolverSequence sequence = (SolverSequence) srcSequence.next();
			boolean disabled = false;
			SOLSEQ_TYPES solType = sequence.getSolType();
			// This pass also pauses history for PARAM sequences, which pass one does not.
			if (SOLSEQ_TYPES.PARAM.equals(solType) ||
				SOLSEQ_TYPES.PARAMSTORE.equals(solType) ||
				SOLSEQ_TYPES.STORE.equals(solType)) {
				disabled = true;
				destination.getModel().hist().disable();
			}
			try {			
				sequence.createReset(destination.get(sequence.tag()), onlySolverFeatures);
			} finally {
				if (disabled) {
					destination.getModel().hist().enable();
				}
			}    
		}
	}	
	
	
	//create uses this
	SolverSequence applyVersion(final String tagSeq) {
		// The tag is checked before the sequence is built. The sequence then gets type NONE, is
		// put under its internal tag, initialized and flagged NODEACTIVATE, all while holding the
		// new sequence's monitor.
		checkTagIsFree(tagSeq);
		SolverSequence sequence = ModelFactory.eINSTANCE.createSolverSequence();
		synchronized(sequence) {
			sequence.tag(tagSeq);
			sequence.setSolType(SOLSEQ_TYPES.NONE);
			updateAllTags(tagSeq);
			getList().put(makeInternalTag(tagSeq), sequence);
			((SolverSequenceImpl)sequence).initialize();
			sequence.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
		}
		return sequence;
	}
	
	SolverSequence createSequenceWithStep(final String tag, final String stepTag) {
		// Goes through the public create, so the writable check applies again, then adds a
		// StudyStep feature under stepTag.
		SolverSequence sol = create(tag);
		sol.feature().create(stepTag, "StudyStep");	
		return sol;
	}
	
	SolverSequence createSequenceWithStepAndVariables(final String tag, final String stepTag, final String varTag) {
		SolverSequence sol = create(tag);
		// StudyStep is added before Variables, in that order.
		sol.feature().create(stepTag, "StudyStep");
		sol.feature().create(varTag, "Variables");
		return sol;
	}
	
	/**
	 * Calls runAll on each sequence in iteration order; run delegates here.
	 */
	void getModifiedBy(){
		Iterator<?> srcSequence = iterator();
		while (srcSequence.hasNext()) {
			SolverSequence sequence = (SolverSequence) srcSequence.next();
			sequence.runAll();
		}
	}
	@Override
	protected String getOwnModel() {
		return "SolverSequenceList";
	}
} //SolverSequenceListImpl

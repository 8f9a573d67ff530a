/*
 * Holds constraints in a map keyed by an internal form of their tags. create either builds the
 * constraint directly or runs the same work as a logged transactional operation through the client
 * manager when this list is not writable. createReset matches each constraint that is not derived
 * against a template list by tag and resets it from that template.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Constr;
import com.zentaria.model.internal.ConstrList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class ConstrListImpl extends ModelEntityListImpl<Constr> implements ConstrList {

	protected ConstrListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CONSTR_LIST;
	}

	@Override
	public EMap<String, Constr> getList() {
		return getConstraints();
	}
	
	@SuppressWarnings("unchecked")
	public EMap<String, Constr> getConstraints() {
		return (EMap<String, Constr>) eGet(
				ModelPackage.Literals.CONSTR_LIST__CONSTRAINTS, true);
	}
	
	public Constr create(String tag, String[] shapeTags) {
		
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = tag;
		final String[] shapeTagsCopy = shapeTags;

		// The direct and transactional paths both end in createConstraint; only the transactional
		// path records a MethodCall in the history.
		if (clientManager != null && !clientManager.isWritable(this)) {
			Object retObj = clientManager.modify(this, new ClientManager.TransactionalOperation<ConstrListImpl>() {
				@Override
				public Object execute(ConstrListImpl target) {
					Model model = target.getModel();
					History h = model.hist();
					MethodCall log = null;
					if (h.shouldLog())  {
						log = new MethodCall(ConstrListImpl.this, "create",(Object) tagCopy, (Object) shapeTagsCopy);
					}
					Constr ret = target.createConstraint(tagCopy, shapeTagsCopy);
					if (h.shouldLog()) {
						log.setReturn(ret);
						((HistoryImpl)h).log(log);
					}
					return ret;
				} });
			return (Constr) retObj;
		} else {
			return createConstraint(tag, shapeTags);
		}
    }
	
	@Override
	public void createReset(ConstrList withCreateTemplate, boolean derivedColPads) {
		createResetCommon(withCreateTemplate, derivedColPads);
		ConstrList template = withCreateTemplate;
		Iterator<Constr> it = iterator();
		while (true) {
			if (!it.hasNext()) {
				break;
			}
			Constr constr = it.next();
			// Constraints with a derivedFrom value are skipped and never reset from the template.
			if (constr.getDerivedFrom() != null) {
				continue;
			}
			Constr templateConstr = (template.hasTag(constr.tag())) ?
					template.get(constr.tag()) : null;
			// When the template lacks this tag, a matching constraint with the same tag and shapes
			// is created in the template first, so every reset has a source.
			if (templateConstr == null) {
				templateConstr = template.create(constr.tag(), constr.shape());
			}
			constr.createReset(templateConstr, derivedColPads);
		}
	}
	
	@Override
	protected String getOwnModel() {
		return "ConstrList";
	}
	
	Constr createConstraint(String tag, String[] shapeTags) {
		// Checks that the tag is free before anything is built, so a taken tag leaves the map
		// unchanged. The new constraint is put in the map, then given its shapes, and is
		// initialized last; initializing registers its shape-removal handler.
		checkTagIsFree(tag);
        Constr constr = ModelFactory.eINSTANCE.createConstr();
        constr.tag(tag);
        updateAllTags(tag);
		getList().put(makeInternalTag(tag), constr);
		constr.shape(shapeTags);
		((ConstrImpl) constr).initialize();
		return constr;
	}
}

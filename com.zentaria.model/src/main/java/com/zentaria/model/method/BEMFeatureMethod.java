/*
 * Turns a BEM feature into element syntax by collecting domain information from its selections and
 * handing it to the feature's IBEMOperation. Which selections are gathered depends on the
 * operation ID.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.BEMFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.operations.IBEMOperation;
import com.zentaria.model.operations.operationID.BEMOperationID;
import com.zentaria.model.util.DomainInfo;

import java.util.ArrayList;
import java.util.List;

public class BEMFeatureMethod extends PropFeatureMethod {
	public BEMFeatureMethod(PrimitiveModelEntity prm_) {
		super(prm_);
	}

	@Override
	public BEMFeature getMe() {
		return (BEMFeature) this.getEntity();
	}

	@Override
	public List<String> toElementSyntax() {
		// An inactive feature, or an operation ID other than COEFF or EXPRDIFF, yields this empty
		// list.
		List<String> byElems = new ArrayList<String>(0);
		if (!this.isActive()) {
			return byElems;
		}
		String operationID = this.getMe().getOperationID();
		if (operationID.equals(BEMOperationID.COEFF.getName())) {
			final DomainInfo[] domInfosDyn = this.getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.DOM);
			final DomainInfo[] iEdges = this.getDomInfosStat(this.getModel(), this.getMe().selection("cont"), SelectionEntityMethod.OUTDOMS.DOM, false);
			final DomainInfo[] iEdgesP = this.getDomInfosStat(this.getModel(), this.getMe().selection("discont"), SelectionEntityMethod.OUTDOMS.DOM, false);
			final DomainInfo[] iEdges2T = this.getDomInfosStat(this.getModel(), this.getMe().selection("edge"), SelectionEntityMethod.OUTDOMS.DOM, false);
			final DomainInfo[] iEdges2N = this.getDomInfosStat(this.getModel(), this.getMe().selection("edgegrad"), SelectionEntityMethod.OUTDOMS.DOM, false);
			// The operation receives the arrays in a fixed order: the feature's own selection,
			// then cont, discont, edge and edgegrad. Reordering them would hand each selection to
			// the wrong role.
			byElems = ((IBEMOperation) this.getMe().getOperation()).toElementSyntax(this.getMe(),
					new DomainInfo[][] { domInfosDyn, iEdges, iEdgesP, iEdges2T, iEdges2N });
		} else if (operationID.equals(BEMOperationID.EXPRDIFF.getName())) {
			// EXPRDIFF needs only the feature's own selection, passed as a single inner array.
			final DomainInfo[] iEdges3 = this.getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.DOM);
			byElems = ((IBEMOperation) this.getMe().getOperation()).toElementSyntax(this.getMe(),
					new DomainInfo[][] { iEdges3 });
		}
		return byElems;
	}
}

/*
 * Builds numerical operations for the NUMERICAL type. create maps the upper-cased name to a
 * NumericalOperationID and picks the class plus its settings. The allowed list is
 * NumericalOperationID.ALL() as it stands. Other types get null from both methods.
 */
package com.zentaria.post;

import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.post.numerical.PointEvaluation;
import com.zentaria.post.numerical.MinMaxOperation;
import com.zentaria.post.numerical.GlobalEvaluation;
import com.zentaria.post.numerical.InterpolationOperation;
import com.zentaria.post.numerical.GlobalMatrixEvaluation;
import com.zentaria.post.numerical.IntegrationOperation;
import com.zentaria.post.numerical.PointEvaluation2;

import java.util.Locale;

public class NumericalOperationProvider implements IOperationProvider {

	@Override
	public String[] getAllowedSequenceOperations(OperationType t, com.zentaria.model.dbimodel.ModelEntityList<?> seq) {
		// Unlike the dataset provider, the ids are not tried against create, so nothing here
		// checks that each listed id has a case below.
		return t.equals(OperationType.NUMERICAL) ? NumericalOperationID.ALL() : null;
	}

	@Override
	public IOperation create(OperationType opType, String name) {
		 if (!opType.equals(OperationType.NUMERICAL)) return null;

        // Locale.ENGLISH upper-casing turns "minline" into MINLINE on any default locale; an
        // unknown name makes valueOf throw.
        final NumericalOperationID id = NumericalOperationID.valueOf(name.toUpperCase(Locale.ENGLISH));
        
        // GLOBAL and INTERP both build an InterpolationOperation, and EVAL builds PointEvaluation2
        // while EVALPOINT builds PointEvaluation.
        switch (id) {
	        case EVAL:
	        	return new PointEvaluation2(name);
	        case GLOBAL:
	        	return new InterpolationOperation(name);
	        case MINLINE: return new MinMaxOperation(name, 1, true);
	        case MAXLINE: return new MinMaxOperation(name, 1, false);
	        case MINSURFACE: return new MinMaxOperation(name, 2, true);
	        case MAXSURFACE: return new MinMaxOperation(name, 2, false);
	        case MINVOLUME: return new MinMaxOperation(name, 3, true);
	        case MAXVOLUME: return new MinMaxOperation(name, 3, false);
	        // The same integer rule holds here; the flag is true for the AV ids and false for the
	        // INT ids.
	        case AVLINE: return new IntegrationOperation(name, 1, true);
	        case AVSURFACE: return new IntegrationOperation(name, 2, true);
	        case AVVOLUME: return new IntegrationOperation(name, 3, true);
	        case INTLINE: return new IntegrationOperation(name, 1, false);
	        case INTSURFACE: return new IntegrationOperation(name, 2, false);
	        case INTVOLUME: return new IntegrationOperation(name, 3, false);
	        case INTERP: return new InterpolationOperation(name);
	        case EVALGLOBAL: return new GlobalEvaluation(name);
	        case EVALGLOBALMATRIX: return new GlobalMatrixEvaluation(name);
	        case EVALPOINT: return new PointEvaluation(name);
	        default: return null;
        }
	}

}

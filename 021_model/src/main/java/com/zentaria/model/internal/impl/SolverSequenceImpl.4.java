package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SOL_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import java.util.Locale;

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence
{
	public boolean isRealU() {
	    // Validation runs only when the cs.validate system property is set to any value. A failure
	    // only logs a warning; the query still proceeds.
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    // This default is always overwritten by one of the two branches below. A null from the
	    // server would make the unboxing on return throw.
	    Boolean result = Boolean.valueOf(false);

	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    // When connected to a server, the query runs remotely on the server's copy of the
	    // solution. Otherwise, it reads the local solution directly.
	    if (clientManager != null && clientManager.isConnected()){
	        // The first element describes the Boolean result the server sends back. Because there
	        // are no parameters, no argument descriptors or values follow it.
	        result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean()});

	    } else {
	        result = this.isRealUDirect();
	  }
	
	  return result.booleanValue();
	}
	
	private boolean isRealUDirect() {
		// The solution must exist before the current data is dereferenced.
		this.checkSolution();
		// This inspects only the current solution, not any stored solution number.
		return this.getSolution().getData().getCurrent().getVector("U").isReal();
	}

	public boolean isRealU(int solnum) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    Boolean result = Boolean.valueOf(false);
	   
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), solnum});
	    } else {
	        result = this.isRealUDirect(solnum);
	  }
	
	  return result.booleanValue();
	}
	
	private boolean isRealUDirect(int solnum) {
		// Rejects a solnum that has no stored solution before getSolutionAt is called.
		this.checkSolutionIndex(solnum);
		return this.getSolutionAt(solnum).getVector("U").isReal();
	}
	
	/**
	 * solType picks which vector of the stored solution is tested. Unknown types throw
	 * FlException.
	 */
	public boolean isRealU(int solnum, String solType) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    Boolean result = Boolean.valueOf(false);
	  
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	    	result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), solnum, solType});
	    } else {
	    	result = this.isRealUByName(solnum, solType);
	}
	
		  return result.booleanValue();
	}
	
	private boolean isRealUByName(int solnum, String solType) {
	    this.checkSolutionIndex(solnum);
	    // case numbers are the entries of the SOL_TYPES switch table
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	    	case 2:
	            return this.getSolutionAt(solnum).getVector("U").isReal();
	        case 3:
	        case 4:
	    	case 5:
	        case 7:
	          // These solution types are stored as plain vectors named after the uppercased type,
	          // so a solType of "abc" would read vector "ABC".
	          return this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)).isReal();
	        case 6:
	            // With no subIndex given, only the first entry of the vector set is checked. This
	            // matches isRealU(solnum, solType, 1).
	            return this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)).isReal(0);
	        // This is reached for any solution type whose switch-table entry has no case above.
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}

	/**
	 * subIndex matters only for solution types stored as vector sets. Other types ignore it.
	 */
	public boolean isRealU(int solnum, String solType, int subIndex) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    Boolean result = Boolean.valueOf(false);

	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        // runServerJob takes the return type descriptor first, then one descriptor per
	        // parameter, then the values in the same order. Adding or reordering a parameter means
	        // changing both lists together.
	        result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), solnum, solType, subIndex});
	    } else {
	        result = this.isRealUByName(solnum, solType, subIndex);
	  }
	
	  return result.booleanValue();
	}
	
	private boolean isRealUByName(int solnum, String solType, int subIndex) {
	    this.checkSolutionIndex(solnum);
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	    	case 2:
	            return this.getSolutionAt(solnum).getVector("U").isReal();
	        case 3:
	        case 4:
	    	case 5:
	        case 7:
	          return this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)).isReal();
	        case 6:
	            // subIndex is 1-based while the vector set is indexed from 0, so subIndex 1 reads
	            // entry 0. This is the same entry the overload without subIndex always reads.
	            return this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)).isReal(subIndex - 1);
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}

	public boolean isRealPVals() {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealPVals()");
	    }
	    Boolean result = Boolean.valueOf(false);

	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	    	result = (Boolean)clientManager.runServerJob(this, "isRealPVals", new Object[]{ModelPackage.eINSTANCE.getBoolean()});
	    } else {
	        result = this.isRealPValsDirect();
	  }
	
	  return result.booleanValue();
	}
	
	private boolean isRealPValsDirect() {
		this.checkSolution();
		// The check covers the parameter values of the current solution only, not U.
		return com.zentaria.util.methods.NumericMethods.isReal(this.getSolution().getPVals());
	}

	public boolean isRealUDot() {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealUDot()");
	    }
	    Boolean result = Boolean.valueOf(false);
		
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealUDot", new Object[]{ModelPackage.eINSTANCE.getBoolean()});
	    } else {
	        result = this.isRealUDotDirect();
	  }
	
	  return result.booleanValue();
	}
	
	private boolean isRealUDotDirect() {
	    this.checkSolution();
	    // case numbers are the entries of the analysis type switch table
	    switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	    		// The time derivative is stored as a separate vector named "Udot" in the current
	    		// solution data.
	    		return this.getSolution().getData().getCurrent().getVector("Udot").isReal();
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}

	public boolean isRealUDot(int solnum) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealUDot()");
	    }
	    Boolean result = Boolean.valueOf(false);
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealUDot", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), solnum});
	    } else {
	        result = this.isRealUDotDirect(solnum);
	  }
	
	  return result.booleanValue();
	}
	
	
	private boolean isRealUDotDirect(int solnum) {
	    this.checkSolutionIndex(solnum);
	    // The analysis type comes from the native solution, not from the indexed solution. Because
	    // of this, the same check applies to every solnum.
	    switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	            return this.getSolutionAt(solnum).getVector("Udot").isReal();
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}


	public double[] getUBlock(int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    // This stays null only if runServerJob returns null.
	    double[] block = (double[])null;
		
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	    	block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), from, to});
	    } else {
	        block = this.getUBlockDirect(from, to);
	  }
	
	  return block;
	}
	
	private double[] getUBlockDirect(int from, int to) {
	    return this.getUBlockDirect(true, from, to);
	}
	
	// real selects the real part, otherwise the imaginary part is returned
	private double[] getUBlockDirect(boolean real, int from, int to) {
	    this.checkSolution();
	    return this.extractBlock(this.getSolution().getData().getCurrent().getVector("U"), real, from, to);
	}

	public double[] getUBlock(int solnum, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    double[] block = (double[])null;
		
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, from, to});
	    } else {
	        block = this.getUBlockDirect(solnum, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUBlockDirect(int solnum, int from, int to) {
	    return this.getUBlockDirect(solnum, true, from, to);
	}
	
	private double[] getUBlockDirect(int solnum, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	    return this.extractBlock(this.getSolutionAt(solnum).getVector("U"), real, from, to);
	}
	
	/**
	 * solType selects which stored vector the block is taken from. Range semantics for from and to
	 * are those of extractBlock.
	 */
	public double[] getUBlock(int solnum, String solType, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, from, to});
	    } else {
	        block = this.getUBlockDirect(solnum, solType, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUBlockDirect(int solnum, String solType, int from, int to) {
	    return this.getUBlockDirect(solnum, solType, true, from, to);
	}
	
	private double[] getUBlockDirect(int solnum, String solType, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	        case 2:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector("U"), real, from, to);
	        case 3:
	        case 4:
	        case 5:
	        case 7:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)), real, from, to);
	        case 6:
	            // Without a subIndex, the first entry of the vector set is used. This gives the
	            // same block as passing subIndex 1 to the longer overload.
	            return this.extractBlock(this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)), 0, real, from, to);
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}

	public double[] getUBlock(int solnum, String solType, int subIndex, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, subIndex, from, to});
	    } else {
	        block = this.getUBlockDirect(solnum, solType, subIndex, from, to);
	  }
	
	  return block;
	}


	private double[] getUBlockDirect(int solnum, String solType, int subIndex, int from, int to) {
	    return this.getUBlockDirect(solnum, solType, subIndex, true, from, to);
	}
	
	private double[] getUBlockDirect(int solnum, String solType, int subIndex, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	        case 2:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector("U"), real, from, to);
	        case 3:
	        case 4:
	        case 5:
	        case 7:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)), real, from, to);
	        case 6:
	            // subIndex is 1-based and is shifted to the 0-based set index, so subIndex 2
	            // extracts from entry 1. Any other solution type ignores subIndex entirely.
	            return this.extractBlock(this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)), subIndex - 1, real, from, to);
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}
	
	public double[] getUDotBlock(int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUDotBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), from, to});
	    } else {
	        block = this.getUDotBlockDirect(from, to);
	  }
	
	  return block;
	}


	private double[] getUDotBlockDirect(int from, int to) {
	    return this.getUDotBlockDirect(true, from, to);
	}
	
	private double[] getUDotBlockDirect(boolean real, int from, int to) {
	    this.checkSolution();
	    // The same analysis-type restriction as isRealUDot applies. For other analysis types, this
	    // throws instead of returning an empty block.
	    switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	            return this.extractBlock(this.getSolution().getData().getCurrent().getVector("Udot"), real, from, to);
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}

	public double[] getUDotBlock(int solnum, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUDotBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, from, to});
	    } else {
	        block = this.getUDotBlockDirect(solnum, from, to);
	  }
	
	  return block;
	  }
	
	private double[] getUDotBlockDirect(int solnum, int from, int to) {
	    return this.getUDotBlockDirect(solnum, true, from, to);
	}
	
	private double[] getUDotBlockDirect(int solnum, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	      switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector("Udot"), real, from, to);
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}

	public double[] getUImagBlock(int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), from, to});
	    } else {
	        block = this.getUImagBlockDirect(from, to);
	  }
	
	  return block;
	}
	 
	private double[] getUImagBlockDirect(int from, int to) {
	    // This reuses the current-solution U reader with real set to false, so it has the same
	    // checks and range handling as getUBlock(from, to).
	    return this.getUBlockDirect(false, from, to);
	}
	
	/**
	 * solnum selects a stored solution instead of the current one. Index checking happens in the
	 * shared U reader.
	 */
	public double[] getUImagBlock(int solnum, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, from, to});
	    } else {
	        block = this.getUImagBlockDirect(solnum, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUImagBlockDirect(int solnum, int from, int to) {
	    // This is identical to getUBlock(solnum, from, to) except that it takes the imaginary
	    // part.
	    return this.getUBlockDirect(solnum, false, from, to);
	}
	
	public double[] getUImagBlock(int solnum, String solType, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	    
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, from, to});
	    } else {
	        block = this.getUImagBlockDirect(solnum, solType, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUImagBlockDirect(int solnum, String solType, int from, int to) {
	    // The solution-type dispatch, including the default of set entry 0, is shared with
	    // getUBlock.
	    return this.getUBlockDirect(solnum, solType, false, from, to);
	}
	
	public double[] getUImagBlock(int solnum, String solType, int subIndex, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, subIndex, from, to});
	    } else {
	        block = this.getUImagBlockDirect(solnum, solType, subIndex, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUImagBlockDirect(int solnum, String solType, int subIndex, int from, int to) {
	    // subIndex is passed through unchanged and is shifted to 0-based only in the shared
	    // reader.
	    return this.getUBlockDirect(solnum, solType, subIndex, false, from, to);
	}
	

}

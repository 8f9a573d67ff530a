package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ResultParam;
import com.zentaria.model.savepoint.interfaces.IModelEntity;

/**
 * Bit flags determining the filter criteria for VariableTree
 */
public class VariableTreeFilter {
	/* Bits used for selecting the bit of interest */
	public static enum Mask {
		/**
		 * The two low bits hold the element dimension 0–3. The other masks are single bits above
		 * them.
		 */
		edim(0x03),
		global(0x04),
		basic(0x08),
		basicresult(0x10),
		all(0x20),
		includeHigherDimensions(0x40),
		allowCaching(0x80),
		includeFunctions(0x100),
		checkForEmptySelections(0x200),
		includeProductEdims(0x400),
		includePropFunctions(0x800)
		;
		
		private final int mask;
		Mask(int mask) {this.mask = mask;}
		/**
		 * Returns true if the given flag is set.
		 * @param mask_
		 * @return true if set
		 */
		public boolean bitSet(int mask_) {
			// Works because every mask is positive and fits in an int.
			if((mask&mask_)>0) return true;
			return false;
		}
		/**
		 * Returns the mask_ with this flag set.
		 * @param mask_
		 * @return flags with added bit
		 */
		public int setBit(int mask_) {
			return mask_ | mask;
		}
		/**
		 * Returns the mask_ without the given flag set.
		 * @param mask_
		 * @return flags with removed bit
		 */
		public int clearBit(int mask_) {
			return (mask_ & (~mask));
		}
	};

	private int flags = 0;
	
	/**
	 * Add edim dimension to the filter
	 * @param dim edim dimension, if negative use global selection
	 * @return it's self
	 */
	public VariableTreeFilter edim(int dim) {
		if(dim<0) {
			// A negative dim clears the dimension bits and sets global.
			flags = Mask.global.setBit(Mask.edim.clearBit(flags));
		} else {
			flags = Mask.global.clearBit(Mask.edim.clearBit(flags)); // clear previous dim
			// Only the low two bits are kept. For example, dim 5 is stored as 1.
			flags |= (dim & Mask.edim.mask);                  // set new dim
		}
		return this;
	}
	
	/**
	 * Add include higher dimensions variables to the filter
	 * @return it's self
	 */
	public VariableTreeFilter includeHigherDimensions() {
		flags = Mask.includeHigherDimensions.setBit(flags);
		return this;
	}
	
	/**
	 * Add include product dimension to the filter
	 * @return itself
	 */
	public VariableTreeFilter includeProductDimensions() {
		flags = Mask.includeProductEdims.setBit(flags);
		return this;
	}
	
	public boolean isIncludeProductDimensions() {
		return Mask.includeProductEdims.bitSet(flags);
	}

	
	public VariableTreeFilter includeFunctions() {
		flags = Mask.includeFunctions.setBit(flags);
		return this;
	}
	
	public VariableTreeFilter includePropFunctions() {
		flags = Mask.includePropFunctions.setBit(flags);
		return this;
	}

	public VariableTreeFilter basicSet() {
		flags = Mask.basic.setBit(flags);
		return this;
	}

	public VariableTreeFilter basicResultSet() {
		flags = Mask.basicresult.setBit(flags);
		return this;
	}
	
	public VariableTreeFilter all() {
		flags = Mask.all.setBit(flags);
		return this;
	}
	
	public boolean getAll() {
		return Mask.all.bitSet(flags);
	}
	
	public int[] getEdims(IVariableContribution VarFactory) {
		return VarFactory.getEdims(this.doCheckEmptySelection());
	}
	
	public int[] getXDEdims(IVariableContribution VarFactory) {
		return VarFactory.getXDEdims();
	}
	
	/**
	 * With includeHigherDimensions set and edim ≥ 0, an accepted value above edim or equal to -1
	 * also matches.
	 */
	public boolean acceptEdim(int edim, int... accepted) {
		for(int value:accepted)
			if(value == edim) return true;
			else if(Mask.includeHigherDimensions.bitSet(flags) && (edim > -1 && (value > edim || value == -1))) return true;
		return false;
	}
	
	public boolean fulfilled(IVariableContainer var) {
		// The all flag bypasses every other criterion.
		if(Mask.all.bitSet(flags)) return true;
		final int edim;
		// global takes precedence over the stored dimension bits, and -1 denotes global.
		if(Mask.global.bitSet(flags))
			edim = -1;
		else
			edim = (flags & Mask.edim.mask);

		if(this.isIncludeProductDimensions()){
				if(!var.hasProductEdim(edim,this)) return false;
		} else if(!var.hasEdim(edim,this)) return false;
		if(!var.showInPlotList()) return false;
		// Each provider must be a ModelParam, or a Model whose info is basic. Any other provider
		// rejects the variable.
		if(this.isBasicSet() || this.getIncludePropFunctions()) {
			for(IModelEntity modelEntity: var.getProviders())
				if(!(modelEntity instanceof ModelParam) && !((modelEntity instanceof Model) && !var.getInfo().isNotBasic()))
					return false;
		} 
		if(this.isBasicResultSet()) {
			for(IModelEntity modelEntity: var.getProviders())
				if(!(modelEntity instanceof ResultParam) && !((modelEntity instanceof Model) && !var.getInfo().isNotBasic()))
					return false;
		}
		return true;
	}
	
	public VariableTreeFilter allowCaching() {
		this.flags = Mask.allowCaching.setBit(flags);
		return this;
	}
	
	public boolean getIncludeFunctions() {
		return Mask.includeFunctions.bitSet(flags); 
	}
	
	public boolean getIncludePropFunctions() {
		return Mask.includePropFunctions.bitSet(flags);
	}
	
	public boolean isCachingAllowed() {
		return Mask.allowCaching.bitSet(flags);
	}

	public IVariableContribution.SelectionCheck doCheckEmptySelection() {
		return Mask.checkForEmptySelections.bitSet(flags) ? IVariableContribution.SelectionCheck.CheckAllSelections : IVariableContribution.SelectionCheck.SkipCheckOnProviderSelection;
	}
	
	public VariableTreeFilter checkEmptySelection () {
		flags = Mask.checkForEmptySelections.setBit(flags);
		return this;
	}

	
	/**
	 * Equality and hashCode both use only flags, so filters with the same flags behave the same as
	 * map keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof VariableTreeFilter) {
			VariableTreeFilter other = (VariableTreeFilter)obj;
			if(this.flags == other.flags) return true;
			return false;
		}
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		return this.flags;
	}
	
	public boolean isBasicSet() {
		return Mask.basic.bitSet(flags);
	}
	
	public boolean isBasicResultSet() {
		return Mask.basicresult.bitSet(flags);
	}
}

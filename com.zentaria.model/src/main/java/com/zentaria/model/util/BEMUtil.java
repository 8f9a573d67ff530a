package com.zentaria.model.util;

import java.util.function.Function;

public class BEMUtil {
	public static enum BEMBndType {
		SINGLE_SIDED(0, false, false), // f and df/dn unknown
		DOUBLE_SIDED_CONT(1, false, false), // f unknown, Ns; df/dn unknown, Nt
		DOUBLE_SIDED_DISCONT(2, false, false), // dfront/dnfront, dback/dnback unknown, Nt; fbnd, dbnd/dn are unknowns, T
		EDGE(3, true, true), // flux at edge and normal at edge unknown
		EDGE_GRAD(4, true, true), // df/dn at edge unknown, no normals
		;
		
		/**
		 * Numeric index of the boundary type, 0 to 4 in declaration order.
		 */
		public int ind;
		
		/**
		 * Types with only a flux unknown need no normals; needNormals is the negation of this
		 * flag.
		 */
		public boolean onlyFlux;
		
		public boolean isEdge;
		
		private BEMBndType(int ind, boolean onlyFlux, boolean isEdge) {
			this.ind = ind;
			this.onlyFlux = onlyFlux;
			this.isEdge = isEdge;
		}
		
		public boolean needNormals() {
			return !onlyFlux;
		}
		
		public boolean needField() {
			// EDGE_GRAD and DOUBLE_SIDED_DISCONT have no field unknown; DOUBLE_SIDED_DISCONT uses
			// front and back fields instead.
			return !(this == EDGE_GRAD || this == DOUBLE_SIDED_DISCONT);
		}
		
		public boolean needCoefficients() { 
			// The coefficient, far field, infinity, quadrature and symmetry settings all apply
			// exactly to the three boundary types and never to edge types.
			return this == SINGLE_SIDED || this == DOUBLE_SIDED_CONT || this == DOUBLE_SIDED_DISCONT;
		}
		
		public boolean needFarFieldSetting() {
			return this == SINGLE_SIDED || this == DOUBLE_SIDED_CONT || this == DOUBLE_SIDED_DISCONT;
		}
		
		public boolean needInfinitySetting() {
			return this == SINGLE_SIDED || this == DOUBLE_SIDED_CONT || this == DOUBLE_SIDED_DISCONT;
		}
		
		public boolean needQuadratureSetting() {
			return this == SINGLE_SIDED || this == DOUBLE_SIDED_CONT || this == DOUBLE_SIDED_DISCONT;
		}
		
		public boolean needSymmetrySetting() {
			return this == SINGLE_SIDED || this == DOUBLE_SIDED_CONT || this == DOUBLE_SIDED_DISCONT;
		}
		
		public boolean needFieldFrontAndBack() {
			return this == DOUBLE_SIDED_DISCONT;
		}
		
		public boolean needEdgesFlux() {
			return this == EDGE;
		}
		
		public boolean needEdgeGradient() {
			return this == EDGE_GRAD;
		}
		
		public boolean isEdges() {
			return isEdge;
		}
		
		public boolean isBnds() {
			return !isEdge;
		}
	}
	
	/**
	 * Determines if a boundary condition needs to be defined or not. 
	 * 
	 * @param bndtype The boundary type
	 * @param otherBndtype The other boundary type belonging to the same boundary (null if not relevant).
	 * @param isneeded The operation to determine if true
	 * @return true if the condition is needed for bndtype but not for otherBndtype
	 */
	public static boolean needToDefine(BEMBndType bndtype, BEMBndType otherBndtype,
			Function<BEMBndType, Boolean> isneeded) {
		// With no other type the condition is needed whenever bndtype needs it.
		final boolean isotherneeded;
		if(otherBndtype != null) {
			isotherneeded = isneeded.apply(otherBndtype);
		} else {
			isotherneeded = false;
		}
						
		// For example EDGE with SINGLE_SIDED and needNormals gives false, while SINGLE_SIDED with
		// EDGE gives true.
		return isneeded.apply(bndtype) && !isotherneeded;
	}
}

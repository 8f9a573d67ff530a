/*
 * Restricts a LoadFeature to shell geometry. getSelectionFilter keeps to shell entities or
 * entities adjacent to them. getDomainTypes works out the types in 3D and maps them through the
 * shell rule when boundaries are shells.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.util.AdjacentSelectionFilter;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidModeUtil;

public class ShellLoadFeature extends LoadFeature {
	
	public ShellLoadFeature(ApplMode appl, LoadFeature.L_TYPE ltype)
	{
		super(appl, ltype);
	}
	
	public ISelectionFilter getSelectionFilter(Physics ph, PhysicsFeature ft)
	{
		// On the shell dimension the filter is by dimension; otherwise it is by adjacency to
		// shell-dimension entities.
		if (ft.getEdim() == SolidModeUtil.shellDim()) {
			return new DimensionSelectionFilter(ph, ft, SolidModeUtil.shellDimensions(), ft.getEdim());
		}
		return new AdjacentSelectionFilter(ph, ft, SolidModeUtil.shellDimensions(), false, 
			ft.getEdim(), SolidModeUtil.shellDim());
	}

	@Override
	public DomainType[] getDomainTypes(int edim, ApplMode appl)
	{
		// In 2D the parent's types are used as they are, and the shell mapping below is skipped.
		if (appl.getNSDims() == 2) {
			return super.getDomainTypes(edim, appl);
		}
		
		DomainType[] sel;	
		// An edim of -1 is treated like the full space dimension and gives DOMAIN.
		if ((edim == -1) || (edim == appl.getNSDims())) {
			sel = new DomainType[] { DomainType.DOMAIN };
		} else { if (edim == appl.getSDimMax() - 1) {
				// Unlike ShellFeature, boundaries here get no DomainType.shell directly; it is
				// added only through the mapping below.
				sel = new DomainType[] { DomainType.EXTERIOR_BOUNDARY, DomainType.INTERIOR_BOUNDARY };
			} else
				sel = new DomainType[] { DomainType.EXTERIOR_EDGE, DomainType.INTERIOR_EDGE };
		}
		// The mapping applies only when the model's boundary dimension is the shell dimension.
		if (appl.getSDimMax() - 1 == SolidModeUtil.shellDim()) {
			return SolidModeUtil.shellDomainTypes(sel);
		}
		return sel;
	}
}

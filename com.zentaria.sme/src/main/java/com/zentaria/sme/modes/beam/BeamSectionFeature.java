/*
 * Sets up a beam cross-section feature for an application mode. It declares the feature's
 * properties, variables and table parameters, and gives them defaults and choice lists. It then
 * lays them out as groups, stacks and tables, and ties their visibility to the selector values.
 * Much of this depends on the dimension read once in the constructor: 2D adds a
 * CrossSectionConstraint and a two-row stress-point table, and 3D adds a required feature, a
 * geometry contribution, extra section variables and a four-row table. getRegistrars returns the
 * feature itself, so these setup methods are its own resource registration. They refer to one
 * another only through name strings, so a renamed section or value must be changed in each method.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.GeometryContribution;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.solid.equations.beamsection.BeamSectionEquations;
import com.zentaria.solid.physics.features.CrossSectionConstraint;
import com.zentaria.solid.util.BeamDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.classes.TextAnnotation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

public class BeamSectionFeature extends ApplFeature implements ResourceRegistrar
{
	/**
	 * Assigned only in the constructor, so a feature keeps the same 2D or 3D setup for its whole
	 * life; the methods test it with == 2, == 3 or < 3.
	 */
	private int spaceDim;

	public BeamSectionFeature(ApplMode server)
	{
		super(SolidDB.Res.ad.name(),
				SolidDB.Res.ad.descr(),
				SolidDB.Res.ad.shortName(),
				server);
		this.spaceDim = server.getNSDims();
	}

	@Override
	public int[] getSolutionComponents(ApplMode server, int geomDim) {
		// Reports solution component 1 only, where ConstraintFeature reports both 0 and 1.
		return new int[]{1};
	}

	@Override
	public LicenseType[] licenseRequirements()
	{
		return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
	}

	@Override
	public final String[] getOverwrittenBy(IApplMode mode, int geomDim)
	{
		// The literal name is placed first, ahead of every name the base class reports; final
		// keeps subclasses from dropping it.
		return ArrayUtil.prepend("_CROSS_SECTION_BEAM", super.getOverwrittenBy(mode, geomDim));
	}

	@Override
	public IApplFeature.Type getType()
	{
		return IApplFeature.Type.EXCLUSIVE;
	}
	
	@Override
	public String[] getRequiredFeatures(IApplMode mode, int geomDim)
	{
		// Only a 3D feature requires the feature named by SolidDB.Res.u; any other dimension
		// returns an empty array rather than null.
		if(this.spaceDim == 3)
		    return new String[]{SolidDB.Res.u.name()};
		return new String[0];	
	}
	
	
	@Override
	public GeometryContribution[] createGeometries(ApplMode server)
	{
		// Any dimension below 3 gets an empty array, so the beam geometry contribution is created
		// only in 3D.
		if(this.spaceDim < 3)
			return new GeometryContribution[0];
		return new GeometryContribution[]{new BeamGeometryContribution(server)};
	}

	@Override
	public FeatureMaker[] makeFeatures(PhysicsFeature feature, 
											ApplMode server)
	{
		// Only exactly 2D gets the CrossSectionConstraint maker; every other dimension gets an
		// empty array.
		if(this.spaceDim == 2)
			return new FeatureMaker[]{new CrossSectionConstraint()};
		else
			return new FeatureMaker[0];
	}

	@Override
	public VariableMaker[] makeVariableMakers(PhysicsFeature feature, 
											ApplMode server)
	{
		// Unlike the makers above, this variable maker is returned in every dimension.
		return new VariableMaker[]{new BeamModeVariableAssigner()};
	}
	
	@Override
	protected ResourceRegistrar[] getRegistrars()
	{
		return new ResourceRegistrar[]{this};
	}
	
	@Override
	public void defineProperties(FeatureSetup pdef, ApplMode server) throws FlException
	{
		// Property d has the two values c and l (see setDefaults and setDescriptionTable).
		// defineDependencies shows the section groups for l and the shape stack for c, so d
		// switches between the two ways of entering the section.
		ParamSpec ps = pdef.addProperty(BeamDB.Res.d.name(),
		   BeamDB.Res.d.descr());
		// Options annotation plus an empty text annotation on the selector d.
		ps.annotate().options().apply();
		ps.annotate().add(
				new TextAnnotation().setText(""));	
		
		// Property i picks one of the seven shapes listed in setDescriptionTable. Each value is
		// also the name of a layout group, so the value alone decides which shape group is
		// visible.
		pdef.addProperty(BeamDB.Res.i.name(), BeamDB.Res.i.descr());

   		// Each group of variables closes with the one that carries the sketch image of its section
   		// shape. The groups here must match those built in defineLayout and the choices listed in
   		// setDescriptionTable.
   		pdef.addVariable(BeamDB.Var.h);
   		pdef.addVariable(BeamDB.Var.i).setImage("beam_section_rectangle.png");
		
   		pdef.addVariable(BeamDB.Var.d);
   		pdef.addVariable(BeamDB.Var.e);   		
   		pdef.addVariable(BeamDB.Var.n);
   		pdef.addVariable(BeamDB.Var.o).setImage("beam_section_box.png");
   		
   		pdef.addVariable(BeamDB.Var.a).setImage("beam_section_circular.png");
   		
   		pdef.addVariable(BeamDB.Var.b);
   		pdef.addVariable(BeamDB.Var.c).setImage("beam_section_pipe.png");
   		
   		pdef.addVariable(BeamDB.Var.f);   		
   		pdef.addVariable(BeamDB.Var.g);
   		pdef.addVariable(BeamDB.Var.p);
   		pdef.addVariable(BeamDB.Var.q).setImage("beam_section_h.png");

   		pdef.addVariable(BeamDB.Var.l);   		
   		pdef.addVariable(BeamDB.Var.m);
   		pdef.addVariable(BeamDB.Var.t);
   		pdef.addVariable(BeamDB.Var.u).setImage("beam_section_u.png");
   		
   		pdef.addVariable(BeamDB.Var.j);   		
   		pdef.addVariable(BeamDB.Var.k);
   		pdef.addVariable(BeamDB.Var.r);
   		pdef.addVariable(BeamDB.Var.s).setImage("beam_section_t.png");
   		
   		// Both of these are added in every dimension; the 3D-only block below extends them.
   		pdef.addVariable(SolidDB.Var.i);
   		pdef.addVariable(SolidDB.Var.cy);
   		// The extra section properties only exist in 3D. setDefaults and defineLayout test
   		// the same condition, so all three places must change together.
   		if(this.spaceDim == 3){
   			pdef.addVariable(SolidDB.Var.bb);
   			pdef.addVariable(SolidDB.Var.cx);
   			pdef.addVariable(SolidDB.Var.ba);
   			pdef.addVariable(SolidDB.Var.cB);
   		}  		
   		// Hidden flag that defineDependencies uses to lock the point-number column of the table.
   		pdef.addParam("inactive", new ScalarSpec("inactive"));
   		
   		// Table rows: 2 stress evaluation points in 2D and 4 in 3D. setDefaults supplies
   		// exactly this many values, so it has to follow any change here.
   		int size = 4;
   		if(this.spaceDim == 2)
   			size = 2;
		
		// Property v selects between the point table w and the group y, and defaults to y.
		pdef.addProperty(SolidDB.Res.v.name(), SolidDB.Res.v.descr());
		// Holds the point numbers 1..size. The table shows this column as read-only, and
		// activateWith in defineDependencies also controls it.
		pdef.addParam(SolidDB.Res.ct.name(), new VectorSpec(size, SolidDB.Res.ct.descr()));
		// First coordinate column of the point table. setDimension gives it units, which the table
		// shows through unitColumns.
		pdef.addParam(SolidDB.Var.hs.name(),
				new VectorSpec(size, SolidDB.Var.hs.descr(),
						SolidDB.Var.hs.symbol())).setDimension(SolidDB.Var.hs.dimension());
		if(this.spaceDim == 3){
			// Second coordinate column, used only by the three-column 3D table.
			pdef.addParam(SolidDB.Var.hv.name(),
					new VectorSpec(size, SolidDB.Var.hv.descr(),
							SolidDB.Var.hv.symbol())).setDimension(SolidDB.Var.hv.dimension());
		}
		// bN and gS exist in both dimensions; bO, gT and hk only join them in 3D, matching the two
		// y groups in defineLayout.
		pdef.addVariable(SolidDB.Var.bN);
		pdef.addVariable(SolidDB.Var.gS);		
		if(this.spaceDim == 3){
			pdef.addVariable(SolidDB.Var.bO);
			pdef.addVariable(SolidDB.Var.gT);
			pdef.addVariable(SolidDB.Var.hk);
		}
	}
	
	@Override
	public void setDefaults(FeatureSetup pdef, ApplMode server)
	{
		// d starts at l, so the section groups are shown and the shape stack is hidden until the
		// user picks c.
		pdef.setDefault(BeamDB.Res.d.name(),
				new String[] {BeamDB.Res.l.name()});
		// Defaults the shape to h, which is the first choice and the first stack child.
		pdef.setDefault(BeamDB.Res.i.name(),
				new String[] {BeamDB.Res.h.name()});
   		// Every per-shape dimension defaults to "0" in both 2D and 3D.
   		pdef.setDefault(BeamDB.Var.h.name(), "0");
   		pdef.setDefault(BeamDB.Var.i.name(), "0");
   		pdef.setDefault(BeamDB.Var.d.name(), "0");
   		pdef.setDefault(BeamDB.Var.e.name(), "0");
   		pdef.setDefault(BeamDB.Var.n.name(), "0");
   		pdef.setDefault(BeamDB.Var.o.name(), "0");
   		pdef.setDefault(BeamDB.Var.a.name(), "0");
   		pdef.setDefault(BeamDB.Var.b.name(), "0");
   		pdef.setDefault(BeamDB.Var.c.name(), "0");
   		pdef.setDefault(BeamDB.Var.f.name(), "0");
   		pdef.setDefault(BeamDB.Var.g.name(), "0");
   		pdef.setDefault(BeamDB.Var.p.name(), "0");
   		pdef.setDefault(BeamDB.Var.q.name(), "0");
   		pdef.setDefault(BeamDB.Var.l.name(), "0");
   		pdef.setDefault(BeamDB.Var.m.name(), "0");
   		pdef.setDefault(BeamDB.Var.t.name(), "0");
   		pdef.setDefault(BeamDB.Var.u.name(), "0");
   		pdef.setDefault(BeamDB.Var.j.name(), "0");
   		pdef.setDefault(BeamDB.Var.k.name(), "0");
   		pdef.setDefault(BeamDB.Var.r.name(), "0");
   		pdef.setDefault(BeamDB.Var.s.name(), "0");
   		// Values are expression strings whose units are in brackets; they are stored as given and
   		// not parsed here.
   		pdef.setDefault(SolidDB.Var.i.name(), "0.00785[m^2]");
   		pdef.setDefault(SolidDB.Var.cy.name(), "4.909e-6[m^4]");
   		if(this.spaceDim == 3){
	   		pdef.setDefault(SolidDB.Var.bb.name(), "0");
	   		pdef.setDefault(SolidDB.Var.cx.name(), "4.909e-6[m^4]");
	   		pdef.setDefault(SolidDB.Var.ba.name(), "0");
	   		// This default is exactly twice the cy and cx defaults.
	   		pdef.setDefault(SolidDB.Var.cB.name(), "9.817e-6[m^4]");
   		}
   		// Left at "0"; defineDependencies passes "1" as the value of this flag to activateWith.
   		pdef.setDefault("inactive", "0");
		// v defaults to y, so the group y is shown and the table w stays hidden until v is set to
		// w.
		pdef.setDefault(SolidDB.Res.v.name(),
				new String[]{SolidDB.Res.y.name()});
		// Each array has to hold exactly the number of entries set by the VectorSpec size in
		// defineProperties, 2 in 2D and 4 in 3D.
		if(this.spaceDim == 2){
			pdef.setDefault(SolidDB.Res.ct.name(),
					new String[]{"1", "2"});
			// With 2D's single coordinate column, the two points are +0.05 m and -0.05 m.
			pdef.setDefault(SolidDB.Var.hs.name(),
					new String[]{"0.05[m]", "-0.05[m]"});
		}else{
			pdef.setDefault(SolidDB.Res.ct.name(),
					new String[]{"1", "2", "3", "4"});
			// Entries are read by matching index across hs and hv. That gives the points (0.05,
			// 0.05), (0.05, -0.05), (-0.05, 0.05) and (-0.05, -0.05) in metres, all four sign
			// combinations.
			pdef.setDefault(SolidDB.Var.hs.name(),
					new String[]{"0.05[m]", "0.05[m]", "-0.05[m]", "-0.05[m]"});
			pdef.setDefault(SolidDB.Var.hv.name(),
					new String[]{"0.05[m]", "-0.05[m]", "0.05[m]", "-0.05[m]"});
		}
		// Matches the 0.05 m size of the default point coordinates; bO below uses the same value
		// in 3D.
		pdef.setDefault(SolidDB.Var.bN.name(), "0.05[m]");
		pdef.setDefault(SolidDB.Var.gS.name(), "4/3");
   		if(this.spaceDim == 3){
	   		pdef.setDefault(SolidDB.Var.bO.name(), "0.05[m]");
	   		pdef.setDefault(SolidDB.Var.gT.name(), "4/3");
	   		pdef.setDefault(SolidDB.Var.hk.name(), "1.964e-4[m^3]");
   		}  		
	}
	
	@Override
	public void setDescriptionTable(FeatureSetup pdef, ApplMode server)
	{
		// Row 0 holds the stored values and row 1 their descriptions, kept in the same order. Both
		// rows must be the same length, so a new choice is added to both.
		pdef.setChoices(BeamDB.Res.d.name(),
				new String[][]{{BeamDB.Res.c.name(), BeamDB.Res.l.name()},
				{BeamDB.Res.c.descr(), BeamDB.Res.l.descr()}});
		// Same seven shapes, in the same order, as the children of the i stack in defineLayout and
		// the dependencies in defineDependencies.
		pdef.setChoices(BeamDB.Res.i.name(),
				new String[][]{{BeamDB.Res.h.name(), BeamDB.Res.a.name(), BeamDB.Res.b.name(),
				BeamDB.Res.g.name(), BeamDB.Res.f.name(), BeamDB.Res.k.name(), BeamDB.Res.j.name()},
				{BeamDB.Res.h.descr(), BeamDB.Res.a.descr(), BeamDB.Res.b.descr(),
				BeamDB.Res.g.descr(), BeamDB.Res.f.descr(), BeamDB.Res.k.descr(), BeamDB.Res.j.descr()}});
		// Each value of v is also the name of the section that defineDependencies shows for it.
		pdef.setChoices(SolidDB.Res.v.name(),
				new String[][]{{SolidDB.Res.w.name(), SolidDB.Res.y.name()},
				{SolidDB.Res.w.descr(), SolidDB.Res.y.descr()}});
	}
	
	@Override
	public void defineLayout(FeatureSetup pdef, ApplMode server) throws FlException
	{   		
        // Each shape group lists the same variables that defineProperties added for that shape.
        pdef.addSection(BeamDB.Res.h.name(),
        	new String[]{BeamDB.Var.h.name(), BeamDB.Var.i.name()});
        // The shape group names come from BeamDB.Res, while their members come from BeamDB.Var.
        pdef.addSection(BeamDB.Res.a.name(),
           	new String[]{BeamDB.Var.d.name(), BeamDB.Var.e.name(),
           	BeamDB.Var.n.name(), BeamDB.Var.o.name()});
        pdef.addSection(BeamDB.Res.b.name(),
               	new String[]{BeamDB.Var.a.name()});
        pdef.addSection(BeamDB.Res.g.name(),
               	new String[]{BeamDB.Var.b.name(), BeamDB.Var.c.name()});
        pdef.addSection(BeamDB.Res.f.name(),
        	new String[]{BeamDB.Var.f.name(), BeamDB.Var.g.name(),
        	BeamDB.Var.p.name(), BeamDB.Var.q.name()});
        
        pdef.addSection(BeamDB.Res.k.name(),
              	new String[]{BeamDB.Var.l.name(), BeamDB.Var.m.name(),
              	BeamDB.Var.t.name(), BeamDB.Var.u.name()});
        
        pdef.addSection(BeamDB.Res.j.name(),
              	new String[]{BeamDB.Var.j.name(), BeamDB.Var.k.name(),
              	BeamDB.Var.r.name(), BeamDB.Var.s.name()});
        
        
        // A stack shows one child group at a time, here one per section shape. defineDependencies
        // decides which one is visible.
        pdef.addSection(BeamDB.Res.i.name() + "_stack",
              		new String[]{BeamDB.Res.h.name() , 
        	    BeamDB.Res.a.name(), BeamDB.Res.b.name(),
              	BeamDB.Res.g.name(), BeamDB.Res.f.name(),
              	BeamDB.Res.k.name(), BeamDB.Res.j.name()}).
              		stack();
		
        // Group names built from descr() differ from those built from name(), so the same
        // descr-based strings have to be used again in defineDependencies.
        pdef.addSection(BeamDB.Res.d.descr() + "_stack",
              	new String[]{BeamDB.Res.i.name()}).
              			stack();
        
        
        // Outer group holding the selector d, the d stack and the shape stack; its name from
        // descr() must stay distinct from the names built from name().
        pdef.addSection(BeamDB.Res.d.descr(),
              		new String[]{BeamDB.Res.d.name(),
    				BeamDB.Res.d.descr() + "_stack", BeamDB.Res.i.name() + "_stack"}).
    							asGroup();        
		
		// The 2D layout omits every variable that defineProperties adds only in 3D, so the two
		// branches must track those blocks.
		if(this.spaceDim == 2){
	        // Group shown only while d is l, through its dependency in defineDependencies.
	        pdef.addSection(SolidDB.Res.s.descr(),
	        	new String[]{SolidDB.Var.i.name(), SolidDB.Var.cy.name()}).asGroup();
			// Turns the two VectorSpec parameters into table columns; each row is one stress
			// evaluation point.
			FeatureSetup.Section st = pdef.addSection(SolidDB.Res.w.name(),
					new String[]{SolidDB.Res.ct.name(), SolidDB.Var.hs.name()}).table();
			// One header per column, in the same order as the table section's members.
			PropAnnotationInfo.TableInfo astrip = new PropAnnotationInfo.TableInfo(
					new String[]{SolidDB.Res.ct.descr(), SolidDB.Var.hs.descr()});
			// Every array here has one slot per column: column 0 (point number) is fixed, and
			// column 1 is editable and shows units. A new column means growing all of them.
			PropAnnotationInfo.TableInfo typesInfo = astrip
	    .width(95)
	    .columnWidths(new int[]{30, 40})
	    .editableColumns(new boolean[]{false, true})
	    .unitColumns(new int[]{1});

			st.annotate().tableInfo(typesInfo).label(SolidDB.Res.x.descr()).header()
	        .text(SolidDB.Res.x.descr());
			
	        // Shown when v is y; it is the alternative to the table inside the stack below.
	        pdef.addSection(SolidDB.Res.y.name(),
	               	new String[]{SolidDB.Var.bN.name()});
	        // Stack whose children are the table w and the group y; the dependencies on v choose
	        // the visible one.
	        pdef.addSection(SolidDB.Res.y.name() + "_stack",
	               	new String[]{SolidDB.Res.w.name(), SolidDB.Res.y.name()}).
	        stack();
	        // Outer frame holding the selector v, its stack and gS; enabled(false) applies to the
	        // frame annotation.
	        pdef.addSection(SolidDB.Res.t.descr(), new String[]{SolidDB.Res.v.name(), 
	    		SolidDB.Res.y.name() + "_stack",	
	    		SolidDB.Var.gS.name()}).asGroup().annotate().frame().enabled(false);

		}else{
	        // Same area group as in 2D, extended with the four 3D-only variables.
	        pdef.addSection(SolidDB.Res.s.descr(),
	    		new String[]{SolidDB.Var.i.name(), SolidDB.Var.cy.name(),
				SolidDB.Var.bb.name(),
				SolidDB.Var.cx.name(), SolidDB.Var.ba.name(),
				SolidDB.Var.cB.name()}).asGroup();
			// Three columns: point number plus the two coordinate vectors.
			FeatureSetup.Section st = pdef.addSection(SolidDB.Res.w.name(),
					new String[]{SolidDB.Res.ct.name(), SolidDB.Var.hs.name(),
					SolidDB.Var.hv.name()}).table();
			PropAnnotationInfo.TableInfo astrip =	new PropAnnotationInfo.TableInfo(
					new String[]{SolidDB.Res.ct.descr(), SolidDB.Var.hs.descr(),
							SolidDB.Var.hv.descr()});
			// Widths 30/40/40; columns 1 and 2 are editable and show units, and column 0 stays
			// fixed.
			PropAnnotationInfo.TableInfo typesInfo = astrip
					.width(95)
					.columnWidths(new int[]{30, 40, 40})
					.editableColumns(new boolean[]{false, true, true})
					.unitColumns(new int[]{1, 2});

			st.annotate().tableInfo(typesInfo).label(SolidDB.Res.x.descr()).header()
					.text(SolidDB.Res.x.descr());

				// In 3D the group y holds both bN and bO.
				pdef.addSection(SolidDB.Res.y.name(),
	               	new String[]{SolidDB.Var.bN.name(),
	               	SolidDB.Var.bO.name()});
	        pdef.addSection(SolidDB.Res.y.name() + "_stack",
	               	new String[]{SolidDB.Res.w.name(), SolidDB.Res.y.name()}).
	        stack();
	        // Adds hk and gT next to gS, in the order the 3D variables were added.
	        pdef.addSection(SolidDB.Res.t.descr(), new String[]{SolidDB.Res.v.name(), 
	    		SolidDB.Res.y.name() + "_stack", SolidDB.Var.hk.name(),
	    		SolidDB.Var.gS.name(), SolidDB.Var.gT.name()}).asGroup().annotate().frame().enabled(false);

		} 
	}
	
	@Override
	public void defineDependencies(FeatureSetup pdef, ApplMode server)
	{		
		// Both the area group and the stress group depend on d being l, so they appear and
		// disappear together.
		pdef.addDependency(SolidDB.Res.s.descr(),
				BeamDB.Res.d.name(), new String[]{BeamDB.Res.l.name()}, false);
		pdef.addDependency(SolidDB.Res.t.descr(),
				BeamDB.Res.d.name(), new String[]{BeamDB.Res.l.name()}, false);
		// The activator names the table section w as both target and value, with an empty last
		// argument. It is passed to activateWith with the inactive flag value "1" for the
		// point-number column.
		ParamActivator pd = new ParamActivator(SolidDB.Res.w.name(), new String[]{SolidDB.Res.w.name()}, "");
		pdef.activateWith(server, SolidDB.Res.ct.name(), "inactive", new String[]{"1"}, new ParamActivator[]{pd}, true);
		// w and y are the two children of the y stack; each is tied to its own value of v.
		pdef.addDependency(SolidDB.Res.w.name(),
				SolidDB.Res.v.name(), new String[]{SolidDB.Res.w.name()}, false);
		pdef.addDependency(SolidDB.Res.y.name(),
				SolidDB.Res.v.name(), new String[]{SolidDB.Res.y.name()}, false);
		// The whole shape stack depends on d being c, the opposite value to the section groups
		// above.
		pdef.addDependency(BeamDB.Res.i.name(),
				BeamDB.Res.d.name(), new String[]{BeamDB.Res.c.name()}, false);
		// Each shape group is keyed to the value of i equal to its own name. A new shape needs its
		// variables, a choice, a layout group, a stack child and one line here.
		pdef.addDependency(BeamDB.Res.h.name(),
				BeamDB.Res.i.name(), new String[]{BeamDB.Res.h.name()}, false);
		pdef.addDependency(BeamDB.Res.a.name(),
				BeamDB.Res.i.name(), new String[]{BeamDB.Res.a.name()}, false);
		pdef.addDependency(BeamDB.Res.b.name(),
				BeamDB.Res.i.name(), new String[]{BeamDB.Res.b.name()}, false);
		pdef.addDependency(BeamDB.Res.g.name(),
				BeamDB.Res.i.name(), new String[]{BeamDB.Res.g.name()}, false);
		pdef.addDependency(BeamDB.Res.f.name(),
				BeamDB.Res.i.name(), new String[]{BeamDB.Res.f.name()}, false);
		pdef.addDependency(BeamDB.Res.k.name(),
				BeamDB.Res.i.name(), new String[]{BeamDB.Res.k.name()}, false);
		pdef.addDependency(BeamDB.Res.j.name(),
				BeamDB.Res.i.name(), new String[]{BeamDB.Res.j.name()}, false);

	}

	@Override
	public EquationSet buildEquations(StudyFeature frame, PhysicsFeature physics, ApplMode server)
	{
		// A new equation set is built on each call; the constructor takes server, physics, frame,
		// which is not the parameter order.
		return new BeamSectionEquations(server, physics, frame);
	}
	
}

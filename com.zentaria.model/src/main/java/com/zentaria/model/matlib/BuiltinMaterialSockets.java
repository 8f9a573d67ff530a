/*
 * Defines six built-in material sockets, each a static nested subclass of AbstractMaterialSocket
 * that returns a fixed ID and description and declares its inputs, previous-step inputs, states,
 * non-state outputs and runtime parameters for a given Material. Each socket's
 * getCallSpecifications builds an "eval" call whose argument list mirrors those declarations. It
 * then appends the shared init and cleanup calls from the base class. In most sockets the
 * material's boolean "complex" property selects complex or real argument types and marks
 * previous-step inputs as complex. All six sockets delegate showStandardProperty to the one shared
 * doShowStandardProperty, so they show the same standard properties.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.dbimodel.Material;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Has no fields. The nested sockets are static, so each can be created without an outer instance,
 * and all of them share the static helper below.
 */
public class BuiltinMaterialSockets {
  
  /**
   * Converts the name with Enum.valueOf before testing it. An unknown name therefore throws
   * IllegalArgumentException and a null name throws NullPointerException; neither returns false.
   * For example, "complex" returns true, while any StandardProperty constant outside the seven
   * listed cases returns false.
   */
  public static boolean doShowStandardProperty(String name) {
	    IExternalMaterialSocket.StandardProperty e = IExternalMaterialSocket.StandardProperty.valueOf(name);
	    switch (e) {
	      // These cases fall through to the single return, so adding a constant here shows that
	      // property for every socket in this class.
	      case callInit:
	      case callCleanup:
	      case complex:
	      case stateName:
	      case errorMessage:
	      case parameters:
	      case stringParameters:
	        return true;
	    } 
	    // Reached for every StandardProperty constant that has no case above.
	    return false;
	  }
  
  /**
   * Relates magnetic field (input) to magnetic flux density (a vector state). The eval call
   * receives the previous and current field, the flux density state and its Jacobian with respect
   * to the field.
   */
  public static class GeneralBHRelationSocket extends AbstractMaterialSocket {
    public String getID() { return "com.zentaria.generalBHRelation"; }
    
    public String getDescription() { return "General_BH_relation"; }
    
    /**
     * Builds a new list on each call; the material is not consulted, so the input set is the same
     * for every material.
     */
    public List<IVariableID> getInputs(Material material) {
      List<IVariableID> inputs = new ArrayList<IVariableID>();
      inputs.add(VariableIDCommon.MAGNETIC_FIELD);
      return inputs;
    }
    
    /**
     * Pairs the previous-step magnetic field with the material's "complex" flag, so the stored old
     * value is complex exactly when eval uses DCOMPLEX arguments.
     */
    protected List<AbstractMaterialSocket.OldInputComplexPair> getOldInputs(Material material) {
      List<AbstractMaterialSocket.OldInputComplexPair> oldInputs = new ArrayList<AbstractMaterialSocket.OldInputComplexPair>();
      oldInputs.add(new AbstractMaterialSocket.OldInputComplexPair(VariableIDCommon.MAGNETIC_FIELD, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      return oldInputs;
    }
    
    /**
     * The result of this socket is the flux density state, so there are no non-state outputs,
     * which is why getOutputComponentMap returns null.
     */
    public List<IVariableID> getNonStateOutputs() { return new ArrayList<IVariableID>(); }
    
    /**
     * The built-in flux density state comes first and user-defined states from the material are
     * appended after it, so it always heads the list.
     */
    public List<IExternalMaterialSocket.StateDeclaration> getStates(Material material) {
      List<IExternalMaterialSocket.StateDeclaration> states = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
      states.add(new MaterialSocketUtil.VectorState(VariableIDCommon.MAGNETIC_FLUX_DENSITY, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      collectStandardUserDefinedStates(material, states);
      return states;
    }
    
    /**
     * Runtime parameters come only from the shared base-class collector; this socket adds none of
     * its own.
     */
    public List<IVariableID> getMaterialParameters() {
      ArrayList<IVariableID> mp = new ArrayList<IVariableID>();
      collectStandardRuntimeParameters(this, mp);
      return mp;
    }
    
    /**
     * Returns null because no non-state output exists to map components for.
     */
    protected AbstractMaterialSocket.RowColPair[][] getOutputComponentMap(IVariableID output) {
      return (AbstractMaterialSocket.RowColPair[][])null;
    }
    
    /**
     * The list holds the eval call first, followed by the standard init call and then the cleanup
     * call, each appended by base-class helpers.
     */
    protected List<AbstractMaterialSocket.IFunctionCallSpecification> getCallSpecifications(final Material material) {
      List<AbstractMaterialSocket.IFunctionCallSpecification> specs = new ArrayList<AbstractMaterialSocket.IFunctionCallSpecification>();
      // Anonymous adapter of type EVAL. Its methods use the material passed to them, not the
      // captured final parameter of the enclosing method.
      specs.add(new AbstractMaterialSocket.FunctionCallAdapter(MaterialSocketUtil.FuncType.EVAL) {
            protected String getFunctionName(Material material) { return "eval"; }
            
            protected Collection<AbstractMaterialSocket.IFunctionArgument> getArguments(Material material) {
              List<AbstractMaterialSocket.IFunctionArgument> args = new ArrayList<AbstractMaterialSocket.IFunctionArgument>();
              // A material with complex=true yields DCOMPLEX; false yields DOUBLE, and every
              // argument below uses that same class.
              MaterialSocketUtil.ArgClass argClass = 
                material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name()) ? 
                MaterialSocketUtil.ArgClass.DCOMPLEX : MaterialSocketUtil.ArgClass.DOUBLE;
              // Arguments are appended in a fixed sequence: old field, current field, flux density
              // state, then its Jacobian. The list keeps insertion order, so reordering these
              // lines changes the sequence the adapter hands on.
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, 
                    VariableIDCommon.MAGNETIC_FIELD, MaterialSocketUtil.VECTOR));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, VariableIDCommon.MAGNETIC_FIELD, MaterialSocketUtil.VECTOR));
              // Rebuilds the state with the complex flag taken from argClass, so it matches the
              // declaration in getStates for the same material.
              MaterialSocketUtil.VectorState fluxDens = new MaterialSocketUtil.VectorState(VariableIDCommon.MAGNETIC_FLUX_DENSITY, argClass == MaterialSocketUtil.ArgClass.DCOMPLEX);
              args.add(new AbstractMaterialSocket.FunctionStateArgument(argClass, fluxDens));
              // Jacobian of the flux density state with respect to the field, both in vector
              // layout.
              args.add(new AbstractMaterialSocket.FunctionStateJacobianArgument(argClass, true, fluxDens, VariableIDCommon.MAGNETIC_FIELD, MaterialSocketUtil.VECTOR));
              // Standard arguments shared by all sockets are appended last, after the
              // socket-specific ones.
              GeneralBHRelationSocket.addAllStandardArguments( GeneralBHRelationSocket.this, material, args);
              return args;
            }
            
            protected Collection<AbstractMaterialSocket.ErrorInfo> getErrors(Material material) {
              // Starts from the adapter's own error list and appends the standard errors to that
              // same collection.
              Collection<AbstractMaterialSocket.ErrorInfo> err = super.getErrors(material);
              GeneralBHRelationSocket.addStandardErrors(err);
              return err;
            }
          });
      GeneralBHRelationSocket.addStandardInitFunctionCall( this, material, specs);
      GeneralBHRelationSocket.addCleanupFunctionCall( this, material, specs);
      return specs;
    }
    
    /**
     * Delegates so that every socket in this class shows the same set of standard properties.
     */
    public boolean showStandardProperty(String name) {
      return BuiltinMaterialSockets.doShowStandardProperty(name);
    }
  }
  
  /**
   * Mirror of the BH socket with roles swapped: flux density is the input and magnetic field is
   * the vector state, with the Jacobian taken with respect to flux density.
   */
  public static class GeneralHBRelationSocket extends AbstractMaterialSocket {
    public GeneralHBRelationSocket() {}
    
    public String getID() { return "com.zentaria.generalHBRelation"; }
    
    public String getDescription() { return "General_HB_relation"; }
    
    /**
     * Returns a fresh single-entry list; the material does not affect it.
     */
    public List<IVariableID> getInputs(Material material) {
      List<IVariableID> inputs = new ArrayList<IVariableID>();
      inputs.add(VariableIDCommon.MAGNETIC_FLUX_DENSITY);
      return inputs;
    }
    
    /**
     * The previous-step flux density is marked complex according to the material's "complex" flag,
     * matching the eval argument class.
     */
    protected List<AbstractMaterialSocket.OldInputComplexPair> getOldInputs(Material material) {
      List<AbstractMaterialSocket.OldInputComplexPair> oi = new ArrayList<AbstractMaterialSocket.OldInputComplexPair>();
      oi.add(new AbstractMaterialSocket.OldInputComplexPair(VariableIDCommon.MAGNETIC_FLUX_DENSITY, material
              .getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      return oi;
    }
    
    /**
     * No non-state outputs; the magnetic field travels as a state instead.
     */
    public List<IVariableID> getNonStateOutputs() { return new ArrayList<IVariableID>(); }
    
    /**
     * The magnetic field state precedes any user-defined states collected from the material.
     */
    public List<IExternalMaterialSocket.StateDeclaration> getStates(Material material) {
      List<IExternalMaterialSocket.StateDeclaration> strs = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
      strs.add(new MaterialSocketUtil.VectorState(VariableIDCommon.MAGNETIC_FIELD, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      collectStandardUserDefinedStates(material, strs);
      return strs;
    }
    
    public List<IVariableID> getMaterialParameters() {
      ArrayList<IVariableID> mp = new ArrayList<IVariableID>();
      collectStandardRuntimeParameters( this, mp);
      return mp;
    }
    
    /**
     * Same call layout as the BH socket: eval, then standard init, then cleanup.
     */
    protected List<AbstractMaterialSocket.IFunctionCallSpecification> getCallSpecifications(final Material material) {
      List<AbstractMaterialSocket.IFunctionCallSpecification> callSpec = new ArrayList<AbstractMaterialSocket.IFunctionCallSpecification>();
      callSpec.add(new AbstractMaterialSocket.FunctionCallAdapter(MaterialSocketUtil.FuncType.EVAL) {
            protected String getFunctionName(Material material) { return "eval"; }
            
            protected Collection<AbstractMaterialSocket.IFunctionArgument> getArguments(Material material) {
              List<AbstractMaterialSocket.IFunctionArgument> args = new ArrayList<AbstractMaterialSocket.IFunctionArgument>();
              // complex=true selects DCOMPLEX, otherwise DOUBLE, for all arguments of this call.
              MaterialSocketUtil.ArgClass argClass = 
                material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name()) ? 
                MaterialSocketUtil.ArgClass.DCOMPLEX : MaterialSocketUtil.ArgClass.DOUBLE;
              // Sequence: old flux density, current flux density, field state, field Jacobian,
              // then standard arguments.
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, 
                    VariableIDCommon.MAGNETIC_FLUX_DENSITY, MaterialSocketUtil.VECTOR));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, VariableIDCommon.MAGNETIC_FLUX_DENSITY, MaterialSocketUtil.VECTOR));
              // The state's complex flag comes from argClass, so it agrees with getStates for the
              // same material.
              MaterialSocketUtil.VectorState magField = new MaterialSocketUtil.VectorState(VariableIDCommon.MAGNETIC_FIELD, argClass == MaterialSocketUtil.ArgClass.DCOMPLEX);
              args.add(new AbstractMaterialSocket.FunctionStateArgument(argClass, magField));
              // Derivative of the field state with respect to flux density, both as vectors.
              args.add(new AbstractMaterialSocket.FunctionStateJacobianArgument(argClass, true, magField, VariableIDCommon.MAGNETIC_FLUX_DENSITY, MaterialSocketUtil.VECTOR));
              GeneralHBRelationSocket.addAllStandardArguments( GeneralHBRelationSocket.this, material, args);
              return args;
            }
            
            
            // Base errors first, then the standard set appended to the same collection.
            protected Collection<AbstractMaterialSocket.ErrorInfo> getErrors(Material material) {
              Collection<AbstractMaterialSocket.ErrorInfo> err = super.getErrors(material);
              GeneralHBRelationSocket.addStandardErrors(err);
              return err;
            }
          });
      GeneralHBRelationSocket.addStandardInitFunctionCall( this, material, callSpec);
      GeneralHBRelationSocket.addCleanupFunctionCall( this, material, callSpec);
      return callSpec;
    }
    
    /**
     * Null, since this socket declares no non-state outputs.
     */
    protected AbstractMaterialSocket.RowColPair[][] getOutputComponentMap(IVariableID output) {
      return (AbstractMaterialSocket.RowColPair[][])null;
    }
    
    public boolean showStandardProperty(String name) {
      return BuiltinMaterialSockets.doShowStandardProperty(name);
    }
  }
  
  /**
   * Maps deformation gradient and temperature, expressed in a local coordinate system, to PK2
   * stress as a non-state output. Eval also receives the stress Jacobian with respect to the
   * deformation gradient.
   */
  public static class GeneralStressDeformationBuiltinSocket extends AbstractMaterialSocket {
    
    public String getID() { return "com.zentaria.generalStressDeformation"; }
    
    public String getDescription() { return "General_stress_deformation_relation"; }
    
    /**
     * Three inputs: deformation gradient, temperature and the local system. Only the first two get
     * previous-step values in getOldInputs.
     */
    public List<IVariableID> getInputs(Material material) {
      List<IVariableID> inputs = new ArrayList<IVariableID>();
      inputs.add(VariableIDCommon.DEFORMATION_GRADIENT);
      inputs.add(new VariableIDUtil.QuantityVariableID( PhysicalQuantityID.TEMPERATURE));
      inputs.add(VariableIDSpecial.LOCAL_SYSTEM);
      return inputs;
    }
    
    /**
     * Both old inputs share the material's "complex" flag; the local system has no previous-step
     * entry.
     */
    protected List<AbstractMaterialSocket.OldInputComplexPair> getOldInputs(Material material) {
      List<AbstractMaterialSocket.OldInputComplexPair> oI = new ArrayList<AbstractMaterialSocket.OldInputComplexPair>();
      oI.add(new AbstractMaterialSocket.OldInputComplexPair(VariableIDCommon.DEFORMATION_GRADIENT, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      oI.add(new AbstractMaterialSocket.OldInputComplexPair(new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.TEMPERATURE), 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      return oI;
    }
    
    /**
     * PK2 stress is the only non-state output; its component layout is given by
     * getOutputComponentMap.
     */
    public List<IVariableID> getNonStateOutputs() {
      List<IVariableID> ni = new ArrayList<IVariableID>();
      ni.add(VariableIDCommon.PK2_STRESS);
      return ni;
    }
    
    /**
     * No built-in state; the list holds only user-defined states from the material, and is empty
     * when there are none.
     */
    public List<IExternalMaterialSocket.StateDeclaration> getStates(Material material) {
      ArrayList<IExternalMaterialSocket.StateDeclaration> sd = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
      collectStandardUserDefinedStates(material, sd);
      return sd;
    }
    
    public List<IVariableID> getMaterialParameters() {
      ArrayList<IVariableID> mp = new ArrayList<IVariableID>();
      collectStandardRuntimeParameters(this, mp);
      return mp;
    }
    
    /**
     * Returns the inverse Voigt map for any output argument; PK2 stress is the only output and is
     * passed in Voigt order.
     */
    protected AbstractMaterialSocket.RowColPair[][] getOutputComponentMap(IVariableID output) {
      return MaterialSocketUtil.INVERSE_VOIGT_ORDER;
    }
    
    /**
     * The eval call is first in the list, followed by the init and cleanup calls.
     */
    protected List<AbstractMaterialSocket.IFunctionCallSpecification> getCallSpecifications(final Material material) {
      List<AbstractMaterialSocket.IFunctionCallSpecification> cS = new ArrayList<AbstractMaterialSocket.IFunctionCallSpecification>();
      cS.add(new AbstractMaterialSocket.FunctionCallAdapter(MaterialSocketUtil.FuncType.EVAL) {
            protected String getFunctionName(Material material) { return "eval"; }
            
            protected Collection<AbstractMaterialSocket.IFunctionArgument> getArguments(Material material) {
              List<AbstractMaterialSocket.IFunctionArgument> args = new ArrayList<AbstractMaterialSocket.IFunctionArgument>();
              // complex=true gives DCOMPLEX, otherwise DOUBLE, for every argument of this call.
              MaterialSocketUtil.ArgClass argClass = 
                material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name()) ? 
                MaterialSocketUtil.ArgClass.DCOMPLEX : MaterialSocketUtil.ArgClass.DOUBLE;
              // Old and current deformation gradients are passed in row order, each old value
              // directly ahead of its current value.
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, 
                    VariableIDCommon.DEFORMATION_GRADIENT, MaterialSocketUtil.ROW_ORDER));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, VariableIDCommon.DEFORMATION_GRADIENT, MaterialSocketUtil.ROW_ORDER));
              // Temperature follows as a scalar, again old before current.
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, 
                    new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.TEMPERATURE), MaterialSocketUtil.SCALAR));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.TEMPERATURE), MaterialSocketUtil.SCALAR));
              // The local system is passed in row order with no previous-step value.
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, VariableIDSpecial.LOCAL_SYSTEM, MaterialSocketUtil.ROW_ORDER));
              // A scalar input built from a DynamicVariableID named "delta"; this variable does
              // not appear in getInputs.
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, new VariableIDUtil.DynamicVariableID("not_used", "delta", "not_used", TensorSpecCommon.SCALAR, "", null, null), MaterialSocketUtil.SCALAR));
              // PK2 stress is written back in Voigt order, matching the inverse Voigt map returned
              // by getOutputComponentMap.
              args.add(new AbstractMaterialSocket.FunctionOutputArgument(argClass, VariableIDCommon.PK2_STRESS, MaterialSocketUtil.VOIGT_ORDER));
              // Jacobian of the stress with respect to the deformation gradient, with Voigt rows
              // and row-order columns.
              args.add(new AbstractMaterialSocket.FunctionJacobianArgument(argClass, true, VariableIDCommon.PK2_STRESS, VariableIDCommon.DEFORMATION_GRADIENT, MaterialSocketUtil.VOIGT_ORDER, MaterialSocketUtil.ROW_ORDER));
              // Shared standard arguments come after all socket-specific ones.
              GeneralStressDeformationBuiltinSocket.addAllStandardArguments(GeneralStressDeformationBuiltinSocket.this, material, args);
              return args;
            }
            
            
            protected Collection<AbstractMaterialSocket.ErrorInfo> getErrors(Material material) {
              // Standard errors are appended after those from the adapter base.
              Collection<AbstractMaterialSocket.ErrorInfo> err = super.getErrors(material);
              GeneralStressDeformationBuiltinSocket.addStandardErrors(err);
              return err;
            }
          });
      GeneralStressDeformationBuiltinSocket.addStandardInitFunctionCall( this, material, cS);
      GeneralStressDeformationBuiltinSocket.addCleanupFunctionCall( this, material, cS);
      return cS;
    }
    
    public boolean showStandardProperty(String name) {
      return BuiltinMaterialSockets.doShowStandardProperty(name);
    }
  }
  
  /**
   * Maps Green-Lagrange strain to PK2 stress, both in Voigt order, with the stress Jacobian with
   * respect to strain. It declares no old inputs.
   */
  public static class GeneralStressStrainBuiltinSocket extends AbstractMaterialSocket {
    
    public String getID() { return "com.zentaria.generalStressStrain"; }
    
    public String getDescription() { return "General_stress_strain_relation"; }
    
    public List<IVariableID> getInputs(Material material) {
      List<IVariableID> inputs = new ArrayList<IVariableID>();
      inputs.add(VariableIDCommon.GREEN_LAGRANGE_STRAIN);
      return inputs;
    }
    
    /**
     * Inverse Voigt map for the output, matching the Voigt order in which PK2 stress is passed to
     * eval.
     */
    protected RowColPair[][] getOutputComponentMap(IVariableID output) { return MaterialSocketUtil.INVERSE_VOIGT_ORDER; }
    
    /**
     * PK2 stress is the single non-state output.
     */
    public List<IVariableID> getNonStateOutputs() {
      List<IVariableID> virs = new ArrayList<IVariableID>();
      virs.add(VariableIDCommon.PK2_STRESS);
      return virs;
    }
    
    /**
     * Only user-defined states are declared; with none on the material the list is empty.
     */
    public List<IExternalMaterialSocket.StateDeclaration> getStates(Material material) {
      ArrayList<IExternalMaterialSocket.StateDeclaration> sta = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
      collectStandardUserDefinedStates(material, sta);
      return sta;
    }
    
    public List<IVariableID> getMaterialParameters() {
      ArrayList<IVariableID> mp = new ArrayList<IVariableID>();
      collectStandardRuntimeParameters(this, mp);
      return mp;
    }
    
    /**
     * The list holds eval first, then the standard init and cleanup calls.
     */
    protected List<AbstractMaterialSocket.IFunctionCallSpecification> getCallSpecifications(final Material material) {
      List<AbstractMaterialSocket.IFunctionCallSpecification> specs = new ArrayList<AbstractMaterialSocket.IFunctionCallSpecification>();
      specs.add(new AbstractMaterialSocket.FunctionCallAdapter(MaterialSocketUtil.FuncType.EVAL) {
            protected String getFunctionName(Material material) { return "eval"; }
            
            protected Collection<AbstractMaterialSocket.IFunctionArgument> getArguments(Material material) {
              List<AbstractMaterialSocket.IFunctionArgument> args = new ArrayList<AbstractMaterialSocket.IFunctionArgument>();
              // Unlike the other sockets, the argument class comes from the base-class
              // getNumArgClass rather than a local test of the "complex" property.
              MaterialSocketUtil.ArgClass argClass = GeneralStressStrainBuiltinSocket.this.getNumArgClass(material);
              // No previous-step argument is passed; the argument sequence is strain, stress,
              // Jacobian, then standard arguments.
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, VariableIDCommon.GREEN_LAGRANGE_STRAIN, MaterialSocketUtil.VOIGT_ORDER));
              args.add(new AbstractMaterialSocket.FunctionOutputArgument(argClass, VariableIDCommon.PK2_STRESS, MaterialSocketUtil.VOIGT_ORDER));
              // Both axes of the Jacobian use Voigt order, so it is square in Voigt components.
              args.add(new AbstractMaterialSocket.FunctionJacobianArgument(argClass, true, VariableIDCommon.PK2_STRESS, VariableIDCommon.GREEN_LAGRANGE_STRAIN, MaterialSocketUtil.VOIGT_ORDER, MaterialSocketUtil.VOIGT_ORDER));
              GeneralStressStrainBuiltinSocket.addAllStandardArguments(GeneralStressStrainBuiltinSocket.this, material, args);
              return args;
            }
            
            
            protected Collection<AbstractMaterialSocket.ErrorInfo> getErrors(Material material) {
              // Adapter errors plus the shared standard errors, in that order.
              Collection<AbstractMaterialSocket.ErrorInfo> err = super.getErrors(material);
              GeneralStressStrainBuiltinSocket.addStandardErrors(err);
              return err;
            }
          });
      GeneralStressStrainBuiltinSocket.addStandardInitFunctionCall( this, material, specs);
      GeneralStressStrainBuiltinSocket.addCleanupFunctionCall( this, material, specs);
      return specs;
    }
    
    public boolean showStandardProperty(String name) {
      return BuiltinMaterialSockets.doShowStandardProperty(name);
    }
  }
  
  /**
   * Tracks the inelastic deformation gradient as a row-order tensor state, driven by stress,
   * deformation gradient and two temperatures. Eval returns the state's Jacobian with respect to
   * the deformation gradient.
   */
  public static class InelasticResidualDeformationBuiltinSocket extends AbstractMaterialSocket {
    
    public String getID() { return "com.zentaria.inelasticResidualDeformation"; }
    
    public String getDescription() { return "Inelastic_residual_deformation"; }
    
    /**
     * Four inputs; only PK2 stress and deformation gradient have previous-step entries in
     * getOldInputs.
     */
    public List<IVariableID> getInputs(Material material) {
      List<IVariableID> inputs = new ArrayList<IVariableID>();
      inputs.add(VariableIDCommon.PK2_STRESS);
      inputs.add(VariableIDCommon.DEFORMATION_GRADIENT);
      inputs.add(new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.TEMPERATURE));
      inputs.add(new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.STRAINREFERENCETEMPERATURE));
      return inputs;
    }
    
    /**
     * Both old inputs take the material's "complex" flag; the two temperatures are passed only as
     * current values.
     */
    protected List<AbstractMaterialSocket.OldInputComplexPair> getOldInputs(Material material) {
      List<AbstractMaterialSocket.OldInputComplexPair> o = new ArrayList<AbstractMaterialSocket.OldInputComplexPair>();
      o.add(new AbstractMaterialSocket.OldInputComplexPair(VariableIDCommon.PK2_STRESS, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      o.add(new AbstractMaterialSocket.OldInputComplexPair(VariableIDCommon.DEFORMATION_GRADIENT, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      return o;
    }
    
    /**
     * No non-state outputs; the result is the inelastic deformation state.
     */
    public List<IVariableID> getNonStateOutputs() { return new ArrayList<IVariableID>(); }
    
    /**
     * The built-in state is declared with complex=false whatever the material's flag, and it
     * precedes the user-defined states.
     */
    public List<IExternalMaterialSocket.StateDeclaration> getStates(Material material) {
      List<IExternalMaterialSocket.StateDeclaration> sT = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
      sT.add(new MaterialSocketUtil.RowOrderTensorState(VariableIDCommon.INELASTIC_DEFORMATION_GRADIENT, false));
      collectStandardUserDefinedStates(material, sT);
      return sT;
    }
    
    public List<IVariableID> getMaterialParameters() {
      ArrayList<IVariableID> mp = new ArrayList<IVariableID>();
      collectStandardRuntimeParameters(this, mp);
      return mp;
    }
    
    /**
     * The list holds the eval call, then the init call, then the cleanup call.
     */
    protected List<AbstractMaterialSocket.IFunctionCallSpecification> getCallSpecifications(final Material material) {
      List<AbstractMaterialSocket.IFunctionCallSpecification> cS = new ArrayList<AbstractMaterialSocket.IFunctionCallSpecification>();
      cS.add(new AbstractMaterialSocket.FunctionCallAdapter(MaterialSocketUtil.FuncType.EVAL) {
            protected String getFunctionName(Material material) { return "eval"; }
            
            protected Collection<AbstractMaterialSocket.IFunctionArgument> getArguments(Material material) {
              List<AbstractMaterialSocket.IFunctionArgument> args = new ArrayList<AbstractMaterialSocket.IFunctionArgument>();
              // complex=true gives DCOMPLEX, otherwise DOUBLE; this class is used for all
              // arguments, including the state below.
              MaterialSocketUtil.ArgClass argClass = 
                material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name()) ? 
                MaterialSocketUtil.ArgClass.DCOMPLEX : MaterialSocketUtil.ArgClass.DOUBLE;
              // Only the previous PK2 stress is passed, in Voigt order; no current-stress argument
              // is added although stress is listed in getInputs.
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, VariableIDCommon.PK2_STRESS, MaterialSocketUtil.VOIGT_ORDER));
              // The deformation gradient goes as old and then current value, both in row order.
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, VariableIDCommon.DEFORMATION_GRADIENT, MaterialSocketUtil.ROW_ORDER));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, VariableIDCommon.DEFORMATION_GRADIENT, MaterialSocketUtil.ROW_ORDER));
              // Temperature and strain reference temperature follow as scalars, current values
              // only.
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.TEMPERATURE), MaterialSocketUtil.SCALAR));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.STRAINREFERENCETEMPERATURE), MaterialSocketUtil.SCALAR));
              // Built with complex=false, matching the declaration in getStates.
              MaterialSocketUtil.RowOrderTensorState id = new MaterialSocketUtil.RowOrderTensorState(VariableIDCommon.INELASTIC_DEFORMATION_GRADIENT, false);
              args.add(new AbstractMaterialSocket.FunctionStateArgument(argClass, id));
              // Jacobian of the inelastic deformation state with respect to the deformation
              // gradient, in row order.
              args.add(new AbstractMaterialSocket.FunctionStateJacobianArgument(argClass, true, id, VariableIDCommon.DEFORMATION_GRADIENT, MaterialSocketUtil.ROW_ORDER));
              InelasticResidualDeformationBuiltinSocket.addAllStandardArguments(InelasticResidualDeformationBuiltinSocket.this, material, args);
              return args;
            }
            
            protected Collection<AbstractMaterialSocket.ErrorInfo> getErrors(Material material) {
              // Base adapter errors first, then the standard errors appended.
              Collection<AbstractMaterialSocket.ErrorInfo> err = super.getErrors(material);
              InelasticResidualDeformationBuiltinSocket.addStandardErrors(err);
              return err;
            }
          });
      InelasticResidualDeformationBuiltinSocket.addStandardInitFunctionCall( this, material, cS);
      InelasticResidualDeformationBuiltinSocket.addCleanupFunctionCall( this, material, cS);
      return cS;
    }
    
    public boolean showStandardProperty(String name) {
      return BuiltinMaterialSockets.doShowStandardProperty(name);
    }
  }
  
  /**
   * Strain-based counterpart of the inelastic deformation socket. The inelastic Green-Lagrange
   * strain is a Voigt-order tensor state driven by stress, strain and two temperatures, with its
   * Jacobian taken with respect to strain.
   */
  public static class InelasticResidualStrainBuiltinSocket extends AbstractMaterialSocket {
    
    public String getID() { return "com.zentaria.inelasticResidualStrain"; }
    
    public String getDescription() { return "Inelastic_residual_strain"; }
    
    /**
     * Four inputs; previous-step values exist only for PK2 stress and Green-Lagrange strain.
     */
    public List<IVariableID> getInputs(Material material) {
      List<IVariableID> inputs = new ArrayList<IVariableID>();
      inputs.add(VariableIDCommon.PK2_STRESS);
      inputs.add(VariableIDCommon.GREEN_LAGRANGE_STRAIN);
      inputs.add(new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.TEMPERATURE));
      inputs.add(new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.STRAINREFERENCETEMPERATURE));
      return inputs;
    }
    
    /**
     * Both old inputs follow the material's "complex" flag.
     */
    protected List<AbstractMaterialSocket.OldInputComplexPair> getOldInputs(Material material) {
      List<AbstractMaterialSocket.OldInputComplexPair> o = new ArrayList<AbstractMaterialSocket.OldInputComplexPair>();
      o.add(new AbstractMaterialSocket.OldInputComplexPair(VariableIDCommon.PK2_STRESS, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      o.add(new AbstractMaterialSocket.OldInputComplexPair(VariableIDCommon.GREEN_LAGRANGE_STRAIN, 
            material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name())));
      return o;
    }
    
    /**
     * No non-state outputs; the inelastic strain is carried as a state.
     */
    public List<IVariableID> getNonStateOutputs() { return new ArrayList<IVariableID>(); }
    
    /**
     * The inelastic strain state is always declared with complex=false and comes before any
     * user-defined states.
     */
    public List<IExternalMaterialSocket.StateDeclaration> getStates(Material material) {
      List<IExternalMaterialSocket.StateDeclaration> s = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
      s.add(new MaterialSocketUtil.VoigtOrderTensorState(VariableIDCommon.INELASTIC_GREEN_LAGRANGE_STRAIN, false));
      collectStandardUserDefinedStates(material, s);
      return s;
    }
    
    public List<IVariableID> getMaterialParameters() {
      ArrayList<IVariableID> mp = new ArrayList<IVariableID>();
      collectStandardRuntimeParameters(this, mp);
      return mp;
    }
    
    /**
     * Eval first, then the standard init and cleanup calls appended by the base helpers.
     */
    protected List<AbstractMaterialSocket.IFunctionCallSpecification> getCallSpecifications(final Material material) {
      List<AbstractMaterialSocket.IFunctionCallSpecification> cS = new ArrayList<AbstractMaterialSocket.IFunctionCallSpecification>();
      cS.add(new AbstractMaterialSocket.FunctionCallAdapter(MaterialSocketUtil.FuncType.EVAL) {
            protected String getFunctionName(Material material) { return "eval"; }
            
            protected Collection<AbstractMaterialSocket.IFunctionArgument> getArguments(Material material) {
              List<AbstractMaterialSocket.IFunctionArgument> args = new ArrayList<AbstractMaterialSocket.IFunctionArgument>();
              // complex=true selects DCOMPLEX, otherwise DOUBLE, for each argument below.
              MaterialSocketUtil.ArgClass argClass = 
                material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name()) ? 
                MaterialSocketUtil.ArgClass.DCOMPLEX : MaterialSocketUtil.ArgClass.DOUBLE;
              // Old stress and old strain come first, both in Voigt order; the current stress is
              // not passed.
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, 
                    VariableIDCommon.PK2_STRESS, MaterialSocketUtil.VOIGT_ORDER));
              args.add(new AbstractMaterialSocket.FunctionOldInputArgument(argClass, 
                    VariableIDCommon.GREEN_LAGRANGE_STRAIN, MaterialSocketUtil.VOIGT_ORDER));
              // Current strain, then the two temperatures as scalars.
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, VariableIDCommon.GREEN_LAGRANGE_STRAIN, MaterialSocketUtil.VOIGT_ORDER));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.TEMPERATURE), MaterialSocketUtil.SCALAR));
              args.add(new AbstractMaterialSocket.FunctionInputArgument(argClass, new VariableIDUtil.QuantityVariableID(PhysicalQuantityID.STRAINREFERENCETEMPERATURE), MaterialSocketUtil.SCALAR));
              // Built with complex=false, consistent with getStates.
              MaterialSocketUtil.VoigtOrderTensorState id = new MaterialSocketUtil.VoigtOrderTensorState(VariableIDCommon.INELASTIC_GREEN_LAGRANGE_STRAIN, false);
              args.add(new AbstractMaterialSocket.FunctionStateArgument(argClass, id));
              // Jacobian of the inelastic strain state with respect to Green-Lagrange strain, in
              // Voigt order.
              args.add(new AbstractMaterialSocket.FunctionStateJacobianArgument(argClass, true, id, VariableIDCommon.GREEN_LAGRANGE_STRAIN, MaterialSocketUtil.VOIGT_ORDER));
              InelasticResidualStrainBuiltinSocket.addAllStandardArguments(InelasticResidualStrainBuiltinSocket.this, material, args);
              return args;
            }
            
            protected Collection<AbstractMaterialSocket.ErrorInfo> getErrors(Material material) {
              // The standard errors are appended to the adapter's base collection.
              Collection<AbstractMaterialSocket.ErrorInfo> err = super.getErrors(material);
              InelasticResidualStrainBuiltinSocket.addStandardErrors(err);
              return err;
            }
          });
      InelasticResidualStrainBuiltinSocket.addStandardInitFunctionCall( this, material, cS);
      InelasticResidualStrainBuiltinSocket.addCleanupFunctionCall( this, material, cS);
      return cS;
    }
    
    public boolean showStandardProperty(String name) {
      return BuiltinMaterialSockets.doShowStandardProperty(name);
    }
  }
}

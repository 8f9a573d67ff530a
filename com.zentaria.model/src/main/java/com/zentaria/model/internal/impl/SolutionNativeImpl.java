/*
 * Holds a list of native solution objects and derives descriptive data from them as model
 * features: analysis type, parameter names, real and imaginary parameter lists, one description
 * per solution number, transform, and a linearization flag. updateInfo rebuilds the derived data.
 * When a connected client manager exists it runs as a server job, and otherwise it runs locally
 * through updateInfoLocal; both getISol lookups split the same way. addSolution and
 * registerSolutionVars run inside a transactional modify call when the manager reports this object
 * as not writable. With several solutions held, their parameter lists are concatenated so that a
 * global solution number or a time value can be mapped back to one solution.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.matrix.NativeMatrix;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.ComplexMethods;
import com.zentaria.util.methods.IntegerMethods;
import com.zentaria.util.validation.ModelValidator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Model entity whose stored features are all reached through eGet and eSet on the SOLUTION_NATIVE
 * literals.
 */
public class SolutionNativeImpl extends ModelEntityImpl implements SolutionNative
{
  protected SolutionNativeImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.SOLUTION_NATIVE;
  }

  /**
   * Raw containment list of solutions; the other methods treat its order as the order of global
   * solution numbers.
   */
  public EList<Solution> getSolutionGen()
  {
    return (EList)eGet(ModelPackage.Literals.SOLUTION_NATIVE__SOLUTION, true);
  }

  /**
   * A null argument empties the list and resets the derived data. Otherwise the new solution is
   * appended to an empty list or replaces the single element, and updateInfo then rebuilds the
   * derived data. With more than one element held, the call throws, so this method only works
   * while the list holds at most one solution.
   */
  public void setSolution(Solution solution) {
    EList sol = getSolutionGen();
    if (solution == null) {
      sol.clear();
      resetInfo();
    } else { if (sol.size() == 0) {
        sol.add(solution);
        updateInfo();
      } else if (sol.size() == 1) {
        sol.set(0, solution);
        updateInfo();
      } else
        throw new FlException("Internal_error_in_solution_native:_setSolution(sol)");
    }
  }

  /**
   * Returns the sole element, null for an empty list, or the last element once addSolution has
   * appended more.
   */
  public Solution getSolution()
  {
    EList sol = getSolutionGen();
    if (sol.size() == 1) return (Solution)sol.get(0);
    if (sol.size() == 0) return null;
    return (Solution)sol.get(sol.size() - 1);
  }

  /**
   * Unlike clearInfo, this stores zero-length arrays rather than null, so later readers of these
   * features get empty arrays, and the time description returns to "Time".
   */
  protected void resetInfo() {
    setAnalysisType(SOL_ANALYSIS_TYPES.NONE);
    setPName(new String[0]);
    setSolnumDescriptions(new String[0]);
    setTListReal(new double[0]);
    setTListImag(new double[0]);
    setLinpoint(false);
    setTDescr("Time");
  }

  public String[] getPName() {
    return (String[])eGet(ModelPackage.Literals.SOLUTION_NATIVE__PNAME, true);
  }

  public void setPName(String[] value) {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__PNAME, value);
  }

  public String[] getSolnumDescriptions() {
    return (String[])eGet(ModelPackage.Literals.SOLUTION_NATIVE__SOLNUM_DESCRIPTIONS, true);
  }

  public void setSolnumDescriptions(String[] value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__SOLNUM_DESCRIPTIONS, value);
  }

  public SOL_ANALYSIS_TYPES getAnalysisType()
  {
    return (SOL_ANALYSIS_TYPES)eGet(
      ModelPackage.Literals.SOLUTION_NATIVE__ANALYSIS_TYPE, true);
  }

  public void setAnalysisType(SOL_ANALYSIS_TYPES analysisTypes)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__ANALYSIS_TYPE, analysisTypes);
  }

  public double[] getTListReal()
  {
    return (double[])eGet(ModelPackage.Literals.SOLUTION_NATIVE__TLIST_REAL, true);
  }

  public void setTListReal(double[] value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__TLIST_REAL, value);
  }

  public double[] getTListImag()
  {
    return (double[])eGet(ModelPackage.Literals.SOLUTION_NATIVE__TLIST_IMAG, true);
  }

  public void setTListImag(double[] value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__TLIST_IMAG, value);
  }

  public String[] getTransform()
  {
    return (String[])eGet(ModelPackage.Literals.SOLUTION_NATIVE__TRANSFORM, true);
  }

  public void setTransform(String[] value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__TRANSFORM, value);
  }

  public String getVarName()
  {
    return (String)eGet(ModelPackage.Literals.SOLUTION_NATIVE__VAR_NAME, true);
  }

  public void setVarName(String value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__VAR_NAME, value);
  }

  public String getEigenFreqDescr()
  {
    return (String)eGet(ModelPackage.Literals.SOLUTION_NATIVE__EIGEN_FREQ_DESCR, true);
  }

  public void setEigenFreqDescr(String value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__EIGEN_FREQ_DESCR, value);
  }

  public EList<NativeMatrix> getMatrices()
  {
    return (EList)
      eGet(ModelPackage.Literals.SOLUTION_NATIVE__MATRICES, true);
  }

  public EList<NativeMatrix> getDotMatrices() {
    return (EList)
      eGet(ModelPackage.Literals.SOLUTION_NATIVE__DOT_MATRICES, true);
  }

  public boolean isLinpoint() {
    return ((Boolean)eGet(ModelPackage.Literals.SOLUTION_NATIVE__LINPOINT, true)).booleanValue();
  }

  public void setLinpoint(boolean value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__LINPOINT, value);
  }

  public String getTDescr()
  {
    return (String)eGet(ModelPackage.Literals.SOLUTION_NATIVE__TDESCR, true);
  }

  public void setTDescr(String value)
  {
    eSet(ModelPackage.Literals.SOLUTION_NATIVE__TDESCR, value);
  }

  public EList<String> getSolFileNames()
  {
    return (EList)eGet(ModelPackage.Literals.SOLUTION_NATIVE__SOL_FILE_NAMES, true);
  }

  /**
   * The model validation check runs only when the system property cs.validate is set, and a
   * failure is only logged. The server job receives no arguments and is expected to do the
   * equivalent of updateInfoLocal on the server side.
   */
  public void updateInfo() {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolutionNative.updateInfo()");
    }

    ClientManager manager = ClientServerUtil.getClientManager();

    if ((manager != null) && (manager.isConnected()))
      manager.runServerJob(this, "updateInfo", new Object[0]);
    else
      updateInfoLocal();
  }

  /**
   * modelCopy is captured by the anonymous operation and passed to the copy of this object that
   * the manager supplies. Without a manager, or when this object is writable, registration runs
   * directly.
   */
  public void registerSolutionVars(final Model modelCopy) {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (!manager.isWritable(this)))
    {
      manager.modify(this, 
        new ClientManager.TransactionalOperation<SolutionNativeImpl>()
        {
          public Object execute(SolutionNativeImpl impl)
          {
            impl.registerSolutionVarsInternal(modelCopy);
            return null; } } );
    }
    else
    {
      registerSolutionVarsInternal(modelCopy);
    }
  }

  /**
   * Returns {solution index, local solution number}. The server call passes the result type and
   * the parameter type descriptors ahead of the boxed argument.
   */
  public int[] getISol(int solnum)
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolutionNative.getISol()");
    }

    int[] arr = (int[])null;
    ClientManager manager = ClientServerUtil.getClientManager();

    if ((manager != null) && (manager.isConnected())) {
      arr = (int[])manager.runServerJob(this, "getISol", new Object[] { ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getInt(), Integer.valueOf(solnum) });
    }
    else
    {
      arr = solnumToIndices(solnum);
    }
    return arr;
  }

  // Maps a global solution number to {solution index, local solution number}.
  private int[] solnumToIndices(int solnum) {
    int[] result = new int[2];
    int index = -1;
    int total = 0;
    EList sol = getSolutionGen();
    // Example: solutions with 3 and 5 solution numbers and solnum 4. The running total is 3 after
    // the first (4 < 3 fails) and 8 after the second, so the index is 1. The second loop then
    // gives the local number 4 - 3 = 1. A solnum of 8 or more matches no solution and throws.
    for (int i = 0; i < sol.size(); i++) {
      total += ((Solution)sol.get(i)).getNumSolutions();
      if (solnum < total) {
        index = i;
        break;
      }
    }
    if (index == -1) throw new FlException("Property_solnum_out_of_range");
    total = solnum;
    for (int i = 0; i < index; i++) {
      total -= ((Solution)sol.get(i)).getNumSolutions();
    }
    result[0] = index;
    result[1] = total;
    return result;
  }

  /**
   * Returns the index of the solution that holds the given time. It uses the same connected or
   * local split as the other getISol overload.
   */
  public int getISol(double time)
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolutionNative.getISol()");
    }

    ClientManager manager = ClientServerUtil.getClientManager();
    int index = 0;
    if ((manager != null) && (manager.isConnected()))
      index = ((Integer)manager.runServerJob(this, "getISol", new Object[] { 
          ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDouble(), Double.valueOf(time) })).intValue();
    else {
      index = findSolIndexForTime(time);
    }
    return index;
  }

  public void addSolution(final Solution solutionCopy) {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (!manager.isWritable(this)))
    {
      manager.modify(this, 
        new ClientManager.TransactionalOperation<SolutionNativeImpl>()
        {
          public Object execute(SolutionNativeImpl impl)
          {
            impl.addSolutionInternal(solutionCopy);
            return null; } } );
    }
    else
    {
      addSolutionInternal(solutionCopy);
    }
  }

  /**
   * The first solution goes through setSolution, which rebuilds all derived data; a null solution
   * there clears instead. Later non-null solutions are appended and their time lists merged, and
   * null is ignored once the list is non-empty.
   */
  private void addSolutionInternal(Solution solution) {
    EList sol = getSolutionGen();
    if (sol.size() == 0) {
      setSolution(solution);
    } else if (solution != null) {
      sol.add(solution);
      mergeTimeLists();
    }
  }

  private int findSolIndexForTime(double time) {
    int index = -1;
    EList sol = getSolutionGen();
    if (sol.size() > 0) {
      int last = sol.size() - 1;
      // Solution type 2 is the one updateAnalysisType maps to TIME. A time past the maximum
      // parameter of the last solution goes to that last solution instead of failing.
      if ((((Solution)sol.get(last)).getSolutionType() == 2) && 
        (time > ArrayMethods.max(((Solution)sol.get(last)).getParamReal()))) {
        index = last;
      }
    }

    if (index == -1) {
      for (int i = 0; i < sol.size(); i++) {
        // Otherwise the first type-2 solution whose maximum parameter, with a relative tolerance
        // of 1e-14, reaches the time is chosen. Example: maxima 1.0 and 2.0 give index 0 for time
        // 1.0 and index 1 for time 1.5. Time 3.0 is already caught by the check above.
        if ((((Solution)sol.get(i)).getSolutionType() == 2) && 
          (time <= 1.00000000000001D * ArrayMethods.max(((Solution)sol.get(i)).getParamReal())))
        {
          index = i;
          break;
        }
      }
    }

    if (index == -1) { throw new FlException("Property_solnum_out_of_range");
    }
    return index;
  }

  /**
   * Adds solver variables named "root." plus each parameter name, with a global selection, in the
   * "Solver" group registered at priority 0. For stationary analyses nothing beyond the group
   * priority is added.
   */
  protected void registerSolutionVarsInternal(Model model)
  {
    IVariableData vd = model.physics().getVarData();
    Selection sel = ModelFactory.eINSTANCE.createSelection();
    sel.setModelRef(model);
    sel.global();
    vd.addGroupPriority("Solver", 0);
    VariableInfo vi;
    if ((getAnalysisType().equals(SOL_ANALYSIS_TYPES.EIGENFREQUENCY)) || 
      (getAnalysisType().equals(SOL_ANALYSIS_TYPES.EIGENVALUE))) {
      // For eigen analyses the first parameter name is taken as the eigenvalue, so the name array
      // must be non-empty here.
      String[] names = getPName();
      vi = VariableInfo.xmesh(this)
        .doPlot(true).unit(null)
        .description("Eigenvalue").group("Solver");
      vd.addScalarVariable("root." + names[0], null, sel, vi);
      for (int i = 1; i < names.length; i++) {
        // Each further name becomes a participation factor labelled by its last dot-separated
        // segment, for example "a.b.c" gives "c".
        String[] array = names[i].split("\\.");
        vi = 
          VariableInfo.xmesh(this).doPlot(true).unit(null).description("Participation_factor_X#" + array[(array.length - 1)]).group("Solver");

        vd.addScalarVariable("root." + names[i], null, sel, vi);
      }

    }
    else if (!getAnalysisType().equals(SOL_ANALYSIS_TYPES.STATIONARY)) {
      String[] names = getPName();
      // For other non-stationary types, only the names "freq" and "t" get a variable; all other
      // names are skipped.
      for (int i = 0; i < names.length; i++)
        if (names[i].equals("freq"))
        {
          vi = 
            VariableInfo.xmesh(this).doPlot(true).unit("Hz").description(PhysicalQuantityID.FREQUENCY.descr()).group("Solver");

          vd.addScalarVariable("root." + names[i], null, sel, vi);
        }
        else if (names[i].equals("t")) {
          // Time gets unit "s" only when the description is exactly "Time", and "m^3" otherwise.
          // Both hashed entries, "root.t" and "t", are dropped from the converter before the
          // variable is re-added.
          if ("Time".equals(getTDescr()))
          {
            vi = VariableInfo.xmesh(this).doPlot(true).unit("s").description(getTDescr()).group("Solver");

            ((UnitConverter)model.getConverter()).removeHashedVariable("root.t");
            ((UnitConverter)model.getConverter()).removeHashedVariable("t");
            vd.addScalarVariable("root.t", null, sel, vi);
          }
          else
          {
            vi = 
              VariableInfo.xmesh(this).doPlot(true).unit("m^3").description(getTDescr()).group("Solver");

            ((UnitConverter)model.getConverter()).removeHashedVariable("root.t");
            ((UnitConverter)model.getConverter()).removeHashedVariable("t");
            vd.addScalarVariable("root.t", null, sel, vi);
          }
        }
    }
  }

  private void updateInfoLocal()
  {
    // Order matters: the descriptions step reads the analysis type and parameter names that the
    // two preceding calls set, and all three start from the nulls left by clearInfo.
    clearInfo();

    updateAnalysisType();
    updatePName();
    updateSolnumDescriptions();
    updateLinpoint();
    // With several solutions, merging overwrites the time lists and descriptions set above and
    // forces the analysis type to TIME.
    if (getSolutionGen().size() > 1) mergeTimeLists();
  }

  // Concatenates the parameter lists of all solutions into one time list.
  private void mergeTimeLists()
  {
    // Each solution contributes its first getNumSolutions parameter values. Example: parameters
    // [0,1] and [2,3,4] give the real list [0,1,2,3,4], and the imaginary list is built the same
    // way.
    EList sol = getSolutionGen();
    int size = 0;
    for (int i = 0; i < sol.size(); i++) {
      size += ((Solution)sol.get(i)).getNumSolutions();
    }

    double[] tListReal = new double[size];
    int jj = 0;
    for (int j = 0; j < sol.size(); j++) {
      int size2 = ((Solution)sol.get(j)).getNumSolutions();
      for (int k = 0; k < size2; k++)
        tListReal[(k + jj)] = ((Solution)sol.get(j)).getParamReal()[k];
      jj += size2;
    } setTListReal(tListReal);

    size = 0;
    for (int j = 0; j < sol.size(); j++) {
      size += ((Solution)sol.get(j)).getNumSolutions();
    }

    double[] tListImag = new double[size];
    jj = 0;
    for (int j = 0; j < sol.size(); j++) {
      int size2 = ((Solution)sol.get(j)).getNumSolutions();
      for (int k = 0; k < size2; k++)
        tListImag[(k + jj)] = ((Solution)sol.get(j)).getParamImag()[k];
      jj += size2;
    } setTListImag(tListImag);

    // Descriptions are the formatted complex values, one per merged entry, with "i" as the
    // imaginary unit.
    String[] scopeNames = new String[tListReal.length];
    for (int j = 0; j < tListReal.length; j++) {
      scopeNames[j] = ComplexMethods.format(tListReal[j], tListImag[j], "i", false);
    }

    setSolnumDescriptions(scopeNames);
    setTDescr("Time");
    setAnalysisType(SOL_ANALYSIS_TYPES.TIME);
  }

  /**
   * Copies derived data from another instance, cloning arrays so the two do not share them;
   * strings and the flag are copied directly. A null source leaves only the nulls from clearInfo,
   * and the lists, transform and other fields keep their previous values.
   */
  public void updateInfo(SolutionNative solnat)
  {
    clearInfo();
    if (solnat == null) {
      return;
    }

    setAnalysisType(solnat.getAnalysisType());
    setPName(solnat.getPName() != null ? solnat.getPName().clone() : (String[])null);

    setSolnumDescriptions(solnat.getSolnumDescriptions() != null ? solnat.getSolnumDescriptions().clone() : (String[])null);

    setTListReal(solnat.getTListReal() != null ? solnat.getTListReal().clone() : (double[])null);

    setTListImag(solnat.getTListImag() != null ? solnat.getTListImag().clone() : (double[])null);

    setTransform(solnat.getTransform() != null ? solnat.getTransform().clone() : (String[])null);

    setVarName(solnat.getVarName());
    setEigenFreqDescr(solnat.getEigenFreqDescr());

    setLinpoint(solnat.isLinpoint());
    setTDescr(solnat.getTDescr());
  }

  /**
   * Maps the solution type code: 0 to STATIONARY, 1 to PARAMETRIC, 2 to TIME, 3 to an eigen type,
   * and any other code to NONE. A missing solution resets everything.
   */
  private void updateAnalysisType()
  {
    Solution sol = getSolution();
    if (sol == null) { resetInfo(); return; }

    int genericType = sol.getSolutionType();
    // The literal string "null" is treated like a missing time description.
    if ((getTDescr() == null) || (getTDescr().equals("null"))) {
      setTDescr("Time");
    }
    switch (genericType)
    {
    case 0:
      setAnalysisType(SOL_ANALYSIS_TYPES.STATIONARY);
      break;
    case 1:
      setAnalysisType(SOL_ANALYSIS_TYPES.PARAMETRIC);
      break;
    case 2:
      setAnalysisType(SOL_ANALYSIS_TYPES.TIME);
      if (sol.getTDescr() != null) {
        setTDescr(sol.getTDescr());
      }
      break;
    case 3:
      // clearInfo never clears the transform, so an earlier transform still selects EIGENFREQUENCY
      // when this solution supplies none; EIGENVALUE is chosen only when none exists.
      if (sol.getTransform() != null) {
        setTransform(sol.getTransform());
        if (sol.getVarName() != null) {
          setVarName(sol.getVarName());
        }
      }
      if (getTransform() != null) {
        setAnalysisType(SOL_ANALYSIS_TYPES.EIGENFREQUENCY);
        String s = sol.getEigenFreqDescr();
        // Keep an existing description when the solution provides none
        if ((s == null) && (getEigenFreqDescr() != null) && (!"".equals(getEigenFreqDescr())))
        {
          break;
        }
        setEigenFreqDescr(s != null ? s : "Eigenfrequency");
      } else {
        setAnalysisType(SOL_ANALYSIS_TYPES.EIGENVALUE);
      }
      break;
    default:
      setAnalysisType(SOL_ANALYSIS_TYPES.NONE);
    }
  }

  /**
   * Builds one display string per solution number from the current solution's parameter values. A
   * missing solution, or one without data, resets the derived data instead.
   */
  private void updateSolnumDescriptions()
  {
    Solution sol = getSolution();
    if ((sol != null) && (sol.hasData())) {
      double[] solNumReal = sol.getParamReal();
      double[] solNumImag = sol.getParamImag();
      setTListReal(solNumReal);
      setTListImag(solNumImag);
      String[] scopeNames = new String[solNumReal.length];
      int numMods = scopeNames.length;
      if (getAnalysisType().equals(SOL_ANALYSIS_TYPES.STATIONARY)) {
        // Stationary solutions are simply numbered from 1: "1", "2", and so on.
        for (int i = 0; i < numMods; i++)
          scopeNames[i] = IntegerMethods.format(i + 1);
      }
      else if ((getAnalysisType().equals(SOL_ANALYSIS_TYPES.PARAMETRIC)) && (getPName() != null) && (getPName().length > 1))
      {
        String[] params = getPName();
        int length = params.length;
        // Values are grouped by parameter count, each group holding consecutive entries. Example:
        // names p and q with 6 values give 3 descriptions, the first being "1: p=v0, q=v1".
        numMods = solNumReal.length / length;
        scopeNames = new String[numMods];
        for (int i = 0; i < numMods; i++) {
          StringBuffer buff = new StringBuffer();
          for (int j = 0; j < length; j++) {
            int index = length * i + j;
            buff.append(params[j] + "=" + ComplexMethods.format(solNumReal[index], solNumImag[index], "i", false));

            if (j < length - 1) {
              buff.append(", ");
            }
          }
          scopeNames[i] = (i + 1 + ": " + buff.toString());
        }
      }
      else if (getAnalysisType().equals(SOL_ANALYSIS_TYPES.EIGENFREQUENCY))
      {
        String[] freqs = getTransform();
        int length = getPName().length;
        numMods = solNumReal.length / length;
        scopeNames = new String[numMods];
        // Parsed transform strings are used only when there is exactly one per mode. Otherwise the
        // first value of each group is formatted.
        if (freqs.length == numMods)
          for (int i = 0; i < numMods; i++) {
            ComplexNumber cmp = ParseUtil.parseComplex(freqs[i]);
            scopeNames[i] = ComplexMethods.format(cmp.real(), cmp.imag(), "i", false);
          }
        else
        {
          for (int i = 0; i < numMods; i++) {
            scopeNames[i] = ComplexMethods.format(solNumReal[(i * length)], solNumImag[(i * length)], "i", false);
          }

        }
      }
      else
      {
        // Remaining types use the first value of each group of parameter-name length. With one
        // name, for a time solution, each value gets its own description.
        int length = getPName().length;
        numMods = solNumReal.length / length;
        scopeNames = new String[numMods];
        for (int i = 0; i < numMods; i++) {
          scopeNames[i] = ComplexMethods.format(solNumReal[(i * length)], solNumImag[(i * length)], "i", false);
        }

      }

      // The copy lets the duplicate tagging below write to out while still comparing the untouched
      // originals in scopeNames.
      String[] out = new String[numMods];
      for (int i = 0; i < out.length; i++) {
        out[i] = scopeNames[i];
      }

      // Number equal neighbouring descriptions to tell them apart
      if (out.length > 1) {
        // Runs of equal neighbours are numbered in order. Example: "a","a","a" becomes "a (1)","a
        // (2)","a (3)", because dp is stepped back after each pair so the shared middle entry
        // keeps its number. A differing neighbour restarts the count at zero.
        int dp = 0;
        for (int i = 0; i < out.length - 1; i++) {
          if (scopeNames[i].equals(scopeNames[(i + 1)])) {
            out[i] = (scopeNames[i] + " (" + ++dp + ")");
            out[(i + 1)] = (scopeNames[(i + 1)] + " (" + ++dp + ")");
            dp--;
          } else {
            dp = 0;
          }
        }
      }

      setSolnumDescriptions(out);
    } else { resetInfo();
    }
  }

  private void updatePName() {
    Solution sol = getSolution();
    // Without a solution the derived data is reset. Otherwise the parameter names come straight
    // from the solution.
    if (sol == null) { resetInfo(); return; }
    setPName(sol.getPNames());
  }

  private void updateLinpoint() {
    // The flag falls back to false when no solution is held.
    Solution sol = getSolution();
    if (sol == null)
      setLinpoint(false);
    else
      setLinpoint(sol.isLinpoint());
  }

  /**
   * Only these three features are nulled; the time lists, transform, variable name, flag and time
   * description are left for the update steps to overwrite.
   */
  private void clearInfo()
  {
    setAnalysisType(null);
    setPName(null);
    setSolnumDescriptions(null);
  }

  @Override
  public void disposeThis(boolean forEdit)
  {
    // The solution list is kept when disposal is for editing and emptied otherwise.
    if (!forEdit) {
      getSolutionGen().clear();
    }
  }

  @Override
  protected String getOwnModel()
  {
    return "SolutionNative";
  }

  @Override
  protected String doGetDefaultName()
  {
    // No default name is supplied for this entity.
    return null;
  }
}

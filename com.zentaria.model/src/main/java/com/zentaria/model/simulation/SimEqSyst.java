/*
 * Collects a model's variables, equations, flow connections, explicit and implicit events and
 * external functions, and turns them into model entities. analyze feeds every variable, every
 * equation as a residual, and one sum equation per flow-connected group into a SymbolicDae, then
 * simplifies and index-reduces it as two system properties select. getDescr renders the analyzed
 * system as a text report. addToModel analyzes, checks that kernel unknowns and kernel equations
 * match in number, and writes constants, eliminated expressions, init values, ODEs, discrete
 * states, events and indicator states into the model. getVar, addEquation and addFlowConnection
 * clear the analyzed flag, so the next analysis rebuilds the system.
 */
package com.zentaria.model.simulation;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.EventList;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.InitList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.simulation.components.ExprUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.symbolic.SymbVar;
import com.zentaria.util.classes.symbolic.SymbolicDae;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class SimEqSyst {
    /**
     * varsByName indexes the same SimVar objects that vars holds in creation order; getVar is the
     * only place that adds to either, so both stay in step.
     */
    private final Map<String, SimVar> varsByName = new HashMap<>();
    private final List<SimVar> vars = new ArrayList<>();
    private final List<SimEq> equations = new ArrayList<>();
    private final List<SimExplEvent> explicitEvents = new ArrayList<>();
    private final List<SimImplEvent> implicitEvents = new ArrayList<>();    
    private final SimFlowState flowState = new SimFlowState();
    /**
     * exprFunction is built over this map and is applied through funcToExpr to every expression
     * written into the model.
     */
    private final Map<String,String> externalFunctions = new HashMap<>();
    private final Function<ExprNode, ExprNode> exprFunction = new ExprUtil.FunctionToExpression(externalFunctions, true);
    /**
     * The analyzed flag means system matches the collected input. system stays null until analyze
     * first runs, so getDescr depends on the flag check guarding it.
     */
    private boolean analyzed = false;
    private SymbolicDae system;
    
    /**
     * Any property value other than "off", including an absent property, enables the step.
     */
    private static final boolean simplifyDae =
            !"off".equals(System.getProperty("cs.devicedaesimplify", "on"));
    private static final boolean reduceIndexDae =
            !"off".equals(System.getProperty("cs.devicedaereduceindex", "on"));

    
    /**
     * Returns the variable for a name, creating and registering it on first use, so repeated names
     * yield the same object. analyzed is cleared on every call, including a plain lookup of an
     * existing name.
     */
    public SimVar getVar(String name) {
        SimVar var = varsByName.get(name);
        if(var == null) {
            var = new SimVar(name);
            varsByName.put(name, var);
            vars.add(var);
        }
        analyzed = false;
        return var;
    }
    
    /**
     * This name is handed to SymbolicDae as its time variable.
     */
    public String getTimeVar() {
        return "t";
    }
        
    /**
     * Adding an equation clears the analyzed flag, so it is seen by the next analysis.
     */
    public void addEquation(ExprNode lhs, ExprNode rhs) throws FlException {
        // Both sides are wrapped unchanged; they become the residual lhs - rhs only when analyze
        // runs.
        equations.add(new SimEq(new SimExpr(lhs), new SimExpr(rhs)));
        analyzed = false;
    }


    /**
     * All variables in one call join one flow group, and each group later yields one equation.
     */
    public void addFlowConnection(SimVar[] vars) {
        flowState.addConnection(vars);
        analyzed = false;
    } 

    /**
     * Events never enter the symbolic system in analyze, so adding one leaves analyzed as it is.
     */
    public void addImplEvent(SimExpr cond, SimExpr[] vars, SimExpr[] exprs) {
        implicitEvents.add(new SimImplEvent(cond, vars, exprs));        
    }

    public void addExplEvent(ExprNode start, ExprNode period, 
            SimExpr[] vars, SimExpr[] exprs) {
        explicitEvents.add(new SimExplEvent(new SimExpr(start), new SimExpr(period), 
                vars, exprs));
    }

    /**
     * Rebuilds the symbolic system from scratch unless analyzed is set. The steps run in a fixed
     * order: variables, then user equations, then flow equations, then simplification or plain
     * preparation, then optional index reduction.
     */
    private void analyze(boolean doSimplify, boolean doReduceIndex) throws FlException {
        if(analyzed)
            return;
        
        system = new SymbolicDae(getTimeVar());

        // Each variable is registered under its canonical name. External ones are forced to
        // EXTERNAL, constants carry their value as text, and all others start from "0".
        for(SimVar var : vars) {
            SymbVar.Type type = var.getVariability();
            String initValueStr = "0";
            if(var.isExternal()) {
                type = SymbVar.Type.EXTERNAL;
            } else if(type == SymbVar.Type.CONSTANT) {
                initValueStr = ExpressionUtil.valueToString(var.getValue());
            }
            system.addVariable(var.getCanonicalName(), type, var.getEliminationWeight(), initValueStr);          
        }

        for(int i = 0; i<equations.size(); ++i) {
            SimEq equation = equations.get(i);
            system.addEquation(equation.toExprNode());
        }
        
        // The builder is reused for each flow group. With canonical names the group gives a sum
        // such as a+b+c, passed as the same residual form as the user equations.
        StringBuilder sb = new StringBuilder();
        for(int i = 0, n = flowState.getEquationCount(); i<n; ++i) {
            sb.setLength(0);
            flowState.eqExprToString(i, true, sb);
            system.addEquation(sb.toString());                
        }
               
        // Exactly one of simplify and prepareUnsimplified runs before any index reduction.
        if(doSimplify) {
            system.simplify();
        } else {
            system.prepareUnsimplified();
        }

        if(doReduceIndex) {
            system.reduceIndex();
        }
        // Only a fully processed system, or one processed with the default settings, counts as analyzed.
        if(doSimplify && doReduceIndex
                || (doSimplify == simplifyDae) && (doReduceIndex == reduceIndexDae)) {
            // With both properties on, analyze(false, false) leaves the flag false, so the later
            // analyze(true, true) in addToModel rebuilds instead of reusing the unsimplified
            // system.
            analyzed = true;
        }
    }

    
    
    
    
    /**
     * Builds a text report in this order: variables grouped as constants, discrete and continuous
     * with aligned columns; every user and flow equation; explicit and implicit events with their
     * reinitializations; and, from the analyzed system, the constants, eliminated variables and
     * remaining kernel residuals. Throws IllegalStateException unless analyze has completed since
     * the last change.
     */
    public String getDescr() throws FlException {
        
        if(!analyzed) {
            throw new IllegalStateException("Can only show description of the variables and equations on an analyzed system");
        }
        
        StringBuilder sb = new StringBuilder();

        int maxNameLen = 0;
        int maxCanonNameLen = 0;
        // types, cnts and prints are parallel arrays indexed by the same position. A variable
        // whose variability is none of these three is neither counted nor listed in this part.
        SymbVar.Type[] types = new SymbVar.Type[]{SymbVar.Type.CONSTANT, 
                                    SymbVar.Type.DISCRETE, SymbVar.Type.CONTINUOUS};
        int[] cnts = new int[3];
        String[] prints = new String[]{"constant", "discrete variable", "continuous variable"};
        
        // The first pass finds the widest name and canonical name, which set the column widths
        // below.
        for (int i = 0; i < vars.size(); ++i) {
            SimVar var = vars.get(i);
            maxNameLen = Math.max(maxNameLen, var.getName().length());
            maxCanonNameLen = Math.max(maxCanonNameLen, var.getCanonicalName().length());
            
            SymbVar.Type type = var.getVariability();
            
            for(int j =0; j<types.length; ++j) {
                if(type == types[j]) {
                    ++cnts[j];
                    break;
                }
            }
        }
        
        int tmp;
        StringBuilder line = new StringBuilder();
        // Empty groups are skipped. Counts are worded for one or many, e.g. "There is 1 discrete
        // variable:" or "There are 2 constants:".
        for (int type = 0; type < types.length; ++type) {
            tmp = cnts[type];
            if (tmp == 0) {
                continue;
            }

            sb.append("There ");
            if (tmp == 1) {
                sb.append("is ");
            } else {
                sb.append("are ");
            }
            sb.append(tmp).append(' ').append(prints[type]);
            if (tmp != 1) {
                sb.append('s');
            }
            sb.append(":\n\n");
        
            for (int i = 0; i < vars.size(); ++i) {
                SimVar var = vars.get(i);

                if (var.getVariability() == types[type]) {
                    line.setLength(0);

                    String canonName = var.getCanonicalName();

                    line.append("  ").append(canonName);
                    // Pads to the widest canonical name; with a widest width of 6, a canonical
                    // name "x" gets 5 spaces.
                    for (int j = maxCanonNameLen - canonName.length(); j > 0; --j) {
                        line.append(' ');
                    }
                    String name = var.getName();
                    line.append("  ").append(name);
                    for (int j = maxNameLen - name.length(); j > 0; --j) {
                        line.append(' ');
                    }

                    line.append("  ").append(var.getValue());
                    if(var.isFixed()) {
                        line.append(" (init fixed)");                        
                    }
                    sb.append(line).append('\n');
                }
            }

            sb.append('\n');
        }
        
        // Maps canonical names back to user names so that equations and events print readable
        // names. If two variables share a canonical name, the later one wins.
        Map<String,String> exprSubst = new HashMap<>();
        for (int i = 0; i < vars.size(); ++i) {
            SimVar var = vars.get(i);
            exprSubst.put(var.getCanonicalName(), var.getName());
        }
        
        // getEquationCount also rebuilds the flow groups, which eqToString at the loop below
        // reads, so this call must come first.
        tmp = flowState.getEquationCount();
        int nEqs = equations.size() + tmp;

        if (nEqs == 1) {
            sb.append("There is ");
        } else {
            sb.append("There are ");
        }
        sb.append(nEqs).append(" equation");
        if (nEqs == 1) {
            sb.append(":\n\n");
        } else {
            sb.append("s:\n\n");
        }

        // User equations and flow equations share one heading; flow equations print with user
        // names.
        for (int i = 0; i < equations.size(); ++i) {
            sb.append("  ");
            SimEq eq = equations.get(i);
            eq.toStringTransformed(sb, exprSubst);
            sb.append('\n');
        }
        for (int i = 0; i < tmp; ++i) {
            sb.append("  ");
            flowState.eqToString(i, false, sb);
            sb.append('\n');
        }       
        
        // Events
        if(explicitEvents.size() > 0) {
            sb.append("\n");
            if (explicitEvents.size() == 1) {
                sb.append("There is ");
            } else {
                sb.append("There are ");
            }
            sb.append(explicitEvents.size()).append(" explicit event");
            if (explicitEvents.size() == 1) {
                sb.append(":\n\n");
            } else {
                sb.append("s:\n\n");
            }            
        }           
        // Each explicit event prints as "At start+k*period:" followed by one indented "var :=
        // expr" line per reinitialization.
        for(SimExplEvent event : explicitEvents) {
            sb.append("  ");
            event.toStringTransformed(sb, exprSubst);
            sb.append(":\n");
            for (int i = 0; i < event.getReinitCount(); ++i) {
                sb.append("  ").append("  ");
                event.varToStringTransformed(i, sb, exprSubst);
                sb.append(" := ");
                event.exprToStringTransformed(i, sb, exprSubst);
                sb.append("\n");
            }            
        }            
        
        if(implicitEvents.size() > 0) {
            sb.append("\n");
            if (implicitEvents.size() == 1) {
                sb.append("There is ");
            } else {
                sb.append("There are ");
            }
            sb.append(implicitEvents.size()).append(" implicit event");
            if (implicitEvents.size() == 1) {
                sb.append(":\n\n");
            } else {
                sb.append("s:\n\n");
            }            
        }     
        // Each implicit event prints its condition after "When ", followed by its reinitialization
        // lines.
        for(SimImplEvent event : implicitEvents) {
            sb.append("  ").append("When ");
            event.condToStringTransformed(sb, exprSubst);
            sb.append(":\n");
            for (int i = 0; i < event.getReinitCount(); ++i) {
                sb.append("  ").append("  ");
                event.varToStringTransformed(i, sb, exprSubst);
                sb.append(" := ");
                event.exprToStringTransformed(i, sb, exprSubst);
                sb.append("\n");
            }            
        }    




        //
        // Eliminated constants
        //
        int nVars = system.getVarCount();
        boolean first = true;
        
        // The header is printed once, before the first constant. The padding loop runs down to
        // zero inclusive, so names fill maxCanonNameLen + 4 characters: with a width of 5, a
        // 3-letter name gets 6 spaces.
        for (int i = 0; i < nVars; ++i) {
            if (!system.isConstant(i)) {
                continue;
            }
            if (first) {
                sb.append("\nConstants:\n");
                first = false;
            }
            String varNames = system.getVarName(i);
            sb.append("  ").append(varNames);
            for (int j = maxCanonNameLen + 3 - varNames.length(); j >= 0; --j) {
                sb.append(' ');
            }
            sb.append(" = ").append(system.getConstantValue(i)).append('\n');
        }

        //
        // Eliminated algebraic variables
        //
        first = true;
        // Uses the same header-once and padding scheme as the constants, for variables the
        // symbolic system replaced by an expression.
        for (int i = 0; i < nVars; ++i) {
            if (!system.isEliminated(i)) {
                continue;
            }
            if (first) {
                sb.append("\nEliminated algebraic variables:\n");
                first = false;
            }
            String varNameStr = system.getVarName(i);
            sb.append("  ").append(varNameStr);
            for (int j = maxCanonNameLen + 3 - varNameStr.length(); j >= 0; --j) {
                sb.append(' ');
            }
            sb.append(" = ").append(system.getEliminatedExpr(i)).append('\n');
        }


        //
        // DAE kernel
        //
        nVars = system.getEquationCount();        
        sb.append("\nDAE kernel:\n");
        for (int i = 0; i < nVars; ++i) {
            sb.append("  ").append(system.getEquation(i)).append(" = 0\n");
        }
        
        return sb.toString();
    }
    
    /**
     * A second call with the same function name replaces the earlier path.
     */
    public void addExternalFunction(String funcName, String path) {
        externalFunctions.put(funcName, path);
    }
    
    
    /**
     * Registers every symbolic variable under its owner-scoped name, skipping names already
     * present and names listed in FlStringUtil.numberVars. When not yet analyzed it runs
     * analyze(false, false), which with default settings leaves the flag false. When called from
     * addToModel the flag is already set, so the system is not rebuilt.
     */
    public void addToVariableDataBase(ModelEntity owner, IVariableData vardata) {
        if(!this.analyzed) {
            analyze(false, false);            
        }
        Model model = owner.getModel();
        String prefix = owner.scopeDot();
        int nVars = system.getVarCount();  
                
        SimpleSelection sel = new SimpleSelection(model);
        VariableInfo varInfo = VariableInfo.
                    xmesh(owner).doPlot(false);
        
        // Skipping existing names means repeated calls add no duplicates.
        for(int i = 0; i<nVars; ++i) {
            String varName = system.getVarName(i);
            String fullVarName = ParseUtil.scopedName(varName, prefix);
            if(vardata.getScalarVariable(fullVarName) != null
                    || FlStringUtil.numberVars.contains(varName)) {
                continue;
            }
            vardata.addScalarVariable(fullVarName,
                null, sel, varInfo);
        }
        
    }
    
    
    /**
     * Writes the analyzed system into the owner's model. analyze runs with the property settings,
     * which always satisfy the analyzed condition. It throws FlException when the kernel unknowns
     * and kernel equations differ in number, and IllegalStateException when a non-init expression
     * contains init.expand.
     */
    public void addToModel(ModelEntity owner,
            StudyFeature study) {
        analyze(simplifyDae, reduceIndexDae);

        int nVars = system.getVarCount();
        int nEqs = system.getEquationCount(); 
        
        //
        // Perform quick sanity check: #vars == #of equations
        //
        int nDAEVars = 0;
        // Only continuous unknowns that stay in the kernel count. Example: 5 variables with one
        // constant, one eliminated and one discrete need exactly 2 kernel equations.
        for(int i =0; i<nVars; ++i) {
            if(system.isConstant(i) 
                    || system.isEliminated(i)
                    || system.isExternal(i)
                    || system.isDiscrete(i)) {
                continue;
            }            
            ++nDAEVars;
        }
        
        if(nEqs != nDAEVars) {
            FlException exc = new FlException("The number of variables and equations differ.");
            exc.addParameterPair("Number of variables", String.valueOf(nDAEVars));
            exc.addParameterPair("Number of equations", String.valueOf(nEqs));
            throw exc;            
        }
        
        
        
        // Canonical names map back to user names for ODE descriptions; a name without an entry
        // gets an empty string.
        Map<String,String> canonNameToName = new HashMap<>();
        for (int i = 0; i < vars.size(); ++i) {
            SimVar var = vars.get(i);
            canonNameToName.put(var.getCanonicalName(), var.getName());
        }
        
        // Compute init values and the variables without a value
        
        Map<String, String> valueMap = new HashMap<>();        
        // valueMap holds start values for continuous and discrete variables only. notFixedSet
        // holds every variable without a value of its own, and it decides the fixed flag in the
        // descriptors.
        Set<String> notFixedSet = new HashSet<>();
        for(SimVar var : vars) {
            SymbVar.Type type = var.getVariability();
            String canName = var.getCanonicalName();
            if(type == SymbVar.Type.CONTINUOUS
                    || type == SymbVar.Type.DISCRETE) {
                valueMap.put(canName, var.getValue());
            }
            if(!var.hasValue())
                notFixedSet.add(canName);
        }
        
        
        
        // Prepare model for changes
        Model model = owner.getModel();
        IVariableData vardata = model.physics().getVarData();
        String prefix = owner.scopeDot();
        
        // A single Expr entity receives all constants and eliminated expressions, and a single
        // Init entity receives all init values. Both are tied to the owner with a global
        // selection.
        Expr fixExpr = 
                (Expr)model.
                variable().
                create(model.variable().uniquetag("Expr"));
        fixExpr.setDerivedFrom(owner);
        fixExpr.selection().global();
        
        Init initStates = 
                (Init)model.init().create(model.init().uniquetag("init"));
        initStates.setDerivedFrom(owner);
        initStates.selection().global();
                
        VariableInfo varInfo = VariableInfo.
                            xmesh(owner).
                            doPlot(false);
        if(false) {
            varInfo.useIOmega("iomega");
        }
        
        // discNames and discDescrs are parallel lists for the discrete ODE group. indVarNames and
        // indExprs are filled while events are processed and later read to build the indicator ODE
        // group.
        List<String> discNames = new ArrayList<>();
        List<String> discDescrs = new ArrayList<>();
        String discScope = "disc_ode";
        
        List<String> indVarNames = new ArrayList<>();
        List<SimExpr> indExprs = new ArrayList<>();
        String indScope = "ind_ode";

        // Maps scoped variable names to init text. A leading "$" marks expression text, and
        // numbers are stored bare; the final loop relies on this marking to decide what to expand.
        Map<String,String> expandMap = new HashMap<>();
        
        // Add all variables of the system to the variable database
        addToVariableDataBase(owner, vardata);

        
        // nOdes walks the kernel equations in step with the continuous variables. The k-th
        // continuous variable met in this loop takes kernel equation k, so both orders must agree.
        int nOdes = 0;
        for(int i = 0; i<nVars; ++i) {
            String varName = system.getVarName(i);
            String fullVarName = canonNameToName.get(varName);
            if(fullVarName == null) {
                fullVarName = "";
            }
            
            if(system.isConstant(i)) {
                // A) Set constant in Expr
                String pvarExpr = vardata.
                        replaceWithCompleteNames(system.getConstantValue(i), prefix);                
                fixExpr.set(varName, pvarExpr, fullVarName);                
            } else if(system.isEliminated(i)) {
                // A) Set var in Expr                 
                String vexpr = vardata.
                        replaceWithCompleteNames(system.getEliminatedExpr(i), prefix);
                
                // The expression is recorded for expansion before the init.expand check, and
                // fixExpr.set runs before that check too.
                expandMap.put(ParseUtil.scopedName(varName, prefix), "$" + vexpr);               
                String exprFunc = ExprUtil.funcToExpr(vexpr, exprFunction);
                fixExpr.set(varName, exprFunc, fullVarName);                  
                if(exprFunc.
                        contains("init.expand(")) {
                    throw new IllegalStateException("Non-init expressions " +
                            "cannot contain the init.expand operator");
                } 
            } else if(system.isExternal(i)) {
                // External variable: nothing to add.
            } else {
                // A variable without a start value starts from "0", and that value is stored back
                // into valueMap.
                String value = valueMap.get(varName);
                String fullDescr;
                
                if(value == null) {
                    value = "0";
                    valueMap.put(varName, value);
                    fullDescr = fullVarName + ' ' + "0";
                } else if (notFixedSet.contains(varName)) {                    
                    fullDescr = fullVarName + ' ' + "0";
                } else {
                    fullDescr = fullVarName + ' ' + "1";
                }
                
                String fullInitVarName = ParseUtil.scopedName(varName, prefix);
                String fullInitVarValue = vardata.
                                replaceWithCompleteNames(value, prefix);                
                
                // B) Specify init value                
                initStates.set(fullInitVarName, fullInitVarValue);
                
                // Numeric init values are kept bare so that the expansion loop skips them.
                if(FlStringUtil.isNumber(fullInitVarValue)) {
                    expandMap.put(fullInitVarName, fullInitVarValue);
                } else {
                    expandMap.put(fullInitVarName, "$"+fullInitVarValue);
                }
                
                if(system.isDiscrete(i)) {
                    // C) Add explicit discrete var
                    discNames.add(fullInitVarName);
                    discDescrs.add(fullDescr);
                } else {
                    // The target ODE entity is chosen by findBestOde. Its expression is the next
                    // kernel residual, with names completed and functions transformed.
                    Ode ode_i = ApplAPIUtil.findBestOde(fullInitVarName, 
                                        "Ode1", varInfo, study, owner);

                    String ode_expr = system.getEquation(nOdes++);
                    ode_expr = ExprUtil.funcToExpr(vardata.
                            replaceWithCompleteNames(ode_expr, prefix), exprFunction);

                    ode_i.ode(fullInitVarName, ode_expr);
                    ode_i.descr(fullInitVarName, fullDescr);                        
                    // The scoped name with "t" appended is also initialized to "0".
                    initStates.set(fullInitVarName+"t", "0");
                    if(ode_expr.contains("init.expand(")) {
                        throw new IllegalStateException("Non-init expressions " +
                                "cannot contain init.expand operator");
                    }                        
                }
            }
        }

                
        // Add events
        EventList eventList = model.solverEvent();
        
        // One Explicit event per entry, each with a unique "explev" tag. Its start and period get
        // completed names and transformed functions, then its reinitializations are added.
        for(int i = 0; i<explicitEvents.size(); ++i) {
            Event event = eventList.create(eventList.uniquetag("explev"), "Explicit");
            event.setDerivedFrom(owner);
            SimExplEvent explEvent = explicitEvents.get(i);
            event.start(ExprUtil.funcToExpr(
                    vardata.
                        replaceWithCompleteNames(explEvent.toStringStart(), prefix), 
                    exprFunction));
            event.period(ExprUtil.funcToExpr(
                    vardata.
                        replaceWithCompleteNames(explEvent.toStringPeriod(), prefix), 
                    exprFunction));
            addReinit(owner, event.reinit(), explEvent);
        }
        
        // First fetch all relevant info for indicator state ODEs,
        // then add indicator state ODE group if there are any.
        
        String indOdePrefix = prefix + indScope;
        // Each implicit event gets its reinitializations first. Its condition comes from
        // createIndExpr, which receives the indicator lists and indOdePrefix, and is rendered with
        // an empty mapping.
        for(int i = 0; i<implicitEvents.size(); ++i) {            
            Event event = eventList.create(eventList.uniquetag("implev"), "Implicit");
            event.setDerivedFrom(owner);
            SimImplEvent implEvent = implicitEvents.get(i);
            addReinit(owner, event.reinit(), implEvent);

            SimExpr cond = implEvent.createIndExpr(indVarNames, indExprs, indOdePrefix);
            
            StringBuilder sb = new StringBuilder();
            cond.toStringTransformed(sb, new HashMap<>());
            event.condition(sb.toString());
        }

        // The discrete ODE group is created only when discrete variables exist. It uses no time
        // variables and gives each variable the expression "0" and its descriptor.
        if(!discNames.isEmpty()) {
            Ode discODE = ApplAPIUtil.
                getNewODE(discScope, owner, true);
            discODE.setCreateTimeVars(false);
            discODE.setType(DEPVAR_TYPE.DISCRETE);
            for(int i = 0; i<discNames.size(); ++i) {
                String fullName = discNames.get(i);
                String descr = discDescrs.get(i);
                discODE.ode(fullName, "0"); // No need to transform 0
                discODE.descr(fullName, descr);
            }
        }

        // Indicator state ODE
        if(!indVarNames.isEmpty()) {
            Ode indODE = ApplAPIUtil.
                getNewODE(indScope, owner, true);
            indODE.setType(DEPVAR_TYPE.QUADRATURE);
            for(int i = 0; i<indVarNames.size(); ++i) {
                String fullName = ParseUtil.
                        scopedName(indVarNames.get(i), prefix);
                StringBuilder sb = new StringBuilder();
                indExprs.get(i).toStringTransformed(sb, new HashMap<>());
                indODE.ode(fullName, ExprUtil.funcToExpr(
                        vardata.replaceWithCompleteNames(sb.toString(), prefix), 
                            exprFunction));
                indODE.descr(fullName, 
                        "Indicator state, " + fullName);
            }                    
        }
        
        // Evaluate init expansions in the init expressions.
        Set<String> needsExpansion = new HashSet<>();
        // needsExpansion is shared with the evaluator. The current variable is in it exactly while
        // its own expression is being expanded.
        ExprUtil.EvaluateInitExpand evaluate = 
                new ExprUtil.EvaluateInitExpand(expandMap, 
                                                needsExpansion);

        
        // Only init values stored as expressions are expanded; empty and numeric entries stay as
        // they are.
        for(String varName : initStates.varnames()) {            
            String expr = expandMap.get(varName);
            if(FlStringUtil.isNullOrEmpty(expr)
                        || FlStringUtil.isNumber(expr)) {
                continue;
            }
            if(expr.charAt(0) == '$') {
                expr = expr.substring(1);
            }
            needsExpansion.add(varName);
            String newEpxr = ExprUtil.funcToExpr(expr, evaluate);
            needsExpansion.remove(varName);
            // The expanded text replaces the entry both in expandMap, which the evaluator was
            // given, and in the init entity.
            expandMap.put(varName, newEpxr);
            initStates.set(varName, newEpxr);
        }        
    }
    
   
    /**
     * Adds one Init entity to the event's reinit list, tied to the owner with a global selection.
     * Each reinitialized variable is scoped with the owner prefix, and its expression gets
     * completed names and transformed functions.
     */
    private void addReinit(ModelEntity owner,
            InitList<? extends Init> reinitList,
            SimEvent event) {
        
        IVariableData vardata = owner.getModel().physics().getVarData();
        String prefix = owner.scopeDot();
        
        Init init = reinitList.create(reinitList.uniquetag("reinit"));
        init.setDerivedFrom(owner);
        init.selection().global();
        for(int i = 0, n = event.getReinitCount(); i<n; ++i) {
            
            init.set(ParseUtil.scopedName(event.getReinitVar(i), prefix),
                ExprUtil.funcToExpr(vardata.
                        replaceWithCompleteNames(event.getReinitExpr(i), prefix), 
                        exprFunction));
        }        
    }
    
}

/*
 * Records what each optimization solver can handle: inner or outer type, which objective, control
 * variable and constraint kinds it accepts, and which multi-objective and multi-solution choices
 * it offers. Callers pass booleans describing an objective, control or constraint and get back
 * whether the solver allows it, decided by three-valued BinOpt flags. Multi-objective choices are
 * fixed when the constant is built, while multi-solution choices come from a provider that can
 * vary them by the study's SolverType.
 */
package com.zentaria.model.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum OptimizationSolver 
{
    /**
     * The first five solvers share one profile: outer type, any objective, and no field controls
     * (allowsControlVariable(true) returns NO.handles(true), which is false). Every constraint
     * must be nonlinear and may be solution dependent, and they offer sum, min and max for
     * multiple objectives plus six multi-solution choices.
     */
    coordsearch("Coordinate_search", OptType.OUTER, BinOpt.BOTH, BinOpt.NO, BinOpt.BOTH, BinOpt.YES, BinOpt.YES, 
        new MultiObjType[]{MultiObjType.sum, MultiObjType.min, MultiObjType.max}, 
        new MultiObjTypeList(
                MultiObjType.auto, MultiObjType.first, MultiObjType.last, MultiObjType.sum, MultiObjType.min, MultiObjType.max)),
    montecarlo("Monte_Carlo", OptType.OUTER, BinOpt.BOTH, BinOpt.NO, BinOpt.BOTH, BinOpt.YES, BinOpt.YES, 
        new MultiObjType[]{MultiObjType.sum, MultiObjType.min, MultiObjType.max}, 
        new MultiObjTypeList(
                MultiObjType.auto, MultiObjType.first, MultiObjType.last, MultiObjType.sum, MultiObjType.min, MultiObjType.max)),
    neldermead("Nelder_Mead", OptType.OUTER, BinOpt.BOTH, BinOpt.NO, BinOpt.BOTH, BinOpt.YES, BinOpt.YES, 
        new MultiObjType[]{MultiObjType.sum, MultiObjType.min, MultiObjType.max}, 
        new MultiObjTypeList(
                MultiObjType.auto, MultiObjType.first, MultiObjType.last, MultiObjType.sum, MultiObjType.min, MultiObjType.max)),
    bobyqa("BOBYQA", OptType.OUTER, BinOpt.BOTH, BinOpt.NO, BinOpt.BOTH, BinOpt.YES, BinOpt.YES, 
        new MultiObjType[]{MultiObjType.sum, MultiObjType.min, MultiObjType.max}, 
        new MultiObjTypeList(
                MultiObjType.auto, MultiObjType.first, MultiObjType.last, MultiObjType.sum, MultiObjType.min, MultiObjType.max)),
    cobyla("COBYLA", OptType.OUTER, BinOpt.BOTH, BinOpt.NO, BinOpt.BOTH, BinOpt.YES, BinOpt.YES, 
        new MultiObjType[]{MultiObjType.sum, MultiObjType.min, MultiObjType.max}, 
        new MultiObjTypeList(
                MultiObjType.auto, MultiObjType.first, MultiObjType.last, MultiObjType.sum, MultiObjType.min, MultiObjType.max)),
    /**
     * Every flag is BOTH, so each allows* call returns true; the only choices offered are sum for
     * multiple objectives and auto for multiple solutions.
     */
    snopt("SNOPT", OptType.INNER, BinOpt.BOTH, BinOpt.BOTH, BinOpt.BOTH, BinOpt.BOTH, BinOpt.BOTH, 
        new MultiObjType[]{MultiObjType.sum}, 
        new MultiObjTypeList(
                MultiObjType.auto)),
    /**
     * Matches snopt except that multi-solution choices come from MMAMultiObjTypes, which offers
     * six choices but only auto for transient studies.
     */
    mma("MMA", OptType.INNER, BinOpt.BOTH, BinOpt.BOTH, BinOpt.BOTH, BinOpt.BOTH, BinOpt.BOTH, 
        new MultiObjType[]{MultiObjType.sum}, new MMAMultiObjTypes()),
    /**
     * Accepts only least-squares objectives, and inequality is NONE, so allowsConstraint is false
     * for every input; for example, (false, false, false) fails on NONE.handles(false).
     */
    lm("Levenberg-Marquardt", OptType.INNER, BinOpt.YES, BinOpt.BOTH, BinOpt.NONE, BinOpt.NO, BinOpt.NO, 
        new MultiObjType[]{MultiObjType.sum}, 
        new MultiObjTypeList(
                MultiObjType.auto));
    
    /**
     * Implementations return two index-aligned lists for a study solver type: entry i of the names
     * belongs with entry i of the descriptions.
     */
    public static interface MultiObjTypeProvider
    {
        List<String> getTypeNames(SolverType stdySlvr);
        List<String> getTypeDescrs(SolverType stdySlvr);
    }
    /**
     * Ignores the solver type and returns the stored lists themselves, so callers must not modify
     * them or every later caller sees the change.
     */
    public static class MultiObjTypeList implements MultiObjTypeProvider
    {
        private List<String> typeNames_;
        private List<String> typeDescrs_;
        /**
         * Names are constant names such as sum, and descriptions are keys such as
         * Sum_of_objectives; with no arguments both lists stay empty.
         */
        public MultiObjTypeList(MultiObjType ... mots)
        {
            typeNames_ = new ArrayList<String>();
            typeDescrs_ = new ArrayList<String>();
            for (MultiObjType mot : mots)
            {
                typeNames_.add(mot.name());
                typeDescrs_.add(mot.getDescription());
            }
        }
        @Override
        public List<String> getTypeNames(SolverType stdySlvr)
        {
            return typeNames_;
        }
        @Override
        public List<String> getTypeDescrs(SolverType stdySlvr)
        {
            return typeDescrs_;
        }        
    }
    /**
     * Offers auto, first, last, sum, min and max, except for a Transient study, which gets a new
     * fixed-size list holding only auto. A null solver type makes Transient.equals return false,
     * so the full list is returned.
     */
    public static class MMAMultiObjTypes implements MultiObjTypeProvider
    {
        private List<String> typeNames_;
        private List<String> typeDescrs_;
        public MMAMultiObjTypes()
        {
            typeNames_ = new ArrayList<String>();
            typeDescrs_ = new ArrayList<String>();
            for (MultiObjType mot : new MultiObjType[]{MultiObjType.auto, MultiObjType.first, MultiObjType.last, MultiObjType.sum, MultiObjType.min, MultiObjType.max})
            {
                typeNames_.add(mot.name());
                typeDescrs_.add(mot.getDescription());
            }
        }
        @Override
        public List<String> getTypeNames(SolverType stdySlvr)
        {
            if (SolverType.Transient.equals(stdySlvr))
                return Arrays.asList(new String[]{MultiObjType.auto.name()});
            return typeNames_;
        }
        @Override
        public List<String> getTypeDescrs(SolverType stdySlvr)
        {
            if (SolverType.Transient.equals(stdySlvr))
                return Arrays.asList(new String[]{MultiObjType.auto.getDescription()});
            return typeDescrs_;
        }        
    }
    /**
     * YES accepts only true, NO only false, BOTH either value, and NONE neither.
     */
    public static enum BinOpt
    {
        BOTH, NO, YES, NONE;
        public boolean handles(boolean value)
        {
            switch (this)
            {
            case YES:
                return value;
            case NO:
                return !value;
            case BOTH:
                return true;
            case NONE:
                return false;
            }
            // The switch has no default, so the compiler needs this return; with all four
            // constants covered, it is never reached.
            return false;
        }
    }
    public static enum MultiObjType
    {
        sum("Sum_of_objectives"), min("Minimum_of_objectives"), max("Maximum_of_objectives"),
        auto("Auto"), first("Use_first"), last("Use_last"), all("All");
        private String descr;
        private MultiObjType(String descr)
        {
            this.descr = descr;
        }
        public String getDescription()
        {
            return descr;
        }
    }
    public static enum OptType
    {
        INNER, OUTER;
    }
    private String description;
    private OptType type;
    private BinOpt leastSquares;
    private BinOpt field;
    private BinOpt inequality;
    private BinOpt nonlinear;
    private BinOpt solutionDependency;
    private List<String> multiObjTypeNames;
    private List<String> multiObjTypeDescrs;
    private MultiObjTypeProvider multiSolTypeProvider;
    /**
     * Copies the multi-objective types into two parallel lists in the given order, so names and
     * descriptions stay index-aligned; the multi-solution provider is stored as given.
     */
    private OptimizationSolver(String description, OptType type, BinOpt leastSquares, BinOpt field, BinOpt inequality, BinOpt nonlinear, BinOpt solutionDependency, MultiObjType[] multiObjTypes, MultiObjTypeProvider multiSolTypeProvider)
    {
        this.description = description;
        this.type = type;
        this.leastSquares = leastSquares;
        this.field = field;
        this.inequality = inequality;
        this.nonlinear = nonlinear;
        this.solutionDependency = solutionDependency;
        this.multiSolTypeProvider = multiSolTypeProvider;
        multiObjTypeNames = new ArrayList<String>();
        multiObjTypeDescrs = new ArrayList<String>();
        for (MultiObjType mot : multiObjTypes)
        {
            multiObjTypeNames.add(mot.name());
            multiObjTypeDescrs.add(mot.getDescription());
        }
    }
    
    public String getDescription() {
        return description;
    }
    
    /**
     * Each constant has a non-null type that is either INNER or OUTER, so isOuterType and
     * isInnerType always give opposite answers.
     */
    public boolean isOuterType() {
        if (type == OptType.OUTER)
            return true;
        return false;
    }
    
    public boolean isInnerType() {
        if (type == OptType.INNER)
            return true;
        return false;
    }
    public boolean allowsObjective(boolean isLeastSq) {
        return leastSquares.handles(isLeastSq);
    }
    public boolean allowsControlVariable(boolean isField) {
        return field.handles(isField);
    }
    public boolean allowsConstraint(boolean isInequality, boolean isNonlinear, boolean isSolutionDependent) {
        // All three flags must accept their value; for example, coordsearch rejects a linear
        // constraint because NO.handles(false) is false.
        if (inequality.handles(isInequality) && nonlinear.handles(isNonlinear) && solutionDependency.handles(isSolutionDependent))
            return true;
        return false;
    }    
    /**
     * Returns the stored list, not a copy, index-aligned with getMultiobjectiveActionDescriptions.
     */
    public List<String> getMultiobjectiveActions()
    {
        return multiObjTypeNames;
    }
    public List<String> getMultiobjectiveActionDescriptions()
    {
        return multiObjTypeDescrs;
    }
    /**
     * Passes the study's solver type through to the provider, so for MMA the result depends on
     * whether the study is Transient.
     */
    public List<String> getMultisolutionActions(SolverType stdySlvr)
    {
        return multiSolTypeProvider.getTypeNames(stdySlvr);
    }
    public List<String> getMultisolutionActionDescriptions(SolverType stdySlvr)
    {
        return multiSolTypeProvider.getTypeDescrs(stdySlvr);
    }    
}

package com.zentaria.model.unit;

import com.zentaria.model.applapi.IUnitConverterDelegate;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.classes.FlStringList;

/**
 * Unit converter for a geometry sequence. Uses the base unit system and
 * the angular unit of the sequence, and resolves parameters of subsequences
 * and of the model.
 */
public class GeomUnitConverter extends AbstractGeomUnitConverter
{
    IGeomSequence sequence;
    
    public GeomUnitConverter(IGeomSequence sequence)
    {
        super(sequence.getModel(), sequence.model());
        this.sequence=sequence;
   }
    
    public GeomUnitConverter(IGeomSequence sequence, IUnitConverterDelegate delegate)
    {
        super(sequence.getModel(), sequence.model(), delegate);
        this.sequence=sequence;
    }

    /** For a sequence that is no IGeomSequence: a subclass gives its angular unit and tag. */
    protected GeomUnitConverter(IModel model, String component)
    {
        super(model, component);
    }

    /** The angular unit of the sequence; null without a sequence. */
    protected String angularUnit()
    {
        return sequence != null ? sequence.angularUnit() : null;
    }

    protected String sequenceTag()
    {
        return sequence.tag();
    }
    
    @Override
    protected boolean initVariableCache()
    {
        // A missing sequence means radians.
        if("deg".equals(angularUnit()))
            return true;
        else
            return false;
    }

    @Override
    protected String clearTempUnitLog()
    {
        // The sequence tag is the scope prefixed to factors.
        return sequenceTag();
    }

    @Override
    public IUnitSystemInternal getBaseSystem()
    {
        // Without a sequence the base system is resolved in the default way instead.
        return sequence != null ? (IUnitSystemInternal) sequence.getBaseUnitSystem() : resolveBaseSystem();
    }

    @Override
    public void resetConversionFactors()
    {
        //nothing to reset while the sequence has no generated base unit system
        if((sequence instanceof IGeomSequenceInternal) && ((IGeomSequenceInternal)sequence).getBaseUnitSystemGen() == null)
            return;

        super.resetConversionFactors();
    }
    
    @Override
    public String generateKey()
    {
        // The key depends only on the angular unit, so sequences with the same angular unit share
        // it, for example "[deg]".
        return "[" + angularUnit() + "]";
    }

    @Override
    public boolean handlesSeveralSystems()
    {
        return false;
    }

    @Override
    protected ExprAndEdim deduceExprAndEdim(UnitConverter me, FlStringList knownVars, String name)
    {
        ExprAndEdim subParamValues = new ExprAndEdim();

        // Lookup order: subsequence input parameters, then subsequence local parameters, then
        // model parameters.
        if(sequence instanceof GeomSubsequence)
        {
            GeomSubsequence sub = (GeomSubsequence)sequence;
            if(containsVarName(sub.inputParam(), name))
            {
                subParamValues.expr = sub.inputParam().getExpanded(name);
                subParamValues.evaluateDim(me, knownVars, name);
                return subParamValues;
            }
            else if(containsVarName(sub.localParam(), name))
            {
                subParamValues.expr = sub.localParam().getExpanded(name);
                subParamValues.evaluateDim(me, knownVars, name);
                return subParamValues;
            }
        }
        
        //look for a parameter on model level to fall back
        if(containsVarName(getParamExpressions(), name))
        {
            subParamValues.expr = getParamExpressions().getExpanded(name);
            subParamValues.evaluateDim(me, knownVars, name);

            return subParamValues;
        }

        // An empty result with no expression means the name was not found at any level.
        return subParamValues;
    }
    
    @Override
    public String getBaseUnitLabelForUnitSystemNone(String quantity)
    {
        // With no unit system only plane angles get a base unit label, the angular unit of the
        // sequence; all other quantities get an empty label.
        if("planeangle".equals(quantity))
            return angularUnit();
        else
            return "";
    }
}

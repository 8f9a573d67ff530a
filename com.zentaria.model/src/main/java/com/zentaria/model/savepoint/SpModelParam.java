/*
 * Stores a model's root-level parameters as a map from variable name to expression text. The map
 * is copied from a live ModelParam or read from "param" child elements, and written back as one
 * "param" element per entry. Lookup, name listing and database registration all read that map,
 * while full names and expansion are delegated to ExpressionEntityMethod. A parameter-node unit
 * converter is created on first use; clones get their own map and no converter.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.method.ExpressionEntityMethod;
import com.zentaria.model.savepoint.interfaces.IModelParam;
import com.zentaria.model.unit.ParamNodeUnitConverter;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.HashMap;
import java.util.Map;

public class SpModelParam extends SpModelEntity implements IModelParam
{
    /**
     * Names are unique keys, so duplicate "param" elements in XML keep only the last value read.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private IUnitConverter converter;

    public SpModelParam(ModelParam param)
    {
        super(param.tag(), param.isActive());
        for (Expression exp : param.getExpressionValues())
            params.put(exp.getTag(), exp.getExpression(false));
    }

    /**
     * Unlike the other entities, this constructor does not call readXML; it reads only the "param"
     * children.
     */
    public SpModelParam(AttributeMap attrs)
    {
        for (AttributeMap param : attrs.getChildren("param"))
            params.put(param.getAttribute("name"), param.getAttribute("value"));
    }

    @Override
    public void toXML(CsXMLWriter writer, SavePointSaveCache cache)
    {
        // Entries come out in HashMap iteration order, which is unspecified and may differ between
        // saves.
        for (Map.Entry<String, String> param : params.entrySet())
            writer.writeElement("param", new String[] { "name", param.getKey(), "value", param.getValue() });
    }

    @Override
    protected void migrateEntities(int spVersion, Model currentModel)
    {
    }

    public void spSet(String variableName, String expression)
    {
        params.put(variableName, expression);
    }

    @Override
    public boolean hasVariable(String variableName)
    {
        return params.containsKey(variableName);
    }

    @Override
    public String[] varnames()
    {
        // The result is an empty array when there are no parameters; its order is unspecified.
        return params.keySet().toArray(new String[0]);
    }

    @Override
    public String get(String variableName)
    {
        return params.get(variableName);
    }

    @Override
    public void addParametersToDatabase(IParamDatabase db)
    {
        // Every variable is registered with both flags passed as false.
        for (String varName : varnames())
            db.addParameter(varName, get(varName), false, false);
    }

    @Override
    public IUnitConverter getConverter()
    {
        if (converter == null)
        {
            // Unlike SpModelNode, no tag is passed to the converter, and the current result's
            // parameters are copied into it once.
            converter = new ParamNodeUnitConverter(getModel(), null, this, new SpUnitConverterDelegate());
            getModel().getCurrentModel().result().param().transferTo(converter);
        }
        return converter;
    }

    @Override
    public SpModelParam clone()
    {
        SpModelParam cloned = (SpModelParam)super.clone();
        // Copy of the parameters for the cloned node
        cloned.params = new HashMap<String, String>();
        // The clone gets a fresh map with the same entries, so spSet on one copy does not change
        // the other.
        for (Map.Entry<String, String> entry : params.entrySet())
            cloned.params.put(entry.getKey(), entry.getValue());
        cloned.converter = null;
        return cloned;
    }

    @Override
    public String scope()
    {
        // Parameters always report the root scope.
        return "root";
    }

    @Override
    public String[] getFullVarnames()
    {
        return ExpressionEntityMethod.getFullVarnames(this);
    }

    @Override
    public String getExpanded(String expression)
    {
        return ExpressionEntityMethod.getExpanded(this, expression);
    }
}

/*
 * Holds a save-point snapshot of a model node. It is captured from a live ModelNode or read back
 * from XML attributes, and written as a single "modelnode" element. A flag records whether the
 * node shares the model's unit converter. Only when it does not is the base unit system's tag
 * kept, and baseSystem and getConverter resolve that tag against the current model when they are
 * called. The node's own converter is built lazily and dropped on clone. The display string is
 * assembled from the node text types in their display order.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.NodeTextType;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;

public class SpModelNode extends SpModelEntity implements IModelNode
{
    private String scopeName, baseSystemTag, name, preferredComponent;
    private IUnitConverter converter;
    private boolean useModelConverter;

    public SpModelNode(ModelNode node)
    {
        super(node.tag(), node.isActive());
        scopeName = node.scope();
        name = node.label();
        // Compares by reference, so the node counts as using the model converter only when both
        // return the very same object.
        useModelConverter = node.getConverter() == node.getModel().getConverter();
        // The base system tag is kept only for nodes with their own converter; otherwise it stays
        // null and addXMLAttributes leaves out "basesystem".
        if (!useModelConverter)
            baseSystemTag = node.baseSystem().tag();
        preferredComponent = node.getPreferredComponent();
    }

    /**
     * Every field, including the base entity state, comes from readXML here.
     */
    public SpModelNode(AttributeMap attrs)
    {
        readXML(attrs);
    }

    @Override
    public void toXML(CsXMLWriter writer, SavePointSaveCache cache)
    {
        List<String> atts = new ArrayList<String>();
        addXMLAttributes(atts);
        writer.writeElement("modelnode", atts.toArray(new String[atts.size()]));
    }

    @Override
    public void addXMLAttributes(List<String> atts)
    {
        // Base entity attributes go first, then the node's own attributes.
        super.addXMLAttributes(atts);
        addAttribute(atts, "scope", scopeName);
        addAttribute(atts, "name", name);
        addAttribute(atts, "usemodelconverter", useModelConverter);
        if (baseSystemTag != null)
            addAttribute(atts, "basesystem", baseSystemTag);
        addAttribute(atts, "preferredComponent", preferredComponent);
    }

    @Override
    protected void readXML(AttributeMap attrs)
    {
        super.readXML(attrs);
        scopeName = attrs.getAttribute("scope");
        name = attrs.getAttribute("name");
        // Only the exact text "true" sets the flag; a missing or different value gives false, so
        // baseSystem and getConverter then use the stored base system tag.
        useModelConverter = "true".equals(attrs.getAttribute("usemodelconverter"));
        baseSystemTag = attrs.getAttribute("basesystem");
        preferredComponent = attrs.getAttribute("preferredComponent");
        // A missing attribute becomes an empty string, so a node read from XML never reports a
        // null preferred component.
        if (preferredComponent == null)
            preferredComponent = "";
    }

    @Override
    protected void readXMLExtra(AttributeMap attrs)
    {
    }

    @Override
    protected void migrateEntities(int spVersion, Model currentModel)
    {
    }

    @Override
    public SpModelEntity clone()
    {
        SpModelNode clone = (SpModelNode)super.clone();
        // Resetting the converter makes the clone build its own on its first getConverter call
        // instead of reusing this node's instance.
        clone.converter = null; // converter is lazily created
        return clone;
    }

    @Override
    public String scope()
    {
        return scopeName;
    }

    @Override
    public UnitSystem baseSystem()
    {
        // With the shared converter, the model's base system is returned; otherwise the stored tag
        // is looked up among the current model's unit systems on each call.
        if (useModelConverter)
            return getModel().baseSystem();
        return getModel().getCurrentModel().unitSystem(baseSystemTag);
    }

    @Override
    public IUnitConverter getConverter()
    {
        if (useModelConverter)
            return getModel().getConverter();

        // The first call builds a converter keyed by this node's tag and copies the current
        // result's parameters into it. Later calls return the cached instance.
        if (converter == null)
        {
            converter = new UnitConverter(getModel(), tag(), new SpUnitConverterDelegate());
            getModel().getCurrentModel().result().param().transferTo(converter);
        }
        return converter;
    }

    @Override
    public String[] getAllGeom()
    {
        List<String> result = new ArrayList<String>();
        // Geometry sequences are matched by reference to this exact object and collected in the
        // model's order; with no match the result is an empty array.
        for (IGeomSequence gs : getModel().geom())
            if (gs.getParentModel() == this)
                result.add(gs.getTag());
        return result.toArray(new String[result.size()]);
    }

    @Override
    public String getDisplayString()
    {
        // A missing name is replaced permanently with the localized component text, so later XML
        // output also carries it.
        if (name == null)
            name = FlLocale.getString("Component[model]");
        String sRet = "";
        for (NodeTextType type : NodeTextType.getTypesDisplayOrder())
        {
            // Mandatory types are always used; optional ones only when getValueToUse is true.
            boolean bUseType = !type.isOptional();
            if (!bUseType)
                bUseType = type.getValueToUse();
            if (bUseType)
                switch (type)
                {
                    case LABEL:
                        sRet += name;
                        break;
                    case TYPE:
                        sRet += FlLocale.getString("Component[model]") + ":";
                        break;
                    // NAME adds nothing to the text.
                    case NAME:
                        break;
                    case TAG:
                        if ((tag()) != null && (tag().length() > 0))
                            sRet += "{" + tag() + "}";
                        break;
                    default:
                        // Any node text type beyond these four makes display fail at run time.
                        throw new RuntimeException("No implementation for node text type " + type.name() + " exists as yet.");
                }
        }
        // Example: with only LABEL and TAG selected in that order, name "m1" and tag "comp1" give
        // "m1{comp1}". If nothing is selected, the localized component text is returned instead.
        if (sRet.length() == 0)
            sRet = FlLocale.getString("Component[model]");
        return sRet;
    }

    @Override
    public String getPreferredComponent() { return preferredComponent; }
}

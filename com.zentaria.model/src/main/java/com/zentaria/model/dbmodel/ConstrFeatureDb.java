/*
 * Stores a constraint feature's parameters, its main selection and up to three exclusion
 * selections on its node. The exclusion selections live under keys "p:exclude0" to "p:exclude2".
 * getSelection creates an exclusion slot the first time it is asked for, building its
 * SelectionProperty from the main selection's filter. reInitializeEntity rebuilds those properties
 * for slots that already exist. Parameters come from the resolved method's constraint specs, both
 * when the entity is initialized and when getSpec is queried.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.ConstrFeature;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.ConstrFeatureMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;

public class ConstrFeatureDb extends ParameterEntityDb implements ConstrFeature
{

    public ConstrFeatureDb(Node node)
    {
        super(node);
    }

    @Override
    protected void reInitializeEntity(ReInitInfo info)
    {
        ISelectionFilter selFilt = selection().getSelectionFilter();
        
        // Only indices 0 to 2 are handled, the same three tags getSelection accepts. Slots that
        // were never created are skipped here, not created.
        for (int ia = 0; ia < 3; ia++)
        {
            SelectionProperty setProp = new SelectionProperty("exclude"+ia, "Excluded selection", selFilt);
            if (node.dGet("p:exclude"+ia) != null)
                ((PropValuePrim)node.dGet("p:exclude"+ia)).setProperty(setProp);
        }
    }
    
    
    @Override
    public ConstrFeatureMethod method()
    {
        return (ConstrFeatureMethod)resolveMethod();
    }

    @Override
    public XDLocalSelection selection()
    {
        return (XDLocalSelection)super.selection();
    }
    @Override
    protected ILocalSelectionInternal createLocalSelection()
    {
        return new XDLocalSelectionPrim();
    }
    @Override
    public XDLocalSelection selection(String tag)
    {
        return getSelection(tag);
    }
    
    /**
     * Any tag other than "exclude0", "exclude1" or "exclude2" throws, and a null tag fails at
     * tag.equals. For "exclude1" the value is read from "p:exclude1". If it is missing, it is
     * created once and the stored value is reused on later calls.
     */
    public XDLocalSelection getSelection(String tag)
    {
        if (!tag.equals("exclude0") && !tag.equals("exclude1") && !tag.equals("exclude2"))
            throw new FlException("Invalid_selection_argument");
        PropValuePrim selVal = (PropValuePrim)node.dGet("p:"+tag);
        if (selVal == null)
        {
            // The lazy creation runs with model history disabled. The finally block turns history
            // back on even if a creation step throws.
            getModel().hist().disable();
            try
            {
                selVal = new PropValuePrim(false);
                LocalSelectionPrim sel = (LocalSelectionPrim)createLocalSelection();
                selVal.setSelection(sel);
                ISelectionFilter selFilt = selection().getSelectionFilter();
                SelectionProperty setProp = new SelectionProperty(tag, "Excluded selection", selFilt);
                selVal.setProperty(setProp);
                node.dSet("p:"+tag, selVal);
                // The selection is initialized only after its wrapping value has been stored on
                // the node.
                sel.initializeSelection();
            }
            finally
            {
                getModel().hist().enable();
            }
        }
        else if (selVal.getProperty() == null) {
            ISelectionFilter selFilt = selection().getSelectionFilter();
            SelectionProperty setProp = new SelectionProperty(tag, "Excluded selection", selFilt);
            selVal.setProperty(setProp);
        }
        return (XDLocalSelection)selVal.getSelection();
    }
    
    /**
     * Unlike getSelection, this checks no tag and attaches no property. The next getSelection call
     * for the tag adds the property.
     */
    public void setSelection(String tag, LocalSelection sel)
    {
        // The selection is wrapped and stored under the same "p:" key that getSelection reads from.
        PropValuePrim selVal = new PropValuePrim(false);
        selVal.setSelection((LocalSelectionPrim)sel);
        node.dSet("p:"+tag, selVal);
    }

    @Override
    public void setSelection(LocalSelection s)
    {
        // The main selection uses the plain "selection" key, separate from the "p:"-prefixed
        // exclusion slots.
        node.dSet("selection", s);
    }

    @Override
    public String getContainerID()
    {
        return "";
    }

    @Override
    public ParamSpec getSpec(String tag)
    {
        return method().getConstrSpec(tag);
    }

    @Override
    protected void initializeEntity()
    {
        // One parameter is defined for each name the method reports, using that method's
        // constraint spec. getSpec answers from the same source.
        for (String key : method().getParamNames())
        {
            ParamSpec methodSpec = method().getConstrSpec(key);
            defineParam(key, methodSpec);
        }
    }    
    
    @Override
    protected String docMarkerText()
    {
        return "ConstrFeature";
    }

    @Override
    protected String doGetDefaultName()
    {
        return null;
    }

    @Override
    public final ModelEntityTagDb getStudy()
    {
        return super.getStudy();
    }

    @Override
    public boolean isVisible(String key, int index)
    {
        throw new UnsupportedOperationException("Method isVisible not implemented.");
    }

    @Override
    public void runCommand(String cmd)
    {
        // commands() offers none, so every command is rejected. The exception carries the command
        // and this feature's display string.
        FlException ex = new FlException("Unknown_command");
        ex.addParameterPair("Command", cmd);
        ex.addParameterPair("Feature", getDisplayString());
        throw ex;
    }

    @Override
    public String[] commands()
    {
        return new String[0];
    }

    
}

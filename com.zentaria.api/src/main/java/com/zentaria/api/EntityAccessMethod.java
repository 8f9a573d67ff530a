package com.zentaria.api;

import com.zentaria.model.ElemFeature;
import com.zentaria.model.ExpressionBase;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.MaterialList;
import com.zentaria.model.MaterialModel;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.ModelParamGroupCase;
import com.zentaria.model.Ode;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.PropFeature;
import com.zentaria.model.ReducedModel;
import com.zentaria.model.ShapeFeature;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.PhysicsProp;

/**
 * Allows var access to structure. Does not validate parameters.
 * 
 */
public class EntityAccessMethod {
    
    /**
     * Holds one of three constructor types, so it is typed Object and every method below
     * dispatches with instanceof; it never changes after construction.
     */
    private final Object m_oEntity;
    
    public EntityAccessMethod(final ModelEntity oEntity) {
        super();
        
        m_oEntity = oEntity;
    }
    
    public EntityAccessMethod(final IPropertyAccess oEntity) {
        super();
        
        m_oEntity = oEntity;
    }
    
    public EntityAccessMethod(final DataSource oEntity) {
        super();
        
        m_oEntity = oEntity;
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, boolean)}
     * 
     * @param onames  property name.
     * @param di     property value
     */
    public void set(final String onames, final boolean di) {
        // Branch order matters: the first instanceof match wins, so a class that is both a
        // specific model type and an IPropertyAccess is always driven through its specific type;
        // moving the IPropertyAccess test up would change which overload runs.
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(onames, di);
        } else {
            // Reached when the entity type has no boolean setter in this chain, including a
            // DataSource, which has no boolean branch here.
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, double)}
     * 
     * @param onames  property name.
     * @param di     property value
     */
    public void set(final String onames, final double di) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof ExpressionBase) {
            ((ExpressionBase) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof ModelParamGroupCase) {
            ((ModelParamGroupCase) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof MaterialModel) {
            ((MaterialModel) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(onames, di);
        } else if (m_oEntity instanceof DataSource) { 
            ((DataSource) m_oEntity).set(onames, di);
        } else {
            // The double setter is the widest chain and the only one besides int and String that
            // reaches DataSource.
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, double[])}
     * 
     * @param onames  property name.
     * @param diM     property value
     */
    public void set(final String onames, final double[] diM) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(onames, diM);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(onames, diM);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(onames, diM);
         } else if (m_oEntity instanceof MaterialModel) {
              ((MaterialModel) m_oEntity).set(onames, diM);    
            
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(onames, diM);
        } else if (m_oEntity instanceof DataSource) { 
            ((DataSource) m_oEntity).set(onames, diM);  
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, double[][])}
     * 
     * @param onames  property name.
     * @param diMN    property value
     */
    public void set(final String onames, final double[][] diMN) {
        // No MaterialModel or DataSource branch: those entities fall through to the exception for
        // matrix values.
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(onames, diMN);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(onames, diMN);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(onames, diMN);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(onames, diMN);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, int)}
     * 
     * @param name  property name.
     * @param i     property value
     */
    protected void set(final String name, final int i) {
        // Each setter, getter and index method dispatches the same way: the first matching type in
        // the chain is used, and an entity matching none of them ends in
        // UnsupportedOperationException.
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(name, i);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(name, i);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(name, i);
        } else if (m_oEntity instanceof GeomObjectSelection) {
            ((GeomObjectSelection) m_oEntity).set(name, i);
        } else if (m_oEntity instanceof ShapeFeature) {
            ((ShapeFeature) m_oEntity).set(name, i);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(name, i);
        } else if (m_oEntity instanceof DataSource) { 
            ((DataSource) m_oEntity).set(name, i);  
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, int[])}
     * 
     * @param name  property name.
     * @param iM    property value
     */
    public void set(final String name, final int[] iM) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(name, iM);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(name, iM);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(name, iM);
         } else if (m_oEntity instanceof GeomObjectSelection) {
              ((GeomObjectSelection) m_oEntity).set(name, iM);    
       } else if (m_oEntity instanceof IPropertyAccess) {
           ((IPropertyAccess) m_oEntity).set(name, iM);
         
         
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link ParameterEntity#set(String, int, int[])}
     * 
     * @param tag  property name.
     * @param n    property value index 
     * @param iM   property value
     */
    public void set(final String tag, final int n, final int[] iM) {
        // Only ParameterEntity, PhysicsProp and GeomObjectSelection take an indexed int array;
        // PropFeature and IPropertyAccess entities throw here.
        if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(tag, n, iM);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(tag, n, iM);
         } else if (m_oEntity instanceof GeomObjectSelection) {
              ((GeomObjectSelection) m_oEntity).set(tag, n, iM);
         
         
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, int[][])}
     * 
     * @param name  property name.
     * @param iMN   property value
     */
    public void set(final String name,final int[][] iMN) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(name, iMN);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(name, iMN);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(name, iMN);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(name, iMN);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, String)}
     * 
     * @param onames  property name.
     * @param val     property value
     */
    public void set(final String onames, final String val) {
        // Entity types are tested in fixed order and the first match is used, so moving a branch
        // changes which overload a shared subtype gets.
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(onames, val);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(onames, val);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(onames, val);
        } else if (m_oEntity instanceof ElemFeature) {
            ((ElemFeature) m_oEntity).set(onames, val);
        } else if (m_oEntity instanceof ExpressionBase) {
            ((ExpressionBase) m_oEntity).set(onames, val);
        } else if (m_oEntity instanceof ModelParamGroupCase) {
            ((ModelParamGroupCase) m_oEntity).set(onames, val);
      } else if (m_oEntity instanceof MaterialModel) {
           ((MaterialModel) m_oEntity).set(onames, val);        
             
        } else if (m_oEntity instanceof MaterialList) {
            ((MaterialList) m_oEntity).set(onames, val);
        }  else if (m_oEntity instanceof ShapeFeature) {
            ((ShapeFeature) m_oEntity).set(onames, val);
            
        } else if (m_oEntity instanceof GeomObjectSelection) {
            ((GeomObjectSelection) m_oEntity).set(new String[] { onames, val });   
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(onames, val);
        } else if (m_oEntity instanceof DataSource) { 
            ((DataSource) m_oEntity).set(onames, val);  
        } else if (m_oEntity instanceof ReducedModel) {
            ((ReducedModel) m_oEntity).set(onames, val);        
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, String[])}
     * 
     * @param tag  property name.
     * @param Mc   property value
     */
    public void set(final String tag, final String[] Mc) {
        // FeatureInfo accepts only string arrays among the setters; every other setter throws for
        // it.
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(tag, Mc);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(tag, Mc);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(tag, Mc);
        } else if (m_oEntity instanceof ElemFeature) {
            ((ElemFeature) m_oEntity).set(tag, Mc);
        } else if (m_oEntity instanceof MaterialModel) {
            ((MaterialModel) m_oEntity).set(tag, Mc);
        } else if (m_oEntity instanceof MaterialList) {
            ((MaterialList) m_oEntity).set(tag, Mc);
        } else if (m_oEntity instanceof ShapeFeature) {
            ((ShapeFeature) m_oEntity).set(tag, Mc);
        } else if (m_oEntity instanceof FeatureInfo) {
            ((FeatureInfo) m_oEntity).set(tag, Mc);            
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(tag, Mc);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, String[][])}
     * 
     * @param name  property name.
     * @param McN   property value
     */
    public void set(final String name, final String[][] McN) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(name, McN);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).set(name, McN);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).set(name, McN);
        } else if (m_oEntity instanceof MaterialList) {
            ((MaterialList) m_oEntity).set(name, McN);    
        } else if (m_oEntity instanceof ElemFeature) {
            ((ElemFeature) m_oEntity).set(name, McN);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(name, McN);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, boolean[][])}
     * 
     * @param tag     property name.
     * @param bMN     property value
     */
    public void set(final String tag,final boolean[][] bMN) {
        // Boolean matrices and arrays reach only PropFeature or IPropertyAccess entities.
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(tag, bMN);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(tag, bMN);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, boolean[])}
     * 
     * @param tag  property name.
     * @param bc   property value
     */
    public void set(final String tag, final boolean[] bc) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).set(tag, bc);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(tag, bc);
        } else {
            throw new UnsupportedOperationException();
        }
    }

 
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, DataSource)}
     * 
     * @param tag  property name.
     * @param dV   property value
     */
    protected void set(final String tag, final DataSource dV) {        
        // Only IPropertyAccess entities accept a DataSource value; every other entity type throws.
        if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(tag, dV);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, ModelEntity)}
     * 
     * @param tag  property name.
     * @param mE   property value
     */
    protected void set(final String tag, final ModelEntity mE) {        
        // Only IPropertyAccess entities accept a ModelEntity value; every other entity type
        // throws.
        if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(tag, mE);
        } else {
            throw new UnsupportedOperationException();
        }
        
    }
    
    /**
     * Sets property.
     * see {@link IPropertyAccess#set(String, FormObject)}
     * 
     * @param tag property name.
     * @param fO  property value
     */
    protected void set(final String tag, final FormObject  fO) {    
        // Only IPropertyAccess entities accept a FormObject value; every other entity type throws.
        if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).set(tag, fO);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
 
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, String, int)}
     * 
     * @param tag  property name.
     * @param e    property value
     * @param i    index
     */
    protected void setIndex(final String tag,final String e, final int i) {
       // The index setters share one chain: PropFeature, ParameterEntity, PhysicsProp, then
       // IPropertyAccess.
       if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, e, i);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, e, i);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).setIndex(tag, e, i);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).setIndex(tag, e, i);
        } else {
            throw new UnsupportedOperationException();
        } 
    }
    
    /**
     * Sets property entry.
     * see {@link PropFeature#setEntry(String, String, String)}
     * 
     * @param tag     property name.
     * @param entry   property entry to set
     * @param s       property value
     */
    protected void setEntry(final String tag, final String entry, final String   s) {
        // The entry setters work only on PropFeature; any other wrapped entity, including an
        // IPropertyAccess, throws.
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setEntry(tag, entry, s);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property entry.
     * see {@link PropFeature#setEntry(String, String, double)}
     * 
     * @param tag     property name.
     * @param entry   property entry to set
     * @param d       property value
     */
    protected void setEntry(final String tag, final String entry,  final double d) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setEntry(tag, entry, d);
        } else {
            throw new UnsupportedOperationException();
        }    
    }
    
    /**
     * Sets property entry.
     * see {@link PropFeature#setEntry(String, String, int)}
     * 
     * @param tag     property name.
     * @param entry   property entry to set
     * @param i       property value
     */
    protected void setEntry(final String tag, final String entry,  final int i) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setEntry(tag, entry, i);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property entry.
     * see {@link PropFeature#setEntry(String, String, boolean)}
     * 
     * @param tag     property name.
     * @param entry   property entry to set
     * @param b       property value
     */
    protected void setEntry(final String tag, final String entry, final boolean b) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setEntry(tag, entry, b);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, String, int, int)}
     * 
     * @param tag          property name.
     * @param s            property value
     * @param firstIndex   first index
     * @param secondIndex  second index
     */
    public void setIndex(final String tag,final String s, final int firstIndex, final int secondIndex) {
       if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, s, firstIndex, secondIndex);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, s, firstIndex, secondIndex);
        } else if (m_oEntity instanceof PhysicsProp) {
              ((PhysicsProp) m_oEntity).setIndex(tag, s, firstIndex, secondIndex);
       } else if (m_oEntity instanceof IPropertyAccess) {
           ((IPropertyAccess) m_oEntity).setIndex(tag, s, firstIndex, secondIndex);   
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, String[], int)}
     * 
     * @param tag  property name.
     * @param Mc   property values
     * @param i    index
     */
    public void setIndex(final String tag,final String[] Mc, final int i) {
       if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, Mc, i);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, Mc, i);
        } else if (m_oEntity instanceof PhysicsProp) {
              ((PhysicsProp) m_oEntity).setIndex(tag, Mc, i);
        } else if (m_oEntity instanceof IPropertyAccess) {
           ((IPropertyAccess) m_oEntity).setIndex(tag, Mc, i);   
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, double, int)}
     * 
     * @param tag     property name.
     * @param d       property value
     * @param entry   index
     */
    protected void setIndex(final String tag,final double d, final int entry) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, d, entry);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, d, entry);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).setIndex(tag, d, entry);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).setIndex(tag, d, entry);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, double, int, int)}
     * 
     * @param tag          property name.
     * @param d            property value
     * @param firstIndex   first index
     * @param secondIndex  second index
     */
    protected void setIndex(final String tag,final double d, final int firstIndex, final int secondIndex) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, d, firstIndex, secondIndex);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, d, firstIndex, secondIndex);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).setIndex(tag, d, firstIndex, secondIndex);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).setIndex(tag, d, firstIndex, secondIndex);
        } else {
            throw new UnsupportedOperationException();
        }    
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, double[], int)}
     * 
     * @param tag   property name.
     * @param dc    property values
     * @param i     index
     */
    protected void setIndex(final String tag,final double[] dc, final int i) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, dc, i);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, dc, i);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).setIndex(tag, dc, i);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).setIndex(tag, dc, i);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, int, int)}
     * 
     * @param tag   property name.
     * @param i     property value
     * @param entry index
     */
    protected void setIndex(final String tag,final int i, final int entry) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, i, entry);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, i, entry);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).setIndex(tag, i, entry);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).setIndex(tag, i, entry);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, int, int, int)}
     * 
     * @param tag          property name.
     * @param i            property value
     * @param firstIndex   first index
     * @param secondIndex  second index
     */
    protected void setIndex(final String tag,final int i, final int firstIndex, final int secondIndex) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, i, firstIndex, secondIndex);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, i, firstIndex, secondIndex);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).setIndex(tag, i, firstIndex, secondIndex);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).setIndex(tag, i, firstIndex, secondIndex);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Sets property index.
     * see {@link IPropertyAccess#setIndex(String, int[], int)}
     * 
     * @param tag     property name.
     * @param iM      property values
     * @param entry   index
     */
    protected void setIndex(final String tag,final int[] iM, final int entry) {
        if (m_oEntity instanceof PropFeature) {
            ((PropFeature) m_oEntity).setIndex(tag, iM, entry);
        } else if (m_oEntity instanceof ParameterEntity) {
            ((ParameterEntity) m_oEntity).setIndex(tag, iM, entry);
        } else if (m_oEntity instanceof PhysicsProp) {
            ((PhysicsProp) m_oEntity).setIndex(tag, iM, entry);
        } else if (m_oEntity instanceof IPropertyAccess) {
            ((IPropertyAccess) m_oEntity).setIndex(tag, iM, entry);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getIntArray(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public int[] getIntArray(final String tag) {        
        // The getters have shorter chains than the matching setters, so a value that can be set on
        // an entity cannot always be read back through this class.
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getIntArray(tag);
            
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess)m_oEntity).getIntArray(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getIntMatrix(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public int[][] getIntMatrix(final String tag) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature) m_oEntity).getIntMatrix(tag);
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess) m_oEntity).getIntMatrix(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getBoolean(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public boolean getBoolean(final String tag) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature) m_oEntity).getBoolean(tag);
            
        } else if (m_oEntity instanceof ParameterEntity) {
            return ((ParameterEntity) m_oEntity).getBoolean(tag);
            
        } else if (m_oEntity instanceof PhysicsProp) {
            return ((PhysicsProp) m_oEntity).getBoolean(tag);
            
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess) m_oEntity).getBoolean(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getDouble(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public double getDouble(final String tag) {
        // DataSource is tested after IPropertyAccess, so a DataSource that also implements
        // IPropertyAccess is read through IPropertyAccess.
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getDouble(tag);
            
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess)m_oEntity).getDouble(tag);
            
        }  else if (m_oEntity instanceof DataSource) {
            return ((DataSource)m_oEntity).getDouble(tag);
            
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getString(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public String getString(final String tag) {
        // The string getter covers the most entity types, ending with DataSource and ReducedModel
        // after IPropertyAccess.
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getString(tag);
            
        } else if (m_oEntity instanceof ParameterEntity) {
            return ((ParameterEntity)m_oEntity).getString(tag);
            
        } else if (m_oEntity instanceof PhysicsProp) {
            return ((PhysicsProp)m_oEntity).getString(tag);
            
        } else if (m_oEntity instanceof MaterialModel) {
            return ((MaterialModel)m_oEntity).getString(tag);
        } else if (m_oEntity instanceof MaterialList) {
            return ((MaterialList)m_oEntity).getString(tag);
            
        } else if (m_oEntity instanceof ShapeFeature) {
            return ((ShapeFeature)m_oEntity).getString(tag);
          
            
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess)m_oEntity).getString(tag);
        } else if (m_oEntity instanceof DataSource) { 
            return ((DataSource) m_oEntity).getString(tag);
        } else if (m_oEntity instanceof ReducedModel) {
            return ((ReducedModel) m_oEntity).getString(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link PropFeature#getString(String, String)}
     * 
     * @param tag   property name.
     * @param entry property entry
     * @return property entry value
     */
    protected String getString(final String tag, final String entry) {
        // The entry getter works only on PropFeature; any other wrapped entity, including an
        // IPropertyAccess, throws.
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getString(tag, entry);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * See {@link IPropertyAccess#getString(String, int)}
     * @param tag   property name.
     * @param entry index
     * @return property value at the index
     */
    protected String getString(final String tag, final int entry) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getString(tag, entry);
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess) m_oEntity).getString(tag, entry);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * See {@link IPropertyAccess#getString(String, int, int)}
     * 
     * @param tag     property name.
     * @param entry   first index
     * @param safeInt second index
     * @return property value at the indices
     */
    public String getString(final String tag, final int entry, final int safeInt) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getString(tag, entry, safeInt);
            
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess) m_oEntity).getString(tag, entry, safeInt);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * See {@link IPropertyAccess#getDoubleArray(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public double[] getDoubleArray(final String tag) {
        if (m_oEntity instanceof PropFeature) {
           return ((PropFeature) m_oEntity).getDoubleArray(tag);
        } else if (m_oEntity instanceof ParameterEntity) {
           return ((ParameterEntity) m_oEntity).getDoubleArray(tag);
        } else if (m_oEntity instanceof PhysicsProp) {
            return ((PhysicsProp) m_oEntity).getDoubleArray(tag);
        } else if (m_oEntity instanceof IPropertyAccess) {
           return ((IPropertyAccess) m_oEntity).getDoubleArray(tag);  
        } else if (m_oEntity instanceof DataSource) {
            // This branch is reached only when the entity is a DataSource that is not an
            // IPropertyAccess, since the branch above already takes every IPropertyAccess; the
            // value is read through DataSource.
            return ((DataSource) m_oEntity).getDoubleArray(tag);            
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getDoubleMatrix(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public double[][] getDoubleMatrix(final String tag) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature) m_oEntity).getDoubleMatrix(tag);
        } else if (m_oEntity instanceof ParameterEntity) {
            return ((ParameterEntity) m_oEntity).getDoubleMatrix(tag);
        } else if (m_oEntity instanceof PhysicsProp) {
            return ((PhysicsProp) m_oEntity).getDoubleMatrix(tag);
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess) m_oEntity).getDoubleMatrix(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getStringArray(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public String[] getStringArray(final String tag) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature) m_oEntity).getStringArray(tag);  
        } else if (m_oEntity instanceof ParameterEntity) {
            return ((ParameterEntity) m_oEntity).getStringArray(tag);
        } else if (m_oEntity instanceof PhysicsProp) {
            return ((PhysicsProp) m_oEntity).getStringArray(tag);
        } else if (m_oEntity instanceof MaterialModel) {
            return ((MaterialModel) m_oEntity).getStringArray(tag);
        } else if (m_oEntity instanceof MaterialList) {
            return ((MaterialList) m_oEntity).getStringArray(tag);
            
        } else if (m_oEntity instanceof ShapeFeature) {
            return ((ShapeFeature)m_oEntity).getStringArray(tag);
        } else if (m_oEntity instanceof FeatureInfo) {
            return ((FeatureInfo)m_oEntity).getStringArray(tag);
           
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess) m_oEntity).getStringArray(tag); 
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getStringMatrix(String)}
     *
     * @param tag property name.
     * @return property value
     */
    public String[][] getStringMatrix(final String tag) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getStringMatrix(tag);   
        } else if (m_oEntity instanceof ParameterEntity) {
            return ((ParameterEntity) m_oEntity).getStringMatrix(tag);
        } else if (m_oEntity instanceof PhysicsProp) {
            return ((PhysicsProp) m_oEntity).getStringMatrix(tag);
        } else if (m_oEntity instanceof MaterialList) {
            return ((MaterialList) m_oEntity).getStringMatrix(tag);               
        } else if (m_oEntity instanceof IPropertyAccess) {
            return ((IPropertyAccess) m_oEntity).getStringMatrix(tag);          
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getBooleanArray(String)}
     * 
     * @param tag property name.
     * @return boolean array.
     */
    public boolean[] getBooleanArray(final String tag) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getBooleanArray(tag);
        } else if (m_oEntity instanceof IPropertyAccess) {
           return ((IPropertyAccess) m_oEntity).getBooleanArray(tag); 
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IPropertyAccess#getBooleanMatrix(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public boolean[][] getBooleanMatrix(final String tag) {
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getBooleanMatrix(tag);
        } else if (m_oEntity instanceof IPropertyAccess) {
           return ((IPropertyAccess) m_oEntity).getBooleanMatrix(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     *  See {@link IPropertyAccess#getInt(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    public int getInt(final String tag) {
        // ShapeFeature is readable as an int, but setting an int through this class is protected.
        if (m_oEntity instanceof PropFeature) {
            return ((PropFeature)m_oEntity).getInt(tag);
        } else if (m_oEntity instanceof ShapeFeature) {
            return ((ShapeFeature)m_oEntity).getInt(tag);
        } else if (m_oEntity instanceof IPropertyAccess) {
           return ((IPropertyAccess) m_oEntity).getInt(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link ParameterEntity#getDblStringArray(String)}
     * 
     * @param tag property name.
     * @return property value
     */
    protected  String[][] getDblStringArray(final String tag) {
        if (m_oEntity instanceof ParameterEntity) {
            return ((ParameterEntity) m_oEntity).getDblStringArray(tag);
        } else if (m_oEntity instanceof PhysicsProp) {
            return ((PhysicsProp) m_oEntity).getDblStringArray(tag);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link ExpressionBase#set(String, String, String)}
     * 
     * @param name variable name
     * @param e expression
     * @param s description
     */
    protected  void set(final String name, final String e, final String s) {
        // A GeomObjectSelection receives the three strings as one array, in the order name,
        // expression, description.
        if (m_oEntity instanceof ExpressionBase) {
            ((ExpressionBase) m_oEntity).set(name, e, s);
       } else if (m_oEntity instanceof GeomObjectSelection) {
           ((GeomObjectSelection) m_oEntity).set(new String[] {name, e, s});      
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link ExpressionBase#set(String, double, String)}
     * 
     * @param name variable name
     * @param e value
     * @param desc description
     */
    protected  void set(final String name, final double e, final String desc) {
        if (m_oEntity instanceof ExpressionBase) {
            ((ExpressionBase) m_oEntity).set(name, e, desc);
            
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link ExpressionBase#get(String)}
     * 
     * @param name variable name
     * @return expression of the variable
     */
    protected  String get(final String  name) {
        // ModelParamGroupCase is readable here but gets no descr support below.
        if (m_oEntity instanceof ExpressionBase) {
            return ((ExpressionBase) m_oEntity).get(name);
        } else if (m_oEntity instanceof ModelParamGroupCase) {
            return ((ModelParamGroupCase) m_oEntity).get(name);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link ExpressionBase#descr(String)}
     * 
     * @param name variable name
     * @return description of the variable
     */
    protected  String descr(final String  name) {
        // Ode is supported only by the two descr methods in this class.
        if (m_oEntity instanceof ExpressionBase) {
            return ((ExpressionBase) m_oEntity).descr(name);
        } else if (m_oEntity instanceof Ode) {
            return ((Ode) m_oEntity).descr(name);
        } else if (m_oEntity instanceof MaterialModel) {
            return ((MaterialModel) m_oEntity).descr(name);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link ExpressionBase#descr(String, String)}
     * 
     * @param name variable name
     * @param desc description
     */
    protected  void descr(final String  name, final String desc) {
        if (m_oEntity instanceof ExpressionBase) {
              ((ExpressionBase) m_oEntity).descr(name, desc);
        } else if (m_oEntity instanceof Ode) {
            ((Ode) m_oEntity).descr(name, desc);
        } else if (m_oEntity instanceof MaterialModel) {
            ((MaterialModel) m_oEntity).descr(name, desc);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Every string is handed as one array to GeomObjectSelection.set; the other set overloads that
     * accept a GeomObjectSelection pack their arguments into such an array and route them here.
     */
    protected  void set(final String...s) {      
       if (m_oEntity instanceof GeomObjectSelection) {
           ((GeomObjectSelection) m_oEntity).set(s);      
        } else {
            throw new UnsupportedOperationException();
        }    
    }
    
    
    /**
     * Forwards the name array and the index matrix together to GeomObjectSelection in one call;
     * any other entity type throws.
     */
    protected  void set(final String[]s, final int[][] I) {      
       if (m_oEntity instanceof GeomObjectSelection) {
           ((GeomObjectSelection) m_oEntity).set(s, I);      
        } else {
            throw new UnsupportedOperationException();
        }    
    }
    
    /**
     * See {@link FeatureInfo#getStringArray(String, int)}
     * 
     * @param name property name.
     * @param i space dimension
     * @return property value
     */
    protected  String[] getStringArray(final String  name, final int i) {
        if (m_oEntity instanceof FeatureInfo) {
            return ((FeatureInfo) m_oEntity).getStringArray(name, i);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IColorPropertyAccess#setColor(String, int, int, int)}
     * @param name property name
     * @param id1 red component
     * @param id2 green component
     * @param id3 blue component
     */
    public void setColor(final String name, final int id1, final int id2, final int id3)  {
        // The color methods test only IColorPropertyAccess; an entity that is only an
        // IPropertyAccess throws.
        if (m_oEntity instanceof IColorPropertyAccess) {
            ((IColorPropertyAccess) m_oEntity).setColor(name, id1, id2, id3);
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * See {@link IColorPropertyAccess#getColor(String)}
     * @param name property name
     * @return array of color values.
     */
    public int[] getColor(final  String name) {
        // Returns the color as an int array; nothing here checks its length or component range.
        if (m_oEntity instanceof IColorPropertyAccess) {
            return ((IColorPropertyAccess) m_oEntity).getColor(name);
        } else {
            throw new UnsupportedOperationException();
        }
    };
}

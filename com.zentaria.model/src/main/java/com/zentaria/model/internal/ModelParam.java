package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

/** <p>Representation of the object ModelParam.
 *
 */
public interface ModelParam extends ExpressionBase {
    /** <p>Gets the parameter expressions mapped by name.
     */
    public EMap<String, Expression> getExpressions();
    /** <p>Gets the visibility of the parameters.
     */
    public boolean isVisible();
    /** <p>Sets the visibility of the parameters.
     */
    public void setVisible(boolean value);
    /**
     * This resets these parameters from another ModelParam. fromGui marks a call that came from
     * the GUI.
     */
    public void createReset(ModelParam modelParam, boolean fromGui);

} // ModelParam

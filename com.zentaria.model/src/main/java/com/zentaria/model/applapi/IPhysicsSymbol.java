package com.zentaria.model.applapi;

import com.zentaria.util.methods.CsColor;

/**
 * Describes how a physics feature is drawn as a symbol in the graphics view: its kind, visibility
 * rules, selections and colors.
 */
public interface IPhysicsSymbol {

    enum SymbolType {
    	/**
    	 * Default symbol type
    	 */
        DEFAULT,
        /**
         * Represents a connector symbol.
         */
        CONNECTOR,
        /**
         * Represents a symbol used to represent joints
         */
        JOINT,
        /**
         * Represents a boundary normal vector symbol
         */
        NORMAL,
        /**
         * Represents a negative boundary normal vector symbol
         */
        NORMAL_REVERSED,
        /**
         * Represents a cut planes symbol
         */
        PLANES,
        /**
         * Represents a boundary tangent vector symbol
         */
        TANGENT,
        /**
         * Represents a negative boundary tangent vector symbol
         */
        TANGENT_REVERSED;
    };

    /**
     * Decides when a symbol is drawn, based on whether its node is enabled and whether it or its
     * owning physics is selected.
     */
    enum SymbolVisibility {
        /**Nodes always visible when enabled */
        IF_ENABLED,
        /**Nodes are visible when enabled and selected */
        IF_ENABLED_WHEN_SELECTED,
        /**Nodes are always visible when selected */
        WHEN_SELECTED,
        /**Nodes are visible when enabled and when a{@link Physics} selected */
        IF_ENABLED_WHEN_PHYSICS_SELECTED,
        /**Nodes are always visible when a{@link Physics} is selected */
        WHEN_PHYSICS_SELECTED,
        ;
    }

    public static enum BoundaryPosition {
        DEFAULT, REVERSED;
    }

    /**
     * Chooses where a joint symbol is anchored: at the centroid of the source, the destination or
     * the selected entities, or at a user-defined point.
     */
    public static enum JointType {
    	CENTROID_OF_SOURCE,
    	CENTROID_OF_DESTINATION,
    	CENTROID_OF_SELECTED_ENTITIES,
    	USER_DEFINED,
    }

    /**
     * May return several icon names, in the same way as the other array-valued getters here.
     */
    public String[] getIcon();

    /**
     * Returns the type of physics symbol.
     * @see SymbolType
     * @return - the type of physics symbol
     */
    public SymbolType getType();

    /**
     * Returns whether boundaries should be reversed when this symbol
     * is visualized
     * @see BoundaryPosition
     * @return - whether boundaries should be reversed.
     */
    public BoundaryPosition getBoundaryPosition();

    /**
     * Returns conditions when this symbol should be visible
     * @see SymbolVisibility
     * @return - visibilitity conditions
     */
    public SymbolVisibility getVisibility();

    /**
     * Returns whether the coordinate system should be tied to the symbol
     * when rendering.
     * @return -  whether the coordinate system should be tied to the symbol
     */
    public boolean showCoordSyst();

    /**
     * Returns the position of the connector.
     * @return the position of the connector.
     */
    public double[] getConnectorPosition();

    /**
     * Returns the selection for a specific index (internally indexation starts at zero!).
     * Geometric entity selection should be returned using {@link GeometricEntitySelection#numbers()}
     * from {@link Selection#geom()}. The same goes for the mesh entity selection from
     * {@link Selection#mesh()}. Projectors should be returned as geometric entity (if an
     * extruded geometry is used, this selection should be empty).
     * <br>
     * If provided, the last dimension of the returned array will be mapped by unit length in the
     * loop variable when rendering the symbol.
     *
     * @param index The index of the expression (0 or multiple).
     * @return An array of indices with dimension [#entities,2]: {{ geom1, mesh1 }, { geom2, mesh2 }, ..., { geomN, meshN }}
     * or {{ geom1, mesh1, length1 }, { geom2, mesh2, length2 }, ..., { geomN, meshN, lengthN }}
     */
    public int[][] getSelection(int index);

    /**
     * Returns the type of the joint symbol
     * @see IPhysicsSymbol#JointType
     */
    public JointType getJointType();

    /**
     * Returns the position of points in a plane in 3D as far-far plane if
     * <code>SymbolType</code> is <code>PLANES</code>. The position of up
     * to three planes can be returned.
     * @return positions in 3D of points in a plane
     */
    public double[][] getPlanesPoints();

    /**
     * Returns the colors of the up to three planes in the symbol as an array
     * of <code>CsColor</code> objects.
     * @return - the colors of the three planes.
     */
    public CsColor[] getPlanesColors();

    /**
     * Returns the colors of the arrow head and tail.
     * @see #getSelection(int)
     * @return - the color
     */
	public default CsColor getArrowColor() {
		// Default arrow color when an implementation does not override it; a new CsColor is built
		// on every call, so callers may keep or change the returned object.
		return new CsColor(217, 26, 94);
	}
}

/*
 * Declares an entity that holds named parameters. It offers lookup of each parameter's value
 * object and spec, activity and visibility checks, typed getters and setters keyed by parameter
 * name, command execution and post-initialization hooks. Values flow in through the set and
 * setIndex overloads, which return the container for chaining, and come out either as ParamValue
 * objects or through the typed getters. The model and unit-converter accessors tie the container
 * to its surrounding model.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.PureInterface;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.StringPropertySource;

import java.util.List;

@TypeDoc( "Interface for entities containing parameters" )
@PureInterface
public interface ParameterContainer extends StringPropertySource {

	ParamValue getParamValue( String pname );

	ParamValue getParamValueInternal( String pname );

	String getContainerID();

	Model getModel();
	IUnitConverter getConverter();
	ParamSpec getSpec( String pname );
	boolean isActive( String par );
	boolean isActive( String par, int i );
	boolean isVisible( String pname, int row );
	boolean isDataActive( String pname, int row );

	/**
	 * @return {@code true} if the object has parameter {@code pname}
	 * @param pname parameter name
	 */
	@MethodDoc( doc = "Check if the object has parameters", ret = "<code>true</code> if parameters exist", type = MethodType.READ )
	boolean hasParam( @ParamDoc( name = "pname", doc = "The parameter name" )String pname );

	/**
	 * @return array of parameter names.
	 */
	@MethodDoc( doc = "Returns an array with all the parameter names", ret = "Parameter list", type = MethodType.READ )
	String[] param();

	@MethodDoc( doc = "Executes a special command that the feature supports. The list of supported commands differs among the feature types.", type = MethodType.WRITE )
	void runCommand( @ParamDoc( name = "command", doc = "The name of the command" )String command );

	/**
	 * @return array of supported commands.
	 */
	@MethodDoc( doc = "Returns the supported commands that this feature supports.", type = MethodType.READ )
	String[] commands();

	/**
	 * Returns a PrimitiveModelEntity, while getContainer on ParamValue returns a ModelEntity, so
	 * the two container accessors have different types.
	 */
	PrimitiveModelEntity getContainer();

	/**
	 * @deprecated Use {@link #param()} instead
	 */
	@MethodDoc( doc = "Use {@link #param()} instead" )
	@Deprecated
	String[] params();

	void addEventHook( PostInitEventHook eventHook );

	/**
	 * The wildcard element type lets implementations return a list of any ParamValue subtype, and
	 * callers cannot add elements through this reference.
	 */
	List<? extends ParamValue> getParamValues();
	boolean isInitializing();


	//=====================
	// Getters, untyped
	@Override
	String getString( String name );
	@Override
	String[] getStringArray( String name );
	String[][] getDblStringArray( String name );
	String[][] getStringMatrix( String name );
	double[] getDoubleArray( String name );
	double[][] getDoubleMatrix( String name );
	boolean getBoolean( String name );

	//===================
	// Setters
	ParameterContainer set( String pname, String value );
    /**
     * Every setter returns the container, so calls can be chained, for example set("a",
     * 1).set("b", 2.0).
     */
    ParameterContainer set( String pname, boolean value );
    ParameterContainer set( String pname, double value );
    ParameterContainer set( String pname, int value );
    ParameterContainer set( String pname, String[] value );
    ParameterContainer set( String pname, double[] values );
    ParameterContainer set( String pname, int[] value );
    ParameterContainer set( String pname, String[][] value );
    ParameterContainer set( String pname, double[][] values );
    ParameterContainer set( String pname, int[][] value );

    /**
     * These deprecated setters put the row and column indices before the value, while the setIndex
     * overloads below put the value first, so arguments must be reordered when switching between
     * them.
     */
    @Deprecated ParameterContainer set( String pname, int row, String value );
    @Deprecated ParameterContainer set( String pname, int row, double value );
    @Deprecated ParameterContainer set( String pname, int row, int value );
    @Deprecated ParameterContainer set( String pname, int row, String[] values );
    @Deprecated ParameterContainer set( String pname, int row, double[] values );
    @Deprecated ParameterContainer set( String pname, int row, int[] values );
    @Deprecated ParameterContainer set( String pname, int row, int col, String value );
    @Deprecated ParameterContainer set( String pname, int row, int col, double value );
    @Deprecated ParameterContainer set( String pname, int row, int col, int value );

    ParameterContainer setIndex( String pname, String value, int index );
    ParameterContainer setIndex( String pname, boolean value, int index );
    ParameterContainer setIndex( String pname, String value, int i, int j );
    ParameterContainer setIndex( String pname, String[] values, int i );
    ParameterContainer setIndex( String pname, double value, int index );
    ParameterContainer setIndex( String pname, double value, int i, int j );
    ParameterContainer setIndex( String pname, double[] values, int i );
    /**
     * An int value argument selects these int overloads rather than the double ones, since Java
     * prefers the exact primitive type; pass a double such as 2.0 to reach the double forms.
     */
    ParameterContainer setIndex( String pname, int value, int i );
    ParameterContainer setIndex( String pname, int value, int i, int j );
    ParameterContainer setIndex( String pname, int[] values, int i );

    String getValueType( String propName );

    void updateParams();
}

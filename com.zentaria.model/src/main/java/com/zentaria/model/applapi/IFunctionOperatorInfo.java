package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.functions.Function;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.nativeutil.parser.ParserFunction;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 
 * Describes a function, its return unit, its arguments and some very important property
 * 
 * This interface is a unified description applied to physics built-in functions and operators
 * 
 */
public  interface IFunctionOperatorInfo<T extends Function> extends IContributionContainer,ParserFunction,Cloneable {
	 /**
	  * Kinds of function or operator described; type() returns one of these.
	  */
	 enum Type{ BUILT_IN,
		 	FUNC,
		 	FUNC_LINK,
		 	CPL,
		 	INT,
		 	BUILT_IN_SCOPED, 
		 	FRAME_DT,
		 	INTFUNC,
		 	BUILDERFUNC,
		 	STATICBUILDERFUNC
	 };
	 
	 /**
	  * Keeps only multiphysics contributors that currently report a contribution.
	  */
	 static final Predicate<IModelEntity> mcFilter = e -> e instanceof MultiphysicsContributor && ((MultiphysicsContributor)e).hasContribution();
	 public Type type();
	 /**
	  * Unsupported by default; only mutable implementations accept added functions.
	  */
	 public default boolean addFunction( T f ) {
		 throw new UnsupportedOperationException();
	 }
	 /**
	  * One provider per function, in the order of getFunctions, so duplicates are kept.
	  */
	 default List<IModelEntity> getProviders(){
		 return getFunctions().stream().map(  f -> f.getProvider() ).collect( Collectors.toList() );
	 }
	 
	 /**
	  * Returns false by default, meaning nothing was synchronized.
	  */
	 public default boolean synchronize() { return false; }
	 public default void resetFunctions( T f ) {}
	 public Function getFunction( int idx );
	 public List<T> getFunctions();
	 
	 public BuiltInFunctions.GroupType plotGroup( boolean do_geom, int idx );

	 public String getSyntaxExample( int idx );
	 
	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything 
	 public default IFunctionOperatorInfo allowedNArgs(int[] args) {
		 // The builder-style setters all throw by default; read-only descriptions must not call
		 // them.
		 throw new UnsupportedOperationException();
	 }
	 /**
	  * 
	  * @return possible number of arguments in an expression
	  */
	 public int[] allowedNArgs();
	 
	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything
	 //Do it only when you have a non trivial description to give
	 public default IFunctionOperatorInfo descriptions(String... des ) {
		 throw new UnsupportedOperationException();
	 }
	 public String description( int nArg);
	 public String[] descriptions();
	
	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything
	 public default IFunctionOperatorInfo unitArgs( int[] units) {
		 throw new UnsupportedOperationException();
	 }
	/**
	 * 
	 * @return the position of argument which may embed a unit description
	 */
	 public default int[] unitArgs() { return null; }

	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything
	 //Do it only when you have a non trivial description to give
	 public default IFunctionOperatorInfo argNames( String[] names ){
		 throw new UnsupportedOperationException();
	 }
	 
	 /**
	  * 
	  * @param nArg
	  * @return an array of Names which describe the arguments of this function, one name being one possible combination of arguments to be used
	  */
	 public String[] argNames(int nArg);
	
	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything
	 //Do it only when you have a non trivial description to give
	 public default IFunctionOperatorInfo argUnits( String des ){
		 throw new UnsupportedOperationException();
	 }
	 
	 /**
	  * Null by default, meaning no argument unit description for that argument count.
	  */
	 public default String argUnits(int nArg) { return null; } 
	 
	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything
	 //Do it only when you have a non trivial description to give
	 public default IFunctionOperatorInfo unit( String unit ){
		 throw new UnsupportedOperationException();
	 }
	 /**
	  * 
	  * @param side
	  * @return the physical unit in string format associated to a return arguments (side 0) or an input argument
	  */
	 public default String unit(int side) { return null; }

	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything
	 //Do it only when you have a non trivial description to give
	 public default IFunctionOperatorInfo plotGroup( BuiltInFunctions.GroupType plotGroup ){
		 throw new UnsupportedOperationException();
	 }

	 //Mark the invocation as a wrong operation for providing the property name;
	 //default do not allow anything
	 //Do it only when you have a non trivial description to give
	 public default IFunctionOperatorInfo edim( int dim ) {
		 throw new UnsupportedOperationException();
	 }

	 /**
	  * Returns -1 by default, meaning no restriction on entity dimension.
	  */
	 public default int edim() {
		 //no restriction
		 return -1;
	 }
	 
	 /**
	  * Export this function as xml in the attribute Map
	  * @param out
	  */
	 public default void toXML( AttributeMap out ) {
		 throw new UnsupportedOperationException();
	 }

	/**
	 * Defaults to the same function getFunction returns for the index.
	 */
	default public Function toFunction( int i ) {
		return getFunction(i);
	}
	 
	 public boolean isVirtual(); 

	 public default IFunctionOperatorInfo clone(){
		 throw new UnsupportedOperationException();
	 }   

	 /**
	  * Clears the held functions; the collection lists the contributors now present.
	  */
	 public void clear( Collection<MultiphysicsContributor> newOnes );	
}

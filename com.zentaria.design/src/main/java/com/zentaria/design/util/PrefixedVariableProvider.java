package com.zentaria.design.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.applapi.PhysicsFieldUtil;
import com.zentaria.applapi.util.EntityNames;
import com.zentaria.applapi.util.EntityUtil;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.Quantity;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.classes.IndexCombinations;
import com.zentaria.util.exceptions.PhysicsAPIException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Variable provider that resolves prefixed variables, functions and operators
 * against the current model entity and the given property feature.
 */

public class PrefixedVariableProvider extends VariableProvider
{
	private PropFeature propFeature;

	private Appl2Model model;

	public PrefixedVariableProvider( Appl2Model aModel, PropFeature aPropFeature, SpaceDim aParamLogger )
	{
		super( aModel.getComponent(), aModel.getPhysicsPrefix(), aParamLogger );
		model = aModel;
		propFeature = aPropFeature;
	}

	@Override
	public String evaluate( String anExpression )
	{
		final ModelEntity entity = model.getEntity();
		final String prefix = prefixOf( anExpression );		
		final Prefix prefixEnum = Prefix.fromPrefix( prefix );
		List fields = null;
		String physicsFieldName = null;
		String modelField = null;
		StringBuilder scalarSuffix = new StringBuilder();

		// Check for special code in the experession
		if ( prefixEnum != null )
		{
			// The expression contains a special prefix. Use it to resolve to a different expression.
			switch ( prefixEnum )
			{
				case VERBATIM:
					return anExpression;
				case PARAMETER:
					if ( entity instanceof ParameterContainer )
					{					
						return ( (ParameterContainer)entity ).getParamValue( prefixEnum.strip( anExpression ) ).getString();

					}
					else
					{
						PhysicsAPIException exc = new PhysicsAPIException( "Parameter_cannot_be_evaluated_in_this_context" );
						exc.addParameterPair( "Parameter", anExpression );
						exc.addParameterPair( "Entity", entity.toString() );
						throw exc;
					}
				case MATERIAL:
					break;
				case FIELD:
					// Get the part of the expression after the prefix up to the next period, or the end of the string
					// if no period exists.
					final int startIdx = prefixEnum.length();
					// The search starts one character past the prefix end, so a period right at
					// startIdx does not end the field name.
					int endIdx = anExpression.indexOf( '.', startIdx + 1 );
					if ( endIdx < 0 )
						endIdx = anExpression.length();
					int startIdxTmp = startIdx;

					// Tries the longest candidate first; each failed lookup drops one leading
					// character, which is kept in scalarSuffix. Example: for "xabc", if "abc" is
					// not an alias but "bc" is, scalarSuffix becomes "a".
					String variable = model.findFieldAlias( anExpression.substring( startIdxTmp++, endIdx ) );
					// If no field is found, retry with one more leading character cut off
					while ( startIdxTmp < endIdx && variable == null )
					{
						// Missing characters must belong to variable name
						scalarSuffix.append( anExpression.charAt( startIdxTmp - 1 ) );
						variable = model.findFieldAlias( anExpression.substring( startIdxTmp++, endIdx ) );
					}

					// If no candidate matched, variable is still null here and is passed on as
					// null.
					fields = PhysicsFieldUtil.getFields( model.getPhysicsInterface(), variable );
					modelField = model.getRootPrefix();
					break;
				case TRANSFORM:
					return prefixEnum.transform( anExpression );
				case GENERAL:
					return prefixEnum.strip( anExpression );
				case PHYSICS:
					modelField = model.getPhysicsPrefix();
					break;
				case ENTITY:
					modelField = EntityNames.scopeOf( entity );
					break;
				case ROOT:
					modelField = model.getRootPrefix();
					break;
				case FEATURE:
					// The rewritten expression is the physics prefix, the feature tag, an
					// underscore and the stripped name, and it still goes through the field
					// substitution and the super evaluation below.
					anExpression = model.getPhysicsPrefix() + com.zentaria.physics.naming.FeatureNaming.tagOf( entity ) + "_" + prefixEnum.strip( anExpression );
					break;
				case ATTRIBUTE:
					final String attr = prefixEnum.strip( anExpression );
					final EStructuralFeature attrFeature = entity.eClass().getEStructuralFeature( attr );
					final Object val = (attrFeature == null ? null : entity.eGet( attrFeature ));
					if ( val instanceof String )
						return (String)val;
					// Non-string attribute values throw here just like unknown attributes do, so
					// only String-valued attributes can be used.
					throw new PhysicsAPIException( "Unknown_or_invalid_attribute_X_for_model_entity_Y#" + attr + "#"
							+ entity.toString() );
				case PAIR:
					// Special handling of src2dst and dst2src
					final String prefixNPN = prefixEnum.strip( anExpression );
					if ( prefixNPN.equals( "src2dst" ) || prefixNPN.equals( "dst2src" ) )
					{
						final boolean isSrcToDst = prefixNPN.equals( "src2dst" );
						// Determine whether a valid nodal periodic or pair condition exists
						PropFeature parent = OperationID.findAncestor( propFeature, OperationID.PHYSICS_PERIODIC );
						if ( parent == null )
							parent = OperationID.findAncestor( propFeature, OperationID.PHYSICS_PAIR );

						// Without a matching ancestor or a physics feature entity, anExpression
						// stays unchanged and falls through to the normal evaluation.
						if ( parent != null && model.getEntity() instanceof PhysicsFeature )
						{
							final PhysicsFeature physFeature = (PhysicsFeature)model.getEntity();
							Object applFeat = physFeature.getApplfeature();
							// Create the matching nodal periodic or pair condition expression
							if ( applFeat instanceof PeriodicCondition )
								anExpression = ( (PeriodicCondition)applFeat ).getSourceMap( physFeature, isSrcToDst );
						}
					}
					break;
			}
		}
		else
		{			
			// Look up the physics fields either for the whole expression
			// or for the part before the first period
			String aliasName;
			// An alias for the whole expression takes precedence over an alias for the part before
			// the first period.
			if ( (aliasName = model.findFieldAlias( anExpression )) != null ) {
				fields = PhysicsFieldUtil.getFields( model.getPhysicsInterface(), aliasName ); }
			else {
			    // Could be a structure array component specified by
			    // pfield.name - check this
			    if ((aliasName = model.findFieldAlias( prefix )) != null) {
				fields = PhysicsFieldUtil.getFields( model.getPhysicsInterface(), aliasName );
			    }
			}
		}

		// Only substitute physics field if it contains exactly one scalar
		// element
		if ( fields != null && fields.size() > 0 && fields.size() == 1
				&& !((PhysicsField)fields.get( 0 )).getField().isVarDim() )
		{
			// A qualified replacement is used only when a model prefix will also be substituted
			// below.
			final ReplaceType rt = ( modelField != null ? ReplaceType.QUALIFIED
					: ReplaceType.SIMPLE );
		
			// The characters dropped during the FIELD alias search come before the field name, so
			// the full variable name is rebuilt.
			physicsFieldName = scalarSuffix.append(((PhysicsField)fields.get(0)).field()).toString();
			anExpression = replace( anExpression, rt, new VariableProvider.Replacement(
					physicsFieldName ) );
		}
		if ( modelField != null )
		{
			// Substitute with the model field prefix, without its last
			// character
			anExpression = replace( anExpression, ReplaceType.SIMPLE, new VariableProvider.Replacement(
					modelField.substring( 0, modelField.length() - 1 ) ) );
		}
		return super.evaluate( anExpression );
	}

	/**
	 * Returns the text before the first period, or an empty string when there is no period.
	 */
	protected String prefixOf( final String anExpression )
	{
		String prefix = "";
		final int periodIndex = anExpression.indexOf( '.' );
		if ( periodIndex >= 0 )
			prefix = anExpression.substring( 0, periodIndex );
		return prefix;
	}

	@Override
	public Expression resolveVariable( final String aName )
	{
		Expression result = null;

		// Check for special code in the expression
		final ModelEntity entity = model.getEntity();
		final VariableProvider.Prefix prefix = VariableProvider.Prefix.fromPrefix( prefixOf( aName ) );
		// A certain possible path of the resolution of the variable lies through an entity that is a parameter container;
		// if it isn't, we don't have to do anything extra here.
		if ( prefix != null && entity instanceof ParameterContainer )
		{
			final ParameterContainer container = (ParameterContainer)entity;
			// Collects what is left over while extracting the variable name.
			final VariableProvider.Extraction newString = new VariableProvider.Extraction();
			ParamSpec varSpec = null;
			com.zentaria.applapi.variables.ParamVariable variable = null;
			String varName = null;
			Expression resultVariable;
			// Which sort of prefix did we encounter?
			switch ( prefix )
			{
				case PARAMETER:
					// We encountered a parameter: Try to resolve.
					varName = extract( prefix.strip( aName ), ReplaceType.EXTRACT,	newString );
					// The returned value is ignored; the call only has to succeed for varName.
					container.getParamValue( varName );
					varSpec = container.getSpec( varName );
					variable = new com.zentaria.applapi.variables.ParamVariable( varName, varSpec );
										
					// Construct a quantity from the container.
					final Quantity paramQuantity = EntityUtil.createParameterQuantity( container, variable );
					// If it is not null, the model creates the variable from the quantity.
					if ( paramQuantity != null )
						result = model.createVariable( paramQuantity, container );
					else
						// Otherwise the variable is created from the parameter name.
						result = model.createParameterVariable( varName, container );
					break;
				case MODEL_INPUT:
					varName = extract( prefix.strip( aName ), ReplaceType.EXTRACT,	newString );
					// We encountered an input quantity: Loop over all quantities, trying to find the correct one.
					for ( final String quantityName : PhysicalQuantityManager.getAllModelInputs() )
					{
						final IPhysicalQuantity quantity = PhysicalQuantityManager.getID( quantityName );
						if ( quantity.varName().equals( varName ) )
						{
							// Found a quantity with this name: It is enough to construct a quantity one time; if this succeeds, break the loop.
							Quantity createdQuantity = EntityUtil.findInputQuantity(container, quantity);										
							
							// An existing input quantity is reused before a new one is created
							// with no extra arguments.
							if ( createdQuantity == null )
								createdQuantity = EntityUtil.createInputQuantity(	container, quantity, new String[] {} );
							if ( createdQuantity != null )
							{
								result = model.createVariable( createdQuantity, container );
								// Stops at the first quantity whose name matches and that yields a
								// quantity.
								break;
							}
						}
					}
					// If we get a null value here, the model input cannot be resolved.
					if ( result == null )
						throw new PhysicsAPIException( "Unknown_model_input_x#" + varName );
					break;
				case MATERIAL:
					// We encountered a material property.
					// Strip the prefix
					varName = extract(prefix.strip(aName), ReplaceType.EXTRACT, newString);
					// If this is a physics feature, we may have a valid scenario.
					if (container instanceof PhysicsFeature) {
						varSpec = container.getSpec(varName);
						variable = new com.zentaria.applapi.variables.ParamVariable(varName, varSpec);
						com.zentaria.applapi.util.MaterialProperty prop = EntityUtil.findMaterialProperty((PhysicsFeature) container, variable);
						// Create a variable for this property
						if (prop != null) {
							result = model.createPropertyVariable(prop, (PhysicsFeature)container, getCoordSystem());
						} // End if property could be resolved
					} // End if entity is physics feature
					if (result == null) {
						throw new PhysicsAPIException("Unknown_material_property_x#" + varName);
					}
					break;
				default:
					break;
			}
			if (result != null) {
				// Apply what was left over during the extraction, if anything.
				if (newString.count() > 0) {
					// The text left over from extraction, for example a component access, is
					// reapplied to the resolved variable.
					resultVariable = result.withSuffix(newString.getText());
				} else
					resultVariable = result;
				return resultVariable;
			}
		} // End check for prefix
		return super.resolveVariable(aName);
	}

	public Expression applyFunction( final String aFunctionName, final List<Expression> someArgs )
	{
		final Prefix prefix = Prefix.fromPrefix( prefixOf( aFunctionName ) );
		if ( prefix != null )
		{
			boolean creationFEE = false;
			switch ( prefix )
			{
				case PHYSICS:
				case ENTITY:
				case ROOT:
					// Evaluate the prefixed name and apply it as a function to the arguments.
					return ExpressionUtil.function( evaluate( aFunctionName ), someArgs.toArray( new Expression[someArgs.size()] ) );
				case PAIR_EXPRESSION:
					// PAIR_EXPRESSION shares the PAIR path but uses PairMapper and gives up when
					// there is no periodic ancestor.
					creationFEE = true;
					// Fall through
				case PAIR:
					// Special handling of src2dst and dst2src
					if ( someArgs.size() != 1 )
					{
						final PhysicsAPIException exc = new PhysicsAPIException( "Illegal_number_of_arguments_for_operator" );
						exc.addParameterPair( "Operator", aFunctionName );
						throw exc;
					}
					final String prefixNPN = prefix.strip( aFunctionName );
					if ( prefixNPN.equals( "src2dst" ) || prefixNPN.equals( "dst2src" ) )
					{
						final boolean isSrcToDst = prefixNPN.equals( "src2dst" );
						// Determine whether a valid nodal periodic or pair condition exists
						PropFeature parent = PropFeatureUtil.findMatchingFeature( propFeature, OperationID.PHYSICS_PERIODIC );
						if ( parent == null )
						{
							if (creationFEE)
								return null;
							parent = PropFeatureUtil.findMatchingFeature( propFeature, OperationID.PHYSICS_PAIR );
						}
						
						if ( parent != null && model.getEntity() instanceof PhysicsFeature )
						{
							final ApplMode context = (ApplMode)model.getPhysicsInterface().getApp();
							final PhysicsFeature physFeature = (PhysicsFeature)model.getEntity();
							Object applFeat = physFeature.getApplfeature();							
							// Create the matching nodal periodic or pair condition expression, and let the model evaluate this expression
							if ( applFeat instanceof PeriodicCondition )
							{
								final PeriodicCondition boc = (PeriodicCondition)applFeat;
								final Expression arg = someArgs.get( 0 );
								if (creationFEE) {
									com.zentaria.applapi.mapping.PairMapper refBoc = new com.zentaria.applapi.mapping.PairMapper(
											context );
									if (isSrcToDst) {
										// If the argument is a scalar, we don't change anything
										if (arg.isScalar())
											return arg;
										else if (arg.isVector())
											return refBoc.srcToDstVector(context, physFeature, arg);
										else if (arg.isMatrix())
											return refBoc.srcToDstMatrix(context, physFeature, arg);
										return arg;
									}
									if (arg.isScalar())
										return arg;
									else if (arg.isVector())
										return refBoc.dstToSrcVector(context, physFeature, arg);
									else if (arg.isMatrix())
										return refBoc.dstToSrcMatrix(context, physFeature, arg);
									return arg;
								}
								// Plain PAIR maps the argument through the feature's mapping
								// expression in the chosen direction.
								return arg.wrap( boc.getSourceMap(physFeature, isSrcToDst));
							}
						}
					}
					break;
				case GENERAL:
					if ( "append".equals( prefix.strip( aFunctionName ) ) )
					{
						if ( someArgs.size() == 0 )
							throw new PhysicsAPIException( "A_function_needs_at_least_one_argument" );
						// All arguments must be scalars or share one common size
						int[] dimensions = Expression.SCALAR;
						for ( final Expression arg : someArgs )
						{
							// The first non-scalar argument fixes the target size, and scalars
							// before it leave the size as scalar.
							if ( Arrays.equals( dimensions, Expression.SCALAR ) )
							{
								dimensions = arg.getSize();
								continue;
							}
							if ( !Arrays.equals( arg.getSize(), Expression.SCALAR ) && !Arrays.equals( arg.getSize(), dimensions ) )
								throw new PhysicsAPIException( "General_functions_can_only_handle_vectors_of_same_size_or_scalars" );
						}
						// When every argument is scalar the result stays scalar, and each scalar
						// is appended to element 0.
						final Expression appended = someArgs.get( 0 ).createLike( new SpaceDim[] { getCoordSystem() }, dimensions );
						final IndexCombinations indices = new IndexCombinations( dimensions );
						for ( final Expression arg : someArgs )
						{
							final boolean isScalar = arg.isScalar();
							for ( Iterator iterator = indices.iterator(); iterator.hasNext(); )
							{
								final int[] index = (int[]) iterator.next();
								// Scalars are appended to every element
								if ( isScalar )
								{
									// A scalar contributes its single element to every index of
									// the result.
									appended.entry( index ).append( arg.entry( new int[] { 0 } ) );
									continue;
								}
								appended.entry( index ).append( arg.entry( index ) );
							}
						}
						return appended;
					}
					// GENERAL functions other than append are left unresolved by returning null.
					return null;
				default:
					break;
			}
		}
		// A null return means this provider does not handle the function.
		return null;
	}

	protected ModelEntity getModelEntity()
	{
		return model.getEntity();
	}
}

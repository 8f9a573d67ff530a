/*
 * Builds element syntax for a group of constant expressions, and checks a variable name and its
 * expression for validity. elconstSyntax resolves each expression's tag and formula against the
 * owner's scope and converts units. It splits encrypted entries from plain ones and hands each
 * group to addElconstSyntax. That method writes one ElConst element per group as a string.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.element.ElConst;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ModelExpressionUtil {

    /**
     * Util method for creating elconst syntax
     * @param e the expression owner
     * @param eds the entities (depending of level)
     * @param metadata metadata for the component
     * @param names the reserved names list
     */
    public static List<String> elconstSyntax(
            ExpressionBase e,
            Collection<? extends Expression> eds,
            String[] metadata,
            Set<String> names) {
        // An inactive owner or an empty collection yields an empty list. Otherwise the result
        // holds at most two strings: plain constants first, then protected ones.
        if(!e.isActive() ) {
            return new ArrayList<String>(0);
        } else {
            IUnitConverter cf = e.getConverter();
            if(eds.size() == 0) {
                return new ArrayList<String>(0);
            }
            String currentScope = e.scopeDot();
            String shortCurrentScope = e.shortScopeDot();

            List<String> tagsList = new ArrayList<String>(eds.size());
            List<String> formulaList = new ArrayList<String>(eds.size());
            List<String> SetProtectedTagsList = new ArrayList<String>();
            List<String> SetProtectedFormulaList = new ArrayList<String>();

            IVariableData vd = e.getModel().physics().getVarData();
            boolean decrypt = e.getModel().decryptAttributes();
            for (Expression ed : eds) {
                // Tags are completed with the full scope, while expressions are completed with the
                // short scope. A tag already in names is skipped, so reserved names never reach
                // the output.
                String tag = vd.replaceWithCompleteNames(ed.getTag(), currentScope);
                tag = FlStringUtil.getXmeshVarName(tag);
                if(names.contains(tag)) {
                    continue;
                }
                // export the identifier from the physics tree
                String expr = vd.replaceWithCompleteNames(ed.getExpression(decrypt), shortCurrentScope);
                expr = ExpressionUtil.convertExpression(expr, cf);
                // Encrypted expressions go into separate lists so they are written in their own
                // element, marked protected.
                if( ed.isEncrypted() ){
                    SetProtectedTagsList.add(tag);
                    SetProtectedFormulaList.add(vd.checkRemoveRoot(expr));
                } else{
                    tagsList.add(tag);
                    formulaList.add(vd.checkRemoveRoot(expr));
                }
            }
            List<String> retList = null;
            // When every entry is encrypted, no plain element is written and the list holds only
            // the protected one.
            if( tagsList.size() > 0 ){
                retList = new ArrayList<String>( 1 + (SetProtectedTagsList.size() > 0 ? 1 : 0 ));
                addElconstSyntax(metadata, tagsList, formulaList, retList, /* protectedEntries */ false);
            }
            else{
                retList = new ArrayList<String>( 1 );
            }
            if( SetProtectedTagsList.size() > 0 ){
                addElconstSyntax(metadata, SetProtectedTagsList, SetProtectedFormulaList, retList, /* protectedEntries */ true);
            }
            return retList;
        }
    }

    public static void addElconstSyntax(
            String[] metadata,
            List<String> tagsList,
            List<String> formulaList,
            List<String> retList,
            boolean protectedEntries) {
        ElConst ec = new ElConst();
        // Only protected groups get the protected field, set to true.
        if(protectedEntries){
            ec.set( "protected", new ElemStringField( "true" ) );
        }
        // Tags and formulas are passed as parallel arrays, so index i of each belongs to the same
        // constant; one metadata array is shared by the whole group.
        ec.addConst( tagsList.toArray( new String[tagsList.size()] ), formulaList.toArray( new String[formulaList.size()] ), metadata );
        ElementWriter  el = new ElementWriter();
        ec.toElemSyntax( el );
        retList.add( el.toString() );
    }

    public static void checkValid( java.lang.String variableName, java.lang.String expression, java.lang.String description )
    {
        // Null arguments raise IllegalArgumentException, while each later check raises FlException
        // with a message key.
        if (variableName == null || expression == null || description == null)
            throw new IllegalArgumentException("Illegal_input_argument");
        if (variableName.length() == 0)
            throw new FlException("Illegal_input_argument");
        // An empty expression is reported as a syntax error that carries both values. For example,
        // checkValid("x", "", d) fails with Variable x and an empty Expression.
        if (expression.length() == 0)
        {
            FlException fle = new FlException("Syntax_error_in_expression");
            fle.addParameterPair("Variable", variableName);
            fle.addParameterPair("Expression", expression);
            throw fle;
        }
        // The name's form is checked last, after the expression, and the name is encoded with
        // FlLocale before it goes into the message.
        if (!FlStringUtil.isVariableName( variableName ))
           throw new FlException("X_is_not_a_valid_variable_name#"+FlLocale.encode( variableName ));
    }
}

/*
 * A list of name/value modifications in insertion order, with both lists left null until the first
 * add. Names can be fields, dotted paths into subfields, or the VALUE and WEIGHT markers; merge
 * combines two lists and resolve rewrites each value with names resolved in a context.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class Mod
{
    private ArrayList<String> names;
    private ArrayList<String> values;
    public static final String VALUE = "$value$";
    public static final String WEIGHT = "$weight$";

    /**
     * Entries of mod2 win: mod1's entries with names absent from mod2 come first, then all of
     * mod2. For example (a=1, b=2) merged with (b=3) gives (a=1, b=3). If either side is null or
     * has never been added to, the other is returned as is.
     */
    public static Mod merge(Mod mod1, Mod mod2)
    {
        if (mod1 == null)
        {
            return mod2;
        }
        if (mod2 == null)
        {
            return mod1;
        }
        if (mod1.names == null)
        {
            return mod2;
        }
        if (mod2.names == null)
        {
            return mod1;
        }
        LinkedHashSet<String> mod2Names = new LinkedHashSet<>();
        mod2Names.addAll(mod2.names);
        Mod mod = new Mod();
        for (int i = 0; i < mod1.names.size(); ++i)
        {
            String key = mod1.names.get(i);
            if (!mod2Names.contains(key))
            {
                mod.add(key, mod1.values.get(i));
            }
        }
        for (int i = 0; i < mod2.names.size(); ++i)
        {
            mod.add(mod2.names.get(i), mod2.values.get(i));
        }
        return mod;
    }

    /**
     * Values are resolved without a component model, so names are qualified by the context's
     * hierarchy; keys stay unchanged. A Mod without entries yields an empty Mod.
     */
    public Mod resolve(InstContext context, SimEqSyst equations)
        throws FlException
    {
        Mod mod = new Mod();
        if (names == null)
        {
            return mod;
        }
        if (names.size() > 0)
        {
            mod.names = new ArrayList<>();
            mod.values = new ArrayList<>();
        }
        for (int i = 0; i < names.size(); ++i)
        {
            String key = names.get(i);
            ExprNode expr = ExprUtil.parseExpr(context, values.get(i));
            String newValue = ExprUtil.resolveVars(context, equations, expr, null).toString();
            mod.names.add(key);
            mod.values.add(newValue);
        }
        return mod;
    }

    public void add(String name, String value)
    {
        if (names == null)
        {
            names = new ArrayList<>();
            values = new ArrayList<>();
        }
        names.add(name);
        values.add(value);
    }

    public int size()
    {
        if (names == null)
        {
            return 0;
        }
        else
        {
            return names.size();
        }
    }

    /**
     * With repeated names the last entry's value is returned; null if none matches.
     */
    public String getValue(String name)
    {
        if (names == null)
        {
            return null;
        }
        String value = null;
        for (int i = 0; i < names.size(); ++i)
        {
            if ((names.get(i)).equals(name))
            {
                value = values.get(i);
            }
        }
        return value;
    }

    public LinkedHashSet<String> getFields()
    {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        if (this.names != null)
        {
            names.addAll(this.names);
        }
        return names;
    }

    /**
     * Gives "(a = 1, b = 2)"; an empty Mod gives an empty string.
     */
    public String toString()
    {
        if ((names == null) || (names.size() == 0))
        {
            return "";
        }
        StringBuilder str = new StringBuilder();
        str.append('(');
        for (int i = 0; i < names.size(); ++i)
        {
            if (i > 0)
            {
                str.append(", ");
            }
            str.append(names.get(i)).append(" = ").append(values.get(i));
        }
        str.append(')');
        return str.toString();
    }
}

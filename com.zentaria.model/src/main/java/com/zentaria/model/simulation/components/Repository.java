/*
 * Holds component classes by name and creates equation systems: createEquations looks up a class,
 * instantiates it in a root context with empty hierarchy, id 0 and an empty modification, and
 * returns the filled system.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

import java.util.LinkedHashMap;

public class Repository
{
    private LinkedHashMap<String, Component> components = new LinkedHashMap<>();

    public Repository()
    {
    }

    public void addComponent(Component c)
    {
        // A later component with the same name replaces the earlier one.
        components.put(c.getName(), c);
    }

    public SimClass getClass(String name)
        throws FlException
    {
        // A null or empty name means untyped; an unknown name returns null without throwing.
        if ((name == null) || (name.equals("")))
        {
            return Untyped.get();
        }
        else
        {
            return components.get(name);
        }
    }

    public SimEqSyst createEquations(String className, String analysisType)
        throws FlException
    {
        SimClass c = getClass(className);
        if (c == null)
        {
            throw new FlException(
                    "Component class not found: " + className);
        }
        InstContext context = new InstContext(this, c, analysisType);
        SimEqSyst equations = new SimEqSyst();
        c.instantiate(context, equations, 0, new Mod());
        return equations;
    }
}

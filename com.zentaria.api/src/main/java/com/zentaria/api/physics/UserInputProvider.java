package com.zentaria.api.physics;

import com.zentaria.model.Model;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.physics.Physics;

/**
 * Each lookup method takes one name, expected from getUserInputNames; those names are asked to be
 * unique so every lookup is unambiguous. dependsOnEntities takes no name, so it answers for all of
 * a node's inputs at once.
 */
public interface UserInputProvider
{
    /**
     * The getUserInputNames method returns an array with a list of unique user input names.
     */
    String[] getUserInputNames();

    /**
     * The getDefaultValue method defines the default value (description, value and unit) for a user input.
     */
    String[][] getDefaultValue(String uinputNames, ModelEntity node, Physics phys, Model model);

    /**
     * The getSymbol method gets the symbol for a user input.
     */
    String getSymbol(String uinputNames, ModelEntity node, Physics phys, Model model);

    /**
     * The getValidValues method gets permitted values for a specific user input.
     */
    String[] getValidValues(String uinputNames, ModelEntity node, Physics phys, Model model);

    /**
     * The getValidValueDescrs method gets descriptions for a specific user input.
     */
    String[] getValidValueDescrs(String uinputNames, ModelEntity node, Physics phys, Model model);

    /**
     * The dependsOnEntities method returns an array of instances with nodes that the user input depends on.
     */
    ModelEntity[] dependsOnEntities(ModelEntity node, Physics phys, Model model);
}

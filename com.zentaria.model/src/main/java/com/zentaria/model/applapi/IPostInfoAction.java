package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;

import java.util.function.Consumer;

/**
 * Lets the GUI attach a callback to an info event so that clicking it acts on a model entity.
 */
public interface IPostInfoAction {

    /**
     * Allows application developer to add an action performed when clicking on
     * a info event that GUI handles.
     *
     * @param parentNode
     *            The model entity the action is added for.
     * @param actionFunction
     *            A function connected to accept button. Its argument is a
     *            {@code ModelEntity}.
     */
    void addAction(ModelEntity parentNode, Consumer<ModelEntity> actionFunction);

}

/*
 * Single callback that runs against a model with string arguments.
 */
package com.zentaria.model.util;

import com.zentaria.model.Model;

public interface IRunLogModelSubroutine {
    void run(Model model, String... args);
}

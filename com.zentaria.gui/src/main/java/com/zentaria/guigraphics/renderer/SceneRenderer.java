package com.zentaria.guigraphics.renderer;

import com.zentaria.util.renderer.SceneCategoryType;

/**
 * The renderer of a graphics view's scene: it draws the scene categories added to it, and shows one
 * of them in the given space dimension.
 */
public interface SceneRenderer
{
  void addCategory(SceneCategoryType category);

  void setCategory(SceneCategoryType category, int sceneDim);
}

/* Stand-in for the maker's 3D engine: something that belongs to a scene. */
package com.belletra.f3d.scene;

public interface SceneAware {
    void setScene(Scene scene);
}

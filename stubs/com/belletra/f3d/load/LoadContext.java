/* Stand-in for the maker's 3D engine: what a loader works in, the scene being loaded. */
package com.belletra.f3d.load;

import com.belletra.f3d.scene.Scene;

public class LoadContext {
    private final Scene scene;

    public LoadContext(Scene scene) {
        this.scene = scene;
    }

    public Scene getScene() {
        return scene;
    }
}

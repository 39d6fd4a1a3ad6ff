/* Stand-in for the maker's 3D engine: a system registered with its scene, which hands it messages, pauses and resumes. */
package com.belletra.f3d.system;

import com.belletra.f3d.scene.Scene;
import com.belletra.f3d.scene.SceneAware;

public abstract class BaseSystem implements SceneAware {
    private Scene scene;

    public BaseSystem(Scene owner) {
        setScene(owner);
    }

    @Override
    public void setScene(Scene scene) {
        if (this.scene != null) {
            this.scene.removeSystem(this);
        }
        this.scene = scene;
        if (scene != null) {
            scene.addSystem(this);
        }
    }

    public Scene getScene() {
        return scene;
    }

    public void handleMessage(int msgId, Object[] args) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void dispose() {
        setScene(null);
    }
}

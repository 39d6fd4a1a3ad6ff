/* Stand-in for the maker's 3D engine: a sky box around the scene; the renderer stand-in draws nothing. */
package com.belletra.f3d.skybox;

import com.c.a.an;
import com.c.a.ay;
import com.c.a.bi;
import com.c.a.p;

public class SkyBox {
    private an object;
    private ay center;

    protected void setModel(an model) {
        object = model;
    }

    protected void attach(ay center) {
        this.center = center;
    }

    public an getObject() {
        return object;
    }

    public void draw(bi world, p frameBuffer) {
    }

    public void dispose() {
        object = null;
        center = null;
    }
}

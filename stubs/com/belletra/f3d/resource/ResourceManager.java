/*
 * Stand-in for the maker's 3D engine: the loaded models and textures, kept under their names.
 * No files are read: the renderer stand-in needs no meshes or pixels.
 */
package com.belletra.f3d.resource;

import com.c.a.an;
import com.c.a.az;
import com.c.a.bb;
import com.c.a.p;

import java.util.HashMap;
import java.util.Map;

public final class ResourceManager {
    public static final Models models = new Models();
    public static final Textures textures = new Textures();

    public static class Models {
        private final Map<String, an> loaded = new HashMap<String, an>();

        /** A new model loaded from name, kept under that name. */
        public synchronized an load(String name) {
            an model = new an();
            loaded.put(name, model);
            return model;
        }
    }

    /** The textures, kept in the renderer's registry. */
    public static class Textures {
        public az load(String name, boolean keepPixels) {
            az texture = new az();
            bb.a().a(name, texture);
            return texture;
        }

        public boolean contains(String name) {
            return bb.a().contains(name);
        }

        public az get(String name) {
            return bb.a().get(name);
        }

        public void replace(String name, az texture) {
            bb.a().a(name, texture);
        }

        public void unload(String name, p frameBuffer) {
            bb.a().remove(name);
        }
    }
}

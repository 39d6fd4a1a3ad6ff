/* Stand-in for the engine's renderer (obfuscated com.c.a): the texture registry, textures by name. */
package com.c.a;

import java.util.HashMap;
import java.util.Map;

public class bb {
    private static final bb instance = new bb();

    private final Map<String, az> textures = new HashMap<String, az>();

    public static bb a() {
        return instance;
    }

    /** Adds, or replaces, the texture under name. */
    public synchronized void a(String name, az texture) {
        textures.put(name, texture);
    }

    public synchronized boolean contains(String name) {
        return textures.containsKey(name);
    }

    public synchronized az get(String name) {
        return textures.get(name);
    }

    public synchronized void remove(String name) {
        textures.remove(name);
    }
}

/* Stand-in for the maker's 3D engine: loads the models or textures that a resource list names, under its name. */
package com.belletra.f3d.resource.xml;

import com.belletra.f3d.load.LoadContext;
import com.belletra.f3d.resource.ResourceManager;

public final class XmlLoader {
    public static void load(LoadContext loadContext, String path) {
        if (path.contains("/models/")) {
            ResourceManager.models.load(path);
        } else {
            ResourceManager.textures.load(path, false);
        }
    }
}

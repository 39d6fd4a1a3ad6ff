package com.belletra.jsbc.scene;

import com.c.a.an;
import com.c.a.ay;
import com.c.a.az;
import com.c.a.bb;
import com.c.a.bi;
import com.c.a.p;
import com.belletra.f3d.resource.ResourceManager;
import com.belletra.f3d.skybox.SkyBox;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.debug.DialogHelper;

public class Sky extends SkyBox {

    private static Sky instance;

    private String skyName;

    private Sky() {
	an model = ResourceManager.models.load("sky/models/sky.ser");
	model.B();
	model.C();
	model.a(0.0f, 2.5f, 0.0f);
	setModel(model);
	attach(new ay());
    }

    public static void createSingleton() {
	if (instance == null) {
	    instance = new Sky();
	}
    }

    public static Sky getSingleton() {
	if (instance == null) {
	    throw new RuntimeException("call Sky.createSingleton() first!");
	}
	return instance;
    }

    public void setTexture(String tex_name, p glView) {
	az av = null;
	if (ResourceManager.textures.contains("sky")) {
	    DialogHelper.notNull(glView);
	    ResourceManager.textures.unload("sky", glView);
	    ResourceManager.textures.replace("sky", loadTexture(tex_name));
	    DebugLog.log("replace sky texture");
	} else {
	    av = loadTexture(tex_name);
	    bb.a().a("sky", av);
	    DebugLog.log("create sky texture");
	}
	ResourceManager.textures.get("sky").d(false);
	ResourceManager.textures.get("sky").a(false);
	DialogHelper.notNull(getObject());
	getObject().b("sky");
	skyName = tex_name;
    }

    public void release() {
	dispose();
	instance = null;
    }

    public an getModel() {
	return getObject();
    }

    public void render(bi gl, p display) {
	draw(gl, display);
    }

    private az loadTexture(String texName) {
	az av = ResourceManager.textures.load("sky/textures/sky_" + texName + ".jpg", false);
	av.e(false);
	return av;
    }
}

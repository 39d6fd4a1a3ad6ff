/*
 * Single shared sky box whose model is loaded once from sky/models/sky.ser in the private
 * constructor. createSingleton builds it, getSingleton throws until then, and release disposes it
 * and clears the instance so the next createSingleton reloads it. setTexture swaps the texture
 * named "sky" and binds it to the model.
 */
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

    public void setTexture(String texName, p frameBuffer) {
	az texture = null;
	// An existing "sky" texture is unloaded from the frame buffer and replaced under the same
	// name; otherwise the newly loaded texture is passed to bb.a().a under that name.
	if (ResourceManager.textures.contains("sky")) {
	    DialogHelper.notNull(frameBuffer);
	    ResourceManager.textures.unload("sky", frameBuffer);
	    ResourceManager.textures.replace("sky", loadTexture(texName));
	    DebugLog.log("replace sky texture");
	} else {
	    texture = loadTexture(texName);
	    bb.a().a("sky", texture);
	    DebugLog.log("create sky texture");
	}
	ResourceManager.textures.get("sky").d(false);
	ResourceManager.textures.get("sky").a(false);
	DialogHelper.notNull(getObject());
	getObject().b("sky");
	skyName = texName;
    }

    public void release() {
	dispose();
	// Clearing instance lets createSingleton build a fresh sky after the scene unloads.
	instance = null;
    }

    public an getModel() {
	return getObject();
    }

    public void render(bi gl, p display) {
	draw(gl, display);
    }

    private az loadTexture(String texName) {
	// texName picks the file: "night" loads sky/textures/sky_night.jpg.
	az texture = ResourceManager.textures.load("sky/textures/sky_" + texName + ".jpg", false);
	texture.e(false);
	return texture;
    }
}

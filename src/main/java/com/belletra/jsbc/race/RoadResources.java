/*
 * Loads what every road needs. Asset paths come from the RoadConfig names, and textures, then the
 * sky, then the models load through a LoadContext. Progress is reported as 10, 25 and 38, with a
 * timing around each step. Subclasses create the model instances, and release only drops the
 * models array.
 */
package com.belletra.jsbc.race;

import com.c.a.an;
import com.belletra.f3d.debug.DialogHelper;
import com.belletra.f3d.entity.Entity;
import com.belletra.f3d.load.LoadContext;
import com.belletra.f3d.resource.xml.XmlLoader;
import com.belletra.jsbc.loading.LoadProgress;
import com.belletra.jsbc.scene.Sky;

/**
 * 所有赛车道路都需要的赛道资源加载
 */
public abstract class RoadResources {
    /** models root node */
    public Entity rootNode;
    /** the routed model count*/
    public int modelCount;
    /*** the routes models*/
    public Entity[] models;
    public RoadConfig config;

    public RoadResources(RoadConfig config) {
        this.config = config;
    }

    /**
     * For example, a roadName of track gives road/models/xml/track.xml.
     */
    public String getModelPath() {
        return "road/models/xml/" + config.roadName + ".xml";
    }

    public String getSharePath() {
        return "road/textures/xml/" + config.roadName + "_share.xml";
    }

    public String getTexturePath() {
        return "road/textures/xml/" + config.textureName + ".xml";
    }

    /**
     * 所有资源释放
     */
    public void release() {
        // rootNode, modelCount and config keep their values.
        models = null;
    }

    protected void loadResources(LoadContext loadContext) {
        LoadProgress.setProgress(10);
        DialogHelper.beginTiming("create texture");
        loadTextures(loadContext);
        DialogHelper.endTiming("create texture");

        LoadProgress.setProgress(25);
        DialogHelper.beginTiming("create sky");
        loadSky(loadContext);
        DialogHelper.endTiming("create sky");

        LoadProgress.setProgress(38);
        DialogHelper.beginTiming("create model");
        loadModels(loadContext);
        DialogHelper.endTiming("create model");
    }

    private void loadModels(LoadContext loadContext) {
        XmlLoader.load(loadContext, getModelPath());
    }

    private void loadSky(LoadContext loadContext) {
        Sky.createSingleton();
        Sky.getSingleton().setTexture(config.skyTexture, loadContext.getScene().getFrameBuffer());
    }

    private void loadTextures(LoadContext loadContext) {
        // The road's own texture list loads first, then its _share list, then a fixed share list
        // used for every road.
        XmlLoader.load(loadContext, getTexturePath());
        XmlLoader.load(loadContext, getSharePath());
        XmlLoader.load(loadContext, "road/textures/xml/share.xml");

    }

    /**
     * 创建赛车道路模型实例
     * 
     * @return
     */
    public abstract an[] createModelInstances();
}

/*
 * Loads one road: it turns the road's model instances into entities and builds the player's car as
 * the root entity. The car's stats come from CarData levels, the CarConfigs strength mark and the
 * adjust factor.
 */
package com.belletra.jsbc.race;

import com.c.a.an;
import com.belletra.f3d.entity.Entity;
import com.belletra.f3d.entity.ModelComponent;
import com.belletra.f3d.entity.MoveComponent;
import com.belletra.f3d.load.LoadContext;
import com.belletra.f3d.resource.ResourceManager;
import com.belletra.f3d.scene.Scene;
import com.belletra.jsbc.car.CarConfigs;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;

/**
 * The resources of one road: its models, and the player's car as the root entity.
 */
public class Road extends RoadResources {

    public Road(RoadConfig config) {
        super(config);
    }

    @Override
    protected void loadResources(LoadContext loadContext) {
        // The base loading runs first, and the entities are built after it.
        super.loadResources(loadContext);
        an[] instances = createModelInstances();
        models = new Entity[instances.length];
        // Each model instance gets its own entity with a ModelComponent, in the array's order.
        for (int i = 0; i < instances.length; i++) {
            models[i] = new Entity(loadContext.getScene());
            models[i].addComponent(new ModelComponent(instances[i]));
        }
        // modelCount is kept equal to the length of models.
        modelCount = models.length;
        // The car is chosen from GameData.selectedCar at load time, so the selection must be set
        // before loading.
        rootNode = createCar(loadContext.getScene(), GameData.selectedCar);
    }

    @Override
    public an[] createModelInstances() {
        // A single model, taken from the road's model path.
        return new an[] { ResourceManager.models.load(getModelPath()) };
    }

    /**
     * The player's car: top speed, acceleration and turn speed from its levels (two more each when
     * CarConfigs.useStrength chose it), times its adjust factor. It moves once the race starts.
     */
    private Entity createCar(Scene scene, int car) {
        CarData.Car data = CarData.cars.get(car);
        // Strengthening adds 2 levels to each of the three stats.
        int boost = CarConfigs.isStrengthUsed(car) ? 2 : 0;
        float factor = CarConfigs.get(car).adjustFactor;
        // Model files are numbered from 1, so car 0 loads car1.ser.
        an model = ResourceManager.models.load("car/models/car" + (car + 1) + ".ser");

        // The same model instance backs both the move component and the model component.
        MoveComponent move = new MoveComponent(model);
        // For example, car 0 has speed level 4: 400 + 60 x 4 = 640 at factor 1, and 400 + 60 x 6 =
        // 760 when strengthened.
        move.maxSpeed = (400 + 60 * (data.getSpeedLevel() + boost)) * factor;
        // For car 0, acceleration level 5 gives 100 + 30 x 5 = 250.
        move.acceleration = (100 + 30 * (data.getAccelLevel() + boost)) * factor;
        // For car 0, handling level 6 gives 1 + 0.1 x 6 = 1.6.
        move.turnSpeed = (1 + 0.1f * (data.getHandlingLevel() + boost)) * factor;
        // The car stays disabled until RoadRace.start enables it, so it cannot move during the
        // countdown.
        move.setEnabled(false);

        Entity root = new Entity(scene);
        root.addComponent(move);
        root.addComponent(new ModelComponent(model));
        root.addComponent(new CarPhysics());
        root.addComponent(new ControlData());
        return root;
    }
}

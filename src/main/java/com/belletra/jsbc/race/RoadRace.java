/*
 * Race on one road that ties the car's movement to the race state. Starting enables the move
 * component, stopping disables it, and the race counts as over from FINISHING onward.
 */
package com.belletra.jsbc.race;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.MoveComponent;

/**
 * A race on one road, common or golden. The player's car moves only while the race runs.
 */
public class RoadRace extends Race {
    private final RaceMode mode;

    public RoadRace(RoadResources res, RaceMode mode) {
        super(res);
        this.mode = mode;
    }

    @Override
    public boolean isRaceOver() {
        // FINISHING counts as over as well, so the race ends before the final state is reached.
        return getState() == RaceState.FINISHING || getState() == RaceState.FINISH;
    }

    @Override
    public RaceMode getMode() {
        return mode;
    }

    @Override
    public void start() {
        // The base start runs first, and then the car may move.
        super.start();
        getMove().setEnabled(true);
    }

    @Override
    public void stopRace() {
        super.stopRace();
        // The car is frozen after the base stop has run.
        getMove().setEnabled(false);
    }

    private MoveComponent getMove() {
        // Assumes the root has a MOVE component, which Road.createCar always adds.
        return (MoveComponent) getRoot().getComponent(Component.Type.MOVE);
    }
}

/*
 * Stand-in for the engine's renderer (obfuscated com.c.a): a 3D object. It keeps its translation,
 * its rotation about the vertical axis and its texture; it holds no mesh and draws nothing.
 */
package com.c.a;

public class an {
    private final ay translation = new ay();
    private float rotationY;
    private String texture;

    /** Builds the object for drawing; the stand-in has no mesh to build. */
    public void B() {
    }

    /** Compiles the object for the renderer; the stand-in has nothing to compile. */
    public void C() {
    }

    /** Moves the object by x, y, z. */
    public void a(float x, float y, float z) {
        translation.set(translation.a + x, translation.b + y, translation.c + z);
    }

    /** Sets the texture by its registered name. */
    public void b(String textureName) {
        texture = textureName;
    }

    /** Opens the collision check; the stand-in keeps no state for it. */
    public void q() {
    }

    /** Closes the collision check. */
    public void r() {
    }

    /**
     * The collision check of an ellipsoid moved by move: the move that is left after sliding along
     * what it hits. The stand-in holds no track geometry, so the move comes back unchanged.
     */
    public ay a(ay move, ay ellipsoid, int recursion) {
        return ay.a(move);
    }

    public ay getTranslation() {
        return ay.a(translation);
    }

    public void clearTranslation() {
        translation.set(0, 0, 0);
    }

    public float getRotationY() {
        return rotationY;
    }

    public void rotateY(float angle) {
        rotationY += angle;
    }

    public void clearRotation() {
        rotationY = 0;
    }
}

/* Stand-in for the engine's renderer (obfuscated com.c.a): the world, which keeps its ambient light. */
package com.c.a;

public class bi {
    public int ambientRed;
    public int ambientGreen;
    public int ambientBlue;

    /** Sets the ambient light. */
    public void a(int red, int green, int blue) {
        ambientRed = red;
        ambientGreen = green;
        ambientBlue = blue;
    }
}

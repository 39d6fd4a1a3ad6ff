/* Stand-in for the engine's renderer (obfuscated com.c.a): the frame buffer; it counts the frames shown. */
package com.c.a;

public class p {
    public int frames;

    public void display() {
        frames++;
    }
}

/* Stand-in for the engine's renderer (obfuscated com.c.a): a texture and the flags set on it; it holds no pixels. */
package com.c.a;

public class az {
    public boolean flagA = true;
    public boolean flagD = true;
    public boolean flagE = true;

    public void a(boolean on) {
        flagA = on;
    }

    public void d(boolean on) {
        flagD = on;
    }

    public void e(boolean on) {
        flagE = on;
    }
}

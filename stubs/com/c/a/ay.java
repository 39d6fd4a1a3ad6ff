/* Stand-in for the engine's renderer (obfuscated com.c.a): a 3-vector with x, y, z in a, b, c. */
package com.c.a;

public class ay {
    public float a;
    public float b;
    public float c;

    public ay() {
    }

    public ay(float x, float y, float z) {
        set(x, y, z);
    }

    /** A copy of v. */
    public static ay a(ay v) {
        return new ay(v.a, v.b, v.c);
    }

    public void set(float x, float y, float z) {
        a = x;
        b = y;
        c = z;
    }

    public void set(ay v) {
        set(v.a, v.b, v.c);
    }

    /** Scales in place. */
    public void b(float s) {
        set(a * s, b * s, c * s);
    }

    /** Adds v in place. */
    public void j(ay v) {
        set(a + v.a, b + v.b, c + v.c);
    }

    /** The length. */
    public float c() {
        return (float) Math.sqrt(a * a + b * b + c * c);
    }

    /** A normalised copy; the zero vector stays zero. */
    public ay b() {
        float length = c();
        return length == 0 ? new ay() : new ay(a / length, b / length, c / length);
    }

    /** The cross product this x v. */
    public ay d(ay v) {
        return new ay(b * v.c - c * v.b, c * v.a - a * v.c, a * v.b - b * v.a);
    }

    /** The angle between this and v, in radians. */
    public float i(ay v) {
        float lengths = c() * v.c();
        if (lengths == 0) {
            return 0;
        }
        double cos = (a * v.a + b * v.b + c * v.c) / lengths;
        return (float) Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ay)) {
            return false;
        }
        ay v = (ay) o;
        return a == v.a && b == v.b && c == v.c;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(a) * 961 + Float.floatToIntBits(b) * 31 + Float.floatToIntBits(c);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + c + ")";
    }
}

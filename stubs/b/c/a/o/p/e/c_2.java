// Stand-in for the image loader's transition options (obfuscated b.c.a.o.p.e.c_2); a(factory) makes them from a cross-fade factory.
package b.c.a.o.p.e;

import b.c.a.s.i.a_2;

public class c_2 {
    public static c_2 a(a_2 factory) {
        return new c_2();
    }
}

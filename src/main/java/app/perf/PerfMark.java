/*
 * Static facade whose public methods each forward to one shared instance in field a, chosen once
 * when the class loads. The static block tries to load an optional implementation class by name
 * and construct it. If loading or construction fails, it constructs the base type directly instead
 * and logs the error.
 */
package app.perf;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class PerfMark {
    private static a_2 a;

    private PerfMark() {}

    public static d_2 a(String name) {
        // Long.MIN_VALUE is passed as the start time when the caller gives none.
        return a.a(name, Long.MIN_VALUE);
    }

    public static d_2 b(String name, long startTime) {
        return a.a(name, startTime);
    }

    public static void c(String name, d_2 event) {
        a.b(name, event);
    }

    public static void d(b_2 sink) {
        a.c(sink);
    }

    public static b_2 e() {
        return a.d();
    }

    public static void f(String subject) {
        a.e(subject);
    }

    public static void g(String label, d_2 tag) {
        a.f(label, tag);
    }

    public static void h(String subject) {
        a.g(subject);
    }

    public static void i(String label, d_2 tag) {
        a.h(label, tag);
    }

    static {
        a_2 instance = null;
        Object tag = null;
        Class implClass = null;
        Level logLevel = Level.WARNING;
        try {
            implClass = Class.forName("io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl");
            tag = null;
        } catch (ClassNotFoundException error) {
            tag = error;
            logLevel = Level.FINE;
        } catch (Throwable error) {
            tag = error;
        }
        // Construction uses the constructor taking a d_2 and passes a_2.a; any failure leaves
        // instance null.
        if (implClass != null) {
            try {
                instance = (a_2) implClass.asSubclass(a_2.class)
                        .getConstructor(d_2.class)
                        .newInstance(a_2.a);
            } catch (Throwable error) {
                tag = error;
            }
        }
        // Fall back to the base implementation when the optional one could not be loaded.
        if (instance != null) {
            a = instance;
        } else {
            a = new a_2(a_2.a);
        }
        // A missing class is logged at FINE; any other load or construction error is logged at
        // WARNING.
        if (tag != null) {
            Logger.getLogger(PerfMark.class.getName())
                    .log(logLevel, "Error during PerfMark.<clinit>", (Throwable) tag);
        }
    }
}

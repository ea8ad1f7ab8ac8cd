/*
 * Supplies threads to an executor. For each runnable, it passes the stored name and daemon flag
 * together with that runnable to Util.a and returns the result as the new Thread. That call sits
 * inside a state loop whose only exit is the return that makes it.
 */
package app.location;

import com.shadow.okhttp3.internal.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * The same name is passed for every thread this factory produces.
     */
    public final String name;
    /**
     * Passed through unchanged with each request; a daemon thread does not keep the JVM running on
     * its own.
     */
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Every call to newThread starts again from this same state, so each call walks the same
        // case sequence.
        String str = "\u06db\u06d9\u06d8\u06ec\u06ec\u06eb\u06e2\u06e2\u06e1\u06d8\u06df\u06e7\u06dc\u06e2\u06e6\u06e0\u06e5\u06e0\u06e8\u06dc\u06d9\u06e8\u06d8\u06dc\u06d9\u06d9\u06e6\u06da\u06e4\u06e4\u06e8\u06df\u06d9\u06e1\u06e5\u06e5\u06e5\u06d8\u06da\u06e2\u06dc\u06d8\u06e0\u06e4\u06d6\u06d8";
        // Flattened control flow: the next step is chosen from the hash of the state string.
        while (true) {
            switch (str.hashCode() ^ 0x130 ^ 0x15a ^ 0x318 ^ 0xd09bd619) {
                case 556032889:
                    return Util.a(this.name, this.daemon, runnable);
                case 1173149641:
                    str = "\u06e1\u06e0\u06e5\u06d7\u06d9\u06e5\u06da\u06d8\u06d8\u06e6\u06d9\u06d9\u06e0\u06dc\u06d6\u06d7\u06da\u06dc\u06e8\u06d9\u06df\u06da\u06e5\u06d8\u06d8\u06eb\u06e1\u06e4\u06e5\u06e7";
                    break;
                case 1812479764:
                    str = "\u06d9\u06e5\u06df\u06d8\u06e8\u06d6\u06e6\u06dc\u06dc\u06d8\u06d9\u06e5\u06dc\u06da\u06e7\u06d6\u06d8\u06e6\u06d9\u06d7\u06e4\u06df\u06e4\u06eb\u06e8\u06e1\u06e2\u06d6\u06e8\u06d8\u06ec\u06e5\u06e1\u06d8\u06dc\u06e0\u06e1\u06df\u06d9\u06e6\u06d8\u06e6\u06d8\u06dc\u06e8\u06e0";
                    break;
            }
        }
    }
}

/*
 * Exposes a single permission name string through a nested permission class.
 */
package talrovia.tops.com.talrovia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "talrovia.tops.com.talrovia.permission.C2D_MESSAGE";
    }
}

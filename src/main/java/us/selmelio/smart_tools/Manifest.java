package us.selmelio.smart_tools;

/**
 * Holds permission name constants used by the app.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows access to the flashlight
         */
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}

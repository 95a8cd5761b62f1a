/*
 * Exposes one custom permission name as a constant, nested under permission.
 */
package cn.net.prividor.android.home2school.home;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.net.prividor.android.home2school.home.permission.JPUSH_MESSAGE";
    }
}

package lorderel.wangxin.com.lorderel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.RegisterActivity;
import lorderel.wangxin.com.lorderel.ui.UpdMiMaActivity;

/**
 * The host's stand-in for the device loading the app's native library "native-lib": its C++ part is not in the
 * project and no Java code calls into it, and the JVM has no such library. Under Robolectric the three screens
 * that load it in their static initializer skip the load (robolectric.properties registers these shadows; a
 * shadow of an activity extends ShadowActivity).
 */
public final class NativeLib {
    private NativeLib() {
    }

    @Implements(LoginActivity.class)
    public static class Login extends ShadowActivity {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(RegisterActivity.class)
    public static class Register extends ShadowActivity {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(UpdMiMaActivity.class)
    public static class UpdMiMa extends ShadowActivity {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}

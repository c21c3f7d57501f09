package nl.lorberix.shopapp;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import nl.lorberix.api.Lorberix;
import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.types.parameters.User;

import stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the shop stand-in, which starts once and is reset to its
 * seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public abstract class ShopTestBase {
    public static final String USERNAME = "owner@example.org";
    public static final String PASSWORD = "secret123";
    static final ShopServer server;

    static {
        try {
            server = ShopServer.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("lorberix.endpoint", server.endpoint());
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        System.setProperty("lorberix.endpoint", server.endpoint());
        LorberixFactory.clear();
    }

    /** Signs in as LoginActivity does, keeping the session in LorberixFactory. */
    public static void signIn() {
        Lorberix lorberix = LorberixFactory.GetSingleton();
        User user = new User();
        user.username = USERNAME;
        user.password = PASSWORD;
        LorberixFactory.auth = lorberix.login(user).toBlocking().first();
        LorberixFactory.orderStatus = lorberix.getOrderStatus().toBlocking().first();
        LorberixFactory.profile = lorberix.getAccountProfile().toBlocking().first();
    }

    /** Taps an action bar item of the activity, as a user would, and opens the screen it starts. */
    public static <T extends android.app.Activity> ActivityController<T> openFromMenu(android.app.Activity activity, int item, Class<T> screen) {
        activity.findViewById(item).performClick();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Draws the activity's window into target/screens/NAME.png, to look at. */
    public static void snap(android.app.Activity activity, String name) throws Exception {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until the condition holds, as requests answer on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

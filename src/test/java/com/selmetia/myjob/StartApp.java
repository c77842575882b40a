/*
 * Runs as a single Robolectric test but works as a tool. It borrows AppTest's HostGeocoder shadow
 * and placeDevice, fixes the screen at 360×640 dp, and draws with native graphics so the saved PNG
 * holds real pixels. The server is stopped in finally, so it is released even when a wait times
 * out or the file can't be written.
 */
package com.selmetia.myjob;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetia.myjob.activity.WelcomeActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import jobapi.JobApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test command): does the host's part. It starts the
 * job API stand-in, gives the device a place in Shanghai, launches WelcomeActivity, prints the
 * texts of each card that the list shows and saves the screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.HostGeocoder.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        JobApiServer server = JobApiServer.start();
        try {
            AppTest.placeDevice(31.2304, 121.4737, "上海市");

            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // Any non-empty list will do here, unlike AppTest, which waits for exact counts.
            AppTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            Thread.sleep(1000); // lets the images arrive
            // Idling after the sleep runs whatever was posted to the main looper during it.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("City: " + WelcomeActivity.city + " (" + WelcomeActivity.lat + ", " + WelcomeActivity.lng + ")");
            // Only rows laid out on screen are children, so cards below the fold are not printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder card = new StringBuilder("Card " + (i + 1) + ":");
                texts(list.getChildAt(i), card);
                System.out.println(card);
            }

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size in pixels, which is set by the
            // w360dp-h640dp qualifiers and the screen density.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream does not create folders, so target/ must already exist.
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first, appending each TextView's text after " | " in child order.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView)
            out.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}

package cn.com.gallelia.ttfs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallelia.ttfs.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program (README): the stub server, then the launcher activity under Robolectric,
 * the app's host here, with the device beside the seeded parks. Prints what the first screen
 * shows and writes a PNG of it to target/start.png. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public TestSupport support = new TestSupport();

    @Test
    public void start() throws Exception {
        MainActivity activity = MainScreen.start(null).get();
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor(() -> MainScreen.markers(activity) > 1);
        System.out.println("stub server: http://127.0.0.1:" + support.server.getPort());
        System.out.println("map markers: " + MainScreen.markers(activity));
        print(activity.findViewById(R.id.drawer_layout), "");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** The texts that show, in the order of the view tree. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

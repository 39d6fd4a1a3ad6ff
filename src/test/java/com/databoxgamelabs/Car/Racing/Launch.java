/*
 * Builds the main menu in landscape, draws its whole window into a bitmap and writes that as a
 * PNG. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.databoxgamelabs.Car.Racing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the game as Android would and saves a picture of its screen to target/main-menu.png.
 * Run by name only: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = menu.getWindow().getDecorView();
        // A decor view of width or height 0 would make createBitmap throw. PNG is lossless, so
        // quality 100 changes nothing, and the folder target must exist or the stream throws.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The main menu is showing; its picture is target/main-menu.png");
    }
}

/*
 * Dumps what a screen shows, for checking by eye: texts walks a view tree depth-first and collects
 * the trimmed texts of visible TextViews, and show prints them joined by " | " and draws the root
 * view into a PNG under target/screens. show takes a showing dialog's window before the
 * activity's.
 */
package com.dj.health;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows: the texts of its visible views, and a screenshot under target/screens.
 */
public final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** The visible texts of a view tree, in order (an empty field shows its hint in brackets). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree, as is one with no on-screen rectangle,
        // such as a view of zero size or one scrolled out of sight.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            // Only an EditText that is empty after trimming falls back to its hint: an empty field
            // with hint "Name" gives "[Name]".
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                // Newlines become spaces, so each text stays one entry on the printed line.
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints what the activity (or its top dialog) shows and saves a screenshot. */
    public static void show(String name, Activity activity, Dialog dialog) throws Exception {
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + String.join(" | ", texts(root)));
        // A root that was never laid out has zero size, and a bitmap cannot be created with zero
        // width or height, so only the texts are printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the screen and overwritten on each run.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

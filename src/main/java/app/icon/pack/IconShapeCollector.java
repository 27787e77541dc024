/*
 * BiConsumer that appends each shape it is handed to the caller's list, which the constructor
 * stores by reference, so the shapes appear in that same list object.
 */
package app.icon.pack;

import com.quanero.android.launcher.workspace.dynamic.iconshape.IconShape;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public final class IconShapeCollector implements BiConsumer<String, IconShape> {

    public final ArrayList<IconShape> shapes;

    public IconShapeCollector(ArrayList<IconShape> shapes) {
        this.shapes = shapes;
    }

    // The key is ignored; only the shapes are collected.
    @Override
    public void accept(String name, IconShape iconShape) {
        shapes.add(iconShape);
    }
}

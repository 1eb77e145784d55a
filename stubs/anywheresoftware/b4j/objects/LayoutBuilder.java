// Stand-in for the runtime's layout loader. A layout is the plain text file layouts/<name>.txt,
// one view a line, its fields split by tabs: name, type (Pane, ImageView, Button, Label or the
// class of a custom view), parent (- for the loading pane), left, top, width, height, event
// (- for none), text and style. Each view is bound to the loading class's field _<name in lower
// case>, buttons raise <event>_Click, panes raise <event>_Touch, and the layout's designer script
// runs on load and whenever the loading pane is resized.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class LayoutBuilder {
    /** The views of a loaded layout, by their names in lower case. */
    public static class LayoutData extends HashMap<String, ViewData> {
    }

    public static class ViewData {
        private final Node node;

        ViewData(Node node) {
            this.node = node;
        }

        public void setLeft(double left) {
            node.setLayoutX(left);
        }

        public double getLeft() {
            return node.getLayoutX();
        }

        public void setTop(double top) {
            node.setLayoutY(top);
        }

        public void setPrefWidth(double width) {
            if (node instanceof ImageView) ((ImageView) node).setFitWidth(width);
            else ((Region) node).setPrefWidth(width);
        }

        public double getPrefWidth() {
            return node instanceof ImageView ? ((ImageView) node).getFitWidth() : ((Region) node).getPrefWidth();
        }

        public void setPrefHeight(double height) {
            if (node instanceof ImageView) ((ImageView) node).setFitHeight(height);
            else ((Region) node).setPrefHeight(height);
        }

        public double getPrefHeight() {
            return node instanceof ImageView ? ((ImageView) node).getFitHeight() : ((Region) node).getPrefHeight();
        }
    }

    static void loadLayout(String name, BA ba, Pane parent) throws Exception {
        LayoutData ld = new LayoutData();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                LayoutBuilder.class.getResourceAsStream("/layouts/" + name + ".txt"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            String event = f[7];
            Object customView = null;
            Node node;
            if (f[1].equals("ImageView")) node = new ImageView();
            else if (f[1].equals("Button")) node = new Button(f[8]);
            else if (f[1].equals("Label")) node = new Label(f[8]);
            else node = new Pane();
            node.setId(f[0]);
            node.setStyle(f[9]);
            ((Pane) (f[2].equals("-") ? parent : ld.get(f[2]).node)).getChildren().add(node);
            ViewData vd = new ViewData(node);
            vd.setLeft(Double.parseDouble(f[3]));
            vd.setTop(Double.parseDouble(f[4]));
            vd.setPrefWidth(Double.parseDouble(f[5]));
            vd.setPrefHeight(Double.parseDouble(f[6]));
            ld.put(f[0].toLowerCase(), vd);
            if (f[1].contains(".")) {
                // A custom view is a class of the program, built on a pane that it is handed.
                Class<?> cls = Class.forName(f[1]);
                customView = cls.getDeclaredConstructor().newInstance();
                cls.getMethod("_initialize", BA.class, Object.class, String.class).invoke(customView, ba, ba.target, event);
                cls.getMethod("_designercreateview", Object.class).invoke(customView, node);
            } else if (node instanceof Button && !event.equals("-")) {
                ((Button) node).setOnAction(e -> ba.raiseEvent2(node, false, event + "_click", false));
            } else if (!event.equals("-")) {
                EventHandler<MouseEvent> touch = e -> ba.raiseEvent2(node, false, event + "_touch", false,
                        e.getEventType() == MouseEvent.MOUSE_PRESSED ? B4XViewWrapper.TOUCH_ACTION_DOWN
                                : e.getEventType() == MouseEvent.MOUSE_DRAGGED ? B4XViewWrapper.TOUCH_ACTION_MOVE
                                : B4XViewWrapper.TOUCH_ACTION_UP, (float) e.getX(), (float) e.getY());
                node.setOnMousePressed(touch);
                node.setOnMouseDragged(touch);
                node.setOnMouseReleased(touch);
            }
            Field field;
            try {
                field = ba.target.getClass().getField("_" + f[0].toLowerCase());
            } catch (NoSuchFieldException e) {
                continue;
            }
            if (customView != null) field.set(ba.target, customView);
            else ((AbsObjectWrapper) field.get(ba.target)).setObject(node);
        }
        Method script = Class.forName(ba.target.getClass().getPackageName() + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LayoutData.class, int.class, int.class, float.class);
        ChangeListener<Number> resize = (o, oldValue, newValue) -> {
            try {
                script.invoke(null, ld, (int) parent.getWidth(), (int) parent.getHeight(), 1f);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        parent.widthProperty().addListener(resize);
        parent.heightProperty().addListener(resize);
        resize.changed(null, null, null);
    }
}

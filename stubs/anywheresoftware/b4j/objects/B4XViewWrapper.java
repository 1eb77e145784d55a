// Stand-in for the runtime's B4XViewWrapper: a wrapper over a JavaFX node, and XUI.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.animation.RotateTransition;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    public static final int TOUCH_ACTION_DOWN = 0, TOUCH_ACTION_UP = 1, TOUCH_ACTION_MOVE = 2;

    private Node node() {
        return (Node) getObject();
    }

    public double getWidth() {
        return node().getLayoutBounds().getWidth();
    }

    public double getHeight() {
        return node().getLayoutBounds().getHeight();
    }

    /**
     * Only Labeled nodes such as labels and buttons are handled here; the runtime's B4XView Text
     * property also works on text fields and text areas.
     */
    public void setText(String text) {
        ((Labeled) getObject()).setText(text);
    }

    /** Turns the view to the given angle, in degrees, over the given time, in milliseconds. */
    public void SetRotationAnimated(int duration, float degrees) {
        RotateTransition rt = new RotateTransition(Duration.millis(duration), node());
        rt.setToAngle(degrees);
        rt.play();
    }

    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, ba, (Pane) getObject());
    }

    public static class XUI {
        public static final int Color_Black = 0xff000000;

        public boolean getIsB4A() {
            return false;
        }

        public boolean getIsB4J() {
            return true;
        }

        public boolean getIsB4i() {
            return false;
        }
    }
}

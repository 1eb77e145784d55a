/*
 * Starts JavaFX, whose start callback creates the game in _process_globals and then runs
 * _appstart. _appstart shows the stage with an 800 x 600 scene whose root is a new empty Pane, and
 * hands that root to the game's _initialize. The tests set _game themselves and call _appstart
 * directly.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/** The start: opens the 800 x 600 window and starts the game in its root pane. */
public class main extends javafx.application.Application{
public static BA ba = new FxBA("b4j.example", "b4j.example.main", null);
public static javafx.stage.Stage _mainform = null;
public static b4j.example.game _game = null;

public static void main(String[] args) {
launch(args);
}
@Override
public void start(javafx.stage.Stage _stage) throws Exception {
_process_globals();
_appstart(_stage);
}
public static String  _process_globals() throws Exception{
_game = new b4j.example.game();
return "";
}
public static String  _appstart(javafx.stage.Stage _form) throws Exception{
anywheresoftware.b4j.objects.B4XViewWrapper _root = null;
_mainform = _form;
_root = new anywheresoftware.b4j.objects.B4XViewWrapper();
_root.setObject(new javafx.scene.layout.Pane());
_mainform.setScene(new javafx.scene.Scene((javafx.scene.Parent) _root.getObject(),800,600));
_mainform.show();
_game._initialize(ba,_root);
return "";
}
}

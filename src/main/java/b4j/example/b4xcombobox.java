/*
 * Wraps a JavaFX ComboBox as a custom view. _initialize must come first: it creates ba, runs
 * class_globals through it to build _cmbbox, and stores the callback and event name.
 * _designercreateview then adds the box to the given pane, ties its preferred size to the pane's,
 * and listens to the selected index, which reaches the callback through
 * _cmbbox_selectedindexchanged and CallSubNew2.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A combo box custom view. The layout creates it on a base pane; when the selected index changes
 * it raises <event>_SelectedIndexChanged (Index) in its callback.
 */
public class b4xcombobox extends anywheresoftware.b4a.B4AClass.ImplB4AClass{
/**
 * Shared by all instances: the first instance builds it by reflection, and each later one reuses
 * it in its own ba.
 */
public static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new FxBA("b4j.example", "b4j.example.b4xcombobox", this);
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
ba.htSubs = htSubs;
}
// Runs _class_globals on every call, which replaces _cmbbox with a new box, so initializing again
// leaves any box already placed on a pane, with its listener, apart from the one this object now
// uses.
ba.raiseEvent2(null, true, "class_globals", false);
}

public Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
public javafx.scene.control.ComboBox<Object> _cmbbox = null;
public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
_cmbbox = new javafx.scene.control.ComboBox<Object>();
return "";
}
public String  _cmbbox_selectedindexchanged(int _index) throws Exception{
__c.CallSubNew2(ba,_mcallback,_meventname+"_SelectedIndexChanged",_index);
return "";
}
public String  _designercreateview(Object _base) throws Exception{
javafx.scene.layout.Pane _mbase = (javafx.scene.layout.Pane) _base;
_cmbbox.prefWidthProperty().bind(_mbase.prefWidthProperty());
_cmbbox.prefHeightProperty().bind(_mbase.prefHeightProperty());
// Clearing the selection also fires this listener, with index -1.
_cmbbox.getSelectionModel().selectedIndexProperty().addListener((o, _oldindex, _newindex) -> ba.raiseEvent2(_cmbbox, false, "cmbbox_selectedindexchanged", false, _newindex.intValue()));
_mbase.getChildren().add(_cmbbox);
return "";
}
public int  _getselectedindex() throws Exception{
return _cmbbox.getSelectionModel().getSelectedIndex();
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public String  _setitems(anywheresoftware.b4a.objects.collections.List _items) throws Exception{
_cmbbox.getItems().setAll(_items.getObject());
return "";
}
public String  _setselectedindex(int _index) throws Exception{
_cmbbox.getSelectionModel().select(_index);
return "";
}
}

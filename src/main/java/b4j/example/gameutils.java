package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The game loop. Every frame it calls the game's Tick with a new _gamestep, hands the sprites that
 * the tick deleted to the game's SpriteRemoved, and shows _mainbc in the image view.
 */
public class gameutils extends anywheresoftware.b4a.B4AClass.ImplB4AClass{
public static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new FxBA("b4j.example", "b4j.example.gameutils", this);
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
ba.htSubs = htSubs;
}
ba.raiseEvent2(null, true, "class_globals", false);
}

public Common __c = null;
public b4j.example.bitmapcreator _mainbc = null;
public anywheresoftware.b4j.objects.B4XCanvas.B4XRect _viewrect = null;
public int _fps = 0;
// A pause between frames that B4A and B4i games ask for; this desktop loop draws on every pulse.
public int _drawingdelay = 0;
public b4j.example.game _mgame = null;
public anywheresoftware.b4j.objects.B4XViewWrapper _iv = null;
public boolean _firstloop = false;
public long _fpsstart = 0L;
public int _frames = 0;
public javafx.animation.AnimationTimer _timer = null;
public static class _gamestep{
public boolean IsInitialized;
public boolean FirstLoop;
public anywheresoftware.b4a.objects.collections.List SpritesToDelete;
public void Initialize() {
IsInitialized = true;
FirstLoop = false;
SpritesToDelete = new anywheresoftware.b4a.objects.collections.List();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_mainbc = new b4j.example.bitmapcreator();
_viewrect = new anywheresoftware.b4j.objects.B4XCanvas.B4XRect();
_fps = 0;
_drawingdelay = 0;
_firstloop = __c.True;
_frames = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,b4j.example.game _game,int _width,int _height,anywheresoftware.b4j.objects.B4XViewWrapper _imageview) throws Exception{
innerInitialize(_ba);
_mgame = _game;
_iv = _imageview;
_mainbc._initialize(ba,_width,_height);
_viewrect.Initialize(0,0,_width,_height);
_timer = new javafx.animation.AnimationTimer() {
@Override
public void handle(long _now) {
try {
_mainloop(_now);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
};
_timer.start();
return "";
}
/** One frame; now is in nanoseconds. */
public String  _mainloop(long _now) throws Exception{
b4j.example.gameutils._gamestep _step = null;
int _i = 0;
_step = new b4j.example.gameutils._gamestep();
_step.Initialize();
_step.FirstLoop = _firstloop;
_step.SpritesToDelete.Initialize();
__c.CallSubNew2(ba,_mgame,"Tick",_step);
for (_i = 0; _i < _step.SpritesToDelete.getSize(); _i++) {
__c.CallSubNew2(ba,_mgame,"SpriteRemoved",_step.SpritesToDelete.Get(_i));
}
((javafx.scene.image.ImageView) _iv.getObject()).setImage(_mainbc._getbitmap());
if (_firstloop) { 
_firstloop = __c.False;
_fpsstart = _now;
__c.CallSubNew(ba,_mgame,"AfterFirstLoop");
 }else {
// _fps is the number of frames in the last full second.
_frames = _frames+1;
if (_now-_fpsstart>=1000000000L) { 
_fps = _frames;
_frames = 0;
_fpsstart = _now;
 };
 };
return "";
}
}

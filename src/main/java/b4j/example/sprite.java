/*
 * Models one game sprite. It holds a position, a velocity, the bitmap of its current frame and the
 * source rectangle used for collisions and drawing. Call _initialize before any other method: it
 * resets every field through class_globals and then binds the sprite to the game and to the game's
 * shared utils, whose view rectangle every drawing and visibility check reads. During a step, the
 * game loop reaches _tick through callSub, _tick forwards to the target's Tick sub,
 * _updateposition advances the sprite by its velocity, and _todrawtask turns the sprite into a
 * draw task relative to the view. _delete only flags the sprite and queues it on the step.
 */
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class sprite extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The static sub table is loaded from the class only when the first instance is initialized;
     * every later BA reuses it.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.sprite", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise class_globals is raised
        // through the BA event mechanism.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", sprite.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public int _index = 0;
public int _tickinterval = 0;
/**
 * The object whose Tick sub receives each step. class_globals sets it to a plain Object.
 */
public Object _target = null;
public b4j.example.sprite._gameposition _position = null;
public b4j.example.sprite._gamevelocity _velocity = null;
public b4j.example.game _mgame = null;
public boolean _deleted = false;
public boolean _skipblending = false;
public boolean _visible = false;
public b4j.example.bitmapcreator _frame = null;
public boolean _addfirst = false;
public anywheresoftware.b4j.objects.B4XCanvas.B4XRect _srcrect = null;
public boolean _screencoordinates = false;
public int _timetolive = 0;
public int _currentframe = 0;
public anywheresoftware.b4a.objects.collections.List _mframes = null;
public float _scale = 0f;
public int _degrees = 0;
/**
 * Chooses the centre-anchored, rotated and scaled drawing path in _todrawtask.
 */
public boolean _transformed = false;
public b4j.example.gameutils _utils = null;
public b4j.example.main _main = null;
public static class _gameposition{
public boolean IsInitialized;
public float x;
public float y;
public void Initialize() {
IsInitialized = true;
x = 0f;
y = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _gamevelocity{
public boolean IsInitialized;
public float vx;
public float vy;
public void Initialize() {
IsInitialized = true;
vx = 0f;
vy = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Sets _scale and _tickinterval to 1. The _utils created here is replaced by the game's utils in
 * _initialize.
 */
public String  _class_globals() throws Exception{
_index = 0;
_tickinterval = 1;
_target = new Object();
_position = new b4j.example.sprite._gameposition();
_velocity = new b4j.example.sprite._gamevelocity();
_mgame = new b4j.example.game();
_deleted = false;
_skipblending = false;
_visible = false;
_frame = new b4j.example.bitmapcreator();
_addfirst = false;
_srcrect = new anywheresoftware.b4j.objects.B4XCanvas.B4XRect();
_screencoordinates = false;
_timetolive = 0;
_currentframe = 0;
_mframes = new anywheresoftware.b4a.objects.collections.List();
_scale = 1;
_degrees = 0;
_transformed = false;
_utils = new b4j.example.gameutils();
return "";
}
public boolean  _collideswith(b4j.example.sprite _s) throws Exception{
int _halfwidth = 0;
int _halfheight = 0;
int _halfotherwidth = 0;
int _halfotherheight = 0;
// Half extents are truncated to int, so a width of 15 gives 7. With sprites at x 10 and 25 and
// widths of 20, |-15| < 20 overlaps on x; because the test uses strict less-than, a centre
// distance of exactly 20 does not collide.
_halfwidth = (int) (_srcrect.getWidth()/(double)2);
_halfheight = (int) (_srcrect.getHeight()/(double)2);
_halfotherwidth = (int) (_s._srcrect.getWidth()/(double)2);
_halfotherheight = (int) (_s._srcrect.getHeight()/(double)2);
 // Bounding boxes overlap when the centre distance on both axes is below the summed half extents
if ((anywheresoftware.b4a.keywords.Common.Abs(_position.x-_s._position.x)<(_halfwidth+_halfotherwidth)) && (anywheresoftware.b4a.keywords.Common.Abs(_position.y-_s._position.y)<(_halfheight+_halfotherheight))) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public String  _delete(b4j.example.gameutils._gamestep _step) throws Exception{
_deleted = anywheresoftware.b4a.keywords.Common.True;
// The sprite stays in place until the game processes SpritesToDelete; calling _delete twice queues
// it twice.
_step.SpritesToDelete.Add(this);
return "";
}
public boolean  _getinsideviewrect() throws Exception{
int _halfwidth = 0;
int _halfheight = 0;
// Uses the frame bitmap's size, whereas _collideswith uses the source rectangle.
_halfwidth = (int) (_frame._mwidth/(double)2);
_halfheight = (int) (_frame._mheight/(double)2);
// Screen-coordinate sprites are tested against the range 0 to the view size; all others are tested
// against the world view bounds. Any overlap counts, and an edge that exactly touches the bounds
// is still inside.
if (_screencoordinates) { 
return anywheresoftware.b4a.keywords.Common.Not(0>_position.x+_halfwidth || _utils._viewrect.getWidth()<_position.x-_halfwidth || 0>_position.y+_halfheight || _utils._viewrect.getHeight()<_position.y-_halfheight);
 }else {
return anywheresoftware.b4a.keywords.Common.Not(_utils._viewrect.getLeft()>_position.x+_halfwidth || _utils._viewrect.getRight()<_position.x-_halfwidth || _utils._viewrect.getTop()>_position.y+_halfheight || _utils._viewrect.getBottom()<_position.y-_halfheight);
 }
}
public boolean  _getmoving() throws Exception{
return _velocity.vx!=0 || _velocity.vy!=0;
}
public boolean  _getshoulddraw() throws Exception{
if (_deleted || anywheresoftware.b4a.keywords.Common.Not(_visible)) { 
return anywheresoftware.b4a.keywords.Common.False;
 };
return _getinsideviewrect();
}
public anywheresoftware.b4j.objects.B4XCanvas.B4XRect  _getviewrect() throws Exception{
return _utils._viewrect;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,b4j.example.game _g) throws Exception{
// innerInitialize runs first because class_globals would otherwise overwrite _mgame and _utils
// with new objects.
innerInitialize(_ba);
_mgame = _g;
_srcrect.Initialize(0,0,0,0);
_visible = anywheresoftware.b4a.keywords.Common.True;
_utils = _g._utils;
return "";
}
public String  _tick(b4j.example.gameutils._gamestep _step) throws Exception{
// If _target is still the default plain Object, this call has no Tick sub to reach.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_target,"Tick",_step);
return "";
}
public b4j.example.bitmapcreator._drawtask  _todrawtask() throws Exception{
b4j.example.bitmapcreator._drawtask _dt = null;
_dt = new b4j.example.bitmapcreator._drawtask();
_dt.Source = _frame;
_dt.SkipBlending = _skipblending;
_dt.SrcRect = _srcrect;
_dt.Transform = _transformed;
// Transformed draws anchor at the sprite's centre; untransformed draws subtract half the source
// rectangle to get the top-left corner. For position (100,50), a view at (40,10) and a 20x10 rect,
// the result is TargetX 100-40-10 = 50 and TargetY 50-10-5 = 35.
if (_transformed) { 
_dt.TargetX = (int) (_position.x-_utils._viewrect.getLeft());
_dt.TargetY = (int) (_position.y-_utils._viewrect.getTop());
_dt.Degrees = _degrees;
_dt.SrcScaleX = _scale;
_dt.SrcScaleY = _scale;
 }else {
_dt.TargetX = (int) (_position.x-_utils._viewrect.getLeft()-_srcrect.getWidth()/(double)2);
_dt.TargetY = (int) (_position.y-_utils._viewrect.getTop()-_srcrect.getHeight()/(double)2);
 };
// Adds the view offset back, so screen-coordinate sprites are drawn at their raw position.
if (_screencoordinates) { 
_dt.TargetX = (int) (_dt.TargetX+_utils._viewrect.getLeft());
_dt.TargetY = (int) (_dt.TargetY+_utils._viewrect.getTop());
 };
return _dt;
}
public b4j.example.sprite._gameposition  _toscreenposition() throws Exception{
b4j.example.sprite._gameposition _gp = null;
_gp = new b4j.example.sprite._gameposition();
// Always converts from world coordinates, whatever the value of _screencoordinates.
_gp.x = _position.x-_utils._viewrect.getLeft();
_gp.y = _position.y-_utils._viewrect.getTop();
return _gp;
}
public String  _updateposition() throws Exception{
_position.x = _position.x+_velocity.vx;
_position.y = _position.y+_velocity.vy;
return "";
}
public b4j.example.sprite._gamevelocity  _velocityrequiredtoreachposition(b4j.example.sprite._gameposition _endposition,int _ticks) throws Exception{
float _dx = 0f;
float _dy = 0f;
float _angle = 0f;
float _speed = 0f;
b4j.example.sprite._gamevelocity _v = null;
// For dx 30, dy 40 and 10 ticks: the angle is 53.13 degrees and the speed is 5, so vx is 3 and vy
// is 4. A target equal to the current position gives zero velocity.
_dx = _endposition.x-_position.x;
_dy = _endposition.y-_position.y;
_angle = (float) (anywheresoftware.b4a.keywords.Common.ATan2D(_dy,_dx));
 // Distance to the target spread evenly over the given number of ticks
_speed = (float) ((float) anywheresoftware.b4a.keywords.Common.Sqrt(anywheresoftware.b4a.keywords.Common.Power(_dx,2)+anywheresoftware.b4a.keywords.Common.Power(_dy,2))/(double)_ticks);
_v = new b4j.example.sprite._gamevelocity();
_v.vx = (float) (_speed*anywheresoftware.b4a.keywords.Common.CosD(_angle));
_v.vy = (float) (_speed*anywheresoftware.b4a.keywords.Common.SinD(_angle));
return _v;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only "TICK" is dispatched; any other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "TICK"))
	return _tick((b4j.example.gameutils._gamestep) args[0]);
return BA.SubDelegator.SubNotFound;
}
}

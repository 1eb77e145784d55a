/*
 * Keeps an image as an int array of packed ARGB pixels, one row after another, so pixel (x, y) is
 * at y * _mwidth + x. _fillrect, _drawbitmapcreator and _setargb write into the array, and
 * _getbitmap copies all of it into one WritableImage that every call reuses. _initialize must run
 * first, because until then the buffer is empty and the image is null.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A pixel buffer of _mwidth x _mheight ARGB ints, row by row. It is drawn into with the subs
 * below and shown through the image that _getbitmap returns.
 */
public class bitmapcreator extends anywheresoftware.b4a.B4AClass.ImplB4AClass{
public static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new FxBA("b4j.example", "b4j.example.bitmapcreator", this);
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
ba.htSubs = htSubs;
}
ba.raiseEvent2(null, true, "class_globals", false);
}

public int _mwidth = 0;
public int _mheight = 0;
public int[] _buffer = null;
public anywheresoftware.b4j.objects.B4XCanvas.B4XRect _targetrect = null;
public javafx.scene.image.WritableImage _bitmap = null;
public static class _argbcolor{
public boolean IsInitialized;
public int a;
public int r;
public int g;
public int b;
public void Initialize() {
IsInitialized = true;
a = 0;
r = 0;
g = 0;
b = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _drawtask{
public boolean IsInitialized;
public b4j.example.bitmapcreator Source;
public anywheresoftware.b4j.objects.B4XCanvas.B4XRect SrcRect;
public int TargetX;
public int TargetY;
public boolean SkipBlending;
public boolean Transform;
public int Degrees;
public float SrcScaleX;
public float SrcScaleY;
public void Initialize() {
IsInitialized = true;
Source = new b4j.example.bitmapcreator();
SrcRect = new anywheresoftware.b4j.objects.B4XCanvas.B4XRect();
TargetX = 0;
TargetY = 0;
SkipBlending = false;
Transform = false;
Degrees = 0;
SrcScaleX = 0f;
SrcScaleY = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_mwidth = 0;
_mheight = 0;
_buffer = new int[0];
_targetrect = new anywheresoftware.b4j.objects.B4XCanvas.B4XRect();
return "";
}
public b4j.example.bitmapcreator._argbcolor  _colortoargb(int _color,b4j.example.bitmapcreator._argbcolor _result) throws Exception{
// The result object is filled and returned, so a caller can reuse one instance; 0xffffbb00, for
// example, splits into a 255, r 255, g 187, b 0.
_result.a = (_color >>> 24) & 0xff;
_result.r = (_color >> 16) & 0xff;
_result.g = (_color >> 8) & 0xff;
_result.b = _color & 0xff;
return _result;
}
/**
 * Copies srcrect of source to targetx, targety. Its one caller copies whole opaque rows, so
 * SkipBlending is always true and no blending is done.
 */
public String  _drawbitmapcreator(b4j.example.bitmapcreator _source,anywheresoftware.b4j.objects.B4XCanvas.B4XRect _srcrect,int _targetx,int _targety,boolean _skipblending) throws Exception{
// Each row is one arraycopy from (top + y) * source width + left to (targety + y) * _mwidth +
// targetx, with the rectangle sizes cut to int. Nothing is clipped: a row wider than the space
// left wraps into the next row, and one past the end of either array throws. For example, srcrect
// (0, 10, 600, 20) on width 600 copies rows 10 to 19, starting at index 6000.
int _w = (int) (_srcrect.getWidth());
int _y = 0;
for (_y = 0; _y < (int) (_srcrect.getHeight()); _y++) {
System.arraycopy(_source._buffer, (int) ((_srcrect.getTop() + _y) * _source._mwidth + _srcrect.getLeft()), _buffer, (_targety + _y) * _mwidth + _targetx, _w);
}
return "";
}
public String  _fillrect(int _color,anywheresoftware.b4j.objects.B4XCanvas.B4XRect _rect) throws Exception{
int _y = 0;
for (_y = (int) (_rect.getTop()); _y < (int) (_rect.getBottom()); _y++) {
// Right and bottom are exclusive, so rect (0, 0, 2, 1) on width 600 fills indices 0 and 1 only; as
// in the copy, nothing is clipped to the width.
java.util.Arrays.fill(_buffer, (int) (_y * _mwidth + _rect.getLeft()), (int) (_y * _mwidth + _rect.getRight()), _color);
}
return "";
}
/** Copies the buffer into the image that is shown, and returns it. */
public javafx.scene.image.Image  _getbitmap() throws Exception{
// The scanline stride of _mwidth matches the buffer's row length, so the buffer maps one to one
// onto the image.
_bitmap.getPixelWriter().setPixels(0, 0, _mwidth, _mheight, javafx.scene.image.PixelFormat.getIntArgbInstance(), _buffer, 0, _mwidth);
return _bitmap;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,int _width,int _height) throws Exception{
innerInitialize(_ba);
_mwidth = _width;
_mheight = _height;
_buffer = new int[_mwidth*_mheight];
_targetrect.Initialize(0,0,_mwidth,_mheight);
// JavaFX rejects a zero width or height here, so both must be positive.
_bitmap = new javafx.scene.image.WritableImage(_mwidth,_mheight);
return "";
}
public String  _setargb(int _x,int _y,b4j.example.bitmapcreator._argbcolor _color) throws Exception{
// Each component must be in 0..255, because a larger one spills into its neighbour's bits; a 255,
// r 255, g 187, b 0 packs back to 0xffffbb00.
_buffer[_y*_mwidth+_x] = (_color.a << 24) | (_color.r << 16) | (_color.g << 8) | _color.b;
return "";
}
}

/*
 * Runs a falling-sand grid simulation and paints it into a bitmap. _initialize sizes the grid for
 * the platform, loads the layout, builds the colour table and calls _reset to frame the grid in
 * rock. After that the game utility calls back through callSub with TICK, and _tick moves
 * particles, paints at the last touch point and shows the frame rate. _particles holds one byte
 * per cell: 0 is empty, 1 to 6 are loose materials, 7 is rock and 100 marks a vacated cell.
 * _rowsstate flags the rows to rescan and redraw, so unchanged rows cost nothing. Touch and button
 * handlers only set shared fields that the next tick reads.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class game extends anywheresoftware.b4a.B4AClass.ImplB4AClass  implements anywheresoftware.b4a.BA.SubDelegator{

	
/**
 * Reflection table of subs, loaded once per class and shared by every instance through this static
 * field.
 */
public static HashMap<String, Method> htSubs;
	/**
	 * Creates the FxBA only on the first call, then runs _class_globals, by direct reflection in
	 * shell mode or else as a raised event; _initialize calls this before it touches any field.
	 */
	private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.example", "b4j.example.game", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
		
	    if (BA.isShellModeRuntimeCheck(this.ba))
			 this.getClass().getMethod("_class_globals", b4j.example.game.class).invoke(this, new Object[] {null});
		else
            this.ba.raiseEvent2(null, true, "class_globals", false);
	}

public Common __c = null;
	public B4XViewWrapper.XUI _xui = null;
public b4j.example.gameutils _utils = null;
public anywheresoftware.b4j.objects.B4XViewWrapper _mlblfps = null;
public int _width = 0;
public int _height = 0;
public b4j.example.bitmapcreator _bc = null;
public byte[] _particles = null;
public int _currentaction = 0;
public int _currentx = 0;
public int _currenty = 0;
public anywheresoftware.b4j.objects.B4XViewWrapper _pane1 = null;
public int _sand = 0;
public int _dirt = 0;
public int _bluesand = 0;
public int _redsand = 0;
public int _greensand = 0;
public int _pinksand = 0;
public int _rock = 0;
public int _eraser = 0;
public int _stub = 0;
public anywheresoftware.b4j.objects.B4XViewWrapper _imageview1 = null;
public b4j.example.b4xcombobox _b4xcombobox1 = null;
public String[] _particletypes = null;
public byte[] _rowsstate = null;
public b4j.example.bitmapcreator _rowclearbc = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btnclear = null;
public b4j.example.bitmapcreator._argbcolor[] _sandcolors = null;
public boolean _gravitydown = false;
public b4j.example.main _main = null;


	/**
	 * Framework dispatch by sub name: only TICK is handled here, and the sender is stored first so
	 * that Sender() works inside the sub.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "TICK"))
			return _tick((b4j.example.gameutils._gamestep) args[0]);
		return BA.SubDelegator.SubNotFound;
	}
/**
 * Stamps a square of the given type around (x, y). On B4J the width is 600, so sand gets offset
 * (int)(600/60)=10 and covers columns x-10..x+9 and rows y-10..y+9, each cell filled with a 1 in 3
 * chance; rock uses f=1, where Rnd(0,1) is always 0, so every cell is filled.
 */
public String  _addparticles(int _x,int _y,int _type) throws Exception{
int _offset = 0;
int _f = 0;
switch (BA.switchObjectToInt(_type,_sand,_bluesand,_redsand,_greensand,_pinksand,_dirt,_rock,_eraser)) {
case 0: case 1: case 2: case 3: case 4:
_offset = (int) (0.016666666666666666*_width);
_f = (int) (3);
 break;
case 5:
_offset = (int) (0.03333333333333333*_width);
_f = (int) (3);
 break;
case 6:
_offset = (int) (0.011666666666666667*_width);
_f = (int) (1);
 break;
case 7:
_offset = (int) (0.008333333333333333*_width);
_f = (int) (1);
 // the eraser writes empty cells and stays inside the border
_type = (int) (0);
_x = (int) (__c.Max(__c.Min(_x,_width-_offset-1),_offset+1));
_y = (int) (__c.Max(__c.Min(_y,_height-_offset-1),_offset+1));
 break;
}
{
// Flags rows from two above to one below the block (y-offset-2 .. y+offset+1), clamped to the
// grid, so the rows next to the stamp are rescanned too.
final int step74 = 1;
final int limit74 = (int) (__c.Min(_height,_y+_offset+2)-1);
int i = (int) (__c.Max(0,_y-_offset-2)) ;
for (;i <= limit74 ;i = i + step74 ) {
_rowsstate[i] = (byte) (1);
if (i>=_y-_offset && i<_y+_offset) { 
{
final int step76 = 1;
final int limit76 = (int) (__c.Min(_width,_x+_offset)-1);
int j = (int) (__c.Max(0,_x-_offset)) ;
for (;j <= limit76 ;j = j + step76 ) {
if (__c.Rnd((int) (0),_f)==0) { 
// Loose types and rock fill only empty cells, which leaves the frame and stub cells alone; type 0
// from the eraser clears whatever is there.
if (_type==0 || _particles[i*_width+j]==0) { 
_particles[i*_width+j] = (byte) (_type);
 };
 };
 }
};
 };
 }
};
return "";
}
/**
 * Resumable sub that finishes at once with true, because state 0 is its only step.
 */
public Common.ResumableSubWrapper  _afterfirstloop() throws Exception{
ResumableSub_AfterFirstLoop rsub = new ResumableSub_AfterFirstLoop(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_AfterFirstLoop extends BA.ResumableSub {
public ResumableSub_AfterFirstLoop(b4j.example.game parent) {
this.parent = parent;
}
b4j.example.game parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
switch (state) {
case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,true);
return;
}
}

}
}
/**
 * Flags every row so that the next _moveparticles pass rescans and redraws the whole grid.
 */
public String  _alldirty() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_rowsstate.length-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_rowsstate[_i] = (byte) (1);
 }
};
return "";
}
public String  _b4xcombobox1_selectedindexchanged(int _index) throws Exception{
return "";
}
public String  _btnclear_click() throws Exception{
_reset();
return "";
}
/**
 * Rotates the clicked button over 500 ms to 0 or 180 degrees to show the direction; every row is
 * flagged because settled particles must move under the new gravity.
 */
public String  _btngravity_click() throws Exception{
anywheresoftware.b4j.objects.B4XViewWrapper _b = null;
_b = new anywheresoftware.b4j.objects.B4XViewWrapper();
_b.setObject(__c.Sender(ba));
_gravitydown = __c.Not(_gravitydown);
if (_gravitydown) { 
_b.SetRotationAnimated((int) (500),0);
 }else {
_b.SetRotationAnimated((int) (500),180);
 };
_alldirty();
return "";
}
/**
 * Type codes 1 to 8 line up with the combobox index plus 1. _sandcolors starts empty and is
 * rebuilt in _initialize with one entry per type.
 */
public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_utils = new b4j.example.gameutils();
_mlblfps = new anywheresoftware.b4j.objects.B4XViewWrapper();
_width = 0;
_height = 0;
_bc = new b4j.example.bitmapcreator();
_particles = new byte[(int) (0)];
_currentaction = 0;
_currentx = 0;
_currenty = 0;
_pane1 = new anywheresoftware.b4j.objects.B4XViewWrapper();
_sand = (int) (1);
_dirt = (int) (2);
_bluesand = (int) (3);
_redsand = (int) (4);
_greensand = (int) (5);
_pinksand = (int) (6);
_rock = (int) (7);
_eraser = (int) (8);
 // marks a cell vacated during the current pass
_stub = (int) (100);
_imageview1 = new anywheresoftware.b4j.objects.B4XViewWrapper();
_b4xcombobox1 = new b4j.example.b4xcombobox();
_particletypes = new String[]{"Sand","Dirt","Blue Sand","Red Sand","Green Sand","Pink Sand","Rock","Eraser"};
_rowsstate = new byte[(int) (0)];
_rowclearbc = new b4j.example.bitmapcreator();
_btnclear = new anywheresoftware.b4j.objects.ButtonWrapper();
_sandcolors = new b4j.example.bitmapcreator._argbcolor[(int) (0)];
{
int d0 = _sandcolors.length;
for (int i0 = 0;i0 < d0;i0++) {
_sandcolors[i0] = new b4j.example.bitmapcreator._argbcolor();
}
}
_gravitydown = __c.True;
return "";
}
/**
 * Order matters: fields exist only after innerInitialize, the grid size must be set before
 * gameutils and _reset use it, and _bc is taken from the utility.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.objects.B4XViewWrapper _root) throws Exception{
innerInitialize(_ba);
if (_xui.getIsB4A()) { 
_width = (int) (300);
_height = (int) (300);
 }else if(_xui.getIsB4J()) { 
_width = (int) (600);
_height = (int) (600);
 }else if(_xui.getIsB4i()) { 
_width = (int) (300);
_height = (int) (300);
 };
_root.LoadLayout("1",ba);
_utils._initialize(ba,this,_width,_height,_imageview1);
if (_xui.getIsB4A() || _xui.getIsB4i()) { 
_utils._drawingdelay = (int) (10);
 };
_bc = _utils._mainbc;
// Colours are indexed by type minus 1, and index 6 is rock; the eraser slot stays unset because
// _addparticles stores eraser cells as 0, which are not drawn.
_sandcolors = new b4j.example.bitmapcreator._argbcolor[_particletypes.length];
{
int d0 = _sandcolors.length;
for (int i0 = 0;i0 < d0;i0++) {
_sandcolors[i0] = new b4j.example.bitmapcreator._argbcolor();
}
}
_bc._colortoargb(0xffffbb00,_sandcolors[(int) (0)]);
_bc._colortoargb(0xffdd6e00,_sandcolors[(int) (1)]);
_bc._colortoargb(0xff00ceff,_sandcolors[(int) (2)]);
_bc._colortoargb(0xffff0000,_sandcolors[(int) (3)]);
_bc._colortoargb(0xff37ff00,_sandcolors[(int) (4)]);
_bc._colortoargb(0xffff84ed,_sandcolors[(int) (5)]);
_bc._colortoargb(0xffa99797,_sandcolors[(int) (6)]);
_b4xcombobox1._setitems(__c.ArrayToList(_particletypes));
_b4xcombobox1._setselectedindex((int) (0));
// A one-pixel-high black strip as wide as the main bitmap, copied over a row to blank it before
// its particles are repainted.
_rowclearbc._initialize(ba,_bc._mwidth,(int) (1));
_rowclearbc._fillrect(_xui.Color_Black,_rowclearbc._targetrect);
_reset();
return "";
}
/**
 * One step over the flagged rows: each row is blanked, its particles are repainted, and loose
 * particles move down, down two, or diagonally into empty cells, flagging the rows they touch for
 * the next pass.
 */
public String  _moveparticles() throws Exception{
int _down = 0;
int _i = 0;
int _index = 0;
int _ystart = 0;
int _yend = 0;
int _dy = 0;
int _rowoffset = 0;
int _j = 0;
int _k = 0;
int _ex = 0;
int _jex = 0;
byte _p = 0;
// With gravity down, rows run from height-1 up to 1 and the cell below is at +width; with gravity
// up, rows run from 1 to height-2 and the offset is -width.
if (_gravitydown) { 
_ystart = (int) (_height-1);
_yend = (int) (1);
_dy = (int) (-1);
_down = (int) (1);
_index = _width;
 }else {
_ystart = (int) (1);
_yend = (int) (_height-2);
_dy = (int) (1);
_down = (int) (-1);
_index = -_width;
 };
 // rows are scanned against the direction of gravity; _index is the offset to the cell below
{
final int step27 = _dy;
final int limit27 = _yend;
_i = _ystart ;
for (;(step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27) ;_i = _i + step27 ) {
if (_rowsstate[_i]==0) { 
continue;};
// The flag is cleared before the row is processed, so moves made now can set it again for the next
// pass; the bitmap row is then blanked so that empty cells show black.
_rowsstate[_i] = (byte) (0);
_bc._drawbitmapcreator(_rowclearbc,_rowclearbc._targetrect,(int) (0),_i,__c.True);
_rowoffset = (int) (_i*_width);
 // alternate the horizontal scan direction at random
if (__c.Rnd((int) (0),(int) (2))==0) { 
// Columns run from 1 to width-2, inside the rock frame, so j-1 and j+1 never leave the row.
_k = (int) (1);
_ex = (int) (_width-2);
_jex = (int) (1);
 }else {
_k = (int) (_width-2);
_ex = (int) (1);
_jex = (int) (-1);
 };
{
final int step42 = _jex;
final int limit42 = _ex;
_j = _k ;
for (;(step42 > 0 && _j <= limit42) || (step42 < 0 && _j >= limit42) ;_j = _j + step42 ) {
_p = _particles[(int) (_rowoffset+_j)];
if (_p==0) { 
 }else if(_p<_rock) { 
// Painted at the current cell before any move. The destination row was already scanned this pass,
// so a moved particle appears there only on the next pass.
_bc._setargb(_j,_i,_sandcolors[(int) (_p-1)]);
if (_particles[(int) (_index+_j+_i*_width)]==0) { 
_rowsstate[(int) (_i-_down)] = (byte) (1);
// The stub is nonzero, so particles from rows scanned later in this pass cannot move into this
// cell; it turns back into 0 when row i is rescanned.
_particles[(int) (_i*_width+_j)] = (byte) (_stub);
_rowsstate[_i] = (byte) (1);
// Falls two rows when both cells below are free; the bounds on i keep i+2*down inside the grid.
if (_i<_height-2 && _i>1 && _particles[(int) (_index+_j+_i*_width+_index)]==0) { 
_particles[(int) (_index+_j+_i*_width+_index)] = _p;
_rowsstate[(int) (_i+_down*2)] = (byte) (1);
 }else {
_particles[(int) (_index+_j+_i*_width)] = _p;
_rowsstate[(int) (_i+_down)] = (byte) (1);
 };
 }else if(_particles[(int) (_index+_j-1+_i*_width)]==0) { 
_particles[(int) (_i*_width+_j)] = (byte) (_stub);
_particles[(int) (_index+_j-1+_i*_width)] = _p;
_rowsstate[(int) (_i-1)] = (byte) (1);
_rowsstate[_i] = (byte) (1);
_rowsstate[(int) (_i+1)] = (byte) (1);
 }else if(_particles[(int) (_index+_j+1+_i*_width)]==0) { 
_particles[(int) (_i*_width+_j)] = (byte) (_stub);
_particles[(int) (_index+_j+1+_i*_width)] = _p;
_rowsstate[(int) (_i-1)] = (byte) (1);
_rowsstate[_i] = (byte) (1);
_rowsstate[(int) (_i+1)] = (byte) (1);
 };
 }else if(_p==_stub) { 
_particles[(int) (_i*_width+_j)] = (byte) (0);
_rowsstate[_i] = (byte) (1);
// The freed cell can take a particle from the row above, so that row is rescanned too.
_rowsstate[(int) (_i-_down)] = (byte) (1);
 }else if(_p==_rock) { 
// Rock never moves and is only repainted in place.
_bc._setargb(_j,_i,_sandcolors[(int) (_p-1)]);
 };
 }
};
 }
};
return "";
}
/**
 * Maps view coordinates to grid cells by the ratio of view size to grid size: a 1200-pixel view
 * over 600 columns gives sx 2, so x=300 becomes column 150. Any other action, such as a release,
 * stops painting.
 */
public String  _pane1_touch(int _action,float _x,float _y) throws Exception{
float _sx = 0f;
float _sy = 0f;
if (_action==_pane1.TOUCH_ACTION_DOWN || _action==_pane1.TOUCH_ACTION_MOVE) { 
_currentaction = (int) (1);
_sx = (float) (_imageview1.getWidth()/(double)_width);
_sy = (float) (_imageview1.getHeight()/(double)_height);
_currentx = (int) (_x/(double)_sx);
_currenty = (int) (_y/(double)_sy);
 }else {
_currentaction = (int) (0);
 };
return "";
}
/**
 * Blanks the bitmap and the grid, then sets columns 0 and width-1 and rows 0 and height-1 to rock,
 * which bounds every move. Every row flag starts at 0.
 */
public String  _reset() throws Exception{
int _i = 0;
_bc._fillrect(_xui.Color_Black,_bc._targetrect);
_particles = new byte[_width*_height];
{
final int step2 = 1;
final int limit2 = (int) (_height-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_particles[(int) ((_i+1)*_width-1)] = (byte) (_rock);
_particles[(int) (_i*_width)] = (byte) (_rock);
 }
};
{
final int step7 = 1;
final int limit7 = (int) (_width-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_particles[(int) (_i+_width*_height-_width)] = (byte) (_rock);
_particles[_i] = (byte) (_rock);
 }
};
_rowsstate = new byte[_height];
return "";
}
public String  _spriteremoved(b4j.example.sprite _sprite) throws Exception{
return "";
}
/**
 * Skips the first loop. Movement runs before stamping, so new particles are first drawn on the
 * next tick. The type is the combobox index plus 1: index 0 "Sand" gives 1 and index 7 "Eraser"
 * gives 8.
 */
public String  _tick(b4j.example.gameutils._gamestep _step) throws Exception{
if (_step.FirstLoop) { 
return "";};
_moveparticles();
if (_currentaction>0) { 
_addparticles(_currentx,_currenty,(int) (_b4xcombobox1._getselectedindex()+1));
 };
_mlblfps.setText(""+__c.SmartStringFormatter("1.0",(Object)(_utils._fps))+" FPS");
return "";
}
}

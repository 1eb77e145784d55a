// Stand-in for the runtime's B4AClass: the base of every class module, holding its BA.
package anywheresoftware.b4a;

public interface B4AClass {
    class ImplB4AClass {
        public BA ba;
    }
}

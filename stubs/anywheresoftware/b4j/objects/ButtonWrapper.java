// Stand-in for the runtime's ButtonWrapper: the wrapper of a Button view.
package anywheresoftware.b4j.objects;

public class ButtonWrapper extends B4XViewWrapper {
}

// Stand-in for the runtime's FxBA: the BA of a class module on JavaFX.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

public class FxBA extends BA {
    public FxBA(String packageName, String className, Object target) {
        super(target);
    }
}

// Stand-in for the runtime's Common: the keywords that the generated code calls.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class Common {
    public static final boolean True = true, False = false;
    private static final Random random = new Random();

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Sqrt(double d) {
        return Math.sqrt(d);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double ATan2D(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    public static double CosD(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    public static double SinD(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static List ArrayToList(Object[] array) {
        return AbsObjectWrapper.ConvertToWrapper(new List(), Arrays.asList(array));
    }

    /** A format "i.f" gives at least i integer digits and at most f decimals. */
    public static String SmartStringFormatter(String format, Object value) {
        String[] digits = format.split("\\.");
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setGroupingUsed(false);
        nf.setMinimumIntegerDigits(Integer.parseInt(digits[0]));
        nf.setMaximumFractionDigits(Integer.parseInt(digits[1]));
        return nf.format(((Number) value).doubleValue());
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return callSub(ba, component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
        return callSub(ba, component, sub, argument);
    }

    /** Asks the component's callSub first; a sub that it doesn't dispatch is found by its name. */
    private static Object callSub(BA ba, Object component, String sub, Object... args) throws Exception {
        if (component instanceof BA.SubDelegator) {
            Object result = ((BA.SubDelegator) component).callSub(sub, ba.target, args);
            if (result != BA.SubDelegator.SubNotFound) return result;
        }
        for (Method m : component.getClass().getMethods())
            if (m.getName().equalsIgnoreCase("_" + sub) && m.getParameterCount() == args.length)
                return m.invoke(component, args);
        return null;
    }

    /** Nothing in this program waits for a resumable sub, so no one takes its result. */
    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object result) {
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}

/*
 * Routes debug output through the replaceable static CPrint, which by default prints the level and
 * message to standard output.
 */
package SolbeMex.Utility;

/**
 * 控制台输出，输出目标可由 CPrint 替换（Android 上为 Log）
 */
public class Console {
    public interface IConsolePrint {
        void print(String level, Object msg);
    }

    public static IConsolePrint CPrint = new IConsolePrint() {
        @Override
        public void print(String level, Object msg) {
            System.out.println(level + ": " + msg);
        }
    };

    public static void d(String tag, Object msg) {
        // Read once into a local so a concurrent replacement cannot slip in between the null check
        // and the call; setting CPrint to null silences output.
        IConsolePrint p = CPrint;
        if (p != null)
            p.print(tag, msg);
    }
}

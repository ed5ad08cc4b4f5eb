/*
 * Unchecked exception used throughout to wrap checked exceptions, plus helpers that render a stack
 * trace as text and send it to Console.
 */
package SolbeMex.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 运行时异常扩展：包装受检异常，取得堆栈文本
 */
public class RuntimeExceptionEx extends RuntimeException {

    public RuntimeExceptionEx(String message) {
        super(message);
    }

    public RuntimeExceptionEx(Throwable cause) {
        super(cause);
    }

    public RuntimeExceptionEx(String message, Throwable cause) {
        super(message, cause);
    }

    public static RuntimeExceptionEx Create(Throwable e) {
        // An existing RuntimeExceptionEx is returned unchanged so repeated wrapping does not nest;
        // any other throwable becomes the cause.
        if (e instanceof RuntimeExceptionEx)
            return (RuntimeExceptionEx) e;
        return new RuntimeExceptionEx(e);
    }

    public static RuntimeExceptionEx Create(String message) {
        return new RuntimeExceptionEx(message);
    }

    public static RuntimeExceptionEx Create(String message, Throwable e) {
        return new RuntimeExceptionEx(message, e);
    }

    /**
     * 堆栈文本；null 得到空字符串
     */
    public static String GetStackTraceString(Throwable e) {
        if (e == null)
            return "";
        // Printing into a StringWriter captures the full trace, including causes, as one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void PrintException(Throwable e) {
        // Logs under the tag "Exception" through Console.d, so output follows whatever CPrint is
        // set to.
        Console.d("Exception", GetStackTraceString(e));
    }
}

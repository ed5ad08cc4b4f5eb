/*
 * Writes exception stack traces to the "TH.err" console tag, with a divider after each one.
 */
package SolbeMex.Utility;

/**
 * @description 用于设置异常打印位置
 */
public class THPrint {

	/**
	 * 获取异常打印实例
	 */
	public THPrint() {
		Console.d("TH.err"," ");
		Console.d("TH.err"," ");
		Console.d("TH.err"," ");
		Console.d("TH.err"," ");
		Console.d("TH.err"," ");
		Console.d("TH.err"," ");
	}

	/**
	 * 用于打印
	 * @param arg 异常事件参数
	 */
	public void Print(EventArg<Throwable> arg) {
		Throwable e = arg.e;
		String msg = RuntimeExceptionEx.GetStackTraceString(e);
		// Each part split at a carriage return goes out as its own console line.
		String[] lines = msg.split("\r");
		for(String line:lines){
			Console.d("TH.err",line);
		}
		Console.d("TH.err","________________________________________________________________________");
	}
}

package SolbeMex.Utility.Ex;

/**
 * 16进制字符串与byte[]互转
 */
public class H16Str {

	/**
	 * 16进制字符串转byte，如果超过一个字节字符串将进行截断操作
	 * @param str 16进制字符串
	 * @return 返回byte类型数据
	 */
	public static byte To16Byte(String str) {
		// parseInt accepts values wider than a byte, and the cast keeps the low 8 bits. "1FF"
		// gives 0xFF (-1).
		return (byte) Integer.parseInt(str, 16);
	}
	
	/**
	 * 16进制字符串转换byte[]
	 * @param str 16进制字符串，例子 01 0A ff
	 * @return byte[]
	 */
	public static byte[] To16Bytes(String str){
		// Splits on single spaces. Doubled spaces yield empty tokens, which are skipped, and the
		// result is trimmed to the bytes actually parsed.
		String[] s16 = str.split(" ");
		byte[] all = new byte[s16.length];
		int count = 0;
		for (String s : s16) {				
			if (!s.trim().isEmpty())
			{			
				all[count++] = To16Byte(s);
			}
		}
		
		byte[] result =new byte[count];
		System.arraycopy(all, 0, result, 0, result.length);
		return result;
	}
	
	/**
	 * byte转换为16进制字符串
	 * @param data 数据
	 * @return 16进制字符串
	 */
	public static String To16Str(byte data) {
		String hex = Integer.toHexString((int) data & 0xFF);
		// Pads to two lowercase digits, so 10 gives "0a".
		hex = (hex.length() < 2 ? ("0" + hex) : hex);
		return hex;
	}
	
	/**
	 * byte[]需要将所有元素转换为十六进制，并用空格分隔。
	 * @param data 数据源
	 * @return 返回转换后的字符串
	 */
	public static String To16Strs(byte[] data) {
		return To16Strs(data, 0, data.length);
	}
	
	/**
	 * 将指定段的byte[]转换为十六进制字符串表示形式，例子 01 ff 00。
	 * @param data 数据源
	 * @param offset 开始数据位置
     * @param length 数据长度
	 * @return 返回转换后的字符串
	 */
	public static String To16Strs(byte[] data,int offset,int length) {
		String result = "";
		for(int i=offset;i<offset+length;i++){
			// Every byte is followed by a space, so output has a trailing space and length 0 gives
			// "".
			result += To16Str(data[i])+" ";
		}
		return result;
	}
}

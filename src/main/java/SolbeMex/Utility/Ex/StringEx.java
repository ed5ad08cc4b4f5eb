package SolbeMex.Utility.Ex;

import SolbeMex.Utility.BitConverter;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

/**
 * 字符串操作扩展类，请使用类名操作函数，例如StringEx.FillFH(str)
 */
public class StringEx extends StringUtil {
    /**
     * 将一个集合内容连接成为一个字符串，并以","分隔。
     * @param <T> 任何类型
     * @param stringList 等待连接的集合
     * @return 如果没有内容将返回空字符串“”
     */
    public static<T> String ConstituteString(Collection<T> stringList){
    	return ConstituteString(stringList,",");
    }
    
    /**
     * 将一个集合内容连接成为一个字符串
     * @param <T> 任何类型
     * @param stringList 等待连接的集合
     * @param separator 分隔每个元素的字符
     * @return 如果没有内容将返回空字符串“”
     */
    public static<T> String ConstituteString(Collection<T> stringList,String separator){
    	String FileName = "";
    	boolean isfirst = true;
    	for (Iterator<T> iterator = stringList.iterator(); iterator.hasNext();) {
			T f = iterator.next();
			// The separator goes only before non-first elements: [1,2,3] gives "1,2,3". An empty
			// collection gives "", and a null element throws NullPointerException.
			FileName += (isfirst?"":separator) + f.toString();
			isfirst =false;
		}
    	return FileName;
    }

    /**
     * 当<code>str</code>字符串是<code>null</code>或者空字符串时替换为默认的字符串
     *
     * @param str 等待替换的字符串
     * @param defaultString 替换的默认字符串
     * @return 返回结果字符串，<code>null</code>或空字符串输入，返回默认字符串
     *
     */
    public static String EmptyString(String str, String defaultString){
        // Uses this class's isEmpty, so whitespace-only strings are returned unchanged.
        return isEmpty(str) ? defaultString : str;
    }
    
    /**
     * 当字符串不以句末标点结尾时，在结尾添加一个“.”
     *
     * @param str 等待处理的字符串
     * @return 添加结束符处理过的字符串，<code>null</code>或空字符串输入将原样返回
     *
     */
    public static String FillFH(String str){
        if (str == null) {
            return str;
        }

        if (str.length() == 0) {
             return str;
        }
        else{
	        char[] value = str.toCharArray();
	        char ch = value[value.length - 1];
	        // Checks both ASCII and full-width sentence endings so Chinese text is not given an
	        // extra ".".
	        if (ch != '.' && ch!='。' && ch!='?' && ch!='？' && ch!='!' && ch!='！'){
	        	return str+".";
	        }
	        else{
	        	return str;
	        }
        }
    }
    
    /**
	 * 通过BitConverter将字符串转换为byte[]
	 * 
	 * @param str
	 *            字符串
	 * @return 返回byte[]数据
	 */
	public static byte[] GetBytes(String str) {
		return BitConverter.GetBytes(str);
	}
	
	/**
	 * 16进制字符串转byte，如果超过一个字节字符串将进行截断操作
	 * @param str 16进制字符串
	 * @return 返回byte类型数据
	 */
	public static byte To16Byte(String str) {
		// The cast keeps the low 8 bits, so "1FF" gives 0xFF (-1).
		return (byte) Integer.parseInt(str, 16);
	}
	
	/**
	 * 16进制字符串转换byte[]
	 * @param str 16进制字符串，例子 01 0A ff
	 * @return byte[]
	 */
	public static byte[] To16Bytes(String str){
		// Empty tokens from doubled spaces are skipped, and the result is sized to the parsed
		// count.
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
		// Pads single-digit values, so 10 gives "0a".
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
			// Each byte is followed by a space, leaving a trailing space. length 0 gives "".
			result += To16Str(data[i])+" ";
		}
		return result;
	}

    /**
     * 通过BitConverter将从InputStream中读取的数据转换为字符串。
     *
     * @param in InputStream流来源
     * @param length 读取的数据长度
     * @return 转换后的字符串
     *
     */
    public static String ToString(InputStream in,int length){
        return BitConverter.ToString(in, length);
    }

    /**
     * 通过BitConverter将byte[]中的所有byte转换为字符串。
     *
     * @param data byte[]数据源
     * @return 返回从byte[]中所有byte转换后的字符串
     *
     */
    public static String ToString(byte[] data){
        return BitConverter.ToString(data);
    }   

    /**
     * 通过BitConverter将byte[]中从offset开始的length个byte转换为字符串。
     *
     * @param data byte[]数据源
     * @param offset 开始读数据位置
     * @param length 读取的数据长度
     * @return 转换后的字符串
     *
     */
    public static String ToString(byte[] data,int offset,int length){
    	return BitConverter.ToString(data, offset, length);
    }

    /**
     * 字符串比较扩展，这个扩展<code>null</code>可安全比较。如果两个对象中有一个是<code>null</code>，并且另一个不为<code>null</code>时，则返回<code>false</code>。其他情况将调用传统的equals比较
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 当两个字符串都为<code>null</code>或相等时返回<code>true</code>，否则返回<code>false</code>
     */
    public static boolean equals(String str1,String str2){
    	if (str1==null && str2==null)
    		return true;
    	else if (str1== null || str2==null)
    		return false;
    	else
    		return str2.equals(str1);
    }
    
    /**
     * 字符串忽略大小写比较扩展，这个扩展<code>null</code>可安全比较。如果两个对象中有一个是<code>null</code>，并且另一个不为<code>null</code>时，则返回<code>false</code>。其他情况将调用传统的equalsIgnoreCase比较
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 当两个字符串都为<code>null</code>或相等时返回<code>true</code>，否则返回<code>false</code>
     */
    public static boolean equalsIgnoreCase(String str1,String str2){
    	if (str1==null && str2==null)
    		return true;
    	else if (str1== null || str2==null)
    		return false;
    	else
    		return str2.equalsIgnoreCase(str1);
    }

    /**
     * 判断字符串是否为空字符串或<code>null</code>
     * @param str1 等待比较空字符串的对象
     * @return 当字符串为“”或<code>null</code>时返回<code>true</code>
     */
    public static boolean isEmpty(String str1){
    	// Only exactly "" or null counts as empty. A string of spaces does not.
    	return equals("", str1) || equals(null, str1);
    }
}

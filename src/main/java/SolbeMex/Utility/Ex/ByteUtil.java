package SolbeMex.Utility.Ex;

/**
 * 字节转换工具
 */
public class ByteUtil{
	/**
	 * 从byte[]中指定位置读取一个char数据（2byte）
	 * @param data 数据来源
	 * @param offset 开始位置
	 * @return char数据类型
	 */
    public static char getChar(byte[] data,int offset){
         int high = (data[(1 + offset)]>=0?(0 + data[(1 + offset)]):(0 + (data[(1 + offset)] + 256))) * 256;
         return (char)(data[(0 + offset)]>=0?(high + data[(0 + offset)]):(high + (data[(0 + offset)] + 256)));
    }
    
    /**
     * 将byte[]转换为原始数据类型double，根据Java绝大部份处理器情况下，float，int，long按位存储的地址是一样的，即float赋值给int之后将进行逆向操作获取的值是一样的。
     * @param data 数据来源
     * @param offset 开始位置
     * @return double类型
     */
    public static double getDouble(byte[] data,int offset){
     // Little-endian: data[offset] is the lowest byte. Each shifted byte is masked to its width so
     // a negative byte's sign extension cannot set higher bits. For example, 0xFF at offset+1
     // gives 0xFF00, not 0xFFFFFFFFFFFFFF00.
     return Double.longBitsToDouble(
    		 (((long)data[0 + offset] & 0xff) 
    		| (((long)data[1 + offset] << 8) & 0xffff)
    		| (((long)data[2 + offset] << 16) & 0xffffff)
    		| (((long)data[3 + offset] << 24) & 0xffffffffl)
    		| (((long)data[4 + offset] << 32) & 0xffffffffffl)
    		| (((long)data[5 + offset] << 40) & 0xffffffffffffl)
    		| (((long)data[6 + offset] << 48) & 0xffffffffffffffl)
    		| (((long)data[7 + offset] << 56) & 0xffffffffffffffffl)));

    }
    
    /**
     * 将byte[]转换为原始数据类型float，根据Java绝大部份处理器情况下，float，int，long按位存储的地址是一样的，即float赋值给int之后将进行逆向操作获取的值是一样的。
	 * @param data 数据来源
	 * @param offset 开始位置
	 * @return float类型
     */
    public static float getFloat(byte[] data, int offset) {
    	int i = getInt(data, offset);
        return (Float.intBitsToFloat(i));
    }
    
    /**
	 * 将byte[]4字节数据转换int
	 * @param data 数据来源
	 * @param offset 开始位置
	 * @return int类型
	 */
	public static int getInt(byte[] data,int offset){
        // Little-endian. Masking with 0xff before shifting stops negative bytes from
        // sign-extending. Bytes 01 02 03 04 give 0x04030201.
        return (((data[3+ offset] & 0xff) << 24)
                  | ((data[2+ offset] & 0xff) << 16)
                  | ((data[1+ offset] & 0xff) << 8)
                  | ((data[0+ offset] & 0xff) << 0));
    }
	
	/**
	 * 将byte[]8字节数据转换为long
	 * @param data 数据来源
	 * @param offset 开始位置
	 * @return long类型
	 */
    public static long getLong(byte[] data,int offset){
        // Same layout as getLong's writer putLong, so putLong followed by getLong round-trips. The
        // caller must ensure offset+8 <= data.length.
        return ((((long)data[7 + offset] & 0xff) << 56)
                  | (((long)data[6 + offset] & 0xff) << 48)
                  | (((long)data[5 + offset] & 0xff) << 40)
                  | (((long)data[4 + offset] & 0xff) << 32)
                  | (((long)data[3 + offset] & 0xff) << 24)
                  | (((long)data[2 + offset] & 0xff) << 16)
                  | (((long)data[1 + offset] & 0xff) << 8)
                  | (((long)data[0 + offset] & 0xff) << 0));
    }
    
    /**
     * 将byte[]2字节数据转换short
     * @param data 数据来源
	 * @param offset 开始位置
	 * @return short类型
     */
    public static short getShort(byte[] data,int offset){
        // The high byte is sign-extended, but the short cast drops the extra bits. The low byte is
        // masked so it cannot overwrite them. Bytes FF 7F give 0x7FFF = 32767.
        return (short)(data[1+ offset]<<8 | data[0+ offset]&0xff);
     }

    /**
     * 将char以Java内部储存方式存放到byte[]中。
	 * @param data 数据来源
     * @param value 数值
	 * @param offset 开始位置
     */
    public static void putChar(byte[] data,char value,int offset){
         int temp = value;
         for(int i = 0; i < 2; i++){
             // Writes the low byte first, matching the little-endian order of the get methods.
             data[(i+offset)] = new Integer(temp & 0xff).byteValue();
             temp = temp >> 8;
         }

    }
	
    /**
     * 将double以Java内部储存方式存放到byte[]中。
	 * @param data 数据来源
     * @param value 数值
	 * @param offset 开始位置
     */
    public static void putDouble(byte[] data,double value,int offset){
         long temp = Double.doubleToLongBits(value);
         for(int i = 0; i < 8; i++){
             data[(i + offset)] = new Long(temp).byteValue();
             // Arithmetic shift is fine here because each step keeps only the low 8 bits.
             temp = temp >> 8;
         }

    }
    
    /**
     * 将float以Java内部储存方式存放到byte[]中。
	 * @param data 数据来源
     * @param value 数值
	 * @param offset 开始位置
     */
    public static void putFloat(byte[] data, float value,int offset) {
    	int temp = Float.floatToIntBits(value);
         for(int i = 0; i < 4; i++){
             data[(i + offset)] = new Integer(temp).byteValue();
             temp = temp >> 8;
         }
     }
    
    /**
	 * 将int按四字节方式存放到byte[]中
	 * @param data 数据来源
     * @param value 数值
	 * @param offset 开始位置
	 */
	public static void putInt(byte[] data,int value,int offset) {
		 // Mirrors getInt: data[offset] receives the lowest byte. Four bytes from offset must fit
		 // in data.
		 data[3 +offset]=(byte)(value >> 24);
		 data[2+offset]= (byte)(value >> 16);
		 data[1+offset]= (byte)(value >> 8);
		 data[0+offset]= (byte)(value >> 0);		 
    }
	
	/**
	 * 将long按8字节方式存放到byte[]中
	 * @param data 数据来源
     * @param value 数值
	 * @param offset 开始位置
	 */
    public static void putLong(byte[] data,long value,int offset) {
    	 data[(7+offset)] = (byte)(value >> 56);
    	 data[(6+offset)] = (byte)(value >> 48);
    	 data[(5+offset)] = (byte)(value >> 40);
    	 data[(4+offset)] = (byte)(value >> 32);
    	 data[(3+offset)] = (byte)(value >> 24);
    	 data[(2+offset)] = (byte)(value >> 16);
    	 data[(1+offset)] = (byte)(value >> 8);
    	 data[(0+offset)] = (byte)(value >> 0);
    	 		 
    }
    
    /**
	 * 将short按两字节方式存放到byte[]中
	 * @param data 数据来源
     * @param value 数值
	 * @param offset 开始位置
	 */
	public static void putShort(byte[] data,short value,int offset) {
		 // Mirrors getShort, so putShort then getShort returns the same value.
		 data[1+offset]= (byte)(value >> 8);
		 data[0+offset]= (byte)(value >> 0);		 
   }

}

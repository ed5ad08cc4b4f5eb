package SolbeMex.Utility.Ex;

import SolbeMex.Utility.RuntimeExceptionEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.UUID;

/**
 * 功能扩展实现类
 */
public class FunEx {
	/**
	 * 设置byte[]大小
	 * @param bytes 字节数组
	 * @param index 开始位置
	 * @param length 设置的大小
	 * @return 处理过的byte[]
	 */
	public static byte[] ArrayResize(byte[] bytes,int index,int length){
		// Copying starts at element index; elements beyond the end of the source are left as zero.
		if ((bytes.length != length) || index!=0){
	        byte[] newbytes = new byte[length];
	        System.arraycopy(bytes, index, newbytes, 0, Math.min(length, bytes.length - index));
	        bytes = newbytes;
    	}
    	return bytes;
    }

	/**
	 * 设置short[]大小
	 * @param bytes 数组
	 * @param index 开始位置
	 * @param length 设置的大小
	 * @return 处理过的short[]
	 */
	public static short[] ArrayResize(short[] bytes,int index,int length){
		if ((bytes.length != length) || index!=0){
	        short[] newbytes = new short[length];
	        System.arraycopy(bytes, index, newbytes, 0, Math.min(length, bytes.length - index));
	        bytes = newbytes;
    	}
    	return bytes;
    }
	
	/**
	 * 获取GUID/UUID数据
	 * @return 返回GUID数据
	 */
	public static UUID GetGUID(){
		// nameUUIDFromBytes hashes the 16 random bytes with MD5, giving a version 3 UUID rather
		// than the raw bytes.
		return UUID.nameUUIDFromBytes(GetGUIDBytes());
	}
	
	/**
	 * 获取GUID/UUID的byte[]数据
	 * @return 返回GUID/UUID的byte[]数据
	 */
	public static byte[] GetGUIDBytes(){
		byte[] buffer = new byte[16];
		new Random().nextBytes(buffer);
		return buffer;
	}
	
	/**
	 * 获取GUID/UUID的字符串表示形式
	 * @return GUID/UUID的字符串表示形式
	 */
	public static String GetGUIDString(){
		return GetGUID().toString();
	}
	
	/**
	 * 复制文件
	 * @param src 被复制的文件
	 * @param dest 复制后的目的地文件
	 * @param cover 如果已经存在是否覆盖
	 */
    public static void copyfile(File src, File dest,Boolean cover){
    	// A missing, non-regular or unreadable source returns silently without copying.
    	if (src.exists() == false || src.isFile()==false || src.canRead()==false)
    		return;
    	
    	if (dest.getParentFile()!=null && dest.getParentFile().exists()==false){
    		dest.getParentFile().mkdirs();
    	}
    	
    	if (dest.exists()){
    		if (cover==true)
    			dest.delete();
    		else
    			return;
    	}
    	
        FileInputStream in=null;
        FileOutputStream out=null;
        try 
        {
        	in=new FileInputStream(src);
        	out=new FileOutputStream(dest);

            byte[] buffer=new byte[1024];
            int count = 0;

            // read returns -1 at end of stream, which ends the loop. The last chunk may be shorter
            // than 1024 bytes, hence count.
            while ((count = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
		} catch (Exception e) {
    		RuntimeExceptionEx.GetStackTraceString(e);
    		// Any I/O failure is rethrown as a RuntimeExceptionEx.
    		throw RuntimeExceptionEx.Create(e);
		} finally {
			try { if (in!=null) in.close(); } catch (Exception e) {}
			try { if (out!=null) out.close(); } catch (Exception e) {}
		}
    }
    

    /**
	 * 不执行任何操作
	 * @param src 源文件
	 * @param dest 目的地文件
	 * @param cover 是否覆盖
	 */
    public static void copyfile1(File src, File dest,Boolean cover){
    }
        
    /**
	 * 剪切文件，复制后删除原文件
	 * @param src 被复制的文件
	 * @param dest 复制后的目的地文件
	 */
    public static void cutFile(File src,File dest){
    	copyfile(src,dest,true);
    	// Delete runs only when copyfile returns without throwing and the source was copyable.
    	if (src.exists() && src.isFile() && src.canRead()){
    		src.delete();
    	}
    }
    
    /**
	 * 剪切文件，复制后删除原文件
	 * @param src 被复制的文件
	 * @param dest 复制后的目的地文件
	 */
    public static void cutFile(String src,String dest){
    	cutFile(new File(src), new File(dest));
    }
}

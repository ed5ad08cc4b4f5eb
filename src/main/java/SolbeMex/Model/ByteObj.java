/*
 * Serialises the fields of a subclass that carry ByteObjMember into a little-endian byte array and
 * reads them back. members() gathers the annotated fields from the concrete class up through its
 * superclasses, stopping before ByteObj, and sorts them by index. getBytes, getSize and setBytes
 * all walk that same ordered list, so the byte layout follows field index order. Only primitive
 * types are accepted; any other annotated type makes sizeOf throw, and the list is rebuilt by
 * reflection on every call.
 */
package SolbeMex.Model;

import SolbeMex.Utility.LittleEndianDataInputStream;
import SolbeMex.Utility.LittleEndianDataOutputStream;
import SolbeMex.Utility.RuntimeExceptionEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 字节对象：带 @ByteObjMember 的字段按 index 升序、小端序依次写出/读入。
 * 支持 byte/boolean(1) short(2) int/float(4) long/double(8)。
 */
public abstract class ByteObj implements IByteObj {

    private List<Field> members() {
        List<Field> list = new ArrayList<Field>();
        // Fields are collected subclass first, but after the sort only the index decides their
        // position.
        for (Class<?> c = getClass(); c != null && c != ByteObj.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(ByteObjMember.class) != null) {
                    // setAccessible lets private and protected fields be read and written through
                    // reflection.
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        Collections.sort(list, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                int ia = a.getAnnotation(ByteObjMember.class).index();
                int ib = b.getAnnotation(ByteObjMember.class).index();
                return ia < ib ? -1 : (ia == ib ? 0 : 1);
            }
        });
        return list;
    }

    /**
     * Byte width of each supported primitive, matching what the little-endian streams write; e.g.
     * an int member plus a double member give a size of 12.
     */
    private static int sizeOf(Class<?> t) {
        if (t == byte.class || t == boolean.class) return 1;
        if (t == short.class || t == char.class) return 2;
        if (t == int.class || t == float.class) return 4;
        if (t == long.class || t == double.class) return 8;
        throw new RuntimeExceptionEx("unsupported ByteObjMember type: " + t);
    }

    @Override
    public byte[] getBytes() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        LittleEndianDataOutputStream out = new LittleEndianDataOutputStream(bo);
        try {
            for (Field f : members()) {
                Class<?> t = f.getType();
                // An unsupported type reaches sizeOf in the final else branch, which throws and so
                // rejects the object.
                if (t == byte.class) out.writeByte(f.getByte(this));
                else if (t == boolean.class) out.writeBoolean(f.getBoolean(this));
                else if (t == short.class) out.writeShort(f.getShort(this));
                else if (t == char.class) out.writeChar(f.getChar(this));
                else if (t == int.class) out.writeInt(f.getInt(this));
                else if (t == float.class) out.writeFloat(f.getFloat(this));
                else if (t == long.class) out.writeLong(f.getLong(this));
                else if (t == double.class) out.writeDouble(f.getDouble(this));
                else sizeOf(t);
            }
        } catch (Exception e) {
            // Reflection and stream errors are rethrown as RuntimeExceptionEx; the exception
            // thrown by sizeOf passes through Create unchanged.
            throw RuntimeExceptionEx.Create(e);
        }
        return bo.toByteArray();
    }

    @Override
    public int getSize() {
        // Sums the widths of the same members that getBytes writes, so it equals the length of
        // that array.
        int size = 0;
        for (Field f : members())
            size += sizeOf(f.getType());
        return size;
    }

    @Override
    public void setBytes(byte[] value) {
        // Reads fields in the same index order; an array that is too short makes a read throw
        // EOFException, which surfaces as RuntimeExceptionEx after the earlier fields have already
        // been set, and extra trailing bytes are ignored.
        LittleEndianDataInputStream in = new LittleEndianDataInputStream(new ByteArrayInputStream(value));
        try {
            for (Field f : members()) {
                Class<?> t = f.getType();
                if (t == byte.class) f.setByte(this, in.readByte());
                else if (t == boolean.class) f.setBoolean(this, in.readBoolean());
                else if (t == short.class) f.setShort(this, in.readShort());
                else if (t == char.class) f.setChar(this, in.readChar());
                else if (t == int.class) f.setInt(this, in.readInt());
                else if (t == float.class) f.setFloat(this, in.readFloat());
                else if (t == long.class) f.setLong(this, in.readLong());
                else if (t == double.class) f.setDouble(this, in.readDouble());
                else sizeOf(t);
            }
        } catch (Exception e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }
}

/*
 * Runtime-retained field annotation whose index sets the field's position in the byte layout that
 * ByteObj builds.
 */
package SolbeMex.Model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记参与字节序列化的字段，按 index 从小到大排列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ByteObjMember {
    int index();
}

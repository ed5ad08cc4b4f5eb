/*
 * Abstract key-value string store; settings are read and saved through the static Instance, which
 * must be assigned before use.
 */
package SolbeMex.Utility.Ex.Config;

/**
 * 通用配置：按键读写字符串，Instance 为当前平台的实现
 */
public abstract class GeneralConfig {
    public static GeneralConfig Instance;

    public abstract String Read(String key);

    public abstract void Save(String key, String value);
}

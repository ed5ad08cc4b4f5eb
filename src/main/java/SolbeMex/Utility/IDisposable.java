/*
 * Explicit release of held resources; CameraEncoder implements it by stopping capture and the
 * preview camera.
 */
package SolbeMex.Utility;

/**
 * 释放资源（包括非托管资源）
 */
public interface IDisposable {
    void Dispose();
}

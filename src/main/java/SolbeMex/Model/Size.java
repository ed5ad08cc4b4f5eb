/*
 * Mutable pair of integer width and height held in public fields.
 */
package SolbeMex.Model;

/**
 * 尺寸
 */
public class Size {
    public int Width;
    public int Height;

    public Size(int width, int height) {
        Width = width;
        Height = height;
    }
}

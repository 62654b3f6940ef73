/*
 * Single-method callback that reports a new width and height pair.
 */
package app.ui;

public interface SizeCallback {
  public void onSizeChanged(int width, int height);
}

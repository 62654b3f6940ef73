/*
 * Implements AppViewModel; its package-private isAvailable always returns true.
 */
package app.viewmodel;

/**
 * The first factory ViewModelFactories offers. It needs nothing outside the app, so it is always
 * available.
 */
public class PrimaryFactory implements AppViewModel {

  static boolean isAvailable() {
    return true;
  }
}

/*
 * An AppViewModel whose package-private isAvailable check always returns true.
 */
package app.viewmodel;

/**
 * The factory ViewModelFactories offers after PrimaryFactory. It needs nothing outside the app, so
 * it is always available.
 */
public class SecondaryFactory implements AppViewModel {

  static boolean isAvailable() {
    return true;
  }
}

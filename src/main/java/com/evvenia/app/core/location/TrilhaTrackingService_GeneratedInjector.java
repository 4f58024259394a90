/*
 * Declares the single method a component implements to fill in the injected fields of an existing
 * TrilhaTrackingService.
 */
package com.evvenia.app.core.location;

public interface TrilhaTrackingService_GeneratedInjector {
  void injectTrilhaTrackingService(TrilhaTrackingService trilhaTrackingService);
}

/*
 * Supplies SyncStateStore objects to Dagger. get() resolves the Context provider on each call and
 * hands the context to newInstance, the only caller of the SyncStateStore constructor, while
 * create() wraps a provider in a new factory.
 */
package com.evvenia.app.core.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncStateStore_Factory implements Factory<SyncStateStore> {
  private final Provider<Context> contextProvider;

  public SyncStateStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncStateStore get() {
    return newInstance(contextProvider.get());
  }

  public static SyncStateStore_Factory create(Provider<Context> contextProvider) {
    return new SyncStateStore_Factory(contextProvider);
  }

  public static SyncStateStore newInstance(Context context) {
    return new SyncStateStore(context);
  }
}

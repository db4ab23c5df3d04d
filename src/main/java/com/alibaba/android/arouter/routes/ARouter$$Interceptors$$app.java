/*
 * Registers TestInterceptor with the router under key 8, which is the interceptor's priority, so
 * the map keeps one class per priority value.
 */
package com.alibaba.android.arouter.routes;

import arouter.TestInterceptor;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(8, TestInterceptor.class);
  }
}

/*
 * Traces setup and lifecycle calls. Before any woven method named initPresenter, onCreateView,
 * onResume, onStop or onDestroy, it logs the current time, the matched signature and the executing
 * object. Nothing is stored or changed, so the advice does not affect the calls it precedes.
 */
package com.mimerio.foshans.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {

    public static String TAG="aop";
    /**
     * The match is by method name only, with any return type and parameters, so every woven class
     * that has such a method is traced, not only activities.
     */
    @Before("execution(* initPresenter(..))" )
    public void onActivityBeforeinitPresenter(JoinPoint javaPoint){
        long time = System.currentTimeMillis();
        String string = javaPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore initPresenter time :"+time);
        // getThis is null when the matched method is static, so the log then shows null.
        Log.e(TAG,"onActivityBefore:"+string+"\nObject:"+javaPoint.getThis());
    }

    @Before("execution(* onCreateView(..))" )
    public void onActivityBeforeonCreateView(JoinPoint javaPoint){
        long time = System.currentTimeMillis();
        String string = javaPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onCreateView time :"+time);
        Log.e(TAG,"onActivityBefore:"+string+"\nObject:"+javaPoint.getThis());
    }

    @Before("execution(* onResume(..))" )
    public void onActivityBeforeononResume(JoinPoint javaPoint){
        long time = System.currentTimeMillis();
        String string = javaPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onResume time :"+time);
        Log.e(TAG,"onActivityBefore:"+string+"\nObject:"+javaPoint.getThis());
    }

    /**
     * onResume and onStop are also advised by ActionAspect, so both aspects act before these
     * callbacks.
     */
    @Before("execution(* onStop(..))" )
    public void onActivityBeforeonStop(JoinPoint javaPoint){
        long time = System.currentTimeMillis();
        String string = javaPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onStop time :"+time);
        Log.e(TAG,"onActivityBefore:"+string+"\nObject:"+javaPoint.getThis());
    }
    @Before("execution(* onDestroy(..))" )
    public void onActivityBeforeonDestroy(JoinPoint javaPoint){
        long time = System.currentTimeMillis();
        String string = javaPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onDestroy time :"+time);
        Log.e(TAG,"onActivityBefore:"+string+"\nObject:"+javaPoint.getThis());
    }
}

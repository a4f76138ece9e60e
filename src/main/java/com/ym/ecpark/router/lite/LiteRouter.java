package com.ym.ecpark.router.lite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.ym.ecpark.router.local.data.NativeRule;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 以接口与注解声明页面跳转：方法上的 {@link PathName}（深度链接 URL）或 {@link ClassName}（Activity 类名）
 * 决定目标，参数上的 {@link Key} 决定 extra 的 key。返回 IntentWrapper 的方法交给调用方 start，
 * 无返回值的方法直接 start。
 */
public class LiteRouter {

    /**
     * 跳转前的拦截，返回 true 表示已处理，不再打开页面
     */
    public interface Interceptor {
        boolean intercept(IntentWrapper intentWrapper);
    }

    private final Interceptor mInterceptor;

    private LiteRouter(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service, final Context context) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        IntentWrapper wrapper = buildWrapper(context, method, args);
                        if (method.getReturnType() == void.class) {
                            wrapper.start();
                            return null;
                        }
                        return wrapper;
                    }
                });
    }

    private IntentWrapper buildWrapper(Context context, Method method, Object[] args) {
        Intent intent = new Intent();
        int interceptCode = 0;
        PathName pathName = method.getAnnotation(PathName.class);
        ClassName className = method.getAnnotation(ClassName.class);
        if (pathName != null) {
            Uri uri = Uri.parse(pathName.value());
            intent.setAction(NativeRule.YM_DL_ACTION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(uri);
            String code = uri.isHierarchical() ? uri.getQueryParameter("intercept_type") : null;
            if (code != null) {
                try {
                    interceptCode = Integer.parseInt(code);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (className != null) {
            intent.setClassName(context, className.value());
        }
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            for (Annotation annotation : paramAnnotations[i]) {
                if (annotation instanceof Key) {
                    putExtra(intent, ((Key) annotation).value(), args[i]);
                }
            }
        }
        return new IntentWrapper(context, intent, interceptCode, mInterceptor);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }

    public static class Builder {
        private Interceptor mInterceptor;

        public Builder interceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public LiteRouter build() {
            return new LiteRouter(mInterceptor);
        }
    }
}

/*
 * Lets Retrofit service methods return OblatixCall: for such return types it reads the body type
 * from the type argument and wraps each Retrofit call, through LogCall, in an OblatixCall.
 */
package com.videogo.pre.http.core.adapter.call;

import com.videogo.log.LogCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class OblatixCallAdapterFactory extends CallAdapter.Factory {
    public static final CallAdapter.Factory INSTANCE = new OblatixCallAdapterFactory();

    @Override
    public final CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory, such as the RxJava one.
        if (getRawType(returnType) != OblatixCall.class) {
            return null;
        }

        // Computed once per service method and reused for every adapted call.
        final Type responseType = getCallResponseType(returnType);
        return new CallAdapter<Object, OblatixCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public OblatixCall<?> adapt(Call<Object> call) {
                // A new wrapper per call, so each service invocation gets its own OblatixCall.
                return new OblatixCall<>(new LogCall<>(call));
            }
        };
    }

    private Type getCallResponseType(Type returnType) {
        // A raw OblatixCall has no body type, so it is rejected.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // Both OblatixCall<Foo> and OblatixCall<? extends Foo> yield Foo as the body type.
        return getParameterUpperBound(0, (ParameterizedType) returnType);
    }
}

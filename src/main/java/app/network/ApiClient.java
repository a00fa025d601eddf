package app.network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.LongSerializationPolicy;

import e.c.e.i_2;
import e.c.e.v;
import e.c.e.x.n;

import app.data.remote.api.ApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import k.h0;
import k.j0.e_2;
import k.z;

import m.w;

/**
 * Builds the Retrofit service once per instance in an initializer block, so every new ApiClient
 * opens its own HTTP client.
 */
public final class ApiClient {

    public interface ApiCallback {
        void onError(int errorCode, String errorMessage);
        void onResponse(m.v<h0> response);
    }

    public ApiService api;
    public ApiCallback callback;

    {
        w.b builder = new w.b();
        builder.a("https://store.example/api/applications/");
        final z okHttpClient = new z(new z.b());
        z.b clientBuilder = new z.b(okHttpClient);
        // All three OkHttp timeouts are set to 20000 seconds, not milliseconds, so a stalled call
        // can wait over five hours.
        clientBuilder.x = e_2.c("timeout", 20000L, TimeUnit.SECONDS);
        clientBuilder.y = e_2.c("timeout", 20000L, TimeUnit.SECONDS);
        clientBuilder.z_2 = e_2.c("timeout", 20000L, TimeUnit.SECONDS);
        builder.b = new z(clientBuilder);
        // Gson is constructed directly with its full option set and factory lists
        ArrayList<v> factories = new ArrayList<>();
        ArrayList<v> hierarchyFactories = new ArrayList<>();
        // Capacity leaves room for three built-in adapters on top of the user factories.
        ArrayList<v> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        // User factories are reversed so the ones added last take priority, then hierarchy
        // factories follow in reverse order.
        Collections.reverse(allFactories);
        ArrayList<v> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        final i_2 gson = new i_2(n.n, FieldNamingPolicy.IDENTITY, new HashMap<>(), true, true, true, false, true, true,
                false, LongSerializationPolicy.DEFAULT, null, 2, 2, factories, hierarchyFactories, allFactories);
        m.b0.a.a converter = new m.b0.a.a(gson);
        // The Gson converter must be registered before build(), or responses cannot be turned into
        // objects.
        builder.d.add(converter);
        w gsonRetrofit = builder.b();
        api = (ApiService) gsonRetrofit.b(ApiService.class);
    }

}

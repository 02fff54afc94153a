package com.belrofen.insurance.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vpn.ui.model.Server;

import org.json.JSONObject;

import java.util.List;

/**
 * Fetches a JSON object over Volley and hands it to the listener; a failed request reaches
 * onError.
 */
public class ServerListLoader {
  private final RequestQueue queue;
  private final ServerLoadListener listener;

  public interface ServerLoadListener {
    void onError(VolleyError error);

    void onServersLoaded(List<Server> result);

    void onJsonLoaded(JSONObject result);
  }

  public ServerListLoader(Context context, ServerLoadListener listener) {
    this.queue = Volley.newRequestQueue(context);
    this.listener = listener;
  }

  /**
   * With parseServers the object's "servers" array goes to onServersLoaded before the object goes
   * to onJsonLoaded. tag marks the request in the queue.
   */
  public void fetchServers(String url, final boolean parseServers, String tag) {
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        if (parseServers) {
          List<Server> servers = new Gson().fromJson(String.valueOf(response.optJSONArray("servers")), new TypeToken<List<Server>>(){}.getType());
          listener.onServersLoaded(servers);
        }
        listener.onJsonLoaded(response);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        listener.onError(error);
      }
    });
    request.setTag(tag);
    queue.add(request);
  }
}

/*
 * Keeps a static registry of health-service handlers keyed by service id, filled by initialize,
 * which builds both handler types and registers each one that reports itself available for the
 * given context. The map serves lookups by id, and the list keeps registrations in the order they
 * were added for callers that list every service. Both collections are static and start empty, so
 * lookups return false or null until initialize has run.
 */
package com.lanmedex.kiqplan.slimandtrim.integration;

import android.content.Context;

import com.lanmedex.kiqplan.slimandtrim.integration.shealth.SHealthServiceIntegrationHandler;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth2.SHealth2ServiceIntegrationHandler;
import com.lanmedex.kiqplan.slimandtrim.util.Installation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceIntegrationHandlerFactory
{
    public static final String S_HEALTH_SERVICE_ID = "shealth";
    public static final String S_HEALTH_V2_SERVICE_ID = "shealth2";
    public static final String S_HEALTH_SERVICE_NAME = "S Health";

    /**
     * Holds the same registration objects as sAvailableHandlersList, and the two are written
     * together only in registerServiceIntegrationHandler.
     */
    private static Map<String, ServiceRegistration> sServiceHandlers = new HashMap<>();
    private static List<ServiceRegistration> sAvailableHandlersList = new ArrayList<>();

    public static void initialize(Context context)
    {
        // initialize service handlers and register in the factory
        registerServiceIntegrationHandler(new SHealthServiceIntegrationHandler(), context);
        registerServiceIntegrationHandler(new SHealth2ServiceIntegrationHandler(), context);
    }

    /**
     * Checks registration, not the handler's own isAvailable, so an id counts as available only if
     * it passed that check during initialize.
     */
    public static boolean isServiceAvailable(String serviceId)
    {
        return sServiceHandlers.containsKey(serviceId);
    }

    /**
     * Returns the live list itself, so any change a caller makes to it changes the registry.
     */
    public static List<ServiceRegistration> getAvailableServiceHandlers()
    {
        return sAvailableHandlersList;
    }

    public static ServiceIntegrationHandler getServiceHandler(String serviceId)
    {
        ServiceRegistration serviceRegistration = sServiceHandlers.get(serviceId);

        // Yields null both for an unknown id and before initialize has been called.
        return serviceRegistration != null ? serviceRegistration.getHandler() : null;
    }

    private static void registerServiceIntegrationHandler(ServiceIntegrationHandler serviceHandler, Context context)
    {
        // An unavailable handler is never registered and gets no device id, and a handler whose id
        // is already present is dropped, so the first registration for an id wins.
        if (serviceHandler.isAvailable(context)) {
            if (!sServiceHandlers.containsKey(serviceHandler.getServiceId())) {
                serviceHandler.setDeviceId(Installation.id(context));

                ServiceRegistration serviceRegistration = new ServiceRegistration(serviceHandler.getServiceId(),
                                                                                  serviceHandler.getServiceName(),
                                                                                  serviceHandler);
                sServiceHandlers.put(serviceHandler.getServiceId(),
                                     serviceRegistration);
                sAvailableHandlersList.add(serviceRegistration);
            }
        }
    }

    /**
     * Pairs a handler with its id and name and an optional user id; userId starts as null and is
     * set only through setUserId.
     */
    public static class ServiceRegistration
    {
        private String id;
        private String name;
        private String userId;
        private ServiceIntegrationHandler handler;

        public ServiceRegistration(String id, String name, ServiceIntegrationHandler handler)
        {
            this.id = id;
            this.name = name;
            this.handler = handler;
        }

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public String getUserId()
        {
            return userId;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        public ServiceIntegrationHandler getHandler()
        {
            return handler;
        }

        public JSONObject toJSONObject(Context context) throws JSONException
        {
            final JSONObject obj = new JSONObject();

            obj.put("id", this.id);
            obj.put("name", this.name);
            // Asks the handler afresh on each call, passing the stored userId, which may still be
            // null.
            obj.put("authenticated", handler.isAuthenticated(context, this.userId));

            return obj;
        }
    }
}

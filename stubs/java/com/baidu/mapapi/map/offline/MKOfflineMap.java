package com.baidu.mapapi.map.offline;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Baidu's map SDK (not served by any registry), whose offline map downloads a
 * city's map tiles from Baidu's server: nothing is served, so this one only keeps the cities
 * asked for.
 */
public class MKOfflineMap {
    private final Map<Integer, MKOLUpdateElement> cities = new LinkedHashMap<>();

    /** Asks for the offline map of a city by Baidu city id; true when it is kept. */
    public synchronized boolean start(int cityID) {
        if (!cities.containsKey(cityID)) {
            cities.put(cityID, new MKOLUpdateElement());
        }
        return true;
    }

    /** The city's offline map, or null when it was never asked for. */
    public synchronized MKOLUpdateElement getUpdateInfo(int cityID) {
        return cities.get(cityID);
    }
}

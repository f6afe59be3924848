package com.baidu.mapapi.map.offline;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): the offline map of one city that
 * MKOfflineMap keeps.
 */
public class MKOLUpdateElement {

    MKOLUpdateElement() {
    }
}

// Stand-in for the Baidu map SDK (not served by any registry): a point of interest on the map. The stand-in
// map draws no POIs, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}

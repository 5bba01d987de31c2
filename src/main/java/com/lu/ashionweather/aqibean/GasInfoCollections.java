/*
 * Builds and caches one GasInfo per pollutant or index name, keyed by the normalized name.
 * getGasInfo normalizes the caller's string and, on the first request for a key, calls
 * createGasDesc, which dispatches to one factory per supported name. Each factory fills its levels
 * and ranges in ascending order. Every later request for that key returns the same cached object
 * from the static map, so that object is shared by all callers.
 */
package com.lu.ashionweather.aqibean;

import com.lu.ashionweather.R;

import java.util.HashMap;
import java.util.Map;

public class GasInfoCollections {
    /**
     * Static cache for the whole process. Entries are never removed, and a key can map to null.
     */
    private static Map<String,GasInfo> map = new HashMap<>();

    public static GasInfo getGasInfo(String gas){
        // Normalizes the name before lookup, so " pm2.5\n" becomes "PM2.5": upper-casing gives "
        // PM2.5\n", removing newlines gives " PM2.5", and trim drops the leading space. A null
        // argument throws NullPointerException here.
        gas = gas.toUpperCase();
        gas = gas.replaceAll("\n","").trim();

        // Uses containsKey rather than checking get for null. An unsupported name such as "NH3"
        // gets null from createGasDesc, and that null is stored. Later calls for it return null
        // from the map without rebuilding.
        if(!map.containsKey(gas)){
            GasInfo gasInfo = createGasDesc(gas);
            map.put(gas,gasInfo);
        }

        return map.get(gas);
    }



    /**
     * Expects the already normalized, upper-case key. The switch matches exact strings, so any
     * other name leaves gasInfo null and returns null.
     */
    private static GasInfo createGasDesc(String gas){
        GasInfo gasInfo = null;


        switch (gas){
            case "AQI":
                gasInfo = createAQIDesc();
                break;
            case "PM2.5":
                gasInfo = createPM2_5Desc();
                break;
            case "PM10":
                gasInfo = createPM10Desc();
                break;
            case "SO2":
                gasInfo = createSo2Desc();
                break;
            case "O3":
                gasInfo = createO3Desc();
                break;
            case "NO2":
                gasInfo = createNO2Desc();
                break;
            case "CO":
                gasInfo = createCODesc();
                break;

        }

        return gasInfo;
    }

    private static GasInfo createPM10Desc(){
        GasInfo gasInfo = new GasInfo(R.string.pm10_all_str,
                R.string.pm10_primary_source_str,
                R.string.pm10_health_effect_str,
                R.string.pm10_monitor_unit);

        // Seven boundaries give six bands. Band i runs from level i to level i+1, and its text
        // starts one above the lower boundary except for the first band. For example, 50 and 150
        // give "51-150".
        gasInfo.addLevel(0);
        gasInfo.addLevel(50);
        gasInfo.addLevel(150);
        gasInfo.addLevel(250);
        gasInfo.addLevel(350);
        gasInfo.addLevel(420);
        gasInfo.addLevel(600);

        gasInfo.addRange("0-50");
        gasInfo.addRange("51-150");
        gasInfo.addRange("151-250");
        gasInfo.addRange("251-350");
        gasInfo.addRange("351-420");
        gasInfo.addRange("421-600");

        return gasInfo;
    }

    private static GasInfo createPM2_5Desc() {
        GasInfo gasInfo = new GasInfo(R.string.pm25_all_str,
                R.string.pm25_primary_source_str,
                R.string.pm25_health_effect_str,
                R.string.pm25_monitor_unit);

        // Same pattern: boundaries 0, 35 and 75 yield "0-35" and "36-75". The range strings are
        // literals, not computed from the levels, so a changed boundary must be changed in both
        // places.
        gasInfo.addLevel(0);
        gasInfo.addLevel(35);
        gasInfo.addLevel(75);
        gasInfo.addLevel(115);
        gasInfo.addLevel(150);
        gasInfo.addLevel(250);
        gasInfo.addLevel(500);

        gasInfo.addRange("0-35");
        gasInfo.addRange("36-75");
        gasInfo.addRange("76-115");
        gasInfo.addRange("116-150");
        gasInfo.addRange("151-250");
        gasInfo.addRange("251-500");

        return gasInfo;
    }

    private static GasInfo createO3Desc() {
        GasInfo gasInfo = new GasInfo(R.string.o3_all_str,
                R.string.o3_primary_source_str,
                R.string.o3_health_effect_str,
                R.string.o3_monitor_unit);

        gasInfo.addLevel(0);
        gasInfo.addLevel(160);
        gasInfo.addLevel(200);
        gasInfo.addLevel(300);
        gasInfo.addLevel(400);
        gasInfo.addLevel(800);
        gasInfo.addLevel(1200);

        gasInfo.addRange("0-160");
        gasInfo.addRange("161-200");
        gasInfo.addRange("201-300");
        gasInfo.addRange("301-400");
        gasInfo.addRange("401-800");
        gasInfo.addRange("801-1200");

        return gasInfo;
    }

    private static GasInfo createSo2Desc() {
        GasInfo gasInfo = new GasInfo(R.string.so2_all_str,
                R.string.so2_primary_source_str,
                R.string.so2_health_effect_str,
                R.string.so2_monitor_unit);

        gasInfo.addLevel(0);
        gasInfo.addLevel(50);
        gasInfo.addLevel(150);
        gasInfo.addLevel(475);
        gasInfo.addLevel(800);
        gasInfo.addLevel(1600);
        gasInfo.addLevel(2100);

        gasInfo.addRange("0-50");
        gasInfo.addRange("51-150");
        gasInfo.addRange("151-475");
        gasInfo.addRange("476-800");
        gasInfo.addRange("801-1600");
        gasInfo.addRange("1601-2100");

        return gasInfo;
    }

    private static GasInfo createCODesc() {
        GasInfo gasInfo = new GasInfo(R.string.co_all_str,
                R.string.co_primary_source_str,
                R.string.co_health_effect_str,
                R.string.co_monitor_unit);

        gasInfo.addLevel(0);
        gasInfo.addLevel(5);
        gasInfo.addLevel(10);
        gasInfo.addLevel(35);
        gasInfo.addLevel(60);
        gasInfo.addLevel(90);
        gasInfo.addLevel(150);

        // Small values follow the same rule: boundaries 5 and 10 give "6-10".
        gasInfo.addRange("0-5");
        gasInfo.addRange("6-10");
        gasInfo.addRange("11-35");
        gasInfo.addRange("36-60");
        gasInfo.addRange("61-90");
        gasInfo.addRange("91-150");

        return gasInfo;
    }

    private static GasInfo createNO2Desc() {
        GasInfo gasInfo = new GasInfo(R.string.no2_all_str,
                R.string.no2_primary_source_str,
                R.string.no2_health_effect_str,
                R.string.no2_monitor_unit);

        gasInfo.addLevel(0);
        gasInfo.addLevel(100);
        gasInfo.addLevel(200);
        gasInfo.addLevel(700);
        gasInfo.addLevel(1200);
        gasInfo.addLevel(2340);
        gasInfo.addLevel(3840);

        gasInfo.addRange("0-100");
        gasInfo.addRange("101-200");
        gasInfo.addRange("201-700");
        gasInfo.addRange("701-1200");
        gasInfo.addRange("1201-2340");
        gasInfo.addRange("2341-3840");

        return gasInfo;
    }

    /**
     * Passes 0 for the health-effect and unit ids, so callers receive 0 from
     * getAboutHealthDescStrId and getUnitStrId for this entry.
     */
    private static GasInfo createAQIDesc() {
        GasInfo gasInfo = new GasInfo(R.string.aqi_desc_str,
                R.string.aqi_what_content,
                0,
                0);

        gasInfo.addLevel(0);
        gasInfo.addLevel(50);
        gasInfo.addLevel(100);
        gasInfo.addLevel(150);
        gasInfo.addLevel(200);
        gasInfo.addLevel(300);
        gasInfo.addLevel(500);

        gasInfo.addRange("0-50");
        gasInfo.addRange("51-100");
        gasInfo.addRange("101-150");
        gasInfo.addRange("151-200");
        gasInfo.addRange("201-300");
        gasInfo.addRange("301-500");

        return gasInfo;
    }
}

/*
 * A SQLiteOpenHelper singleton built from the app's bundled assets: the schema and the two CSV
 * tables are imported in onCreate the first time the database is opened. Every city lookup goes
 * through queryCities, which turns rows into fresh CityInfo objects by column position. Place
 * names from the location service are stripped of one administrative suffix before they are
 * matched. The user's location correction, kept in shared preferences, may replace the first
 * located city. The sign list is loaded into memory once on first use and then served from there
 * by index.
 */
package com.lu.ashionweather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.lu.ashionweather.db.lucky.LuckSignBean;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.news.city.CityInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The city database shipped with the app (assets/weathercity: schema.sql, cities.csv and the daily
 * signs luck_sign.csv). It is built on first use and answers city look-ups by name, id, place
 * names of a location and coordinates; cities found on the server are added to it.
 */
public class WeatherCityDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "weather_city.db";
    /** The location the user corrected: "located city id,chosen city id". */
    public static final String KEY_CORRECTED_LOCATION = "CORRECTED_LOCATION";
    /**
     * onUpgrade is empty, so raising this number keeps the existing tables as they are and does
     * not re-import the assets.
     */
    private static final int DB_VERSION = 1;
    /**
     * The order matters: queryCities splits this string on ", " and reads the cursor by positions
     * 0 to 9 in exactly this order.
     */
    private static final String CITY_COLUMNS = "id, name_zh, name_en, province, province_en, leader_zh, leader_en, country, lat, lon";
    private static WeatherCityDB instance;

    private final Context context;
    /**
     * Null until loadLuckSignBeanList first runs. After that it is kept for the life of the
     * singleton and never reloaded.
     */
    private List<LuckSignBean> luckSignBeans;

    private WeatherCityDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized WeatherCityDB getCityDB(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton does not hold on to the
            // activity that first asked for it.
            instance = new WeatherCityDB(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The open helper calls this only when the database file has no version yet, and runs it
     * inside its own transaction. An exception thrown here therefore leaves the database
     * uncreated, and the next open tries the whole import again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Splits on every semicolon, so the schema may not contain one inside a literal or a
            // trigger body. The blank piece after the last statement is skipped.
            for (String statement : readAsset("weathercity/schema.sql").split(";")) {
                if (!TextUtils.isEmpty(statement.trim())) {
                    db.execSQL(statement);
                }
            }
            // Runs after the schema so that the tables already exist. Both imports share the
            // creation transaction.
            importCsv(db, "city", "weathercity/cities.csv");
            importCsv(db, "luck_sign", "weathercity/luck_sign.csv");
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so a missing asset is rethrown as an
            // unchecked one, which aborts creation.
            throw new IllegalStateException("city database assets missing", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the asset as UTF-8 and ends every line with '\n', the last one included. Since split
     * drops trailing empty strings, callers splitting on '\n' get no empty last element.
     */
    private String readAsset(String name) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getAssets().open(name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** The first line names the columns; the values hold no commas. */
    private void importCsv(SQLiteDatabase db, String table, String asset) throws IOException {
        // Takes the column names from the header line in lines[0], so the header's order decides
        // which value goes into which column.
        String[] lines = readAsset(asset).split("\n");
        String[] columns = lines[0].trim().split(",");
        for (int i = 1; i < lines.length; i++) {
            if (TextUtils.isEmpty(lines[i].trim())) continue;
            // The limit -1 keeps empty trailing fields. For example, "1,a," gives three values,
            // the last of them "", instead of two.
            String[] values = lines[i].trim().split(",", -1);
            ContentValues cv = new ContentValues();
            // Stops at the shorter of header and row. Extra values are dropped, and columns the
            // row lacks keep their table default. Every value is put as a string, and SQLite's
            // column affinity does any conversion.
            for (int c = 0; c < columns.length && c < values.length; c++) {
                cv.put(columns[c], values[c]);
            }
            // insert returns -1 rather than throwing when a row is rejected, so such a row is
            // skipped silently and the import goes on.
            db.insert(table, null, cv);
        }
    }

    private List<CityInfo> queryCities(String where, String[] args, String limit) {
        List<CityInfo> list = new ArrayList<>();
        // A null where with a null limit returns the whole table. getReadableDatabase may trigger
        // onCreate on the first call, and try-with-resources closes the cursor even if reading
        // fails.
        try (Cursor cursor = getReadableDatabase().query("city", CITY_COLUMNS.split(", "), where, args, null, null, null, limit)) {
            while (cursor.moveToNext()) {
                CityInfo info = new CityInfo();
                info.setId(cursor.getString(0));
                info.setNameChinese(cursor.getString(1));
                info.setNameEnglish(cursor.getString(2));
                info.setProvince(cursor.getString(3));
                info.setProvince_en(cursor.getString(4));
                info.setLeaderZh(cursor.getString(5));
                info.setLeaderEn(cursor.getString(6));
                info.setCountry(cursor.getString(7));
                info.setLat(cursor.getDouble(8));
                info.setLon(cursor.getDouble(9));
                list.add(info);
            }
        }
        return list;
    }

    /** Cities whose Chinese or English name, or province, starts with the input. */
    public List<CityInfo> getCityByInput(String input) {
        // Empty or null input gives an empty list, not every city.
        if (TextUtils.isEmpty(input)) return new ArrayList<>();
        // The trailing % makes this a prefix match, and SQLite's LIKE ignores ASCII case, so "bei"
        // matches an English name starting with "Bei". A % or _ typed by the user acts as a
        // wildcard.
        String like = input.trim() + "%";
        return queryCities("name_zh LIKE ? OR name_en LIKE ? OR province LIKE ?", new String[]{like, like, like}, "50");
    }

    public CityInfo getCityInfoById(String id) {
        if (TextUtils.isEmpty(id)) return null;
        List<CityInfo> list = queryCities("id = ?", new String[]{id}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** A city given by its English name (cities outside China are kept under their name). */
    public CityInfo getEnCityInfoByCityId(Context context, String cityName) {
        if (TextUtils.isEmpty(cityName)) return null;
        // The same string is bound to both placeholders, so it matches either an English name,
        // ignoring case, or an exact id. When several rows match, the first one SQLite returns
        // wins.
        List<CityInfo> list = queryCities("name_en = ? COLLATE NOCASE OR id = ?", new String[]{cityName, cityName}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The English name of a city given by its Chinese name, or the name itself if unknown. */
    public String getCityNameEN(String cityName) {
        String name = trimPlaceSuffix(cityName);
        if (TextUtils.isEmpty(name)) return cityName;
        List<CityInfo> list = queryCities("name_zh = ?", new String[]{name}, "1");
        // Falls back to the caller's original string, suffix included, both when no row has that
        // Chinese name and when the row's English name is empty.
        return list.isEmpty() || TextUtils.isEmpty(list.get(0).getNameEnglish()) ? cityName : list.get(0).getNameEnglish();
    }

    /** The located city's id and the id the user chose instead ("" each while none was chosen). */
    public static String[] getCorrectedLocation(Context context) {
        // The default "," splits, with limit -1, into two empty strings, so indexes 0 and 1 exist
        // before any correction is saved.
        return SharedPreferenceUtils.getString(context, KEY_CORRECTED_LOCATION, ",").split(",", -1);
    }

    /**
     * The cities that match a location: its district first, then its city, then the nearest city
     * of the database; the first is the city the user chose instead when correcting the location
     * there. The located coordinates replace the database ones.
     */
    public List<CityInfo> getDetailCityInfoByGdMap(Context context, AMapLocation location) {
        List<CityInfo> result = new ArrayList<>();
        if (location == null) return result;
        // The suffix is trimmed so that the location service's "海淀区" matches a stored "海淀". A null
        // district stays null and is skipped below.
        String district = trimPlaceSuffix(location.getDistrict());
        String city = trimPlaceSuffix(location.getCity());
        if (!TextUtils.isEmpty(district)) {
            result.addAll(queryCities("name_zh = ?", new String[]{district}, "1"));
        }
        if (!TextUtils.isEmpty(city)) {
            // The city is added after the district, so a located district ends up at index 0 and
            // its city at index 1.
            result.addAll(queryCities("name_zh = ?", new String[]{city}, "1"));
        }
        // The coordinate search, which scans every row, runs only when neither name matched.
        if (result.isEmpty()) {
            CityInfo nearest = getNearestCity(location.getLatitude(), location.getLongitude());
            if (nearest != null) result.add(nearest);
        }
        String[] corrected = getCorrectedLocation(context);
        // Replaces the first result only when its id equals the saved located id and the chosen id
        // still exists in the database. Otherwise the list stays as found.
        CityInfo chosen = !result.isEmpty() && corrected[0].equals(result.get(0).getId()) ? getCityInfoById(corrected[1]) : null;
        if (chosen != null) result.set(0, chosen);
        // Only these fresh objects get the device's coordinates. The stored rows keep their own.
        for (CityInfo info : result) {
            info.setLat(location.getLatitude());
            info.setLon(location.getLongitude());
        }
        return result;
    }

    /**
     * Loads every city and keeps the smallest squared difference in degrees. No square root is
     * needed, since it does not change the order. For a location at (30, 120), a city at (31, 121)
     * scores 1 + 1 = 2. A tie keeps the first city, and an empty table returns null.
     */
    private CityInfo getNearestCity(double lat, double lon) {
        CityInfo nearest = null;
        double best = Double.MAX_VALUE;
        for (CityInfo info : queryCities(null, null, null)) {
            double d = (info.getLat() - lat) * (info.getLat() - lat) + (info.getLon() - lon) * (info.getLon() - lon);
            if (d < best) {
                best = d;
                nearest = info;
            }
        }
        return nearest;
    }

    /** "杭州市" → "杭州", "海淀区" → "海淀"; names of two characters stay as they are. */
    private static String trimPlaceSuffix(String name) {
        // Null or empty input comes back unchanged, so callers test the result with
        // TextUtils.isEmpty. At most one trailing character is removed, and only after trimming.
        if (TextUtils.isEmpty(name)) return name;
        name = name.trim();
        if (name.length() > 2 && (name.endsWith("市") || name.endsWith("区") || name.endsWith("县") || name.endsWith("省"))) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    /** Cities matching a searched place: by district name, else by city (leader) name, in the province. */
    public List<CityInfo> poiSelectCityInfo(String province, String leader, String name) {
        // The province becomes a prefix pattern, so an input of "浙江省" matches a stored "浙江" or
        // "浙江省".
        String p = trimPlaceSuffix(province) + "%";
        List<CityInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            list = queryCities("name_zh = ? AND province LIKE ?", new String[]{trimPlaceSuffix(name), p}, "1");
        }
        // The leader name is tried only when the place name was empty or found nothing. Both
        // lookups stay inside the same province.
        if (list.isEmpty() && !TextUtils.isEmpty(leader)) {
            list = queryCities("name_zh = ? AND province LIKE ?", new String[]{trimPlaceSuffix(leader), p}, "1");
        }
        return list;
    }

    /** Adds a city found on the server, or updates the one with its id. */
    public void insertCityData(CityInfo info) {
        // A city without an id is ignored, since the id is what lookups and replacement go by.
        if (info == null || TextUtils.isEmpty(info.getId())) return;
        ContentValues cv = new ContentValues();
        cv.put("id", info.getId());
        // A city with no Chinese name is stored under its English one, so lookups by name_zh can
        // still find it.
        cv.put("name_zh", TextUtils.isEmpty(info.getNameChinese()) ? info.getNameEnglish() : info.getNameChinese());
        cv.put("name_en", info.getNameEnglish());
        cv.put("province", info.getProvince());
        cv.put("province_en", info.getProvince_en());
        cv.put("leader_zh", info.getLeaderZh());
        cv.put("leader_en", info.getLeaderEn());
        // A missing country is stored as CityInfo.COUNTRY_CHINESE.
        cv.put("country", TextUtils.isEmpty(info.getCountry()) ? CityInfo.COUNTRY_CHINESE : info.getCountry());
        cv.put("lat", info.getLat());
        cv.put("lon", info.getLon());
        // A row that clashes on a unique column is replaced as a whole, so fields left null here
        // overwrite any stored values.
        getWritableDatabase().insertWithOnConflict("city", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * synchronized, so that concurrent first calls load the list only once. The list is assigned
     * only after it is complete, so a failed query leaves the field null and the next call
     * retries.
     */
    public synchronized void loadLuckSignBeanList() {
        if (luckSignBeans != null) return;
        List<LuckSignBean> list = new ArrayList<>();
        // The selected order must match the positions LuckSignBean's constructor reads. ORDER BY
        // id keeps each sign at the same index from run to run.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name, luck_desc, sign_title, sign_content, background, fortune, career, wealth, self_status, family, marriage, migrate, fate, health, friendship FROM luck_sign ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                String[] values = new String[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = cursor.getString(i);
                }
                list.add(new LuckSignBean(values));
            }
        }
        luckSignBeans = list;
    }

    public int getLuckSignSize() {
        loadLuckSignBeanList();
        return luckSignBeans.size();
    }

    /** The sign at this index, 0 .. getLuckSignSize() - 1. */
    public LuckSignBean get(int index) {
        loadLuckSignBeanList();
        // An index outside 0 to size - 1 throws IndexOutOfBoundsException.
        return luckSignBeans.get(index);
    }
}

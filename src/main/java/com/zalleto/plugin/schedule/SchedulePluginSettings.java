/*
 * Holds the schedule source choice, either a CSV file with a column mapping or a MySQL table, and
 * converts it to and from the string-keyed map the settings manager stores. getSettingsMap writes
 * all eight keys, nulls included, and fromSettingsMap reads them back, applying the mode before
 * the other fields. Because setMode only clears values set before it, fromSettingsMap still
 * restores whatever fields the map holds for the other mode.
 */
package com.zalleto.plugin.schedule;

import java.util.HashMap;
import java.util.Map;

public class SchedulePluginSettings{
    
    /**
     * These values are stored under the "mode" key and compared by SchedulePlugin to choose the
     * lot store.
     */
    public static int MODE_CSV = 1;
    public static int MODE_MYSQL = 2;
    
    /**
     * Defaults to CSV, so a map without a "mode" entry yields a CSV configuration.
     */
    private int mode = MODE_CSV;
    
    private String path = null;
    private String username = null;
    private String password = null;
    private String host = null;
    private String database = null;
    private String table = null;


    public int getMode(){
        return mode;
    }
    public String getPath(){
        return path;
    }
    public String getUsername(){
        return username;
    }
    public String getPassword(){
        return password;
    }
    public String getHost(){
        return host;
    }
    public String getDatabase(){
        return database;
    }
    public String getTable(){
        return table;
    }
    /**
     * CSV mode clears the MySQL connection fields; any other value clears the path and the column
     * mapping.
     */
    public void setMode(int mode){
        this.mode = mode;
        if(mode == MODE_CSV){
            setDatabase(null);
            setPassword(null);
            setUsername(null);
            setHost(null);
            setTable(null);
        } else {
            setPath(null);
            setFieldIndices(null);
        }
    }
    public void setPath(String path){
        this.path = path;
    }
    public void setUsername(String username){
        this.username = username;
    }
    public void setPassword(String password){
        this.password = password;
    }
    public void setHost(String host){
        this.host = host;
    }
    public void setDatabase(String database){
        this.database = database;
    }
    public void setTable(String table){
        this.table = table;
    }
    
    
    /**
     * Returns the held map itself, so changes through it change these settings.
     */
    public Map<Integer, Integer> getFieldIndices(){
        return fieldIndices;
    }
    public void setFieldIndices(Map<Integer, Integer> indices){
        fieldIndices = indices;
    }

    /**
     * A new map on each call; mode is stored boxed as an Integer, which fromSettingsMap casts
     * back.
     */
    public Map<String, Object> getSettingsMap(){
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("mode", mode);
        m.put("path", path);
        m.put("host", host);
        m.put("username", username);
        m.put("password", password);
        m.put("database", database);
        m.put("table", table);
        m.put("fieldIndices", fieldIndices);
        return m;
    }
    
    /**
     * A null map gives the defaults: CSV mode and every other field null; a "mode" value that is
     * not an Integer throws ClassCastException.
     */
    public static SchedulePluginSettings fromSettingsMap(Map<String, Object> map){
        SchedulePluginSettings s = new SchedulePluginSettings();
        if(map != null){
            if(map.get("mode") != null){
                s.setMode(((Integer)map.get("mode")).intValue());
            }
            
            s.setPath(getString(map, "path"));
            s.setHost(getString(map, "host"));
            s.setUsername(getString(map, "username"));
            s.setPassword(getString(map, "password"));
            s.setDatabase(getString(map, "database"));
            s.setTable(getString(map, "table"));
            s.setFieldIndices((Map<Integer, Integer>)map.get("fieldIndices"));
        }
        return s;
        
    }
    
    /**
     * Returns null when the key is absent or maps to null; a value that is not a String throws
     * ClassCastException.
     */
    private static String getString(Map<String, Object> map, String k){
        if(map.containsKey(k) && map.get(k) != null) {
            return (String)map.get(k);
        }
        return null;
    }
    
    /**
     * Maps field type to column number; stays null until setFieldIndex or setFieldIndices supplies
     * one.
     */
    private Map<Integer, Integer> fieldIndices = null;
    
    /**
     * Creates the map on first use; setting the same field type again replaces its column.
     */
    public void setFieldIndex(int fieldType, int fieldIndex){
        if(fieldIndices == null) fieldIndices = new HashMap<Integer, Integer>();
        fieldIndices.put(fieldType, fieldIndex);
    }
    
    /**
     * Returns -1 for an unmapped field type, the same value SchedulePlugin treats as unmapped.
     */
    public int getFieldIndex(int fieldType){
        if(fieldIndices == null) return -1;
        return fieldIndices.containsKey(fieldType) ? fieldIndices.get(fieldType) : -1;
    }
}

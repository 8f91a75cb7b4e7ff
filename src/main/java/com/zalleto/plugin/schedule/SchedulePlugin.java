/*
 * Builds the lot schedule sidebar, backs it with a lot store picked from this plugin's saved
 * settings, and registers it with the plugin manager and as a listener for selection and async
 * read events. The started flag makes setup run once until shutdown clears it, and reload is
 * shutdown followed by setup, so settings are read again and a new sidebar is built. getReader
 * creates one ScheduleReader on first use and keeps it until shutdown drops it.
 */
package com.zalleto.plugin.schedule;

import com.zalleto.desktop.helpers.Selection;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.plugin.PluginManager;
import com.zalleto.plugin.Sidebar;
import com.zalleto.plugin.schedule.csv.CSVLotStore;
import com.zalleto.plugin.schedule.mysql.MysqlLotStore;
import com.zalleto.reader.Reader;
import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

public class SchedulePlugin implements Plugin{
    
    /**
     * Created in setup and set to null in shutdown; the sidebar wrapper below reads this field
     * each time it is asked for its panel.
     */
    private ScheduleSidebar sidebar = null;
    private ScheduleReader scheduleReader = null;
    
    /**
     * Guards setup so a second call while running registers no second sidebar or listener set.
     */
    private boolean started = false;
    
    @Override
    public void setup() {
        if(!started){
            started = true;

            sidebar = new ScheduleSidebar(this);
            sidebar.setLotStore(getLotStore());
            // The anonymous wrapper fixes the sidebar priority at 150 and hands out the current
            // sidebar through the outer instance rather than a captured copy.
            PluginManager.sharedInstance().addSidebar(new Sidebar() {

                @Override
                public int getPriority() {
                    return 150;
                }

                @Override
                public JComponent getPanel() {
                    return SchedulePlugin.this.sidebar;
                }
            });

            Selection.sharedInstance().addSelectionListener(sidebar);
            AsyncReadEventListener.sharedInstance().addReadEventListener(sidebar);
        }
    }

    @Override
    public SettingsPanel settingsPanel() {
        return new ScheduleSettingsPanel();
    }
    
    
    
    /**
     * Settings are looked up under this class's full name; CSV mode builds a store from the file
     * path plus column mapping, MySQL mode from the connection fields, and any other mode value
     * returns null.
     */
    private LotStore getLotStore(){
        SettingsManager s = SettingsManager.sharedInstance();
        SchedulePluginSettings settings = SchedulePluginSettings.fromSettingsMap(s.getPluginSettings(getClass().getName()));
        LotStore o = null;
        if(settings.getMode() == SchedulePluginSettings.MODE_CSV){
            o = new CSVLotStore(settings.getPath());
            
            Map<Integer, Integer> fieldIndices = settings.getFieldIndices();
            CSVLotStore csvLotStore = ((CSVLotStore)o);
            // Keys are field types and values are column numbers: the entry {3: 5} marks column 5
            // as field type 3. A column of -1 means unmapped and is skipped, and an entry that
            // fails to read is skipped without stopping the rest. A reloaded settings file holds
            // the keys as strings ("3"), so keys are read by their text.
            if(fieldIndices != null){
                for(Iterator i = fieldIndices.keySet().iterator(); i.hasNext();){
                    try{
                        Object next = i.next();
                        int fieldType = Integer.parseInt(next.toString());
                        int col = fieldIndices.get(next).intValue();
                        if(col != -1) csvLotStore.setFieldType(col, fieldType);
                    } catch (Exception e){}
                    
                }
            }
            
        } else if (settings.getMode() == SchedulePluginSettings.MODE_MYSQL){
            // MYSQL
            o = new MysqlLotStore(
                    settings.getHost(),
                    settings.getUsername(), 
                    settings.getPassword(), 
                    settings.getDatabase(), 
                    settings.getTable());
        }
        return o;
    }
    
    /**
     * Lazily created, so every call until shutdown returns the same reader and therefore the same
     * event queue.
     */
    public Reader getReader(){
        if(scheduleReader == null){
            scheduleReader = new ScheduleReader();
        }
        return scheduleReader;
    }

    @Override
    public void shutdown() {
        // The timer is stopped first, then the sidebar is removed from every registry setup added
        // it to.
        sidebar.stopTimer();
        PluginManager.sharedInstance().removeSidebar(sidebar);
        Selection.sharedInstance().removeSelectionListener(sidebar);
        AsyncReadEventListener.sharedInstance().removeReadEventListener(sidebar);
        sidebar = null;
        scheduleReader = null;
        // Clearing the flag lets the next setup call build everything again.
        started = false;
    }
    
    @Override
    public void reload() {
        // Order matters: setup returns at once while started is still true, so shutdown must run
        // first.
        shutdown();
        setup();
    }

    @Override
    public String toString() {
        return "Lot schedule";
    }
}

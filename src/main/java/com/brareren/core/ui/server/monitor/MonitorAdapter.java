/*
 * Feeds a list with name/value rows describing a server's monitor statistics. setMonitor() is the
 * path that fills the rows: it rebuilds the fixed list of thirty attributes from the given
 * Monitor's stats, then tells the attached list to redraw, which calls getCount(), getItem() and
 * getView(). Until setMonitor() runs, the list is empty and getCount() returns 0, whatever Monitor
 * the constructor received. Each row view keeps a ViewHolder in its tag, so recycled views skip
 * the layout lookups.
 */
package com.brareren.core.ui.server.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.server.Monitor;

import java.util.ArrayList;

public class MonitorAdapter extends BaseAdapter {

    //**********************************************************************************************
    // Inner Class
    //**********************************************************************************************

    private static class ViewHolder {
        /**
         * Label and value views of one row, looked up once when the row is inflated and reused
         * while that view is recycled.
         */
        public TextView Key;
        public TextView Value;
    }

    /**
     * One row: the fixed key string shown as the label, and the stat value read at the last
     * setMonitor() call.
     */
    private static class Attribute {
        public String Key;
        public String Value;

        public Attribute(String key, String value) {
            Key = key;
            Value = value;
        }
    }

    //**********************************************************************************************
    // Class Members
    //**********************************************************************************************

    private Context mContext;

    /**
     * Rows in display order, so list position n is row n. The list is cleared and refilled in
     * place, so the same object lives as long as the adapter.
     */
    private ArrayList<Attribute> mAttributes;
    private Monitor mMonitor;

    //**********************************************************************************************
    // Class Constructor
    //**********************************************************************************************

    public MonitorAdapter(Context context, Monitor monitor) {
        mContext = context;
        mMonitor = monitor;
        // Starts empty, so a list bound before any data arrives shows no rows.
        mAttributes = new ArrayList<Attribute>();
    }

    //**********************************************************************************************
    // Private Helpers
    //**********************************************************************************************

    private void whitelistAttributes(Monitor monitor) {
        // Replace the previously shown attributes
        mAttributes.clear();
        // The order of these adds is the on-screen order: position 0 is "arch" and position 29 is
        // "hostname". Values are read at this call, so later changes in the monitor do not show
        // until setMonitor() runs again. Each line calls getStats() afresh; a null stats object
        // throws at this first add, after the list has already been cleared.
        mAttributes.add(new Attribute("arch", monitor.getStats().getArch()));
        mAttributes.add(new Attribute("num_cpus", monitor.getStats().getNumCpus()));
        mAttributes.add(new Attribute("cpu_wait", monitor.getStats().getCpuWait()));
        mAttributes.add(new Attribute("cpu_user", monitor.getStats().getCpuUser()));
        mAttributes.add(new Attribute("cpu_system", monitor.getStats().getCpuSystem()));
        mAttributes.add(new Attribute("cpu_speed", monitor.getStats().getCpuSpeed()));
        mAttributes.add(new Attribute("cpu_nice", monitor.getStats().getCpuNice()));
        mAttributes.add(new Attribute("cpu_model", monitor.getStats().getCpuModel()));
        mAttributes.add(new Attribute("cpu_idle", monitor.getStats().getCpuIdle()));
        mAttributes.add(new Attribute("net_rate_out", monitor.getStats().getNetRateOut()));
        mAttributes.add(new Attribute("net_rate_in", monitor.getStats().getNetRateIn()));
        mAttributes.add(new Attribute("net_num_http_connections", monitor.getStats().getNetNumHttpConnections()));
        mAttributes.add(new Attribute("net_num_connections", monitor.getStats().getNetNumConnections()));
        mAttributes.add(new Attribute("mac_address", monitor.getStats().getMacAddress()));
        mAttributes.add(new Attribute("swap_used", monitor.getStats().getSwapUsed()));
        mAttributes.add(new Attribute("swap_total", monitor.getStats().getSwapTotal()));
        mAttributes.add(new Attribute("swap_free", monitor.getStats().getSwapFree()));
        mAttributes.add(new Attribute("mem_used", monitor.getStats().getMemUsed()));
        mAttributes.add(new Attribute("mem_total", monitor.getStats().getMemTotal()));
        mAttributes.add(new Attribute("mem_free", monitor.getStats().getMemFree()));
        mAttributes.add(new Attribute("cache", monitor.getStats().getCache()));
        mAttributes.add(new Attribute("buffers", monitor.getStats().getBuffers()));
        mAttributes.add(new Attribute("load_num_procs", monitor.getStats().getLoadNumProcs()));
        mAttributes.add(new Attribute("load_5min", monitor.getStats().getLoad5min()));
        mAttributes.add(new Attribute("load_1min", monitor.getStats().getLoad1min()));
        mAttributes.add(new Attribute("load_15min", monitor.getStats().getLoad15min()));
        mAttributes.add(new Attribute("uptime", monitor.getStats().getUptime()));
        mAttributes.add(new Attribute("os_release", monitor.getStats().getOsRelease()));
        mAttributes.add(new Attribute("kernel", monitor.getStats().getKernel()));
        mAttributes.add(new Attribute("hostname", monitor.getStats().getHostname()));
    }

    //**********************************************************************************************
    // Adapter Overrides
    //**********************************************************************************************

    @Override
    public int getCount() {
        // Returns 0 before the first setMonitor() and 30 after it.
        return mAttributes.size();
    }

    @Override
    public Attribute getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1; the list view
        // only asks for positions it shows.
        return mAttributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a row slot, not an attribute; ids line up
        // across reloads only because the attribute order is fixed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder mHolder;

        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored in its tag; a recycled view already carries the holder set here.
        if (view == null) {
            mHolder = new ViewHolder();
            // Inflated without a parent, so layout parameters from the list are not applied to the
            // row's root.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_vps, null);
            mHolder.Key = (TextView) view.findViewById(R.id.title);
            mHolder.Value = (TextView) view.findViewById(R.id.value);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // Both texts are set on every call, because a recycled view still shows the row it last
        // displayed.
        mHolder.Key.setText(getItem(position).Key);
        mHolder.Value.setText(getItem(position).Value);

        return view;
    }

    //**********************************************************************************************
    // Class Methods
    //**********************************************************************************************

    public void setMonitor(Monitor monitor) {
        // The steps run in this order: the new monitor is kept, the rows are rebuilt from it, then
        // notifyDataSetChanged() makes the list ask for the new rows; notifying before the rebuild
        // would redraw the old data.
        mMonitor = monitor;
        whitelistAttributes(mMonitor);
        notifyDataSetChanged();
    }
}

/*
 * Lists Wi-Fi modes by SSID, reusing the scanned-accessory row layout and setting only its text.
 * The list can be replaced through setArrayList, and an index value is kept for callers through
 * setIndexDown and getIndexDown.
 */
package sena.foi5.enterprise.com.sena.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilWAWifiMode;

public class ArrayAdapterWAWifiModes extends ArrayAdapter<Sena50xUtilWAWifiMode> {
    
    /**
     * Caches the two row views looked up from the shared row layout.
     */
    class ViewHolder{
        public LinearLayout llWDSWifiModes = null;
        public TextView tvWDSWifiMode = null;
    }
    
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;
    private ArrayList<Sena50xUtilWAWifiMode> arrayList = null;
    private Context context = null;
    /**
     * Set to -1 in the constructor and changed only through setIndexDown; getView does not read
     * it.
     */
    private int indexDown = -1;

    public ArrayAdapterWAWifiModes(Context context, int textViewResourceId, ArrayList<Sena50xUtilWAWifiMode> arrayList) {
       super(context, textViewResourceId, arrayList);
       this.arrayList = arrayList;
       inflater = LayoutInflater.from(context);
       this.context = context;
       indexDown = -1;
    }
    
    public void setIndexDown(int indexDown){
        this.indexDown = indexDown;
    }
    
    public int getIndexDown(){
        return indexDown;
    }
    
    /**
     * Throws if the list has been set to null or cleared by free.
     */
    @Override
    public int getCount() {
        return arrayList.size();
    }
    
    @Override
    public Sena50xUtilWAWifiMode getItem(int position) {
        return arrayList.get(position);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when none can be recycled; otherwise the cached holder is read
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_wa_scanned_was, null);
            viewHolder.llWDSWifiModes = (LinearLayout)convertView.findViewById(R.id.row_ll_wa_scanned_wa);
            viewHolder.tvWDSWifiMode = (TextView)convertView.findViewById(R.id.row_tv_wa_scanned_wa);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        Sena50xUtilWAWifiMode data = getItem(position);
        
        // The divider views in the layout are not looked up, so they keep their XML styling.
        viewHolder.tvWDSWifiMode.setText(data.ssid);
        
        return convertView;
    }
    
    /**
     * getCount and getItem read this field at once, but this method does not notify the adapter,
     * so callers must refresh the view themselves.
     */
    public void setArrayList(ArrayList<Sena50xUtilWAWifiMode> arrayList){
        this.arrayList = arrayList;
    }
    
    public ArrayList<Sena50xUtilWAWifiMode> getArrayList(){
        return arrayList;
    }
    
    /**
     * Clears references on finalization, after which getCount would throw.
     */
    @Override
    protected void finalize() throws Throwable {
        free();
        super.finalize();
    }

    private void free(){
        viewHolder = null;
        inflater = null;
        arrayList = null;
        context = null;
    }
}

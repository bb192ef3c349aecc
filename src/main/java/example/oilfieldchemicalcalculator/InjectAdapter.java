/*
 * Builds one list row per InjectionPoint, showing its name, check time, checked inventory, rate,
 * current inventory, time left and dipstick reading. getView inflates a fresh row from the layout
 * id given to the constructor each time and fills its text views from the item's getters. Numbers
 * are formatted with %.5g or %.4g, and the time left is split into days and hours from hrleft.
 */
package example.oilfieldchemicalcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class InjectAdapter extends ArrayAdapter<InjectionPoint> {
    /**
     * Layout id inflated for every row.
     */
    private int resourceId;

    public InjectAdapter(Context context, int textViewResourceId, List<InjectionPoint> objects){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        InjectionPoint injectionpoint = getItem(position);
        // convertView is not reused, so each call inflates a new row.
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        TextView InjectName = (TextView) view.findViewById(R.id.InjName);
        TextView InjectTime = (TextView) view.findViewById(R.id.InjTime);
        TextView InjectVolume = (TextView) view.findViewById(R.id.InjVolume);
        TextView InjectRate = (TextView) view.findViewById(R.id.InjRate);
        TextView InjectVolumeNow = (TextView) view.findViewById(R.id.InjVolumeNow);
        TextView InjectVolumeNowhr = (TextView) view.findViewById(R.id.InjVolumeNowHr);
        TextView InjectDipStick =(TextView) view.findViewById(R.id.DipStickItem);
        String showname = injectionpoint.getName();
        Long checktime = injectionpoint.getTimecheck();
        // Uses the same pattern as the check time shown in InjCreater.
        SimpleDateFormat sdfshow = new SimpleDateFormat("MMM dd,yy HH:mm");
        String showchecktime = sdfshow.format(checktime);
        String showvolume = String.format("%.5g%n",injectionpoint.getInventoryCheck());
        // %.4g keeps four significant digits, for example 2.5 becomes "2.500"; %n adds a line
        // separator.
        String showinjrate = String.format("%.4g%n",injectionpoint.getInjerate());
        String showvolumenow = String.format("%.5g%n",injectionpoint.getInventoryNow());
        String DipStickItem =String.format("%.4g%n",injectionpoint.getDipStick());

        // hrleft is cut to whole hours, then split: 50 hours gives 2 days and 2 hours, shown as
        // "(2day2hr)".
        Integer showdays = injectionpoint.hrleft().intValue()/24;
        Integer showhours = injectionpoint.hrleft().intValue()%24;
        String showvolumenowhr = "("+showdays+"day"+showhours+"hr)";

        InjectName.setText(showname);
        InjectTime.setText(showchecktime);
        InjectVolume.setText(showvolume);
        InjectRate.setText(showinjrate);
        InjectVolumeNow.setText(showvolumenow);
        InjectVolumeNowhr.setText(showvolumenowhr);
        InjectDipStick.setText(DipStickItem);
        return view;
    }
}

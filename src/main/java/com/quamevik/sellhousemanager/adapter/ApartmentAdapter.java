/*
 * Lists building floors as rows, each with a nested grid of room cells coloured by room status.
 * Each row's data is a map keyed by floor label, and statusList at the same index marks whether
 * that floor is open. Tapping a room may open the activity named by the launching intent's "class"
 * extra and pass it the room's id, name, area and prices. Whether it does depends on room status,
 * the "type" extra and the stored exclusive-sale flag. getPositionForSection maps an index section
 * to a floor row by parsing the floor label.
 */
package com.quamevik.sellhousemanager.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Apartment;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApartmentAdapter extends IndexAdapter {
    private Activity mContext;
    /**
     * Each map is expected to hold a single floor entry, because only the last entry seen while
     * iterating is used.
     */
    private List<HashMap<String, ArrayList<Apartment>>> list = null;
    /**
     * Parallel to list: index i gives the status of floor row i.
     */
    private List<Integer> statusList = null;
    private SectionIndexer mIndexer;
    private int isExclusiveSale;
    private int type;

    public ApartmentAdapter(Activity context, List<HashMap<String, ArrayList<Apartment>>> list, List<Integer> statusList) {
        this.mContext = context;
        this.list = list;
        this.statusList = statusList;
        // Read once at construction. A value of 1 turns on the price check before a room can be
        // opened.
        isExclusiveSale = (int) SharedPreferenceUtil.getValue(context, "isExclusiveSale", 0);
        // Read once from the launching intent. A value of 1 opens any room whose status is not 0,
        // skipping the unopened and price checks.
        type = context.getIntent().getIntExtra("type", 0);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;

        // The holder is stored in the view's tag so that recycled rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_room_list, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.gvRooms = (GridView) view.findViewById(R.id.gv_rooms);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        HashMap<String, ArrayList<Apartment>> map = list.get(position);
        String key = "";
        List<Apartment> value = null;
        // After this loop, key and value hold the last entry of the map.
        for (Iterator<Map.Entry<String, ArrayList<Apartment>>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ArrayList<Apartment>> entry = it.next();
            key = entry.getKey();
            value = entry.getValue();
        }

        Integer status = statusList.get(position);
        // A floor with status 2 gets "(未开售)" appended, so "12F" becomes "12F(未开售)".
        if (status == 2) {
            viewHolder.tvTitle.setText(key + "(未开售)");
        } else {
            viewHolder.tvTitle.setText(key);
        }

        // A new room adapter is built on each bind, so the grid always shows this row's rooms even
        // in a recycled view.
        final RoomAdapter roomAdapter = new RoomAdapter(value);
        viewHolder.gvRooms.setAdapter(roomAdapter);
        viewHolder.gvRooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int i, long iD) {
                VdsAgent.onItemClick(this, parent, view, i, iD);
                final Apartment apartment = (Apartment) roomAdapter.getItem(i);
                // Rooms with status 0 ignore taps. Otherwise type 1 always opens the room, and
                // status 2 ignores taps. With exclusive sale on, a room whose bottom and surface
                // prices are both 0 shows a dialog instead of opening. For example, status 1, type
                // 0, flag 1 and both prices 0 leads to the dialog.
                if (apartment.getSatatus() != 0) {
                    if (type == 1) {
                        jupmCurrentActivity(apartment);
                    } else if (apartment.getSatatus() != 2) {
                        if (isExclusiveSale == 1) {
                            if (apartment.getBottomPrice() == 0 && apartment.getSurfacePrice() == 0) {
                                // The dialog only informs: its button does nothing beyond closing
                                // it.
                                new AlertDialog(mContext).builder().setMsg("  该房间没有销售表价和销售底价，无法创建订单，请联系金融专员维护  ")
                                        .setPositiveButton("我知道了", new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                            }
                                        }).show();
                            } else {
                                jupmCurrentActivity(apartment);
                            }
                        } else {
                            jupmCurrentActivity(apartment);
                        }
                    }
                }
            }
        });
        return view;
    }

    private void jupmCurrentActivity(Apartment apartment) {
        // The target activity class comes from the launching intent, so the same grid can return a
        // room to different callers.
        String calssName = mContext.getIntent().getStringExtra("class");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, calssName));
        intent.putExtra("APARTMENT_ID", apartment.getAptId());
        intent.putExtra("APARTMENT_NAME", apartment.getFullName());
        intent.putExtra("APARTMENT_AREA", apartment.getArea());
        intent.putExtra("APARTMENT_SURFACE_PRICE", apartment.getSurfacePrice());
        intent.putExtra("APARTMENT_BOTTOM_PRICE", apartment.getBottomPrice());
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front, closes
        // activities above it, and delivers the extras through onNewIntent instead of creating a
        // new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    static final class ViewHolder {
        TextView tvTitle;
        GridView gvRooms;
    }

    @Override
    public int getPositionForSection(int section) {
        String key = null;
        // Section 35 always maps to position 0. Any other section is compared with each floor
        // label taken as a number.
        if (section != 35) {
            for (int i = 0; i < getCount(); i++) {
                HashMap<String, ArrayList<Apartment>> map = list.get(i);
                for (Iterator<Map.Entry<String, ArrayList<Apartment>>> it = map.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, ArrayList<Apartment>> entry = it.next();
                    key = entry.getKey();
                }
                // The "F" is removed before parsing, so "12F" compares as 12. A label that is
                // still not numeric makes parseInt throw NumberFormatException.
                if (key.contains("F")) {
                    key = key.replace("F", "");
                }
                if (section == Integer.parseInt(key)) {
                    // The returned position is one past the row index. Floor "12F" at index 3
                    // returns 4 for section 12.
                    return i + 1;
                }
            }
            // -1 means no floor matched the section.
            return -1;
        }
        return 0;
    }

    /**
     * Adapter for the rooms of one floor, shown in that floor's grid.
     */
    private class RoomAdapter extends BaseAdapter {

        private List<Apartment> apartmentList = null;

        public RoomAdapter(List<Apartment> apartmentList) {
            this.apartmentList = apartmentList;
        }

        @Override
        public int getCount() {
            return apartmentList.size();
        }

        @Override
        public Object getItem(int i) {
            return apartmentList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_room_list_item, parent, false);
            }
            Apartment apartment = (Apartment) this.getItem(position);
            TextView tvRoom = (TextView) convertView.findViewById(R.id.tv_room_name);
            tvRoom.setText(apartment.getRoomNumber());
            // Status 0 is red, 1 is green and 2 is not open. Any other status sets no background
            // here, so the cell keeps whatever it had before.
            if (apartment.getSatatus() == 0) {
                tvRoom.setBackgroundResource(R.drawable.selector_btn_apartment_red_2);
            } else if (apartment.getSatatus() == 1) {
                tvRoom.setBackgroundResource(R.drawable.selector_btn_apartment_green);
            } else if (apartment.getSatatus() == 2) {
                tvRoom.setBackgroundResource(R.drawable.selector_apartment_not_open);
            }

            return convertView;
        }
    }
}
